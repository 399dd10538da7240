/*
 * Parses a JSON object into name, version and type strings plus a list of Items, each pairing an
 * int index with a JSONObject. The item list is read from a string field that itself holds JSON
 * array text, and each entry's data is a string holding JSON object text that is parsed a second
 * time.
 */
package com.bytedance.sdk.component.adexpress.dynamic.model;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseData {

  public String name;
  public String version;
  public String type;
  public List<Item> items;

  public static ResponseData parse(JSONObject json) {
    // A null input gives null rather than an empty response.
    if (json == null) return null;
    ResponseData response = new ResponseData();
    String itemStr = json.optString(decrypt_string.decrypt(new int[]{
        28417, 98, 116, 114, 117, 110, 108, 94, 98, 110, 108, 113, 110, 111, 100, 111, 117, 114
    }));
    List<Item> items = new ArrayList<>();
    // A JSONException only prints a stack trace: items added before it are kept and the three
    // string fields are still read. A missing or empty item string makes new JSONArray("") throw
    // at once, leaving an empty list.
    try {
      JSONArray array = new JSONArray(itemStr);
      for (int i = 0; i < array.length(); i++) {
        // Elements that are not JSON objects give null here and are skipped without error.
        JSONObject obj = array.optJSONObject(i);
        if (obj != null) {
          Item item = new Item();
          item.index = obj.optInt(decrypt_string.decrypt(new int[]{
              19752, 65, 76
          }));
          String dObj = obj.optString(decrypt_string.decrypt(new int[]{
              35265, 162, 174, 172, 177, 174, 175, 164, 175, 181, 141, 160, 184, 174, 180, 181
          }));
          // A malformed data string throws before add, so this item and every later one are
          // dropped.
          item.data = new JSONObject(dObj);
          items.add(item);
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    response.items = items;
    // optString yields "" for a missing key, so a missing name, version or type comes back as an
    // empty string.
    response.name = json.optString(decrypt_string.decrypt(new int[]{
        16408, 124, 113, 126, 126, 71, 124, 121, 108, 121
    }));
    response.version = json.optString(decrypt_string.decrypt(new int[]{
        29248, 51, 52, 57, 44, 37, 31, 36, 41, 38, 38
    }));
    response.type = json.optString(decrypt_string.decrypt(new int[]{
        52530, 70, 83, 85, 109, 86, 91, 84, 84
    }));
    return response;
  }

  public static class Item {
    public int index;
    public JSONObject data;
  }
}
