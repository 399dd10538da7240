/*
 * Stores each account's cookie string encrypted with AES-GCM in a private preferences file under
 * the account name, next to a plain last-account entry. The key is derived anew on each call from
 * the Android ID and package name, so saved values read back only while both stay the same.
 * encrypt writes Base64 of a random 12-byte IV followed by ciphertext and tag, and decrypt splits
 * that blob at byte 12.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps each account's web cookies encrypted (AES-GCM, with a key bound to the device and app) in
 * the SDK's preferences, and remembers the last account.
 */
public class CookieEncryptUtil {

    private static final String PREFS = "union_account_cookies";
    private static final String LAST_ACCOUNT = "last_account";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static SecretKeySpec key(Context context) throws Exception {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        byte[] digest = MessageDigest.getInstance("SHA-256").digest((androidId + "|" + context.getPackageName()).getBytes(StandardCharsets.UTF_8));
        // Only the first 16 of the 32 digest bytes are used, which gives an AES-128 key.
        return new SecretKeySpec(digest, 0, 16, "AES");
    }

    public static boolean encrypt(Context context, String account, String cookie) throws Exception {
        byte[] iv = new byte[12];
        // A fresh random IV for each write keeps GCM from reusing an IV under the same key.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key(context), new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(cookie.getBytes(StandardCharsets.UTF_8));
        byte[] all = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, all, 0, iv.length);
        System.arraycopy(sealed, 0, all, iv.length, sealed.length);
        // commit writes synchronously and returns whether the write succeeded, unlike apply in
        // updateLastAccount.
        return prefs(context).edit().putString(account, Base64.encodeToString(all, Base64.NO_WRAP)).commit();
    }

    /**
     * The account's cookies, or null if none are kept.
     */
    public static String decrypt(Context context, String account) throws Exception {
        String stored = prefs(context).getString(account, null);
        if (stored == null) {
            return null;
        }
        byte[] all = Base64.decode(stored, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // Reads the IV from the first 12 bytes; if the data was altered or the key changed,
        // doFinal throws instead of returning text.
        cipher.init(Cipher.DECRYPT_MODE, key(context), new GCMParameterSpec(128, all, 0, 12));
        return new String(cipher.doFinal(all, 12, all.length - 12), StandardCharsets.UTF_8);
    }

    public static String getLastAccount(Context context) {
        return prefs(context).getString(LAST_ACCOUNT, null);
    }

    public static void updateLastAccount(Context context, String account) {
        prefs(context).edit().putString(LAST_ACCOUNT, account).apply();
    }
}
