/*
 * Tracks how network requests turn out and, when failures cluster, asks for a fresh report from
 * the store that AdConfigManager returns for this type. It also rewrites request URLs to
 * replacement hosts taken from the current ReportConfig. init must run first: it builds the
 * ReportConfigHolder that getConfig reads, loads the saved code and timestamp, and obtains the
 * store. The synchronized onResponse and onError update shared failure counters and the per-target
 * hostCounts, which resolveUrl checks through isHostBlocked so it stops rewriting toward a target
 * that has failed three or more times. A code and timestamp sent in a response header are applied
 * and persisted by applyConfig and may schedule a delayed forced fetch; every fetch goes through
 * scheduleFetch into a main-looper Handler, so at most one is pending.
 */
package com.bytedance.sdk.component.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.sdk.component.http.ClientRequest;
import com.bytedance.sdk.component.http.ClientResponse;
import com.bytedance.sdk.component.lb.z.ReportConfigHolder;
import com.bytedance.sdk.component.lb.network.ConfigLogWriter;
import com.bytedance.sdk.component.lb.network.NetworkUtils;
import com.common.decrypt_string;

import java.net.InetAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Android 配置管理器 - 用于管理和监控网络请求状态
 *
 * <p>本类提供网络请求状态监控功能，包括：
 * <ul>
 *   <li>网络请求成功/失败统计</li>
 *   <li>错误计数和熔断机制</li>
 *   <li>IP地址和路径失败追踪</li>
 *   <li>服务器配置同步</li>
 * </ul>
 *
 * <p>使用方法：
 * <pre>{@code
 * ConfigManager manager = new ConfigManager(type);
 * manager.init(context, true);
 *
 * // 记录请求成功
 * manager.onResponse(request, response);
 *
 * // 记录请求失败
 * manager.onError(request, exception);
 * }</pre>
 */
public class ConfigManager {

    /** 外部设置的监听器 */
    private Listener listener;

    /** 外部设置的开关 */
    private boolean enabled;

    /** 服务器配置加载器 */
    private ReportConfigHolder loader;

    /** Android应用上下文 */
    private Context context;

    /** 网络请求统计数据存储 */
    private ReportManager store;

    /** 上次拉取配置的时间戳（毫秒） */
    private long lastFetchTime = 0;

    /** 是否已初始化 */
    private boolean started = false;

    /** 当前配置代码，用于标识配置版本 */
    private int configCode = 0;

    /** 当前配置的时间戳 */
    private long configTimestamp = 19700101000L;

    /** 总失败请求计数 */
    private int errorCount = 0;

    /** 失败的请求路径记录表 */
    private HashMap<String, Integer> failedPaths = new HashMap<>();

    /** 失败的IP地址记录表 */
    private HashMap<String, Integer> failedIps = new HashMap<>();

    /** 错误状态码请求计数 */
    private int blockCount = 0;

    /** 返回错误状态码的请求路径记录表 */
    private HashMap<String, Integer> blockedPaths = new HashMap<>();

    /** 返回错误状态码的IP地址记录表 */
    private HashMap<String, Integer> blockedIps = new HashMap<>();

    /** 是否启用检查逻辑 */
    private boolean checkEnabled = true;

    /** 映射目标主机的失败计数 */
    private Map<String, Integer> hostCounts = new HashMap<>();

    /**
     * 在主线程执行配置拉取的Handler
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        // Runs on the main thread because the Handler is bound to the main looper, so fetch never
        // runs on the thread that reported the request.
        @Override
        public void handleMessage(android.os.Message msg) {
            // Only messages with what 10000 are handled; scheduleFetch posts this value and checks
            // for it with hasMessages.
            if (msg.what == 10000) {
                // arg1 carries the force flag set by scheduleFetch: 1 skips the minimum-interval
                // check in fetch, 0 applies it.
                boolean enabled = msg.arg1 != 0;
                // 执行配置拉取
                fetch(enabled);
            }
        }
    };

    /** 配置管理器类型 */
    private int type;

    // 私有构造函数，防止无参构造
    private ConfigManager() {
    }

    /**
     * 构造函数，指定配置管理器类型
     *
     * @param type 配置管理器类型
     */
    public ConfigManager(int type) {
        // type selects the per-type preferences file, the ReportConfigHolder and the store from
        // AdConfigManager.
        this.type = type;
    }

    /**
     * 获取SharedPreferences存储名称
     *
     * @return 存储名称，以类型结尾
     */
    public String getPrefsName() {
        // Appending type gives each manager type its own preferences file, so one type never reads
        // the code and timestamp saved by another.
        return decrypt_string.decrypt(new int[]{51352, 236, 236, 246, 253, 236, 199, 236, 246, 251, 199, 251, 247, 246, 254, 241, 255}) + type;
    }

    /**
     * 获取报告管理器实例
     *
     * @return 报告管理器
     */
    public ReportManager getStore() {
        // Null until init has completed.
        return store;
    }

    /**
     * 设置开关
     *
     * @param enabled 开关状态
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 设置监听器
     *
     * @param listener 监听器实例
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * 获取开关状态
     *
     * @return 开关状态
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 获取监听器
     *
     * @return 监听器实例
     */
    public Listener getListener() {
        return listener;
    }

    /**
     * 清除所有主机失败计数
     */
    public void clearHostCounts() {
        // Clears every target's count, so resolveUrl again rewrites toward targets that
        // isHostBlocked had been reporting as blocked.
        hostCounts.clear();
    }

    /**
     * 初始化配置管理器
     *
     * <p>创建配置加载器，读取本地保存的配置信息并获取统计数据存储。</p>
     *
     * @param context Android应用上下文，用于访问存储空间
     * @param enabled 是否启用检查逻辑，false时不读取本地配置，也不统计请求结果
     */
    public synchronized void init(Context context, boolean enabled) {
        // A second call is ignored entirely, even with a different context or flag; the values
        // from the first call stay in effect.
        if (started) {
            return;
        }

        this.context = context;
        // When false, onResponse, onError and applyConfig all return early, so this instance does
        // no counting, header parsing or fetch scheduling.
        this.checkEnabled = enabled;

        // 创建配置加载器
        this.loader = new ReportConfigHolder(context, enabled, type);

        // 加载本地保存的配置信息
        if (enabled) {
            // Skipped when disabled, which leaves configCode at 0 and configTimestamp at its field
            // default.
            loadPrefs();
        }

        // Logs the flag with the code and timestamp now in effect, after any loading.
        ConfigLogWriter.log(decrypt_string.decrypt(new int[]{52759, 67, 89, 84, 90, 118, 121, 118, 112, 114, 101}), decrypt_string.decrypt(new int[]{11121, 24, 31, 24, 5, 37, 31, 18, 93, 81, 24, 2, 60, 16, 24, 31, 33, 3, 30, 18, 75, 81}) + enabled + decrypt_string.decrypt(new int[]{32166, 134, 214, 212, 201, 196, 195, 229, 203, 194, 156, 134}) + configCode + decrypt_string.decrypt(new int[]{23308, 44, 124, 126, 99, 110, 105, 90, 105, 126, 127, 101, 99, 98, 54, 44}) + configTimestamp);

        // 初始化统计数据存储
        store = AdConfigManager.getInstance().get(type, this.context);

        // Set last, so a call that throws partway leaves started false and can run again.
        started = true;
    }

    /**
     * 加载本地保存的配置信息
     *
     * <p>从SharedPreferences中读取之前保存的配置代码和时间戳，
     * 用于判断是否需要应用新的配置。</p>
     */
    private void loadPrefs() {
        // Reads from the same per-type file name that applyConfig writes to.
        SharedPreferences cache = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        // 读取配置代码
        configCode = cache.getInt(decrypt_string.decrypt(new int[]{46543, 187, 161, 172, 144, 191, 189, 160, 173, 170, 144, 172, 162, 171}), 0);
        // 读取配置时间戳
        configTimestamp = cache.getLong(decrypt_string.decrypt(new int[]{39514, 46, 52, 57, 5, 42, 40, 53, 56, 63, 5, 44, 63, 40, 41, 51, 53, 52}), 19700101000L);
    }

    /**
     * 获取当前配置
     *
     * @return 配置对象，如果配置未加载则返回null
     */
    public ReportConfig getConfig() {
        // Returns null before init; callers check for null before reading any config field.
        return loader != null ? loader.z() : null;
    }

    /**
     * 获取主机映射表
     *
     * @return 主机映射表，如果配置未加载则返回null
     */
    public Map<String, String> getHostMap() {
        ReportConfig config = getConfig();
        // headers is used as a map from original host to replacement host: resolveUrl matches its
        // keys, while countHost and isHostBlocked work with its values.
        return config != null ? config.headers : null;
    }

    /**
     * 获取配置加载器
     *
     * @return 配置加载器实例
     */
    public ReportConfigHolder getLoader() {
        return loader;
    }

    // ========== 请求地址处理相关方法 ==========

    /**
     * 解析请求地址，根据ReportConfig的headers字段进行域名替换
     *
     * <p>该方法会根据配置中的主机映射表，将原始URL开头的主机名替换为映射的目标。</p>
     *
     * @param url 原始请求URL
     * @return 替换主机名后的URL，无需替换时返回原URL
     */
    public String resolveUrl(String url) {
        // Null or empty URLs, and URLs containing any of three decrypted substrings, are returned
        // without rewriting.
        if (TextUtils.isEmpty(url) ||
            url.contains(decrypt_string.decrypt(new int[]{56136, 103, 38, 45, 60, 63, 39, 58, 35, 103, 47, 45, 60, 23, 38, 45, 60, 63, 39, 58, 35})) ||
            url.contains(decrypt_string.decrypt(new int[]{52403, 156, 212, 214, 199, 236, 215, 220, 222, 210, 218, 221, 192, 156, 197, 135})) ||
            url.contains(decrypt_string.decrypt(new int[]{6234, 117, 51, 63, 41, 117, 41, 42, 63, 63, 62}))) {
            return url;
        }

        String host = null;
        String protocol = null;

        // A malformed URL leaves protocol null, so the check below returns the input unchanged.
        try {
            // 解析URL获取主机名和协议
            java.net.URL urlObj = new java.net.URL(url);
            protocol = urlObj.getProtocol();
            host = urlObj.getHost();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // 检查是否是HTTP/HTTPS协议且包含主机名
        if (TextUtils.isEmpty(protocol) ||
            !(decrypt_string.decrypt(new int[]{39096, 208, 204, 204, 200}).equals(protocol) ||
              decrypt_string.decrypt(new int[]{58303, 215, 203, 203, 207, 204}).equals(protocol)) ||
            TextUtils.isEmpty(host)) {
            return url;
        }

        // 检查主机名是否被屏蔽
        if (isHostBlocked(host)) {
            // When the replacement target for this host has three or more counted failures, the
            // original URL is kept, so the request goes to the host itself.
            ConfigLogWriter.log(decrypt_string.decrypt(new int[]{60375, 131, 153, 148, 154, 182, 185, 182, 176, 178, 165}), decrypt_string.decrypt(new int[]{61677, 133, 140, 131, 137, 129, 136, 165, 130, 158, 153, 160, 140, 157, 157, 132, 131, 138, 193, 205, 185, 163, 174, 205, 133, 130, 158, 153, 205, 139, 140, 132, 129, 137, 205, 131, 152, 128, 205, 130, 155, 136, 159, 205, 129, 132, 128, 132, 153, 215, 205}) + host);
            return url;
        }

        // 获取主机映射表
        Map<String, String> hostMap = getHostMap();
        // Hosts that are not keys in the map reach the else branch, which only logs.
        if (hostMap != null && hostMap.containsKey(host)) {
            String ip = hostMap.get(host);
            // An empty mapping value means there is no replacement for this host.
            if (TextUtils.isEmpty(ip)) {
                return url;
            }

            ConfigLogWriter.log(decrypt_string.decrypt(new int[]{60375, 131, 153, 148, 154, 182, 185, 182, 176, 178, 165}), decrypt_string.decrypt(new int[]{3153, 57, 48, 63, 53, 61, 52, 25, 62, 34, 37, 28, 48, 33, 33, 56, 63, 54, 125, 113, 60, 48, 37, 50, 57, 125, 113, 62, 35, 56, 54, 56, 63, 107, 113}) + url);

            // 构建原始主机部分的URL
            String hostPart = protocol + decrypt_string.decrypt(new int[]{53835, 113, 100, 100}) + host;
            // 构建映射目标部分的URL
            String ipPart = protocol + decrypt_string.decrypt(new int[]{53835, 113, 100, 100}) + ip;

            // 替换域名部分
            if (url.startsWith(hostPart)) {
                // Replaces only the first occurrence, and only when the URL literally begins with
                // the prefix; a URL with user info before the host fails startsWith and is
                // returned unchanged.
                url = url.replaceFirst(hostPart, ipPart);
            }

            ConfigLogWriter.log(decrypt_string.decrypt(new int[]{60375, 131, 153, 148, 154, 182, 185, 182, 176, 178, 165}), decrypt_string.decrypt(new int[]{33346, 42, 35, 44, 38, 46, 39, 10, 45, 49, 54, 15, 35, 50, 50, 43, 44, 37, 110, 98, 54, 35, 48, 37, 39, 54, 120, 98}) + url);
            return url;
        } else {
            ConfigLogWriter.log(decrypt_string.decrypt(new int[]{60375, 131, 153, 148, 154, 182, 185, 182, 176, 178, 165}), decrypt_string.decrypt(new int[]{30473, 97, 104, 103, 109, 101, 108, 65, 102, 122, 125, 68, 104, 121, 121, 96, 103, 110, 37, 41, 103, 102, 100, 104, 125, 106, 97, 51, 41}) + host);
        }

        return url;
    }

    // ========== 网络请求监听相关方法 ==========

    /**
     * 处理网络响应
     *
     * <p>当网络请求返回时调用，用于：
     * <ul>
     *   <li>解析响应中的配置信息</li>
     *   <li>重置错误计数器</li>
     *   <li>更新配置状态</li>
     * </ul>
     *
     * @param request 网络请求对象
     * @param response 网络响应对象
     */
    public synchronized void onResponse(ClientRequest request, ClientResponse response) {
        // Null arguments are ignored.
        if (request == null || response == null) {
            return;
        }

        // 检查是否启用检查功能
        if (!checkEnabled) {
            return;
        }

        // 检查网络连接状态
        if (!NetworkUtils.isNetworkConnected(context)) {
            // Results that arrive while the device reports no connection are not counted, so
            // offline periods cannot trigger fetches.
            return;
        }

        URL url;
        try {
            // Any exception from request.url().url() is treated as an unparseable URL, and the
            // response is skipped.
            url = request.url().url();
        } catch (Exception e) {
            url = null;
        }

        // URL解析失败直接返回，不进行处理
        if (url == null) {
            return;
        }

        // 获取请求信息
        String protocol = url.getProtocol();
        String host = url.getHost();
        String path = url.getPath();
        // Resolves the host to an address; blockedIps counts distinct resolved addresses, not host
        // names.
        String hostIp = getHostIp(request);
        int status = response.code();

        // 只处理HTTP/HTTPS协议的请求
        if (!decrypt_string.decrypt(new int[]{58545, 217, 197, 197, 193}).equals(protocol) && !decrypt_string.decrypt(new int[]{38569, 193, 221, 221, 217, 218}).equals(protocol)) {
            return;
        }

        // 检查IP是否有效
        if (TextUtils.isEmpty(hostIp)) {
            // The response is skipped when resolution yields an empty string.
            return;
        }

        ConfigLogWriter.log(decrypt_string.decrypt(new int[]{4328, 188, 166, 171, 165, 137, 134, 137, 143, 141, 154}), decrypt_string.decrypt(new int[]{60340, 219, 218, 230, 209, 199, 196, 219, 218, 199, 209, 152, 148, 193, 198, 216, 142, 148}) + protocol + decrypt_string.decrypt(new int[]{34672, 74, 95, 95}) + host + decrypt_string.decrypt(new int[]{44924, 95}) + hostIp + decrypt_string.decrypt(new int[]{44653, 78}) + status);

        ReportConfig config = getConfig();
        // 从响应头中读取配置信息
        if (config != null && config.cacheEnabled) {
            // Header parsing runs before the null check below and only when cacheEnabled is set;
            // it can schedule a forced fetch on its own, apart from the counters.
            applyConfig(response, host);
        }

        if (config == null) {
            // Without a config there are no thresholds, so nothing is counted.
            return;
        }

        ConfigLogWriter.log(decrypt_string.decrypt(new int[]{54873, 13, 23, 26, 20, 56, 55, 56, 62, 60, 43}), decrypt_string.decrypt(new int[]{5684, 91, 90, 102, 81, 71, 68, 91, 90, 71, 81, 24, 20, 65, 70, 88, 20, 89, 85, 64, 87, 92, 81, 80, 14, 20}) + protocol + decrypt_string.decrypt(new int[]{62018, 120, 109, 109}) + host + decrypt_string.decrypt(new int[]{17811, 176}) + hostIp + decrypt_string.decrypt(new int[]{7479, 20}) + status + decrypt_string.decrypt(new int[]{4821, 245}) + errorCount + decrypt_string.decrypt(new int[]{38440, 11}) + failedPaths.size() + decrypt_string.decrypt(new int[]{14064, 211}) + failedIps.size() + decrypt_string.decrypt(new int[]{25843, 211}) + blockCount + decrypt_string.decrypt(new int[]{52364, 175}) + blockedPaths.size() + decrypt_string.decrypt(new int[]{7937, 34}) + blockedIps.size());

        // 处理HTTP状态码逻辑
        if (status > 0) {
            // 成功状态码（200-399）重置所有计数器
            if (isSuccessStatus(status)) {
                // 请求成功 清空所有计数
                if (errorCount > 0 || blockCount > 0) {
                    // A success clears both the error and block counters and their path and IP
                    // sets, but only if a count is nonzero, so a run of successes logs no reset.
                    reset();
                }
                // hostCounts is keyed by replacement targets, so this only has an effect when the
                // request went to a target that is already tracked.
                resetHost(host);
            }
            // 不在允许列表中的状态码计入错误
            else if (!isAllowedStatus(status)) {
                // Reached for statuses from 100 to 999 that are outside 200–399 and not listed by
                // isAllowedStatus; statuses below 100, at 1000 or above, or listed, change
                // nothing.
                blockCount++;
                // The maps work as sets: every value is 0, and size() counts distinct paths and
                // addresses.
                blockedPaths.put(path, 0);
                blockedIps.put(hostIp, 0);

                // 错误次数、失败路径数和失败IP数均达到阈值时触发配置拉取
                if (blockCount >= config.batchSize && blockedPaths.size() >= config.priority && blockedIps.size() >= config.sampleRate) {
                    ConfigLogWriter.log(decrypt_string.decrypt(new int[]{65209, 237, 247, 250, 244, 216, 215, 216, 222, 220, 203}), decrypt_string.decrypt(new int[]{60951, 120, 121, 69, 114, 100, 103, 120, 121, 100, 114, 59, 55, 98, 101, 123, 55, 115, 120, 66, 103, 115, 118, 99, 114, 45, 55}) + protocol + decrypt_string.decrypt(new int[]{28676, 62, 43, 43}) + host + decrypt_string.decrypt(new int[]{39856, 147}) + hostIp + decrypt_string.decrypt(new int[]{25594, 217}) + status);
                    // All three thresholds must be met. Example: batchSize 3, priority 2 and
                    // sampleRate 1, with blocked responses on /a, /b and /a from one address, give
                    // counts of 3, 2 and 1 and trigger an unforced fetch.
                    scheduleFetch(false, 0);
                    // Counting starts over after scheduling, and this also clears onError's
                    // failure counters; countHost still runs afterwards.
                    reset();
                }
                // 累计该主机的失败次数
                countHost(host);
            }
        }
    }

    /**
     * 获取请求的IP地址
     *
     * @param request 网络请求对象
     * @return IP地址字符串
     */
    private String getHostIp(ClientRequest request) {
        // Starts from a decrypted one-character default, which is returned if the URL is missing
        // or resolution throws.
        String ip = decrypt_string.decrypt(new int[]{12364});
        if (request != null && request.url() != null && request.url().url() != null) {
            try {
                // InetAddress.getByName may do a DNS lookup, which blocks the caller while the
                // synchronized onResponse or onError holds the instance lock; a literal address is
                // returned as it is.
                ip = InetAddress.getByName(request.url().url().getHost()).getHostAddress();
            } catch (java.lang.Exception e) {
                // 异常情况下保持默认值
            }
        }
        return ip;
    }

    /**
     * 统计主机失败次数，只统计主机映射表中的目标主机
     *
     * @param host 主机名
     */
    private void countHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return;
        }

        Map<String, String> hostMap = getHostMap();
        // Only hosts that appear as values of the host map are counted, meaning requests sent to a
        // replacement target; requests to other hosts leave hostCounts untouched.
        if (hostMap == null || !hostMap.containsValue(host)) {
            return;
        }

        // The first failure stores 1 and each later one adds 1; a count only falls back through
        // resetHost or clearHostCounts.
        if (hostCounts.get(host) == null) {
            hostCounts.put(host, 1);
        } else {
            int count = hostCounts.get(host);
            hostCounts.put(host, count + 1);
        }
    }

    /**
     * 重置主机失败计数
     *
     * @param host 主机名
     */
    private void resetHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return;
        }

        // Hosts that are not yet tracked are not added, so the map holds only targets that have
        // failed at least once.
        if (!hostCounts.containsKey(host)) {
            return;
        }
        // Stored as 0 rather than removed, so the target stays tracked.
        hostCounts.put(host, 0);
    }

    /**
     * 检查域名的映射目标是否因失败次数过多被屏蔽
     *
     * @param host 域名
     * @return true表示被屏蔽，false表示未被屏蔽
     */
    private boolean isHostBlocked(String host) {
        Map<String, String> hostMap = getHostMap();
        if (hostMap == null) {
            return false;
        }

        // Finds the replacement for the original host and then reads that target's count, the same
        // key that countHost stores under.
        String ip = hostMap.get(host);
        if (TextUtils.isEmpty(ip)) {
            return false;
        }

        Integer count = hostCounts.get(ip);
        if (count != null && count >= 3) {
            ConfigLogWriter.log(decrypt_string.decrypt(new int[]{6665, 93, 71, 74, 68, 104, 103, 104, 110, 108, 123}), decrypt_string.decrypt(new int[]{37387, 99, 106, 101, 111, 103, 110, 67, 100, 120, 127, 70, 106, 123, 123, 98, 101, 108, 39, 43, 95, 69, 72, 43, 99, 100, 120, 127, 43, 109, 106, 98, 103, 111, 43, 101, 126, 102, 43, 100, 125, 110, 121, 43, 103, 98, 102, 98, 127, 49, 43}) + host);
            return true;
        }

        return false;
    }

    /**
     * 处理网络请求异常
     *
     * <p>当网络请求失败时调用，用于：
     * <ul>
     *   <li>记录请求失败统计</li>
     *   <li>触发配置重新拉取</li>
     *   <li>重置错误计数器</li>
     * </ul>
     *
     * @param request 发生错误的网络请求
     * @param ce 异常信息
     */
    public synchronized void onError(ClientRequest request, Exception ce) {
        // Requires the request, its URL and the exception to be present.
        if (request == null || request.url() == null || ce == null) {
            return;
        }

        // 检查是否启用检查功能
        if (!checkEnabled) {
            return;
        }

        // 检查网络连接状态
        if (!NetworkUtils.isNetworkConnected(context)) {
            return;
        }

        URL url;
        try {
            // Any exception here is treated as an unparseable URL, and the failure is not counted.
            url = request.url().url();
        } catch (Exception e) {
            url = null;
        }

        // URL解析失败直接返回，不进行处理
        if (url == null) {
            return;
        }

        // 获取请求信息
        String protocol = url.getProtocol();
        String host = url.getHost();
        String path = url.getPath();
        // Unlike in onResponse, an empty address is not rejected here; it still goes into
        // failedIps as a key.
        String hostIp = getHostIp(request);

        // 只处理HTTP/HTTPS协议的请求
        if (!decrypt_string.decrypt(new int[]{21312, 40, 52, 52, 48}).equals(protocol) && !decrypt_string.decrypt(new int[]{2253, 165, 185, 185, 189, 190}).equals(protocol)) {
            return;
        }

        ReportConfig config = getConfig();
        if (config == null) {
            // Without a config there are no thresholds, so the failure is not counted.
            return;
        }

        ConfigLogWriter.log(decrypt_string.decrypt(new int[]{30643, 231, 253, 240, 254, 210, 221, 210, 212, 214, 193}), decrypt_string.decrypt(new int[]{41488, 127, 126, 85, 98, 98, 127, 98, 60, 48, 101, 98, 124, 48, 125, 113, 100, 115, 120, 117, 116, 42, 48}) + protocol + decrypt_string.decrypt(new int[]{53918, 164, 177, 177}) + host + decrypt_string.decrypt(new int[]{61412, 199}) + hostIp + decrypt_string.decrypt(new int[]{33888, 67, 64}) + errorCount + decrypt_string.decrypt(new int[]{12905, 74}) + failedPaths.size() + decrypt_string.decrypt(new int[]{19960, 219}) + failedIps.size() + decrypt_string.decrypt(new int[]{1090, 98}) + blockCount + decrypt_string.decrypt(new int[]{62982, 37}) + blockedPaths.size() + decrypt_string.decrypt(new int[]{41973, 214}) + blockedIps.size());

        // 更新错误计数
        errorCount++;
        // The log above shows the counts as they were before this failure; paths and addresses are
        // again stored as set keys.
        failedPaths.put(path, 0);
        failedIps.put(hostIp, 0);

        // 检查是否达到配置拉取条件
        if (errorCount >= config.maxRetries && failedPaths.size() >= config.minInterval && failedIps.size() >= config.maxConcurrent) {
            // 错误次数、失败路径数和失败IP数均达到阈值
            ConfigLogWriter.log(decrypt_string.decrypt(new int[]{33560, 76, 86, 91, 85, 121, 118, 121, 127, 125, 106}), decrypt_string.decrypt(new int[]{39562, 229, 228, 207, 248, 248, 229, 248, 166, 170, 255, 248, 230, 170, 238, 229, 223, 250, 235, 254, 239, 176, 170}) + protocol + decrypt_string.decrypt(new int[]{6949, 31, 10, 10}) + host + decrypt_string.decrypt(new int[]{35032, 251}) + hostIp);
            // 触发配置拉取
            scheduleFetch(false, 0);
            // A fetch is scheduled once errorCount reaches maxRetries, distinct paths reach
            // minInterval and distinct addresses reach maxConcurrent; with 2, 1 and 1, the second
            // failure triggers it. Reset then clears the block counters as well.
            reset();
        }

        // Runs whether or not a fetch was triggered, so every failure toward a replacement target
        // adds to the count that isHostBlocked reads.
        countHost(host);
    }

    /**
     * 解析并应用配置信息
     *
     * <p>从服务器响应头中读取配置代码和时间戳，用于：
     * <ul>
     *   <li>比较新旧配置版本</li>
     *   <li>决定是否需要更新配置</li>
     *   <li>触发配置拉取</li>
     * </ul>
     *
     * @param response 网络响应对象，如果为null不进行处理
     * @param host 服务器域名，用于日志记录
     */
    private void applyConfig(ClientResponse response, String host) {
        if (response == null) {
            return;
        }
        if (!checkEnabled) {
            return;
        }

        // 从响应头中读取配置信息
        String xConfig = response.header(decrypt_string.decrypt(new int[]{47453, 41, 51, 62, 112, 62, 48, 57}));
        // The header is named by a decrypted constant; if it is absent or empty, the call logs and
        // returns.
        if (TextUtils.isEmpty(xConfig)) {
            ConfigLogWriter.log(decrypt_string.decrypt(new int[]{3644, 104, 114, 127, 113, 93, 82, 93, 91, 89, 78}), decrypt_string.decrypt(new int[]{10209, 137, 128, 143, 133, 141, 132, 181, 143, 130, 177, 147, 142, 131, 132, 205, 193, 143, 142, 193, 145, 147, 142, 131, 132, 177, 147, 142, 149, 142, 205, 193}) + host);
            return;
        }

        // 解析配置代码和时间戳
        String[] split = xConfig.split(decrypt_string.decrypt(new int[]{29202, 82}));
        // Splits on a decrypted delimiter and requires exactly two parts, so a value with three
        // parts is rejected; String.split never returns null.
        if (split == null || split.length != 2) {
            ConfigLogWriter.log(decrypt_string.decrypt(new int[]{3644, 104, 114, 127, 113, 93, 82, 93, 91, 89, 78}), decrypt_string.decrypt(new int[]{2480, 216, 209, 222, 212, 220, 213, 228, 222, 211, 224, 194, 223, 210, 213, 156, 144, 192, 194, 223, 210, 213, 224, 194, 223, 196, 223, 144, 213, 194, 194, 156, 144}) + host);
            return;
        }

        // 解析配置代码和配置时间戳，失败时时间戳为0
        int code = 0;
        long ts;
        try {
            // If the code parses but the timestamp does not, code keeps its parsed value while ts
            // becomes 0, which the check below rejects unless the stored timestamp is negative.
            code = Integer.parseInt(split[0]);
            ts = Long.parseLong(split[1]);
        } catch (Throwable e) {
            e.printStackTrace();
            ConfigLogWriter.log(decrypt_string.decrypt(new int[]{3644, 104, 114, 127, 113, 93, 82, 93, 91, 89, 78}), decrypt_string.decrypt(new int[]{18181, 109, 100, 107, 97, 105, 96, 81, 107, 102, 85, 119, 106, 103, 96, 41, 37, 117, 119, 106, 103, 96, 85, 119, 106, 113, 106, 37, 96, 125, 102, 96, 117, 113, 41, 37}) + host);
            ts = 0;
        }

        ConfigLogWriter.log(decrypt_string.decrypt(new int[]{3644, 104, 114, 127, 113, 93, 82, 93, 91, 89, 78}), decrypt_string.decrypt(new int[]{8099, 203, 194, 205, 199, 207, 198, 247, 205, 192, 243, 209, 204, 193, 198, 143, 131, 207, 204, 192, 194, 207, 153, 131}) + configCode + decrypt_string.decrypt(new int[]{29202, 82}) + configTimestamp + decrypt_string.decrypt(new int[]{33305, 57, 106, 111, 107, 35, 57}) + code + decrypt_string.decrypt(new int[]{29202, 82}) + ts + decrypt_string.decrypt(new int[]{30381, 141}) + host);

        // 比较配置时间戳，只有更新的配置才会应用
        if (ts <= configTimestamp) {
            // Equal timestamps are rejected as well, so a repeated header does nothing. For
            // example, with 100 stored, a header ts of 100 is ignored and 101 is applied.
            return;
        }

        // 更新配置信息
        this.configCode = code;
        // Memory is updated before persisting, so the next response is compared against the new
        // timestamp at once.
        this.configTimestamp = ts;

        // 保存到SharedPreferences
        context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE).edit().putInt(decrypt_string.decrypt(new int[]{10128, 228, 254, 243, 207, 224, 226, 255, 242, 245, 207, 243, 253, 244}), code).putLong(decrypt_string.decrypt(new int[]{54084, 48, 42, 39, 27, 52, 54, 43, 38, 33, 27, 50, 33, 54, 55, 45, 43, 42}), ts).apply();

        // 配置代码为10000时，随机延迟后拉取配置
        if (this.configCode == 10000) {
            // The values were persisted with apply, which returns before the disk write finishes;
            // only code 10000 goes on to a fetch.
            ReportConfig config = getConfig();
            if (config == null) {
                return;
            }

            // 使用随机数生成延迟时间
            Random rnd = new Random(System.currentTimeMillis());
            long delayMillis = 0;

            if (config.retryIntervalSeconds > 0) {
                // Example: retryIntervalSeconds 30 makes nextInt(30) return 0 to 29, a delay of 0
                // to 29000 ms. A value of 0 or less keeps the delay at 0, and the message is sent
                // at once.
                delayMillis = rnd.nextInt(config.retryIntervalSeconds) * 1000L;
            }

            ConfigLogWriter.log(decrypt_string.decrypt(new int[]{3644, 104, 114, 127, 113, 93, 82, 93, 91, 89, 78}), decrypt_string.decrypt(new int[]{25314, 138, 131, 140, 134, 142, 135, 182, 140, 129, 178, 144, 141, 128, 135, 206, 194, 151, 146, 134, 131, 150, 135, 161, 141, 140, 132, 139, 133, 194, 134, 135, 142, 131, 155, 216, 194}) + delayMillis + decrypt_string.decrypt(new int[]{30381, 141}) + host);
            // The fetch is forced, so fetch skips its interval check; scheduleFetch still drops it
            // if a fetch message is already pending.
            scheduleFetch(true, delayMillis);
        }
    }

    /**
     * 安排配置拉取
     *
     * @param delay 为true时拉取不受最小间隔限制
     * @param delayMillis 延迟时间（毫秒），不大于0时立即发送
     */
    private void scheduleFetch(boolean delay, long delayMillis) {
        // 已经有待执行的拉取任务，直接返回
        if (handler.hasMessages(10000)) {
            // While a message with what 10000 is queued, every further request, forced or not, is
            // dropped, so a pending unforced fetch is never turned into a forced one.
            return;
        }

        // 创建拉取消息并发送
        android.os.Message message = handler.obtainMessage();
        message.what = 10000;
        // The flag travels as arg1 because the message carries it as an int.
        message.arg1 = delay ? 1 : 0;

        if (delayMillis > 0) {
            // A positive delay posts the message for later, and hasMessages sees it as pending for
            // the whole wait.
            handler.sendMessageDelayed(message, delayMillis);
        } else {
            handler.sendMessage(message);
        }
    }

    /**
     * 执行配置拉取操作
     *
     * @param enabled 为true时不检查距上次拉取的间隔
     */
    private void fetch(boolean enabled) {
        // Without a config there is no interval to check, and no fetch happens.
        ReportConfig config = getConfig();
        if (config == null) {
            return;
        }

        ConfigLogWriter.log(decrypt_string.decrypt(new int[]{54403, 215, 205, 192, 206, 226, 237, 226, 228, 230, 241}), decrypt_string.decrypt(new int[]{64603, 63, 52, 14, 43, 63, 58, 47, 62, 9, 62, 54, 52, 47, 62, 119, 123}) + enabled);

        // 未强制拉取时，距上次拉取需超过配置的间隔秒数
        long ts = SystemClock.elapsedRealtime();
        // Example: timeoutSeconds 600 gives 600000 ms; after a fetch at elapsed time 1,000,000 ms,
        // an unforced call at 1,300,000 is skipped and one at 1,600,000 proceeds. elapsedRealtime
        // counts from boot and ignores wall-clock changes.
        long mills = config.timeoutSeconds * 1000L;

        if (enabled || lastFetchTime + mills <= ts) {
            // Forced fetches also update the time, which restarts the window for unforced ones.
            lastFetchTime = ts;

            // 拉取新的配置
            AdConfigManager.getInstance().get(type, context).requestReport();
        } else {
            ConfigLogWriter.log(decrypt_string.decrypt(new int[]{54403, 215, 205, 192, 206, 226, 237, 226, 228, 230, 241}), decrypt_string.decrypt(new int[]{29746, 86, 93, 103, 66, 86, 83, 70, 87, 96, 87, 95, 93, 70, 87, 30, 18, 70, 91, 95, 87, 18, 94, 91, 95, 91, 70}));
        }
    }

    /**
     * 重置所有统计数据
     *
     * <p>清空所有错误统计、计数器和记录表</p>
     */
    private void reset() {
        // Leaves hostCounts untouched; only the two counters and four sets are cleared.
        ConfigLogWriter.log(decrypt_string.decrypt(new int[]{63007, 75, 81, 92, 82, 126, 113, 126, 120, 122, 109}), decrypt_string.decrypt(new int[]{35440, 2, 21, 3, 21, 4, 36, 62, 51, 51, 31, 30, 4, 2, 31, 28, 35, 4, 17, 4, 21}));
        errorCount = 0;
        failedPaths.clear();
        failedIps.clear();
        blockCount = 0;
        blockedPaths.clear();
        blockedIps.clear();
    }

    /**
     * 检查状态码是否在允许范围内
     *
     * @param status HTTP状态码
     * @return true表示允许，false表示不允许
     */
    private boolean isAllowedStatus(int status) {
        // Values below 100, or at 1000 and above, count as allowed, so they neither reset nor add
        // to the block counters.
        if (status < 100 || status >= 1000){
            return true;
        } else {
            ReportConfig config = getConfig();
            // Otherwise a status is allowed only when baseUrl contains a decrypted one-character
            // prefix followed by the status digits; with no config or an empty baseUrl, no status
            // in that range is allowed.
            return config != null && !TextUtils.isEmpty(config.baseUrl) && config.baseUrl.contains(decrypt_string.decrypt(new int[]{46720}) + status);
        }
    }

    /**
     * 检查状态码是否为成功状态
     *
     * @param status HTTP状态码
     * @return true表示成功（200-399），false表示失败
     */
    private boolean isSuccessStatus(int status) {
        // Covers 200 to 399 inclusive, so 304 counts as a success and 404 does not.
        return status >= 200 && status < 400;
    }
}
