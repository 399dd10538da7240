package com.qq.ads.comm.plugin.util;

import java.io.File;

/** The plugin archive's hash check: the file's MD5 must equal the expected one (case aside). */
public class FileVerifier {
    private static final FileVerifier INSTANCE = new FileVerifier();

    public static FileVerifier getInstance() {
        return INSTANCE;
    }

    public boolean verify(String md5, File file) {
        return md5 != null && md5.equalsIgnoreCase(HashUtil.md5File(file));
    }
}
