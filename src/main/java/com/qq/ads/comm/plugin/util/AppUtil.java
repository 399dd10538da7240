package com.qq.ads.comm.plugin.util;

/**
 * The app token the poll-mode config request sends (as an MD5). Where the token is kept is not in
 * this build, so it is unset (null).
 */
public class AppUtil {
    public static String getAppToken() {
        return null;
    }
}
