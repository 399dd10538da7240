/*
 * Holds one node of a view tree built from a dynamic template: edge positions, size and scale, a
 * ViewInfo that carries the style, child and parent links, rows of child nodes, a string attribute
 * map and an integer-keyed text map. The size helpers, isTextType, the style-text pair and
 * hasInvalidSize all read viewInfo.getStyle() without a null check, so a ViewInfo with a non-null
 * style must be set before any of them is called. parseTexts fills the text map from a JSON array,
 * and buildCacheKey joins the node's type data with a caller-supplied index.
 */
package com.bytedance.sdk.component.adexpress.dynamic.model;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DynamicView {

    private String type;
    private String name;
    private float right;
    private float top;
    private float bottom;
    private float left;
    private float width;
    private float height;
    private float scale;
    private int zIndex;
    private String dynamicId;
    private ViewInfo viewInfo;
    private List<List<DynamicView>> rows;
    private List<DynamicView> children;
    private DynamicView parent;
    private boolean visible;
    /**
     * Filled only through putAttribute; getAttributes hands out this same map, so edits by a
     * caller change this node.
     */
    private Map<String, String> attributes = new HashMap<>();
    /**
     * Keyed by the integer read from each JSON entry in parseTexts; a repeated key keeps the later
     * entry's string.
     */
    private Map<Integer, String> texts = new HashMap<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<Integer, String> getTexts() {
        return texts;
    }

    /**
     * Adds to the existing map and never clears it; a null or empty array returns with the map
     * unchanged. optInt gives 0 and optString gives "" when an entry lacks the key, and a
     * non-object element makes optJSONObject return null, so the put throws and the catch ends the
     * loop at that index.
     */
    public void parseTexts(JSONArray textArray) {
        try {
            if (textArray == null || textArray.length() == 0) return;
            for (int i = 0; i < textArray.length(); i++) {
                JSONObject obj = textArray.optJSONObject(i);
                texts.put(obj.optInt(decrypt_string.decrypt(new int[]{
                        45828, 109, 96
                })), obj.optString(decrypt_string.decrypt(new int[]{
                        58121, 127, 104, 101, 124, 108
                })));
            }
        } catch (Throwable t) {
            // a malformed entry stops parsing; entries read so far are kept
        }
    }
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getRight() {
        return right;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public float getBottom() {
        return bottom;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public ViewInfo getViewInfo() {
        return viewInfo;
    }

    public void setViewInfo(ViewInfo viewInfo) {
        this.viewInfo = viewInfo;
    }

    public List<DynamicView> getChildren() {
        return children;
    }

    public void setChildren(List<DynamicView> children) {
        this.children = children;
    }

    public void setParent(DynamicView parent) {
        this.parent = parent;
    }

    public DynamicView getParentView() {
        return parent;
    }

    /**
     * Sums two integer values from the style; throws NullPointerException if viewInfo or its style
     * is null.
     */
    public int getMeasuredWidth() {
        DynamicTemplateModel style = viewInfo.getStyle();
        return style.getEndOffset() + style.getLevel();
    }

    public int getMeasuredHeight() {
        DynamicTemplateModel style = viewInfo.getStyle();
        return style.getStartOffset() + style.getRotation();
    }

    /**
     * Padding is counted twice, once for each side. Example: measured width 100, the two extra
     * style values 4 and 6, padding 5 gives 100 + 4 + 6 + 10 = 120.
     */
    public float getTotalWidth() {
        DynamicTemplateModel style = viewInfo.getStyle();
        return getMeasuredWidth() + style.getHeight() + style.getWidth() + style.getPadding() * 2.0F;
    }

    /**
     * Built like getTotalWidth from the measured height, two more style values and twice the
     * padding.
     */
    public float getTotalHeight() {
        DynamicTemplateModel style = viewInfo.getStyle();
        return getMeasuredHeight() + style.getRadius() + style.getLineSpacing() + style.getPadding() * 2.0F;
    }

    public void setRows(List<List<DynamicView>> rows) {
        this.rows = rows;
    }

    public List<List<DynamicView>> getRows() {
        return rows;
    }

    /**
     * A null list and an empty list both count as having no children.
     */
    public boolean hasNoChildren() {
        return children == null || children.size() <= 0;
    }

    public boolean isVisible() {
        return visible;
    }

    /** The drawing order of the node among its siblings. */
    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    /** The id of the dynamic template the tree was built from. */
    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public void putAttribute(String key, String value) {
        attributes.put(key, value);
    }

    /**
     * Replaces rows with a new list that drops null and zero-size rows, so a caller holding the
     * old list no longer sees this node's rows. Example: [[a], [], null, [b]] becomes [[a], [b]].
     * A null or empty rows list is left untouched.
     */
    public void removeEmptyRows() {
        if (rows != null && rows.size() > 0) {
            List<List<DynamicView>> tmpRows = new ArrayList<>();

            for (List<DynamicView> row : rows) {
                if (row != null && row.size() > 0) {
                    tmpRows.add(row);
                }
            }

            rows = tmpRows;
        }
    }

    public boolean isTextType() {
        // 标记判断
        return TextUtils.equals(viewInfo.getStyle().getAction(), decrypt_string.decrypt(new int[]{
                15182, 40, 34, 43, 54
        }));
    }

    public String getStyleText() {
        return viewInfo.getStyle().getIconUrl();
    }

    public void setStyleText(String text) {
        viewInfo.getStyle().setIconUrl(text);
    }

    @Override
    public String toString() {
        // Prints type, edges, size, viewInfo and children; children print recursively through
        // List.toString. The parent link is not printed, so the output never walks back up the
        // tree.
        return decrypt_string.decrypt(new int[]{
                39938, 70, 123, 108, 99, 111, 107, 97, 78, 99, 123, 109, 119, 118, 87, 108, 107, 118, 121, 107, 102, 63, 37
        }) +
                type + '\'' +
                decrypt_string.decrypt(new int[]{
                        48990, 114, 126, 38, 99
                }) + right +
                decrypt_string.decrypt(new int[]{
                        49144, 212, 216, 129, 197
                }) + top +
                decrypt_string.decrypt(new int[]{
                        17164, 32, 44, 123, 101, 104, 120, 100, 49
                }) + bottom +
                decrypt_string.decrypt(new int[]{
                        8100, 136, 132, 204, 193, 205, 195, 204, 208, 153
                }) + width +
                decrypt_string.decrypt(new int[]{
                        5530, 182, 186, 232, 255, 247, 251, 243, 244, 205, 243, 254, 238, 242, 167
                }) + height +
                decrypt_string.decrypt(new int[]{
                        21051, 23, 27, 73, 84, 84, 79, 121, 73, 82, 88, 80, 6
                }) + viewInfo +
                decrypt_string.decrypt(new int[]{
                        26609, 221, 209, 146, 153, 152, 157, 149, 131, 148, 159, 179, 131, 152, 146, 154, 164, 159, 152, 133, 130, 204
                }) + children +
                '}';
    }

    /**
     * True when any of the four style values is negative; zero passes. Throws if viewInfo or its
     * style is null.
     */
    public boolean hasInvalidSize() {
        DynamicTemplateModel style = viewInfo.getStyle();
        return style.getDelay() < 0
                || style.getWaitTime() < 0
                || style.getMinValue() < 0
                || style.getMaxValue() < 0;
    }

    /**
     * Segments are joined with one fixed separator in the order viewInfo type, node type, style
     * offset and index. A null style drops the offset segment, so a node without a style yields
     * one segment fewer. viewInfo itself must be non-null.
     */
    public String buildCacheKey(int index) {
        StringBuilder key = new StringBuilder();
        key.append(viewInfo.getType());
        key.append(decrypt_string.decrypt(new int[]{38103, 237}));
        key.append(type);
        if (viewInfo.getStyle() != null) {
            key.append(decrypt_string.decrypt(new int[]{38103, 237}));
            key.append(viewInfo.getStyle().getOffset());
        }
        key.append(decrypt_string.decrypt(new int[]{38103, 237}));
        key.append(index);
        return key.toString();
    }
}
