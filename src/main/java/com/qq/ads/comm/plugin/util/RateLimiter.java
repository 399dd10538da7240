/*
 * Token-bucket limiter whose tryAcquire returns true when the caller should be limited. Tokens
 * refill with elapsed time at capacity per minute and are capped at capacity.
 */
package com.qq.ads.comm.plugin.util;

import android.os.SystemClock;

import com.common.decrypt_string;

public final class RateLimiter {
    private final int capacity;
    private int tokens;
    private long lastTickTime = -1;

    public RateLimiter(int capacity) {
        this.capacity = capacity;
        this.tokens = capacity;
    }

    public int getCapacity() {
        return capacity;
    }

    // Returns true when no token is left; tokens refill at capacity per minute.
    public boolean tryAcquire() {
        long lastTick = this.lastTickTime;
        long now = SystemClock.elapsedRealtime();
        if (lastTick == -1) {
            // first time
            this.lastTickTime = now;
            // The first call only records the start time and consumes no token.
            return false;
        } else {
            lastTick = this.lastTickTime;
            // Elapsed milliseconds times tokens per millisecond, e.g. capacity 60 after 2500 ms
            // gives 2.5.
            double tickMinutes = (now - lastTick) * (capacity / 60000.0);
            Logger.logArgs(decrypt_string.decrypt(new int[]{41664,180,168,178,175,180,180,172,169,174,167,224,175,172,164,250}) + this.tokens + decrypt_string.decrypt(new int[]{55433,169,224,231,234,251,236,232,250,236,179}) + tickMinutes);
            // The compound assignment truncates to int: with 0 tokens, 2.5 adds 2. Below 1,
            // nothing is added and lastTickTime stays put, so elapsed time keeps building.
            this.tokens += tickMinutes;
            if (tickMinutes >= 1) {
                this.lastTickTime = now;
            }

            if (this.tokens > capacity) {
                this.tokens = capacity;

            }
            if (this.tokens < 1) {
                return true;

            } else {
                this.tokens -= 1;

                return false;

            }

        }

    }
}
