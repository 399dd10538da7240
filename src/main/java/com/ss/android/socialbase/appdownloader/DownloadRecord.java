/*
 * Holds the URL, save path, status code, app name and version name of one download, and converts
 * it to and from a flat JSON object. writeJson stores status as a decimal string and parse turns
 * that string back into an int. -1 marks an unknown status, both at construction and when the
 * stored text is missing or not a number. Both directions swallow errors, so a partly filled
 * object is returned or written instead of an exception.
 */
package com.ss.android.socialbase.appdownloader;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONObject;

public class DownloadRecord {
    public String url;
    public String path;
    public int status;
    public String appName;
    public String versionName;

    public DownloadRecord() {
        // -1 marks an unknown status; parse keeps it when the stored status cannot be read.
        status = -1;
    }

    public String toJsonString() {
        return toJson().toString();
    }

    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        writeJson(o);
        return o;
    }

    // Stops writing at the first value that cannot be stored.
    public void writeJson(JSONObject obj) {
        // A null target is ignored and nothing is written.
        if (obj == null) {
            return;
        }
        // Each put has its own try, so a failure ends writing at that key and leaves earlier keys
        // in place. JSONObject.put with a null value removes the key, so a null url or path is
        // simply absent from the output.
        try {
            obj.put(decrypt_string.decrypt(new int[]{41925, 164, 173, 154, 181, 169, 164, 171, 154, 177, 188, 181, 160}), url);
        } catch (Throwable t) {
            return;
        }
        try {
            // Written as text, so status -1 becomes "-1".
            obj.put(decrypt_string.decrypt(new int[]{30230, 115, 100, 100, 121, 100, 73, 117, 121, 114, 115}), String.valueOf(status));
        } catch (Throwable t) {
            return;
        }
        try {
            obj.put(decrypt_string.decrypt(new int[]{11374, 11, 28, 28, 1, 28, 49, 3, 29, 9}), path);
        } catch (Throwable t) {
            return;
        }
        try {
            obj.put(decrypt_string.decrypt(new int[]{55023, 157, 138, 142, 131, 176, 139, 138, 153, 134, 140, 138, 176, 159, 131, 142, 129}), versionName);
        } catch (Throwable t) {
            return;
        }
        try {
            obj.put(decrypt_string.decrypt(new int[]{29737, 77, 76, 95, 64, 74, 76, 118, 89, 69, 72, 71, 90}), appName);
        } catch (Throwable t) {
        }
    }

    public static DownloadRecord parse(String str) {
        // Null or empty input yields null rather than an empty record.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        DownloadRecord rec = new DownloadRecord();
        try {
            // Text that is not valid JSON is caught by the outer handler, which returns the record
            // with its defaults: null strings and status -1.
            JSONObject obj = new JSONObject(str);
            try {
                // optString with a null fallback leaves the field null when the key is absent.
                rec.appName = obj.optString(decrypt_string.decrypt(new int[]{22728, 172, 173, 190, 161, 171, 173, 151, 184, 164, 169, 166, 187}), null);
            } catch (Throwable t) {
                t.printStackTrace();
                return rec;
            }
            try {
                rec.versionName = obj.optString(decrypt_string.decrypt(new int[]{20334, 28, 11, 15, 2, 49, 10, 11, 24, 7, 13, 11, 49, 30, 2, 15, 0}), null);
            } catch (Throwable t) {
                t.printStackTrace();
                return rec;
            }
            try {
                rec.path = obj.optString(decrypt_string.decrypt(new int[]{54572, 73, 94, 94, 67, 94, 115, 65, 95, 75}), null);
            } catch (Throwable t) {
                t.printStackTrace();
                return rec;
            }
            try {
                rec.url = obj.optString(decrypt_string.decrypt(new int[]{38085, 164, 173, 154, 181, 169, 164, 171, 154, 177, 188, 181, 160}), null);
            } catch (Throwable t) {
                t.printStackTrace();
                return rec;
            }
            try {
                // Example: stored "3" gives status 3; a missing key gives empty text and -1; text
                // such as "abc" makes parseInt throw NumberFormatException, which is caught and
                // leaves the constructor's -1.
                String statusText = obj.optString(decrypt_string.decrypt(new int[]{14270, 219, 204, 204, 209, 204, 225, 221, 209, 218, 219}));
                if (TextUtils.isEmpty(statusText)) {
                    rec.status = -1;
                } else {
                    rec.status = Integer.parseInt(statusText);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            return rec;
        }
        return rec;
    }
}
