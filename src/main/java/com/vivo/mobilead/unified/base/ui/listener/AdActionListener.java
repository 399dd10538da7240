package com.vivo.mobilead.unified.base.ui.listener;

import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;

/**
 * Receives the interactions an ad asks for instead of a tap: a shake of the phone or a slide over
 * the view, each with its click record.
 */
public interface AdActionListener {

    void onShake(AdClickInfo adClickInfo);

    void onSlide(View view, AdClickInfo adClickInfo);
}
