/*
 * Drives one payment at a time through a process-wide singleton. startPay and startPayWithMode
 * clear the previous payment, build request parameters from VivoPayInfo, the merchant account and
 * fixed flags, append them to a base URL and open it as a web page through LoginManager.
 * setOrderResult stores the outcome reported from the page, and finishPay passes it to the stored
 * VivoPayCallback, reports an event, resets EventCache and clears the payment state.
 * relaunchPayPage reopens the stored URL and counts each reopening so that many finishPay calls
 * are skipped. Merchant info and test mode outlive reset and are set separately; only getInstance
 * is synchronized, the fields are plain.
 */
package com.vivo.unionsdk.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.sdkplugin.message.PushMessage;
import com.vivo.unionsdk.auth.LoginManager;
import com.vivo.unionsdk.cache.EventCache;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.v.ReportClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.Map;

public class PayManager {
    private static PayManager instance;

    /**
     * Created on first use; the method is synchronized so concurrent first calls get the same
     * instance.
     */
    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    private String payUrl;
    private VivoPayCallback payCallback;
    private VivoPayInfo payInfo;
    private OrderResultInfo orderResult;
    private boolean paying;
    private boolean testMode;
    /**
     * Cleared by release but not by reset, so it carries over from one payment to the next.
     */
    private AccountInfo merchantInfo;
    // Number of reopened pay pages whose finish call is still to be skipped
    private int pendingRedirects;

    /**
     * Clears per-payment state only; payCallback stays until the next start replaces it, and
     * merchantInfo and testMode are kept.
     */
    private void reset() {
        paying = false;
        orderResult = null;
        payUrl = null;
        payInfo = null;
        pendingRedirects = 0;
    }

    public boolean isPaying() {
        return paying;
    }

    public void release() {
        reset();
        merchantInfo = null;
    }

    /**
     * Replaces any earlier merchant info with whatever CookieHelper parses from the account
     * string.
     */
    public void setMerchantInfo(String account) {
        merchantInfo = CookieHelper.parseAccountInfo(account);
    }

    public void setMerchantInfoFromPlugin(PushMessage plugin) {
        if (plugin == null) {
            return;
        }
        // The plugin's user id is passed as both of the first two constructor arguments, and the
        // plugin is also handed to LoginManager.
        merchantInfo = new AccountInfo(plugin.getUserId(),
                plugin.getUserId(), plugin.getAccessToken());
        LoginManager.getInstance().setPluginInfo(plugin);
    }

    /**
     * Order matters: reset first, then store callback and info, report, build params, set payUrl
     * and paying, open the page, and only then send the event.
     */
    public void startPay(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback) {
        reset();
        this.payCallback = payCallback;
        this.payInfo = payInfo;

        // Uses a constant string for the event when payInfo is null.
        String exUid = payInfo != null ? payInfo.getExtUid() : decrypt_string.decrypt(new int[]{19318});
        ReportClient.reportPayInfo(activity, payInfo);

        Map<String, String> params = payInfo.toMapParams();
        params.put(decrypt_string.decrypt(new int[]{17166, 103, 125, 74, 103, 124, 107, 109, 122, 94, 111, 119}),
                decrypt_string.decrypt(new int[]{15346, 194}));
        String orderAmount = payInfo.getOrderAmount();
        params.put(decrypt_string.decrypt(new int[]{2761, 166, 187, 173, 172, 187, 136, 164, 166, 188, 167, 189}),
                orderAmount);
        String productDesc = payInfo.getProductDesc();
        params.put(decrypt_string.decrypt(new int[]{34889, 57, 59, 38, 45, 60, 42, 61, 13, 44, 58, 42}),
                productDesc);
        params.put(decrypt_string.decrypt(new int[]{40688, 131, 153, 151, 158, 189, 149, 132, 152, 159, 148}),
                decrypt_string.decrypt(new int[]{10861, 32, 41, 88}));
        // The value of this parameter depends only on whether payInfo carries a transaction
        // number.
        if (TextUtils.isEmpty(payInfo.getTransNo())) {
            params.put(decrypt_string.decrypt(new int[]{8919, 167, 162, 164, 191, 149, 174, 132, 179, 188}),
                    decrypt_string.decrypt(new int[]{1770, 219}));
        } else {
            params.put(decrypt_string.decrypt(new int[]{8919, 167, 162, 164, 191, 149, 174, 132, 179, 188}),
                    decrypt_string.decrypt(new int[]{15346, 194}));
        }

        // Added after payInfo's own map, so merchant values replace any entries with the same
        // keys.
        addMerchantParams(params);

        String versionName = Helpers.formatPackageVersion(activity);
        params.put(decrypt_string.decrypt(new int[]{35764, 199, 208, 223, 226, 209, 198, 199, 221, 219, 218}), versionName);
        params.put(decrypt_string.decrypt(new int[]{47168, 33, 48, 43, 22, 37, 50, 51, 41, 47, 46}),
                decrypt_string.decrypt(new int[]{62069, 20, 5, 30, 42, 17, 16, 19, 20, 0, 25, 1}));
        String testModeFlag = testMode ? decrypt_string.decrypt(new int[]{1770, 219}) : decrypt_string.decrypt(new int[]{15346, 194});
        params.put(decrypt_string.decrypt(new int[]{58872, 144, 153, 139, 185, 155, 155, 157, 139, 139, 180, 151, 139, 157}),
                testModeFlag);

        // Only one entry of the extra map is copied, under a different parameter name; other extra
        // entries are not added here.
        Map<String, String> extraMap = payInfo.getExtraMap();
        if (extraMap != null) {
            String callback = decrypt_string.decrypt(new int[]{39671, 132, 130, 149, 167, 156, 144, 185, 150, 154, 146});
            if (extraMap.containsKey(callback)) {
                String extra = extraMap.get(callback);
                params.put(decrypt_string.decrypt(new int[]{20285, 77, 92, 94, 86, 92, 90, 88, 115, 92, 80, 88}), extra);
            }
        }

        payUrl = decrypt_string.decrypt(new int[]{6299, 243, 239, 239, 235, 232, 161, 180, 180, 235, 250, 226, 181, 237, 242, 237, 244, 181, 248, 244, 246, 181, 248, 245, 180, 237, 248, 244, 242, 245, 180, 236, 250, 235, 180, 248, 250, 232, 243, 242, 254, 233, 184});
        payUrl = UrlHelpers.appendParams(payUrl, params);
        // Set before the page is opened, so isPaying reports true while the page is shown.
        paying = true;
        LoginManager.getInstance().openWebUrl(activity, payUrl, 1);

        sendTransNoEvent(activity.getApplicationContext(), exUid);
    }

    private void addMerchantParams(Map<String, String> params) {
        if (params == null) return;
        if (merchantInfo != null) {
            String id = merchantInfo.getOpenId();
            params.put(decrypt_string.decrypt(new int[]{41912, 215, 200, 221, 214, 209, 220}), id);
            String name = merchantInfo.getUsername();
            params.put(decrypt_string.decrypt(new int[]{48326, 163, 190, 178, 179, 175, 162}), name);
            String token = merchantInfo.getToken();
            params.put(decrypt_string.decrypt(new int[]{50948, 112, 107, 111, 97, 106}), token);
        }
    }

    /**
     * Same flow as startPay, plus payMode sent as its decimal text; the extra-map entry is not
     * copied here.
     */
    public void startPayWithMode(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback, int payMode) {
        reset();
        this.payCallback = payCallback;
        this.payInfo = payInfo;

        String exUid = payInfo != null ? payInfo.getExtUid() : decrypt_string.decrypt(new int[]{2987});
        ReportClient.reportPayInfo(activity, payInfo);

        Map<String, String> params = payInfo.toMapParams();
        params.put(decrypt_string.decrypt(new int[]{39980, 69, 95, 104, 69, 94, 73, 79, 88, 124, 77, 85}),
                decrypt_string.decrypt(new int[]{9619, 162}));
        params.put(decrypt_string.decrypt(new int[]{32594, 34, 51, 43, 17, 58, 51, 60, 60, 55, 62}),
                String.valueOf(payMode));
        String orderAmount = payInfo.getOrderAmount();
        params.put(decrypt_string.decrypt(new int[]{55694, 225, 252, 234, 235, 252, 207, 227, 225, 251, 224, 250}),
                orderAmount);
        String productDesc = payInfo.getProductDesc();
        params.put(decrypt_string.decrypt(new int[]{49764, 20, 22, 11, 0, 17, 7, 16, 32, 1, 23, 7}),
                productDesc);
        params.put(decrypt_string.decrypt(new int[]{12255, 172, 182, 184, 177, 146, 186, 171, 183, 176, 187}),
                decrypt_string.decrypt(new int[]{62671, 130, 139, 250}));
        if (TextUtils.isEmpty(payInfo.getTransNo())) {
            params.put(decrypt_string.decrypt(new int[]{50770, 34, 39, 33, 58, 16, 43, 1, 54, 57}),
                    decrypt_string.decrypt(new int[]{9619, 162}));
        } else {
            params.put(decrypt_string.decrypt(new int[]{50770, 34, 39, 33, 58, 16, 43, 1, 54, 57}),
                    decrypt_string.decrypt(new int[]{55065, 41}));
        }

        addMerchantParams(params);

        String versionName = Helpers.formatPackageVersion(activity);
        params.put(decrypt_string.decrypt(new int[]{23746, 177, 166, 169, 148, 167, 176, 177, 171, 173, 172}), versionName);
        params.put(decrypt_string.decrypt(new int[]{43710, 223, 206, 213, 232, 219, 204, 205, 215, 209, 208}),
                decrypt_string.decrypt(new int[]{21676, 205, 220, 199, 243, 200, 201, 202, 205, 217, 192, 216}));
        // Written as !testMode, so the first string is the one used when test mode is off.
        String testModeFlag = !testMode ? decrypt_string.decrypt(new int[]{55065, 41}) : decrypt_string.decrypt(new int[]{9619, 162});
        params.put(decrypt_string.decrypt(new int[]{27544, 240, 249, 235, 217, 251, 251, 253, 235, 235, 212, 247, 235, 253}),
                testModeFlag);

        payUrl = decrypt_string.decrypt(new int[]{60827, 243, 239, 239, 235, 232, 161, 180, 180, 235, 250, 226, 181, 237, 242, 237, 244, 181, 248, 244, 246, 181, 248, 245, 180, 237, 248, 244, 242, 245, 180, 236, 250, 235, 180, 248, 250, 232, 243, 242, 254, 233, 184});
        payUrl = UrlHelpers.appendParams(payUrl, params);
        paying = true;
        LoginManager.getInstance().openWebUrl(activity, payUrl, 1);

        sendTransNoEvent(activity.getApplicationContext(), exUid);
    }

    /**
     * Does nothing unless a URL and payInfo are stored, which holds from a start until finishPay
     * resets. Each call adds one skip: after two relaunches pendingRedirects is 2, the next two
     * finishPay calls only count down to 0, and the third delivers the result.
     */
    public void relaunchPayPage(Activity activity) {
        if (TextUtils.isEmpty(payUrl) || payInfo == null) {
            return;
        }
        pendingRedirects++;
        LoginManager.getInstance().openWebUrl(activity, payUrl, 1);
    }

    /**
     * Ignored unless a payment with a callback is in progress; a later call replaces an earlier
     * result, and the price is always taken from payInfo rather than the caller.
     */
    public void setOrderResult(int result, String cpOrderNumber, String transNo) {
        if (payInfo != null && payCallback != null) {
            String content = decrypt_string.decrypt(new int[]{21782, 121, 120, 70, 119, 111, 68, 115, 101, 99, 122, 98, 58, 54, 100, 115, 101, 99, 122, 98, 43}) + result
                    + decrypt_string.decrypt(new int[]{13439, 83, 95, 28, 15, 11, 66}) + cpOrderNumber
                    + decrypt_string.decrypt(new int[]{13, 33, 45, 121, 48}) + transNo;
            LOG.d(decrypt_string.decrypt(new int[]{3389, 109, 92, 68, 112, 92, 83, 92, 90, 88, 79}), content);
            orderResult = new OrderResultInfo.Builder()
                    .transNo(transNo)
                    .cpOrderNumber(cpOrderNumber)
                    .productPrice(payInfo.getOrderAmount())
                    .resultCode(result)
                    .build();
        }
    }

    public void finishPay(Context context) {
        if (pendingRedirects > 0) {
            pendingRedirects--;
            return;
        }
        // If the page never reported a result, a result with code -1 is built from payInfo's own
        // numbers, so the callback still receives one.
        if (orderResult == null) {
            orderResult = new OrderResultInfo.Builder()
                    .transNo(payInfo.getTransNo())
                    .cpOrderNumber(payInfo.getCpOrderNo())
                    .productPrice(payInfo.getOrderAmount())
                    .resultCode(-1)
                    .build();
        }
        payCallback.onVivoPayResult(orderResult.getResultCode(), orderResult);

        // The event uses payInfo's transaction number, not the one stored in orderResult.
        sendResultEvent(context, orderResult.getResultCode(), payInfo.getTransNo());

        String content = decrypt_string.decrypt(new int[]{14550, 185, 184, 134, 183, 175, 144, 191, 184, 191, 165, 190, 179, 178, 250, 246, 164, 179, 165, 163, 186, 162, 235}) + orderResult.getResultCode()
                + decrypt_string.decrypt(new int[]{44054, 58, 54, 98, 43}) + orderResult.getTransNo();
        LOG.d(decrypt_string.decrypt(new int[]{21195, 155, 170, 178, 134, 170, 165, 170, 172, 174, 185}), content);

        // Passes true for any non-zero result code, including the -1 default above.
        EventCache.resetEventCache(orderResult.getResultCode() != 0, context);

        // Runs last because the callback, event and log above still read payInfo and orderResult.
        reset();
    }

    private void sendTransNoEvent(Context context, String exUid) {
        // Event arguments are a constant marker followed by exUid.
        String[] args = new String[]{decrypt_string.decrypt(new int[]{36209, 64}), exUid };
        ReportClient.reportEvent(context, decrypt_string.decrypt(new int[]{39665, 192, 200, 201}), args);
    }

    private void sendResultEvent(Context context, int resultCode, String transNo) {
        String[] args = new String[]{decrypt_string.decrypt(new int[]{21930, 155}),
                String.valueOf(resultCode), transNo};
        ReportClient.reportEvent(context, decrypt_string.decrypt(new int[]{56353, 16, 24, 24}), args);
    }

    /**
     * Kept across reset and release, so it applies to every later payment until changed.
     */
    public void setTestMode(boolean mode) {
        testMode = mode;
    }
}
