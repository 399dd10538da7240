package com.qq.e.comm.constants;

import java.util.Map;

/**
 * Per-request login details and developer extras the host passes with an ad load.
 */
public class LoadAdParams {
    private String loginAppId;
    private String loginOpenid;
    private String uin;
    private Map<String, String> devExtra;

    public String getLoginAppId() {
        return loginAppId;
    }


    public String getLoginOpenid() {
        return loginOpenid;
    }


    public String getUin() {
        return uin;
    }


    public Map<String, String> getDevExtra() {
        return devExtra;
    }

}
