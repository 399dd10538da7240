/*
 * Rejects a null root with RequestException 402123 and otherwise hands it to the subclass's
 * parseBody, returning that result unchanged.
 */
package com.vivo.mobilead.parser;

import com.common.decrypt_string;
import com.vivo.mobilead.http.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描    述：传入 后端 内容的解析
 */
public abstract class BaseResponseParser extends JsonResponseParser {

    public Object parse(JSONObject root) throws RequestException, JSONException {
        if (root == null) throw new RequestException(402123,decrypt_string.decrypt(new int[]{36373,123572,125212,67042,123479,125797,126331}));
        return parseBody(root);
    }

    abstract protected Object parseBody(JSONObject root) throws RequestException, JSONException;
}
