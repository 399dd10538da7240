/*
 * Holds one ad's placement id, size, score, type, timing, session and trace ids, extra text and
 * attached AdInfo as mutable fields. Each field has a matching getter and setter that only stores
 * or returns the value, with no checks or derived values. The fields are package-private, so
 * classes in the same package can also read or write them directly without the setters. toString
 * joins labels produced at run time by decrypt_string with the current field values into one text.
 */
package com.qq.e.comm.plugin.addata;

import com.common.decrypt_string;

/**
 * Plain holder for one ad's placement, size, score and timing, with its AdInfo. Nothing checks
 * that expireTime follows loadTime or that sizes are positive.
 */
public class AdDetail {
    /**
     * Until the setters run, the String fields are null, the numbers are 0 and info is null.
     */
    String posId;
    int width;
    double score;
    int height;
    String extra;
    /**
     * Held by reference: setInfo stores the given AdInfo and getInfo returns that same object, so
     * changes made to it elsewhere show through this holder.
     */
    AdInfo info;
    int adType;
    /**
     * loadTime and expireTime are kept as raw longs and stay 0 until set, so a caller cannot tell
     * an unset value from a stored 0.
     */
    long loadTime;
    String sessionId;
    String traceId;
    long expireTime;

    public String getTraceId() {
        return this.traceId;
    }

    public void setScore(double d) {
        this.score = d;
    }

    public void setAdType(int i) {
        this.adType = i;
    }

    public void setLoadTime(long j) {
        this.loadTime = j;
    }

    public void setInfo(AdInfo adInfo) {
        this.info = adInfo;
    }

    public void setTraceId(String str) {
        this.traceId = str;
    }

    public AdInfo getInfo() {
        return this.info;
    }

    public void setWidth(int i) {
        this.width = i;
    }

    public void setExpireTime(long j) {
        this.expireTime = j;
    }

    public void setSessionId(String str) {
        this.sessionId = str;
    }

    public long getLoadTime() {
        return this.loadTime;
    }

    public void setHeight(int i) {
        this.height = i;
    }

    public void setPosId(String str) {
        this.posId = str;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setExtra(String str) {
        this.extra = str;
    }

    public String getPosId() {
        return this.posId;
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public double getScore() {
        return this.score;
    }

    public int getAdType() {
        return this.adType;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public String getExtra() {
        return this.extra;
    }

    /**
     * info is printed through AdInfo.toString, or as "null" when unset. Numeric fields appear
     * unquoted and string fields inside single quotes.
     */
    @Override
    public String toString() {
        // The labels are decrypted again on every call. A null posId, sessionId, traceId or extra
        // prints as null inside the quotes, because Java string concatenation turns a null
        // reference into the text null.
        return decrypt_string.decrypt(new int[]{35612,93,108,108,85,114,122,115,103,108,125,127,119,125,123,121,82,125,113,121,33,59}) + this.posId + '\'' +
                decrypt_string.decrypt(new int[]{42398,178,190,237,253,241,236,251,163}) + this.width +
                decrypt_string.decrypt(new int[]{30244,8,4,84,86,77,71,65,25}) + this.score +
                decrypt_string.decrypt(new int[]{50591,179,191,236,235,254,235,234,236,162}) + this.height +
                decrypt_string.decrypt(new int[]{26268,176,188,236,238,243,251,238,249,239,239,161}) + this.adType +
                decrypt_string.decrypt(new int[]{36438,122,118,50,57,33,56,58,57,55,50,37,107}) + this.loadTime +
                decrypt_string.decrypt(new int[]{30686,242,254,183,189,177,176,139,172,178,227,249}) + this.sessionId + '\'' +
                decrypt_string.decrypt(new int[]{22299,55,59,122,107,107,85,122,118,126,38,60}) + this.traceId + '\'' +
                decrypt_string.decrypt(new int[]{2682,86,90,12,31,8,9,19,21,20,52,27,23,31,71,93}) + this.extra + '\'' +
                decrypt_string.decrypt(new int[]{18317,161,173,253,230,234,222,228,247,232,176}) + this.expireTime +
                decrypt_string.decrypt(new int[]{50036,88,84,23,28,21,26,26,17,24,61,26,18,27,73}) + this.info +
                '}';
    }
}
