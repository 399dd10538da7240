package com.tencent.qqlive.modules.vb.tquic.impl;

/**
 * Stand-in for the TQUIC library's request settings (outside code, not in the tree): the connect
 * and total timeouts of one QUIC request.
 */
public class TnetConfig {
    private final int connectTimeoutMillis;
    private final int totalTimeoutMillis;

    private TnetConfig(Builder builder) {
        connectTimeoutMillis = builder.connectTimeoutMillis;
        totalTimeoutMillis = builder.totalTimeoutMillis;
    }

    public static class Builder {
        private int connectTimeoutMillis;
        private int totalTimeoutMillis;

        public Builder setConnectTimeoutMillis(int millis) {
            connectTimeoutMillis = millis;
            return this;
        }

        public Builder setTotalTimeoutMillis(int millis) {
            totalTimeoutMillis = millis;
            return this;
        }

        public TnetConfig build() {
            return new TnetConfig(this);
        }
    }
}
