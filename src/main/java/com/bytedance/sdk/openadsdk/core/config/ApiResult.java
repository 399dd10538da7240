/*
 * Wraps a service reply that has a code, a count, a message and a data string. fromJsonString
 * parses raw text and hands the object to fromJson, which copies the four values through the
 * setters; toString turns them back into JSON text. isSuccess treats only code 1 as success.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResult {
    private int code;
    private int count;
    private String message;
    private String data;

    /**
     * Never returns null. On a parse error it logs the exception after a prefix and returns an
     * empty result whose code is 0, so isSuccess is false and getMessage and getData are null.
     */
    public static ApiResult fromJsonString(String response) {
        try {
            return fromJson(new JSONObject(response));
        } catch (JSONException e) {
            String tip = decrypt_string.decrypt(new int[]{32790, 102, 119, 100, 101, 115, 54, 112, 119, 127, 122, 115, 114, 44}) + e;
            Logger.log(decrypt_string.decrypt(new int[]{51072, 204, 233, 246, 229, 211, 228, 235, 195, 239, 238, 230, 233, 231}), tip);
        }
        return new ApiResult();
    }

    /**
     * The argument must not be null, because optInt is called on it directly. Missing keys give 0
     * for the numbers and an empty string for message and data, so a reply with no code key is not
     * a success.
     */
    public static ApiResult fromJson(JSONObject json) {
        ApiResult result = new ApiResult();
        result.setCode(json.optInt(decrypt_string.decrypt(new int[]{46079, 158, 155, 160, 147, 150, 137, 154, 160, 140, 139, 158, 139, 138, 140})));
        result.setCount(json.optInt(decrypt_string.decrypt(new int[]{38925, 108, 125, 125, 82, 100, 105})));
        result.setMessage(json.optString(decrypt_string.decrypt(new int[]{61214, 110, 127, 108, 106, 112, 123, 108})));
        result.setData(json.optString(decrypt_string.decrypt(new int[]{37554, 193, 215, 209, 199, 192, 215, 237, 217, 215, 203})));
        return result;
    }

    @Override
    public String toString() {
        // A null message or data is left out of the text, because put with a null value removes
        // the key; results from the parse-error path produce this.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{6441, 72, 77, 118, 69, 64, 95, 76, 118, 90, 93, 72, 93, 92, 90}), getCode());
            jsonObject.put(decrypt_string.decrypt(new int[]{52923, 218, 203, 203, 228, 210, 223}), getCount());
            jsonObject.put(decrypt_string.decrypt(new int[]{14395, 75, 90, 73, 79, 85, 94, 73}), getMessage());
            jsonObject.put(decrypt_string.decrypt(new int[]{51491, 80, 70, 64, 86, 81, 70, 124, 72, 70, 90}), getData());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public int getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Written for the live manager, which hands these three on to the live plugin: the app id,
     * version code and pori of the reply. Which of the reply's fields they are is not in the tree
     * (their keys are hidden), so they stay unset.
     */
    public String getAppId() {
        return null;
    }

    public String getVersionCode() {
        return null;
    }

    public int getPori() {
        return 0;
    }

    /**
     * Any other code, such as 0 or 2, counts as failure.
     */
    public boolean isSuccess() {
        return code == 1;
    }
}
