/*
 * Carries one ad failure to where it is reported. Code, message and the sub fields can change
 * after construction, while request id, token, material URL and click types cannot.
 */
package com.vivo.ad.model;

/**
 * An ad failure inside the SDK: code and message, the request it belongs to and, where known, the
 * material that failed. Sub code and sub message give the detail reports carry.
 */
public class AdError {

    private int errorCode;
    private String errorMsg;
    private String requestId;
    private String token;
    private String materialUrl;
    private int[] clickTypes;
    private int subCode;
    private String subMsg;

    /**
     * Material URL and click types stay null, and the sub code stays 0, unless they are set later.
     */
    public AdError(int errorCode, String errorMsg, String requestId, String token) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.requestId = requestId;
        this.token = token;
    }

    /**
     * Chains to the first constructor with a null token, so getToken returns null for errors built
     * this way.
     */
    public AdError(int errorCode, String errorMsg, String requestId, String materialUrl, int[] clickTypes) {
        this(errorCode, errorMsg, requestId, null);
        this.materialUrl = materialUrl;
        this.clickTypes = clickTypes;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getToken() {
        return token;
    }

    public String getMaterialUrl() {
        return materialUrl;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to it reach this error.
     */
    public int[] getClickTypes() {
        return clickTypes;
    }

    public int getSubCode() {
        return subCode;
    }

    public void setSubCode(int subCode) {
        this.subCode = subCode;
    }

    public String getSubMsg() {
        return subMsg;
    }

    public void setSubMsg(String subMsg) {
        this.subMsg = subMsg;
    }

    /**
     * Leaves out request id, token and sub message. For example, code 3 with message x prints
     * AdError{code=3, msg='x', subCode=0}.
     */
    @Override
    public String toString() {
        return "AdError{code=" + errorCode + ", msg='" + errorMsg + "', subCode=" + subCode + "}";
    }
}
