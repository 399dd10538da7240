/*
 * Keeps AtomicLong counters and sums for network requests, hands each one out through a getter,
 * and turns them into a JSONObject snapshot with derived averages. recordDuration and reset are
 * synchronized on the instance, so a reset cannot land between the two updates recordDuration
 * makes. toJson takes no lock and reads the counters one at a time. Besides the counters, the
 * snapshot reads values from a CacheConfig, its CacheMetadata and MetadataDetail, and two static
 * fields of DispatchController. reset sets every counter back to zero.
 */
package com.bytedance.sdk.component.x.f.f.stats;

import com.bytedance.sdk.component.net.client.core.DispatchController;
import com.bytedance.sdk.component.report.model.CacheConfig;
import com.bytedance.sdk.component.cache.api.CacheMetadata;
import com.bytedance.sdk.component.net.model.MetadataDetail;
import com.common.decrypt_string;

import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

public class NetworkStats {
    /**
     * Summed by recordDuration, and divided by requestCount in toJson to give the average
     * duration.
     */
    private AtomicLong totalDuration = new AtomicLong(0);

    /**
     * Incremented once per recordDuration call; toJson uses it as the divisor for the average and
     * also reports it.
     */
    private AtomicLong requestCount = new AtomicLong(0);

    /**
     * Exposed as getSumWaitTime rather than by its field name; toJson divides it by sendCount.
     */
    private AtomicLong waitTime = new AtomicLong(0);

    private AtomicLong sendCount = new AtomicLong(0L);

    private AtomicLong retryCount = new AtomicLong(0L);

    private AtomicLong failCount = new AtomicLong(0L);

    private AtomicLong offlineCount = new AtomicLong(0L);

    private AtomicLong cancelCount = new AtomicLong(0L);

    private AtomicLong connectTime = new AtomicLong(0L);

    private AtomicLong readBytes = new AtomicLong(0L);

    private AtomicLong writeBytes = new AtomicLong(0L);

    private AtomicLong dnsTime = new AtomicLong(0L);

    private AtomicLong tlsTime = new AtomicLong(0);

    private AtomicLong firstByteTime = new AtomicLong(0L);

    /**
     * Serves as the divisor for totalErr in toJson and is reported as well.
     */
    private AtomicLong respCount = new AtomicLong(0);

    /**
     * Serves as the divisor for minLatency in toJson and is reported as well.
     */
    private AtomicLong latencyCount = new AtomicLong(0L);

    private AtomicLong totalErr = new AtomicLong(0);

    /**
     * toJson reports this only as a value divided by latencyCount, never on its own.
     */
    private AtomicLong minLatency = new AtomicLong(0L);

    private AtomicLong queueTime = new AtomicLong(0L);

    private AtomicLong maxConcurrent = new AtomicLong(0L);

    private AtomicLong idleTime = new AtomicLong(0);

    private AtomicLong disptchTime = new AtomicLong(0);

    private AtomicLong handleTime = new AtomicLong(0);

    private AtomicLong handleCount = new AtomicLong(0);

    private AtomicLong maxLatency = new AtomicLong(0L);

    private AtomicLong downloadTime = new AtomicLong(0L);

    private AtomicLong maxBytes = new AtomicLong(0L);

    /**
     * Like every getter here, returns the live AtomicLong rather than a copy, so a caller's
     * changes go straight into these stats and into the next toJson.
     */
    public AtomicLong getMaxLatency() {
        return maxLatency;
    }

    public AtomicLong getDownloadTime() {
        return downloadTime;
    }

    public AtomicLong getHandleCount() {
        return handleCount;
    }

    public AtomicLong getHandleTime() {
        return handleTime;
    }

    public AtomicLong getDisptchTime() {
        return disptchTime;
    }

    public AtomicLong getIdleTime() {
        return idleTime;
    }

    public AtomicLong getDnsTime() {
        return dnsTime;
    }

    public AtomicLong getMaxConcurrent() {
        return maxConcurrent;
    }

    public AtomicLong getMaxBytes() {
        return maxBytes;
    }

    /**
     * Adds one duration and bumps the request count while holding the same lock as reset, so a
     * concurrent reset cannot leave one of the two updated and the other cleared. A negative
     * duration is added as is.
     */
    public synchronized void recordDuration(long duration) {
        totalDuration.getAndAdd(duration);
        requestCount.incrementAndGet();
    }

    // Snapshot of the counters; if a step fails, what was collected so far is returned.
    public JSONObject toJson(long stripDuration, CacheConfig cacheConfig) {
        // Filled key by key, so the catch returns whatever was put before a failure. A null
        // cacheConfig, for example, throws at the getConfigValue call, which leaves out that key
        // and every key after it.
        JSONObject baseJson = new JSONObject();
        try {
            long count = getRequestCount().get();
            
            // The divisor falls back to 1 when no request was recorded, so the result is a number,
            // not NaN: a total of 500 over 4 requests gives 125.0, and 0 over 0 gives 0.0.
            float avg = 1.0f * getTotalDuration().get() / (count != 0 ? count : 1);
            // Each key in this method is produced at run time by decrypt_string.decrypt from its
            // int array.
            baseJson.put(decrypt_string.decrypt(new int[]{26967,52,37,50,54,35,50,8,36,54,33,50,8,52,56,36,35,8,35,36,8,54,33,48}), avg);
            baseJson.put(decrypt_string.decrypt(new int[]{32443,200,218,205,222,228,200,206,216,216,222,200,200,228,216,212,206,213,207}), count);
            long sent = getSendCount().get();
            // Wait time is averaged over sendCount, not requestCount, with the same fallback to 1
            // when nothing was sent.
            baseJson.put(decrypt_string.decrypt(new int[]{44400,3,17,6,21,47,5,0,28,31,17,20,47,19,31,3,4,47,4,3,47,17,6,23}), getSumWaitTime().get() * 1.0f / (sent != 0 ? sent : 1));
            baseJson.put(decrypt_string.decrypt(new int[]{51602,229,251,254,254,205,225,247,252,246,205,241,253,231,252,230}), sent);
            // stripDuration is written exactly as passed in; it is not kept in this object.
            baseJson.put(decrypt_string.decrypt(new int[]{13057,114,101,106,94,100,119,100,111,117,94,104,111,101,100,121}), stripDuration);
            baseJson.put(decrypt_string.decrypt(new int[]{9171,160,183,184,140,160,182,189,183,140,160,166,176,176,182,160,160,140,176,188,166,189,167}), getDnsTime().get());
            baseJson.put(decrypt_string.decrypt(new int[]{35683,2,15,15,60,7,6,15,6,23,6,60,0,12,22,13,23}), getRetryCount().get());
            baseJson.put(decrypt_string.decrypt(new int[]{59004,15,9,31,31,25,15,15,35,24,25,16,25,8,25,35,31,19,9,18,8}), getFailCount().get());
            baseJson.put(decrypt_string.decrypt(new int[]{4895,118,113,105,126,115,118,123,64,123,122,115,122,107,122,64,124,112,106,113,107}), getOfflineCount().get());
            baseJson.put(decrypt_string.decrypt(new int[]{14141,74,84,81,81,98,78,92,75,88,98,94,82,72,83,73}), getConnectTime().get());
            baseJson.put(decrypt_string.decrypt(new int[]{14170,62,51,62,5,41,63,52,62,5,57,53,47,52,46}), getReadBytes().get());
            baseJson.put(decrypt_string.decrypt(new int[]{41544,59,45,38,44,23,59,61,43,43,45,59,59,23,62,41,36,33,44,23,43,39,61,38,60}), getWriteBytes().get());
            baseJson.put(decrypt_string.decrypt(new int[]{6839,196,210,217,211,232,196,194,212,212,210,196,196,232,222,217,193,214,219,222,211,232,212,216,194,217,195}), getTlsTime().get());
            baseJson.put(decrypt_string.decrypt(new int[]{39780,23,1,10,0,59,2,5,13,8,59,7,11,17,10,16}), getCancelCount().get());
            baseJson.put(decrypt_string.decrypt(new int[]{9156,166,161,162,171,182,161,155,183,165,178,161,155,167,171,177,170,176}), getQueueTime().get());
            baseJson.put(decrypt_string.decrypt(new int[]{29193,125,100,86,106,102,124,103,125}), getMaxConcurrent().get());
            baseJson.put(decrypt_string.decrypt(new int[]{15463,20,18,4,4,2,20,20,56,19,10}), getIdleTime().get());
            baseJson.put(decrypt_string.decrypt(new int[]{50440,121,125,109,125,109,87,124,97,101,109,103,125,124,87,124,101}), getDisptchTime().get());
            baseJson.put(decrypt_string.decrypt(new int[]{61426,147,148,134,151,128,173,135,130,158,157,147,150,173,134,159}), getHandleTime().get());
            baseJson.put(decrypt_string.decrypt(new int[]{41071,30,26,6,27,48,27,2}), getHandleCount().get());
            // Both counts are read once and reused both as divisors and as reported values, so
            // each average and its count in the JSON come from the same read.
            long rc = getRespCount().get();
            long lc = getLatencyCount().get();
            // totalErr divided by respCount, giving 0 when there are no responses; for example, 30
            // over 10 gives 3.0.
            float aver = 1.0f * getTotalErr().get() / (rc != 0 ? rc : 1);
            baseJson.put(decrypt_string.decrypt(new int[]{36881,98,100,114,114,116,98,98,78,99,116,96,100,116,98,101,78,114,126,98,101,78,101,98,78,112,103,118}), aver);
            // minLatency divided by latencyCount, with the same fallback to 1 when the count is
            // zero.
            float dnaver = 1.0f * getMinLatency().get() / (lc != 0 ? lc : 1);
            baseJson.put(decrypt_string.decrypt(new int[]{44685,235,236,228,225,210,255,232,252,248,232,254,249,210,238,226,254,249,210,249,254,210,236,251,234}), dnaver);
            baseJson.put(decrypt_string.decrypt(new int[]{6851,177,166,178,182,166,176,183,156,160,172,182,173,183}), getFirstByteTime().get());
            baseJson.put(decrypt_string.decrypt(new int[]{64932,214,193,213,209,193,215,208,251,215,209,199,199,193,215,215,251,199,203,209,202,208}), rc);
            baseJson.put(decrypt_string.decrypt(new int[]{16164,86,65,85,81,65,87,80,123,66,69,77,72,123,71,75,81,74,80}), lc);
            // From here on, the snapshot draws on cacheConfig, which must be non-null or the
            // snapshot stops at this key.
            baseJson.put(decrypt_string.decrypt(new int[]{47014,207,213,249,203,211,202,210,207,249,214,212,201,197,195,213,213}), cacheConfig.getConfigValue());
            // These static fields are read at the moment of this call and are not tied to this
            // instance's counters.
            baseJson.put(decrypt_string.decrypt(new int[]{41603,226,243,243,220,240,247,226,241,247,220,247,234,238,230}), DispatchController.dispatchMode);
            baseJson.put(decrypt_string.decrypt(new int[]{8008,41,56,56,23,46,33,58,59,60,23,60,33,37,45}), DispatchController.dispatchState);
            baseJson.put(decrypt_string.decrypt(new int[]{44435,224,231,252,227,204,240,252,230,253,231,224}), getMaxBytes().get());
            // Metadata and its detail are both optional: a null at either level just leaves out
            // the key or keys beneath it.
            CacheMetadata meta = cacheConfig.getMetadata();
            if (meta != null) {
                baseJson.put(decrypt_string.decrypt(new int[]{35490,203,209,253,198,199,192,215,197}), meta.getMetadataValue());
                MetadataDetail detail = meta.getDetail();
                if (detail != null) {
                    baseJson.put(decrypt_string.decrypt(new int[]{47708,53,47,3,44,48,41,59,53,50}), detail.getDetailValue());
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so the caller always gets a JSONObject back.
            e.printStackTrace();
        }
        return baseJson;
    }

    /**
     * Sets each counter to zero under the instance lock. A toJson running at the same time takes
     * no lock, so it can still mix values from before and after the reset.
     */
    public synchronized void reset() {
        getLatencyCount().set(0L);
        getReadBytes().set(0L);
        getWriteBytes().set(0L);
        getMaxBytes().set(0L);
        getConnectTime().set(0L);
        getSumWaitTime().set(0L);
        getFirstByteTime().set(0L);
        getMaxLatency().set(0L);
        getMinLatency().set(0L);
        getQueueTime().set(0L);
        getFailCount().set(0L);
        getOfflineCount().set(0L);
        getCancelCount().set(0L);
        getMaxConcurrent().set(0L);
        getRespCount().set(0);
        getTotalErr().set(0L);
        getTotalDuration().set(0L);
        getSendCount().set(0L);
        getRequestCount().set(0L);
        getRetryCount().set(0L);
        getIdleTime().set(0L);
        getDisptchTime().set(0L);
        getTlsTime().set(0L);
        getDnsTime().set(0L);
        getHandleTime().set(0L);
        getHandleCount().set(0L);
        getDownloadTime().set(0L);
    }

    public AtomicLong getCancelCount() {
        return cancelCount;
    }

    public AtomicLong getSendCount() {
        return sendCount;
    }

    public AtomicLong getRequestCount() {
        return requestCount;
    }

    public AtomicLong getReadBytes() {
        return readBytes;
    }

    public AtomicLong getQueueTime() {
        return queueTime;
    }

    public AtomicLong getTotalDuration() {
        return totalDuration;
    }

    /**
     * The getter's name differs from the field waitTime; both reset and toJson reach the field
     * through it.
     */
    public AtomicLong getSumWaitTime() {
        return waitTime;
    }

    public AtomicLong getRetryCount() {
        return retryCount;
    }

    public AtomicLong getFailCount() {
        return failCount;
    }

    public AtomicLong getOfflineCount() {
        return offlineCount;
    }

    public AtomicLong getConnectTime() {
        return connectTime;
    }

    public AtomicLong getWriteBytes() {
        return writeBytes;
    }

    public AtomicLong getTlsTime() {
        return tlsTime;
    }

    public AtomicLong getFirstByteTime() {
        return firstByteTime;
    }

    public AtomicLong getRespCount() {
        return respCount;
    }

    public AtomicLong getLatencyCount() {
        return latencyCount;
    }

    public AtomicLong getTotalErr() {
        return totalErr;
    }

    public AtomicLong getMinLatency() {
        return minLatency;
    }
}
