package com.qq.e.comm.plugin.fs.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.request.AdType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The full-screen page's strategy is picked by the ad's type (reward video, full-screen
 * interstitial, none for any other), and with nothing configured each strategy answers its own
 * fallbacks (an ad whose position config is missing counts as locked).
 */
@RunWith(RobolectricTestRunner.class)
public class StrategyFactoryTest {
    private static AdData ad(AdType type) {
        return new AdData("r1", "p1", "fs", "pl1", type, new JSONObject(), null);
    }

    @Test
    public void picksTheStrategyByAdTypeWithItsFallbacks() {
        GDTAdSdk.init(RuntimeEnvironment.getApplication(), "1101");

        AdStrategy reward = StrategyFactory.create(ad(AdType.REWARDVIDEOAD));
        assertTrue(reward instanceof RewardVideoStrategy);
        assertEquals(4, reward.getPriority());
        assertEquals(2, reward.getDisplayMode());
        // no position config: the lock lookup fails and the ad counts as locked
        assertTrue(reward.isAdLocked());

        AdStrategy fullscreen = StrategyFactory.create(ad(AdType.UNIFIED_INTERSTITIAL_FULLSCREEN));
        assertTrue(fullscreen instanceof FullscreenStrategy);
        assertEquals(5, fullscreen.getPriority());
        assertEquals(5000, fullscreen.getTimeout());

        assertNull(StrategyFactory.create(ad(AdType.SPLASH)));
    }
}
