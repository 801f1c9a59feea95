// Stand-in for the GDT ad SDK type VideoOption2 (no ad service here): holds the auto-play policies.
package com.qq.e.ads.nativ.express2;

public class VideoOption2 {
    public enum AutoPlayPolicy {
        WIFI(0);

        private final int policy;

        AutoPlayPolicy(int policy) {
            this.policy = policy;
        }

        public int getPolicy() {
            return policy;
        }
    }
}
