/*
 * Coordinates a game-side SDK session that talks to a separate peer package: initSdk stores the
 * application context and builds the main-thread handler, the account helper, the session manager
 * and the connection manager that every later call depends on. Requests are turned into command
 * objects and sent through CommandClient. Answers come back through the notify and dispatch
 * methods, which find the stored callback, deliver to it and usually clear it. While the
 * connection state is not 0, login-gated requests are parked in fields under a pendingAction code,
 * and startSdkSession replays them once a session succeeds. Dynamic launcher shortcuts are sized,
 * downloaded and installed through ShortcutManager.
 */
package com.vivo.unionsdk.auth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;
import com.common.decrypt_string;
import com.vivo.sdkplugin.command.PayResultListener;
import com.vivo.sdkplugin.command.PendingPayStore;
import com.vivo.sdkplugin.message.DataMasker;
import com.vivo.sdkplugin.message.MessageCache;
import com.vivo.sdkplugin.message.PushMessage;
import com.vivo.sdkplugin.missorder.MissOrderManager;
import com.vivo.unionsdk.AccountManager;
import com.vivo.unionsdk.ClientHelper;
import com.vivo.unionsdk.AccountHelper;
import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.SdkContext;
import com.vivo.unionsdk.cache.ConfigManager;
import com.vivo.unionsdk.cache.ConfigStore;
import com.vivo.unionsdk.cache.EventCache;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.client.AbstractConnection;
import com.vivo.unionsdk.client.ConnectManager;
import com.vivo.unionsdk.client.PluginConnection;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CancelVibrateCommand;
import com.vivo.unionsdk.cmd.ClientLaunchCommand;
import com.vivo.unionsdk.cmd.ClientLoginCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.ClientRequestLogoutCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.cmd.ConfigurationChangedCommand;
import com.vivo.unionsdk.cmd.GameTaskNotifyCommand;
import com.vivo.unionsdk.cmd.GameVibrateCommand;
import com.vivo.unionsdk.cmd.GetRealNameInfoCommand;
import com.vivo.unionsdk.cmd.HideAssitViewCommand;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpIndirectCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cmd.MissOrderHandlerCommand;
import com.vivo.unionsdk.cmd.QueryFaceVerifyCommand;
import com.vivo.unionsdk.cmd.QueryMsChannelCommand;
import com.vivo.unionsdk.cmd.QueryPhoneNumCommand;
import com.vivo.unionsdk.cmd.QueryVibrateEnableStatusCommand;
import com.vivo.unionsdk.cmd.RegisterLoginCommand;
import com.vivo.unionsdk.cmd.RegisterSecretaryCommand;
import com.vivo.unionsdk.cmd.RequestCommunityCommand;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.cmd.RoleInfoReportCommand;
import com.vivo.unionsdk.cmd.ShowAssitViewCommand;
import com.vivo.unionsdk.cmd.ShowCoolLightCommand;
import com.vivo.unionsdk.cmd.ShowSecretaryCommand;
import com.vivo.unionsdk.cmd.VivoUnionCommand;

import com.vivo.unionsdk.lifecycle.ActivityLifecycleManager;
import com.vivo.unionsdk.lifecycle.ActivityListener;
import com.vivo.unionsdk.net.Downloader2;
import com.vivo.unionsdk.open.DynamicShortcutsCallback;
import com.vivo.unionsdk.open.FaceVerifyCallback;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.GameTaskCallback;
import com.vivo.unionsdk.open.GameTaskInfo;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.ResourceUtils;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.shortcut.ShortcutItem;
import com.vivo.unionsdk.shortcut.ShortcutListParser;
import com.vivo.unionsdk.shortcut.ShortcutUtils;
import com.vivo.unionsdk.shortcuts.ui.ShortcutsRouterActivity;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UIUtils;
import com.vivo.unionsdk.utils.UrlHelpers;
import com.vivo.unionsdk.v.ReportClient;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 游戏sdk核心管理类
 *
 * Central SDK manager: payments, result callbacks, logout, game vibration and initialisation.
 *
 * Routes login, payment, exit, community and missed-order calls. Most public entry points post
 * their work to the main thread, so the fields those runnables touch change on that thread only.
 *
 * Entry points for dynamic shortcuts, game-task callbacks and face-verification queries. The
 * game-task and face-verify callbacks are kept in fields, so one registered callback serves all
 * later events.
 *
 * Holds the callbacks waiting on asynchronous results. Each query call overwrites its slot, so a
 * second query sent before the first result arrives takes over delivery.
 */
public class SdkManager {

    /**
     * Application context stored by initSdk. A non-null value makes later initSdk calls return
     * early, and checkSdkEnvironment throws while it is null. releaseContext is the only shown
     * method that clears it.
     */
    Context context;
    /**
     * Built in initSdk with the app type; the lifecycle listener pauses, resumes and refreshes it
     * only when appType is 0 or 1.
     */
    private AccountHelper accountHelper;
    /**
     * Session-side manager built in initSdk. It gates payments (startPay, jumpToPayActivity,
     * version checks), reports peer abilities A, B and C, and has its pay state reset on logout
     * and exit.
     */
    private com.vivo.unionsdk.auth.PayManager sessionManager;
    /**
     * Connection manager built in initSdk. Its getState value is what checkSdkEnvironment judges,
     * and its getWorker connection decides which command types and fallbacks the pay, exit and
     * community paths use.
     */
    private ConnectManager payManager;

    private VivoExitCallback exitCallback;
    /**
     * Set to true in initSdk; refreshAssistView reads it to allow showing the assist view without
     * a cached login message when the peer version code is 1500 or higher.
     */
    private boolean checkEnabled = true;
    /**
     * Taken from configInfo.isSelfCheck() in initSdk, not from the selfCheck argument;
     * isAutoLoginEnabled returns it.
     */
    private boolean autoLoginEnabled = true;

    private String packageName;
    /**
     * Counts assist-view refreshes made from failPendingOrders; they stop once it reaches 5, and
     * nothing shown lowers it again.
     */
    private int retryCount;
    /**
     * Flag of a payWithFlag request parked while no user is logged in; startSdkSession passes it
     * back to payWithFlag under pendingAction 2.
     */
    private int flag;
    /**
     * Mode from configInfo.getAppType(). Values 0, 1 and 2 pick different branches in logout,
     * payment parameter building and lifecycle handling; getSdkMode returns it to other classes
     * through getAppType.
     */
    private int appType;
    /**
     * Deferred request code: -1 none, 0 user center, 1 pay, 2 payWithFlag, 3 recharge, 4
     * registerLogin, 5 signPay, 6 missed-order setup. startSdkSession reads it, and the replayed
     * methods set it back to -1 once a user is logged in.
     */
    private int pendingAction = -1;
    /**
     * Activity of the parked request. The pay and signPay replays clear it afterwards; the other
     * replays leave it set.
     */
    private Activity activity;
    /**
     * Only the most recent progress dialog is held; each showProgressDialog call replaces it, and
     * dismissProgressDialog dismisses whatever this field holds.
     */
    private ProgressDialog progressDialog;
    /**
     * Set by registerSecretary right after its command is sent; notifyMessageCount ignores counts
     * while it is false.
     */
    private boolean secretaryReady = false;
    /**
     * Lazily created singleton; the constructor is private, so getInstance is the only way to
     * obtain it.
     */
    private static SdkManager instance;

    /**
     * Pending phone-number query; set only when queryPhoneNum sends its command, delivered and
     * cleared by dispatchPhoneNumResult.
     */
    private SdkCallback sdkCallback;
    /**
     * Pending channel query; set only when queryMsChannel sends its command, delivered and cleared
     * by dispatchSdkResult.
     */
    private SdkCallback sdkCallback2;
    /**
     * Used once by notifyRealNameStatus, which clears it after delivering the status.
     */
    private FillRealNameCallback fillRealNameCallback;
    private VivoCommunityCallback communityCallback;
    private VivoRealNameInfoCallback realNameInfoCallback;
    /**
     * Game-task callback; startGameTask sets it only while it is null and nothing shown clears it,
     * so the first registered callback receives all later events.
     */
    private GameTaskCallback gameTaskCallback;
    /**
     * Set at the start of each queryVibrateStatus run and cleared by notifyVibrateStatus after one
     * delivery.
     */
    private VibrateStatusCallback vibrateCallback;
    /**
     * Set only when queryFaceVerify sends its command; notifyFaceVerifyResult does not clear it.
     */
    private FaceVerifyCallback faceVerifyCallback;

    /**
     * Callback of a request parked while no user is logged in (pay, payWithFlag or recharge),
     * replayed by startSdkSession.
     */
    private VivoPayCallback payCallback;
    /**
     * Order-number-to-callback map that failPendingOrders answers with status -100 and then
     * empties; removePendingOrder removes from this map.
     */
    private HashMap<String, VivoPayCallback> payCallbackMap = new HashMap<>();
    /**
     * Pay request parked for replay under pendingAction 1 or 2.
     */
    private VivoPayInfo payInfo;
    /**
     * Recharge request parked for replay under pendingAction 3.
     */
    private VivoRechargeInfo rechargeInfo;

    /**
     * Sign-pay callback parked with signPayInfo for replay under pendingAction 5; cleared after
     * the replay call.
     */
    private SignPayResultCallback signPayResultCallback;
    private HashMap<String, SignPayResultCallback> signPayResultCallbackHashMap = new HashMap<>();
    private SignPayInfo signPayInfo;
    /**
     * Passed to the MissOrderManager that initMissOrderHandler creates.
     */
    private MissOrderEventHandler missOrderEventListener1;
    /**
     * Handler on the main looper, created in initSdk. postOnMainThread drops runnables while it is
     * null, so calls made before initSdk do nothing and never reach their callbacks.
     */
    private Handler handler;

    /**
     * Device id of a registerLogin call parked under pendingAction 4.
     */
    private String deviceId;
    /**
     * Order number of a registerLogin call parked under pendingAction 4.
     */
    private String orderNo;

    /**
     * Last networkEnable value given to updateDynamicShortcuts; null until that method has run
     * once.
     */
    public Boolean networkAvailable = null;

    /**
     * Static source of recharge transaction numbers. It is post-incremented, so the first recharge
     * gets "0", the next "1", and so on.
     */
    private static int sCounter = 0;

    /**
     * Shutdown thread built once by startSdkSession; when it runs it asks the peer to hide the
     * assist view.
     */
    private Thread shutdownHook = null;
    /**
     * Union-command callbacks keyed by function name; a second request with the same name replaces
     * the first callback before any answer arrives.
     */
    private Map<String , VivoCallback> callbacks = new HashMap<>();
    /**
     * Secretary handler stored by checkSecretary before any availability result is reported; used
     * by notifyMessageCount and notifySecretaryEnable.
     */
    private SecretaryHandler secretaryHandler;
    /**
     * Login listeners, created lazily on the main thread; being a HashSet, adding the same
     * callback twice keeps one entry.
     */
    private HashSet<VivoAccountCallback> accountCallbacks;
    /**
     * Missed-order manager created by initMissOrderHandler; startPluginRequest and
     * reportMissOrders throw if it is missing while initialized is true.
     */
    private MissOrderManager missOrderHandler;
    /**
     * App id of a registerLogin call parked under pendingAction 4.
     */
    private String pendingAppId;
    /**
     * True once initMissOrderHandler has run; init2 sets it to false when the minimum version is
     * not supported.
     */
    private boolean initialized;
    /**
     * Title of a registerLogin call parked under pendingAction 4; the replay runs only while it is
     * non-null.
     */
    private String pendingTitle;
    /**
     * Assist-view position as {x, y}; loaded from SdkConfig on first use and updated by
     * saveAssistViewPosition.
     */
    private int[] assistViewPosition;
    /**
     * Receives pay info through notifyPayInfo; set by sendPayPluginCommand, cleared by
     * clearPendingStore.
     */
    private PendingPayStore eventBus;
    /** The dynamic shortcuts last shown; null until a load succeeds, and after a load fails. */
    volatile List<ShortcutItem> loadedShortcuts;
    /**
     * Receives pay status through notifyPayStatus; set by sendPluginCommand, cleared by
     * clearPendingRequest.
     */
    private PayResultListener eventTarget;

    private SdkManager() {
    }

    /**
     * Sends the secretary registration command to the peer and marks the secretary ready without
     * waiting for any reply, so message counts are accepted from then on.
     */
    private void registerSecretary(){
        RegisterSecretaryCommand registerSecretaryCommand = new RegisterSecretaryCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), registerSecretaryCommand);
        secretaryReady = true;
    }

    /**
     * Sends the missed-order command, builds the manager from the listener field and sets
     * initialized. It runs from init2 when a user is logged in, or from startSdkSession when
     * pendingAction is 6.
     */
    private void initMissOrderHandler(){
        MissOrderHandlerCommand missOrderHandlerCommand = new MissOrderHandlerCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), missOrderHandlerCommand);
        missOrderHandler = new MissOrderManager(context, missOrderEventListener1);
        initialized = true;
    }

    /**
     * Hooks activity lifecycle states and configuration changes. initSdk calls it once per setup,
     * after the handler and account helper exist, because the callbacks use both.
     */
    private void registerListeners(){
        ActivityLifecycleManager.getInstance().addListener(new ActivityListener() {
            @Override
            public void onStateChanged(int state) {
                // State 4 refreshes the assist view and wakes the account helper; states 5 and 7
                // hide the view and send the helper to background; state 6 schedules a delayed
                // logout check.
                switch (state) {
                    case 4:
                        // Resume happens only for appType 0 or 1 and only when the helper reports
                        // itself paused, so a repeated state 4 does not resume twice.
                        if (appType == 0 || appType == 1) {
                            if (accountHelper.isPaused()) {
                                accountHelper.resume();
                            }
                        }
                        refreshAssistView(decrypt_string.decrypt(new int[]{16927, 68, 94, 124, 107, 118, 105, 118, 107, 102,
                                63, 77, 122, 108, 106, 114, 122, 66}));
                        if (appType == 0) {
                            accountHelper.onForeground();
                        }
                        break;
                    case 5:
                        // Hides with status 200; hideAssistViewIfNeeded still checks the state and
                        // skips the hide if it has gone back to 4 by then.
                        hideAssistViewIfNeeded(200L, decrypt_string.decrypt(new int[]{49501, 6, 28, 62, 41, 52, 43, 52, 41,
                                36, 125, 13, 60, 40, 46, 56, 0}));
                        if(appType == 0) {
                            accountHelper.onBackground();
                        }
                        break;
                    case 6:
                        // Checked again after a short delay, the state may have changed meanwhile
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (ActivityLifecycleManager.getInstance().getState() == 6) {
                                    // Reason 20001 marks this lifecycle-driven logout; for appType
                                    // 0 or 2 requestLogout only resets the pay state and sends
                                    // nothing.
                                    requestLogout(20001);
                                    // The helper is paused only if not already paused, so this
                                    // matches the paused check used when state 4 resumes it.
                                    if ((appType == 0 || appType == 1) && !accountHelper.isPaused()) {
                                        accountHelper.pause();
                                    }
                                }
                            }
                        }, 200L);

                        break;
                    case 7:
                        // Same hide as state 5 but with status 0.
                        hideAssistViewIfNeeded(0L, decrypt_string.decrypt(new int[]{38561, 250, 224, 194, 213, 200, 215, 200,
                                213, 216, 129, 242, 213, 206, 209, 252}));
                        if(appType == 0) {
                            accountHelper.onBackground();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        context.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration configuration) {
                // Forwarded only when checkSdkEnvironment reports state 0; the false argument
                // keeps it from showing a toast for other states.
                if (checkSdkEnvironment(false)) {
                    ConfigurationChangedCommand configurationChangedCommand = new ConfigurationChangedCommand();
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), configurationChangedCommand);
                }
            }

            @Override
            public void onLowMemory() {

            }
        });
    }

    /**
     * Refreshes the assist view with a fixed source string; the view appears only if
     * refreshAssistView's conditions hold.
     */
    public void notifyStart(){
        refreshAssistView(decrypt_string.decrypt(new int[]{12158, 37, 63, 13, 13, 23, 10, 94, 44, 27, 18, 27, 31, 13, 27,
                35}));
    }

    /**
     * Fails everything waiting on the peer: each entry of payCallbackMap gets status -100 with an
     * OrderResultInfo holding only the order number, then the map is cleared. Open phone-number
     * and channel queries get a fixed error result, the assist view may be refreshed, and the
     * ClientHelper for packageName is released. Any exception is logged, and the steps after it
     * are skipped.
     */
    public void failPendingOrders() {
        // A refresh is only worth trying when an activity is in the foreground.
        boolean hasActivity = ActivityLifecycleManager.getInstance().getForegroundActivity() != null;
        String tag = decrypt_string.decrypt(new int[]{13808, 165, 158, 153, 159, 158, 189, 145, 158, 145, 151, 149, 130});
        LOG.i(tag, decrypt_string.decrypt(new int[]{56909, 34, 35, 31, 40, 32, 34, 57, 40, 30, 40, 63, 59, 36, 46, 40,
                9, 36, 62, 46, 34, 35, 35, 40, 46, 57, 97, 109, 57, 34, 109, 46, 44, 33, 33, 47, 44, 46, 38, 109, 61,
                44, 52, 109, 24, 3, 6, 3, 2, 26, 3, 97, 109, 36, 62, 31, 40, 62, 56, 32, 40, 109, 112, 109}) + hasActivity);
        try {
            for (HashMap.Entry<String, VivoPayCallback> entry : payCallbackMap.entrySet()) {
                String orderNo = entry.getKey();
                VivoPayCallback cb = entry.getValue();
                // dispatchPayResult skips null callbacks, so entries without one are dropped
                // silently when the map is cleared.
                dispatchPayResult(-100, new OrderResultInfo.Builder().transNo(orderNo).build(), cb);
            }
            payCallbackMap.clear();

            String errorCode = decrypt_string.decrypt(new int[]{9544, 59, 45, 58, 62, 33, 43, 45, 104, 44, 33, 59, 43,
                    39, 38, 38, 45, 43, 60});
            String result = decrypt_string.decrypt(new int[]{47658, 7, 27});
            // Both pending query slots get the same fixed result and error strings; each dispatch
            // method clears its own slot after delivering.
            if(sdkCallback != null){
                dispatchPhoneNumResult(result, errorCode, null, null);
            }
            if(sdkCallback2 != null){
                dispatchSdkResult(result, errorCode, null);
            }

            // Needs payManager from initSdk; before that the call throws and the catch block only
            // logs it.
            AbstractConnection abstractConnection = payManager.getWorker();
            // Retried at most five times
            if (abstractConnection instanceof PluginConnection
                    && hasActivity
                    && !((PluginConnection) abstractConnection).isVersionBelow620()
                    && retryCount < 5) {
                retryCount++;
                LOG.d(tag, decrypt_string.decrypt(new int[]{32500, 155, 154, 166, 145, 153, 155, 128, 145, 167, 145,
                        134, 130, 157, 151, 145, 176, 157, 135, 151, 155, 154, 154, 145, 151, 128, 216, 212, 157, 135,
                        166, 145, 135, 129, 153, 157, 154, 147, 212, 157, 135, 212, 128, 134, 129, 145, 216, 212, 128,
                        155, 212, 135, 156, 155, 131, 212, 181, 135, 135, 157, 128, 162, 157, 145, 131}));
                refreshAssistView(decrypt_string.decrypt(new int[]{12343, 108, 116, 91, 94, 82, 89, 67, 23, 101, 82,
                        68, 66, 90, 82, 23, 99, 95, 82, 89, 23, 115, 94, 68, 84, 88, 89, 89, 82, 84, 67, 106}));
            }
            // Runs whether or not a refresh happened.
            ClientHelper.getInstance().release(packageName);
        } catch (Exception e) {
            LOG.e(tag, decrypt_string.decrypt(new int[]{50509, 34, 35, 31, 40, 32, 34, 57, 40, 30, 40, 63, 59, 36, 46,
                    40, 9, 36, 62, 46, 34, 35, 35, 40, 46, 57, 109, 40, 63, 63, 34, 63, 109}) + e);
        }

    }

    /**
     * With the context cleared, a later initSdk runs its full setup again, building new managers
     * and registering listeners again.
     */
    public void releaseContext(){
        this.context = null;
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    /**
     * Removes from payCallbackMap only, the map failPendingOrders drains; the order number is
     * logged first.
     */
    private void removePendingOrder(String orderNo) {
        LOG.d(decrypt_string.decrypt(new int[]{37331, 134, 189, 186, 188, 189, 158, 178, 189, 178, 180, 182, 161}),
                decrypt_string.decrypt(new int[]{57137, 94, 95, 103, 88, 71, 94, 97, 80, 72, 119, 88, 95, 88, 66, 89,
                29, 17, 82, 80, 93, 93, 115, 80, 82, 90, 122, 84, 72, 17, 12, 17}) + orderNo);
        payCallbackMap.remove(orderNo);
    }

    /**
     * Reports a fixed event with a two-element array made of a fixed marker and the given id; the
     * pay paths pass the extension uid.
     */
    private void reportEvent(String eventId) {
        String[] params = new String[]{decrypt_string.decrypt(new int[]{39837, 173}), eventId};
        ReportClient.reportEvent(context, decrypt_string.decrypt(new int[]{45384, 121, 113, 112}), params);
    }


    /**
     * Chooses one of four forum routes from two facts: whether a login message is cached for this
     * package, and the peer version code. Cached message with version 1540 or higher sends a
     * JumpIndirectCommand; a cached message with 600 to 1539 opens a URL; no message with 1500 or
     * higher jumps with type 2. Everything else, including a cached message with version below
     * 600, uses the client-activity fallback.
     */
    private void openForum() {
        int appVersionCode = Helpers.getAppVersionCode(context, decrypt_string.decrypt(new int[]{8249, 90, 86, 84, 23,
                79, 80, 79, 86, 23, 74, 93, 82, 73, 85, 76, 94, 80, 87}));
        boolean hasCpMessage = MessageCache.getInstance().getMessageByPackage(packageName) != null;
        if (hasCpMessage && appVersionCode >= 600) {
            if (appVersionCode >= 1540) {
                JumpIndirectCommand command = new JumpIndirectCommand();
                command.setParams(VivoConstants.JumpType.FORUM);
                CommandClient.getInstance().sendCommandToServer(packageName, command);
                return;
            }
            // Both extra keys get the same fixed value.
            HashMap<String, String> pluginProcessParams = new HashMap<String, String>();
            String flagValue = decrypt_string.decrypt(new int[]{48436, 5});
            pluginProcessParams.put(decrypt_string.decrypt(new int[]{8218, 106, 123, 125, 127, 73, 115, 96, 127}), flagValue);
            pluginProcessParams.put(decrypt_string.decrypt(new int[]{40592, 248, 249, 244, 245, 222, 241, 230, 210, 241,
                    226}), flagValue);
            // Fixed URL template in which a fixed placeholder is replaced by this package name
            // before the jump.
            String url = decrypt_string.decrypt(new int[]{47652, 82, 77, 82, 75, 81, 74, 77, 75, 74, 30, 11, 11, 81,
                    74, 77, 75, 74, 10, 82, 77, 82, 75, 10, 71, 75, 73, 11, 75, 84, 65, 74, 78, 81, 73, 84, 27, 78,
                    123, 80, 93, 84, 65, 25, 21, 2, 80, 77, 80, 72, 65, 25, 1, 97, 28, 1, 101, 97, 1, 102, 101, 1,
                    97, 17, 1, 29, 96, 1, 29, 102, 2, 76, 17, 123, 72, 77, 74, 79, 25, 76, 80, 80, 84, 87, 1, 23,
                    101, 1, 22, 98, 1, 22, 98, 67, 69, 73, 65, 73, 70, 70, 87, 10, 82, 77, 82, 75, 10, 71, 75, 73,
                    10, 71, 74, 1, 22, 98, 73, 82, 71, 1, 22, 98, 73, 75, 64, 81, 72, 65, 70, 70, 87, 1, 23, 98, 75,
                    86, 77, 67, 77, 74, 1, 23, 96, 17, 17, 17, 1, 22, 18, 84, 69, 71, 79, 106, 69, 73, 65, 1, 23,
                    96, 64, 65, 66, 69, 81, 72, 80, 116, 69, 71, 79, 69, 67, 65, 106, 69, 73, 65, 2, 66, 75, 86, 71,
                    65, 116, 75, 86, 80, 86, 69, 77, 80, 25, 80, 86, 81, 65})
                    .replace(decrypt_string.decrypt(new int[]{54837, 81, 80, 83, 84, 64, 89, 65, 101, 84, 86, 94, 84,
                    82, 80, 123, 84, 88, 80}), packageName);
            JumpUtils.jumpTo(getTopActivity(), url, packageName, pluginProcessParams);
            return;
        }

        // Example: no cached message with version 1520 lands here; the same version with a message
        // was already handled above by the URL route.
        if (!hasCpMessage && appVersionCode >= 1500) {
            HashMap<String, String> param = new HashMap<>();
            param.put(decrypt_string.decrypt(new int[]{11835, 87, 84, 92, 82, 85, 125, 73, 84, 86, 122, 72, 72, 82, 72,
                    79}), String.valueOf(true));
            JumpUtils.jumpTo(getTopActivity(), 2, packageName, param);
            return;
        }

        HashMap<String, String> param = new HashMap<>();
        // Fallback route: fixed parameters with the value 26 and a boolean true, opened through
        // jumpToClientActivity for the context's own package.
        param.put(decrypt_string.decrypt(new int[]{43658, 224, 213, 254, 243, 250, 239}), String.valueOf(26));
        param.put(decrypt_string.decrypt(new int[]{38738, 52, 61, 32, 49, 55, 27, 60, 33, 38, 51, 62, 62}),
                String.valueOf(true));
        JumpUtils.jumpToClientActivity(getTopActivity(), decrypt_string.decrypt(new int[]{60638, 168, 183, 168, 177,
                171, 176, 183, 177, 176, 228, 241, 241, 171, 176, 183, 177, 176, 240, 168, 183, 168, 177, 240, 189,
                177, 179, 241, 177, 174, 187, 176, 180, 171, 179, 174}), context.getPackageName(), param);
    }


    /**
     * A withhold payment needs a non-empty agreement number; without one (or with null info) the
     * callback gets -1 at once. Otherwise the info is marked as withhold and goes through pay3,
     * which also requires a cp order number.
     */
    public void payWithWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        if (payInfo != null && !TextUtils.isEmpty(payInfo.getCpAgreementNo())) {
            payInfo.setWithHoldPay(true);
        } else {
            dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
            return;
        }
        pay3(activity, payInfo, callback);
    }
	
	/**
	 * Continues a session once the connection reports a result code. If the config is not ready,
	 * the code goes to onInitFailed and nothing else happens; a non-zero code or missing context
	 * stops silently. On success it prepares caches and the command client, announces the launch,
	 * reconnects, restores a cached login, installs a shutdown hook and finally replays the
	 * request parked in pendingAction.
	 */
	public void startSdkSession(int code) {
		String tag = decrypt_string.decrypt(new int[]{4228, 209, 234, 237, 235, 234, 201, 229, 234, 229, 227, 225, 246});
    	LOG.i(tag, decrypt_string.decrypt(new int[]{30001, 94, 95, 98, 85, 90, 120, 95, 88, 69, 80, 88, 93, 84, 85, 29, 17, 66, 85, 90, 17, 88, 95, 87, 94, 11, 59, 56, 88, 95, 88, 69, 114, 94, 85, 84, 17, 12, 17}) + code + decrypt_string.decrypt(new int[]{29259, 65, 66, 34, 37, 61, 36, 32, 46, 57, 107, 118, 107}) + String.valueOf(payManager.getWorker()) + decrypt_string.decrypt(new int[]{57311, 213, 214, 190, 175, 175, 139, 166, 175, 186, 255, 226, 255}) + getAppType(this.context, this.context.getPackageName()) + decrypt_string.decrypt(new int[]{59657, 3, 0, 122, 109, 98, 95, 108, 123, 122, 96, 102, 103, 41, 52, 41}) + "4870" + decrypt_string.decrypt(new int[]{19645, 183, 180, 206, 217, 214, 235, 216, 207, 243, 220, 208, 216, 157, 128, 157}) + decrypt_string.decrypt(new int[]{10994, 198, 220, 202, 220, 197, 220, 194}) + decrypt_string.decrypt(new int[]{45512, 194, 193, 171, 164, 161, 173, 166, 188, 152, 163, 175, 232, 245, 232}) + this.context.getPackageName());
    	// Config readiness is checked before the code, so onInitFailed also receives success codes
    	// when the config is not ready.
    	if (!ConfigManager.getInstance().isReady()) {
    		LOG.i(tag, decrypt_string.decrypt(new int[]{5860, 139, 138, 183, 128, 143, 173, 138, 141, 144, 162, 141, 138, 141, 151, 140, 129, 128, 200, 196, 138, 139, 144, 196, 148, 133, 151, 151, 196, 148, 150, 141, 146, 133, 135, 157, 196, 150, 129, 144, 145, 150, 138}));
    		ConfigManager.getInstance().onInitFailed(code);
			return;
		}

		if (code != 0) {
			return;
		}

		if (context == null) {
			return;
		}

		// Caches must be loaded before the cached login message is read below.
		MessageCache.getInstance().init(context);

		CommandClient.getInstance().init(context);
		// The command client is told which worker connection is current before any command is
		// sent.
		CommandClient.getInstance().onInvokerChanged(payManager.getWorker());

		// Notify client launch
		ClientLaunchCommand clientLaunchCommand = new ClientLaunchCommand();
		// Launch parameters are the channel from ChannelInfoManager and the formatted package
		// version.
		clientLaunchCommand.setParams(ChannelInfoManager.getInstance().getChannel(),
				Helpers.formatPackageVersion(context));
		CommandClient.getInstance().sendCommandToServer(context.getPackageName(), clientLaunchCommand);

		// Reconnect to the remote service
		CommandClient.getInstance().sendCommandToServer(context.getPackageName(), new ClientReconnectRemoteCommand());

		// Restore the saved login state
		PushMessage message = MessageCache.getInstance().getMessageByPackage(context.getPackageName());
		if (message != null) {
			LOG.d(tag, decrypt_string.decrypt(new int[]{31992, 151, 150, 171, 156, 147, 177, 150, 145, 140, 190, 145, 150, 145, 139, 144, 157, 156, 212, 216, 148, 151, 159, 145, 150, 216, 151, 136, 145, 156, 197}) + message.getMessageId());
			// Restores the login from the message cached for this package; if that message names a
			// parent, the parent message is attached too when it is cached.
			RestoreLoginStateCommand restoreCommand = new RestoreLoginStateCommand();
			restoreCommand.setCommandPrams(message);

			if (message.hasParentId()) {
				message = MessageCache.getInstance().getMessage(message.getParentId());
				if (message != null) {
					LOG.d(tag, decrypt_string.decrypt(new int[]{51976, 103, 102, 91, 108, 99, 65, 102, 97, 124, 78, 97, 102, 97, 123, 96, 109, 108, 36, 40, 120, 122, 124, 40, 103, 120, 97, 108, 53}) + message.getMessageId());
					restoreCommand.addParentParam(message);
				}
			}
			CommandClient.getInstance().sendCommandToServer(context.getPackageName(), restoreCommand);
		}

		// Lets the session manager deliver a result that was still pending when the session
		// restarted.
		sessionManager.checkPendingResult();
		ReportClient.init(context);

		// Only appType 0 and 1 use the account helper, matching the lifecycle listener.
		if(this.appType == 0 || appType == 1) {
			this.accountHelper.refresh();
		}

		// The hook thread is built once; later sessions reuse the same thread object.
		if(this.shutdownHook == null) {
			this.shutdownHook = ThreadUtils.sThreadFactory.newThread(new Runnable(){

				@Override
				public void run() {
					LOG.i(decrypt_string.decrypt(new int[]{944, 229, 222, 217, 223, 222, 253, 209, 222, 209, 215, 213, 194}), decrypt_string.decrypt(new int[]{55012, 172, 139, 139, 143, 176, 140, 150, 129, 133, 128, 222, 196, 151, 157, 151, 144, 129, 137, 196, 129, 156, 141, 144, 197}));
					SdkManager.this.hideAssistView(packageName, 0L, decrypt_string.decrypt(new int[]{62978, 89, 72, 84, 79, 34, 71, 122, 107, 118, 95}));
				}});
		}

		try {
			// Runtime.addShutdownHook throws IllegalArgumentException for a hook that is already
			// registered, so on a second successful session this fails and is only logged.
			Runtime.getRuntime().addShutdownHook(this.shutdownHook);
		} catch (Exception e) {
			LOG.e(tag, decrypt_string.decrypt(new int[]{57282, 173, 172, 145, 166, 169, 139, 172, 171, 182, 132, 171, 172, 171, 177, 170, 167, 166, 238, 226, 163, 166, 166, 145, 170, 183, 182, 166, 173, 181, 172, 138, 173, 173, 169, 226, 167, 186, 161, 167, 178, 182, 171, 173, 172, 248, 226}), e);
		}
		refreshAssistView(decrypt_string.decrypt(new int[]{9027, 24, 16, 43, 44, 52, 99, 7, 38, 37, 34, 54, 47, 55, 30}));

		// Resume the action that was deferred until the session was ready
		if(this.pendingAction == 0) {
			this.dismissProgressDialog(this.activity);
			if (activity != null) {
				jumpToUserCenter(this.activity);
			}
		} else if(this.pendingAction == 1) {
			this.dismissProgressDialog(this.activity);
			if (activity != null && payInfo != null && payCallback != null) {
				// pay captures its arguments in the posted runnable, so clearing the fields right
				// after the call does not affect the replay.
				pay(this.activity, this.payInfo, payCallback);
				this.activity = null;
				payInfo = null;
				payCallback = null;
			}
		} else if(this.pendingAction == 2) {
			this.dismissProgressDialog(this.activity);
			if (activity != null && payInfo != null && payCallback != null) {
				// Unlike the pay case, the parked activity, info and callback stay in their fields
				// after this replay.
				payWithFlag(this.activity, this.payInfo, payCallback, this.flag);
			}
		} else if(this.pendingAction == 3) {
			this.dismissProgressDialog(this.activity);
			if (activity != null && rechargeInfo != null && payCallback != null) {
				recharge(this.activity, this.rechargeInfo, payCallback);
			}
		} else if(this.pendingAction == 4) {
			this.dismissProgressDialog(this.activity);
			if (activity != null && pendingTitle != null) {
				// Replays with the stored title, app id, order number and device id.
				registerLogin(this.activity, this.pendingTitle, this.pendingAppId, this.orderNo, this.deviceId);
			}
		} else if(this.pendingAction == 5) {
			this.dismissProgressDialog(this.activity);
			if (activity != null && signPayInfo != null && signPayResultCallback != null) {
				// The sign-pay replay clears its fields the same way the pay replay does.
				signPay(activity, this.signPayInfo, signPayResultCallback);
				this.activity = null;
				this.signPayInfo = null;
				this.signPayResultCallback = null;
			}
		} else if(this.pendingAction == 6) {
			// Missed-order setup is replayed directly, without a second login check.
			initMissOrderHandler();
		}
	}
	
	/**
	 * Asks the missed-order manager to query orders on the main thread. Requires init2 to have set
	 * initialized; without it the request is only logged. The query is posted but the report event
	 * is sent immediately.
	 */
	public void startPluginRequest(String command) {
		if(!this.initialized) {
			LOG.e(decrypt_string.decrypt(new int[]{17716, 97, 90, 93, 91, 90, 121, 85, 90, 85, 83, 81, 70}), decrypt_string.decrypt(new int[]{58872, 137, 141, 157, 138, 129, 183, 138, 156, 157, 138, 170, 157, 139, 141, 148, 140, 216, 149, 177, 139, 185, 155, 155, 157, 139, 139, 181, 145, 139, 139, 183, 138, 156, 157, 138, 216, 145, 139, 216, 158, 153, 148, 139, 157}));
			return;
		}
		if(this.missOrderHandler == null) {
			throw new RuntimeException(decrypt_string.decrypt(new int[]{63213, 160, 152, 158, 153, 205, 142, 140, 129, 129, 205, 159, 136, 138, 132, 158, 153, 136, 159, 162, 159, 137, 136, 159, 191, 136, 158, 152, 129, 153, 168, 155, 136, 131, 153, 165, 140, 131, 137, 129, 136, 159, 205, 139, 132, 159, 158, 153}));
		}
    	this.postOnMainThread(new Runnable() {
			@Override
			public void run() {
				missOrderHandler.queryOrders();
			}
		});
    	ReportClient.reportEvent(this.context, decrypt_string.decrypt(new int[]{59266, 187, 178, 176, 186}), new String[]{decrypt_string.decrypt(new int[]{56481, 145})});
	}
	
	/**
	 * Returns the current worker connection, or null before initSdk.
	 */
	public AbstractConnection getAccountInfo() {
		return payManager == null ? null : payManager.getWorker();
	}
	
	public Activity getTopActivity() {
		return ActivityLifecycleManager.getInstance().getForegroundActivity();
	}
	
	/**
	 * Restarts the connection whenever its state is anything other than 0; state 0 is only logged.
	 */
	void checkAccountState() {
		if(this.payManager != null) {
			if(this.payManager.getState() == 0) {
				LOG.d(decrypt_string.decrypt(new int[]{30254, 123, 64, 71, 65, 64, 99, 79, 64, 79, 73, 75, 92}), decrypt_string.decrypt(new int[]{18434, 107, 108, 116, 109, 105, 103, 112, 75, 108, 107, 118, 46, 34, 106, 99, 113, 34, 107, 108, 107, 118, 107, 99, 110, 107, 120, 103, 102, 46, 34, 112, 103, 118, 119, 112, 108}));
			} else {
				this.payManager.start();
			}
		}
	}

	public boolean isAutoLoginEnabled() {
		return autoLoginEnabled;
	}

	/**
	 * Shows the secretary only when the state is 0 and the peer reports ability C; otherwise it
	 * silently does nothing.
	 */
	public void showSecretary() {
		this.postOnMainThread(new Runnable(){
			@Override
			public void run() {
				if(!checkSdkEnvironment(false)) {
					return;
				}
				if (!sessionManager.hasApkAbilityC()) {
					return;
				}
				ShowSecretaryCommand showSecretaryCommand = new ShowSecretaryCommand();
				CommandClient.getInstance().sendCommandToServer(packageName, showSecretaryCommand);
			}
		});
	}

	/**
	 * No separate hide command exists here: hiding sends a logout request with reason 20002.
	 */
	public void hideSecretary() {
		this.requestLogout(20002);
	}

	/**
	 * Only refreshes the assist view with a fixed source string.
	 */
	public void openAccountCenter() {
		this.refreshAssistView(decrypt_string.decrypt(new int[]{48993, 58, 50, 4, 21, 21, 8, 15, 6, 18, 65, 51, 4, 16, 20, 4, 18, 21, 60}));
	}

	private String getPackageName() {
		return packageName;
	}

	private int getSdkMode() {
		return appType;
	}

	/**
	 * Requires info with a non-empty cp order number; otherwise the callback gets -1. Valid
	 * requests are marked as pushed by the SDK and passed to pay.
	 */
	public void pay3(Activity context, VivoPayInfo info, VivoPayCallback callback) {
		if (info == null || TextUtils.isEmpty(info.getCpOrderNo())) {
			dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(info), callback);
			return;
		}
		info.setPushBySdk(true);
		pay(context, info, callback);
	}

	/**
	 * Types 0 and 1 notify account listeners of a logout with the type as its source; any other
	 * type only resets the pay state. The assist view is hidden in every case, so the context must
	 * still be set.
	 */
	public void notifyLoginResult(int type) {
		LOG.i(decrypt_string.decrypt(new int[]{52276, 97, 90, 93, 91, 90, 121, 85, 90, 85, 83, 81, 70}), decrypt_string.decrypt(new int[]{52785, 94, 95, 100, 66, 84, 67, 125, 94, 86, 94, 68, 69, 28, 28, 29, 17, 82, 94, 85, 84, 17, 12, 17}) + type);
		if(type == 0 || type == 1) {
			dispatchAccountResult(2, null, type);
		} else {
			if (this.sessionManager != null) {
				this.sessionManager.resetPayState();
			}
		}
		this.hideAssistView(this.context.getPackageName(), 0L, decrypt_string.decrypt(new int[]{24528, 139, 145, 179, 179, 191, 165, 190, 164, 240, 156, 191, 183, 191, 165, 164, 141}));
	}

	/**
	 * secretaryHandler is set by checkSecretary before registerSecretary can run, so once
	 * secretaryReady is true the handler is non-null.
	 */
	public void notifyMessageCount(int count) {
		if(!this.secretaryReady) {
			LOG.e(decrypt_string.decrypt(new int[]{29554, 39, 28, 27, 29, 28, 63, 19, 28, 19, 21, 23, 0}), decrypt_string.decrypt(new int[]{34291, 156, 157, 160, 150, 144, 129, 150, 135, 146, 129, 138, 166, 157, 129, 150, 146, 151, 176, 155, 146, 157, 148, 150, 151, 211, 158, 186, 128, 178, 144, 144, 150, 128, 128, 160, 150, 144, 129, 150, 135, 146, 129, 138, 211, 154, 128, 211, 149, 146, 159, 128, 150}));
			return;
		}
		this.secretaryHandler.onMessageCountChanged(count);
	}

	/**
	 * Needs a logged-in user and ability A; a missing ability logs a warning. A failed login check
	 * may show a toast, because isUserLoggedIn passes true.
	 */
	public void showCoolLight(final int type) {
		this.postOnMainThread(new Runnable(){
			@Override
			public void run() {
				if(isUserLoggedIn()) {
					if (!sessionManager.hasApkAbilityA()) {
						LOG.w(decrypt_string.decrypt(new int[]{3823, 186, 129, 134, 128, 129, 162, 142, 129, 142, 136, 138, 157}), decrypt_string.decrypt(new int[]{47510, 229, 254, 249, 225, 218, 255, 241, 254, 226, 215, 248, 255, 251, 182, 255, 229, 182, 248, 249, 226, 182, 229, 227, 230, 230, 249, 228, 226, 186, 182, 230, 250, 243, 247, 229, 243, 182, 227, 230, 242, 247, 226, 243, 182, 226, 254, 243, 182, 247, 230, 253, 182, 224, 243, 228, 229, 255, 249, 248}));
						return;
					}
					ShowCoolLightCommand showCoolLightCommand = new ShowCoolLightCommand();
					showCoolLightCommand.setLevel(type);
					CommandClient.getInstance().sendCommandToServer(context.getPackageName(), showCoolLightCommand);

				}
			}
		});
	}


	/**
	 * Acts only when requestExit left a callback waiting: sends a logout with reason 20000,
	 * confirms the exit once and clears the callback. The pay state is reset even without a
	 * waiting callback, and the result string is only logged.
	 */
	public void confirmExit(String result) {
		LOG.d(decrypt_string.decrypt(new int[]{56607, 74, 113, 118, 112, 113, 82, 126, 113, 126, 120, 122, 109}), decrypt_string.decrypt(new int[]{42571, 36, 37, 30, 37, 34, 36, 37, 14, 51, 34, 63, 15, 34, 42, 39, 36, 44, 14, 51, 34, 63, 8, 36, 37, 45, 34, 57, 38, 103, 107, 59, 32, 44, 5, 42, 38, 46, 107, 118, 107}) + result);
		if(this.exitCallback != null) {
			requestLogout(20000);
			this.exitCallback.onExitConfirm();
			this.exitCallback = null;
		}

		if (this.sessionManager != null) {
			this.sessionManager.resetPayState();
		}
	}

	/**
	 * Opens the user center through a JumpCommand of type 2 once logged in; otherwise it parks the
	 * request under pendingAction 0 with a progress dialog. A null activity returns before
	 * anything is posted.
	 */
	public void jumpToUserCenter(Activity context) {
		if (context == null) {
			return;
		}
		this.postOnMainThread(new Runnable(){

			@Override
			public void run() {
				String tag = decrypt_string.decrypt(new int[]{36045, 152, 163, 164, 162, 163, 128, 172, 163, 172, 170, 168, 191});
				if(isUserLoggedIn()){
					ChannelInfoManager.getInstance().loadChannelInfo();
					pendingAction = -1;
					// The session manager may refuse this app type; the jump is then dropped
					// without feedback.
					if (!sessionManager.startPayWithCode(context, appType)) {
						return;
					}
					HashMap<String, String> tokenInfo = new HashMap<String, String>();
					tokenInfo.put(decrypt_string.decrypt(new int[]{29047, 27, 24, 16, 30, 25, 49, 5, 24, 26, 54, 4, 4, 30, 4, 3}), String.valueOf(false));
					// The token map carries a fixed false flag, the device id from SdkConfig and,
					// when an account exists for this package, an extra flag set to true.
					String random = SdkConfig.getInstance(SdkManager.this.context).getDeviceId();
					tokenInfo.put(decrypt_string.decrypt(new int[]{3935, 51, 62, 44, 43, 19, 48, 56, 54, 49, 16, 47, 58, 49, 22, 59}), random);
					boolean hasAccount = com.vivo.unionsdk.AccountManager.getInstance(context).hasAccount(context.getPackageName(), false);
					if(hasAccount) {
						LOG.i(tag, decrypt_string.decrypt(new int[]{36851, 159, 156, 148, 154, 157, 223, 211, 129, 150, 131, 156, 129, 135, 178, 144, 135, 154, 133, 146, 135, 150, 211, 154, 128, 211, 135, 129, 134, 150}));
						tokenInfo.put(decrypt_string.decrypt(new int[]{9779, 90, 64, 114, 80, 71, 90, 69, 82, 71, 86}), String.valueOf(true));
					}
					ReportClient.reportEvent(SdkManager.this.context, decrypt_string.decrypt(new int[]{15364, 53, 61, 50}), new String[]{decrypt_string.decrypt(new int[]{12923, 75})});
					JumpCommand command = new JumpCommand(context, 2, tokenInfo);
					CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
				} else {
					pendingAction = 0;
					activity = context;
					showProgressDialog(context);
					LOG.i(tag, decrypt_string.decrypt(new int[]{31871, 28, 23, 26, 28, 20, 44, 27, 20, 54, 17, 22, 11, 95, 66, 95, 25, 30, 19, 12, 26}));
				}
			}});
	}

    // Lowest version of the peer app that accepts the logout command without a cached plugin entry.
    private static final int MIN_LOGOUT_COMMAND_VERSION = 1500;
    /**
     * Sign-pay callbacks keyed by cp agreement number; onSignPayResult removes the entry matching
     * the result's data, so a second signPay with the same agreement number replaces the first
     * callback.
     */
    private HashMap<String, SignPayResultCallback> signPayCallbacks = new HashMap<>();

    /**
     * Builds payment parameters after rewriting the pay info for the app type. For appType 1 the
     * original ext uid is kept, then uid, ext uid and token are replaced from the cached login
     * message; for appType 2 the uid becomes the ext uid; other types only log. Because the info
     * is changed before toMapParams, the map carries the rewritten values.
     */
    private Map<String, String> buildPayParams(VivoPayInfo payInfo) {
        String appName = null;
        String extUid = null;
        if (this.appType == 1) {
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
        // The app name stays null unless appType is 1 and a login message is cached.
        payParams.put(decrypt_string.decrypt(new int[]{32910, 253, 234, 229, 193, 254, 235, 224, 231, 234}), appName);
        // Only appType 1 sets extUid, so only that branch adds the original ext uid under its own
        // key.
        if (extUid != null && !TextUtils.isEmpty(extUid)) {
            payParams.put(decrypt_string.decrypt(new int[]{24072, 107, 120, 65, 102, 120, 125, 124, 77, 112, 124, 71,
                    120, 109, 102, 97, 108}), extUid);
        }
        return payParams;
    }

    /**
     * Same as pay3.
     */
    public void pay2(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback) {
        pay3(activity, payInfo, payCallback);
    }

    /**
     * Same validation as pay3, then routes through payWithFlag with payMode used as the flag.
     */
    public void payWithMode(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback, int payMode) {
        if (payInfo == null || TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), payCallback);
            return;
        }
        payInfo.setPushBySdk(true);
        payWithFlag(activity, payInfo, payCallback, payMode);
    }

    /**
     * Order lists arriving before initMissOrderHandler has built the manager are dropped.
     */
    public void notifyPlugin(String orderInfo) {
        if (this.missOrderHandler != null) {
            this.missOrderHandler.handleOrderList(orderInfo);
        }
    }

    /**
     * One-shot: the callback is cleared after one delivery, so later statuses are dropped until
     * queryVibrateStatus stores a new one.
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
     * Compares the given context's package with the singleton's stored package; before initSdk the
     * stored name is null, so the result is false.
     */
    private static boolean isHostPackage(Context context) {
        String hostPackage = getInstance().getPackageName();
        return !TextUtils.isEmpty(hostPackage) && hostPackage.equals(context.getPackageName());
    }

    public void clearPendingRequest() {
        this.eventTarget = null;
    }

    /**
     * For appType 0 or 2 only the local pay state is reset. Other types, with a context, send a
     * logout command carrying the reason, unless the peer version is below 1500 and no login
     * message is cached. Example: version 1400 with no cached message sends nothing; version 1400
     * with a cached message sends.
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

    /**
     * Forwards only when checkSecretary has stored a handler.
     */
    public void notifySecretaryEnable(boolean enabled, int secretaryType) {
        if (this.secretaryHandler != null) {
            this.secretaryHandler.onSecretaryEnable(enabled, secretaryType);
        }
    }

    /**
     * Sends the vibration effect only when the state is 0 and the peer reports ability B; the
     * login check may show a toast.
     */
    public void startGameVibrate(final int effectId) {
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (SdkManager.this.isUserLoggedIn()) {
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
     * Same gates as startGameVibrate: state 0 and ability B.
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
     * Delivers a channel-query result once and clears the slot. The map always holds the error
     * type, plus the ext info and message when non-empty. If the type equals one of three fixed
     * codes, a package report is also sent with a result value for that code; only the first code
     * adds the ext info. Throwables, including those from the callback, are logged.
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
                resultMap.put(decrypt_string.decrypt(new int[]{45888, 37, 50, 50, 3, 47, 36, 37}), errorType);
                if (!TextUtils.isEmpty(extInfo)) {
                    resultMap.put(decrypt_string.decrypt(new int[]{28856, 213, 203, 231, 219, 208, 217, 214, 214, 221,
                            212}), extInfo);
                }
                if (!TextUtils.isEmpty(errorMsg)) {
                    resultMap.put(decrypt_string.decrypt(new int[]{19028, 49, 38, 38, 29, 58, 50, 59}), errorMsg);
                }
                this.sdkCallback2.onSdkResult(resultMap);
                this.sdkCallback2 = null;
                String thirdReportedCode = decrypt_string.decrypt(new int[]{22213, 242});
                String secondReportedCode = decrypt_string.decrypt(new int[]{10684, 137});
                if (TextUtils.equals(errorType, reportedCode) || TextUtils.equals(errorType, secondReportedCode)
                        || TextUtils.equals(errorType, thirdReportedCode)) {
                    HashMap<String, String> reportParams = new HashMap<>();
                    reportParams.put(decrypt_string.decrypt(new int[]{21055, 84, 90, 70}),
                            decrypt_string.decrypt(new int[]{55117, 121, 121, 127}));
                    String resultKey = decrypt_string.decrypt(new int[]{34398, 44, 59, 45, 43, 50, 42});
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
     * cache and returns without reading its other arguments.
     */
    public void initSdk(Context context, String cpId, boolean selfCheck, VivoConfigInfo configInfo) {
        // Runs before the early return, so every initSdk call loads the event keys.
        EventCache.ensureKeysLoaded(context);
        String tag = decrypt_string.decrypt(new int[]{54964, 225, 218, 221, 219, 218, 249, 213, 218, 213, 211, 209, 198});
        if (this.context != null) {
            LOG.w(tag, decrypt_string.decrypt(new int[]{56469, 227, 252, 227, 250, 181, 230, 241, 254, 181, 253, 244,
                    230, 181, 252, 251, 252, 225, 244, 252, 249, 240, 241, 180}));
            // A repeated call only resets the direct cache, using the stored context rather than
            // the new argument.
            EventCache.resetDirectCache(false, this.context);
            return;
        }
        // The application context is stored rather than the given one, so no activity is held
        // here.
        this.context = context.getApplicationContext();
        this.checkEnabled = true;
        PluginSwitch.getInstance().init(context, cpId, configInfo);
        this.autoLoginEnabled = configInfo.isSelfCheck();
        this.appType = configInfo.getAppType();
        this.packageName = this.context.getPackageName();
        LOG.i(tag, decrypt_string.decrypt(new int[]{48389, 70, 85, 37, 108, 107, 115, 106, 110, 96, 37, 108, 107, 108,
                113, 41, 37, 117, 110, 98, 37, 56, 37}) + this.packageName);
        // Every posted runnable in this class goes through this handler, so it must exist before
        // the managers and listeners below are used.
        this.handler = new Handler(this.context.getMainLooper());
        this.accountHelper = new AccountHelper(this.context, this.appType);
        this.sessionManager = new com.vivo.unionsdk.auth.PayManager(this.context);
        this.payManager = new ConnectManager(this.context, cpId, this.appType);
        // The connection starts here only when ShortcutSetup reports enabled; otherwise it starts
        // later, for example through checkAccountState or the restart in checkSdkEnvironment.
        if (ShortcutSetup.getInstance().getEnabled()) {
            this.payManager.start();
        }
        // Shortcuts are refreshed only when AccountManager reports this package as enabled.
        if (AccountManager.getInstance(context).isPackageEnabled(context.getPackageName(), false)) {
            ShortcutSetup.getInstance().refreshShortcuts(context);
        }
        // Listeners are registered last because their callbacks use the handler, the account
        // helper and the connection manager.
        registerListeners();
    }

    /**
     * Delivers a sign-pay result to the callback stored under the agreement number given as data;
     * nothing happens when data is empty or no callback matches. The code defaults to -100 when
     * empty or not numeric, for example "abc" gives -100 and "0" gives 0. The entry is removed
     * before delivery, so each callback fires at most once.
     */
    public void onSignPayResult(String code, String message, String data) {
        String tag = decrypt_string.decrypt(new int[]{49713, 100, 95, 88, 94, 95, 124, 80, 95, 80, 86, 84, 67});
        LOG.d(tag, decrypt_string.decrypt(new int[]{46385, 94, 95, 98, 88, 86, 95, 97, 80, 72, 99, 84, 66, 68, 93, 69,
                29, 17, 67, 84, 66, 68, 93, 69, 114, 94, 85, 84, 12}) + code
                + decrypt_string.decrypt(new int[]{48205, 109, 97, 44, 42, 63, 40, 40, 32, 40, 35, 57, 3, 34, 112}) + message
                + decrypt_string.decrypt(new int[]{63469, 205, 193, 142, 157, 172, 138, 159, 136, 136, 128, 136, 131,
                153, 163, 130, 208}) + data);
        if (!TextUtils.isEmpty(data)) {
            int returnCode = -100;
            try {
                if (!TextUtils.isEmpty(code)) {
                    returnCode = Integer.valueOf(code).intValue();
                }
            } catch (NumberFormatException e) {
                LOG.i(tag, e.toString());
            }
            SignPayResultCallback remove = this.signPayCallbacks.remove(data);
            if (remove != null) {
                remove.onSignPayResult(returnCode, message);
            }
        }
    }

    /**
     * A login check that may also show a toast: checkSdkEnvironment shows one for any state other
     * than 0 and 2.
     */
    private boolean isUserLoggedIn() {
        return checkSdkEnvironment(true);
    }

    /**
     * Cancels only an exit that requestExit left waiting, then clears the callback.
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

    /**
     * Needs the context set by initSdk.
     */
    public String getOpenId() {
        return AccountManager.getInstance(this.context).getOpenId();
    }

    /**
     * Shows a fresh, non-cancelable dialog for a parked request, replacing the field. After 3000
     * ms it is dismissed, and a toast appears if the connection state is still not 0. For a null
     * or finishing activity nothing is shown, but the caller has still parked the request.
     */
    private void showProgressDialog(final Activity activity) {
        if (activity != null && !activity.isFinishing()) {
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
	/**
	 * Payment callbacks keyed by the pay info's callback key, or by the transaction number for
	 * recharges; notifyPayResult, notifyPayResultWithCode and notifyOrderResult look them up by
	 * transaction or cp order number.
	 */
	private HashMap<String, VivoPayCallback> payCallbacks = new HashMap<String, VivoPayCallback>();
	private MissOrderEventHandler missOrderEventHandler;
	private Thread workerThread = null;

	/**
	 * Sets up missed-order handling. An unsupported minimum version is reported and clears
	 * initialized; a missing context or handler throws. While no user is logged in the handler is
	 * kept and setup is parked as pendingAction 6. Otherwise setup runs now, and a handler stored
	 * by an earlier parked call is kept over the new one.
	 */
	public void init2(Context context, MissOrderEventHandler handler) {
		boolean supported = sessionManager.isMinVersionSupported(context);
		String tag = decrypt_string.decrypt(new int[]{62586, 47, 20, 19, 21, 20, 55, 27, 20, 27, 29, 31, 8});
		if (!supported) {
			com.vivo.unionsdk.v.ReportClient.reportEvent(this.context, decrypt_string.decrypt(new int[]{32959, 134, 143, 140, 141}), new String[0]);
			initialized = false;
			LOG.e(tag, decrypt_string.decrypt(new int[]{56225, 211, 196, 198, 200, 210, 213, 196, 211, 238, 211, 197, 196, 211, 243, 196, 210, 212, 205, 213, 228, 215, 196, 207, 213, 233, 192, 207, 197, 205, 196, 211, 129, 194, 201, 196, 194, 202, 231, 206, 211, 224, 194, 194, 196, 210, 210, 236, 200, 210, 210, 238, 211, 197, 196, 211, 129, 200, 210, 129, 199, 192, 205, 210, 196}));
			return;
		}

		if (this.context == null) {
			throw new RuntimeException(decrypt_string.decrypt(new int[]{35018, 135, 191, 185, 190, 234, 169, 171, 166, 166, 234, 163, 164, 163, 190, 153, 174, 161, 234, 172, 163, 184, 185, 190}));
		}
		if (handler == null) {
			throw new RuntimeException(decrypt_string.decrypt(new int[]{4682, 7, 35, 57, 57, 5, 56, 46, 47, 56, 15, 60, 47, 36, 62, 2, 43, 36, 46, 38, 47, 56, 106, 36, 37, 62, 106, 36, 63, 38, 38}));
		}
		if (!isUserLoggedIn()) {
			pendingAction = 6;
			missOrderEventHandler = handler;
			LOG.i(tag, decrypt_string.decrypt(new int[]{45457, 242, 249, 244, 242, 250, 194, 245, 250, 216, 255, 248, 229, 177, 172, 177, 247, 240, 253, 226, 244}));
			return;
		} else {
			pendingAction = -1;
		}

		if (missOrderEventHandler == null) {
			missOrderEventHandler = handler;
		}

		initMissOrderHandler();
	}

	/**
	 * Forwards only while sendPluginCommand's listener is set.
	 */
	public void notifyPayStatus(int result) {
		if (eventTarget != null) {
			eventTarget.onResult(result);
		}
	}

	/**
	 * Disables and then removes every dynamic shortcut whose id starts with a fixed prefix; with
	 * none found it returns without touching the manager. It needs API level 25 (N_MR1), where
	 * ShortcutManager first appears.
	 */
	private void clearPrefixedDynamicShortcuts(Context context) {
		String tag = decrypt_string.decrypt(new int[]{52165, 144, 171, 172, 170, 171, 136, 164, 171, 164, 162, 160, 183});
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
			try {
				ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(decrypt_string.decrypt(new int[]{20577, 18, 9, 14, 19, 21, 2, 20, 21}));
				List<ShortcutInfo> shortcutInfos = shortcutManager.getDynamicShortcuts();

				List<String> removeIdList = new ArrayList<String>();
				for (ShortcutInfo shortcutInfo : shortcutInfos) {
					String id = shortcutInfo.getId();
					if (id.startsWith(decrypt_string.decrypt(new int[]{37092, 146, 141, 146, 139, 187, 145, 138, 141, 139, 138, 187, 151, 140, 139, 150, 144, 135, 145, 144, 187}))) {
						removeIdList.add(shortcutInfo.getId());
					}
				}

				if (removeIdList.isEmpty()) {
					return;
				}

				shortcutManager.disableShortcuts(removeIdList);
				shortcutManager.removeDynamicShortcuts(removeIdList);

				LOG.d(tag, decrypt_string.decrypt(new int[]{1794, 112, 103, 111, 109, 116, 103, 70, 123, 108, 99, 111, 107, 97, 81, 106, 109, 112, 118, 97, 119, 118, 113}));
			} catch (Exception e) {
				LOG.e(tag, decrypt_string.decrypt(new int[]{26653, 111, 120, 112, 114, 107, 120, 89, 100, 115, 124, 112, 116, 126, 78, 117, 114, 111, 105, 126, 104, 105, 110, 61, 120, 111, 111, 114, 111}), e);
			}
		} else {
			LOG.e(tag, decrypt_string.decrypt(new int[]{40476, 110, 121, 113, 115, 106, 121, 88, 101, 114, 125, 113, 117, 127, 79, 116, 115, 110, 104, 127, 105, 104, 111, 60, 79, 69, 79, 72, 89, 81, 67, 74, 89, 78, 79, 85, 83, 82, 67, 82, 83, 72, 67, 79, 73, 76, 76, 83, 78, 72}));
		}
	}

	/**
	 * Sends completed missed orders to the manager on the main thread and reports them at once. A
	 * null or empty list, or setup not done, is only logged. The same list object is read later on
	 * the main thread, so callers must not change it after this call.
	 */
	public void reportMissOrders(final List<String> orders) {
		String tag = decrypt_string.decrypt(new int[]{60306, 199, 252, 251, 253, 252, 223, 243, 252, 243, 245, 247, 224});
		if (orders == null || orders.isEmpty()) {
			LOG.e(tag, decrypt_string.decrypt(new int[]{31690, 187, 191, 175, 184, 179, 133, 184, 174, 175, 184, 152, 175, 185, 191, 166, 190, 234, 166, 163, 185, 190, 234, 163, 185, 234, 164, 191, 166, 166}));
			return;
		}

		if (!initialized) {
			LOG.e(tag, decrypt_string.decrypt(new int[]{20685, 188, 184, 168, 191, 180, 130, 191, 169, 168, 191, 159, 168, 190, 184, 161, 185, 237, 160, 132, 190, 140, 174, 174, 168, 190, 190, 128, 164, 190, 190, 130, 191, 169, 168, 191, 237, 164, 190, 237, 171, 172, 161, 190, 168}));
			return;
		}

		if (missOrderHandler == null) {
			throw new RuntimeException(decrypt_string.decrypt(new int[]{27784, 197, 253, 251, 252, 168, 235, 233, 228, 228, 168, 250, 237, 239, 225, 251, 252, 237, 250, 199, 250, 236, 237, 250, 218, 237, 251, 253, 228, 252, 205, 254, 237, 230, 252, 192, 233, 230, 236, 228, 237, 250, 168, 238, 225, 250, 251, 252}));
		}

		postOnMainThread(new Runnable() {
			@Override
			public void run() {
				missOrderHandler.sendCompleteOrders(orders);
			}
		});

		StringBuilder sb = new StringBuilder();
		// Joins orders with a fixed separator and none after the last one; for example ["A","B"]
		// becomes A, separator, B.
		for (int i = 0; i < orders.size(); i++) {
			sb.append(orders.get(i));
			if (i < orders.size() - 1) {
				sb.append(decrypt_string.decrypt(new int[]{18446, 34}));
			}
		}

		// The reported flag depends on whether the manager finds any matching transaction number
		// among the given orders.
		boolean zhifushengyaoduizhai = missOrderHandler.hasMatchingTransNo(orders);
		if (!TextUtils.isEmpty(sb.toString())) {
			com.vivo.unionsdk.v.ReportClient.reportEvent(this.context, decrypt_string.decrypt(new int[]{38566, 159, 150, 149, 150}),
					new String[]{zhifushengyaoduizhai ? decrypt_string.decrypt(new int[]{17852, 141}) : decrypt_string.decrypt(new int[]{52139, 155}), sb.toString()});
		}
	}

	/**
	 * Stores the exit callback on the main thread and decides how to answer it. A PluginConnection
	 * in its legacy version, and any worker that is not a PluginConnection, are confirmed at once.
	 * Otherwise a JumpCommand of type 31 is sent, and the answer comes later through confirmExit
	 * or notifyExitCancel. A null activity returns before anything is stored.
	 */
	public void requestExit(final Activity activity, final VivoExitCallback callback) {
		if (activity == null) {
			return;
		}

		postOnMainThread(new Runnable() {
			@Override
			public void run() {
				exitCallback = callback;
				AbstractConnection connection = payManager.getWorker();
				if (connection instanceof PluginConnection) {
					if (((PluginConnection) connection).isLegacyVersion()) {
						exitCallback.onExitConfirm();
						exitCallback = null;
						return;
					}

					JumpCommand cmd = new JumpCommand(activity, 31, null);
					CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), cmd);
				} else {

					exitCallback.onExitConfirm();
					exitCallback = null;
				}
			}
		});
	}

	/**
	 * Reports the status, then delivers it once; the only caller checks that the callback is set.
	 */
	private void notifyRealNameStatus(int status) {
		com.vivo.unionsdk.v.ReportClient.reportEvent(this.context, decrypt_string.decrypt(new int[]{37192, 122, 123, 126}), new String[]{String.valueOf(status)});
		fillRealNameCallback.onRealNameStatus(status);
		fillRealNameCallback = null;
	}

	/**
	 * Added on the main thread, so the set is only touched there; dispatchAccountResult iterates
	 * it.
	 */
	public void addAccountCallback(final Activity activity, final VivoAccountCallback callback) {
		if (callback == null) {
			return;
		}

		postOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (accountCallbacks == null) {
					accountCallbacks = new HashSet<VivoAccountCallback>();
				}
				accountCallbacks.add(callback);
			}
		});
	}

	/**
	 * Without a logged-in user the callback is never called. A PluginConnection below version 620
	 * gets an immediate false result with null code and id; any other worker sends the command,
	 * and notifyCommunityResult answers it.
	 */
	public void requestCommunity(final VivoCommunityCallback callback) {
		if (context == null) {
			return;
		}

		postOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (isUserLoggedIn()) {
					communityCallback = callback;
					AbstractConnection connection = payManager.getWorker();
					if (!(connection instanceof PluginConnection) || !(((PluginConnection) connection).isVersionBelow620())) {
						RequestCommunityCommand cmd = new RequestCommunityCommand();
						CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
					} else {
						communityCallback.onCommunityResult(false, null, null);
						communityCallback = null;
					}
				}
			}
		});
	}

	/**
	 * Account listeners receive a login cancel (status 1); the error message is only reported.
	 */
	public void cancelLogin(String errorMsg) {
		LOG.i(decrypt_string.decrypt(new int[]{33374, 11, 48, 55, 49, 48, 19, 63, 48, 63, 57, 59, 44}), decrypt_string.decrypt(new int[]{35840, 111, 110, 85, 115, 101, 114, 76, 111, 103, 105, 110, 67, 97, 110, 99, 101, 108, 45, 45}));
		dispatchAccountResult(1, null, -1);

		com.vivo.unionsdk.v.ReportClient.reportEvent(this.context, decrypt_string.decrypt(new int[]{61435, 202, 194, 204}), new String[]{decrypt_string.decrypt(new int[]{9180, 237}), errorMsg});
	}

	/**
	 * One-shot: cleared after delivery.
	 */
	public void notifyCommunityResult(boolean success, String code, String communityId) {
		if (communityCallback != null) {
			communityCallback.onCommunityResult(success, code, communityId);
			communityCallback = null;
		}
	}

	/**
	 * Sends the role info only when the state is 0; otherwise it is dropped.
	 */
	public void reportRoleInfo(final VivoRoleInfo roleInfo) {
		if (context == null) {
			return;
		}

		postOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (isUserLoggedIn()) {
					RoleInfoReportCommand cmd = new RoleInfoReportCommand();
					cmd.setCommandParams(roleInfo);
					CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
				}
			}
		});
	}

	/**
	 * Detaches the listener that notifyPayInfo uses.
	 */
	public void clearPendingStore() {
		eventBus = null;
	}

	/**
	 * Starts a payment. Null info or activity returns without calling the callback. When logged
	 * in, the session manager must accept the payment, then the callback is stored and one command
	 * is chosen: withhold uses type 45; no ext uid and no open id uses type 27 below peer version
	 * 1500 (PluginConnection only) or 39 from 1500; otherwise type 3 with buildPayParams. When not
	 * logged in, the request is parked under pendingAction 1.
	 */
	public void pay(final Activity activity, final VivoPayInfo info, final VivoPayCallback callback) {
		if (info == null) {
			return;
		}

		if (activity == null) {
			return;
		}

		// Set before posting, so the current id is updated even if the payment is parked.
		if (appType == 2) {
			MessageCache.getInstance().setCurrentId(info.getExtUid());
		}

		postOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (isUserLoggedIn()) {
					pendingAction = -1;
					// Orders with a second number need checkOrderVersion to pass first; a failure
					// stops silently.
					if (info.hasSecondNum()) {
						if (!sessionManager.checkOrderVersion(activity)) {
							return;
						}
					}

					if (sessionManager.startPay(activity, info, callback, appType)) {
						String extUid = info.getExtUid();
						reportEvent(extUid);

						// Stored before the command is sent so that a quick result can find the
						// callback.
						payCallbacks.put(info.getCallbackKey(), callback);

						JumpCommand pluginCommand = null;
						int buildCode = Helpers.getAppVersionCode(context, decrypt_string.decrypt(new int[]{35147, 40, 36, 38, 101, 61, 34, 61, 36, 101, 56, 47, 32, 59, 39, 62, 44, 34, 37}));
						if (info.isWithHoldPay()) {
							pluginCommand = new JumpCommand(activity, 45, buildPayParams(info));
						} else {

							if (TextUtils.isEmpty(info.getExtUid()) && TextUtils.isEmpty(info.getAccessOpenid())) {
								// Below version 1500 the amounts are converted with unitConvert
								// and version 0 is registered on the connection before the type 27
								// command is built.
								if (buildCode < 1500) {
									info.unitConvert();
									AbstractConnection connection = payManager.getWorker();
									if (connection instanceof PluginConnection) {
										((PluginConnection) connection).registerClientVersion(0);
										pluginCommand = new JumpCommand(activity, 27, info.toMapParams());
									}
								} else {
									pluginCommand = new JumpCommand(activity, 39, info.toMapParams());
								}
							} else {

								if (buildCode < 1500) {
									// With an ext uid, version 0 is not used: the client version
									// registered is the app type, or 1 when appType is -1.
									int clientType = (appType != -1) ? appType : 1;
									AbstractConnection connection = payManager.getWorker();
									if (connection instanceof PluginConnection) {
										((PluginConnection) connection).registerClientVersion(clientType);
									}
								}

								Map<String, String> params = buildPayParams(info);
								pluginCommand = new JumpCommand(activity, 3, params);
							}

						}

						logPayInfo(info);
						CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), pluginCommand);

						com.vivo.unionsdk.v.ReportClient.reportPayInfo(activity, info);
					}
				} else {

					pendingAction = 1;
					SdkManager.this.activity = activity;
					payInfo = info;
					payCallback = callback;
					showProgressDialog(activity);
				}
			}
		});
	}

	/**
	 * Like pay, but the flag is added to the parameters under a fixed key and the session
	 * manager's jumpToPayActivity decides whether to continue. Ext uid or open id gives type 40
	 * for a PluginConnection worker; otherwise below peer version 1500 type 27 with unitConvert
	 * (PluginConnection only), and from 1500 type 39. When not logged in, the request and flag are
	 * parked under pendingAction 2.
	 */
	public void payWithFlag(final Activity activity, final VivoPayInfo info, final VivoPayCallback callback, final int flag) {
		if (info == null) {
			return;
		}

		if (activity == null) {
			return;
		}

		postOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (isUserLoggedIn()) {
					pendingAction = -1;
					// Computed before any rewriting by buildPayParams, so the session manager sees
					// the caller's ext uid.
					boolean hasExtUid = !TextUtils.isEmpty(info.getExtUid());
					if (info.hasSecondNum()) {
						if (!sessionManager.checkOrderVersion(activity)) {
							return;
						}

					}

					if (sessionManager.jumpToPayActivity(activity, info, callback, flag, appType, hasExtUid)) {
						String extUid = info.getExtUid();
						reportEvent(extUid);

						payCallbacks.put(info.getCallbackKey(), callback);
						JumpCommand pluginCommand = null;
						if (!TextUtils.isEmpty(info.getExtUid()) || !TextUtils.isEmpty(info.getAccessOpenid())) {
							AbstractConnection connection = payManager.getWorker();
							Map<String, String> params = buildPayParams(info);
							params.put(decrypt_string.decrypt(new int[]{30846, 24, 12, 17, 16, 10, 46, 31, 7, 42, 7, 14, 27}), String.valueOf(flag));
							if (connection instanceof PluginConnection) {
								pluginCommand = new JumpCommand(activity, 40, params);
							}
						} else {

							int buildCode = Helpers.getAppVersionCode(context, decrypt_string.decrypt(new int[]{8068, 231, 235, 233, 170, 242, 237, 242, 235, 170, 247, 224, 239, 244, 232, 241, 227, 237, 234}));
							if (buildCode < 1500) {
								info.unitConvert();
								Map<String, String> params = info.toMapParams();
								params.put(decrypt_string.decrypt(new int[]{30846, 24, 12, 17, 16, 10, 46, 31, 7, 42, 7, 14, 27}), String.valueOf(flag));
								AbstractConnection connection = payManager.getWorker();
								if (connection instanceof PluginConnection) {
									((PluginConnection) connection).registerClientVersion(0);
									pluginCommand = new JumpCommand(activity, 27, params);
								}
							} else {

								Map<String, String> params = info.toMapParams();
								params.put(decrypt_string.decrypt(new int[]{30846, 24, 12, 17, 16, 10, 46, 31, 7, 42, 7, 14, 27}), String.valueOf(flag));
								pluginCommand = new JumpCommand(activity, 39, params);
							}

						}

						logPayInfo(info);
						CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), pluginCommand);

						com.vivo.unionsdk.v.ReportClient.reportPayInfo(activity, info);
					}
				} else {

					pendingAction = 2;
					SdkManager.this.activity = activity;
					payInfo = info;
					payCallback = callback;
					SdkManager.this.flag = flag;
					showProgressDialog(activity);
				}
			}
		});
	}

    /**
     * Starts a sign pay; while no user is logged in, the request is kept and a progress dialog is shown.
     */
    public void signPay(Activity activity, SignPayInfo info, SignPayResultCallback callback) {
        // Without a callback nothing is done and no error is reported.
        if (callback == null) {
            return;
        }

        if(info == null){
            // 参数错误
            callback.onSignPayResult(-3, null);
            return;
        }
        if (activity == null) {
            return;
        }
        final Activity finalActivity = activity;
        final SignPayInfo finalInfo = info;
        final SignPayResultCallback finalCallback = callback;
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (isUserLoggedIn()) {
                    pendingAction = -1;
                    // Invalid info gets -3, the same code as null info above.
                    if (!finalInfo.check()) {
                        String infoStr = finalInfo.toString();
                        LOG.d(decrypt_string.decrypt(new int[]{29882, 239, 212, 211, 213, 212, 247, 219, 212, 219, 221, 223, 200}), infoStr);
                        // 参数错误
                        finalCallback.onSignPayResult(-3, null);
                        return;
                    }
                    // A failed activity version check gets -1.
                    if (!sessionManager.checkActivityVersion(finalActivity)) {
                        finalCallback.onSignPayResult(-1, null);
                        return;
                    }
                    // Registered before the command is sent, keyed by agreement number, which
                    // onSignPayResult later matches.
                    signPayCallbacks.put(finalInfo.getCpAgreementNo(), finalCallback);

                    String uid = finalInfo.getUid();
                    // An empty uid is filled with the display name of the cached login message;
                    // with no cached message it stays empty.
                    if (TextUtils.isEmpty(uid)) {
                        PushMessage message = MessageCache.getInstance().getMessageByPackage(packageName);
                        if (null != message) {
                            finalInfo.setUid(message.getDisplayName());
                        }
                    }
                    // send signPay to server
                    Map<String, String> map = finalInfo.toMapParams();
                    // Sign-pay requests use command type 49.
                    JumpCommand cmd = new JumpCommand(finalActivity, 49, map);
                    CommandClient.getInstance().sendCommandToServer(finalActivity.getPackageName(), cmd);
                } else {
                    pendingAction = 5;
                    SdkManager.this.activity = finalActivity;
                    signPayInfo = finalInfo;
                    signPayResultCallback = finalCallback;
                    showProgressDialog(finalActivity);
                }
            }
        });
    }

    /**
     * Starts a recharge. Logged in: the info gets the next sCounter number as its transaction
     * number, the callback is stored under it and a boolean flag is added. Peer version below 622
     * fails the order with -1 and removes the callback; otherwise a JumpCommand of type 13 is
     * sent. Not logged in: activity, info and callback are stored and a progress dialog is shown.
     */
    public void recharge(Activity activity, VivoRechargeInfo info, VivoPayCallback callback) {
        final Activity finalActivity = activity;
        final VivoRechargeInfo finalInfo = info;
        final VivoPayCallback finalCallback = callback;
        if (finalActivity == null) {
            return;
        }
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (isUserLoggedIn()) {
                    pendingAction = -1;
                    // Example: with sCounter at 5, this recharge gets "5" and the counter becomes
                    // 6.
                    finalInfo.setTransNo(String.valueOf(sCounter ++));
                    Map<String, String> map = finalInfo.toMapParams();
                    payCallbacks.put(finalInfo.getTransNo(), finalCallback);
                    String flagValue = String.valueOf(true);
                    map.put(decrypt_string.decrypt(new int[]{65462, 223, 197, 228, 211, 213, 222, 215, 196, 209, 211}), flagValue);
                    int appVersionCode = Helpers.getAppVersionCode(finalActivity,
                            decrypt_string.decrypt(new int[]{39129, 186, 182, 180, 247, 175, 176, 175, 182, 247, 170, 189, 178, 169, 181, 172, 190, 176, 183}));
                    if (appVersionCode < 622) {
                        // installed version is too old: report failure for this order
                        String transNo = finalInfo.getTransNo();
                        OrderResultInfo orderResultInfo = new OrderResultInfo.Builder().transNo(transNo)
                                .build();
                        dispatchPayResult(-1, orderResultInfo, payCallbacks.get(transNo));
                        payCallbacks.remove(transNo);
                        return;
                    }

                    JumpCommand cmd = new JumpCommand(finalActivity, 13, map);
                    CommandClient.getInstance().sendCommandToServer(finalActivity.getPackageName(), cmd);
                } else {
                    SdkManager.this.activity = finalActivity;
                    rechargeInfo = finalInfo;
                    payCallback = finalCallback;
                    showProgressDialog(finalActivity);
                }
            }
        });
    }

    /**
     * Sends position, full-screen flag and source to the peer, but only while the state is 0.
     */
    private void showAssistView(final String packageName, final int x, final int y,
                                final boolean fullScreen, final String from) {
        if (checkSdkEnvironment(false)) {
            ShowAssitViewCommand cmd = new ShowAssitViewCommand();
            cmd.setCommandParams(x, y, fullScreen, from);
            CommandClient.getInstance().sendCommandToServer(packageName, cmd);
        }
    }

    /**
     * Only while the state is 0; the status value goes into the command unchanged.
     */
    private void hideAssistView(final String packageName, final long status, final String from) {
        if (checkSdkEnvironment(false)) {
            HideAssitViewCommand cmd = new HideAssitViewCommand();
            cmd.setCommandParams(status, from);
            CommandClient.getInstance().sendCommandToServer(packageName, cmd);
        }
    }

    /**
     * The argument is passed on as the source value of showAssistView, not used as a package. The
     * view is shown when a login message is cached, or when the peer version is 1500 or higher and
     * checkEnabled is true, and even then only in lifecycle state 4. Example: version 1400 with no
     * message only logs; version 1600 with no message shows it.
     */
    private void refreshAssistView(final String packageName) {
        String tag = decrypt_string.decrypt(new int[]{59822, 251, 192, 199, 193, 192, 227, 207, 192, 207, 201, 203, 220});
        LOG.d(tag, decrypt_string.decrypt(new int[]{29682, 147, 135, 134, 157, 161, 154, 157, 133, 179, 129, 129, 155, 134, 164, 155, 151, 133}));
        PushMessage message = MessageCache.getInstance().getMessageByPackage(context.getPackageName());
        boolean isLogged = (null != message);
        int versionCode = Helpers.getAppVersionCode(context,
                decrypt_string.decrypt(new int[]{979, 176, 188, 190, 253, 165, 186, 165, 188, 253, 160, 183, 184, 163, 191, 166, 180, 186, 189}));
        boolean compatible = (versionCode < 1500);
        if (isLogged || (!compatible && checkEnabled)) {
            ActivityLifecycleManager alm = ActivityLifecycleManager.getInstance();
            int state = alm.getState();
            if (state == 4) {
                // The saved position is read once; saveAssistViewPosition keeps the cached copy
                // current afterwards.
                if (assistViewPosition == null) {
                    assistViewPosition = SdkConfig.getInstance(context).getAssistViewPosition();
                }
                // With no foreground activity the view is treated as full screen.
                boolean fullScreen = true;
                Activity activity = getTopActivity();
                if (activity != null) {
                    fullScreen = Helpers.isFullScreen(activity);
                }
                showAssistView(context.getPackageName(), assistViewPosition[0],
                        assistViewPosition[1], fullScreen, packageName);
            }
        } else {
            String str = decrypt_string.decrypt(new int[]{61805, 4, 3, 25, 8, 31, 14, 8, 29, 25, 77, 30, 5, 2, 26, 77, 12, 30, 30, 4, 30, 25, 77, 27, 4, 8, 26, 87, 77});
            String str2 = decrypt_string.decrypt(new int[]{44599, 27});
            LOG.i(tag, str + isLogged + str2 + compatible + str2 + checkEnabled);
        }
    }

    /**
     * Hides only when the lifecycle state is not 4, so a return to state 4 before a delayed hide
     * cancels it.
     */
    private void hideAssistViewIfNeeded(long status, String from) {
        LOG.d(decrypt_string.decrypt(new int[]{30887, 242, 201, 206, 200, 201, 234, 198, 201, 198, 192, 194, 213}),
                decrypt_string.decrypt(new int[]{29485, 76, 88, 89, 66, 101, 68, 73, 72, 108, 94, 94, 68, 94, 89, 123, 68, 72, 90, 13}) + from);
        ActivityLifecycleManager alm = ActivityLifecycleManager.getInstance();
        int state = alm.getState();
        if (state != 4) {
            hideAssistView(context.getPackageName(), status, from);
        }
    }

    /**
     * Returns true only when the connection state is 0; throws when there is no context
     * or the context is not the host package.
     */
    private boolean checkSdkEnvironment(boolean isToast) {
        boolean result = false;
        if (context == null) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{12123, 45, 50, 45, 52, 123, 40, 63, 48, 123, 53, 52, 47, 123, 50, 53, 50, 47, 58, 50, 55, 62, 63, 123, 34, 62, 47, 122}));
        }

        // The state is read once, so all checks below judge the same value.
        final int state = payManager.getState();
        // States other than 0 and 2 log a warning with a fresh Throwable, which records the
        // caller's stack, and show a toast when asked.
        if (state != 2 && state != 0) {
            if (isToast) {
                Toast.makeText(context,
                        SdkContext.getString(decrypt_string.decrypt(new int[]{32408, 238, 241, 238, 247, 189, 253, 174, 189, 161, 251, 189, 160, 252, 189, 253, 173, 189, 160, 249, 189, 249, 169, 189, 253, 173, 189, 249, 253, 189, 160, 161, 189, 253, 173, 189, 160, 173, 189, 249, 160, 189, 253, 174, 189, 160, 254, 189, 161, 170, 189, 253, 172, 189, 250, 250, 189, 250, 174, 189, 253, 173, 189, 160, 160, 189, 161, 252, 189, 253, 173, 189, 249, 175, 189, 160, 250, 189, 253, 173, 189, 160, 251, 189, 161, 174, 189, 253, 173, 189, 249, 172, 189, 250, 169, 189, 253, 160, 189, 250, 172, 189, 249, 173, 189, 253, 254, 189, 250, 251, 189, 160, 251, 189, 253, 160, 189, 249, 254, 189, 250, 175, 189, 253, 173, 189, 161, 170, 189, 249, 160, 189, 253, 160, 189, 249, 254, 189, 249, 170, 238, 241, 238, 247, 189, 253, 174, 189, 250, 160, 189, 250, 160, 189, 253, 174, 189, 160, 160, 189, 160, 254, 189, 253, 172, 189, 250, 160, 189, 249, 252, 189, 253, 173, 189, 250, 254, 189, 160, 171, 189, 253, 173, 189, 249, 253, 189, 249, 170, 189, 253, 174, 189, 161, 251, 189, 160, 252})), Toast.LENGTH_SHORT).show();
            }

            String strPrint =  decrypt_string.decrypt(new int[]{60632, 174, 177, 174, 183, 248, 171, 188, 179, 248, 182, 183, 172, 248, 177, 182, 177, 172, 185, 177, 180, 189, 188, 248, 161, 189, 172, 244, 248, 187, 183, 188, 189, 248, 229, 248}) + state;
            Throwable throwable = new Throwable();
            LOG.w(decrypt_string.decrypt(new int[]{52635, 206, 245, 242, 244, 245, 214, 250, 245, 250, 252, 254, 233}), strPrint, throwable);
        }

        // Refuse if receiver is NOT original package
        if (!isHostPackage(context)) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{47024, 243, 209, 222, 144, 222, 223, 196, 144, 217, 222, 198, 223, 219, 213, 194, 144, 217, 222, 144, 227, 213, 194, 198, 213, 194, 144, 224, 194, 223, 211, 213, 195, 195, 145}));
        }

        // States outside 0, 1 and 2 restart the connection on the main thread. Example: state 2
        // returns false quietly; state 1 warns but does not restart; state 3 warns and restarts;
        // only state 0 returns true.
        if (state != 0 && state != 2 && state != 1) {
            postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    String strPrint = decrypt_string.decrypt(new int[]{64181, 214, 221, 208, 214, 222, 230, 209, 222, 252, 219, 220, 193, 153, 149, 199, 208, 220, 219, 220, 193, 153, 149, 220, 219, 220, 193, 246, 218, 209, 208, 149, 136, 149}) + state;
                    LOG.i(decrypt_string.decrypt(new int[]{44816, 69, 126, 121, 127, 126, 93, 113, 126, 113, 119, 117, 98}), strPrint);
                    payManager.start();
                }
            });
        }

        if (state == 0) {
            result = true;
        }

        return result;
    }

    /**
     * Posts the runnable to the handler, if there is one
     * @param runnable Runnable to execute
     */
    private void postOnMainThread(Runnable runnable) {
        // With no handler the runnable is dropped, and the callbacks it would have called never
        // run.
        if (handler != null) {
            handler.post(runnable);
        }
    }

    /**
     * A non-silent login with a fixed status id.
     */
    public void login(PushMessage message) {
        handleLogin(message, false,  decrypt_string.decrypt(new int[]{27137, 49}));
    }

    /**
     * Refreshes the assist view and sends the login command with the app id and silent flag. Only
     * a non-silent login also notifies account listeners with status 0 and reports an event with
     * the status id. Nothing happens while the context is null.
     */
    public void handleLogin(PushMessage message, final boolean isSilentLogin, final String statusId) {
        String str = decrypt_string.decrypt(new int[]{63275, 68, 69, 126, 88, 78, 89, 103, 68, 76, 66, 69, 6, 6, 7, 11, 89, 78, 88, 95, 68, 89, 78, 105, 82, 72, 71, 66, 78, 69, 95, 11, 22, 11}) + isSilentLogin;
        LOG.i(decrypt_string.decrypt(new int[]{36712, 61, 6, 1, 7, 6, 37, 9, 6, 9, 15, 13, 26}), str);
        if (context == null) {
            return;
        }

        refreshAssistView(decrypt_string.decrypt(new int[]{56736, 251, 225, 195, 195, 207, 213, 206, 212, 128, 236, 207, 199, 201, 206, 253}));
        ClientLoginCommand cmd = new ClientLoginCommand();
        cmd.setCommandParams(SdkConfig.getInstance(context).getAppId(), isSilentLogin);
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
        if (!isSilentLogin) {
            dispatchAccountResult(0, message, -1);
            Context context = this.context;
            String[] strArr = new String[2];
            strArr[0] = decrypt_string.decrypt(new int[]{40328, 184});
            strArr[1] = statusId;
            ReportClient.reportEvent(context, decrypt_string.decrypt(new int[]{57358, 63, 55, 57}), strArr);
        }
    }

    /**
     * The callback is looked up by cp order number when isLoginChanged is true, otherwise by
     * transaction number, and receives status 0.
     */
    public void notifyPayResult(OrderResultInfo info, boolean isLoginChanged) {
        String str = decrypt_string.decrypt(new int[]{34558, 145, 144, 174, 159, 135, 173, 139, 157, 157, 155, 141, 141, 210, 222}) + info.toString();
        LOG.d(decrypt_string.decrypt(new int[]{7160, 173, 150, 145, 151, 150, 181, 153, 150, 153, 159, 157, 138}), str);
        String orderNumber = isLoginChanged ? info.getCpOrderNumber() : info.getTransNo();
        dispatchPayResult(0, info, payCallbacks.get(orderNumber));
        removePendingOrder(orderNumber);
    }

    /**
     * The status is parsed from the string and defaults to -100 when empty or not numeric; for
     * example "12" gives 12. Nothing is dispatched when no callback matches.
     */
    public void notifyPayResultWithCode(OrderResultInfo info, String statusCode, boolean isLoginChanged) {
        String str = decrypt_string.decrypt(new int[]{17280, 239, 238, 208, 225, 249, 198, 225, 233, 236, 229, 228, 172, 160}) + info.toString() + decrypt_string.decrypt(new int[]{25963, 71, 75, 25, 14, 24, 30, 7, 31, 40, 4, 15, 14, 75, 86, 75}) + statusCode;
        String str2 = decrypt_string.decrypt(new int[]{50775, 2, 57, 62, 56, 57, 26, 54, 57, 54, 48, 50, 37});
        LOG.d(str2, str);
        String orderNumber = isLoginChanged ? info.getCpOrderNumber() : info.getTransNo();
        VivoPayCallback payCallback = payCallbacks.get(orderNumber);
        if (payCallback != null) {
            int status = -100;
            try {
                if (!TextUtils.isEmpty(statusCode)) {
                    status = Integer.valueOf(statusCode);
                }
            } catch (NumberFormatException e) {
                LOG.i(str2, e.toString());
            }
            dispatchPayResult(status, info, payCallback);
        }
        removePendingOrder(orderNumber);
    }

    /**
     * Always reports -1; the supported flag is only logged.
     */
    public void notifyOrderResult(OrderResultInfo info, boolean supported, boolean isLoginChanged) {
        String str = decrypt_string.decrypt(new int[]{30169, 182, 183, 137, 184, 160, 154, 184, 183, 186, 188, 181, 245, 249}) + info.toString() + decrypt_string.decrypt(new int[]{28565, 185, 181, 252, 230, 198, 244, 248, 240, 181, 168, 181}) + supported;
        LOG.d(decrypt_string.decrypt(new int[]{28203, 126, 69, 66, 68, 69, 102, 74, 69, 74, 76, 78, 89}), str);
        String orderNumber = isLoginChanged ? info.getCpOrderNumber() : info.getTransNo();
        dispatchPayResult(-1, info, payCallbacks.get(orderNumber));
        removePendingOrder(orderNumber);
    }

    /**
     * Updates the cached position and persists it so refreshAssistView uses it after a restart.
     */
    public void saveAssistViewPosition(int x, int y) {
        if (assistViewPosition == null) {
            assistViewPosition = new int[2];
        }
        assistViewPosition[0] = x;
        assistViewPosition[1] = y;
        SdkConfig.getInstance(context).saveAssistPosition(x, y);
    }

    /**
     * Passes the state straight to the session manager.
     */
    public void setSessionState(int state, boolean disconnected) {
        sessionManager.updateSession(state, disconnected);
    }

    /**
     * Passes the flags straight to the session manager.
     */
    public void setSessionFlags(boolean disconnected, boolean broken, int state) {
        sessionManager.updateSessionFlags(disconnected, broken, state);
    }

    /**
     * Acts only when a real-name callback is waiting. A status string that Boolean.parseBoolean
     * reads as true (e.g. "true" or "TRUE") reports 1; any other string or null reports 2.
     */
    public void onRealNameResult(String isSucc, String status) {
        String str = decrypt_string.decrypt(new int[]{2641, 62, 63, 23, 56, 61, 61, 3, 52, 48, 61, 31, 48, 60, 52, 24, 63, 55, 62, 125, 113, 33, 58, 54, 31, 48, 60, 52, 113, 108, 113}) + isSucc + decrypt_string.decrypt(new int[]{22188, 129, 129, 222, 201, 223, 217, 192, 216, 150}) + status;
        LOG.d(decrypt_string.decrypt(new int[]{56675, 54, 13, 10, 12, 13, 46, 2, 13, 2, 4, 6, 17}), str);

        if (fillRealNameCallback != null) {
            // 上报实名认证结果
            if (status != null) {
                if (Boolean.parseBoolean(status)) {
                    notifyRealNameStatus(1);
                } else {
                    notifyRealNameStatus(2);
                }
            } else {
                notifyRealNameStatus(2);
            }
        }
    }

    /**
     * Needs both a result and a callback, otherwise nothing happens. After delivery an event is
     * reported with the status and transaction number.
     */
    public void dispatchPayResult(int status, OrderResultInfo orderResultInfo, VivoPayCallback callback) {
        if (orderResultInfo != null && callback != null) {
            callback.onVivoPayResult(status, orderResultInfo);
            Context context = this.context;
            String[] strArr = new String[3];
            strArr[1] = String.valueOf(status);
            strArr[2] = orderResultInfo.getTransNo();
            ReportClient.reportEvent(context, decrypt_string.decrypt(new int[]{2874, 11, 3, 3}), strArr);
        }
    }

    /**
     * Records the login state and notifies every account listener. The preference is true only for
     * status 0 with a message, and commit writes it synchronously. Status 0 calls login on each
     * listener with a masked summary and the payload, falling back to the content when the payload
     * is empty; status 2 reports a logout with its source; any other status reports a cancel.
     */
    private void dispatchAccountResult(int status, PushMessage message, int from) {
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            boolean isLogged = (status == 0 && message != null);
            pref.edit().putBoolean(decrypt_string.decrypt(new int[]{40816, 19, 31, 29, 94, 6, 25, 6, 31, 94, 5, 30, 25, 31, 30, 3, 20, 27, 94, 57, 35, 47, 60, 63, 55, 57, 62}), isLogged).commit();

            if (message != null) {
                SdkConfig.getInstance(this.context).saveUserId(message.getDisplayName());
            }
        }

        if (accountCallbacks != null) {
            Iterator<VivoAccountCallback> iterator = accountCallbacks.iterator();
            while (iterator.hasNext()) {
                VivoAccountCallback callback = iterator.next();
                if (callback == null) {
                    continue;
                }
                String str = decrypt_string.decrypt(new int[]{1123, 0, 2, 15, 15, 1, 2, 0, 8, 67, 94, 67}) + callback.toString();
                String str2 = decrypt_string.decrypt(new int[]{6305, 244, 207, 200, 206, 207, 236, 192, 207, 192, 198, 196, 211});
                LOG.d(str2, str);
                if (status == 0) {
                    String payload = message.getPayload();
                    if(TextUtils.isEmpty(payload)){
                        LOG.i(str2, decrypt_string.decrypt(new int[]{52580, 11, 20, 1, 10, 16, 11, 15, 1, 10, 68, 13, 23, 68, 10, 17, 8, 8, 72, 68, 7, 5, 8, 8, 6, 5, 7, 15, 68, 5, 17, 16, 12, 16, 11, 15, 1, 10}));
                        payload = message.getContent();
                    }
                    callback.onVivoAccountLogin(DataMasker.mask(message.getResolvedSummary()), message.getAppName(), payload);
                    // Uses the singleton PayManager from the pay package, not the session manager
                    // field.
                    PayManager.getInstance().setMerchantInfoFromPlugin(message);
                } else if (status == 2) {
                    callback.onVivoAccountLogout(from);
                } else {
                    callback.onVivoAccountLoginCancel();
                }
            }
        }
    }

    /**
     * 获取appType
     */
    public static int getAppType(Context context, String packageName) {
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
                if (!isUserLoggedIn()) {
                    return;
                }
                SdkManager.this.realNameInfoCallback = realNameInfoCallback;
                int packageVersionCode = Helpers.getAppVersionCode(activity,
                        decrypt_string.decrypt(new int[]{10926, 205, 193, 195, 128, 216, 199, 216, 193, 128, 221,
                        202, 197, 222, 194, 219, 201, 199, 192}));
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
            if (age == -1) {
                realNameInfoCallback.onGetRealNameInfoFailed();
            } else {
                realNameInfoCallback.onGetRealNameInfoSucc(isCert, age);
            }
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
                if (!isUserLoggedIn()) {
                    return;
                }
                int packageVersionCode = Helpers.getAppVersionCode(context,
                        decrypt_string.decrypt(new int[]{59789, 238, 226, 224, 163, 251, 228, 251, 226, 163, 254,
                        233, 230, 253, 225, 248, 234, 228, 227}));
                if (packageVersionCode <= 640) {
                    callback.onCallbackResult(funcName, decrypt_string.decrypt(new int[]{14801, 252, 224}),
                            decrypt_string.decrypt(new int[]{20151}));
                    return;
                }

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
        callbacks.remove(funcName);
    }

    /**
     * 关闭进度条
     */
    private void dismissProgressDialog(Activity activity) {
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
        if (this.context == null) {
            return;
        }

        if (isUserLoggedIn()) {
            pendingAction = -1;
            final PushMessage message = new PushMessage();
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
        if (handler == null) {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{30571, 56, 14, 8, 25, 14, 31, 10, 25, 18, 62, 5,
                    25, 14, 10, 15, 35, 10, 5, 15, 7, 14, 25, 75, 5, 4, 31, 75, 5, 30, 7, 7}));
        }
        secretaryHandler = handler;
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
    public void sendPluginCommand(BaseCommand command, final PayResultListener eventTarget, String packageName) {
        this.eventTarget = eventTarget;
        AuthVerifier.getInstance().sendCommand(packageName, command);
    }

    /**
     * 发送支付相关的命令
     */
    public void sendPayPluginCommand(BaseCommand command, final PendingPayStore eventBus, String packageName) {
        this.eventBus = eventBus;
        AuthVerifier.getInstance().sendCommand(packageName, command);
    }

    /**
     * 通知支付信息
     */
    public void notifyPayInfo(VivoPayInfo payInfo) {
        if (null != this.eventBus) {
            this.eventBus.onPayInfoLoaded(payInfo);
        }
    }

    /**
     * 更新动态快捷方式
     */
    public void updateDynamicShortcuts(final Context context, final boolean networkEnable, final DynamicShortcutsCallback callback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                // Recorded before any check, so it reflects the latest call even when a check
                // fails.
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
                if (decrypt_string.decrypt(new int[]{17994, 122}).equals(shortcutSwitch)) {
                    LOG.e(logFix,
                            decrypt_string.decrypt(new int[]{53649, 226, 244, 229, 213, 232, 255, 240, 252, 248, 242,
                            194, 249, 254, 227, 229, 242, 228, 229, 226, 171, 177, 242, 253, 254, 226, 244, 177, 213,
                            232, 255, 240, 252, 248, 242, 194, 249, 254, 227, 229, 242, 228, 229, 226}));
                    clearDynamicShortcuts(context);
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
                        // Dynamic shortcuts whose ids start with a fixed prefix are left out of
                        // the count.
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
                        int realMax = Math.min(4, maxCount);
                        // Example: platform max 5, one manifest and one counted dynamic shortcut
                        // gives min(4, 5) - 1 - 1 = 2. Any exception leaves the count at 0, which
                        // leads to the -5 path.
                        canAddCount = realMax - manifestCount - dynamicCount;
                        LOG.d(logFix, decrypt_string.decrypt(new int[]{47963, 54, 58, 35, 26, 63, 63, 8, 51,
                                52, 41, 47, 56, 46, 47, 24, 52, 46, 53, 47, 123}) + maxCount
                                + decrypt_string.decrypt(new int[]{50810, 90, 8, 31, 23, 27, 19, 20, 41,
                                18, 21, 8, 14, 25, 15, 14, 57, 21, 15, 20, 14, 90}) + canAddCount);
                    } catch (Exception e) {
                        LOG.e(logFix,
                                decrypt_string.decrypt(new int[]{39630, 169, 171, 186, 238, 188, 171, 163, 175, 167,
                                160, 157, 166, 161, 188, 186, 173, 187, 186, 141, 161, 187, 160, 186, 238, 171, 188,
                                188, 161, 188}), e);
                    }

                    if (canAddCount <= 0) {
                        LOG.e(logFix,
                                decrypt_string.decrypt(new int[]{14260, 198, 209, 217, 213, 221, 218, 231, 220, 219,
                                198, 192, 215, 193, 192, 247, 219, 193, 218, 192, 148, 136, 137, 148, 132}));
                        clearDynamicShortcuts(context); //数量已满
                        if (null != callback) {
                            callback.onDynamicShortcutsStatus(-5);
                        }
                        return;
                    }

                    // The callback is not answered here; the download path decides the final
                    // status.
                    SdkManager.this.reportShortcutInfo(context, canAddCount, callback);
                } else {
                    clearDynamicShortcuts(context);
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

    /**
     * 向服务端请求快捷方式数据，结果交由监听器处理
     *
     * @param context  上下文
     */
    private void reportShortcutInfo(Context context, int cacheKey, DynamicShortcutsCallback callback) {
        Map<String, String> params = new HashMap<>();
        String pkg = context.getPackageName();
        params.put(decrypt_string.decrypt(new int[]{3068, 140, 157, 159, 151, 157, 155, 153, 178, 157, 145, 153}), pkg);
        String pkgName = String.valueOf(4870);
        params.put(decrypt_string.decrypt(new int[]{29591, 228, 243, 252, 193, 242, 229, 228, 254, 248, 249}), pkgName);
        int versionCode = Helpers.getAppVersionCode(context, decrypt_string.decrypt(new int[]{32750, 141, 129, 131, 192, 152, 135, 152, 129, 192, 137, 143, 131, 139}));
        String pkgVersion = String.valueOf(versionCode);
        params.put(decrypt_string.decrypt(new int[]{6774, 17, 23, 27, 19, 53, 19, 24, 2, 19, 4, 32, 19, 4, 5, 31, 25, 24, 53, 25, 18, 19}), pkgVersion);
        SdkConfig config = SdkConfig.getInstance(context);
        String pkgKey = config.getClientParam();
        params.put(decrypt_string.decrypt(new int[]{17460, 91, 68, 81, 90, 93, 80}), pkgKey);
        if (Device.isSupportVaid()) {
            ConfigStore cacheStore = new ConfigStore(this.context);
            String vaid = decrypt_string.decrypt(new int[]{8379, 205, 218, 210, 223});
            String volid = decrypt_string.decrypt(new int[]{32718});
            // Both lookups use the same fixed default when nothing is stored.
            params.put(vaid, cacheStore.getString(vaid, volid));
            String otherIdKey = decrypt_string.decrypt(new int[]{46556, 179, 189, 181, 184});
            params.put(otherIdKey, cacheStore.getString(otherIdKey, volid));
        }
        if (ShortcutUtils.isSdkValid(context)) {
            return;
        }
        String sdkActive = decrypt_string.decrypt(new int[]{8403, 134, 189, 186, 188, 189, 158, 178, 189, 178, 180, 182, 161});
        String sdkActiveMsg = decrypt_string.decrypt(new int[]{35767, 208, 210, 195, 243, 206, 217, 214, 218, 222, 212, 228,  223, 216, 197, 195, 212, 194, 195, 196, 243, 214, 195, 214});
        LOG.d(sdkActive, sdkActiveMsg);
        String url = SdkContext.SHORTCUTS_URL;
        ShortcutLoadListener listener = new ShortcutLoadListener(this, context, callback, cacheKey);
        ShortcutListParser parser = new ShortcutListParser();
        // The parser turns the response into shortcut items, and the listener receives them with
        // the context, callback and count.
        Downloader2.request(url, params, listener, parser);
    }

    /**
     * 添加动态快捷方式
     *
     * @param context  上下文
     * @param dataList 数据列表
     */
    void addDynamicShortcuts(Context context, List<ShortcutItem> dataList, DynamicShortcutsCallback callback) {
        loadedShortcuts = dataList;
        String tag = decrypt_string.decrypt(new int[]{159, 202, 241, 246, 240, 241, 210, 254, 241, 254, 248, 250, 237});
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            String msg = decrypt_string.decrypt(new int[]{58743, 22, 19, 19, 51, 14, 25, 22, 26, 30, 20, 36, 31, 24, 5, 3, 20, 2, 3, 4, 87, 36, 46, 36, 35, 50, 58, 40, 33, 50, 37, 36, 62, 56, 57, 40, 57, 56, 35, 40, 36, 34, 39, 39, 56, 37, 35});
            LOG.e(tag, msg);
            return;
        }
        List<ShortcutInfo> shortCutInfoList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            ShortcutItem data = dataList.get(i);
            int type = data.getType();
            if (1 == type && !ShortcutUtils.isVivoSupported(context)) {
                continue;
            }
            if (TextUtils.isEmpty(data.getTitle()) || TextUtils.isEmpty(data.getId())) {
                continue;
            }
            Intent intent = new Intent(context, ShortcutsRouterActivity.class);
            String action = decrypt_string.decrypt(new int[]{15930, 91, 84, 94, 72, 85, 83, 94, 20, 83, 84, 78, 95, 84, 78, 20, 91, 89, 78, 83, 85, 84, 20, 108, 115, 127, 109});
            intent.setAction(action);
            // NEW_TASK is needed because a shortcut starts the activity outside any existing task;
            // CLEAR_TASK clears whatever task it lands in.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setPackage(context.getPackageName());
            String id = data.getId();
            String shortcutId = decrypt_string.decrypt(new int[]{60782, 2, 7, 0, 5, 47, 10, 10, 28});
            intent.putExtra(shortcutId, id);
            String label = data.getLabel();
            String shortcutLabel = decrypt_string.decrypt(new int[]{41825, 6, 0, 12, 4, 34, 4, 15, 21, 4, 19, 55, 4, 19, 18, 8, 14, 15, 51, 0, 15, 6, 4});
            intent.putExtra(shortcutLabel, label);
            String uri = data.getUri();
            String deeplinkRoute = decrypt_string.decrypt(new int[]{62733, 106, 108, 96, 104, 78, 104, 99, 121, 104, 127, 91, 104, 127, 126, 100, 98, 99, 72, 117, 110, 97, 120, 105, 104});
            intent.putExtra(deeplinkRoute, uri);
            long firstUseTime = data.getFirstUseTime();
            String actionTimeKey = decrypt_string.decrypt(new int[]{32323, 38, 37, 37, 38, 32, 55, 42, 53, 38, 2, 37, 55, 38, 49});
            intent.putExtra(actionTimeKey, firstUseTime);
            long lastUseTime = data.getLastUseTime();
            String lastUseTimeKey = decrypt_string.decrypt(new int[]{50206, 123, 120, 120, 123, 125, 106, 119, 104, 123, 92, 123, 120, 113, 108, 123});
            intent.putExtra(lastUseTimeKey, lastUseTime);
            Icon icon;
            Bitmap bitmap = data.getBitmap();
            // A downloaded bitmap wins; otherwise the default icon resource is looked up by title.
            if (bitmap != null) {
                icon = Icon.createWithBitmap(bitmap);
            } else {
                int resId = ResourceUtils.getIconDefaultResId(context, data.getTitle());
                icon = Icon.createWithResource(context, resId);
            }
            String idStr = decrypt_string.decrypt(new int[]{56151, 33, 62, 33, 56, 8, 34, 57, 62, 56, 57, 8, 36, 63, 56, 37, 35, 52, 34, 35, 8});
            // The shortcut id is a fixed prefix plus the item code, and the rank is the item's
            // index in dataList, so skipped items leave gaps in the ranks.
            idStr += data.getCode();
            String title = data.getTitle();
            ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(context, idStr).setShortLabel(title).setLongLabel(title).setRank(i).setIcon(icon).setIntent(intent).build();
            shortCutInfoList.add(shortcutInfo);
        }
        try {
            if (shortCutInfoList.isEmpty()) {
                return;
            }
            String shortcut = decrypt_string.decrypt(new int[]{10649, 234, 241, 246, 235, 237, 250, 236, 237});
            final ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(shortcut);
            // The platform can refuse the add by returning false, for example when rate-limited;
            // it is retried once after 3000 ms, the retry result is ignored, and the callback is
            // not called on this path.
            boolean success = shortcutManager.addDynamicShortcuts(shortCutInfoList);
            if (!success) {
                // 添加失败时延迟重试一次
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shortcutManager.addDynamicShortcuts(shortCutInfoList);
                    }
                }, 3000L);
                return;
            }
            String shortcutNums = decrypt_string.decrypt(new int[]{11924, 245, 240, 240, 208, 237, 250, 245, 249, 253, 247, 199, 252, 251, 230, 224, 247, 225, 224, 231, 180, 199, 225, 247, 247, 241, 231, 231, 180});
            LOG.d(tag, shortcutNums + shortCutInfoList.size());
            if (null != callback) {
                // Status 1 is reported only when the first add succeeds.
                callback.onDynamicShortcutsStatus(1);
            }
        } catch (Exception e) {
            String failMsg = decrypt_string.decrypt(new int[]{7978, 75, 78, 78, 110, 83, 68, 75, 71, 67, 73, 121, 66, 69, 88, 94, 73, 95, 94, 89, 10, 79, 88, 88, 69, 88});
            LOG.e(tag, failMsg, e);
        }
    }

    /**
     * 禁用并移除筛选出的动态快捷方式
     */
    void clearDynamicShortcuts(Context context) {
        String tag = decrypt_string.decrypt(new int[]{40666, 143, 180, 179, 181, 180, 151, 187, 180, 187, 189, 191, 168});
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1)
            return;
        try {
            String shortcut = decrypt_string.decrypt(new int[]{45041, 130, 153, 158, 131, 133, 146, 132, 133});
            final ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(shortcut);
            List<ShortcutInfo> shortcutlist = shortcutManager.getDynamicShortcuts();
            List<String> ids = ShortcutUtils.filterShortcutIds(context, shortcutlist);
            if (ids.isEmpty()) {
                return;
            }
            shortcutManager.disableShortcuts(ids);
            shortcutManager.removeDynamicShortcuts(ids);
            String delSuccess = decrypt_string.decrypt(new int[]{18180, 98, 109, 104, 112, 97, 118, 72, 101, 119, 112, 64, 125, 106, 101, 105, 109, 103, 87, 108, 107, 118, 112, 103, 113, 112, 119, 36, 87, 81, 71, 71, 65, 87, 87});
            LOG.d(tag, delSuccess);
        } catch (Exception e) {
            String delFail = decrypt_string.decrypt(new int[]{50303, 25, 22, 19, 11, 26, 13, 51, 30, 12, 11, 59, 6, 17, 30, 18, 22, 28, 44, 23, 16, 13, 11, 28, 10, 11, 12, 95, 26, 13, 13, 16, 13});
            LOG.e(tag, delFail, e);
        }
    }

    /**
     * 游戏任务-注册回调，仅在尚未注册时生效
     */
    public void startGameTask(final Context context, final GameTaskCallback callback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                if (SdkManager.this.gameTaskCallback != null) {
                    return;
                }
                SdkManager.this.gameTaskCallback = callback;
                String tag = decrypt_string.decrypt(new int[]{41146, 239, 212, 211, 213, 212, 247, 219, 212, 219, 221, 223, 200});
                String NO_CALLBACK_MESSAGE = decrypt_string.decrypt(new int[]{22065, 67, 84, 86, 88, 66, 69, 84, 67, 118, 80, 92, 84, 101, 80, 66, 90, 114, 80, 93, 93, 83, 80, 82, 90, 11, 17, 98, 117, 122, 17, 88, 66, 17, 95, 94, 69, 17, 88, 95, 88, 69});
                String taskId = decrypt_string.decrypt(new int[]{56352});
                if (context == null) {
                    LOG.e(tag, NO_CALLBACK_MESSAGE);
                    SdkManager.this.gameTaskCallback.onGameTaskFail(taskId, -1);
                    return;
                }
                boolean showRedPoint = ShortcutSetup.getInstance().getEnabled();
                if (!showRedPoint) {
                    String showRedPointMessage = decrypt_string.decrypt(new int[]{33498, 168, 191, 189, 179, 169, 174, 191, 168, 157, 187, 183, 191, 142, 187, 169, 177, 153, 187, 182, 182, 184, 187, 185, 177, 224, 250, 148, 149, 142, 250, 187, 189, 168, 191, 191, 250, 189, 187, 183, 191, 250, 170, 181, 182, 179, 185, 163, 246, 250, 169, 178, 181, 175, 182, 190, 250, 185, 187, 182, 182, 250, 187, 188, 174, 191, 168, 250, 140, 179, 172, 181, 143, 180, 179, 181, 180, 137, 158, 145, 244, 181, 180, 138, 168, 179, 172, 187, 185, 163, 155, 189, 168, 191, 191, 190, 242, 243});
                    LOG.e(tag, showRedPointMessage);
                    SdkManager.this.gameTaskCallback.onGameTaskFail(taskId, -2);
                    return;
                }
                if (!Helpers.isVivoMobile()) {
                    String replaceHintMessage = decrypt_string.decrypt(new int[]{62231, 101, 114, 112, 126, 100, 99, 114, 101, 80, 118, 122, 114, 67, 118, 100, 124, 84, 118, 123, 123, 117, 118, 116, 124, 45, 55, 126, 100, 55, 121, 120, 99, 55, 97, 126, 97, 120, 55, 103, 127, 120, 121, 114});
                    LOG.e(tag, replaceHintMessage);
                    SdkManager.this.gameTaskCallback.onGameTaskFail(taskId, -3);
                    return;
                }
                String packageName = decrypt_string.decrypt(new int[]{5765, 230, 234, 232, 171, 243, 236, 243, 234, 171, 246, 225, 238, 245, 233, 240, 226, 236, 235});
                int versionCode = Helpers.getAppVersionCode(context, packageName);
                // A non-negative version only logs; the callback waits for events from
                // dispatchGameTaskEvent.
                if (versionCode < 0) {
                    SdkManager.this.gameTaskCallback.onGameTaskFail(taskId, -4);
                } else {
                    String GAME_VERSION_MESSAGE = decrypt_string.decrypt(new int[]{49406, 140, 155, 153, 151, 141, 138, 155, 140, 185, 159, 147, 155, 170, 159, 141, 149, 189, 159, 146, 146, 156, 159, 157, 149, 196, 222, 137, 159, 151, 138, 151, 144, 153, 222, 152, 145, 140, 222, 153, 159, 147, 155, 222, 138, 159, 141, 149, 222, 157, 159, 146, 146, 156, 159, 157, 149, 222, 152, 140, 145, 147, 222, 139, 144, 151, 145, 144, 222, 159, 142, 149});
                    LOG.d(tag, GAME_VERSION_MESSAGE);
                }
            }
        });
    }

    /**
     * Maps three fixed event names to start, fail and end on the registered callback; any other
     * name, or no callback, is ignored.
     */
    public void dispatchGameTaskEvent(String event, String taskId, int errorCode) {
        if (gameTaskCallback == null) {
            return;
        }
        String TASK_START = decrypt_string.decrypt(new int[]{8596, 251, 250, 211, 245, 249, 241, 192, 245, 231, 255, 199, 224, 245, 230, 224});
        String TASK_FAIL = decrypt_string.decrypt(new int[]{634, 21, 20, 61, 27, 23, 31, 46, 27, 9, 17, 60, 27, 19, 22});
        String TASK_END = decrypt_string.decrypt(new int[]{35234, 205, 204, 229, 195, 207, 199, 246, 195, 209, 201, 231, 204, 198});
        if (TextUtils.equals(event, TASK_START)) {
            gameTaskCallback.onGameTaskStart(taskId);
        } else if (TextUtils.equals(event, TASK_FAIL)) {
            gameTaskCallback.onGameTaskFail(taskId, errorCode);
        } else if (TextUtils.equals(event, TASK_END)) {
            gameTaskCallback.onGameTaskEnd(taskId, errorCode);
        }
    }


    /**
     * 通知游戏任务消息
     */
    public void notifyGameTask(Context context, GameTaskInfo gameTaskInfo) {
        if (UIUtils.isFastClick()) {
            return;
        }
        boolean check = checkSdkEnvironment(false);
        String tag = decrypt_string.decrypt(new int[]{58146, 119, 76, 75, 77, 76, 111, 67, 76, 67, 69, 71, 80});
        if (check) {
            boolean canSupport = CommandClient.getInstance().checkApkAbility(decrypt_string.decrypt(new int[]{64870, 1, 7, 11, 3, 50, 7, 21, 13}));
            if (canSupport) {
                GameTaskNotifyCommand cmd = new GameTaskNotifyCommand();
                cmd.setCommandParams(gameTaskInfo);
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
            } else {
                String unsupportMessage = decrypt_string.decrypt(new int[]{60523, 4, 5, 44, 10, 6, 14, 63, 10, 24, 0, 37, 4, 31, 2, 13, 18, 75, 14, 25, 25, 4, 25, 81, 75, 30, 5, 2, 4, 5, 75, 10, 27, 0, 75, 29, 14, 25, 24, 2, 4, 5, 75, 5, 4, 31, 75, 24, 30, 27, 27, 4, 25, 31});
                LOG.e(tag, unsupportMessage);
                if (gameTaskCallback != null) {
                    gameTaskCallback.onGameTaskFail(gameTaskInfo.getId(), -5);
                }
            }
        } else {
            String sdkErrorMessage = decrypt_string.decrypt(new int[]{30228, 123, 122, 83, 117, 121, 113, 64, 117, 103, 127, 90, 123, 96, 125, 114, 109, 52, 113, 102, 102, 123, 102, 46, 52, 71, 80, 95, 52, 125, 103, 52, 122, 123, 96, 52, 125, 122, 125, 96});
            LOG.e(tag, sdkErrorMessage);
            if (gameTaskCallback != null) {
                gameTaskCallback.onGameTaskFail(gameTaskInfo.getId(), -6);
            }
        }
    }

    //人脸核验
    public void queryFaceVerify(final Context context, final FaceVerifyCallback callback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                String tag = decrypt_string.decrypt(new int[]{43529, 92, 103, 96, 102, 103, 68, 104, 103, 104, 110, 108, 123});
                if (context == null) {
                    String CALLBACK_NULL_HINT = decrypt_string.decrypt(new int[]{14406, 55, 51, 35, 52, 63, 0, 39, 37, 35, 16, 35, 52, 47, 32, 63, 20, 35, 53, 51, 42, 50, 124, 102, 37, 41, 40, 50, 35, 62, 50, 102, 47, 53, 102, 40, 51, 42, 42});
                    LOG.e(tag, CALLBACK_NULL_HINT);
                    if (callback != null) {
                        int status = 2;
                        long retryTime = 0;
                        callback.onGetFaceVerifyResult(status, retryTime);
                    }
                    return;
                }
                if (!Helpers.isVivoMobile()) {
                    String REPLACE_HINT_MSG = decrypt_string.decrypt(new int[]{3237, 212, 208, 192, 215, 220, 227, 196, 198, 192, 243, 192, 215, 204, 195, 220, 247, 192, 214, 208, 201, 209, 159, 133, 204, 214, 133, 203, 202, 209, 133, 211, 204, 211, 202, 133, 213, 205, 202, 203, 192});
                    LOG.e(tag, REPLACE_HINT_MSG);
                    if (callback != null) {
                        int status = 2;
                        long retryTime = 0;
                        callback.onGetFaceVerifyResult(status, retryTime);
                    }
                    return;
                }
                boolean sdkReady = checkSdkEnvironment(false);
                if (!sdkReady) {
                    String SDK_INIT_HINT_MSG = decrypt_string.decrypt(new int[]{47442, 35, 39, 55, 32, 43, 20, 51, 49, 55, 4, 55, 32, 59, 52, 43, 0, 55, 33, 39, 62, 38, 104, 114, 59, 33, 114, 60, 61, 38, 114, 59, 60, 59, 38});
                    LOG.e(tag, SDK_INIT_HINT_MSG);
                    if (callback != null) {
                        int status = 2;
                        long retryTime = 0;
                        callback.onGetFaceVerifyResult(status, retryTime);
                    }
                    return;
                }
                String QUERY_FACE_VERIFY = decrypt_string.decrypt(new int[]{8616, 206, 201, 203, 205, 249, 221, 205, 218, 209});
                boolean canSupport = CommandClient.getInstance().checkApkAbility(QUERY_FACE_VERIFY);
                if (!canSupport) {
                    String SERVER_UNSUPPORT_HINT_MSG = decrypt_string.decrypt(new int[]{19503, 94, 90, 74, 93, 86, 105, 78, 76, 74, 121, 74, 93, 70, 73, 86, 125, 74, 92, 90, 67, 91, 21, 15, 76, 90, 93, 93, 74, 65, 91, 15, 90, 65, 70, 64, 65, 15, 78, 95, 68, 15, 65, 64, 91, 15, 92, 90, 95, 95, 64, 93, 91});
                    LOG.e(tag, SERVER_UNSUPPORT_HINT_MSG);
                    if (callback != null) {
                        int status = 2;
                        long retryTime = 0;
                        callback.onGetFaceVerifyResult(status, retryTime);
                    }
                    return;
                }
                SdkManager.this.faceVerifyCallback = callback;
                QueryFaceVerifyCommand cmd = new QueryFaceVerifyCommand();
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
            }
        });
    }

    public void release(String s) {
    }

    /**
     * The callback is not cleared, so it receives every later result until another query replaces
     * it; a Throwable from it is logged.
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
     * Asks the peer for the channel on the UI thread. Null context, Helpers.isVivoMobile false,
     * state not 0 and missing ability each answer at once with a fixed code and message; the
     * non-device and no-ability cases also send a package report. Only a sent command stores the
     * callback in sdkCallback2.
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
                if (!vivoMobile) {
                    LOG.e(s11, decrypt_string.decrypt(new int[]{5031, 214, 210, 194, 213, 222, 234, 212, 228, 207, 198, 201, 201, 194, 203, 245, 194, 212, 210, 203, 211, 157, 135, 206, 212, 135, 201, 200, 211, 135, 209, 206, 209, 200, 135, 215, 207, 200, 201, 194}));
                    if (sdkCallback != null) {
                        hashMap.put(s10, decrypt_string.decrypt(new int[]{19507, 2}));
                        hashMap.put(s9, decrypt_string.decrypt(new int[]{47411, 93, 92, 71, 19, 69, 90, 69, 92, 19, 67, 91, 92, 93, 86}));
                        sdkCallback.onSdkResult(hashMap);
                    }
                    final HashMap<String, String> reportParams = new HashMap<String, String>();
                    reportParams.put(s14, s13);
                    reportParams.put(s12, decrypt_string.decrypt(new int[]{17458, 31, 3}));
                    ReportClient.reportPackage(reportParams, context);
                    return;
                }
                if (!SdkManager.this.checkSdkEnvironment(false)) {
                    LOG.e(s11, decrypt_string.decrypt(new int[]{53771, 122, 126, 110, 121, 114, 70, 120, 72, 99, 106, 101, 101, 110, 103, 89, 110, 120, 126, 103, 127, 49, 43, 98, 120, 43, 101, 100, 127, 43, 98, 101, 98, 127}));
                    if (sdkCallback != null) {
                        hashMap.put(s10, decrypt_string.decrypt(new int[]{24363, 24}));
                        hashMap.put(s9, decrypt_string.decrypt(new int[]{15468, 2, 3, 24, 76, 5, 2, 5, 24}));
                        sdkCallback.onSdkResult(hashMap);
                    }
                    return;
                }
                if (!CommandClient.getInstance().checkApkAbility(decrypt_string.decrypt(new int[]{40592, 253, 227, 211, 248, 241, 254, 254, 245, 252, 193, 229, 245, 226, 233}))) {
                    LOG.e(s11, decrypt_string.decrypt(new int[]{13647, 62, 58, 42, 61, 54, 2, 60, 12, 39, 46, 33, 33, 42, 35, 29, 42, 60, 58, 35, 59, 117, 111, 44, 58, 61, 61, 42, 33, 59, 111, 58, 33, 38, 32, 33, 111, 46, 63, 36, 111, 33, 32, 59, 111, 60, 58, 63, 63, 32, 61, 59}));
                    if (sdkCallback != null) {
                        hashMap.put(s10, decrypt_string.decrypt(new int[]{28187, 47}));
                        hashMap.put(s9, decrypt_string.decrypt(new int[]{40848, 243, 229, 226, 226, 245, 254, 228, 176, 229, 254, 249, 255, 254, 176, 241, 224, 251, 176, 254, 255, 228, 176, 227, 229, 224, 224, 255, 226, 228}));
                        sdkCallback.onSdkResult(hashMap);
                    }
                    final HashMap<String, String> reportParams = new HashMap<String, String>();
                    reportParams.put(s14, s13);
                    reportParams.put(s12, decrypt_string.decrypt(new int[]{54002, 223, 192}));
                    ReportClient.reportPackage(reportParams, context);
                    return;
                }
                SdkManager.this.sdkCallback2 = sdkCallback;
                final QueryMsChannelCommand msChannelCommand = new QueryMsChannelCommand();
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), msChannelCommand);
            }
        });
    }

    /**
     * Asks the peer for the phone number of an open id. Null context or empty open id fails with a
     * fixed code. Helpers.isVivoMobile false, state not 0, missing ability and no cached login
     * message each fail with their own code. The no-ability case also opens the real-name page.
     * Only a sent command stores the callback.
     */
    public void queryPhoneNum(final Context context, final String openId, final SdkCallback sdkCallback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                final HashMap<String, String> hashMap = new HashMap<String, String>();
                final String s9 = decrypt_string.decrypt(new int[]{62786, 39, 48, 48, 11, 44, 36, 45});
                final String s10 = decrypt_string.decrypt(new int[]{49394, 151, 128, 128, 177, 157, 150, 151});
                final String s11 = decrypt_string.decrypt(new int[]{8641, 148, 175, 168, 174, 175, 140, 160, 175, 160, 166, 164, 179});
                if (context != null && !TextUtils.isEmpty(openId)) {
                    final boolean vivoMobile = Helpers.isVivoMobile();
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
     * Delivers the phone-number result once and clears the slot. The code is always put, even when
     * null; message, phone number and the second number argument are added under separate keys
     * only when non-empty. Throwables, including those from the callback, are logged.
     */
    public void dispatchPhoneNumResult(String code, String mank_phone_num, String msg, String phone_num) {
        try {
            if (this.sdkCallback == null) {
                return;
            }
            Map<String, String> map = new HashMap<>();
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
            this.sdkCallback = null;
        } catch (Throwable e) {
            LOG.e(decrypt_string.decrypt(new int[]{11645, 40, 19, 20, 18, 19, 48, 28, 19, 28, 26, 24, 15}), decrypt_string.decrypt(new int[]{51395, 172, 173, 132, 166, 183, 147, 171, 172, 173, 166, 141, 182, 174, 145, 166, 176, 182, 175, 183}), e);
        }
    }

    /**
     * Falls back to the top activity when none is given, and returns for a missing or finishing
     * one. The same fixed parameters, including the value 1006 and the given info, are both
     * appended to the fixed URL and passed as extras.
     */
    private void jumpToRealNameActivity(Activity activity, String info) {
        if (activity == null) {
            activity = getInstance().getTopActivity();
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Map<String, String> data = new HashMap<String, String>();
        data.put(decrypt_string.decrypt(new int[]{4725, 31, 42, 1, 12, 5, 16}), String.valueOf(1006));
        data.put(decrypt_string.decrypt(new int[]{25114, 110, 99, 106, 127}), info);
        JumpUtils.jumpToClientActivity(activity, UrlHelpers.appendParams(decrypt_string.decrypt(new int[]{8585, 255, 224, 255, 230, 252, 231, 224, 230, 231, 179, 166, 166, 252, 231, 224, 230, 231, 167, 255, 224, 255, 230, 167, 234, 230, 228, 166, 230, 249, 236, 231, 227, 252, 228, 249}), data), activity.getPackageName(), data);
    }

    /**
     * A shortcut load failed: nothing counts as loaded, so the next start loads again.
     */
    void notifyLoadFailed(Context context) {
        loadedShortcuts = null;
        LOG.w("SdkManager", "shortcut load failed for " + context.getPackageName());
    }
}
