/*
 * Holds a set of reporting settings as public mutable fields with preset defaults, and renders
 * them as one diagnostic string. Nothing here validates or links the fields to each other; callers
 * set them directly, and toString reads each one without side effects.
 */
package com.bytedance.sdk.component.config;

import com.common.decrypt_string;

import java.util.Map;

public class ReportConfig {
    public boolean enabled = false;
    public boolean cacheEnabled = true;
    /**
     * Null by default; toString then reports its size as 0 instead of failing.
     */
    public Map<String, Integer> intervals = null;
    public Map<String, String> headers = null;
    public int maxRetries = 10;
    public int minInterval = 1;
    public int maxConcurrent = 1;
    public int batchSize = 10;
    public int priority = 1;
    public int sampleRate = 1;
    /**
     * The default of 900 is 15 minutes if read as seconds, as the name states.
     */
    public int timeoutSeconds = 900;
    public int retryIntervalSeconds = 120;
    public String baseUrl = null;
    public int level = 0;
    public long lastUpdate = 0L;

    public ReportConfig() {
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Each label is a constant decoded at call time and followed directly by the field value,
        // so the output is a flat run of label and value pairs.
        sb.append(decrypt_string.decrypt(new int[]{65104, 112, 60, 63, 51, 49, 60, 21, 62, 49, 50, 60, 53, 106, 112})).append(this.enabled);
        sb.append(decrypt_string.decrypt(new int[]{52017, 17, 65, 67, 94, 83, 84, 116, 95, 80, 83, 93, 84, 11, 17})).append(this.cacheEnabled);
        // Maps are summarized by entry count, and a null map prints 0, so an empty map and an
        // unset map look the same.
        sb.append(decrypt_string.decrypt(new int[]{26680, 24, 80, 87, 75, 76, 126, 81, 84, 76, 93, 74, 2, 24})).append(this.intervals != null ? this.intervals.size() : 0);
        sb.append(decrypt_string.decrypt(new int[]{16354, 194, 138, 141, 145, 150, 175, 131, 146, 216, 194})).append(this.headers != null ? this.headers.size() : 0);
        // One short separator constant joins the three values after a single label, so they appear
        // as one grouped entry.
        sb.append(decrypt_string.decrypt(new int[]{44017, 209, 131, 148, 128, 165, 158, 203, 209})).append(this.maxRetries).append(decrypt_string.decrypt(new int[]{52228, 39})).append(this.minInterval).append(decrypt_string.decrypt(new int[]{52228, 39})).append(this.maxConcurrent);
        sb.append(decrypt_string.decrypt(new int[]{42322, 114, 32, 55, 35, 23, 32, 32, 104, 114})).append(this.batchSize).append(decrypt_string.decrypt(new int[]{52228, 39})).append(this.priority).append(decrypt_string.decrypt(new int[]{52228, 39})).append(this.sampleRate);
        sb.append(decrypt_string.decrypt(new int[]{17216, 96, 53, 48, 36, 33, 52, 37, 9, 46, 52, 37, 50, 54, 33, 44, 122, 96})).append(this.timeoutSeconds);
        sb.append(decrypt_string.decrypt(new int[]{17638, 198, 147, 150, 130, 135, 146, 131, 180, 135, 136, 130, 137, 139, 220, 198})).append(this.retryIntervalSeconds);
        // A null baseUrl is appended as the text null by StringBuilder.
        sb.append(decrypt_string.decrypt(new int[]{43970, 226, 170, 182, 182, 178, 128, 174, 163, 161, 169, 248, 226})).append(this.baseUrl);
        return sb.toString();
    }
}
