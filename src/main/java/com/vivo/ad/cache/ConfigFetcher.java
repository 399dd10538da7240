/*
 * Makes a new random session id, records it with the current time, and asks a ContentProvider on a
 * background thread for remote timing settings. The id is returned at once. The background call
 * only updates the refresh interval and validity in CacheTimings, so it affects later decisions in
 * obtainSessionId and not the current one. One lazily created executor is shared by all calls.
 */
package com.vivo.ad.cache;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFetcher {
  
    /**
     * Created lazily in scheduleFetch without its own locking; the caller shown here holds the
     * SessionIdProvider class lock while calling it.
     */
    private static ExecutorService executor;

    /**
     * Runs on the executor thread. It passes the session id to the provider in a Bundle, reads a
     * JSON string from the result and saves its interval fields. Any exception is caught and
     * logged, so a failed call leaves the stored timings as they were.
     */
    private static void fetchConfig(Context context, String sessionId, CacheTimings timings) {
        String tag = decrypt_string.decrypt(new int[]{52841,33,0,13,12,58,12,10,28,27,12,63,8,5,28,12,42,6,7,7,12,10,29});
        boolean configFound = false;
        // 构建URI用于ContentProvider查询
        String uriStr = decrypt_string.decrypt(new int[]{9040,51,63,62,36,53,62,36,106,127,127,51,63,61,126,50,50,59,126,49,32,32,35,36,63,34,53,126,32,34,63,38,57,52,53,34,126,49,32,32,35,36,49,36,37,35});
        try {
            Uri uri = Uri.parse(uriStr);
            Bundle params = new Bundle();
            params.putString(decrypt_string.decrypt(new int[]{35361,87,64,77,84,68}), sessionId);
            ContentResolver contentResolver = context.getContentResolver();
            Bundle callResult = contentResolver.call(uri,  decrypt_string.decrypt(new int[]{7914,159,154,142,139,158,143,185,143,137,159,152,143,188,139,134,159,143}), null, params);
            // A null result skips parsing, and the not-found message is logged at the end.
            if (callResult != null) {
                String jsonStr = callResult.getString(decrypt_string.decrypt(new int[]{49750,36,51,37,35,58,34,28,37,57,56}));
                Logger.logInfo(tag, decrypt_string.decrypt(new int[]{62371,209,198,208,214,207,215,233,208,204,205,153}) + jsonStr);
                // An empty or missing string counts as no remote config.
                if (!TextUtils.isEmpty(jsonStr)) {
                    configFound = true; //找到了远程配置
                    try {
                        JSONObject json = new JSONObject(jsonStr);
                        // The int and text fields are only logged and are not stored.
                        int intValue = json.optInt( decrypt_string.decrypt(new int[]{40855,244,248,243,242}));
                        String textValue = json.optString( decrypt_string.decrypt(new int[]{39740,81,89,79,79,93,91,89}));
                        // A default of -1 marks an absent field, and saveIntervals ignores
                        // non-positive values.
                        long refreshInterval = json.optLong( decrypt_string.decrypt(new int[]{48547,215,215,207,240,198,192,204,205,199}), -1); // 刷新间隔
                        long validity = json.optLong( decrypt_string.decrypt(new int[]{25912,77,72,92,89,76,93,116,81,85,81,76}), -1); //有效期
                        timings.saveIntervals(refreshInterval, validity); //保存远程配置的刷新间隔和有效期
                        Logger.logInfo(decrypt_string.decrypt(new int[]{15235,226,243,243,202,237,229,236}), 
                            decrypt_string.decrypt(new int[]{11973,166,170,161,160,255}) + intValue + 
                            decrypt_string.decrypt(new int[]{26438,106,43,35,53,53,39,33,35,124}) + textValue + 
                            decrypt_string.decrypt(new int[]{2249,229,189,189,165,243}) + refreshInterval + 
                            decrypt_string.decrypt(new int[]{26110,210,139,142,154,159,138,155,178,151,147,151,138,196}) + validity);
                    } catch (JSONException jsonEx) {
                        // Malformed JSON is logged here, but configFound is already true, so the
                        // not-found message is not logged as well.
                        Logger.logError(tag, decrypt_string.decrypt(new int[]{61439,185,158,150,147,205}), jsonEx);
                    }
                }
            }
        } catch (Exception e) {
            Logger.logError(tag, decrypt_string.decrypt(new int[]{51827,53,18,26,31,66}), e);
        }
        if (!configFound) {
            Logger.logInfo(tag, decrypt_string.decrypt(new int[]{26658,86,80,67,76,81,68,71,80,2,100,67,75,78}));
        }
    }

    static String scheduleFetch(final Context context, final CacheTimings timings, long now) {
        // The id is the absolute value of a random int written in decimal, so -42 becomes "42".
        final String sessionId = Integer.toString(Math.abs(new Random().nextInt()));
        // The id is saved before the fetch is queued, so the new id and time are stored even if
        // the fetch later fails.
        timings.saveSession(sessionId, now);
        if (executor == null) {
            // Core size 0, at most one thread, and an unbounded queue, so fetches run one at a
            // time in submit order.
            executor = new ThreadPoolExecutor(0, 1, 3L, TimeUnit.SECONDS, new LinkedBlockingQueue<>()); //3秒不活动则回收该线程
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                fetchConfig(context, sessionId, timings);
            }
        });
        // Returned before the fetch has run.
        return sessionId;
    }
}
