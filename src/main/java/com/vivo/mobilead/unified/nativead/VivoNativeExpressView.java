package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view of one native express ad, handed to the media in onAdReady; the media adds it to its
 * layout and destroys it when done.
 */
public class VivoNativeExpressView extends FrameLayout {

    public VivoNativeExpressView(Context context) {
        super(context);
    }

    public void destroy() {
        removeAllViews();
    }
}
