/*
 * Receives native ad events: either a loaded list of responses or an error, then each ad's click,
 * show and close.
 */
package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;

import java.util.List;

/**
 * Events of native (self-render) ads.
 */
public interface NativeAdListener {

    void onADLoaded(List<NativeResponse> responses);

    void onNoAD(AdError error);

    void onClick(NativeResponse response);

    void onAdShow(NativeResponse response);

    void onAdClose();
}
