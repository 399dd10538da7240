/*
 * Hashes raw bytes with a digest algorithm whose name is decoded at run time and returns the
 * digest as Base64 text; zzw uses it to compare package signatures with expected values.
 */
package com.google.android.play.core.review.internal;

import android.util.Base64;

import com.common.decrypt_string;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class zzv {
    // Base64 of the message digest of the given bytes
    public static String zza(byte[] bytes) {
        MessageDigest messagedigest;
        try {
            messagedigest = MessageDigest.getInstance(decrypt_string.decrypt(new int[]{8646, 149, 142, 135, 235, 244, 243, 240}));
        } catch (NoSuchAlgorithmException nosuchalgorithmexception) {
            // If the algorithm is unavailable, a fixed decoded string is returned instead of
            // throwing.
            return decrypt_string.decrypt(new int[]{37072});
        }
        messagedigest.update(bytes);
        return Base64.encodeToString(messagedigest.digest(), 11);
    }
}
