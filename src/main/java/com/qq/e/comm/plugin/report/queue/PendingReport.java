/*
 * Holds one queued report: type, url, body, count, a time stamp, retry count and sequence. It
 * converts to and from JSON so it can be stored and rebuilt. A new entry starts with zero retries
 * and is stamped with the current formatted time. isValid later needs a non-empty url, fewer than
 * three retries and that stamp to still match the current formatted time.
 */
package com.qq.e.comm.plugin.report.queue;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PendingReport
{
  int type;
  String url;
  String content;
  int count;
  String deviceId;
  int retryCount;
  int sequence;

  PendingReport(int type, String url, String content, int count, int sequence)
  {
    this.type = type;
    this.url = url;
    this.content = content;
    this.count = count;
    // deviceId holds a formatted time, so an entry goes stale once that formatted time changes.
    this.deviceId = StringUtil.getFormattedTime();
    this.retryCount = 0;
    this.sequence = sequence;
  }

  PendingReport(JSONObject paramJSONObject)
  {
    // Missing keys fall back to 0 or an empty string through optInt and optString; each key must
    // match the one toJson writes for a round trip to work.
    this.type = paramJSONObject.optInt(decrypt_string.decrypt(new int[]{44679, 243, 254, 247, 226}));
    this.url = paramJSONObject.optString(decrypt_string.decrypt(new int[]{2120, 61, 58, 36}));
    this.content = paramJSONObject.optString(decrypt_string.decrypt(new int[]{62378, 194, 207, 203, 206, 207, 216, 217}));
    this.count = paramJSONObject.optInt(decrypt_string.decrypt(new int[]{3548, 185, 174, 174, 179, 174, 131, 191, 179, 184, 185}));
    this.deviceId = paramJSONObject.optString(decrypt_string.decrypt(new int[]{59372, 136, 141, 152, 137}));
    this.retryCount = paramJSONObject.optInt(decrypt_string.decrypt(new int[]{47727, 29, 10, 27, 29, 22, 48, 27, 6, 2, 10, 28}));
    this.sequence = paramJSONObject.optInt(decrypt_string.decrypt(new int[]{3386, 91, 94, 110, 67, 74, 95}));
  }

  /**是否有效**/
  boolean isValid() {
    // E.g. retryCount 2 passes and 3 fails.
    return (!TextUtils.isEmpty(this.url)) && (this.retryCount < 3) && (this.deviceId.equals(StringUtil.getFormattedTime()));
  }

  JSONObject toJson() {
    JSONObject localJSONObject = new JSONObject();
    try {
      localJSONObject.put(decrypt_string.decrypt(new int[]{64932, 208, 221, 212, 193}), this.type);
      localJSONObject.put(decrypt_string.decrypt(new int[]{63618, 247, 240, 238}), this.url);
      localJSONObject.put(decrypt_string.decrypt(new int[]{34033, 153, 148, 144, 149, 148, 131, 130}), this.content);
      localJSONObject.put(decrypt_string.decrypt(new int[]{15659, 78, 89, 89, 68, 89, 116, 72, 68, 79, 78}), this.count);
      localJSONObject.put(decrypt_string.decrypt(new int[]{6757, 1, 4, 17, 0}), this.deviceId);
      localJSONObject.put(decrypt_string.decrypt(new int[]{49254, 20, 3, 18, 20, 31, 57, 18, 15, 11, 3, 21}), this.retryCount);
      localJSONObject.put(decrypt_string.decrypt(new int[]{6412, 109, 104, 88, 117, 124, 105}), this.sequence);
    } catch (JSONException e) {
      // On a put failure the exception is logged and the object built so far is still returned.
      Logger.logException(e.getMessage(), e);
    }
    return localJSONObject;
  }
}
