package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle ad SDK's configuration (the SDK is not served); the stand-in ads need
 * none of its values.
 */
public class TTAdConfig {

    private TTAdConfig() {
    }

    public static class Builder {
        /**
         * Every setter here ignores its argument, while Pangle's init reads the app id and these
         * options.
         */
        public Builder appId(String appId) {
            return this;
        }

        public Builder useTextureView(boolean use) {
            return this;
        }

        public Builder appName(String name) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
