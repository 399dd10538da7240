/*
 * Checks main-looper lag detection at two levels. The first test takes the Printer that Npth.init
 * put on the main looper and feeds it a dispatch start, a 350 ms wait and the matching end. It
 * expects a recorded event of at least 340 ms, and one more entry when the still-open span is
 * collected. The second test calls PrinterHub directly and shows that an end arriving before any
 * start, and a second start with no end between them, are not passed to the listener.
 */
package com.ralnevan.insight.anr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.util.Printer;

import org.robolectric.RuntimeEnvironment;

import com.common.decrypt_string;
import com.ralnevan.insight.Npth;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlockDetectorTest {
    /**
     * The key of an event's duration in milliseconds, read from each recorded event below.
     */
    private static final String DURATION = decrypt_string.decrypt(new int[]{181, 209, 192, 199, 212, 193, 220, 218, 219});

    @Test
    public void aSlowMainLooperMessageBecomesALagEvent() throws Exception {
        Npth.init(RuntimeEnvironment.getApplication(), "1234", null, null);
        // The looper's own printer, as LooperHook put it on the main looper.
        Field logging = Looper.class.getDeclaredField("mLogging");
        logging.setAccessible(true);
        Printer printer = (Printer) logging.get(Looper.getMainLooper());

        printer.println(">>>>> Dispatching to Handler (slow) {1} null: 1");
        Thread.sleep(350);
        printer.println("<<<<< Finished to Handler (slow) {1} null");
        printer.println("not a dispatch line");

        JSONArray events = EventUtils.getDefault().toJson();
        long longest = 0;
        for (int i = 0; i < events.length(); i++) {
            JSONObject event = events.getJSONObject(i);
            longest = Math.max(longest, event.getLong(DURATION));
        }
        // The bound is 340 rather than 350 to leave room for timer granularity around the sleep.
        assertTrue("lag events: " + events, longest >= 340);
        // The report adds the span still in progress after the recorded ones.
        assertEquals(events.length() + 1, EventUtils.collectEvents(android.os.SystemClock.uptimeMillis()).length());
    }

    @Test
    public void anEndWithoutAStartIsNotPassedOn() {
        final int[] calls = new int[2];
        MessageListener listener = new MessageListener() {
            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public void onMessageStart(String message) {
                super.onMessageStart(message);
                calls[0]++;
            }

            @Override
            public void onMessageEnd(String message) {
                super.onMessageEnd(message);
                calls[1]++;
            }
        };
        PrinterHub.addListener(listener);
        // An end with no open start reaches the hub first, and the listener must not see it.
        PrinterHub.dispatch(false, "<<<<< Finished");
        PrinterHub.dispatch(true, ">>>>> Dispatching");
        // A second start while one is already open is not counted again, so the final end closes
        // the only counted start.
        PrinterHub.dispatch(true, ">>>>> Dispatching");
        PrinterHub.dispatch(false, "<<<<< Finished");
        assertEquals(1, calls[0]);
        assertEquals(1, calls[1]);
    }
}
