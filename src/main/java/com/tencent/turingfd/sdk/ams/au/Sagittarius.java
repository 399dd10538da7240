/*
 * Builds a fingerprint text of the installed app from its package data, its APK file and its first
 * signing certificate, and tracks whether that text changed. readOrWriteIdentity hashes the text
 * and compares the hex digest with one stored in a file in private storage. When they differ, it
 * writes the new digest to a second file and returns the text itself. Files are accessed under
 * exclusive FileChannel locks and the method is synchronized, so it never runs twice at once in
 * one process, and other processes that lock the same file wait. Failures yield null or a decoded
 * default rather than an exception.
 */
package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.common.decrypt_string;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

public class Sagittarius {

    public static final String CACHE_KEY_PREFIX;
    public static final String CACHE_KEY_PREFIX_ALT;

    static {
        // Both keys are a decoded prefix, Bilberry.TAG, a shared decoded suffix and the number 1,
        // built once when the class loads.
        String prefix = decrypt_string.decrypt(new int[]{
                (int) 17749L, (int) 56L, (int) 37L, (int) 49L, (int) 54L,
                (int) 10L});
        String suffix = decrypt_string.decrypt(new int[]{
                (int) 26663L, (int) 120L});
        CACHE_KEY_PREFIX = Apple.start(prefix).append(Bilberry.TAG).append(suffix).append(1).toString();

        prefix = decrypt_string.decrypt(new int[]{
                (int) 21574L, (int) 43L, (int) 54L, (int) 34L, (int) 37L,
                (int) 25L, (int) 52L, (int) 25L});
        CACHE_KEY_PREFIX_ALT = Apple.start(prefix).append(Bilberry.TAG).append(suffix).append(1).toString();
    }

    /**
     * Returns null when the package name is empty, the package lookup throws or yields nothing, or
     * the APK path is unknown. Otherwise, a failure in a single field falls back to -1 or a
     * decoded default, so a string is still returned.
     */
    public static String getAppInfo(Context context) {
        String packageName = context.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (Throwable ignored) {
            return null;
        }
        if (pi == null) {
            return null;
        }

        ApplicationInfo ai = pi.applicationInfo;
        if (ai == null || ai.sourceDir == null) {
            return null;
        }
        File apk = new File(ai.sourceDir);
        int flags = ai.flags;
        long fileSize = -1L;
        try {
            fileSize = apk.length();
        } catch (Throwable ignored) {
        }
        long lastModified = -1L;
        try {
            // Stored in seconds, not milliseconds: a lastModified of 12,345,678 becomes 12,345.
            lastModified = apk.lastModified() / 1000L;
        } catch (Throwable ignored) {
        }

        String versionName = pi.versionName != null
                ? pi.versionName
                : decrypt_string.decrypt(new int[]{
                (int) 60652L});
        int versionCode = pi.versionCode;
        long firstInstallTime = pi.firstInstallTime;
        long lastUpdateTime = pi.lastUpdateTime;
        long currentTime = System.currentTimeMillis();

        String signature = decrypt_string.decrypt(new int[]{
                (int) 60652L});
        Signature[] signatures = pi.signatures;
        if (signatures != null && signatures.length > 0) {
            // Only the first signature is used. It is parsed as a certificate of the decoded type,
            // and its encoded bytes are hashed with Lacerta.hash. A failure prints the stack trace
            // and keeps the default.
            Signature sig = signatures[0];
            ByteArrayInputStream bais = null;
            try {
                bais = new ByteArrayInputStream(sig.toByteArray());
                CertificateFactory cf = CertificateFactory.getInstance(
                        decrypt_string.decrypt(new int[]{
                                (int) 51491L, (int) 123L, (int) 13L,
                                (int) 22L, (int) 19L, (int) 26L}));
                X509Certificate cert = (X509Certificate) cf.generateCertificate(bais);
                byte[] encoded = cert.getEncoded();
                signature = Lacerta.hash(encoded);
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                Ara.close(bais);
            }
        }

        // Falls back to reading the signature from the APK itself
        if (TextUtils.isEmpty(signature)) {
            try {
                // A result that is not an ArrayList throws ClassCastException here, which is
                // swallowed and leaves the signature unchanged; a null first entry is replaced by
                // the default.
                ArrayList<String> entries = (ArrayList) Serpens.readEntries(new File(ai.sourceDir));
                if (entries.size() > 0) {
                    String entry = entries.get(0);
                    if (entry == null) {
                        entry = decrypt_string.decrypt(new int[]{
                                (int) 60652L});
                    }
                    signature = entry;
                }
            } catch (Throwable ignored) {
            }
        }

        String sep = decrypt_string.decrypt(new int[]{
                (int) 20741L, (int) 63L});
        // Nine fields in a fixed order. The digest below covers this whole text, so changing the
        // order, the separator or any field changes the digest.
        return fileSize + sep
                + signature + sep
                + packageName + sep
                + versionName + sep
                + versionCode + sep
                + firstInstallTime + sep
                + lastUpdateTime + sep
                + flags + sep
                + lastModified;
    }

    // Returns the app info only when its digest differs from the stored one
    public static synchronized String readOrWriteIdentity(Context context, String key) {
        // A null appInfo skips all file work and returns the decoded default at the end.
        String appInfo = getAppInfo(context);
        if (appInfo != null) {
            MessageDigest md = null;
            byte[] digest = null;
            try {
                md = MessageDigest.getInstance(decrypt_string.decrypt(new int[]{
                        (int) 23981L, (int) 224L, (int) 233L, (int) 152L}));
                // getBytes uses the platform default charset.
                md.update(appInfo.getBytes());
                digest = md.digest();
            } catch (NoSuchAlgorithmException ignored) {
            }
            String digestHex = Chestnut.toHex(digest);

            String contextDir = decrypt_string.decrypt(new int[]{
                    (int) 54767L, (int) 155L, (int) 154L, (int) 157L,
                    (int) 134L, (int) 129L, (int) 136L, (int) 137L,
                    (int) 139L});
            File dir = context.getDir(contextDir, 0);
            File cacheFile = null;
            if (dir != null) {
                // The stored digest is read from a file named by key under one decoded directory
                // name, while the new digest is written under a second decoded directory name.
                cacheFile = new File(dir, key);
            }

            RandomAccessFile raf = null;
            FileChannel channel = null;
            FileLock lock = null;
            String cachedValue = null;
            if (cacheFile != null) {
                // A missing entry, or one that exists but is not a regular file, such as a
                // directory, is deleted if present. A decoded default then stands in as the stored
                // value and goes through the same comparison.
                if (!cacheFile.exists() || !cacheFile.isFile()) {
                    if (cacheFile.exists()) {
                        Base64Decoder.deleteFile(cacheFile);
                    }
                    cachedValue = decrypt_string.decrypt(new int[]{
                            (int) 47742L});
                } else {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    try {
                        raf = new RandomAccessFile(cacheFile, decrypt_string.decrypt(new int[]{
                                (int) 43673L, (int) 235L, (int) 238L}));
                        channel = raf.getChannel();
                        // lock() blocks until this process holds an exclusive lock on the file.
                        // The lock is released in finally before the channel and file are closed.
                        lock = channel.lock();
                        ByteBuffer buf = ByteBuffer.allocate(32);
                        int read;
                        while ((read = channel.read(buf)) > 0) {
                            baos.write(buf.array(), 0, read);
                        }
                        cachedValue = baos.toString();
                    } catch (Throwable ignored) {
                        // A read error leaves cachedValue null, so the comparison and the write
                        // are skipped and the default is returned.
                        cachedValue = null;
                    } finally {
                        if (lock != null && lock.isValid()) {
                            try {
                                lock.release();
                            } catch (IOException e) {
                            }
                        }
                        Ara.close(channel);
                        Ara.close(raf);
                        Ara.close(baos);
                    }
                }
            }

            if (cachedValue != null) {
                // An equal stored digest means nothing changed, and the default is returned.
                boolean same = TextUtils.equals(cachedValue, digestHex);
                if (!same) {
                    String altDirName = decrypt_string.decrypt(new int[]{
                            (int) 6867L, (int) 167L, (int) 166L, (int) 161L,
                            (int) 186L, (int) 189L, (int) 180L, (int) 181L,
                            (int) 183L});
                    File altDir = context.getDir(altDirName, 0);
                    File altFile = null;
                    if (altDir != null) {
                        altFile = new File(altDir, key);
                    }
                    if (altFile != null) {
                        RandomAccessFile rafO = null;
                        FileChannel altChannel = null;
                        FileLock altLock = null;
                        try {
                            rafO = new RandomAccessFile(altFile, decrypt_string.decrypt(new int[]{
                                    (int) 50741L, (int) 71L, (int) 66L}));
                            altChannel = rafO.getChannel();
                            altLock = altChannel.lock();
                            byte[] hexBytes = digestHex.getBytes();
                            // The buffer is sized exactly to the hex bytes; the flip that follows
                            // resets the position to 0 so the writes start from the first byte.
                            ByteBuffer altBuffer = ByteBuffer.allocate(hexBytes.length);
                            altBuffer.put(hexBytes);
                            ((Buffer) altBuffer).flip();
                            // A channel write may take only part of the buffer, so it repeats
                            // until nothing remains.
                            while (altBuffer.hasRemaining()) {
                                altChannel.write(altBuffer);
                            }
                            // Cutting the file to the new length drops leftover bytes when an
                            // older stored value was longer.
                            altChannel.truncate(hexBytes.length);
                        } catch (Throwable ignored) {
                        } finally {
                            if (altLock != null && altLock.isValid()) {
                                try {
                                    altLock.release();
                                } catch (IOException ignored) {
                                }
                            }
                            Ara.close(altChannel);
                            Ara.close(rafO);
                        }
                    }
                    // appInfo is returned even if the write failed, because that error was
                    // swallowed.
                    return appInfo;
                }
            }
        }
        return decrypt_string.decrypt(new int[]{
                (int) 11643L});
    }
}
