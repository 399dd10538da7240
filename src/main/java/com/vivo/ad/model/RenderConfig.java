package com.vivo.ad.model;

import java.io.Serializable;

/**
 * How an ad's H5 page is rendered: the trigger type its downloads are checked against, and the
 * key and value of the script run when the page shows.
 */
public class RenderConfig implements Serializable {
    private int triggerType;
    private String scriptKey;
    private String scriptValue;

    public int getTriggerType() {
        return triggerType;
    }

    public String getScriptKey() {
        return scriptKey;
    }

    public String getScriptValue() {
        return scriptValue;
    }
}
