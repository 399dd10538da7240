package com.qq.ads.comm.plugin.util;

/** The client code the request and the config payload send: not in the tree (none, left out). */
public class ClientInfo {
    public static String getCode() {
        return null;
    }
}
