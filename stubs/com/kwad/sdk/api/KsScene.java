// Plain stand-in for the Kuaishou ad SDK's KsScene (an ad request for one slot).
package com.kwad.sdk.api;

public class KsScene {
    public long posId;
    public boolean needShowMiniWindow;
    public String bidResponse;

    public void setBidResponse(String bidResponse) {
        this.bidResponse = bidResponse;
    }

    public static class Builder {
        private final KsScene scene = new KsScene();

        public Builder(long posId) {
            scene.posId = posId;
        }

        public Builder needShowMiniWindow(boolean need) {
            scene.needShowMiniWindow = need;
            return this;
        }

        public KsScene build() {
            return scene;
        }
    }
}
