package com.bytedance.sdk.openadsdk.core.video.playback;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.model.VideoModel;
import com.bytedance.sdk.openadsdk.core.AppContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Starting a video's playback from the main thread: the load result is written, and the loading
 * started, on a background thread.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlaybackTest {

    @Test
    public void playStartedOnTheMainThreadLoadsInTheBackground() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        final Thread[] writer = new Thread[1];
        final CountDownLatch written = new CountDownLatch(1);
        // A source with sound: caching counts as on, so the play goes ahead and records its load
        // result.
        VideoModel video = new VideoModel();
        video.setFileName("video-1");
        VideoConfig config = new VideoConfig("video-1", video, null, 0, 0) {
            @Override
            public JSONObject getExtraJson() {
                if (writer[0] == null) {
                    writer[0] = Thread.currentThread();
                    written.countDown();
                }
                return super.getExtraJson();
            }
        };
        VideoPlayback.startPlay(config, null);
        assertTrue(written.await(5, TimeUnit.SECONDS));
        assertNotSame(Thread.currentThread(), writer[0]);
    }
}
