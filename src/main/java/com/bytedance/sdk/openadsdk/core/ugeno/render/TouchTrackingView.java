/*
 * Extends the template ad view to track one touch gesture on the rendered template and log it once
 * as an event. After data binding it registers itself as the renderer's touch listener and adds an
 * entry value and a width figure to the root JSON; after rendering it finds a tagged widget. A
 * touch down records the time and position and hides that widget. A touch up records the release
 * point and logs both points, the timings and the screen densities. Once reported, later touches
 * do nothing, and resuming hides the widget again.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.render;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.bytedance.adsdk.ugeno.model.TouchCallback;
import com.bytedance.adsdk.ugeno.widget.BaseWidget;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.AdPlayConfig;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.AdTypes;
import com.bytedance.sdk.openadsdk.core.device.ScreenUtils;
import com.bytedance.sdk.openadsdk.core.multipro.state.SyncState;
import com.bytedance.sdk.openadsdk.core.callback.AdErrorCallback;
import com.bytedance.sdk.openadsdk.core.event.AdEventLogger;
import com.common.decrypt_string;

import org.json.JSONObject;

public class TouchTrackingView extends TemplateAdView implements TouchCallback {
    private BaseWidget targetWidget;
    private long downTime;
    private float downX;
    private float downY;
    /**
     * Set after the first touch up and never cleared here, so each instance logs at most one
     * event.
     */
    private boolean reported;
    private float upX;
    private float upY;

    public TouchTrackingView(Activity activity, ViewGroup container, AdErrorCallback errorCallback,
                             AdData dataModel, String pageTag, int slotNumber, SyncState nativeView) {
        super(activity, container, errorCallback, dataModel, pageTag, slotNumber, nativeView);
    }

    /**
     * If the first put fails, the method returns and the width value is never added. A failure on
     * the second put is only printed.
     */
    @Override
    protected void onDataBound(JSONObject root) {
        renderer.setTouchListener(this);
        String entryKey = decrypt_string.decrypt(new int[]{44045, 100, 126, 93, 97, 108, 116, 108, 111, 97, 104});
        String entryValue = decrypt_string.decrypt(new int[]{56528, 164, 162, 165, 181});
        try {
            root.put(entryKey, entryValue);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        String widthKey = decrypt_string.decrypt(new int[]{32023, 101, 114, 122, 118, 126, 121, 67, 126, 122, 114});
        try {
            root.put(widthKey, computeWidthPercent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales the video width by the play percent and truncates. Width 720 at 50 gives 360, and
     * width 333 at 50 gives 166.5, cast to 166.
     */
    private int computeWidthPercent() {
        return (int) (AdTypes.getVideoWidth(adModel) * adModel.getPlayPercent() / 100.0);
    }

    /**
     * targetWidget stays null when no widget carries the tag, and hideWidget then does nothing.
     */
    @Override
    protected void onRendered(BaseWidget<View> root) {
        String widgetTag = decrypt_string.decrypt(new int[]{32076, 42, 32, 19, 47, 35, 57, 34, 56, 19, 40, 35, 59, 34});
        targetWidget = root.findByTag(widgetTag);
    }

    /**
     * The config carries the down and up points, the gesture start and end times, the tool type,
     * the device id, the index, an enabled flag (1 or 2) and three density values.
     */
    private void reportClick(MotionEvent event) {
        if (!reported) {
            int density = ScreenUtils.getDensityDpi(AppContext.getContext());
            float screenDensity = ScreenUtils.getDensity(AppContext.getContext());
            float scaledDensity = ScreenUtils.getScaledDensity(AppContext.getContext());
            AdPlayConfig config = new AdPlayConfig.Builder()
                    .setScaleX(downX)
                    .setScaleY(downY)
                    .setOffsetX(upX)
                    .setOffsetY(upY)
                    .setStartTime(downTime)
                    .setEndTime(event.getEventTime())
                    .setType(event.getToolType(0))
                    .setMaxCount(event.getDeviceId())
                    .setMinCount(this.index)
                    .setCount(AdSdkManager.getInstance().isEnabled() ? 1 : 2)
                    .setLevel(density)
                    .setRate(screenDensity)
                    .setThreshold(scaledDensity)
                    .build();
            AdEventLogger.logEvent(
                    decrypt_string.decrypt(new int[]{29654, 181, 186, 191, 181, 189}),
                    adModel,
                    config,
                    this.pageTag, true, null, -1, false
            );
        }
        // Set outside the guard, so it stays true on every later call.
        reported = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        hideWidget();
    }

    /**
     * Besides hiding the widget, it cancels any animation attached to the content view.
     */
    private void hideWidget() {
        if (targetWidget != null) {
            targetWidget.setVisibility(View.GONE);
            View content = targetWidget.getContentView();
            if (content != null) {
                Animation animation = content.getAnimation();
                if (animation != null) {
                    animation.cancel();
                }
            }
        }
    }

    /**
     * Only down and up are handled. Move and cancel are ignored, so after a cancel the stored down
     * point is reused by a later up.
     */
    @Override
    public void onTouch(BaseWidget ctx, MotionEvent event) {
        if (event == null || reported) {
            return;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // getDownTime marks the start of the gesture. The raw coordinates are relative to
                // the screen, not to the view.
                downTime = event.getDownTime();
                downX = event.getRawX();
                downY = event.getRawY();
                hideWidget();
                break;
            }
            case MotionEvent.ACTION_UP: {
                upX = event.getRawX();
                upY = event.getRawY();
                reportClick(event);
                break;
            }
        }
    }
}
