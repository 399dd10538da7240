package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;

/**
 * Stand-in for a piece of the Turing risk-control SDK (outside code, not in the tree): the application context the SDK was started with (read under the class lock).
 */
public class AppContextHolder {
    public static Context context;
}
