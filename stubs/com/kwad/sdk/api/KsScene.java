// Stand-in for the Kuaishou ad SDK type KsScene (no ad service here): one ad request, a position id and an ad count.
package com.kwad.sdk.api;

public class KsScene {
    final long posId;
    final int adNum;

    KsScene(Builder b) {
        posId = b.posId;
        adNum = b.adNum;
    }

    public static class Builder {
        private final long posId;
        private int adNum = 1;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder adNum(int adNum) {
            this.adNum = adNum;
            return this;
        }

        public KsScene build() {
            return new KsScene(this);
        }
    }
}
