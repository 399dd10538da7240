/*
 * Runs under Robolectric against a local AdServerStandIn server, with the SDK initialised before
 * each test and the server stopped after it. The test first expects building an AdTagView to throw
 * IllegalArgumentException, then sends a feedback report for a parsed ad and waits for the server
 * to record it.
 */
package com.vivo.ad.privacy;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.vivo.adserver.AdServerStandIn;
import com.vivo.mobilead.TestAds;
import com.vivo.mobilead.TestWait;
import com.vivo.mobilead.util.ReportUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyDialogTest {

    private AdServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = AdServerStandIn.start();
        TestAds.initSdk();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void feedbackTagStopsAtItsHiddenColourAndTheFeedbackReportReachesTheServer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            new AdTagView(activity);
            fail("built");
        } catch (IllegalArgumentException e) {
            // The tag's background colour is a hidden string, so the feedback dialog it opens is
            // never reached.
            assertTrue(e.getMessage(), e.getMessage().contains("olor"));
        }
        // The ad is the first one in the server's list for position pos-1 and ad type 1; the wait
        // below looks for req-1 in the recorded reports.
        ReportUtil.reportFeedback(TestAds.fromServer(server, "pos-1", 1).get(0), "not interested", "req-1");
        assertTrue(TestWait.until(() -> server.reports().stream().anyMatch(r -> r.contains("feedback") && r.contains("req-1"))));
    }
}
