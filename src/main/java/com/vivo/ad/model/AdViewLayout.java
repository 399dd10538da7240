/*
 * Describes a positioned view element: identifier and text strings, a scale, minimum sizes and
 * margins. Values are stored as read and converted to pixels through DensityUtils only by the
 * Context-taking getters. Positive values go through dip2px, while zero and negative values pass
 * through truncated. applyDefaults fills zero or empty fields in place, and isInvalid reports
 * whether any required field is still zero or empty. Calling applyDefaults first can therefore
 * turn an invalid layout into a valid one.
 */
package com.vivo.ad.model;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.DensityUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class AdViewLayout implements Serializable {
    private float scale;
    private float marginTop;
    private float marginLeft;
    private String text;
    private String sourceId;
    private String label;
    private float minHeight;
    private float minWidth;
    private String link;
    private String iconUrl;

    public AdViewLayout(JSONObject jsonObject) {
        this.sourceId = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{37813, 214, 218, 217, 218, 199}), jsonObject);
        this.label = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{12116, 50, 59, 58, 32, 23, 59, 56, 59, 38}), jsonObject);
        // Read as an int and widened into the float field, so the stored scale is always a whole
        // number at construction. Later setScale calls can store fractions.
        this.scale = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{49262, 8, 1, 0, 26, 61, 7, 20, 11}), jsonObject, 0);
        // A fallback of 0 means unset to applyDefaults, isInvalid and the resolve methods.
        this.minHeight = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{17317, 205, 192, 204, 194, 205, 209}), jsonObject, 0f);
        this.minWidth = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{30363, 236, 242, 255, 239, 243}), jsonObject, 0f);
        this.marginLeft = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{2990, 198, 193, 218, 239, 220, 203, 207, 230, 203, 199, 201, 198, 218}), jsonObject, 0f);
        this.marginTop = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{34414, 6, 1, 26, 47, 28, 11, 15, 57, 7, 10, 26, 6}), jsonObject, 0f);
        this.link = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{33055, 118, 113, 108, 107, 126, 115, 115, 122, 123, 75, 122, 103, 107}), jsonObject);
        this.text = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{34742, 195, 216, 223, 216, 197, 194, 215, 218, 218, 211, 210, 226, 211, 206, 194}), jsonObject);
        this.iconUrl = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{51403, 191, 174, 179, 191}), jsonObject);
    }

    /**
     * Returns width, height, marginTop, marginLeft in that order. Minimums are compared directly
     * with the container sizes, without dp conversion, and fractions are truncated. For example,
     * container 300 by 50 with minWidth 320 and minHeight 40 gives {320, 50, top, left}.
     */
    public int[] computeBounds(int containerWidth, int containerHeight) {
        return new int[]{(int) Math.max(containerWidth, this.minWidth), (int) Math.max(this.minHeight, containerHeight), (int) this.marginTop, (int) this.marginLeft};
    }

    public String getLabel() {
        return this.label;
    }

    public float getScale() {
        return this.scale;
    }

    public float getMarginLeft() {
        return this.marginLeft;
    }

    public String getLink() {
        return this.link;
    }

    public String getText() {
        return this.text;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public boolean hasMargins() {
        // True only when both margins are non-zero; negative margins count as present.
        return (this.marginLeft == 0.0f || this.marginTop == 0.0f) ? false : true;
    }

    public boolean isInvalid() {
        // Any single zero size or scale, or an empty or null label or source id, makes the layout
        // invalid.
        return this.minWidth == 0.0f || this.minHeight == 0.0f || this.scale == 0.0f || TextUtils.isEmpty(this.label) || TextUtils.isEmpty(this.sourceId);
    }

    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{63796, 67, 93, 80, 64, 92, 20, 9, 20}) + this.minWidth + decrypt_string.decrypt(new int[]{56104, 8, 64, 77, 65, 79, 64, 92, 8, 21, 8}) + this.minWidth + decrypt_string.decrypt(new int[]{48173, 13, 69, 66, 89, 108, 95, 72, 76, 122, 68, 73, 89, 69, 13, 16, 13}) + this.marginTop + decrypt_string.decrypt(new int[]{56500, 148, 220, 219, 192, 245, 198, 209, 213, 252, 209, 221, 211, 220, 192, 148, 137}) + this.marginLeft + decrypt_string.decrypt(new int[]{53768, 40, 110, 103, 102, 124, 75, 103, 100, 103, 122, 40, 53, 40}) + this.label + decrypt_string.decrypt(new int[]{63925, 149, 211, 218, 219, 193, 230, 220, 207, 208, 149, 136, 149}) + this.scale + decrypt_string.decrypt(new int[]{3853, 45, 111, 106, 78, 98, 97, 98, 127, 45, 48, 45}) + this.sourceId + decrypt_string.decrypt(new int[]{35497, 137, 192, 199, 218, 221, 200, 197, 197, 204, 205, 253, 204, 209, 221, 137, 148, 137}) + this.link + decrypt_string.decrypt(new int[]{20353, 161, 244, 239, 232, 239, 242, 245, 224, 237, 237, 228, 229, 213, 228, 249, 245, 161}) + this.text + decrypt_string.decrypt(new int[]{12799, 223, 139, 154, 135, 139, 223}) + this.iconUrl;
    }

    public String getSourceId() {
        return this.sourceId;
    }

    public void setMinHeight(float f) {
        this.minHeight = f;
    }

    /**
     * For example, minWidth 0 returns 0 and minWidth -2.7 returns -2 without conversion. Only
     * positive values are converted to pixels.
     */
    public int getMinWidthPx(Context context) {
        float f = this.minWidth;
        return f > 0.0f ? DensityUtils.dip2px(context, f) : (int) f;
    }

    public void setLabel(String str) {
        this.label = str;
    }

    /**
     * Returns the pixel result as a float, but it holds a whole number in every case, because both
     * branches produce an int.
     */
    public float getMarginTopPx(Context context) {
        float f = this.marginTop;
        return f > 0.0f ? DensityUtils.dip2px(context, f) : (int) f;
    }

    public void setScale(float f) {
        this.scale = f;
    }

    public void setMinWidth(float f) {
        this.minWidth = f;
    }

    /**
     * Follows the same rule as getMinWidthPx: only a positive height is converted to pixels.
     */
    public int getMinHeightPx(Context context) {
        float px = this.minHeight;
        return px > 0.0f ? DensityUtils.dip2px(context, px) : (int) px;
    }

    /**
     * Uses the stored width when it is non-zero and the caller's value only when it is zero. For
     * example, stored 0 with value 100 gives dip2px(100), stored -1 gives -1 whatever the value,
     * and stored 50 gives dip2px(50).
     */
    public int resolveMinWidthPx(Context context, float value) {
        float tmp = this.minWidth;
        if (tmp == 0.0f) {
            return value > 0.0f ? DensityUtils.dip2px(context, value) : (int) value;
        } else if (tmp < 0.0f) {
            return (int) tmp;
        } else {
            return DensityUtils.dip2px(context, tmp);
        }
    }

    /**
     * Height counterpart of resolveMinWidthPx, with the same three cases.
     */
    public int resolveMinHeightPx(Context context, float value) {
        float tmp = this.minHeight;
        if (tmp == 0.0f) {
            return value > 0.0f ? DensityUtils.dip2px(context, value) : (int) value;
        } else if (tmp < 0.0f) {
            return (int) tmp;
        } else {
            return DensityUtils.dip2px(context, tmp);
        }
    }

    /**
     * Replaces only zero sizes, a zero scale and an empty or null label. Negative sizes are kept.
     * The defaults are stored unconverted, in the same units as the JSON values, so the pixel
     * getters convert them later. For example, minWidth 0 with defaultWidth 320 becomes 320.
     */
    public void applyDefaults(int defaultWidth, int defaultHeight, float defaultScale, String defaultLabel) {
        setMinWidth(this.minWidth == 0.0f ? defaultWidth : this.minWidth);
        setMinHeight(this.minHeight == 0.0f ? defaultHeight : this.minHeight);
        setScale(this.scale != 0.0f ? this.scale : defaultScale);
        setLabel(!TextUtils.isEmpty(this.label) ? this.label : defaultLabel);
    }
}
