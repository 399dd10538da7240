/*
 * Wraps one integer code read from a JSON object, which is 0 when the key is absent or not
 * convertible to a number.
 */
package com.qq.e.comm.plugin.addata;

import com.common.decrypt_string;

import org.json.JSONObject;

public class ResultInfo {
    private int code;

    ResultInfo(JSONObject jsonObject) {
        this.code = jsonObject.optInt(decrypt_string.decrypt(new int[]{14378, 90, 88, 67, 69, 88, 67, 94, 83}));
    }

    public int getCode() {
        return this.code;
    }
}
