package com.qq.ads.comm.plugin.util;

/**
 * One address a host name resolved to (as the domain service answered it).
 */
public class HostAddress {
    public final String address;

    public HostAddress(String address) {
        this.address = address;
    }

    @Override
    public String toString() {
        return address;
    }
}
