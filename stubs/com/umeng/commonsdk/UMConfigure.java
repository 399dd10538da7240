// Stand-in for the Umeng analytics SDK's configuration entry (com.umeng.commonsdk.UMConfigure).
// It keeps what the app sets (key, channel, log switch, policy grant) and logs it; nothing is sent.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static final String TAG = "UMConfigure";
    static boolean logEnabled;
    static String appKey;
    static String channel;
    static boolean inited;
    static boolean policyGranted;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
        Log.i(TAG, "preInit key=" + key + " channel=" + channelName);
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        inited = true;
        Log.i(TAG, "init key=" + appKey + " channel=" + channel + " deviceType=" + deviceType);
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        policyGranted = granted;
    }
}
