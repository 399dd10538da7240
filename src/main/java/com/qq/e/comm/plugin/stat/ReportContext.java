package com.qq.e.comm.plugin.stat;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.addata.AdRequest;
import com.qq.e.comm.plugin.request.AdType;

import org.json.JSONObject;

/**
 * The ad a statistic is about: position, ad type, trace and request ids, plus free fields that
 * the report builders put. Setters return this so that a context can be built in one line.
 */
public class ReportContext {
    /**
     * What a statistic needs to know of an ad (implemented by the ad model).
     */
    public interface AdSource {
        String getRequestId();

        String getPosId();

        String getTraceId();

        AdType getAdSource();
    }

    private String posId;
    private Integer adType;
    private Integer posType;
    private Integer scene;
    private String appId;
    private Integer count;
    private String traceId;
    private String requestId;
    private Integer categoryId;
    private AdSource adData;
    private final JSONObject fields = new JSONObject();

    public ReportContext() {
    }

    /**
     * Copies every field of ctx; a null ctx gives an empty context.
     */
    public ReportContext(ReportContext ctx) {
        if (ctx == null) {
            return;
        }
        posId = ctx.posId;
        adType = ctx.adType;
        posType = ctx.posType;
        scene = ctx.scene;
        appId = ctx.appId;
        count = ctx.count;
        traceId = ctx.traceId;
        requestId = ctx.requestId;
        categoryId = ctx.categoryId;
        adData = ctx.adData;
        java.util.Iterator<String> keys = ctx.fields.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            put(k, ctx.fields.opt(k));
        }
    }

    /**
     * A context for the ad: its position, type, request and trace ids. A null ad gives an empty
     * context.
     */
    public static ReportContext from(AdSource adData) {
        ReportContext ctx = new ReportContext();
        if (adData == null) {
            return ctx;
        }
        ctx.adData = adData;
        ctx.requestId = adData.getRequestId();
        ctx.posId = adData.getPosId();
        ctx.traceId = adData.getTraceId();
        ctx.setAdType(adData.getAdSource());
        return ctx;
    }

    public static ReportContext create(AdSource adData) {
        return from(adData);
    }

    public static ReportContext of(AdSource adData) {
        return from(adData);
    }

    public static ReportContext fromAdData(AdSource adData) {
        return from(adData);
    }

    public static ReportContext fromAd(AdSource item) {
        return from(item);
    }

    /**
     * As from(adData); the request's key is not kept (see setKey).
     */
    public static ReportContext create(AdSource adData, AdRequest request) {
        return from(adData);
    }

    public ReportContext put(String name, Object value) {
        try {
            fields.put(name, value);
        } catch (Exception ignored) {
            // a NaN or infinite number is left out
        }
        return this;
    }

    public ReportContext setAdType(AdType type) {
        this.adType = type == null ? null : type.getCode();
        return this;
    }

    public ReportContext setPosInfo(AdType type) {
        this.posType = type == null ? null : type.getCode();
        return setAdType(type);
    }

    public ReportContext setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    /*
     * The url, key, id, placement id, edge status and ad info that callers set are not kept: the
     * tree names no report key for them and nothing reads them back.
     */
    public ReportContext setUrl(String url) {
        return this;
    }

    public ReportContext setKey(String key) {
        return this;
    }

    public ReportContext setId(String id) {
        return this;
    }

    public ReportContext setPlacementId(String placementId) {
        return this;
    }

    public ReportContext setTraceId(String traceId) {
        this.traceId = traceId;
        return this;
    }

    public ReportContext setAdInfo(JSONObject adInfo) {
        return this;
    }

    /**
     * The number and the text of the ad's extra info that the cache write reports carry, each under
     * the hidden key CacheWriteTask reads it from.
     */
    public ReportContext setValue(int value) {
        return put(decrypt_string.decrypt(new int[]{11263,143,141,144,155,138,156,139,139,134,143,154}), value);
    }

    public ReportContext setValue(String value) {
        return put(decrypt_string.decrypt(new int[]{64671,252,243}), value);
    }

    public ReportContext setEdgeStatus(int edgeStatus) {
        return this;
    }

    public AdSource getAdData() {
        return adData;
    }

    public Integer getAdType() {
        return adType;
    }

    public String getAppId() {
        return appId;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public Integer getCount() {
        return count;
    }

    public String getPosId() {
        return posId;
    }

    public Integer getPosType() {
        return posType;
    }

    public String getRequestId() {
        return requestId;
    }

    public Integer getScene() {
        return scene;
    }

    public String getTraceId() {
        return traceId;
    }

    /**
     * All set fields as one JSON object, for the report record: the ad's fields under the column
     * names edgeanalytics.cache.EventDatabase gives them, then the free fields.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt(decrypt_string.decrypt(new int[] { 17728, 48, 52 }), posType);
            json.putOpt(decrypt_string.decrypt(new int[] { 62012, 78, 72 }), scene);
            json.putOpt(decrypt_string.decrypt(new int[] { 6033, 242, 229 }), adType);
            json.putOpt(decrypt_string.decrypt(new int[] { 3029, 180, 188, 177 }), appId);
            json.putOpt(decrypt_string.decrypt(new int[] { 21080, 57, 60, 44 }), count);
            json.putOpt(decrypt_string.decrypt(new int[] { 30833, 1, 24, 21 }), posId);
            json.putOpt(decrypt_string.decrypt(new int[] { 51109, 209, 204, 193 }), traceId);
            json.putOpt(decrypt_string.decrypt(new int[] { 12861, 73, 88, 84, 89 }), requestId);
            java.util.Iterator<String> keys = fields.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                json.put(k, fields.opt(k));
            }
        } catch (Exception ignored) {
            // every value above is a plain string, number or object
        }
        return json;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
