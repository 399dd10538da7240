/*
 * Builds Retrofit service proxies on top of the shared OkHttp client that OkHttpService provides.
 * Subclasses supply the base URL through fillBaseUrl and may override isDebug. getService reads
 * both, so they must already be set when it runs, even when it is called from a subclass
 * constructor. toRequestBody wraps a JSON string under a single map key to form the request body.
 */
package com.valtevio.smarttask.base;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valtevio.ydtxcore.net.okhttp.OkHttpService;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 客户端基类
 */
public abstract class BaseTaskClient {

    /**
     * 测试环境或正式环境
     *
     * @return true - 测试环境
     */
    protected boolean isDebug() {
        // Returning false gives the production setting; an override switches the log level that
        // getOkHttpClient applies.
        return false;
    }

    /**
     * 填写接口主域名
     */
    protected abstract String fillBaseUrl();

    protected OkHttpClient getOkHttpClient() {
        // Every call re-runs init with both flags set and then sets the log level from isDebug, so
        // the last call decides the level of the one shared client that all services built here
        // use.
        OkHttpService.service().init(true, true);
        OkHttpService.service().setLogLevel(isDebug() ? OkHttpService.LogLevel.all : OkHttpService.LogLevel.base_url);
        return OkHttpService.service().singleClient();
    }

    protected RequestBody toRequestBody(final String paramsJson) {
        Map<String, Object> map = new HashMap<>();
        // The caller's whole JSON string becomes the value of one entry, so the sent body nests
        // that JSON rather than sending it as it is.
        map.put(decrypt_string.decrypt(new int[]{0xe460, 0x02, 0x0f, 0x04, 0x19}), paramsJson);
        return OkHttpService.service().newJsonRequestBody().setMap(map);
    }

    protected <Service> Service getService(final Class<Service> service) {
        String baseUrl = fillBaseUrl();
        // A null or empty URL fails here with a RuntimeException, before any Retrofit or Gson
        // objects are built.
        if (TextUtils.isEmpty(baseUrl)) {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{0x822d, 0x5e, 0x48, 0x5f, 0x5b, 0x48, 0x5f, 0x0d, 0x4f, 0x4c, 0x5e, 0x48, 0x0d, 0x58, 0x5f, 0x41, 0x0d, 0x4e, 0x4c, 0x43, 0x43, 0x42, 0x59, 0x0d, 0x4f, 0x48, 0x0d, 0x43, 0x58, 0x41, 0x41, 0x0c}));
        }

        // Field names map between camelCase and lower case with underscores, so a field errorCode
        // reads and writes the key error_code; lenient mode tolerates slightly malformed JSON.
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .setLenient()
                .create();

        return new Retrofit.Builder()
                .client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(baseUrl)
                .build()
                .create(service);
    }

}
