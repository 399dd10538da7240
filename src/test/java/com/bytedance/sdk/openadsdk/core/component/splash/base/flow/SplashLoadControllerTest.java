package com.bytedance.sdk.openadsdk.core.component.splash.base.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.core.component.splash.SplashContext;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashCacheInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashResult;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashSettings;
import com.bytedance.sdk.openadsdk.core.component.splash.model.callback.SplashCallback;
import com.bytedance.sdk.openadsdk.core.config.StatsRecord;
import com.bytedance.sdk.openadsdk.model.ad.cache.AdCacheEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Splash load: the controller runs the cache loader and the network requester
 * by mode. Here no splash ad is cached and the ad request fails in the request layer (its path is
 * hidden), so each mode ends in the failure its rules give.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashLoadControllerTest {

    static class Recorder implements SplashCallback<SplashResult, SplashCacheInfo> {
        final List<SplashCacheInfo> failures = new ArrayList<>();
        int successes;

        @Override public void onSuccess(SplashResult result) { successes++; }
        @Override public void onFailure(SplashCacheInfo info) { failures.add(info); }
    }

    private static SplashSettings settings() {
        AdCacheEntry slot = new AdCacheEntry();
        slot.setSlotId("887001");
        return new SplashSettings("887001", slot, new StatsRecord());
    }

    @Test
    public void cacheFirstFallsBackToTheNetworkAndReportsItsFailure() {
        Recorder rec = new Recorder();
        new SplashLoadController(settings(), rec, new SplashContext()).startLoad(1);

        assertEquals(0, rec.successes);
        assertEquals(1, rec.failures.size());
        SplashCacheInfo info = rec.failures.get(0);
        // the requester's failure: not cached, the request layer's code
        assertFalse(info.isCached());
        assertEquals(601, info.getType());
    }

    @Test
    public void raceReportsOneFailureOnlyAfterBothPathsFailed() {
        Recorder rec = new Recorder();
        new SplashLoadController(settings(), rec, new SplashContext()).startLoad(3);

        assertEquals(1, rec.failures.size());
        // the cache loader failed second: no cached ad (type 1, load status 0)
        SplashCacheInfo info = rec.failures.get(0);
        assertTrue(info.isCached());
        assertEquals(1, info.getType());
        assertEquals(0, info.getLoadStatus());
    }
}
