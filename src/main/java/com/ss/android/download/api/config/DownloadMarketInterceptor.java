package com.ss.android.download.api.config;

import java.util.Map;

/** Sees the parameters of an app-market jump first and may change them. */
public interface DownloadMarketInterceptor {
    Map<String, Object> interceptObmMarket(Map<String, Object> params);
}
