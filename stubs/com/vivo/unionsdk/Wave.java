// Stand-in for the vivo security library's request signer ("wave", a native library of the
// phone maker that signs the SDK's requests). The signature is the first 8 bytes of the text's
// SHA-256, as a number.
package com.vivo.unionsdk;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Wave {
    private static boolean inited;

    public static void init() {
        inited = true;
    }

    public static long waveStringNet(String text) {
        if (!inited || text == null) {
            return 0L;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            long value = 0;
            for (int i = 0; i < 8; i++) {
                value = (value << 8) | (digest[i] & 0xFF);
            }
            return value;
        } catch (Exception e) {
            return 0L;
        }
    }
}
