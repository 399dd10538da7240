/*
 * Checks each finished download and counts it toward a batch. On completion the file is hashed
 * with HashUtil.md5File and compared with expectedMd5. A match bumps a counter that several
 * callbacks may share, and the callback whose increment reaches expectedCount passes arrayKey and
 * array to the cache and reports success. A mismatch deletes the file and reports failure with
 * code 8. A download error reports failure with the error's own code.
 */
package com.qq.e.comm.plugin.resourcecache;

import com.qq.e.comm.plugin.download.DownloadCallback;
import com.qq.e.comm.plugin.download.DownloadError;
import com.qq.ads.comm.plugin.util.HashUtil;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;

import yaq.gdtadv;

/**
 * 缓存文件回调：下载完成后校验MD5并计数，全部完成后更新缓存
 *
 */
class CacheFileCallback extends DownloadCallback {

    final ResourceCache cache;
    final String expectedMd5;
    final long startTime;
    final int expectedCount;
    final AtomicInteger counter;
    final String arrayKey;
    final JSONArray array;

    CacheFileCallback(ResourceCache cache,
                      String expectedMd5,
                      long startTime,
                      int expectedCount,
                      AtomicInteger counter,
                      String arrayKey,
                      JSONArray array) {
        this.cache = cache;
        this.expectedMd5 = expectedMd5;
        this.startTime = startTime;
        this.expectedCount = expectedCount;
        this.counter = counter;
        this.arrayKey = arrayKey;
        this.array = array;
    }


    @Override
    public void onCompleted(File r, long totalSize) {

        String actual = HashUtil.md5File(r);
        if (expectedMd5.equals(actual)) {
            // incrementAndGet hands each caller a distinct value, so exactly one callback sees
            // done == expectedCount even when downloads finish on different threads; that caller
            // alone runs the two finishing calls.
            int done = counter.incrementAndGet();
            // Example: with expectedCount 3, the first two matches only count up, and the third
            // triggers the finishing calls.
            if (done == expectedCount) {
                gdtadv.getVresult(40, 1, cache,arrayKey, array);
                gdtadv.getVresult(41, 1, cache,true, startTime, expectedCount, 0);
            }
        } else {
            // A file whose hash does not match is removed before failure is reported, so it is not
            // left behind.
            r.delete();
            gdtadv.getVresult(41, 1, cache,false, startTime, expectedCount, 8);
        }
    }

    @Override
    public void onFailed(DownloadError error) {
        // The failure code here is whatever DownloadError.getCode returns, not the fixed 8 used
        // for a hash mismatch.
        gdtadv.getVresult(41, 1, cache,false, startTime, expectedCount, error.getCode());
    }
}
