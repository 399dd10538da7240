/*
 * Reads one ad's full details from a JSON object. The BaseAdInfo constructor first reads the
 * shared fields from the same object. This constructor then reads each detail field with
 * JsonParserUtil, under a key built by decrypt_string.decrypt, and the getters hand back the
 * stored values. The type argument changes only the fallback for the material type. The permission
 * list is built element by element, so one bad entry does not stop the rest. There are no setters,
 * so the parsed values stay fixed after construction.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends BaseAdInfo, so getTitle, getSubtitle, getDescriptionText and the other base getters also
 * work on a detail object.
 */
public class AdDetail extends BaseAdInfo {

    private long timestamp;
    private int adType;
    private String iconUrl;
    private String downloadUrl;
    private String landingUrl;
    private int materialType;
    private float rating;
    private String description;
    private int versionCode;
    private String packageName;
    /**
     * The initializer value is -1. The constructor overwrites it with the parsed value and passes
     * -1 again as the fallback, so the field reads -1 whether or not the key was present.
     */
    private int sourceType = -1;
    private int clickAction;
    private List<Permission> permissions;
    /**
     * isEnabled treats any non-zero value as enabled, negatives included. The fallback 0 means
     * disabled.
     */
    private int enabledFlag;
    private String buttonText;
    private String sourceName;
    private String coverUrl;
    private String videoUrl;
    private String logoUrl;
    private String extra;
    private String appName;
    /**
     * isOfficialAd is true only for exactly 1, so values such as 2 or -1 count as not official.
     */
    private int officialFlag;
    // Which parsed key holds the video title can't be told without the hidden keys: left unset.
    private String videoTitle;

    /**
     * Reads that pass no fallback argument take whatever JsonParserUtil returns for a missing key.
     * Each read is independent of the others, so their order does not matter, except that super
     * must run first.
     */
    public AdDetail(JSONObject json, int type) {
        super(json);
        downloadUrl = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{
                6362, 190, 181, 173, 180, 182, 181, 187, 190, 143, 168, 182}), json);
        timestamp = JsonParserUtil.getLong(decrypt_string.decrypt(new int[]{
                23501, 190, 164, 183, 168}), json);
        adType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                64639, 22, 17, 12, 11, 30, 19, 19, 26, 27, 44, 23, 16, 8}), json);
        appName = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{
                1388, 15, 4, 13, 2, 2, 9, 0, 56, 5, 15, 7, 9, 24}), json);
        iconUrl = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{
                63735, 146, 153, 148, 133, 142, 135, 131, 167, 150, 133, 150, 154}), json);
        // Read but not stored.
        JsonParserUtil.getString(decrypt_string.decrypt(new int[]{
                47091, 130, 134, 154, 144, 152, 188, 131, 150, 157, 182, 157, 144, 129, 138, 131, 135, 163, 146, 129, 146, 158}), json);
        landingUrl = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{
                34710, 226, 254, 255, 228, 242, 197, 226, 198, 247, 228, 247, 251}), json);
        // The fallback is 0b111111111 (511, nine low bits set) for every type except 2, which gets
        // 0b1111111 (127, seven bits). For example, when getInt falls back, type 1 yields 511 and
        // type 2 yields 127.
        int defalutValue = 0b111111111;
        if (type == 2){
            defalutValue = 0b1111111;
        }
        materialType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                4766, 250, 242, 250, 220, 247, 234, 221, 234, 242}), json, defalutValue);
        rating = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{
                52489, 122, 106, 102, 123, 108}), json, 0.0f);
        description = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{
                57307, 191, 180, 172, 181, 183, 180, 186, 191, 152, 180, 174, 181, 175}), json);
        versionCode = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                6490, 59, 42, 42, 53, 51, 52, 46, 55, 63, 52, 46, 19, 62}), json);
        packageName = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{
                57993, 232, 249, 249, 230, 224, 231, 253, 228, 236, 231, 253, 217, 232, 234, 226, 232, 238, 236}), json);
        // The fallback is -1, the same as the field initializer.
        sourceType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                4292, 160, 173, 182, 161, 167, 176, 173, 171, 170}), json, -1);
        clickAction = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                13093, 79, 80, 72, 85, 109, 16}), json, 0);
        enabledFlag = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                52715, 140, 132, 132, 140, 135, 142, 175, 135, 143}), json, 0);
        buttonText = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{
                43178, 218, 216, 195, 220, 203, 201, 211, 250, 197, 198, 195, 201, 211, 255, 216, 198}), json);
        sourceName = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{
                51576, 8, 29, 10, 21, 17, 11, 11, 17, 23, 22, 45, 10, 20}), json);
        coverUrl = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{
                37216, 4, 5, 19, 3, 18, 9, 16, 20, 9, 15, 14, 53, 18, 12}), json);
        videoUrl = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{
                63119, 235, 234, 249, 234, 227, 224, 255, 234, 253}), json);
        logoUrl = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{
                5567, 209, 222, 210, 218}), json);
        extra = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{
                54138, 12, 31, 8, 9, 19, 21, 20, 52, 27, 23, 31}), json);
        // The list is created before the array is read, so getPermissions returns an empty list
        // rather than null when the array is absent or empty.
        permissions = new ArrayList<>();
        JSONArray array = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{
                59958, 70, 83, 68, 91, 95, 69, 69, 95, 89, 88}), json);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Each element is parsed on its own. An element that is not an object, or that the
                // Permission constructor rejects, is skipped and the loop goes on. The list keeps
                // the input order minus the failed entries.
                try {
                    Permission permission = new Permission(array.getJSONObject(i));
                    permissions.add(permission);
                } catch (Exception ignored) {
                }
            }
        }
        officialFlag = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                41349, 231, 247, 234, 242, 246, 224, 247, 193, 233, 225}), json, 0);
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getMaterialType() {
        return materialType;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getClickAction() {
        return clickAction;
    }

    /**
     * Returns the field itself, so any change a caller makes to the list also shows up in this
     * object.
     */
    public List<Permission> getPermissions() {
        return permissions;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getButtonText() {
        return buttonText;
    }

    public float getRating() {
        return rating;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public String getExtra() {
        return extra;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public boolean isEnabled() {
        return enabledFlag != 0;
    }

    public boolean isOfficialAd(){
        return officialFlag == 1;
    }

    /**
     * Builds a labelled line of fields for logging. A null string field prints as null through
     * Java string concatenation. The line ends with the plain text from getDescriptionText, not
     * the raw HTML.
     */
    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{
                47066, 148, 181, 168, 183, 187, 182, 155, 170, 170, 147, 180, 188, 181, 161, 246, 250, 190, 181, 173, 180, 182, 181, 187, 190, 143, 168, 182, 231, 253}) + downloadUrl + '\''
                + decrypt_string.decrypt(new int[]{
                6007, 91, 87, 4, 30, 13, 18, 74}) + timestamp
                + decrypt_string.decrypt(new int[]{
                57339, 215, 219, 146, 149, 136, 143, 154, 151, 151, 158, 159, 168, 147, 148, 140, 198}) + adType
                + decrypt_string.decrypt(new int[]{
                55523, 207, 195, 134, 141, 128, 145, 154, 147, 151, 179, 130, 145, 130, 142, 222, 196}) + iconUrl + '\''
                + decrypt_string.decrypt(new int[]{
                63346, 94, 82, 6, 26, 27, 0, 22, 33, 6, 34, 19, 0, 19, 31, 79, 85}) + landingUrl + '\''
                + decrypt_string.decrypt(new int[]{
                24598, 58, 54, 114, 122, 114, 84, 127, 98, 85, 98, 122, 43}) + materialType
                + decrypt_string.decrypt(new int[]{
                64798, 50, 62, 109, 125, 113, 108, 123, 35}) + rating
                + decrypt_string.decrypt(new int[]{
                64872, 68, 72, 12, 7, 31, 6, 4, 7, 9, 12, 43, 7, 29, 6, 28, 85}) + description
                + decrypt_string.decrypt(new int[]{
                27218, 126, 114, 51, 34, 34, 61, 59, 60, 38, 63, 55, 60, 38, 27, 54, 111}) + versionCode
                + decrypt_string.decrypt(new int[]{
                50592, 140, 128, 193, 208, 208, 207, 201, 206, 212, 205, 197, 206, 212, 240, 193, 195, 203, 193, 199, 197, 157}) + packageName
                + decrypt_string.decrypt(new int[]{
                56183, 91, 87, 29, 2, 26, 7, 63, 66, 74}) + clickAction
                + decrypt_string.decrypt(new int[]{
                56183, 91, 87, 29, 2, 26, 7, 63, 66, 74}) + getDescriptionText() + '}';
    }
}
