/*
 * A fluent builder that fills a JsonWrapper with key and value entries about an ad and its state,
 * and hands them out through getJson. Each public method writes one or more entries and returns
 * this for chaining; most boolean setters store 0 for true and 2 for false. putEntry chains the
 * private helpers that write the ad object, the network flags, the state-code flag, the type and
 * URL, the description and tag list, and then the default entries from markDefaults. The builder
 * can start empty or from a string that JsonWrapper parses.
 */
package com.qq.e.comm.plugin.dynamic;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.appdialog.AdViewHelper;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.videoplayer.VideoEventListener;
import com.qq.e.comm.plugin.request.RequestBuilder;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.ads.comm.plugin.util.JsonWrapper;
import com.qq.ads.comm.plugin.util.StringUtil;
import com.qq.e.dl.ui.ScreenUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParamsBuilder {

    /**
     * Every put helper writes into this wrapper, and getJson exposes its JSONObject.
     */
    private final JsonWrapper json;

    /**
     * Stores the AdData object itself as the value.
     */
    private ParamsBuilder putSource(AdData adData) {
        return putObject(decrypt_string.decrypt(new int[]{50129 ,176 ,181 ,156 ,190 ,181 ,180 ,189 }), adData);
    }

    private ParamsBuilder putDouble(String key, double value) {
        json.put(key, value);
        return this;
    }

    private ParamsBuilder putInt(String key, int value) {
        json.put(key, value);
        return this;
    }

    private ParamsBuilder putLong(String key, long value) {
        json.put(key, value);
        return this;
    }

    private ParamsBuilder putObject(String key, Object value) {
        json.put(key, value);
        return this;
    }

    private ParamsBuilder putString(String key, String value) {
        json.put(key, value);
        return this;
    }

    private ParamsBuilder putBoolean(String key, boolean value) {
        json.put(key, value);
        return this;
    }

    public ParamsBuilder()  {
        json = new JsonWrapper();
    }

    /**
     * Starts from the content parsed out of s, so later puts are added on top of it.
     */
    public ParamsBuilder(String s) {
        json = new JsonWrapper(s);
    }

    public ParamsBuilder markError() {
        // Writes the fixed value 2 under its key.
        return putInt(decrypt_string.decrypt(new int[]{64659 ,231 ,250 ,227 ,197 ,250 ,224 }), 2);
    }

    public ParamsBuilder putTitle(String value) {
        return putString(decrypt_string.decrypt(new int[]{56744 ,222 ,193 ,204 ,205 ,199 ,250 ,205 ,219 }), value);
    }

    public ParamsBuilder putMediaInfo(VideoEventListener.MediaInfo data) {
        return putObject(decrypt_string.decrypt(new int[]{52643 ,192 ,194 ,207 ,207 ,193 ,194 ,192 ,200 }), data);
    }

    public ParamsBuilder putBitmap(Bitmap bitmap) {
        return putObject(decrypt_string.decrypt(new int[]{7623 ,163 ,162 ,177 ,139 ,168 ,160 ,168 }), bitmap);
    }

    public ParamsBuilder putPercent(long current, long total) {
        // The arithmetic is done in float: current 30 and total 120 give 30f / 120 = 0.25, times
        // 100 = 25.0. A total of 0 gives Infinity, or NaN when current is also 0.
        return putDouble(decrypt_string.decrypt(new int[]{19719 ,113 ,99 ,104 ,87 }), current * 1f / total * 100);
    }

    public ParamsBuilder putTime(long time) {
        return putLong(decrypt_string.decrypt(new int[]{53595 ,45 ,63 ,52 ,15 ,50 ,54 ,62 }), time);
    }

    public ParamsBuilder markSuccess() {
        return putInt(decrypt_string.decrypt(new int[]{21540 ,72 ,69 ,74 ,64 ,77 ,74 ,67 ,116 ,69 ,67 ,65 ,114 ,77 ,87 }), 0);
    }

    public ParamsBuilder putScore(Float appScore) {
        // appScore is unboxed here, so null throws a NullPointerException; a positive score stores
        // 0, anything else stores 2.
        int score = appScore > 0 ? 0 : 2;
        putInt(decrypt_string.decrypt(new int[]{33258 ,132 ,133 ,156 ,143 ,134 ,186 ,139 ,141 ,143 ,169 ,139 ,152 ,142 ,188 ,131 ,153 }), score);
        // The second entry stores the score passed through ScreenUtil.px2dp.
        score = ScreenUtil.px2dp(appScore.doubleValue());
        putInt(decrypt_string.decrypt(new int[]{42594 ,12 ,13 ,20 ,7 ,14 ,50 ,3 ,5 ,7 ,33 ,3 ,16 ,6 ,59 }), score);
        return this;
    }

    public ParamsBuilder putText(String text) {
        return putString(decrypt_string.decrypt(new int[]{6244 ,5 ,0 ,50 ,13 ,1 ,19 ,52 ,5 ,22 ,1 ,10 ,16 ,55 ,13 ,30 ,1 }), text);
    }

    public ParamsBuilder putMessage(String msg) {
        return putString(decrypt_string.decrypt(new int[]{33593 ,77 ,80 ,73 ,109 ,92 ,65 ,77 }), msg);
    }

    public ParamsBuilder putEnabled(boolean enabled) {
        // Stores 0 when enabled and 2 when not.
        int status = enabled ? 0 : 2;
        return putInt(decrypt_string.decrypt(new int[]{13586 ,115 ,98 ,98 ,91 ,124 ,116 ,125 ,68 ,123 ,97 }), status);
    }

    public ParamsBuilder markFailure() {
        return putInt(decrypt_string.decrypt(new int[]{35038 ,187 ,176 ,186 ,157 ,191 ,172 ,186 ,157 ,178 ,173 ,136 ,183 ,173 }), 0);
    }

    public ParamsBuilder putKey(String key) {
        return putString(decrypt_string.decrypt(new int[]{4870 ,111 ,107 ,97 ,73 ,100 ,108 }), key);
    }

    public ParamsBuilder putVisible(boolean visible) {
        int status = visible ? 0 : 2;
        return putInt(decrypt_string.decrypt(new int[]{48579 ,162 ,182 ,183 ,172 ,128 ,175 ,170 ,160 ,168 ,149 ,170 ,176 }), status);
    }

    public ParamsBuilder markDefaults() {
        // Writes three defaults: 0 for the first key and 2 for the other two.
        putInt(decrypt_string.decrypt(new int[]{33339 ,93 ,73 ,84 ,85 ,79 ,120 ,90 ,73 ,95 ,109 ,82 ,72 }), 0);
        putInt(decrypt_string.decrypt(new int[]{49980 ,89 ,82 ,88 ,127 ,93 ,78 ,88 ,106 ,85 ,79 }), 2);
        putInt(decrypt_string.decrypt(new int[]{49478 ,35 ,40 ,34 ,5 ,39 ,52 ,34 ,5 ,42 ,53 ,16 ,47 ,53 }), 2);
        return this;
    }

    public ParamsBuilder putLabel(String key) {
        return putString(decrypt_string.decrypt(new int[]{1464 ,204 ,209 ,213 ,221 ,244 ,221 ,222 ,204 }), key);
    }



    public ParamsBuilder putClickable(boolean clickable) {
        int status = clickable ? 0 : 2;
        return putInt(decrypt_string.decrypt(new int[]{22282 ,107 ,127 ,126 ,101 ,94 ,99 ,122 ,92 ,99 ,121 }), status);
    }

    public ParamsBuilder markSubmitted() {
        // Writes 2 for the first key and 0 for the second.
        putInt(decrypt_string.decrypt(new int[]{46673 ,55 ,35 ,62 ,63 ,37 ,18 ,48 ,35 ,53 ,7 ,56 ,34 }), 2);
        putInt(decrypt_string.decrypt(new int[]{64751 ,138 ,129 ,139 ,172 ,142 ,157 ,139 ,185 ,134 ,156 }), 0);
        return this;
    }

    public ParamsBuilder putEntry(AdData adData) {
        // The order is fixed: source, network flags, state-code flag, type and URL, ad info, then
        // defaults. putAdInfo returns this even when it stops early, so markDefaults always runs.
        return putSource(adData)
            .putNetworkFlags()
            .putNotInstalledFlag(adData)
            .putTypeAndUrl(adData)
            .putAdInfo(adData)
            .markDefaults();
    }

    private ParamsBuilder putAdInfo(AdData data) {
        String text = AdViewHelper.buildDescription(data);
        // An empty description stores only the disabled status and leaves out the text entry.
        if (TextUtils.isEmpty(text)) {
            putEnabled(false);
        } else {
            putEnabled(true);
            putString(decrypt_string.decrypt(new int[]{46547 ,190 ,186 ,186 ,167 ,154 ,189 ,181 ,188 }), text);

        }
        // When no load time is needed, the payload and the tag array are skipped.
        if (!data.needsAdLoadTime()) {
            return this;
        }
        if (data.getAdBundle() != null) {
            // The ad bundle's extra field is Base64-decoded by StringUtil and written as the
            // payload entry.
            Pair ads = new Pair(StringUtil.decodeBase64(data.getAdBundle().getExtra()), null);
            String payload = (String) ads.first;

            putString(decrypt_string.decrypt(new int[]{10866 ,2 ,25 ,21 ,33 ,27 ,8 ,23 }), payload);
            String proxy = (String) ads.second;
            putString(decrypt_string.decrypt(new int[]{10374 ,246 ,237 ,225 ,213 ,239 ,252 ,227 ,211 ,232 ,239 ,242 }), proxy);
        }
        JSONArray array = new JSONArray();
        List<String> list = data.getTagList();
        // getTagList must not return null. With no tags, one item carries the icon URL; otherwise
        // each tag gets its own item under the same inner key, so tags "a" and "b" give two
        // objects.
        int size = list.size();
        if (0 == size) {
            JsonWrapper item = new JsonWrapper();
            item.put(decrypt_string.decrypt(new int[]{14991 ,252 ,236 ,253 ,234 ,234 ,225 ,252 ,231 ,224 ,251 ,208 ,250 ,253 ,227 }), data.getIconUrl());
            array.put(item.getJson());
        } else {
            for (String tag : list) {
                JsonWrapper item = new JsonWrapper();
                item.put(decrypt_string.decrypt(new int[]{14991 ,252 ,236 ,253 ,234 ,234 ,225 ,252 ,231 ,224 ,251 ,208 ,250 ,253 ,227 }), tag);
                array.put(item.getJson());
            }
        }
        // Stores the JSONArray itself as the value.
        putObject(decrypt_string.decrypt(new int[]{61298 ,1 ,17 ,0 ,23 ,23 ,28 ,1 ,26 ,29 ,6 ,1 }), array);
        return this;
    }

    public ParamsBuilder putReady(boolean ready) {
        int status = ready ? 0 : 2;
        return putInt(decrypt_string.decrypt(new int[]{52002 ,64 ,77 ,86 ,86 ,77 ,79 ,97 ,67 ,80 ,70 ,116 ,75 ,81 }), status);
    }

    private ParamsBuilder putTypeAndUrl(AdData adData) {
        String type = adData.getCategory();
        putString(decrypt_string.decrypt(new int[]{49582 ,205 ,193 ,195 ,222 ,194 ,199 ,207 ,192 ,205 ,203 ,250 ,203 ,214 ,218 }), type);
        AdType at = adData.getAdSource();
        String url;
        // The URL source is chosen by ad type: the URL type is checked first and uses buildUrl,
        // the key type uses resolveKey, and any other type uses the display name.
        if (at.isUrlType()) {
            url = RequestBuilder.buildUrl(adData);
        } else if (at.isKeyType()) {
            url = RequestBuilder.resolveKey(adData);
        } else {
            url = adData.getDisplayName();
        }
        putString(decrypt_string.decrypt(new int[]{38121 ,142 ,145 ,139 ,189 ,140 ,145 ,157 }), url);
        return this;
    }

    private ParamsBuilder putNetworkFlags() {
        boolean isWifi = PluginManager.getInstance().getStore().isWifi();
        // On Wi-Fi the three entries are 10, 2 and 0; otherwise they are 1, 0 and 2.
        int value = isWifi ? 10 : 1;
        putInt(decrypt_string.decrypt(new int[]{15438 ,61 ,47 ,40 ,43 ,15 ,60 ,43 ,47 }), value);
        value = isWifi ? 2 : 0;
        putInt(decrypt_string.decrypt(new int[]{35562 ,154 ,188 ,131 ,153 }), value);
        value = isWifi ? 0 : 2;
        putInt(decrypt_string.decrypt(new int[]{47004 ,240 ,202 ,245 ,239 }), value);
        return this;
    }

    private ParamsBuilder putNotInstalledFlag(AdData adData) {
        // A null or empty state code stores 2, and any other value stores 0.
        boolean isInstalled = TextUtils.isEmpty(adData.getStateCode());
        int code = isInstalled ? 2 : 0;
        return putInt(decrypt_string.decrypt(new int[]{50269 ,42 ,52 ,57 ,58 ,56 ,41 ,11 ,52 ,46 }), code);
    }


    public ParamsBuilder putAutoplay(boolean autoplay) {
        int status = autoplay ? 0 : 2;
        return putInt(decrypt_string.decrypt(new int[]{40122 ,217 ,214 ,213 ,201 ,223 ,236 ,211 ,201 }), status);
    }


    public ParamsBuilder putLoaded(boolean loaded) {
        int status = loaded ? 0 : 2;
        return putInt(decrypt_string.decrypt(new int[]{11863 ,33 ,56 ,59 ,34 ,58 ,50 ,1 ,62 ,36 }), status);
    }




    public ParamsBuilder putRequired(boolean required) {
        // Stores the boolean itself, not a 0 or 2 status code.
        return putBoolean(decrypt_string.decrypt(new int[]{848 ,38 ,6 ,57 ,35 }), required);
    }

    public ParamsBuilder putToggle(boolean toggle) {
        // The two entries are always opposite: true writes 0 and 1, and false writes 1 and 0.
        int status = toggle ? 0 : 1;
        putInt(decrypt_string.decrypt(new int[]{31105 ,247 ,232 ,229 ,204 ,244 ,245 }), status);
        status = toggle ? 1: 0;
        putInt(decrypt_string.decrypt(new int[]{37172 ,66 ,91 ,88 ,65 ,89 ,81 }), status);
        return this;
    }


    public JSONObject getJson() {
        return json.getJson();
    }
}
