package com.vivo.ad.privacy;

import android.content.Context;

/**
 * The sensor helper a shake interaction is made with; nothing in the tree calls a member of it
 * beyond its making.
 */
public class SensorHelper {

    public SensorHelper(Context context) {
    }
}
