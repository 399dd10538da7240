/*
 * Routes a result back to a callback stored under a string key, for work started through
 * TTDelegateActivity. In a single process, callbacks wait in a synchronized map. notifyComplete
 * removes the matching callback and calls onSuccess, and notifyResult removes it and calls
 * onError. In multi-process mode, registration and both notifications go instead to a binder
 * service on executor threads, passing the key and result. A callback must be registered before
 * its key is notified. A notification for a key with no callback does nothing.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.text.TextUtils;

import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.DownloadReportService;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessConfig;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.AidlServiceManager;
import com.bytedance.sdk.openadsdk.core.remote.RemoteCallback;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.callback.CallbackStub;
import com.common.decrypt_string;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MultiProcessCallbacks {

    /**
     * The service is fetched on first use and then reused. The null check is not synchronized, so
     * two threads may both fetch it.
     */
    private static DownloadReportService service;
    /**
     * The map is used only outside multi-process mode. Each entry lives until its first
     * notification.
     */
    private static final Map<String, ResultCallback> callbacks = Collections.synchronizedMap(new HashMap<String, ResultCallback>());

    public interface ResultCallback {
        void onSuccess();

        void onError(String str);
    }

    public static void registerWithActivity(String key, String[] values, ResultCallback callback) {
        // An empty key or an empty value array registers nothing and launches nothing. Otherwise
        // the callback is registered before the activity starts.
        if (!TextUtils.isEmpty(key) && values != null && values.length > 0) {
            register(key, callback);
            TTDelegateActivity.launch(key, values);
        }
    }

    public static void notifyComplete(final String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (MultiProcessConfig.isMultiProcess()) {
            // The remote dispatch runs on an executor task, so this method returns at once. Any
            // error is swallowed.
            TaskExecutor.getExecutor().execute(new NamedTask(decrypt_string.decrypt(new int[]{17432, 112, 121, 118, 124, 116, 125, 65, 125, 107}), 5) {
                @Override
                public void run() {
                    String tag = decrypt_string.decrypt(new int[]{41463, 186, 130, 155, 131, 158, 167, 133, 152, 148, 146, 132, 132});
                    try {
                        Logger.i(tag, decrypt_string.decrypt(new int[]{48614, 142, 135, 136, 130, 138, 131, 191, 131, 149, 203, 215, 82666, 141, 131, 159, 219}) + key);
                        MultiProcessCallbacks.getService().dispatchResult(key, (String) null);
                    } catch (Throwable ignored) {
                    }
                }
            });
            return;
        }
        // Removing the entry means each callback fires at most once. A second notification for the
        // same key finds nothing.
        ResultCallback callback = removeCallback(key);
        if (callback == null) {
            return;
        }
        callback.onSuccess();
    }

    public static void notifyResult(final String key, final String result) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (MultiProcessConfig.isMultiProcess()) {
            TaskExecutor.getExecutor().execute(new NamedTask(decrypt_string.decrypt(new int[]{36824, 176, 185, 182, 188, 180, 189, 150, 183}), 5) {
                @Override
                public void run() {
                    String tag = decrypt_string.decrypt(new int[]{31396, 233, 209, 200, 208, 205, 244, 214, 203, 199, 193, 215, 215});
                    try {
                        StringBuilder sb = new StringBuilder();
                        sb.append(decrypt_string.decrypt(new int[]{13276, 180, 189, 178, 184, 176, 185, 146, 179, 241, 237, 117968, 183, 185, 165, 225})).append(key);
                        sb.append(decrypt_string.decrypt(new int[]{19050, 111974, 26, 15, 24, 7, 3, 25, 25, 3, 5, 4, 87})).append(result);
                        Logger.i(tag, sb.toString());
                        // The remote path passes the result string. notifyComplete passes null in
                        // the same position.
                        MultiProcessCallbacks.getService().dispatchResult(key, result);
                    } catch (Throwable ignored) {
                    }
                }
            });
            return;
        }
        ResultCallback callback = removeCallback(key);
        if (callback == null) {
            return;
        }
        // Locally, a result always ends in onError with the given text.
        callback.onError(result);
    }

    private static void register(final String key, final ResultCallback callback) {
        if (!TextUtils.isEmpty(key) && callback != null) {
            // In multi-process mode the callback is wrapped in RemoteCallback and registered on a
            // queued task. registerWithActivity does not wait for it before launching the
            // activity.
            if (MultiProcessConfig.isMultiProcess()) {
                TaskExecutor.submit(new NamedTask(decrypt_string.decrypt(new int[]{53652, 245, 240, 240, 216, 253, 231, 224, 241, 250, 241, 230})) {
                    @Override
                    public void run() {
                        String tag = decrypt_string.decrypt(new int[]{34631, 10, 50, 43, 51, 46, 23, 53, 40, 36, 34, 52, 52});
                        String log = decrypt_string.decrypt(new int[]{47905, 70, 68, 85, 109, 72, 82, 85, 68, 79, 68, 83, 108, 64, 79, 64, 70, 68, 83, 9, 8, 15, 83, 68, 70, 72, 82, 85, 68, 83, 113, 68, 83, 76, 72, 82, 82, 72, 78, 79, 109, 72, 82, 85, 68, 79, 68, 83, 15, 15, 15});
                        try {
                            Logger.d(tag, log);
                            MultiProcessCallbacks.getService().registerCallback(key, new RemoteCallback(callback));
                        } catch (Throwable e) {
                            e.printStackTrace();
                            Logger.d(tag, e.toString());
                        }
                    }
                }, 5);
            } else {
                // Registering the same key again replaces the earlier callback, which will then
                // never be called.
                callbacks.put(key, callback);
            }
        }
    }

    private static ResultCallback removeCallback(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return callbacks.remove(key);
    }

    /**
     * The service comes from binder 4 of AidlServiceManager, using the app context.
     */
    private static DownloadReportService getService() {
        if (service == null) {
            service = CallbackStub.asInterface(AidlServiceManager.getInstance(AppContext.getContext()).getBinder(4));
        }
        return service;
    }
}
