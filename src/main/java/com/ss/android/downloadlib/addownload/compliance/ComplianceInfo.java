/*
 * Holds a record of flags, counts, texts, an app description with a permission list and a privacy
 * entry, and converts it to and from a JSON string. toJson writes each field under a key decoded
 * by decrypt_string.decrypt, delegating the nested parts to appInfoToJson, privacyInfoToJson and
 * permissionsToJson. fromJson reverses this through parseAppInfo, parsePrivacyInfo and
 * fillPermissions. Each converter catches its own errors, passes them to ExceptionReporter and
 * still returns a result, so callers get a possibly partial string or object rather than an
 * exception. Fields are written through setters and read back directly by the static converters.
 */
package com.ss.android.downloadlib.addownload.compliance;

import com.common.decrypt_string;
import com.ss.android.downloadlib.monitor.ExceptionReporter;
import com.ss.android.downloadlib.util.ToolUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mutable holder with no validation in any setter; until set, object fields are null and numbers
 * are zero or false, with timeout as the one field given a starting value.
 */
public class ComplianceInfo {

    /**
     * Serialized as 1 or 0 and restored as true only when the stored number is exactly 1, so a
     * stored 2 or a missing key both read back as false.
     */
    private boolean enabled;
    private int count;
    private int mode;
    /**
     * Starts at 15, and fromJson uses the same 15 as the fallback when the key is absent, so a new
     * object and one parsed from "{}" agree on this value.
     */
    private int timeout = 15;
    /**
     * 合规级别
     */
    private int level;
    /**
     * 标题
     */
    private String title;
    /**
     * 标签
     */
    private String label;
    /**
     * 状态
     */
    private int state;
    private String url;
    /**
     * 下载的downloadid
     */
    private long downloadId;
    /**
     * 信息
     */
    private AppInfo appInfo;
    /**
     * 隐私信息
     */
    private PrivacyInfo privacyInfo;
    /**
     * 包名
     */
    private String pkgName;
    /**
     * 描述
     */
    private String description;
    /**
     * 扩展字段
     */
    private String extra;


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public void setPrivacyInfo(PrivacyInfo privacyInfo) {
        this.privacyInfo = privacyInfo;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Read and written only by parsePrivacyInfo and privacyInfoToJson; its private fields are
     * reachable there because the class is nested, and it has no getters.
     */
    public static class PrivacyInfo {
        private int code;
        private String name;

        public void setCode(int code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Has setters but no getters; appInfoToJson and permissionsToJson read its private fields
     * directly, which the nesting permits.
     */
    public static class AppInfo {
        private String packageName;
        private String appName;
        private long fileSize;
        private long updateTime;
        private String developer;
        private String versionCode;
        private String iconUrl;
        /**
         * Stays null unless the parsed JSON held an array under the permissions key, while
         * serializing a null or empty list still writes an empty array.
         */
        private List<PermissionItem> permissions;
        private String versionName;
        private String functionDesc;
        private String privacyPolicy;
        private String developerName;

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public void setDeveloper(String developer) {
            this.developer = developer;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        /**
         * Keeps the caller's list reference, so items the caller adds to that list later appear in
         * the next serialization.
         */
        public void setPermissions(List<PermissionItem> permissions) {
            this.permissions = permissions;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public void setFunctionDesc(String functionDesc) {
            this.functionDesc = functionDesc;
        }

        public void setPrivacyPolicy(String privacyPolicy) {
            this.privacyPolicy = privacyPolicy;
        }

        public void setDeveloperName(String developerName) {
            this.developerName = developerName;
        }

        /**
         * 权限项：name、value
         */
        public static class PermissionItem {
            private String name;
            private String value;

            public void setName(String name) {
                this.name = name;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }

    /**
     * Gives the same text as toJson, so logging or string concatenation of this object serializes
     * the nested app, privacy and permission data too.
     */
    @Override
    public String toString() {
        return toJson(this);
    }

    /**
     * putOpt skips null values, so a string field that was never set is left out of the output
     * instead of being written as JSON null.
     */
    public static String toJson(ComplianceInfo info) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The boolean is stored as an integer so that fromJson can read it back with optInt
            // and compare it to 1.
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{40643, 176, 171, 172, 180, 156, 162, 182, 183, 171}), info.enabled ? 1 : 0);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{29948, 152, 147, 139, 146, 144, 147, 157, 152, 163, 140, 153, 142, 145, 149, 136}), info.count);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{6865, 176, 161, 161, 162, 165, 190, 163, 180, 142, 161, 180, 163, 188, 184, 165}), info.mode);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{58024, 197, 201, 218, 195, 205, 220, 247, 199, 198, 196, 193, 198, 205, 247, 219, 220, 201, 220, 221, 219}), info.timeout);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{55237, 173, 172, 175, 164, 166, 174, 154, 181, 160, 183, 168, 172, 177}), info.level);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{32308, 68, 85, 87, 95, 85, 83, 81, 107, 90, 85, 89, 81}), info.title);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{42180, 172, 173, 174, 165, 167, 175, 155, 177, 182, 168}), info.label);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{3457, 226, 238, 229, 228}), info.state);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{58853, 136, 128, 150, 150, 132, 130, 128}), info.url);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{1314, 80, 71, 83, 87, 71, 81, 86, 125, 70, 87, 80, 67, 86, 75, 77, 76}), info.downloadId);
            // Both helpers return an empty object when given null, so these two keys are written
            // even when appInfo or privacyInfo was never set.
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{18698, 107, 127, 126, 98, 85, 99, 100, 108, 101}), appInfoToJson(info.appInfo));
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{38117, 150, 145, 132, 145, 144, 150}), privacyInfoToJson(info.privacyInfo));
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{16235, 9, 10, 8, 0, 52, 28, 14, 9, 52, 30, 25, 7}), info.pkgName);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{20751, 103, 120, 80, 110, 127, 127, 80, 102, 107}), info.extra);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{16255, 27, 26, 26, 15, 32, 19, 22, 17, 20}), info.description);
        } catch (JSONException e) {
            // A JSONException stops the remaining puts; after the report, the keys already added
            // are still returned as text, so the output may be partial.
            ExceptionReporter.getInstance().onException(e, decrypt_string.decrypt(new int[]{62625, 226, 206, 204, 209, 205, 200, 192, 207, 194, 196, 243, 196, 210, 212, 205, 213, 129, 213, 206, 235, 210, 206, 207}));
        }
        return jsonObject.toString();
    }

    /**
     * Never returns null; when parsing fails the exception is reported and the fresh object comes
     * back with defaults: timeout 15, numbers zero, enabled false, objects null.
     */
    public static ComplianceInfo fromJson(String json) {
        ComplianceInfo complianceInfo = new ComplianceInfo();
        try {
            // If the text is not a JSON object this throws before any setter runs, which is why
            // every field then keeps its default value.
            JSONObject jsonObject = new JSONObject(json);
            // Both helpers catch their own errors, so a broken nested section leaves only that
            // section empty and does not stop the top-level fields read below.
            AppInfo appInfo = parseAppInfo(jsonObject);
            PrivacyInfo privacyInfo = parsePrivacyInfo(jsonObject);
            complianceInfo.setAppInfo(appInfo);
            complianceInfo.setPrivacyInfo(privacyInfo);
            complianceInfo.setEnabled(jsonObject.optInt(decrypt_string.decrypt(new int[]{9871, 252, 231, 224, 248, 208, 238, 250, 251, 231}), 0) == 1);
            // optInt yields 0 for a missing or non-numeric value, so count, mode, level and state
            // all fall back to 0.
            complianceInfo.setCount(jsonObject.optInt(decrypt_string.decrypt(new int[]{45102, 74, 65, 89, 64, 66, 65, 79, 74, 113, 94, 75, 92, 67, 71, 90})));
            complianceInfo.setMode(jsonObject.optInt(decrypt_string.decrypt(new int[]{7757, 44, 61, 61, 62, 57, 34, 63, 40, 18, 61, 40, 63, 32, 36, 57})));
            complianceInfo.setTimeout(jsonObject.optInt(decrypt_string.decrypt(new int[]{44040, 101, 105, 122, 99, 109, 124, 87, 103, 102, 100, 97, 102, 109, 87, 123, 124, 105, 124, 125, 123}), 15));
            complianceInfo.setLevel(jsonObject.optInt(decrypt_string.decrypt(new int[]{59264, 232, 233, 234, 225, 227, 235, 223, 240, 229, 242, 237, 233, 244})));
            // optString returns an empty string rather than null for a missing key; a title that
            // was null when saved, and therefore omitted, reads back as "".
            complianceInfo.setTitle(jsonObject.optString(decrypt_string.decrypt(new int[]{56202, 250, 235, 233, 225, 235, 237, 239, 213, 228, 235, 231, 239})));
            complianceInfo.setLabel(jsonObject.optString(decrypt_string.decrypt(new int[]{51927, 191, 190, 189, 182, 180, 188, 136, 162, 165, 187})));
            complianceInfo.setState(jsonObject.optInt(decrypt_string.decrypt(new int[]{13987, 192, 204, 199, 198})));
            complianceInfo.setUrl(jsonObject.optString(decrypt_string.decrypt(new int[]{1996, 161, 169, 191, 191, 173, 171, 169})));
            // The explicit 0L matches optLong's own fallback, so a missing or unreadable id
            // becomes 0.
            complianceInfo.setDownloadId(jsonObject.optLong(decrypt_string.decrypt(new int[]{52046, 60, 43, 63, 59, 43, 61, 58, 17, 42, 59, 60, 47, 58, 39, 33, 32}), 0L));
            complianceInfo.setPkgName(jsonObject.optString(decrypt_string.decrypt(new int[]{26570, 168, 171, 169, 161, 149, 189, 175, 168, 149, 191, 184, 166})));
            complianceInfo.setExtra(jsonObject.optString(decrypt_string.decrypt(new int[]{54828, 68, 91, 115, 77, 92, 92, 115, 69, 72})));
            complianceInfo.setDescription(jsonObject.optString(decrypt_string.decrypt(new int[]{36427, 47, 46, 46, 59, 20, 39, 34, 37, 32})));
        } catch (Exception e) {
            ExceptionReporter.getInstance().onException(e, decrypt_string.decrypt(new int[]{64766, 189, 145, 147, 142, 146, 151, 159, 144, 157, 155, 172, 155, 141, 139, 146, 138, 222, 152, 140, 145, 147, 180, 141, 145, 144}));
        }
        return complianceInfo;
    }

    /**
     * Returns an AppInfo with all fields null or zero when the nested object is missing or is not
     * an object; an exception partway keeps the fields already set.
     */
    private static AppInfo parseAppInfo(JSONObject jsonObject) {
        AppInfo appInfo = new AppInfo();
        try {
            JSONObject appObj = jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{40316, 29, 9, 8, 20, 35, 21, 18, 26, 19}));
            if (appObj == null) {
                return appInfo;
            }
            appInfo.setPackageName(appObj.optString(decrypt_string.decrypt(new int[]{22804, 117, 100, 100, 75, 122, 117, 121, 113})));
            appInfo.setAppName(appObj.optString(decrypt_string.decrypt(new int[]{64785, 103, 116, 99, 98, 120, 126, 127, 78, 127, 112, 124, 116})));
            // File size and update time go through ToolUtils.getJsonLong, while the text fields
            // use optString and therefore become "" when missing.
            appInfo.setFileSize(ToolUtils.getJsonLong(appObj, decrypt_string.decrypt(new int[]{31459, 150, 147, 135, 130, 151, 134, 188, 151, 138, 142, 134})));
            appInfo.setUpdateTime(ToolUtils.getJsonLong(appObj, decrypt_string.decrypt(new int[]{58601, 154, 128, 147, 140})));
            appInfo.setDeveloper(appObj.optString(decrypt_string.decrypt(new int[]{30041, 61, 60, 47, 60, 53, 54, 41, 60, 43, 6, 55, 56, 52, 60})));
            appInfo.setVersionCode(appObj.optString(decrypt_string.decrypt(new int[]{34270, 174, 191, 189, 181, 191, 185, 187, 129, 176, 191, 179, 187})));
            JSONArray permissionArr = appObj.optJSONArray(decrypt_string.decrypt(new int[]{19239, 87, 66, 85, 74, 78, 84, 84, 78, 72, 73, 84}));
            // The list is created only when the array exists, so an absent array leaves
            // permissions null and an empty array gives an empty list.
            if (permissionArr != null) {
                List<AppInfo.PermissionItem> permissionList = new ArrayList<>();
                fillPermissions(permissionArr, permissionList);
                appInfo.setPermissions(permissionList);
            }
            appInfo.setIconUrl(appObj.optString(decrypt_string.decrypt(new int[]{25691, 43, 62, 41, 54, 50, 40, 40, 50, 52, 53, 4, 56, 55, 58, 40, 40, 50, 61, 34, 4, 46, 41, 55})));
            appInfo.setVersionName(appObj.optString(decrypt_string.decrypt(new int[]{55357, 77, 82, 81, 84, 94, 68, 98, 72, 79, 81})));
            appInfo.setFunctionDesc(appObj.optString(decrypt_string.decrypt(new int[]{37549, 196, 206, 194, 195, 242, 216, 223, 193})));
            appInfo.setPrivacyPolicy(appObj.optString(decrypt_string.decrypt(new int[]{61237, 81, 90, 66, 91, 89, 90, 84, 81, 106, 64, 71, 89})));
            appInfo.setDeveloperName(appObj.optString(decrypt_string.decrypt(new int[]{31028, 80, 81, 71, 87, 107, 65, 70, 88})));
        } catch (Exception e) {
            ExceptionReporter.getInstance().onException(e, decrypt_string.decrypt(new int[]{40523, 8, 36, 38, 59, 39, 34, 42, 37, 40, 46, 25, 46, 56, 62, 39, 63, 107, 44, 46, 63, 10, 62, 63, 35, 2, 37, 45, 36}));
        }
        return appInfo;
    }

    /**
     * Null input produces an empty object rather than null, so toJson can always nest the result
     * under its key.
     */
    private static JSONObject appInfoToJson(AppInfo appInfo) throws JSONException {
        JSONObject appInfoObj = new JSONObject();
        if (appInfo != null) {
            appInfoObj.putOpt(decrypt_string.decrypt(new int[]{57484, 237, 252, 252, 211, 226, 237, 225, 233}), appInfo.packageName);
            appInfoObj.putOpt(decrypt_string.decrypt(new int[]{54231, 161, 178, 165, 164, 190, 184, 185, 136, 185, 182, 186, 178}), appInfo.appName);
            appInfoObj.putOpt(decrypt_string.decrypt(new int[]{55073, 84, 81, 69, 64, 85, 68, 126, 85, 72, 76, 68}), appInfo.fileSize);
            appInfoObj.putOpt(decrypt_string.decrypt(new int[]{20979, 128, 154, 137, 150}), appInfo.updateTime);
            appInfoObj.putOpt(decrypt_string.decrypt(new int[]{40051, 23, 22, 5, 22, 31, 28, 3, 22, 1, 44, 29, 18, 30, 22}), appInfo.developer);
            appInfoObj.putOpt(decrypt_string.decrypt(new int[]{50076, 236, 243, 240, 245, 255, 229, 195, 233, 238, 240}), appInfo.versionName);
            appInfoObj.putOpt(decrypt_string.decrypt(new int[]{26430, 87, 93, 81, 80, 97, 75, 76, 82}), appInfo.functionDesc);
            appInfoObj.putOpt(decrypt_string.decrypt(new int[]{20081, 21, 30, 6, 31, 29, 30, 16, 21, 46, 4, 3, 29}), appInfo.privacyPolicy);
            // permissionsToJson always returns an array, possibly empty, so this key is written
            // even when the app has no permissions, which a null would not be under putOpt.
            JSONArray permissionsArr = permissionsToJson(appInfo);
            appInfoObj.putOpt(decrypt_string.decrypt(new int[]{39693, 125, 104, 127, 96, 100, 126, 126, 100, 98, 99, 126}), permissionsArr);
            appInfoObj.putOpt(decrypt_string.decrypt(new int[]{12716, 220, 201, 222, 193, 197, 223, 223, 197, 195, 194, 243, 207, 192, 205, 223, 223, 197, 202, 213, 243, 217, 222, 192}), appInfo.iconUrl);
            appInfoObj.putOpt(decrypt_string.decrypt(new int[]{33791, 155, 154, 140, 156, 160, 138, 141, 147}), appInfo.developerName);
        }
        return appInfoObj;
    }


    /**
     * The single decoded key held in key is used twice: first to find the nested object, then to
     * read the integer code inside that object.
     */
    private static PrivacyInfo parsePrivacyInfo(JSONObject jsonObject) {
        final String key = decrypt_string.decrypt(new int[]{19687, 148, 147, 134, 147, 146, 148});
        PrivacyInfo privacyInfo = new PrivacyInfo();
        try {
            JSONObject privacyObj = jsonObject.optJSONObject(key);
            // A missing or non-object entry returns the default PrivacyInfo with code 0 and name
            // null.
            if (privacyObj == null) {
                return privacyInfo;
            }
            // optInt falls back to 0, so a nested object without this key still gives code 0.
            privacyInfo.setCode(privacyObj.optInt(key));
            privacyInfo.setName(privacyObj.optString(decrypt_string.decrypt(new int[]{3508, 217, 209, 199, 199, 213, 211, 209})));
        } catch (Exception e) {
            ExceptionReporter.getInstance().onException(e, decrypt_string.decrypt(new int[]{60900, 167, 139, 137, 148, 136, 141, 133, 138, 135, 129, 182, 129, 151, 145, 136, 144, 196, 131, 129, 144, 183, 144, 133, 144, 145, 151}));
        }
        return privacyInfo;
    }

    /**
     * As with appInfoToJson, null input yields an empty object, and putOpt leaves out a null name.
     */
    private static JSONObject privacyInfoToJson(PrivacyInfo privacyInfo) throws JSONException {
        JSONObject privacyObj = new JSONObject();
        if (privacyInfo != null) {
            privacyObj.putOpt(decrypt_string.decrypt(new int[]{33465, 202, 205, 216, 205, 204, 202}), privacyInfo.code);
            privacyObj.putOpt(decrypt_string.decrypt(new int[]{49638, 139, 131, 149, 149, 135, 129, 131}), privacyInfo.name);
        }
        return privacyObj;
    }


    /**
     * Appends to the list the caller passes in rather than replacing it, and does nothing if
     * either argument is null.
     */
    private static void fillPermissions(JSONArray permissionArr, List<AppInfo.PermissionItem> permissions) {
        if (permissionArr == null || permissions == null) {
            return;
        }
        for (int i = 0; i < permissionArr.length(); i++) {
            // Entries that are not JSON objects come back as null and are skipped, so an array of
            // an object, a string and another object yields two items.
            JSONObject permissionObj = permissionArr.optJSONObject(i);
            if (permissionObj != null) {
                AppInfo.PermissionItem item = new AppInfo.PermissionItem();
                // A missing name or value becomes an empty string, because optString returns ""
                // rather than null for an absent key.
                item.setName(permissionObj.optString(decrypt_string.decrypt(new int[]{34587, 107, 126, 105, 118, 114, 104, 104, 114, 116, 117, 68, 117, 122, 118, 126})));
                item.setValue(permissionObj.optString(decrypt_string.decrypt(new int[]{41301, 37, 48, 39, 56, 60, 38, 38, 60, 58, 59, 10, 49, 48, 38, 54})));
                permissions.add(item);
            }
        }
    }

    /**
     * Items keep the order of the list, and a null or empty list gives an empty array; a null name
     * or value is left out of that item's object by putOpt.
     */
    private static JSONArray permissionsToJson(AppInfo appInfo) throws JSONException {
        JSONArray permissionArr = new JSONArray();
        List<AppInfo.PermissionItem> permissions = appInfo.permissions;
        if (permissions != null && permissions.size() > 0) {
            for (AppInfo.PermissionItem item : permissions) {
                JSONObject itemJson = new JSONObject();
                itemJson.putOpt(decrypt_string.decrypt(new int[]{46615, 103, 114, 101, 122, 126, 100, 100, 126, 120, 121, 72, 121, 118, 122, 114}), item.name);
                itemJson.putOpt(decrypt_string.decrypt(new int[]{41340, 12, 25, 14, 17, 21, 15, 15, 21, 19, 18, 35, 24, 25, 15, 31}), item.value);
                permissionArr.put(itemJson);
            }
        }
        return permissionArr;
    }
}
