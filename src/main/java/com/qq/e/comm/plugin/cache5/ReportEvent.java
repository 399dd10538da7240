package com.qq.e.comm.plugin.cache5;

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
    private Integer scene;
    private Integer adCount;
    private Integer emptyFlag;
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

    public ReportEvent setScene(int scene) {
        this.scene = scene;
        return this;
    }

    public ReportEvent setAdCount(int adCount) {
        this.adCount = adCount;
        return this;
    }

    public ReportEvent setEmptyFlag(int emptyFlag) {
        this.emptyFlag = emptyFlag;
        return this;
    }

    /**
     * The event as one JSON object for the report body.
     */
    public org.json.JSONObject toJson() {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("id", eventId);
            json.putOpt("code", getType());
            json.putOpt("value", getSubType());
            json.putOpt("scene", scene);
            json.putOpt("count", adCount);
            json.putOpt("empty", emptyFlag);
            if (context != null) {
                json.put("ctx", context.toJson());
            }
            if (params != null) {
                json.put("ext", params.getJson());
            }
        } catch (Exception ignored) {
            // only numbers and objects go in
        }
        return json;
    }
}
