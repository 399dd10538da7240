/*
 * Holds one cached video record (size, url, file name, timestamp and expiry time) that is read
 * from stored JSON and written back with toJson. Callers check expiry and compare timestamps to
 * rank entries. The helpers that take baseDir touch the record's file only when its canonical path
 * lies strictly inside that directory.
 */
package com.bytedance.sdk.openadsdk.cache;

import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class CacheEntry {
    private String url;
    private String fileName;
    private long timestamp;
    private long size;
    private long expireTime;

    /**
     * Missing keys fall back to optLong's 0 and optString's empty string. An entry with no expiry
     * time therefore reads as already expired, and one with no file name has an empty name.
     */
    public CacheEntry(JSONObject jsonObject) {
        size = jsonObject.optLong(decrypt_string.decrypt(new int[]{21547, 72, 66, 79}));
        url = jsonObject.optString(decrypt_string.decrypt(new int[]{33239, 162, 165, 187}));
        fileName = jsonObject.optString(decrypt_string.decrypt(new int[]{7493, 35, 44, 41, 32, 26, 45, 36, 54, 45}));
        timestamp = jsonObject.optLong(decrypt_string.decrypt(new int[]{63391, 250, 249, 249, 250, 252, 235, 246, 233, 250, 192, 235, 246, 242, 250}));
        expireTime = jsonObject.optLong(decrypt_string.decrypt(new int[]{30745, 124, 97, 105, 112, 107, 120, 109, 112, 118, 119, 70, 109, 112, 116, 124}));
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isExpired() {
        // An entry is expired once the wall clock reaches expireTime, so with expireTime 0 this is
        // true at any moment.
        return System.currentTimeMillis() >= expireTime;
    }

    public long fileTime(String baseDir) {
        File file = new File(baseDir, fileName);
        // A file outside baseDir, or one that is absent, reports the current time, which ranks it
        // as the newest when timestamps tie during sorting.
        if (isInside(baseDir, file) && file.exists())
            return file.lastModified();
        else
            return System.currentTimeMillis();
    }

    public JSONObject toJson() {
        // Each field is put in its own try block. If a put throws, the message is logged and the
        // object built so far is returned, so the later keys are absent. The final put only logs,
        // and then the full object is returned.
        JSONObject jsonObject = new JSONObject();
        String key = decrypt_string.decrypt(new int[]{5923, 64, 74, 71});
        try {
            jsonObject.put(key, size);
        } catch (Exception e) {
            String note = e.getMessage();
            Logger.info(decrypt_string.decrypt(new int[]{17598, 252, 204, 223, 208, 218, 232, 215, 218, 219, 209}), note);
            return jsonObject;
        }

        key = decrypt_string.decrypt(new int[]{45016, 173, 170, 180});
        try {
            jsonObject.put(key, url);
        } catch (Exception e) {
            String note = e.getMessage();
            Logger.info(decrypt_string.decrypt(new int[]{17598, 252, 204, 223, 208, 218, 232, 215, 218, 219, 209}), note);
            return jsonObject;
        }

        key = decrypt_string.decrypt(new int[]{17104, 182, 185, 188, 181, 143, 184, 177, 163, 184});
        try {
            jsonObject.put(key, fileName);
        } catch (Exception e) {
            String note = e.getMessage();
            Logger.info(decrypt_string.decrypt(new int[]{17598, 252, 204, 223, 208, 218, 232, 215, 218, 219, 209}), note);
            return jsonObject;
        }

        key = decrypt_string.decrypt(new int[]{18839, 242, 241, 241, 242, 244, 227, 254, 225, 242, 200, 227, 254, 250, 242});
        try {
            jsonObject.put(key, timestamp);
        } catch (Exception e) {
            String note = e.getMessage();
            Logger.info(decrypt_string.decrypt(new int[]{17598, 252, 204, 223, 208, 218, 232, 215, 218, 219, 209}), note);
            return jsonObject;
        }

        key = decrypt_string.decrypt(new int[]{36500, 241, 236, 228, 253, 230, 245, 224, 253, 251, 250, 203, 224, 253, 249, 241});
        try {
            jsonObject.put(key, expireTime);
        } catch (Exception e) {
            String note = e.getMessage();
            Logger.info(decrypt_string.decrypt(new int[]{17598, 252, 204, 223, 208, 218, 232, 215, 218, 219, 209}), note);
        }

        return jsonObject;
    }

    public boolean deleteFile(String baseDir) {
        File file = new File(baseDir, fileName);
        boolean result = false;
        // Returns false when the file is outside baseDir, absent, or when delete throws.
        if (isInside(baseDir, file) && file.exists()) {
            try {
                result = file.delete();
            } catch (Exception e) {
            }
        }

        return result;
    }

    private static boolean isInside(String baseDir, File file) {
        try {
            // Canonical paths resolve links and ".." segments, so a file name such as ../x that
            // escapes baseDir fails the prefix test below.
            String base = new File(baseDir, "").getCanonicalPath();
            String path = file.getCanonicalPath();
            // The trailing separator stops a sibling such as /data/v2 from matching base /data/v,
            // and the length test rejects baseDir itself.
            if (!base.endsWith(File.separator))
                base = base + File.separator;
            return path.startsWith(base) && path.length() > base.length();
        } catch (IOException e) {
            return false;
        }
    }
}
