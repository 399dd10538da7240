/*
 * Keeps one shared instance that holds the current activity, the application context, the init
 * state, a queue of shows waiting for init, and the latest wrapper of each ad kind. setContext or
 * onCreate starts the ad SDK's init once. Every show request goes through whenReady, which runs it
 * at once after a successful init and otherwise queues it. A successful init runs the queue, while
 * a failed one reports CODE_INIT_FAILED to queued listeners and lets the next request retry. Media
 * and position ids are read from the application's meta-data.
 */
package com.uniadsdk.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.common.decrypt_string;
import com.galbetec.plugin.AdSdkManager;
import com.galbetec.plugin.FloatIconAdWrapper;
import com.galbetec.plugin.InterstitialAdWrapper;
import com.galbetec.plugin.RewardVideoAdWrapper;
import com.galbetec.plugin.UnifiedSplashAdWrapper;
import com.uniadsdk.bx.IAdListener;
import com.unigame.android.Helper;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's ad facade. It keeps the Activity it is given, initialises the ad SDK through
 * AdSdkManager, and shows an ad for a scene through the com.galbetec.plugin wrappers: the splash
 * scene as a splash ad, the reward scene as a reward video, every other scene as an interstitial.
 * The wrappers' callbacks reach the caller as IAdListener calls on the main thread.
 */
public class YDUniAdSDK {

    private static final String TAG = "YDUniAdSDK";

    /** Application meta-data with the media id and the ad position ids. */
    static final String META_MEDIA_ID = "uniad_media_id";
    /**
     * Each of these keys is looked up by metaData, and a missing key gives a null id.
     */
    static final String META_SPLASH_ID = "uniad_splash_id";
    static final String META_REWARD_ID = "uniad_reward_id";
    static final String META_INTERSTITIAL_ID = "uniad_interstitial_id";
    static final String META_FLOAT_ICON_ID = "uniad_float_icon_id";

    /** The scene SplashActivity shows and the scene Docking.ShowRewardVideo asks for. */
    static final String SCENE_SPLASH = decrypt_string.decrypt(new int[] { 53035, 120, 127, 106, 121, 127 });
    /**
     * The scene is matched with equals, so the match is exact and case-sensitive. Any other
     * string, null included, selects the interstitial.
     */
    static final String SCENE_REWARD = decrypt_string.decrypt(new int[] { 3879, 100, 107, 102, 110, 106, 120, 117, 98, 112, 102, 117, 99 });

    /** Status codes of failures found by the facade itself. */
    public static final int CODE_NO_ACTIVITY = -1;
    /**
     * CODE_SHIELD is sent when Helper.isShield() is true at show time. CODE_INIT_FAILED goes to
     * queued shows when init fails.
     */
    public static final int CODE_SHIELD = -2;
    public static final int CODE_INIT_FAILED = -3;

    /**
     * volatile so that the unlocked read in getInstance sees a fully constructed object.
     */
    private static volatile YDUniAdSDK instance;

    /**
     * Only delayShowAdByScene posts here, so clearing this handler in onDestory cancels exactly
     * the delayed shows.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A PendingShow entry carries a listener to notify if init fails. A bare Runnable, such as the
     * floating icon, has none.
     */
    private final List<Runnable> pendingShows = new ArrayList<>();

    private Activity activity;
    private Context appContext;
    /**
     * initStarted is cleared only when init fails. initDone is set on success and never cleared,
     * so every later show runs directly.
     */
    private boolean initStarted;
    private boolean initDone;
    /**
     * A new show of the same kind replaces the reference, and only the floating icon's previous
     * wrapper is destroyed first.
     */
    private FloatIconAdWrapper floatIconAd;
    private RewardVideoAdWrapper rewardVideoAd;
    private InterstitialAdWrapper interstitialAd;
    private UnifiedSplashAdWrapper splashAd;

    private YDUniAdSDK() {
    }

    public static YDUniAdSDK getInstance() {
        // The first check skips the lock once the instance exists. The second check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (YDUniAdSDK.class) {
                if (instance == null) {
                    instance = new YDUniAdSDK();
                }
            }
        }
        return instance;
    }

    /** Starts the ad SDK's init when the game activity is created. */
    public void onCreate() {
        // Does nothing until setContext has supplied an activity. initSdk itself ignores repeat
        // calls.
        if (activity != null) {
            initSdk(activity);
        }
    }

    /** The activity ads are shown on from now on. */
    public void setContext(Activity activity) {
        this.activity = activity;
        // attach must run before initSdk, which reads the media id through appContext. Without it
        // that id would be null.
        attach(activity);
        initSdk(activity);
    }

    public Activity getContext() {
        return activity;
    }

    /** No: nothing in the app marks a user as black-listed. */
    public boolean isBlackListUser() {
        return false;
    }

    /** Shows the floating icon ad on the activity. */
    public void showFloatingView(final Activity activity) {
        // Capturing the application context here lets whenReady start init even if setContext was
        // never called.
        attach(activity);
        whenReady(new Runnable() {
            @Override
            public void run() {
                // This check runs when the show does, which may be after init, so a shield or a
                // finishing activity at that moment stops it.
                if (Helper.isShield() || activity.isFinishing()) {
                    return;
                }
                if (floatIconAd != null) {
                    floatIconAd.destroy();
                }
                // A one-element array lets the anonymous listener reach the wrapper built in the
                // same statement. A plain local would not yet be assigned there, and the compiler
                // would reject it.
                final FloatIconAdWrapper[] ad = new FloatIconAdWrapper[1];
                ad[0] = new FloatIconAdWrapper(activity, params(META_FLOAT_ICON_ID), new UnifiedVivoFloatIconAdListener() {
                    @Override
                    public void onAdReady() {
                        ad[0].showAd(activity);
                    }

                    @Override
                    public void onAdFailed(VivoAdError error) {
                        Log.w(TAG, "float icon failed: " + error);
                    }

                    @Override
                    public void onAdClick() {
                    }

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdClose() {
                    }
                });
                floatIconAd = ad[0];
                // The field is set before loadAd, so a later call or onDestory can destroy this
                // wrapper while it is still loading.
                floatIconAd.loadAd();
            }
        }, null);
    }

    /** Shows the ad of the scene on the activity, after delayTimeMillis. */
    public void delayShowAdByScene(final Activity activity, final String scene, long delayTimeMillis, final IAdListener listener) {
        // The activity check and the wait for init happen when the delay ends. For example, 3000
        // runs showAdByScene three seconds later on the main thread unless onDestory removes it
        // first.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAdByScene(activity, scene, listener);
            }
        }, delayTimeMillis);
    }

    /** Shows the ad of the scene on the activity; the listener hears how it went. */
    public void showAdByScene(final Activity activity, final String scene, final IAdListener listener) {
        // A null listener would throw here, because onFailed is called without a check. This
        // failure is reported synchronously on the caller's thread.
        if (activity == null) {
            listener.onFailed(CODE_NO_ACTIVITY, "no activity");
            return;
        }
        attach(activity);
        // Passing the listener makes whenReady wrap the show in a PendingShow, so a failed init
        // reaches this caller as CODE_INIT_FAILED.
        whenReady(new Runnable() {
            @Override
            public void run() {
                // The shield is checked before the scene is matched, so it blocks every scene.
                if (Helper.isShield()) {
                    Log.i(TAG, "scene " + scene + ": shielded, no ad");
                    listener.onFailed(CODE_SHIELD, "ads are shielded for this user");
                } else if (SCENE_SPLASH.equals(scene)) {
                    Log.i(TAG, "scene " + scene + ": splash ad");
                    showSplash(activity, listener);
                } else if (SCENE_REWARD.equals(scene)) {
                    Log.i(TAG, "scene " + scene + ": reward video");
                    showRewardVideo(activity, scene, listener);
                } else {
                    Log.i(TAG, "scene " + scene + ": interstitial ad");
                    showInterstitial(activity, listener);
                }
            }
        }, listener);
    }

    private void showSplash(final Activity activity, final IAdListener listener) {
        AdParams params = new AdParams.Builder(positionId(META_SPLASH_ID)).build();
        splashAd = new UnifiedSplashAdWrapper(activity, new UnifiedVivoSplashAdListener() {
            // Guards close so that onClosed fires at most once per splash, even if both a skip and
            // a time-over are reported.
            private boolean closed;

            @Override
            public void onAdReady(View adView) {
                // A view that already has a parent is not added again, since a View can have only
                // one parent and adding it would throw.
                if (adView.getParent() == null) {
                    activity.addContentView(adView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                listener.onLoaded();
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                Log.i(TAG, "ad failed: " + error);
                listener.onFailed(error.getCode(), error.getMsg());
            }

            @Override
            public void onAdShow() {
                listener.onShow();
            }

            @Override
            public void onAdClick() {
                listener.onClicked();
            }

            @Override
            public void onAdSkip() {
                // A skip reports onSkip and then onClosed, while a time-over reports onClosed
                // only.
                listener.onSkip();
                close();
            }

            @Override
            public void onAdTimeOver() {
                close();
            }

            private void close() {
                if (!closed) {
                    closed = true;
                    listener.onClosed();
                }
            }
        }, params);
        splashAd.loadAd();
    }

    private void showRewardVideo(final Activity activity, final String scene, final IAdListener listener) {
        rewardVideoAd = new RewardVideoAdWrapper(activity, params(META_REWARD_ID), new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                // onLoaded is reported before showAd. The wrapper is read from the field when the
                // callback runs.
                listener.onLoaded();
                rewardVideoAd.showAd(activity);
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                Log.i(TAG, "ad failed: " + error);
                listener.onFailed(error.getCode(), error.getMsg());
            }

            @Override
            public void onAdClick() {
                listener.onClicked();
            }

            @Override
            public void onAdShow() {
                listener.onShow();
            }

            @Override
            public void onAdClose() {
                listener.onClosed();
            }

            @Override
            public void onRewardVerify() {
                // The reward is reported with the scene as its type and a fixed amount of 1.
                // onClosed comes separately from onAdClose.
                listener.onReward(scene, 1);
            }
        });
        rewardVideoAd.loadAd();
    }

    private void showInterstitial(final Activity activity, final IAdListener listener) {
        interstitialAd = new InterstitialAdWrapper(activity, params(META_INTERSTITIAL_ID), new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                listener.onLoaded();
                // Unlike the reward video, showAd takes no activity here, because the wrapper
                // received it at construction.
                interstitialAd.showAd();
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                Log.i(TAG, "ad failed: " + error);
                listener.onFailed(error.getCode(), error.getMsg());
            }

            @Override
            public void onAdClick() {
                listener.onClicked();
            }

            @Override
            public void onAdShow() {
                listener.onShow();
            }

            @Override
            public void onAdClose() {
                listener.onClosed();
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * The activity's start, resume, pause and stop: the wrappers keep no state that follows them.
     */
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    /** Drops the delayed shows and the ads of the activity; a new activity starts afresh. */
    public void onDestory() {
        // A null token removes every callback on mainHandler, so any delayed show that has not run
        // yet is cancelled.
        mainHandler.removeCallbacksAndMessages(null);
        if (floatIconAd != null) {
            floatIconAd.destroy();
            floatIconAd = null;
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
            rewardVideoAd = null;
        }
        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
        interstitialAd = null;
        // appContext, the init flags and pendingShows are kept, so an activity set later reuses
        // the finished init instead of starting a new one.
        activity = null;
    }

    /** A touch on the screen, and where it was: nothing in the app reads the user's touches. */
    public void onScreenTouchEvent() {
    }

    public void onScreenTouchEventXY(MotionEvent event) {
    }

    /** The first context seen gives the application context. */
    private void attach(Context context) {
        // Only the first non-null context counts, and later activities do not replace it. All
        // activities of one app share the same application context.
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
    }

    /** Starts the ad SDK's init once; a failed init is tried again on the next call. */
    private void initSdk(Context context) {
        // initStarted blocks a second init both while one is running and after one has succeeded.
        // A null context leaves init unstarted so that a later call can try again.
        if (initStarted || context == null) {
            return;
        }
        initStarted = true;
        VAdConfig config = new VAdConfig.Builder().setMediaId(metaData(META_MEDIA_ID)).build();
        AdSdkManager.getInstance().init3((Application) context.getApplicationContext(), config, null, false,
                new VInitCallback() {
                    @Override
                    public void suceess() {
                        initDone = true;
                        runPending();
                    }

                    @Override
                    public void failed(VivoAdError error) {
                        Log.w(TAG, "ad sdk init failed: " + error);
                        // Clearing the flag lets the next whenReady or setContext call start a new
                        // init. failPending then empties the queue, so shows queued before the
                        // failure are reported rather than retried.
                        initStarted = false;
                        failPending(error);
                    }
                });
    }

    /** Runs the show now when the SDK is ready, else once its init has ended. */
    private void whenReady(Runnable show, IAdListener listener) {
        // After a successful init the show runs synchronously on the caller's thread.
        if (initDone) {
            show.run();
            return;
        }
        // A show without a listener is queued bare and is dropped silently if init fails.
        pendingShows.add(listener == null ? show : new PendingShow(show, listener));
        // Starts init if it never started or last failed. While init is running this call returns
        // at once and the show waits in the queue.
        initSdk(appContext);
    }

    private void runPending() {
        // The queue is copied and emptied before any show runs, so each queued show runs exactly
        // once.
        List<Runnable> shows = new ArrayList<>(pendingShows);
        pendingShows.clear();
        for (Runnable show : shows) {
            show.run();
        }
    }

    private void failPending(VivoAdError error) {
        List<Runnable> shows = new ArrayList<>(pendingShows);
        pendingShows.clear();
        for (Runnable show : shows) {
            // Only PendingShow entries have a listener to tell. A null error gives a null message.
            if (show instanceof PendingShow) {
                ((PendingShow) show).listener.onFailed(CODE_INIT_FAILED, error == null ? null : error.getMsg());
            }
        }
    }

    private AdParams params(String positionMeta) {
        return new AdParams.Builder(positionId(positionMeta)).build();
    }

    private String positionId(String positionMeta) {
        return metaData(positionMeta);
    }

    /** A string from the application's meta-data, or null when it has none. */
    private String metaData(String name) {
        // Before attach there is no context to query, so every id is null.
        if (appContext == null) {
            return null;
        }
        try {
            ApplicationInfo info = appContext.getPackageManager().getApplicationInfo(
                    appContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            // Bundle.getString returns null when the key is missing or its value is not a String.
            // A meta-data value written as a plain number is stored as an integer and so reads as
            // null.
            return bundle == null ? null : bundle.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            // Only the app's own package is queried, and a lookup failure is treated like absent
            // meta-data.
            return null;
        }
    }

    /** A show waiting for the init, with the listener that hears if the init fails. */
    private static final class PendingShow implements Runnable {
        final Runnable show;
        final IAdListener listener;

        PendingShow(Runnable show, IAdListener listener) {
            this.show = show;
            this.listener = listener;
        }

        @Override
        public void run() {
            // Running a PendingShow runs the wrapped show unchanged. Its listener is read only by
            // failPending.
            show.run();
        }
    }
}
