package com.bytedance.sdk.component.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.common.decrypt_string;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * The SDK's own string codec (payload type 3): AES/CBC with a fresh random key and IV per
 * call, both carried in front of the cipher text, the whole Base64-encoded. decode reverses it;
 * anything it cannot read gives null.
 */
public class StringCodec {
    private static final int KEY_LEN = 16;

    public static String encode(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        try {
            byte[] keyIv = new byte[KEY_LEN * 2];
            new SecureRandom().nextBytes(keyIv);
            byte[] enc = cipher(Cipher.ENCRYPT_MODE, keyIv).doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(keyIv, keyIv.length + enc.length);
            System.arraycopy(enc, 0, out, keyIv.length, enc.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decode(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        try {
            byte[] all = Base64.decode(text, Base64.NO_WRAP);
            if (all.length <= KEY_LEN * 2) {
                return null;
            }
            byte[] keyIv = Arrays.copyOf(all, KEY_LEN * 2);
            byte[] dec = cipher(Cipher.DECRYPT_MODE, keyIv).doFinal(all, KEY_LEN * 2, all.length - KEY_LEN * 2);
            return new String(dec, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** Wraps the encoded text as a type 3 payload object; null when there is nothing to encode. */
    public static JSONObject encodeToJson(String text) {
        String encoded = encode(text);
        if (TextUtils.isEmpty(encoded)) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put(decrypt_string.decrypt(new int[]{37496, 27, 1, 8, 16, 29, 10}), 3);
            json.put(decrypt_string.decrypt(new int[]{11488, 141, 133, 147, 147, 129, 135, 133}), encoded);
        } catch (Exception e) {
            return null;
        }
        return json;
    }

    public static JSONObject encode(JSONObject json) {
        return json == null ? null : encodeToJson(json.toString());
    }

    private static Cipher cipher(int mode, byte[] keyIv) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(keyIv, 0, KEY_LEN, "AES"), new IvParameterSpec(keyIv, KEY_LEN, KEY_LEN));
        return c;
    }
}
