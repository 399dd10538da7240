package com.vivo.mobilead.unified.base;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.ad.model.AdConfig;

import java.util.List;

/** Hands ads to a format the way a successful request does, and runs the main looper. */
public final class TestDeliver {

    private TestDeliver() {
    }

    public static void deliver(BaseUnifiedAd ad, List<AdConfig> ads) {
        ad.deliver(ads);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
