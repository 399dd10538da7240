package com.vivo.mobilead.unified.base.clickable;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;

import com.vivo.ad.view.ClickableAdImageView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickSource;
import com.vivo.mobilead.unified.base.LoadCallbacks;

import java.io.File;

/**
 * The round-cornered ClickableAdImageView (radius in pixels) that reports its clicks, with the
 * touch points kept by BaseTouchView, to the widget listener set here.
 */
public class RoundAdImageView extends ClickableAdImageView {

    private LoadCallbacks.AdEventListener adListener;

    public RoundAdImageView(Context context, int radius) {
        super(context, radius);
    }

    public void setOnADWidgetClickListener(LoadCallbacks.AdEventListener listener) {
        this.adListener = listener;
    }

    /** Shows a file resource (such as a GIF) loaded as bytes, or from its file when no bytes came. */
    public void setImageData(byte[] bytes, File file) {
        if (bytes != null) {
            setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        } else if (file != null) {
            setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        }
    }

    @Override
    public void onClick(View v) {
        if (adListener != null) {
            adListener.onAdClick(v, AdClickInfo.create(downX, downY, upX, upY, false, ClickSource.value).withView(v));
        }
    }
}
