// Stand-in for the Kuaishou ad SDK type KsVideoPlayConfig (no ad service here): how a video ad plays.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    public final boolean videoSoundEnable;

    KsVideoPlayConfig(boolean videoSoundEnable) {
        this.videoSoundEnable = videoSoundEnable;
    }

    public static class Builder {
        private boolean videoSoundEnable;

        public Builder videoSoundEnable(boolean enable) {
            videoSoundEnable = enable;
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig(videoSoundEnable);
        }
    }
}
