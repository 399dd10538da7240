package com.qq.e.comm.plugin.framemonitor;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The looper monitor tells its listeners that a message's dispatch starts before the message
 * runs and ends after it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainLooperMonitorTest {
    @Test
    public void dispatchStartComesBeforeTheMessageAndEndAfterIt() throws Exception {
        final List<String> events = new CopyOnWriteArrayList<>();
        HandlerThread thread = new HandlerThread("looper");
        thread.start();
        MainLooperMonitor monitor = MainLooperMonitor.getInstance(thread.getLooper());
        monitor.addListener(new MainLooperMonitor.MessageListener() {
            @Override
            public void onDispatchStart() {
                events.add("start");
            }

            @Override
            public void onDispatchEnd() {
                events.add("end");
            }
        });
        new Handler(thread.getLooper()).post(new Runnable() {
            @Override
            public void run() {
                events.add("run");
            }
        });
        thread.quitSafely();
        thread.join(2000);
        monitor.release();

        // The listener is added inside a dispatch, so that dispatch's end is heard first.
        int run = events.indexOf("run");
        assertEquals(Arrays.asList("start", "run", "end"), events.subList(run - 1, run + 2));
    }
}
