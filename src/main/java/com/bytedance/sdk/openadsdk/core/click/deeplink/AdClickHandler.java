/*
 * Handles a click on an ad card: it shows the card's label as a centered toast, posts the card's
 * brief JSON through the ad manager, and reports the outcome through event logs and an optional
 * ActionListener. showAndNotify starts both steps and, independently of the request, tells a
 * DoneListener on the main thread after 500 ms. A failed or unusable response calls onFailure and
 * then at most one repeat request, guarded by the shared firstCall flag. A parsed response goes
 * through handleResponse to applyResult, which maps a success flag and a status string to a result
 * code for sendCardResult. Set adTag and the callback before showAndNotify, since the network
 * callbacks read them later.
 */
package com.bytedance.sdk.openadsdk.core.click.deeplink;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.bytedance.sdk.component.net.NetResponse;
import com.bytedance.sdk.openadsdk.core.AdRequestManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.component.utils.MainHandler;
import com.bytedance.sdk.openadsdk.core.config.AdConfig;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.event.AdEventLogger;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.common.decrypt_string;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class AdClickHandler {

    /**
     * 通知调用方, 当前已经操作完毕
     */
    public interface DoneListener {
        void onDone();
    }

    /**
     * 纯回调监听器
     */
    public interface ActionListener {
        void onSuccess();
        void onResult(String res, boolean success);
    }

    private final Context context;
    private final AdData adInfo;
    private String adTag;

    // 请求失败时只重试一次
    private final AtomicBoolean firstCall = new AtomicBoolean(true);

    /**
     * Written on the main thread by showToast and holds only the most recently shown toast.
     */
    private Toast toast;
    private ActionListener callback;

    public AdClickHandler(AdData adInfo, Context context) {
        this.adInfo = adInfo;
        this.context = context;
    }

    public AdClickHandler withAdTag(String adTag) {
        this.adTag = adTag;
        return this;
    }

    public void setCallback(ActionListener listener) {
        this.callback = listener;
    }



    /**
     * True only when the ad has card info whose isActive() holds; a null ad or missing card gives
     * false.
     */
    public static boolean isInteractive(AdData adInfo, Context context) {
        AdConfig cardInfo = null;
        if (null != adInfo) {
            cardInfo = adInfo.getCardInfo();
        }
        return cardInfo != null && cardInfo.isActive();
    }


    public static boolean isDownloadAd(AdData adInfo) {
        if (adInfo == null) {
            return false;
        }
        AdConfig cardInfo = adInfo.getCardInfo();
        if (cardInfo == null) {
            return false;
        }
        // Only card levels 0 and 5 count; a null ad or missing card info gives false.
        return cardInfo.getLevel() == 0 || cardInfo.getLevel() == 5;
    }


    /**
     * 显示提示框，并且发起请求
     */
    public boolean showAndNotify(DoneListener done) {
        // A null ad leaves cardInfo null, so showToast and requestAdInfo both return at once, yet
        // the done callback is still posted and the method still returns true.
        AdConfig cardInfo = null;
        if (adInfo != null) {
            cardInfo = adInfo.getCardInfo();
        }
        showToast(cardInfo);
        requestAdInfo(cardInfo);
        // 这里是纯粹用于通知业务层处理
        MainHandler.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (done != null) {
                    done.onDone();
                }
            }
        }, 500);
        return true;
    }

    private void showToast(AdConfig config) {
        // Nothing is shown when there is no card or its label is empty.
        if (config == null || TextUtils.isEmpty(config.getLabel())) {
            return;
        }
        final String label = config.getLabel();
        // Posting to the main thread lets showAndNotify be called from any thread; errors while
        // creating or showing the toast are printed, not thrown.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The application context keeps the toast from holding on to the caller's
                    // context.
                    toast = Toast.makeText(context.getApplicationContext(), label, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    private void requestAdInfo(AdConfig config) {
        if (config == null) {
            return;
        }
        try {
            JSONObject o = config.toBriefJson();
            // Both a transport failure and an unusable response (null, unsuccessful or empty body)
            // report failure first and then ask for the single retry, so the callback can get a
            // failed onResult from each attempt, up to two.
            AppContext.getAdManager().sendCardAction(o, new AdRequestManager.RequestCallback<NetResponse>() {
                @Override
                public void onFailure(int errorCode, String msg) {
                    AdClickHandler.this.onFailure();
                    requestOnce(config);
                }

                @Override
                public void onSuccess(NetResponse response) {
                    if (response == null || !response.isSuccess() || TextUtils.isEmpty(response.getBody())) {
                        AdClickHandler.this.onFailure();
                        requestOnce(config);
                        return;
                    }
                    // A body that is not valid JSON is dropped here: no failure code is logged, no
                    // callback fires and no retry is made.
                    try {
                        JSONObject res = new JSONObject(response.getBody());
                        handleResponse(res);
                    } catch (Throwable anyErr) {
                        // ignore
                    }
                }
            });
        } catch (Throwable throwable) {
            // Errors while building the JSON or sending it are only printed; no failure result is
            // reported in that case.
            throwable.printStackTrace();
        }
    }

    /**
     * Logs result code 4 and, if a callback is set, passes it a fixed message with success false.
     */
    private void onFailure() {
        AdEventLogger.sendCardResult(adInfo, adTag, 4);
        if (callback != null) {
            callback.onResult(decrypt_string.decrypt(new int[] {
                    9655, 217, 210, 195, 232, 209, 214, 222, 219
            }), false);
        }
    }

    private void handleResponse(JSONObject res) {
        String key = decrypt_string.decrypt(new int[] {
                36925, 84, 78, 98, 92, 77, 77, 81, 68, 98, 94, 82, 72, 77, 82, 83
        });
        try {
            // A response without the expected key is ignored with no log or callback; anything
            // thrown by applyResult is reported through onFailure instead.
            if (!res.has(key)) return;
            applyResult(res);
        } catch (Throwable throwable) {
            onFailure();
        }
    }

    /**
     * Reads a boolean flag (false when absent) and a status string (empty when absent). With the
     * flag true, the first known status logs code 1 and a second known status logs code 2, and any
     * other status logs nothing; with the flag false, code 3 is logged whatever the status.
     */
    private void applyResult(JSONObject res) {
        boolean success = res.optBoolean(decrypt_string.decrypt(new int[] {
                5155, 74, 80, 124, 66, 83, 83, 79, 90, 124, 64, 76, 86, 83, 76, 77
        }));
        String status = res.optString(decrypt_string.decrypt(new int[] {
                600, 61, 42, 42, 55, 42, 7, 44, 33, 40, 61
        }));
        String msgContent = decrypt_string.decrypt(new int[] {
                23489, 178, 180, 162, 162, 164, 178, 178
        });
        if (success && msgContent.equals(status)) {
            AdEventLogger.sendCardResult(adInfo, adTag, 1);
        } else if (success && decrypt_string.decrypt(new int[] {
                25787, 211, 218, 200, 228, 218, 203, 203, 215, 210, 222, 223
        }).equals(status)) {
            AdEventLogger.sendCardResult(adInfo, adTag, 2);
        } else if (!success) {
            AdEventLogger.sendCardResult(adInfo, adTag, 3);
        }
        // Only success with the first known status reaches onSuccess; every other outcome,
        // including success with another status, goes to onResult with the raw status and flag.
        if (callback != null) {
            if (success && msgContent.equals(status)) {
                callback.onSuccess();
            } else {
                callback.onResult(status, success);
            }
        }
    }

    /**
     * getAndSet checks and flips in one atomic step, so if two failure callbacks race, only one of
     * them reissues the request.
     */
    private void requestOnce(AdConfig config) {
        if (firstCall.getAndSet(false)) {
            this.requestAdInfo(config);
        }
    }
}
