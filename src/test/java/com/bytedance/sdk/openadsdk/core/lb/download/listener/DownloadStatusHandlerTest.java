/*
 * Checks that DownloadStatusHandler in multi-process mode hands each callback to the io pool as
 * its own SendEventTask holding its own event name and byte counts. The test registers a provider
 * under the app's multi-process authority and swaps TaskExecutor's static ioPool for one that only
 * collects tasks. It then fires an active and a paused callback with the same DownloadShortInfo
 * changed in between, and restores the pool in a finally block.
 */
package com.bytedance.sdk.openadsdk.core.lb.download.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ProviderInfo;

import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.threadpool.QueuePoolExecutor;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessConfig;
import com.ss.android.download.api.model.DownloadShortInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * In multi-process mode each download callback is forwarded by a task of its own, so events
 * still queued keep their own name and byte counts.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadStatusHandlerTest {

    @Test
    public void queuedEventsKeepTheirOwnValues() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        ProviderInfo provider = new ProviderInfo();
        // The authority is the package name plus MultiProcessConfig's suffix, so a provider lookup
        // under that authority finds this registered provider.
        provider.authority = app.getPackageName() + MultiProcessConfig.AUTHORITY_SUFFIX;
        provider.packageName = app.getPackageName();
        provider.name = "MultiProcessProvider";
        shadowOf(app.getPackageManager()).addOrUpdateProvider(provider);

        // The io pool holds the tasks without running them, as a busy pool would.
        List<Runnable> queued = new ArrayList<>();
        // ioPool is a private static field, so reflection swaps it, and get and set take null as
        // the instance.
        Field pool = TaskExecutor.class.getDeclaredField("ioPool");
        pool.setAccessible(true);
        Object previous = pool.get(null);
        // execute is overridden to record each task instead of running it, so the tasks keep
        // whatever values they captured when queued.
        pool.set(null, new QueuePoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                Executors.defaultThreadFactory()) {
            @Override
            public void execute(Runnable command) {
                queued.add(command);
            }
        });
        try {
            DownloadStatusHandler handler = new DownloadStatusHandler("ad-1", "app");
            DownloadShortInfo info = new DownloadShortInfo();
            info.totalBytes = 100;
            info.currentBytes = 40;
            handler.onDownloadActive(info, 40);
            // The same info object goes from 40 to 60 bytes between calls; if a task read it when
            // run rather than when queued, both tasks would show 60.
            info.currentBytes = 60;
            handler.onDownloadPaused(info, 60);
        } finally {
            // Restoring the previous pool in finally keeps the collecting pool out of other tests
            // even if a callback throws.
            pool.set(null, previous);
        }

        assertEquals(2, queued.size());
        // The casts also check that both queued tasks are SendEventTask instances, in callback
        // order.
        SendEventTask active = (SendEventTask) queued.get(0);
        SendEventTask paused = (SendEventTask) queued.get(1);
        assertEquals(40, active.currentBytes);
        assertEquals(60, paused.currentBytes);
        // Different event names show the active and paused callbacks stayed two separate events.
        assertNotEquals(active.eventName, paused.eventName);
    }
}
