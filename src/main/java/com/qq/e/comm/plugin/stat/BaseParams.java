package com.qq.e.comm.plugin.stat;

import org.json.JSONObject;

/**
 * A measured statistic: its id, the ad context, and name/value pairs whose names carry the
 * subclass's prefix.
 */
public abstract class BaseParams {
    private final int id;
    private ReportContext context;
    private final JSONObject params = new JSONObject();

    /** A statistic of a cache kind, without a rule id; the kind is not kept (nothing reads it). */
    public BaseParams(String cacheType) {
        this.id = 0;
    }

    public BaseParams(int ruleId) {
        this.id = ruleId;
    }

    /**
     * Prefix put before every parameter name of this kind of statistic.
     */
    protected abstract String getKeyPrefix();

    public void putParam(String name, Object value) {
        try {
            params.put(getKeyPrefix() + name, value);
        } catch (Exception ignored) {
            // a null name or NaN is left out
        }
    }

    public Integer getId() {
        return id;
    }

    public ReportContext getContext() {
        return context;
    }

    public void setContext(ReportContext context) {
        this.context = context;
    }

    public void putContext(ReportContext context) {
        setContext(context);
    }

    /**
     * Ids of the configs that asked for this statistic: not kept, the tree names no report key
     * for them and nothing reads them back.
     */
    public void setConfigIds(String ids) {
    }

    public void setParams(ReportParams reportParams) {
        putReportParams(reportParams);
    }

    /**
     * Copies every pair of the given params in, without the prefix.
     */
    public void putReportParams(ReportParams reportParams) {
        if (reportParams == null) {
            return;
        }
        JSONObject json = reportParams.getJson();
        java.util.Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            try {
                params.put(k, json.opt(k));
            } catch (Exception ignored) {
                // copied from a valid JSONObject
            }
        }
    }

    /** Not kept: the tree names no report key for a statistic's result and nothing reads it back. */
    public void setResult(int result) {
    }

    public JSONObject getParams() {
        return params;
    }
}
