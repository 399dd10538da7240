package com.efs.sdk.base.core.util.secure;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class SecureUtil {
    private SecureUtil() {
    }

    /** HMAC-SHA1 of the text under the secret; empty when it can't be computed. */
    public static byte[] sign(String text, String secret) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(String.valueOf(secret).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Throwable e) {
            return new byte[0];
        }
    }
}
