/*
 * Reads named templates from TemplateManager and combines their JSON with data supplied by the
 * caller. Each template accessor looks the template up by name and then reads a nested object
 * under a decoded key. If either the template or the nested object is missing, the accessor
 * returns null or does nothing. Merging works in two ways: copyMissingKeys fills only absent keys
 * into an existing object, while mergeJsonObjects builds a new object in which later arguments
 * overwrite earlier ones. resolveResourceUrl uses the AdEnvironment flag to choose between
 * building a path from a base URL and delegating to UrlFormatter.
 */
package com.bytedance.sdk.component.adexpress.dynamic.layout;

import com.bytedance.sdk.component.adexpress.TemplateManager;
import com.bytedance.sdk.component.adexpress.AdEnvironment;
import com.common.decrypt_string;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicJsonUtils {
    
    // Merge template data into JSON with priority: existing JSON data > template data
    public static void mergeTemplateData(String templateName, JSONObject data) {
        JSONObject templateData = TemplateManager.getTemplate(templateName);
        if (templateData == null) {
            return;
        }
        
        if (data == null) {
            data = new JSONObject();
        }
        
        // Only the nested object under the decoded key is merged, so a template without it leaves
        // data unchanged.
        JSONObject templateInnerData = templateData.optJSONObject(decrypt_string.decrypt(new int[]{38712, 78, 89, 84, 77, 93, 75}));
        if (templateInnerData == null) {
            return;
        }
        
        // Priority: data (existing JSON data) > templateData
        copyMissingKeys(templateInnerData, data);
    }
    
    // Merge template data with additional data; later arguments win: data > templateData > additionalData
    public static JSONObject mergeTemplateDataWithDefaults(String templateName, JSONObject baseData,
                                                          JSONObject additionalData) {
        JSONObject templateData = TemplateManager.getTemplate(templateName);
        if (templateData == null) {
            return null;
        }
        
        JSONObject data = baseData == null ? new JSONObject() : baseData;
        
        JSONObject templateInnerData = templateData.optJSONObject(decrypt_string.decrypt(new int[]{60867, 183, 171, 166, 174,
                166, 149, 162, 175, 182, 166, 176}));
        
        // Argument order sets precedence because mergeJsonObjects lets later objects overwrite
        // earlier ones, and a null nested object is skipped. The result is a new object, and this
        // method does not write into baseData.
        return mergeJsonObjects(additionalData, templateInnerData, data);
    }
    
    /**
     * Adds each source entry whose key target lacks. A key counts as present if has() reports it,
     * whatever its value.
     */
    private static void copyMissingKeys(JSONObject source, JSONObject target) {
        if (target == null) {
            target = new JSONObject();
        }
        if (source == null) {
            return;
        }
        
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!target.has(key)) {
                try {
                    target.put(key, source.opt(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    // Merge JSON objects with later parameter objects overwriting earlier ones
    public static JSONObject mergeJsonObjects(JSONObject... objects) {
        JSONObject result = new JSONObject();
        
        // Null arguments are skipped. A key that appears in several objects keeps the value from
        // the last one, so ({a:1},{a:2}) gives {a:2}.
        for (JSONObject obj : objects) {
            if (obj == null) {
                continue;
            }
            
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    result.put(key, obj.opt(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        
        return result;
    }
    
    // Read a string field from the template's nested object
    public static String getTemplateValue(String templateName) {
        JSONObject templateData = TemplateManager.getTemplate(templateName);
        if (templateData == null) {
            return null;
        }
        
        JSONObject templateInnerData = templateData.optJSONObject(decrypt_string.decrypt(new int[]{9543, 49, 38, 43, 50, 34, 52}));
        if (templateInnerData == null) {
            return null;
        }
        
        // optString returns an empty string rather than null when the key is absent, so null here
        // only means the template or its nested object was missing.
        return templateInnerData.optString(decrypt_string.decrypt(new int[]{25238, 242, 247, 226, 247}));
    }
    
    // Get String field from template data
    public static String getTemplateString(String templateName, String field) {
        JSONObject templateData = TemplateManager.getTemplate(templateName);
        if (templateData == null) {
            return null;
        }
        
        JSONObject templateInnerData = templateData.optJSONObject(decrypt_string.decrypt(new int[]{14584, 142, 153, 148,
                141, 157, 139}));
        if (templateInnerData == null) {
            return null;
        }
        
        // As above, a missing field gives an empty string, while null signals a missing template
        // or nested object.
        return templateInnerData.optString(field);
    }
    
    // Get the nested object of the array's first element
    public static JSONObject getFirstElementData(JSONArray array) {
        // Only index 0 is examined. A null or empty array, or a first element that is not a JSON
        // object, gives null.
        if (array == null || array.length() <= 0) {
            return null;
        }
        
        JSONObject item = array.optJSONObject(0);
        if (item == null) {
            return null;
        }
        
        return item.optJSONObject(decrypt_string.decrypt(new int[]{55337, 95, 72, 69, 92, 76, 90}));
    }
    
    // Resolve resource path based on environment
    public static String resolveResourceUrl(String resourceName, String baseUrl) {
        if (AdEnvironment.isEnabled()) {
            // A name containing no dot gets a decoded suffix appended, and names that already
            // contain a dot are used as given.
            if (resourceName.indexOf('.') < 0) {
                resourceName = resourceName + decrypt_string.decrypt(new int[]{39836, 178, 236, 242, 251});
            }
            // The result is baseUrl, then a fixed decoded segment, then the name. baseUrl is not
            // checked for a trailing separator.
            return baseUrl + decrypt_string.decrypt(new int[]{4763, 232, 239, 250, 239, 242, 248, 180, 242, 246, 250, 252,
                    254, 232, 180}) + resourceName;
        } else {
            // With the environment flag off, baseUrl is ignored and only the name reaches
            // UrlFormatter.
            return UrlFormatter.format(resourceName);
        }
    }
}
