/*
 * Stores one download's id, sizes, names, URL, file path and timestamp in public fields, and
 * converts them to and from a JSONObject. toJson writes each field under its own key. fromJson
 * builds a record with the no-argument constructor, reads long values through
 * ToolUtils.getJsonLong and strings through optString, and returns null when given null or when
 * any read throws.
 */
package com.ss.android.downloadlib.addownload.model;

import com.common.decrypt_string;
import com.ss.android.downloadlib.util.ToolUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadRecord {
    public String name;
    public String packageName;
    public String url;
    public String filePath;
    public long downloadId;
    public long curBytes;
    public long totalBytes;
    /**
     * volatile, so a write on one thread is seen by readers on other threads; neither constructor
     * sets it, so it starts at 0.
     */
    public volatile long timestamp;

    public DownloadRecord() {
    }

    /**
     * Sets every field except timestamp.
     */
    public DownloadRecord(long downloadId, long curBytes, long totalBytes, String name, String packageName, String url, String filePath) {
        this.downloadId = downloadId;
        this.curBytes = curBytes;
        this.totalBytes = totalBytes;
        this.name = name;
        this.packageName = packageName;
        this.url = url;
        this.filePath = filePath;
    }

    public JSONObject toJson() {
        JSONObject data = new JSONObject();
        // One try covers all the puts, so a JSONException skips the remaining puts and the partly
        // filled object is still returned. A null String field leaves its key out, because put
        // with a null value removes the key.
        try {
            data.put(decrypt_string.decrypt(new int[]{14953, 4, 45, 6, 30, 7, 5, 6, 8, 13, 32, 13}), downloadId);
            data.put(decrypt_string.decrypt(new int[]{48164, 73, 101, 64, 109, 64}), curBytes);
            data.put(decrypt_string.decrypt(new int[]{9716, 153, 177, 140, 128, 162, 149, 152, 129, 145}), totalBytes);
            data.put(decrypt_string.decrypt(new int[]{7692, 97, 92, 109, 111, 103, 109, 107, 105, 66, 109, 97, 105}), name);
            data.put(decrypt_string.decrypt(new int[]{60215, 90, 118, 71, 71, 121, 86, 90, 82}), packageName);
            data.put(decrypt_string.decrypt(new int[]{11613, 48, 17, 50, 58, 24, 37, 41, 47, 60}), url);
            data.put(decrypt_string.decrypt(new int[]{29314, 239, 196, 235, 238, 231, 204, 227, 239, 231}), filePath);
            data.put(decrypt_string.decrypt(new int[]{31011, 78, 119, 74, 78, 70, 112, 87, 66, 78, 83}), timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static DownloadRecord fromJson(JSONObject data) {
        if (data == null) {
            return null;
        }
        DownloadRecord record = new DownloadRecord();
        // optString gives an empty string, not null, for a missing string key. Any exception while
        // reading throws away the partly filled record, and null is returned instead.
        try {
            record.downloadId = ToolUtils.getJsonLong(data, decrypt_string.decrypt(new int[]{57645, 64, 105, 66, 90, 67, 65, 66, 76, 73, 100, 73}));
            record.curBytes = ToolUtils.getJsonLong(data, decrypt_string.decrypt(new int[]{53209, 180, 152, 189, 144, 189}));
            record.totalBytes = ToolUtils.getJsonLong(data, decrypt_string.decrypt(new int[]{18131, 190, 150, 171, 167, 133, 178, 191, 166, 182}));
            record.name = data.optString(decrypt_string.decrypt(new int[]{41738, 103, 90, 107, 105, 97, 107, 109, 111, 68, 107, 103, 111}));
            record.packageName = data.optString(decrypt_string.decrypt(new int[]{26467, 14, 34, 19, 19, 45, 2, 14, 6}));
            record.url = data.optString(decrypt_string.decrypt(new int[]{6064, 221, 252, 223, 215, 245, 200, 196, 194, 209}));
            record.filePath = data.optString(decrypt_string.decrypt(new int[]{63915, 198, 237, 194, 199, 206, 229, 202, 198, 206}));
            record.timestamp = ToolUtils.getJsonLong(data, decrypt_string.decrypt(new int[]{36511, 242, 203, 246, 242, 250, 204, 235, 254, 242, 239}));
        } catch (Exception e) {
            e.printStackTrace();
            record = null;
        }
        return record;
    }
}
