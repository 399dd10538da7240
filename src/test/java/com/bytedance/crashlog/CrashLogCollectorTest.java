/*
 * Makes two checks. First, AnrTaskManager passes the report held by the AnrState singleton to the
 * reporter set on AnrState, using a handler on the main looper. Second, CrashLogCollector accepts
 * an Application context but throws IllegalArgumentException for a context wrapper, and
 * ProcessMemoryReporter adds memory fields to a JSON object.
 */
package com.bytedance.crashlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.diagnostics.process.ProcessMemoryReporter;
import com.bytedance.init.AnrState;
import com.bytedance.u.f.anrtask.AnrTaskManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CrashLogCollectorTest {

    @Test
    public void anrTaskManagerHandsTheReadyReportToTheReporter() {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<String> sent = new AtomicReference<>();
        // The reporter stores the string it receives, so the test can read what was sent.
        AnrState.setReporter(sent::set);
        AnrState.getInstance().setReport("ANR in main: input dispatching timed out");

        AnrTaskManager.create(new Handler(Looper.getMainLooper()), app).runAll();
        // Work handed to the main-looper handler runs only when the looper is idled, so idling has
        // to come before the assertion.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("ANR in main: input dispatching timed out", sent.get());
    }

    @Test
    public void collectorStartsOnTheApplicationOnlyAndMemoryInfoIsCollected() {
        Application app = RuntimeEnvironment.getApplication();
        new CrashLogCollector(app).start();
        try {
            new CrashLogCollector(new ContextWrapper(app));
            fail("only an Application context is accepted");
        } catch (IllegalArgumentException expected) {
        }

        JSONObject json = new JSONObject();
        ProcessMemoryReporter.addMemoryInfo(app, json);
        // At least two keys are expected; the JSON text is used as the failure message so the
        // actual content shows.
        assertTrue(json.toString(), json.length() >= 2);
    }
}
