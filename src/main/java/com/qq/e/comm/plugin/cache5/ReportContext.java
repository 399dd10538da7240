package com.qq.e.comm.plugin.cache5;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.config3.AdRequest;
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

        String getPlacementId();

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
    private String url;
    private String key;
    private String id;
    private String placementId;
    private Integer edgeStatus;
    private Integer categoryId;
    private JSONObject adInfo;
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
        url = ctx.url;
        key = ctx.key;
        id = ctx.id;
        placementId = ctx.placementId;
        edgeStatus = ctx.edgeStatus;
        categoryId = ctx.categoryId;
        adInfo = ctx.adInfo;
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
        ctx.placementId = adData.getPlacementId();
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
     * As from(adData); the request's key stands in when the ad gives no position.
     */
    public static ReportContext create(AdSource adData, AdRequest request) {
        ReportContext ctx = from(adData);
        if (ctx.posId == null && request != null) {
            ctx.key = request.getKey();
        }
        return ctx;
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

    public ReportContext setUrl(String url) {
        this.url = url;
        return this;
    }

    public ReportContext setKey(String key) {
        this.key = key;
        return this;
    }

    public ReportContext setId(String id) {
        this.id = id;
        return this;
    }

    public ReportContext setPlacementId(String placementId) {
        this.placementId = placementId;
        return this;
    }

    public ReportContext setTraceId(String traceId) {
        this.traceId = traceId;
        return this;
    }

    public ReportContext setAdInfo(JSONObject adInfo) {
        this.adInfo = adInfo;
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
        this.edgeStatus = edgeStatus;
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
     * All set fields as one JSON object, for the report body.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("posId", posId);
            json.putOpt("adType", adType);
            json.putOpt("posType", posType);
            json.putOpt("scene", scene);
            json.putOpt("appId", appId);
            json.putOpt("count", count);
            json.putOpt("traceId", traceId);
            json.putOpt("requestId", requestId);
            json.putOpt("url", url);
            json.putOpt("key", key);
            json.putOpt("id", id);
            json.putOpt("placementId", placementId);
            json.putOpt("edgeStatus", edgeStatus);
            json.putOpt("adInfo", adInfo);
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
