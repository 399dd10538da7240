package com.tencent.gatherer.a.a.a;

import android.content.Context;

/**
 * Stand-in for the device-id gatherer library (outside code, not in the tree). It reads no
 * identifiers: the id is not there (null).
 */
public class c {
    public static String a(Context context, b options) {
        return null;
    }
}
