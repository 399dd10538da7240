/*
 * Parses a nested material block from an ad's JSON into a mode, title, description, two URL
 * strings and a list of MaterialItem, and fillJson writes that block back into a given object. The
 * static helpers each reach the parsed data through getInfo, so a null ad or an ad with no
 * material info yields false, null or an empty list instead of throwing. isClickable is built on
 * isRenderable, adding a narrower mode check. buildTitle joins the parsed title and description
 * with name parts supplied by the caller.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdMaterialInfo {

    /**
     * Stays 0 unless the material block supplies a mode; isRenderable accepts only 1, 2 or 3, so 0
     * marks the material as not renderable.
     */
    private int mode = 0;
    /**
     * Default title, passed to optString as the fallback, so it survives whenever the block lacks
     * the title key.
     */
    private String title = decrypt_string.decrypt(new int[]{61603, 106798, 100264, 114339, 114313, 94996, 107381});
    private String desc = decrypt_string.decrypt(new int[]{13471, 86635, 93573, 93641, 91694});
    private String url;
    private String pageUrl;
    /**
     * Never null: it starts empty and is only replaced by a fresh list, so fillJson and getItems
     * can rely on it.
     */
    private ArrayList<MaterialItem> items = new ArrayList<MaterialItem>();

    public AdMaterialInfo(JSONObject jSONObject) {
        // A null input keeps every default: mode 0, the default title and description, null urls
        // and an empty item list.
        if (jSONObject == null) {
            return;
        }

        JSONObject materialObj = jSONObject.optJSONObject(decrypt_string.decrypt(new int[]{9046, 38, 58, 55, 47, 9, 55, 49, 55, 63, 56}));
        if (materialObj != null) {
            mode = materialObj.optInt(decrypt_string.decrypt(new int[]{29922, 131, 133, 131, 139, 140, 189, 150, 155, 146, 135}), 0);
            title = materialObj.optString(decrypt_string.decrypt(new int[]{36239, 234, 225, 251, 253, 238, 225, 236, 234, 208, 255, 253, 234, 233, 230, 247}), title);
            desc = materialObj.optString(decrypt_string.decrypt(new int[]{45898, 47, 36, 62, 56, 43, 36, 41, 47, 21, 57, 63, 44, 44, 35, 50}), desc);
            // No fallback is passed, so a missing key gives an empty string, which isRenderable
            // treats the same as no url.
            url = materialObj.optString(decrypt_string.decrypt(new int[]{17495, 39, 37, 50, 8, 36, 50, 36, 36, 62, 56, 57, 36}));
            pageUrl = materialObj.optString(decrypt_string.decrypt(new int[]{30097, 225, 253, 240, 232, 206, 240, 246, 240, 248, 255, 206, 227, 248, 229}));

            JSONArray materialItemsArray = materialObj.optJSONArray(decrypt_string.decrypt(new int[]{50612, 213, 211, 213, 221, 218, 235, 208, 221, 213, 216, 219, 211, 235, 215, 219, 218, 210, 221, 211}));
            if (materialItemsArray != null) {
                items = new ArrayList<MaterialItem>();
                for (int i = 0; i < materialItemsArray.length(); i++) {
                    JSONObject obj = materialItemsArray.optJSONObject(i);
                    // Entries that are not JSON objects are skipped, so the list can be shorter
                    // than the array; for example [{...}, 5, {...}] gives two items.
                    if (obj != null) {
                        items.add(new MaterialItem(obj));
                    }
                }
            }
        }
    }

    public void fillJson(JSONObject jSONObject) {
        JSONObject materialObj = new JSONObject();
        try {
            // Each scalar field is put in its own try block, so a failure on one key does not stop
            // the later keys from being written.
            materialObj.put(decrypt_string.decrypt(new int[]{33857, 32, 38, 32, 40, 47, 30, 53, 56, 49, 36}), mode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            materialObj.put(decrypt_string.decrypt(new int[]{26729, 12, 7, 29, 27, 8, 7, 10, 12, 54, 25, 27, 12, 15, 0, 17}), title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            materialObj.put(decrypt_string.decrypt(new int[]{45280, 133, 142, 148, 146, 129, 142, 131, 133, 191, 147, 149, 134, 134, 137, 152}), desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            materialObj.put(decrypt_string.decrypt(new int[]{27874, 146, 144, 135, 189, 145, 135, 145, 145, 139, 141, 140, 145}), url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            materialObj.put(decrypt_string.decrypt(new int[]{11005, 141, 145, 156, 132, 162, 156, 154, 156, 148, 147, 162, 143, 148, 137}), pageUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONArray materialItemsArray = new JSONArray();
            if (items != null && items.size() != 0) {
                for (MaterialItem item : items) {
                    // Each item is written as the raw JSON object it was parsed from, not rebuilt
                    // from its parsed fields.
                    materialItemsArray.put(item.getRaw());
                }
            }
            materialObj.put(decrypt_string.decrypt(new int[]{55846, 71, 65, 71, 79, 72, 121, 66, 79, 71, 74, 73, 65, 121, 69, 73, 72, 64, 79, 65}), materialItemsArray);
        } catch (JSONException e) {
            // Unlike the scalar fields, a failure here is rethrown unchecked, and the material
            // block is then never attached to the caller's object.
            throw new RuntimeException(e);
        }

        try {
            jSONObject.put(decrypt_string.decrypt(new int[]{20471, 135, 155, 150, 142, 168, 150, 144, 150, 158, 153}), materialObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when material info exists, AdBlockChecker.isBlocked returns false, the mode is 1,
     * 2 or 3 and the url is non-empty; for example mode 2 with a url gives true, while mode 0 with
     * a url gives false.
     */
    public static boolean isRenderable(AdData ad) {
        AdMaterialInfo info = getInfo(ad);
        if (info == null) {
            return false;
        }
        if (AdBlockChecker.isBlocked(ad)) {
            return false;
        }

        return (info.mode == 1 || info.mode == 2 || info.mode == 3) && !TextUtils.isEmpty(info.url);
    }

    public static boolean isClickable(AdData ad) {
        AdMaterialInfo info = getInfo(ad);
        if (info == null) {
            return false;
        }
        // Mode 2 renders but is not clickable; the call to isRenderable fetches the info again and
        // also applies the block check and the url check.
        return (info.mode == 1 || info.mode == 3) && isRenderable(ad);
    }

    public static String getUrl(AdData ad) {
        AdMaterialInfo info = getInfo(ad);
        if (info == null) {
            return null;
        }
        return info.url;
    }

    public static String getPageUrl(AdData ad) {
        AdMaterialInfo info = getInfo(ad);
        if (info == null) {
            return null;
        }
        return info.pageUrl;
    }

    /**
     * Plain concatenation with a fixed suffix; a null url becomes the text "null" followed by the
     * suffix.
     */
    public static String appendSuffix(String url) {
        return url + decrypt_string.decrypt(new int[]{43185, 208, 214, 208, 216, 223});
    }

    public static String appendQuery(String url) {
        return url + decrypt_string.decrypt(new int[]{52563, 48, 38, 32, 39, 60, 62, 12, 50, 52, 50, 58, 61});
    }

    /**
     * Without material info, empty name and suffix give a fixed fallback string, otherwise the
     * default title followed by suffix then name. With info, the parsed title (or the default)
     * comes first, then the description (or a fixed text) when both name parts are empty, else
     * suffix then name; for example title "T", suffix "-" and name "N" give "T-N".
     */
    public static String buildTitle(AdData ad, String name, String displayNameSuffix) {
        final String default_title = decrypt_string.decrypt(new int[]{1889, 87788, 94314, 84321, 84299, 99542, 87223});
        AdMaterialInfo info = getInfo(ad);
        if (info == null) {
            if (TextUtils.isEmpty(name) && TextUtils.isEmpty(displayNameSuffix)) {
                return decrypt_string.decrypt(new int[]{27160, 80789, 72979, 74776, 74802, 125359, 80334, 68844, 78594, 78670, 80041});
            } else {
                return default_title + displayNameSuffix + name;
            }
        }

        StringBuilder titleBuffer = new StringBuilder();
        if (!TextUtils.isEmpty(info.title)) {
            titleBuffer.append(info.title);
        } else {
            titleBuffer.append(default_title);
        }

        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(displayNameSuffix)) {
            if (!TextUtils.isEmpty(info.desc)) {
                titleBuffer.append(info.desc);
            } else {
                titleBuffer.append(decrypt_string.decrypt(new int[]{15491, 88695, 91545, 91605, 93746}));
            }
        } else {
            titleBuffer.append(displayNameSuffix);
            titleBuffer.append(name);
        }

        return titleBuffer.toString();
    }

    public static ArrayList<MaterialItem> getItems(AdData ad) {
        AdMaterialInfo info = getInfo(ad);
        if (info != null) {
            // Returns the parsed list itself, so changes made by the caller, such as setSelected
            // on an item, are seen by later calls.
            return info.items;
        }
        return new ArrayList<MaterialItem>();
    }

    private static AdMaterialInfo getInfo(AdData ad) {
        if (ad == null) {
            return null;
        }
        return ad.getMaterialInfo();
    }


    /** The reward cache key of the ad's material (RewardDialogPresenter): the block carries none in the tree. */
    public static String getCacheKey(AdData ad) {
        return null;
    }
}
