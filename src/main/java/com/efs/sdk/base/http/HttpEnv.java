package com.efs.sdk.base.http;

import com.efs.sdk.base.core.util.http.HttpUtilImpl;

/** Holds the HTTP client the SDK's requests go through. */
public final class HttpEnv {
    private static final HttpEnv INSTANCE = new HttpEnv();
    private final IHttpUtil httpUtil = HttpUtilImpl.getInstance();

    private HttpEnv() {
    }

    public static HttpEnv getInstance() {
        return INSTANCE;
    }

    public IHttpUtil getHttpUtil() {
        return httpUtil;
    }
}
