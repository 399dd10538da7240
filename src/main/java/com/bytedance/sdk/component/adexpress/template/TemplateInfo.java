/*
 * Turns a template description (id, name, url, a list of downloadable resources, named
 * sub-templates and an optional extra block) into JSON and back. The static parseJson takes a
 * string to a JSONObject and hands it to fromJson, which builds the object, recurses into each
 * sub-template and returns it only when isValid passes. In the other direction, toJsonString
 * checks isValid before calling toJsonObject, which writes the same parts and recurses through
 * subTemplates. Every failure on either path is reported by returning null rather than by
 * throwing.
 */
package com.bytedance.sdk.component.adexpress.template;

import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 模板信息bean
 */
public class TemplateInfo {
    private String id;
    private String name;
    private String url;
    /**
     * Created on first use by getResources, and setResources swaps null for an empty list, so
     * callers of getResources never get null.
     */
    private List<TemplateResource> resources;
    /**
     * Keys come from the JSON object keys in fromJson. Because this is a ConcurrentHashMap,
     * neither a key nor a value can be null.
     */
    private Map<String, TemplateInfo> subTemplates = new ConcurrentHashMap<>();
    private TemplateExtra extra;

    public Map<String, TemplateInfo> getSubTemplates() {
        return subTemplates;
    }

    /**
     * One downloadable file of a template. Two resources count as equal when they have the same
     * name and url, whatever their versions.
     */
    public static class TemplateResource{
        private String url;
        private String name;
        private int version;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        /**
         * Returns true only when this name and url are both non-null and equal the other
         * resource's. For example, two resources with name "a", the same url and versions 1 and 2
         * are equal. Any object that is not a TemplateResource falls through to identity
         * comparison.
         */
        @Override
        public boolean equals(Object obj) {
            boolean res = false;
            if(obj instanceof TemplateResource){
                if(name != null && ((TemplateResource) obj).getName() != null
                        && name.equals(((TemplateResource) obj).getName())
                        && url != null && url.equals(((TemplateResource) obj).getUrl())){
                    res = true;
                }
            }else{
                res = super.equals(obj);
            }
            return res;
        }
    }

    /**
     * Optional extra block, written under its own key as name, url and a params object.
     */
    public static class TemplateExtra {
        private String url;
        private String name;
        /**
         * A list of pairs rather than a map, so it keeps the order in which fromJson read the
         * keys.
         */
        private List<Pair<String, String>> params;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setParams(List<Pair<String, String>> params) {
            this.params = params;
        }

        public List<Pair<String, String>> getParams() {
            return params;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setExtra(TemplateExtra extra) {
        this.extra = extra;
    }

    public TemplateExtra getExtra() {
        return extra;
    }

    public List<TemplateResource> getResources() {
        if(resources == null){
            resources = new ArrayList<>();
        }
        return resources;
    }

    /**
     * A null argument is stored as a fresh empty list.
     */
    public void setResources(List<TemplateResource> resources) {
        if(resources == null){
            resources = new ArrayList<>();
        }
        this.resources = resources;
    }

    /**
     * 模板有效性校验，id、name和url为必填字段
     */
    public boolean isValid(){
        // TextUtils.isEmpty treats null and "" alike. Because fromJson's optString yields "" for a
        // missing key, this rejects parsed input that lacks any of the three fields.
        return !TextUtils.isEmpty(getUrl()) && !TextUtils.isEmpty(getName())
                && !TextUtils.isEmpty(getId());
    }

    /**
     * Builds the JSON tree for this template and, recursively, for every sub-template. Any
     * exception anywhere, including one thrown in a nested call, makes it return null.
     */
    public JSONObject toJsonObject(){
        try {
            JSONObject jsonObject = new JSONObject();
            // putOpt quietly skips null values, so a null id, name or url leaves its key out
            // instead of failing.
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{23957, 251, 244, 248, 240}), getId());
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{56664, 46, 61, 42, 43, 49, 55, 54}), getName());
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{47706, 55, 59, 51, 52}), getUrl());
            JSONArray resJson = new JSONArray();
            List<TemplateResource> templateResources = getResources();
            final String urlKey = decrypt_string.decrypt(new int[]{40240, 93, 84, 5});
            final String nameKey = decrypt_string.decrypt(new int[]{51452, 137, 142, 144});
            if(templateResources != null){
                Iterator<TemplateResource> iterator = getResources().iterator();
                while (iterator.hasNext()){
                    TemplateResource resource = iterator.next();
                    JSONObject res = new JSONObject();
                    res.putOpt(nameKey, resource.getName());
                    res.putOpt(urlKey, resource.getUrl());
                    // Version is a primitive int, so it is always written, as 0 when it was never
                    // set.
                    res.putOpt(decrypt_string.decrypt(new int[]{37932, 64, 73, 90, 73, 64}), resource.getVersion());
                    resJson.put(res);
                }
            }
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{52244, 102, 113, 103, 123, 97, 102, 119, 113, 103}), resJson);

            // Each sub-template is written recursively under its map key, inside one nested
            // object.
            if(!subTemplates.isEmpty()){
                Set<String> keys = subTemplates.keySet();
                Iterator<String> it = keys.iterator();
                boolean tag = false;
                JSONObject tmps = new JSONObject();
                while (it.hasNext()){
                    String key = it.next();
                    TemplateInfo info = subTemplates.get(key);
                    if(info == null){
                        continue;
                    }
                    tag = true;
                    tmps.put(key, info.toJsonObject());
                }
                // The nested object is attached only when at least one entry was written.
                if(tag){
                    jsonObject.put(decrypt_string.decrypt(new int[]{59028, 241, 250, 243, 253, 250, 241, 231}), tmps);
                }
            }

            TemplateExtra templateExtra = getExtra();
            if(templateExtra != null){
                JSONObject extraObj = new JSONObject();
                // With a null value JSONObject.put removes the key, so a missing extra name or url
                // simply does not appear.
                extraObj.put(nameKey, templateExtra.name);
                extraObj.put(urlKey, templateExtra.url);
                JSONObject param = new JSONObject();
                List<Pair<String, String>> extraParams = templateExtra.getParams();
                if(extraParams != null){
                    Iterator<Pair<String, String>> iterator = extraParams.iterator();
                    while (iterator.hasNext()){
                        Pair<String, String> item = iterator.next();
                        // A pair whose first element is null makes put throw JSONException. The
                        // catch below then turns the whole result into null.
                        param.put(item.first, item.second);
                    }
                }
                extraObj.put(decrypt_string.decrypt(new int[]{52696, 181, 185, 168}), param);
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{58780, 238, 249, 239, 243, 233, 238, 255, 249, 239, 195, 253,
                        238, 255, 244, 245, 234, 249}), extraObj);

            }

            return jsonObject;
        }catch (Throwable e){
            return null;
        }
    }

    public String toJsonString(){
        // Yields null for an invalid template or when toJsonObject failed, and otherwise the
        // compact JSON text.
        if(isValid()){
            JSONObject jsonObject = toJsonObject();
            if(jsonObject != null){
                return jsonObject.toString();
            }
        }
        return null;
    }

    /**
     * Returns null for null input, for text that is not a JSON object, and for data that fromJson
     * rejects.
     */
    public static TemplateInfo parseJson(String json){
        if(json == null){
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            return TemplateInfo.fromJson(jsonObject);
        }catch (Exception e){
        }
        return null;
    }

    /**
     * Parses one template level and recurses for sub-templates. The result is null unless id, name
     * and url all end up non-empty.
     */
    public static TemplateInfo fromJson(JSONObject jsonObject){
        if(jsonObject == null){
            return null;
        }
        TemplateInfo templateInfo = new TemplateInfo();
        // optString returns "" for a missing key, which isValid at the end then rejects.
        templateInfo.setId(jsonObject.optString(decrypt_string.decrypt(new int[]{6909, 147, 156, 144, 152})));
        templateInfo.setName(jsonObject.optString(decrypt_string.decrypt(new int[]{38818, 212, 199, 208, 209, 203, 205, 204})));
        templateInfo.setUrl(jsonObject.optString(decrypt_string.decrypt(new int[]{63529, 68, 72, 64, 71})));
        JSONArray resources = jsonObject.optJSONArray(decrypt_string.decrypt(new int[]{64412, 238, 249, 239, 243, 233, 238, 255, 249, 239}));
        List<TemplateResource> templateResourceList = new ArrayList<>();
        final String urlKey = decrypt_string.decrypt(new int[]{57277, 208, 217, 136});
        final String nameKey = decrypt_string.decrypt(new int[]{19718, 115, 116, 106});
        if(resources != null && resources.length() > 0){
            for (int i = 0; i < resources.length(); i++) {
                // Each array element becomes one resource in array order. optInt yields 0 when the
                // version is missing or cannot be read as a number.
                JSONObject res = resources.optJSONObject(i);
                TemplateResource resource = new TemplateResource();
                resource.setName(res.optString(nameKey));
                resource.setUrl(res.optString(urlKey));
                resource.setVersion(res.optInt(decrypt_string.decrypt(new int[]{19488, 76, 69, 86, 69, 76})));
                templateResourceList.add(resource);
            }
        }
        templateInfo.setResources(templateResourceList);
        final String subTemplatesKey = decrypt_string.decrypt(new int[]{30140, 217, 210, 219, 213, 210, 217, 207});
        // A failure while reading sub-templates is only logged. The resources and extra are still
        // parsed.
        try {
            JSONObject subsJson = jsonObject.optJSONObject(subTemplatesKey);
            if(subsJson != null){
                Iterator<String> it = subsJson.keys();
                while (it.hasNext()){
                    String key = it.next();
                    JSONObject sub = subsJson.optJSONObject(key);
                    // Each sub-template goes through the same validity check, so an invalid one is
                    // dropped while its siblings are kept.
                    TemplateInfo subInfo = TemplateInfo.fromJson(sub);
                    if(subInfo != null){
                        templateInfo.getSubTemplates().put(key, subInfo);
                    }
                }
            }
        }catch (Exception e){
            Logger.logError(decrypt_string.decrypt(new int[]{27248, 21, 30, 23, 25, 30, 21}),decrypt_string.decrypt(new int[]{1587, 67, 82, 65, 64, 86, 19, 86, 75, 80, 86, 67, 71, 90, 92, 93, 9})+e.getMessage());
        }
        final String extraKey = decrypt_string.decrypt(new int[]{48383, 141, 154, 140, 144, 138, 141, 156, 154, 140, 160, 158, 141, 156, 151, 150, 137, 154});
        // has() is checked first, and optJSONObject also gives null when the value is not an
        // object, so in either case extra stays unset.
        if(jsonObject.has(extraKey)){
            JSONObject extra = jsonObject.optJSONObject(extraKey);
            if(extra != null){
                TemplateExtra templateExtra = new TemplateExtra();
                templateExtra.setName(extra.optString(nameKey));
                templateExtra.setUrl(extra.optString(urlKey));
                JSONObject paramsJson = extra.optJSONObject(decrypt_string.decrypt(new int[]{56856, 117, 121, 104}));
                if(paramsJson != null){
                    Iterator<String> it = paramsJson.keys();
                    List<Pair<String, String>> params = new ArrayList<>();
                    while (it.hasNext()){
                        String fst = it.next();
                        // optString turns any value type into text, so a number 5 becomes "5" and
                        // a null-like value becomes "".
                        String scd = paramsJson.optString(fst);
                        Pair<String, String> item = new Pair<>(fst, scd);
                        params.add(item);
                    }
                    templateExtra.setParams(params);
                }
                templateInfo.setExtra(templateExtra);
            }
        }
        // Sub-templates and extra may already be built at this point, but an invalid top level
        // still discards everything.
        if(templateInfo.isValid()) {
            return templateInfo;
        }
        return null;
    }
}
