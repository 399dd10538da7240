/*
 * Turns a JSON widget-template description into a tree of TemplateNode objects that ViewBuilder
 * later converts into widgets. The constructor reads a root node object, an optional map of shared
 * child templates and template metadata, each from one of two alternative keys. It also records
 * whether the input used the first root key (isWrapped). parseNode copies each node's attributes
 * without its children array and recurses into the children. For one node type it also pulls a
 * cached entry from cacheSource into the item's list. For one parent type, each child's id is
 * evaluated against dataSource and looked up in the shared children map instead of being parsed
 * inline.
 */
package com.bytedance.adsdk.ugeno.model;

import android.text.TextUtils;

import com.bytedance.adsdk.ugeno.expression.ExpressionEvaluator;
import com.bytedance.adsdk.ugeno.utils.JsonUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DslTemplate {
    /**
     * Null when the input is null or has neither root key, in which case parseRoot returns null.
     */
    private JSONObject rootJson;
    private JSONObject childrenJson;
    /**
     * True only when the input has the first root key. It selects the name default, the type
     * suffix in parseNode and widget clickability in ViewBuilder.
     */
    private boolean isWrapped;
    private String templateName;
    private String extraValue;
    /**
     * Used only to evaluate child id expressions in parseNode. cacheSource maps ids to JSON
     * strings for appendCacheData.
     */
    private JSONObject dataSource;
    private JSONObject cacheSource;

    public DslTemplate(JSONObject widgetTemplates, JSONObject dataSource) {
        this(widgetTemplates, dataSource, null);
    }

    public DslTemplate(JSONObject widgetTemplates, JSONObject dataSource, JSONObject cacheSource) {
        // With a null input every field stays null or false, including dataSource and cacheSource,
        // so parseRoot and parseChildren both return null.
        if (widgetTemplates != null) {
            String rootKey = decrypt_string.decrypt(new int[]{7398, 132, 137, 130, 159});
            if (widgetTemplates.has(rootKey)) {
                rootJson = widgetTemplates.optJSONObject(rootKey);
            } else {
                rootJson = widgetTemplates.optJSONObject(decrypt_string.decrypt(new int[]{44199, 202, 198, 206, 201, 248, 211, 194, 202, 215, 203, 198, 211, 194}));
            }
            childrenJson = widgetTemplates.optJSONObject(decrypt_string.decrypt(new int[]{42348, 31, 25, 14, 51, 24, 9, 1, 28, 0, 13, 24, 9, 31}));
            String templateKey = decrypt_string.decrypt(new int[]{43036, 113, 121, 104, 125});
            JSONObject templateInfo = widgetTemplates.has(templateKey) ? widgetTemplates.optJSONObject(templateKey) : widgetTemplates.optJSONObject(decrypt_string.decrypt(new int[]{949, 193, 208, 216, 197, 217, 212, 193, 208, 234, 220, 219, 211, 218}));
            String defaultName = decrypt_string.decrypt(new int[]{42917, 150, 139, 149});
            if (templateInfo != null) {
                // The name key and its fallback depend on which root key was found. The wrapped
                // form falls back to defaultName when the name is missing or empty. The other form
                // keeps whatever optString returns, which is an empty string when the key is
                // absent.
                if (widgetTemplates.has(rootKey)) {
                    isWrapped = true;
                    String nameKey = decrypt_string.decrypt(new int[]{51883, 221, 206, 217, 216, 194, 196, 197});
                    templateName = templateInfo.optString(nameKey);
                    if (TextUtils.isEmpty(templateName)) {
                        templateName = defaultName;
                    }
                } else {
                    String fallbackNameKey = decrypt_string.decrypt(new int[]{27074, 177, 166, 169, 157, 180, 167, 176, 177, 171, 173, 172});
                    templateName = templateInfo.optString(fallbackNameKey);
                }
                String extraKey = decrypt_string.decrypt(new int[]{49397, 148, 145, 161, 140, 133, 144});
                if (templateInfo.has(extraKey)) {
                    extraValue = templateInfo.optString(extraKey);
                }
            } else if (widgetTemplates.has(rootKey)) {
                templateName = defaultName;
                isWrapped = true;
            }
            this.dataSource = dataSource;
            this.cacheSource = cacheSource;
        }
    }

    public TemplateNode parseRoot() {
        return parseNode(rootJson, null);
    }

    public String getTemplateName() {
        return templateName;
    }

    /**
     * Returns null rather than an empty list when there is no children map. Entries whose value is
     * not a JSON object are dropped because parseNode returns null for them, and the order follows
     * the map's keys() iteration.
     */
    public List<TemplateNode> parseChildren() {
        if (childrenJson == null) {
            return null;
        }
        List<TemplateNode> templateList = new ArrayList<>();
        Iterator<String> keys = childrenJson.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject childJson = childrenJson.optJSONObject(key);
            TemplateNode templateParsed = parseNode(childJson, null);
            if (templateParsed != null) {
                templateList.add(templateParsed);
            }
        }
        return templateList;
    }

    private TemplateNode parseNode(JSONObject itemJson, TemplateNode parent) {
        if (itemJson == null) {
            return null;
        }
        String typeKey = decrypt_string.decrypt(new int[]{2368, 52, 57, 48, 37});
        String type = itemJson.has(typeKey) ? itemJson.optString(typeKey) : itemJson.optString(decrypt_string.decrypt(new int[]{35029, 187, 180, 184, 176}));
        String nodeIdKey = decrypt_string.decrypt(new int[]{42063, 38, 43});
        String nodeId = itemJson.optString(nodeIdKey);
        // Shallow copy of every key except the children array, so a node's data never holds its
        // own children, while nested values stay shared with itemJson.
        JSONObject data = new JSONObject();
        Iterator<String> keys = itemJson.keys();
        String childrenKey = decrypt_string.decrypt(new int[]{2867, 80, 91, 90, 95, 87, 65, 86, 93});
        while (keys.hasNext()) {
            String key = keys.next();
            if (!TextUtils.equals(key, childrenKey)) {
                try {
                    Object val = itemJson.opt(key);
                    data.put(key, val);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        TemplateNode node = new TemplateNode();
        node.nodeId = nodeId;
        // The suffix changes node.type only; the cache check below still compares the unsuffixed
        // type.
        if (isWrapped && TextUtils.equals(decrypt_string.decrypt(new int[]{4988, 42, 21, 24, 25, 19}), type)) {
            node.type = type + decrypt_string.decrypt(new int[]{33301, 67, 38});
        } else {
            node.type = type;
        }
        node.data = data;
        node.parent = parent;
        node.templateName = templateName;
        node.extraValue = extraValue;
        // appendCacheData writes into itemJson, not node.data. The appended entry therefore shows
        // in node.data only when the list key already existed, so the same JSONArray was copied
        // above. Each parse of this node appends one more entry.
        if (TextUtils.equals(type, decrypt_string.decrypt(new int[]{552, 107, 93, 91, 92, 71, 69, 107, 71, 69, 88, 71, 70, 77, 70, 92}))) {
            appendCacheData(itemJson, node.data);
        }
        JSONArray childrenArray = itemJson.optJSONArray(childrenKey);
        if (childrenArray != null && childrenArray.length() > 0) {
            for (int i = 0; i < childrenArray.length(); i++) {
                JSONObject childJson = childrenArray.optJSONObject(i);
                // The branch is chosen by the parent's type read from itemJson, not the child's,
                // so every child of one node takes the same branch.
                String nodeType = itemJson.has(typeKey) ? itemJson.optString(typeKey) : itemJson.optString(decrypt_string.decrypt(new int[]{35029, 187, 180, 184, 176}));
                // The evaluated id is what keys the shared children map in the first branch.
                String nestNodeId = ExpressionEvaluator.evaluate(childJson.optString(nodeIdKey), dataSource);
                TemplateNode templateParsed = null;
                if (TextUtils.equals(nodeType, decrypt_string.decrypt(new int[]{45032, 188, 141, 133, 152, 132, 137, 156, 141}))) {
                    // Children of this node type are references into the shared children templates
                    if (childrenJson != null) {
                        // A missing map entry gives a null node, which the check below skips; the
                        // parent link is this node in both branches.
                        templateParsed = parseNode(childrenJson.optJSONObject(nestNodeId), node);
                    }
                } else {
                    JSONObject dataJson = childrenArray.optJSONObject(i);
                    templateParsed = parseNode(dataJson, node);
                }
                if (templateParsed != null) {
                    node.addChild(templateParsed);
                }
            }
        }
        return node;
    }

    public boolean isWrapped() {
        return isWrapped;
    }

    // Looks up the cached entry referenced by the node data, applies the node's overrides and appends it to the item's list.
    private void appendCacheData(JSONObject cacheItem, JSONObject cacheData) {
        String mergeKey = decrypt_string.decrypt(new int[]{15370, 111, 124, 111, 100, 126, 121});
        String listKey = decrypt_string.decrypt(new int[]{29788, 63, 52, 53, 48, 56, 46, 57, 50});
        // Nothing is appended when either source is null, when cacheSource has no entry for the
        // id, or when that entry does not parse as a JSON object. In the last case the exception
        // is printed and swallowed.
        if (cacheSource == null || cacheData == null) {
            return;
        }
        String src = cacheData.optString(decrypt_string.decrypt(new int[]{50849, 213, 192, 211, 198, 196, 213, 232, 197}));
        try {
            String cacheItemStr = cacheSource.optString(src);
            if (TextUtils.isEmpty(cacheItemStr)) {
                return;
            }
            JSONObject cachedEntry = new JSONObject(cacheItemStr);
            String overrideKey = decrypt_string.decrypt(new int[]{13257, 189, 168, 187, 174, 172, 189, 153, 187, 166, 185, 186});
            JSONObject overrideObject = cacheData.optJSONObject(overrideKey);
            if (overrideObject != null) {
                Iterator<String> keys = overrideObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object val = overrideObject.opt(key);
                    // The merge key is handled separately when both sides have it: an array
                    // override goes to JsonUtils.mergeArray with the cached array, and a non-array
                    // override is ignored. Any other key, or the merge key when the cached entry
                    // lacks it, replaces the cached value. For example, cached {"a":1} with
                    // override {"a":2,"b":3} becomes {"a":2,"b":3}.
                    if (TextUtils.equals(key, mergeKey) && cachedEntry.has(mergeKey)) {
                        if (val instanceof JSONArray) {
                            JSONArray overrideArr = cachedEntry.optJSONArray(mergeKey);
                            JsonUtils.mergeArray(overrideArr, (JSONArray) val);
                        }
                    } else {
                        cachedEntry.put(key, val);
                    }
                }
            }
            JSONArray array = cacheItem.optJSONArray(listKey);
            if (array == null) {
                array = new JSONArray();
            }
            array.put(cachedEntry);
            // Only a newly created array needs storing; an existing one was appended to in place.
            if (!cacheItem.has(listKey)) {
                cacheItem.put(listKey, array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fields are set only by DslTemplate.parseNode. children stays null until addChild, so
     * getChildren returns null for leaf nodes.
     */
    public static class TemplateNode {
        private String nodeId;
        private String type;
        private String templateName;
        private JSONObject data;
        private TemplateNode parent;
        private List<TemplateNode> children;
        private String extraValue;

        public String getNodeId() {
            return nodeId;
        }

        public String getTemplateName() {
            return templateName;
        }

        public String getType() {
            return type;
        }

        public JSONObject getData() {
            return data;
        }

        public List<TemplateNode> getChildren() {
            return children;
        }

        public void addChild(TemplateNode child) {
            if (children == null) {
                children = new ArrayList<>();
            }
            children.add(child);
        }

        @Override
        public String toString() {
            return decrypt_string.decrypt(new int[]{41393, 228, 246, 255, 222, 213, 212, 202, 216, 213, 140, 150}) + nodeId + '\'' + decrypt_string.decrypt(new int[]{45756, 144, 156, 210, 221, 209, 217, 129, 155}) + type + '\'' + '}';
        }
    }

    /**
     * Nodes from parseNode always carry non-null data, so in practice this rejects null nodes such
     * as a null parseRoot result.
     */
    public static boolean isValid(TemplateNode node) {
        return node != null && node.data != null;
    }
}
