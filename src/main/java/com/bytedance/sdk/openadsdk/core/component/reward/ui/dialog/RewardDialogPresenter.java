/*
 * Runs a reward offer for an ad screen: it decides whether a reward may be offered, loads a reward
 * ad, and shows a verification dialog, reporting every UI change through a host object.
 * requestRewardAmount sets the enabled flag and, when verification is needed, asks another process
 * over a binder about the next play; restoreState copies that answer into the user fields and
 * pushes it to the host on the main thread. showReward then either loads a reward straight away or
 * opens a dialog whose confirm button reaches the same loadReward path. Atomic flags stop
 * overlapping loads and record readiness and success, and toJsonString and parseJson save and
 * restore the fields.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.ResourceUtils;
import com.bytedance.sdk.openadsdk.api.ad.base.AdObject;
import com.bytedance.sdk.openadsdk.model.ad.cache.AdCacheEntry;
import com.bytedance.sdk.openadsdk.bridge.load.callback.reward.RewardAdLoadCallback;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.DownloadReportService;
import com.bytedance.sdk.openadsdk.core.component.reward.RewardPopup;
import com.bytedance.sdk.openadsdk.core.component.reward.base.RewardLoadListener;
import com.bytedance.sdk.openadsdk.core.component.reward.base.RewardVideoLoader;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.AdDiskCacheManager;
import com.bytedance.sdk.openadsdk.core.component.reward.interact.EndCardListener;
import com.bytedance.sdk.openadsdk.core.component.reward.verify.DialogVerifyStrategy;
import com.bytedance.sdk.openadsdk.core.component.reward.verify.VerifyStrategy;
import com.bytedance.sdk.openadsdk.core.config.AdMaterialInfo;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.device.ScreenUtils;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.AidlServiceManager;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.callback.CallbackStub;
import com.bytedance.sdk.openadsdk.core.event.AdEventLogger;
import com.bytedance.sdk.openadsdk.core.widget.RewardDialog;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.bytedance.sdk.openadsdk.widget.TTProgressBar;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * The public entry points showReward and requestRewardAmount return early when the host, its
 * activity or its ad is null, and the private helpers they reach depend on that check having
 * passed.
 */
public class RewardDialogPresenter implements RewardDialogController {
    /**
     * Supplies the activity, ad and slot key, and receives loading, reward-state and close
     * updates.
     */
    private final RewardDialogHost host;
    private RewardDialog dialog;
    /**
     * Set at the start of loadReward. It is cleared on a load error, on a non-popup result or on a
     * setup exception, but stays true after a popup loads successfully, so later showReward calls
     * return false.
     */
    private final AtomicBoolean isRequesting = new AtomicBoolean(false);
    /**
     * Becomes true only after a RewardPopup has been configured on the main thread.
     */
    private final AtomicBoolean rewardReady = new AtomicBoolean(false);
    /**
     * Changed only through setRewardSuccess or parseJson; this class never sets it on its own.
     */
    private final AtomicBoolean rewardSuccess = new AtomicBoolean(false);

    /**
     * restoreState overwrites userId and userName with the remote answer, and they can become null
     * if the bundle lacks those keys.
     */
    private String userId = com.common.decrypt_string.decrypt(new int[]{ 57778 });
    private String userName =com.common.decrypt_string.decrypt(new int[]{ 57778 });
    /**
     * Zero means no play has happened yet. Without verification, only zero enables the offer; the
     * remote request and the loaded popup both use playCount + 1.
     */
    private int playCount = 0;
    /**
     * Also used as the fallback disk-cache key in loadReward when the ad has no cache key.
     */
    private int rewardCount;
    private String extraInfo= com.common.decrypt_string.decrypt(new int[]{ 57778 });
    private String extraData= com.common.decrypt_string.decrypt(new int[]{ 57778 });
    /**
     * Chooses between the local rule and the remote lookup in requestRewardAmount.
     */
    private boolean verifyRequired;
    /**
     * Starts true. showReward refuses while it is false, and only requestRewardAmount,
     * restoreState and parseJson change it.
     */
    private boolean enabled = true;
    /**
     * Filled only by restoreState and passed to the verify strategy in showRewardTask.
     */
    private String extra= com.common.decrypt_string.decrypt(new int[]{ 57778 });

    public RewardDialogPresenter(RewardDialogHost host) {
        this.host = host;
    }

    @Override
    public void setRewardSuccess(boolean rewardSuccess) {
        this.rewardSuccess.set(rewardSuccess);
    }

    @Override
    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    @Override
    public void setVerifyRequired(boolean verifyRequired) {
        this.verifyRequired = verifyRequired;
    }

    @Override
    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }

    @Override
    public boolean isRewardSuccess() {
        return rewardSuccess.get();
    }

    @Override
    public boolean showReward(int trigger) {
        if (host == null || host.getActivity() == null || host.getAd() == null) {
            return false;
        }
        // A second trigger while a load is still running is ignored, so two loads never overlap.
        if (isRequesting.get()) {
            return false;
        }
        if (!enabled) {
            return false;
        }
        final String click = com.common.decrypt_string.decrypt(new int[]{ 18928, 130, 149, 135, 145,
                130, 148, 175, 145, 151, 145, 153, 158 });
        final String video = com.common.decrypt_string.decrypt(new int[]{ 47990, 4, 19, 1, 23, 4, 18,
                41, 19, 24, 18, 21, 23, 4, 18 });
        // Triggers 1 and 3 both show the host spinner, start a load and log a click event that
        // differs only in its label. Trigger 2 opens the verification dialog. Any other value does
        // nothing and still returns true.
        switch (trigger) {
            case 3: {
                // The loading state is shown before loadReward so that the GONE set by the load
                // callbacks has something to hide.
                host.setLoadingState(View.VISIBLE, createProgressBar(host.getActivity()));
                loadReward();
                AdEventLogger.logEvent(host.getAd(), video, click,
                        com.common.decrypt_string.decrypt(new int[]{ 7652, 146, 141, 128,
                                129, 139, 148, 136, 133, 157, 141, 138, 131 }));
            }
            break;

            case 1: {
                host.setLoadingState(View.VISIBLE, createProgressBar(host.getActivity()));
                loadReward();
                AdEventLogger.logEvent(host.getAd(), video, click,
                        com.common.decrypt_string.decrypt(new int[]{ 50126, 171, 160, 170, 173,
                                175, 188, 170 }));
            }
            break;

            case 2: {
                return showRewardTask();
            }
        }
        // True means the request was accepted, not that an ad loaded; the load finishes later on
        // another thread.
        return true;
    }

    @Override
    public boolean isRewardReady() {
        return rewardReady.get();
    }

    @Override
    public void close() {
        // The close is always reported to the other process, even when no dialog was shown.
        if (dialog != null) {
            dialog.dismiss();
        }
        sendCloseEvent();
    }

    @Override
    public void requestRewardAmount() {
        if (host == null || host.getActivity() == null || host.getAd() == null) {
            return;
        }
        // A non-renderable ad leaves both enabled and the host state unchanged.
        if (!AdMaterialInfo.isRenderable(host.getAd())) {
            return;
        }
        // Without verification, the offer is open only before the first play. For example,
        // playCount 0 tells the host true and enables the offer, while playCount 2 tells it false
        // and disables it.
        if (!verifyRequired) {
            boolean pre = playCount == 0;
            host.updateRewardState(pre, null, null);
            this.enabled = pre;
            return;
        }
        // With verification, the offer stays disabled and the host shows false until the remote
        // answer arrives.
        this.enabled = false;
        host.updateRewardState(false, userId, userName);
        // Asks about the next play: with playCount 1 the bundle carries 2.
        final int newPlayCount = playCount + 1;
        // Ask the other process for the reward state of the next play
        TaskExecutor.execute(new NamedTask(com.common.decrypt_string.decrypt(new int[]{ 49524, 17,
                12, 17, 23, 1, 0, 17, 57, 1, 24, 0, 29, 36, 6, 27, 23, 17, 7, 7, 55, 21, 24, 24,
                22, 21, 23, 31 })) {
            @Override
            public void run() {
                try {
                    IBinder binder = AidlServiceManager.getInstance(AppContext.getContext()).getBinder(5);
                    DownloadReportService service = CallbackStub.asInterface(binder);
                    Bundle bundle = new Bundle();
                    bundle.putInt(com.common.decrypt_string.decrypt(new int[]{ 4940, 47, 45, 32, 32, 46, 45, 47, 39, 19,
                            41, 52, 56, 62, 45, 19, 39, 41, 53, 19, 34, 41, 52, 56, 19, 60, 32, 45, 53, 19,
                            45, 43, 45, 37, 34, 19, 47, 35, 57, 34, 56 }), newPlayCount);
                    // The call target comes from the host's slot key, passed through
                    // AdMaterialInfo.appendQuery.
                    String call = AdMaterialInfo.appendQuery(host.getSlotKey());
                    Bundle result = service.call(call,
                            com.common.decrypt_string.decrypt(new int[]{ 4889, 126, 124, 109, 73, 117, 120, 96, 88,
                                    126, 120, 112, 119, 90, 118, 119, 125, 112, 109, 112, 118, 119 }),
                            bundle);
                    // restoreState runs on this background thread; only its host update is posted
                    // to the main thread.
                    restoreState(result);
                } catch (Throwable ignored) {
                }
            }
        }, 5);
    }

    @Override
    public boolean isDialogShowing() {
        // Returns false when no dialog is held.
        return dialog == null ? false : dialog.isShowing();
    }

    @Override
    public void setExtraInfo(String info) {
        this.extraInfo = info;
    }

    @Override
    public void setExtraData(String data) {
        this.extraData = data;
    }

    @Override
    public String getExtraData() {
        return extraData;
    }

    @Override
    public String getExtraInfo() {
        return extraInfo;
    }
    /**
     * Reads an enabled flag and three strings from the remote bundle; a missing key yields false
     * or null. A null bundle throws, and the caller catches it. When the flag is false, the host
     * keeps the false state set before the request.
     */
    private void restoreState(Bundle bundle) {
        boolean enabled = bundle.getBoolean(com.common.decrypt_string.decrypt(new int[]{ 54509, 157, 129, 140, 148, 178, 140, 138, 140, 132, 131, 178, 140, 129, 129, 130, 154 }));
        userId = bundle.getString(com.common.decrypt_string.decrypt(new int[]{ 7606, 198, 218, 215, 207, 233, 215, 209, 215, 223,
                216, 233, 196, 211, 193, 215, 196, 210, 233, 216, 215, 219, 211 }));
        userName = bundle.getString(com.common.decrypt_string.decrypt(new int[]{ 10987, 155, 135, 138, 146, 180, 138, 140, 138, 130,
                133, 180, 153, 142, 156, 138, 153, 143, 180, 138, 134, 132, 158, 133, 159 }));
        extra = bundle.getString(com.common.decrypt_string.decrypt(new int[]{ 55499, 174, 179, 191, 185, 170, 148, 162, 165, 173, 164 }));

        // The fields are written before the post so that the posted runnable reads the new user
        // values.
        this.enabled = enabled;
        if (enabled) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    host.updateRewardState(true, userId, userName);
                }
            });
        }
    }

    /**
     * Starts an asynchronous reward-ad load. The loader callbacks are moved to the main thread
     * before they touch the host, the dialog or the flags that the UI reads.
     */
    private void loadReward() {
        try {
            // Set first so that showReward and the dialog buttons refuse while the load is in
            // progress.
            isRequesting.set(true);

            // The cache key is the ad's own key if present, otherwise rewardCount as text; for
            // example, rewardCount 3 gives "3".
            String slotKey = AdMaterialInfo.getCacheKey(host.getAd());
            if (TextUtils.isEmpty(slotKey)) {
                slotKey = String.valueOf(rewardCount);
            }
            if (TextUtils.isEmpty(slotKey)) {
                slotKey = String.valueOf(DeviceStatusUtils.getAdFlag(host.getAd()));
            }
            AdCacheEntry entry = AdDiskCacheManager.getInstance().getAdEntry(slotKey);
            final String adSlot = AdMaterialInfo.getUrl(host.getAd());
            // The loader gets the cached entry, the ad URL and the current playCount, and reports
            // back through the wrapped callback below.
            RewardVideoLoader.getInstance().loadRewardAdForSlot(entry, adSlot, playCount, new RewardLoadListener(
                    new RewardAdLoadCallback(null) {
                @Override
                public void onAdLoaded(final AdObject ad) {
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only a RewardPopup counts as success. It gets a play count one ahead
                            // (playCount 0 gives 1), and it gets the user fields only when both
                            // are non-empty.
                            if (ad instanceof RewardPopup) {
                                RewardPopup poppup = (RewardPopup) ad;
                                poppup.setRewardReady(true);
                                poppup.setRewardCount(rewardCount);
                                poppup.setPlayCount(playCount + 1);
                                poppup.setSlotKey(host.getSlotKey());
                                if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userName)) {
                                    poppup.setUserName(userName);
                                    poppup.setUserId(userId);
                                }
                                poppup.setVerifyRequired(verifyRequired);
                                poppup.setActivity(host.getActivity());
                                // The host is notified before rewardReady is set, and isRequesting
                                // is deliberately left true.
                                host.onRewardShown();
                                rewardReady.set(true);
                            } else {
                                showToast(com.common.decrypt_string.decrypt(new int[]{ 34569,
                                        120922, 120132, 123625, 123577, 69327, 73624, 96261, 68862,
                                        128944, 120562, 71364, 68828 }));
                                isRequesting.set(false);
                            }
                            // The spinners are hidden on both branches, inside the dialog and in
                            // the host.
                            if (dialog != null) {
                                dialog.hideProgressView();
                            }
                            host.setLoadingState(View.GONE, null);
                        }
                    });
                }

                // Caching callbacks are ignored; only a load or an error drives the UI.
                @Override
                public void onCached(AdObject ad) {
                }

                @Override
                public void onCached() {
                }

                @Override
                public void onError(final int code, final String message) {
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(com.common.decrypt_string.decrypt(new int[]{ 2623, 87404,
                                    88178, 94175, 94095, 99321, 103086, 128307, 98760, 96902, 89028,
                                    105458, 98794 }));
                            isRequesting.set(false);
                            if (dialog != null) {
                                dialog.hideProgressView();
                            }
                            host.setLoadingState(View.GONE, null);
                        }
                    });

                }
            }));
        } catch (Throwable t) {
            // A synchronous failure while setting up the load frees the flag and tells the user.
            isRequesting.set(false);
            showToast(com.common.decrypt_string.decrypt(new int[]{ 48000, 124115, 125389, 122464,
                    122416, 78406, 74513, 83084, 77943, 76672, 125562, 126862, 76365, 77909 }));
            if (dialog != null) {
                dialog.hideProgressView();
            }
        }

    }

    /**
     * Opens the verification dialog. Confirm starts a load and cancel closes through the host. The
     * return value is the result of verify, or the early answers below.
     */
    private boolean showRewardTask() {
        // A non-clickable ad gets no dialog and makes showReward return false.
        if (!AdMaterialInfo.isClickable(host.getAd())) {
            return false;
        }
        // A load already in progress counts as handled and returns true without opening a new
        // dialog.
        if (isRequesting.get()) {
            return true;
        }
        EndCardListener listener = new EndCardListener() {
            @Override
            public void onConfirm() {
                // Both buttons do nothing while a load runs, so a double tap cannot start a second
                // load.
                if (isRequesting.get()) return;
                if (dialog != null) {
                    // On this path the spinner goes inside the dialog rather than in the host.
                    dialog.setProgressView(createProgressBar(host.getActivity()));
                }
                loadReward();
                AdEventLogger.logEvent(host.getAd(),
                        com.common.decrypt_string.decrypt(new int[]{ 36581, 151, 128, 146, 132,
                                151, 129, 186, 128, 139, 129, 134, 132, 151, 129 }),
                        com.common.decrypt_string.decrypt(new int[]{ 13682, 0, 23, 5, 19, 0, 22,
                                45, 19, 21, 19, 27, 28 }), com.common.decrypt_string.decrypt(new int[]{ 55794,
                                130, 157, 130, 135, 130 }));
            }

            @Override
            public void onCancel() {
                if (isRequesting.get()) return;
                AdEventLogger.logEvent(host.getAd(),
                        com.common.decrypt_string.decrypt(new int[]{ 43107, 17, 6, 20, 2, 17, 7, 60, 6, 13, 7,
                                0, 2, 17, 7 }), com.common.decrypt_string.decrypt(new int[]{ 16658, 98, 125,
                        98, 103, 98, 77, 113, 115, 124, 113, 119, 126 }), (JSONObject) null);
                // The cancel event is logged before the host closes the dialog.
                host.closeDialog();
            }
        };
        // The strategy gets the user fields and extra from the last restoreState, or their
        // starting values if none has run.
        VerifyStrategy strategy = new DialogVerifyStrategy(host.getActivity(), host.getAd());
        strategy.setUserId(userId);
        strategy.setUserName(userName);
        strategy.setExtra(extra);
        // The host is told before verification starts.
        host.beforeVerify();
        return strategy.setListener(listener).verify();
    }

    /**
     * Posts to the main thread so it can be called from loader or executor threads, and does
     * nothing when there is no activity.
     */
    private void showToast(final String message) {
        if (host == null || host.getActivity() == null) {
            return;
        }
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(host.getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a centred spinner 240 by 240 raw pixels in size, with a rounded 2dp background, 10dp
     * padding and an indeterminate drawable looked up by resource name.
     */
    private TTProgressBar createProgressBar(Context context) {
        TTProgressBar bar = new TTProgressBar(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(240, 240);
        params.gravity = Gravity.CENTER;
        bar.setLayoutParams(params);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor(com.common.decrypt_string.decrypt(new int[]{ 14018, 225, 245, 245, 242, 242, 242, 242,
                242, 242 })));
        background.setCornerRadius(ScreenUtils.dpToPxInt(context, 2.0f));
        bar.setBackground(background);
        int padding = ScreenUtils.dpToPxInt(context, 10.0f);
        bar.setPadding(padding, padding, padding, padding);
        Drawable drawable = ResourceUtils.getDrawable(context, com.common.decrypt_string.decrypt(new int[]{ 7138, 150, 150, 189, 148, 139, 134, 135, 141,
                189, 142, 141, 131, 134, 139, 140, 133, 189, 146, 144, 141, 133, 144, 135, 145, 145,
                189, 128, 131, 144 }));
        bar.setIndeterminateDrawable(drawable);
        return bar;
    }

    /**
     * Writes nine fields under fixed keys and returns them for parseJson to read. A failing put is
     * swallowed, so a partial object may be returned.
     */
    @Override
    public String toJsonString() {
        JSONObject object = new JSONObject();
        try {
            object.put(com.common.decrypt_string.decrypt(new int[]{ 48165, 76, 86, 117, 73, 68, 92, 100,
                    66, 68, 76, 75 }), rewardSuccess.get());
            object.put(com.common.decrypt_string.decrypt(new int[]{ 28359, 170, 148, 168, 178, 181, 164, 162,
                    149, 174, 179, 142, 163 }), rewardCount);
            object.put(com.common.decrypt_string.decrypt(new int[]{ 29683, 158, 189, 156, 132, 163, 159, 146,
                    138, 178, 148, 146, 154, 157, 176, 156, 134, 157, 135 }), playCount);
            object.put(com.common.decrypt_string.decrypt(new int[]{ 50016, 9, 19, 35, 21, 19, 20, 15, 13,
                    48, 12, 1, 25, 33, 7, 1, 9, 14 }), verifyRequired);
            object.put(com.common.decrypt_string.decrypt(new int[]{ 2286, 135, 157, 173, 143, 128, 190, 130,
                    143, 151, 175, 137, 143, 135, 128 }), enabled);
            object.put(com.common.decrypt_string.decrypt(new int[]{ 48053, 216, 229, 217, 212, 204, 244, 210,
                    212, 220, 219, 231, 208, 194, 212, 199, 209, 251, 212, 216, 208 }), userId);
            object.put(com.common.decrypt_string.decrypt(new int[]{ 40504, 85, 104, 84, 89, 65, 121, 95, 89,
                    81, 86, 106, 93, 79, 89, 74, 92, 121, 85, 87, 77, 86, 76 }), userName);
            object.put(com.common.decrypt_string.decrypt(new int[]{ 19186, 159, 190, 147, 129, 134, 160, 151,
                    133, 147, 128, 150, 188, 147, 159, 151 }), extraInfo);
            object.put(com.common.decrypt_string.decrypt(new int[]{ 63729, 156, 189, 144, 130, 133, 163, 148,
                    134, 144, 131, 149, 176, 156, 158, 132, 159, 133 }), extraData);
        } catch (Exception ignored) {

        }
        return object.toString();
    }

    /**
     * The first key is read with getBoolean, so if it is missing the read throws before any other
     * field changes. The later keys use opt reads, so a missing key resets its field to 0, false
     * or an empty string. Invalid or null JSON leaves every field unchanged.
     */
    @Override
    public void parseJson(String jsonString) {
        JSONObject object;
        try {
            object = new JSONObject(jsonString);
            rewardSuccess.set(object.getBoolean(com.common.decrypt_string.decrypt(new int[]{ 26849, 136, 146, 177,
                    141, 128, 152, 160, 134, 128, 136, 143 })));
            rewardCount = object.optInt(com.common.decrypt_string.decrypt(new int[]{ 5404, 113, 79, 115, 105,
                    110, 127, 121, 78, 117, 104, 85, 120 }));
            playCount = object.optInt(com.common.decrypt_string.decrypt(new int[]{ 24425, 4, 39, 6, 30, 57, 5,
                    8, 16, 40, 14, 8, 0, 7, 42, 6, 28, 7, 29 }));
            verifyRequired = object.optBoolean(com.common.decrypt_string.decrypt(new int[]{ 60526, 7, 29, 45, 27,
                    29, 26, 1, 3, 62, 2, 15, 23, 47, 9, 15, 7, 0 }));
            enabled = object.optBoolean(com.common.decrypt_string.decrypt(new int[]{ 10949, 172, 182, 134, 164,
                    171, 149, 169, 164, 188, 132, 162, 164, 172, 171 }));
            userId = object.optString(com.common.decrypt_string.decrypt(new int[]{ 37137, 124, 65, 125, 112,
                    104, 80, 118, 112, 120, 127, 67, 116, 102, 112, 99, 117, 95, 112, 124, 116 }));
            userName = object.optString(com.common.decrypt_string.decrypt(new int[]{ 35203, 238, 211, 239, 226, 250,
                    194, 228, 226, 234, 237, 209, 230, 244, 226, 241, 231, 194, 238, 236, 246, 237, 247 }));
            extraInfo = object.optString(com.common.decrypt_string.decrypt(new int[]{ 2375, 42, 11, 38, 52,
                    51, 21, 34, 48, 38, 53, 35, 9, 38, 42, 34 }));
            userName = object.optString(com.common.decrypt_string.decrypt(new int[]{ 35203, 238, 211, 239, 226, 250,
                    194, 228, 226, 234, 237, 209, 230, 244, 226, 241, 231, 194, 238, 236, 246, 237, 247 }));
        } catch (Exception ignored) {

        }
    }

    /**
     * Reports a close to the other process as a fire-and-forget background call. The result is
     * ignored and any failure is swallowed.
     */
    private void sendCloseEvent() {
        TaskExecutor.execute(new NamedTask(com.common.decrypt_string.decrypt(new int[]{ 38380, 137, 148, 137, 143,
                153, 152, 137, 161, 153, 128, 152, 133, 188, 158, 131, 143, 137, 159, 159, 175, 141,
                128, 128, 142, 141, 143, 135 })) {
            @Override
            public void run() {
                try {
                    IBinder binder = AidlServiceManager.getInstance(AppContext.getContext()).getBinder(5);
                    DownloadReportService service = CallbackStub.asInterface(binder);
                    String slotKey = AdMaterialInfo.appendQuery(host.getSlotKey());
                    service.call(slotKey, com.common.decrypt_string.decrypt(new int[]{ 11593, 59, 44, 42, 48,
                            42, 37, 44, 27, 44, 58 }), null);
                } catch (Throwable ignored) {
                }
            }
        }, 5);
    }
}
