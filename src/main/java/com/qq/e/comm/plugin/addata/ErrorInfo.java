/*
 * Holds an error as an integer code plus optional text fields, built from plain values or read
 * from a JSON error object. isError reports whether the error carries an extra code or an action.
 */
package com.qq.e.comm.plugin.addata;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONObject;

public class ErrorInfo {

    public final int code;
    public final String message;
    public final String detail;
    public final String url;
    public final String action;
    public final Integer extraCode;


    public ErrorInfo(int code) {
        this(code, null, null);
    }

    /**
     * This constructor leaves extraCode and action null, so objects built this way report false
     * from isError.
     */
    public ErrorInfo(int code, String message, String detail) {
        this.code = code;
        this.message = message;
        this.detail = detail;
        this.url = null;
        this.action = null;
        this.extraCode = null;
    }

    /**
     * A null object is swapped for an empty one, so each optString below yields an empty string
     * instead of failing on missing input.
     */
    public ErrorInfo(int code, JSONObject jError) {
        if (jError == null) {
            jError = new JSONObject();
        }
        this.code = code;
        this.message = jError.optString(decrypt_string.decrypt(new int[]{38297, 250, 245, 240, 250, 242, 240, 253}));
        this.detail = jError.optString(decrypt_string.decrypt(new int[]{4957, 57, 46, 41, 49, 52, 51, 54}));
        this.url = jError.optString(decrypt_string.decrypt(new int[]{47723, 13, 6, 8, 27, 3, 4, 5, 14}));
        this.action = jError.optString(decrypt_string.decrypt(new int[]{22844, 75, 68, 99, 79, 95, 84, 89, 81, 89, 99, 88, 79, 72, 80, 85, 82, 87}));
        String codeKey = decrypt_string.decrypt(new int[]{53235, 132, 139, 172, 128, 144, 155, 150, 158, 150, 172, 150, 129, 129, 156,
                129});
        // has is checked first, so an absent key leaves extraCode null while a present value of 0
        // still counts for isError.
        this.extraCode = jError.has(codeKey) ? Integer.valueOf(jError.optInt(codeKey)) : null;
    }

    public boolean isError() {
        return this.extraCode != null || !TextUtils.isEmpty(this.action);
    }
}
