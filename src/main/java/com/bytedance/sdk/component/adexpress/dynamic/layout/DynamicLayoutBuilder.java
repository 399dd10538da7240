/*
 * Turns a layout JSON tree plus ad material JSON into a sized tree of DynamicView elements, then
 * lays that tree out with a LayoutRenderer. The constructor keeps the material both raw and as a
 * FlatJsonMap, parses the size object into a SizeSpec and parses the template object into a
 * ResponseData. buildRender flattens the material and merges the root JSON with the JSON held in
 * the template's name. It then walks the merged tree through parseNode and createElement, sizes
 * the root and runs the renderer. While elements are built, names, tags, style strings and content
 * are filled in from the flattened material through resolveDynamicValue.
 */
package com.bytedance.sdk.component.adexpress.dynamic.layout;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.AdEnvironment;
import com.bytedance.sdk.component.adexpress.template.manager.AdCacheManager;
import com.bytedance.sdk.component.adexpress.render.AdModel;
import com.bytedance.sdk.component.adexpress.dynamic.model.DynamicTemplateModel;
import com.bytedance.sdk.component.adexpress.dynamic.model.DynamicView;
import com.bytedance.sdk.component.adexpress.dynamic.model.FlatJsonMap;
import com.bytedance.sdk.component.adexpress.dynamic.model.ResponseData;
import com.bytedance.sdk.component.adexpress.dynamic.model.ViewInfo;
import com.bytedance.sdk.component.adexpress.util.DisplayUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicLayoutBuilder {
    /**
     * Layout tree; buildRender merges it with the template's JSON before parsing.
     */
    private JSONObject rootJson;
    /**
     * Raw material object; createElement reads one integer from it to choose the branch in
     * applyCaseOptions.
     */
    private JSONObject extraJson;
    /**
     * Flat view of the same material, used for every placeholder and metadata lookup.
     */
    private FlatJsonMap materialData;
    /**
     * Its name is parsed as JSON and merged into the root, and its items are searched for
     * component nodes in parseNode.
     */
    private ResponseData templateConfig;
    /**
     * Replaced with a new parser each time parseNode meets a component node while the template
     * config is present.
     */
    private TemplateDataParser binder;
    private SizeSpec sizeSpec;
    /**
     * Static and shared by all instances: maps an element type to the description that
     * createElement sets when the style is not visible on start.
     */
    private static HashMap<String, String> typeAliases = new HashMap<>();

    static {
        // Three fixed type-to-description entries, added once when the class loads.
        typeAliases.put(decrypt_string.decrypt(new int[]{21866, 25, 31, 8, 30, 3, 30, 6, 15}), decrypt_string.decrypt(new int[]{15302, 162, 163, 181, 165, 180, 175, 182, 178, 175, 169, 168}));
        typeAliases.put(decrypt_string.decrypt(new int[]{6836, 199, 219, 193, 198, 215, 209}), decrypt_string.decrypt(new int[]{23290, 137, 149, 143, 136, 153, 159, 134, 155, 138, 138, 212, 155, 138, 138, 165, 148, 155, 151, 159}));
        typeAliases.put(decrypt_string.decrypt(new int[]{49392, 131, 147, 130, 149, 149, 158, 131, 152, 159, 132}), decrypt_string.decrypt(new int[]{5702, 34, 63, 40, 39, 43, 47, 37, 25, 37, 52, 35, 39, 50, 47, 48, 35, 104, 53, 37, 52, 35, 35, 40, 53, 46, 41, 50}));
    }

    /**
     * Nothing is parsed or laid out here; buildRender must be called to get a view tree.
     */
    public DynamicLayoutBuilder(JSONObject root, JSONObject material, JSONObject size, JSONObject template) {
        this.rootJson = root;
        this.extraJson = material;
        this.materialData = new FlatJsonMap(material);
        this.sizeSpec = SizeSpec.fromJson(size);
        this.templateConfig = ResponseData.parse(template);
    }

    /**
     * Returns the root node of the laid-out frame, or null when the layout yields the height
     * checked below.
     */
    public DynamicView buildRender(double width, int type, double ratio, String actionId, AdModel adModel) {
        // Runs before any parsing, so every material lookup during node creation sees the
        // flattened map.
        materialData.flatten();
        JSONObject templateData = null;
        try {
            // If the template name is not valid JSON, the exception is printed and templateData
            // stays null for the merge.
            templateData = new JSONObject(templateConfig.name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject mergedRoot = TemplateDataParser.mergeJson(rootJson, templateData);
        DynamicView rootElement = parseNode(mergedRoot, null);
        applySize(rootElement);
        LayoutRenderer renderer = new LayoutRenderer(width, type, ratio, actionId, adModel);
        // The renderer gets the size spec's width and height with zero extent; this object is
        // passed to setListener as its listener.
        LayoutRenderer.Spacing spacing = new LayoutRenderer.Spacing();
        spacing.horizontal = sizeSpec.width;
        spacing.vertical = sizeSpec.height;
        spacing.extent = 0f;
        renderer.setListener(spacing);
        // Layout starts at the origin; bind and reset run in this order before the current frame
        // is read.
        renderer.bind(rootElement, 0f, 0f);
        renderer.reset();
        // A root frame height of exactly 65536 makes the method return null instead of a node.
        if (renderer.currentFrame.height == 65536f) {
            return null;
        }
        return renderer.currentFrame.node;
    }

    /**
     * Sets the root element's width and height from the size spec, clamped to the screen unless
     * autoSize is set.
     */
    private void applySize(DynamicView rootElement) {
        if (rootElement == null) {
            return;
        }
        // Screen width comes from the cached settings when they exist, otherwise from the display,
        // and is converted to dp below.
        int screenWidth = AdCacheManager.getInstance().getSettings() != null ? AdCacheManager.getInstance().getSettings().getScreenWidth() : DisplayUtils.getScreenWidth(AdEnvironment.getContext());
        int maxSize = DisplayUtils.pxToDp(AdEnvironment.getContext(), screenWidth);
        float width;
        if (sizeSpec.autoSize) {
            width = sizeSpec.width;
        } else {
            // Example: a spec width of 400 on a screen that converts to 360 dp gives 360; with
            // autoSize the 400 is kept.
            width = Math.min(sizeSpec.width, maxSize);
        }
        // Exact comparison: only a height of exactly zero selects this branch, which leaves the
        // root height at zero and sets one fixed font name.
        if (sizeSpec.height == 0.0f) {
            rootElement.setWidth(width);
            rootElement.getViewInfo().getStyle().setFontName(decrypt_string.decrypt(new int[]{50876, 221, 201, 200, 211}));
            rootElement.setHeight(0.0f);
        } else {
            rootElement.setWidth(width);
            // Clamping uses the real screen height in dp, so a spec height larger than the screen
            // is cut to it unless autoSize is on.
            int maxHeight = DisplayUtils.pxToDp(AdEnvironment.getContext(), DisplayUtils.getRealScreenHeight(AdEnvironment.getContext()));
            float height;
            if (sizeSpec.autoSize) {
                height = sizeSpec.height;
            } else {
                height =  Math.min(sizeSpec.height, maxHeight);
            }
            rootElement.setHeight(height);
            // Non-zero heights get a different fixed font name than the zero-height branch.
            rootElement.getViewInfo().getStyle().setFontName(decrypt_string.decrypt(new int[]{28126, 184, 183, 166, 187, 186}));
        }

    }


    /**
     * Recursively builds an element and its children; a null node yields null, so a missing entry
     * in a row gives a null child that is still added to the lists.
     */
    public DynamicView parseNode(JSONObject node, DynamicView parent) {
        if (node == null) {
            return null;
        }
        String nodeType = node.optString(decrypt_string.decrypt(new int[]{47711, 43, 38, 47, 58}));
        // For one fixed node type, the node's component id is looked up in the template items; a
        // match replaces the node before the element is created. nodeType keeps the original value
        // for the count check below.
        if (TextUtils.equals(nodeType, decrypt_string.decrypt(new int[]{54563, 64, 86, 80, 87, 76, 78, 14, 64, 76, 78, 83, 76, 77, 70, 77, 87, 14, 85, 70, 80, 80, 70, 79}))) {
            int componentId = node.optInt(decrypt_string.decrypt(new int[]{57736, 235, 231, 229, 248, 231, 230, 237, 230, 252, 193, 236}));
            if (templateConfig != null) {
                binder = new TemplateDataParser();
                JSONObject matched = binder.findTemplateData(templateConfig.items, componentId, node);
                if (matched != null) {
                    node = matched;
                }
            }
        }
        DynamicView element = createElement(node);
        element.setParent(parent);
        // Children come as an array of rows, each row itself an array; entries that are not arrays
        // are skipped.
        JSONArray rowsArray = node.optJSONArray(decrypt_string.decrypt(new int[]{30736, 115, 120, 121, 124, 116, 98, 117, 126}));
        int i;
        if (rowsArray == null) {
            element.setChildren(null);
        } else {
            List<DynamicView> children = new ArrayList<>();
            List<List<DynamicView>> rows = new ArrayList<>();
            for (i = 0; i < rowsArray.length(); i++) {
                JSONArray rowArray = rowsArray.optJSONArray(i);
                if (rowArray != null) {
                    List<DynamicView> rowChildren = new ArrayList<>();
                    // For one fixed node type the number of children comes from the element's
                    // style count, not the row length. Example: a count of 3 over a row of 5
                    // parses only the first 3, and a count of 5 over a row of 3 adds two null
                    // children.
                    int count = TextUtils.equals(nodeType, decrypt_string.decrypt(new int[]{45086, 106, 127, 121, 51, 121, 108, 113, 107, 110})) ? element.getViewInfo().getStyle().getCount() : rowArray.length();
                    for (int j = 0; j < count; j++) {
                        DynamicView child = this.parseNode(rowArray.optJSONObject(j), element);
                        // In international mode, children of a parent with one fixed type inherit
                        // the parent's style text unless that text is empty or equals one fixed
                        // value.
                        if (AdEnvironment.isInternational()) {
                            String type = element.getViewInfo().getType();
                            if (decrypt_string.decrypt(new int[]{59181, 94, 70, 68, 93, 0, 90, 68, 89, 69, 0, 89, 68, 64, 72}).equals(type)) {
                                String styleStr = element.getStyleText();
                                if (!decrypt_string.decrypt(new int[]{38411, 127, 121, 106, 101, 120, 123, 106, 121, 110, 101, 127}).equals(styleStr) && !TextUtils.isEmpty(element.getStyleText())) {
                                    child.setStyleText(element.getStyleText());
                                }
                            }
                        }

                        // children is flat across all rows, while rowChildren keeps the row
                        // grouping.
                        children.add(child);
                        rowChildren.add(child);
                    }
                    rows.add(rowChildren);
                }
            }
            // If the rows array exists but yields nothing, neither setChildren nor setRows is
            // called.
            if (children.size() > 0) {
                element.setChildren(children);
            }
            if (rows.size() > 0) {
                element.setRows(rows);
            }
        }

        return element;
    }

    /**
     * Builds a single element from a node, without children; the geometry, ViewInfo and text all
     * come from the node's nested style object.
     */
    public DynamicView createElement(JSONObject node) {
        String key = node.optString(decrypt_string.decrypt(new int[]{64190, 202, 199, 206, 219}));
        String name = node.optString(decrypt_string.decrypt(new int[]{54341, 44, 33}));
        JSONObject badge = node.optJSONObject(decrypt_string.decrypt(new int[]{105, 31, 8, 5, 28, 12, 26}));

        // Called before the null check below, so it runs even when the node has no style object.
        DynamicJsonUtils.mergeTemplateData(key, badge);
        JSONArray items = node.optJSONArray(decrypt_string.decrypt(new int[]{39888, 163, 179, 181, 190, 181, 134, 177, 188, 165, 181, 163}));
        JSONObject firstItem = DynamicJsonUtils.getFirstElementData(items);
        // Template defaults for this key are combined with the first entry of the node's item
        // array and the style object; the result becomes the layout model.
        JSONObject merged = DynamicJsonUtils.mergeTemplateDataWithDefaults(key, firstItem, badge);
        DynamicView element = new DynamicView();
        if (TextUtils.isEmpty(name)) {
            // Unnamed nodes get the element's own hash code as their type, so they still have a
            // non-empty type.
            element.setType(String.valueOf(element.hashCode()));
        } else {
            element.setType(name);
        }

        // Without a style object the element carries only its type: no geometry, no ViewInfo.
        if (badge == null) {
            return element;
        }

        // Runs before geometry is set; when it succeeds it marks the element visible.
        fillMetadata(element);
        // optDouble returns NaN when a key is missing, so absent geometry becomes NaN rather than
        // zero.
        element.setTop((float) badge.optDouble(decrypt_string.decrypt(new int[]{39476, 76})));
        element.setLeft((float) badge.optDouble(decrypt_string.decrypt(new int[]{60752, 41})));
        element.setWidth((float) badge.optDouble(decrypt_string.decrypt(new int[]{21228, 155, 133, 136, 152, 132})));
        element.setHeight((float) badge.optDouble(decrypt_string.decrypt(new int[]{50661, 141, 128, 140, 130, 141, 145})));
        element.setZIndex(badge.optInt(decrypt_string.decrypt(new int[]{34854, 84, 67, 75, 71, 79, 72, 113, 79, 66, 82, 78})));

        ViewInfo info = new ViewInfo();
        info.setType(key);
        info.setName(badge.optString(decrypt_string.decrypt(new int[]{65272, 156, 153, 140, 153})));
        info.setTag(badge.optString(decrypt_string.decrypt(new int[]{14321, 151, 152, 157, 133, 148, 131, 181, 144, 133, 144})));
        info.setContent(badge.optString(decrypt_string.decrypt(new int[]{578, 38, 35, 54, 35, 7, 58, 54, 48, 35, 11, 44, 36, 45})));
        DynamicTemplateModel style = DynamicTemplateModel.fromJson(badge);
        info.setStyle(style);

        // If no layout model can be built from the merged data, the style model doubles as the
        // layout.
        DynamicTemplateModel layout = DynamicTemplateModel.fromJson(merged);
        if (layout == null) {
            info.setLayout(style);
        } else {
            info.setLayout(layout);
        }

        // Both models get their placeholder filled; when the layout fell back to the style, the
        // same model goes through twice.
        applyTemplateMarkers(style);
        applyTemplateMarkers(layout);

        // Only elements of one fixed key, and only when raw material exists, are rewritten by
        // applyCaseOptions.
        if (TextUtils.equals(key, decrypt_string.decrypt(new int[]{27779, 245, 234, 231, 230, 236, 174, 234, 238, 226, 228, 230, 174, 225, 246, 231, 228, 230, 247})) && extraJson != null) {
            applyCaseOptions(info, extraJson.optInt(decrypt_string.decrypt(new int[]{58361, 144, 148, 152, 158, 156, 166, 148, 150, 157, 156})));
        }

        String elementType = info.getType();
        DynamicTemplateModel styleModel = info.getStyle();
        // The alias description is applied only to types in the map whose style is not visible on
        // start.
        if (typeAliases.containsKey(elementType) && !styleModel.isVisibleOnStart()) {
            styleModel.setDescription(typeAliases.get(elementType));
        }

        String resolvedName;
        // Visible-on-start styles keep the raw name; otherwise the name is treated as a list of
        // material keys and resolved.
        if (styleModel.isVisibleOnStart()) {
            resolvedName = info.getName();
        } else {
            resolvedName = resolveDynamicValue(info.getName());
        }

        // International mode overrides the resolved name for several fixed types with values
        // looked up from fixed material keys.
        if (AdEnvironment.isInternational()) {
            if (TextUtils.equals(elementType, decrypt_string.decrypt(new int[]{4454, 21, 18, 7, 20})) || TextUtils.equals(elementType, decrypt_string.decrypt(new int[]{36923, 79, 94, 67, 79, 100, 72, 79, 90, 73}))) {
                resolvedName = resolveDynamicValue(decrypt_string.decrypt(new int[]{59073, 165, 184, 175, 160, 172, 168, 162, 158, 162, 179, 164, 160, 181, 168, 183, 164, 239, 178, 162, 174, 179, 164, 158, 164, 185, 160, 162, 181, 158, 168, 240, 249, 175, 189}));
            }
            if (TextUtils.equals(elementType, decrypt_string.decrypt(new int[]{8414, 173, 189, 177, 172, 187, 243, 189, 177, 171, 176, 170})) || TextUtils.equals(elementType, decrypt_string.decrypt(new int[]{26952, 59, 43, 39, 58, 45, 101, 43, 39, 61, 38, 60, 101, 60, 49, 56, 45, 101, 121})) ||
                    TextUtils.equals(elementType, decrypt_string.decrypt(new int[]{45062, 117, 101, 105, 116, 99, 43, 101, 105, 115, 104, 114, 43, 114, 127, 118, 99, 43, 52}))) {
                resolvedName = resolveDynamicValue(decrypt_string.decrypt(new int[]{2042, 158, 131, 148, 155, 151, 147, 153, 165, 153, 136, 159, 155, 142, 147, 140, 159, 212, 153, 149, 151, 151, 159, 148, 142, 165, 148, 143, 151, 165, 147, 203, 194, 148, 134}));
            }

            // For one fixed type, the override applies only when the style reports it is tracked.
            if (decrypt_string.decrypt(new int[]{44933, 247, 234, 234, 241}).equals(elementType) && style.isTracked()) {
                resolvedName = resolveDynamicValue(decrypt_string.decrypt(new int[]{41538, 43, 47, 35, 37, 39, 108, 114, 108, 55, 48, 46}));
            }
        }

        // For two fixed keys, a non-empty fallback text is appended to the name after a fixed
        // separator.
        if (!TextUtils.isEmpty(getFallbackText()) && (TextUtils.equals(decrypt_string.decrypt(new int[]{60539, 23, 20, 28, 20, 86, 14, 21, 18, 20, 21}), key) || TextUtils.equals(decrypt_string.decrypt(new int[]{4869, 105, 106, 98, 106}), key))) {
            info.setName(resolvedName + decrypt_string.decrypt(new int[]{42749, 156, 153, 133, 199}) + getFallbackText());
        } else {
            info.setName(resolvedName);
        }

        // The tag is also resolved against the material, so it holds a material value or the fixed
        // default.
        info.setTag(resolveDynamicValue(info.getTag()));
        element.setViewInfo(info);

        return element;
    }

    /**
     * All-or-nothing: each of the five material values must be present and non-empty, or the
     * element is left untouched and stays as it was.
     */
    private void fillMetadata(DynamicView element) {
        if (element == null || materialData == null) {
            return;
        }

        Object firstValue = materialData.get(decrypt_string.decrypt(new int[]{8336, 249, 253, 241, 247, 245, 190, 160, 190, 229, 226, 252}));
        if (firstValue == null) {
            return;
        }
        String firstText = String.valueOf(firstValue);
        if (TextUtils.isEmpty(firstText)) {
            return;
        }

        Object secondValue = materialData.get(decrypt_string.decrypt(new int[]{52934, 178, 175, 178, 170, 163}));
        if (secondValue == null) {
            return;
        }
        String secondText = String.valueOf(secondValue);
        if (TextUtils.isEmpty(secondText)) {
            return;
        }

        Object thirdValue = materialData.get(decrypt_string.decrypt(new int[]{64847, 43, 42, 60, 44, 61, 38, 63, 59, 38, 32, 33}));
        if (thirdValue == null) {
            return;
        }
        String thirdText = String.valueOf(thirdValue);
        if (TextUtils.isEmpty(thirdText)) {
            return;
        }

        Object fourthValue = materialData.get(decrypt_string.decrypt(new int[]{48231, 14, 4, 8, 9}));
        if (fourthValue == null) {
            return;
        }
        String fourthText = String.valueOf(fourthValue);
        if (TextUtils.isEmpty(fourthText)) {
            return;
        }

        Object extraValue = materialData.get(decrypt_string.decrypt(new int[]{40706, 99, 114, 114, 44, 99, 114, 114, 93, 108, 99, 111, 103}));
        // The fifth value has a primary key and a fallback key; the primary wins when both exist.
        Object fallbackExtraValue = materialData.get(decrypt_string.decrypt(new int[]{56393, 58, 38, 60, 59, 42, 44}));
        if (extraValue == null && fallbackExtraValue == null) {
            return;
        }
        String extraVal = String.valueOf(extraValue != null ? extraValue : fallbackExtraValue);
        if (TextUtils.isEmpty(extraVal)) {
            return;
        }

        // The five values are copied onto the element as attributes only after every check above
        // passed.
        element.putAttribute(decrypt_string.decrypt(new int[]{916, 253, 249, 245, 243, 241, 193, 230, 248}), firstText);
        element.putAttribute(decrypt_string.decrypt(new int[]{52934, 178, 175, 178, 170, 163}), secondText);
        element.putAttribute(decrypt_string.decrypt(new int[]{64847, 43, 42, 60, 44, 61, 38, 63, 59, 38, 32, 33}), thirdText);
        element.putAttribute(decrypt_string.decrypt(new int[]{48231, 14, 4, 8, 9}), fourthText);
        element.putAttribute(decrypt_string.decrypt(new int[]{8242, 83, 66, 66, 109, 92, 83, 95, 87}), extraVal);
        element.setVisible(true);
    }

    /**
     * Rewrites the ViewInfo of one element key from template data picked by the case id. Expects
     * both style and layout set, as createElement does before calling.
     */
    private void applyCaseOptions(ViewInfo info, int caseId) {
        String key = decrypt_string.decrypt(new int[]{34298, 153, 150, 147, 153, 145, 187, 136, 159, 155});
        switch (caseId) {
            // Ids 5, 15, 50 and 154 share the first branch; every other id, including zero, falls
            // to the default.
            case 5:
            case 15:
            case 50:
            case 154:
                String caseType = decrypt_string.decrypt(new int[]{9486, 120, 103, 106, 107, 97});
                info.setType(caseType);
                String description = DynamicJsonUtils.getTemplateValue(caseType);
                info.getStyle().setDescription(description);
                // The tag key is copied to both style and layout only when non-empty, so an empty
                // result keeps the existing tag keys.
                String tagKey = DynamicJsonUtils.getTemplateString(caseType, key);
                if (!TextUtils.isEmpty(tagKey)) {
                    info.getStyle().setTagKey(tagKey);
                    info.getLayout().setTagKey(tagKey);
                }
                info.getLayout().setDescription(description);
                info.setName(description);
                // This branch ends with applyRawJson, while the default ends with applyInnerJson.
                info.getStyle().applyRawJson();
                break;
            default:
                String defaultType = decrypt_string.decrypt(new int[]{37073, 184, 188, 176, 182, 180});
                info.setType(defaultType);
                String defaultDescription = DynamicJsonUtils.getTemplateValue(defaultType);
                DynamicTemplateModel style = info.getStyle();
                style.setDescription(defaultDescription);
                info.getLayout().setDescription(defaultDescription);
                String defaultTagKey = DynamicJsonUtils.getTemplateString(defaultType, key);
                if (!TextUtils.isEmpty(defaultTagKey)) {
                    style.setTagKey(defaultTagKey);
                    info.getLayout().setTagKey(defaultTagKey);
                }

                // When the style has inner JSON, heading, dirty flag, cache ttl, border width and
                // opacity are read from fixed keys in it.
                JSONObject extra = style.getInnerJson();
                if (extra != null) {
                    style.setHeading(extra.optString(decrypt_string.decrypt(new int[]{55865, 80, 84, 88, 94, 92, 117, 86, 77, 77, 80, 92, 109, 86, 74, 105, 88, 77, 81})));
                    style.setDirty(extra.optBoolean(decrypt_string.decrypt(new int[]{37408, 65, 78, 73, 77, 65, 84, 73, 79, 78, 83, 108, 79, 79, 80})));
                    style.setCacheTtl(extra.optInt(decrypt_string.decrypt(new int[]{11665, 253, 254, 229, 229, 248, 244, 208, 225, 225, 223, 240, 252, 244, 220, 240, 233, 221, 244, 255, 246, 229, 249})));
                    style.setBorderWidth(extra.optInt(decrypt_string.decrypt(new int[]{39756, 32, 35, 56, 56, 37, 41, 13, 40, 8, 41, 63, 47, 1, 45, 52, 0, 41, 34, 43, 56, 36})));
                    style.setOpacity(extra.optInt(decrypt_string.decrypt(new int[]{43622, 10, 9, 18, 18, 15, 3, 39, 2, 50, 15, 18, 10, 3, 43, 7, 30, 42, 3, 8, 1, 18, 14})));
                }

                info.setName(defaultDescription);
                if (defaultDescription != null) {
                    // Content is built only when the separator occurs after index 0. Example: a
                    // last separator at index 7 makes the prefix the first 7 characters, which
                    // with two fixed suffixes gives the two lookup keys.
                    int lastSpace = defaultDescription.lastIndexOf(decrypt_string.decrypt(new int[]{25094, 40}));
                    if (lastSpace > 0) {
                        String prefix = defaultDescription.substring(0, lastSpace);
                        JSONObject contentJson = new JSONObject();
                        try {
                            contentJson.put(decrypt_string.decrypt(new int[]{55805, 138, 148, 153, 137, 149}), resolveDynamicValue(prefix + decrypt_string.decrypt(new int[]{36859, 213, 140, 146, 159, 143, 147})));
                            contentJson.put(decrypt_string.decrypt(new int[]{1525, 157, 144, 156, 146, 157, 129}), resolveDynamicValue(prefix + decrypt_string.decrypt(new int[]{4554, 228, 162, 175, 163, 173, 162, 190})));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A JSONException while filling content is printed, and whatever was put
                        // so far is still stored as the content.
                        info.setContent(contentJson.toString());
                    }
                }

                style.applyInnerJson();
                break;
        }

    }

    /**
     * Splits the template on a fixed pattern into candidate material keys and returns the first
     * candidate's value that is non-empty. Example: candidates k1 and k2, with k1 absent and k2
     * mapped to Buy, return Buy. Empty input or no usable candidate gives a fixed default.
     */
    private String resolveDynamicValue(String template) {
        if (TextUtils.isEmpty(template)) {
            return decrypt_string.decrypt(new int[]{26864});
        }

        String[] tags = template.split(decrypt_string.decrypt(new int[]{35213, 209, 241}));
        for (String tag : tags) {
            if (materialData.hasKey(tag)) {
                String value = String.valueOf(materialData.get(tag));
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
        }

        return decrypt_string.decrypt(new int[]{26864});
    }

    /**
     * Without material a fixed value is returned; otherwise the value under one fixed key,
     * converted with String.valueOf.
     */
    private String getFallbackText() {
        if (materialData == null) {
            return decrypt_string.decrypt(new int[]{9177});
        }
        return String.valueOf(materialData.get(decrypt_string.decrypt(new int[]{17767, 6, 3, 31, 56, 9, 6, 10, 2})));
    }

    /**
     * Fills the first placeholder in a model's style string, after first swapping in a translation
     * picked by the device locale in international mode.
     */
    private void applyTemplateMarkers(DynamicTemplateModel model) {
        if (model == null) {
            return;
        }

        String template = model.getStyle();

        if (AdEnvironment.isInternational()) {
            String language = DisplayUtils.getLocaleCode(AdEnvironment.getContext());
            // One locale code is remapped to another before it is used as the translation key.
            if (decrypt_string.decrypt(new int[]{48345, 163, 177}).equals(language)) {
                language = decrypt_string.decrypt(new int[]{18382, 173, 160});
            }

            // A non-empty translation stored under the language code replaces the style string;
            // otherwise the original is kept.
            if (!TextUtils.isEmpty(language) && model.getExtraJson() != null) {
                String translated = model.getExtraJson().optString(language);
                if (!TextUtils.isEmpty(translated)) {
                    template = translated;
                }
            }
        }

        // Empty style strings are left unchanged on the model.
        if (TextUtils.isEmpty(template)) {
            return;
        }

        // Replaces the first delimited placeholder with its value from the material data.
        int openIndex = template.indexOf(decrypt_string.decrypt(new int[]{24073, 114, 114}));
        int closeIndex = template.indexOf(decrypt_string.decrypt(new int[]{43287, 106, 106}));

        // Both markers are two characters long. Example: open at 5 and close at 12 takes the key
        // from characters 7 to 11 and keeps 0 to 4 and everything from 14 on. An empty resolved
        // value just removes the placeholder.
        if (openIndex >= 0 && closeIndex >= 0 && closeIndex >= openIndex) {
            String key = template.substring(openIndex + 2, closeIndex);
            key = resolveDynamicValue(key);
            StringBuilder result = new StringBuilder(template.substring(0, openIndex));
            if (!TextUtils.isEmpty(key)) {
                result.append(key);
            }
            result.append(template.substring(closeIndex + 2));
            model.setStyle(result.toString());
        } else {
            model.setStyle(template);
        }

    }

    /**
     * Requested root size and whether it may exceed the screen, as read by applySize.
     */
    static class SizeSpec {
        float width;
        float height;
        boolean autoSize;

        public SizeSpec() {}

        /**
         * A null object leaves width and height at zero and autoSize false. Keys missing from a
         * non-null object give NaN sizes through optDouble.
         */
        public static SizeSpec fromJson(JSONObject json) {
            SizeSpec spec = new SizeSpec();
            if (json != null) {
                spec.width = (float) json.optDouble(decrypt_string.decrypt(new int[]{54438, 209, 207, 194, 210, 206}));
                spec.height = (float) json.optDouble(decrypt_string.decrypt(new int[]{14637, 69, 72, 68, 74, 69, 89}));
                spec.autoSize = json.optBoolean(decrypt_string.decrypt(new int[]{1954, 203, 209, 238, 195, 204, 198, 209, 193, 195, 210, 199}));
            }
            return spec;
        }
    }
}
