/*
 * Polls a server for an update order and, when one is active, counts down and then opens an update
 * page in the host app. init stores the context, app id and silent flag, then requestConfig posts
 * to UPDATE_URL. Every response goes through handleResponse on the main thread. A status-1 order
 * is stored in config, starts a CountdownTimerTask and schedules a repeat query to ORDER_URL
 * through scheduleRetry. Failed requests also reschedule. The countdown, or a zero countdown, ends
 * in launchUpdatePage. That method reports and either ends the process or starts an activity by
 * URI.
 */
package com.vivo.sdkplugin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.decrypt_string;
import com.vivo.sdkplugin.model.OrderInfo;
import com.vivo.sdkplugin.parser.OrderDataParser;
import com.vivo.unionsdk.SdkContext;
import com.vivo.unionsdk.auth.LoginManager;
import com.vivo.unionsdk.cache.ConfigStore;
import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.DataResult;
import com.vivo.unionsdk.net.Downloader2;
import com.vivo.unionsdk.net.ResponseInfo;
import com.vivo.unionsdk.v.ReportClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

public class PluginUpdater {
    private OrderInfo config = new OrderInfo();
    private Context context;
    private String appId;
    /**
     * Delay between polls in minutes. The default 10 becomes 600000 ms in scheduleRetry, and a
     * positive retryMinutes from a response replaces it.
     */
    private long intervalMinutes = 10;
    /**
     * While true, launchUpdatePage returns before reporting or launching anything.
     */
    private boolean reported = false;
    /**
     * Picks the launch branch in launchUpdatePage: true, like having no network, sends retcode
     * 1004 instead of 1001.
     */
    private boolean silent = true;
    /**
     * Bound to the main looper when the object is built, so delayed polls, response handling and
     * the process kill run on the main thread whichever thread calls in.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The single pending poll, kept so scheduleRetry can remove it before posting a new one.
     */
    private Runnable timeoutRunnable;
    private CountdownTimerTask countdownTimer;

    /**
     * The holder class is initialised on first access to instance, so the one PluginUpdater is
     * created lazily, on the first getInstance call.
     */
    public static class SingletonHolder {
        public static final PluginUpdater instance = new PluginUpdater();
    }

    public static PluginUpdater getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Keeps at most one poll queued: the old runnable is removed before a new one is posted, so
     * repeated failures or responses do not stack parallel polling chains.
     */
    private void scheduleRetry() {
        try {
            mainHandler.removeCallbacks(timeoutRunnable);
        } catch (Exception e) {
            LOG.i(decrypt_string.decrypt(new int[]{49927, 70, 105, 115, 110, 70, 99, 99, 110,
                    100, 115, 110, 104, 105, 74, 102, 105, 102, 96, 98, 117}), decrypt_string.decrypt(new int[]{56567, 135, 152, 152, 155, 176, 146, 131, 163, 158, 154, 146, 215, 146, 133, 133, 152, 133, 74733}) + e);
        }

        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                requestUpdateInfo();
            }
        };
        // Example: with intervalMinutes 10 the delay is 600000 ms. Then requestUpdateInfo queries
        // ORDER_URL, and its failure or status-1 success comes back here, so polling repeats until
        // a response stops it.
        mainHandler.postDelayed(timeoutRunnable, intervalMinutes * 60000L);
    }

    /**
     * The first request goes to UPDATE_URL with the base parameters only. Later polls from
     * scheduleRetry go to ORDER_URL instead.
     */
    public void requestConfig() {
        LOG.i(decrypt_string.decrypt(new int[]{4247, 214, 249, 227, 254, 214, 243, 243, 254, 244, 227, 254, 248, 249, 218, 246, 249, 246, 240, 242, 229}), decrypt_string.decrypt(new int[]{33511, 136, 137, 139, 142, 137, 130, 199, 149, 130, 150, 146, 130, 148, 147}));
        HashMap<String, String> params = new HashMap<String, String>();
        fillRequestParams(params);
        Downloader2.request(SdkContext.UPDATE_URL, params, new DataLoadListener() {
            @Override
            public void onDataLoadFailed(ResponseInfo responseInfo) {
                LOG.i(decrypt_string.decrypt(new int[]{46710, 55, 24, 2, 31, 55, 18, 18, 31, 21, 2, 31, 25, 24, 59, 23, 24, 23, 17, 19, 4}), decrypt_string.decrypt(new int[]{285, 124, 115, 105, 116, 82, 115, 113, 116, 115, 120, 61, 111, 120, 108, 104, 120, 110, 105, 89, 124, 105, 124, 110, 61, 120, 111, 111, 114, 111, 61, 39}) + responseInfo.toString());
                // 失败 延迟继续请求
                scheduleRetry();
            }

            @Override
            public void onDataLoadSucceeded(DataResult apiResult) {
                LOG.i(decrypt_string.decrypt(new int[]{50, 115, 92, 70, 91, 115, 86, 86, 91, 81, 70, 91, 93, 92, 127, 83, 92, 83, 85, 87, 64}), decrypt_string.decrypt(new int[]{23958, 247, 248, 226, 255, 217, 248, 250, 255, 248, 243, 182, 228, 243, 231, 227, 243, 229, 226, 210, 247, 226, 247, 229, 182, 229, 227, 245, 245, 243, 229, 229}));
                handleResponse(apiResult);
            }
        }, new OrderDataParser());
    }

    /**
     * Must run before any other method: fillRequestParams and launchUpdatePage read context and
     * appId, and context.getPackageName would throw if context were still null.
     */
    public void init(Context context, String appId, boolean silent) {
        LOG.i(decrypt_string.decrypt(new int[]{24859, 90, 117, 111, 114, 90, 127, 127, 114, 120, 111, 114, 116, 117, 86, 122, 117, 122, 124, 126, 105}), decrypt_string.decrypt(new int[]{57228, 233, 239, 228, 227, 197, 226, 248, 233, 254, 234, 237, 239, 233, 182, 172}));
        this.context = context;
        this.appId = appId;
        this.silent = silent;
        requestConfig();
    }

    /**
     * Builds the parameters shared by both requests: the app id, the package name, one fixed value
     * and device fields from UrlHelpers.
     */
    private void fillRequestParams(HashMap<String, String> params) {
        String appId = this.appId;
        params.put(decrypt_string.decrypt(new int[]{49437, 114, 109, 120, 115, 116, 121}), appId);
        // The extra fixed entry is added only when the device is not a vivo phone.
        if (!Helpers.isVivoMobile()) {
            params.put(decrypt_string.decrypt(new int[]{59945, 64, 90, 125, 65, 64, 91, 77}), decrypt_string.decrypt(new int[]{63170, 243}));
        }
        String packageName = context.getPackageName();
        params.put(decrypt_string.decrypt(new int[]{56085, 114, 116, 120, 112, 69, 116, 118, 126, 116, 114, 112}), packageName);
        params.put(decrypt_string.decrypt(new int[]{4442, 40, 63, 43, 47, 63, 41, 46, 28, 40, 53, 55}), decrypt_string.decrypt(new int[]{38971, 11}));

        UrlHelpers.appendDeviceParams(context, params);
    }

    private void requestUpdateInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        fillRequestParams(params);
        // config starts as an empty OrderInfo. Until a status-1 response replaces it, the poll
        // carries only the base parameters; after that it also sends the order id and status.
        if (config != null && !TextUtils.isEmpty(config.getOrderId())) {
            String orderId = config.getOrderId();
            params.put(decrypt_string.decrypt(new int[]{46278, 179, 179, 175, 162}), orderId);
            String status = String.valueOf(config.getStatus());
            params.put(decrypt_string.decrypt(new int[]{25743, 238, 236, 236, 224, 250, 225, 251, 219, 246, 255, 234}), status);
        }
        Downloader2.request(SdkContext.ORDER_URL, params, new DataLoadListener() {
            @Override
            public void onDataLoadFailed(ResponseInfo responseInfo) {
                // 失败 延迟继续请求
                scheduleRetry();
            }

            @Override
            public void onDataLoadSucceeded(DataResult apiResult) {
                handleResponse(apiResult);
            }
        }, new OrderDataParser());

    }

    /**
     * Network callbacks may arrive off the main thread. Posting to mainHandler keeps every change
     * to config, intervalMinutes and countdownTimer on one thread.
     */
    private void handleResponse(final DataResult dataResult) {
        LOG.i(decrypt_string.decrypt(new int[]{29259, 10, 37, 63, 34, 10, 47, 47, 34, 40, 63, 34, 36, 37, 6, 42, 37, 42, 44, 46, 57}), decrypt_string.decrypt(new int[]{6160, 116, 117, 113, 124, 84, 113, 100, 113, 42, 48}));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Any other result type, or a status other than 1, returns without calling
                // scheduleRetry, so no further poll is queued from this response.
                if (dataResult instanceof OrderInfo) {
                    OrderInfo result = (OrderInfo) dataResult;
                    if (result.getStatus() != 1) {
                        return;
                    }
                    config = result;
                    int countdownMinutes = result.getCountdownMinutes();
                    // 倒计时为0  直接跳转
                    if (countdownMinutes <= 0) {
                        // With a countdown of zero or less the page opens at once, and neither a
                        // timer nor another poll is started.
                        launchUpdatePage();
                        return;
                    }
                    int retryMinutes = result.getRetryMinutes();
                    // A zero or negative retry value keeps the previous interval.
                    if (retryMinutes > 0) {
                        intervalMinutes = retryMinutes;
                    }
                    // 新的倒计时开始
                    if (countdownTimer != null) {
                        // Cancelled first so an older countdown cannot also reach onFinish and
                        // open the page a second time.
                        countdownTimer.cancel();
                    }
                    // countdownMinutes * 60000L is computed as a long: 15 minutes gives 900000 ms,
                    // with onTick every 30000 ms.
                    countdownTimer = new CountdownTimerTask(countdownMinutes * 60000L, 30 * 1000);
                    // 启动倒计时
                    countdownTimer.start();

                    // 继续定时查询
                    scheduleRetry();
                }
            }
        });
    }

    /**
     * 启动升级页面
     */
    public void launchUpdatePage() {
        String logs = decrypt_string.decrypt(new int[]{40043, 24, 3, 4, 28, 42, 5, 31, 2, 42, 15, 15, 2, 8, 31, 2, 4, 5, 42, 31, 31, 14, 5, 31, 2, 4, 5, 81, 75, 2, 24, 45, 4, 25, 14, 44, 25, 4, 30, 5, 15, 75}) + LoginManager.getInstance().hasLoggedInPlugin();
        String tag = decrypt_string.decrypt(new int[]{48499, 50, 29, 7, 26, 50, 23, 23, 26, 16, 7, 26, 28, 29, 62, 18, 29, 18, 20, 22, 1});
        LOG.i(tag, logs);
        // Once reported is true, every later call, from the timer or a zero countdown, does
        // nothing.
        if (reported) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(decrypt_string.decrypt(new int[]{59548, 247, 249, 229}), decrypt_string.decrypt(new int[]{19570, 66, 66, 66, 74, 65, 14, 67, 67, 70}));
        // Without a plugin login, the report is sent with its own status value and the host
        // process is ended instead of opening any page.
        if (!LoginManager.getInstance().hasLoggedInPlugin()) {
            params.put(decrypt_string.decrypt(new int[]{36741, 246, 241, 228, 241, 240, 246}), decrypt_string.decrypt(new int[]{61662, 237}));
            ReportClient.reportPackage(params, context);

            // 上报后 2s 结束当前进程
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Helpers.killCurrentProcess();
                }
            }, 2000);
            return;
        }
        String intentAction = decrypt_string.decrypt(new int[]{11962, 219, 212, 222, 200, 213, 211, 222, 148, 211, 212, 206, 223, 212, 206, 148, 219, 217, 206, 211, 213, 212, 148, 236, 243, 255, 237});
        try {
            final String packageKey = decrypt_string.decrypt(new int[]{14027, 168, 167, 162, 174, 165, 191, 155, 160, 172});
            String retcodeKey = decrypt_string.decrypt(new int[]{16702, 84, 97, 74, 71, 78, 91});
            // The intent target is a URI built from a fixed base plus intentParams, so every key
            // must be added before setData.
            Intent intent = new Intent(intentAction);
            HashMap<String, String> intentParams = new HashMap<String, String>();
            // Silent mode and no network take the same branch: retcode 1004 plus the stored
            // order's serial. Otherwise retcode 1001 is sent with two fixed extra fields.
            if (silent || !NetworkUnit.isNetConnected(context)) {
                params.put(decrypt_string.decrypt(new int[]{36741, 246, 241, 228, 241, 240, 246}), decrypt_string.decrypt(new int[]{42366, 79}));
                intentParams.put(retcodeKey, String.valueOf(1004));
                if (config != null) {
                    intentParams.put(decrypt_string.decrypt(new int[]{18289, 1, 3, 30, 28, 1, 5}), config.getSerial());
                }
                intentParams.put(packageKey, context.getPackageName());
            } else {
                params.put(decrypt_string.decrypt(new int[]{36741, 246, 241, 228, 241, 240, 246}), decrypt_string.decrypt(new int[]{26928, 2}));
                intentParams.put(decrypt_string.decrypt(new int[]{34955, 252, 238, 233, 222, 249, 231}), decrypt_string.decrypt(new int[]{61101, 197, 217, 217, 221, 222, 151, 130, 130, 199, 194, 196, 195, 217, 131, 219, 196, 219, 194, 131, 206, 194, 192, 131, 206, 195, 130, 202, 204, 192, 200, 128, 222, 216, 207, 204, 206, 206, 194, 216, 195, 217, 128, 193, 194, 202, 196, 195}));
                intentParams.put(decrypt_string.decrypt(new int[]{59110, 128, 137, 148, 133, 131, 173, 143, 138, 138, 161, 135, 139, 131}), decrypt_string.decrypt(new int[]{61931, 159, 153, 158, 142}));
                intentParams.put(retcodeKey, String.valueOf(1001));
            }
            // The report goes out before the activity starts, so a failed launch still leaves the
            // report sent.
            ReportClient.reportPackage(params, context);
            intentParams.put(packageKey, context.getPackageName());
            // Required because context may be an Application context, and starting an activity
            // from a non-Activity context needs a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(UrlHelpers.appendParams(decrypt_string.decrypt(new int[]{42073, 47, 48, 47, 54, 44, 55, 48, 54, 55, 99, 118, 118, 44, 55, 48, 54, 55, 119, 47, 48, 47, 54, 119, 58, 54, 52, 118, 54, 41, 60, 55, 51, 44, 52, 41}), intentParams)));
            // Limits resolution to the host app's own package, so the action URI is not handled by
            // another app.
            intent.setPackage(context.getPackageName());
            context.startActivity(intent);
        } catch (Exception e) {
            // Failures such as no matching activity are caught and only logged. reported stays
            // unchanged, so a later call can try again.
            LOG.e(tag, decrypt_string.decrypt(new int[]{59428, 87, 76, 75, 83, 101, 74, 80, 77, 101, 64, 64, 77, 71, 80, 77, 75, 74, 101, 80, 80, 65, 74, 80, 77, 75, 74, 30, 4}) + e);
        }
    }

    /**
     * Shows the text only while a plugin login exists. Without one, the message is dropped.
     */
    private void showToast(String content) {
        if (!LoginManager.getInstance().hasLoggedInPlugin()) {
            return;
        }
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    /**
     * Countdown for one order. It may show a single reminder around the ten-minute mark and opens
     * the update page when time runs out.
     */
    private class CountdownTimerTask extends CountDownBase {

        /**
         * Set per timer instance, so each new countdown from handleResponse can show its own
         * reminder.
         */
        private boolean alerted = false;

        public CountdownTimerTask(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            LOG.i(decrypt_string.decrypt(new int[]{41208, 170, 157, 153, 148, 182, 153, 149, 157, 187, 151, 141, 150, 140, 172, 145, 149, 157, 138}), decrypt_string.decrypt(new int[]{13826, 80, 103, 99, 110, 76, 99, 111, 103, 65, 109, 119, 108, 118, 86, 107, 111, 103, 112, 56, 34, 109, 108, 86, 107, 97, 105, 34, 56, 34}) + millisUntilFinished);

            // Rounds the remaining time up to whole minutes: 570001 ms gives (570001 + 59999) /
            // 60000 = 10. Any value from 540001 to 600000 ms counts as 10, so with 30 s ticks this
            // can match twice, and alerted keeps it to one toast.
            if ((int) ((millisUntilFinished + 59999) / 60000) == 10) {
                if (alerted) {
                    return;
                }
                alerted = true;
                // The toast text comes from ConfigStore, read with the two encoded strings.
                String toastMsg = new ConfigStore(context).getString(decrypt_string.decrypt(new int[]{11216, 177, 190, 164, 185, 145, 180, 180, 185, 179, 164, 185, 191, 190, 145, 164, 164, 181, 190, 164, 185, 191, 190}), decrypt_string.decrypt(new int[]{45890, 81567, 117497, 122234, 119117, 130377, 118269, 81050, 119883, 115, 114, 123204, 75741}));
                showToast(toastMsg);
            }
        }

        @Override
        public void onFinish() {
            LOG.i(decrypt_string.decrypt(new int[]{63543, 101, 82, 86, 91, 121, 86, 90, 82, 116, 88, 66, 89, 67, 99, 94, 90, 82, 69}), decrypt_string.decrypt(new int[]{4728, 42, 29, 25, 20, 54, 25, 21, 29, 59, 23, 13, 22, 12, 44, 17, 21, 29, 10, 88, 23, 22, 62, 17, 22, 17, 11, 16, 66, 88}));
            // Reached only if the timer was not cancelled by a newer order, so only the latest
            // countdown opens the page.
            launchUpdatePage();
        }
    }
}
