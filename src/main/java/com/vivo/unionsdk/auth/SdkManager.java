package com.vivo.unionsdk.auth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.sdkplugin.event.EventBus;
import com.vivo.sdkplugin.event.EventTarget;
import com.vivo.sdkplugin.message.MessageCache;
import com.vivo.sdkplugin.missorder.MissOrderManager;
import com.vivo.unionsdk.lifecycle.ActivityLifecycleManager;
import com.vivo.unionsdk.lifecycle.ActivityListener;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.ConfigurationChangedCommand;
import com.vivo.unionsdk.cmd.JumpIndirectCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cmd.MissOrderHandlerCommand;
import com.vivo.unionsdk.cmd.RegisterSecretaryCommand;
import com.vivo.unionsdk.ClientHelper;
import com.vivo.unionsdk.ConfigManager;
import com.vivo.unionsdk.client.AbstractConnection;
import com.vivo.unionsdk.client.ConnectManager;
import com.vivo.unionsdk.client.PluginConnection;
import com.vivo.unionsdk.open.FaceVerifyCallback;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.GameTaskCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.v.ReportClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class SdkManager {
    Context context;
    private ConfigManager accountHelper;
    private PayManager sessionManager;
    private ConnectManager payManager;

    private VivoExitCallback exitCallback;
    private boolean checkEnabled = true;
    private boolean autoLoginEnabled = true;

    private String packageName;
    private int retryCount;
    private int flag;
    private int appType;
    private int pendingAction = -1;
    private Activity activity;
    private ProgressDialog progressDialog;
    private boolean secretaryReady = false;
    private static SdkManager instance;

    private SdkCallback sdkCallback;
    private SdkCallback sdkCallback2;
    private FillRealNameCallback fillRealNameCallback;
    private VivoCommunityCallback communityCallback;
    private VivoRealNameInfoCallback realNameInfoCallback;
    private GameTaskCallback gameTaskCallback;
    private VibrateStatusCallback vibrateCallback;
    private FaceVerifyCallback faceVerifyCallback;

    private VivoPayCallback payCallback;
    private HashMap<String, VivoPayCallback> payCallbackMap = new HashMap<>();
    private VivoPayInfo payInfo;
    private VivoRechargeInfo rechargeInfo;

    private SignPayResultCallback signPayResultCallback;
    private HashMap<String, SignPayResultCallback> signPayResultCallbackHashMap = new HashMap<>();
    private SignPayInfo signPayInfo;
    private MissOrderEventHandler missOrderEventListener1;
    private Handler handler;

    private String deviceId;
    private String orderNo;

    public Boolean networkAvailable = null;

    private static int sCounter = 0;

    private Thread shutdownHook = null;
    private Map<String , VivoCallback> callbacks = new HashMap<>();
    private SecretaryHandler secretaryHandler;
    private HashSet<VivoAccountCallback> accountCallbacks;
    private MissOrderManager missOrderHandler;
    private String pendingAppId;
    private boolean initialized;
    private String pendingTitle;
    private int[] assistViewPosition;
    private EventBus eventBus;
    private EventTarget eventTarget;

    private SdkManager() {
    }

    private void registerSecretary(){
        RegisterSecretaryCommand registerSecretaryCommand = new RegisterSecretaryCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), registerSecretaryCommand);
        // Set right after the send, without waiting for any reply from the server.
        secretaryReady = true;
    }

    private void initMissOrderHandler(){
        MissOrderHandlerCommand missOrderHandlerCommand = new MissOrderHandlerCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), missOrderHandlerCommand);
        // The manager receives missOrderEventListener1 as it is now. A listener assigned to the
        // field later is not passed to this instance.
        missOrderHandler = new MissOrderManager(context, missOrderEventListener1);
        initialized = true;
    }

    private void registerListeners(){
        ActivityLifecycleManager.getInstance().addListener(new ActivityListener() {
            @Override
            public void onStateChanged(int state) {
                switch (state) {
                    case 4:
                        // Resume applies to appType 0 and 1, but onForeground below only to 0.
                        // Other app types only get the assist view refresh.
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
                        // State 5 hides the assist view after 200 ms, while state 7 hides it at
                        // once with 0 ms. Both call onBackground only for appType 0.
                        hideAssistViewIfNeeded(200L, decrypt_string.decrypt(new int[]{49501, 6, 28, 62, 41, 52, 43, 52, 41,
                                36, 125, 13, 60, 40, 46, 56, 0}));
                        if(appType == 0) {
                            accountHelper.onBackground();
                        }
                        break;
                    // handler must be assigned before this state is reported, otherwise
                    // postDelayed throws a NullPointerException.
                    case 6:
                        // Checked again after a short delay, the state may have changed meanwhile
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Exit is notified and account work paused only if the state is
                                // still 6 after the 200 ms delay. A pause already in effect is not
                                // repeated.
                                if (ActivityLifecycleManager.getInstance().getState() == 6) {
                                    notifyExit(20001);
                                    if ((appType == 0 || appType == 1) && !accountHelper.isPaused()) {
                                        accountHelper.pause();
                                    }
                                }
                            }
                        }, 200L);

                        break;
                    case 7:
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
                // Forwarded to the server only when checkSdkEnvironment(false) passes; otherwise
                // the change is dropped.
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

    public void notifyStart(){
        refreshAssistView(decrypt_string.decrypt(new int[]{12158, 37, 63, 13, 13, 23, 10, 94, 44, 27, 18, 27, 31, 13, 27,
                35}));
    }

    public void failPendingOrders() {
        // Read once up front; the same value goes to the log and gates the retry below.
        boolean hasActivity = ActivityLifecycleManager.getInstance().getForegroundActivity() != null;
        String tag = decrypt_string.decrypt(new int[]{13808, 165, 158, 153, 159, 158, 189, 145, 158, 145, 151, 149, 130});
        LOG.i(tag, decrypt_string.decrypt(new int[]{56909, 34, 35, 31, 40, 32, 34, 57, 40, 30, 40, 63, 59, 36, 46, 40,
                9, 36, 62, 46, 34, 35, 35, 40, 46, 57, 97, 109, 57, 34, 109, 46, 44, 33, 33, 47, 44, 46, 38, 109, 61,
                44, 52, 109, 24, 3, 6, 3, 2, 26, 3, 97, 109, 36, 62, 31, 40, 62, 56, 32, 40, 109, 112, 109}) + hasActivity);
        try {
            for (HashMap.Entry<String, VivoPayCallback> entry : payCallbackMap.entrySet()) {
                String orderNo = entry.getKey();
                VivoPayCallback cb = entry.getValue();
                dispatchPayResult(-100, new OrderResultInfo.Builder().transNo(orderNo).build(), cb);
            }
            // Cleared after the loop rather than removed entry by entry, since removing from a
            // HashMap while iterating its entrySet throws ConcurrentModificationException. Every
            // pending order gets -100 before it is dropped.
            payCallbackMap.clear();

            String errorCode = decrypt_string.decrypt(new int[]{9544, 59, 45, 58, 62, 33, 43, 45, 104, 44, 33, 59, 43,
                    39, 38, 38, 45, 43, 60});
            String result = decrypt_string.decrypt(new int[]{47658, 7, 27});
            // Each result is sent only to a callback that is registered. With neither set, nothing
            // is dispatched.
            if(sdkCallback != null){
                dispatchPhoneNumResult(result, errorCode, null, null);
            }
            if(sdkCallback2 != null){
                dispatchSdkResult(result, errorCode, null);
            }

            AbstractConnection abstractConnection = payManager.getWorker();
            // Retried at most five times
            if (abstractConnection instanceof PluginConnection
                    && hasActivity
                    && !((PluginConnection) abstractConnection).isVersionBelow620()
                    && retryCount < 5) {
                // retryCount is a field, not a local, so the five-attempt limit spans all calls on
                // this instance. The refresh is only requested while a foreground activity exists
                // and the worker is a PluginConnection not below 620.
                retryCount++;
                LOG.d(tag, decrypt_string.decrypt(new int[]{32500, 155, 154, 166, 145, 153, 155, 128, 145, 167, 145,
                        134, 130, 157, 151, 145, 176, 157, 135, 151, 155, 154, 154, 145, 151, 128, 216, 212, 157, 135,
                        166, 145, 135, 129, 153, 157, 154, 147, 212, 157, 135, 212, 128, 134, 129, 145, 216, 212, 128,
                        155, 212, 135, 156, 155, 131, 212, 181, 135, 135, 157, 128, 162, 157, 145, 131}));
                refreshAssistView(decrypt_string.decrypt(new int[]{12343, 108, 116, 91, 94, 82, 89, 67, 23, 101, 82,
                        68, 66, 90, 82, 23, 99, 95, 82, 89, 23, 115, 94, 68, 84, 88, 89, 89, 82, 84, 67, 106}));
            }
            // Runs whether or not a retry was requested. An exception earlier in the block skips
            // it and is only logged.
            ClientHelper.getInstance().release(packageName);
        } catch (Exception e) {
            LOG.e(tag, decrypt_string.decrypt(new int[]{50509, 34, 35, 31, 40, 32, 34, 57, 40, 30, 40, 63, 59, 36, 46,
                    40, 9, 36, 62, 46, 34, 35, 35, 40, 46, 57, 109, 40, 63, 63, 34, 63, 109}) + e);
        }

    }

    public void releaseContext(){
        // Direct calls on context, as in registerSecretary, initMissOrderHandler and
        // registerListeners, throw NullPointerException until it is set again.
        this.context = null;
    }

    /**
     * Lazy singleton. It is synchronized so concurrent first calls still create one instance, and
     * the private constructor keeps other code from making more.
     */
    public static synchronized SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    private void removePendingOrder(String orderNo) {
        LOG.d(decrypt_string.decrypt(new int[]{37331, 134, 189, 186, 188, 189, 158, 178, 189, 178, 180, 182, 161}),
                decrypt_string.decrypt(new int[]{57137, 94, 95, 103, 88, 71, 94, 97, 80, 72, 119, 88, 95, 88, 66, 89,
                29, 17, 82, 80, 93, 93, 115, 80, 82, 90, 122, 84, 72, 17, 12, 17}) + orderNo);
        // Removing an order number that is not in the map leaves the map unchanged.
        payCallbackMap.remove(orderNo);
    }

    private void reportEvent(String eventId) {
        // Two-element array: a fixed key followed by eventId.
        String[] params = new String[]{decrypt_string.decrypt(new int[]{39837, 173}), eventId};
        ReportClient.reportEvent(context, decrypt_string.decrypt(new int[]{45384, 121, 113, 112}), params);
    }


    private void openForum() {
        int appVersionCode = Helpers.getAppVersionCode(context, decrypt_string.decrypt(new int[]{8249, 90, 86, 84, 23,
                79, 80, 79, 86, 23, 74, 93, 82, 73, 85, 76, 94, 80, 87}));
        boolean hasCpMessage = MessageCache.getInstance().getMessageByPackage(packageName) != null;
        // Branch order matters. With a cached message, codes 600 to 1539 open the built URL, and
        // 1540 or more send a JumpIndirectCommand. Without a message, 1500 or more uses jump type
        // 2. Everything else, including a cached message with a code below 600 such as 599, falls
        // through to the client activity at the end.
        if (hasCpMessage && appVersionCode >= 600) {
            if (appVersionCode >= 1540) {
                JumpIndirectCommand command = new JumpIndirectCommand();
                command.setParams(VivoConstants.JumpType.FORUM);
                CommandClient.getInstance().sendCommandToServer(packageName, command);
                return;
            }
            HashMap<String, String> pluginProcessParams = new HashMap<String, String>();
            // The same value is stored under both keys below.
            String flagValue = decrypt_string.decrypt(new int[]{48436, 5});
            pluginProcessParams.put(decrypt_string.decrypt(new int[]{8218, 106, 123, 125, 127, 73, 115, 96, 127}), flagValue);
            pluginProcessParams.put(decrypt_string.decrypt(new int[]{40592, 248, 249, 244, 245, 222, 241, 230, 210, 241,
                    226}), flagValue);
            // The placeholder is replaced with packageName everywhere it occurs, since
            // String.replace substitutes every match.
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

        if (!hasCpMessage && appVersionCode >= 1500) {
            HashMap<String, String> param = new HashMap<>();
            param.put(decrypt_string.decrypt(new int[]{11835, 87, 84, 92, 82, 85, 125, 73, 84, 86, 122, 72, 72, 82, 72,
                    79}), String.valueOf(true));
            JumpUtils.jumpTo(getTopActivity(), 2, packageName, param);
            return;
        }

        HashMap<String, String> param = new HashMap<>();
        param.put(decrypt_string.decrypt(new int[]{43658, 224, 213, 254, 243, 250, 239}), String.valueOf(26));
        param.put(decrypt_string.decrypt(new int[]{38738, 52, 61, 32, 49, 55, 27, 60, 33, 38, 51, 62, 62}),
                String.valueOf(true));
        // This branch passes the host context's package name, while the other branches pass the
        // packageName field.
        JumpUtils.jumpToClientActivity(getTopActivity(), decrypt_string.decrypt(new int[]{60638, 168, 183, 168, 177,
                171, 176, 183, 177, 176, 228, 241, 241, 171, 176, 183, 177, 176, 240, 168, 183, 168, 177, 240, 189,
                177, 179, 241, 177, 174, 187, 176, 180, 171, 179, 174}), context.getPackageName(), param);
    }


    public void payWithWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        // Needs a non-null payInfo with a non-empty agreement number; otherwise the callback gets
        // -1 and no payment starts. The flag is set on the caller's own payInfo object.
        if (payInfo != null && !TextUtils.isEmpty(payInfo.getCpAgreementNo())) {
            payInfo.setWithHoldPay(true);
        } else {
            dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
            return;
        }
        pay3(activity, payInfo, callback);
    }

}
