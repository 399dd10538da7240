/*
 * Derives display settings from an AdBaseInfo: enabled comes from isInteractive, and its
 * AdGestureConfig supplies a description, a ratio from the text size and a type from the mode.
 * Width and height are set afterwards through setters, and isAvailable combines them with enabled
 * and type. With a null info every field stays at its Java default, so isAvailable returns false.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;

public class AdShowInfo {
    private boolean enabled;
    private double height;
    private double width;
    private String desc;
    private double ratio;
    private int type;

    public AdShowInfo(AdBaseInfo info) {
        if (info != null) {
            this.enabled = info.isInteractive();
            AdGestureConfig config = info.getConfig();
            if (config != null) {
                // A null config leaves desc null and ratio and type at 0, so isAvailable then
                // needs only one positive dimension.
                String text = String.valueOf(config.getTimeout());
                // -1 in either wait bound means it is not set. Only when both are set does desc
                // become min, separator, max; otherwise it is the timeout as text.
                if (config.getMinWait() != -1.0F && config.getMaxWait() != -1.0F) {
                    text = config.getMinWait() + decrypt_string.decrypt(new int[]{32482, 158}) + config.getMaxWait();
                }
                this.desc = text;
                this.ratio = config.getTextSize();
                this.type = config.getMode();
            }
        }
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    /**
     * A negative width is clamped to 0 and written back, so toString shows 0 once this has been
     * called; getHeight does the same for height.
     */
    public double getWidth() {
        if (this.width < 0.0D) {
            this.width = 0.0D;
        }

        return this.width;
    }

    public double getHeight() {
        if (this.height < 0.0D) {
            this.height = 0.0D;
        }

        return this.height;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    // Type 1 needs both dimensions; any other type needs at least one.
    public boolean isAvailable() {
        // Example: enabled, with width 100 and height 0, gives false for type 1 and true for any
        // other type.
        if (this.type == 1) {
            return this.enabled && this.width > 0.0D && this.height > 0.0D;
        } else {
            return this.enabled && (this.width > 0.0D || this.height > 0.0D);
        }
    }

    @Override
    public String toString() {
        // Uses the raw fields, so a negative width or height appears here until getWidth or
        // getHeight clamps it.
        return decrypt_string.decrypt(new int[] {53795, 112, 75, 66, 72, 70, 113, 70, 83, 76, 81, 87, 103, 66, 87, 66, 88, 74, 80, 112, 75, 66, 72, 70, 119, 90, 83, 70, 30}) + this.enabled + decrypt_string.decrypt(new int[] {48952, 20, 24, 75, 93, 86, 75, 87, 74, 121, 86, 95, 84, 93, 5}) + this.width + decrypt_string.decrypt(new int[] {56036, 200, 196, 151, 129, 138, 151, 139, 150, 183, 148, 129, 129, 128, 217}) + this.height + decrypt_string.decrypt(new int[] {39919, 195, 207, 140, 137, 136, 174, 129, 136, 131, 138, 210}) + this.desc + decrypt_string.decrypt(new int[] {12733, 145, 157, 222, 219, 218, 238, 205, 216, 216, 217, 128}) + this.ratio + decrypt_string.decrypt(new int[] {51757, 1, 13, 73, 84, 121, 95, 68, 74, 74, 72, 95, 121, 84, 93, 72, 16}) + this.type + "}";
    }

    public String getDesc() {
        return this.desc;
    }

    public double getRatio() {
        return this.ratio;
    }
}
