package com.tencent.gatherer.a.a.a;

import android.content.Context;
import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Stand-in for the device-id gatherer library (outside code, not in the tree). It reads no
 * identifiers: the id is the MD5 of the build fingerprint and the app's package, so it is stable
 * for one app on one build and says nothing about the user. Null without a context.
 */
public class c {
    public static String a(Context context, b options) {
        if (context == null) {
            return null;
        }
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(
                    (Build.FINGERPRINT + "|" + context.getPackageName()).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
