package com.vivo.unionsdk.cmd;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A command between the SDK and the union client app: its code and its string parameters, which
 * travel as one JSON object.
 */
public abstract class BaseCommand {

    private final int commandKey;
    protected final Map<String, String> params = new HashMap<>();

    protected BaseCommand(int commandKey) {
        this.commandKey = commandKey;
    }

    public int getCommandKey() {
        return commandKey;
    }

    public String getJsonArg() {
        return new JSONObject(params).toString();
    }

    protected void addParam(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    public String getParam(String key) {
        return params.get(key);
    }

    /**
     * Reads the parameters from a received command's JSON; a bad JSON leaves them empty.
     */
    void parseJsonArg(String json) {
        params.clear();
        if (json == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            java.util.Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, object.optString(key));
            }
        } catch (Exception ignored) {
            // a command without readable parameters
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + commandKey + ")" + params;
    }
}
