/*
 * Singleton that builds the host list from plugin settings, keeps the parsed host config, and uses
 * it to move resource URLs onto configured hosts. getHostList must run first: it stores the parsed
 * JSON in config, which getConfigValue, buildHostUrl, replaceHost and isSupportedUrl read, and
 * until then they get the fallback value. A shared failure counter, raised by recordFailure and
 * cleared by resetFailCount, makes isUrlAllowed refuse URLs once it passes maxFailures. Host lists
 * from a refresh response are checked in updateHosts and stored in ResponseCache, while fetchHosts
 * and requestRefresh hand work to gdtadv.getVresult.
 */
package com.qq.e.comm.plugin.domain;

import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.e.comm.plugin.core.PluginManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

import yaq.gdtadv;

/**
 * 域名管理器，负责加载域名列表、替换资源域名，并更新缓存的域名列表
 */
public class DomainManager {
    /**
     * Log tag is taken from NetworkProber, so these entries appear under that class's name.
     */
    private static final String tag = NetworkProber.class.getSimpleName();
    private static volatile DomainManager instance;
    private final AtomicBoolean initialized = new AtomicBoolean(false);

    private volatile JSONObject config;
    private volatile List<String> primaryHosts;
    private volatile List<String> extraHosts;
    private volatile long lastCheckTime;
    /**
     * Read once when the singleton is built, default 2; isFailLimitReached compares failCount
     * strictly against it.
     */
    private final int maxFailures = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{50373, 172, 160, 173, 161, 166}), 2);
    private final AtomicInteger failCount = new AtomicInteger(0);//连续失败次数
    /**
     * Each run calls requestRefresh, so the refresh can be passed around as a Runnable.
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            requestRefresh();
        }
    };

    private DomainManager() {
    }

    /**
     * Double-checked locking; the volatile instance field makes the finished object visible to
     * threads that skip the lock.
     */
    public static DomainManager getInstance() {
        if (instance == null) {
            synchronized (DomainManager.class) {
                if (instance == null) {
                    instance = new DomainManager();
                }
            }
        }
        return instance;
    }

    //加载域名列表
    public List<String> getHostList() {
        // Fallback for each of the three config keys, so a key missing from the JSON still adds
        // this value if it is non-empty.
        final String defaultHost = decrypt_string.decrypt(new int[]{26260});
        final List<String> hostList = new ArrayList<>();
        // The host config comes as a JSON string from plugin settings, with a built-in JSON
        // default when the setting is unset.
        String jsonString = PluginManager.getInstance().getHelper().getStringOr(decrypt_string.decrypt(new int[]{31886, 231, 254, 252, 230}), decrypt_string.decrypt(new int[]{11557, 94, 7, 72, 76, 7, 31, 7, 7, 9, 7, 70, 7, 31, 7, 70, 22, 11, 66, 65, 81, 11, 84, 84, 11, 70, 74, 72, 7, 9, 7, 83, 7, 31, 7, 83, 22, 11, 66, 65, 81, 11, 84, 84, 11, 70, 74, 72, 7, 88}));
        try {
            // Assigned only after parsing succeeds, so on bad JSON the previous config stays in
            // place for getConfigValue and no config hosts are added.
            config = new JSONObject(jsonString);
            // The list keeps the order primary, secondary, tertiary, and duplicates are not
            // removed.
            String primaryHost = config.optString(decrypt_string.decrypt(new int[]{3459, 238, 234}), defaultHost);
            if (!TextUtils.isEmpty(primaryHost)) {
                hostList.add(primaryHost);
            }
            String secondaryHost = config.optString(decrypt_string.decrypt(new int[]{25968, 19}), defaultHost);
            if (!TextUtils.isEmpty(secondaryHost)) {
                hostList.add(secondaryHost);
            }
            String tertiaryHost = config.optString(decrypt_string.decrypt(new int[]{30867, 229}), defaultHost);
            if (!TextUtils.isEmpty(tertiaryHost)) {
                hostList.add(tertiaryHost);
            }
        } catch (Exception ignored) {
            // 解析失败时保留已加载的域名
        }
        // Extra hosts come from a separate setting, split on a fixed separator and appended after
        // the config hosts; a value holding three hosts gives up to six entries in all.
        String extraHostValue = PluginManager.getInstance().getHelper().getStringOr(decrypt_string.decrypt(new int[]{17562, 243, 255, 234, 232, 242}), decrypt_string.decrypt(new int[]{64386, 242, 229, 230, 246, 172, 247, 229, 230, 246, 235, 239, 229, 172, 225, 237, 239, 174, 227, 230, 241, 239, 235, 236, 230, 172, 247, 229, 230, 246, 235, 239, 229, 172, 225, 237, 239, 174, 243, 248, 241, 172, 229, 230, 246, 235, 239, 229, 172, 225, 237, 239}));
        if (!TextUtils.isEmpty(extraHostValue)) {
            // Arrays.asList gives a fixed-size list backed by the split array; it is kept in
            // extraHosts and copied into hostList.
            extraHosts = Arrays.asList(extraHostValue.split(decrypt_string.decrypt(new int[]{27962, 22})));
            hostList.addAll(extraHosts);
        }
        return hostList;
    }

    /**
     * Passes this instance, hosts and rightAway to gdtadv.getVresult with the leading values 296
     * and 0.
     */
    public void fetchHosts(List<String> hosts, boolean rightAway) {
        gdtadv.getVresult(296, 0, this, hosts, rightAway);
    }

    private String getConfigValue(String key) {
        // For an empty key, or before getHostList has parsed a config, this returns the same
        // fallback constant as a missing key does.
        if (TextUtils.isEmpty(key) || config == null) {
            return decrypt_string.decrypt(new int[]{48706});
        }
        return config.optString(key, decrypt_string.decrypt(new int[]{48706}));
    }

    //从响应中解析指定类型的域名，有效时更新缓存
    private boolean updateHosts(JSONObject response, String key, long time, int url_status) {
        // Expects response[key] to be an object holding an array of entries, each with a host
        // string; only hosts that pass HostChecker.isValid are kept.
        JSONObject hostObject = response.optJSONObject(key);
        if (hostObject != null) {
            JSONArray hostArray = hostObject.optJSONArray(decrypt_string.decrypt(new int[]{14598, 99, 104, 98, 118, 105, 111, 104, 114, 117}));
            if (hostArray != null && hostArray.length() > 0) {
                List<String> hosts = new ArrayList<>();
                for (int index = 0; index < hostArray.length(); index++) {
                    JSONObject item = hostArray.optJSONObject(index);
                    // Entries that are not objects are skipped without a log line.
                    if (item != null) {
                        String host = item.optString(decrypt_string.decrypt(new int[]{8189, 148, 141}));
                        if (!TextUtils.isEmpty(host) && HostChecker.isValid(host)) {
                            hosts.add(host);
                        } else {
                            Logger.logMessage(tag, key + decrypt_string.decrypt(new int[]{53788, 60, 110, 121, 111, 105, 112, 104, 60, 117, 111, 60, 114, 115, 104, 60, 85, 76}));
                        }
                    }
                }
                // One valid host is enough: three entries with one valid store a one-element list
                // and return true.
                if (!hosts.isEmpty()) {
                    Logger.logMessage(tag, key + decrypt_string.decrypt(new int[]{18985, 9, 89, 72, 91, 90, 76, 9, 90, 92, 74, 74, 76, 90, 90}));
                    ResponseCache.getInstance().put(key, hosts, time, 1);
                    return true;
                }
            }
        }
        // Reached when the key or the array is missing, or when no entry gives a valid host; the
        // failure is reported with url_status and code 4.
        Logger.logMessage(tag, key + decrypt_string.decrypt(new int[]{18403, 195, 147, 130, 145, 144, 134, 195, 134, 145, 145, 140, 145}));
        StatisticsReporter.report(url_status, 4, null);
        return false;
    }

    //替换资源使用的域名
    public Pair<Boolean, String> replaceHost(String url, String config) {
        String key = null;
        String prefix = null;
        // The hash only preselects one of three keys and its default prefix; equals below confirms
        // the match, so a colliding string gets no key.
        int hashCode = config.hashCode();
        if (hashCode == 3484) {
            key = decrypt_string.decrypt(new int[]{2733, 192, 196});
            prefix = decrypt_string.decrypt(new int[]{54212, 172, 176, 176, 180, 183, 254, 235, 235, 169, 173, 234, 163, 160, 176, 234, 181, 181, 234, 167, 171, 169, 235});
        } else if (hashCode == 99) {
            key = decrypt_string.decrypt(new int[]{48932, 71});
            prefix = decrypt_string.decrypt(new int[]{27191, 95, 67, 67, 71, 68, 13, 24, 24, 84, 5, 25, 80, 83, 67, 25, 70, 70, 25, 84, 88, 90, 24});
        } else if (hashCode == 118) {
            key = decrypt_string.decrypt(new int[]{56891, 77});
            prefix = decrypt_string.decrypt(new int[]{2815, 151, 139, 139, 143, 140, 197, 208, 208, 137, 205, 209, 152, 155, 139, 209, 142, 142, 209, 156, 144, 146, 208});
        }
        if (key != null && config.equals(key)) {
            String configHost = buildHostUrl(key);
            // Rewrites only when the URL starts with the default prefix, a host is configured for
            // the key, and the URL is not already on that host; replace swaps every occurrence of
            // the prefix.
            if (url.startsWith(prefix) && !TextUtils.isEmpty(configHost) && !url.startsWith(configHost)) {
                String newUrl = url.replace(prefix, configHost);
                return new Pair<>(true, newUrl);
            }
        }
        // The flag tells the caller whether the returned URL differs from the input.
        return new Pair<>(false, url);
    }

    //判断url是否可以使用
    public boolean isUrlAllowed(String url, int url_status) {
        //根据连续失败的次数判断是否需要对该条url进行失败处理
        if (isFailLimitReached(url_status)) {
            return false;
        }
        //根据类型对url进行判断
        return isSupportedUrl(url);
    }

    //判断连接失败次数是否超过上限
    private boolean isFailLimitReached(int url_status) {
        // With the default maxFailures of 2, the check trips at the third consecutive failure and
        // stays tripped until resetFailCount; each refused call reports url_status with code 0.
        boolean exceed = failCount.get() > maxFailures;
        if (exceed) {
            StatisticsReporter.report(url_status, 0, null);
        }
        return exceed;
    }

    //判断该类型配置的域名是否与默认前缀不同
    private boolean isSupportedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        boolean isSupport = false;
        // Empty when no config is loaded or the key has no host, which gives false.
        String parseUrl = buildHostUrl(url);
        if (TextUtils.isEmpty(parseUrl)) {
            return false;
        }
        // Only the three known keys can be supported, and only if their configured URL differs
        // from that key's default prefix; any other key returns false.
        switch (url.hashCode()) {
            case 99:
                if (url.equals(decrypt_string.decrypt(new int[]{62679, 180}))) {
                    isSupport = !parseUrl.startsWith(decrypt_string.decrypt(new int[]{28136, 128, 156, 156, 152, 155, 210, 199, 199, 139, 218, 198, 143, 140, 156, 198, 153, 153, 198, 139, 135, 133, 199}));
                }
                break;
            case 118:
                if (url.equals(decrypt_string.decrypt(new int[]{30426, 172}))) {
                    isSupport = !parseUrl.startsWith(decrypt_string.decrypt(new int[]{64028, 116, 104, 104, 108, 111, 38, 51, 51, 106, 46, 50, 123, 120, 104, 50, 109, 109, 50, 127, 115, 113, 51}));
                }
                break;
            case 3484:
                if (url.equals(decrypt_string.decrypt(new int[]{20983, 154, 158}))) {
                    isSupport = !parseUrl.startsWith(decrypt_string.decrypt(new int[]{19176, 128, 156, 156, 152, 155, 210, 199, 199, 133, 129, 198, 143, 140, 156, 198, 153, 153, 198, 139, 135, 133, 199}));
                }
                break;
            default:
                break;
        }
        return isSupport;
    }

    //url拼接
    private String buildHostUrl(String key) {

        // An empty config value is returned unchanged, so callers test the result with
        // TextUtils.isEmpty.
        String host = getConfigValue(key);
        if (TextUtils.isEmpty(host)) {//域名为空则直接返回
            return host;
        }
        String suffix = decrypt_string.decrypt(new int[]{26811, 148});
        StringBuilder builder = new StringBuilder();
        // The result is a fixed scheme prefix, the configured host, then a fixed suffix, which
        // replaceHost and isSupportedUrl compare with each key's default prefix.
        builder.append(decrypt_string.decrypt(new int[]{15319, 191, 163, 163, 167, 164, 237, 248, 248}));
        builder.append(host);
        builder.append(suffix);
        return builder.toString();
    }

    public void recordFailure() {
        Logger.logMessage(tag, decrypt_string.decrypt(new int[]{31687, 142, 134, 148, 231, 162, 191, 183, 231, 175, 168, 180, 179, 231, 163, 168, 176, 169, 160, 181, 166, 163, 162}));
        // Counts consecutive failures for isFailLimitReached.
        failCount.incrementAndGet();
    }

    public void resetFailCount() {
        Logger.logMessage(tag, decrypt_string.decrypt(new int[]{7688, 107, 100, 109, 105, 122, 40, 65, 73, 91, 40, 109, 112, 120, 40, 96, 103, 123, 124, 40, 108, 103, 127, 102, 111, 122, 105, 108, 109}));
        // Clears the count so that isUrlAllowed accepts URLs again.
        failCount.set(0);
    }

    //检查距上次检查是否仍在配置的间隔内
    private boolean isRefreshExpired() {
        // The interval is in seconds, default 60, and is read on every call.
        final int DOMAIN_REFRESH_INTERVAL = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{9573, 12, 0, 13, 6, 1, 17}), 60);
        // True while less than the interval has passed since lastCheckTime.
        return (System.currentTimeMillis() - lastCheckTime) < DOMAIN_REFRESH_INTERVAL * 1000L;
    }

    private void requestRefresh() {
        // Passes this instance to gdtadv.getVresult with the leading values 295 and 0.
        gdtadv.getVresult(295, 0, this);
    }
}
