// Stand-in for the Umeng analytics SDK's event entry (com.umeng.analytics.MobclickAgent). It keeps
// the signed-in profile and logs the events; nothing is sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    private static final String TAG = "MobclickAgent";
    static PageMode pageMode = PageMode.AUTO;
    static String profileProvider;
    static String profileId;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onProfileSignIn(String provider, String id) {
        profileProvider = provider;
        profileId = id;
        Log.i(TAG, "profile sign in " + provider + ":" + id);
    }

    public static void onProfileSignOff() {
        Log.i(TAG, "profile sign off " + profileProvider + ":" + profileId);
        profileProvider = null;
        profileId = null;
    }

    public static void onKillProcess(Context context) {
        Log.i(TAG, "kill process");
    }
}
