/*
 * Builds an Intent from a JSON description and the save path inherited from the base handler.
 * buildIntent reads every field first, returns null when the action is empty, and otherwise adds
 * the category, data URI, flags and a save-path extra. It then hands two parallel JSON objects to
 * applyExtras, which walks the value object's keys. For each key, putTypedExtra picks the typed
 * getter named in the type object, so each extra keeps that Java type.
 */
package com.ss.android.socialbase.appdownloader.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;

import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Builds an Intent from a JSON description of its action, category, flags, data and extras.
 */
public class JsonIntentBuilder extends BaseIntentHandler {

    /**
     * The JSON description given at construction; only buildIntent reads it.
     */
    private final JSONObject json;

    public JsonIntentBuilder(Context context, DownloadSettings downloadSettings, String savePath, JSONObject json) {
        super(context, downloadSettings, savePath);
        this.json = json;
    }

    @Override
    public Intent buildIntent() {
        String action = json.optString(decrypt_string.decrypt(new int[]{37767,230,228,243,238,232,233}));
        String category = json.optString(decrypt_string.decrypt(new int[]{28572,255,253,232,249,251,243,238,229}));
        // The fixed default is used when the key is absent or not numeric, so setFlags always
        // receives a value.
        int flags = json.optInt(decrypt_string.decrypt(new int[]{26796,202,192,205,203,223}), 1342210048);
        String packageKey = json.optString(decrypt_string.decrypt(new int[]{7386,170,187,174,178,133,191,162,174,168,187,133,177,191,163}));
        String dataUri = json.optString(decrypt_string.decrypt(new int[]{34526,174,191,170,182,129,186,191,170,191,129,181,187,167}));
        JSONObject extrasJson = json.optJSONObject(decrypt_string.decrypt(new int[]{32978,183,170,166,160,179}));
        JSONObject extrasTypeJson = json.optJSONObject(decrypt_string.decrypt(new int[]{6415,106,119,123,125,110,80,123,118,127,106}));

        // Fields are read before this check, but an empty action stops everything and callers get
        // null.
        if (TextUtils.isEmpty(action)) {
            return null;
        }

        Intent intent = new Intent(action);
        if (!TextUtils.isEmpty(category)) {
            intent.addCategory(category);
        }
        if (!TextUtils.isEmpty(dataUri)) {
            try {
                // The template goes through String.format with savePath as its only argument, so a
                // "%s" becomes the path. A bad pattern or parse failure throws and is swallowed,
                // leaving the intent with no data.
                Uri data = Uri.parse(String.format(dataUri, savePath));
                intent.setData(data);
            } catch (Throwable ignored) {
            }
        }
        intent.setFlags(flags);
        if (!TextUtils.isEmpty(packageKey)) {
            // The JSON chooses the extra's key; its value is always the save path.
            intent.putExtra(packageKey, savePath);
        }

        applyExtras(intent, extrasJson, extrasTypeJson);
        return intent;
    }

    /**
     * Both objects must be present and hold the same number of keys. Otherwise no extras are added
     * at all, not just the unmatched ones.
     */
    private static void applyExtras(Intent intent, JSONObject json, JSONObject type) {
        if (json == null || type == null || json.length() != type.length()) {
            return;
        }
        if (intent == null) {
            return;
        }

        Iterator<String> keys = json.keys();
        if (keys == null) {
            return;
        }
        while (keys.hasNext()) {
            String key = keys.next();
            // A key missing from the type object yields an empty string, which matches no branch
            // in putTypedExtra, so that extra is skipped.
            String t = type.optString(key);
            if (t != null) {
                putTypedExtra(json, key, t, intent);
            }
        }
    }

    /**
     * Compares the type name against five decoded names and calls the matching opt getter, so the
     * extra is stored as a String, int, double, long or boolean. Unknown names add nothing.
     */
    private static void putTypedExtra(JSONObject json, String key, String type, Intent intent) {
        if (type.equals(decrypt_string.decrypt(new int[]{14298,169,174,168,179,180,189}))) {
            intent.putExtra(key, json.optString(key));
        } else if (type.equals(decrypt_string.decrypt(new int[]{37408,73,78,84}))) {
            intent.putExtra(key, json.optInt(key));
        } else if (type.equals(decrypt_string.decrypt(new int[]{17420,104,99,121,110,96,105}))) {
            intent.putExtra(key, json.optDouble(key));
        } else if (type.equals(decrypt_string.decrypt(new int[]{47234,238,237,236,229}))) {
            intent.putExtra(key, json.optLong(key));
        } else if (type.equals(decrypt_string.decrypt(new int[]{44271,141,128,128,131,138,142,129}))) {
            intent.putExtra(key, json.optBoolean(key));
        }
    }
}
