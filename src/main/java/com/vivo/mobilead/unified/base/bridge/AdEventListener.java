package com.vivo.mobilead.unified.base.bridge;

import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;

/**
 * A click on an ad view, with where and how it was made.
 */
public interface AdEventListener {

    void onClick(View view, AdClickInfo clickInfo);
}
