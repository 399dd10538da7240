/*
 * Adapts the full-screen presenter to an end card. Its onProgress replaces the base version
 * entirely: when the video has ended it marks started, emits end progress and dispatches event
 * code 10012, and the blocked, landing-page and expired branches never run. The completion and
 * show-end-card signals both attach the renderer view and set ended. A dialog action opens the
 * landing page only after both flags are set. Score updates are forwarded to the renderer.
 */
package com.qq.e.comm.plugin.fs.fullscreen.presenter;

import android.content.Context;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.callback.biz.LifecycleCallback;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.dl.DynamicActionDispatcher;
import com.qq.e.comm.plugin.dynamic.ParamsBuilder;
import com.qq.e.comm.plugin.fs.cache.EventDispatcher;
import com.qq.e.comm.plugin.fs.strategy.AdStrategy;
import com.qq.e.comm.plugin.handler.ActionInfo;
import com.qq.e.comm.plugin.instance.InstanceCache;
import com.qq.e.comm.plugin.instance.Subscriber;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.e.dl.layout.swipe.SwipeEvent;

public class EndCardFsPresenter extends BaseFsPresenter {

    private static final String TAG4 = "b";
    /**
     * Set by the complete and show-end-card signals; read only by the dialog handler.
     */
    private boolean ended = false;
    /**
     * Set once onProgress sees an ended video.
     */
    private boolean started = false;

    public EndCardFsPresenter(Context context, AdData adModel, AdStrategy adLoader) {
        super(context, adModel, adLoader);
    }

    private void reportEvent() {
        // Reports code 10012 under the ad's source name.
        EventDispatcher.getInstance().dispatchEvent(adModel.getSourceName(), 10012);
    }

    @Override
    public void onProgress(long progress) {
        if(adModel.isVideoEnded()) {
            started = true;
            callback.endProgressEvent().emit(progress);
            reportEvent();
        }
    }

    /**
     * No-op and share actions are not overridden here, so they are left to DynamicActionDispatcher.
     */
    @Override
    protected void addRendererListener() {
        // Called from the base init during super(), after renderer is known to be non-null.
        renderer.setEventListener(new DynamicActionDispatcher(renderer, adModel) {
            @Override
            public void vibrateAfterAction(ActionInfo action, SwipeEvent element) {
                super.vibrateAfterAction(action, element);
                callback.actionEvent().emit(action);
            }

            // With ended and started both true, a dialog action emits the landing-page signal;
            // before that, for example with only started true, it emits dialogEvent.
            @Override
            public void onDialogAction(SwipeEvent element) {
                super.onDialogAction(element);
                Logger.logMessage(TAG4, decrypt_string.decrypt(new int[] {16453, 36, 33, 6, 41, 42, 54, 32}));
                (ended && started ? callback.onOpenLandingPage() : callback.dialogEvent()).emit();
            }

            // As in the base class, the install and open handlers skip super and only log and emit
            // their signals.
            @Override
            public void onInstallAction(SwipeEvent element) {
                Logger.logMessage(TAG4, decrypt_string.decrypt(new int[] {40840, 231, 230, 201, 236, 196, 231, 239, 231, 203, 228, 225, 235, 227}));
                callback.installEvent().emit();
            }

            @Override
            public void onOpenAction(SwipeEvent element) {
                Logger.logMessage(TAG4, decrypt_string.decrypt(new int[] {41856, 239, 238, 197, 238, 228, 195, 225, 242, 228, 195, 236, 239, 243, 229}));
                callback.onOpenLandingPage().emit();
            }
        });
    }

    @Override
    protected void registerLifecycleCallbacks() {
        // Completion attaches the end-card view and marks ended, which the dialog handler checks.
        callback.completeEvent().subscribe(new Subscriber<Void>(this) {
            @Override
            public void onEvent(Void v) {
                Logger.logMessage(TAG4, decrypt_string.decrypt(new int[] {46929, 62, 63, 31, 62, 39, 52, 61, 29, 48, 34, 37, 1, 48, 54, 52, 18, 61, 56, 50, 58}));
                renderer.attachView();
                ended = true;
            }
        });
        // Each score is sent in a fresh payload that carries only the score.
        callback.scoreEvent().subscribe(new Subscriber<Float>(this) {
            @Override
            public void onEvent(Float score) {
                ParamsBuilder paramsBuilder = new ParamsBuilder();
                renderer.updateData(paramsBuilder.putScore(score).getJson());
            }
        });
        callback.onShowEndCard().subscribe(new Subscriber<Void>(this) {
            @Override
            public void onEvent(Void v) {
                renderer.attachView();
                ended = true;
            }
        });
        // Repeats the base DESTROYED subscription, because this override replaces the base
        // registration; without it, the presenter would not be destroyed with its host.
        LifecycleCallback callbackProvider = InstanceCache.getInstance(adModel.getClientSessionId(), LifecycleCallback.class);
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
