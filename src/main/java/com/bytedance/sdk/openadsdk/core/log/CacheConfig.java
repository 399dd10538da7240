/*
 * Holds four log cache settings read from JSON: an enabled flag, an interval, a limit and a size
 * in megabytes. parse takes a string, and fromJson takes an already parsed object. toString writes
 * the four values back out as a JSON object. LogManager reads the settings to decide whether to
 * start logging and how to set it up.
 */
package com.bytedance.sdk.openadsdk.core.log;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class CacheConfig {
   private boolean enabled;
   private int interval;
   /**
    * LogManager passes this both as a start option and as the log level when init is called again.
    */
   private int limit;
   /**
    * Megabytes; LogManager multiplies this by 1024 × 1024 to get bytes.
    */
   private int sizeMb;

   public int getLimit() {
      return this.limit;
   }

   public void setLimit(int limit) {
      this.limit = limit;
   }

   public int getInterval() {
      return this.interval;
   }

   public void setInterval(int interval) {
      this.interval = interval;
   }

   public int getSizeMb() {
      return this.sizeMb;
   }

   public void setSizeMb(int sizeMb) {
      this.sizeMb = sizeMb;
   }

   public static CacheConfig parse(String json) {
      // A null or empty string gives null. Malformed JSON is logged and also gives null, so
      // callers must handle null.
      if (TextUtils.isEmpty(json)) {
         return null;
      } else {
         try {
            return fromJson(new JSONObject(json));
         } catch (JSONException e) {
            Logger.info(
               decrypt_string.decrypt(new int[]{35046, 165, 170, 137, 129, 165, 137, 136, 128, 143, 129}),
               decrypt_string.decrypt(new int[]{43822, 94, 79, 92, 93, 75, 14, 72, 79, 71, 66, 75, 74, 20}) + e
            );
            return null;
         }
      }
   }

   public static CacheConfig fromJson(JSONObject json) {
      // Missing or mistyped keys fall back to 0 or false. For example, {} gives a disabled config
      // with interval, limit and size all 0.
      if (json == null) {
         return null;
      } else {
         CacheConfig config = new CacheConfig();
         config.setInterval(json.optInt(decrypt_string.decrypt(new int[]{12905, 12, 17, 25, 0, 27, 12, 54, 13, 8, 16, 26})));
         config.setLimit(json.optInt(decrypt_string.decrypt(new int[]{28026, 22, 21, 29, 37, 22, 31, 12, 31, 22})));
         config.setSizeMb(json.optInt(decrypt_string.decrypt(new int[]{54673, 252, 240, 233, 206, 226, 248, 235, 244})));
         config.setEnabled(json.optBoolean(decrypt_string.decrypt(new int[]{16071, 174, 180, 152, 168, 183, 162, 169})));
         return config;
      }
   }

   @Override
   public String toString() {
      JSONObject json = new JSONObject();

      try {
         json.put(decrypt_string.decrypt(new int[]{9901, 200, 213, 221, 196, 223, 200, 242, 201, 204, 212, 222}), this.getInterval());
         json.put(decrypt_string.decrypt(new int[]{7541, 25, 26, 18, 42, 25, 16, 3, 16, 25}), this.getLimit());
         json.put(decrypt_string.decrypt(new int[]{57264, 221, 209, 200, 239, 195, 217, 202, 213}), this.getSizeMb());
         json.put(decrypt_string.decrypt(new int[]{34555, 146, 136, 164, 148, 139, 158, 149}), this.isEnabled());
      } catch (JSONException e) {
         e.printStackTrace();
      }

      return json.toString();
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }
}
