/*
 * Abstract native ad that keeps the NativeAdListener given at construction for subclasses and
 * fixes the ad type string; subclasses supply load and the handling of a loaded AdConfig list.
 */
package com.vivo.ad.nativeimpl;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.ad.AbstractNativeAd;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.mobilead.nativead.NativeAdParams;

import java.util.List;

public abstract class BaseNativeAd extends AbstractNativeAd {

    protected NativeAdListener listener;

    public BaseNativeAd(Context context, NativeAdParams params, NativeAdListener listener){
        super(context, params);
        this.listener = listener;
    }

    public abstract void load();

    public abstract void onAdsLoaded(List<AdConfig> list);

    @Override
    protected String getAdType() {
        return decrypt_string.decrypt(new int[]{25212, 72});
    }

}
