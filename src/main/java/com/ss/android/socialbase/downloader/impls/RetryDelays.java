/*
 * Parses a separator-joined list of millisecond delays once at construction and returns the delay
 * for a 1-based retry attempt, clamped to the ends of the list.
 */
package com.ss.android.socialbase.downloader.impls;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.RetryPolicy;

public class RetryDelays implements RetryPolicy {
    /**
     * Null when the config was empty or any piece failed to parse; getDelay then returns 0.
     */
    private final long[] delays;

    public RetryDelays(String config) {
        this.delays = parseDelays(config);
    }

    @Override
    public long getDelay(int attempt, int maxAttempts) {
        long[] delays = this.delays;
        if (delays == null || delays.length <= 0) {
            return 0;
        }
        // Attempts start at 1; with delays [100, 200, 500], attempt 1 gives 100, attempt 0 also
        // gives 100, and attempt 7 is clamped to 500.
        int index = attempt - 1;
        if (index < 0) {
            index = 0;
        }
        int length = delays.length;
        if (index > length - 1) {
            index = length - 1;
        }
        return delays[index];
    }

    private long[] parseDelays(String config) {
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        String separator = decrypt_string.decrypt(new int[]{61196, 32});
        try {
            // split treats the separator as a regular expression and drops trailing empty pieces.
            String[] split = config.split(separator);
            if (split.length == 0) {
                return null;
            }
            int length = split.length;
            long[] parsed = new long[length];
            for (int i = 0; i < length; i++) {
                parsed[i] = Long.parseLong(split[i]);
            }
            return parsed;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
    }
}
