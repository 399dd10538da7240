/*
 * Packs four values into one flat JSON object and returns it as a string, leaving out the optional
 * value when it is empty.
 */
package com.ss.android.downloadlib.util;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class EventExtraBuilder {
    public static String buildExtraJson(String value, String optionalValue, boolean flag, String extraValue) {
        JSONObject json = new JSONObject();
        try {
            json.put(decrypt_string.decrypt(new int[]{61747, 86, 75, 71, 65, 82}), value);
            // TextUtils.isEmpty treats null and "" alike, so either one leaves this key out.
            if (!TextUtils.isEmpty(optionalValue)) {
                json.put(decrypt_string.decrypt(new int[]{14697, 7, 6, 29, 0, 15, 0, 10, 8, 29, 0, 6, 7, 54, 3, 28, 4, 25, 54, 28, 27, 5}), optionalValue);
            }
            json.put(decrypt_string.decrypt(new int[]{58981, 22, 13, 10, 18, 58, 17, 10, 4, 22, 17}), flag);
            json.put(decrypt_string.decrypt(new int[]{17187, 65, 86, 80, 74, 77, 70, 80, 80, 124, 87, 90, 83, 70}), extraValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
