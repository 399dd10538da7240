package com.efs.sdk.base.http;

import java.util.HashMap;
import java.util.Map;

/** The result of one request: HTTP code, body, the server's biz code and extra values. */
public class HttpResponse {
    public boolean succ = false;
    public String data;
    public Map<String, String> extra = new HashMap<>();
    private int httpCode = -1;
    private String reqUrl;
    private String bizCode;

    /** A 200 marks the response succeeded; the biz code may still turn it failed. */
    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
        this.succ = httpCode == 200;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void setReqUrl(String reqUrl) {
        this.reqUrl = reqUrl;
    }

    public String getReqUrl() {
        return reqUrl;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getBizCode() {
        return bizCode;
    }

    @Override
    public String toString() {
        return "HttpResponse{succ=" + succ + ", httpCode=" + httpCode + ", bizCode=" + bizCode
                + ", reqUrl=" + reqUrl + ", data=" + data + ", extra=" + extra + '}';
    }
}
