/*
 * Holds one download-related event, assembled by DownloadEventBuilder. Callers set fields through
 * chained setters. build then fills defaults, rewrites params into a wrapper JSON object and, when
 * interception is on, builds a separate payload and copies the label into the event source.
 * Finally the DownloadEvent constructor copies every builder field. Exceptions raised while
 * building the JSON are passed to the configured error listener instead of being thrown.
 */
package com.ss.android.download.api.model;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.util.JsonMerger;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

@SuppressWarnings("all")
public class DownloadEvent {

    //下载地址
    private String url;
    //标签名称
    private final String tag;
    //标签分类
    private final String label;

    /**
     * Selects the params layout in build: when true, params are serialized to one string under a
     * single key; when false, they are nested as an object.
     */
    private final boolean enabled;

    private final String logExtra;
    //创建时间
    private final long createTime;
    //下载 事件的时间戳
    private final long eventTime;
    //参数
    private final JSONObject params;
    //动态参数
    private final JSONObject dynamicParams;

    /**
     * Stored by reference as given to the builder.
     */
    private final List<String> tags;

    private final int eventType;

    private final Object extra;

    /**
     * Set only by build, from the label, when interception is enabled; otherwise null.
     */
    private final String eventSource;

    /**
     * Receives the builder's sourceTag.
     */
    private final String extraText;

    /**
     * Receives the builder's payload, which is null unless interception was enabled.
     */
    private final JSONObject extraJson;

    private final boolean enableInterception;

    /**
     * Only the builder creates events. params here is the wrapper object that build produced, not
     * the object the caller passed in.
     */
    DownloadEvent(DownloadEventBuilder builder) {
        url = builder.url;
        tag = builder.tag;
        label = builder.label;
        enabled = builder.enabled;
        createTime = builder.createTime;
        logExtra = builder.logExtra;
        eventTime = builder.eventTime;
        params = builder.params;
        dynamicParams = builder.dynamicParams;
        tags = builder.tags;
        eventType = builder.eventType;
        extra = builder.extra;
        enableInterception = builder.enableInterception;
        eventSource = builder.eventSource;
        extraJson = builder.payload;
        extraText = builder.sourceTag;
    }

    public String getUrl() {
        return url;
    }

    public String getTag() {
        return tag;
    }

    public String getLabel() {
        return label;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getLogExtra() {
        return logExtra;
    }

    public long getEventTime() {
        return eventTime;
    }

    public JSONObject getParams() {
        return params;
    }

    public JSONObject getDynamicParams() {
        return dynamicParams;
    }

    public List<String> getTags() {
        return tags;
    }

    public int getEventType() {
        return eventType;
    }

    public Object getExtra() {
        return extra;
    }

    public boolean isEnableInterception() {
        return enableInterception;
    }

    public String getEventSource() {
        return eventSource;
    }

    public JSONObject getExtraJson() {
        return extraJson;
    }

    /**
     * tags, extra and extraJson fall back to shared placeholder text when null. The other fields
     * rely on string concatenation, which prints null references as "null". extraText is not
     * included.
     */
    @Override
    public String toString() {
        String nullText = decrypt_string.decrypt(new int[]{16246});
        return decrypt_string.decrypt(new int[]{5479,4,6,19,2,0,8,21,30,93,71})
                + url
                + decrypt_string.decrypt(new int[]{64584,65,60,41,47,114,104})
                + tag
                + decrypt_string.decrypt(new int[]{32264,1,100,105,106,109,100,50,40})
                + label
                + decrypt_string.decrypt(new int[]{16091,209,178,168,154,191,225,251})
                + enabled
                + decrypt_string.decrypt(new int[]{16202,67,43,46,3,46,112,106})
                + createTime
                + decrypt_string.decrypt(new int[]{22258,251,158,157,149,183,138,134,128,147,200,210})
                + logExtra
                + decrypt_string.decrypt(new int[]{61312,137,229,248,244,214,225,236,245,229,186,160})
                + eventTime
                + decrypt_string.decrypt(new int[]{46292,222,177,172,160,158,167,187,186,238,244})
                + params
                + decrypt_string.decrypt(new int[]{30632,162,216,201,218,201,197,219,226,219,199,198,146,136})
                + dynamicParams
                + decrypt_string.decrypt(new int[]{59828,190,215,216,221,215,223,224,198,213,215,223,225,198,216,142,148})
                + (tags != null ? tags.toString() : nullText)
                + decrypt_string.decrypt(new int[]{59831,190,210,193,210,217,195,228,216,194,197,212,210,141,151})
                + eventType
                + decrypt_string.decrypt(new int[]{9799,78,34,63,51,53,38,8,37,45,34,36,51,125,103})
                + ((extra != null) ? extra.toString() : nullText)
                + decrypt_string.decrypt(new int[]{670,148,247,237,200,173,164,190})
                + enableInterception
                + decrypt_string.decrypt(new int[]{41914,179,236,137,255,204,223,212,206,244,219,215,223,128,154})
                + eventSource
                + decrypt_string.decrypt(new int[]{31373,132,219,190,200,251,232,227,249,221,236,255,236,224,254,183,173})
                + ((extraJson != null) ? extraJson.toString() : nullText);

    }

    public static class DownloadEventBuilder {

        private String url;
        private String tag;
        private String label;
        private boolean enabled = false;
        private String logExtra;
        private long eventTime;
        private long createTime;
        private JSONObject params;
        private JSONObject dynamicParams;
        private boolean enableInterception = false;
        private List<String> tags;
        private int eventType;
        private Object extra;
        private String eventSource;
        private String sourceTag;
        private JSONObject payload;
        /**
         * Merged into params by build only for keys that params does not already contain.
         */
        private Map<String, Object> extraParams;


        public DownloadEventBuilder setEnableInterception(boolean enableInterception) {
            this.enableInterception = enableInterception;
            return this;
        }

        public DownloadEventBuilder setTag(String data) {
            this.tag = data;
            return this;
        }

        public DownloadEventBuilder setLabel(String data) {
            this.label = data;
            return this;
        }

        public DownloadEventBuilder setCreateTime(long data) {
            this.createTime = data;
            return this;
        }

        public DownloadEventBuilder setEventTime(long data) {
            this.eventTime = data;
            return this;
        }

        public DownloadEventBuilder setLogExtra(String data) {
            this.logExtra = data;
            return this;
        }

        public DownloadEventBuilder setEnabled(boolean data) {
            this.enabled = data;
            return this;
        }

        public DownloadEventBuilder setParams(JSONObject data) {
            this.params = data;
            return this;
        }

        public DownloadEventBuilder setDynamicParams(JSONObject data) {
            this.dynamicParams = data;
            return this;
        }

        public DownloadEventBuilder setTags(List<String> data) {
            this.tags = data;
            return this;
        }

        public DownloadEventBuilder setEventType(int type) {
            eventType = type;
            return this;
        }

        public DownloadEventBuilder setExtra(Object data) {
            this.extra = data;
            return this;
        }

        public DownloadEventBuilder setSourceTag(String data) {
            this.sourceTag = data;
            return this;
        }

        /**
         * Rewrites the builder's own fields (url, params, payload, eventSource) before the
         * constructor copies them, so each step below must finish before new DownloadEvent(this)
         * runs.
         */
        public DownloadEvent build() {
            // A null or empty url is replaced with a fixed default string.
            if (TextUtils.isEmpty(url)) {
                url = decrypt_string.decrypt(new int[]{40440,141,149,157,150,159});
            }

            JSONObject json = new JSONObject();
            // Defaulting to an empty object lets the later has, keys and toString calls run
            // without a null check.
            if (null == params) {
                params = new JSONObject();
            }
            try {

                if(null != extraParams && !extraParams.isEmpty()) {
                    Set<Map.Entry<String, Object>> entrySet = extraParams.entrySet();
                    for (Map.Entry<String, Object> entry: entrySet) {
                        // Keys already in params take precedence, and extraParams only fills gaps.
                        // putOpt also skips entries whose key or value is null.
                        if (params.has(entry.getKey())) {
                            continue;
                        }
                        params.putOpt(entry.getKey(), entry.getValue());
                    }
                }

                // These keys are computed once and shared by the payload branch and the wrapper
                // branch.
                final String enabledFlagValue = decrypt_string.decrypt(new int[]{18229,4});
                final String enabledFlagKey = decrypt_string.decrypt(new int[]{28139,130,152,180,138,143,180,142,157,142,133,159});
                final String sourceTagKey = decrypt_string.decrypt(new int[]{27231,45,58,57,58,45});
                final String paramsTextKey = decrypt_string.decrypt(new int[]{45667,2,7,60,6,27,23,17,2,60,7,2,23,2});
                final String logExtraKey = decrypt_string.decrypt(new int[]{58078,178,177,185,129,187,166,170,172,191});

                // When interception is on, a separate payload object is built and exposed later
                // through getExtraJson.
                if (enableInterception) {
                    eventSource = label;
                    payload = new JSONObject();
                    // Example with params {"a":1}: when enabled, the payload holds the text
                    // "{\"a\":1}" under paramsTextKey; when disabled, it holds "a":1 directly.
                    if (enabled) {
                        payload.put(paramsTextKey, params.toString());
                    } else {
                        Iterator<String> keys = params.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            payload.put(key, params.get(key));
                        }
                    }
                    // These fixed fields are written after the params copy, so JSONObject.put
                    // replaces any params entry with the same key.
                    payload.put(decrypt_string.decrypt(new int[]{29007,44,46,59,42,40,32,61,54}), url);
                    payload.put(decrypt_string.decrypt(new int[]{17823,235,254,248}), tag);
                    payload.put(decrypt_string.decrypt(new int[]{4684,58,45,32,57,41}), createTime);
                    payload.put(decrypt_string.decrypt(new int[]{62141,216,197,201,226,203,220,209,200,216}), eventTime);
                    // sourceTag is added only when it is non-empty.
                    if (!TextUtils.isEmpty(sourceTag)) {
                        payload.put(sourceTagKey, sourceTag);
                    }
                    if (null != dynamicParams) {
                        // The payload is replaced by JsonMerger's combination of dynamicParams and
                        // the payload, with dynamicParams listed first.
                        payload = JsonMerger.merge(new JSONObject[]{dynamicParams, payload});
                    }
                    if (enabled) {
                        // logExtra fills the key only when the payload lacks it and logExtra is
                        // non-empty; the enabled flag is always written in this case.
                        if (!payload.has(logExtraKey) && !TextUtils.isEmpty(logExtra)) {
                            payload.put(logExtraKey, logExtra);
                        }
                        payload.put(enabledFlagKey, enabledFlagValue);
                    }
                }

                // json is a fresh wrapper. It holds params either as text with the flag and
                // logExtra (when enabled), or as a nested object (when disabled).
                if (enabled) {
                    json.put(paramsTextKey, params.toString());
                    if (!json.has(logExtraKey) && !TextUtils.isEmpty(logExtra)) {
                        json.put(logExtraKey, logExtra);
                    }
                    json.put(enabledFlagKey, enabledFlagValue);
                } else {
                    json.put(decrypt_string.decrypt(new int[]{12055,114,111,99,101,118}), params);
                }

                if (!TextUtils.isEmpty(sourceTag)) {
                    json.putOpt(sourceTagKey, sourceTag);
                }
                // params is replaced by the wrapper, merged with dynamicParams when present, so
                // the caller's original params object is no longer the one the event returns.
                if (null != dynamicParams) {
                    params = JsonMerger.merge(new JSONObject[]{dynamicParams, json});
                } else {
                    params = json;
                }

            } catch (Exception e) {
                DownloadConfigHolder.getErrorListener()
                        .onError(e, decrypt_string.decrypt(new int[]{33836,104,67,91,66,64,67,77,72,105,90,73,66,88,97,67,72,73,64,12,78,89,69,64,72}));
            }
            return new DownloadEvent(this);
        }

    }



}
