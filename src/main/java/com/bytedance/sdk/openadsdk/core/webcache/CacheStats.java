/*
 * Counts requests, hits and misses of a page's resource cache and turns them into ratios, with -1
 * standing for no data.
 */
package com.bytedance.sdk.openadsdk.core.webcache;

import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

public class CacheStats {
    public double requests = 0;
    public double hits = 0;
    public double misses = 0;

    public double total;

    public void setTotal(double total) {
        this.total = total;
    }

    public void recordRequest() {
        requests++;
    }

    public void recordHit() {
        hits++;
    }

    public void recordMiss() {
        misses++;
    }

    public double getHitRate() {
        // Example: 3 hits out of 4 requests gives 0.75.
        return requests == 0 ? -1 : hits / requests;
    }

    public double logHitRate() {
        String message = decrypt_string.decrypt(new int[]{28019, 0, 16, 73, 83}) + hits + decrypt_string.decrypt(new int[]{60925, 221, 221, 154, 152, 158, 199, 221}) + total;
        Logger.debug(decrypt_string.decrypt(new int[]{31884, 224, 253, 225, 248}), message);
        // Divides hits by total, the number of cached entries, not by requests: 2 hits with 5
        // entries gives 0.4.
        return total == 0 ? -1 : hits / total;
    }
}
