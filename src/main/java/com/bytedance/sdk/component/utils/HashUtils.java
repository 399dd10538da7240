package com.bytedance.sdk.component.utils;

import java.io.File;

/** The MD5 hex the SDK names files and ids by. */
public class HashUtils {
    public static String hash(String text) {
        return Md5Utils.getMd5(text);
    }

    public static String hashFile(File file) {
        return Md5Utils.getFileMd5(file);
    }
}
