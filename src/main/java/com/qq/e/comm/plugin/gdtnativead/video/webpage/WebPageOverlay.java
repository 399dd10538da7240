package com.qq.e.comm.plugin.gdtnativead.video.webpage;

import android.view.View;

/** A web page laid over a native ad's video (VideoAdView adds its view above the player). */
public interface WebPageOverlay {
    View getView();
}
