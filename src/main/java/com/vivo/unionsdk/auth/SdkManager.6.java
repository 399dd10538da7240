package com.vivo.unionsdk.auth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.os.Handler;

import com.common.decrypt_string;
import com.vivo.sdkplugin.event.PayEventBus;
import com.vivo.sdkplugin.event.PayEventTarget;
import com.vivo.sdkplugin.message.MessageCache;
import com.vivo.sdkplugin.message.PushMessage;
import com.vivo.unionsdk.cache.ConfigManager;
import com.vivo.unionsdk.client.ConnectManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.cmd.GetRealNameInfoCommand;
import com.vivo.unionsdk.cmd.QueryVibrateEnableStatusCommand;
import com.vivo.unionsdk.cmd.RegisterLoginCommand;
import com.vivo.unionsdk.cmd.VivoUnionCommand;
import com.vivo.unionsdk.open.DynamicShortcutsCallback;
import com.vivo.unionsdk.open.FaceVerifyCallback;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏sdk核心管理类
 */
public class SdkManager {

    private String pendingAppId;

    private String packageName;

    private VivoRealNameInfoCallback realNameInfoCallback; //获取实名认证信息回调

    private String pendingTitle;

    Context context;

    private int pendingAction = -1; //待进行的操作，-1表示无

    private Activity activity;

    private ProgressDialog progressDialog; //进度条

    private HashMap<String, VivoPayCallback> payCallbacks = new HashMap<>(); //支付结果回调

    private String deviceId;

    private String orderNo;

    private Map<String, VivoCallback> callbacks = new HashMap<>(); //游戏联运命令返回结果的回调

    private SdkCallback sdkCallback;

    private SecretaryHandler secretaryHandler; //检测vivo侧边栏相关信息回调

    private FaceVerifyCallback faceVerifyCallback; //人脸识别结果回调

    private VibrateStatusCallback vibrateCallback; //查询震动状态回调

    private PayEventTarget eventTarget;

    private FillRealNameCallback fillRealNameCallback; //实名信息填写回调

    private PayEventBus eventBus;

    public Boolean networkAvailable = null; //是否可以访问网络的标志: true可以、false不可以、null未知

    private PayManager sessionManager;

    private ConnectManager payManager;

    private Handler handler;

    private int appType;

    /**
     * 获取appType
     */
    public static int getAppType(Context context, String packageName) {
        // Inside the host package the SDK's own mode is returned. Elsewhere CommandServer is asked
        // for the given package.
        if (isHostPackage(context)) {
            return SdkManager.getInstance().getSdkMode();
        } else {
            return CommandServer.getInstance(context).getAppType(packageName);
        }
    }

    /**
     * 获取实名信息
     */
    public void getRealNameInfo(final Activity activity, final VivoRealNameInfoCallback realNameInfoCallback) {
        if (activity == null) {
            return;
        }
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                // When the user is not logged in this returns silently and the callback is never
                // invoked.
                if (!isUserLoggedIn()) {
                    return;
                }
                // The callback is stored before the version check so the failure branch can report
                // through the field. A newer call replaces any callback still waiting.
                SdkManager.this.realNameInfoCallback = realNameInfoCallback;
                int packageVersionCode = Helpers.getAppVersionCode(activity,
                        decrypt_string.decrypt(new int[]{10926, 205, 193, 195, 128, 216, 199, 216, 193, 128, 221,
                        202, 197, 222, 194, 219, 201, 199, 192}));
                // Only a version code in the range 1 to 639 fails fast. A code of 0 or below skips
                // this branch and the command is still sent.
                if (packageVersionCode > 0 && packageVersionCode < 640) {
                    if (SdkManager.this.realNameInfoCallback != null) {
                        SdkManager.this.realNameInfoCallback.onGetRealNameInfoFailed();
                        SdkManager.this.realNameInfoCallback = null;
                    }
                    return;
                }
                GetRealNameInfoCommand getRealNameinfoCommand = new GetRealNameInfoCommand();
                CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), getRealNameinfoCommand);
            }
        });
    }

    /**
     * 实名获取结果通知
     */
    public void notifyRealNameInfo(boolean isCert, int age) {
        if (realNameInfoCallback != null) {
            // An age of -1 marks failure; any other value, including 0, is passed on as a success
            // together with isCert.
            if (age == -1) {
                realNameInfoCallback.onGetRealNameInfoFailed();
            } else {
                realNameInfoCallback.onGetRealNameInfoSucc(isCert, age);
            }
            // Clearing the callback delivers one result per request. Notifications that arrive
            // while no callback is pending are ignored.
            realNameInfoCallback = null;
        }
    }

    /**
     * 请求 游戏联运命令
     */
    public void requestUnionCommand(final Context context, final String funcName, final String params, final VivoCallback callback) {
        LOG.d(decrypt_string.decrypt(new int[]{62513, 100, 95, 88, 94, 95, 124, 80, 95, 80, 86, 84, 67}),
                decrypt_string.decrypt(new int[]{15314, 161, 182, 185, 242, 161, 183, 188, 182, 242, 177, 189, 191,
                179, 188, 182, 254, 242, 177, 189, 182, 183, 242, 239, 242}) + funcName);
        if (context == null) {
            return;
        }
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                // When the user is not logged in this returns silently, so the callback is never
                // invoked and nothing is stored.
                if (!isUserLoggedIn()) {
                    return;
                }
                int packageVersionCode = Helpers.getAppVersionCode(context,
                        decrypt_string.decrypt(new int[]{59789, 238, 226, 224, 163, 251, 228, 251, 226, 163, 254,
                        233, 230, 253, 225, 248, 234, 228, 227}));
                // This bound is inclusive and has no lower limit, so codes of 640, 0 or below are
                // all answered at once. The callback is then not stored in callbacks, so no later
                // dispatch reaches it.
                if (packageVersionCode <= 640) {
                    callback.onCallbackResult(funcName, decrypt_string.decrypt(new int[]{14801, 252, 224}),
                            decrypt_string.decrypt(new int[]{20151}));
                    return;
                }

                // Callbacks are keyed by funcName, so a second request for the same funcName
                // before its result arrives replaces the first callback. Only the latest caller is
                // answered.
                callbacks.put(funcName, callback);
                VivoUnionCommand command = new VivoUnionCommand();
                command.setCommandParams(funcName, params);
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
            }
        });
    }


    /**
     * 游戏联运命令结果回调
     */
    public void dispatchCallbackResult(String funcName, String retCode, String retData) {
        VivoCallback callback = callbacks.get(funcName);
        if (callback != null) {
            callback.onCallbackResult(funcName, retCode, retData);
        }
        // The entry is removed even when no callback was found, so each registered callback fires
        // at most once.
        callbacks.remove(funcName);
    }

    /**
     * 关闭进度条
     */
    private void dismissProgressDialog(Activity activity) {
        // A finishing activity skips the dismissal, and progressDialog keeps its reference.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (progressDialog  != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 注册游戏账号，未登录时先暂存参数
     */
   public void registerLogin(final Activity activity, final String title, final String appId, final String orderNo, final String deviceId) {
        // Checks the stored context field, not the activity argument. The call returns before any
        // pending state changes.
        if (this.context == null) {
            return;
        }

        if (isUserLoggedIn()) {
            // Marks that no registration is waiting, so values stashed by an earlier logged-out
            // call are no longer acted on.
            pendingAction = -1;
            final PushMessage message = new PushMessage();
            // The message carries the same four values as the command, in other fields: appName is
            // title, content is appId, summary is orderNo and title is deviceId.
            message.setAppName(title);
            message.setContent(appId);
            message.setSummary(orderNo);
            message.setTitle(deviceId);

            handler.post(new Runnable() {
                @Override
                public void run() {
                    MessageCache.getInstance().register(
                            context.getPackageName(),
                            message, null);
                    //注册游戏用户
                    RegisterLoginCommand registerLogCommand = new RegisterLoginCommand();
                    registerLogCommand.setCommandParams(title, appId, orderNo, deviceId);
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), registerLogCommand);
                }
            });
        } else {
            // Action 4 records a pending registration. The parameters stashed below overwrite any
            // earlier pending ones.
            pendingAction = 4;
            showProgressDialog(activity);
            pendingTitle = title;
            this.activity = activity;
            pendingAppId = appId;
            this.orderNo = orderNo;
            this.deviceId = deviceId;
        }
    }

    /**
     * 根据跳转类型打开论坛或侧边栏
     */
    public void openJumpTarget(VivoConstants.JumpType type) {
        String tag = decrypt_string.decrypt(new int[]{15181, 24, 35, 36, 34, 35, 0, 44, 35, 44, 42, 40, 63});
        if (type == null) {
            LOG.e(tag,
                    decrypt_string.decrypt(new int[]{54268, 150, 137, 145, 140, 220, 140, 157, 142, 157, 145, 143, 220,
                    149, 143, 220, 146, 137, 144, 144}));
            return;
        }
        if (context == null) {
            LOG.e(tag,
                    decrypt_string.decrypt(new int[]{48362, 154, 134, 143, 139, 153, 143, 202, 137, 139, 134, 134, 202,
                    131, 132, 131, 158, 185, 142, 129, 202, 140, 131, 152, 153, 158}));
            return;
        }

        switch (type) {
            case FORUM:
                openForum();
                break;
            case SECRETARY:
                showSecretary();
                break;
            default:
                break;
        }
    }

    /**
     * 检查侧边栏是否可用，结果通过handler返回
     */
    public void checkSecretary(Context context, SecretaryHandler handler) {
        // A null handler throws, because there is no other channel to report the result through.
        if (handler == null) {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{30571, 56, 14, 8, 25, 14, 31, 10, 25, 18, 62, 5,
                    25, 14, 10, 15, 35, 10, 5, 15, 7, 14, 25, 75, 5, 4, 31, 75, 5, 30, 7, 7}));
        }
        secretaryHandler = handler;
        // Status 1 means the SDK environment check failed. Status 2 means the environment passed
        // but ability C is missing.
        if (checkSdkEnvironment(false)) {
            if (!sessionManager.hasApkAbilityC()) {
                secretaryHandler.onSecretaryEnable(false, 2);
                return;
            }
            registerSecretary();
        } else {
            secretaryHandler.onSecretaryEnable(false, 1);
        }
    }

    /**
     * 查询游戏开发者是否设置游戏震动功能
     */
    public void queryVibrateStatus(final VibrateStatusCallback callback) {
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The callback is stored first so notifyVibrateStatus can report the early exits:
                // 1 when not logged in, 2 when ability B is missing.
                vibrateCallback = callback;

                if (!isUserLoggedIn()) {
                    notifyVibrateStatus(1);
                    return;
                }

                if (!sessionManager.hasApkAbilityB()) {
                    notifyVibrateStatus(2);
                    return;
                }

                QueryVibrateEnableStatusCommand command = new QueryVibrateEnableStatusCommand();
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
            }
        });
    }

    /**
     * 发送插件命令
     */
    public void sendPluginCommand(BaseCommand command, final PayEventTarget eventTarget, String packageName) {
        // Only the most recent target is kept, and each call replaces it.
        this.eventTarget = eventTarget;
        AuthVerifier.getInstance().sendCommand(packageName, command);
    }

    /**
     * 发送支付相关的命令
     */
    public void sendPayPluginCommand(BaseCommand command, final PayEventBus eventBus, String packageName) {
        // Only the most recent bus is kept, and each call replaces it.
        this.eventBus = eventBus;
        AuthVerifier.getInstance().sendCommand(packageName, command);
    }

    /**
     * 通知支付信息
     */
    public void notifyPayInfo(VivoPayInfo payInfo) {
        // Pay info is dropped when no bus has been registered through sendPayPluginCommand.
        if (null != this.eventBus) {
            this.eventBus.add(payInfo);
        }
    }

    /**
     * 更新动态快捷方式
     */
    public void updateDynamicShortcuts(final Context context, final boolean networkEnable, final DynamicShortcutsCallback callback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                // The flag is recorded before any check, so it is updated even when a later check
                // ends the task.
                SdkManager.this.networkAvailable = networkEnable;
                String logFix = decrypt_string.decrypt(new int[]{63818, 31, 36, 35, 37, 36, 7, 43, 36, 43, 45, 47, 56});
                if (context == null) {
                    LOG.e(logFix,
                            decrypt_string.decrypt(new int[]{51329, 242, 228, 245, 197, 248, 239, 224, 236, 232, 226,
                            210, 233, 238, 243, 245, 226, 244, 245, 242, 187, 161, 210, 197, 202, 161, 232, 242, 161,
                            239, 238, 245, 161, 232, 239, 232, 245}));
                    if (null != callback) {
                        callback.onDynamicShortcutsStatus(-1);
                    }
                    return;
                }

                // The checks run in a fixed order, and the first failure decides the status code.
                // These first four checks (-1, -9, -3, -2) return without clearing shortcuts.
                if (!ShortcutSetup.getInstance().getEnabled()) {
                    LOG.e(logFix,
                            decrypt_string.decrypt(new int[]{49281, 242, 228, 245, 197, 248, 239, 224, 236, 232, 226,
                            210, 233, 238, 243, 245, 226, 244, 245, 242, 187, 161, 207, 206, 213, 161, 224, 230, 243,
                            228, 228, 161, 230, 224, 236, 228, 161, 241, 238, 237, 232, 226, 248, 173, 161, 242, 233,
                            238, 244, 237, 229, 161, 226, 224, 237, 237, 161, 224, 231, 245, 228, 243, 161, 215, 232,
                            247, 238, 212, 239, 232, 238, 239, 210, 197, 202, 175, 238, 239, 209, 243, 232, 247, 224,
                            226, 248, 192, 230, 243, 228, 228, 229, 169, 168}));
                    if (null != callback) {
                        callback.onDynamicShortcutsStatus(-9);
                    }
                    return;
                }

                if (!Helpers.isVivoMobile()) {
                    LOG.e(logFix,
                            decrypt_string.decrypt(new int[]{12411, 8, 30, 15, 63, 2, 21, 26, 22, 18, 24, 40, 19, 20, 9,
                            15, 24, 14, 15, 8, 65, 91, 18, 8, 91, 21, 20, 15, 91, 13, 18, 13, 20, 91, 11, 19, 20, 21,
                            30}));
                    if (null != callback) {
                        callback.onDynamicShortcutsStatus(-3);
                    }
                    return;
                }

                // ShortcutManager exists only from API level 25 (N_MR1), so older devices get -2.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                    LOG.e(logFix,
                            decrypt_string.decrypt(new int[]{26500, 247, 225, 240, 192, 253, 234, 229, 233, 237, 231,
                            215, 236, 235, 246, 240, 231, 241, 240, 247, 190, 164, 215, 192, 207, 219, 205, 202, 208,
                            164, 184, 164, 182, 177}));
                    if (null != callback) {
                        callback.onDynamicShortcutsStatus(-2);
                    }
                    return;
                }

                ConfigManager configManager = ConfigManager.getInstance();
                String shortcutSwitch = configManager.getString(
                        decrypt_string.decrypt(new int[]{50668, 143, 131, 130, 152, 137, 148, 152, 161, 137,
                        130, 153, 191, 155, 133, 152, 143, 132}), decrypt_string.decrypt(new int[]{3331, 50}));
                // From here on, every exit except the success path clears existing shortcuts
                // first: -4 for the config switch, -5 for no room, and 1 when the network is
                // unavailable.
                if (decrypt_string.decrypt(new int[]{17994, 122}).equals(shortcutSwitch)) {
                    LOG.e(logFix,
                            decrypt_string.decrypt(new int[]{53649, 226, 244, 229, 213, 232, 255, 240, 252, 248, 242,
                            194, 249, 254, 227, 229, 242, 228, 229, 226, 171, 177, 242, 253, 254, 226, 244, 177, 213,
                            232, 255, 240, 252, 248, 242, 194, 249, 254, 227, 229, 242, 228, 229, 226}));
                    clearShortcuts(SdkManager.this, context);
                    if (null != callback) {
                        callback.onDynamicShortcutsStatus(-4);
                    }
                    return;
                }

                if (networkEnable) {
                    int canAddCount = 0; //默认可添加数量为0
                    try {
                        ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(
                                decrypt_string.decrypt(new int[]{64514, 113, 106, 109, 112, 118, 97, 119, 118}));
                        int manifestCount = shortcutManager.getManifestShortcuts().size(); //获取静态快捷方式数量
                        List<ShortcutInfo> pluginShortcuts = shortcutManager.getDynamicShortcuts();
                        List<ShortcutInfo> appShortcuts = new ArrayList<>();
                        // Dynamic shortcuts whose id starts with this prefix are excluded from the
                        // count, so they do not use up room for new ones.
                        for (ShortcutInfo info : pluginShortcuts) {
                            if (!info.getId().startsWith(decrypt_string.decrypt(new int[]{24675, 21, 10, 21, 12, 60,
                                    22, 13, 10, 12, 13, 60, 16, 11, 12, 17, 23, 0, 22, 23, 60}))) {
                                appShortcuts.add(info);
                            }
                        }
                        int dynamicCount = appShortcuts.size(); //获取动态快捷方式数量
                        LOG.d(logFix, decrypt_string.decrypt(new int[]{38542, 233, 239, 227, 235, 174, 239,
                                226, 252, 235, 239, 234, 247, 174, 239, 234, 234, 174, 227, 239, 224, 231,
                                232, 235, 253, 250, 221, 230, 225, 252, 250, 237, 251, 250, 253, 192, 251,
                                227, 174}) + manifestCount
                                + decrypt_string.decrypt(new int[]{50306, 162, 230, 251, 236, 227, 239,
                                235, 225, 209, 234, 237, 240, 246, 225, 247, 246, 241, 204, 247, 239, 162}) + dynamicCount);

                        int maxCount = shortcutManager.getMaxShortcutCountPerActivity();
                        // The limit is capped at 4 whatever the platform allows. For example, a
                        // platform max of 5 with 1 manifest and 2 counted dynamic shortcuts gives
                        // min(4, 5) - 1 - 2 = 1.
                        int realMax = Math.min(4, maxCount);
                        // This can go negative when existing shortcuts exceed the cap. The check
                        // below treats that the same as 0.
                        canAddCount = realMax - manifestCount - dynamicCount;
                        LOG.d(logFix, decrypt_string.decrypt(new int[]{47963, 54, 58, 35, 26, 63, 63, 8, 51,
                                52, 41, 47, 56, 46, 47, 24, 52, 46, 53, 47, 123}) + maxCount
                                + decrypt_string.decrypt(new int[]{50810, 90, 8, 31, 23, 27, 19, 20, 41,
                                18, 21, 8, 14, 25, 15, 14, 57, 21, 15, 20, 14, 90}) + canAddCount);
                    } catch (Exception e) {
                        // Any failure while querying leaves canAddCount at 0, so it falls into the
                        // -5 branch and the shortcuts are cleared.
                        LOG.e(logFix,
                                decrypt_string.decrypt(new int[]{39630, 169, 171, 186, 238, 188, 171, 163, 175, 167,
                                160, 157, 166, 161, 188, 186, 173, 187, 186, 141, 161, 187, 160, 186, 238, 171, 188,
                                188, 161, 188}), e);
                    }

                    if (canAddCount <= 0) {
                        LOG.e(logFix,
                                decrypt_string.decrypt(new int[]{14260, 198, 209, 217, 213, 221, 218, 231, 220, 219,
                                198, 192, 215, 193, 192, 247, 219, 193, 218, 192, 148, 136, 137, 148, 132}));
                        clearShortcuts(SdkManager.this, context); //数量已满
                        if (null != callback) {
                            callback.onDynamicShortcutsStatus(-5);
                        }
                        return;
                    }

                    SdkManager.this.reportShortcutInfo(context, canAddCount, callback);
                } else {
                    clearShortcuts(SdkManager.this, context);
                    LOG.d(logFix,
                            decrypt_string.decrypt(new int[]{44187, 233, 254, 246, 244, 237, 254, 223, 226, 245, 250,
                            246, 242, 248, 200, 243, 244, 233, 239, 248, 238, 239, 232, 187, 223, 194, 213, 218, 214,
                            210, 216, 196, 200, 211, 212, 201, 207, 216, 206, 207, 200, 196, 212, 203, 222, 201, 218,
                            207, 210, 212, 213, 196, 200, 206, 216, 216, 222, 200, 200}));
                    if (null != callback) {
                        callback.onDynamicShortcutsStatus(1);
                    }
                }
            }
        });
    }
}
