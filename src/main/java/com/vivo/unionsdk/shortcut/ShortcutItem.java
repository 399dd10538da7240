package com.vivo.unionsdk.shortcut;

import android.graphics.Bitmap;

/**
 * A dynamic shortcut the server offers for the app's launcher icon: its id, title, link, icon, the
 * app versions (list or range, min/max) and the time window it is valid in. Items sort by id.
 */
public class ShortcutItem implements Comparable<ShortcutItem> {
    private long id;
    private String title;
    private String intentUri;
    private String iconUrl;
    private Bitmap icon;
    private String packageName;
    private int minVersion;
    private int maxVersion;
    private String versionList;
    private String versionRange;
    private long startTime;
    private long endTime;
    private int type;

    public String getId() {
        return String.valueOf(id);
    }

    public void setId(long id) {
        this.id = id;
    }

    /** The code the shortcut is registered under: its id. */
    public String getCode() {
        return String.valueOf(id);
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The launcher label: the title. */
    public String getLabel() {
        return title;
    }

    public String getUri() {
        return intentUri;
    }

    public void setIntentUri(String intentUri) {
        this.intentUri = intentUri;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Bitmap getBitmap() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    public void setMaxVersion(int maxVersion) {
        this.maxVersion = maxVersion;
    }

    public String getVersionList() {
        return versionList;
    }

    public void setVersionList(String versionList) {
        this.versionList = versionList;
    }

    public String getVersionRange() {
        return versionRange;
    }

    public void setVersionRange(String versionRange) {
        this.versionRange = versionRange;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /** When the shortcut was first offered: its start time. */
    public long getFirstUseTime() {
        return startTime;
    }

    /** When the shortcut stops being offered: its end time. */
    public long getLastUseTime() {
        return endTime;
    }

    @Override
    public int compareTo(ShortcutItem other) {
        return Long.compare(id, other.id);
    }
}
