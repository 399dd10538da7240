/*
 * Drives a real Activity through its lifecycle with Robolectric after SDK init and checks what
 * AdSdkManager and its activity tracker report at each step.
 */
package com.bytedance.sdk.openadsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.core.device.ActivityStateTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The activity tracker that deep links and download dialogs rely on: foreground state, the top
 * activity, and tasks deferred to an activity's end.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkManagerTrackerTest {

    @Test
    public void tracksForegroundAndRunsDeferredTaskWhenActivityGoes() {
        Application app = RuntimeEnvironment.getApplication();
        TTAdSdk.init(app);
        AdSdkManager manager = AdSdkManager.getInstance();
        ActivityStateTracker tracker = manager.getActivityTracker();

        // Create, start and resume make this the resumed activity, which the tracker should see as
        // in the foreground and on top.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create().start().resume();
        Activity activity = controller.get();
        assertFalse(tracker.isInBackground());
        assertSame(activity, manager.getTopActivity());
        assertTrue(manager.shouldDefer(activity));

        AtomicInteger ran = new AtomicInteger();
        // Registered while the activity is alive, so the task waits for that activity to end.
        tracker.addPendingTask(activity, ran::incrementAndGet);
        // Pausing and stopping puts the app in the background but does not run the deferred task.
        controller.pause().stop();
        assertTrue(tracker.isInBackground());
        assertEquals(0, ran.get());

        // Destroying the activity runs the task once, bringing the count to 1.
        controller.destroy();
        assertEquals(1, ran.get());
        // an activity that is gone runs a new task at once
        tracker.addPendingTask(activity, ran::incrementAndGet);
        assertEquals(2, ran.get());
    }
}
