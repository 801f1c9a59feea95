// Stand-in for the GDT ad SDK type ServerSideVerificationOptions (no ad service here): user id and custom data for reward verification.
package com.qq.e.ads.rewardvideo;

public class ServerSideVerificationOptions {
    public final String customData;
    public final String userId;

    ServerSideVerificationOptions(String customData, String userId) {
        this.customData = customData;
        this.userId = userId;
    }

    public static class Builder {
        private String customData;
        private String userId;

        public Builder setCustomData(String customData) {
            this.customData = customData;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public ServerSideVerificationOptions build() {
            return new ServerSideVerificationOptions(customData, userId);
        }
    }
}
