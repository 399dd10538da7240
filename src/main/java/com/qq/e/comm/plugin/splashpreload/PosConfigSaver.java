/*
 * Moves a position's config between the plugin helper and a JSON object under one fixed key: a
 * copies the helper's config into the object before it is saved, and b reads the same key back
 * into the helper when the object is loaded again.
 */
package com.qq.e.comm.plugin.splashpreload;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.e.comm.plugin.core.PluginManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PosConfigSaver {

  /**
   * 把广告位对应的值放入json对象中
   * @param posId 广告位id
   * @param obj json
   */
  protected void a(String posId, JSONObject obj) {
    final String tempString = decrypt_string.decrypt(new int[]{52201, 138, 157, 155, 133, 182, 138, 134, 135, 143, 128, 142});
    try {
      obj.putOpt(tempString,
        PluginManager.getInstance().getHelper().getPosConfig(posId));
    } catch (JSONException e) {
      // A put failure is only logged, so obj is left without the config entry and a later b call
      // will pass null to the helper.
      Logger.logException(e.getMessage(), e);
    }
  }

  /**
   * 按广告位写回json中取出的对象
   * @param posId 广告位id
   * @param obj json
   */
  protected void b(String posId, JSONObject obj) {
    final String tempString = decrypt_string.decrypt(new int[]{61498, 89, 78, 72, 86, 101, 89, 85, 84, 92, 83, 93});
    // optJSONObject yields null when the key is absent or not an object, so an object saved
    // without config still reaches setPosConfig, with a null value.
    PluginManager.getInstance().getHelper()
      .setPosConfig(posId, obj.optJSONObject(tempString));
  }
}
