package com.bytedance.sdk.component.adlog.api;

import com.bytedance.sdk.component.adlog.api.net.LogSender;
import com.bytedance.sdk.component.report.model.CacheItem;

import org.json.JSONObject;

import java.util.List;

/**
 * What the host tells the ad log uploader: whether and how often to upload, how many events a
 * batch holds, where it goes, how a batch becomes a payload and how the payload is encrypted.
 */
public interface LogUploadAdapter {
    JSONObject buildPayload(List<CacheItem> items, boolean isForeground);

    void onUploadResult(int code, List<CacheItem> items);

    byte[] encrypt(JSONObject json, int encryptType);

    byte[] secureEncrypt(JSONObject json, int encryptType);

    boolean isEnabled();

    String getAppId();

    long getUploadInterval();

    int getBatchSize();

    LogSender createSender();

    String getClientId();

    String getUploadUrl();

    boolean isDebugEnabled();

    JSONObject encodeJson(JSONObject json);

    JSONObject getExtraParams();

    int getEncryptType();
}
