/*
 * Checks the status code of a response and, when it is 1, returns the whole root as a JSON string,
 * leaving callers to pick out fields themselves.
 */
package com.vivo.mobilead.parser;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.http.RequestException;
import com.vivo.mobilead.unified.base.error.ErrorTexts;
import com.vivo.mobilead.util.VADLog;

import org.json.JSONObject;

/**
 * 描    述：传入 后端 内容的解析 原始的，直接返回完整的json
 */
public class RawJsonResponseParser extends BaseResponseParser {
    @Override
    protected Object parseBody(JSONObject root) throws RequestException {
        // Logs the full root and its code and message before the check; any code other than 1
        // throws a RequestException built from ErrorTexts.
        if (root != null) {
            String rootString = decrypt_string.decrypt(new int[]{35618,82,67,80,81,71,102,67,86,67,24,2}) + root;
            VADLog.d(decrypt_string.decrypt(new int[]{6653,173,145,136,154,148,147,173,156,143,142,152,143}), rootString);
            int code = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{30608,243,255,244,245}),root);
            String msg = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{25836,129,137,159,159,141,139,137}),root);
            VADLog.d(decrypt_string.decrypt(new int[]{6653,173,145,136,154,148,147,173,156,143,142,152,143}), decrypt_string.decrypt(new int[]{18419,131,146,129,128,150,211,128,151,152,211,144,156,157,149,154,148,223,211,144,156,151,150,201,211})+code+decrypt_string.decrypt(new int[]{41346,162,239,241,229,184,162})+msg);
            if (code != 1) {
                throw new RequestException(ErrorTexts.prefixCode(code), ErrorTexts.getTextOr(code, msg));
            }
        }
        // A null root yields null, though parse rejects a null root before this is reached.
        return root==null?null:root.toString();
    }
}
