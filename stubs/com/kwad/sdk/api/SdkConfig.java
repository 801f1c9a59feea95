// Stand-in for the Kuaishou ad SDK type SdkConfig (no ad service here): the app's SDK settings.
package com.kwad.sdk.api;

public class SdkConfig {
    public final String appId, appName, appKey, appWebKey;
    public final boolean showNotification, debug;

    SdkConfig(Builder b) {
        appId = b.appId;
        appName = b.appName;
        appKey = b.appKey;
        appWebKey = b.appWebKey;
        showNotification = b.showNotification;
        debug = b.debug;
    }

    public static class Builder {
        private String appId, appName, appKey, appWebKey;
        private boolean showNotification, debug;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder appWebKey(String appWebKey) {
            this.appWebKey = appWebKey;
            return this;
        }

        public Builder showNotification(boolean show) {
            this.showNotification = show;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
