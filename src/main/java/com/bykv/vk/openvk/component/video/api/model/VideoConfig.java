/*
 * Describes one video source for playback and caching. It holds an id, two VideoModel instances,
 * timeouts and flags, plus a JSONObject of extras and a synchronised map of extras. Every getter
 * that reads a VideoModel first calls useFallbackCheck. It reads the primary model when that
 * returns true, and otherwise the fallback, with a default when the fallback is null. Because
 * useFallbackCheck depends on strategy, the primary url, AppContext.getMode() and type or the SDK
 * level, these getters can switch models if type or the mode changes between calls.
 */
package com.bykv.vk.openvk.component.video.api.model;

import android.os.Build;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.AppContext;
import com.common.decrypt_string;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoConfig implements Serializable {
   private String cachePath;
   private String codec;
   public int width;
   private String sourceId;
   private VideoModel fallback;
   private VideoModel primary;
   public String sourceUrl;
   private int sourceType;
   private int maxCacheBytes;
   private long lastModified;
   private boolean muted;
   private int bufferSize;
   private List<String> urls;
   private int priority;
   private int timeoutMs;
   private int type;
   private int strategy;
   private int retryCount;
   public final HashMap<String, Object> extras;
   private boolean autoPlay;
   private int connectTimeout;
   private int readTimeout;
   private int writeTimeout;
   private int delayMs;
   private JSONObject extraJson;

   /**
    * Defaults are assigned first, then the arguments overwrite sourceId, both models, type and
    * strategy. The field defaults are 204800 for maxCacheBytes and 10000 ms for each timeout;
    * getMaxCacheBytes does not read this field.
    */
   public VideoConfig(String sourceId, VideoModel fallback, VideoModel primary, int type, int strategy) {
      this.maxCacheBytes = 204800;
      this.retryCount = 0;
      this.sourceType = 0;
      this.type = 0;
      this.strategy = 0;
      this.extras = new HashMap();
      this.connectTimeout = 10000;
      this.readTimeout = 10000;
      this.writeTimeout = 10000;
      this.delayMs = 0;
      this.extraJson = new JSONObject();
      this.sourceId = sourceId;
      this.fallback = fallback;
      this.primary = primary;
      this.type = type;
      this.strategy = strategy;
   }

   public JSONObject getExtraJson() {
      return this.extraJson;
   }

   /** Replaces the extras with the given JSON text; text that is not JSON leaves them empty. */
   public void setExtraJson(String json) {
      try {
         // A null argument is treated like invalid text and also yields an empty object, so
         // extraJson stays non-null through this method.
         this.extraJson = json == null ? new JSONObject() : new JSONObject(json);
      } catch (JSONException e) {
         this.extraJson = new JSONObject();
      }
   }

   public int getPriorityValue() {
      // optInt returns 0 when the key is missing or cannot be read as an int.
      return this.extraJson.optInt(decrypt_string.decrypt(new int[]{}), 0);
   }

   public void setRetryCount(int retryCount) {
      this.retryCount = retryCount;
   }

   public int getRetryLimit() {
      return this.extraJson.optInt(decrypt_string.decrypt(new int[]{}), 0);
   }

   public String getExtraString() {
      // optString returns an empty string rather than null when the key is missing.
      return this.extraJson.optString(decrypt_string.decrypt(new int[]{}));
   }

   public String getSourceId() {
      return this.sourceId;
   }

   public void setSourceId(String sourceId) {
      this.sourceId = sourceId;
   }

   public void setPriority(int priority) {
      this.priority = priority;
   }

   /**
    * For example, with strategy 1, a non-empty primary url, a mode other than 2 and type 1, this
    * returns primary.getMaxCacheSize(). When the check is false and there is no fallback, it
    * returns 0.
    */
   public int getCurrentType() {
      if (this.useFallbackCheck()) {
         return this.primary.getMaxCacheSize();
      } else {
         return this.fallback != null ? this.fallback.getMaxCacheSize() : 0;
      }
   }

   public boolean isPreloaded() {
      return this.autoPlay;
   }

   public void setAutoPlay(boolean autoPlay) {
      this.autoPlay = autoPlay;
   }

   public void setCachePath(String cachePath) {
      this.cachePath = cachePath;
   }

   public int getTimeoutMs() {
      return this.timeoutMs;
   }

   public void setTimeoutMs(int timeoutMs) {
      this.timeoutMs = timeoutMs;
   }

   public int getBufferSize() {
      return this.bufferSize;
   }

   public void setBufferSize(int bufferSize) {
      this.bufferSize = bufferSize;
   }

   public void setUrls(List<String> urls) {
      this.urls = urls;
   }

   public void setCodec(String codec) {
      this.codec = codec;
   }

   public long getLastModified() {
      return this.lastModified;
   }

   public void setLastModified(long lastModified) {
      this.lastModified = lastModified;
   }

   public boolean isMuted() {
      return this.muted;
   }

   public void setMuted(boolean muted) {
      this.muted = muted;
   }

   public long getMaxCacheBytes() {
      if (this.useFallbackCheck()) {
         return this.primary.getTotalSize();
      } else {
         return this.fallback != null ? this.fallback.getTotalSize() : 0L;
      }
   }

   /**
    * With the check false and no fallback this returns true, whereas the sibling getters fall back
    * to 0, null or -1.
    */
   public boolean isCacheEnabled() {
      if (this.useFallbackCheck()) {
         return this.primary.isUnmuted();
      } else {
         return this.fallback != null ? this.fallback.isUnmuted() : true;
      }
   }

   public void setSourceUrl(String sourceUrl) {
      this.sourceUrl = sourceUrl;
   }

   public void setWidth(int width) {
      this.width = width;
   }

   // true when the primary model is used instead of the fallback
   public boolean useFallbackCheck() {
      // Both strategy 1 and a non-empty primary url are required; without them the fallback side
      // is always chosen.
      if (this.strategy == 1 && this.primary != null && !TextUtils.isEmpty(this.primary.getUrl())) {
         int mode = AppContext.getMode();
         boolean result;
         // In mode 2 the choice depends only on the SDK being Android O (API 26) or newer. In any
         // other mode it depends on type, so with strategy 1, a non-empty url, mode 0 and type 1
         // the result is true, and with type 0 it is false.
         if (mode == 2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
               result = true;
            } else {
               result = false;
            }

            return result;
         } else {
            if (this.type == 1) {
               result = true;
            } else {
               result = false;
            }

            return result;
         }
      } else {
         return false;
      }
   }

   public float getProgress() {
      if (this.useFallbackCheck()) {
         return this.primary.getPlaybackSpeed();
      } else {
         // -1.0F signals that there is no fallback model when the primary is not selected.
         return this.fallback != null ? this.fallback.getPlaybackSpeed() : -1.0F;
      }
   }

   /**
    * Returns the selected model's url, not the value stored by setCachePath.
    */
   public String getCachePath() {
      if (this.useFallbackCheck()) {
         return this.primary.getUrl();
      } else {
         return this.fallback != null ? this.fallback.getUrl() : null;
      }
   }

   /**
    * Returns the selected model's file name, not the value stored by setCodec.
    */
   public String getCodec() {
      if (this.useFallbackCheck()) {
         return this.primary.getFileName();
      } else {
         return this.fallback != null ? this.fallback.getFileName() : null;
      }
   }

   /**
    * Returns the type field, which also drives useFallbackCheck; the separate sourceType field is
    * not read here.
    */
   public int getSourceType() {
      return this.type;
   }

   public void setType(int type) {
      this.type = type;
   }

   /**
    * Both extras accessors lock on this instance, so puts and gets made through them are
    * serialised against each other.
    */
   public synchronized void putExtra(String key, Object value) {
      this.extras.put(key, value);
   }

   public synchronized Object getExtra(String key) {
      return this.extras.get(key);
   }

   public int getConnectTimeout() {
      return this.connectTimeout;
   }

   public void setConnectTimeout(int connectTimeout) {
      this.connectTimeout = connectTimeout;
   }

   public int getReadTimeout() {
      return this.readTimeout;
   }

   public void setReadTimeout(int readTimeout) {
      this.readTimeout = readTimeout;
   }

   public int getWriteTimeout() {
      return this.writeTimeout;
   }

   public void setWriteTimeout(int writeTimeout) {
      this.writeTimeout = writeTimeout;
   }

   public int getDelayMs() {
      return this.delayMs;
   }

   public void setDelayMs(int delayMs) {
      this.delayMs = delayMs;
   }

   public VideoModel getFallback() {
      return this.fallback;
   }

   public VideoModel getPrimary() {
      return this.primary;
   }

   /**
    * When the check is false this yields the fallback, which may be null.
    */
   public VideoModel getActive() {
      if (this.useFallbackCheck()) {
         return this.primary;
      } else {
         return this.fallback != null ? this.fallback : null;
      }
   }
}
