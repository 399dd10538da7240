/*
 * Turns an order response into an OrderInfo by reading a nested object with JsonParser helpers and
 * copying status, ids, payment status, extra text, a count and a time field from it. When the
 * nested object is absent, the returned OrderInfo keeps whatever values its constructor sets.
 */
package com.vivo.sdkplugin.parser;

import com.common.decrypt_string;
import com.vivo.sdkplugin.model.OrderInfo;
import com.vivo.unionsdk.net.BaseParser;
import com.vivo.unionsdk.net.DataResult;
import com.vivo.unionsdk.utils.JsonParser;

import org.json.JSONObject;

public class OrderDataParser extends BaseParser {

    @Override
    protected DataResult parseData(JSONObject jsonObject) {
        OrderInfo orderInfo = new OrderInfo();
        JSONObject dataObject = JsonParser.getJSONObject(jsonObject, decrypt_string.decrypt(new int[]{44762, 190, 187, 174, 187}));
        // Each field is read separately through JsonParser, so a missing or mistyped key affects
        // only that field's value, not the rest.
        if (dataObject != null) {
            orderInfo.setStatus(JsonParser.getInt(dataObject, decrypt_string.decrypt(new int[]{18270, 63, 61, 61, 49, 43, 48, 42, 10, 39, 46, 59})));
            orderInfo.setOrderId(JsonParser.getString(dataObject, decrypt_string.decrypt(new int[]{26629, 113, 108, 104, 96, 80, 117, 85, 119, 106, 104, 117, 113})));
            orderInfo.setPayStatus(JsonParser.getInt(dataObject, decrypt_string.decrypt(new int[]{59248, 4, 25, 29, 21, 49, 6, 17, 25, 28, 17, 18, 28, 21})));
            orderInfo.setTransNo(JsonParser.getString(dataObject, decrypt_string.decrypt(new int[]{50761, 56, 60, 32, 61, 30, 40, 59, 39, 25, 59, 38, 36, 57, 61})));
            orderInfo.setExtra(JsonParser.getString(dataObject, decrypt_string.decrypt(new int[]{46853, 112, 112, 108, 97})));
            orderInfo.setCount(JsonParser.getInt(dataObject, decrypt_string.decrypt(new int[]{6477, 42, 44, 32, 40, 25, 52, 61, 40})));
            orderInfo.setTime(JsonParser.getInt(dataObject, decrypt_string.decrypt(new int[]{59387, 146, 149, 143, 158, 137, 141, 154, 151})));
        }
        // Never returns null, so callers cannot tell an absent nested object apart from one whose
        // fields are all at their defaults.
        return orderInfo;
    }
}
