package com.custom.adhelper.max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.applovin.mediation.unity.MaxUnityPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
    public void destroysALoadedInterstitialOnceThenReportsItUnknown() {
        MaxUnityPlugin.getAdManager().loadInterstitial("unit-1");
        MaxAdHelper helper = new MaxAdHelper();

        Result first = new Result();
        helper.TryDestroyInterstitialAd("unit-1", first);
        assertEquals("unit-1", first.adUnitId);
        assertTrue(first.success);
        assertFalse(first.critical);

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
        assertNotNull(result.error);
    }
}
