/*
 * Forwards a report request to the AdSession. register installs a factory that creates a new
 * ReportHandler per request, each weakly holding the shared session. onExecute decodes one log
 * tag, logs the raw request only in debug mode, and always logs an info line on entry. It then
 * calls onReport on the session. If the session has been collected, it logs that case and calls
 * finishWithNull so the task still ends. On the success path this method sends no result itself.
 */
package com.bytedance.sdk.openadsdk.dr.handler;

import com.bytedance.sdk.component.core.CallbackTask;
import com.bytedance.sdk.component.core.RequestContext;
import com.bytedance.sdk.component.core.RequestManager;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 上报日志
 */

public class ReportHandler extends CallbackTask<JSONObject, JSONObject> {

    /**
     * A new task is made for each request, and every task shares the same AdSession.
     */
    public static void register(RequestManager manager, final AdSession deviceStatusUtils) {
        CallbackTask.Factory factory = new CallbackTask.Factory() {
            @Override
            public CallbackTask create() {
                return new ReportHandler(deviceStatusUtils);
            }
        };

        // Registered under the name decoded at runtime from the int array.
        manager.register(decrypt_string.decrypt(new int[]{
                29147,
                178,
                181,
                175,
                190,
                169,
                168,
                175,
                178,
                175,
                178,
                186,
                183,
                132,
                172,
                190,
                185,
                173,
                178,
                190,
                172,
                132,
                184,
                183,
                180,
                168,
                190
        }), factory);
    }

    /**
     * Weak so that pending tasks do not keep the session alive after it is released elsewhere.
     */
    private WeakReference<AdSession> ref;

    public ReportHandler(AdSession deviceStatusUtils) {
        ref = new WeakReference<>(deviceStatusUtils);
    }

    @Override
    protected void onExecute(JSONObject request, RequestContext context) throws Exception {

        // Read once per execution and used only for the debug log below.
        boolean debugRequest = AdSdkManager.getInstance().isDebugMode();

        // Decoded once per call and reused by all three log lines, so they appear under one tag.
        final String tag = decrypt_string.decrypt(new int[]{
                3421,
                25,
                50,
                20,
                51,
                41,
                56,
                47,
                46,
                41,
                52,
                41,
                52,
                60,
                49,
                10,
                56,
                63,
                11,
                52,
                56,
                42,
                30,
                49,
                50,
                46,
                56,
                16,
                56,
                41,
                53,
                50,
                57
        });

        if (debugRequest) {
            // Debug-only because it prints the full request. A null request prints a decoded
            // fallback instead of calling toString on null.
            Logger.debug(tag, decrypt_string.decrypt(new int[]{
                    25524,
                    239,
                    254,
                    231,
                    246,
                    153,
                    230,
                    241,
                    229,
                    233,
                    148,
                    194,
                    209,
                    198,
                    199,
                    221,
                    219,
                    218,
                    142,
                    148,
                    135,
                    148,
                    208,
                    213,
                    192,
                    213,
                    137
            }) + ((request != null) ? request.toString() : decrypt_string.decrypt(new int[]{
                    31708
            })));
        }

        // Logged on every call, whatever the debug mode, before the session is checked.
        Logger.info(tag, decrypt_string.decrypt(new int[]{
                31447,
                147,
                184,
                158,
                185,
                163,
                178,
                165,
                164,
                163,
                190,
                163,
                190,
                182,
                187,
                128,
                178,
                181,
                129,
                190,
                178,
                160,
                148,
                187,
                184,
                164,
                178,
                154,
                178,
                163,
                191,
                184,
                179,
                247,
                190,
                185,
                161,
                184,
                188,
                178,
                247
        }));

        // ref is always assigned in the constructor, so only the session itself can be missing
        // here.
        AdSession status = ref.get();
        if (status == null) {

            Logger.info(tag, decrypt_string.decrypt(new int[]{
                    20259,
                    74,
                    77,
                    85,
                    76,
                    72,
                    70,
                    3,
                    70,
                    81,
                    81,
                    76,
                    81
            }));

            // finishWithNull ends the task with no result value. The return then skips onReport,
            // which would otherwise throw NullPointerException on the null session.
            finishWithNull();
            return;
        }
        // The request body is not passed on, because onReport takes no arguments.
        status.onReport();


    }


    @Override
    protected void onCancel() {

    }
}
