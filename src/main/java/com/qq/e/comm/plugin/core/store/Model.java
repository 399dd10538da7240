package com.qq.e.comm.plugin.core.store;

import com.qq.e.comm.plugin.addata.AdData;

/**
 * An entity that ModelRegistry keeps once per type and client session id: it carries the session's
 * ad from the code that opens a page to the page. Subclasses need a public no-argument constructor.
 */
public abstract class Model {
    private volatile AdData adData;

    public void setAdData(AdData adData) {
        this.adData = adData;
    }

    public AdData getAdData() {
        return adData;
    }
}
