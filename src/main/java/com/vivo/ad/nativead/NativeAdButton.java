package com.vivo.ad.nativead;

import android.content.Context;

import com.vivo.ad.nativeimpl.NativeAdButtonDrawer;

/**
 * The native ad's button: a fixed text measured and drawn by its button drawer
 * (nativeimpl.NativeAdButtonDrawer).
 */
public class NativeAdButton extends FixedText {

    public NativeAdButton(Context context) {
        super(context);
        drawer = new NativeAdButtonDrawer(this, context);
    }
}
