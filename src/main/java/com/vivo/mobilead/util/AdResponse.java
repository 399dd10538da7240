/*
 * Holds one ad source's answer in a selection round. The constructor fixes the source id, outcome,
 * code and message, and the chained setters add the loaded ad and what the primary source sends,
 * so a response can be built in one expression.
 */
package com.vivo.mobilead.util;

/**
 * The response of one ad source to a selection round: success or the failure, and what the
 * primary source adds (preferred source ids, request id, token, extra).
 */
public class AdResponse {

    /**
     * Boxed from the int the constructor takes, so getId never returns null.
     */
    private final Integer id;
    private final boolean success;
    private final int code;
    private final String msg;
    /**
     * Untyped and null until setAdData is called, so a reader has to cast it.
     */
    private Object adData;
    private int[] preferIds;
    private String requestId;
    private String extra;
    private String token;

    public AdResponse(int id, boolean success, int code, String msg) {
        this.id = id;
        this.success = success;
        this.code = code;
        this.msg = msg;
    }

    public Integer getId() {
        return id;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getAdData() {
        return adData;
    }

    public AdResponse setAdData(Object adData) {
        this.adData = adData;
        return this;
    }

    public int[] getPreferIds() {
        return preferIds;
    }

    /**
     * Stores the caller's array itself, so later changes to that array show through getPreferIds.
     */
    public AdResponse setPreferIds(int[] preferIds) {
        this.preferIds = preferIds;
        return this;
    }

    public String getRequestId() {
        return requestId;
    }

    public AdResponse setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public String getExtra() {
        return extra;
    }

    public AdResponse setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public String getToken() {
        return token;
    }

    public AdResponse setToken(String token) {
        this.token = token;
        return this;
    }
}
