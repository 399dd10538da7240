/*
 * Keeps a process-wide cache of a handful of integer and string settings, loading each lazily from
 * one of two backing stores and writing updates back through the same store. The store is chosen
 * by useRemoteStore at call time: when true, values go through SettingsClient under a fixed group
 * name; otherwise they go to an app-private SharedPreferences file. A JSON config from applyConfig
 * is pushed through the setters, which update both the store and the in-memory copy. A one-shot
 * background task reads the splash flag to decide which modules and device-info routines to start,
 * and may fire a request to a URL built from the cached string. isLevelAllowed combines a positive
 * level with the cached mode to decide whether that level passes.
 */
package com.bytedance.sdk.openadsdk.core.settings;

import com.bytedance.sdk.openadsdk.core.event.DeviceInfoCollector;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.sdk.component.net.NetResponse;
import com.bytedance.sdk.component.net.callback.NetCallback;
import com.bytedance.sdk.component.lb.network.BaseRequest;
import com.bytedance.sdk.component.lb.network.UrlRequest;
import com.bytedance.sdk.component.provider.SettingsClient;
import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.openadsdk.core.AdConfigLoader;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashContext;
import com.bytedance.sdk.openadsdk.core.device.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.device.DeviceReport;
import com.bytedance.sdk.openadsdk.core.device.ExpiringBoolCache;
import com.bytedance.sdk.openadsdk.core.event.AdEventLogger;
import com.bytedance.sdk.openadsdk.core.net.NetClientHolder;
import com.bytedance.sdk.openadsdk.core.permission.StatusHolder;
import com.bytedance.sdk.openadsdk.tools.LogAdapter;
import com.common.decrypt_string;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public final class AdSettings {
    /**
     * Volatile so that double-checked locking in getInstance never hands another thread a partly
     * built object.
     */
    private static volatile AdSettings instance;
    /**
     * Chooses the backing store for every load and save; it is read at each call, so flipping it
     * does not move values already cached in the atomics below.
     */
    private AtomicBoolean useRemoteStore = new AtomicBoolean(false);
    private SharedPreferences prefs;
    private AtomicBoolean splashTaskStarted =
            new AtomicBoolean(false);
    /**
     * Integer.MAX_VALUE in this and the other integer caches means not yet loaded; a setter given
     * Integer.MAX_VALUE would make the next getter read the store again.
     */
    private AtomicInteger splashFlag = new AtomicInteger(Integer.MAX_VALUE);
    private AtomicInteger pollInterval =
            new AtomicInteger(Integer.MAX_VALUE);
    /**
     * Null or empty means not yet loaded; getCachedValue fills it on first use.
     */
    private volatile String cachedValue = null;
    private AtomicInteger level = new AtomicInteger(Integer.MAX_VALUE);
    private AtomicInteger mode = new AtomicInteger(Integer.MAX_VALUE);
    private AtomicInteger lastValue =
            new AtomicInteger(Integer.MAX_VALUE);
    /**
     * Set once checkRemoteStore has consulted SettingsClient, so later calls only return the
     * current flag.
     */
    private volatile boolean remoteChecked;

    private AdSettings() {}

    public static AdSettings getInstance() {
        if (instance == null) {
            synchronized (AdSettings.class) {
                if (instance == null) {
                    instance = new AdSettings();
                }
            }
        }
        return instance;
    }

    /**
     * The flag is set before saveInt runs, so with true the marker value 1 is written to the
     * SettingsClient group rather than to SharedPreferences.
     */
    public void setUseRemoteStore(boolean flag) {
        useRemoteStore.set(flag);
        if (flag) {
            saveInt(
                    decrypt_string.decrypt(new int[]{7089, 218, 212, 200,
                        238, 194, 196, 193, 193, 222, 195, 197, 238, 220, 196, 221,
                        197, 216, 193, 195, 222, 210, 212, 194, 194}),
                    1);
        }
    }

    /**
     * Reads the SettingsClient value only on the first call, with default 2; only a stored 1
     * yields true, so a missing entry leaves the flag false. Later calls return whatever
     * useRemoteStore holds, including changes made by setUseRemoteStore.
     */
    public boolean checkRemoteStore() {
        if (!remoteChecked) {
            boolean result =
                    SettingsClient.getInt(
                                    decrypt_string.decrypt(new int[]{43157, 230,
                                        229, 202, 247, 252, 241, 241, 252, 251, 242, 202, 250, 229, 225,
                                        202, 249, 252, 247, 231, 244}),
                                    decrypt_string.decrypt(new int[]{831, 84,
                                        90, 70, 96, 76, 74, 79, 79, 80, 77, 75, 96, 82, 74, 83, 75, 86,
                                        79, 77, 80, 92, 90, 76, 76}),
                                    2)
                            == 1;
            useRemoteStore.set(result);
            remoteChecked = true;
        }
        return useRemoteStore.get();
    }

    /**
     * Looks up the private preferences file on each call; most callers store the result in prefs
     * so the lookup happens once.
     */
    private SharedPreferences getPrefs() {
        return AppContext.getContext()
                .getSharedPreferences(
                        decrypt_string.decrypt(new int[]{54265, 138, 137, 166,
                            155, 144, 157, 157, 144, 151, 158, 166, 150, 137,
                            141, 166, 149, 144, 155, 139, 152}),
                        Context.MODE_PRIVATE);
    }

    /**
     * Loads the flag once from the selected store with default 1, so with nothing stored this
     * returns true. After clearAll sets it to 0 it returns false without rereading.
     */
    public boolean isSplashFlag() {
        try {
            if (splashFlag.get() == Integer.MAX_VALUE) {
                String key =
                        decrypt_string.decrypt(new int[]{8772, 47, 33, 61, 27,
                            54, 33, 53, 27, 38, 43, 32, 61, 27, 43, 52, 48});
                // The store is picked at load time; a later change to useRemoteStore does not
                // reload this value.
                if (useRemoteStore.get()) {
                    splashFlag.set(
                            SettingsClient.getInt(
                                    decrypt_string.decrypt(new int[]{29397,
                                        166, 165, 138, 183, 188, 177, 177, 188,
                                        187, 178, 138, 186, 165, 161, 138, 185,
                                        188, 183, 167, 180}),
                                    key,
                                    1));
                } else {
                    if (prefs == null) {
                        prefs = getPrefs();
                    }
                    int val = prefs.getInt(key, 1);
                    splashFlag.set(val);
                }
            }
            return splashFlag.get() == 1;
        } catch (Throwable t) {
            // Any failure while reading the store reports false, unlike the load default of 1.
            return false;
        }
    }

    /**
     * The decoded default is used whenever the cache, the store or a failed read leaves nothing
     * non-empty.
     */
    public String getCachedValue() {
        String defaultValue =
                decrypt_string.decrypt(new int[]{33455, 206, 223, 198, 130,
                    206, 204, 204, 202, 220, 220, 129, 223, 206, 193, 200, 192,
                    195, 198, 193, 130, 220, 203, 196, 130, 219, 192, 218, 219,
                    198, 206, 192, 129, 204, 192, 194});
        try {
            // A non-empty cached value is returned without touching either store.
            if (!TextUtils.isEmpty(cachedValue)) {
                return !TextUtils.isEmpty(cachedValue) ? cachedValue : defaultValue;
            }
            String key =
                    decrypt_string.decrypt(new int[]{47510, 253, 243, 239,
                        201, 227, 228, 250, 201, 247, 242, 229});
            if (useRemoteStore.get()) {
                cachedValue =
                        SettingsClient.getString(
                                decrypt_string.decrypt(new int[]{45937, 2, 1,
                                    46, 19, 24, 21, 21, 24, 31, 22, 46, 30, 1,
                                    5, 46, 29, 24, 19, 3, 16}),
                                key,
                                defaultValue);
            } else {
                if (prefs == null) {
                    prefs = getPrefs();
                }
                cachedValue = prefs.getString(key, defaultValue);
            }
        } catch (Throwable ignored) {
        }
        // Also covers the path where the store read threw and cachedValue stayed null, so the
        // method never returns null or empty unless the default itself is.
        cachedValue = !TextUtils.isEmpty(cachedValue) ? cachedValue : defaultValue;
        return cachedValue;
    }

    /**
     * Same lazy load as isSplashFlag with default 7; a read failure also yields 7 without caching
     * it, so the next call tries again.
     */
    public int getPollInterval() {
        try {
            if (pollInterval.get() == Integer.MAX_VALUE) {
                String key =
                        decrypt_string.decrypt(new int[]{40005, 46, 32, 60, 26,
                            43, 32, 49, 26, 52, 48, 32, 48, 32, 26, 41, 44, 40,
                            44, 49});
                if (useRemoteStore.get()) {
                    pollInterval.set(
                            SettingsClient.getInt(
                                    decrypt_string.decrypt(new int[]{49866, 185,
                                        186, 149, 168, 163, 174, 174, 163, 164,
                                        173, 149, 165, 186, 190, 149, 166, 163,
                                        168, 184, 171}),
                                    key,
                                    7));
                } else {
                    if (prefs == null) {
                        prefs = getPrefs();
                    }
                    pollInterval.set(prefs.getInt(key, 7));
                }
            }
            return pollInterval.get();
        } catch (Throwable t) {
            return 7;
        }
    }

    /**
     * Lazy load with default 1; a failure returns 1 and leaves the sentinel in place.
     */
    public int getLevel() {
        try {
            if (level.get() == Integer.MAX_VALUE) {
                String key =
                        decrypt_string.decrypt(new int[]{30041, 50, 60, 32, 6,
                            55, 60, 45, 46, 54, 43, 50, 6, 52, 54, 61, 44, 53,
                            60});
                if (useRemoteStore.get()) {
                    level.set(
                            SettingsClient.getInt(
                                    decrypt_string.decrypt(new int[]{59491, 16,
                                        19, 60, 1, 10, 7, 7, 10, 13, 4, 60, 12,
                                        19, 23, 60, 15, 10, 1, 17, 2}),
                                    key,
                                    1));
                } else {
                    if (prefs == null) {
                        prefs = getPrefs();
                    }
                    level.set(prefs.getInt(key, 1));
                }
            }
            return level.get();
        } catch (Throwable t) {
            return 1;
        }
    }

    /**
     * Lazy load with default 1, but only Exception is caught here and the fallback is 0, which
     * makes isLevelAllowed reject every level.
     */
    public int getMode() {
        try {
            if (mode.get() == Integer.MAX_VALUE) {
                String key =
                        decrypt_string.decrypt(new int[]{8247, 92, 82, 78, 104,
                            69, 82, 70, 104, 85, 66, 94, 91, 83, 104, 88, 71,
                            67});
                if (useRemoteStore.get()) {
                    mode.set(
                            SettingsClient.getInt(
                                    decrypt_string.decrypt(new int[]{36598, 133,
                                        134, 169, 148, 159, 146, 146, 159, 152,
                                        145, 169, 153, 134, 130, 169, 154, 159,
                                        148, 132, 151}),
                                    key,
                                    1));
                } else {
                    if (prefs == null) {
                        prefs = getPrefs();
                    }
                    mode.set(prefs.getInt(key, 1));
                }
            }
            return mode.get();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Writes through to the store and updates the cache, so isSplashFlag sees the new value
     * without a reload.
     */
    public void setSplashFlag(int flag) {
        saveInt(
                decrypt_string.decrypt(new int[]{6993, 58, 52, 40, 14, 35, 52,
                    32, 14, 51, 62, 53, 40, 14, 62, 33, 37}),
                flag);
        splashFlag.set(flag);
    }

    public void setPollInterval(int interval) {
        saveInt(
                decrypt_string.decrypt(new int[]{13362, 89, 87, 75, 109, 92,
                    87, 70, 109, 67, 71, 87, 71, 87, 109, 94, 91, 95, 91, 70}),
                interval);
        pollInterval.set(interval);
    }

    public void setCachedValue(String value) {
        saveString(
                decrypt_string.decrypt(new int[]{42060, 39, 41, 53, 19, 57, 62,
                    32, 19, 45, 40, 63}),
                value);
        cachedValue = value;
    }

    /**
     * Writes under a different key from setSplashFlag and leaves every cache unchanged.
     */
    public void saveSplashFlag(int flag) {
        saveInt(
                decrypt_string.decrypt(new int[]{58048, 171, 165, 185, 159,
                    174, 165, 180, 183, 175, 178, 171, 159, 173, 175, 164, 181,
                    172, 165}),
                flag);
    }

    public void setMode(int m) {
        saveInt(
                decrypt_string.decrypt(new int[]{39832, 243, 253, 225, 199,
                    234, 253, 233, 199, 250, 237, 241, 244, 252, 199, 247, 232,
                    236}),
                m);
        mode.set(m);
    }

    /**
     * The initial sentinel never equals a 0 or 1 argument, so the first call always writes;
     * repeating the same value afterwards skips the store write.
     */
    public void setLastValue(int value) {
        if (lastValue.get() == value) return;
        saveInt(
                decrypt_string.decrypt(new int[]{32264, 87, 125, 123, 109, 87,
                    120, 100, 87}),
                value);
        lastValue.set(value);
    }

    /**
     * Errors from either store are swallowed, so a failed save is silent while callers still
     * update their in-memory cache.
     */
    private void saveInt(String key, int value) {
        try {
            // The lazily obtained prefs are kept in the field for later loads and saves.
            if (!useRemoteStore.get()) {
                if (prefs == null) {
                    prefs = getPrefs();
                }
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt(key, value);
                editor.apply();
            } else {
                SettingsClient.putInt(
                        decrypt_string.decrypt(new int[]{58641, 98, 97, 78,
                            115, 120, 117, 117, 120, 127, 118, 78, 126, 97,
                            101, 78, 125, 120, 115, 99, 112}),
                        key,
                        value);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Same routing and silent failure as saveInt, for string values.
     */
    private void saveString(String key, String value) {
        try {
            if (!useRemoteStore.get()) {
                if (prefs == null) {
                    prefs = getPrefs();
                }
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(key, value);
                editor.apply();
            } else {
                SettingsClient.putString(
                        decrypt_string.decrypt(new int[]{5635, 112, 115, 92,
                            97, 106, 103, 103, 106, 109, 100, 92, 108, 115,
                            119, 92, 111, 106, 97, 113, 98}),
                        key,
                        value);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Empties both stores regardless of useRemoteStore. The caches are then set to 0, 7 and 0
     * rather than the sentinel, so isSplashFlag returns false and getMode returns 0 until a setter
     * runs; level, cachedValue and lastValue keep their old in-memory values.
     */
    public void clearAll() {
        try {
            SettingsClient.removeGroup(
                    decrypt_string.decrypt(new int[]{57219, 240, 243, 220,
                        225, 234, 231, 231, 234, 237, 228, 220, 236, 243, 247,
                        220, 239, 234, 225, 241, 226}));
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.clear();
            editor.apply();
            // Any failure earlier in the try skips these resets, leaving the old cached values in
            // place.
            splashFlag.set(0);
            pollInterval.set(7);
            mode.set(0);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Formats the decoded pattern with the cached value and appId as its two arguments.
     */
    public static String buildUrl(String appId) {
        String cached = getInstance().getCachedValue();
        // Null here tells callers such as initModules to skip the request.
        if (TextUtils.isEmpty(cached)) return null;
        return String.format(
                decrypt_string.decrypt(new int[]{53013, 125, 97, 97, 101, 102,
                    47, 58, 58, 48, 102, 48, 102}),
                cached,
                appId);
    }

    /**
     * Each value is read with optInt or optBoolean, so a missing or wrongly typed key falls back
     * to the given default rather than throwing.
     */
    public void applyConfig(JSONObject config) {
        if (config == null) return;

        // The first failure skips all remaining values.
        try {
            // Stored without touching the cache; the next key feeds setSplashFlag, which does
            // update isSplashFlag's cached value.
            saveSplashFlag(
                    config.optInt(
                            decrypt_string.decrypt(new int[]{21279, 113, 122,
                                107, 104, 112, 109, 116, 64, 114, 112, 123,
                                106, 115, 122}),
                            1));

            setSplashFlag(
                    config.optInt(
                            decrypt_string.decrypt(new int[]{26115, 106, 101,
                                92, 113, 102, 114, 92, 97, 108, 103, 122, 92,
                                108, 115, 119}),
                            1));

            setPollInterval(
                    config.optInt(
                            decrypt_string.decrypt(new int[]{10644, 250, 241,
                                224, 203, 229, 225, 241, 225, 241, 203, 248,
                                253, 249, 253, 224}),
                            7));

            setMode(
                    config.optInt(
                            decrypt_string.decrypt(new int[]{61241, 75, 92,
                                72, 102, 91, 76, 80, 85, 93, 102, 86, 73, 77}),
                            0));

            // A boolean becomes 1 or 0; for example true maps to 1, and a second config that again
            // says true writes nothing because setLastValue sees no change.
            setLastValue(
                    config.optBoolean(
                                    decrypt_string.decrypt(new int[]{10584, 7,
                                        45, 43, 61, 7, 40, 52, 7}),
                                    false)
                            ? 1
                            : 0);
        } catch (Throwable t) {
        }
    }

    /**
     * Submits a named task to TaskExecutor with the extra argument 10; the task swallows every
     * error so a failure inside initModules stays silent.
     */
    public void scheduleDelayedInit() {
        TaskExecutor.execute(
                new NamedTask(
                        decrypt_string.decrypt(new int[]{35237, 196, 193, 211,
                            196, 203, 198, 192, 250, 204, 203, 204, 209, 250,
                            215, 199})) {
                    @Override
                    public void run() {
                        try {
                            // Once the flag is set, later runs of this task return without calling
                            // initModules again.
                            if (splashTaskStarted.get())
                                return;
                            splashTaskStarted.set(true);
                            initModules();
                        } catch (Throwable ignored) {
                        }
                    }
                },
                10);
    }

    /**
     * Reads the splash flag once and uses that same value to guard both the module setup before
     * the request and the device-info work after it.
     */
    private void initModules() {
        boolean flag = isSplashFlag();
        if (flag) {

            SplashContext.init();
            SettingsStore.getInstance();
            AdCacheStore.getInstance();
        }
        try {
            // The request is sent only when NetworkGate is not blocking and buildUrl returned a
            // non-empty URL.
            if (!NetworkGate.isBlocked()) {
                String url =
                        buildUrl(
                                decrypt_string.decrypt(new int[]{21486, 193,
                                    143, 158, 135, 193, 143, 138, 193, 155, 128,
                                    135, 129, 128, 193, 158, 135, 128, 137}));
                if (!TextUtils.isEmpty(url)) {
                    UrlRequest req = NetClientHolder.getInstance().getNetClient().getRequestApi();
                    req.setUrl(url);
                    // Both callbacks are empty, so the response or failure is discarded and
                    // nothing here waits on it.
                    req.enqueue(
                            new NetCallback() {
                                @Override
                                public void onResponse(
                                        BaseRequest baseRequest,
                                        NetResponse netResponse) {}

                                @Override
                                public void onFailure(
                                        BaseRequest baseRequest,
                                        IOException e) {}
                            });
                }
            }
        } catch (Throwable ignored) {
        }

        // Runs even if the request step threw, because that step has its own catch.
        if (flag) {
            DeviceInfo.buildDeviceInfo(3);
            DeviceInfoCollector.collectInfo(
                    AppContext.getContext(), 3);
            DeviceReport.getArmorInfo();
            // Reads static fields; the values are unused.
            String eventStatus = AdEventLogger.STATUS;
            LogAdapter logAdapter = LogAdapter.INSTANCE;
            initAdStatistics();
            ExpiringBoolCache.getAllCached(259200000L);
        }
    }

    /**
     * One StatusHolder is shared across every AdConfigLoader call, which are made in a fixed order
     * from attach and reset through the loads to commit.
     */
    private void initAdStatistics() {
        StatusHolder state = new StatusHolder();
        AdConfigLoader.attach(state);
        AdConfigLoader.reset();
        AdConfigLoader.loadBasic(state);
        AdConfigLoader.loadExtended(state);
        AdConfigLoader.loadOptional(state);
        AdConfigLoader.loadPending(state);
        AdConfigLoader.commit();
    }

    /**
     * Non-positive levels are rejected before the mode is read, so getMode is not called for them.
     */
    public boolean isLevelAllowed(int level) {
        if (level <= 0) {
            return false;
        }
        int currentMode = getMode();
        return checkLevel(level, currentMode);
    }

    /**
     * Mode 0 rejects, mode 1 accepts, and mode 3 accepts every level except 5; any other mode,
     * such as 2, rejects. For example m=3 with l=2 gives true, while m=3 with l=5 gives false.
     */
    private boolean checkLevel(int l, int m) {
        if (m == 0) return false;
        if (m == 1) return true;
        if (m == 3 && l != 5) return true;
        return false;
    }
}
