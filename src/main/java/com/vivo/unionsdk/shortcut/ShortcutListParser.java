/*
 * Turns a JSON response into a DataResult that carries the response code and a list of
 * ShortcutItem objects. parseData reads the array under one key of the top-level object, builds
 * one ShortcutItem per object entry, and copies a set of string, int and long fields into each
 * item through JsonParser. ShortcutUtils.removeInvalidItems can then filter the list against the
 * installed version and the current time.
 */
package com.vivo.unionsdk.shortcut;

import com.common.decrypt_string;
import com.vivo.unionsdk.net.BaseParser;
import com.vivo.unionsdk.net.DataResult;
import com.vivo.unionsdk.utils.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShortcutListParser extends BaseParser {
    @Override
    protected DataResult parseData(JSONObject json) {
        // A missing or empty array does not fail the parse. The result then holds an empty,
        // non-null list, and the code field is still read.
        JSONArray jsonArray = JsonParser.getJSONArray(json, decrypt_string.decrypt(new int[]{32085, 49, 52, 33, 52}));
        List<ShortcutItem> itemList = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            int i = 0;
            while (i < jsonArray.length()) {
                // optJSONObject gives null for entries that are not objects, so those entries are
                // skipped. The list can therefore be shorter than the array.
                JSONObject itemJson = jsonArray.optJSONObject(i);
                if (itemJson != null) {
                    ShortcutItem item = new ShortcutItem();
                    // Each field is read under its own key. What an absent key yields depends on
                    // the JsonParser getter used.
                    item.setId(JsonParser.getLong(itemJson, decrypt_string.decrypt(new int[]{28222, 87, 90})));
                    item.setMinVersion(JsonParser.getInt(itemJson, decrypt_string.decrypt(new int[]{19603, 231, 234, 227, 246})));
                    item.setVersionList(JsonParser.getString(itemJson, decrypt_string.decrypt(new int[]{34814, 147, 155, 144, 139, 176, 159, 147, 155})));
                    item.setVersionRange(JsonParser.getString(itemJson, decrypt_string.decrypt(new int[]{45434, 23, 31, 20, 15, 51, 25, 21, 20})));
                    item.setMaxVersion(JsonParser.getInt(itemJson, decrypt_string.decrypt(new int[]{3091, 96, 123, 124, 100, 67, 97, 122, 124, 97, 122, 103, 106})));
                    item.setPackageName(JsonParser.getString(itemJson, decrypt_string.decrypt(new int[]{4567, 187, 190, 185, 188, 150, 179, 179, 165})));
                    item.setTitle(JsonParser.getString(itemJson, decrypt_string.decrypt(new int[]{42996, 147, 149, 153, 145, 183, 145, 154, 128, 145, 134, 162, 145, 134, 135, 157, 155, 154, 166, 149, 154, 147, 145})));
                    item.setIntentUri(JsonParser.getString(itemJson, decrypt_string.decrypt(new int[]{41114, 253, 251, 247, 255, 217, 255, 244, 238, 255, 232, 204, 255, 232, 233, 243, 245, 244, 223, 226, 249, 246, 239, 254, 255})));
                    item.setStartTime(JsonParser.getLong(itemJson, decrypt_string.decrypt(new int[]{39046, 227, 224, 224, 227, 229, 242, 239, 240, 227, 199, 224, 242, 227, 244})));
                    item.setEndTime(JsonParser.getLong(itemJson, decrypt_string.decrypt(new int[]{65488, 181, 182, 182, 181, 179, 164, 185, 166, 181, 146, 181, 182, 191, 162, 181})));
                    itemList.add(item);
                }
                i++;
            }
        }
        DataResult dataResult = new DataResult();
        // The code comes from the top-level object, not from the array, so it is set even when no
        // items were parsed.
        dataResult.setCode(JsonParser.getInt(json, decrypt_string.decrypt(new int[]{27818, 201, 197, 206, 207})));
        dataResult.setData(itemList);
        return dataResult;
    }
}
