package com.bytedance.sdk.openadsdk.ln.stats;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.player.TrackedPlayer;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.ln.report.AdEventParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A player's play session: opened by the start event, kept by a refused report, closed by the finish. */
@RunWith(RobolectricTestRunner.class)
public class AdEventTrackerTest {

    @Test
    public void sessionLivesFromStartToFinish() {
        TTAdSdk.init(RuntimeEnvironment.getApplication());
        TrackedPlayer player = new TrackedPlayer() {
        };
        VideoConfig config = new VideoConfig("src", null, null, 0, 0);

        AdEventTracker.recordPlayStart(new AdData(), player, config);
        assertSame(config, AdEventTracker.getVideoPlayer(player));

        // No duration: the end report sends nothing and the session stays.
        AdEventTracker.reportPlayEnd(player, new AdEventParams.Builder());
        assertSame(config, AdEventTracker.getVideoPlayer(player));

        AdEventTracker.reportPlayFinish(player, new AdEventParams.Builder());
        assertNull(AdEventTracker.getVideoPlayer(player));
    }
}
