/*
 * Holds one analytics report configuration and fills it from a JSON rule, with EdgeConfig.Builder
 * as the only way to create a non-default instance. Builder setters preset fields, and fromJson or
 * fromJsonString runs parseConfig, which first gates the rule with checkState and checkIndex and
 * then overlays the JSON values on the preset ones. The package-private getters, buildUrl and
 * buildPayload read the finished fields back out. A rule that fails a gate, or whose parsing
 * throws, leaves url null, so isValid reports false.
 */
package com.qq.e.comm.plugin.edgeanalytics;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.ads.comm.plugin.util.JsonWrapper;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.Md5Util;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class EdgeConfig {

    /**
     * Held weakly, so this config does not keep the listener alive; getListener returns null once
     * the referent is collected.
     */
    private WeakReference<EdgeAnalyticsListener> listener;
    private int mode;
    private int delay;
    private String url;
    private JSONObject extra;
    private JSONObject ext;
    private String appKey;
    private String signature;
    private String tag;
    private long timestamp;
    private boolean enabled;
    /**
     * Built by the private constructor with no setters, so url and appKey stay null and isValid is
     * false; the factory returns it whenever no rule is configured.
     */
    public static final EdgeConfig DEFAULT = new EdgeConfig();
    private int count;
    private boolean forceSend = false;
    private long duration;
    private boolean realtime = false;
    private int actionType;
    /**
     * Decides what parseConfig appends to the url: 2 appends actionType, 3 appends secret, and any
     * other value appends nothing.
     */
    private int sendType = 1;
    private String secret;
    private JSONObject attachment;
    /**
     * -1 means no state restriction. checkState overwrites it from the rule, and parseConfig reads
     * the rule again later.
     */
    private int lastState = -1;
    /**
     * Position of actionType inside the rule's type array. It stays -1 when the rule has no such
     * array or no entry matches, and then the single-url key is used instead of the url array.
     */
    private int index = -1;

    private EdgeConfig() {

    }

    /**
     * Passes when the rule gives no state, which keeps -1, or when the state ANDed with mode is
     * exactly 1. For example, state 3 with mode 1 gives 1 and passes, while state 4 with mode 4
     * gives 4 and fails.
     */
    private boolean checkState(JSONObject json) {

        lastState = json.optInt(decrypt_string.decrypt(new int[]{54170, 232, 249}), lastState);
        return lastState == -1 || (lastState & mode) == 1;
    }

    /**
     * Passes when the rule has no type array. Otherwise it passes only if actionType appears in
     * the array, and it records the first matching position in index for the url lookup in
     * parseConfig.
     */
    private boolean checkIndex(JSONObject json) {

        JSONArray typeArray = json.optJSONArray(decrypt_string.decrypt(new int[]{4319, 190, 171, 179}));
        if (typeArray == null) {
            return true;
        }
        boolean ret = false;
        for (int i = 0; i < typeArray.length(); i++) {
            if (actionType == typeArray.optInt(i)) {
                index = i;
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Each Builder wraps a single EdgeConfig and mutates it in place, so fromJson returns that
     * same instance, and calling it again parses into the same object.
     */
    public static class Builder {

        private final EdgeConfig config = new EdgeConfig();

        public EdgeConfig.Builder setUrl(String url) {

            config.url = url;
            return this;
        }

        public EdgeConfig.Builder setMode(int mode) {

            config.mode = mode;
            return this;
        }

        /**
         * Scales delay by the unit code: 2 multiplies by 60, 3 by 3600, 4 by 86400, 5 negates, and
         * any other code keeps it as given. For example, setDelay(1, 2) stores 60. A delay key in
         * the parsed rule later replaces this value unconverted.
         */
        public EdgeConfig.Builder setDelay(int delay, int unit) {

            switch (unit) {
                case 2:
                    delay *= 60;
                    break;
                case 3:
                    delay *= 60 * 60;
                    break;
                case 4:
                    delay *= 60 * 60 * 24;
                    break;
                case 5:
                    delay *= -1;
                    break;
                default:
                    break;
            }
            config.delay = delay;
            return this;
        }

        public EdgeConfig.Builder setTimestamp(long timestamp) {

            config.timestamp = timestamp;
            return this;
        }

        public EdgeConfig.Builder setAdType(AdType adType) {

            config.actionType = adType.getCode();
            return this;
        }

        /**
         * An empty or null string returns the preset config without parsing, so the gates never
         * run and the url set by setUrl survives.
         */
        public EdgeConfig fromJsonString(String jsonString) {

            if (TextUtils.isEmpty(jsonString)) {
                return config;
            }

            return fromJson(JsonWrapper.from(jsonString).getJson());
        }

        /**
         * A null object also skips parsing and keeps the preset values.
         */
        public EdgeConfig fromJson(JSONObject json) {

            if (json != null) {
                parseConfig(json);
            }

            return config;
        }

        /**
         * Must run after the setters, because the gates use mode and actionType, and several keys
         * fall back to the preset url, delay, timestamp and sendType.
         */
        private  EdgeConfig.Builder parseConfig(JSONObject json) {

            // checkState must run first; checkIndex only runs when it passes, and it must run
            // before the url lookup below because it sets index.
            if (!config.checkState(json) || !config.checkIndex(json)) {
                config.url = null;
                return this;
            }

            try {
                String key = decrypt_string.decrypt(new int[]{56838, 118});
                config.extra = json.optJSONObject(key);
                /*
                 * 追加签名
                 */
                key = decrypt_string.decrypt(new int[]{63389, 238, 243});
                config.appKey = json.optString(key);
                // Without an extra object the signature is just appKey. Otherwise it is the MD5 of
                // appKey, a separator and the JSON text of extra.
                if (null == config.extra) {
                    config.signature = config.appKey;
                } else {
                    String separator = decrypt_string.decrypt(new int[]{48831, 159});
                    config.signature = Md5Util.md5String(config.appKey + separator + config.extra);
                }
                key = decrypt_string.decrypt(new int[]{50478, 74, 92});
                config.ext = json.optJSONObject(key);
                // Ensures ext exists so the signature can always be stored in it.
                if (null == config.ext) {
                    config.ext = new JSONObject();
                }
                key = decrypt_string.decrypt(new int[]{26708, 36, 60});
                config.ext.put(key, config.signature);
                // The tag is a fixed prefix followed by appKey; buildUrl and buildPayload both
                // embed it.
                config.tag = decrypt_string.decrypt(new int[]{24405, 51, 10}) + config.appKey;
                key = decrypt_string.decrypt(new int[]{9498, 104, 105, 127});
                // Only a positive number enables the config. A missing key gives 0, which disables
                // it.
                config.enabled = 0 < json.optInt(key, 0);
                key = decrypt_string.decrypt(new int[]{3058, 130, 148});
                config.count = json.optInt(key);
                key = decrypt_string.decrypt(new int[]{49840, 192, 216, 198});
                config.forceSend = json.optInt(key) > 0;
                key = decrypt_string.decrypt(new int[]{63419, 200, 217, 216});
                config.realtime = json.optInt(key, 0) > 0;
                key = decrypt_string.decrypt(new int[]{6712, 74, 91});
                // Read a second time here, with the value from checkState as the fallback.
                config.lastState = json.optInt(key, config.lastState);
                key = decrypt_string.decrypt(new int[]{39113, 160, 191});
                // Replaces the setDelay result when present, without unit scaling.
                config.delay = json.optInt(key, config.delay);
                key = decrypt_string.decrypt(new int[]{22896, 4, 31});
                config.duration = json.optLong(key, config.duration);
                key = decrypt_string.decrypt(new int[]{39837, 239, 246, 241});
                JSONArray urls = json.optJSONArray(key);
                // The indexed url array wins only when checkIndex found a match. Otherwise the
                // single-url key is read, falling back to the url preset by setUrl.
                if (null != urls && config.index >= 0) {
                    config.url = urls.optString(config.index);
                } else {
                    key = decrypt_string.decrypt(new int[]{65133, 31, 6});
                    config.url = json.optString(key, config.url);
                }
                key = decrypt_string.decrypt(new int[]{16972, 40, 37, 33});
                config.sendType = json.optInt(key, config.sendType);
                // Appending runs after the url is settled. For example, with sendType 2 and an
                // actionType code of 3, the url becomes url, a separator, then 3.
                if (config.sendType == 2) {
                    config.url = joinKeyValue(config.url, config.actionType);
                } else if (config.sendType == 3) {
                    config.url = joinKeyValue(config.url, config.secret);
                }
                key = decrypt_string.decrypt(new int[]{42933, 198, 209});
                config.timestamp = json.optLong(key, config.timestamp);
            } catch (Exception e) {
                // Any failure during parsing, such as a throwing put on ext, invalidates the
                // config by clearing url.
                config.url = null;
                Logger.logException(e.getMessage(), e);
            }

            return this;
        }

        public EdgeConfig.Builder setSendType(int sendType) {

            config.sendType = sendType;
            return this;
        }

        public EdgeConfig.Builder setSecret(String secret) {

            config.secret = secret;
            return this;
        }

        public EdgeConfig.Builder setAttachment(JSONObject attachment) {

            config.attachment = attachment;
            return this;
        }
    }

    /**
     * A null argument is ignored, so any previously set listener stays in place.
     */
    public EdgeConfig setListener(EdgeAnalyticsListener listener) {

        if (listener != null) {
            this.listener = new WeakReference<EdgeAnalyticsListener>(listener);
        }
        return this;
    }

    String getSignature() {

        return signature;
    }

    /**
     * Concatenates a fixed prefix, tag, a fixed segment, extraTag and a fixed suffix, and appends
     * buildPayload only when needPayload is true.
     */
    String buildUrl(String extraTag, JSONObject extraJson, boolean needPayload) {

        StringBuilder result = new StringBuilder();
        result.append(decrypt_string.decrypt(new int[]{55149, 27, 12, 31, 77}));
        result.append(tag);
        result.append(decrypt_string.decrypt(new int[]{54724, 249, 162, 177, 170, 167, 176, 173, 171, 170, 236, 180,
                165, 182, 165, 169, 183, 237, 191}));
        result.append(extraTag);
        result.append(decrypt_string.decrypt(new int[]{16862, 163, 229}));
        if (needPayload) {
            result.append(buildPayload(extraJson));
        }

        return result.toString();
    }

    /**
     * Always writes url. Extra, extraJson and attachment are added only when non-null, actionType
     * only when non-zero, and secret only when non-empty.
     */
    String buildPayload(JSONObject extraJson) {

        String key = decrypt_string.decrypt(new int[]{24175, 29, 4});
        JsonWrapper wrapper = new JsonWrapper().put(key, url);
        key = decrypt_string.decrypt(new int[]{23689, 249});
        if (null != extra) {
            wrapper.put(key, extra);
        }
        key = decrypt_string.decrypt(new int[]{59540, 247, 230});
        if (null != extraJson) {
            wrapper.put(key, extraJson);
        }
        key = decrypt_string.decrypt(new int[]{38358, 183, 178, 162});
        if (actionType != 0) {
            wrapper.put(key, actionType);
        }
        key = decrypt_string.decrypt(new int[]{2622, 78, 87, 90});
        if (!TextUtils.isEmpty(secret)) {
            wrapper.put(key, secret);
        }
        key = decrypt_string.decrypt(new int[]{35702, 19, 14, 2});
        if (null != attachment) {
            wrapper.put(key, attachment);
        }
        // Wraps the JSON text between tag plus a separator and a fixed suffix.
        return tag + decrypt_string.decrypt(new int[]{45857, 9}) + wrapper.getJson()
                + decrypt_string.decrypt(new int[]{37190, 111, 125});
    }

    /**
     * Plain string concatenation of url, a separator and param's string form.
     */
    public static String joinKeyValue(String url, Object param) {

        return url + decrypt_string.decrypt(new int[]{4907, 116}) + param;
    }

    int getMode() {

        return mode;
    }

    JSONObject getExt() {

        return ext;
    }

    EdgeAnalyticsListener getListener() {

        return null == listener ? null : listener.get();
    }

    int getDelay() {

        return delay;
    }

    int getCount() {

        return count;
    }

    String getUrl() {

        return url;
    }

    String getTag() {

        return tag;
    }

    String getAppKey() {

        return appKey;
    }

    long getTimestamp() {

        return timestamp;
    }

    long getDuration() {

        return duration;
    }

    boolean isForceSend() {

        return forceSend;
    }

    /**
     * Both url and appKey must be non-empty. DEFAULT and any config that failed a gate or threw
     * while parsing fail this check.
     */
    boolean isValid() {

        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(appKey);
    }

    boolean isEnabled() {

        return enabled;
    }

    boolean isRealtime() {

        return realtime;
    }

    /**
     * A missing key gives 0.
     */
    static int parseMaxCount(JSONObject json) {

        String key = decrypt_string.decrypt(new int[]{56587, 123, 121, 110, 115, 123});
        return json.optInt(key);
    }

    static int parseType(JSONObject json) {

        String key = decrypt_string.decrypt(new int[]{23459, 192, 204, 208});
        return json.optInt(key, 0);
    }

    static int parseLevel(JSONObject json) {

        String key = decrypt_string.decrypt(new int[]{34169, 29, 16, 20});
        // A missing key defaults to level 1, unlike parseType, which defaults to 0.
        return json.optInt(key, 1);
    }

    /**
     * A non-empty single url takes precedence and is wrapped in a one-element array. Otherwise the
     * url array is returned, or null when it is absent.
     */
    static JSONArray parseUrlList(JSONObject json) {

        String key = decrypt_string.decrypt(new int[]{23031, 133, 156});
        String url = json.optString(key);
        if (!TextUtils.isEmpty(url)) {
            return new JSONArray().put(url);
        }
        key = decrypt_string.decrypt(new int[]{65434, 232, 241, 246});
        return json.optJSONArray(key);
    }
}
