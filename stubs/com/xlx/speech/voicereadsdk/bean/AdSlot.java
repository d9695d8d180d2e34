// Plain stand-in for the speech-voice ad SDK's AdSlot (who an ad is shown to).
package com.xlx.speech.voicereadsdk.bean;

public class AdSlot {
    public String userId;
    public String mediaExtra;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setUserId(String userId) {
            slot.userId = userId;
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            slot.mediaExtra = mediaExtra;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
