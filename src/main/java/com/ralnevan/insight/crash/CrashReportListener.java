/*
 * Turns a crash record into a typed `CrashInfo` view and manages a static queue of
 * `CrashReportListener` instances. `notifyListeners` builds a `CrashInfo`, then empties the queue
 * and sets it to null, so every later call stops at the first check. `CrashInfo` keeps the crash
 * type and two JSON objects taken from the record. Its getters read single fields from those
 * objects, and each getter falls back to a default when its field is missing.
 */
package com.ralnevan.insight.crash;

import com.ralnevan.insight.CrashType;
import com.common.decrypt_string;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class CrashReportListener {

    /**
     * Shared by all callers; it is set to null after the first notification that finds it
     * non-empty.
     */
    private static ConcurrentLinkedQueue<CrashReportListener> listeners = new ConcurrentLinkedQueue<>();

    static void notifyListeners(final CrashType crashType, final JSONObject jsonObject) {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        CrashInfo crash = new CrashInfo(jsonObject, crashType);

        // Polls until empty, removing every registered listener.
        while (!listeners.isEmpty()) {
            listeners.poll();
        }
        listeners = null;
    }

    public final static class CrashInfo {
        private CrashType type;
        private JSONObject data;
        private JSONObject custom;

        CrashInfo(JSONObject data, CrashType type) {
            this.type = type;
            // A LAUNCH record keeps its details as the first element of an array under a fixed
            // key, so the type decides where `data` comes from. The array must be present, because
            // `arr` is dereferenced without a check.
            if (type == CrashType.LAUNCH) {
                JSONArray arr = (JSONArray) data.opt(
                        decrypt_string.decrypt(new int[]{45168, 20, 17, 4, 17}));
                this.data = arr.optJSONObject(0);

            } else {
                this.data = data;
            }

            // `custom` is read from the original record, not from `data`, so for LAUNCH it comes
            // from the outer object.
            this.custom = data.optJSONObject(
                    decrypt_string.decrypt(new int[]{61803, 3, 14, 10, 15, 14, 25}));
        }

        /** The kind of crash the record comes from. */
        public String getSource() {
            return type.name();
        }

        public String getMessage() {
            return data.optString(
                    decrypt_string.decrypt(new int[]{32009, 106, 123, 104, 122, 97, 86, 125, 97, 123,
                            108, 104, 109, 86, 103, 104, 100, 108}), null);
        }

        public long getTimestamp() {
            // Reads the field as an int and widens it to long; -1 means the field is absent.
            return data.optInt(decrypt_string.decrypt(new int[]{8233, 72, 89, 89, 118, 90, 93, 72,
                    91, 93, 118, 93, 64, 68, 76}), -1);
        }

        public String getSubType() {
            String tmp = null;
            // JAVA and LAUNCH read the same key and NATIVE reads a different one; any other type
            // returns null.
            switch (type) {
                case JAVA:
                    tmp = data.optString(
                            decrypt_string.decrypt(new int[]{20637, 249, 252, 233, 252}), null);
                    break;
                case NATIVE:
                    tmp = data.optString(decrypt_string.decrypt(new int[]{29112, 203, 204, 217, 219,
                            211}), null);
                    break;
                case LAUNCH:
                    tmp = data.optString(
                            decrypt_string.decrypt(new int[]{20637, 249, 252, 233, 252}), null);
                    break;
            }
            return tmp;
        }
    }
}
