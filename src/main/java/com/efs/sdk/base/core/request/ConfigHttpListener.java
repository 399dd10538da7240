/*
 * Handles the results of the requests that RequestManager.postBytes and uploadFile send. When a
 * request task finishes, onTaskDone moves the request's headers into the response's extra map and
 * lets RequestManager.handleResponse parse the body. On success the listener may pass a text and a
 * count from extra to FrequencyLimiter. It then records stats, bumps a success counter, may
 * refresh the remote config and logs. On error it logs, and for a non-null response it records
 * stats and checks the config version.
 */
package com.efs.sdk.base.core.request;

import android.os.Message;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.efs.sdk.base.core.config.remote.RemoteConfigManager;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.sender.FrequencyLimiter;
import com.efs.sdk.base.core.stat.StatCenter;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.concurrent.Task;
import com.efs.sdk.base.core.util.http.HttpRequest;
import com.efs.sdk.base.http.AbsHttpListener;
import com.efs.sdk.base.http.HttpResponse;

import java.util.Map;

public final class ConfigHttpListener extends AbsHttpListener {
    private ConfigHttpListener() {
    }

    public static ConfigHttpListener getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public final void onTaskDone(Task task, Object result) {
        HttpResponse response = (HttpResponse) result;
        if (response != null) {
            ((Map) response.extra).putAll(((HttpRequest) task).headers);
            ((HttpRequest) task).headers.clear();
            RequestManager.getInstance();
            RequestManager.handleResponse(response);
        }
    }

    @Override
    public final void onSuccess(HttpResponse response) {
        // The block runs when the flag key is absent or its value is anything but the exact string
        // "false". So a response with no flag still reaches FrequencyLimiter.
        if (!((Map) response.extra).containsKey(decrypt_string.decrypt(new int[]{3947, 13, 7, 4, 28, 52, 7, 2, 6, 2, 31})) || !Boolean.FALSE.toString().equals(((Map) response.extra).get(decrypt_string.decrypt(new int[]{3947, 13, 7, 4, 28, 52, 7, 2, 6, 2, 31})))) {
            // A fixed default text is used when the key is missing.
            String msg = ((Map) response.extra).containsKey(decrypt_string.decrypt(new int[]{47154, 70, 75, 66, 87})) ? response.extra.get(decrypt_string.decrypt(new int[]{47154, 70, 75, 66, 87})) : decrypt_string.decrypt(new int[]{34252});
            int count = 0;
            if (((Map) response.extra).containsKey(decrypt_string.decrypt(new int[]{13412, 23, 13, 30, 1})) && !TextUtils.isEmpty(response.extra.get(decrypt_string.decrypt(new int[]{13412, 23, 13, 30, 1})))) {
                // The count stays 0 when the key is absent or empty. A value such as "3" gives 3,
                // and a non-numeric value makes parseInt throw NumberFormatException.
                count = Integer.parseInt(response.extra.get(decrypt_string.decrypt(new int[]{13412, 23, 13, 30, 1})));
            }
            FrequencyLimiter limiter = FrequencyLimiter.getInstance();
            Message message = Message.obtain();
            // FrequencyLimiter receives what = 0, the text in obj and the count in arg1.
            message.what = 0;
            message.obj = msg;
            message.arg1 = count;
            limiter.sendMessage(message);
        }
        reportStat(response);
        // This counter is only incremented on the success path; onError never touches it.
        StatCenter.Holder.getInstance().counter.count.incrementAndGet();
        updateConfigVersion(response);
        logResponse(response);
    }

    @Override
    public final void onError(HttpResponse response) {
        // logResponse handles null itself, so it runs before the null check, and a null response
        // is still logged in debug mode.
        logResponse(response);
        if (response == null) {
            return;
        }
        reportStat(response);
        updateConfigVersion(response);
    }

    private static void logResponse(HttpResponse response) {
        if (ControllerCenter.getGlobalEnvStruct().isDebug()) {
            String log = decrypt_string.decrypt(new int[]{59756, 25, 28, 0, 3, 13, 8, 76, 30, 9, 31, 25, 0, 24, 76, 86, 76});
            if (response == null) {
                log = log + decrypt_string.decrypt(new int[]{21212, 186, 189, 176, 175, 185});
            } else {
                log = log + response.succ + decrypt_string.decrypt(new int[]{59499, 71, 75, 25, 14, 24, 27, 75, 2, 24, 75}) + response.toString();
            }
            Log.i(decrypt_string.decrypt(new int[]{35939, 6, 5, 16, 77, 19, 27, 77, 2, 19, 10}), log);
        }
    }

    private static void reportStat(HttpResponse response) {
        StatCenter.Holder.getInstance().record(String.valueOf(response.getHttpCode()), response.getBizCode(), response.getReqUrl());
    }

    // Refreshes the remote config when the server reports a newer version
    private static void updateConfigVersion(HttpResponse response) {
        if (((Map) response.extra).containsKey(decrypt_string.decrypt(new int[]{45397, 54, 35, 48, 39}))) {
            String valueString = response.extra.get(decrypt_string.decrypt(new int[]{45397, 54, 35, 48, 39}));
            if (!TextUtils.isEmpty(valueString)) {
                int value = Integer.parseInt(valueString);
                // Only a strictly newer version triggers a refresh. With a local version of 5, a
                // server value of 7 calls refreshConfig(7), while 5 or 4 does nothing.
                if (value > RemoteConfigManager.getInstance().remoteConfig.mConfigVersion) {
                    RemoteConfigManager.getInstance().refreshConfig(value);
                }
            }
        }
    }

    /**
     * The holder class is loaded on the first getInstance call, which creates the single instance
     * lazily.
     */
    static final class InstanceHolder {
        private static final ConfigHttpListener INSTANCE = new ConfigHttpListener();
    }
}
