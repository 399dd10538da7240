/*
 * Immutable pairing of an ActionType with its JSON parameters. parse builds one from a type name,
 * logging and returning null when ActionType.parse does not recognize the name. toString prints
 * both fields between fixed text.
 */
package com.qq.e.comm.plugin.page.action;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger;

import org.json.JSONObject;

public class Action {
    private final ActionType actionType;
    private final JSONObject params;

    public Action(ActionType type, JSONObject params) {
        this.actionType = type;
        this.params = params;
    }

    /**
     * params may be null and is stored by reference as given. Only the type name is validated.
     */
    public static Action parse(String type, JSONObject params) {
        ActionType actionType = ActionType.parse(type);
        if (actionType == null) {
            Logger.logDebug(decrypt_string.decrypt(new int[]{29518 ,27 ,32 ,37 ,32 ,33 ,57 ,32 ,110 ,15 ,10 ,11 ,56 ,43 ,32 ,58 ,110 ,26 ,55 ,62 ,43 ,116 }) + type);
            return null;
        }
        return new Action(actionType, params);
    }

    public JSONObject getParams() {
        return params;
    }

    public ActionType getType() {
        return actionType;
    }

    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{52408 ,221 ,206 ,221 ,214 ,204 ,132 }) + actionType + decrypt_string.decrypt(new int[]{12899 ,79 }) + params + decrypt_string.decrypt(new int[]{54768 ,206 });
    }
}
