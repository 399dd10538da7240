package com.bytedance.sdk.openadsdk.core.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.core.config.AdData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The live hub (the live manager behind AdAbHelper) answers the show paths with their
 * codes while no live plugin is there: 5 for no ad, 7 for a context that is not an Activity, 6 for
 * an ad without a valid id; the plugin is not active, so the live type is the plain one (1).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveHubTest {
    @Test
    public void showPathsAnswerTheirCodes() {
        Application app = RuntimeEnvironment.getApplication();
        TTAdSdk.init(app);
        AdAbHelper live = AdAbHelper.getInstance();
        assertEquals(5, live.prepareShow(app, null, null));
        assertEquals(7, live.prepareShow(app, new AdData(), null));
        assertEquals(6, live.show(app, new AdData(), null));
        assertFalse(live.isActive());
        assertEquals(1, live.getType());
    }
}
