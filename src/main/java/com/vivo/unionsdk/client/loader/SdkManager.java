/*
 * Keeps one process-wide instance that hands callers a dynamic ISdkClient proxy while the real
 * client is loaded at runtime. Each proxied call is recorded as a MethodInvoker in an
 * InitTaskQueue and returns null. A few method names, held in decoded sets, first pass a
 * duplicate-call check, a device id lookup or a shortcut setup. init sets up config, activity
 * tracking and an optional process-wide hostname verifier, then asks ClientLoader for the client.
 * Its callback stores the result and, on the UI thread, gives the queue the loaded client, the
 * config map and the callbacks.
 */
package com.vivo.unionsdk.client.loader;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.vivo.unionsdk.cache.ConfigManager;
import com.vivo.unionsdk.task.InitTaskQueue;
import com.vivo.unionsdk.task.MethodInvoker;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.auth.ShortcutSetup;
import com.vivo.unionsdk.lifecycle.tracker.ActivityTracker;
import com.vivo.unionsdk.manifest.SdkEnvironmentCheck;
import com.vivo.unionsdk.open.MiitIds;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.v.ReportClient;
import com.vivo.unionsdk.u.CertHostnameVerifier;
import com.vivo.unionsdk.utils.DoubleCallInterceptor;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class SdkManager {

    /**
     * Set by the first init; once non-null, later init calls return at once, and the proxy passes
     * it to the device id lookup.
     */
    private Context appContext;
    /**
     * Stays 1 until init copies configInfo.getAppType(); the proxy reuses it when one particular
     * method turns shortcut setup on.
     */
    private int appType = 1;

    /**
     * Hosts not on the remote block list are checked by this verifier inside the wrapper built by
     * setupSslVerifier.
     */
    private final HostnameVerifier hostnameVerifier = new CertHostnameVerifier(false);
    /**
     * Filled by configInfo.appendToMap in init and startClient and by putConfig; this map object
     * itself is what clientCache.init receives.
     */
    final Map<String, String> configMap = new HashMap<>();
    /**
     * Shared by the proxy handler, which enqueues each call it does not drop, and by init and
     * startClient, which pass it the loaded client.
     */
    final InitTaskQueue clientCache = new InitTaskQueue();

    /**
     * Holds firstProxy from the loader callback; while null, each proxied call logs a warning and
     * getClientClassLoader falls back to this class's loader.
     */
    ISdkClient client;
    /**
     * 由 ClientLoader 加载得到的实例
     */
    ISdkClient loadedClient;

    /**
     * Built on the first getProxyClient call and then reused.
     */
    private ISdkClient proxyClient;

    /**
     * Optional app callback; the inner callback in init calls it before costMs is taken.
     */
    SdkInitCallback initCallback;
    /**
     * Registered for activity callbacks in init and set to null by takeActivityInfos, which then
     * returns empty arrays.
     */
    private ActivityTracker bootstrapData = new ActivityTracker();

    private static final Set<String> sensitiveMethods = new HashSet<>();
    private static final Set<String> initMethods = new HashSet<>();

    static {
        sensitiveMethods.add(decrypt_string.decrypt(new int[]{54271, 143, 158, 134, 169, 205}));
        sensitiveMethods.add(decrypt_string.decrypt(new int[]{16555, 219, 202, 210, 253, 153, 229, 196, 220}));
        sensitiveMethods.add(decrypt_string.decrypt(new int[]{4681, 37, 38, 46, 32, 39}));
        sensitiveMethods.add(decrypt_string.decrypt(new int[]{4260, 192, 203, 231, 197, 200, 200}));
        // Every sensitive name is also an init name, so a sensitive call that is not dropped also
        // triggers the device id lookup.
        initMethods.addAll(sensitiveMethods);
        initMethods.add(decrypt_string.decrypt(new int[]{55674, 8, 31, 25, 18, 27, 8, 29, 31}));
        initMethods.add(decrypt_string.decrypt(new int[]{54150, 246, 231, 255, 213, 239, 225, 232}));
        initMethods.add(decrypt_string.decrypt(new int[]{16192, 48, 33, 57, 23, 41, 52, 40, 40, 47, 44, 36}));
    }

    /**
     * 创建代理实例：在真实实例加载完成前，调用会被记录到队列中，待加载完成后再执行
     */
    private ISdkClient createProxyClient() {
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // Matching is by simple name, so all overloads sharing a name are treated the
                // same.
                boolean sensitiveInvoke = sensitiveMethods.contains(method.getName());
                String tag = decrypt_string.decrypt(new int[]{5116, 175, 152, 151, 181, 146, 149, 136, 177, 157, 146, 157,
                        155, 153, 142});
                if (sensitiveInvoke) {
                    // The interceptor is keyed by the full generic signature; when it reports a
                    // repeat, the call is neither queued nor logged as queued, and null is
                    // returned.
                    if (DoubleCallInterceptor.intercept(method.toGenericString())) {
                        LOG.e(tag, decrypt_string.decrypt(new int[]{20698, 129, 153, 182, 179, 191, 180, 174, 135, 147, 189,
                                180, 181, 168, 191, 190, 251, 250, 179, 180, 172, 181, 177, 191, 250, 169, 190, 177, 250,
                                187, 170, 179, 250, 183, 181, 168, 191, 250, 174, 178, 187, 180, 250, 181, 180, 185, 191,
                                250, 179, 180, 250, 235, 137, 250, 224, 250}) + method.toGenericString());
                        return null;
                    }
                }

                LOG.d(tag, decrypt_string.decrypt(new int[]{61584, 203, 211, 252, 249, 245, 254, 228, 205, 245, 254, 225,
                        229, 245, 229, 245, 176, 227, 244, 251, 176, 241, 224, 249, 176, 170, 176}) + method.toGenericString() + decrypt_string.decrypt(new int[]{9698, 206, 194, 139, 145, 194,
                        134, 155, 140, 131, 143, 139, 129, 194, 223, 194}) + Helpers.isDynamicEnv());

                String methodName = method.getName();
                // This one name turns shortcut setup on with the stored appType, whatever privacy
                // flag init was given.
                if (TextUtils.equals(decrypt_string.decrypt(new int[]{14992, 255, 254, 192, 226, 249, 230, 241, 243,
                        233, 209, 247, 226, 245, 245, 244}), methodName)) {
                    ShortcutSetup.getInstance().setEnabledAndType(true, appType);
                }
                if (initMethods.contains(method.getName())) {
                    // A failed id lookup is only logged, so the call is still queued.
                    try {
                        MiitIds.getDeviceAvalidIds(appContext);
                    } catch (Throwable t) {
                        LOG.e(tag, decrypt_string.decrypt(new int[]{64493, 138, 136, 153, 169, 136, 155, 132, 142, 136,
                                172, 155, 140, 129, 132, 137, 164, 137, 158}), t);
                    }
                }
                // Each call that reaches here is queued whether or not the real client exists; the
                // handler never forwards it itself and always returns null, so callers get no
                // result from the real client.
                MethodInvoker invoker = new MethodInvoker(method, args);
                clientCache.enqueue(invoker);
                // Only a warning; the call is already in the queue.
                if (client == null) {
                    LOG.w(tag, decrypt_string.decrypt(new int[]{19246, 117, 109, 66, 71, 75, 64, 90, 115, 106, 75, 66, 79,
                            87, 14, 71, 64, 88, 65, 69, 75, 14, 93, 74, 69, 14, 79, 94, 71, 14, 76, 75, 77, 79, 91, 93,
                            75, 14, 93, 74, 69, 14, 71, 93, 14, 76, 75, 71, 64, 73, 14, 71, 64, 71, 90, 14, 20, 14}) + method.toGenericString());
                }
                return null;
            }
        };
        // The proxy is defined in this class's own loader and implements only ISdkClient.
        return (ISdkClient) Proxy.newProxyInstance(
                SdkManager.class.getClassLoader(),
                new Class[] { ISdkClient.class }, handler);
    }

    public static SdkManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private SdkManager() { }

    /**
     * init also calls this, so the proxy exists before loading starts and early callers share one
     * instance.
     */
    public ISdkClient getProxyClient() {
        if (proxyClient == null) {
            proxyClient = createProxyClient();
        }
        return proxyClient;
    }

    public ClassLoader getClientClassLoader() {
        // Read once into a local so the null check and the later use see the same value; after the
        // callback, the loader of firstProxy's class is returned.
        ISdkClient loaded = client;
        if (loaded == null) {
            return SdkManager.class.getClassLoader();
        }
        return loaded.getClass().getClassLoader();
    }

    /**
     * 按远程配置设置全局 HostnameVerifier，名单中的域名校验直接失败
     *
     * @param context 应用上下文
     */
    @SuppressWarnings("ConstantConditions")
    private void setupSslVerifier(Context context) {
        // Three lookups run in order and each can end early: if the switch equals its default the
        // method returns; if the package name is not a substring of the domain list it returns;
        // otherwise the verifier is installed.
        final String listDefault = decrypt_string.decrypt(new int[]{57551});
        final String defaultValue = decrypt_string.decrypt(new int[]{22580, 82, 85, 88, 71, 81});
        try {
            ConfigManager manager = ConfigManager.getInstance();
            String verifierSwitch = decrypt_string.decrypt(new int[]{42517, 125, 122, 102, 97, 87, 121, 122, 118, 126, 70, 98, 124,
                    97, 118, 125});
            String switchState = manager.getString(verifierSwitch, defaultValue);
            if (TextUtils.equals(switchState, defaultValue)) {
                return;
            }
            ConfigManager domainConfig = ConfigManager.getInstance();
            String infDomainWen = decrypt_string.decrypt(new int[]{34463, 247, 240, 236, 235, 221, 243, 240, 252, 244, 207, 254,
                    252, 244, 254, 248, 250, 236});
            String infDomainList = domainConfig.getString(infDomainWen, listDefault);
            // contains is a substring test, so a list holding "a.b.game" also matches a package
            // named "a.b".
            if (!infDomainList.contains(context.getPackageName())) {
                return;
            }
            ConfigManager verifierConfig = ConfigManager.getInstance();
            String verifierListKey = decrypt_string.decrypt(new int[]{64694, 222, 217, 197, 194, 244, 218, 215, 213, 221, 250, 223,
                    197, 194});
            final String verifierList = verifierConfig.getString(verifierListKey, listDefault);
            HostnameVerifier wrapVerifier = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // An empty list, or a host not found in it, goes to the wrapped verifier, and
                    // any exception from it counts as false; a host that is a substring of any
                    // listed entry is rejected.
                    if (TextUtils.isEmpty(verifierList) || !verifierList.contains(hostname)) {
                        try {
                            return hostnameVerifier.verify(hostname, session);
                        } catch (Exception e) {
                            return false;
                        }
                    } else {
                        LOG.e(decrypt_string.decrypt(new int[]{21026, 113, 70, 73, 107, 76, 75, 86, 111, 67, 76, 67,
                                        69, 71, 80}),
                                decrypt_string.decrypt(new int[]{19309, 27, 8, 31, 4, 11, 20, 65, 77, 4, 30, 77, 4,
                                        3, 77, 25, 5, 8, 77, 15, 1, 12, 14, 6, 1, 4, 30, 25}));
                        // 名单中的域名直接判定校验失败
                        return false;
                    }
                }
            };
            // Sets the default for every HttpsURLConnection that does not set its own verifier;
            // any exception above leaves the previous default unchanged.
            HttpsURLConnection.setDefaultHostnameVerifier(wrapVerifier);
        } catch (Exception e) {
            LOG.e(decrypt_string.decrypt(new int[]{36975, 60, 11, 4, 38, 1, 6, 27, 34, 14, 1, 14, 8, 10, 29}),
                    decrypt_string.decrypt(new int[]{60348, 239, 203, 213, 200, 223, 212, 236, 211, 208, 213, 223, 197, 241,
                            221, 210, 221, 219, 217, 206}), e);
        }
    }

    public void init(Context context, String appKey, VivoConfigInfo configInfo) {
        // init runs once per process; the appContext check makes repeat calls no-ops, even with
        // other config.
        if (appContext != null) {
            return;
        }

        SdkEnvironmentCheck.verifyInterfaces();
        // ConfigManager must be initialised before setupSslVerifier reads from it below.
        ConfigManager.getInstance().init(context);
        final StabilityReporter.Record record = new StabilityReporter.Record();
        // One start time feeds three figures: requestMs covers requestClient, waitMs runs until
        // the callback, and costMs is measured from the callback to onInitFinished.
        final long start = System.currentTimeMillis();
        appContext = context.getApplicationContext();
        StabilityMonitor.getInstance().init(context);
        if (bootstrapData != null) {
            bootstrapData.registerCallbacks(context);
        }
        // The map is filled before loading starts, so the callback hands the queue a config that
        // already holds these entries.
        configInfo.appendToMap(configMap);
        appType = configInfo.getAppType();
        ShortcutSetup.getInstance().setEnabledAndType(configInfo.isPassPrivacy(), configInfo.getAppType());
        getProxyClient();

        setupSslVerifier(context);

        final ClientLoader clientLoader = new ClientLoader();
        ClientLoader.ClientCallback callback = new ClientLoader.ClientCallback() {
            @Override
            public void onClientReady(ISdkClient firstProxy, int errorCode) {
                String loaded = decrypt_string.decrypt(new int[]{6945, 66, 77, 72, 68, 79, 85, 1, 77, 78, 64, 69, 1, 82, 84, 66, 66,
                        68, 82, 82, 13, 1, 77, 78, 64, 69, 68, 83, 28}) + firstProxy.getClass().getClassLoader();
                LOG.d(decrypt_string.decrypt(new int[]{11094, 5, 50, 61, 31, 56, 63, 34, 27, 55, 56, 55, 49, 51, 36}), loaded);
                // Two references are kept: client is firstProxy, used for the null check and class
                // loader lookup, while loadedClient comes from clientLoader.getClient() and is the
                // one given to the queue.
                client = firstProxy;
                loadedClient = clientLoader.getClient();
                record.waitMs = System.currentTimeMillis() - start;
                final long inner = System.currentTimeMillis();
                // The load result and timings are reported before the queue is handed the client.
                StabilityReporter.report(context, errorCode, record);
                final SdkInitCallback innerCallback = new SdkInitCallback() {
                    @Override
                    public void onInitFinished() {

                        if (initCallback != null) {
                            initCallback.onInitFinished();
                        }
                        record.costMs = System.currentTimeMillis() - inner;
                        String info = decrypt_string.decrypt(new int[]{61173, 156, 155, 156, 129, 213, 129, 154, 129, 148, 153, 213, 150,
                                154, 134, 129, 213, 129, 156, 152, 144, 200}) + record;
                        LOG.d(decrypt_string.decrypt(new int[]{9518, 125, 74, 69, 103, 64, 71, 90, 99, 79, 64, 79, 73, 75, 92}), info);
                    }
                };
                // Queue setup is posted to the UI thread and gets both innerCallback and the
                // config's own init callback.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clientCache.init(loadedClient, context, appKey, configMap, innerCallback,
                                configInfo.getInitCallback());
                    }
                });
            }
        };
        clientLoader.requestClient(context, callback, configInfo.getAppType());
        record.requestMs = System.currentTimeMillis() - start;
    }

    private static class InstanceHolder {
        private static final SdkManager INSTANCE = new SdkManager();
    }

    public void setInitCallback(SdkInitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public void putConfig(String key, String value) {
        configMap.put(key, value);
    }

    /**
     * Re-inits the queue with whatever loadedClient holds, which is null before onClientReady,
     * after merging configInfo into configMap; its callback only logs and skips initCallback.
     */
    public void startClient(Context context, String appKey, VivoConfigInfo configInfo) {
        configInfo.appendToMap(configMap);
        clientCache.init(loadedClient, context, appKey, configMap, new SdkInitCallback() {
            @Override
            public void onInitFinished() {
                LOG.i(decrypt_string.decrypt(new int[]{35516, 239, 216, 215, 245, 210, 213, 200, 241, 221, 210, 221,
                        219, 217, 206}), decrypt_string.decrypt(new int[]{52362, 238, 229, 206, 239, 237, 248, 235, 238, 239, 166, 170,
                        238, 239, 237, 248, 235, 238, 239, 170, 233, 230, 227, 239, 228, 254, 170, 227, 228, 227, 254,
                        170, 229, 225, 171}));
            }
        }, configInfo.getInitCallback());
    }

    public void reportInfo(Context context, String requestUrl, String requestBody) {
        HashMap<String, String> params = new HashMap<>();
        params.put(decrypt_string.decrypt(new int[]{62273, 42, 36, 56}), decrypt_string.decrypt(new int[]{33163, 184, 179, 187}));
        params.put(decrypt_string.decrypt(new int[]{42585, 58, 54, 61, 60}), requestUrl);
        params.put(decrypt_string.decrypt(new int[]{1884, 46, 57, 61, 47, 51, 50}), requestBody);
        String defaultName = decrypt_string.decrypt(new int[]{31938, 242});
        // If requestUrl equals defaultName, that same value is stored; any other URL, including
        // null, stores the other decoded constant.
        String mappedValue = !TextUtils.equals(defaultName, requestUrl) ? decrypt_string.decrypt(new int[]{27759, 94}) : defaultName;
        params.put(decrypt_string.decrypt(new int[]{10599, 14, 20, 20, 18, 4}), mappedValue);
        // The four entries go out in one ReportClient.reportPackage call.
        ReportClient.reportPackage(params, context);
    }

    /**
     * Works once: it unregisters the tracker, returns its collected activities and drops it, so
     * later calls get a new empty SparseArray.
     */
    public SparseArray<ActivityInfo> takeActivityInfos(Context context) {
        if (bootstrapData == null) {
            return new SparseArray<>();
        }
        bootstrapData.unregisterCallbacks(context);
        SparseArray<ActivityInfo> activityInfos = bootstrapData.getActivities();
        bootstrapData = null;
        return activityInfos;
    }
}
