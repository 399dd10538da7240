/*
 * Parses a response that holds one click area and a list of AdClickAreaList items. The ClickArea
 * is built outside the try block. The item array is read inside it, so a failure there is logged
 * through VOpenLog.e, the remaining items are dropped, and the items already added and the click
 * area are kept.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.VOpenLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdResponse implements Serializable {

    private ClickArea clickArea;

    /**
     * Initialized at declaration, so getItems returns an empty list, never null, when the array is
     * missing or parsing fails early.
     */
    private List<AdClickAreaList> items = new ArrayList<>();

    public AdResponse(JSONObject jsonObject) {
        JSONObject object = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{
                7302, 231, 226, 212, 227, 232, 226, 227, 244, 212, 227, 229, 242}), jsonObject);
        // Built even when getObject finds nothing. ClickArea then receives whatever getObject
        // returned for the missing key.
        clickArea = new ClickArea(object);
        String itemKey = decrypt_string.decrypt(new int[]{
                53815, 69, 94, 68, 92, 101, 82, 84, 67, 68});
        try {
            JSONArray jsonArray = JsonParserUtil.getJSONArray(itemKey, jsonObject);
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemObject = jsonArray.getJSONObject(i);
                    if (itemObject != null){
                        AdClickAreaList adClickAreaList = new AdClickAreaList(itemObject);
                        items.add(adClickAreaList);
                    }
                }
            }
        } catch (Throwable e) {
            VOpenLog.e(decrypt_string.decrypt(new int[]{
                    2249, 136, 173, 155, 172, 167, 173, 172, 187, 155, 160, 186, 162, 155, 172, 170, 189}), decrypt_string.decrypt(new int[]{
                    18288, 0, 17, 2, 3, 21, 80, 21, 2, 2, 31, 2, 74, 80}) + e.getMessage());
        }

    }

    public ClickArea getClickArea() {
        return clickArea;
    }

    public List<AdClickAreaList> getItems() {
        return items;
    }
}
