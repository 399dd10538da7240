/*
 * Serves reads from a CacheFile that may still be growing, waiting until the requested range has
 * arrived. read polls with a growing sleep, calls the subclass's prepareStream once per read to
 * start filling the source, and gives up through checkRetry when the file stops growing or turns
 * invalid. markFailed and cancel let other threads end the wait early, after which the read goes
 * to the source with whatever it holds.
 */
package com.qq.e.comm.plugin.net;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

abstract class ResumableReader {

    private final CacheFile source;

    /**
     * Result per header hash: a missing entry keeps the read waiting, false stops it.
     */
    private ConcurrentHashMap<String, Boolean> results = new ConcurrentHashMap<String, Boolean>();

    /**
     * Consecutive polls without growth; reset only when checkRetry gives up.
     */
    private AtomicInteger retryCount;

    /**
     * True once the current read has called prepareStream; cleared when the loop ends.
     */
    private boolean writing;

    /**
     * Volatile so a cancel from another thread stops a waiting loop.
     */
    private volatile boolean closed;

    ResumableReader(CacheFile source) {
        this.source = source;
        this.retryCount = new AtomicInteger(0);
    }

    private boolean shouldRead(long position, int length, CacheHeader header) throws IOException {
        // Waits only while the source is incomplete and shorter than the end of the range: length
        // 1000 with offset 900 and length 200 needs 1100 bytes, so it keeps waiting.
        return !source.isLengthMatched() && source.length() < (position + length) && !closed && canRead(header);
    }

    private boolean canRead(CacheHeader header) {
        Boolean result = results.get(header.hash);
        String message = decrypt_string.decrypt(new int[] { 33818, 115, 105, 76, 115, 126, 127, 117, 76, 115, 127, 109, 86, 115, 108, 115, 116, 125, 39 }) + result;
        Logger.logMessage(decrypt_string.decrypt(new int[] { 33841, 103, 88, 85, 84, 94, 114, 80, 82, 89, 84 }), message);
        if (result == null) {
            return true;
        }
        return result;
    }

    public int read(byte[] buffer, long offset, int length, OutputStream out, CacheHeader header) throws CacheException, IOException {
        UrlUtil.checkRange(buffer, offset, length);

        // Each pass sleeps, starts the stream on the first pass only, then checks for growth.
        while (shouldRead(offset, length, header)) {
            Logger.logArgs(decrypt_string.decrypt(new int[] { 26697, 31, 32, 45, 44, 38, 10, 40, 42, 33, 44, 22, 62, 40, 32, 61, 105, 47, 38, 59, 105, 42, 40, 42, 33, 44, 105, 40, 63, 40, 32, 37, 40, 43, 37, 44, 101, 105, 40, 63, 40, 32, 37, 40, 43, 37, 44, 115, 105 }) + source.length() + decrypt_string.decrypt(new int[] { 4070, 202, 198, 137, 128, 128, 149, 131, 146, 198, 205, 198, 138, 131, 136, 129, 146, 142, 220, 198 }) + (offset + length));
            backoff();
            if (!writing) {
                prepareStream(out);
                writing = true;
            }

            checkRetry();
        }

        writing = false;
        Logger.logArgs(decrypt_string.decrypt(new int[] { 2388, 2, 61, 48, 49, 59, 23, 53, 55, 60, 49, 11, 38, 49, 53, 48, 116, 48, 53, 32, 53, 116, 50, 38, 59, 57, 116, 50, 61, 56, 49, 116, 55, 53, 55, 60, 49, 128600, 116, 59, 50, 50, 39, 49, 32, 110 }) + offset + decrypt_string.decrypt(new int[] { 41089, 89997, 237, 228, 239, 230, 245, 233, 187 }) + length);
        return source.readAt(buffer, offset, length);
    }

    // Gives up once the source stops growing after several attempts or becomes invalid.
    protected void checkRetry() throws CacheException {
        try {
            // Growth returns before the counter is raised, so a growing source never fails;
            // without growth calls one to four return and the fifth throws. Growth does not reset
            // the counter, so earlier stalls count against later ones.
            if (source.checkGrowth() || retryCount.incrementAndGet() < 5 && !source.isInvalid()) {
                return;
            }

            // Reset so a later read starts with a full set of attempts.
            retryCount.set(0);
            throw new CacheException(decrypt_string.decrypt(new int[] { 41299, 22, 33, 33, 60, 33, 115, 33, 54, 50, 55, 58, 61, 52, 115, 55, 60, 36, 61, 63, 60, 50, 55, 58, 61, 52, 115, 53, 58, 63, 54, 115 }));
        } catch (IOException e) {
            throw new CacheException(decrypt_string.decrypt(new int[] { 33992, 141, 186, 186, 167, 186, 232, 186, 173, 169, 172, 161, 166, 175, 232, 172, 167, 191, 166, 164, 167, 169, 172, 161, 166, 175, 232, 174, 161, 164, 173, 232, 129, 135, 141, 176, 171, 173, 184, 188, 161, 167, 166, 232 }), e);
        }
    }

    protected abstract void prepareStream(OutputStream out) throws IOException;

    void markFailed(String hash) {
        String message = decrypt_string.decrypt(new int[] { 65396, 7, 0, 27, 4, 38, 17, 21, 16, 55, 21, 23, 28, 17, 73 }) + hash;
        Logger.logMessage(decrypt_string.decrypt(new int[] { 8521, 31, 32, 45, 44, 38, 10, 40, 42, 33, 44 }), message);
        // A read waiting on this hash stops at its next loop check.
        results.put(hash, false);
    }

    void cancel(){
        try {
            closed = true;
            // closed is set before the source closes so the loop stops instead of polling a closed
            // source.
            source.close();
        } catch (CacheException e) {
            Logger.logException(decrypt_string.decrypt(new int[] { 28979, 101, 90, 87, 86, 92, 112, 82, 80, 91, 86, 108, 99, 65, 92, 75, 74, 112, 82, 80, 91, 86, 19, 86, 65, 65, 92, 65 }), e);
        }
    }

	protected void backoff() throws CacheException {
        try {
            // The delay grows with retryCount: 300, 600, 900, 1200 and 1500 ms, about 4.5 s in
            // total before checkRetry gives up on a source that never grows. An interrupt ends the
            // read with CacheException.
            Thread.sleep((retryCount.get() + 1) * 300);
        } catch (InterruptedException e) {
            throw new CacheException(decrypt_string.decrypt(new int[] { 11893, 48, 7, 7, 26, 7, 85, 2, 20, 28, 1, 28, 27, 18, 85, 22, 20, 22, 29, 16 }), e);
        }
    }
    
}
