/*
 * Sends collection-task reports through a Retrofit ReportService and passes the outcome to an
 * ISmartCallback. getInstance keeps one shared instance, and later calls only replace that
 * instance's base URL and the static testEnv flag. doReport passes the shared instance's current
 * base URL with every request. A URL set by a later getInstance call is therefore used, even
 * though the service was built with the first one.
 */
package com.valtevio.smarttask.report;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.valtevio.smarttask.base.BaseTaskClient;
import com.valtevio.smarttask.base.ISmartCallback;
import com.valtevio.rhsdk.utils.EncryptUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 采集任务相关的请求
 */
public class ReportTaskClient extends BaseTaskClient {

    /**
     * The flag is static, so it applies to every instance; isDebug reads it while the constructor
     * builds the service.
     */
    private static boolean testEnv = false;

    private String baseUrl;

    private final ReportService service;

    @Override
    protected boolean isDebug() {
        return testEnv;
    }

    @Override
    protected String fillBaseUrl() {
        return baseUrl;
    }

    private String wrapAuthorization(long timeMillis, String paramsJson) {
        return EncryptUtils.md5(decrypt_string.decrypt(new int[]{0xe32b, 0x5f, 0x42, 0x46, 0x4e, 0x58, 0x5f, 0x4a, 0x46, 0x5b, 0x16}) + timeMillis + decrypt_string.decrypt(new int[]{0x45e6, 0xc0}) + paramsJson);
    }

    public static ReportTaskClient getInstance(boolean test, String baseUrl) {
        synchronized (ReportTaskClient.class) {
            // An empty URL is rejected before testEnv or the shared instance is touched.
            if (TextUtils.isEmpty(baseUrl)) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{11571, 81, 82, 64, 86, 102, 65, 95, 19, 80, 82, 93, 93, 92, 71, 19, 81, 86, 19, 93, 70, 95, 95, 19, 92, 65, 19, 86, 94, 67, 71, 74, 18}));
            }
            ReportTaskClient.testEnv = test;
            // The client is built before the null check, so every call constructs a Retrofit
            // service, but only the first one becomes the shared instance.
            ReportTaskClient client = new ReportTaskClient(baseUrl);
            if (Holder.INSTANCE == null) {
                Holder.INSTANCE = client;
            } else {
                // Later calls keep the first instance and its service and change only the URL that
                // doReport sends with each request.
                Holder.INSTANCE.baseUrl = baseUrl;
            }
            return Holder.INSTANCE;
        }
    }

    private static class Holder {
        private static ReportTaskClient INSTANCE = null;
    }

    private ReportTaskClient(String baseUrl) {
        this.baseUrl = baseUrl;
        // getService calls fillBaseUrl, so baseUrl has to be assigned first; the final service
        // field then stays fixed for the life of this instance.
        this.service = getService(ReportService.class);
    }


    public void doReport(Map<String, String> header, String paramsJson, ISmartCallback<SmartResponse> callback) {
        if (null != service) {
            // The base URL comes from the shared instance, not from this object's own field.
            service.report(Holder.INSTANCE.baseUrl, header, toRequestBody(paramsJson)).enqueue(new Callback<SmartResponse>() {
                @Override
                public void onResponse(Call<SmartResponse> call, Response<SmartResponse> response) {
                    if (null != callback) {
                        SmartResponse result = response.body();         //请求成功不一定响应成功，code必须==200, 如：500
                        if (null == result) {
                            // A missing body, which is common on error statuses, still yields a
                            // response object, so the callback always receives the status code and
                            // message and must check the code itself.
                            result = new SmartResponse();
                        }
                        result.setCode(response.code());           //重新赋值HTTP响应代码
                        result.setMessage(response.message());     //重新赋值HTTP响应消息
                        callback.onSucceed(result);                //HTTP返回成功状态
                    }
                }

                @Override
                public void onFailure(Call<SmartResponse> call, Throwable t) {
                    if (null != callback) {
                        // Transport failures that produce no HTTP response, such as timeouts or no
                        // connection, are reported here.
                        callback.onFailed(t);
                    }
                }
            });
        }
    }

}
