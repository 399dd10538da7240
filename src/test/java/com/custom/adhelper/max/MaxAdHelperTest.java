package com.custom.adhelper.max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.unity.MaxUnityAdManager;
import com.applovin.mediation.unity.MaxUnityPlugin;
import com.common.decrypt_string;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MaxAdHelperTest {
    static class Result implements IMaxAdDestroyResultData {
        String adUnitId, error;
        boolean success, critical;
        public void SetAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
        public void SetErrorMessage(String errorMessage) { error = errorMessage; }
        public void SetIsSuccess(boolean isSuccess) { success = isSuccess; }
        public void SetIsCriticalError(boolean isCriticalError) { critical = isCriticalError; }
    }

    @Test
    public void destroysALoadedInterstitialOnceThenReportsItUnknown() throws Exception {
        MaxUnityPlugin.getAdManager().loadInterstitial("unit-1");
        Field interstitials = MaxUnityAdManager.class.getDeclaredField(decrypt_string.decrypt(
                new int[]{25205, 28, 27, 1, 16, 7, 6, 1, 28, 1, 28, 20, 25, 6}));
        interstitials.setAccessible(true);
        MaxInterstitialAd ad = ((Map<String, MaxInterstitialAd>) interstitials.get(MaxUnityPlugin.getAdManager()))
                .get("unit-1");
        MaxAdHelper helper = new MaxAdHelper();

        Result first = new Result();
        helper.TryDestroyInterstitialAd("unit-1", first);
        assertEquals("unit-1", first.adUnitId);
        assertTrue(first.success);
        assertFalse(first.critical);
        assertFalse(ad.isReady());

        Result second = new Result();
        helper.TryDestroyInterstitialAd("unit-1", second);
        assertFalse(second.success);
        assertFalse(second.critical);
        assertNotNull(second.error);
    }

    @Test
    public void nullUnitIdIsAMessageNotACriticalError() {
        Result result = new Result();
        new MaxAdHelper().TryDestroyRewardedAd(null, result);
        assertFalse(result.success);
        assertFalse(result.critical);
        assertEquals(decrypt_string.decrypt(new int[]{5924, 101, 64, 113, 74, 77, 80, 93, 109, 64, 4, 77, 87, 4, 74,
                81, 72, 72}), result.error);
    }
}
