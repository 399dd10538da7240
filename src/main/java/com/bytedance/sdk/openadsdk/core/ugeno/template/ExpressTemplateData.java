/*
 * Holds a template's id, name and resource list and converts it to and from a JSON string. parse
 * reads a string and passes the object to fromExpressJson, which fills a new instance;
 * toJsonString writes the same keys back, with each resource as an object of name, url and
 * version. Both directions give null unless isValid holds, that is, id and name are non-empty.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.template;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.template.TemplateInfo;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ugeno 模板的 json 数据类
 */

public class ExpressTemplateData extends TemplateInfo {

    public ExpressTemplateData() {

    }

    /**
     * Copies id, name and the resource list as returned by data; a null argument leaves an empty
     * instance that fails isValid.
     */
    public ExpressTemplateData(TemplateInfo data) {
        if (data != null) {
            setId(data.getId());
            setName(data.getName());
            setResources(data.getResources());
        }
    }

    @Override
    public boolean isValid() {
        // Resources play no part; an empty list is still valid.
        return !TextUtils.isEmpty(getName()) && !TextUtils.isEmpty(getId());
    }


    @Override
    public String toJsonString() {
        // An invalid instance returns null without building any JSON.
        if (isValid()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{27339,165,170,166,174}), getId());
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{51323,13,30,9,8,18,20,21}), getName());

                JSONArray array = new JSONArray();
                // A null resource list is written as an empty array, and null entries are skipped.
                if (getResources() != null) {
                    for (TemplateResource resource : getResources()) {
                        if (resource != null) {
                            JSONObject jo = new JSONObject();
                            jo.putOpt(decrypt_string.decrypt(new int[]{18516,33,38,56}), resource.getName());
                            jo.putOpt(decrypt_string.decrypt(new int[]{36952,53,60,109}), resource.getUrl());
                            jo.putOpt(decrypt_string.decrypt(new int[]{59463,43,34,49,34,43}), resource.getVersion());
                            array.put(jo);
                        }
                    }
                }
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{47388,110,121,111,115,105,110,127,121,111}), array);
                return jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static ExpressTemplateData parse(String jsonString) {
        // Null or empty input gives null; malformed JSON is caught below and also gives null.
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            return fromExpressJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    public static ExpressTemplateData fromExpressJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        ExpressTemplateData data = new ExpressTemplateData();
        // optString gives "" for a missing key, so a missing id or name makes the isValid check at
        // the end return null.
        data.setId(jsonObject.optString(decrypt_string.decrypt(new int[]{16241,31,16,28,20})));
        data.setName(jsonObject.optString(decrypt_string.decrypt(new int[]{61688,142,157,138,139,145,151,150})));

        JSONArray array = jsonObject.optJSONArray(decrypt_string.decrypt(new int[]{33506,144,135,145,141,151,144,129,135,145}));
        List<TemplateResource> resources = new ArrayList<>();
        // A missing or empty array leaves an empty list, and entries that are not objects are
        // skipped.
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject jo = array.optJSONObject(i);
                if (jo != null) {
                    TemplateResource tr = new TemplateResource();
                    tr.setName(jo.optString(decrypt_string.decrypt(new int[]{21451,190,185,167})));
                    tr.setUrl(jo.optString(decrypt_string.decrypt(new int[]{60182,123,114,35})));
                    // optInt gives 0 when the version is missing or not numeric.
                    tr.setVersion(jo.optInt(decrypt_string.decrypt(new int[]{51260,80,89,74,89,80})));
                    resources.add(tr);
                }
            }
        }

        data.setResources(resources);

        if (data.isValid()) {
            return data;
        }

        return null;
    }


}
