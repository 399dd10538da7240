package com.tencent.turingfd.sdk.ams.au;

/**
 * Stand-in for a piece of the Turing risk-control SDK (outside code, not in the tree): the SDK's feature config; the extra id source is off unless a config turns it on.
 */
public enum Herbaceous {
    DEFAULT;

    public static final class Config {
        private final boolean enabled;

        Config(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    private final Config config = new Config(false);

    public Config getConfig() {
        return config;
    }
}
