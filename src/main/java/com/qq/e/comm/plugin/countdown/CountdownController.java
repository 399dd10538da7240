/*
 * Drives a ten-second countdown banner for an ad. onAdReady checks the ad against a minimum, then
 * either releases at once or marks the view ready, writes the first tip and subscribes to the
 * session's FSCallback events. The view starts, pauses and resumes the timer through setPaused,
 * and each tick rewrites the tip text. release is reached from a close click, loadPage, a
 * subscribed event or a rejected ad; it cancels the timer and destroys the view only once. The
 * destroyed flag is the shared state that lets setPaused and LoadPageTask ignore calls that come
 * after release.
 */
package com.qq.e.comm.plugin.countdown;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.apkmanager.state.ApkStatus;
import com.qq.e.comm.plugin.apkmanager.status.ApkStateStore;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.addata.AdDetail;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.fs.FSCallback;
import com.qq.e.comm.plugin.handler.ActionInfo;
import com.qq.e.comm.plugin.instance.Destroyable;
import com.qq.e.comm.plugin.instance.InstanceCache;
import com.qq.e.comm.plugin.instance.Subscriber;
import com.qq.e.comm.plugin.instance.ListenerGroup;
import com.qq.e.comm.plugin.rewardvideo.RewardVideoUtil;
import com.qq.ads.comm.plugin.util.PausableCountDownTimer;
import com.qq.ads.comm.plugin.util.Logger;

import yaq.gdtadv;

class CountdownController implements CountdownPresenter, PausableCountDownTimer.TickListener, Destroyable {
    static final String TAG = "c";
    /**
     * Fires onTick every 500 ms over 10000 ms in total; setPaused starts, pauses and resumes it,
     * and release cancels it.
     */
    private final PausableCountDownTimer.Timer timer;
    private final CountdownTarget view;
    private final ListenerGroup helper = new ListenerGroup();
    /**
     * Package-private so LoadPageTask can read the session id; stays null until onAdReady receives
     * a non-null ad.
     */
    AdData ad;
    /**
     * Set once by release and never cleared, so a released controller cannot be restarted.
     */
    private boolean destroyed;
    /**
     * Tells setPaused whether a resume request should call resume rather than start.
     */
    private boolean paused;

    public CountdownController(CountdownTarget countdownView) {
        this.view = countdownView;
        this.timer = new PausableCountDownTimer.Timer(10000L, 500L);
        timer.setListener(this);
    }

    /**
     * Emits an ActionInfo with id 8 to the session's FSCallback, then releases; the adEvents
     * subscriber from bindCallbacks also calls release, which the destroyed guard makes a no-op.
     */
    void loadPage(String clientSessionId) {
        Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{13443, 226, 246, 247, 236, 192, 239, 234, 224, 232}));
        ActionInfo adEvent = new ActionInfo(ad);
        adEvent.id = 8;
        InstanceCache.getInstance(clientSessionId, FSCallback.class).adEvents().emit(adEvent);
        release();
    }

    /**
     * Picks one of three status texts from the package's download state, using the third when ad
     * or its bundle is null, and rounds the time up to whole seconds: 9501 ms gives 10, 10000
     * gives 10, 1 gives 1, 0 gives 0.
     */
    private String formatTip(long millis) {
        String status;
        if (ad != null) {
            AdDetail adBundle = ad.getAdBundle();
            if (adBundle != null) {
                if (ApkStatus.isDownloaded(ApkStateStore.getInstance().getStatus(PluginManager.getInstance().getAppContext(), ad.getPackageName(), true))) {
                    status = decrypt_string.decrypt(new int[]{26115, 66640, 80131});
                } else if (ApkStatus.isDownloading(ApkStateStore.getInstance().getStatus(PluginManager.getInstance().getAppContext(), ad.getPackageName(), true))) {
                    status = decrypt_string.decrypt(new int[]{6964, 82109, 103409});
                } else {
                    status = decrypt_string.decrypt(new int[]{55312, 103963, 87917});
                }
            } else {
                status = decrypt_string.decrypt(new int[]{55312, 103963, 87917});
            }
        } else {
            status = decrypt_string.decrypt(new int[]{55312, 103963, 87917});
        }
        return String.format(decrypt_string.decrypt(new int[]{24138, 111, 57, 106, 75672, 68164, 69744, 81634, 111, 57, 97878, 111, 57, 97879}), (millis + 999) / 1000, status, getAdName());
    }


    /**
     * Does nothing if the session has no FSCallback; otherwise an ad event, a close click or a
     * page destroy from that session releases this controller.
     */
    private void bindCallbacks(AdData adData) {
        FSCallback fsCallback = InstanceCache.getInstance(adData.getClientSessionId(), FSCallback.class);
        if (fsCallback == null) return;
        fsCallback.adEvents().subscribe(new Subscriber<ActionInfo>(this) {
            @Override
            public void onEvent(ActionInfo adEvent) {
                release();
            }
        });
        fsCallback.onCloseClick().subscribe(new Subscriber<Void>(this) {
            @Override
            public void onEvent(Void aVoid) {
                release();
            }
        });
        fsCallback.onPageDestroy().subscribe(new Subscriber<Void>(this) {
            @Override
            public void onEvent(Void aVoid) {
                release();
            }
        });
    }

    /**
     * The guard ensures the timer is cancelled and the view destroyed at most once, whichever path
     * arrives first.
     */
    private void release() {
        if (destroyed) return;
        destroyed = true;
        timer.cancel();
        view.destroy();
        Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{387, 231, 230, 240, 247, 241, 236, 250}));
    }

    private String getAdName() {
        String ret = decrypt_string.decrypt(new int[]{63762, 108422, 101434});
        if (ad == null) return ret;
        AdDetail adBundle = ad.getAdBundle();
        if (adBundle == null) return ret;
        return adBundle.getTraceId();
    }

    /**
     * Reports after release; release leaves ad set, so the report still gets the ad.
     */
    @Override
    public void onClosed() {
        release();
        StatReporter.report(1100930, ReportContext.create(ad));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setCountdownText(formatTip(millisUntilFinished));
    }

    @Override
    public void onAdReady(AdData adData) {
        if (adData == null) return;
        ad = adData;
        // Accepts only when level in ms is at least the video length plus 10 s: a 15 s video gives
        // min 25000, so level 25 passes and 24 is rejected.
        long level = adData.getLevel() * 1000;
        long min = RewardVideoUtil.getTotalSeconds(ad) * 1000L + 10000L;

        AdDetail adBundle = ad.getAdBundle();
        if (level >= min && adBundle != null) {
            // An already installed package ends the countdown at once, without marking the view
            // ready.
            if (ApkStatus.isInstalled(ApkStateStore.getInstance().getStatus(PluginManager.getInstance().getAppContext(), ad.getPackageName(), true))) {
                Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{36326, 119477, 122795, 119666, 129230, 124549, 121550, 115693, 66203, 115659, 94954, 115691, 72422, 66663, 68620, 122702, 130399, 121885, 129890, 73181, 66167}));
                release();
                return;
            }
            // onReady must come first so the view's later setVisibility(VISIBLE) is allowed; the
            // first tip shows the full 10 s before any tick.
            view.onReady();
            view.setCountdownText(formatTip(10000L));
            bindCallbacks(ad);
        } else {
            Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{4318, 104728, 100431, 95528, 99745, 85201, 89680, 254, 251, 173, 254, 92428, 126930, 94920, 89811, 95985, 85578, 91638, 93349, 85665, 83092, 126930, 89811, 85131, 92644, 102708, 82550, 94861, 85982, 94990, 92644}), min / 1000);
            release();
        }

    }

    @Override
    public void setPaused(boolean resume) {
        if (isDestroyed()) return;
        if (resume) {
            if (paused) {
                timer.resume();
                Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{24516, 182, 161, 183, 176, 165, 182, 176, 144, 173, 167, 175}));
            } else {
                timer.start();
                Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{45443, 240, 247, 226, 241, 247, 215, 234, 224, 232}));
            }
            paused = false;
        } else {
            timer.pause();
            paused = true;
            Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{34022, 150, 135, 147, 149, 131, 178, 143, 133, 141}));
        }
    }

    @Override
    public void onResult() {
        gdtadv.getVresult(329, 0, this);
    }

    @Override
    public ListenerGroup getListenerGroup() {
        return helper;
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }
}
