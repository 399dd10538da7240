/*
 * Holds a tree of child widgets under a ViewGroup. addChild records each child in children and,
 * when the child has a view, attaches it to this widget's contentView. matchTag and matchName
 * check this widget first and then ask each child in insertion order, returning the first hit. The
 * nested LayoutAttributes collects layout attribute strings one at a time through parseAttribute.
 * Its toLayoutParams converts width, height and margins into MarginLayoutParams, where each side
 * margin falls back to the shared default unless that side was set explicitly.
 */
package com.bytedance.adsdk.ugeno.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.adsdk.ugeno.utils.DimensionParser;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class ContainerWidget<E extends ViewGroup>  extends BaseWidget {
    /**
     * Children in insertion order; a child is kept here even when it has no view to attach.
     */
    protected List<BaseWidget<View>> children = new ArrayList<>();

    /**
     * Delegates to the two-argument constructor with a null parent.
     */
    public ContainerWidget(Context context) {
        this(context, null);
    }

    public ContainerWidget(Context context, ContainerWidget parent) {
        super(context, parent);
    }

    // 渲染视图
    @Override
    public void render(){
        super.render();
    }

    /**
     * Null children are ignored. The child is listed before its view is checked, so a child whose
     * getContentView returns null stays searchable but is not shown. contentView must already be a
     * ViewGroup when a child with a view is added.
     */
    public void addChild(BaseWidget child) {
        if (child == null) {
            return;
        }

        children.add(child);
        View layer = child.getContentView();
        if (layer != null) {
            ((ViewGroup)contentView).addView(layer);
        }
    }

    /**
     * Same as the one-argument addChild but attaches the view with the given params; the params
     * only reach the view when it is non-null.
     */
    public void addChild(BaseWidget child, ViewGroup.LayoutParams params) {
        if (child == null) {
            return;
        }
        children.add(child);
        View layer = child.getContentView();
        if (layer != null) {
            ((ViewGroup)contentView).addView(layer, params);
        }
    }

    /**
     * Returns the live list, so changes made through it also change what matchTag and matchName
     * search.
     */
    public List<BaseWidget<View>> getChildren() {
        return children;
    }

    @Override
    public BaseWidget matchTag(String tag) {
        if (!TextUtils.isEmpty(tag) && TextUtils.equals(tag, this.tag)) {
            return this;
        }
        for (BaseWidget<View> child : children) {
            if (child != null) {
                BaseWidget<View> result = child.findByTag(tag);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    @Override
    public BaseWidget matchName(String name) {
        if (!TextUtils.isEmpty(name) && TextUtils.equals(name, this.name)) {
            return this;
        }
        for (BaseWidget<View> child : children) {
            if (child != null) {
                BaseWidget<View> result = child.findByName(name);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Returns new default attributes on each call, so each parse starts from WRAP_CONTENT and zero
     * margins.
     */
    public  LayoutAttributes createLayoutAttributes(){
        return new LayoutAttributes();
    }

    /**
     * Mutable holder filled by repeated parseAttribute calls. Its values are pixels from
     * DimensionParser, except width and height, which may also hold the ViewGroup.LayoutParams
     * constants.
     */
    public static class LayoutAttributes {
        /**
         * Floats so that MATCH_PARENT (-1), WRAP_CONTENT (-2) and parsed dimensions share one
         * field; toLayoutParams casts them back to int.
         */
        protected float width = ViewGroup.LayoutParams.WRAP_CONTENT;
        protected float height = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * Fallback for any side whose Set flag is false; setting it does not mark any side as set.
         */
        protected float defaultMargin;
        protected float leftMargin;
        /**
         * Each side's Set flag decides between its own value and defaultMargin, so an explicit 0
         * still overrides a non-zero default.
         */
        protected boolean leftMarginSet;
        protected float rightMargin;
        protected boolean rightMarginSet;
        protected float topMargin;
        protected boolean topMarginSet;
        protected float bottomMargin;
        protected boolean bottomMarginSet;
        protected ViewGroup.LayoutParams layoutParams;

        protected float startMargin;
        protected boolean startMarginSet;
        protected float endMargin;
        protected boolean endMarginSet;
        protected float padding;
        protected float radius;
        protected boolean radiusSet;
        protected float weight;
        protected boolean weightSet;

        /**
         * Ignores empty and unrecognised names. The hash-code switch picks a candidate, equals
         * confirms it, and the index selects the field. Each side margin sets its Set flag
         * together with its value.
         */
        public void parseAttribute(Context context, String name, String value) {
            if (TextUtils.isEmpty(name)) {
                return;
            }
            // Map the attribute name to an index, then apply the value
            int index = -1;
            switch (name.hashCode()) {
                case -1501175880:
                    if (!name.equals(decrypt_string.decrypt(new int[]{38458, 74, 91, 94, 94, 83, 84, 93, 118, 95, 92, 78}))) {
                        break;
                    }
                    index = 0;
                    break;
                case -1221029593:
                    if (!name.equals(decrypt_string.decrypt(new int[]{54499, 139, 134, 138, 132, 139, 151}))) {
                        break;
                    }
                    index = 1;
                    break;
                case -1081309778:
                    if (!name.equals(decrypt_string.decrypt(new int[]{49662, 147, 159, 140, 153, 151, 144}))) {
                        break;
                    }
                    index = 2;
                    break;
                case -1044792121:
                    if (!name.equals(decrypt_string.decrypt(new int[]{31174, 171, 167, 180, 161, 175, 168, 146, 169, 182}))) {
                        break;
                    }
                    index = 3;
                    break;
                case -806339567:
                    if (!name.equals(decrypt_string.decrypt(new int[]{12761, 169, 184, 189, 189, 176, 183, 190}))) {
                        break;
                    }
                    index = 4;
                    break;
                case -289173127:
                    if (!name.equals(decrypt_string.decrypt(new int[]{1904, 29, 17, 2, 23, 25, 30, 50, 31, 4, 4, 31, 29}))) {
                        break;
                    }
                    index = 5;
                    break;
                case 90130308:
                    if (!name.equals(decrypt_string.decrypt(new int[]{50611, 195, 210, 215, 215, 218, 221, 212, 231, 220,
                            195}))) {
                        break;
                    }
                    index = 6;
                    break;
                case 113126854:
                    if (!name.equals(decrypt_string.decrypt(new int[]{48770, 245, 235, 230, 246, 234}))) {
                        break;
                    }
                    index = 7;
                    break;
                case 202355100:
                    if (!name.equals(decrypt_string.decrypt(new int[]{11994, 170, 187, 190, 190, 179, 180, 189, 152, 181,
                            174, 174, 181, 183}))) {
                        break;
                    }
                    index = 8;
                    break;
                case 713848971:
                    if (!name.equals(decrypt_string.decrypt(new int[]{20676, 180, 165, 160, 160, 173, 170, 163, 150, 173,
                            163, 172, 176}))) {
                        break;
                    }
                    index = 9;
                    break;
                case 975087886:
                    if (!name.equals(decrypt_string.decrypt(new int[]{14809, 180, 184, 171, 190, 176, 183, 139, 176, 190,
                            177, 173}))) {
                        break;
                    }
                    index = 10;
                    break;
                case 1970934485:
                    if (!name.equals(decrypt_string.decrypt(new int[]{51572, 25, 21, 6, 19, 29, 26, 56, 17, 18, 0}))) {
                        break;
                    }
                    index = 11;
                    break;
                default:
                    break;
            }
            switch (index) {
                case 0:
                    startMargin = DimensionParser.parseDimension(context, value);
                    startMarginSet = true;
                    break;
                case 1:
                    // Two fixed keywords map to MATCH_PARENT and WRAP_CONTENT, and any other text
                    // is parsed as a dimension. The width case below uses the same two keywords.
                    if (TextUtils.equals(value, decrypt_string.decrypt(new int[]{5102, 131, 143, 154, 141, 134, 177, 158, 143, 156, 139, 128,
                            154}))) {
                        height = ViewGroup.LayoutParams.MATCH_PARENT;
                    } else if (TextUtils.equals(value, decrypt_string.decrypt(new int[]{17648, 135, 130, 145, 128, 175, 147, 159, 158, 132, 149, 158,
                            132}))) {
                        height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    } else {
                        height = DimensionParser.parseDimension(context, value);
                    }
                    break;
                case 2:
                    // No flag is set here, so the default only affects sides not given explicitly,
                    // whatever order the attributes arrive in.
                    defaultMargin = DimensionParser.parseDimension(context, value);
                    break;
                case 3:
                    topMargin = DimensionParser.parseDimension(context, value);
                    topMarginSet = true;
                    break;
                case 4:
                    padding = DimensionParser.parseDimension(context, value);
                    break;
                case 5:
                    bottomMargin = DimensionParser.parseDimension(context, value);
                    bottomMarginSet = true;
                    break;
                case 6:
                    endMargin = DimensionParser.parseDimension(context, value);
                    endMarginSet = true;
                    break;
                case 7:
                    if (TextUtils.equals(value, decrypt_string.decrypt(new int[]{5102, 131, 143, 154, 141, 134, 177, 158, 143, 156, 139, 128,
                            154}))) {
                        width = ViewGroup.LayoutParams.MATCH_PARENT;
                    } else if (TextUtils.equals(value, decrypt_string.decrypt(new int[]{17648, 135, 130, 145, 128, 175, 147, 159, 158, 132, 149, 158,
                            132}))) {
                        width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    } else {
                        width = DimensionParser.parseDimension(context, value);
                    }
                    break;
                case 8:
                    radius = DimensionParser.parseDimension(context, value);
                    radiusSet = true;
                    break;
                case 9:
                    weight = DimensionParser.parseDimension(context, value);
                    weightSet = true;
                    break;
                case 10:
                    rightMargin = DimensionParser.parseDimension(context, value);
                    rightMarginSet = true;
                    break;
                case 11:
                    leftMargin = DimensionParser.parseDimension(context, value);
                    leftMarginSet = true;
                    break;
                default:
                    break;
            }
        }

        @Override
        public String toString() {
            return decrypt_string.decrypt(new int[]{29813, 57, 20, 12, 26, 0, 1, 37, 20, 7, 20, 24, 6, 14, 24, 34, 28,
                    17, 1, 29, 72})
                    + width
                    + decrypt_string.decrypt(new int[]{37704, 100, 104, 37, 0, 45, 33, 47, 32, 60, 117})
                    + height
                    + decrypt_string.decrypt(new int[]{47114, 38, 42, 103, 71, 107, 120, 109, 99, 100, 55})
                    + defaultMargin
                    + decrypt_string.decrypt(new int[]{31953, 253, 241, 188, 156, 176, 163, 182, 184, 191, 157, 180,
                    183, 165, 236})
                    + leftMargin
                    + decrypt_string.decrypt(new int[]{21542, 10, 6, 75, 107, 71, 84, 65, 79, 72,
                    116, 79, 65, 78, 82, 27})
                    + rightMargin
                    + decrypt_string.decrypt(new int[]{24950, 90, 86, 27, 59, 23, 4, 17, 31, 24, 34, 25, 6, 75})
                    + topMargin
                    + decrypt_string.decrypt(new int[]{2291, 223, 211, 158, 190, 146, 129, 148, 154, 157, 177, 156, 135,
                    135, 156, 158, 206})
                    + bottomMargin
                    + decrypt_string.decrypt(new int[]{17087, 147, 159, 210, 239, 222, 205, 222, 210, 204, 130})
                    + layoutParams + "}";
        }

        /**
         * Example: defaultMargin 8 with only leftMargin 4 set gives left 4 and right, top and
         * bottom 8. The int casts truncate, so 10.7 becomes 10, while a width of -1 stays
         * MATCH_PARENT.
         */
        public ViewGroup.LayoutParams toLayoutParams() {
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams((int)width, (int)height);
            params.leftMargin = (int) (leftMarginSet? leftMargin :defaultMargin);
            params.rightMargin = (int) (rightMarginSet? rightMargin :defaultMargin);
            params.topMargin = (int) (topMarginSet? topMargin :defaultMargin);
            params.bottomMargin = (int) (bottomMarginSet? bottomMargin :defaultMargin);

            return params;
        }
    }
}
