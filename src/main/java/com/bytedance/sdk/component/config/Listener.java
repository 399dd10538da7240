package com.bytedance.sdk.component.config;

import android.content.Context;
import android.location.Address;

import java.util.Map;

/**
 * What the network config component asks of its host: identity (app id, version, device id,
 * channel, app name), the config hosts, a location, and a place to keep the values it fetches.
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
}
