/*
 * Holds the app details of a download ad as plain fields behind getters, most of them with a
 * matching setter. Two values are derived rather than stored as given. setItems turns a JSON array
 * of permission items into the list that getPermissionList returns. getScore parses the stored
 * score text into a whole number. No method checks or normalises the other values, so a getter
 * with a setter returns exactly what that setter last stored.
 */
package com.bytedance.sdk.openadsdk.core.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * App information of a download ad, as shown on its description and compliance pages: app and developer, version, permissions, privacy and policy links, and the texts of the card.
 */
public class AdInfo {
    /**
     * appVersion, developerDetail, description, deepLink, webUrl, primaryUrl, secondaryUrl,
     * extraUrl, functionUrl, policyContent, publisherName, drawVideos, extraConfig, extraFlags and
     * attributeMap have getters but no setter in this class. Within it they keep their defaults:
     * null for objects and 0 for numbers.
     */
    private String appName;
    private String appIcon;
    private String appVersion;
    private String packageName;
    private String versionName;
    private String versionCode;
    private String developerName;
    private String developerDetail;
    private String description;
    private String descriptionText;
    private String descriptionUrl;
    private String title;
    private String deepLink;
    private String webUrl;
    private String primaryUrl;
    private String secondaryUrl;
    private String extraUrl;
    private String functionUrl;
    private String permissionUrl;
    private String privacyUrl;
    private String privacyLink;
    private String policyContent;
    private String publisherName;
    private String registerNumber;
    private String scoreText;
    private String iconText;
    private String versionText;
    private String extraInfo;
    private long updateTime;
    private String drawVideos;
    private JSONObject extraConfig;
    private int extraFlags;
    private int mode;
    /**
     * Nothing in this class assigns this map, so getAttributeMap returns null here, and callers
     * must allow for that.
     */
    private Map<String, String> attributeMap;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getDeveloperName() {
        return developerName;
    }

    public void setDeveloperName(String developerName) {
        this.developerName = developerName;
    }

    public String getDeveloperDetail() {
        return developerDetail;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public void setDescriptionText(String descriptionText) {
        this.descriptionText = descriptionText;
    }

    public String getDescriptionUrl() {
        return descriptionUrl;
    }

    public void setDescriptionUrl(String descriptionUrl) {
        this.descriptionUrl = descriptionUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getPrimaryUrl() {
        return primaryUrl;
    }

    public String getSecondaryUrl() {
        return secondaryUrl;
    }

    public String getExtraUrl() {
        return extraUrl;
    }

    public String getFunctionUrl() {
        return functionUrl;
    }

    public String getPermissionUrl() {
        return permissionUrl;
    }

    public void setPermissionUrl(String permissionUrl) {
        this.permissionUrl = permissionUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public String getPrivacyLink() {
        return privacyLink;
    }

    public void setPrivacyLink(String privacyLink) {
        this.privacyLink = privacyLink;
    }

    public String getPolicyContent() {
        return policyContent;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public String getRegisterNumber() {
        return registerNumber;
    }

    public void setRegisterNumber(String registerNumber) {
        this.registerNumber = registerNumber;
    }

    public String getScoreText() {
        return scoreText;
    }

    public void setScoreText(String scoreText) {
        this.scoreText = scoreText;
    }

    public String getIconText() {
        return iconText;
    }

    public void setIconText(String iconText) {
        this.iconText = iconText;
    }

    public String getVersionText() {
        return versionText;
    }

    public void setVersionText(String versionText) {
        this.versionText = versionText;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getDrawVideos() {
        return drawVideos;
    }

    public JSONObject getExtraConfig() {
        return extraConfig;
    }

    public int getExtraFlags() {
        return extraFlags;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public Map<String, String> getAttributeMap() {
        return attributeMap;
    }

    /**
     * The app's permissions, one name a line as the card lists them.
     */
    public List<String> getPermissionList() {
        // Returns null until setItems has run at least once. After that it is never null, because
        // setItems always assigns a list, which may be empty. The stored list itself is returned,
        // so a caller's changes to it stay in this object.
        return permissionList;
    }

    /**
     * Takes the permission items of the ad JSON; an item is a name or an object with the name
     * under its first key. Empty names are left out.
     */
    public void setItems(JSONArray items) {
        // A fresh list is filled and only swapped in at the end. Each call therefore replaces the
        // previous permissions instead of adding to them, and a null array leaves an empty list.
        List<String> list = new ArrayList<>();
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                // opt gives back the raw element, and a JSON null element arrives as
                // JSONObject.NULL. The else branch below filters that out, so such an element adds
                // nothing.
                Object item = items.opt(i);
                String name = null;
                if (item instanceof JSONObject) {
                    JSONObject obj = (JSONObject) item;
                    // Only the first key the object's iterator yields is read. For example,
                    // {"a":"Camera"} gives "Camera", and an empty object {} gives no name.
                    java.util.Iterator<String> keys = obj.keys();
                    if (keys.hasNext()) {
                        name = obj.optString(keys.next(), null);
                    }
                } else if (item != null && item != JSONObject.NULL) {
                    // Any other value is turned into its string form, so the number 5 becomes "5"
                    // and the string "Camera" stays "Camera".
                    name = String.valueOf(item);
                }
                // Empty names are dropped. Duplicates are kept, in array order.
                if (name != null && !name.isEmpty()) {
                    list.add(name);
                }
            }
        }
        permissionList = list;
    }

    private List<String> permissionList;


    private long appSize;

    /** The app's size (AdJsonBuilder writes it into the template's ad JSON): nothing in the tree sets it. */
    public long getAppSize() {
        return appSize;
    }

    /** The app's score as a whole number: the score text AdParser reads (0 when none or not a number). */
    public int getScore() {
        // The cast truncates toward zero: "4.8" gives 4, and "-2.7" gives -2. When scoreText is
        // null, parseDouble throws NullPointerException. When it is text such as "abc",
        // parseDouble throws NumberFormatException. Both are RuntimeExceptions, so both yield 0.
        // "NaN" parses but casts to 0, and "1e10" is capped at Integer.MAX_VALUE.
        try {
            return (int) Double.parseDouble(scoreText);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // The app's review and download counts (NativeAdRenderer): AdParser reads no key for them, so unset.
    private int reviewCount;
    private int downloadCount;

    public int getReviewCount() {
        return reviewCount;
    }

    public int getDownloadCount() {
        return downloadCount;
    }
}
