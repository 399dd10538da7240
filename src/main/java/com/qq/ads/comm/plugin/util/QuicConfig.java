package com.qq.ads.comm.plugin.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The QUIC settings: whether QUIC is on, the level a URL or request runs at (0 = plain HTTP, not
 * reported; 1 = plain HTTP, reported; 2 or more = tried over QUIC first, the level also scaling
 * its timeouts), and the QUIC failures seen per network type: after three failures in a row on a
 * network type its requests run at level 0 until QUIC works there again. The keys the server's
 * settings would give these under are named nowhere in the tree, so every switch reads off and
 * every level 0.
 */
public class QuicConfig {
    private static final int MAX_FAILURES = 3;
    private static final QuicConfig INSTANCE = new QuicConfig();

    /** The network a request goes out on, as the QUIC settings tell them apart. */
    public enum NetType {
        NONE(0),
        WIFI(1),
        CELLULAR(2);

        private final int code;

        NetType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private final Map<NetType, AtomicInteger> failures = new ConcurrentHashMap<NetType, AtomicInteger>();

    public static QuicConfig getInstance() {
        return INSTANCE;
    }

    public boolean isFeatureEnabled() {
        return setting() == 1;
    }

    public boolean isDebugMode() {
        return setting() == 1;
    }

    /** Whether QUIC traffic is counted on the data-flow side (it changes the report bucket). */
    public boolean isDataFlowEnabled() {
        return setting() == 1;
    }

    /** Only Wi-Fi and cellular requests can go over QUIC. */
    public boolean isNetTypeAllowed(NetType netType) {
        return netType == NetType.WIFI || netType == NetType.CELLULAR;
    }

    /** Only http and https URLs can run over QUIC; any other URL is level 0. */
    public int getUrlLevel(String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return 0;
        }
        return setting();
    }

    /** The level of a request on that network type (the ad type does not change it). */
    public int getRetryLevel(NetType netType, int adTypeCode) {
        if (!isNetTypeAllowed(netType) || failuresOf(netType).get() >= MAX_FAILURES) {
            return 0;
        }
        return setting();
    }

    /** QUIC worked on this network type. */
    public void recordNetType(NetType netType) {
        if (netType != null) {
            failuresOf(netType).set(0);
        }
    }

    /** QUIC failed on this network type (code is the failure's report code). */
    public void recordResult(NetType netType, int code) {
        if (netType != null) {
            failuresOf(netType).incrementAndGet();
        }
    }

    private AtomicInteger failuresOf(NetType netType) {
        AtomicInteger count = failures.get(netType);
        if (count == null) {
            failures.put(netType, new AtomicInteger());
            count = failures.get(netType);
        }
        return count;
    }

    /** No setting is named in the tree: off (0). */
    private static int setting() {
        return 0;
    }
}
