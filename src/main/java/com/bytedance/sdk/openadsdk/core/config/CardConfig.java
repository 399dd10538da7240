/*
 * Parses a splash card's settings from a JSON object that may hold a template section and an extra
 * section, and writes them back out with writeToJson. Static getters take an AdData, read its
 * CardConfig through getConfig, and fall back to fixed defaults when the AdData, its config or the
 * extra section is absent. isTemplateEnabled allows the template only if the layout, render type,
 * enabled flag, daily show count and the ad's materials all pass. The daily count lives in the
 * preference store and is compared against the settings' daily limit. reportTemplateState logs
 * events after the same checks.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.bytedance.sdk.component.prefs.PreferenceStore;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;
import com.common.decrypt_string;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class CardConfig {

    /**
     * Set only when the config carries the template object; writeToJson and isTemplateEnabled both
     * depend on it.
     */
    private boolean enabled;
    private boolean  autoPlay;
    private int countDown;
    private int showType;
    /**
     * Stays 0 when the template object is absent; a value of 1 switches the fallback description
     * in both the constructor and getDescription.
     */
    private int cardStyle = 0;
    private String title;
    private String desc;
    /**
     * Stays null unless the extra object is present; the extra getters below check for null before
     * reading it.
     */
    private ExtraInfo extra;

    /**
     * A null argument leaves the fields at their Java defaults (enabled false, numbers 0, strings
     * and extra null), not at the per-key defaults used below.
     */
    public CardConfig(JSONObject configJson) {
        if (configJson == null) {
            return;
        }
        JSONObject templateJson = configJson.optJSONObject(decrypt_string.decrypt(new int[]{64646, 245, 246, 234, 231, 245, 238, 217, 229, 231, 244, 226}));
        if (templateJson != null) {
            enabled = true;
            autoPlay = templateJson.optBoolean(decrypt_string.decrypt(new int[]{30060, 15, 0, 5, 15, 7, 51, 3, 2, 51, 15, 0, 3, 31, 9}), false);
            // Defaults to 5 when the key is missing; getCountDown later clamps the value into
            // 1..5.
            countDown = templateJson.optInt(decrypt_string.decrypt(new int[]{12072, 75, 73, 90, 76, 119, 91, 92, 73, 81, 119, 75, 71, 93, 70, 92, 119, 76, 71, 95, 70}), 5);
            // Defaults to 2, so a template without this key makes isShowTypeOne return false.
            showType = templateJson.optInt(decrypt_string.decrypt(new int[]{4132, 71, 69, 86, 64, 123, 71, 72, 77, 71, 79, 123, 69, 86, 65, 69}), 2);
            title = templateJson.optString(decrypt_string.decrypt(new int[]{19009, 34, 32, 51, 37, 30, 53, 36, 57, 53}),decrypt_string.decrypt(new int[]{40365, 71243, 130408, 67032, 131003, 124545, 119716, 129044, 115513, 125061}));
            cardStyle = templateJson.optInt(decrypt_string.decrypt(new int[]{41522, 65, 66, 94, 83, 65, 90, 109, 81, 83, 64, 86, 109, 65, 70, 75, 94, 87, 109, 91, 86}), 0);
            String desc_jsonKey = decrypt_string.decrypt(new int[]{61686, 149, 151, 132, 146, 169, 130, 153, 134, 169, 130, 147, 142, 130});
            // cardStyle has to be read before desc, because its value picks which fallback text is
            // used when the description key is missing.
            if (cardStyle == 1) {
                desc = templateJson.optString(desc_jsonKey,decrypt_string.decrypt(new int[]{18634, 76941, 67274, 76941, 76508, 79987, 71985, 67148, 114985, 77374, 70096}));
            }else {
                desc = templateJson.optString(desc_jsonKey,decrypt_string.decrypt(new int[]{49766, 111327, 103325, 85909, 85258}));
            }
            
        }

        JSONObject extraJson = configJson.optJSONObject(decrypt_string.decrypt(new int[]{42658, 209, 210, 206, 195, 209, 202, 253, 203, 193, 205, 204}));
        if (extraJson != null) {
            ExtraInfo info = new ExtraInfo();
            info.setDefaultHeight(extraJson.optInt(decrypt_string.decrypt(new int[]{55374, 61, 62, 34, 47, 61, 38, 17, 39, 45, 33, 32, 17, 38, 43, 39, 41, 38, 58}), 72));
            info.setDefaultWidth(extraJson.optInt(decrypt_string.decrypt(new int[]{11881, 26, 25, 5, 8, 26, 1, 54, 0, 10, 6, 7, 54, 30, 0, 13, 29, 1}), 54));
            info.setContent(extraJson.optString(decrypt_string.decrypt(new int[]{27434, 89, 90, 70, 75, 89, 66, 117, 67, 73, 69, 68, 117, 95, 88, 70}),decrypt_string.decrypt(new int[]{49148})));
            info.setAlternateHeight(extraJson.optInt(decrypt_string.decrypt(new int[]{52682, 185, 186, 166, 171, 185, 162, 149, 163, 169, 165, 164, 149, 188, 163, 174, 175, 165, 149, 162, 175, 163, 173, 162, 190}), 126));
            info.setAlternateWidth(extraJson.optInt(decrypt_string.decrypt(new int[]{11603, 32, 35, 63, 50, 32, 59, 12, 58, 48, 60, 61, 12, 37, 58, 55, 54, 60, 12, 36, 58, 55, 39, 59}), 71));
            // No default is passed, so a missing key yields 0 here, and a missing label key on the
            // next line yields an empty string.
            info.setStyleType(extraJson.optInt(decrypt_string.decrypt(new int[]{63505, 103, 120, 117, 116, 126, 78, 116, 127, 117, 114, 112, 99, 117, 78, 98, 121, 126, 102, 78, 101, 120, 124, 116})));
            info.setLabel(extraJson.optString(decrypt_string.decrypt(new int[]{23436, 250, 229, 232, 233, 227, 211, 233, 226, 232, 239, 237, 254, 232, 211, 248, 233, 244, 248})));
            info.setDuration(extraJson.optInt(decrypt_string.decrypt(new int[]{51033, 48, 58, 54, 55, 6, 42, 49, 54, 46, 6, 45, 48, 52, 60}), 5));
            info.setActive(extraJson.optBoolean(decrypt_string.decrypt(new int[]{55036, 149, 143, 163, 143, 151, 149, 140, 163, 159, 144, 147, 143, 153}), false));
            extra = info;
        }
    }

    /**
     * 转换成json
     */
    public void writeToJson(JSONObject json) {
        // The extra section is written even when the template is disabled. A JSONException skips
        // only this section, and the template part below still runs.
        if (extra != null) {
            try {
                JSONObject extraJson = new JSONObject();
                extraJson.put(decrypt_string.decrypt(new int[]{62237, 110, 109, 113, 124, 110, 117, 66, 116, 126, 114, 115, 66, 117, 120, 116, 122, 117, 105}), extra.getDefaultHeight());
                extraJson.put(decrypt_string.decrypt(new int[]{13354, 89, 90, 70, 75, 89, 66, 117, 67, 73, 69, 68, 117, 95, 88, 70}), extra.getContent());
                extraJson.put(decrypt_string.decrypt(new int[]{4329, 154, 153, 133, 136, 154, 129, 182, 128, 138, 134, 135, 182, 159, 128, 141, 140, 134, 182, 129, 140, 128, 142, 129, 157}), extra.getAlternateHeight());
                extraJson.put(decrypt_string.decrypt(new int[]{37136, 99, 96, 124, 113, 99, 120, 79, 121, 115, 127, 126, 79, 102, 121, 116, 117, 127, 79, 103, 121, 116, 100, 120}), extra.getAlternateWidth());
                extraJson.put(decrypt_string.decrypt(new int[]{29563, 8, 11, 23, 26, 8, 19, 36, 18, 24, 20, 21, 36, 12, 18, 31, 15, 19}), extra.getDefaultWidth());
                extraJson.put(decrypt_string.decrypt(new int[]{60982, 64, 95, 82, 83, 89, 105, 83, 88, 82, 85, 87, 68, 82, 105, 69, 94, 89, 65, 105, 66, 95, 91, 83}), extra.getStyleType());
                extraJson.put(decrypt_string.decrypt(new int[]{58721, 23, 8, 5, 4, 14, 62, 4, 15, 5, 2, 0, 19, 5, 62, 21, 4, 25, 21}), extra.getLabel());
                extraJson.put(decrypt_string.decrypt(new int[]{56424, 1, 11, 7, 6, 55, 27, 0, 7, 31, 55, 28, 1, 5, 13}), extra.getDuration());
                extraJson.put(decrypt_string.decrypt(new int[]{24500, 221, 199, 235, 199, 223, 221, 196, 235, 215, 216, 219, 199, 209}), extra.isActive());
                json.put(decrypt_string.decrypt(new int[]{10296, 75, 72, 84, 89, 75, 80, 103, 81, 91, 87, 86}), extraJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // enabled is false only when the constructor saw no template object, so no template object
        // is written in that case.
        if (!enabled) {
            return;
        }
        try {
            JSONObject templateJson = new JSONObject();
            templateJson.put(decrypt_string.decrypt(new int[]{19515, 88, 87, 82, 88, 80, 100, 84, 85, 100, 88, 87, 84, 72, 94}), autoPlay);
            templateJson.put(decrypt_string.decrypt(new int[]{58624, 99, 97, 114, 100, 95, 115, 116, 97, 121, 95, 99, 111, 117, 110, 116, 95, 100, 111, 119, 110}), countDown);
            templateJson.put(decrypt_string.decrypt(new int[]{28151, 148, 150, 133, 147, 168, 148, 155, 158, 148, 156, 168, 150, 133, 146, 150}), showType);
            templateJson.put(decrypt_string.decrypt(new int[]{47556, 167, 165, 182, 160, 155, 176, 161, 188, 176}),title);
            templateJson.put(decrypt_string.decrypt(new int[]{1216, 163, 161, 178, 164, 159, 180, 175, 176, 159, 180, 165, 184, 180}),desc);
            templateJson.put(decrypt_string.decrypt(new int[]{38840, 203, 200, 212, 217, 203, 208, 231, 219, 217, 202, 220, 231, 203, 204, 193, 212, 221, 231, 209, 220}),cardStyle);
            // The template object is attached only after all of its fields are put, so a failure
            // while building leaves json without it.
            json.put(decrypt_string.decrypt(new int[]{43033, 106, 105, 117, 120, 106, 113, 70, 122, 120, 107, 125}), templateJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 是否开启模板
     */
    public static boolean isTemplateEnabled(AdData data) {
        // The checks run in order: missing config, alternate layout, render type 2, disabled
        // template, the daily count from the preference store, and last the material check. The
        // first one that fails returns false.
        CardConfig ad = getConfig(data);
        if (ad == null) {
            return false;
        }
        if (data.isAlternateLayout()) {
            return false;
        }
        if (data.getRenderType() == 2) {
            return false;
        }
        if (!ad.enabled) {
            return false;
        }
        // getShowCount reports 0 when the stored weekday differs from today. For example, with a
        // limit of 3 and 3 shows recorded yesterday, this check still passes.
        if (getShowCount() >= AppContext.getSettings().getDailyShowLimit()) {
            return false;
        }
        if (!hasRequiredMaterials(data)) {
            return false;
        }
        // ad.enabled is already known to be true here, so this returns true.
        return ad.enabled;
    }

    /**
     * Repeats the gating of isTemplateEnabled up to the daily limit and then logs one event for
     * every ad that passes. It logs a second event under the same tag when the material check
     * fails.
     */
    public static void reportTemplateState(AdData data) {
        CardConfig ad = getConfig(data);
        if (ad == null) {
            return;
        }
        if (data.isAlternateLayout()) {
            return;
        }
        if (data.getRenderType() == 2) {
            return;
        }
        if (!ad.enabled) {
            return;
        }
        if (getShowCount() >= AppContext.getSettings().getDailyShowLimit()) {
            return;
        }
        String tag = decrypt_string.decrypt(new int[]{9873, 226, 225, 253, 240, 226, 249, 206, 240, 245});
        com.bytedance.sdk.openadsdk.core.event.AdEventLogger.log(data, tag, decrypt_string.decrypt(new int[]{23513, 176, 191, 134, 170, 169, 181, 184, 170, 177, 134, 186, 184, 171, 189}));
        if (!hasRequiredMaterials(data)) {
            com.bytedance.sdk.openadsdk.core.event.AdEventLogger.log(data, tag, decrypt_string.decrypt(new int[]{24702, 29, 31, 12, 26, 33, 13, 22, 17, 9, 33, 24, 31, 23, 18}));
        }
    }

    private static boolean hasExtra(AdData data) {
        CardConfig ad = getConfig(data);
        if (ad == null) {
            return false;
        }
        // Layout mode 2 suppresses the extra section even when it was configured.
        return ad.extra != null && data.getLayoutMode() != 2;
    }

    /**
     * Splits hasExtra by isAlternateLayout, so at most one of this method and hasDefaultExtra is
     * true for a given AdData.
     */
    public static boolean hasAlternateExtra(AdData data) {
        CardConfig ad = getConfig(data);
        if (ad == null) {
            return false;
        }
        return hasExtra(data) && data.isAlternateLayout();
    }

    public static boolean hasDefaultExtra(AdData data) {
        CardConfig ad = getConfig(data);
        if (ad == null) {
            return false;
        }
        return hasExtra(data) && !data.isAlternateLayout();
    }

    public static String getTitle(AdData data) {
        CardConfig ad = getConfig(data);
        // Returned when there is no config or its title is null or empty; a config parsed without
        // the template object has a null title.
        String text = decrypt_string.decrypt(new int[]{26432,126118,67461,130869,66902,72812,76105,66297,80340,70248});
        if (ad == null) {
            return text;
        }
        return !TextUtils.isEmpty(ad.title) ? ad.title : text;
    }

    public static String getDescription(AdData data) {
        CardConfig ad = getConfig(data);
        String text = decrypt_string.decrypt(new int[]{56056,109121,101123,87819,87444});
        if (ad == null ) {
            return text;
        }
        // Card style 1 with a null or empty description gets a style-specific fallback instead of
        // the general one below.
        if(getCardStyle(data) == 1 && TextUtils.isEmpty(ad.desc)){
            return decrypt_string.decrypt(new int[]{20294,76545,65862,76545,77136,81919,73405,65984,116389,76210,71260});
        }
        return !TextUtils.isEmpty(ad.desc) ? ad.desc : text;
    }

    public static int getCardStyle(AdData data) {
        CardConfig ad = getConfig(data);
        if (ad == null) {
            return 0;
        }
        return ad.cardStyle;
    }

    public static int getCountDown(AdData data) {
        CardConfig ad = getConfig(data);
        if (ad == null) {
            return 5;
        }
        // Only values from 1 to 5 are kept. For example, 3 stays 3, while 0, -2 or 8 become 5.
        return (ad.countDown > 0 && ad.countDown<=5) ? ad.countDown : 5;
    }

    public static boolean isShowTypeOne(AdData data) {
        CardConfig ad = getConfig(data);
        if (ad == null) {
            // With no config, show type one and auto play both default to true. A parsed template
            // without those keys gives false for each.
            return true;
        }
        return ad.showType == 1 ? true : false;
    }

    public static boolean isAutoPlay(AdData data) {
        CardConfig ad = getConfig(data);
        if (ad == null) {
            return true;
        }
        return ad.autoPlay;
    }

    public static boolean hasExtraContent(AdData data) {
        CardConfig ad = getConfig(data);
        if (ad == null) {
            return false;
        }
        return ad.extra == null ? false : !TextUtils.isEmpty(ad.extra.getContent());
    }

    public static String getExtraContent(AdData data) {
        CardConfig ad = getConfig(data);
        if (ad == null) {
            return decrypt_string.decrypt(new int[]{13741});
        }
        return ad.extra == null ? decrypt_string.decrypt(new int[]{13741}) : ad.extra.getContent();
    }

    public static String getExtraLabel(AdData data) {
        CardConfig ad = getConfig(data);
        if (ad == null) {
            return decrypt_string.decrypt(new int[]{43095});
        }
        return ad.extra == null ? decrypt_string.decrypt(new int[]{43095}) : ad.extra.getLabel();
    }

    public static int getExtraStyleType(AdData data) {
        CardConfig ad = getConfig(data);
        if (ad == null) {
            return 0;
        }
        return ad.extra == null ? 0 : ad.extra.getStyleType();
    }

    public static int[] getExtraSize(AdData data) {
        // Returns {width, height}, taking the alternate or the default pair by layout, or null
        // when there is no config or extra section. With the constructor's defaults this is {71,
        // 126} for the alternate layout and {54, 72} otherwise.
        int[] target = new int[2];
        CardConfig ad = getConfig(data);
        if (ad == null || ad.extra == null) {
            return null;
        }
        if (data.isAlternateLayout()) {
            target[0] = ad.extra.getAlternateWidth();
            target[1] = ad.extra.getAlternateHeight();
        } else {
            target[0] = ad.extra.getDefaultWidth();
            target[1] = ad.extra.getDefaultHeight();
        }
        return target;
    }

    private static CardConfig getConfig(AdData data) {
        // The AdData getters go through here, so a null AdData is handled the same way as an
        // AdData without a config.
        return data == null ? null : data.getCardConfig();
    }

    // 按星期记录当天的展示次数，跨天后重新计数
    public static void increaseShowCount() {
        // DAY_OF_WEEK runs from 1 to 7, so the count is tied to a weekday. A stored day of 3 with
        // a count of 4 becomes 5 on that same weekday and restarts at 1 on any other day.
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        PreferenceStore store = CacheFactory.getStore(null);
        int day = store.getInt(decrypt_string.decrypt(new int[]{52894, 237, 238, 242, 255, 237, 246, 193, 253, 255, 236, 250, 193, 237, 246, 241, 233, 193, 250, 255, 231}), -1);
        String num_astrict_key = decrypt_string.decrypt(new int[]{25771, 216, 219, 199, 202, 216, 195, 244, 200, 202, 217, 207, 244, 216, 195, 196, 220, 244, 200, 196, 222, 197, 223});
        int adNum = store.getInt(num_astrict_key, 0);
        if (day != currentDay) {
            adNum = 0;
        }
        adNum = adNum + 1;
        // The weekday and the new count are written on every call, so the next read compares
        // against today.
        store.putInt(decrypt_string.decrypt(new int[]{52894, 237, 238, 242, 255, 237, 246, 193, 253, 255, 236, 250, 193, 237, 246, 241, 233, 193, 250, 255, 231}), currentDay);
        store.putInt(num_astrict_key, adNum);
    }

    // 当天的展示次数，记录的不是今天则为0
    public static int getShowCount() {
        // Reads without writing. The unset default of -1 never matches DAY_OF_WEEK, so an empty
        // store reports 0.
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        PreferenceStore store = CacheFactory.getStore(null);
        int day = store.getInt(decrypt_string.decrypt(new int[]{32995, 144, 147, 143, 130, 144, 139, 188, 128, 130, 145, 135, 188, 144, 139, 140, 148, 188, 135, 130, 154}), -1);
        int adNum = store.getInt(decrypt_string.decrypt(new int[]{9540, 55, 52, 40, 37, 55, 44, 27, 39, 37, 54, 32, 27, 55, 44, 43, 51, 27, 39, 43, 49, 42, 48}), 0);
        if (day != currentDay) {
            adNum = 0;
        }
        return adNum;
    }


    /**
     * Requires a ready icon, a non-empty extra info list whose first item is ready, a non-empty
     * title, and at least one of description or source name. Only the first item of the list is
     * checked.
     */
    public static boolean hasRequiredMaterials(AdData data) {
        if (data == null) {
            return false;
        }

        if (data.getIcon() == null || !data.getIcon().isReady()) {
            return false;
        }

        if (data.getExtraInfoList() == null || data.getExtraInfoList().isEmpty()) {
            return false;
        }
        if (!data.getExtraInfoList().get(0).isReady()) {
            return false;
        }
        if (TextUtils.isEmpty(data.getTitle())) {
            return false;
        }
        // For example, an empty description together with a non-empty source name still passes.
        return (!TextUtils.isEmpty(data.getDescription())) || !TextUtils.isEmpty(data.getSourceName());
    }

    public static boolean isExtraActive(AdData data) {
        CardConfig ad = getConfig(data);
        if (ad == null) {
            return false;
        }
        if (ad.extra == null) {
            return false;
        }
        return ad.extra.isActive();
    }

    /**
     * 5 is both the fallback here and the parse default, so an extra section without the duration
     * key gives the same result as having no config.
     */
    public static int getExtraDuration(AdData data) {
        CardConfig ad = getConfig(data);
        if (ad == null) {
            return 5;
        }
        if (ad.extra == null) {
            return 5;
        }
        return ad.extra.getDuration();
    }



    /**
     * Whether the splash card is a video card or an image card (the splash view): what tells them
     * apart is not in the tree, so neither.
     */
    public static boolean isCardVideo(AdData data) {
        return false;
    }

    public static boolean isCardImage(AdData data) {
        return false;
    }
}
