package com.bytedance.sdk.openadsdk.core.device2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.core.event.SampleExemptions;
import com.bytedance.sdk.openadsdk.core.settings.SdkSettings;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Event sampling: the server's rate per event decides whether an event is sent. */
@RunWith(RobolectricTestRunner.class)
public class SampleCheckerTest {

    @After
    public void tearDown() {
        SdkSettings.getInstance().update(null);
        SampleExemptions.EVENTS.clear();
    }

    private static void rates(String json) throws Exception {
        SdkSettings.getInstance().update(new JSONObject().put("sample_rates", new JSONObject(json)));
    }

    @Test
    public void rateZeroDropsRateOneAndMissingRatesSend() throws Exception {
        assertTrue(SampleChecker.isSampled("show", 0));
        rates("{\"show\":0,\"click\":1}");
        assertFalse(SampleChecker.isSampled("show", 1));
        assertTrue(SampleChecker.isSampled("click", 0));
        // no entry for the event: its default rate applies
        assertFalse(SampleChecker.isSampled("close", 0));
        assertTrue(SampleChecker.isSampled("close", 1));
    }

    @Test
    public void exemptEventIsSentWhateverItsRate() throws Exception {
        rates("{\"load\":0}");
        SampleExemptions.EVENTS.add("load");
        assertTrue(SampleChecker.isSampled("load", 0));
    }
}
