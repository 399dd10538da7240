/*
 * Decides whether the stored session id can be reused. Under a class-wide lock it reads the id,
 * the last refresh time and both durations. If the id is missing or older than the validity, a new
 * id is made and a remote fetch is queued. If it is only older than the refresh interval, the
 * timestamp is reset and the old id is kept; otherwise nothing changes.
 */
package com.vivo.ad.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.common.decrypt_string;

public class SessionIdProvider {
  /**
   * prefs may be null, in which case the shared store is used.
   */
  public static String obtainSessionId(Context context, SharedPreferences prefs) {
        String sessionId;
        long now;
        long lastRefreshTime;
        // The lock keeps the read, compare and write steps together, so two threads cannot both
        // see an expired id and each create a new one.
        synchronized (SessionIdProvider.class) {
            CacheTimings timings = CacheTimings.create(context, prefs);
            now = System.currentTimeMillis();
            sessionId = timings.getSessionId();
            lastRefreshTime = timings.getTimestamp();
            // Milliseconds are converted to seconds, and abs makes a clock set backwards count as
            // elapsed time. For example, now 1,000,000 and last 400,000 give 600, which is within
            // both defaults, so the id is reused unchanged.
            long elapsed = Math.abs(now - lastRefreshTime) / 1000L;
            long validity = timings.getValidity();
            // Validity is checked first, so an id past both limits gets a new id rather than a
            // timestamp reset.
            if (TextUtils.isEmpty(sessionId) || elapsed > validity) {
                sessionId = ConfigFetcher.scheduleFetch(context, timings, now); //超过有效期进行异步请求刷新
                if (Logger.debug) {
                    Logger.logInfo(decrypt_string.decrypt(new int[]{52456,160,129,140,141,187,141,139,157,154,141,190,137,132,157,141,165,137,134,137,143,141,154}),
                            decrypt_string.decrypt(new int[]{37179,87,90,73,92,94,27,79,83,94,85,27,117,23,27,92,94,85,94,73,90,79,94,122,85,95,111,73,90,85,72,93,94,73,111,84,122,75,75,104,79,84,73,94,27,77,90,87,78,94,6}) + sessionId + 
                            decrypt_string.decrypt(new int[]{6344,228,164,169,187,188,157,187,173,156,161,165,173,245}) + lastRefreshTime + 
                            decrypt_string.decrypt(new int[]{5797,137,235,152}) + timings.getValidity());
                }
            } else if (elapsed > timings.getRefreshInterval()) {
                // Resetting the timestamp restarts the validity window too. An id used every five
                // hours has elapsed 18000, which is above 14400 and at most 28800 with the
                // defaults, so it never expires.
                timings.saveTimestamp(now); //超过刷新间隔时只更新时间戳，仍返回本地的session id
                if (Logger.debug) {
                    Logger.logInfo(decrypt_string.decrypt(new int[]{48818,250,219,214,215,225,215,209,199,192,215,228,211,222,199,215,255,211,220,211,213,215,192}),
                            decrypt_string.decrypt(new int[]{27250,30,19,0,21,23,82,6,26,19,28,82,63,94,82,7,2,22,19,6,23,62,19,1,6,39,1,23,38,27,31,23,1,6,19,31,2,82,4,19,30,7,23,79}) + sessionId + 
                            decrypt_string.decrypt(new int[]{12985,149,213,216,202,205,245,216,202,205,236,202,220,237,208,212,220,132}) + lastRefreshTime + 
                            decrypt_string.decrypt(new int[]{33973,153,248,136}) + timings.getRefreshInterval());
                }
            } else if (Logger.debug) {
                Logger.logInfo(decrypt_string.decrypt(new int[]{6374,174,143,130,131,181,131,133,147,148,131,176,135,138,147,131,171,135,136,135,129,131,148}), 
                        decrypt_string.decrypt(new int[]{53280,83,77,65,76,76,69,82,0,84,72,65,78,0,109,12,0,68,79,0,78,79,84,72,73,78,71,0,86,65,76,85,69,29}) + sessionId + 
                        decrypt_string.decrypt(new int[]{61256,100,36,41,59,60,29,59,45,28,33,37,45,117}) + lastRefreshTime + 
                        decrypt_string.decrypt(new int[]{14801,253,156,236}) + timings.getRefreshInterval());
            }
        }
        return sessionId;
    }
}
