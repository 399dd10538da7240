package com.bytedance.sdk.openadsdk.core.component.reward.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bytedance.sdk.openadsdk.api.ad.base.AdObject;
import com.bytedance.sdk.openadsdk.bridge.load.callback.reward.RewardAdLoadCallback;
import com.bytedance.sdk.openadsdk.model.ad.cache.AdCacheEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reward / full-screen video load: the loader asks the SDK's ad request hub for
 * the slot's ad. The ad request's path is hidden, so the request fails in the request layer and
 * the app's callback gets that failure (601) and no ad.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoLoaderTest {

    @Test
    public void loadForSlotEndsInTheRequestFailure() {
        final List<Integer> errors = new ArrayList<>();
        final List<AdObject> loaded = new ArrayList<>();
        AdCacheEntry entry = new AdCacheEntry();
        entry.setSlotId("945001");

        RewardVideoLoader.getInstance().loadRewardAdForSlot(entry, "945001", 0,
                new RewardLoadListener(new RewardAdLoadCallback(null) {
                    @Override public void onAdLoaded(AdObject ad) { loaded.add(ad); }
                    @Override public void onCached(AdObject ad) { }
                    @Override public void onCached() { }
                    @Override public void onError(int code, String message) { errors.add(code); }
                }));
        ShadowLooper.idleMainLooper();

        assertEquals(1, errors.size());
        assertEquals(601, (int) errors.get(0));
        assertEquals(0, loaded.size());
    }
}
