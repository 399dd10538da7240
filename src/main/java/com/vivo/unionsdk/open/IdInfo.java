package com.vivo.unionsdk.open;

/**
 * The device's advertising ids as the system gives them (empty when it gives none).
 */
public class IdInfo {
    private final String oaid;
    private final String vaid;
    private final String aaid;

    public IdInfo() {
        this("", "", "");
    }

    public IdInfo(String oaid, String vaid, String aaid) {
        this.oaid = oaid;
        this.vaid = vaid;
        this.aaid = aaid;
    }

    public String getOaid() {
        return oaid;
    }

    public String getVaid() {
        return vaid;
    }

    public String getAaid() {
        return aaid;
    }
}
