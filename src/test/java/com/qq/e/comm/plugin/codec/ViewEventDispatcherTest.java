/*
 * Registers a view with an ad on the shared dispatcher, feeds one down and one up touch through
 * the reporter the dispatcher hands out for that view, reads the view info back as JSON to check
 * the recorded x coordinates, and then unregisters the view. The order matters: the reporter
 * exists only between register and unregister.
 */
package com.qq.e.comm.plugin.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.e.tracking.TouchReporter;
import com.qq.e.comm.plugin.request.AdType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The click's record: a registered ad view's touches land in its reporter, and the click's
 * view info read back through display.ViewReporter carries them; an unregistered view has none.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewEventDispatcherTest {
    @Test
    public void registeredViewRecordsItsTouches() throws Exception {
        // The SDK is initialised with the test application before any dispatcher call.
        GDTAdSdk.init(RuntimeEnvironment.getApplication(), "1101");
        View view = new View(RuntimeEnvironment.getApplication());
        AdData ad = new AdData("r1", "p1", "splash", "pl1", AdType.SPLASH, new JSONObject(), null);
        // The dispatcher comes from getInstance, so the registration below lives in that one
        // instance until unregister removes it at the end.
        ViewEventDispatcher dispatcher = ViewEventDispatcher.getInstance();
        dispatcher.register(view, ad);

        // The reporter is looked up by the same view object that was registered; a different view
        // would get none.
        TouchReporter reporter = dispatcher.getTouchReporter(view);
        assertNotNull(reporter);
        // Both events share the down time t, and the up event is stamped t + 50, so the gesture
        // spans 50 ms at x 10 then x 12.
        long t = SystemClock.uptimeMillis();
        reporter.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 20f, 0), false);
        reporter.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 12f, 22f, 0), false);

        // getViewInfo returns a JSON string; the floats 10f and 12f come back through optString as
        // "10" and "12", so they are stored without a fractional part.
        JSONObject info = new JSONObject(dispatcher.getViewInfo(view));
        assertEquals("10", info.optString("downX"));
        assertEquals("12", info.optString("upX"));

        // After unregister the same lookup gives null, which shows the reporter was dropped with
        // the registration.
        dispatcher.unregister(view);
        assertNull(dispatcher.getTouchReporter(view));
    }
}
