/*
 * Stores each ad download record in one private SharedPreferences file. The key is the ad id as a
 * decimal string, and the value is the record's toJson() text. Every write goes through apply(),
 * so the disk write happens after the call returns. loadInfos() turns every entry back into a
 * record, keyed by the parsed ad id.
 */
package com.ss.android.downloadlib.addownload.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Keeps the ad download records on disk, one JSON entry per ad id, so that the install and
 * reminder checks find them again after the process restarts.
 */
public class AdEventDispatcher {
    private static final String PREFS_NAME = "ad_download_infos";

    private static final AdEventDispatcher INSTANCE = new AdEventDispatcher();

    public static AdEventDispatcher getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        // The context comes from DownloadConfigHolder on every call, so it must be set before any
        // method here runs.
        return DownloadConfigHolder.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void saveInfo(AdDownloadInfo info) {
        if (info == null) {
            return;
        }
        // For example, ad id 42 is stored under the key "42", and saving a record with the same ad
        // id replaces the earlier entry.
        prefs().edit().putString(String.valueOf(info.getAdId()), info.toJson().toString()).apply();
    }

    public void saveInfos(Collection<AdDownloadInfo> infos) {
        if (infos == null || infos.isEmpty()) {
            return;
        }
        // The whole batch shares one editor and is committed by a single apply().
        SharedPreferences.Editor editor = prefs().edit();
        for (AdDownloadInfo info : infos) {
            if (info != null) {
                editor.putString(String.valueOf(info.getAdId()), info.toJson().toString());
            }
        }
        editor.apply();
    }

    /** Every stored record, keyed by ad id; an entry that no longer parses is left out. */
    public ConcurrentHashMap<Long, AdDownloadInfo> loadInfos() {
        ConcurrentHashMap<Long, AdDownloadInfo> infos = new ConcurrentHashMap<>();
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            try {
                // A value that is not valid JSON, or a key that is not a number, throws here and
                // that entry is skipped; the rest still load.
                AdDownloadInfo info = AdDownloadInfo.fromJson(new JSONObject(String.valueOf(entry.getValue())));
                if (info != null) {
                    infos.put(Long.parseLong(entry.getKey()), info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return infos;
    }

    public void removeInfos(Collection<Long> adIds) {
        SharedPreferences.Editor editor = prefs().edit();
        // adIds must not be null, since iterating it would throw.
        for (Long adId : adIds) {
            editor.remove(String.valueOf(adId));
        }
        editor.apply();
    }
}
