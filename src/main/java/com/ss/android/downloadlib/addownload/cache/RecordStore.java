/*
 * Persists DownloadRecord lists in a private SharedPreferences file as one JSON object string,
 * keyed by each record's curBytes. loadRecords parses that string back into a copy-on-write list,
 * saveRecords rewrites the whole string, and clearRecords overwrites it with a fixed value.
 * Callers supply the file and key names.
 */
package com.ss.android.downloadlib.addownload.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;
import com.ss.android.downloadlib.addownload.model.DownloadRecord;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

class RecordStore {

    /**
     * Failures opening the preferences or parsing JSON are printed, and the method returns the
     * records read so far, possibly none. Entries that DownloadRecord.fromJson turns into null are
     * dropped.
     */
    CopyOnWriteArrayList<DownloadRecord> loadRecords(String spName, String key) {
        CopyOnWriteArrayList<DownloadRecord> records = new CopyOnWriteArrayList<>();
        SharedPreferences sp;
        try {
            sp = DownloadConfigHolder.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
            return records;
        }
        String defaultJson = decrypt_string.decrypt(new int[]{61411});
        try {
            String recordsStr = sp.getString(key, defaultJson);
            if (!TextUtils.isEmpty(recordsStr)) {
                JSONObject jsonObject = new JSONObject(recordsStr);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    DownloadRecord record = DownloadRecord.fromJson(jsonObject.optJSONObject(k));
                    if (record != null) {
                        records.add(record);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return records;
    }

    /**
     * Keys are curBytes, so records with equal curBytes collapse into one, with the later one in
     * list order winning. If a put throws, the loop stops but the partial object is still written;
     * apply writes asynchronously.
     */
    void saveRecords(String spName, String key, CopyOnWriteArrayList<DownloadRecord> records) {
        if (records == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            for (DownloadRecord record : records) {
                if (record != null) {
                    jsonObject.put(String.valueOf(record.curBytes), record.toJson());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DownloadConfigHolder.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE)
                .edit()
                .putString(key, jsonObject.toString())
                .apply();
    }

    void clearRecords(String spName, String key) {
        // Does nothing when either name is null or empty.
        if (!TextUtils.isEmpty(spName) && !TextUtils.isEmpty(key)) {
            DownloadConfigHolder.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE)
                    .edit()
                    .putString(key, decrypt_string.decrypt(new int[]{27816}))
                    .apply();
        }
    }
}
