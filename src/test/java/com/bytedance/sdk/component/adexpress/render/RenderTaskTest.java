/*
 * Drives RenderTask.render over a BaseExpressWebView subclass. What the model's RenderMonitor, the
 * state's RenderListener and the view's setPaused report is recorded in the shared events list.
 * model(timeout) sets the render timeout, state() gives a RenderState whose canFallback answers
 * false, and view() builds the web view. One test passes no context and expects exactly one error
 * and one failure, even after the timeout has passed. The other feeds a size through
 * onRenderSuccess and expects the view laid out at that size in pixels.
 */
package com.bytedance.sdk.component.adexpress.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.component.adexpress.ClickInfo;
import com.bytedance.sdk.component.adexpress.template.manager.AdCacheManager;
import com.bytedance.sdk.component.adexpress.theme.ThemeStatusBroadcastReceiver;
import com.bytedance.sdk.component.adexpress.view.BaseExpressWebView;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Web path: RenderTask.render over an express web view, with its timer and one outcome. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RenderTaskTest {
    /**
     * Shared by the monitor, the listener and the view, in the order their callbacks run. Each
     * test compares the whole list, so any extra callback fails it.
     */
    private final List<String> events = new ArrayList<>();

    @After
    public void tearDown() {
        AdCacheManager.getInstance().setProvider(null);
    }

    /**
     * Unlike the dynamic tests, useSparePool is true and the render data is null. The timeout is
     * the only value that differs between the two tests.
     */
    private AdModel model(int timeout) {
        return new AdModel() {
            public String getSlotId() { return "slot"; }
            public int getRenderTimeout() { return timeout; }
            public boolean useSparePool() { return true; }
            public org.json.JSONObject getRenderData() { return null; }
            public double getWidth() { return 0; }
            public int getHeight() { return 0; }
            public int getRenderType() { return 0; }
            public String getDisplayType() { return null; }
            public int getOffset() { return 0; }
            public boolean isActive() { return false; }
            public long getRenderDelay() { return 0; }
            public boolean canUseSensor() { return false; }
            public com.bytedance.adsdk.ugeno.ImageCallback getLottieProvider() { return null; }
            public RenderMonitor getRenderMonitor() {
                return new RenderMonitor() {
                    public void setReuse(boolean reuse) { events.add("reuse " + reuse); }
                    public void onLoadStart() { events.add("load"); }
                    public void onLayout() { events.add("layout"); }
                    public void reportError(int code, String message) { events.add("error " + code); }
                    public void onRenderStart(int type) { }
                    public void onParseEnd(int type) { }
                    public void onRenderViewStart(int type) { }
                };
            }
        };
    }

    /**
     * done starts false and is changed only through setDone. canFallback answers false and
     * fallback does nothing. Each listener callback appends one entry to events.
     */
    private Renderer.RenderState state() {
        return new Renderer.RenderState() {
            boolean done;
            public boolean isDone() { return done; }
            public void setDone(boolean d) { done = d; }
            public RenderListener getListener() {
                return new RenderListener() {
                    public void onRenderSuccess(RenderEventListener<?> r, ExpressSize s) {
                        // The int casts make a 300 by 250 size record as "success 300x250".
                        events.add("success " + (int) s.getWidth() + "x" + (int) s.getHeight());
                    }
                    public void onRenderFail(int code) { events.add("fail " + code); }
                };
            }
            public boolean canFallback(Renderer r) { return false; }
            public void fallback(Renderer r) { }
        };
    }

    /**
     * onDetach and onRenderStatus do nothing. setPaused is recorded and still passed on to the
     * base view.
     */
    private BaseExpressWebView view(Context context, AdModel model) {
        return new BaseExpressWebView(context, model, new ThemeStatusBroadcastReceiver()) {
            public void onDetach() { }
            public void onRenderStatus(int visibility) { }
            // A timer left running would pause the view when it fires.
            @Override public void setPaused(boolean paused) { events.add("paused " + paused); super.setPaused(paused); }
        };
    }

    /**
     * Click handling is not exercised; both overloads do nothing.
     */
    private static final ClickCallback CLICKS = new ClickCallback() {
        public void onClick(View v, int type, ClickInfo info) { }
        public void onClick(View v, int type, ClickInfo info, int index) { }
    };

    @Test
    public void withoutAWebViewTheRenderFailsOnceAndTheTimerIsCancelled() throws Exception {
        // With a null context, the expected events are "error 102" from the monitor and then "fail
        // 102" from the listener, and nothing else.
        RenderTask task = new RenderTask(null, model(200), view(null, model(200)), CLICKS);
        task.render(state());
        // Sleeps past the timeout of 200, then runs whatever is queued on the main looper. A timer
        // still armed at that point would have added a paused entry or a second failure to events.
        Thread.sleep(400);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("error 102", "fail 102"), events);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void theSizeThePageReportsLaysTheViewOutAndEndsTheRender() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This test needs an initialised SDK and a real context, unlike the null-context test.
        TTAdSdk.init(context);
        AdModel model = model(10_000);
        BaseExpressWebView view = view(context, model);
        view.setTemplateName("file:///android_asset/tpl.html");
        RenderTask task = new RenderTask(context, model, view, CLICKS);
        task.render(state());

        // A rendered size of 300x250, passed directly to onRenderSuccess as if the page had
        // reported it.
        ExpressSize size = new ExpressSize();
        size.setRendered(true);
        size.setWidth(300);
        size.setHeight(250);
        view.onRenderSuccess(size);

        // The expected order is reuse false, load start, layout, then success with the reported
        // size. There is no paused entry in the list.
        assertEquals(List.of("reuse false", "load", "layout", "success 300x250"), events);
        // Under xhdpi the density is 2, so the reported width of 300 becomes 600 pixels in the
        // inner web view's layout params.
        float density = context.getResources().getDisplayMetrics().density;
        assertEquals((int) (300 * density), view.getSSWebView().getLayoutParams().width);
        // getView must return the inner SSWebView itself.
        assertSame(view.getSSWebView(), view.getView());
    }
}
