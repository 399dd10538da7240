/*
 * Holds numeric settings for a gesture prompt, such as sizes, spacing, timing and wait bounds. The
 * one-argument constructor fills them from a JSONObject, and the no-argument one leaves the field
 * defaults. Padding and text size can be multiplied by a scale set later through setScale, and
 * mode changes only through setMode.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdGestureConfig implements Serializable {
    private long iconSize = 500;
    private long interval = 100;
    private float timeout = 15;
    private float textSize = 10;
    private float padding = 10;
    private float gap = 5;
    private float margin = 5;
    /**
     * At zero, the scaled getters return unscaled values.
     */
    private float scale = 0;
    private float maxHeight = 30;
    /**
     * Both wait bounds default to -1, here and when the JSON lacks the key.
     */
    private float minWait = -1;
    private float maxWait = -1;
    private int mode = 1;

    /**
     * Each value is read through JsonParserUtil with a key from decrypt_string.decrypt. The
     * fallback equals the field's initializer, so a missing key gives the same result as the
     * no-argument constructor. scale and mode are not read here and keep 0 and 1.
     */
    public AdGestureConfig(JSONObject config){
        iconSize = JsonParserUtil.getLong(decrypt_string.decrypt(new int[]{24569, 152, 151, 158, 149, 156, 170, 152, 148, 137, 149, 144, 151, 158, 176, 151, 141, 156, 139, 143, 152, 149}), config, 500);
        interval = JsonParserUtil.getLong(decrypt_string.decrypt(new int[]{489, 154, 153, 140, 140, 141, 186, 136, 132, 153, 133, 128, 135, 142, 160, 135, 157, 140, 155, 159, 136, 133}), config, 100);

        timeout = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{4102, 103, 104, 97, 106, 99, 74, 99, 96, 114}), config, 15);

        textSize = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{34897, 34, 33, 52, 52, 53}), config, 10);
        padding = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{6969, 93, 80, 74, 77, 88, 87, 90, 92}), config, 10);
        gap = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{39472, 81, 94, 87, 92, 85, 114, 81, 83, 91}), config, 5);
        margin = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{42339, 16, 19, 6, 6, 7, 33, 2, 0, 8}), config, 5);
        maxHeight = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{58826, 185, 166, 163, 174, 175, 139, 164, 173, 166, 175}), config, 30);
        minWait = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{40724, 120, 113, 114, 96, 85, 122, 115, 120, 113}), config, -1);
        maxWait = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{37771, 249, 226, 236, 227, 255, 202, 229, 236, 231, 238}), config, -1);

    }

    public long getIconSize() {
        return iconSize;
    }

    public float getGap() {
        return gap;
    }

    public float getTimeout() {
        return timeout;
    }

    // Scale is ignored while it is effectively unset
    public float getScaledPadding(){
        // The 0.01 threshold also covers negative scales: padding 10 with scale 0.005 returns 10,
        // and with scale 1.5 returns 15.
        if(scale < 0.01){
            return padding;
        } else {
            return padding * scale;
        }
    }

    public float getScaledTextSize(){
        // Same threshold as getScaledPadding: textSize 10 with scale 2 gives 20, and with scale 0
        // gives 10.
        if(scale < 0.01){
            return textSize;
        } else {
            return textSize * scale;
        }
    }


    public float getPadding() {
        return padding;
    }

    public int getMode() {
        return mode;
    }

    public float getMinWait() {
        return minWait;
    }

    public float getMaxWait() {
        return maxWait;
    }

    public float getMaxHeight() {
        return maxHeight;
    }

    public float getTextSize() {
        return textSize;
    }

    public float getMargin() {
        return margin;
    }

    public long getInterval() {
        return interval;
    }

    /**
     * Affects only getScaledPadding and getScaledTextSize; the plain getters stay unscaled.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public AdGestureConfig() {}
}
