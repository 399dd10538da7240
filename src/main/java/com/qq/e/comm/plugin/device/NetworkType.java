package com.qq.e.comm.plugin.device;

/**
 * Kind of the active network connection. The status is the number sent with reports (0 none,
 * 1 Wi-Fi, 2/3/4 for 2G/3G/4G); the name is the label logs and reports use.
 */
public enum NetworkType {
    NONE(0, "none"),
    WIFI(1, "wifi"),
    MOBILE_2G(2, "2g"),
    MOBILE_3G(3, "3g"),
    MOBILE_4G(4, "4g");

    /**
     * The type an unknown connection is taken as.
     */
    public static final NetworkType DEFAULT = NONE;

    public static final NetworkType NET_4G = MOBILE_4G;

    /**
     * The fastest mobile kind, which counts as good enough for large transfers.
     */
    public static final NetworkType FAST_MOBILE = MOBILE_4G;

    private final int status;
    private final String label;

    NetworkType(int status, String label) {
        this.status = status;
        this.label = label;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * One bit per kind (1 << status), for the switch masks that list the kinds a job may run on.
     */
    public int getFlags() {
        return 1 << status;
    }

    public String getName() {
        return label;
    }

    public String getLabel() {
        return label;
    }
}
