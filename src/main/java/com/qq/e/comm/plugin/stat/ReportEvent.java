package com.qq.e.comm.plugin.stat;

import com.common.decrypt_string;

/**
 * One counted event: its id, the ad context, the code and value it reports, and extra params.
 */
public class ReportEvent {
    private final int eventId;
    private ReportContext context;
    private ReportParams params;
    private Integer code;
    private Integer value;
    private Integer errorCode;
    private Integer status;
    private String sign;
    private String pluginId;
    private String text;

    public ReportEvent(int eventId) {
        this.eventId = eventId;
    }

    /**
     * An event the edge engine hands over as text: kept as given, with id 0, as
     * {@code RequestParams(String)} keeps its text (stored, not sent).
     */
    public ReportEvent(String text) {
        this.eventId = 0;
        this.text = text;
    }

    public int getEventId() {
        return eventId;
    }

    public Integer getId() {
        return eventId;
    }

    /**
     * The event's first value: the code when set, else the error code.
     */
    public Integer getType() {
        return code != null ? code : errorCode;
    }

    /**
     * The event's second value: the value when set, else the status.
     */
    public Integer getSubType() {
        return value != null ? value : status;
    }

    public ReportContext getContext() {
        return context;
    }

    public ReportParams getParams() {
        return params;
    }

    public ReportEvent setContext(ReportContext context) {
        this.context = context;
        return this;
    }

    public ReportEvent setParams(ReportParams params) {
        this.params = params;
        return this;
    }

    /** The click's report signature (handler.ReportHelper); kept with the event, not sent. */
    public ReportEvent setSign(String sign) {
        this.sign = sign;
        return this;
    }

    /** The plugin a plugin load's report is about (PluginLoader); kept with the event, not sent. */
    public ReportEvent setPluginId(String pluginId) {
        this.pluginId = pluginId;
        return this;
    }

    public ReportEvent setCode(Integer code) {
        this.code = code;
        return this;
    }

    public ReportEvent setValue(int value) {
        this.value = value;
        return this;
    }

    public ReportEvent setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public ReportEvent setStatus(int status) {
        this.status = status;
        return this;
    }

    /*
     * The event's scene, ad count and empty flag are not kept: the tree names no report key for
     * them and nothing reads them back.
     */
    public ReportEvent setScene(int scene) {
        return this;
    }

    public ReportEvent setAdCount(int adCount) {
        return this;
    }

    public ReportEvent setEmptyFlag(int emptyFlag) {
        return this;
    }

    /**
     * The event as one JSON record, as edgeanalytics.cache.EventDatabase makes its row: the
     * context's fields, then the id, first and second value and params under that row's names.
     */
    public org.json.JSONObject toJson() {
        org.json.JSONObject json = context != null ? context.toJson() : new org.json.JSONObject();
        try {
            json.put(decrypt_string.decrypt(new int[] { 35978, 239, 227, 238 }), eventId);
            json.putOpt(decrypt_string.decrypt(new int[] { 5914, 127, 104, 121 }), getType());
            json.putOpt(decrypt_string.decrypt(new int[] { 59212, 41, 34, 47 }), getSubType());
            if (params != null) {
                json.put(decrypt_string.decrypt(new int[] { 44622, 43, 54, 58, 60, 47 }), params.getJson());
            }
        } catch (Exception ignored) {
            // only numbers and objects go in
        }
        return json;
    }
}
