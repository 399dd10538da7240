package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Per-install values of the SDK: the device id it made, the app id, the user, the assistant view's
 * place and the last payment time.
 */
public class SdkConfig {

    private static SdkConfig instance;
    private final SharedPreferences prefs;

    private SdkConfig(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("union_sdk_config", Context.MODE_PRIVATE);
    }

    public static synchronized SdkConfig getInstance(Context context) {
        if (instance == null) {
            instance = new SdkConfig(context);
        }
        return instance;
    }

    /**
     * A random id made once for this install.
     */
    public synchronized String getDeviceId() {
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public String getAppId() {
        return prefs.getString("app_id", "");
    }

    /**
     * The client parameter saved for this install ("" if none).
     */
    public String getClientParam() {
        return prefs.getString("client_param", "");
    }

    public void setDisplayName(String name) {
        prefs.edit().putString("display_name", name).apply();
    }

    public void saveUserId(String userId) {
        prefs.edit().putString("user_id", userId).apply();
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
        prefs.edit().putLong("last_pay_time", time).apply();
    }
}
