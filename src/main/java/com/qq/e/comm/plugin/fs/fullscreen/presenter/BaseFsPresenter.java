/*
 * Drives the dynamically rendered view of a full-screen ad. Construction asks ExposureManager for
 * a RewardController and, only when one is returned, wires its action listener, the session
 * callbacks, the initial toggle and autoplay data, and a volume receiver tied to the view's attach
 * state. Playback calls (onProgress, onTimeUpdate, onReward) become renderer data updates or
 * emissions on the session's FSCallback signals. The visible flag is shared state set by the ad
 * lock check, volume changes and no-op actions, and each change is pushed to the renderer. destroy
 * releases the helper and renderer, and also runs on the lifecycle DESTROYED event.
 */
package com.qq.e.comm.plugin.fs.fullscreen.presenter;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.broadcast.VolumeChangeReceiver;
import com.qq.e.comm.plugin.callback.biz.LifecycleCallback;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.addata.AdRequest;
import com.qq.e.comm.plugin.addata.JsonWrapper;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.dynamic.DlFlags;
import com.qq.e.comm.plugin.dl.DynamicActionDispatcher;
import com.qq.e.comm.plugin.dynamic.RewardController;
import com.qq.e.comm.plugin.dynamic.ExposureManager;
import com.qq.e.comm.plugin.dynamic.ParamsBuilder;
import com.qq.e.comm.plugin.fs.FSCallback;
import com.qq.e.comm.plugin.fs.cache.PlayTimeCalculator;
import com.qq.e.comm.plugin.fs.strategy.AdStrategy;
import com.qq.e.comm.plugin.handler.ActionInfo;
import com.qq.e.comm.plugin.instance.Destroyable;
import com.qq.e.comm.plugin.instance.InstanceCache;
import com.qq.e.comm.plugin.instance.ListenerGroup;
import com.qq.e.comm.plugin.instance.Subscriber;
import com.qq.e.comm.plugin.instance.Signal;
import com.qq.e.comm.plugin.prefs.ConfigStore;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.e.comm.plugin.util.reward.RewardHelper;
import com.qq.e.comm.plugin.webview.RewardListener;
import com.qq.e.comm.plugin.webview.PlaybackComponent;
import com.qq.e.dl.layout.swipe.SwipeEvent;

public class BaseFsPresenter implements PlaybackComponent, RewardListener, Destroyable {

    private static final String TAG = "a";
    protected final AdData adModel;
    protected final FSCallback callback;
    /**
     * Stays null when ExposureManager returns no view; the renderer-dependent wiring in init is
     * then skipped.
     */
    protected RewardController renderer;
    /**
     * Current toggle state sent to the renderer; a later volume change or no-op action overwrites
     * it.
     */
    private boolean visible;
    private final AdStrategy adLoader;
    private final RewardHelper lifecycleHelper;
    private final ListenerGroup actionQueue = new ListenerGroup();
    private boolean destroyed = false;
    private VolumeChangeReceiver visibilityTracker;
    /**
     * One builder reused for every onTimeUpdate tick, unlike the fresh builders used for the other
     * updates.
     */
    private final ParamsBuilder requestParams = new ParamsBuilder();

    public BaseFsPresenter(Context context, AdData adModel, AdStrategy adLoader) {
        this.adModel = adModel;
        this.adLoader = adLoader;
        this.lifecycleHelper = new RewardHelper(this.adModel);
        // Registers this presenter with the helper so reward scores arrive in onReward.
        this.lifecycleHelper.addListener(this, true);
        // Signals are looked up by client session id, so every component of the same session emits
        // and subscribes on one shared FSCallback.
        this.callback = InstanceCache.getInstance(adModel.getClientSessionId(), FSCallback.class);
        // Runs last because init reads adModel, adLoader and callback, which are assigned above.
        init(context);
    }

    private void init(Context context) {
        boolean fsCloseDownloadButtonEnabled = PluginManager.getInstance().getStore().isFsCloseDownloadButtonEnabled();
        AdRequest request = adModel.getVideoState();
        // A null video state gives false. Otherwise the required count is 2 when the
        // close-download button is enabled and 1 when it is not, so count 2 with the button
        // enabled gives true. Because && binds tighter than ||, a count of 0 also gives true
        // whenever DlFlags.sEnabled is false.
        boolean downloadRequired = request != null
                && ((fsCloseDownloadButtonEnabled ? 2 : 1) == request.getRetryCount() || !DlFlags.sEnabled && request.getRetryCount() == 0);
        renderer = ExposureManager.getInstance().getViewWithFallback(context, adModel, downloadRequired);
        // With no renderer, no listeners, subscriptions or receiver are set up, and getView
        // returns null.
        if(renderer == null) {
            return;
        }
        addRendererListener();
        registerLifecycleCallbacks();
        updateVisibility();
        bindAttachListener();
    }

    private void updateVisibility() {
        // Seeds visible from the loader's lock state. Autoplay is requested once no play time
        // remains, for example when remaining millis is 0 or negative.
        visible = adLoader.isAdLocked();
        renderer.updateData(new ParamsBuilder()
                .putToggle(visible)
                .putAutoplay(PlayTimeCalculator.getRemainingMillis() <= 0)
                .getJson());
    }

    private void bindAttachListener() {
        final View view = getView();
        if(view == null) {
            return;
        }
        // Volume 0 sets visible to false and any positive volume sets it true, and each change is
        // pushed straight to the renderer.
        visibilityTracker = new VolumeChangeReceiver(new VolumeChangeReceiver.VolumeListener() {
            @Override
            public void onVolumeChanged(float volume) {
                visible = volume > 0;
                sendVisibilityEvent();
            }
        });
        // The receiver is registered only while the view is attached to a window and is
        // unregistered on detach, using the view's own context each time.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if(visibilityTracker != null) {
                    visibilityTracker.register(v.getContext());
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if(visibilityTracker != null) {
                    visibilityTracker.unregister(v.getContext());
                }
            }
        });
    }

    private void sendVisibilityEvent() {
        // Sends only the toggle, leaving autoplay and time as they were last set.
        renderer.updateData(new ParamsBuilder()
                .putToggle(visible)
                .getJson());
    }

    @Override
    public View getView() {
        return renderer == null ? null : renderer.getRootView();
    }

    @Override
    public void onProgress(long progress) {
        // A blocked ad source ignores progress entirely.
        if(adModel.getAdSource().isBlocked()) {
            return;
        }
        // An ended video emits end progress but still falls through to the branches below.
        if(adModel.isVideoEnded()) {
            callback.endProgressEvent().emit(progress);
        }
        Signal task;
        // When the loader is available, the landing-page signal is emitted. Otherwise a config
        // value keyed by the page URL and ad config, defaulting to 0, must equal 1 to go on.
        if(adLoader.isAvailable()) {
            task = callback.onOpenLandingPage();
        } else {
            String pageUrl = adModel.getPageUrl();
            JsonWrapper adConfig = adModel.getAdConfig();
            int fsAction = ConfigStore.getIntConfigWithParams(decrypt_string.decrypt(new int[]{31154, 212, 193, 192, 219, 215, 211, 193}), pageUrl, 0, adConfig);
            if(fsAction != 1 || renderer == null) {
                return;
            }
            // An active renderer attaches its view and returns without emitting; an inactive one
            // emits the expired signal instead.
            if(renderer.isActive()) {
                renderer.attachView();
                return;
            } else {
                task = callback.expiredEvent();
            }
        }
        task.emit();
    }

    @Override
    public void onTimeUpdate(long progress) {
        if(renderer == null) {
            return;
        }
        // Example: with 3000 ms remaining, a progress of 3000 sets autoplay; the time is then sent
        // and the renderer's timer ticks.
        if(PlayTimeCalculator.getRemainingMillis() <= progress) {
            requestParams.putAutoplay(true);
        }
        requestParams.putTime(progress);
        renderer.updateData(requestParams.getJson());
        renderer.onTimerTick(progress);
    }

    @Override
    public long getDuration() {
        // Duration comes from the cached remaining play time, not from the ad model.
        return PlayTimeCalculator.getCachedRemainingMillis();
    }

    @Override
    public void onReward(int score) {
        if(renderer != null) {
            renderer.notifyReward(score);
        }
    }

    @Override
    public ListenerGroup getListenerGroup() {
        return actionQueue;
    }

    /**
     * Releases the helper before the renderer, then marks the presenter destroyed. The renderer
     * field is not cleared, so getRenderer still returns the destroyed instance.
     */
    public void destroy() {
        RewardHelper helper = lifecycleHelper;
        if(helper != null) {
            helper.release();
        }
        RewardController renderer = this.renderer;
        if(renderer != null) {
            renderer.destroy();
        }
        destroyed = true;
    }

    public RewardController getRenderer() {
        return renderer;
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    protected void addRendererListener() {
        // Each handler logs its action and emits the matching FSCallback signal. A no-op action
        // flips visible and pushes the new toggle. The install and open handlers do not call
        // super, so only their signals fire. A share action emits the same landing-page signal as
        // an open action.
        renderer.setEventListener(new DynamicActionDispatcher(renderer, adModel) {
            @Override
            public void vibrateAfterAction(ActionInfo action, SwipeEvent element) {
                super.vibrateAfterAction(action, element);
                callback.actionEvent().emit(action);
            }

            @Override
            public void onNoopAction() {
                super.onNoopAction();
                Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{44782, 152, 129, 130, 155, 131, 139, 173, 134, 143, 128, 137, 139, 138}));
                visible = !visible;
                sendVisibilityEvent();
            }

            @Override
            public void onDialogAction(SwipeEvent element) {
                super.onDialogAction(element);
                Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{18656, 129, 132, 163, 140, 143, 147, 133}));
                callback.dialogEvent().emit();
            }

            @Override
            public void onInstallAction(SwipeEvent element) {
                Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{37101, 130, 131, 172, 137, 161, 130, 138, 130, 174, 129, 132, 142, 134}));
                callback.installEvent().emit();
            }

            @Override
            public void onOpenAction(SwipeEvent element) {
                Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{6657, 110, 111, 68, 111, 101, 66, 96, 115, 101, 66, 109, 110, 114, 100}));
                callback.onOpenLandingPage().emit();
            }

            @Override
            public void onShareAction(SwipeEvent element) {
                super.onShareAction(element);
                Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{1248, 134, 143, 146, 131, 133, 163, 140, 143, 147, 133, 161, 132}));
                callback.onOpenLandingPage().emit();
            }
        });
    }

    protected void registerLifecycleCallbacks() {
        // When the end card is shown, the renderer's view is attached.
        callback.onShowEndCard().subscribe(new Subscriber<Void>(this) {
            @Override
            public void onEvent(Void v) {
                renderer.attachView();
            }
        });
        LifecycleCallback callbackProvider = InstanceCache.getInstance(adModel.getClientSessionId(), LifecycleCallback.class);
        // A DESTROYED state from the session's lifecycle callback runs destroy, so teardown
        // follows the host lifecycle.
        callbackProvider.onStateChange().subscribe(new Subscriber<LifecycleCallback.Event>(this) {
            @Override
            public void onEvent(LifecycleCallback.Event state) {
                if(LifecycleCallback.Event.DESTROYED == state) {
                    destroy();
                }
            }
        });
    }
}
