/*
 * Handles the results of stat requests. It shares RequestManager.handleResponse for body parsing
 * with ConfigHttpListener, but merges no headers, sends nothing to FrequencyLimiter and never
 * touches the config version. Both callbacks record the HTTP code, biz code and URL in StatCenter;
 * onError skips a null response. On success, a numeric count found in extra is sent on as a
 * StatEvent, but only when StatCenter has a sender and stat reporting is enabled.
 */
package com.efs.sdk.base.core.request;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.stat.StatCenter;
import com.efs.sdk.base.core.stat.StatEvent;
import com.efs.sdk.base.core.util.concurrent.Task;
import com.efs.sdk.base.http.AbsHttpListener;
import com.efs.sdk.base.http.HttpResponse;

import java.util.Map;

public final class StatHttpListener extends AbsHttpListener {
    private StatHttpListener() {
    }

    public static StatHttpListener getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public final void onTaskDone(Task task, Object result) {
        HttpResponse response = (HttpResponse) result;
        if (response != null) {
            RequestManager.getInstance();
            RequestManager.handleResponse(response);
        }
    }

    @Override
    public final void onSuccess(HttpResponse response) {
        reportResponse(response);
        if (((Map) response.extra).containsKey(decrypt_string.decrypt(new int[]{21722, 185, 172, 191, 168}))) {
            String valueString = response.extra.get(decrypt_string.decrypt(new int[]{21722, 185, 172, 191, 168}));
            if (!TextUtils.isEmpty(valueString)) {
                // A non-numeric value makes parseInt throw NumberFormatException; an empty value
                // is skipped.
                int bizUnreachableCount = Integer.parseInt(valueString);
                StatCenter statCenter = StatCenter.Holder.getInstance();
                // Both checks must pass, otherwise the parsed count is dropped without being sent.
                if (statCenter.sender != null) {
                    if (ControllerCenter.getGlobalEnvStruct().isEnableWaStat()) {
                        // The event carries the current session id from StatCenter's config, tying
                        // it to that session.
                        StatEvent event = new StatEvent(decrypt_string.decrypt(new int[]{44409, 28, 31, 10, 38, 26, 22, 11, 28}), decrypt_string.decrypt(new int[]{14759, 196, 200, 201, 193, 206, 192, 248, 196, 200, 209, 194, 213, 198, 192, 194}), statCenter.config.sessionId);
                        event.put(decrypt_string.decrypt(new int[]{21722, 185, 172, 191, 168}), bizUnreachableCount);
                        statCenter.sender.send(event);
                    }
                }
            }
        }
    }

    @Override
    public final void onError(HttpResponse response) {
        if (response == null) {
            return;
        }
        reportResponse(response);
    }

    private static void reportResponse(HttpResponse response) {
        StatCenter.Holder.getInstance().record(String.valueOf(response.getHttpCode()), response.getBizCode(), response.getReqUrl());
    }

    /**
     * The holder class creates the single instance lazily, on the first getInstance call.
     */
    static final class InstanceHolder {
        private static final StatHttpListener INSTANCE = new StatHttpListener();
    }
}
