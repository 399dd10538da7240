package com.tencent.turingfd.sdk.ams.au;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in for a piece of the Turing risk-control SDK (outside code, not in the tree): file helpers (read a whole file, delete one, close quietly).
 */
public class Base64Decoder {
    public static byte[] readBytes(String path) throws IOException {
        return Files.readAllBytes(new File(path).toPath());
    }

    public static boolean deleteFile(File file) {
        return file != null && file.delete();
    }

    public static void close(Closeable c) {
        Ara.close(c);
    }
}
