package com.vivo.unionsdk.auth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.decrypt_string;
import com.vivo.sdkplugin.command.PayResultListener;
import com.vivo.sdkplugin.message.MessageCache;
import com.vivo.sdkplugin.message.PushMessage;
import com.vivo.sdkplugin.missorder.MissOrderManager;
import com.vivo.unionsdk.AccountManager;
import com.vivo.unionsdk.ConfigManager;
import com.vivo.unionsdk.SdkContext;
import com.vivo.unionsdk.cache2.EventCache;
import com.vivo.unionsdk.client.ConnectManager;
import com.vivo.unionsdk.cmd.CancelVibrateCommand;
import com.vivo.unionsdk.cmd.ClientRequestLogoutCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.GameVibrateCommand;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.v.ReportClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import java.util.HashMap;
import java.util.Map;

// Central SDK manager: payments, result callbacks, logout, game vibration and initialisation.
public class SdkManager {
    // Lowest version of the peer app that accepts the logout command without a cached plugin entry.
    private static final int MIN_LOGOUT_COMMAND_VERSION = 1500;
    private boolean checkEnabled = true;
    private boolean autoLoginEnabled = true;
    private int appType;
    private String packageName;
    private ConnectManager payManager;
    Context context;
    private PayManager sessionManager;
    private ConfigManager accountHelper;
    private MissOrderManager missOrderHandler;
    private VibrateStatusCallback vibrateCallback;
    private SecretaryHandler secretaryHandler;
    private FillRealNameCallback fillRealNameCallback;
    private HashMap<String, SignPayResultCallback> signPayCallbacks = new HashMap<>();
    private VivoCommunityCallback communityCallback;
    private VivoExitCallback exitCallback;
    private SdkCallback sdkCallback2;
    private Map<String, VivoCallback> callbacks = new HashMap<>();
    private Handler handler;
    private ProgressDialog progressDialog;
    private PayResultListener eventTarget;

    /**
     * Builds the payment parameter map and rewrites payInfo in place. With appType 1, uid, extUid
     * and token are replaced from the cached push message for this package. With appType 2, uid is
     * replaced by extUid. Any other type only logs, and payInfo is left unchanged.
     */
    private Map<String, String> buildPayParams(VivoPayInfo payInfo) {
        String appName = null;
        String extUid = null;
        if (this.appType == 1) {
            // The original extUid is read before the overwrite below, so the extra entry added
            // later carries the caller's value, not the message's app name.
            extUid = payInfo.getExtUid();
            PushMessage message = MessageCache.getInstance().getMessageByPackage(this.packageName);
            if (message != null) {
                appName = message.getAppName();
                payInfo.setUid(message.getDisplayName());
                payInfo.setExtUid(message.getAppName());
                payInfo.setToken(message.getResolvedContent());
            }
        } else if (this.appType == 2) {
            payInfo.setUid(payInfo.getExtUid());
        } else {
            LOG.e(decrypt_string.decrypt(new int[]{33141, 32, 27, 28, 26, 27, 56, 20, 27, 20, 18, 16, 7}),
                    decrypt_string.decrypt(new int[]{28635, 171, 186, 162, 247, 251, 182, 154, 171, 171, 143, 162,
                    171, 190, 251, 178, 168, 251, 178, 181, 173, 186, 183, 178, 191, 251, 175, 162, 171, 190}));
        }
        Map<String, String> payParams = payInfo.toMapParams();
        // This entry is always put, even when appName is null. It stays null unless appType is 1
        // and a cached message exists.
        payParams.put(decrypt_string.decrypt(new int[]{32910, 253, 234, 229, 193, 254, 235, 224, 231, 234}), appName);
        // The extra entry is added only for a non-empty original extUid.
        if (extUid != null && !TextUtils.isEmpty(extUid)) {
            payParams.put(decrypt_string.decrypt(new int[]{24072, 107, 120, 65, 102, 120, 125, 124, 77, 112, 124, 71,
                    120, 109, 102, 97, 108}), extUid);
        }
        return payParams;
    }

    public void pay2(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback) {
        pay3(activity, payInfo, payCallback);
    }

    /**
     * A null payInfo or an empty CP order number fails at once with result -1 through the
     * callback, and no payment starts.
     */
    public void payWithMode(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback, int payMode) {
        if (payInfo == null || TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), payCallback);
            return;
        }
        // This flag is set only on the validated path, before delegating to the common pay flow.
        payInfo.setPushBySdk(true);
        payWithFlag(activity, payInfo, payCallback, payMode);
    }

    public void notifyPlugin(String orderInfo) {
        if (this.missOrderHandler != null) {
            this.missOrderHandler.handleOrderList(orderInfo);
        }
    }

    /**
     * The callback is one-shot: it is cleared after the first status, so later statuses are
     * dropped until a new callback is registered.
     */
    public void notifyVibrateStatus(int status) {
        if (this.vibrateCallback != null) {
            this.vibrateCallback.onReceivedVibrateStatus(status);
            this.vibrateCallback = null;
        }
    }

    private void logPayInfo(VivoPayInfo payInfo) {
        LOG.d(decrypt_string.decrypt(new int[]{31424, 149, 174, 169, 175, 174, 141, 161, 174, 161, 167, 165, 178}),
                decrypt_string.decrypt(new int[]{35690, 5, 4, 60, 3, 28, 5, 58, 11, 19, 57, 30, 11, 24, 30, 70, 74,
                26, 11, 19, 35, 4, 12, 5, 74, 87, 74}) + payInfo);
    }

    /**
     * Returns false when the stored package name is null or empty, including before initSdk has
     * run.
     */
    private static boolean isHostPackage(Context context2) {
        String hostPackage = getInstance().getPackageName();
        return !TextUtils.isEmpty(hostPackage) && hostPackage.equals(context2.getPackageName());
    }

    public void clearPendingRequest() {
        this.eventTarget = null;
    }

    /**
     * For appType 0 or 2, logout only resets the local pay state, and no command is sent. For
     * other types, nothing happens until initSdk has set the context.
     */
    public void requestLogout(int reason) {
        if (this.appType == 0 || this.appType == 2) {
            if (this.sessionManager != null) {
                this.sessionManager.resetPayState();
            }
        } else if (this.context != null) {
            boolean hasExternalPush = MessageCache.getInstance().getMessageByPackage(this.context.getPackageName()) != null;
            LOG.i(decrypt_string.decrypt(new int[]{58393, 76, 119, 112, 118, 119, 84, 120, 119, 120, 126, 124, 107}),
                    decrypt_string.decrypt(new int[]{17344, 178, 165, 177, 181, 165, 179, 180, 140, 175, 167, 175,
                    181, 180, 236, 224, 178, 165, 177, 181, 165, 179, 180, 131, 175, 164, 165, 224, 253, 224}) + reason
                    + decrypt_string.decrypt(new int[]{36578, 206, 194, 139, 145, 174, 141, 133, 139, 140, 194, 223,
                    194}) + hasExternalPush);
            // The command is skipped only when the peer app is older than
            // MIN_LOGOUT_COMMAND_VERSION and no push message is cached for this package. Either
            // condition alone lets it through.
            if (MIN_LOGOUT_COMMAND_VERSION > Helpers.getAppVersionCode(this.context,
                    decrypt_string.decrypt(new int[]{58332, 191, 179, 177, 242, 170, 181, 170, 179, 242, 175, 184, 183,
                    172, 176, 169, 187, 181, 178})) && !hasExternalPush) {
                return;
            }
            ClientRequestLogoutCommand clientRequestLogoutCommand = new ClientRequestLogoutCommand();
            clientRequestLogoutCommand.setCommandParams(reason);
            CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), clientRequestLogoutCommand);
        }
    }

    public void notifySecretaryEnable(boolean enabled, int secretaryType) {
        if (this.secretaryHandler != null) {
            this.secretaryHandler.onSecretaryEnable(enabled, secretaryType);
        }
    }

    /**
     * The work is posted to the main thread, so the login and ability checks read state at run
     * time, not at call time. The call is silently ignored when the check fails.
     */
    public void startGameVibrate(final int effectId) {
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (SdkManager.this.isUserLoggedIn()) {
                    // Without this ability on the session the command is not sent, and only a
                    // warning is logged.
                    if (!SdkManager.this.sessionManager.hasApkAbilityB()) {
                        LOG.w(decrypt_string.decrypt(new int[]{35185, 36, 31, 24, 30, 31, 60, 16, 31, 16, 22, 20, 3}),
                                decrypt_string.decrypt(new int[]{31891, 244, 242, 254, 246, 197, 250, 241, 225, 242,
                                231, 246, 179, 250, 224, 179, 253, 252, 231, 179, 224, 230, 227, 227, 252, 225, 231,
                                191, 179, 227, 255, 246, 242, 224, 246, 179, 230, 227, 247, 242, 231, 246, 179, 231,
                                251, 246, 179, 242, 227, 248, 179, 229, 246, 225, 224, 250, 252, 253}));
                        return;
                    }
                    GameVibrateCommand gameVibrateCommand = new GameVibrateCommand();
                    gameVibrateCommand.setEffectID(effectId);
                    CommandClient.getInstance().sendCommandToServer(SdkManager.this.context.getPackageName(), gameVibrateCommand);
                }
            }
        });
    }

    /**
     * This mirrors startGameVibrate, with the same login and ability gating.
     */
    public void cancelGameVibrate() {
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (SdkManager.this.isUserLoggedIn()) {
                    if (!SdkManager.this.sessionManager.hasApkAbilityB()) {
                        LOG.w(decrypt_string.decrypt(new int[]{29178, 175, 148, 147, 149, 148, 183, 155, 148, 155, 157,
                                159, 136}),
                                decrypt_string.decrypt(new int[]{34200, 251, 249, 246, 251, 253, 244, 206, 241, 250,
                                234, 249, 236, 253, 184, 241, 235, 184, 246, 247, 236, 184, 235, 237, 232, 232, 247,
                                234, 236, 180, 184, 232, 244, 253, 249, 235, 253, 184, 237, 232, 252, 249, 236, 253,
                                184, 236, 240, 253, 184, 249, 232, 243, 184, 238, 253, 234, 235, 241, 247, 246}));
                        return;
                    }
                    CommandClient.getInstance().sendCommandToServer(SdkManager.this.context.getPackageName(), new CancelVibrateCommand());
                }
            }
        });
    }

    /**
     * Delivers one result map to the one-shot SDK callback, then reports three specific error
     * types. Nothing happens when no callback is registered.
     */
    public void dispatchSdkResult(String errorType, String errorMsg, String extInfo) {
        String reportedCode = decrypt_string.decrypt(new int[]{17885, 237});
        String tag = decrypt_string.decrypt(new int[]{10776, 77, 118, 113, 119, 118, 85, 121, 118, 121, 127, 125, 106});
        try {
            if (this.sdkCallback2 != null) {
                LOG.d(tag, decrypt_string.decrypt(new int[]{54296, 119, 118, 95, 125, 108, 85, 107, 91, 112, 121, 118,
                        118, 125, 116, 74, 125, 107, 109, 116, 108, 52, 56, 123, 112, 121, 118, 118, 125, 116, 56, 37,
                        56}) + extInfo);
                HashMap<String, String> resultMap = new HashMap<>();
                // The error type is always put, even when null. The other two entries are added
                // only when non-empty.
                resultMap.put(decrypt_string.decrypt(new int[]{45888, 37, 50, 50, 3, 47, 36, 37}), errorType);
                if (!TextUtils.isEmpty(extInfo)) {
                    resultMap.put(decrypt_string.decrypt(new int[]{28856, 213, 203, 231, 219, 208, 217, 214, 214, 221,
                            212}), extInfo);
                }
                if (!TextUtils.isEmpty(errorMsg)) {
                    resultMap.put(decrypt_string.decrypt(new int[]{19028, 49, 38, 38, 29, 58, 50, 59}), errorMsg);
                }
                this.sdkCallback2.onSdkResult(resultMap);
                // The field is cleared only after onSdkResult returns. If that call throws, the
                // field stays set, nothing is reported, and the catch below only logs.
                this.sdkCallback2 = null;
                String thirdReportedCode = decrypt_string.decrypt(new int[]{22213, 242});
                String secondReportedCode = decrypt_string.decrypt(new int[]{10684, 137});
                if (TextUtils.equals(errorType, reportedCode) || TextUtils.equals(errorType, secondReportedCode)
                        || TextUtils.equals(errorType, thirdReportedCode)) {
                    HashMap<String, String> reportParams = new HashMap<>();
                    reportParams.put(decrypt_string.decrypt(new int[]{21055, 84, 90, 70}),
                            decrypt_string.decrypt(new int[]{55117, 121, 121, 127}));
                    String resultKey = decrypt_string.decrypt(new int[]{34398, 44, 59, 45, 43, 50, 42});
                    // Only the first reported code also forwards extInfo in the report.
                    if (TextUtils.equals(errorType, reportedCode)) {
                        reportParams.put(resultKey, decrypt_string.decrypt(new int[]{47476, 69}));
                        reportParams.put(decrypt_string.decrypt(new int[]{37315, 174, 176, 156, 160, 171, 162, 173,
                                173, 166, 175, 156, 170, 173, 165, 172}), extInfo);
                    }
                    if (TextUtils.equals(errorType, secondReportedCode)) {
                        reportParams.put(resultKey, decrypt_string.decrypt(new int[]{9798, 107, 114}));
                    }
                    if (TextUtils.equals(errorType, thirdReportedCode)) {
                        reportParams.put(resultKey, decrypt_string.decrypt(new int[]{3106, 15, 17}));
                    }
                    ReportClient.reportPackage(reportParams, this.context);
                }
            }
        } catch (Throwable e) {
            LOG.e(tag, decrypt_string.decrypt(new int[]{46840, 151, 150, 191, 157, 140, 181, 139, 187, 144, 153, 150,
                    150, 157, 148, 170, 157, 139, 141, 148, 140}), e);
        }
    }

    /**
     * Initialisation runs once. A later call, with the context already set, only resets the direct
     * cache and returns without reading its arguments.
     */
    public void initSdk(Context context2, String cpId, boolean selfCheck, VivoConfigInfo configInfo) {
        EventCache.ensureKeysLoaded(this.context);
        String tag = decrypt_string.decrypt(new int[]{54964, 225, 218, 221, 219, 218, 249, 213, 218, 213, 211, 209, 198});
        if (this.context != null) {
            LOG.w(tag, decrypt_string.decrypt(new int[]{56469, 227, 252, 227, 250, 181, 230, 241, 254, 181, 253, 244,
                    230, 181, 252, 251, 252, 225, 244, 252, 249, 240, 241, 180}));
            EventCache.resetDirectCache(false, this.context);
            return;
        }
        // The application context is kept, so no Activity passed in is retained.
        this.context = context2.getApplicationContext();
        this.checkEnabled = true;
        PluginSwitch.getInstance().configure(context2, cpId, configInfo);
        // The auto-login flag comes from configInfo, so configInfo must be non-null.
        this.autoLoginEnabled = configInfo.isSelfCheck();
        this.appType = configInfo.getAppType();
        this.packageName = this.context.getPackageName();
        LOG.i(tag, decrypt_string.decrypt(new int[]{48389, 70, 85, 37, 108, 107, 115, 106, 110, 96, 37, 108, 107, 108,
                113, 41, 37, 117, 110, 98, 37, 56, 37}) + this.packageName);
        // A main-looper handler is created before the managers. showProgressDialog depends on it,
        // so that method must not run before initSdk.
        this.handler = new Handler(this.context.getMainLooper());
        this.accountHelper = new ConfigManager(this.context, this.appType);
        this.sessionManager = new PayManager(this.context);
        this.payManager = new ConnectManager(this.context, cpId, this.appType);
        // The connect manager is created always but started only when shortcut setup is enabled.
        if (ShortcutSetup.getInstance().getEnabled()) {
            this.payManager.start();
        }
        if (AccountManager.getInstance(context2).isPackageEnabled(context2.getPackageName(), false)) {
            ShortcutSetup.getInstance().refreshShortcuts(context2);
        }
        // Listeners are registered last, after every manager they might use exists.
        registerListeners();
    }

    /**
     * The data value is the key of the waiting callback. Empty data is ignored, and an unknown key
     * is dropped.
     */
    public void onSignPayResult(String code, String message, String data) {
        String tag = decrypt_string.decrypt(new int[]{49713, 100, 95, 88, 94, 95, 124, 80, 95, 80, 86, 84, 67});
        LOG.d(tag, decrypt_string.decrypt(new int[]{46385, 94, 95, 98, 88, 86, 95, 97, 80, 72, 99, 84, 66, 68, 93, 69,
                29, 17, 67, 84, 66, 68, 93, 69, 114, 94, 85, 84, 12}) + code
                + decrypt_string.decrypt(new int[]{48205, 109, 97, 44, 42, 63, 40, 40, 32, 40, 35, 57, 3, 34, 112}) + message
                + decrypt_string.decrypt(new int[]{63469, 205, 193, 142, 157, 172, 138, 159, 136, 136, 128, 136, 131,
                153, 163, 130, 208}) + data);
        if (!TextUtils.isEmpty(data)) {
            // An empty or non-numeric code is reported as -100. For example, "abc" gives -100 and
            // "0" gives 0.
            int returnCode = -100;
            try {
                if (!TextUtils.isEmpty(code)) {
                    returnCode = Integer.valueOf(code).intValue();
                }
            } catch (NumberFormatException e) {
                LOG.i(tag, e.toString());
            }
            // Removing the entry makes each sign-pay callback fire at most once.
            SignPayResultCallback remove = this.signPayCallbacks.remove(data);
            if (remove != null) {
                remove.onSignPayResult(returnCode, message);
            }
        }
    }

    private boolean isUserLoggedIn() {
        return checkSdkEnvironment(true);
    }

    /**
     * The exit callback is one-shot, cleared after the first cancel.
     */
    public void notifyExitCancel(String extInfo) {
        LOG.d(decrypt_string.decrypt(new int[]{38093, 152, 163, 164, 162, 163, 128, 172, 163, 172, 170, 168, 191}),
                decrypt_string.decrypt(new int[]{48390, 105, 104, 83, 104, 111, 105, 104, 67, 126, 111, 114, 66, 111,
                103, 106, 105, 97, 66, 111, 117, 107, 111, 117, 117, 42, 38, 118, 109, 97, 72, 103, 107, 99, 38, 59,
                38}) + extInfo);
        if (this.exitCallback != null) {
            this.exitCallback.onExitCancel();
            this.exitCallback = null;
        }
    }

    public String getOpenId() {
        return AccountManager.getInstance(this.context).getOpenId();
    }

    /**
     * Shows a non-cancelable progress dialog and always dismisses it after 3000 ms. Nothing is
     * shown for a null or finishing activity, since adding a window to a finishing activity can
     * throw.
     */
    private void showProgressDialog(final Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            // Each call creates a new dialog and replaces the field, so only the latest one is
            // tracked.
            this.progressDialog = new ProgressDialog(activity);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setCancelable(false);
            this.progressDialog.setMessage(SdkContext.resolve(decrypt_string.decrypt(new int[]{25001, 140, 204, 159,
                    140, 200, 205, 140, 200, 154, 140, 204, 156, 140, 144, 202, 140, 200, 145, 140, 204, 156, 140, 145,
                    145, 140, 144, 205, 140, 204, 156, 140, 200, 158, 140, 145, 203, 140, 204, 156, 140, 145, 202, 140,
                    144, 159, 140, 204, 207, 140, 203, 202, 140, 145, 202, 140, 204, 145, 140, 200, 207, 140, 203, 158,
                    140, 204, 158, 140, 200, 145, 140, 145, 205, 140, 204, 156, 140, 145, 153, 140, 144, 144})));
            if (!this.progressDialog.isShowing()) {
                this.progressDialog.show();
            }
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SdkManager.this.dismissProgressDialog(activity);
                    // After the timeout, a short toast is also shown unless the connect manager
                    // state is 0.
                    if (SdkManager.this.payManager != null && SdkManager.this.payManager.getState() != 0) {
                        Toast.makeText(SdkManager.this.context,
                                SdkContext.resolve(decrypt_string.decrypt(new int[]{46886, 80, 79, 80, 73, 3, 67, 16,
                                3, 31, 69, 3, 30, 66, 3, 67, 19, 3, 30, 71, 3, 71, 23, 3, 67, 19, 3, 71, 67, 3, 30, 31,
                                3, 67, 19, 3, 30, 19, 3, 71, 30, 3, 67, 16, 3, 30, 64, 3, 31, 20, 3, 67, 18, 3, 68, 68,
                                3, 68, 16, 3, 67, 16, 3, 71, 66, 3, 71, 21, 3, 67, 19, 3, 31, 69, 3, 71, 30, 3, 67, 19,
                                3, 30, 30, 3, 31, 66, 3, 67, 19, 3, 71, 17, 3, 30, 68, 3, 67, 19, 3, 30, 69, 3, 31, 16,
                                3, 67, 64, 3, 68, 69, 3, 30, 69, 3, 67, 30, 3, 71, 64, 3, 68, 17, 3, 67, 17, 3, 71, 30,
                                3, 30, 66, 3, 67, 19, 3, 30, 22, 3, 31, 31, 8, 8, 8})), 0).show();
                    }
                }
            }, 3000L);
        }
    }

}
