/*
 * Turns one incoming bridge message, given as a JSON object, into four values read under keys kept
 * in encoded int tables, and exposes the target and data to the web view that handles it. toString
 * joins all four values for logging.
 */
package com.vivo.mobilead.unified.base.jsbridge;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

public class JsMessage {
    private String action;
    private JSONObject data;
    private String callbackId;

    private String target;

    /**
     * Each value is read once, here, through JsonParserUtil. Whatever that library returns for an
     * absent key is what the getters give back, so handlers that need data null-check it
     * themselves.
     */
    public JsMessage(JSONObject jsonObject){
        action = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{5711,41,58,33,44}),jsonObject);
        data = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{985,169,184,171,184,180,170}),jsonObject);
        callbackId = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{46460,35,35,17,15,27,35,8,5,12,25}),jsonObject);
        target = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{63834,5,5,57,59,54,54,56,59,57,49,5,51,62}),jsonObject);
    }

    public String getTarget(){
        return target;
    }

    public JSONObject getData(){
        return data;
    }

    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{58482,56,19,4,19,33,17,0,27,2,6,63,23,1,1,19,21,23,9,20,7,28,17,79,85})+ action + '\'' +
                decrypt_string.decrypt(new int[]{30585,85,89,9,24,11,24,20,10,68}) + data +
                decrypt_string.decrypt(new int[]{6386,222,210,145,147,158,158,144,147,145,153,187,150,207,213}) + target + '\'' +
                decrypt_string.decrypt(new int[]{36439,123,119,58,36,48,3,46,39,50,106,112}) + callbackId + '\'' +
                '}';
    }
}
