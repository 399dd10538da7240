package com.bytedance.sdk.openadsdk.core.interceptor;

import android.view.View;

import com.bytedance.sdk.openadsdk.core.config.EventExtras;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Written from its caller (the interaction view hands it the clicked view and the click's extras,
 * then binds the click): runs one click through the ad view's click steps in order. Each step gets
 * the clicked view and the extras; the first step that takes the click (intercept answers true)
 * ends it.
 */
public class InteractionController {
    private final List<BaseInterceptor> steps;
    private View targetView;
    private EventExtras eventExtras;

    public InteractionController(List<BaseInterceptor> steps) {
        this.steps = new ArrayList<>(steps);
    }

    public void setEventExtras(EventExtras eventExtras) {
        this.eventExtras = eventExtras;
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public void bind() {
        Map<String, Object> params = new HashMap<>();
        for (BaseInterceptor step : steps) {
            step.view = targetView;
            step.targetView = targetView;
            step.eventExtras = eventExtras;
            if (step.intercept(params)) {
                return;
            }
        }
    }
}
