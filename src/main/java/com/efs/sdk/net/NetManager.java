/*
 * One shared set of switches for the network monitor, kept in a static field. All four switches
 * start on. They are volatile, so a write on one thread is seen by readers on other threads
 * without locking, and the getters only read them.
 */
package com.efs.sdk.net;

/** The network monitor's switches: which parts of a request and response it keeps. */
public final class NetManager {
    private static final NetConfigManager CONFIG = new NetConfigManager();

    public static NetConfigManager getNetConfigManager() {
        return CONFIG;
    }

    public static final class NetConfigManager {
        public volatile boolean requestHeader = true;
        public volatile boolean requestBody = true;
        public volatile boolean responseHeader = true;
        public volatile boolean responseBody = true;

        public boolean getNetRequestHeaderCollectState() {
            return requestHeader;
        }

        public boolean getNetRequestBodyCollectState() {
            return requestBody;
        }

        public boolean getNetResponseHeaderCollectState() {
            return responseHeader;
        }

        public boolean getNetResponseBodyCollectState() {
            return responseBody;
        }
    }
}
