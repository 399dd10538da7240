package com.qq.e.comm.plugin.addata;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.dynamic.LoadStat;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.ads.comm.plugin.util.CipherUtil;
import com.qq.ads.comm.plugin.util.JsonWrapper;
import com.qq.ads.comm.plugin.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdRequest {
    /**
     * Starts at -1 and is set only by fetchBody: 7 for an empty result, 9 for a JSON error, 8 for
     * any other exception.
     */
    public volatile int errorCode = -1;
    String key;
    AdSettings config;
    int retryCount;
    String url;
    int priority;
    private JSONObject json;
    private String jsonText;
    private int state;
    private volatile String cachedBody;

    public AdRequest(String adKey) {
        this.key = adKey;
        this.state = 2;
    }

    public AdRequest(String adKey, int priority) {
        this.key = adKey;
        this.priority = priority;
        this.state = 4;
    }

    public AdRequest(JSONObject jsonMap) {
        this.json = jsonMap;
        AdConfigParser.fillFromJson(this, jsonMap);
        // Without a url, a JSON-built request gets state 4, the same as the key-and-priority
        // constructor. With a url it gets state 1.
        this.state = TextUtils.isEmpty(this.url) ? 4 : 1;
    }

    public AdRequest(JSONObject jsonObject, int state) {
        this(jsonObject);
        // The explicit state overrides the one derived from url.
        this.state = state;
    }

    /**
     * Clearing url as well makes isEmpty true and stops fetchBody from running again.
     */
    private void clearCache() {
        this.cachedBody = null;
        this.url = null;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(this.cachedBody) && TextUtils.isEmpty(this.url);
    }

    /**
     * These config getters dereference config.adConfig, so they throw until both are set.
     */
    public JSONArray getArray() {
        return this.config.adConfig.extras;
    }

    public float getRatio() {
        return (float) this.config.adConfig.ratio;
    }

    public int getType() {
        return this.config.adConfig.timeout;
    }

    public int getWidth() {
        return this.config.adConfig.interval;
    }

    public int getHeight() {
        return this.config.adConfig.delay;
    }

    public int getCount() {
        return this.config.adConfig.pageCount;
    }

    int getLevel() {
        return this.config.adConfig.level;
    }

    public String getSummary() {
        return this.config.adConfig.summary;
    }

    public final String getKey() {
        return this.key;
    }

    public final int getState() {
        return this.state;
    }

    public int getDuration() {
        return this.config.adConfig.limit;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public String getJsonText() {
        // Built once and cached, so later changes to key or url are not reflected. Without source
        // JSON, a minimal object holding key and, if present, url is built.
        if (TextUtils.isEmpty(this.jsonText)) {
            if (this.json == null) {
                JsonWrapper wrapper = new JsonWrapper();
                wrapper.put(decrypt_string.decrypt(new int[]{41775, 70, 75}), this.key);
                if (!TextUtils.isEmpty(this.url)) {
                    wrapper.put(decrypt_string.decrypt(new int[]{10234, 158, 155, 142, 155}), this.url);
                }
                this.json = wrapper.getJson();
            }
            this.jsonText = this.json.toString();
        }
        return this.jsonText;
    }

    public int getMode() {
        return this.config.adConfig.mode;
    }

    public int getExtra() {
        return this.config.adConfig.duration;
    }

    public String getHeadline() {
        return this.config.adConfig.headline;
    }

    /**
     * Double-checked locking. cachedBody is volatile, so the unlocked first check sees only
     * completed writes, and the url is processed at most once per instance.
     */
    public final String fetchBody() {
        if (this.cachedBody == null && !TextUtils.isEmpty(this.url)) {
            synchronized (this) {
                if (this.cachedBody == null && !TextUtils.isEmpty(this.url)) {
                    LoadStat.Timer timer = LoadStat.start();
                    try {
                        this.cachedBody = CipherUtil.encryptString(this.url);
                        if (TextUtils.isEmpty(this.cachedBody)) {
                            this.errorCode = 7;
                            clearCache();
                        } else {
                            // Only one field of the result is kept. A missing field leaves an
                            // empty string, which is not null, so later calls return it without
                            // refetching.
                            this.cachedBody = new JSONObject(this.cachedBody).optString(decrypt_string.decrypt(new int[]{49578, 197, 216, 195, 205, 195, 196, 245, 206,
                                    203, 222, 203}));
                            Logger.logMessage(decrypt_string.decrypt(new int[]{27377, 133, 129, 157, 174, 152, 159, 151, 158,
                                    174, 159, 144, 133, 152, 135, 148}), this.cachedBody);
                        }
                    } catch (Exception e) {
                        // Any failure clears both body and url, so later calls return null without
                        // retrying.
                        this.errorCode = e instanceof JSONException ? 9 : 8;
                        clearCache();
                    }
                    // The timing is reported on both success and failure.
                    ReportContext reportContext = new ReportContext();
                    reportContext.setKey(getKey());
                    LoadStat.report(2230100, timer, reportContext);
                }
            }
        }
        return this.cachedBody;
    }

    public int getPriority() {
        return this.priority;
    }

    public boolean isEnabled() {
        return this.config.enabled;
    }

    boolean isMuted() {
        return this.config.adConfig.enabled;
    }

    public boolean isAutoPlay() {
        return this.config.adConfig.autoPlay;
    }

    public boolean isRetrying() {
        // Only a retry count of exactly 2 counts as retrying.
        return this.retryCount == 2;
    }

    public boolean isShowClose() {
        return this.config.showClose;
    }

    public boolean isValid() {
        return this.config.adConfig.valid;
    }

    public boolean isPageEnd() {
        return this.config.adConfig.showClose;
    }

    /** Whether the request is for a custom page; its key is not in this build, so it stays unset. */
    public boolean isCustomPage() {
        return false;
    }

    /** Whether the request's end page is ready; nothing in the tree records it, so no. */
    public boolean isEndPageReady() {
        return false;
    }

    /** The action type a reward verify must carry; its key is not in this build, so it stays unset (-1). */
    public int getActionType() {
        return -1;
    }

    /** The load policy of the request; its key is not in this build, so it stays unset (0). */
    public int getLoadPolicy() {
        return 0;
    }
}
