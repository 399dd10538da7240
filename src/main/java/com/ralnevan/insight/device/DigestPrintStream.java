package com.ralnevan.insight.device;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.security.MessageDigest;

/**
 * Prints every line to the stream and feeds the lines its options accept into the digest.
 */
public final class DigestPrintStream extends PrintWriter {
    private final MessageDigest digest;
    private final PrintOptions options;

    public DigestPrintStream(OutputStream out, MessageDigest digest, PrintOptions options) {
        super(out);
        this.digest = digest;
        this.options = options;
    }

    @Override
    public void println(String line) {
        super.println(line);
        if (digest != null && line != null && (options == null || options.accept(line))) {
            digest.update(line.getBytes());
        }
    }

    @Override
    public void println(Object line) {
        println(String.valueOf(line));
    }

    /** Decides which lines go into the digest; the plain options take all. */
    public static class PrintOptions {
        public boolean accept(String line) {
            return true;
        }
    }
}
