package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.unionsdk.v.ReportManager;

/**
 * Per-install values of the SDK: the device id, the app id, the client parameter and the assistant
 * view's place. The device id is the install's random id that ReportManager keeps; the assistant
 * view's place is kept in a preferences file under guessed names. Nothing in the tree stores an
 * app id or a client parameter, and nothing reads back the user, the display name or the last pay
 * time, so those are not kept.
 */
public class SdkConfig {

    private static SdkConfig instance;
    private final Context context;
    private final SharedPreferences prefs;

    private SdkConfig(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("union_sdk_config", Context.MODE_PRIVATE);
    }

    public static synchronized SdkConfig getInstance(Context context) {
        if (instance == null) {
            instance = new SdkConfig(context);
        }
        return instance;
    }

    public String getDeviceId() {
        return ReportManager.getInstance(context).getDeviceId();
    }

    public String getAppId() {
        return "";
    }

    public String getClientParam() {
        return "";
    }

    public void setDisplayName(String name) {
    }

    public void saveUserId(String userId) {
    }

    /**
     * The assistant view's saved place {x, y}, or null if none was saved.
     */
    public int[] getAssistViewPosition() {
        if (!prefs.contains("assist_x")) {
            return null;
        }
        return new int[]{prefs.getInt("assist_x", 0), prefs.getInt("assist_y", 0)};
    }

    public void saveAssistPosition(int x, int y) {
        prefs.edit().putInt("assist_x", x).putInt("assist_y", y).apply();
    }

    public void setLastPayTime(long time) {
    }
}
