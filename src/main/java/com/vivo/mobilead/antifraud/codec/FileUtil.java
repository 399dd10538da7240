package com.vivo.mobilead.antifraud.codec;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.MessageDigest;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

// File helpers of the anti-fraud collectors
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * Closes the stream if there is one; a failing close is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** Whether the app holds the permission; false without a context. */
    public static boolean isEnabled(String permission) {
        Context context = AppContextHolder.context;
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The whole file as text (platform charset). */
    public static String readFile(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString();
        } finally {
            closeQuietly(in);
        }
    }

    /** MD5 of the text's bytes as lower-case hex; null when the digest is not available. */
    public static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes());
            StringBuilder builder = new StringBuilder();
            for (byte b : hash) {
                builder.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
            }
            return builder.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** The bytes gzipped and then Base64 encoded on one line. */
    public static String encode(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        try {
            gzip.write(data);
        } finally {
            gzip.close();
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** The object's own set fields by name; maps become JSON objects. */
    public static JSONObject toJson(Object object) throws Exception {
        JSONObject json = new JSONObject();
        for (Field field : object.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            field.setAccessible(true);
            Object value = field.get(object);
            if (value instanceof Map) {
                value = new JSONObject((Map<?, ?>) value);
            }
            if (value != null) {
                json.put(field.getName(), value);
            }
        }
        return json;
    }
}
