package com.vivo.adloadsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;

import com.vivo.adloadsdk.activity.PluginApplication;
import com.vivo.adloadsdk.datareporter.b;
import com.vivo.adloadsdk.manager.base.a;
import com.vivo.adloadsdk.manager.check.c;
import com.vivo.adloadsdk.manager.entity.f;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;

import dalvik.system.DexClassLoader;

/**
 * The plugin loader. A plugin file that an update downloaded and checked is installed and becomes
 * the ready plugin at the next init; while there is a ready plugin the loader is in plugin mode
 * and loads classes from the plugin file.
 */
public class LightApp {

    private static final String TAG = "LightApp";
    /** Where the installed plugin is kept: guessed names, nothing in the tree gives them. */
    private static final String PREFS = "light_app_plugin";
    private static final String KEY_INSTALLED = "installed";

    private static volatile LightApp instance;

    private Context context;
    private b reporter;
    private volatile boolean openSafetyCheck;
    private volatile f readyPlugin;
    private ClassLoader pluginClassLoader;
    private PluginApplication pluginApplication;

    public static LightApp getInstance() {
        if (instance == null) {
            synchronized (LightApp.class) {
                if (instance == null) {
                    instance = new LightApp();
                }
            }
        }
        return instance;
    }

    /**
     * With the safety check on, a plugin file is used only when its MD5 matches the one the
     * server gave.
     */
    public void setOpenSafetyCheck(boolean openSafetyCheck) {
        this.openSafetyCheck = openSafetyCheck;
    }

    /**
     * Keeps the context and the event receiver and takes the installed plugin, if its file is
     * there (and passes the safety check), as the ready plugin.
     */
    public synchronized void init(Context context, b reporter) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.reporter = reporter;
        readyPlugin = null;
        pluginClassLoader = null;
        pluginApplication = null;
        String saved = prefs().getString(KEY_INSTALLED, null);
        if (!TextUtils.isEmpty(saved)) {
            try {
                f task = new f();
                task.f(saved);
                if (isUsable(task)) {
                    readyPlugin = task;
                }
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "bad installed plugin record", e);
            }
        }
        report("init", new HashMap<String, String>());
    }

    public boolean isPluginMode() {
        return readyPlugin != null;
    }

    public f getReadyPlugin() {
        return readyPlugin;
    }

    /**
     * The application context of the ready plugin with that id, or null.
     */
    public synchronized PluginApplication getApplication(String pluginId) {
        f task = readyPlugin;
        if (task == null || !TextUtils.equals(task.a_5, pluginId)) {
            return null;
        }
        ClassLoader loader = classLoader(context);
        if (loader == null) {
            return null;
        }
        if (pluginApplication == null) {
            pluginApplication = new PluginApplication(context, loader);
        }
        return pluginApplication;
    }

    /**
     * Loads a class from the ready plugin; null outside plugin mode or when the plugin lacks it.
     */
    public Class<?> loadPluginClass(Context context, String className) {
        ClassLoader loader = classLoader(context);
        if (loader == null) {
            return null;
        }
        try {
            return loader.loadClass(className);
        } catch (Throwable e) {
            Log.w(TAG, "plugin class not loaded: " + className, e);
            return null;
        }
    }

    private synchronized ClassLoader classLoader(Context context) {
        f task = readyPlugin;
        if (task == null || context == null) {
            return null;
        }
        if (pluginClassLoader == null) {
            File optimized = new File(context.getCodeCacheDir(), "light_app");
            optimized.mkdirs();
            pluginClassLoader = new DexClassLoader(task.j, optimized.getAbsolutePath(), null,
                    LightApp.class.getClassLoader());
        }
        return pluginClassLoader;
    }

    /**
     * Asks the manager for the newest plugin. A newer version than the ready one is downloaded;
     * once its file passes the check it is installed for the next start and the manager is told.
     */
    public void checkRemoteUpdate(final a manager) {
        if (manager == null || context == null) {
            return;
        }
        manager.a(0, new c() {
            @Override
            public void a(final f task) {
                f current = readyPlugin;
                if (task == null || TextUtils.isEmpty(task.l) || TextUtils.isEmpty(task.a_5)) {
                    return;
                }
                if (current != null && TextUtils.equals(current.a_5, task.a_5) && current.c >= task.c) {
                    return;
                }
                File dir = new File(context.getFilesDir(), "light_app");
                dir.mkdirs();
                task.j = new File(dir, task.a_5 + "_" + task.c + ".apk").getAbsolutePath();
                manager.a(context, task, new com.vivo.adloadsdk.manager.check.b() {
                    @Override
                    public void onDownloadStart(long total, long current) {
                    }

                    @Override
                    public void onProgressUpdate(int progress) {
                    }

                    @Override
                    public void a(f done) {
                        HashMap<String, String> params = new HashMap<>();
                        // Under the names the first commit's PluginReporter reports a plugin's id
                        // and version with on the same channel.
                        params.put(decrypt_string.decrypt(new int[]{64958, 206, 210, 203, 217, 215, 208, 237, 200}), done.a_5);
                        params.put(decrypt_string.decrypt(new int[]{56354, 82, 78, 87, 69, 75, 76, 99, 82, 75, 116, 71, 80, 81, 75, 77, 76}), String.valueOf(done.c));
                        if (isUsable(done)) {
                            prefs().edit().putString(KEY_INSTALLED, done.toJson()).apply();
                            manager.a(done);
                        } else {
                            new File(done.j).delete();
                        }
                        report("install", params);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        report("download", new HashMap<String, String>());
                    }

                    @Override
                    public void onPaused() {
                    }
                });
            }

            @Override
            public void onFailure(String msg, int code) {
                report("update", new HashMap<String, String>());
            }
        });
    }

    private boolean isUsable(f task) {
        if (task == null || TextUtils.isEmpty(task.j) || !new File(task.j).isFile()) {
            return false;
        }
        if (!openSafetyCheck) {
            return true;
        }
        String md5 = md5(new File(task.j));
        return md5 != null && task.d != null && md5.equalsIgnoreCase(task.d);
    }

    private static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte x : digest.digest()) {
                sb.append(String.format(Locale.US, "%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void report(String event, HashMap<String, String> params) {
        b r = reporter;
        if (r != null) {
            try {
                r.a(event, params);
            } catch (Throwable e) {
                Log.w(TAG, "event receiver failed", e);
            }
        }
    }
}
