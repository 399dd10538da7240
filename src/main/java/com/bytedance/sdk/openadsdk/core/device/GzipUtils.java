/*
 * Compresses a byte array into GZIP bytes and expands GZIP bytes back into a UTF-8 string, both in
 * memory through 4096-byte copy loops. Failures come back as a null result rather than an
 * exception.
 */
package com.bytedance.sdk.openadsdk.core.device;

import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {
    // 压缩字节数组
    public static byte[] compress(byte[] bytes) {
        byte[] ungzip = null;
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(bytes);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Closing this stream below writes the remaining compressed data and the trailer into
            // out, which must happen before toByteArray or the result is incomplete.
            GZIPOutputStream gzipin = new GZIPOutputStream(out);
            byte[] buffer = new byte[4096];
            int offset = 0;
            // ByteArrayInputStream returns -1 at its end, ending the loop; empty input still
            // yields a valid GZIP stream with no content.
            while ((offset = in.read(buffer, 0, buffer.length)) > 0) {
                gzipin.write(buffer, 0, offset);
            }
            gzipin.close();
            in.close();
            ungzip = out.toByteArray();
            out.close();
        } catch (Exception e) {
            // Any failure, including a null input, leaves ungzip null, so the caller gets null
            // instead of an exception.
            e.printStackTrace();
        }
        return ungzip;
    }

    // 解压缩字节数组
    public static String decompress(byte[] bytes){
        // Null or empty input returns null without trying to read a header.
        if ((bytes == null) || (bytes.length == 0)) {
            return null;
        }
        String uncompress = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(bytes);
        GZIPInputStream ungzipin = null;
        try {
            ungzipin = new GZIPInputStream(in);
            byte[] buffer = new byte[4096];
            int offset = -1;
            // read returns -1 only at end of stream, so every decompressed byte is copied.
            while ((offset = ungzipin.read(buffer)) >= 0) {
                out.write(buffer, 0, offset);
            }
            // Bytes not valid as UTF-8 become replacement characters rather than an error.
            uncompress = new String(out.toByteArray(), StandardCharsets.UTF_8);
        }catch (Throwable t) {
            // On any failure, such as input without a GZIP header or cut short, the message is
            // logged under a fixed tag; uncompress is still null because it is assigned only after
            // the full read.
            final String DECRYPTMSG = decrypt_string.decrypt(new int[]{25503, 248, 229, 246, 239, 191, 252, 240, 242, 239, 237, 250, 236, 236, 191, 250, 237, 237, 240, 237, 177});
            try {
                Logger.log(DECRYPTMSG, t.getMessage());
            } finally {
                try {
                    in.close();
                    out.close();
                    if (ungzipin != null)
                        ungzipin.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            return uncompress;
        }
        // On success the streams are closed after the result is built; a failure while closing is
        // printed and the decoded string is still returned.
        try {
            in.close();
            out.close();
            ungzipin.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return uncompress;
    }

}
