package com.qq.e.ads.cfg;

/**
 * Stand-in for the GDT ad SDK's video options (the SDK is not served); the stand-in ads play no
 * video, so the options change nothing.
 */
public class VideoOption {

    public static class Builder {

        /**
         * The policy is not kept in this stub.
         */
        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
