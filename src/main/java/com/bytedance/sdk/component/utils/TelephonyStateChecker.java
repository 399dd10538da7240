package com.bytedance.sdk.component.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/** One yes/no question about the phone's network state, asked through its TelephonyManager. */
public interface TelephonyStateChecker {

    boolean check(Context context, TelephonyManager telephonyManager);
}
