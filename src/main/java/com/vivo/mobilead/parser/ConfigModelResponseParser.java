/*
 * Checks the status code of a config response, logging the raw root and the code and message. On
 * success it hands a nested object to ConfigManager.parseConfig and returns the ConfigModel it
 * produces.
 */
package com.vivo.mobilead.parser;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.http.RequestException;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.model.ConfigModel;
import com.vivo.mobilead.unified.base.error.ErrorTexts;
import com.vivo.mobilead.util.VADLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigModelResponseParser extends BaseResponseParser {
    @Override
    protected Object parseBody(JSONObject root) throws RequestException, JSONException {

        ConfigModel result = null;
        // A null root skips everything and returns null; through parse a null root never gets
        // here.
        if (root != null) {
            String rootString = decrypt_string.decrypt(new int[]{45164,28,13,30,31,9,40,13,24,13,86,76}) + root;
            VADLog.d(decrypt_string.decrypt(new int[]{36947,0,39,33,50,39,54,52,42,30,50,61,50,52,54,33}), rootString);
            int code = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{2566,101,105,98,99}),root);
            String msg = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{46246,203,195,213,213,199,193,195}),root);
            VADLog.d(decrypt_string.decrypt(new int[]{36947,0,39,33,50,39,54,52,42,30,50,61,50,52,54,33}), decrypt_string.decrypt(new int[]{64822,70,87,68,69,83,22,69,82,93,22,85,89,88,80,95,81,26,22,85,89,82,83,12,22})+code+decrypt_string.decrypt(new int[]{19430,198,139,149,129,220,198})+msg);
            // Any code other than 1 throws, with the code prefixed and the message taken from
            // ErrorTexts or from the server.
            if (code != 1) {
                throw new RequestException(ErrorTexts.prefixCode(code), ErrorTexts.getTextOr(code, msg));
            } else {
                JSONObject configJson = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{61586,246,243,230,243}), root);
                // Both branches only log; the null check does not stop the call below.
                if (configJson == null) {
                    VADLog.d(decrypt_string.decrypt(new int[]{36947,0,39,33,50,39,54,52,42,30,50,61,50,52,54,33}), decrypt_string.decrypt(new int[]{8347,207,243,254,187,255,250,239,250,187,242,232,187,245,238,247,247}));
                } else {
                    VADLog.d(decrypt_string.decrypt(new int[]{36947,0,39,33,50,39,54,52,42,30,50,61,50,52,54,33}), decrypt_string.decrypt(new int[]{43586,22,42,39,98,38,35,54,35,98,44,45,54,98,44,55,46,46}));

                }
                // parseConfig is called even when configJson is null, so it receives null when the
                // nested object is absent.
                result = ConfigManager.getInstance().parseConfig(configJson);
            }
        }

        return result;
    }
}
