/*
 * Common ad metadata read from JSON: a title, an integer type code, up to three AdSizeConfig
 * blocks and an AdGestureConfig block. The constructor builds each nested block only when its JSON
 * object is present, so any of them may be null. Most of the class is predicates that sort the
 * type code into overlapping groups (link, app, download, card, interactive, coupon, supported),
 * plus isValid, which decides per code which blocks must be complete. The setters and the no-arg
 * constructor let subclasses or callers assemble an instance without JSON.
 */
package com.vivo.ad.model;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdBaseInfo implements Serializable {
    private String title;
    /**
     * The -1 initializer matters for the no-arg constructor: until setType is called, no predicate
     * matches and isValid falls to its default branch and returns false.
     */
    private int type = -1;
    private AdSizeConfig mainInfo;
    private AdSizeConfig subInfo;
    private AdSizeConfig extraInfo;
    private AdGestureConfig config;
    private int priority;
    private int weight;

    /**
     * The order of reads carries no dependencies. Nested blocks stay null when absent rather than
     * being built from empty JSON, so every reader below must null-check them. The type read uses
     * -1 as its fallback, matching the field initializer.
     */
    public AdBaseInfo(JSONObject jsonObject) {
        this.title = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{4337, 132, 131, 157}), jsonObject);
        this.type = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{23970, 214, 219, 210, 199}), jsonObject, -1);
        JSONObject mimeTypeJSONObject = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{2774, 180, 163, 162, 162, 185, 184, 151, 164, 179, 183}), jsonObject);
        if (mimeTypeJSONObject != null) {
            this.mainInfo = new AdSizeConfig(mimeTypeJSONObject);
        }

        JSONObject typeJSONObject = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{34604, 79, 64, 69, 79, 71, 109, 94, 73, 77}), jsonObject);
        if (typeJSONObject != null) {
            this.subInfo = new AdSizeConfig(typeJSONObject);
        }

        JSONObject infoJSONObject = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{34264, 171, 180, 177, 188, 189, 153, 170, 189, 185}), jsonObject);
        if (infoJSONObject != null) {
            this.extraInfo = new AdSizeConfig(infoJSONObject);
        }
        JSONObject configObject = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{19688, 156, 154, 129, 143, 143, 141, 154, 188, 128, 154, 141, 155, 128, 135, 132, 140}), jsonObject);
        if (configObject != null) {
            this.config = new AdGestureConfig(configObject);
        }
        this.priority = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{9170, 190, 179, 171, 189, 167, 166}), jsonObject);
        // weight falls back to 1 while priority uses the two-argument getInt, so a missing weight
        // still gives a nonzero value.
        this.weight = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{52079, 28, 12, 10, 1, 10, 59, 22, 31, 10}), jsonObject, 1);
    }

    public void setMainInfo(AdSizeConfig value) {
        this.mainInfo = value;
    }

    public AdSizeConfig getMainInfo() {
        return this.mainInfo;
    }

    public AdSizeConfig getSubInfo() {
        return this.subInfo;
    }

    public int getPriority() {
        return this.priority;
    }

    public int getWeight() {
        return this.weight;
    }

    public AdSizeConfig getExtraInfo() {
        return this.extraInfo;
    }

    public AdGestureConfig getConfig() {
        return this.config;
    }

    public int getType() {
        return this.type;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * The link codes (2, 20, 16, 13) and the app codes (1, 19, 15, 12) do not overlap, and
     * together with 9 they make up exactly the codes accepted by isDownloadType.
     */
    public boolean isLinkType() {
        return this.type == 2 || this.type == 20 || this.type == 16 || this.type == 13;
    }

    public boolean isAppType() {
        return this.type == 1 || this.type == 19 || this.type == 15 || this.type == 12;
    }

    public boolean isPlayable() {
        return this.type == 1 || this.type == 2 || this.type == 9 || this.type == 11 || this.type == 3 || this.type == 7;
    }

    public boolean isVideo() {
        return isVideoType(this.type);
    }

    public boolean isCard() {
        return isCardType(this.type);
    }

    public boolean isInteractive() {
        return isInteractiveType(this.type);
    }

    /**
     * Accepts extraInfo in one of two states: both radius and offset strictly positive, or both
     * exactly -1. For example, radius 2.0 with offset 0.5 passes, and -1 with -1 passes. Radius -1
     * with offset 3.0 fails, and so does 0 with 0.
     */
    public boolean hasAspectRatio() {
        return this.extraInfo != null && ((this.extraInfo.getRadius() > 0.0f && this.extraInfo.getOffset() > 0.0f) || (this.extraInfo.getRadius() == -1.0f && this.extraInfo.getOffset() == -1.0f));
    }

    public boolean isDownloadable() {
        return isDownloadType(this.type);
    }

    public boolean isSpecial() {
        return this.type == 11;
    }

    /**
     * A non-empty title is checked first for every code. Then codes 0, 4, 7 and 18 need complete
     * main and sub blocks. Codes 1, 2, 6, 15, 16 and 17 need a complete main block plus
     * hasAspectRatio. Codes 3, 5 and 9 need only a complete main block. Codes 12, 13, 14, 19, 20
     * and 21 need all three. For example, type 13 with complete main and sub blocks but a null
     * extraInfo returns false. Any other code, including 8, 10, 11 and -1, returns false.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(this.title)) {
            return false;
        }
        switch (this.type) {
            case 0:
            case 4:
            case 7:
                return this.mainInfo != null && this.mainInfo.isComplete() && this.subInfo != null && this.subInfo.isComplete();
            case 1:
            case 2:
                return this.mainInfo != null && this.mainInfo.isComplete() && hasAspectRatio();
            case 3:
            case 5:
                return this.mainInfo != null && this.mainInfo.isComplete();
            case 6:
                return this.mainInfo != null && this.mainInfo.isComplete() && hasAspectRatio();
            case 9:
                return this.mainInfo != null && this.mainInfo.isComplete();
            case 12:
            case 13:
            case 14:
            case 19:
            case 20:
            case 21:
                return this.mainInfo != null && this.mainInfo.isComplete() && this.subInfo != null && this.subInfo.isComplete() && hasAspectRatio();
            case 15:
            case 16:
            case 17:
                return this.mainInfo != null && this.mainInfo.isComplete() && hasAspectRatio();
            case 18:
                return this.mainInfo != null && this.mainInfo.isComplete() && this.subInfo != null && this.subInfo.isComplete();
            default:
                return false;
        }
    }

    public boolean isCouponType() {
        return this.type == 6 || this.type == 14 || this.type == 21 || this.type == 17;
    }

    public void setConfig(AdGestureConfig value) {
        this.config = value;
    }

    public void setSubInfo(AdSizeConfig value) {
        this.subInfo = value;
    }

    public void setExtraInfo(AdSizeConfig value) {
        this.extraInfo = value;
    }

    /**
     * Forwards the value to the gesture config's mode. When no config was parsed or set, the call
     * does nothing.
     */
    public void notifyProgress(int value) {
        if (this.config != null) {
            this.config.setMode(value);
        }
    }

    public void setType(int value) {
        this.type = value;
    }

    public boolean isSupported() {
        return isSupportedType(this.type);
    }

    /**
     * Leaves every block null and type at -1; callers fill it in through the setters.
     */
    public AdBaseInfo() {
    }

    public static boolean isVideoType(int type) {
        return type == 5;
    }

    public static boolean isCardType(int type) {
        return type == 13 || type == 18 || type == 12 || type == 14 || type == 21 || type == 19 || type == 20;
    }

    public static boolean isInteractiveType(int type) {
        return type == 3 || type == 4 || type == 7 || type == 15 || type == 16 || type == 17 || type == 18 || type == 19 || type == 20 || type == 21;
    }

    public static boolean isDownloadType(int type) {
        return type == 1 || type == 2 || type == 9 || type == 13 || type == 12 || type == 20 || type == 19 || type == 16 || type == 15;
    }

    /**
     * Tests only its argument, not this.type. Its set is isDownloadType's set without 9.
     */
    public boolean isShortcutType(int type) {
        return type == 1 || type == 2 || type == 13 || type == 12 || type == 20 || type == 19 || type == 16 || type == 15;
    }

    /**
     * The supported codes are 0, 4, 7 and 9 plus the seven card codes 12, 13, 14, 18, 19, 20 and
     * 21.
     */
    public static boolean isSupportedType(int type) {
        return type == 0 || type == 4 || type == 7 || type == 9 || isCardType(type);
    }
}
