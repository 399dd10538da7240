/*
 * Static bridge methods that each build an SdkCall from a decoded key, attach a context, and end
 * with call(). Most methods also add parameters and an anonymous SdkCallback. That callback
 * receives results as a string map, parses the values into typed fields and passes them to the
 * caller's listener interface. reportGameTask is different: it validates a GameTaskInfo first,
 * serializes its array and map to JSON, and sets no callback. No method keeps state, so each call
 * stands alone.
 */
package com.vivo.unionsdk.client.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.open.DynamicShortcutsCallback;
import com.vivo.unionsdk.open.FaceVerifyCallback;
import com.vivo.unionsdk.open.GameTaskCallback;
import com.vivo.unionsdk.open.GameTaskInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no fields and only static methods, so it is used without creating an instance.
 */
public class SdkCalls {

    /**
     * 查询实名认证信息
     *
     * @param activity
     * @param callback
     */
    public static void queryRealNameInfo(Activity activity,
                                         final VivoRealNameInfoCallback callback) {
        // The first flag read from the result map chooses between the success and failure
        // callbacks. The realName flag and age are read only on the success path.
        SdkCallback sdkCallback = new SdkCallback() {
            @Override
            public void onSdkResult(Map<String, String> extraParams) {
                boolean success = Helpers.stringToBoolean(extraParams.get(decrypt_string.decrypt(new int[]{55046, 117, 115, 101, 101, 99, 117, 117})), false);
                // callback must be non-null here, because both branches call it directly with no
                // check.
                if (success) {
                    boolean realName = Helpers.stringToBoolean(extraParams.get(decrypt_string.decrypt(new int[]{7232, 41, 51, 18, 37, 33, 44, 14, 33, 45, 37})), false);
                    // age is parsed with 0 passed as the default argument to stringToInt, then
                    // passed on unchanged with realName.
                    int age = Helpers.stringToInt(extraParams.get(decrypt_string.decrypt(new int[]{30622, 255, 249, 251})), 0);
                    callback.onGetRealNameInfoSucc(realName, age);
                } else {
                    callback.onGetRealNameInfoFailed();
                }
            }
        };
        // The activity is the call's context. setCallback comes before call() so the result has a
        // handler to reach.
        SdkCall.newCall(decrypt_string.decrypt(new int[]{1640, 15, 13, 28, 58, 13, 9, 4, 38, 9, 5, 13, 33, 6, 14, 7}))
                .withContext(activity).setCallback(sdkCallback).call();
    }

    /**
     * 桌面长按动态菜单
     *
     * @param context 上下文
     * @param status  动态菜单状态
     */
    public static void setDynamicShortcuts(Context context, boolean status, final DynamicShortcutsCallback callback) {
        SdkCallback sdkCallback = new SdkCallback() {
            @Override
            public void onSdkResult(Map<String, String> extraParams) {
                // The code is parsed before the null check, with 0 as the stringToInt default. A
                // null callback just drops the result instead of throwing.
                int retCode = Helpers.stringToInt(extraParams.get(decrypt_string.decrypt(new int[]{14174, 45, 42, 63, 42, 43, 45})), 0);
                if (callback != null) {
                    callback.onDynamicShortcutsStatus(retCode);
                }
            }
        };
        // status is sent as text through String.valueOf, so the parameter value is "true" or
        // "false".
        SdkCall.newCall(decrypt_string.decrypt(new int[]{4096, 115, 101, 116, 68, 121, 110, 97, 109, 105, 99, 83, 104, 111, 114, 116, 99, 117, 116, 115})).withContext(context)
                .setCallback(sdkCallback)
                .addParam(decrypt_string.decrypt(new int[]{29625, 207, 208, 202, 208, 219, 208, 213, 208, 205, 192}), String.valueOf(status))
                .call();
    }


    /**
     * 注册游戏任务状态监听
     *
     * @param context  上下文
     * @param callback 游戏任务状态监听
     */
    public static void registerGameTaskCallback(Context context, final GameTaskCallback callback) {
        SdkCallback sdkCallback = new SdkCallback() {
            @Override
            public void onSdkResult(Map<String, String> extraParams) {
                // One result map carries an action, a task id and a code. The action picks which
                // of the three listener methods runs.
                String action = extraParams.get(decrypt_string.decrypt(new int[]{5727, 56, 62, 50, 58, 11, 62, 44, 52, 12, 43, 62, 43, 42, 44}));
                String taskId = extraParams.get(decrypt_string.decrypt(new int[]{10036, 64, 85, 71, 95, 125, 80}));
                // code is parsed with 0 as the default, even for the start action, which does not
                // use it.
                int code = Helpers.stringToInt(extraParams.get(decrypt_string.decrypt(new int[]{38222, 60, 43, 47, 61, 33, 32})), 0);
                if (callback != null) {
                    // TextUtils.equals accepts a null action without throwing. An action that
                    // matches none of the three branches calls nothing.
                    if (TextUtils.equals(action, decrypt_string.decrypt(new int[]{24483, 204, 205, 228, 194, 206, 198, 247, 194, 208, 200, 240, 215, 194, 209, 215}))) {
                        callback.onGameTaskStart(taskId);
                    } else if (TextUtils.equals(action, decrypt_string.decrypt(new int[]{32281, 118, 119, 94, 120, 116, 124, 77, 120, 106, 114, 95, 120, 112, 117}))) {
                        callback.onGameTaskFail(taskId, code);
                    } else if (TextUtils.equals(action, decrypt_string.decrypt(new int[]{31882, 229, 228, 205, 235, 231, 239, 222, 235, 249, 225, 207, 228, 238}))) {
                        callback.onGameTaskEnd(taskId, code);
                    }
                }
            }
        };
        // No parameters are added, so the call carries only the context and sdkCallback.
        SdkCall.newCall(decrypt_string.decrypt(new int[]{59186, 64, 87, 85, 91, 65, 70, 87, 64, 117, 83, 95, 87, 102, 83, 65, 89, 113, 83, 94, 94, 80, 83, 81, 89}))
                .withContext(context)
                .setCallback(sdkCallback)
                .call();
    }

    /**
     * 游戏任务上报
     *
     * @param context 上下文
     * @param info    游戏任务信息
     */
    public static void reportGameTask(Context context, GameTaskInfo info) {
        // key names the call and is reused as the log message if the call throws.
        String key = decrypt_string.decrypt(new int[]{40887, 216, 217, 240, 214, 218, 210, 227, 214, 196, 220, 249, 216, 195, 222, 209, 206});
        String logTag = decrypt_string.decrypt(new int[]{56016, 131, 180, 187, 147, 177, 188, 188, 145, 180, 177, 160, 164, 181, 162});
        // Each check logs an error and returns before any call is made. Info must be non-null,
        // with a non-empty id, type and status.
        if (info == null) {
            LOG.e(logTag, decrypt_string.decrypt(new int[]{27161, 118, 119, 94, 120, 116, 124, 77, 120, 106, 114, 87, 118, 109, 112, 127, 96, 57, 124, 107, 107, 118, 107, 35, 57, 112, 119, 127, 118, 57, 112, 106, 57, 119, 108, 117, 117}));
            return;
        }
        if (TextUtils.isEmpty(info.getId())) {
            LOG.e(logTag, decrypt_string.decrypt(new int[]{51295, 48, 49, 24, 62, 50, 58, 11, 62, 44, 52, 17, 48, 43, 54, 57, 38, 127, 58, 45, 45, 48, 45, 101, 127, 54, 59, 127, 54, 44, 127, 58, 50, 47, 43, 38}));
            return;
        }
        if (TextUtils.isEmpty(info.getType())) {
            LOG.e(logTag, decrypt_string.decrypt(new int[]{19894, 217, 216, 241, 215, 219, 211, 226, 215, 197, 221, 248, 217, 194, 223, 208, 207, 150, 211, 196, 196, 217, 196, 140, 150, 194, 207, 198, 211, 150, 223, 197, 150, 211, 219, 198, 194, 207}));
            return;
        }
        if (TextUtils.isEmpty(info.getStatus())) {
            LOG.e(logTag, decrypt_string.decrypt(new int[]{24917, 58, 59, 18, 52, 56, 48, 1, 52, 38, 62, 27, 58, 33, 60, 51, 44, 117, 48, 39, 39, 58, 39, 111, 117, 38, 33, 52, 33, 32, 38, 117, 60, 38, 117, 48, 56, 37, 33, 44}));
            return;
        }
        String type = info.getType();
        // Only one type value needs remindTimes. For that type the array must be non-null and hold
        // at most 20 entries. For example, 21 entries fails the length check and returns.
        boolean requiresRemindTimes = decrypt_string.decrypt(new int[]{32475, 232}).equals(type);
        if (requiresRemindTimes) {
            if (info.getRemindTimes() == null) {
                LOG.e(logTag, decrypt_string.decrypt(new int[]{36431, 32, 33, 8, 46, 34, 42, 27, 46, 60, 36, 1, 32, 59, 38, 41, 54, 111, 32, 41, 41, 35, 38, 33, 42, 111, 33, 32, 59, 38, 41, 54, 111, 42, 61, 61, 32, 61, 117, 111, 61, 42, 34, 38, 33, 43, 27, 38, 34, 42, 60, 111, 38, 60, 111, 33, 58, 35, 35}));
                return;
            }
            // The limit is inclusive: exactly 20 entries passes and goes on to the call.
            if (info.getRemindTimes().length > 20) {
                LOG.e(logTag, decrypt_string.decrypt(new int[]{62167, 184, 185, 144, 182, 186, 178, 131, 182, 164, 188, 153, 184, 163, 190, 177, 174, 247, 184, 177, 177, 187, 190, 185, 178, 247, 185, 184, 163, 190, 177, 174, 247, 178, 165, 165, 184, 165, 237, 247, 165, 178, 186, 190, 185, 179, 131, 190, 186, 178, 164, 247, 190, 164, 247, 186, 184, 165, 178, 247, 163, 191, 182, 185, 247, 229, 231}));
                return;
            }
        }
        // Numeric fields go out through String.valueOf. remindTimes and extraParams become JSON
        // text only when non-null and non-empty; otherwise the same decoded fallback string is
        // sent for both. Any exception from building or issuing the call is caught below and
        // logged with key.
        try {
            SdkCall.newCall(key).withContext(context)
                    .addParam(decrypt_string.decrypt(new int[]{51299, 10, 7}), info.getId())
                    .addParam(decrypt_string.decrypt(new int[]{18468, 80, 93, 84, 65}), info.getType())
                    .addParam(decrypt_string.decrypt(new int[]{5178, 73, 78, 91, 78, 79, 73}), info.getStatus())
                    .addParam(decrypt_string.decrypt(new int[]{11167, 239, 237, 240, 248, 237, 250, 236, 236}), String.valueOf(info.getProgress()))
                    .addParam(decrypt_string.decrypt(new int[]{54415, 236, 250, 253, 253, 234, 225, 251, 223, 238, 253, 251}), String.valueOf(info.getCurrentPart()))
                    .addParam(decrypt_string.decrypt(new int[]{25820, 168, 179, 168, 189, 176, 140, 189, 174, 168}), String.valueOf(info.getTotalPart()))
                    .addParam(decrypt_string.decrypt(new int[]{19254, 90, 83, 80, 66, 98, 95, 91, 83}), String.valueOf(info.getLeftTime()))
                    .addParam(decrypt_string.decrypt(new int[]{1805, 127, 104, 96, 100, 99, 105, 89, 100, 96, 104, 126}), info.getRemindTimes() != null && info.getRemindTimes().length > 0 ?
                            new JSONArray(info.getRemindTimes()).toString() : decrypt_string.decrypt(new int[]{63400}))
                    .addParam(decrypt_string.decrypt(new int[]{19554, 7, 26, 22, 16, 3, 50, 3, 16, 3, 15, 17}),
                            info.getExtraParams() != null && !info.getExtraParams().isEmpty() ?
                                    new JSONObject(info.getExtraParams()).toString() : decrypt_string.decrypt(new int[]{63400}))
                    .call();

        } catch (Exception e) {
            // The exception is logged and not rethrown, so the caller cannot tell whether the
            // report was sent.
            LOG.e(logTag, key, e);
        }
    }


    /**
     * 启动人脸识别
     *
     * @param context  上下文
     * @param callback 结果回调
     */
    public static void startFaceVerify(Context context, final FaceVerifyCallback callback) {
        String key = decrypt_string.decrypt(new int[]{1540, 117, 113, 97, 118, 125, 66, 101, 103, 97, 82, 97, 118, 109, 98, 125, 86, 97, 119, 113, 104, 112});
        try {
            SdkCallback sdkCallback = new SdkCallback() {
                @Override
                public void onSdkResult(Map<String, String> extraParams) {
                    // retCode and ts arrive as strings. Each is parsed only if present, and a
                    // parse failure is logged, not rethrown.
                    String retCode = extraParams.get(decrypt_string.decrypt(new int[]{43862, 36, 51, 34, 21, 57, 50, 51}));
                    String ts = extraParams.get(decrypt_string.decrypt(new int[]{18655, 171, 182, 178, 186}));
                    String errMsg = decrypt_string.decrypt(new int[]{30485, 122, 123, 70, 113, 126, 71, 112, 102, 96, 121, 97});
                    String tag = decrypt_string.decrypt(new int[]{44431, 220, 235, 228, 204, 238, 227, 227, 206, 235, 238, 255, 251, 234, 253});
                    // Stays 0 when ts is missing or not a valid long, e.g. "12x" logs an error and
                    // 0 is reported.
                    long ts_long = 0;
                    if (ts != null) {
                        try {
                            ts_long = Long.parseLong(ts);
                        } catch (Exception e) {
                            LOG.e(tag, errMsg, e);
                        }
                    }
                    // 2 is the code reported when retCode is absent or not an integer, e.g. "abc"
                    // yields 2. "0" yields 0.
                    int code = 2;
                    if (retCode != null) {
                        try {
                            code = Integer.parseInt(retCode);
                        } catch (Exception e) {
                            LOG.e(tag, errMsg, e);
                        }
                    }
                    // The callback gets whatever parsing produced, so it must handle the fallback
                    // pair of code 2 and ts 0.
                    if (callback != null) {
                        callback.onGetFaceVerifyResult(code, ts_long);
                    }
                }
            };

            // The call is built inside the try so that any failure while issuing it is caught
            // below.
            SdkCall.newCall(key).withContext(context)
                    .setCallback(sdkCallback)
                    .call();
        } catch (Exception e) {
            // When this path runs, the failure is only logged with key and the callback is never
            // invoked.
            LOG.e(decrypt_string.decrypt(new int[]{50349, 254, 201, 198, 238, 204, 193, 193, 236, 201, 204, 221, 217, 200, 223}), key, e);
        }
    }

    /**
     * 增加sdk回调接口
     *
     * @param context
     * @param callback
     */
    public static void callWithCallback(Context context, final SdkCallback callback) {
        String key = decrypt_string.decrypt(new int[]{37822, 207, 203, 219, 204, 199, 243, 205, 253, 214, 223, 208, 208, 219, 210, 236, 219, 205, 203, 210, 202});
        String tag = decrypt_string.decrypt(new int[]{38626, 177, 134, 137, 161, 131, 142, 142, 163, 134, 131, 146, 150, 135, 144});
        try {
            // Wraps the caller's SdkCallback so a null callback is allowed. The call still goes
            // out, and results are dropped instead of causing a NullPointerException.
            SdkCallback temp = new SdkCallback() {
                @Override
                public void onSdkResult(Map<String, String> extraParams) {
                    if (callback != null) {
                        // The result map is passed through as received, with no parsing or
                        // filtering.
                        callback.onSdkResult(extraParams);
                    }
                }
            };
            // No parameters are added, so this call carries only the context and the wrapper
            // callback.
            SdkCall.newCall(key).withContext(context)
                    .setCallback(temp)
                    .call();
        } catch (Exception e) {
            // Exceptions while building or issuing the call are logged here, not propagated to the
            // caller.
            LOG.e(tag, decrypt_string.decrypt(new int[]{26275, 210, 214, 198, 209, 218, 238, 208, 224, 203, 194, 205, 205, 198, 207, 234, 205, 197, 204, 241, 198, 208, 214, 207, 215}), e);
        }
    }

}
