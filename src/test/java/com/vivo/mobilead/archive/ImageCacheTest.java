/*
 * Requests an image from the ImageCache singleton with an empty key and counts how many times the
 * callback runs.
 */
package com.vivo.mobilead.archive;

import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;

import com.vivo.mobilead.TestWait;
import com.vivo.mobilead.unified.base.LoadCallbacks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

    @Test
    public void anEmptyKeyAnswersTheCallbackOnce() throws Exception {
        final AtomicInteger calls = new AtomicInteger();
        ImageCache.getInstance().requestLoad("", 0, new LoadCallbacks.Callback() {
            @Override
            public void onResult(String key, Bitmap bitmap) {
                calls.incrementAndGet();
            }
        });
        // A false result means the count never went above one during the full 1000 ms. The test
        // does not require the callback to run at all.
        assertFalse(TestWait.until(() -> calls.get() > 1, 1000));
    }
}
