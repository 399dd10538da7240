/*
 * Holds the state of one APK download task and converts it between an Android Parcel (CREATOR and
 * writeToParcel), a keyed Bundle (fromBundle and toBundle) and the 16-argument constructor that
 * every other constructor ends up calling. That constructor fills the extras Bundle with defaults
 * and then calls setRawJson, which rebuilds adData from the identity fields and any ad JSON.
 * bindAdData copies identity fields from an AdData and stores its JSON in extras. Extras is
 * serialized whole in both forms, so values put there later travel with the task.
 */
package com.qq.e.comm.plugin.apkmanager;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.addata.AdDetail;
import com.qq.e.comm.plugin.addata.AdFactory;
import com.qq.ads.comm.plugin.util.JsonWrapper;
import com.qq.ads.comm.plugin.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApkDownloadTask implements Parcelable {
    /**
     * Rebuilds tasks by delegating to the Parcel constructor, which must read values in exactly
     * the order writeToParcel writes them.
     */
    public static final Creator<ApkDownloadTask> CREATOR = new Creator<ApkDownloadTask>() {
        @Override
        public ApkDownloadTask createFromParcel(Parcel in) {
            return new ApkDownloadTask(in);
        }

        @Override
        public ApkDownloadTask[] newArray(int size) {
            return new ApkDownloadTask[size];
        }
    };
    /**
     * The final fields down to apkSize are set once by the main constructor, so bindAdData cannot
     * change the title, signature or tag captured at construction.
     */
    private final String fileName;
    private final String signature;
    private final String tag;
    private final long timestamp;
    private final String title;
    private final String iconUrl;
    private final String downloadUrl;
    private final String description;
    private final String hash;
    private final int apkSize;
    /**
     * Transient and skipped by writeToParcel and toBundle, so a task rebuilt from either form has
     * a null icon until setIcon is called.
     */
    private transient Bitmap icon;
    /**
     * url, packageName, appName and versionCode are the identity fields that bindAdData overwrites
     * and that setRawJson passes to AdFactory.create.
     */
    private String url;
    private int level;
    /**
     * isPaused reads bit value 1 of this field; the whole int is written and restored by both
     * serialization forms.
     */
    private int flags = 0;
    private AdData adData;
    private int versionCode;
    private String packageName;
    private String appName;
    /**
     * Never null after construction, because a null argument is replaced with an empty Bundle; it
     * is written whole by writeToParcel and toBundle, so anything stored through the put*Extra
     * methods survives both round trips.
     */
    private final Bundle extras;
    private int progress;
    /**
     * Not written by writeToParcel or toBundle, so a rebuilt task reports false.
     */
    private boolean finished;
    /**
     * rawJson and jsonInfo are set together by setRawJson or bindAdData; jsonInfo is the parsed
     * form that feeds AdFactory.create.
     */
    private String rawJson;
    private JSONObject jsonInfo;

    /**
     * Reads each value from its own key and passes them by position to the main constructor, so
     * the key read in each slot has to be the one toBundle writes for that field; level and flags
     * are applied afterwards because the constructor takes no parameters for them. Under Bundle
     * defaults, a missing int or long key reads as 0.
     */
    private ApkDownloadTask(Bundle reader) {
        this(reader.getString(decrypt_string.decrypt(new int[]{18889, 168, 173, 128, 173})),
                reader.getInt(decrypt_string.decrypt(new int[]{37813, 212, 209, 225, 204, 197, 208})),
                reader.getString(decrypt_string.decrypt(new int[]{54423, 231, 248, 228, 222, 243})),
                reader.getString(decrypt_string.decrypt(new int[]{55941, 241, 247, 228, 230, 224, 204, 225})),
                reader.getString(decrypt_string.decrypt(new int[]{1370, 46, 59, 40, 61, 63, 46, 19, 62})),
                reader.getString(decrypt_string.decrypt(new int[]{29465, 122, 117, 112, 122, 114, 80, 125})),
                reader.getString(decrypt_string.decrypt(new int[]{14782, 215, 221, 209, 208, 235, 204, 210})),
                reader.getString(decrypt_string.decrypt(new int[]{52150, 194, 215, 196, 209, 211, 194, 227, 196, 218})),
                reader.getString(decrypt_string.decrypt(new int[]{6067, 199, 210, 193, 212, 214, 199, 242, 195, 195, 253, 210, 222, 214})),
                reader.getString(decrypt_string.decrypt(new int[]{49572, 208, 197, 214, 195, 193, 208, 244, 207, 195, 234, 197, 201, 193})),
                reader.getBundle(decrypt_string.decrypt(new int[]{52881, 225, 227, 254, 225, 244, 227, 229, 232})),
                reader.getInt(decrypt_string.decrypt(new int[]{6003, 16, 1, 22, 18, 7, 22, 61, 22, 7, 39, 10, 3, 22})),
                reader.getLong(decrypt_string.decrypt(new int[]{59069, 222, 207, 216, 220, 201, 216, 233, 212, 208, 216})),
                reader.getInt(decrypt_string.decrypt(new int[]{1035, 120, 127, 106, 127, 126, 120})),
                reader.getString(decrypt_string.decrypt(new int[]{3566, 154, 135, 154, 130, 139})),
                reader.getString(decrypt_string.decrypt(new int[]{1472, 164, 165, 179, 163})));
        setLevel(reader.getInt(decrypt_string.decrypt(new int[]{10819, 55, 34, 48, 40, 10, 39})));
        setFlags(reader.getInt(decrypt_string.decrypt(new int[]{47798, 208, 218, 215, 209})));
    }

    /**
     * Reads sixteen values for the main constructor and then level and flags, in the same order
     * writeToParcel writes them; adding or reordering a field means changing both methods the same
     * way, or every later value is read from the wrong slot.
     */
    private ApkDownloadTask(Parcel reader) {
        this(reader.readString(), // url
                reader.readInt(), // versionCode
                reader.readString(), // packageName
                reader.readString(), // appName
                reader.readString(), // title
                reader.readString(), // iconUrl
                reader.readString(), // hash
                reader.readString(), // fileName
                reader.readString(), // downloadUrl
                reader.readString(), // description
                reader.readBundle(), // extras
                reader.readInt(), // apkSize
                reader.readLong(), // timestamp
                reader.readInt(), // progress
                reader.readString(), // signature
                reader.readString()); //tag
        setLevel(reader.readInt()); //level
        setFlags(reader.readInt());
    }

    public ApkDownloadTask(String url) {
        // Fills every other argument with null or zero and stamps the current time as timestamp.
        this(null, 0, null, null, null, null, null, null, null, url, null, 0, System.currentTimeMillis(), 0, null, null);
    }

    public ApkDownloadTask(String url, int versionCode, String packageName, String appName, String title,
                            String iconUrl, String hash, String fileName, String downloadUrl, String description, Bundle extras,
                            int apkSize, long timestamp, int progress, String signature, String tag) {
        this.url = url;
        this.versionCode = versionCode;
        this.packageName = packageName;
        this.appName = appName;
        this.title = title;
        this.iconUrl = iconUrl;
        this.hash = hash;
        this.fileName = fileName;
        this.downloadUrl = downloadUrl;
        this.description = description;
        this.apkSize = apkSize;
        this.progress = progress;
        this.timestamp = timestamp;
        this.signature = signature;
        this.tag = tag;
        // Defaults to an empty Bundle so the put and get extra methods never operate on null.
        this.extras = extras != null ? extras : new Bundle();
        // These defaults are written on every construction, including restores from Parcel or
        // Bundle, so they replace whatever the restored extras held under the same keys.
        putIntExtra(decrypt_string.decrypt(new int[]{7531, 5, 4, 31, 2, 13, 18, 34, 15}), 0);
        // getDescription reads the field assigned above, so that assignment must come first; a
        // null description is concatenated as the text null.
        String prefixedDescription = decrypt_string.decrypt(new int[]{12109, 10, 9, 25, 18, 9, 2, 26, 3, 1, 2, 12, 9, 18, 3, 2, 25, 4, 11, 20, 18, 25, 12, 10, 18}) + getDescription();
        putStringExtra(decrypt_string.decrypt(new int[]{25271, 217, 216, 195, 222, 209, 206, 227, 214, 208}), prefixedDescription);
        putBooleanExtra(decrypt_string.decrypt(new int[]{63362, 227, 247, 246, 237, 203, 236, 241, 246, 227, 238, 238}), true);
        // Restores ad JSON carried in extras; when that string is absent or empty, rawJson and
        // jsonInfo stay null, but setRawJson still creates adData from the identity fields.
        setRawJson(this.extras.getString(decrypt_string.decrypt(new int[]{57820, 185, 164, 168, 174, 189})));
    }

    public ApkDownloadTask(AdData adt, String iconUrl, String hash, String fileName, String downloadUrl,
                           String description, int apkSize) {
        // Maps AdData getters onto the main constructor: getAppName to url, the getAdSource code
        // to versionCode, getBrand to packageName, getDisplayUrl to appName, getDescription to
        // title, getHost2 to signature and getTag to tag, while the caller's description fills
        // description.
        this(adt.getAppName(),
                adt.getAdSource().getCode(),
                adt.getBrand(),
                adt.getDisplayUrl(),
                adt.getDescription(),
                iconUrl,
                hash,
                fileName,
                downloadUrl,
                description,
                new Bundle(),
                apkSize,
                System.currentTimeMillis(),
                0,
                adt.getHost2(), adt.getTag());
        // Runs after the main constructor so the adData and JSON from the argument replace what
        // setRawJson built from the fresh extras.
        bindAdData(adt);
    }

    public ApkDownloadTask(String url, AdData adt) {
        // The single-argument constructor has already created an adData through setRawJson;
        // bindAdData replaces it only when adt is non-null.
        this(url);
        bindAdData(adt);
    }

    /**
     * Returns null for a null Bundle instead of a task; this is the reverse of toBundle.
     */
    static ApkDownloadTask fromBundle(Bundle reader) {
        if (reader == null) {
            return null;
        }
        return new ApkDownloadTask(reader);
    }

    public String getUrl() {
        return url;
    }

    private Bundle getExtras() {
        return extras;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    /**
     * A null argument leaves the task unchanged. Otherwise it rewrites the four identity fields
     * using the same mapping as the AdData constructor, and records the expire time when the ad
     * has a detail bundle. It then stores the ad's JSON both in the fields and in extras, so the
     * JSON is carried by writeToParcel and toBundle.
     */
    public ApkDownloadTask bindAdData(AdData adt) {
        if (adt == null) {
            return this;
        }
        url = adt.getAppName();
        packageName = adt.getBrand();
        appName = adt.getDisplayUrl();
        versionCode = adt.getAdSource().getCode();
        AdDetail ab = adt.getAdBundle();
        if (ab != null) {
            long expiredTime = ab.getExpireTime();
            putLongExtra(decrypt_string.decrypt(new int[]{25393, 65, 90, 86, 110, 66, 88, 75, 84}), expiredTime);
        }
        adData = adt;
        // jsonInfo is produced by AdFactory.toJson rather than by parsing, and rawJson is its
        // string form, which keeps the two consistent.
        jsonInfo = AdFactory.toJson(adt);
        rawJson = jsonInfo.toString();
        putStringExtra(decrypt_string.decrypt(new int[]{31740, 153, 132, 136, 142, 157}), rawJson);
        return this;
    }

    public void putIntExtra(String key, int value) {
        extras.putInt(key, value);
    }

    public void putLongExtra(String key, long value) {
        extras.putLong(key, value);
    }

    /**
     * An empty key or value is ignored, so a null or empty string can neither be stored nor clear
     * an existing entry, and getStringExtra keeps returning the older value.
     */
    public void putStringExtra(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (TextUtils.isEmpty(value)) {
            return;
        }
        extras.putString(key, value);
    }

    public void putBooleanExtra(String key, boolean value) {
        extras.putBoolean(key, value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getUrl());
        dest.writeInt(getVersionCode());
        dest.writeString(getPackageName());
        dest.writeString(getAppName());
        dest.writeString(getTitle());
        dest.writeString(getIconUrl());
        dest.writeString(getHash());
        dest.writeString(getFileName());
        dest.writeString(getDownloadUrl());
        dest.writeString(getDescription());
        dest.writeBundle(getExtras());
        dest.writeInt(getApkSize());
        dest.writeLong(getTimestamp());
        dest.writeInt(getProgress());
        dest.writeString(getSignature());
        dest.writeString(getTag());
        dest.writeInt(getLevel());
        dest.writeInt(getFlags());
    }

    public String getJsonTitle() {
        // Null when no JSON extra exists or it fails to parse; if the object lacks the key,
        // optString gives an empty string.
        JSONObject ext = getJsonExtra();
        return ext != null ? ext.optString(decrypt_string.decrypt(new int[]{16595, 176, 166, 160, 167, 188, 190, 186, 169, 182, 183, 140, 186, 189, 165, 188, 184, 182, 140, 166, 161, 191})) : null;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getTitle() {
        return title;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getHash() {
        return hash;
    }

    public int getApkSize() {
        return apkSize;
    }

    public String getFileName() {
        return fileName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public String getSignature() {
        return signature;
    }

    public String getTag() {
        return tag;
    }

    public String getRawJson() {
        return rawJson;
    }

    /**
     * Empty input keeps the current rawJson and jsonInfo, but adData is rebuilt either way from
     * url, packageName, versionCode, appName and jsonInfo, so a later call also picks up changed
     * identity fields.
     */
    public void setRawJson(String rawJson) {
        if (!TextUtils.isEmpty(rawJson)) {
            this.rawJson = rawJson;
            putStringExtra(decrypt_string.decrypt(new int[]{53321, 44, 49, 61, 59, 40}), rawJson);
            jsonInfo = new JsonWrapper(rawJson).getJson();
        }
        adData = AdFactory.create(url, packageName, versionCode, appName, jsonInfo);
    }

    public JSONObject getJsonExtra() {
        JSONObject jsonExtra = null;
        // Parses the stored string on each call with no caching, so later putStringExtra calls are
        // reflected; returns null for a missing or empty value, and for malformed JSON after
        // logging the bad text.
        String ext = getStringExtra(decrypt_string.decrypt(new int[]{2573, 97, 108, 120, 99, 110, 101, 93, 108, 127, 108, 96}));
        try {
            if (!TextUtils.isEmpty(ext)) {
                jsonExtra = new JSONObject(ext);
            }
        } catch (JSONException e) {
            Logger.logException(decrypt_string.decrypt(new int[]{5880, 178, 171, 183, 182, 216, 168, 153, 138, 139, 157, 216, 148, 153, 141, 150, 155, 144, 168, 153, 138, 153, 149, 216, 189, 138, 138, 151, 138, 212, 148, 153, 141, 150, 155, 144, 168, 153, 138, 153, 149, 216, 194, 216}) + ext, e);
            jsonExtra = null;
        }
        return jsonExtra;
    }

    public String getStringExtra(String key) {
        return extras.getString(key);
    }

    public int getIntExtra(String key) {
        return extras.getInt(key);
    }

    public boolean getBooleanExtra(String key) {
        return extras.getBoolean(key);
    }

    public long getLongExtra(String key) {
        return extras.getLong(key);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Checks only bit value 1: flags 3 is paused, flags 2 is not.
     */
    public boolean isPaused() {
        return (flags & 1) != 0;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    /**
     * ORs bits in, so it can set but never clear a flag, unlike setFlags, which replaces the whole
     * value.
     */
    public void addFlags(int flags) {
        this.flags |= flags;
    }

    /**
     * Builds a three-field JSON object and stores its text as a string extra, replacing the
     * earlier value under that key; a JSONException is swallowed, so fields added before the
     * failure are still saved.
     */
    public void logEvent(String type, JSONObject json, boolean isOn) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{23350, 85, 67, 69, 66, 89, 91, 95, 76, 83, 82, 105, 95, 88, 64, 89, 93, 83, 105, 67, 68, 90}), type);
            jsonObject.put(decrypt_string.decrypt(new int[]{7945, 123, 108, 121, 102, 123, 125, 92, 123, 101}), json);
            jsonObject.put(decrypt_string.decrypt(new int[]{56920, 57, 45, 44, 55, 17, 54, 43, 44, 57, 52, 52}),
                    isOn);
        } catch (JSONException e) {
            // store whatever fields were added before the failure
        }
        putStringExtra(decrypt_string.decrypt(new int[]{34351, 67, 78, 90, 65, 76, 71, 127, 78, 93, 78, 66}), jsonObject.toString());
    }

    public void logJson(JSONObject json) {
        if (json != null) {
            // Overwrites any previous value under this key; a null object is skipped above.
            putStringExtra(decrypt_string.decrypt(new int[]{6191, 67, 78, 90, 65, 76, 71, 127, 78, 93, 78, 66}), json.toString());
        }
    }

    public void setChannel(String channel) {
        // A null or empty channel is dropped by putStringExtra, leaving any earlier channel in
        // place.
        putStringExtra(decrypt_string.decrypt(new int[]{5250, 228, 227, 235, 238, 208, 231, 227, 241, 237, 236}), channel);
    }

    @Override
    public String toString() {
        // Includes only level, apkSize, progress, downloadUrl, description, timestamp and
        // finished; identity fields and extras are left out.
        return decrypt_string.decrypt(new int[]{5042, 243, 194, 217, 246, 221, 197, 220, 222, 221, 211, 214, 230, 211, 193, 217, 201, 198, 211, 193, 217, 251, 214, 143}) + level + decrypt_string.decrypt(new int[]{21942, 154, 150, 213, 196, 211, 215, 194, 211, 248, 211, 194, 226, 207, 198, 211, 139}) + apkSize +
                decrypt_string.decrypt(new int[]{30087, 171, 167, 244, 243, 230, 243, 242, 244, 186}) + progress +
                decrypt_string.decrypt(new int[]{52055, 123, 119, 35, 54, 37, 48, 50, 35, 22, 39, 39, 25, 54, 58, 50, 106, 112}) + downloadUrl + '\'' +
                decrypt_string.decrypt(new int[]{29146, 246, 250, 174, 187, 168, 189, 191, 174, 138, 177, 189, 148, 187, 183, 191, 231, 253}) + description + '\'' +
                decrypt_string.decrypt(new int[]{46452, 88, 84, 23, 6, 17, 21, 0, 17, 32, 29, 25, 17, 73}) + timestamp +
                decrypt_string.decrypt(new int[]{9374, 178, 190, 247, 237, 204, 251, 234, 235, 236, 240, 251, 250, 163}) + finished +
                '}';
    }

    public AdData getAdData() {
        return adData;
    }

    Bundle toBundle() {
        // Writes each field under its own key, including level and flags, and nests extras as a
        // Bundle; icon, finished, rawJson and jsonInfo get no key of their own, though the JSON
        // text may travel inside extras.
        Bundle writer = new Bundle();
        writer.putString(decrypt_string.decrypt(new int[]{18038, 23, 18, 63, 18}), url);
        writer.putInt(decrypt_string.decrypt(new int[]{24416, 1, 4, 52, 25, 16, 5}), versionCode);
        writer.putString(decrypt_string.decrypt(new int[]{46347, 123, 100, 120, 66, 111}), packageName);
        writer.putString(decrypt_string.decrypt(new int[]{15379, 103, 97, 114, 112, 118, 90, 119}), appName);
        writer.putInt(decrypt_string.decrypt(new int[]{54362, 46, 59, 41, 49, 19, 62}), level);
        writer.putString(decrypt_string.decrypt(new int[]{4131, 87, 66, 81, 68, 70, 87, 106, 71}), title);
        writer.putString(decrypt_string.decrypt(new int[]{62891, 200, 199, 194, 200, 192, 226, 207}), iconUrl);
        writer.putString(decrypt_string.decrypt(new int[]{9063, 14, 4, 8, 9, 50, 21, 11}), hash);
        writer.putString(decrypt_string.decrypt(new int[]{58427, 79, 90, 73, 92, 94, 79, 110, 73, 87}), fileName);
        writer.putString(decrypt_string.decrypt(new int[]{61643, 191, 170, 185, 172, 174, 191, 138, 187, 187, 133, 170, 166, 174}), downloadUrl);
        writer.putString(decrypt_string.decrypt(new int[]{31422, 202, 223, 204, 217, 219, 202, 238, 213, 217, 240, 223, 211, 219}), description);
        writer.putInt(decrypt_string.decrypt(new int[]{15374, 109, 124, 107, 111, 122, 107, 64, 107, 122, 90, 119, 126, 107}), apkSize);
        writer.putLong(decrypt_string.decrypt(new int[]{37779, 240, 225, 246, 242, 231, 246, 199, 250, 254, 246}), timestamp);
        writer.putInt(decrypt_string.decrypt(new int[]{19875, 208, 215, 194, 215, 214, 208}), progress);
        writer.putInt(decrypt_string.decrypt(new int[]{59285, 243, 249, 244, 242}), flags);
        writer.putBundle(decrypt_string.decrypt(new int[]{44559, 127, 125, 96, 127, 106, 125, 123, 118}), extras);
        writer.putString(decrypt_string.decrypt(new int[]{51031, 35, 62, 35, 59, 50}), signature);
        writer.putString(decrypt_string.decrypt(new int[]{18621, 217, 216, 206, 222}), tag);
        return writer;
    }

}
