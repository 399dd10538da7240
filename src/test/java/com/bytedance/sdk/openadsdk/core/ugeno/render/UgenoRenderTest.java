/*
 * Builds a TimeoutRenderer around a UgenoViewController, both fed by one Host object that serves
 * as the ad model, the render data source and the render monitor. Two kinds of event go into a
 * shared list: the monitor's report codes and the render listener's fail or success calls. The
 * shared render state keeps a done flag. The second render in the first test uses a separate state
 * whose isDone always answers false, so the flag left by the first render plays no part. The last
 * test waits past the timeout to see that nothing more is reported.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.render;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;

import com.bytedance.adsdk.ugeno.ImageCallback;
import com.bytedance.adsdk.ugeno.model.RenderResult;
import com.bytedance.sdk.component.adexpress.render.AdModel;
import com.bytedance.sdk.component.adexpress.render.ExpressSize;
import com.bytedance.sdk.component.adexpress.render.RenderEventListener;
import com.bytedance.sdk.component.adexpress.render.RenderListener;
import com.bytedance.sdk.component.adexpress.render.Renderer;
import com.bytedance.sdk.component.utils.RotationSensor;
import com.bytedance.sdk.openadsdk.core.config.AdData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The ugeno render (UgenoViewController under its TimeoutRenderer) reports its result to
 * the render monitor and tells the render chain's listener onRenderFail with the code: 133 without
 * a template, 137 for a negative timeout; a failure ends the render, so its timeout reports nothing.
 * (A template that builds stops before onRenderSuccess: the screen size is read from a window
 * service looked up by a hidden name.)
 */
@RunWith(RobolectricTestRunner.class)
public class UgenoRenderTest {
    private final List<String> events = new ArrayList<>();

    /** The host's ad as the express renderer and the ugeno controller read it. */
    private class Host implements AdModel, RenderDataProvider, RenderTracker {
        /**
         * Null by default, which is the missing-template case that fails with 133; getConfigJson
         * returns it.
         */
        JSONObject template;
        /**
         * Returned by getRenderTimeout; the tests set it to -1 or 50 before building a renderer.
         */
        int timeout = 5000;

        public String getSlotId() { return "slot"; }
        public int getRenderTimeout() { return timeout; }
        public boolean useSparePool() { return false; }
        public RenderTracker getRenderMonitor() { return this; }
        public JSONObject getRenderData() { return new JSONObject(); }
        public double getWidth() { return 0; }
        public int getHeight() { return 0; }
        public int getRenderType() { return 1; }
        public String getDisplayType() { return null; }
        public int getOffset() { return 0; }
        public boolean isActive() { return true; }
        public long getRenderDelay() { return 0; }
        public boolean canUseSensor() { return false; }
        public ImageCallback getLottieProvider() { return null; }
        public JSONObject getConfigJson() { return template; }
        public JSONObject getDynamicData() { return new JSONObject(); }
        public float getTemplateWidth() { return 100; }
        public float getTemplateHeight() { return 50; }
        public RotationSensor.SensorSource getSensorConfig() { return null; }
        public Integer getRenderWidth() { return null; }
        public Integer getRenderHeight() { return null; }
        public Integer getDpi() { return null; }
        public Integer getPlatform() { return null; }
        public JSONObject getData() { return null; }
        public Map<String, String> getEnvironment() { return null; }
        public String getDownAppWhiteIcon() { return null; }
        public JSONObject getVideoInfo() { return null; }
        public JSONObject getAppInfo() { return null; }
        public void onFinish() { }
        public void setReuse(boolean reuse) { }
        public void onLoadStart() { }
        public void onLayout() { }
        public void reportError(int code, String message) { }
        public void onRenderStart(int renderType) { }
        public void onParseEnd(int renderType) { }
        public void onRenderViewStart(int renderType) { }
        public void onRenderStart() { }
        public void onTemplateCreated() { }
        public void onDataBindStart() { }
        public void onViewCreated() { }
        public void onLayoutFinished() { }
        /**
         * The only monitor callback that records anything: each render result adds its code to
         * events.
         */
        public void report(RenderResult result) { events.add("report " + result.getCode()); }
        public void stop() { }
    }

    private final Renderer.RenderState state = new Renderer.RenderState() {
        // Kept across every render that uses this state object.
        boolean done;

        public boolean isDone() { return done; }
        public void setDone(boolean d) { done = d; }
        // A new listener is built on each call, but every one writes to the same events list.
        public RenderListener getListener() {
            return new RenderListener() {
                public void onRenderSuccess(RenderEventListener<?> renderer, ExpressSize size) {
                    events.add("success " + (int) size.getWidth() + "x" + (int) size.getHeight());
                }

                public void onRenderFail(int code) {
                    events.add("fail " + code);
                }
            };
        }
        // With fallback refused, the failure code reaches onRenderFail, as the expected lists
        // show.
        public boolean canFallback(Renderer renderer) { return false; }
        public void fallback(Renderer renderer) { }
    };

    /**
     * A new controller and renderer are built for each call, both reading the same Host, so Host
     * field changes made before the call take effect.
     */
    private TimeoutRenderer renderer(Host host) {
        Context context = RuntimeEnvironment.getApplication();
        // The controller gets the Host as its render data and a FrameLayout as its container. The
        // same Host is passed again to the TimeoutRenderer as the ad model.
        UgenoViewController controller = new UgenoViewController(context, new AdData(), host, new FrameLayout(context));
        return new TimeoutRenderer(context, controller, null, host);
    }

    @Test
    public void missingTemplateAndNegativeTimeoutFail() {
        Host host = new Host();
        // First render: the template is null, giving report 133 and then fail 133.
        renderer(host).render(state);
        // The timeout is changed before the second renderer is built, so only that renderer sees
        // -1.
        host.timeout = -1;
        // A fresh state whose isDone is always false and whose setDone does nothing, so whatever
        // the first render left in the shared state has no effect here.
        renderer(host).render(new Renderer.RenderState() {
            public boolean isDone() { return false; }
            public void setDone(boolean d) { }
            public RenderListener getListener() { return state.getListener(); }
            public boolean canFallback(Renderer renderer) { return false; }
            public void fallback(Renderer renderer) { }
        });
        // Each failure reaches the monitor before the listener: 133 for the missing template, 137
        // for the negative timeout.
        assertEquals("[report 133, fail 133, report 137, fail 137]", events.toString());
    }

    @Test
    public void failureBeforeTheTimeoutIsReportedOnce() throws Exception {
        Host host = new Host();
        // A short positive timeout, still with a null template.
        host.timeout = 50;
        renderer(host).render(state);
        // Waits 300 ms so that any report the timeout would send has had time to arrive.
        Thread.sleep(300);
        // Only the template failure appears; the render has already ended, so the timeout adds no
        // report.
        assertEquals("[report 133, fail 133]", events.toString());
    }
}
