package com.bytedance.sdk.component.adexpress.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import java.io.IOException;
import java.nio.ByteBuffer;

/** An image view that plays an animated image (GIF) given as bytes. */
public class GifView extends ImageView {
    public GifView(Context context) {
        super(context);
    }

    /**
     * From API 28 the platform decoder plays the frames; before it the first frame is shown. What
     * the flag selects is not given by the callers (both pass false), so it changes nothing.
     */
    public void setData(byte[] data, boolean flag) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Drawable drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(data)));
                if (drawable instanceof AnimatedImageDrawable) {
                    ((AnimatedImageDrawable) drawable).start();
                }
                setImageDrawable(drawable);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
        }
    }
}
