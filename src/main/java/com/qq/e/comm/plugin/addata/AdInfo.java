/*
 * Holds one ad's display data, such as its category, image and video URLs, title, link, timestamp,
 * author, description and version name, in package-visible fields with public getters and setters.
 * Only setDescription changes its input; every other setter stores the value as given. toString
 * joins every field into one readable line. Code in this package can also assign the fields
 * directly, which bypasses setDescription's fallback.
 */
package com.qq.e.comm.plugin.addata;

import android.text.TextUtils;

import com.common.decrypt_string;

/**
 * Mutable holder filled field by field by parsers in this package. Fields start as null or 0 until
 * set.
 */
public class AdInfo {
    /**
     * No setter checks its argument, so any string field may hold null or an empty string.
     */
    String category;
    String imageUrl;
    String videoUrl;
    String title;
    String url;
    /**
     * No unit or range is checked, so negative values are kept as they are.
     */
    long timestamp;
    String author;
    String description;
    String versionName;

    public String getTitle() {
        return this.title;
    }

    public void setTimestamp(long l) {
        this.timestamp = l;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String str) {
        this.url = str;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String str) {
        this.imageUrl = str;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public void setVideoUrl(String str) {
        this.videoUrl = str;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setCategory(String str) {
        this.category = str;
    }

    public String getCategory() {
        return this.category;
    }

    public void setAuthor(String str) {
        this.author = str;
    }

    public String getAuthor() {
        return this.author;
    }

    public void setDescription(String str) {
        // Null and empty descriptions are both replaced by a fixed fallback, so this field is
        // never empty once the setter has run.
        if (TextUtils.isEmpty(str)) {
            // The fallback is one fixed constant, so every null or empty input gets the same text.
            str = decrypt_string.decrypt(new int[]{44235,230});
        }
        this.description = str;
    }

    /**
     * This can still return null or empty, because the fallback is applied only inside
     * setDescription and not on direct field writes.
     */
    public String getDescription() {
        return this.description;
    }

    public void setVersionName(String str) {
        this.versionName = str;
    }

    public String getVersionName() {
        return this.versionName;
    }

    /**
     * Unset fields print as "null". Timestamp is printed unquoted, unlike the string fields, which
     * are wrapped in single quotes.
     */
    @Override
    public String toString() {
        // The output order is title, url, timestamp, category, author, versionName, imageUrl,
        // videoUrl, description, which differs from the declaration order. Each label is decoded
        // again on every call.
        return decrypt_string.decrypt(new int[]{15652,101,84,84,103,76,69,74,74,65,72,109,74,66,75,95,69,84,84,106,69,73,65,25,3}) + this.title + '\'' +
                decrypt_string.decrypt(new int[]{47548,144,156,221,201,200,212,211,206,242,221,209,217,129,155}) + this.url + '\'' +
                decrypt_string.decrypt(new int[]{18026,70,74,26,11,9,1,11,13,15,57,3,16,15,40,19,30,15,25,87}) + this.timestamp +
                decrypt_string.decrypt(new int[]{53619,95,83,3,22,1,30,26,0,0,26,28,29,0,38,1,31,78,84}) + this.category + '\'' +
                decrypt_string.decrypt(new int[]{56362,6,10,90,88,67,92,75,73,83,107,77,88,79,79,71,79,68,94,23,13}) + this.author + '\'' +
                decrypt_string.decrypt(new int[]{6524,80,92,10,25,14,15,21,19,18,50,29,17,25,65,91}) + this.versionName + '\'' +
                decrypt_string.decrypt(new int[]{59683,15,3,71,70,80,64,81,74,83,87,74,76,77,118,81,79,30,4}) + this.imageUrl + '\'' +
                decrypt_string.decrypt(new int[]{53291,7,11,66,72,91,101,94,70,73,78,89,22,12}) + this.videoUrl + '\'' +
                decrypt_string.decrypt(new int[]{32928,140,128,211,213,201,212,193,194,204,197,225,199,197,157,135}) + this.description + '\'' +
                '}';
    }
}
