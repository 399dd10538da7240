/*
 * Drives a dynamically rendered reward ad. The constructor posts a task that reports the parent's
 * size in dp. It also subscribes to dialog show and dismiss events and to landing-page open and
 * close events, taken from per-session callback instances in InstanceCache. Each event is
 * forwarded to the IGDTBiz returned by getBiz, as are reward notifications. destroy removes the
 * landing-page callback instance for the session. The last five public methods delegate to
 * DelayedShowHelper with the ad item or with this controller.
 */
package com.qq.e.comm.plugin.dynamic;

import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.callback.biz.DialogStateCallback;
import com.qq.e.comm.plugin.callback.biz.LPCallback;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.dysi.IGDTBiz;
import com.qq.e.comm.plugin.instance.InstanceCache;
import com.qq.e.comm.plugin.instance.Subscriber;
import com.qq.ads.comm.plugin.util.JsonWrapper;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.e.dl.layout.render.DynamicRenderer;
import com.qq.e.dl.ui.ScreenUtil;

public class RewardController extends DynamicViewController {

    public RewardController(DynamicRenderer dynamic, AdData data, boolean visible) {
        // data is dereferenced here, so the null checks in the bind methods never see a null from
        // this constructor.
        super(dynamic, data, data.getVideoState());
        reportRootSize();
        bindDialogCallbacks(data);
        bindLandingPageCallbacks(data);
    }

    private void bindDialogCallbacks(AdData data) {
        if (data == null) {
            return;
        }
        // The instance is looked up by the ad's client session id, so these subscriptions receive
        // whatever events are posted for that same session.
        DialogStateCallback callbacks = InstanceCache
                .getInstance(data.getClientSessionId(), DialogStateCallback.class);
        callbacks.onShow().subscribe(new Subscriber<Integer>(this) {
            @Override
            public void onEvent(Integer dialogId) {
                Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{63572, 59, 58, 16, 61, 53, 56, 59, 51, 7, 60, 59, 35, 110, 116, 32, 45, 36, 49, 116, 105, 116, 113, 39}), dialogId);
                // The biz is fetched when the event fires, not when subscribing; an event that
                // arrives while there is no biz is dropped.
                IGDTBiz biz = getBiz();
                if (null == biz) {
                    return;
                }

                biz.onDialogShow(dialogId);
            }
        });
        callbacks.onDismiss().subscribe(new Subscriber<Integer>(this) {
            @Override
            public void onEvent(Integer dialogId) {
                Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{56251, 212, 213, 255, 210, 218, 215, 212, 220, 255, 210, 200, 214, 210, 200, 200, 129, 155, 207, 194, 203, 222, 155, 134, 155, 158, 200}), dialogId);
                IGDTBiz biz = getBiz();
                if (null == biz) {
                    return;
                }

                biz.onDialogDismiss(dialogId);
            }
        });
    }

    private void bindLandingPageCallbacks(AdData data) {
        // The whole landing-page subscription is skipped if there is no biz at bind time. The
        // handlers below then call getBiz() without a null check, relying on it still being
        // present when events fire.
        if (data == null || getBiz() == null) {
            return;
        }

        LPCallback callbacks = InstanceCache.getInstance(data.getClientSessionId(),
                LPCallback.class);
        callbacks.onOpen().subscribe(new Subscriber<Void>(this) {
            @Override
            public void onEvent(Void aVoid) {
                getBiz().onLandingPageOpen();
            }
        });
        callbacks.onClose().subscribe(new Subscriber<Void>(this) {
            @Override
            public void onEvent(Void aVoid) {
                getBiz().onLandingPageClose();
            }
        });
    }

    private void reportRootSize() {
        // Runs later on the root view's message queue rather than inside the constructor; the
        // parent is only looked up when the task runs.
        renderer.getRootView().post(new Runnable() {
            @Override
            public void run() {
                View parentView = (View) renderer.getRootView().getParent();
                int viewWidth = 0;
                int viewHeight = 0;
                if (parentView != null) {
                    // Sizes are converted from pixels to dp before they are reported.
                    viewWidth = ScreenUtil.px2dp(parentView.getWidth());
                    viewHeight = ScreenUtil.px2dp(parentView.getHeight());
                }
                // The update is sent only when both dimensions are non-zero; a missing parent or a
                // zero size skips it.
                if (viewWidth != 0 && viewHeight != 0) {
                    JsonWrapper size = new JsonWrapper();
                    size.put(decrypt_string.decrypt(new int[]{30707, 132}), viewWidth);
                    size.put(decrypt_string.decrypt(new int[]{2674, 26}), viewHeight);

                    // The size JSON is serialised to a string, wrapped as a text parameter and
                    // pushed through updateData.
                    updateData(new ParamsBuilder().putText(size.toString()).getJson());
                }
            }
        });
    }

    public void notifyReward(int type) {
        IGDTBiz biz = getBiz();
        if (null == biz) {
            return;
        }

        biz.onReward(type);
    }

    @Override
    public void destroy() {
        super.destroy();

        // Only the landing-page callback instance is removed here; the dialog callback instance
        // for the session stays in the cache.
        InstanceCache.removeInstance(adItem.getClientSessionId(), LPCallback.class);
    }

    public boolean isAvailable() {
        return DelayedShowHelper.isEnabledByConfig(adItem);
    }

    public int getStatus() {
        return DelayedShowHelper.getIntervalValue(adItem);
    }

    public boolean isActive() {
        return DelayedShowHelper.isSupported(adItem);
    }

    public void activate() {
        DelayedShowHelper.resetState(this);
    }

    public void attachView() {
        DelayedShowHelper.scheduleShow(this, adItem);
    }
}
