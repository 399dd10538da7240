/*
 * Holds one set of playback metrics and turns it into a JSONObject that carries only the fields
 * set to meaningful values. Numeric fields start at Integer.MIN_VALUE-style sentinels so toJson
 * can tell an unset field from a real one. Each field has its own inclusion test, and every key
 * comes from decrypt_string.
 */
package com.bykv.vk.openvk.component.video.api.model;

import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.digest.VideoLogger;
import com.common.decrypt_string;

import org.json.JSONObject;

public class MetricsInfo {
   private String title;
   /**
    * -2147483648 is Integer.MIN_VALUE widened to long and marks the value as unset; toJson writes
    * startTime only when it is positive.
    */
   private long startTime = -2147483648L;
   /**
    * errorCode and duration are written when zero or above, so 0 is a reportable value for them,
    * unlike startTime.
    */
   private int errorCode = Integer.MIN_VALUE;
   private long duration = -2147483648L;
   /**
    * The ratios are written only when strictly greater than 0.0, so both 0.0 and the sentinel are
    * dropped.
    */
   private double ratioA = -2.147483648E9;
   private double ratioB = -2.147483648E9;
   private int count;
   private String message;

   /**
    * Returns null instead of throwing when a put fails; for example, JSONObject.put rejects NaN or
    * infinite doubles with a JSONException, which lands in the catch.
    */
   public JSONObject toJson() {
      try {
         JSONObject json = new JSONObject();
         // Null and empty strings are both skipped, so an empty title never appears as an empty
         // key value.
         if (!TextUtils.isEmpty(this.title)) {
            json.putOpt(decrypt_string.decrypt(new int[]{}), this.title);
         }

         if (!TextUtils.isEmpty(this.message)) {
            json.putOpt(decrypt_string.decrypt(new int[]{}), this.message);
         }

         if (this.startTime > 0L) {
            json.put(decrypt_string.decrypt(new int[]{}), this.startTime);
         }

         if (this.errorCode >= 0) {
            json.put(decrypt_string.decrypt(new int[]{}), this.errorCode);
         }

         if (this.duration >= 0L) {
            json.put(decrypt_string.decrypt(new int[]{}), this.duration);
         }

         if (this.ratioA > 0.0D) {
            json.put(decrypt_string.decrypt(new int[]{}), this.ratioA);
         }

         if (this.ratioB > 0.0D) {
            json.put(decrypt_string.decrypt(new int[]{}), this.ratioB);
         }

         // Only positive counts are written; setCount stores negatives as 0, so they never reach
         // the JSON.
         if (this.count > 0) {
            json.put(decrypt_string.decrypt(new int[]{}), this.count);
         }

         return json;
      } catch (Exception e) {
         VideoLogger.debug(e.getMessage());
         return null;
      }
   }

   public String getMessage() {
      return this.message;
   }

   public void setMessage(String message) {
      this.message = message;
   }

   public long getStartTime() {
      return this.startTime;
   }

   public void setStartTime(long startTime) {
      this.startTime = startTime;
   }

   public void setErrorCode(int errorCode) {
      this.errorCode = errorCode;
   }

   public double getRatioB() {
      return this.ratioB;
   }

   public void setRatioB(double ratioB) {
      this.ratioB = ratioB;
   }

   public void setDuration(long duration) {
      this.duration = duration;
   }

   public String getTitleValue() {
      return this.title;
   }

   public void setTitle(String title) {
      this.title = title;
   }

   public double getRatioA() {
      return this.ratioA;
   }

   public void setRatioA(double ratioA) {
      this.ratioA = ratioA;
   }

   public void setCount(int count) {
      // Clamps below at zero, so setCount(-5) stores 0.
      if (count < 0) {
         count = 0;
      }

      this.count = count;
   }

   public int getCount() {
      return this.count;
   }
}
