/*
 * Turns an ad click into a link request or an Intent launch, based on the ad's record info. open()
 * picks a route from the record's priority, and resolveOpenState() decides whether
 * SdkBridgeLoader's bridged route applies. Either way, a centered toast is shown and the ad
 * manager is asked for a JSON response. JsonCallback then calls openUrl() with the returned value,
 * or takes a failure path that cancels the toast and calls OpenCallback.onFail(). The toast field
 * is shared between the main-thread runnable and the callbacks that cancel it. Tag, material type
 * and forceOpen come from the chained setters and are read when the request or launch happens.
 */
package com.bytedance.sdk.openadsdk.core.click.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.bytedance.sdk.component.utils.IntentUtils;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AdRequestManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.RecordInfo;
import com.bytedance.sdk.openadsdk.core.device.AdTypes;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.event.AdEventLogger;
import com.bytedance.sdk.openadsdk.core.event.AdEventTracker;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * 根据广告附加信息请求链接地址，成功后交给 {@link SdkBridgeLoader} 处理，或直接通过 Intent 打开。
 */
public class DeepLinkOpener {
    /**
     * Process-wide flag reached only through the static accessors; volatile so a write on one
     * thread is visible to readers on others.
     */
    private static volatile boolean sEnabled;
    final AdData model;
    private final Context context;
    String tag;
    /**
     * Cached from the model on the first open() call; it stays null when the model or its record
     * info is null, so the lookup is retried on each later call.
     */
    private RecordInfo adInfo;
    private int materialType;
    /**
     * With priority 1, open() can only report the click as handled when this is true.
     */
    boolean forceOpen;
    /**
     * Replaced on the main thread by showToast(), and cancelled when a response arrives or an
     * Intent launch starts.
     */
    Toast toast;

    public static boolean getEnabled() {
        return sEnabled;
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public DeepLinkOpener(AdData model, Context context) {
        this.model = model;
        this.context = context;
    }

    public DeepLinkOpener setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public DeepLinkOpener setMaterialType(int materialType) {
        this.materialType = materialType;
        return this;
    }

    public DeepLinkOpener setForceOpen(boolean forceOpen) {
        this.forceOpen = forceOpen;
        return this;
    }

    /**
     * Returns true when a request was started or the case counts as handled, and false when the
     * caller should fall back. Example: priority 2, resolveOpenState gives 1 and the label is
     * non-empty, so requestDeepLink runs with a 2000 ms timeout and true is returned; with an
     * empty label false is returned.
     */
    public boolean open(OpenCallback callback) {
        if (adInfo == null) {
            adInfo = model != null ? model.getRecordInfo() : null;
        }
        if (adInfo == null) {
            return false;
        }
        int priority = adInfo.getPriority();
        if (priority == 1) {
            // An empty description short-circuits the check, so no request starts and true is
            // returned. Otherwise the bridged route is tried, and only state 2 reports the click
            // as handled.
            if (forceOpen && (TextUtils.isEmpty(adInfo.getDescription()) || resolveOpenState(callback) == 2)) {
                return true;
            }
        } else if (priority == 2) {
            // State 1 means the bridged route does not apply, so the plain request below is used
            // instead, but only when a label is present.
            int state = resolveOpenState(callback);
            if (state == 0) {
                return false;
            } else if (state == 2) {
                return true;
            } else if (TextUtils.isEmpty(adInfo.getLabel())) {
                return false;
            }
            requestDeepLink(callback, adInfo, 2000L);
            return true;
        }

        return false;
    }

    // 0：无法处理，1：不走桥接流程，2：已发起请求
    private int resolveOpenState(OpenCallback callback) {
        // Reads record info from the model again instead of using the cached adInfo. Level 1 with
        // a compatible loader and a non-empty tag starts the bridged request (2). Level 1 with a
        // compatible loader but an empty tag falls through to 0. Any other level, or an
        // incompatible loader, gives 1.
        if (model == null) {
            return 0;
        }
        RecordInfo adExtra = model.getRecordInfo();
        if (adExtra == null) {
            return 0;
        }
        if (adExtra.getLevel() == 1) {
            if (SdkBridgeLoader.getInstance().isCompatible()) {
                if (!TextUtils.isEmpty(adExtra.getTag())) {
                    openWithRequest(callback, adExtra);
                    return 2;
                }
            } else {
                return 1;
            }
        } else {
            return 1;
        }
        return 0;
    }

    private void openWithRequest(OpenCallback callback, RecordInfo info) {
        showToast();
        JsonCallback o = new JsonCallback(callback, info, toast) {

            @Override
            public void onSuccess(JSONObject object) {
                // This override replaces JsonCallback.onSuccess, so this route never calls
                // openUrl. It needs a non-empty value under the first key; the second value may be
                // empty, since optString returns an empty string for a missing key.
                String url = object.optString(decrypt_string.decrypt(new int[]{37708, 57, 63, 41, 62, 2, 45, 33, 41}));
                String param = object.optString(decrypt_string.decrypt(new int[]{58719, 47, 62, 43, 55}));
                if (TextUtils.isEmpty(url)) {
                    // A missing value fails with code 605 through JsonCallback.onFailure, which
                    // logs, sets duration to 0, cancels the captured toast and calls onFail.
                    onFailure(605, decrypt_string.decrypt(new int[]{45358, 14, 91, 93, 75, 92, 96, 79, 67, 75, 14, 65, 92, 14, 94, 79, 90, 70, 14, 71, 93, 14, 64, 91, 66, 66, 15}));
                    return;
                }
                if (DeepLinkOpener.this.toast != null) {
                    DeepLinkOpener.this.toast.cancel();
                }
                SdkBridgeLoader.getInstance().injectAd(model, url, param, callback, tag, forceOpen);
            }
        };
        // Uses request type 1 with a fixed 2000 ms timeout, while requestDeepLink uses type 2 and
        // the caller's timeout.
        AppContext.getAdManager().loadAd(info, model.getLandingUrl(),
                model.getWebTitle(), o, 1, 2000L);
    }

    private void requestDeepLink(OpenCallback callback, RecordInfo info, long timeout) {
        showToast();
        JsonCallback jsonCallback = new JsonCallback(callback, info, toast);
        AppContext.getAdManager().loadAd(info, model.getLandingUrl(),
                model.getWebTitle(), jsonCallback,
                2, timeout);
    }

    /**
     * Toast work is posted to the main thread. Any earlier toast is cancelled first so only one is
     * visible. Any exception is logged and swallowed.
     */
    private void showToast() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(context,
                            decrypt_string.decrypt(new int[]{63890, 109281, 107924, 95329, 95998, 108092, 112243, 188, 188, 188})
                            , Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } catch (Throwable e) {
                    Logger.e(decrypt_string.decrypt(new int[]{58474, 30, 5, 11, 25, 30, 74, 15, 24, 24, 5, 24, 80}) + e.getMessage());
                }
            }
        });
    }

    /**
     * Cancels the toast before the launch. FLAG_ACTIVITY_NEW_TASK lets the Intent start from a
     * context that is not an Activity.
     */
    private void openUrl(String url, RecordInfo info, OpenCallback callback) {
        if (toast != null) {
            toast.cancel();
        }
        final Uri uri = Uri.parse(url);
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{17448, 73, 70, 76, 90, 71, 65, 76, 6, 65, 70, 92, 77, 70, 92, 6, 73, 75, 92, 65, 71, 70, 6, 126, 97, 109, 127}));
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // App-type ads log events under the configured tag; other ads use an identifier derived
        // from materialType.
        final String type = AdTypes.hasType(model) ? tag : DeviceStatusUtils.getTypeIdentifier(
                materialType);
        IntentUtils.startActivity(context, intent, new IntentUtils.Callback() {
            @Override
            public void onSuccess() {
                // A successful launch sets duration to 1, then logs two events and notifies the
                // tracker before the caller's onSuccess.
                info.setDuration(1);
                AdEventLogger.logEvent(model, type, decrypt_string.decrypt(new int[]{30279, 35, 34, 34, 55, 43, 46, 41, 44, 24, 52, 50, 36, 36, 34, 52, 52, 24, 53, 34, 38, 43, 51, 46, 42, 34}));
                AdEventLogger.logEventExtra(model, type, decrypt_string.decrypt(new int[]{2679, 24, 7, 18, 25, 40, 2, 5, 27, 40, 22, 7, 7}), null);

                AdEventTracker.getInstance().track(model, type, false);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // A failed launch sets duration to 0 and logs no events.
                info.setDuration(0);
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }

    public interface OpenCallback {
        void onSuccess();

        void onFail();
    }

    /**
     * Default response handling: a non-empty value under the key is opened through openUrl, and
     * anything else goes through onFailure with code 605.
     */
    class JsonCallback implements AdRequestManager.RequestCallback<JSONObject> {
        private final OpenCallback callback;
        private final RecordInfo adInfo;
        private final Toast toast;

        JsonCallback(OpenCallback callback, RecordInfo adInfo, Toast toast) {
            this.callback = callback;
            this.adInfo = adInfo;
            this.toast = toast;
        }

        @Override
        public void onFailure(int code, String message) {
            // The code and the original message are appended after a fixed prefix, so both appear
            // in the warning log.
            message = decrypt_string.decrypt(new int[]{24410, 61, 63, 46, 13, 63, 57, 50, 59, 46, 22, 51, 52, 49, 122, 60, 59, 51, 54, 63, 62, 96}) + code + decrypt_string.decrypt(new int[]{44869, 105, 101}) + message;
            Logger.w(decrypt_string.decrypt(new int[]{574, 105, 91, 93, 86, 95, 74, 125, 82, 87, 93, 85, 118, 95, 80, 90, 82, 91, 76}), message);
            // Acts on the record info passed in at construction, which can differ from the outer
            // class's cached adInfo.
            adInfo.setDuration(0);
            if (toast != null) {
                toast.cancel();
            }
            if (callback != null) {
                callback.onFail();
            }
        }

        @Override
        public void onSuccess(JSONObject object) {
            String url = object.optString(decrypt_string.decrypt(new int[]{25544, 187, 171, 160, 173, 165, 173}));
            if (!TextUtils.isEmpty(url)) {
                openUrl(url, adInfo, callback);
            } else {
                onFailure(605, decrypt_string.decrypt(new int[]{2304, 32, 115, 99, 104, 101, 109, 101, 32, 105, 115, 32, 110, 117, 108, 108, 33}));
            }
        }
    }


}
