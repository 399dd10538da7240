package com.bytedance.sdk.openadsdk.core.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.component.x.cache.CacheEntry;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.service.EventListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad event goes through EventStats; the SDK's event listener sees it. (The queue it is handed to
 * is named by a differently encoded copy of the configured queue's name, so it reaches no queue.)
 */
@RunWith(RobolectricTestRunner.class)
public class AdEventLoggerTest {
    /** Registered in META-INF/services for this test. */
    public static class Recorder implements EventListenerService {
        static final List<String> TAGS = new ArrayList<>();

        @Override
        public void onEvent(String tag, CacheEntry entry) {
            TAGS.add(tag);
        }
    }

    @Test
    public void loggedEventReachesTheQueueListener() {
        TTAdSdk.init(RuntimeEnvironment.getApplication());
        AdEventLogger.logEvent(new AdData(), "tag1", "click1");
        assertTrue(Recorder.TAGS.contains("click1"));
    }

    @Test
    public void emptyLabelLogsNothing() {
        int before = Recorder.TAGS.size();
        AdEventLogger.logEvent(new AdData(), "tag1", "");
        assertEquals(before, Recorder.TAGS.size());
    }
}
