/*
 * Reads segmented-download options from a JSON object in which every key is optional and has a
 * default, then normalizes each value by clamping it or by returning -1 when it is below a floor.
 * The object is kept by reference and read again on every getter call, so later changes to it show
 * up in later reads. Only the thread count is cached: setThreadCount must run before
 * getThreadCount, which returns 0 until then. The split mode (0 none, 1 forced, 2 default) decides
 * whether splitting is on and also shapes the thread count.
 */
package com.ss.android.socialbase.downloader.chunk;

import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * 分片下载配置读取器。
 * <p>
 * 从传入的 JSONObject 中读取分片模式、线程数、缓冲区大小等参数，
 * 各字段可选，缺省时使用默认值。
 */
public class SegmentConfig {

    private final JSONObject json;

    /**
     * Stays 0 until setThreadCount computes it.
     */
    private int threadCount;

    private SegmentConfig(JSONObject json) {
        this.json = json;
    }

    // ==================== 运行时回填 ====================

    public void setThreadCount(int threadCount) {
        this.threadCount = computeThreadCount(threadCount);
    }

    public int getThreadCount() {
        return threadCount;
    }

    // ==================== 分片模式 ====================

    /**
     * 获取分片模式。
     * @return 0=不分片，1=强制分片，默认 2
     */
    private int getSplitMode() {
        return json.optInt(decrypt_string.decrypt(new int[]{50893, 184, 191, 161, 146, 175, 172, 161, 172, 163, 174, 168}), 2);
    }

    public boolean isSplitEnabled() {
        return getSplitMode() > 0;
    }

    public boolean isSplitForced() {
        return getSplitMode() == 1;
    }

    /** 读缓冲大小，默认 512 */
    public int getBufferSize() {
        return json.optInt(decrypt_string.decrypt(new int[]{64199, 165, 178, 161, 161, 162, 181, 152, 164, 168, 178, 169, 179}), 512);
    }

    public int getWriteBufferSize() {
        return json.optInt(decrypt_string.decrypt(new int[]{44298, 104, 127, 108, 108, 111, 120, 85, 121, 99, 112, 111}), 8 * 1024);
    }

    public boolean isPreallocDisabled() {
        return json.optInt(decrypt_string.decrypt(new int[]{16375, 132, 146, 144, 154, 146, 153, 131, 168, 154, 152, 147, 146}), 1) == 0;
    }

    public long getMinChunkBytes() {
        long kb = json.optInt(decrypt_string.decrypt(new int[]{28445, 110, 120, 122, 112, 120, 115, 105, 66, 112, 116, 115, 66, 118, 127}), 512);
        long bytes = kb * 1024L;
        // Configured in KB with a 64 KB floor: 512 gives 524288 bytes, and 32 gives 32768, which
        // is raised to 65536.
        return bytes < 64 * 1024L ? 64 * 1024L : bytes;
    }

    public long getMinPreallocBytes() {
        long mb = json.optInt(decrypt_string.decrypt(new int[]{51670, 165, 179, 177, 187, 179, 184, 162, 137, 187, 191, 184, 137, 191, 184, 191, 162, 137, 187, 180}), 10);
        long bytes = mb * 1024L * 1024L;
        // Configured in MB with a 5 MB floor: the default 10 gives 10485760 bytes, and 3 is raised
        // to 5242880.
        return bytes < 5L * 1024L * 1024L ? 5L * 1024L * 1024L : bytes;
    }

    public long getMaxChunkBytes() {
        long mb = json.optInt(decrypt_string.decrypt(new int[]{35300, 151, 129, 131, 137, 129, 138, 144, 187, 137, 133, 156, 187, 143, 134}), 0);
        long bytes = mb * 1024L * 1024L;
        // The default of 0 MB falls below the minimum chunk size, so -1 stands for no maximum;
        // with the 512 KB minimum, a setting of 1 gives 1048576.
        if (bytes < getMinChunkBytes()) {
            return -1L;
        }
        return bytes;
    }

    public long getRetryIntervalMs() {
        long ms = json.optInt(decrypt_string.decrypt(new int[]{31595, 8, 4, 5, 5, 14, 8, 31, 52, 31, 2, 6, 14, 4, 30, 31}), -1);
        // Any value under 2000 ms, including the default -1, yields -1.
        return ms >= 2000L ? ms : -1L;
    }

    public long getReadTimeoutMs() {
        long ms = json.optInt(decrypt_string.decrypt(new int[]{8274, 32, 55, 51, 54, 13, 38, 59, 63, 55, 61, 39, 38}), -1);
        // Any value under 4000 ms, including the default -1, yields -1.
        return ms >= 4000L ? ms : -1L;
    }

    public int getRetryCount() {
        return json.optInt(decrypt_string.decrypt(new int[]{61168, 153, 128, 175, 131, 132, 130, 145, 132, 149, 151, 137}), 0);
    }

    /**
     * The configured count defaults to 4 and is capped at 16. A value of zero or less defers to
     * maxHint when splitting is enabled and falls back to 1 when it is not. Forced mode also
     * limits the count to maxHint. Example: raw 20 in mode 1 with maxHint 8 gives min(16, 8) = 8,
     * while raw 20 in mode 2 gives 16.
     */
    private int computeThreadCount(int maxHint) {
        int raw = json.optInt(decrypt_string.decrypt(new int[]{35983, 251, 231, 253, 234, 238, 235, 208, 236, 224, 250, 225, 251}), 4);
        if (raw > 16) raw = 16;
        if (raw <= 0) {
            return getSplitMode() > 0 ? maxHint : 1;
        }
        if (getSplitMode() == 1) {
            return Math.min(raw, maxHint);
        }
        return raw;
    }

    public float getSpeedRatio() {
        return (float) json.optDouble(decrypt_string.decrypt(new int[]{36672, 45, 33, 41, 46, 31, 50, 33, 52, 41, 47}), 0.0);
    }

    public int getMaxConnections() {
        return json.optInt(decrypt_string.decrypt(new int[]{670, 236, 255, 234, 247, 241, 193, 237, 251, 249, 243, 251, 240, 234}), 0);
    }

    public float getPreloadRatio() {
        float v = (float) json.optDouble(decrypt_string.decrypt(new int[]{24099, 83, 76, 76, 81, 124, 80, 83, 70, 70, 71, 124, 81, 66, 87, 74, 76}), 0.0);
        // Clamped into the range 0 to 1, so 1.5 becomes 1 and -0.2 becomes 0.
        return Math.min(Math.max(0f, v), 1f);
    }

    // ==================== 解析入口 ====================

    /**
     * 以给定的 JSONObject 创建配置对象。
     *
     * @param json 分片配置 JSONObject
     * @return 配置对象
     */
    public static SegmentConfig fromJson(JSONObject json) {
        return new SegmentConfig(json);
    }
}
