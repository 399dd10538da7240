package com.vivo.ad;

import android.content.Context;

import com.vivo.mobilead.nativead.NativeAdParams;

/**
 * Base of the native ad loaders (nativeimpl.BaseNativeAd): keeps the context and the load
 * parameters, and asks the subclass for its ad type tag.
 */
public abstract class AbstractNativeAd {

    protected final Context context;
    protected final NativeAdParams params;

    public AbstractNativeAd(Context context, NativeAdParams params) {
        this.context = context;
        this.params = params;
    }

    protected abstract String getAdType();
}
