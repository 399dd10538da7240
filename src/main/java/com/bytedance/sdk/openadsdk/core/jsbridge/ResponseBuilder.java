/*
 * Builds the reply for one bridge call. The AdData snapshot goes into a one-element array in one
 * section, and up to three entries of the ad list go into a second section. The whole response is
 * then nested once more under an outer key. Each section is its own object that holds its array
 * under the same decoded key.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import android.util.Log;

import com.bytedance.sdk.component.core.RequestContext;
import com.bytedance.sdk.component.core.RequestManager;
import com.bytedance.sdk.component.core.SyncHandler;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.common.decrypt_string;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseBuilder extends SyncHandler<JSONObject, JSONObject> {
  private static final String TAG = decrypt_string.decrypt(new int[]{12739, 170, 173, 183, 166, 177, 162, 160, 183});
  private AdData adData;
  private List<JSONObject> ads;
  
  public static void register(RequestManager manager, AdData adData, List<JSONObject> ads) {
    ResponseBuilder builder = new ResponseBuilder(adData, ads);
    manager.register(decrypt_string.decrypt(new int[]{21136, 247, 245, 228, 209, 244, 227, 212, 241, 228, 241}), builder);
  }
  
  public ResponseBuilder(AdData adData, List<JSONObject> ads) {
    this.adData = adData;
    this.ads = ads;
  }
  
  @Override
  public JSONObject handle(JSONObject data, RequestContext context) throws Exception {
    Log.d(TAG, decrypt_string.decrypt(new int[]{18820, 227, 225, 240, 197, 224, 247, 192, 229, 240, 229, 190, 164}));
    JSONObject response = new JSONObject();
    
    // A missing count defaults to 3. Null data gives -1, which becomes 3 in the check below, as
    // does any negative count the caller supplies.
    int num = (data != null) ? data.optInt(decrypt_string.decrypt(new int[]{33473, 160, 165, 178, 158, 175, 180, 172}), 3) : -1;
    if (num < 0) {
      num = 3;
    }
    
    JSONObject adInfo = new JSONObject();
    // adData is dereferenced without a check; if it is null, the exception leaves handle, because
    // this method catches nothing.
    JSONArray arr = new JSONArray().put(this.adData.getJsonSnapshot());
    adInfo.put(decrypt_string.decrypt(new int[]{21627, 24, 9, 30, 26, 15, 18, 13, 30, 8}), arr);
    response.put(decrypt_string.decrypt(new int[]{19404, 170, 165, 190, 191, 184, 158, 169, 191}), adInfo);
    
    // copy the requested number of entries, never more than three
    JSONArray otherArr = new JSONArray();
    if (this.ads != null && this.ads.size() > 0) {
      // Example: five ads and a count of 4 give size 4 and limit 3. Two ads and a count of 3 give
      // 2. A count of 0 leaves the array empty.
      int size = num > this.ads.size() ? this.ads.size() : num;
      int limit = Math.min(size, 3);
      for (int i = 0; i < limit; i++) {
        otherArr.put(i, this.ads.get(i));
      }
    } 
    
    adInfo = new JSONObject();
    adInfo.put(decrypt_string.decrypt(new int[]{21627, 24, 9, 30, 26, 15, 18, 13, 30, 8}), otherArr);
    response.put(decrypt_string.decrypt(new int[]{59759, 28, 10, 12, 0, 1, 11, 61, 10, 28}), adInfo);
    
    adInfo = new JSONObject();
    adInfo.put(decrypt_string.decrypt(new int[]{28044, 232, 237, 248, 237}), response);
    
    // The caller receives the outer wrapper, with the response object one level inside it.
    return adInfo;
  }
}
