/*
 * Checks RetryingTask against a stub downloader and a stub policy that share one attempt counter.
 * The downloader's start raises the counter and succeeds once it reaches the given attempt,
 * reporting flag 2 while it fails; the policy goes on only while flags hold neither 0x80 nor 0x40
 * and the counter is below the maximum. The three cases cover success partway through, giving up
 * at the limit, and success on the last allowed attempt.
 */
package com.qq.e.comm.plugin.download.retry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qq.e.comm.plugin.download.DownloadError;
import com.qq.e.comm.plugin.download.Downloader;
import com.qq.e.comm.plugin.downloader.DownloadRequest;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RetryingTaskTest {

    /** Fails with flag 2 until the given attempt, which succeeds. */
    private static Downloader failingUntil(final int success, final int[] attempts) {
        return new Downloader() {
            // The counter is raised before the comparison, so attempt n succeeds when n >=
            // success; with success 3, attempts 1 and 2 fail.
            public boolean start() { return ++attempts[0] >= success; }
            // Status reads the counter without changing it: 2 while failing, 0 once an attempt has
            // succeeded.
            public int getStatusFlags() { return attempts[0] >= success ? 0 : 2; }
            public Map<String, Object> getExtras() { return Collections.emptyMap(); }
            public Map<String, Object> getStats() { return Collections.emptyMap(); }
            public String getContentType() { return null; }
            public String getUrl() { return null; }
            public String getErrorMessage() { return "e"; }
            public DownloadError getLastError() { return null; }
            public int getThreadCount() { return 1; }
            public long getDownloadedLength() { return 0; }
            public long getElapsedTime() { return 0; }
            public long getTotalLength() { return 0; }
            public void cancel() { }
            public void pause() { }
            public void setProgressListener(DownloadRequest progressListener) { }
        };
    }

    /** Goes on unless paused (0x80) or cancelled (0x40), for at most max attempts. */
    private static RetryPolicy upTo(final int max, final int[] attempts) {
        return new RetryPolicy() {
            public int getRetryCount() { return max; }
            // A tiny interval keeps the retries quick.
            public long getRetryInterval() { return 1; }
            // 0xC0 is 0x80 | 0x40, so the failure flag 2 alone lets the retries go on.
            public boolean shouldContinue(int flags) { return (flags & 0xC0) == 0; }
            // The limit is judged from the shared counter that start raises, not from a count of
            // the policy's own.
            public boolean hasReachedLimit() { return attempts[0] >= max; }
        };
    }

    @Test
    public void retriesUntilAnAttemptSucceeds() {
        int[] attempts = new int[1];
        // Trace: attempts 1 and 2 fail with flag 2, attempt 3 succeeds; the limit of 5 is never
        // reached.
        RetryingTask task = new RetryingTask(failingUntil(3, attempts), upTo(5, attempts));

        assertTrue(task.start());
        assertEquals(3, attempts[0]);
        assertEquals(0, task.getStatusFlags());
    }

    @Test
    public void limitAddsItsFlagToTheLastFailure() {
        int[] attempts = new int[1];
        RetryingTask task = new RetryingTask(failingUntil(10, attempts), upTo(2, attempts));

        // Trace: attempt 1 fails with the counter at 1, attempt 2 fails with it at 2, which
        // reaches the limit of 2, so the task stops.
        assertFalse(task.start());
        assertEquals(2, attempts[0]);
        // The result is the failure flag 2 with the limit flag 1 << 26 added: 2 | 67108864 =
        // 67108866.
        assertEquals(2 | 1 << 26, task.getStatusFlags());
    }

    @Test
    public void successOnTheLastAllowedAttemptCounts() {
        int[] attempts = new int[1];
        // Attempt 1 fails and attempt 2 succeeds; the counter also reaches the limit of 2 then,
        // yet the flags end at 0 because the attempt succeeded.
        RetryingTask task = new RetryingTask(failingUntil(2, attempts), upTo(2, attempts));

        assertTrue(task.start());
        assertEquals(0, task.getStatusFlags());
    }
}
