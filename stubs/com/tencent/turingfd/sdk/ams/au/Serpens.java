package com.tencent.turingfd.sdk.ams.au;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for a piece of the Turing risk-control SDK (outside code, not in the tree): names of the signature files (META-INF/*.RSA, .DSA, .EC) inside an APK, in archive order.
 */
public class Serpens {
    public static List<String> readEntries(File apk) throws Exception {
        List<String> out = new ArrayList<>();
        try (ZipFile zip = new ZipFile(apk)) {
            Enumeration<? extends ZipEntry> en = zip.entries();
            while (en.hasMoreElements()) {
                String name = en.nextElement().getName();
                if (name.startsWith("META-INF/") && (name.endsWith(".RSA") || name.endsWith(".DSA") || name.endsWith(".EC"))) {
                    out.add(name);
                }
            }
        }
        return out;
    }
}
