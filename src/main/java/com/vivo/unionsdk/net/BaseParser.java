package com.vivo.unionsdk.net;

import org.json.JSONObject;

/**
 * Turns a server answer (JSON) into a DataResult.
 */
public abstract class BaseParser {

    protected abstract DataResult parseData(JSONObject json);

    /**
     * Whether the answer's result code is not to be checked (the parser reads the code itself).
     */
    protected boolean ignorResultCodeCheck() {
        return false;
    }
}
