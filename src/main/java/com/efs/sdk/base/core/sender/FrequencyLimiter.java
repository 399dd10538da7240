/*
 * Caps how many bytes of log data may be sent within three rolling windows of five minutes, one
 * hour and one day, keeping byte counters and window start times in SharedPreferences. Before a
 * send, allowSend asks checkQuota for each window; it compares the stored counter plus the new
 * size against a remote or default quota for every key that buildKeys derives, and posts a reset
 * message once a window is older than its length. Counter increments (WHAT_ADD_COUNT) and window
 * resets (WHAT_CHECK_RESET) run in handleMessage on the work thread's looper, so preference writes
 * happen there, while checkQuota reads on the caller's thread.
 */
package com.efs.sdk.base.core.sender;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.efs.sdk.base.core.config.GlobalInfoManager;
import com.efs.sdk.base.core.config.remote.RemoteConfigManager;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.stat.flow.FlowStatReporter;
import com.efs.sdk.base.core.util.FileUtil;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.StorageUtil;
import com.efs.sdk.base.core.util.concurrent.WorkThreadHolder;
import com.efs.sdk.base.newsharedpreferences.SharedPreferencesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class FrequencyLimiter extends Handler {
    /**
     * 五分钟
     */
    private static final int SAMPLE_5_MIN = 5 * 60 * 1000;

    /**
     * 一小时
     */
    private static final int SAMPLE_1_HOUR = 60 * 60 * 1000;
    /**
     * 一天
     */
    private static final int SAMPLE_1_DAY = 24 * 60 * 60 * 1000;
    /**
     * Window name to window length in milliseconds; each name also prefixes its counter keys and
     * the key holding the window's start time.
     */
    private static final Map<String, Long> timeWindows = new HashMap<String, Long>(3) {{
        put(decrypt_string.decrypt(new int[]{980, 178, 184, 187, 163, 139, 225, 185, 189, 186}), (long) SAMPLE_5_MIN);
        put(decrypt_string.decrypt(new int[]{11257, 159, 149, 150, 142, 166, 145, 150, 140, 139}), (long) SAMPLE_1_HOUR);
        put(decrypt_string.decrypt(new int[]{17878, 176, 186, 185, 161, 137, 178, 183, 175}), (long) SAMPLE_1_DAY);
    }};

    /**
     * Created lazily by initPrefs and volatile for its double-checked locking; both stay null if
     * creating the preferences fails, and every user then bails out.
     */
    private volatile SharedPreferences prefs;
    private volatile SharedPreferences.Editor prefsEditor;

    private static final int WHAT_ADD_COUNT = 0;
    /**
     * Joined with a window name to form the key that stores when that window's counting period
     * began.
     */
    private static final String PARAM_MODULE = decrypt_string.decrypt(new int[]{44715, 200, 222, 217, 217, 244, 223, 194, 198, 206, 244});

    private static final int WHAT_CHECK_RESET = 1;
    /**
     * Default byte caps per window (1 MiB, 1 MiB and 2 MiB), looked up by window name in getQuota,
     * so it must hold every name in timeWindows or unboxing the missing value throws.
     */
    private static final Map<String, Long> defaultQuotas = new HashMap<String, Long>(3) {{
        put(decrypt_string.decrypt(new int[]{47298, 164, 174, 173, 181, 157, 247, 175, 171, 172}), 1024 * 1024L);
        put(decrypt_string.decrypt(new int[]{39832, 254, 244, 247, 239, 199, 240, 247, 237, 234}), 1024 * 1024L);
        put(decrypt_string.decrypt(new int[]{49692, 122, 112, 115, 107, 67, 120, 125, 101}), 2 * 1024 * 1024L);
    }};

    private static final String TAG = decrypt_string.decrypt(new int[]{46624, 69, 70, 83, 14, 70, 76, 79, 87});

    /**
     * Quota rejections per counter key, used by recordFailure to limit reports; emptied on every
     * window reset.
     */
    private Map<String, AtomicInteger> errorCounts = new ConcurrentHashMap<>(5);

    private String appId;
    private Context appContext;

    /**
     * Initialization-on-demand holder, so the singleton is built on the first getInstance call.
     */
    static final class Holder {
        private static final FrequencyLimiter INSTANCE = new FrequencyLimiter();
    }

    public static FrequencyLimiter getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Binding to the work thread's looper makes handleMessage run there; the global environment in
     * ControllerCenter must already hold the context and app id.
     */
    private FrequencyLimiter() {
        super(WorkThreadHolder.workThread.getLooper());
        this.appContext = ControllerCenter.getGlobalEnvStruct().mAppContext;
        this.appId = ControllerCenter.getGlobalEnvStruct().getAppid();
        safeInitPrefs();
        File countFile = StorageUtil.getFlowCountFile(ControllerCenter.getGlobalEnvStruct().mAppContext, ControllerCenter.getGlobalEnvStruct().getAppid());
        if (countFile.exists()) {
            FileUtil.delete(countFile);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String str;
        switch (msg.what) {
            case WHAT_CHECK_RESET:
                str = String.valueOf(msg.obj);
                // arg1 is the window length in ms; even one day (86,400,000) fits in an int, so
                // the narrowing in checkQuota keeps the value exact.
                long interval = msg.arg1;
                safeInitPrefs();
                if (prefs == null) {
                    Log.w(TAG, decrypt_string.decrypt(new int[]{63066, 41, 50, 59, 40, 63, 62, 42, 40, 63, 60, 63, 40, 63, 52, 57, 63, 41, 122, 51, 41, 122, 52, 47, 54, 54, 118, 122, 57, 59, 52, 52, 125, 46, 122, 61, 63, 46, 122, 54, 59, 41, 46, 122, 40, 63, 60, 40, 63, 41, 50, 122, 46, 51, 55, 63, 41, 46, 59, 55, 42}));
                    return;
                }
                if (prefsEditor == null) {
                    Log.w(TAG, decrypt_string.decrypt(new int[]{49098, 185, 162, 171, 184, 175, 174, 186, 184, 175, 172, 175, 184, 175, 164, 169, 175, 185, 234, 175, 174, 163, 190, 165, 184, 234, 163, 185, 234, 164, 191, 166, 166, 230, 234, 169, 171, 164, 164, 237, 190, 234, 184, 175, 172, 184, 175, 185, 162, 234, 190, 163, 167, 175, 185, 190, 171, 167, 186}));
                    return;
                }
                String key = PARAM_MODULE.concat(str);
                // A missing start time defaults to now, giving a difference of 0 and no reset;
                // Math.abs also resets when the clock has moved back by more than the interval.
                long lastReset = prefs.getLong(key, System.currentTimeMillis());
                if (Math.abs(System.currentTimeMillis() - lastReset) >= interval) {
                    // Every key starting with the window name is zeroed, which covers the total,
                    // per-module, per-network and combined counters buildKeys makes for that
                    // window; e.g. a 5-minute window started at 10:00 and checked at 10:06 differs
                    // by 360,000 ms, at least 300,000, so it resets.
                    Set<String> atomicKeys = prefs.getAll().keySet();
                    for (String rk : atomicKeys) {
                        if (rk.startsWith(str)) {
                            prefsEditor.putLong(rk, 0);
                        }
                    }
                    // Writing the new start time in the same apply as the zeroed counters keeps
                    // the reset atomic for later reads.
                    prefsEditor.putLong(key, System.currentTimeMillis());
                    prefsEditor.apply();
                    // Clears rejection counts for all windows, so recordFailure reports again
                    // after any reset.
                    errorCounts.clear();
                }
                break;
            // msg.obj carries the submodule and arg1 the byte count to add to every window.
            case WHAT_ADD_COUNT:
                safeInitPrefs();
                if (prefs == null) {
                    Log.w(TAG, decrypt_string.decrypt(new int[]{15328, 147, 136, 129, 146, 133, 132, 144, 146, 133, 134, 133, 146, 133, 142, 131, 133, 147, 192, 137, 147, 192, 142, 149, 140, 140, 204, 192, 131, 129, 142, 142, 199, 148, 192, 135, 133, 148, 192, 140, 129, 147, 148, 192, 134, 140, 143, 151, 192, 147, 148, 129, 148}));
                    return;
                }
                if (prefsEditor == null) {
                    Log.w(TAG, decrypt_string.decrypt(new int[]{22752, 147, 136, 129, 146, 133, 132, 144, 146, 133, 134, 133, 146, 133, 142, 131, 133, 147, 192, 133, 132, 137, 148, 143, 146, 192, 137, 147, 192, 142, 149, 140, 140, 204, 192, 131, 129, 142, 142, 199, 148, 192, 146, 133, 134, 146, 133, 147, 136, 192, 134, 140, 143, 151, 192, 147, 148, 129, 148}));
                    return;
                }
                str = String.valueOf(msg.obj);
                int count = msg.arg1;
                String netStatus = GlobalInfoManager.getInstance().getNetStatus();
                for (String win : timeWindows.keySet()) {
                    String rst = PARAM_MODULE.concat(String.valueOf(win));
                    // Seeds the window's start time the first time it records traffic, so its
                    // period runs from here.
                    if (!prefs.contains(rst)) {
                        prefsEditor.putLong(rst, System.currentTimeMillis());
                    }
                    // Adding the count to each derived key keeps the total, per-module,
                    // per-network and combined counters growing together.
                    List<String> keys = buildKeys(win, str, netStatus);
                    for (String counterKey : keys) {
                        long value = prefs.getLong(counterKey, 0);
                        prefsEditor.putLong(counterKey, value + count);
                    }
                }
                prefsEditor.apply();
                break;
            // Unknown message codes are only logged.
            default:
                Log.w(TAG, new StringBuilder(decrypt_string.decrypt(new int[]{12635, 61, 55, 52, 44, 123, 40, 47, 58, 47, 123, 55, 50, 40, 47, 62, 53, 62, 41, 123, 53, 52, 47, 123, 40, 46, 43, 43, 52, 41, 47, 123, 58, 56, 47, 50, 52, 53, 123, 124})).append(msg.what).append(decrypt_string.decrypt(new int[]{3074, 37})).toString());
        }
    }

    /**
     * Swallows any Throwable from creating the preferences; callers then see null and return
     * early, and checkQuota refuses sending.
     */
    private void safeInitPrefs() {
        try {
            initPrefs();
        } catch (Throwable e) {
            Log.e(decrypt_string.decrypt(new int[]{33697, 196, 199, 210, 143, 199, 205, 206, 214}), decrypt_string.decrypt(new int[]{46519, 222, 217, 222, 195, 151, 196, 223, 214, 197, 210, 211, 199, 197, 210, 209, 210, 197, 210, 217, 212, 210, 196, 151, 210, 197, 197, 216, 197}), e);
        }
    }

    /**
     * Double-checked creation under the class lock; the preferences file is named from the
     * lower-cased app id plus a fixed suffix, and the editor comes from prefs, so if prefs is
     * still null edit throws and safeInitPrefs catches it.
     */
    private void initPrefs() {
        if (null == prefs) {
            synchronized (FrequencyLimiter.class) {
                if (null == prefs) {
                    prefs = SharedPreferencesUtils.getSharedPreferences(appContext, appId.toLowerCase() + decrypt_string.decrypt(new int[]{48575, 224, 217, 211, 208, 200}));
                }
            }
        }

        if (null == prefsEditor) {
            synchronized (FrequencyLimiter.class) {
                if (null == prefsEditor) {
                    prefsEditor = prefs.edit();
                }
            }
        }
    }

    /**
     * Returns true only if every window passes; it stops at the first failing window, and HashMap
     * iteration sets the order in which windows are tried.
     */
    public final boolean allowSend(String subModule, long logSize) {
        String netStatus = GlobalInfoManager.getInstance().getNetStatus();
        boolean allowSend = true;
        Set<Map.Entry<String, Long>> entrySet = timeWindows.entrySet();
        for (Map.Entry<String, Long> entry : entrySet) {
            allowSend = checkQuota(entry.getKey(), entry.getValue(), subModule, netStatus, logSize);
            if (!allowSend)
                break;
        }
        return allowSend;
    }

    /**
     * @param key     时间窗口
     * @param val     窗口时长（毫秒）
     * @param module  子模块
     * @param logSize 日志大小
     */
    private boolean checkQuota(String key, long val, String module, String netStatus, long logSize) {
        // With no preferences available this returns false, so sending is blocked rather than left
        // uncounted.
        safeInitPrefs();
        String quotaTag = decrypt_string.decrypt(new int[]{3347, 118, 117, 96, 61, 117, 127, 124, 100});
        if (prefs == null) {
            Log.w(quotaTag, decrypt_string.decrypt(new int[]{14418, 33, 58, 51, 32, 55, 54, 34, 32, 55, 52, 55, 32, 55, 60, 49, 55, 33, 114, 59, 33, 114, 60, 39, 62, 62, 126, 114, 49, 51, 60, 60, 117, 38, 114, 53, 55, 38, 114, 62, 51, 33, 38, 114, 52, 62, 61, 37, 114, 33, 38, 51, 38}));
            return false;
        }
        List<String> keys = buildKeys(key, module, netStatus);
        Map<String, String> remoteQuota = RemoteConfigManager.getInstance().getFlowLimitMap();
        for (String k : keys) {
            String prefKey = k;

            long timeStampKey = prefs.getLong(decrypt_string.decrypt(new int[]{12459, 200, 222, 217, 217, 244, 223, 194, 198, 206, 244}).concat(key), System.currentTimeMillis());
            // The reset is only queued; this check still uses the old counter, and the zeroing
            // takes effect for later checks after the work thread runs it.
            if (Math.abs(System.currentTimeMillis() - timeStampKey) > val) {
                Message msg = Message.obtain();
                msg.what = WHAT_CHECK_RESET;
                msg.obj = key;
                msg.arg1 = Long.valueOf(val).intValue();
                this.sendMessage(msg);
            }

            long quota = getQuota(remoteQuota, key, prefKey);
            long addedCount = prefs.getLong(prefKey, 0);
            // Equality is allowed; e.g. quota 1,048,576 with 1,000,000 already counted and a
            // 60,000-byte log gives 1,060,000, which exceeds it, so the send is refused.
            if (addedCount + logSize > quota) {
                Log.i(quotaTag, new StringBuilder(decrypt_string.decrypt(new int[]{5102, 136, 130, 129, 153, 206, 130, 135, 131, 135, 154, 194, 206, 133, 139, 151, 212, 206})).append(prefKey).append(decrypt_string.decrypt(new int[]{17565, 177, 189, 240, 252, 229, 167, 189})).append(quota).append(decrypt_string.decrypt(new int[]{34195, 191, 179, 253, 252, 228, 169, 179})).append(addedCount).append(decrypt_string.decrypt(new int[]{51069, 81, 93, 14, 20, 7, 24, 71, 93})).append(logSize).toString());
                recordFailure(prefKey);
                return false;
            }
        }
        return true;
    }

    private void recordFailure(String key) {
        // Reporting stops once a key's count passes 10, so a key is reported 11 times (counts 0 to
        // 10) until a reset clears errorCounts.
        if (errorCounts.containsKey(key) && null != errorCounts.get(key) && errorCounts.get(key).get() > 10) {
            return;
        }
        FlowStatReporter.getInstance().reportFlowLimit(RemoteConfigManager.getInstance().remoteConfig.mConfigVersion, key);
        // One specific key also triggers an additional legacy report.
        if (key.equals(decrypt_string.decrypt(new int[]{11258, 156, 150, 149, 141, 165, 158, 155, 131}))) {
            FlowStatReporter.getInstance().reportLegacyFlowLimit(RemoteConfigManager.getInstance().remoteConfig.mConfigVersion);
        }
        if (!errorCounts.containsKey(key)) {
            errorCounts.put(key, new AtomicInteger());
        }
        errorCounts.get(key).incrementAndGet();
    }

    /**
     * Starts from the window's default cap and replaces it with the remote value for the exact
     * derived key when present, non-empty and parseable; a parse failure keeps the default.
     */
    private static long getQuota(Map<String, String> remoteQuota, String key, String prefKey) {
        long quota = defaultQuotas.get(key);
        if (null != remoteQuota && remoteQuota.containsKey(prefKey) && !TextUtils.isEmpty(remoteQuota.get(prefKey))) {
            try {
                quota = Long.parseLong(remoteQuota.get(prefKey));
            } catch (Throwable e) {
                Log.w(decrypt_string.decrypt(new int[]{34892, 41, 42, 63, 98, 42, 32, 35, 59}), decrypt_string.decrypt(new int[]{44740, 163, 161, 176, 228, 169, 165, 188, 228, 162, 168, 171, 179, 228, 161, 182, 182, 171, 182}), e);
            }
        }
        return quota;
    }

    /**
     * Builds up to four keys, all prefixed by the window name, which lets the reset find them by
     * prefix; with module m and network n it gives window, window+sep+m, window+sep+n and
     * window+sep+m+sep+n.
     */
    private static List<String> buildKeys(String key, String module, String netStatus) {
        List<String> keys = new ArrayList<>();
        keys.add(key);
        if (!TextUtils.isEmpty(module)) {
            keys.add(key + decrypt_string.decrypt(new int[]{11434, 245}) + module);
        }
        // The network-only key is skipped for empty status and for one excluded value, matched
        // ignoring case.
        if (!TextUtils.isEmpty(netStatus) && !decrypt_string.decrypt(new int[]{11336, 61, 38, 35, 38, 39, 63, 38}).equalsIgnoreCase(netStatus)) {
            keys.add(key + decrypt_string.decrypt(new int[]{11434, 245}) + netStatus);
        }
        // The combined key only needs both values non-empty, so it is still added when the network
        // status is the value excluded above.
        if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(netStatus)) {
            keys.add(key + decrypt_string.decrypt(new int[]{11434, 245}) + module + decrypt_string.decrypt(new int[]{11434, 245}) + netStatus);
        }
        return keys;
    }

}
