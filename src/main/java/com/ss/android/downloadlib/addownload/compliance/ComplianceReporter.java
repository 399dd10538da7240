/*
 * Uploads compliance data for a download click to a remote endpoint and passes the returned
 * description to a ComplianceCallback. upload builds the URL and JSON payload on DownloadExecutors
 * and posts them through the configured DownloadButtonConfig. A network error re-posts the same
 * URL and bytes until a shared failure counter allows no more retries; then a toast is shown, the
 * counter is reset and status 402 is reported. A response is parsed into ComplianceInfo, and each
 * failure path reports its own status code through reportStatus.
 */
package com.ss.android.downloadlib.addownload.compliance;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.config.NetworkCallback;
import com.ss.android.download.api.config.DownloadButtonConfig;
import com.ss.android.downloadlib.DownloadExecutors;
import com.ss.android.downloadlib.DownloadTaskManager;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;
import com.ss.android.downloadlib.addownload.model.DownloadClickEvent;
import com.ss.android.downloadlib.event.DownloadEventSender;
import com.ss.android.downloadlib.monitor.ExceptionReporter;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class ComplianceReporter {

    /**
     * 失败次数计数器
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);

    /**
     * Private, so the only instance comes from the holder, and its retryCount is shared by every
     * upload in the process.
     */
    private ComplianceReporter() {

    }

    /**
     * 单例
     */
    public static ComplianceReporter getInstance() {
        // SingletonHolder is initialized on first access, and JVM class initialization guarantees
        // a single instance even when several threads make the first call at once.
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static ComplianceReporter instance = new ComplianceReporter();
    }

    /**
     * 构建请求URL
     */
    private String buildUrl() {
        // The base is chosen by the counter at the moment the URL is built: below 3 failures the
        // first base is used, otherwise the second, and the same path is appended to both. Retries
        // reuse the URL built in upload, so the second base is used only when an upload starts
        // while the counter is already 3 or more, for example during another upload's retries.
        return (retryCount.get() < 3  ? decrypt_string.decrypt(new int[]{6837, 221, 193, 193, 197, 198, 143, 154, 154, 212, 197, 197, 198, 155, 215, 204, 193, 208, 198, 211, 220, 208, 217, 209, 155, 214, 218, 216}) : decrypt_string.decrypt(new int[]{60100, 172, 176, 176, 180, 183, 254, 235, 235, 165, 180, 180, 183, 234, 166, 189, 176, 161, 183, 162, 173, 161, 168, 160, 233, 166, 234, 167, 171, 169}))
                + decrypt_string.decrypt(new int[]{9698, 205, 129, 151, 145, 150, 141, 143, 135, 144, 205, 131, 146, 139, 205, 131, 146, 146, 205, 134, 135, 135, 146, 189, 142, 139, 140, 137});
    }

    /**
     * 下载合规信息上报
     */
    public void upload(DownloadClickEvent info, ComplianceCallback listener) {
        // Without settings there is nothing to post through, so the upload stops here and the
        // listener receives no callback.
        if (DownloadConfigHolder.getDownloadSettings() != null) {
            DownloadExecutors.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    String url = buildUrl();
                    // This is the only caller of buildPayload, and it always asks for an app
                    // payload with timeout 4, so the branch with the click id and web URL is not
                    // reached from here.
                    byte[] data = buildPayload(info, true, 4);
                    postRequest(info, url, data, listener);
                }
            });
            return;
        }

        ExceptionReporter.getInstance().logInfo(decrypt_string.decrypt(new int[]{32581, 34, 32, 49, 1, 42, 50, 43, 41, 42, 36, 33, 11, 32, 49, 50, 42, 55, 46, 3, 36, 38, 49, 42, 55, 60, 101, 120, 120, 101, 11, 16, 9, 9}));

        // 未配置 网络请求 上报失败
        reportStatus(401, info);
    }

    /**
     * 下载合规信息上报重试机制
     */
    private void retryUpload(DownloadClickEvent info, String url, byte[] data, ComplianceCallback listener) {
        // 允许失败 6 次
        if (retryCount.get() < 6) {
            // Worked example starting from 0: the first post fails at count 0, and retries run at
            // counts 1 through 6, which makes seven posts in all. The seventh failure sees 6 and
            // falls through to the else branch.
            retryCount.incrementAndGet();
            postRequest(info, url, data, listener);
        } else {
            // The decoded text is handed to openUrl, which posts a showToast call to the main
            // thread.
            openUrl(decrypt_string.decrypt(new int[]{50166, 105637, 102843, 113831, 113962, 101883, 101509, 81146, 83969, 113147, 104440, 103035, 84003}));
            // 清空重试次数
            retryCount.set(0);

            // 上报失败
            reportStatus(402, info);
        }
    }

    /**
     * 发起网络请求
     */
    private void postRequest(final DownloadClickEvent info, final String url, final byte[] data, final ComplianceCallback listener) {
        DownloadButtonConfig settings = DownloadConfigHolder.getDownloadSettings();
        // The settings are read again here on the executor thread. The response is routed to
        // handleResponse, and any error goes to retryUpload with the same URL and bytes.
        settings.post(url, data, decrypt_string.decrypt(new int[]{35703, 22, 7, 7, 27, 30, 20, 22, 3, 30, 24, 25, 88, 29, 4, 24, 25, 76, 87, 20, 31, 22, 5, 4, 18, 3, 74, 2, 3, 17, 90, 79}), 0, new NetworkCallback() {
            @Override
            public void onResponse(String response) {
                handleResponse(info, response, listener);
            }

            @Override
            public void onError(Throwable error) {
                // 失败重试
                retryUpload(info, url, data, listener);
            }
        });
    }

    private void openUrl(final String url) {
        DownloadTaskManager downloadManager = DownloadTaskManager.getInstance();
        downloadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // showToast is called with type 6 and the given string. Posting through the main
                // handler runs it on the UI thread, whichever thread the failure arrived on.
                DownloadConfigHolder.getDownloadConfig().showToast(6, DownloadConfigHolder.getContext(), null, url, null, 0);
            }
        });
    }

    /**
     * 构建请求参数
     */
    private byte[] buildPayload(DownloadClickEvent info, boolean isAppPayload, int timeout) {
        // The payload is built as JSON and returned as bytes in the platform default charset.
        JSONObject params = new JSONObject();

        try {
            params.put(decrypt_string.decrypt(new int[]{16925, 121, 114, 106, 115, 113, 114, 124, 121, 66, 104, 111, 113}), info.getAdId());
            params.put(decrypt_string.decrypt(new int[]{46100, 100, 117, 119, 127, 117, 115, 113, 75, 122, 117, 121, 113}), info.getExtra());
            params.put(decrypt_string.decrypt(new int[]{29856, 195, 193, 204, 204, 255, 211, 195, 197, 206, 197}), 50);

            if (isAppPayload) {
                params.put(decrypt_string.decrypt(new int[]{2861, 94, 72, 67, 73, 72, 95, 114, 93, 76, 78, 70, 76, 74, 72, 114, 67, 76, 64, 72}), DownloadConfigHolder.getContext().getPackageName());
                params.put(decrypt_string.decrypt(new int[]{35994, 233, 255, 244, 254, 255, 232, 197, 236, 255, 232, 233, 243, 245, 244}), DownloadConfigHolder.getAppInfoModel().versionName);

                // A timeout of 0 or less leaves the key out.
                if (timeout > 0) {
                    params.put(decrypt_string.decrypt(new int[]{20128, 211, 212, 207, 210, 197}), timeout);
                }
            } else {
                params.put(decrypt_string.decrypt(new int[]{26332, 181, 184}), String.valueOf(info.id));

                // getDownloadModel() is used without a check, so this branch needs a download
                // model. A missing deep link or an empty web URL is only logged, and the payload
                // is still sent.
                if (info.getDownloadModel().getDeepLink() != null) {
                    if (TextUtils.isEmpty(info.getDownloadModel().getDeepLink().getWebUrl())) {
                        ExceptionReporter.getInstance().logInfo(decrypt_string.decrypt(new int[]{38257, 6, 20, 19, 46, 4, 3, 29, 81, 24, 2, 81, 31, 4, 29, 29}));
                    }
                    params.put(decrypt_string.decrypt(new int[]{65218, 181, 167, 160, 157, 183, 176, 174}), info.getDownloadModel().getDeepLink().getWebUrl());
                } else {
                    ExceptionReporter.getInstance().logInfo(decrypt_string.decrypt(new int[]{41195, 143, 142, 142, 155, 135, 130, 133, 128, 203, 130, 152, 203, 133, 158, 135, 135}));
                }
            }
        } catch (Exception e) {
            // Any put failure is logged, and the partly filled object is still returned.
            ExceptionReporter.getInstance().logInfo(decrypt_string.decrypt(new int[]{39338, 218, 203, 216, 203, 199, 138, 200, 223, 195, 198, 206, 138, 207, 216, 216, 197, 216}));
        }

        return params.toString().getBytes();
    }

    private void handleResponse(DownloadClickEvent info, String response, ComplianceCallback listener) {
        try {
            // Any non-empty response resets the shared counter, even one that then fails on its
            // state or its description.
            if (!TextUtils.isEmpty(response)) {
                // 清空失败次数
                retryCount.set(0);
                // 解析响应
                final ComplianceInfo complianceInfo = ComplianceInfo.fromJson(response);
                // A non-zero state (403) and an empty description (405) each report their status
                // and call onFailed, so the listener gets exactly one callback on these paths.
                if (complianceInfo.getState() != 0) {
                    // 状态非 0 上报失败
                    reportStatus(403, info);

                    listener.onFailed();
                    return;
                }

                if (TextUtils.isEmpty(complianceInfo.getDescription())) {
                    // 描述为空 上报失败
                    reportStatus(405, info);

                    listener.onFailed();
                    return;
                }

                // On success only the description string reaches the listener.
                listener.onSuccess(complianceInfo.getDescription());
                return;
            } else {
                ExceptionReporter.getInstance().logInfo(decrypt_string.decrypt(new int[]{54967, 197, 210, 196, 199, 216, 217, 196, 210, 151, 212, 216, 217, 195, 210, 217, 195, 151, 222, 196, 151, 217, 194, 219, 219}));

                // response 没内容 上报失败
                reportStatus(404, info);

                listener.onFailed();
            }
        } catch (Exception e) {
            // Exceptions, such as a parse failure in fromJson or one thrown by the listener, are
            // reported here, and no listener callback follows.
            ExceptionReporter.getInstance().onException(e, decrypt_string.decrypt(new int[]{21506, 70, 109, 117, 108, 110, 109, 99, 102, 79, 107, 119, 107, 79, 99, 112, 105, 103, 118, 74, 103, 110, 114, 103, 112, 34, 114, 99, 112, 113, 103, 80, 103, 113, 114, 109, 108, 113, 103}));
        }
    }

    public void reportStatus(int status, DownloadClickEvent info) {
        JSONObject extra = new JSONObject();
        try {
            extra.putOpt(decrypt_string.decrypt(new int[]{10733, 137, 130, 154, 131, 129, 130, 140, 137, 178, 128, 132, 152, 132, 178, 128, 140, 159, 134, 136, 153, 178, 139, 140, 132, 129, 178, 142, 130, 137, 136}), status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Status codes sent from this class: 401 for no settings, 402 for retries exhausted, 403
        // for a non-zero state, 404 for an empty response and 405 for an empty description.
        DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{62518, 81, 83, 66, 105, 91, 95, 67, 95, 105, 91, 87, 68, 93, 83, 66, 105, 85, 89, 91, 70, 90, 95, 87, 88, 85, 83, 105, 83, 68, 68, 89, 68}), extra, info);
    }

    public void reportStatus(int status, DownloadClickEvent info, JSONObject extra) {
        try {
            // Writes into the caller's object, so extra must not be null, and it is changed in
            // place before it is sent.
            extra.putOpt(decrypt_string.decrypt(new int[]{8147, 183, 188, 164, 189, 191, 188, 178, 183, 140, 190, 186, 166, 186, 140, 190, 178, 161, 184, 182, 167, 140, 160, 166, 176, 176, 182, 160, 160, 140, 161, 182, 160, 166, 191, 167}), status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{49518, 9, 11, 26, 49, 3, 7, 27, 7, 49, 3, 15, 28, 5, 11, 26, 49, 13, 1, 3, 30, 2, 7, 15, 0, 13, 11, 49, 29, 27, 13, 13, 11, 29, 29}), extra, info);
    }

}
