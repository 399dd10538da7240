/*
 * Initializes an ad SDK once, either through a class loaded from a plugin via LightApp and driven
 * by reflection, or directly through VivoAdHelper when plugins cannot be used or the plugin route
 * fails. init3 stores the application and a start time, sets up LightApp and its event listener,
 * then wraps the caller's callback so that success sets the initialized flag and reports the
 * result, while a plugin failure retries once through the direct route. The initialized flag is
 * shared with the LightApp listener, which caches matching events until success and forwards them
 * afterwards. ensureCore builds its PluginUpdater from the application stored by init3, so it
 * relies on init3 having run.
 */
package com.galbetec.plugin;

import android.app.Application;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.adloadsdk.LightApp;
import com.vivo.adloadsdk.activity.PluginApplication;
import com.vivo.adloadsdk.datareporter.b;
import com.vivo.adloadsdk.manager.entity.f;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.utils.ReflectUtils;
import com.vivo.mobilead.utils.SafeVInitCallback;
import com.galbetec.PluginLoader;
import com.galbetec.PluginReporter;
import com.galbetec.PluginUpdater;

import java.util.HashMap;

/**
 * 广告 SDK 初始化管理器：可用时通过插件初始化，否则（或插件失败时）回退到 VivoAdHelper。
 */
public class AdSdkManager {

    /**
     * Created lazily in ensureCore; volatile so the unlocked first check in the double-checked
     * lock sees a fully published instance.
     */
    private volatile PluginUpdater adCore;
    /**
     * Volatile because it is written from the init callback and read by init3 and by the LightApp
     * event listener.
     */
    private volatile boolean initialized = false;
    /**
     * Set at the start of each init3 attempt and passed to every result report as the timing
     * start.
     */
    private long startTime = 0;
    private Application application;

    /**
     * Returns 0 until ensureCore has created the updater.
     */
    public long getCoreTime() {
        return adCore != null ? adCore.getLastUpdateTime() : 0;
    }

    /**
     * The lock only guards creation, but checkRemoteUpdate2 runs on every call, not just the
     * first.
     */
    public void ensureCore() {
        if (adCore == null) {
            synchronized (AdSdkManager.this) {
                if (adCore == null) {
                    adCore = new PluginUpdater(application);
                }
            }
        }
        PluginLoader.checkRemoteUpdate2(adCore);
    }

    /**
     * Holder idiom: the JVM creates the singleton when getInstance first touches this class, which
     * is thread-safe without explicit locking.
     */
    private static class InstanceHolder {
        private static final AdSdkManager instance = new AdSdkManager();
    }

    public static AdSdkManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 初始化入口；已初始化时直接回调成功。
     */
    public void init3(final Application application, final VAdConfig config, final String pluginOption, final boolean pluginFlag, final VInitCallback callback) {
        // An exception thrown by the caller's callback is swallowed so a repeated init3 call
        // cannot fail. Because failed() clears the flag, only a successful init reaches this
        // branch.
        if (this.initialized) {
            if (callback != null) {
                try {
                    callback.suceess();
                } catch (Throwable ignored) {
                }
            }
            return;
        }

        // Stored first because the callback wrapper, initFallback and ensureCore all read this
        // field.
        this.application = application;
        startTime = System.currentTimeMillis();

        // Runs on every call that is not yet initialized, before the plugin or direct route is
        // chosen.
        initLightApp(application);

        VInitCallback safeCallback = new SafeVInitCallback(callback) {
            @Override
            public void failed(VivoAdError galbeTecError) {
                // Clearing the flag lets a later init3 call try again instead of returning success
                // early.
                initialized = false;

                // 插件初始化失败时回退到直接初始化
                if (PluginLoader.canUsePlugin()) {
                    // Passes this wrapper, so a success of the fallback marks the manager
                    // initialized; initFallback disables plugins first, so a failure is forwarded below.
                    initFallback(application, config, this, -1,
                            decrypt_string.decrypt(new int[]{57019, 210, 213, 210, 207, 155, 203, 215, 206, 220, 210,
                                    213, 155, 222, 201, 201, 212, 201}));
                    return;
                }

                // Reached when plugins are already disabled, so the failure goes straight to the
                // caller's callback.
                super.failed(galbeTecError);
            }

            @Override
            public void suceess() {
                // The caller is notified before the flag is set, so LightApp events raised during
                // that callback are still cached rather than forwarded.
                super.suceess();
                initialized = true;

                // Result code 1 marks a plugin-route success; the fallback route reports the error
                // code passed to initFallback instead.
                PluginReporter.getInstance().reportPluginResult(
                        application,
                        decrypt_string.decrypt(new int[]{7977}),
                        startTime,
                        1,
                        initialized
                );
                PluginReporter.getInstance().flushReports(application);
            }
        };

        // Each failure point below ends in initFallback with code -1, which disables plugins so
        // the wrapper's failed() forwards instead of retrying.
        if (PluginLoader.canUsePlugin()) {
            try {
                LightApp app = LightApp.getInstance();
                String className = decrypt_string.decrypt(new int[]{18457, 122, 118, 116, 55, 111, 112, 111, 118, 55,
                        116, 118, 123, 112, 117, 124, 120, 125, 55, 116, 120, 119, 120, 126, 124, 107, 55, 79, 112, 111,
                        118, 88, 125, 84, 120, 119, 120, 126, 124, 107, 73, 117, 108, 126, 112, 119});
                // A null class means the plugin cannot serve this API, so plugins are switched off
                // before falling back.
                Class<?> loadedClass = app.loadPluginClass(application, className);
                if (loadedClass == null) {
                    PluginLoader.setPluginEnabled(false);
                    initFallback(application, config, safeCallback, -1,
                            decrypt_string.decrypt(new int[]{34987, 199, 196, 202, 207, 251, 199, 222, 204, 194,
                                    197, 232, 199, 202, 216, 216, 139, 200, 196, 198, 133, 221, 194, 221, 196, 133, 198,
                                    196, 201, 194, 199, 206, 202, 207, 133, 198, 202, 197, 202, 204, 206, 217, 133, 253,
                                    194, 221, 196, 234, 207, 230, 202, 197, 202, 204, 206, 217, 251, 199, 222, 204, 194,
                                    197, 139, 206, 217, 217, 196, 217}));
                    return;
                }

                String methodName = decrypt_string.decrypt(new int[]{30736, 119, 117, 100, 89, 126, 99, 100, 113, 126,
                        115, 117});
                // invoke(null) calls a static no-argument method, whose result is the object
                // configured and initialized below.
                Object pluginObj = loadedClass.getMethod(methodName).invoke(null);
                if (pluginObj != null) {
                    // The string option is only pushed when non-empty, while the boolean flag is
                    // set in every case.
                    if (!TextUtils.isEmpty(pluginOption)) {
                        String stringSetterName = decrypt_string.decrypt(new int[]{7316, 225, 231, 241, 192, 241, 231,
                                224, 199, 241, 230, 226, 241, 230});
                        ReflectUtils.invokeMethod(pluginObj, stringSetterName, new Class[]{String.class},
                                new Object[]{pluginOption});
                    }

                    String booleanSetterName = decrypt_string.decrypt(new int[]{8992, 83, 69, 84, 97, 71, 82, 69, 69,
                            112, 82, 73, 86, 65, 67, 89, 115, 84, 82, 65, 84, 69, 71, 89});
                    ReflectUtils.invokeMethod(pluginObj, booleanSetterName, new Class[]{boolean.class},
                            new Object[]{pluginFlag});

                    String initMethodName = decrypt_string.decrypt(new int[]{42891, 226, 229, 226, 255});
                    // Passing safeCallback routes the plugin's outcome through the wrapper, so a
                    // plugin failure can still fall back.
                    ReflectUtils.invokeMethod(pluginObj, initMethodName,
                            new Class[]{Application.class, VAdConfig.class, VInitCallback.class},
                            new Object[]{application, config, safeCallback});
                } else {
                    String tag = decrypt_string.decrypt(new int[]{29783, 22, 51, 30, 57, 62, 35, 31, 50, 59, 39, 50,
                            37});
                    String msg = decrypt_string.decrypt(new int[]{10418, 244, 211, 219, 222, 215, 214, 146, 198, 221,
                            146, 213, 215, 198, 146, 194, 222, 199, 213, 219, 220, 146, 219, 220, 193, 198, 211, 220, 209,
                            215});
                    VADLog.e(tag, msg);
                    String fallbackError = decrypt_string.decrypt(new int[]{26164, 100, 88, 65, 83, 93, 90, 20, 93, 90,
                            71, 64, 85, 90, 87, 81, 20, 93, 71, 20, 90, 65, 88, 88});
                    initFallback(application, config, safeCallback, -1, fallbackError);
                }
            } catch (Exception e) {
                VADLog.print(e);
                initFallback(application, config, safeCallback, -1, e.getMessage());
            }
        } else {
            // The direct route sends no plugin result report; a failure here reaches the caller
            // through super.failed.
            VivoAdHelper.from().applicationInit(application, config, safeCallback);
        }
    }

    /**
     * Plugins are disabled before the direct init, so a failure of that init is forwarded to the
     * caller rather than retried. For example, a missing class reports (message, startTime, -1,
     * true) after applicationInit returns.
     */
    private void initFallback(Application application, VAdConfig config, VInitCallback callback, int errorCode, String errorMessage) {
        PluginLoader.setPluginEnabled(false);
        VivoAdHelper.from().applicationInit(application, config, callback);
        PluginReporter.getInstance().reportPluginResult(application, errorMessage, startTime, errorCode, true);
    }

    private void initLightApp(Application application) {
        // The safety check is switched on before init so that it already applies during LightApp
        // setup.
        LightApp.getInstance().setOpenSafetyCheck(true);
        // Every event is logged; only events matching one decoded name are reported, and they are
        // cached until the initialized flag is set.
        LightApp.getInstance().init(application, new b() {
            @Override
            public void a(String event, HashMap<String, String> params) {
                String log = event + decrypt_string.decrypt(new int[]{42986, 202, 202}) + params;
                VADLog.d(decrypt_string.decrypt(new int[]{33301, 84, 101, 101}), log);

                String eventName = decrypt_string.decrypt(new int[]{59146, 56, 62, 57});
                if (TextUtils.equals(event, eventName)) {
                    // 初始化完成前先缓存上报
                    if (initialized) {
                        PluginReporter.getInstance().reportToPlugin(application, event, params);
                    } else {
                        PluginReporter.getInstance().cacheReport(event, params);
                    }
                }
            }
        });

        // When LightApp already has a ready plugin, its application is looked up by the task's a_5
        // field and its entry point is invoked.
        f task = LightApp.getInstance().getReadyPlugin();
        if (task != null) {
            PluginApplication pluginApp = LightApp.getInstance().getApplication(task.a_5);
            if (pluginApp != null) {
                PluginLoader.invokePluginEntry(application, pluginApp);
            }
        }
    }

    /**
     * Returns null until init3 has stored an application.
     */
    public Application getApplication2() {
        return application;
    }

}
