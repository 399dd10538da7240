/*
 * Turns a JSON template string into a tree of ComponentModel nodes. parse checks and reads the
 * text, then parseNode walks each object depth-first: it removes and validates the header keys and
 * appends any source string to one StringBuilder shared by the whole tree. It recurses into the
 * child array and sends action, style and info arrays to parseAction, parseStyle and parseInfo,
 * and stores every other key as an expression or a literal. errorCode is instance state that every
 * step overwrites, so it reports the last stage reached. The input JSON objects are changed in
 * place as keys are removed.
 */
package com.qq.e.dl.parser;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.ListUtil;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.e.dl.expr.ExpressionNode;
import com.qq.e.dl.expr.ExpressionParser;
import com.qq.e.dl.expr.ExpressionPart;
import com.qq.e.dl.expr.LiteralPart;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TemplateParser {
    /**
     * Set to 100 for unreadable JSON, 101 before node parsing starts (and left there for an empty
     * root), 102 to 106 for header failures, and 107 after any node finishes. A parent sets 107
     * after its children, so a root that succeeds leaves 107 even when a child was dropped.
     */
    public int errorCode;

    /**
     * Used to choose the parent id for children. For example, pickNonZero(0, 7) gives 7, so the
     * children of a node without an id inherit that node's own parent id.
     */
    private int pickNonZero(int value, int defaultValue) {
        return value != 0 ? value : defaultValue;
    }

    /**
     * actionObj must be non-null, because keys() is called on it directly. Empty keys and
     * unrecognised keys are ignored, and each matched key overwrites one builder field.
     */
    private ActionData parseStyle(JSONObject actionObj) {
        ActionData.Builder builder = new ActionData.Builder();
        Iterator<String> iterator = actionObj.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (TextUtils.isEmpty(key)) {
                continue;
            }

            if (key.equals(decrypt_string.decrypt(new int[]{5870, 221, 223}))) {
                builder.start = actionObj.optInt(key);
            } else if (key.equals(decrypt_string.decrypt(new int[]{9533, 15, 5}))) {
                builder.text = actionObj.optString(key, ActionData.DEFAULT_TEXT);
            } else if (key.equals(decrypt_string.decrypt(new int[]{40526, 125, 119}))) {
                builder.step = actionObj.optInt(key);
            } else if (key.equals(decrypt_string.decrypt(new int[]{40938, 217, 223}))) {
                builder.delay = actionObj.optInt(key);
            } else if (key.equals(decrypt_string.decrypt(new int[]{6007, 68, 65}))) {
                builder.extraValues = actionObj.optJSONArray(key);
            } else if (key.equals(decrypt_string.decrypt(new int[]{4935, 116, 117}))) {
                builder.end = actionObj.optInt(key);
            } else if (key.equals(decrypt_string.decrypt(new int[]{35408, 99, 99}))) {
                builder.duration = actionObj.optInt(key);
            } else if (key.equals(decrypt_string.decrypt(new int[]{32771, 48, 55}))) {
                // Unlike the other int fields, which fall back to 0, this one falls back to 1 when
                // the value cannot be read as an int.
                builder.count = actionObj.optInt(key, 1);
            } else if (key.equals(decrypt_string.decrypt(new int[]{2691, 176, 179}))) {
                builder.values = actionObj.optJSONArray(key);
            } else if (key.equals(decrypt_string.decrypt(new int[]{62335, 77, 70}))) {
                builder.kind = actionObj.optInt(key);
            }
        }
        return builder.build();
    }

    /**
     * Returns null, with errorCode set, when a header check fails. The header keys are removed
     * from root so that the later loop over the remaining keys never treats them as expressions or
     * literals.
     */
    private ComponentModel parseNode(JSONObject root, int parentId, StringBuilder out) {
        Object nameValue = root.remove(decrypt_string.decrypt(new int[]{45917, 108}));
        String name = nameValue != null ? nameValue.toString() : null;
        if (TextUtils.isEmpty(name)) {
            // A missing key gives 102, and a present but empty string gives 103.
            errorCode = nameValue == null ? 102 : 103;
            return null;
        }

        Object typeValue = root.remove(decrypt_string.decrypt(new int[]{54830, 29, 22}));
        // If present, this value must be a Number whose intValue is 2. A value of 2.7 passes
        // because intValue truncates it, while the string "2" fails with 104.
        if (typeValue != null && !(typeValue instanceof Number && ((Number) typeValue).intValue() == 2)) {
            errorCode = 104;
            return null;
        }

        Object versionValue = root.remove(decrypt_string.decrypt(new int[]{38996, 96, 103}));
        // versionValue is accepted up to 16. For example, 16 passes and 17 gives 105.
        if (versionValue != null && !(versionValue instanceof Number && ((Number) versionValue).intValue() <= 16)) {
            errorCode = 105;
            return null;
        }

        Object minVersionValue = root.remove(decrypt_string.decrypt(new int[]{50579, 167, 167}));
        // minVersionValue must be at least 16. For example, 15 gives 106.
        if (minVersionValue != null && !(minVersionValue instanceof Number && ((Number) minVersionValue).intValue() >= 16)) {
            errorCode = 106;
            return null;
        }

        ComponentModel.Builder builder = new ComponentModel.Builder();
        builder.name = name;

        Object sourceValue = root.remove(decrypt_string.decrypt(new int[]{13067, 97, 106, 125, 106, 88, 104, 121,
                98, 123, 127}));
        // Only nodes that pass the header checks reach this point, so out collects source strings
        // in pre-order from accepted nodes alone. The separator is appended unless the fragment
        // already ends with it, which keeps the fragments apart.
        if (sourceValue instanceof String) {
            String source = (String) sourceValue;
            out.append(source);
            String separator = decrypt_string.decrypt(new int[]{49487, 116});
            if (!source.endsWith(separator)) {
                out.append(separator);
            }
        }

        // The root is parsed with parentId 0.
        builder.parentId = parentId;

        Object idValue = root.remove(decrypt_string.decrypt(new int[]{7429, 51, 61}));
        // A non-numeric id is ignored, so the builder's default is kept and pickNonZero falls back
        // to parentId.
        if (idValue instanceof Number) {
            builder.id = ((Number) idValue).intValue();
        }

        Iterator<String> iterator = root.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (!TextUtils.isEmpty(key)) {
                Object value = root.opt(key);
                // opt returns null only for an absent key. A JSON null arrives as a non-null value
                // and is handled like any other value.
                if (value != null) {
                    if (key.equals(decrypt_string.decrypt(new int[]{16268, 232, 233, 238, 249, 235, 197,
                            226, 234, 227}))) {
                        // this key is not stored on the node
                    } else if (key.equals(decrypt_string.decrypt(new int[]{46189, 95}))) {
                        // The cast throws ClassCastException when this key does not hold an array.
                        // The same holds for the action, style and info branches below.
                        JSONArray childrenList = (JSONArray) value;
                        int childCount = childrenList.length();
                        if (childCount > 0) {
                            ComponentModel[] children = new ComponentModel[childCount];
                            int children0Count = 0;
                            int idForParse = pickNonZero(builder.id, parentId);
                            for (int i = 0; i < childCount; ++i) {
                                JSONObject childObj = childrenList.optJSONObject(i);
                                // Non-object entries and children that fail their header checks
                                // are dropped silently, and the count of kept nodes is tracked in
                                // children0Count.
                                ComponentModel node = childObj != null ? parseNode(childObj, idForParse, out) : null;
                                if (node != null) {
                                    children[children0Count++] = node;
                                }
                            }
                            // When entries were dropped, the array is trimmed to the kept ones.
                            // For example, 3 entries with 1 rejected produce a 2-element array in
                            // the original order.
                            if (children0Count == childCount) {
                                builder.children = children;
                            } else {
                                builder.children = new ComponentModel[children0Count];
                                System.arraycopy(children, 0, builder.children, 0, children0Count);
                            }
                        }
                    } else if (key.equals(decrypt_string.decrypt(new int[]{15912, 26, 25}))) {
                        JSONArray actionsList = (JSONArray) value;
                        int actionCount = actionsList.length();
                        if (actionCount > 0) {
                            ViewConfig[] actions = new ViewConfig[actionCount];
                            for (int i = 0; i < actionCount; ++i) {
                                // Each element is passed through optJSONObject, so a non-object
                                // element reaches parseAction as null.
                                actions[i] = parseAction(actionsList.optJSONObject(i));
                            }
                            builder.viewConfigs = actions;
                        }
                    } else if (key.equals(decrypt_string.decrypt(new int[]{35283, 225, 228}))) {
                        JSONArray styleList = (JSONArray) value;
                        int styleCount = styleList.length();
                        if (styleCount > 0) {
                            ActionData[] styles = new ActionData[styleCount];
                            for (int i = 0; i < styleCount; ++i) {
                                styles[i] = parseStyle(styleList.optJSONObject(i));
                            }
                            builder.styles = styles;
                        }
                    } else if (key.equals(decrypt_string.decrypt(new int[]{13428, 66, 69}))) {
                        JSONArray infoArray = (JSONArray) value;
                        int infoCount = infoArray.length();
                        if (infoCount > 0) {
                            NodeInfo[] infos = new NodeInfo[infoCount];
                            for (int i = 0; i < infoCount; ++i) {
                                infos[i] = parseInfo(infoArray.optJSONObject(i));
                            }
                            builder.nodeInfos = infos;
                        }
                    } else {
                        // Any other key is classified by ExpressionParser. A result that is
                        // neither an ExpressionNode nor a LiteralPart is discarded.
                        ExpressionPart expressionPart = ExpressionParser.parse(value);
                        if (expressionPart instanceof ExpressionNode) {
                            builder.expressions.put(key, (ExpressionNode) expressionPart);
                        } else if (expressionPart instanceof LiteralPart) {
                            builder.literals.put(key, (LiteralPart) expressionPart);
                        }
                    }
                }
            }
        }
        // This is reached for every node that passes its header checks, including nested ones.
        errorCode = 107;
        return builder.build();
    }

    /**
     * Removes each known key from actionJson as it is copied, so the caller's object is changed.
     * The keys left over are then split into expressions and raw JSON text.
     */
    private void fillActionFields(JSONObject actionJson, ViewConfig.Builder builder) {
        if (ListUtil.isEmpty(actionJson)) {
            return;
        }
        Object urlValue = actionJson.remove(decrypt_string.decrypt(new int[]{48027, 232, 250, 252}));
        if (urlValue instanceof String) {
            builder.action = (String) urlValue;
        }
        Object payloadValue = actionJson.remove(decrypt_string.decrypt(new int[]{9497, 123, 107, 125}));
        if (payloadValue instanceof JSONObject) {
            builder.styleJson = (JSONObject) payloadValue;
        }
        Object metaValue = actionJson.remove(decrypt_string.decrypt(new int[]{60349, 223, 206, 217}));
        if (metaValue instanceof JSONObject) {
            builder.dataJson = (JSONObject) metaValue;
        }
        Object enabledValue = actionJson.remove(decrypt_string.decrypt(new int[]{33346, 44, 46}));
        if (enabledValue instanceof Integer) {
            // The value must be boxed as an Integer: 1 gives true and any other int gives false. A
            // value parsed as Long or Double is ignored.
            builder.enabled = 1 == (Integer) enabledValue;
        }

        Object noteValue = actionJson.remove(decrypt_string.decrypt(new int[]{25186, 17, 3, 4}));
        if (noteValue instanceof String) {
            builder.hintText = (String) noteValue;
        }

        Object tagValue = actionJson.remove(decrypt_string.decrypt(new int[]{8900, 166, 180, 160}));
        if (tagValue instanceof String) {
            builder.tag = (String) tagValue;
        }

        // When every key was one of the known fields, extraValues stays unset.
        if (ListUtil.isEmpty(actionJson)) {
            return;
        }
        // keys that parse as expressions are moved into the map; the rest is kept as raw JSON
        builder.extraValues = new HashMap<String, ExpressionNode>();
        Iterator<String> iterator = actionJson.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            ExpressionNode expressionNode = ExpressionParser.asExpression(actionJson.opt(key));
            if (expressionNode == null) {
                continue;
            }
            builder.extraValues.put(key, expressionNode);
            // Removing through the key iterator deletes the entry from actionJson, so the length
            // check and toString below see only the keys that did not parse as expressions.
            iterator.remove();
        }
        if (actionJson.length() > 0) {
            // For example, with leftover keys a and b where only a parses, extraValues holds a and
            // format holds the JSON text of an object containing only b.
            builder.format = actionJson.toString();
        }
    }

    /**
     * Follows the same remove-then-split pattern as fillActionFields, but fills NodeInfo.Builder.
     * The leftover non-expression JSON text goes into subtitle, and an extras map that ends up
     * empty is later replaced by null in the NodeInfo constructor.
     */
    private void fillNodeFields(JSONObject nodeJson, NodeInfo.Builder builder) {
        if (ListUtil.isEmpty(nodeJson)) {
            return;
        }
        Object urlValue = nodeJson.remove(decrypt_string.decrypt(new int[]{1248, 147, 129, 135}));
        if (urlValue instanceof String) {
            builder.url = (String) urlValue;
        }
        Object payloadValue = nodeJson.remove(decrypt_string.decrypt(new int[]{60854, 212, 196, 210}));
        if (payloadValue instanceof JSONObject) {
            builder.payload = (JSONObject) payloadValue;
        }
        Object metaValue = nodeJson.remove(decrypt_string.decrypt(new int[]{26136, 122, 107, 124}));
        if (metaValue instanceof JSONObject) {
            builder.meta = (JSONObject) metaValue;
        }
        if (ListUtil.isEmpty(nodeJson)) {
            return;
        }
        // keys that parse as expressions are moved into the map; the rest is kept as raw JSON
        builder.extras = new HashMap<String, ExpressionNode>();
        Iterator<String> iterator = nodeJson.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            ExpressionNode expressionNode = ExpressionParser.asExpression(nodeJson.opt(key));
            if (expressionNode == null) {
                continue;
            }
            builder.extras.put(key, expressionNode);
            iterator.remove();
        }
        if (nodeJson.length() > 0) {
            builder.subtitle = nodeJson.toString();
        }
    }

    /**
     * actionObj must be non-null. The nested object under the last matched key is handed to
     * fillActionFields, which fills the remaining builder fields.
     */
    private ViewConfig parseAction(JSONObject actionObj) {
        ViewConfig.Builder builder = new ViewConfig.Builder();
        Iterator<String> iterator = actionObj.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            if (key.equals(decrypt_string.decrypt(new int[]{21625, 75, 74}))) {
                builder.primaryText = actionObj.optString(key);
            } else if (key.equals(decrypt_string.decrypt(new int[]{2991, 157, 155}))) {
                builder.secondaryText = actionObj.optString(key);
            } else if (key.equals(decrypt_string.decrypt(new int[]{27444, 6, 6}))) {
                builder.index = actionObj.optInt(key);
            } else if (key.equals(decrypt_string.decrypt(new int[]{8013, 127, 120}))) {
                JSONObject actionData = actionObj.optJSONObject(key);
                fillActionFields(actionData, builder);
            }
        }

        return builder.build();
    }

    /**
     * nodeObj must be non-null. Only the three matched keys are read, and every other key of the
     * entry is ignored.
     */
    private NodeInfo parseInfo(JSONObject nodeObj) {
        NodeInfo.Builder builder = new NodeInfo.Builder();
        Iterator<String> iterator = nodeObj.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            if (key.equals(decrypt_string.decrypt(new int[]{37338, 236, 233}))) {
                builder.title = nodeObj.optString(key);
            } else if (key.equals(decrypt_string.decrypt(new int[]{33068, 26, 24}))) {
                JSONObject ext = nodeObj.optJSONObject(key);
                fillNodeFields(ext, builder);
            } else if (key.equals(decrypt_string.decrypt(new int[]{35313, 199, 195}))) {
                builder.index = nodeObj.optInt(key);
            }
        }
        return builder.build();
    }

    public ComponentModel parse(String data) {
        // Input that is null or shorter than 9 characters is rejected without touching errorCode,
        // so errorCode keeps whatever value the previous call left.
        if (data == null || data.length() < 9) {
            return null;
        }
        JSONObject root;
        try {
            root = new JSONObject(data);
        } catch (JSONException e) {
            errorCode = 100;
            Logger.logException(decrypt_string.decrypt(new int[]{15639, 103, 118, 101, 100, 114, 55, 99, 114, 122,
                    103, 123, 118, 99, 114, 55, 114, 101, 101, 120, 101}), e);
            return null;
        }
        // Set before parsing so that an empty root object returns null with 101. parseNode
        // overwrites it afterwards.
        errorCode = 101;
        if (0 == root.length()) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        ComponentModel rootModel = parseNode(root, 0, out);
        if (null != rootModel) {
            // The accumulated source text is attached only to a non-null root, so a failed parse
            // leaves it unused.
            rootModel.source = out.toString();
        }
        return rootModel;
    }
}
