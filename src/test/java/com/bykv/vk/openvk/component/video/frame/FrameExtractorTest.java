package com.bykv.vk.openvk.component.video.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FrameExtractorTest {
    @Test
    public void loadFrameHandsTheFrameAtTheTimeToTheCallback() throws Exception {
        Bitmap frame = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        // loadFrame asks the retriever for the frame at timeInSec * 1000.
        ShadowMediaMetadataRetriever.addFrame("/sdcard/clip.mp4", 3_000L, frame);
        final AtomicReference<Bitmap> got = new AtomicReference<>();
        FrameExtractor.loadFrame(3, "/sdcard/clip.mp4", new FrameExtractor.FrameCallback() {
            @Override
            public void onFrameLoaded(Bitmap bitmap) {
                got.set(bitmap);
            }
        });
        long end = System.currentTimeMillis() + 5000;
        while (got.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(got.get() != null);
        assertEquals(4, got.get().getWidth());
        assertEquals(3, got.get().getHeight());
    }
}
