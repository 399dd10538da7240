package com.bytedance.sdk.component.config;

import android.content.Context;
import android.location.Address;

import org.json.JSONObject;

import java.util.Map;

/**
 * What the network config component asks of its host: identity (app id, version, device id,
 * channel, app name), the config hosts, a location, and a place to keep the values it fetches;
 * and what it tells the host (its config store started, refreshed, or fetched new data).
 */
public interface Listener {
    Context getContext();

    int getAppId();

    int getVersionCode();

    String getDeviceId();

    String getString(Context context, String key, String value);

    void saveValues(Context context, Map<String, ?> map);

    String[] getHosts();

    String getChannel();

    Address getLocation(Context context);

    String getAppName();

    /**
     * The SDK instance whose network config this is: the app id.
     */
    default int getInstanceId() {
        return getAppId();
    }

    /**
     * Sent with the config request; a host that names none sends the empty default.
     */
    default String getPlatform() {
        return null;
    }

    /**
     * Extra parameters of the config request; none unless the host has some.
     */
    default String getExtra() {
        return null;
    }

    default void onInit() {
    }

    default void onRefresh() {
    }

    default void onUpdate(JSONObject data) {
    }
}
