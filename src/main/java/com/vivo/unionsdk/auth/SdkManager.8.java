package com.vivo.unionsdk.auth;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.sdkplugin.message.MessageCache;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cmd.QueryMsChannelCommand;
import com.vivo.unionsdk.cmd.QueryPhoneNumCommand;
import com.vivo.unionsdk.open.FaceVerifyCallback;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;
import com.vivo.unionsdk.v.ReportClient;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the callbacks waiting on asynchronous results. Each query call overwrites its slot, so a
 * second query sent before the first result arrives takes over delivery.
 */
public class SdkManager {

    Context context;
    private SdkCallback sdkCallback;
    private SdkCallback sdkCallback2;
    private FillRealNameCallback fillRealNameCallback;
    private FaceVerifyCallback faceVerifyCallback;

    public void release(String s) {
    }

    /**
     * Does nothing, without logging, when no face-verify callback is set. Anything thrown by the
     * callback is caught and logged here instead of reaching the caller.
     */
    public void notifyFaceVerifyResult(int code, long resultCode) {
        String tag = decrypt_string.decrypt(new int[]{1099, 30, 37, 34, 36, 37, 6, 42, 37, 42, 44, 46, 57});
        try {
            if (faceVerifyCallback == null) {
                return;
            }
            LOG.d(tag, decrypt_string.decrypt(new int[]{42063, 32, 33, 8, 42, 59, 9, 46, 44, 42, 25, 42, 61, 38, 41, 54, 29, 42, 60, 58, 35, 59, 99, 111, 44, 32, 43, 42, 111, 114, 111}) + code
                    + decrypt_string.decrypt(new int[]{15130, 54, 58, 110, 115, 119, 127, 58, 39, 58}) + resultCode);
            faceVerifyCallback.onGetFaceVerifyResult(code, resultCode);
        } catch (Throwable e) {
            LOG.e(tag, decrypt_string.decrypt(new int[]{28059, 244, 245, 220, 254, 239, 221, 250, 248, 254, 205, 254, 233, 242, 253, 226, 201, 254, 232, 238, 247, 239}), e);
        }
    }

    /**
     * The checks run on the UI thread in a fixed order: context, device, SDK environment, then APK
     * ability. The first one that fails returns at once with its own code. The callback is
     * optional, so a null one only skips the reply.
     */
    public void queryMsChannel(final Context context, final SdkCallback sdkCallback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                final HashMap<String, String> hashMap = new HashMap<String, String>();
                final String s9 = decrypt_string.decrypt(new int[]{53748, 145, 134, 134, 189, 154, 146, 155});
                final String s10 = decrypt_string.decrypt(new int[]{5841, 180, 163, 163, 146, 190, 181, 180});
                final String s11 = decrypt_string.decrypt(new int[]{27709, 104, 83, 84, 82, 83, 112, 92, 83, 92, 90, 88, 79});
                if (context == null) {
                    LOG.e(s11, decrypt_string.decrypt(new int[]{25543, 182, 178, 162, 181, 190, 138, 180, 132, 175, 166, 169, 169, 162, 171, 149, 162, 180, 178, 171, 179, 253, 231, 164, 168, 169, 179, 162, 191, 179, 231, 174, 180, 231, 169, 178, 171, 171}));
                    if (sdkCallback != null) {
                        hashMap.put(s10, decrypt_string.decrypt(new int[]{40037, 87}));
                        hashMap.put(s9, decrypt_string.decrypt(new int[]{34760, 171, 167, 166, 188, 173, 176, 188, 232, 161, 187, 232, 166, 189, 164, 164}));
                        sdkCallback.onSdkResult(hashMap);
                    }
                    return;
                }
                final boolean vivoMobile = Helpers.isVivoMobile();
                final String s12 = decrypt_string.decrypt(new int[]{13871, 93, 74, 92, 90, 67, 91});
                final String s13 = decrypt_string.decrypt(new int[]{17631, 235, 235, 237});
                final String s14 = decrypt_string.decrypt(new int[]{21429, 222, 208, 204});
                // The reply goes to the callback on this path, and a separate report is still
                // sent. The report is sent even when sdkCallback is null.
                if (!vivoMobile) {
                    LOG.e(s11, decrypt_string.decrypt(new int[]{5031, 214, 210, 194, 213, 222, 234, 212, 228, 207, 198, 201, 201, 194, 203, 245, 194, 212, 210, 203, 211, 157, 135, 206, 212, 135, 201, 200, 211, 135, 209, 206, 209, 200, 135, 215, 207, 200, 201, 194}));
                    if (sdkCallback != null) {
                        hashMap.put(s10, decrypt_string.decrypt(new int[]{19507, 2}));
                        hashMap.put(s9, decrypt_string.decrypt(new int[]{47411, 93, 92, 71, 19, 69, 90, 69, 92, 19, 67, 91, 92, 93, 86}));
                        sdkCallback.onSdkResult(hashMap);
                    }
                    final HashMap<String, String> hashMap2 = new HashMap<String, String>();
                    hashMap2.put(s14, s13);
                    hashMap2.put(s12, decrypt_string.decrypt(new int[]{17458, 31, 3}));
                    ReportClient.reportPackage(hashMap2, context);
                    return;
                }
                // Runs after the device check, so the environment is only checked on a supported
                // device.
                if (!SdkManager.this.checkSdkEnvironment(false)) {
                    LOG.e(s11, decrypt_string.decrypt(new int[]{53771, 122, 126, 110, 121, 114, 70, 120, 72, 99, 106, 101, 101, 110, 103, 89, 110, 120, 126, 103, 127, 49, 43, 98, 120, 43, 101, 100, 127, 43, 98, 101, 98, 127}));
                    if (sdkCallback != null) {
                        hashMap.put(s10, decrypt_string.decrypt(new int[]{24363, 24}));
                        hashMap.put(s9, decrypt_string.decrypt(new int[]{15468, 2, 3, 24, 76, 5, 2, 5, 24}));
                        sdkCallback.onSdkResult(hashMap);
                    }
                    return;
                }
                // This failure is reported just like the device failure, in addition to the
                // callback reply.
                if (!CommandClient.getInstance().checkApkAbility(decrypt_string.decrypt(new int[]{40592, 253, 227, 211, 248, 241, 254, 254, 245, 252, 193, 229, 245, 226, 233}))) {
                    LOG.e(s11, decrypt_string.decrypt(new int[]{13647, 62, 58, 42, 61, 54, 2, 60, 12, 39, 46, 33, 33, 42, 35, 29, 42, 60, 58, 35, 59, 117, 111, 44, 58, 61, 61, 42, 33, 59, 111, 58, 33, 38, 32, 33, 111, 46, 63, 36, 111, 33, 32, 59, 111, 60, 58, 63, 63, 32, 61, 59}));
                    if (sdkCallback != null) {
                        hashMap.put(s10, decrypt_string.decrypt(new int[]{28187, 47}));
                        hashMap.put(s9, decrypt_string.decrypt(new int[]{40848, 243, 229, 226, 226, 245, 254, 228, 176, 229, 254, 249, 255, 254, 176, 241, 224, 251, 176, 254, 255, 228, 176, 227, 229, 224, 224, 255, 226, 228}));
                        sdkCallback.onSdkResult(hashMap);
                    }
                    final HashMap<String, String> hashMap3 = new HashMap<String, String>();
                    hashMap3.put(s14, s13);
                    hashMap3.put(s12, decrypt_string.decrypt(new int[]{54002, 223, 192}));
                    ReportClient.reportPackage(hashMap3, context);
                    return;
                }
                // Stored only after every check passes, so a failed query never replaces a pending
                // callback. The result for the command arrives later, outside this method.
                SdkManager.this.sdkCallback2 = sdkCallback;
                final QueryMsChannelCommand msChannelCommand = new QueryMsChannelCommand();
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), msChannelCommand);
            }
        });
    }

    /**
     * Same check order as queryMsChannel, with one more check: the message cache must have an
     * entry for the caller's package.
     */
    public void queryPhoneNum(final Context context, final String openId, final SdkCallback sdkCallback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                final HashMap<String, String> hashMap = new HashMap<String, String>();
                final String s9 = decrypt_string.decrypt(new int[]{62786, 39, 48, 48, 11, 44, 36, 45});
                final String s10 = decrypt_string.decrypt(new int[]{49394, 151, 128, 128, 177, 157, 150, 151});
                final String s11 = decrypt_string.decrypt(new int[]{8641, 148, 175, 168, 174, 175, 140, 160, 175, 160, 166, 164, 179});
                // A null context, or an openId that is null or "", skips every check and goes to
                // the failure reply at the end.
                if (context != null && !TextUtils.isEmpty(openId)) {
                    final boolean vivoMobile = Helpers.isVivoMobile();
                    // Used both as the result code for an unsupported device and as the info
                    // passed to the real-name page below.
                    final String s12 = decrypt_string.decrypt(new int[]{49141, 196});
                    if (!vivoMobile) {
                        LOG.e(s11, decrypt_string.decrypt(new int[]{186, 203, 207, 223, 200, 195, 234, 210, 213, 212, 223, 244, 207, 215, 232, 223, 201, 207, 214, 206, 128, 154, 211, 201, 154, 212, 213, 206, 154, 204, 211, 204, 213, 154, 202, 210, 213, 212, 223}));
                        if (sdkCallback != null) {
                            hashMap.put(s10, s12);
                            hashMap.put(s9, decrypt_string.decrypt(new int[]{30599, 233, 232, 243, 167, 241, 238, 241, 232, 167, 247, 239, 232, 233, 226}));
                            sdkCallback.onSdkResult(hashMap);
                        }
                        return;
                    }
                    if (!SdkManager.this.checkSdkEnvironment(false)) {
                        LOG.e(s11, decrypt_string.decrypt(new int[]{14290, 163, 167, 183, 160, 171, 130, 186, 189, 188, 183, 156, 167, 191, 128, 183, 161, 167, 190, 166, 232, 242, 187, 161, 242, 188, 189, 166, 242, 187, 188, 187, 166}));
                        if (sdkCallback != null) {
                            hashMap.put(s10, decrypt_string.decrypt(new int[]{65459, 128}));
                            hashMap.put(s9, decrypt_string.decrypt(new int[]{47938, 44, 45, 54, 98, 43, 44, 43, 54}));
                            sdkCallback.onSdkResult(hashMap);
                        }
                        return;
                    }
                    if (!CommandClient.getInstance().checkApkAbility(decrypt_string.decrypt(new int[]{27864, 168, 176, 183, 182, 189, 150, 173, 181, 137, 173, 189, 170, 161}))) {
                        LOG.e(s11, decrypt_string.decrypt(new int[]{64376, 9, 13, 29, 10, 1, 40, 16, 23, 22, 29, 54, 13, 21, 42, 29, 11, 13, 20, 12, 66, 88, 27, 13, 10, 10, 29, 22, 12, 88, 13, 22, 17, 23, 22, 88, 25, 8, 19, 88, 22, 23, 12, 88, 11, 13, 8, 8, 23, 10, 12}));
                        if (sdkCallback != null) {
                            hashMap.put(s10, decrypt_string.decrypt(new int[]{29622, 130}));
                            hashMap.put(s9, decrypt_string.decrypt(new int[]{31691, 168, 190, 185, 185, 174, 165, 191, 235, 190, 165, 162, 164, 165, 235, 170, 187, 160, 235, 165, 164, 191, 235, 184, 190, 187, 187, 164, 185, 191}));
                            sdkCallback.onSdkResult(hashMap);
                        }
                        // Only this failure also opens the real-name page. Passing null makes the
                        // jump fall back to the top activity.
                        SdkManager.this.jumpToRealNameActivity(null, s12);
                        return;
                    }
                    if (MessageCache.getInstance().getMessageByPackage(context.getPackageName()) == null) {
                        LOG.e(s11, decrypt_string.decrypt(new int[]{46347, 122, 126, 110, 121, 114, 91, 99, 100, 101, 110, 69, 126, 102, 89, 110, 120, 126, 103, 127, 49, 43, 98, 120, 43, 101, 100, 127, 43, 103, 100, 108, 98, 101}));
                        if (sdkCallback != null) {
                            hashMap.put(s10, decrypt_string.decrypt(new int[]{19044, 81}));
                            hashMap.put(s9, decrypt_string.decrypt(new int[]{42702, 167, 189, 238, 160, 161, 186, 238, 162, 161, 169, 167, 160}));
                            sdkCallback.onSdkResult(hashMap);
                        }
                        return;
                    }
                    // Set only after all checks pass. dispatchPhoneNumResult later delivers to
                    // this callback and then clears it.
                    SdkManager.this.sdkCallback = sdkCallback;
                    final QueryPhoneNumCommand phoneNumCommand = new QueryPhoneNumCommand();
                    phoneNumCommand.setOpenId(openId);
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), phoneNumCommand);
                    return;
                }
                LOG.e(s11, decrypt_string.decrypt(new int[]{1714, 195, 199, 215, 192, 203, 226, 218, 221, 220, 215, 252, 199, 223, 224, 215, 193, 199, 222, 198, 136, 146, 209, 221, 220, 198, 215, 202, 198, 146, 221, 192, 146, 221, 194, 215, 220, 251, 214, 146, 219, 193, 146, 220, 199, 222, 222}));
                if (sdkCallback != null) {
                    hashMap.put(s10, decrypt_string.decrypt(new int[]{52841, 91}));
                    hashMap.put(s9, decrypt_string.decrypt(new int[]{30628, 199, 203, 202, 208, 193, 220, 208, 132, 205, 215, 132, 202, 209, 200, 200}));
                    sdkCallback.onSdkResult(hashMap);
                }
            }
        });
    }

    /**
     * Delivers at most one result per stored callback. A call with no pending callback is dropped.
     */
    public void dispatchPhoneNumResult(String code, String mank_phone_num, String msg, String phone_num) {
        try {
            if (this.sdkCallback == null) {
                return;
            }
            Map<String, String> map = new HashMap<>();
            // The code entry is always added, even when code is null. The other fields are added
            // only when they are non-empty.
            map.put(decrypt_string.decrypt(new int[]{425, 204, 219, 219, 234, 198, 205, 204}), code);
            if (!TextUtils.isEmpty(msg)) {
                map.put(decrypt_string.decrypt(new int[]{33110, 38, 62, 57, 56, 51, 9, 56, 35, 59}), msg);
            }
            if (!TextUtils.isEmpty(phone_num)) {
                map.put(decrypt_string.decrypt(new int[]{43561, 89, 65, 70, 71, 76, 118, 72, 92, 93, 65}), phone_num);
            }
            if (!TextUtils.isEmpty(mank_phone_num)) {
                map.put(decrypt_string.decrypt(new int[]{34259, 182, 161, 161, 154, 189, 181, 188}), mank_phone_num);
            }
            this.sdkCallback.onSdkResult(map);
            // Cleared only after delivery succeeds. If onSdkResult throws, the catch below skips
            // this line and the callback stays pending.
            this.sdkCallback = null;
        } catch (Throwable e) {
            LOG.e(decrypt_string.decrypt(new int[]{11645, 40, 19, 20, 18, 19, 48, 28, 19, 28, 26, 24, 15}), decrypt_string.decrypt(new int[]{51395, 172, 173, 132, 166, 183, 147, 171, 172, 173, 166, 141, 182, 174, 145, 166, 176, 182, 175, 183}), e);
        }
    }

    /**
     * Opens a client page with a fixed type and the given info. When no activity is given, the top
     * activity is used instead.
     */
    private void jumpToRealNameActivity(Activity activity, String info) {
        if (activity == null) {
            activity = getInstance().getTopActivity();
        }
        // Returns silently when there is no usable activity, so the caller gets no sign that the
        // page was not opened.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Map<String, String> data = new HashMap<String, String>();
        data.put(decrypt_string.decrypt(new int[]{4725, 31, 42, 1, 12, 5, 16}), String.valueOf(1006));
        data.put(decrypt_string.decrypt(new int[]{25114, 110, 99, 106, 127}), info);
        // The same data map is used twice: appended to the URL as parameters, and passed
        // separately to the jump.
        JumpUtils.jumpToClientActivity(activity, UrlHelpers.appendParams(decrypt_string.decrypt(new int[]{8585, 255, 224, 255, 230, 252, 231, 224, 230, 231, 179, 166, 166, 252, 231, 224, 230, 231, 167, 255, 224, 255, 230, 167, 234, 230, 228, 166, 230, 249, 236, 231, 227, 252, 228, 249}), data), activity.getPackageName(), data);
    }

}
