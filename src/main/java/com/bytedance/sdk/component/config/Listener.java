package com.bytedance.sdk.component.config;

import android.content.Context;
import android.location.Address;

import org.json.JSONObject;

/**
 * The host of the network config: which SDK instance it is, what the config request carries
 * (app, platform, channel, version, extra, location), the config servers, and the callbacks of
 * the config's life.
 */
public interface Listener {
  int getInstanceId();

  String getAppId();

  String getPlatform();

  String getChannel();

  String getVersion();

  String getExtra();

  Address getLocation(Context context);

  String[] getHosts();

  void onInit();

  void onRefresh();

  void onUpdate(JSONObject data);
}
