/*
 * Holds display timing, size-ratio and interaction settings, all read once in the constructor. No
 * setters exist, so the values stay fixed after construction. The long and float values are read
 * without an explicit fallback, so a missing key yields whatever JsonParserUtil's two-argument
 * getters return. The three int values fall back to 0. A nested JSON object, when present, is
 * wrapped in an AdConfigGroup. Otherwise the material field stays null.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdDisplayConfig implements Serializable {
    private long delayTime;
    private long timeout;
    private long expireTime;
    private float widthRatio;
    private float heightRatio;
    private float ratio;
    private float sizeFactor;
    /**
     * Stays null when the nested object is absent, so getMaterial can return null.
     */
    private AdConfigGroup material;
    /**
     * The field initializer and the constructor's fallback are both 0, so a missing key and an
     * unset field look the same.
     */
    private int sourceType = 0;
    private int clickMode = 0;
    private long createTime;
    private int interactionType = 0;
    private long updateTime;
    private long lastShowTime;

    public AdDisplayConfig(JSONObject jsonObject) {
        // The six time values are read here in sequence. None depends on another, so the order of
        // these reads does not matter.
        this.createTime = JsonParserUtil.getLong(decrypt_string.decrypt(new int[]{23782, 133, 138, 141, 163, 158, 150, 137, 178, 143, 139, 131, 162, 143, 128, 128, 131, 148, 131, 136, 133, 131}), jsonObject);
        this.expireTime = JsonParserUtil.getLong(decrypt_string.decrypt(new int[]{31526, 69, 73, 75, 86, 107, 79, 72, 105, 86, 71, 69, 79, 82, 95}), jsonObject);
        this.updateTime = JsonParserUtil.getLong(decrypt_string.decrypt(new int[]{15447, 52, 56, 58, 39, 0, 62, 51, 35, 63, 26, 54, 47}), jsonObject);
        this.lastShowTime = JsonParserUtil.getLong(decrypt_string.decrypt(new int[]{22651, 24, 20, 22, 11, 44, 18, 31, 15, 19, 54, 18, 21}), jsonObject);
        this.delayTime = JsonParserUtil.getLong(decrypt_string.decrypt(new int[]{10067, 48, 60, 62, 35, 27, 54, 58, 52, 59, 39, 30, 50, 43}), jsonObject);
        this.timeout = JsonParserUtil.getLong(decrypt_string.decrypt(new int[]{58948, 39, 43, 41, 52, 12, 33, 45, 35, 44, 48, 9, 45, 42}), jsonObject);
        // The ratio and factor reads use no explicit fallback, unlike the int reads below, which
        // pass 0.
        this.widthRatio = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{44942, 237, 225, 227, 254, 221, 237, 239, 226, 235, 214, 195, 239, 246}), jsonObject);
        this.heightRatio = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{44711, 196, 200, 202, 215, 244, 196, 198, 203, 194, 255, 234, 206, 201}), jsonObject);
        this.ratio = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{2941, 30, 18, 16, 13, 46, 30, 28, 17, 24, 36, 48, 28, 5}), jsonObject);
        this.sizeFactor = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{13047, 148, 152, 154, 135, 164, 148, 150, 155, 146, 174, 186, 158, 153}), jsonObject);
        JSONObject object = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{32018, 96, 123, 97, 121, 64, 119, 113, 102, 81, 125, 124, 118, 123, 102, 123, 125, 124}), jsonObject);
        // The group is built only when the nested value is present; a missing key leaves material
        // null.
        if (object != null) {
            this.material = new AdConfigGroup(object);
        }
        // An absent key gives 0, the same as the initializer above.
        this.sourceType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{33265, 144, 149, 147, 178, 157, 152, 146, 154, 165, 153, 131, 148, 153, 158, 157, 149}), jsonObject, 0);
        this.clickMode = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{47161, 88, 93, 91, 122, 86, 79, 92, 75, 122, 77, 85}), jsonObject, 0);
        this.interactionType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{41886, 253, 242, 241, 237, 251, 221, 242, 247, 253, 245, 214, 241, 234, 202, 246, 236, 251, 246, 241, 242, 250}), jsonObject, 0);
    }

    /**
     * Returns the value stored in sourceType.
     */
    public int getShowType() {
        return this.sourceType;
    }

    /**
     * Returns the value stored in clickMode.
     */
    public int getClickType() {
        return this.clickMode;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    /**
     * Returns the value stored in interactionType.
     */
    public int getInteractType() {
        return this.interactionType;
    }

    public long getDelayTime() {
        return this.delayTime;
    }

    public long getTimeout() {
        return this.timeout;
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public float getWidthRatio() {
        return this.widthRatio;
    }

    public float getHeightRatio() {
        return this.heightRatio;
    }

    /**
     * Returns the separate ratio value, not widthRatio or heightRatio.
     */
    public float getScaleRatio() {
        return this.ratio;
    }

    public float getSizeFactor() {
        return this.sizeFactor;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public long getLastShowTime() {
        return this.lastShowTime;
    }

    /**
     * Callers must check for null, since this is set only when the nested object was present.
     */
    public AdConfigGroup getMaterial() {
        return this.material;
    }
}
