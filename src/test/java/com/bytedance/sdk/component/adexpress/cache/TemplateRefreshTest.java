/*
 * Checks that TemplateCacheManager keeps asking the provider for its latest template after the
 * first ask throws. The test installs a provider whose getLatestTemplate throws on the first call
 * and returns null afterwards. It then calls update every 100 ms, for at most 50 rounds, until at
 * least two asks have been counted. tearDown removes the provider from the singleton.
 */
package com.bytedance.sdk.component.adexpress.cache;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.component.adexpress.template.TemplateInfo;
import com.bytedance.sdk.component.adexpress.template.manager.AdCacheManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The template cache's refresh asks the host for its latest template description; one refresh
 * that fails (the host's read throws) must not keep every later refresh from running.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TemplateRefreshTest {

    @After
    public void tearDown() {
        // The AdCacheManager singleton lives beyond the test, so the provider is reset and does
        // not reach later tests.
        AdCacheManager.getInstance().setProvider(null);
    }

    @Test
    public void aFailedRefreshDoesNotBlockTheNextOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AtomicInteger asks = new AtomicInteger();
        AdCacheManager.getInstance().setProvider(new AdCacheManager.Provider() {
            public Context getContext() { return context; }
            public Handler getHandler() { return new Handler(Looper.getMainLooper()); }
            public boolean isEnabled() { return false; }
            public int getLayoutMode() { return 0; }
            public boolean isNewRenderEnabled() { return false; }
            public TemplateInfo getLatestTemplate() {
                // getAndIncrement counts every ask, including the failing one; ask 0 throws, and
                // every later ask returns null.
                if (asks.getAndIncrement() == 0) throw new IllegalStateException("settings not ready");
                return null;
            }
            public void onTemplatesReady() { }
            public boolean isInternational() { return false; }
        });

        TemplateCacheManager manager = TemplateCacheManager.getInstance();
        // The loop stops as soon as two asks are counted, or after 50 rounds of 100 ms, about 5 s.
        for (int i = 0; i < 50 && asks.get() < 2; i++) {
            Thread.sleep(100);
            manager.update();
        }
        assertTrue("asked " + asks.get() + " time(s)", asks.get() >= 2);
    }
}
