/*
 * Holds five values given at construction and writes them into a new JSONObject under fixed keys
 * when toJson is called.
 */
package com.qq.e.comm.plugin.request;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportPayload {
    private int width;
    private int height;
    private int type;
    private int status;
    private String name;

    public ReportPayload(boolean isRefresh, int width, int height, int type, int status, String name) {
        this.width = width;
        this.height = height;
        this.type = type;
        this.status = status;
        this.name = name;
    }

    /**
     * The return type is Object, but the value is always a JSONObject.
     */
    public Object toJson() throws JSONException {
        JSONObject result = new JSONObject();
        result.putOpt(decrypt_string.decrypt(new int[]{6039, 224, 254, 243, 227, 255}), width);
        result.putOpt(decrypt_string.decrypt(new int[]{10453, 189, 176, 188, 178, 189, 161}), height);
        result.putOpt(decrypt_string.decrypt(new int[]{30197, 131, 156, 134, 156, 151, 153, 144, 162, 156, 145, 129, 157}), type);
        result.putOpt(decrypt_string.decrypt(new int[]{18714, 108, 115, 105, 115, 120, 118, 127, 82, 127, 115, 125, 114, 110}), status);
        // putOpt skips a null value, so a null name leaves its key out, while the four int values
        // are always written.
        result.putOpt(decrypt_string.decrypt(new int[]{59024, 244, 245, 227, 243, 226, 249, 224, 228, 249, 255, 254}), name);
        return result;
    }
}
