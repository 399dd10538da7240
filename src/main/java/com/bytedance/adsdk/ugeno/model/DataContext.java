package com.bytedance.adsdk.ugeno.model;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/**
 * Written from its caller (the ugeno view loader hands the engine a template's context this way):
 * the template info of a render that also carries the Android context and the named objects the
 * host gives the template (its ad, ad list and session). The template renderer also hands it the
 * template and the data it binds (its render args), which are then its data.
 */
public class DataContext extends TemplateInfo {
    private Context context;
    private Map<String, Object> params;
    private JSONObject template;
    private JSONObject data;

    public DataContext() {
        super(null);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public void setTemplate(JSONObject template) {
        this.template = template;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    @Override
    public JSONObject getData() {
        return data;
    }
}
