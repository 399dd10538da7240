/*
 * Tracks the validated Wi-Fi, cellular and default networks that Android reports, and turns
 * per-ad-type config values into numbers for callers. start() checks a config switch and then
 * registers two ConnectivityManager callbacks, once only. Those callbacks write into one
 * concurrent map keyed 1, 2 and 3, which getActiveTransport, getCellularNetwork and
 * hasInternetCapability read. Most public lookups return 0, false or nothing until both callbacks
 * are registered on Android N or later, so start() has to run first. The config lookups pick a key
 * from AdType's seven format checks, and getTimeoutRange parses a configured pair of positive
 * integers.
 */
package com.qq.e.comm.plugin.netstate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigManager;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.prefs.ConfigStore;
import com.qq.e.comm.plugin.remoteconfig.RemoteConfig;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.comm.plugin.settings.SettingDefaults;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.PrefsHelper;
import com.qq.ads.comm.plugin.util.ThreadPools;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide singleton: the network map and the registration flags are shared by every caller of
 * getInstance().
 */
public class NetworkMonitor {
    /**
     * Used as the log tag for every Logger call in this class.
     */
    public static final String TAG = "a";
    /**
     * Must be volatile so the double-checked locking in getInstance() never hands out a partly
     * constructed object.
     */
    private static volatile NetworkMonitor instance;
    /**
     * Flips to true at most once, through compareAndSet in start(). It stays true even if
     * registration later fails, so later start() calls do not retry.
     */
    private final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Stays null until registerNetworkCallbacks() runs; hasInternetCapability checks for null
     * before using it.
     */
    private ConnectivityManager connectivityManager;

    /**
     * Set only after both callbacks register without throwing. It is volatile so isAvailable() on
     * other threads sees the change.
     */
    private volatile boolean callbacksRegistered = false;
    // Keys: 1 = Wi-Fi network, 2 = cellular network, 3 = default network
    private final Map<Integer, Network> networksByTransport =
            new ConcurrentHashMap();

    /**
     * Private, so the only instance comes from getInstance().
     */
    private NetworkMonitor() {
    }

    public static NetworkMonitor getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from each building an instance.
            synchronized (NetworkMonitor.class) {
                if (instance == null) {
                    instance = new NetworkMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Returns 0 until monitoring is available, or when type is null or stageClass is empty.
     * Otherwise it sums base*100 + interval*10 + a third config value; for example base 3,
     * interval 2 and third 1 give 300 + 20 + 1 = 321. While each term stays in 0–9, each decimal
     * digit holds one term.
     */
    public int calculateScore(AdType type, String stageClass) {
        if (!isAvailable()) return 0;
        if (type == null || TextUtils.isEmpty(stageClass)) {
            return 0;
        }
        // The base is 0 for an AdType that matches none of the seven format checks.
        int score = getConfigValueByType(type, stageClass) * 100;
        int interval = ConfigStore.getIntConfigByKey(
                decrypt_string.decrypt(new int[]{48058, 201, 212, 201, 206, 201}),
                decrypt_string.decrypt(new int[]{25645, 108, 125, 125}),
                decrypt_string.decrypt(new int[]{28791}), SettingDefaults.TIMEOUT_LEVEL);
        score += interval * 10;
        score += ConfigStore.getIntConfigByKey(
                decrypt_string.decrypt(new int[]{11455, 204, 209, 204, 207, 220, 220}),
                decrypt_string.decrypt(new int[]{25645, 108, 125, 125}),
                decrypt_string.decrypt(new int[]{28791}), SettingDefaults.PROBE_MODE);
        Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{60418, 103, 108, 119, 111, 34, 97, 109, 102, 103, 34, 107, 113, 34}) + score);

        return score;
    }


    /**
     * Tests the format checks in a fixed order and takes the first that is true, so an AdType
     * answering true to several gets the earliest key. An unmatched type returns 0 without reading
     * config.
     */
    private int getConfigValueByType(AdType type, String stageClass) {
        String path;
        if (type.isFirstFormat()) {
            path = decrypt_string.decrypt(new int[]{17618, 161, 167, 161, 189, 177});
        } else if (type.isSecondFormat()) {
            path = decrypt_string.decrypt(new int[]{22702, 203, 219, 221, 193, 205});
        } else if (type.isThirdFormat()) {
            path = decrypt_string.decrypt(new int[]{55152, 25, 24, 3, 5, 3, 31, 19});
        } else if (type.isFourthFormat()) {
            path = decrypt_string.decrypt(new int[]{55558, 111, 96, 117, 115, 117, 105, 101});
        } else if (type.isFifthFormat()) {
            path = decrypt_string.decrypt(new int[]{50420, 134, 130, 129, 135, 155, 151});
        } else if (type.isSixthFormat()) {
            path = decrypt_string.decrypt(new int[]{36330, 132, 159, 153, 133, 137});
        } else if (type.isSeventhFormat()) {
            path = decrypt_string.decrypt(new int[]{59876, 134, 145, 151, 139, 135});
        } else {
            return 0;
        }
        // stageClass selects the entry under the chosen path; 0 is returned when nothing is
        // stored.
        return ConfigStore.getIntConfig(path, stageClass, 0);
    }

    /**
     * Gives the same base value calculateScore uses, unscaled, with the same availability and
     * argument guards.
     */
    public int getValueByType(AdType type, String stageClass) {
        if (!isAvailable()) return 0;
        if (type == null || TextUtils.isEmpty(stageClass)) {
            return 0;
        }
        int value = getConfigValueByType(type, stageClass);
        Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{18570, 248, 239, 251, 255, 239, 249, 254, 170, 217, 206, 196, 170, 228, 239, 254, 253, 229, 248, 225, 170, 249, 254, 248, 235, 254, 239, 237, 243, 170}) + value);
        return value;
    }

    /**
     * Reads the request-side key for the ad's source type through fetchIntConfig; a null AdData or
     * null source gives 0.
     */
    public int getRequestValue(AdData adData) {
        if (!isAvailable()) return 0;
        if (adData == null || adData.getAdSource() == null) {
            return 0;
        }
        int value = getRequestConfigValue(adData);
        Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{51952, 147, 156, 153, 147, 155, 208, 163, 180, 190, 208, 158, 149, 132, 135, 159, 130, 155, 208, 131, 132, 130, 145, 132, 149, 151, 137, 208}) + value);
        return value;
    }

    /**
     * Like getRequestValue but reads a second key set; the guards and the 0 fallback are the same.
     */
    public int getBackupValue(AdData adData) {
        if (!isAvailable()) return 0;
        if (adData == null || adData.getAdSource() == null) {
            return 0;
        }
        int value = getSecondaryConfigValue(adData);
        Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{14973, 30, 17, 20, 30, 22, 93, 46, 57, 51, 93, 19, 24, 9, 10, 18, 15, 22, 93, 14, 9, 15, 28, 9, 24, 26, 4, 93}) + value);
        return value;
    }

    /**
     * Compares the default network against the stored Wi-Fi entry first, then the cellular entry.
     * It returns 4 when there is no default entry or the default matches neither, for example
     * before start() or after the default network is lost.
     */
    public int getActiveTransport() {
        Network wifi = networksByTransport.get(1);
        Network wan = networksByTransport.get(2);
        Network defaultNetwork = networksByTransport.get(3);

        if (defaultNetwork != null && defaultNetwork.equals(wifi)) {
            return 1;
        }
        if (defaultNetwork != null && defaultNetwork.equals(wan)) {
            return 2;
        }
        return 4;
    }

    /**
     * Not gated by isAvailable(); null until a validated cellular network has been seen, and again
     * after onLost removes it.
     */
    public Network getCellularNetwork() {
        return networksByTransport.get(2);
    }

    /**
     * Writes nothing unless monitoring is available and the ad has a source type.
     */
    public void reportRequest(AdData adData) {
        if (!isAvailable()) return;
        if (adData == null || adData.getAdSource() == null) {
            return;
        }

        reportResult(adData);
    }

    /**
     * Uses the same seven-branch dispatch as the readers, each branch with a fresh writer. An
     * unmatched type returns before anything is written.
     */
    private void reportResult(AdData adData) {
        AdType type = adData.getAdSource();
        ConfigStore.ConfigWriter writer;
        String key;
        if (type.isFirstFormat()) {
            writer = ConfigStore.newWriter();
            key = decrypt_string.decrypt(new int[]{14717, 14, 8, 14, 18, 30});
        } else if (type.isSecondFormat()) {
            writer = ConfigStore.newWriter();
            key = decrypt_string.decrypt(new int[]{42210, 135, 151, 145, 141, 129});
        } else if (type.isThirdFormat()) {
            writer = ConfigStore.newWriter();
            key = decrypt_string.decrypt(new int[]{22824, 65, 64, 91, 93, 91, 71, 75});
        } else if (type.isFourthFormat()) {
            writer = ConfigStore.newWriter();
            key = decrypt_string.decrypt(new int[]{18365, 212, 219, 206, 200, 206, 210, 222});
        } else if (type.isFifthFormat()) {
            writer = ConfigStore.newWriter();
            key = decrypt_string.decrypt(new int[]{6760, 26, 30, 29, 27, 7, 11});
        } else if (type.isSixthFormat()) {
            writer = ConfigStore.newWriter();
            key = decrypt_string.decrypt(new int[]{55696, 254, 229, 227, 255, 243});
        } else if (type.isSeventhFormat()) {
            writer = ConfigStore.newWriter();
            key = decrypt_string.decrypt(new int[]{59223, 53, 34, 36, 56, 52});
        } else {
            return;
        }
        writer.putIntDefault(adData, key, 0).apply();
    }

    /**
     * Maps each format to its request-side key; unmatched types give 0 without a lookup.
     */
    private int getRequestConfigValue(AdData adData) {
        AdType type = adData.getAdSource();
        String path;
        if (type.isFirstFormat()) {
            path = decrypt_string.decrypt(new int[]{36931, 48, 54, 48, 44, 32, 32});
        } else if (type.isSecondFormat()) {
            path = decrypt_string.decrypt(new int[]{16903, 98, 114, 116, 104, 100, 100});
        } else if (type.isThirdFormat()) {
            path = decrypt_string.decrypt(new int[]{42525, 116, 117, 110, 104, 110, 114, 126, 126});
        } else if (type.isFourthFormat()) {
            path = decrypt_string.decrypt(new int[]{55835, 114, 125, 104, 110, 104, 116, 120, 120});
        } else if (type.isFifthFormat()) {
            path = decrypt_string.decrypt(new int[]{57161, 59, 63, 60, 58, 38, 42, 42});
        } else if (type.isSixthFormat()) {
            path = decrypt_string.decrypt(new int[]{58814, 208, 203, 205, 209, 221, 221});
        } else if (type.isSeventhFormat()) {
            path = decrypt_string.decrypt(new int[]{55571, 113, 102, 96, 124, 112, 112});
        } else {
            return 0;
        }
        return fetchIntConfig(adData, path, 0);
    }

    /**
     * Same dispatch as getRequestConfigValue, but with the secondary key set.
     */
    private int getSecondaryConfigValue(AdData adData) {
        AdType type = adData.getAdSource();
        String path;
        if (type.isFirstFormat()) {
            path = decrypt_string.decrypt(new int[]{31905, 210, 212, 210, 206, 194, 215});
        } else if (type.isSecondFormat()) {
            path = decrypt_string.decrypt(new int[]{8150, 179, 163, 165, 185, 181, 160});
        } else if (type.isThirdFormat()) {
            path = decrypt_string.decrypt(new int[]{7165, 148, 149, 142, 136, 142, 146, 158, 139});
        } else if (type.isFourthFormat()) {
            path = decrypt_string.decrypt(new int[]{38180, 77, 66, 87, 81, 87, 75, 71, 82});
        } else if (type.isFifthFormat()) {
            path = decrypt_string.decrypt(new int[]{22870, 36, 32, 35, 37, 57, 53, 32});
        } else if (type.isSixthFormat()) {
            path = decrypt_string.decrypt(new int[]{2932, 26, 1, 7, 27, 23, 2});
        } else if (type.isSeventhFormat()) {
            path = decrypt_string.decrypt(new int[]{41285, 39, 48, 54, 42, 38, 51});
        } else {
            return 0;
        }
        return fetchIntConfig(adData, path, 0);
    }

    /**
     * Values up to 10000 are returned as read. Larger values are passed on to RemoteConfig as a
     * string key for this ad's placement: a stored 20001 becomes resolveInt(placementId, "20001",
     * defValue).
     */
    private int fetchIntConfig(AdData adData, String key, int defValue) {
        ConfigManager helper = PluginManager.getInstance().getHelper();
        int value = helper.getInt(key, defValue);
        if (value > 10000) {
            value = RemoteConfig.getInstance().resolveInt(adData.getPlacementId(), String.valueOf(value), defValue);
        }
        return value;
    }

    /**
     * True only when a stored cellular (key 2) network still reports the validated capability.
     */
    public boolean isCellularAvailable() {
        return hasInternetCapability(2);
    }

    /**
     * Same check as isCellularAvailable, for the Wi-Fi entry under key 1.
     */
    public boolean isWifiAvailable() {
        return hasInternetCapability(1);
    }

    /**
     * The stored long defaults to Integer.MAX_VALUE. With nothing stored, lastSuccess is at least
     * any int threshold, so the method returns false before it reads the mode.
     */
    public boolean isProbeNeeded() {
        long lastSuccess = PrefsHelper.getLong(
                decrypt_string.decrypt(new int[]{5496, 20, 17, 12, 20, 25, 17}),
                2147483647L
        );
        Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{46034, 187, 188, 166, 183, 160, 164, 179, 190, 242, 187, 161, 242}) + lastSuccess);

        long interval = PluginManager.getInstance().getHelper()
                .getInt(decrypt_string.decrypt(new int[]{22504, 155, 134, 155, 152, 139, 139, 129}), SettingDefaults.PROBE_THRESHOLD);
        // Probing is considered only while the stored value is below the threshold read from the
        // plugin helper.
        if (lastSuccess >= interval) return false;

        int enabled = ConfigStore.getIntConfigByKey(
                decrypt_string.decrypt(new int[]{12382, 45, 48, 45, 46, 61, 61}),
                decrypt_string.decrypt(new int[]{42929, 240, 225, 225}),
                decrypt_string.decrypt(new int[]{60180}),
                SettingDefaults.PROBE_MODE);
        Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{41866, 237, 239, 254, 170, 250, 248, 239, 170, 233, 248, 239, 235, 254, 239, 170, 239, 242, 250, 170, 252, 235, 230, 255, 239, 170}) + enabled);
        // Only a configured value of exactly 2 enables the probe; every other value disables it.
        return enabled == 2;
    }

    /**
     * The need check runs on the caller's thread; the HTTP request itself runs on
     * ThreadPools.ioExecutor, so this method returns at once.
     */
    public void sendProbeRequest() {
        if (!isProbeNeeded()) return;

        ThreadPools.ioExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    String probeUrl = decrypt_string.decrypt(new int[]{9997, 101, 121, 121, 125, 126, 55, 34, 34, 96, 100, 35, 106, 105, 121, 35, 124, 124, 35, 110, 98, 96, 34, 106, 105, 121, 82, 96, 123, 100, 104, 122, 35, 107, 110, 106});
                    HttpURLConnection conn = (HttpURLConnection) new URL(probeUrl).openConnection();
                    String get = decrypt_string.decrypt(new int[]{24790, 158, 147, 151, 146});
                    conn.setRequestMethod(get);
                    int code = conn.getResponseCode();
                    // Only a 200 response is logged. Other codes and any exception are dropped,
                    // and the outcome is not stored.
                    if (code == 200) {
                        Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{3721, 249, 251, 236, 169, 234, 251, 236, 232, 253, 236, 169, 234, 230, 231, 231, 236, 234, 253, 224, 230, 231, 169, 250, 252, 234, 234, 236, 250, 250}));
                    }
                } catch (Exception e) {
                    // Catch any exceptions during probe
                }
            }
        });
    }

    /**
     * Gate used by most public methods: API level N or newer, start() has run, and both callbacks
     * registered.
     */
    private boolean isAvailable() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N && started.get() && callbacksRegistered;
    }

    public void start() {
        if (!isFeatureEnabled()) return;

        // compareAndSet lets only the first of several concurrent start() calls register
        // callbacks.
        if (started.compareAndSet(false, true)) {
            registerNetworkCallbacks();
        }
    }

    /**
     * Monitoring runs only when the configured switch equals 1; SettingDefaults.MONITOR_SWITCH is
     * the fallback when nothing is configured.
     */
    private boolean isFeatureEnabled() {
        ConfigManager helper = PluginManager.getInstance().getHelper();
        int key = SettingDefaults.MONITOR_SWITCH;
        return helper.getInt(decrypt_string.decrypt(new int[]{28410, 137, 148, 151, 159}), key) == 1;
    }

    /**
     * Same pattern as isFeatureEnabled, with its own key and SettingDefaults.CHECK_SWITCH as the
     * fallback.
     */
    public boolean isCheckEnabled() {
        ConfigManager helper = PluginManager.getInstance().getHelper();
        int key = SettingDefaults.CHECK_SWITCH;
        return helper.getInt(
                decrypt_string.decrypt(new int[]{23787, 152, 133, 152, 136, 143, 134}),
                key
        ) == 1;
    }

    private void registerNetworkCallbacks() {
        Context context;
        try {
            context = PluginManager.getInstance().getAppContext();
            String svcName = decrypt_string.decrypt(new int[]{134, 229, 233, 232, 232, 227, 229, 242, 239, 240, 239, 242, 255});
            connectivityManager = (ConnectivityManager) context.getSystemService(svcName);

            // registerDefaultNetworkCallback needs API 24 (N), so older devices and a missing
            // manager go to the report branch instead.
            if (connectivityManager != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                // Transport types added to a NetworkRequest are alternatives, so this matches
                // validated networks that are Wi-Fi or cellular.
                NetworkRequest req = new NetworkRequest.Builder()
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                        .build();
                // This callback sees matching networks whether or not they are the default, so it
                // fills only keys 1 and 2 (isDefault false).
                connectivityManager.registerNetworkCallback(req, new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
                        Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{48235, 63, 3, 14, 75, 5, 14, 31, 28, 4, 25, 0, 75, 8, 3, 10, 5, 12, 14, 15, 75, 8, 10, 27, 10, 9, 2, 7, 2, 31, 2, 14, 24, 81, 75}) + capabilities);
                        updateNetwork(network, capabilities, false);
                    }

                    @Override
                    public void onLost(Network network) {
                        Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{62970, 174, 146, 159, 218, 148, 159, 142, 141, 149, 136, 145, 218, 147, 137, 218, 150, 149, 137, 142, 218}) + network);
                        // Only the entry equal to the lost network is removed, with Wi-Fi checked
                        // first. Key 3 is left for the default callback's onLost.
                        if (network.equals(networksByTransport.get(1)))
                            networksByTransport.remove(1);
                        else if (network.equals(networksByTransport.get(2)))
                            networksByTransport.remove(2);
                        Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{14749, 254, 242, 243, 233, 252, 244, 243, 248, 239, 189, 244, 238, 189}) + String.valueOf(networksByTransport));
                    }
                });
                // The default callback passes isDefault true, so it can set key 3 and also keys 1
                // or 2, based on the network's transport.
                connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
                        Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{53969, 133, 185, 180, 241, 181, 180, 183, 176, 164, 189, 165, 241, 191, 180, 165, 166, 190, 163, 186, 241, 178, 185, 176, 191, 182, 180, 181, 241, 178, 176, 161, 176, 179, 184, 189, 184, 165, 184, 180, 162, 235, 241}) + capabilities);
                        updateNetwork(network, capabilities, true);
                    }

                    @Override
                    public void onLost(Network network) {
                        Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{40333, 217, 229, 232, 173, 236, 253, 253, 225, 228, 238, 236, 249, 228, 226, 227, 173, 227, 226, 173, 225, 226, 227, 234, 232, 255, 173, 229, 236, 254, 173, 236, 173, 233, 232, 235, 236, 248, 225, 249, 173, 227, 232, 249, 250, 226, 255, 230, 163, 173, 217, 229, 232, 173, 225, 236, 254, 249, 173, 233, 232, 235, 236, 248, 225, 249, 173, 227, 232, 249, 250, 226, 255, 230, 173, 250, 236, 254, 173}) + network);
                        if (network.equals(networksByTransport.get(3)))
                            networksByTransport.remove(3);
                        Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{38687, 124, 112, 113, 107, 126, 118, 113, 122, 109, 63, 118, 108, 63}) + String.valueOf(networksByTransport));
                    }
                });
                // Reached only if both registrations returned normally. If either throws, the
                // catch below leaves this false and isAvailable() stays false.
                callbacksRegistered = true;
            } else {
                Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{19060, 6, 17, 19, 29, 7, 0, 17, 6, 84, 18, 21, 29, 24, 17, 16}));
                // Reports code 1 with no payload when the service is missing or the API level is
                // too low.
                MonitorReporter.report(1, null);
            }
        } catch (Exception e) {
            Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{6599, 181, 162, 160, 174, 180, 179, 162, 181, 231, 162, 191, 164, 162, 183, 179, 174, 168, 169, 231}) + e);
            // Failures are reported as code 2, with the full stack trace placed under one key of
            // the report.
            ReportParams report = new ReportParams();
            String stackTrace = Log.getStackTraceString(e);
            String key = decrypt_string.decrypt(new int[]{33004, 136, 141, 152, 141});
            report.put(key, stackTrace);
            MonitorReporter.report(2, report);
        }
    }

    /**
     * Networks without the validated capability are ignored. An entry that loses validation stays
     * in the map until onLost removes it.
     */
    private void updateNetwork(Network network, NetworkCapabilities capabilities, boolean isDefault) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) return;

        if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            // A network reporting both transports is stored as Wi-Fi only, because the cellular
            // branch is an else.
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                // Writes and logs only when the entry actually changes, so repeated capability
                // callbacks for the same network do nothing.
                if (!network.equals(networksByTransport.get(1))) {
                    networksByTransport.put(1, network);
                    Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{15872, 99, 111, 110, 116, 97, 105, 110, 101, 114, 32, 105, 115, 32}) + networksByTransport);
                }
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                if (!network.equals(networksByTransport.get(2))) {
                    networksByTransport.put(2, network);
                    Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{15872, 99, 111, 110, 116, 97, 105, 110, 101, 114, 32, 105, 115, 32}) + networksByTransport);
                }
            }
            // Only the default-network callback passes isDefault true, so key 3 is written from
            // there alone.
            if (isDefault && !network.equals(networksByTransport.get(3))) {
                networksByTransport.put(3, network);
                Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{15872, 99, 111, 110, 116, 97, 105, 110, 101, 114, 32, 105, 115, 32}) + networksByTransport);
            }
        }
    }

    /**
     * Does not rely on the map alone: it asks ConnectivityManager for the stored network's current
     * capabilities. A network that has since lost validation, a missing entry, null capabilities
     * or an exception all give false.
     */
    private boolean hasInternetCapability(int transportType) {
        if (!isAvailable()) return false;
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                Network net = networksByTransport.get(transportType);
                if (net != null && connectivityManager != null) {
                    NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(net);
                    return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                }
            }
        } catch (Exception e) {
            Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{55358, 89, 91, 74, 30, 80, 91, 74, 73, 81, 76, 85, 30}) + transportType + decrypt_string.decrypt(new int[]{42516, 52, 113, 108, 119, 113, 100, 96, 125, 123, 122, 52}) + e);
        }
        return false;
    }

    /**
     * The first type code gets the first range only when Wi-Fi and cellular are both validated;
     * otherwise the check falls through to the second comparison. Any other input is logged and
     * yields the (-1, -1) pair.
     */
    public Pair<Integer, Integer> getRangeByType(String adType) {
        if (TextUtils.equals(decrypt_string.decrypt(new int[]{45567, 206}), adType) && isWifiAvailable() && isCellularAvailable()) {
            return getTimeoutRange(true);
        }
        if (TextUtils.equals(decrypt_string.decrypt(new int[]{3079, 53}), adType)) {
            return getTimeoutRange(false);
        }
        Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{2521, 189, 176, 170, 170, 184, 173, 176, 170, 191, 176, 188, 189, 249, 184, 183, 160, 249, 189, 188, 181, 184, 160, 249, 173, 176, 180, 188, 249, 186, 182, 183, 189, 176, 173, 176, 182, 183}));
        // (-1, -1) is the only result that is not built from positive numbers, which lets callers
        // tell "no range" apart from a real one.
        return new Pair(-1, -1);
    }

    /**
     * Reads a level; only a level above 1 looks up a string under a prefix plus that level, for
     * example level 3 gives prefix+"3". That string must split into exactly two positive integers.
     * Any other outcome falls back to fixed pairs chosen by the flag.
     */
    private Pair<Integer, Integer> getTimeoutRange(boolean wifiest) {
        int type = SettingDefaults.TIMEOUT_LEVEL;
        String paramType = decrypt_string.decrypt(new int[]{48549, 214, 203, 214, 209, 214});
        String paramKey = decrypt_string.decrypt(new int[]{18758, 7, 22, 22});
        // Serves as the default both for the level lookup and for the string read below.
        String defValue = decrypt_string.decrypt(new int[]{47854});
        int value = ConfigStore.getIntConfigByKey(paramType, paramKey, defValue, type);
        if (value > 1) {
            String key = decrypt_string.decrypt(new int[]{42094, 29, 0, 29, 26, 29, 49}) + value;
            String config = PluginManager.getInstance().getHelper().getStringOr(key, defValue);
            if (!TextUtils.isEmpty(config)) {
                String delimiter = decrypt_string.decrypt(new int[]{5733, 73});
                try {
                    // String.split treats the delimiter as a regular expression.
                    String[] parts = config.split(delimiter);
                    if (parts.length == 2) {
                        int from = Integer.parseInt(parts[0]);
                        int to = Integer.parseInt(parts[1]);
                        // Zero or negative parts, like a wrong part count or a parse failure, fall
                        // through to the fixed pairs.
                        if (from > 0 && to > 0) {
                            return new Pair(Integer.valueOf(from), Integer.valueOf(to));
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        // The flag only chooses between the two fixed fallback pairs: (1000, 1500) when true,
        // (1500, 2000) when false.
        if (wifiest) {
            return new Pair(1000, 1500);
        }
        return new Pair(1500, 2000);
    }
}
