package com.vivo.unionsdk.auth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.decrypt_string;
import com.vivo.sdkplugin.message.DataMasker;
import com.vivo.sdkplugin.message.MessageCache;
import com.vivo.sdkplugin.message.PushMessage;
import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.SdkContext;
import com.vivo.unionsdk.client.ConnectManager;
import com.vivo.unionsdk.cmd.ClientLoginCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.HideAssitViewCommand;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.ShowAssitViewCommand;
import com.vivo.unionsdk.lifecycle.ActivityLifecycleManager;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.GameTaskCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.v.ReportClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class SdkManager {

    private boolean checkEnabled = true;
    Context context;
    private Handler handler;
    private ConnectManager payManager;
    private SessionManager sessionManager;
    private String packageName;

    private static int sCounter = 0;
    /**
     * Record current position of assist view
     */
    private int[] assistViewPosition;
    /**
     * Callbacks register to SDK
     */
    private HashSet<VivoAccountCallback> accountCallbacks;
    private FillRealNameCallback fillRealNameCallback;
    private GameTaskCallback gameTaskCallback;
    private HashMap<String, VivoPayCallback> payCallbacks = new HashMap<String, VivoPayCallback>();
    private HashMap<String, SignPayResultCallback> signPayCallbacks = new HashMap<String, SignPayResultCallback>();

    private int pendingAction =-1;
    private Activity activity;
    private VivoPayCallback payCallback;
    private SignPayResultCallback signPayResultCallback;
    private VivoRechargeInfo rechargeInfo;
    private SignPayInfo signPayInfo;

    /**
     * Starts a sign pay; while no user is logged in, the request is kept and a progress dialog is shown.
     */
    public void signPay(Activity activity, SignPayInfo info, SignPayResultCallback callback) {
        // With no callback there is nowhere to report a result, so the request is dropped without
        // a reply.
        if (callback == null) {
            return;
        }

        if(info == null){
            // 参数错误
            callback.onSignPayResult(-3, null);
            return;
        }
        // A missing activity is dropped without a reply, unlike a missing info, which is answered
        // with -3.
        if (activity == null) {
            return;
        }
        final Activity finalActivity = activity;
        final SignPayInfo finalInfo = info;
        final SignPayResultCallback finalCallback = callback;
        // Everything below runs only once the handler delivers it, so the caller returns at once
        // and no result arrives if the handler is null.
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (isUserLoggedIn()) {
                    pendingAction = -1;
                    if (!finalInfo.check()) {
                        String infoStr = finalInfo.toString();
                        LOG.d(decrypt_string.decrypt(new int[]{29882, 239, 212, 211, 213, 212, 247, 219, 212, 219, 221, 223, 200}), infoStr);
                        // 参数错误
                        finalCallback.onSignPayResult(-3, null);
                        return;
                    }
                    if (!sessionManager.checkAvailable(finalActivity)) {
                        finalCallback.onSignPayResult(-1, null);
                        return;
                    }
                    // The callback is keyed by the agreement number before the command is sent, so
                    // a later result can be matched to it; a second request with the same number
                    // replaces the first callback.
                    signPayCallbacks.put(finalInfo.getCpAgreementNo(), finalCallback);

                    String uid = finalInfo.getUid();
                    // An empty uid is filled from the display name of the cached message for this
                    // package; if nothing is cached, the info is sent with its uid still empty.
                    if (TextUtils.isEmpty(uid)) {
                        PushMessage message = MessageCache.getInstance().getMessageByPackage(packageName);
                        if (null != message) {
                            finalInfo.setUid(message.getDisplayName());
                        }
                    }
                    // send signPay to server
                    Map<String, String> map = finalInfo.toMapParams();
                    JumpCommand cmd = new JumpCommand(finalActivity, 49, map);
                    CommandClient.getInstance().sendCommandToServer(finalActivity.getPackageName(), cmd);
                } else {
                    // While no user is logged in, only the latest request is kept in these fields,
                    // with action 5, so a newer call overwrites an earlier one.
                    pendingAction = 5;
                    SdkManager.this.activity = finalActivity;
                    signPayInfo = finalInfo;
                    signPayResultCallback = finalCallback;
                    showProgressDialog(finalActivity);
                }
            }
        });
    }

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
                    // The transaction number comes from a process-wide counter that increases by
                    // one per call, e.g. the first recharge gets "0" and the next gets "1"; it is
                    // the key that later pay results look up.
                    finalInfo.setTransNo(String.valueOf(sCounter ++));
                    Map<String, String> map = finalInfo.toMapParams();
                    // The callback is registered before the version check, so the failure path
                    // below can find it and then remove it again.
                    payCallbacks.put(finalInfo.getTransNo(), finalCallback);
                    String flagValue = String.valueOf(true);
                    map.put(decrypt_string.decrypt(new int[]{65462, 223, 197, 228, 211, 213, 222, 215, 196, 209, 211}), flagValue);
                    int appVersionCode = Helpers.getAppVersionCode(finalActivity,
                            decrypt_string.decrypt(new int[]{39129, 186, 182, 180, 247, 175, 176, 175, 182, 247, 170, 189, 178, 169, 181, 172, 190, 176, 183}));
                    // Below version 622 the order fails at once with -1 and only the transaction
                    // number set, and the command is never sent.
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
                    // Unlike signPay, this branch leaves pendingAction unchanged and keeps only
                    // the latest recharge request.
                    SdkManager.this.activity = finalActivity;
                    rechargeInfo = finalInfo;
                    payCallback = finalCallback;
                    showProgressDialog(finalActivity);
                }
            }
        });
    }

    private void showAssistView(final String packageName, final int x, final int y,
                                final boolean fullScreen, final String from) {
        if (checkSdkEnvironment(false)) {
            ShowAssitViewCommand cmd = new ShowAssitViewCommand();
            cmd.setCommandParams(x, y, fullScreen, from);
            CommandClient.getInstance().sendCommandToServer(packageName, cmd);
        }
    }

    private void hideAssistView(final String packageName, final long status, final String from) {
        if (checkSdkEnvironment(false)) {
            HideAssitViewCommand cmd = new HideAssitViewCommand();
            cmd.setCommandParams(status, from);
            CommandClient.getInstance().sendCommandToServer(packageName, cmd);
        }
    }

    private void refreshAssistView(final String packageName) {
        String tag = decrypt_string.decrypt(new int[]{59822, 251, 192, 199, 193, 192, 227, 207, 192, 207, 201, 203, 220});
        LOG.d(tag, decrypt_string.decrypt(new int[]{29682, 147, 135, 134, 157, 161, 154, 157, 133, 179, 129, 129, 155, 134, 164, 155, 151, 133}));
        PushMessage message = MessageCache.getInstance().getMessageByPackage(context.getPackageName());
        boolean isLogged = (null != message);
        int versionCode = Helpers.getAppVersionCode(context,
                decrypt_string.decrypt(new int[]{979, 176, 188, 190, 253, 165, 186, 165, 188, 253, 160, 183, 184, 163, 191, 166, 180, 186, 189}));
        // compatible is true below version 1500, so the view is shown without a logged-in user
        // only from 1500 up, and only while checkEnabled is set.
        boolean compatible = (versionCode < 1500);
        if (isLogged || (!compatible && checkEnabled)) {
            ActivityLifecycleManager alm = ActivityLifecycleManager.getInstance();
            int state = alm.getState();
            // The view is shown only in lifecycle state 4; hideAssistViewIfNeeded hides it only
            // outside that state.
            if (state == 4) {
                // The position is loaded from config once and then kept in memory;
                // saveAssistViewPosition keeps both copies in step.
                if (assistViewPosition == null) {
                    assistViewPosition = SdkConfig.getInstance(context).getAssistViewPosition();
                }
                // With no top activity the view is treated as full screen.
                boolean fullScreen = true;
                Activity activity = getTopActivity();
                if (activity != null) {
                    fullScreen = Helpers.isFullScreen(activity);
                }
                // The caller's packageName is sent as the source tag; the target package is always
                // this context's own package.
                showAssistView(context.getPackageName(), assistViewPosition[0],
                        assistViewPosition[1], fullScreen, packageName);
            }
        } else {
            String str = decrypt_string.decrypt(new int[]{61805, 4, 3, 25, 8, 31, 14, 8, 29, 25, 77, 30, 5, 2, 26, 77, 12, 30, 30, 4, 30, 25, 77, 27, 4, 8, 26, 87, 77});
            String str2 = decrypt_string.decrypt(new int[]{44599, 27});
            LOG.i(tag, str + isLogged + str2 + compatible + str2 + checkEnabled);
        }
    }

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

        final int state = payManager.getState();
        // States other than 0 and 2 get a toast if asked and a warning with a stack trace, but the
        // method goes on to the checks below.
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

        // Only states outside 0, 1 and 2 restart the connection, and the restart runs later on the
        // handler.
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

        // Only state 0 counts as ready; state 2 returns false with no warning and no restart.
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
        if (handler != null) {
            handler.post(runnable);
        }
    }

    public void login(PushMessage message) {
        handleLogin(message, false,  decrypt_string.decrypt(new int[]{27137, 49}));
    }

    public void handleLogin(PushMessage message, final boolean isSilentLogin, final String statusId) {
        String str = decrypt_string.decrypt(new int[]{63275, 68, 69, 126, 88, 78, 89, 103, 68, 76, 66, 69, 6, 6, 7, 11, 89, 78, 88, 95, 68, 89, 78, 105, 82, 72, 71, 66, 78, 69, 95, 11, 22, 11}) + isSilentLogin;
        LOG.i(decrypt_string.decrypt(new int[]{36712, 61, 6, 1, 7, 6, 37, 9, 6, 9, 15, 13, 26}), str);
        // Without a context nothing is sent and no callback is told.
        if (context == null) {
            return;
        }

        refreshAssistView(decrypt_string.decrypt(new int[]{56736, 251, 225, 195, 195, 207, 213, 206, 212, 128, 236, 207, 199, 201, 206, 253}));
        ClientLoginCommand cmd = new ClientLoginCommand();
        cmd.setCommandParams(SdkConfig.getInstance(context).getAppId(), isSilentLogin);
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
        // A silent login sends the command but tells no account callback and reports no event;
        // otherwise status 0 is dispatched with from set to -1.
        if (!isSilentLogin) {
            dispatchAccountResult(0, message, -1);
            Context context = this.context;
            String[] strArr = new String[2];
            strArr[0] = decrypt_string.decrypt(new int[]{40328, 184});
            strArr[1] = statusId;
            ReportClient.reportEvent(context, decrypt_string.decrypt(new int[]{57358, 63, 55, 57}), strArr);
        }
    }

    public void notifyPayResult(OrderResultInfo info, boolean isLoginChanged) {
        String str = decrypt_string.decrypt(new int[]{34558, 145, 144, 174, 159, 135, 173, 139, 157, 157, 155, 141, 141, 210, 222}) + info.toString();
        LOG.d(decrypt_string.decrypt(new int[]{7160, 173, 150, 145, 151, 150, 181, 153, 150, 153, 159, 157, 138}), str);
        // After a login change, results are keyed by the merchant order number instead of the
        // transaction number given out by recharge.
        String orderNumber = isLoginChanged ? info.getCpOrderNumber() : info.getTransNo();
        dispatchPayResult(0, info, payCallbacks.get(orderNumber));
        // The pending order is removed after dispatch, so a repeated result for the same order
        // finds no callback and is dropped.
        removePendingOrder(orderNumber);
    }

    public void notifyPayResultWithCode(OrderResultInfo info, String statusCode, boolean isLoginChanged) {
        String str = decrypt_string.decrypt(new int[]{17280, 239, 238, 208, 225, 249, 198, 225, 233, 236, 229, 228, 172, 160}) + info.toString() + decrypt_string.decrypt(new int[]{25963, 71, 75, 25, 14, 24, 30, 7, 31, 40, 4, 15, 14, 75, 86, 75}) + statusCode;
        String str2 = decrypt_string.decrypt(new int[]{50775, 2, 57, 62, 56, 57, 26, 54, 57, 54, 48, 50, 37});
        LOG.d(str2, str);
        String orderNumber = isLoginChanged ? info.getCpOrderNumber() : info.getTransNo();
        VivoPayCallback payCallback = payCallbacks.get(orderNumber);
        if (payCallback != null) {
            // An empty or non-numeric status code becomes -100, e.g. "" or "abc" give -100 while
            // "-1" gives -1.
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
        // The pending order is removed even when no callback was registered for it.
        removePendingOrder(orderNumber);
    }

    public void notifyOrderResult(OrderResultInfo info, boolean supported, boolean isLoginChanged) {
        String str = decrypt_string.decrypt(new int[]{30169, 182, 183, 137, 184, 160, 154, 184, 183, 186, 188, 181, 245, 249}) + info.toString() + decrypt_string.decrypt(new int[]{28565, 185, 181, 252, 230, 198, 244, 248, 240, 181, 168, 181}) + supported;
        LOG.d(decrypt_string.decrypt(new int[]{28203, 126, 69, 66, 68, 69, 102, 74, 69, 74, 76, 78, 89}), str);
        String orderNumber = isLoginChanged ? info.getCpOrderNumber() : info.getTransNo();
        // The result is always -1; supported is only logged.
        dispatchPayResult(-1, info, payCallbacks.get(orderNumber));
        removePendingOrder(orderNumber);
    }

    public void saveAssistViewPosition(int x, int y) {
        // The array is created here when the position was never loaded, so a save before the first
        // refresh still works.
        if (assistViewPosition == null) {
            assistViewPosition = new int[2];
        }
        assistViewPosition[0] = x;
        assistViewPosition[1] = y;
        SdkConfig.getInstance(context).saveAssistPosition(x, y);
    }

    public void setSessionState(int state, boolean disconnected) {
        sessionManager.updateSession(state, disconnected);
    }

    public void setSessionFlags(boolean disconnected, boolean broken, int state) {
        sessionManager.updateSessionFlags(disconnected, broken, state);
    }

    public void onRealNameResult(String isSucc, String status) {
        String str = decrypt_string.decrypt(new int[]{2641, 62, 63, 23, 56, 61, 61, 3, 52, 48, 61, 31, 48, 60, 52, 24, 63, 55, 62, 125, 113, 33, 58, 54, 31, 48, 60, 52, 113, 108, 113}) + isSucc + decrypt_string.decrypt(new int[]{22188, 129, 129, 222, 201, 223, 217, 192, 216, 150}) + status;
        LOG.d(decrypt_string.decrypt(new int[]{56675, 54, 13, 10, 12, 13, 46, 2, 13, 2, 4, 6, 17}), str);

        // Without a registered real-name callback the result is only logged; isSucc is only ever
        // logged.
        if (fillRealNameCallback != null) {
            // 上报实名认证结果
            if (status != null) {
                // Only a status of "true", in any letter case, gives 1; any other text and null
                // both give 2.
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

    public void dispatchPayResult(int status, OrderResultInfo orderResultInfo, VivoPayCallback callback) {
        // A null info or callback drops the result without a report; otherwise the callback runs
        // before the event is reported.
        if (orderResultInfo != null && callback != null) {
            callback.onVivoPayResult(status, orderResultInfo);
            Context context = this.context;
            // Only slots 1 and 2 are filled, with the status and the transaction number; slot 0
            // stays null.
            String[] strArr = new String[3];
            strArr[1] = String.valueOf(status);
            strArr[2] = orderResultInfo.getTransNo();
            ReportClient.reportEvent(context, decrypt_string.decrypt(new int[]{2874, 11, 3, 3}), strArr);
        }
    }

    private void dispatchAccountResult(int status, PushMessage message, int from) {
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            // The flag is true only for status 0 with a message; commit writes it synchronously
            // before any callback runs.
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
                // Null entries in the set are skipped instead of ending the loop.
                if (callback == null) {
                    continue;
                }
                String str = decrypt_string.decrypt(new int[]{1123, 0, 2, 15, 15, 1, 2, 0, 8, 67, 94, 67}) + callback.toString();
                String str2 = decrypt_string.decrypt(new int[]{6305, 244, 207, 200, 206, 207, 236, 192, 207, 192, 198, 196, 211});
                LOG.d(str2, str);
                if (status == 0) {
                    String payload = message.getPayload();
                    // An empty payload falls back to the message content.
                    if(TextUtils.isEmpty(payload)){
                        LOG.i(str2, decrypt_string.decrypt(new int[]{52580, 11, 20, 1, 10, 16, 11, 15, 1, 10, 68, 13, 23, 68, 10, 17, 8, 8, 72, 68, 7, 5, 8, 8, 6, 5, 7, 15, 68, 5, 17, 16, 12, 16, 11, 15, 1, 10}));
                        payload = message.getContent();
                    }
                    callback.onVivoAccountLogin(DataMasker.mask(message.getResolvedSummary()), message.getAppName(), payload);
                    PayManager.getInstance().setMerchantInfoFromPlugin(message);
                } else if (status == 2) {
                    callback.onVivoAccountLogout(from);
                } else {
                    callback.onVivoAccountLoginCancel();
                }
            }
        }
    }

}
