package com.vivo.mobilead.http;

import com.vivo.ad.model.AdConfig;

import java.util.List;

/**
 * Result of an ad list request.
 */
public interface AdListCallback {

    void onSuccess(List<AdConfig> ads);

    void onFailed(int code, String msg);
}
