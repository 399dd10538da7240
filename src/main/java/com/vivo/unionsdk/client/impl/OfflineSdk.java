/*
 * Implements the client API locally instead of through SdkManager. Login runs on a worker thread
 * via LoginWorkerTask, payments go to PayManager, missed orders go through a MissOrderManager, and
 * real-name lookup is a direct HTTP request through Downloader2. Several features answer at once
 * with fixed values, such as vibrate status 3, secretary disabled, community failure and recharge
 * code -11. initSdk must run first because it stores appContext2, appId and startTime.
 * registerOrderResultEventHandler throws without appContext2, and queryOrderResult throws until
 * that handler exists. Launch and exit each send a report map through ReportClient.
 */
package com.vivo.unionsdk.client.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.decrypt_string;
import com.vivo.sdkplugin.message.MessageCache;
import com.vivo.sdkplugin.message.PushMessage;
import com.vivo.sdkplugin.missorder.MissOrderManager;
import com.vivo.unionsdk.SdkContext;
import com.vivo.unionsdk.auth.LoginManager;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.net.BaseParser;
import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.DataResult;
import com.vivo.unionsdk.net.Downloader2;
import com.vivo.unionsdk.net.ResponseInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;
import com.vivo.unionsdk.v.ReportClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OfflineSdk extends BaseSdkClient {
    /**
     * Set only by initSdk when skipInit is false. It is used for toasts, reports and the
     * MissOrderManager.
     */
    private Context appContext2;
    /**
     * Created by registerOrderResultEventHandler. While null, reportOrderComplete returns silently
     * and queryOrderResult throws.
     */
    private MissOrderManager missOrderHandler;
    /**
     * Passed along with every missed-order call to identify the app.
     */
    private String appId;
    /**
     * Launch time in epoch milliseconds, used by exit to compute the session length. For example,
     * a launch at 1000 and an exit at 61000 give 60000. If initSdk was skipped, this stays 0 and
     * the reported length equals the current time.
     */
    private long startTime;

    @Override
    public void initSdk(Context context, String appId, Map<String, String> configInfo, SdkInitCallback callback, InitCallback initCallback) {
        super.initSdk(context, appId, configInfo, callback, initCallback);
        // An early return leaves appContext2, appId and startTime unset, so later calls that need
        // them fail or misbehave.
        if (skipInit) {
            LOG.d(decrypt_string.decrypt(new int[]{32320, 2, 33, 51, 37, 3, 44, 41, 37, 46, 52}), decrypt_string.decrypt(new int[]{8569, 16, 30, 23, 22, 11, 28, 89, 16, 23, 16, 13, 89, 31, 22, 11, 89, 22, 13, 17, 28, 11, 89, 9, 11, 22, 26, 28, 10, 10}));
            return;
        }
        LoginManager.getInstance().init(context, this.configInfo);
        this.appContext2 = context;
        this.appId = appId;
        MessageCache.getInstance().init(appContext2);

        // 上报启动
        this.startTime = System.currentTimeMillis();
        // The launch report carries three entries: the start time as a string plus two fixed
        // key/value pairs. It is tagged with the package name from the stored context.
        HashMap<String, String> params = new HashMap<>();
        String value = String.valueOf(this.startTime);
        params.put(decrypt_string.decrypt(new int[]{8729, 106, 109, 120, 107, 109, 77, 112, 116, 124}), value);
        params.put(decrypt_string.decrypt(new int[]{21292, 71, 73, 85}), decrypt_string.decrypt(new int[]{26737, 64, 65, 73}));
        params.put(decrypt_string.decrypt(new int[]{15428, 50, 37, 40, 49, 33}), decrypt_string.decrypt(new int[]{30320, 93, 93}));
        ReportClient.reportDefault(params, appContext2, 1, appContext2.getPackageName(), null);
    }

    @Override
    public void login(final Activity activity) {
        // Work leaves the calling thread. LoginWorkerTask gets this SDK and the activity.
        ThreadUtils.runOnWorkerThread(new LoginWorkerTask(this, activity));
    }

    @Override
    public void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        PayManager.getInstance().startPay(activity, payInfo, callback);
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int payType) {
        PayManager.getInstance().startPayWithMode(activity, payInfo, callback, payType);
    }

    @Override
    public void jumpTo(VivoConstants.JumpType type) {
        // The jump type is ignored; a short toast is shown using the context stored by initSdk.
        Toast.makeText(appContext2, decrypt_string.decrypt(new int[]{41472, 79198, 118, 105, 118, 111, 114763, 116026, 115842, 125965, 116527, 114945, 117092, 127135, 74493}), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void reportOrderComplete(final List<String> transNoList, final boolean isSuccess) {
        // Without a registered handler, nothing is forwarded and nothing is reported.
        if (missOrderHandler == null) {
            return;
        }
        // The handler call is posted to the UI thread, while the joining and reporting below
        // continue on the calling thread. The event may therefore be sent before the handler has
        // run.
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                missOrderHandler.reportMissedOrders(transNoList, appId);
            }
        });

        // Joins the numbers with a fixed separator and no trailing one, so ["a","b"] becomes a,
        // separator, b. An empty list yields an empty string, which skips the report. A null list
        // throws at size().
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < transNoList.size(); i++) {
            builder.append(transNoList.get(i));
            if (i < transNoList.size() - 1) {
                builder.append(decrypt_string.decrypt(new int[]{45017, 245}));
            }
        }
        // The match result selects which of two fixed codes is sent first in the event, ahead of
        // the joined order string.
        boolean isHandledTransNo = missOrderHandler.hasMatchingTransNo(transNoList);

        // 上报通知结果
        if (!TextUtils.isEmpty(builder.toString())) {
            String result = isHandledTransNo ? decrypt_string.decrypt(new int[]{13252, 245}) : decrypt_string.decrypt(new int[]{27459, 115});
            String orders = builder.toString();
            ReportClient.reportEvent(appContext2, decrypt_string.decrypt(new int[]{5498, 67, 74, 73, 74}), new String[]{result, orders});
        }
    }

    @Override
    public void queryOrderResult(final String transNo) {
        if (missOrderHandler == null) {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{7672, 181, 141, 139, 140, 216, 155, 153, 148, 148, 216, 138, 157, 159, 145, 139, 140, 157, 138, 183, 138, 156, 157, 138, 170, 157, 139, 141, 148, 140, 189, 142, 157, 150, 140, 176, 153, 150, 156, 148, 157, 138, 216, 158, 145, 138, 139, 140}));
        }
        // The status request runs later on the UI thread, but the event below is reported right
        // away.
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                missOrderHandler.requestOrderStatus(transNo, appId);
            }
        });
        ReportClient.reportEvent(appContext2, decrypt_string.decrypt(new int[]{14421, 108, 101, 103, 109}), new String[]{decrypt_string.decrypt(new int[]{10596, 85})});
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        LoginManager.getInstance().registerCallback(activity, callback);
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback callback) {
        // Always answers status 3 without checking the device.
        callback.onReceivedVibrateStatus(3);
    }

    @Override
    @Deprecated
    public void fillRealNameInfo(Activity activity, FillRealNameCallback callback) {
        // NO-OP
    }

    @Override
    public void getRealNameInfo(final Activity activity, final VivoRealNameInfoCallback callback) {
        HashMap<String, String> params = new HashMap<>();

        // The display name and open id come from cookie-stored account info. An empty display name
        // fails immediately, with no request made.
        PushMessage parseInfo = CookieHelper.parseUpdateInfo(SdkContext.appContext);
        if (TextUtils.isEmpty(parseInfo.getDisplayName())) {
            callback.onGetRealNameInfoFailed();
            return;
        }

        String displayName = parseInfo.getDisplayName();
        params.put(decrypt_string.decrypt(new int[]{56780, 163, 188, 169, 162, 165, 168}), displayName);

        String openId = parseInfo.getOpenId();
        params.put(decrypt_string.decrypt(new int[]{43683, 213, 202, 213, 204, 215, 204, 200, 198, 205}), openId);

        // General account parameters are added to the map alongside the two user fields before the
        // request.
        UrlHelpers.appendAccountGeneralParams(activity, params);
        DataLoadListener loadListener = new DataLoadListener() {

            @Override
            public void onDataLoadSucceeded(DataResult result) {
                RealNameResult newResult = (RealNameResult) result;

                int age = newResult.getAge();
                // Success needs both checks in isPassed. A passing result reports true with the
                // parsed age; every other case, including load failure, calls
                // onGetRealNameInfoFailed.
                if (newResult.isPassed()) {
                    callback.onGetRealNameInfoSucc(true, age);
                } else {
                    callback.onGetRealNameInfoFailed();
                }
            }

            @Override
            public void onDataLoadFailed(ResponseInfo responseInfo) {
                callback.onGetRealNameInfoFailed();
            }

        };

        BaseParser parser = new BaseParser() {
            @Override
            protected DataResult parseData(JSONObject j) {
                RealNameResult result = new RealNameResult();
                // Missing keys depend on JsonParser.getInt. The parsed status code and age feed
                // isPassed.
                result.setStatusCode(JsonParser.getInt(j, decrypt_string.decrypt(new int[]{9075, 0, 7, 18, 7})));
                result.setAge(JsonParser.getInt(j, decrypt_string.decrypt(new int[]{56592, 113, 119, 117})));
                return result;
            }

            /**
             * 忽略resultCode检测
             * @return true 不检测resultCode, false 检测resultCode
             */
            @Override
            protected boolean ignorResultCodeCheck() {
                return true;
            }
        };
        // The load uses a fixed address with the parameters, listener and parser built above. The
        // callback is reached only through the listener.
        Downloader2.load(decrypt_string.decrypt(new int[]{16568, 208, 204, 204, 200, 203, 130, 151, 151, 205, 203, 202, 203, 193, 203, 210, 215, 209, 214, 204, 150, 206, 209, 206, 215, 150, 219, 215, 213, 150, 219, 214, 151, 202, 221, 217, 212, 246, 217, 213, 221, 249, 205, 204, 208, 151, 209, 203, 249, 205, 204, 208, 221, 220}), params, loadListener, parser);
    }

    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler) {
        // The context argument is not used; the one stored by initSdk is. So initSdk must have run
        // without skipInit.
        if (appContext2 == null) {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{3871, 82, 106, 108, 107, 63, 124, 126, 115, 115, 63, 118, 113, 118, 107, 76, 123, 116, 63, 121, 118, 109, 108, 107}));
        }
        if (skipInit) {
        } else {
            // Each call replaces any earlier MissOrderManager. It also switches PayManager into
            // test mode.
            missOrderHandler = new MissOrderManager(appContext2, handler);
            PayManager.getInstance().setTestMode(true);
        }
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler handler) {
        if (handler == null) {
            // A null handler throws. Otherwise the handler is told at once that the secretary is
            // disabled, with code 4.
            throw new RuntimeException(decrypt_string.decrypt(new int[]{42015, 76, 122, 124, 109, 122, 107, 126, 109, 102, 74, 113, 109, 122, 126, 123, 87, 126, 113, 123, 115, 122, 109, 63, 113, 112, 107, 63, 113, 106, 115, 115}));
        }
        handler.onSecretaryEnable(false, 4);
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback communityCallback) {
        String message = decrypt_string.decrypt(new int[]{7032});
        // The same string is passed as both message arguments alongside false.
        communityCallback.onCommunityResult(false, message, message);
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback callback) {
        // Recharge is answered immediately with code -11 and no order info; rechargeInfo is
        // ignored.
        callback.onVivoPayResult(-11, null);
    }

    @Override
    public void exit(final Activity activity, final VivoExitCallback callback) {
        // With a null activity or callback, no dialog is shown and no callback fires.
        if ((null == activity) || (null == callback)) {
            return;
        }

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity).setTitle(decrypt_string.decrypt(new int[]{46215, 117993, 126749, 81158, 74887, 124285, 121535, 120456, 123024, 84888}));
        // The negative button closes the dialog and calls onExitCancel only. The positive button
        // confirms, releases PayManager and sends the exit report.
        alertDialog.setNegativeButton(decrypt_string.decrypt(new int[]{9321, 96191, 84449}), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface alertdialog, int which) {
                alertdialog.cancel();
                callback.onExitCancel();
            }
        }).setPositiveButton(decrypt_string.decrypt(new int[]{36837, 128907, 66625, 73701, 122399}), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface alertdialog, int which) {
                alertdialog.cancel();
                callback.onExitConfirm();

                PayManager.getInstance().release();

                // 上报
                long df = System.currentTimeMillis() - startTime;
                HashMap<String, String> params = new HashMap<>();
                // A fresh timestamp taken after df, so it can be a few milliseconds later than the
                // time used for the length.
                String value = String.valueOf(System.currentTimeMillis());
                params.put(decrypt_string.decrypt(new int[]{1405, 14, 9, 28, 15, 9, 41, 20, 16, 24}), value);
                params.put(decrypt_string.decrypt(new int[]{37465, 50, 60, 32}), decrypt_string.decrypt(new int[]{16272, 161, 160, 169}));
                params.put(decrypt_string.decrypt(new int[]{30536, 62, 41, 36, 61, 45}), String.valueOf(df));
                ReportClient.reportDefault(params, appContext2, 1, appContext2.getPackageName(), null);
            }
        }).setCancelable(false);
        AlertDialog dialog = alertDialog.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Holds the two values parsed from the real-name response. Fields stay 0 until the setters
     * run.
     */
    private static class RealNameResult extends DataResult {

        int age;
        int statusCode;

        public void setAge(int age) {
            this.age = age;
        }

        public int getAge() {
            return age;
        }

        public boolean isPassed() {
            // For example, status 200 with age 18 passes; status 200 with age -1 fails; status 500
            // fails whatever the age.
            return statusCode == 200 && age != -1;
        }

        public void setStatusCode(int code) {
            this.statusCode = code;
        }
    }
}
