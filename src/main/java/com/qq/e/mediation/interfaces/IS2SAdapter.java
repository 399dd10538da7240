package com.qq.e.mediation.interfaces;

import android.content.Context;

/**
 * A mediated network that bids server to server: it gives a bidder token and its SDK version.
 */
public interface IS2SAdapter {
    String getBidderToken(Context context);

    String getSDKVersion();
}
