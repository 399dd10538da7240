/*
 * Holds one cached item's key, its JSON payload and small metadata values, and converts the item
 * to and from a JSON string. The payload is either given directly or produced on first request by
 * a JsonSource from the stored string value, after which it is kept. toJsonString writes the key,
 * payload, label, type, priority and count. parse builds a new entry from a JSON string, reading
 * priority, type, payload, key, label and count. Value, provider, state, timestamps and max age
 * are not carried through that string.
 */
package com.bytedance.sdk.component.x.cache;

import android.text.TextUtils;

import com.bytedance.sdk.component.report.model.CacheItem;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class CacheEntry implements CacheItem {
   private long expiresAt;
   private long maxAge;
   private String key;
   protected JSONObject json;
   private String value;
   private String label;
   private byte state;
   private byte priority;
   private byte type;
   private byte subType;
   private long timestamp;
   private int count;
   /**
    * This is optional. When it is set, getJson uses it to derive the payload from value.
    */
   private JsonSource provider;

   @Override
   public JsonSource getProvider() {
      return this.provider;
   }

   public void setValue(String value) {
      this.value = value;
   }

   public String getValue() {
      return this.value;
   }

   @Override
   public synchronized JSONObject getJson() {
      // Converts value lazily and caches the result in json. A null result leaves json null, so
      // the conversion is tried again on the next call. Synchronization keeps two threads from
      // converting at the same time.
      if(this.json == null && this.provider != null) {
         this.json = this.provider.toJson(this.getValue());
      }

      return this.json;
   }

   @Override
   public void setJson(JSONObject json) {
      this.json = json;
   }

   public static CacheItem parse(String source) {
      try {
         JSONObject jsonObject = new JSONObject(source);
         // optInt returns 0 for a missing field, and the cast to byte keeps only the low eight
         // bits, so 300 becomes 44 and 200 becomes -56.
         int priority = jsonObject.optInt(decrypt_string.decrypt(new int[]{23798, 130, 143, 134, 147}));
         int type = jsonObject.optInt(decrypt_string.decrypt(new int[]{34762, 186, 184, 163, 165, 184, 163, 190, 179}));
         // The private no-argument constructor is used here, so the new entry has no provider or
         // value, and its key comes only from the parsed field.
         CacheItem item = new CacheEntry();
         item.setPriority((byte)priority);
         item.setType((byte)type);
         // optJSONObject gives null when the field is absent or not an object. Missing strings
         // come back as empty strings from optString rather than null.
         item.setJson(jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{25201, 20, 7, 20, 31, 5})));
         item.setKey(jsonObject.optString(decrypt_string.decrypt(new int[]{19663, 163, 160, 172, 174, 163, 134, 171})));
         item.setLabel(jsonObject.optString(decrypt_string.decrypt(new int[]{57827, 132, 134, 141, 183, 138, 142, 134})));
         item.setCount(jsonObject.optInt(decrypt_string.decrypt(new int[]{34121, 42, 33, 40, 39, 39, 44, 37})));
         return item;
      } catch (JSONException e) {
         e.printStackTrace();
         return null;
      }
   }

   public void setState(byte state) {
      this.state = state;
   }

   @Override
   public byte getState() {
      return this.state;
   }

   @Override
   public String getKey() {
      return this.key;
   }

   @Override
   public byte getPriority() {
      return this.priority;
   }

   @Override
   public void setPriority(byte priority) {
      this.priority = priority;
   }

   @Override
   public void setKey(String key) {
      this.key = key;
   }

   @Override
   public void setLabel(String label) {
      this.label = label;
   }

   @Override
   public void setTimestamp(long timestamp) {
      this.timestamp = timestamp;
   }

   @Override
   public long getTimestamp() {
      return this.timestamp;
   }

   @Override
   public void setMaxAge(long maxAge) {
      this.maxAge = maxAge;
   }

   @Override
   public long getMaxAge() {
      return this.maxAge;
   }

   @Override
   public void setExpiresAt(long expiresAt) {
      this.expiresAt = expiresAt;
   }

   @Override
   public void setCount(int count) {
      this.count = count;
   }

   public String getLabel() {
      return this.label;
   }

   @Override
   public void setType(byte type) {
      this.type = type;
   }

   @Override
   public byte getType() {
      return this.type;
   }

   @Override
   public byte getSubType() {
      return this.subType;
   }

   /**
    * The payload is derived later from value through the provider, so json starts out null.
    */
   public CacheEntry(String key, JsonSource provider) {
      this.key = key;
      this.provider = provider;
   }

   /**
    * The payload is given up front, so getJson returns it without needing a provider.
    */
   public CacheEntry(String key, JSONObject json) {
      this.key = key;
      this.json = json;
   }

   private CacheEntry() {
   }

   @Override
   public String toJsonString() {
      // A null or empty key yields null instead of a JSON string, so keyless entries are never
      // serialized.
      if(!TextUtils.isEmpty(this.key)) {
         JSONObject obj = new JSONObject();

         // On failure the fields written so far are still returned.
         try {
            obj.put(decrypt_string.decrypt(new int[]{15920, 92, 95, 83, 81, 92, 121, 84}), this.key);
            // Reading through getJson means serializing can trigger the lazy conversion. A null
            // payload makes put remove that name instead of storing it.
            obj.put(decrypt_string.decrypt(new int[]{20517, 64, 83, 64, 75, 81}), this.getJson());
            obj.put(decrypt_string.decrypt(new int[]{14244, 195, 193, 202, 240, 205, 201, 193}), this.getLabel());
            // The byte fields are boxed and written as plain numbers.
            obj.put(decrypt_string.decrypt(new int[]{12606, 78, 76, 87, 81, 76, 87, 74, 71}), this.type);
            obj.put(decrypt_string.decrypt(new int[]{29811, 7, 10, 3, 22}), this.priority);
            obj.put(decrypt_string.decrypt(new int[]{14140, 95, 84, 93, 82, 82, 89, 80}), this.count);
         } catch (Throwable ignored) {
         }

         return obj.toString();
      }

      return null;
   }
}
