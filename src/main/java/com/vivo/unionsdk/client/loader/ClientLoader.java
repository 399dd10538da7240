/*
 * Produces an ISdkClient for a caller by running two paths against each other. A worker thread
 * tries to build a client from a downloaded plugin module. A UI-thread task scheduled 5000 ms
 * later delivers a built-in degraded client instead. The two paths share the callback field
 * through the synchronized takeCallback, so only the first path to take it reports a client. The
 * status code passed along is 0 when the plugin loaded, 2 when plugin creation returned null, 1
 * when no plugin was tried, and 3 when the timeout won.
 */
package com.vivo.unionsdk.client.loader;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.vivo.unionsdk.cache.ConfigManager;
import com.vivo.unionsdk.plugin.PluginLoader;
import com.vivo.unionsdk.module.update.ModuleInfo;
import com.vivo.unionsdk.module.update.ModuleStore;
import com.vivo.unionsdk.module.update.check.ModuleUpdater;
import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

class ClientLoader {

    /**
     * Holds the pending callback for the current request. A null value means a result has already
     * been delivered, or that no request is in progress.
     */
    private ClientCallback callback;

    /**
     * Both create paths assign the policy's degrade client here, not the client they return.
     * getClient therefore exposes the degrade client from whichever policy ran last.
     */
    private ISdkClient client;



    /**
     * Uses the built-in ClientPolicyImpl, so it needs no plugin install or class loading, and it
     * is the fallback for every failure path.
     */
    private ISdkClient createDegradedClient(Context context, int versionCode) {
        IClientPolicy policy = new ClientPolicyImpl();
        client = policy.createDegradeClient(context);
        SparseArray<com.vivo.unionsdk.open.shared.ActivityInfo> activityInfos =
                SdkManager.getInstance().takeActivityInfos(context);
        return policy.createClient(context, decrypt_string.decrypt(new int[]{55016, 220, 198, 208, 198, 223, 198, 216}),
                activityInfos, versionCode);
    }

    /**
     * Calling this again before a result is delivered overwrites the stored callback, and the
     * earlier caller is then never notified.
     */
    void requestClient(final Context context, final ClientCallback callback, final int versionCode) {
        this.callback = callback;

        // 保底策略：在5s内必须返回ISdkClient
        final SafetyTask degradeTask = new SafetyTask() {
            @Override
            public void doTask() {
                ClientCallback pending = takeCallback();
                if (pending != null) {
                    pending.onClientReady(
                            createDegradedClient(context, versionCode),
                            3);
                }
            }
        };
        // If resolution takes longer than 5000 ms, this task takes the callback first and reports
        // status 3. The worker's later takeCallback then gets null and its client is dropped.
        ThreadUtils.runOnUiThread(5000, degradeTask);

        // client处理在旁路线程中进行
        ThreadUtils.runOnWorkerThread(new SafetyTask() {
            @Override
            public void doTask() {
                resolveClient(context, versionCode);
                // Cancelling only after resolveClient returns means a resolution that finishes in
                // time stops the fallback from also building a client.
                ThreadUtils.removeFromUiThread(degradeTask);
            }
        });
    }

    public interface ClientCallback {
        void onClientReady(ISdkClient client, int clientStatus);
    }

    /**
     * Returns null when the plugin install fails, which the caller turns into status 2. The policy
     * class is loaded through the plugin's own class loader, with initialization deferred, so the
     * plugin's implementation is used rather than the built-in one.
     */
    private ISdkClient createPluginClient(Context context, ModuleInfo info, int versionCode) throws Exception {
        if (!PluginLoader.installPlugin(context, info)) {
            return null;
        }
        ClassLoader classLoader = PluginLoader.createClassLoader(context, info);
        IClientPolicy policy = (IClientPolicy) Class.forName(
                decrypt_string.decrypt(new int[]{56849, 114, 126, 124,
                        63, 103, 120, 103, 126, 63, 100, 127, 120, 126, 127, 98, 117, 122, 63, 117, 104, 127, 112, 124, 120,
                        114, 63, 114, 125, 120, 116, 127, 101, 63, 120, 127, 101, 116, 99, 127, 112, 125, 63, 82, 125, 120,
                        116, 127, 101, 65, 126, 125, 120, 114, 104, 88, 124, 97, 125}), false, classLoader).newInstance();
        client = policy.createDegradeClient(context);
        SparseArray<ActivityInfo> activityInfos = SdkManager.getInstance().takeActivityInfos(context);
        return policy.createClient(context,
                decrypt_string.decrypt(new int[]{65267, 199, 221, 203, 221, 196, 221, 195}), activityInfos, versionCode);
    }

    public ISdkClient getClient() {
        return client;
    }

    private void resolveClient(Context context, int versionCode) {
        String strategyDefault = decrypt_string.decrypt(new int[]{15978, 91});
        // The plugin path is allowed only when the configured value equals strategyDefault. Any
        // other stored value turns plugin loading off.
        boolean strategy = TextUtils.equals(ConfigManager.getInstance().
                getString(decrypt_string.decrypt(new int[]{7364, 177, 183, 161, 151, 160, 175, 136, 171, 165, 160}),
                        strategyDefault), strategyDefault);
        // The minimum API level defaults to M (23). For example, with the default on an API 22
        // device, the plugin branch is skipped and the degraded client is used with status 1.
        int minSdk = Helpers.stringToInt(ConfigManager.getInstance().
                getString(decrypt_string.decrypt(new int[]{4261, 201, 202, 196, 193, 232, 204, 203, 243, 192, 215}),
                        String.valueOf(Build.VERSION_CODES.M)), Build.VERSION_CODES.M);
        ModuleInfo curModule = null;
        int status = 1;
        ISdkClient client = null;
        final String TAG = decrypt_string.decrypt(new int[]{38637, 174, 129, 132, 136, 131, 153, 161, 130, 140, 137,
                136, 159});
        if (Helpers.isThirdApp() && strategy
                && Build.VERSION.SDK_INT >= minSdk) {

            // 非本品牌设备，触发检查更新
            if (!Helpers.isVivoMobile()) {
                ModuleUpdater.checkUpdate(context);
            }

            curModule = ModuleStore.getInstance(context).getCurrentModule();
            if (null != curModule){
                LOG.d(TAG, decrypt_string.decrypt(new int[]{46626, 68, 75, 76, 70, 2, 76, 71, 85, 2, 84, 71, 80, 81,
                        75, 77, 76, 14, 2, 87, 81, 71, 2, 84, 71, 80, 81, 75, 77, 76, 2}) + curModule.id);
                client = createClientSafely(context, curModule, versionCode);
                // This result is reported for stability tracking along with the module id before
                // it goes to the callback.
                status = (client == null) ? 2 : 0;
                StabilityReporter.reportClientLoad(context, status, curModule.id,
                        1);
            }
        }
        // Reached when the plugin branch's conditions fail, when no current module is stored, or
        // when plugin creation returned null.
        if (client == null) {
            // 无插件或 异常情况，降级为基座client
            LOG.d(TAG, decrypt_string.decrypt(new int[]{18227, 93, 92, 19, 93, 86, 68, 19, 69, 86, 65, 64, 90, 92, 93,
                    31, 19, 70, 64, 86, 19, 95, 92, 80, 82, 95, 19, 69, 86, 65, 64, 90, 92, 93}));
            client = createDegradedClient(context, versionCode);
        }

        ClientCallback clientCallback = takeCallback();
        if (clientCallback != null) {
            clientCallback.onClientReady(client, status);
        }
    }

    /**
     * The read and the clear happen under one lock, so the timeout task and the worker can never
     * both get a non-null callback.
     */
    private synchronized ClientCallback takeCallback() {
        ClientCallback pending = callback;
        callback = null;
        return pending;
    }

    /**
     * Any Throwable, including class-loading errors from the plugin, is reported and then replaced
     * by a degraded client, so a broken plugin never escapes as an exception.
     */
    private ISdkClient createClientSafely(Context context, ModuleInfo info, int versionCode) {
        ISdkClient client = null;
        try {
            client = createPluginClient(context, info, versionCode);
        } catch (Throwable e) {
            StabilityMonitor.getInstance().reportException(e, false);
            client = createDegradedClient(context, versionCode);
        }
        return client;
    }
}
