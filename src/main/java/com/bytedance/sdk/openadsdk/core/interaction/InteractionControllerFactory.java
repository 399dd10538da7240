package com.bytedance.sdk.openadsdk.core.interaction;

import com.bytedance.sdk.openadsdk.core.click.deeplink.DeepLinkInterceptor;
import com.bytedance.sdk.openadsdk.core.click.deeplink.NativeClickHandler;
import com.bytedance.sdk.openadsdk.core.click.deeplink.ViewTrackerAction;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.interaction.action.BaseAction;
import com.bytedance.sdk.openadsdk.core.interaction.click.event.ClickCollector;
import com.bytedance.sdk.openadsdk.core.interaction.click.event.RenderTask;
import com.bytedance.sdk.openadsdk.core.interaction.handler.click.ClickReporter;
import com.bytedance.sdk.openadsdk.core.interaction.handler.click.ClickStateTracker;
import com.bytedance.sdk.openadsdk.core.interceptor.BaseInterceptor;
import com.bytedance.sdk.openadsdk.core.interceptor.InteractionController;

import java.util.ArrayList;
import java.util.List;

/**
 * Written from its caller (the interaction view makes its click controller here and then asks the
 * view for each click step by its class): makes the ad view's click steps for the ad, puts each on
 * the view under its class and chains them. The order is read from the steps themselves, a guess
 * beyond that: the deep link first (which, when it opens, runs the render task and the collector
 * itself), the template's native
 * click handler, the render task and the click collector (the deep link's order), the ad's action,
 * and the trackers and reporter, which take no action. The touch guard (core.interceptor.TouchGuard)
 * is not chained: it reads the view's click switches, which nothing in the tree hands it, and would
 * fail on every click with a view. The slot type is not read: nothing in the tree tells what it
 * changes.
 */
public class InteractionControllerFactory {
    public static InteractionController create(AdData ad, int slotType, AdViewBase view, boolean templateRender) {
        List<BaseInterceptor> steps = new ArrayList<>();
        steps.add(put(view, DeepLinkInterceptor.class, new DeepLinkInterceptor(ad, view.context, view)));
        if (templateRender) {
            steps.add(put(view, NativeClickHandler.class, new NativeClickHandler(ad, view.context)));
        }
        steps.add(put(view, RenderTask.class, new RenderTask(ad, view.context)));
        steps.add(put(view, ClickCollector.class, new ClickCollector(ad, view.context)));
        BaseAction action = put(view, BaseAction.class, new BaseAction());
        action.setAdInfo(ad);
        action.setContext(view.context);
        steps.add(action);
        steps.add(put(view, ViewTrackerAction.class, new ViewTrackerAction()));
        steps.add(put(view, ClickStateTracker.class, new ClickStateTracker()));
        steps.add(put(view, ClickReporter.class, new ClickReporter()));
        return new InteractionController(steps);
    }

    private static <T> T put(AdViewBase view, Class<T> type, T step) {
        view.putComponent(type, step);
        return step;
    }
}
