package com.qq.ads.comm.plugin.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * CRC-32 checksums (of text as UTF-8, or of a file's bytes) and gzip encoding of request and
 * response bodies.
 */
public class CrcUtil {
    /**
     * CRC-32 of the text's UTF-8 bytes, as an unsigned decimal string; null text gives null.
     */
    public static String compute(String text) {
        if (text == null) {
            return null;
        }
        CRC32 crc = new CRC32();
        crc.update(text.getBytes(StandardCharsets.UTF_8));
        return String.valueOf(crc.getValue());
    }

    public static String calculate(String text) {
        return compute(text);
    }

    /**
     * CRC-32 of the file's bytes, as ZipEntry.getCrc gives it; -1 when the file can't be read.
     */
    public static long computeCrc(File file) {
        CRC32 crc = new CRC32();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                crc.update(buf, 0, n);
            }
        } catch (IOException e) {
            return -1;
        }
        return crc.getValue();
    }

    /**
     * Gzip of the bytes; null in, null out; null when compressing fails.
     */
    public static byte[] encode(byte[] data) {
        if (data == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(data);
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }

    /**
     * The bytes a gzip stream holds; null in, null out; null when the data is not gzip.
     */
    public static byte[] decode(byte[] data) {
        if (data == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPInputStream gz = new GZIPInputStream(new ByteArrayInputStream(data))) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = gz.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }
}
