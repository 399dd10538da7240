package com.vivo.mobilead.unified.vnative;

import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.List;

/**
 * Result of a native (self-render) ad request.
 */
public interface ProVivoNativeAdListener {

    void onAdReady(List<NativeResponse> responses);

    void onAdFailed(VivoAdError error);
}
