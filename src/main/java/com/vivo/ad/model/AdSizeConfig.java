/*
 * Holds a width, height, radius and offset, where -1 marks a value that was not provided. It also
 * holds three scale factors, where 0 means not set. Each scaled getter multiplies by its factor
 * only when the factor is above about 0.01, and otherwise returns the raw value. The Alt width
 * getter uses radiusScale and the Alt height getter uses offsetScale. isComplete and
 * hasRadiusAndOffset test which values are non-negative.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdSizeConfig implements Serializable {
    /**
     * -1 marks unset; the completeness checks treat any negative value as missing.
     */
    private float width = -1f;
    private float height = -1f;
    private float radius = -1f;
    private float offset = -1f;
    /**
     * A factor of 0 falls under the 0.01 threshold, so the scaled getters return raw values until
     * a setter supplies a factor.
     */
    private float scale = 0f;
    private float radiusScale = 0f;
    private float offsetScale = 0f;

    /**
     * Leaves every size at -1, so isComplete is false until the setters fill them.
     */
    public AdSizeConfig() {
    }

    public AdSizeConfig(JSONObject jsonObject) {
        // Missing keys fall back to -1, which keeps them marked unset.
        this.width = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{9153, 177, 174, 178, 153}), jsonObject, -1f);
        this.height = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{26617, 137, 150, 138, 160}), jsonObject, -1f);
        this.radius = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{30700, 155, 133, 136, 152, 132}), jsonObject, -1f);
        this.offset = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{53318, 46, 35, 47, 33, 46, 50}), jsonObject, -1f);
    }

    public void setOffset(float f) {
        this.offset = f;
    }

    public float getScaledWidth() {
        float f = this.scale;
        // For example, scale 1.5 with width 100 gives 150. Scale 0.005 returns the raw 100.
        if (f <= 0.01d) {
            return this.width;
        }
        return this.width * f;
    }

    public float getScaledHeight() {
        float f = this.scale;
        if (f <= 0.01d) {
            return this.height;
        }
        return this.height * f;
    }

    public float getScaledRadius() {
        float f = this.scale;
        if (f <= 0.01d) {
            return this.radius;
        }
        return this.radius * f;
    }

    public void setWidth(float f) {
        this.width = f;
    }

    public void setHeight(float f) {
        this.height = f;
    }

    public void setRadius(float f) {
        this.radius = f;
    }

    /**
     * Scales the radius by radiusScale instead of scale. A factor below 0.01 returns the raw
     * radius.
     */
    public float getScaledRadiusAlt() {
        float f = this.radiusScale;
        if (f < 0.01d) {
            return this.radius;
        }
        return this.radius * f;
    }

    public float getOffset() {
        return this.offset;
    }

    public float getWidth() {
        return this.width;
    }

    public float getHeight() {
        return this.height;
    }

    public float getRadius() {
        return this.radius;
    }

    public boolean hasRadiusAndOffset() {
        // Zero counts as present; only negative values fail, for example offset 0 with radius 8
        // gives true.
        return (this.offset < 0.0f || this.radius < 0.0f) ? false : true;
    }

    public boolean isComplete() {
        // All four must be non-negative. A single -1 left over from a missing JSON key makes this
        // false.
        return (this.width < 0.0f || this.height < 0.0f || this.offset < 0.0f || this.radius < 0.0f) ? false : true;
    }

    public float getScaledOffset() {
        float f = this.scale;
        if (f < 0.01d) {
            return this.offset;
        }
        return this.offset * f;
    }

    /**
     * Scales the offset by offsetScale instead of scale.
     */
    public float getScaledOffsetAlt() {
        float f = this.offsetScale;
        if (f < 0.01d) {
            return this.offset;
        }
        return this.offset * f;
    }

    /**
     * Width is multiplied by radiusScale here, not by scale. For example, radiusScale 2 with width
     * 50 gives 100.
     */
    public float getScaledWidthAlt() {
        float f = this.radiusScale;
        if (f <= 0.01d) {
            return this.width;
        }
        return this.width * f;
    }

    /**
     * Height is multiplied by offsetScale here, paired the same way as the width getter above.
     */
    public float getScaledHeightAlt() {
        float f = this.offsetScale;
        if (f <= 0.01d) {
            return this.height;
        }
        return this.height * f;
    }

    public void setScale(float f) {
        this.scale = f;
    }

    public void setRadiusScale(float f) {
        this.radiusScale = f;
    }

    public void setOffsetScale(float f) {
        this.offsetScale = f;
    }
}
