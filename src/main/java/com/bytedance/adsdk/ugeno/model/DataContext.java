package com.bytedance.adsdk.ugeno.model;

import android.content.Context;

import java.util.Map;

/**
 * Written from its caller (the ugeno view loader hands the engine a template's context this way):
 * the template info of a render that also carries the Android context and the named objects the
 * host gives the template (its ad, ad list and session). It has no JSON data of its own.
 */
public class DataContext extends TemplateInfo {
    private Context context;
    private Map<String, Object> params;

    public DataContext() {
        super(null);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
