package com.bytedance.sdk.component.adexpress.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;

/** Image loading into a view: the format is told from the header and the bytes are decoded into it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageLoaderTest {

    @Test
    public void pngBytesAreDecodedIntoTheView() {
        Bitmap source = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.PNG, 100, out);
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());

        ImageLoader.loadImage(view, out.toByteArray(), 8, 4);

        assertTrue(view.getDrawable() instanceof BitmapDrawable);
        assertEquals(8, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    }
}
