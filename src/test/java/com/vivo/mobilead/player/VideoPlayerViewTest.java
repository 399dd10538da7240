/*
 * Starts VideoPlayerView's progress timer with an ad whose SDK params come from an empty JSON
 * object and with no media attached. It then waits up to 3 s for the position to reach exactly
 * 1000.
 */
package com.vivo.mobilead.player;

import static org.junit.Assert.assertTrue;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdSdkParams;
import com.vivo.mobilead.TestWait;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerViewTest {

    @Test
    public void positionAdvancesWithoutAMediaCallback() throws Exception {
        final VideoPlayerView view = new VideoPlayerView(RuntimeEnvironment.getApplication());
        AdConfig ad = new AdConfig();
        ad.setSdkParams(new AdSdkParams(new JSONObject(), 0, false));
        view.setAdData(ad);
        view.startProgressTimer();
        try {
            assertTrue(TestWait.until(() -> view.getCurrentPosition() == 1000, 3000));
        } finally {
            // Stopping the timer in finally keeps it from running on after the test, whether the
            // test passes or fails.
            view.stopProgressTimer();
        }
    }
}
