/*
 * Downloads, verifies, unpacks and instantiates a plugin package, and reports each step through
 * StatReporter. load first looks for a stored package in the plugin directory, and outside the
 * current process also in a second directory whose name adds the package name. It verifies the
 * package's MD5, extracts the ABI-specific entries and calls initPlugin; if no stored copy passes,
 * it clears the directory and queues a download whose callback runs the same unzip-then-init path.
 * initPlugin builds the instance through a constructor taking one Object[] and records the outcome
 * in PluginPrefs, so repeated failures or an unfinished earlier load block later calls to load.
 */
package com.qq.e.comm.plugin.loader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportEvent;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.downloadcache.CacheInfo;
import com.qq.e.comm.plugin.downloadcache.CacheDownloadManager;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.download.DownloadCallback;
import com.qq.e.comm.plugin.download.DownloadError;
import com.qq.ads.comm.plugin.util.AppInfoUtil;
import com.qq.ads.comm.plugin.util.CpuAbiDetector;
import com.qq.ads.comm.plugin.util.CrcUtil;
import com.qq.ads.comm.plugin.util.DeviceUtil;
import com.qq.ads.comm.plugin.util.FileUtils;
import com.qq.ads.comm.plugin.util.FileVerifier;
import com.qq.ads.comm.plugin.util.StringUtil;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

import yaq.gdtadv;

public abstract class PluginLoader<T> {

    /**
     * Entry prefix inside the package and also the subdirectory of pluginDir that receives
     * extracted files; it ends in the 64-bit or 32-bit ABI name from CpuAbiDetector, so each
     * process architecture gets its own folder.
     */
    public static final String pluginDirName;
    /**
     * ABI-dependent ending appended to config keys in parseConfig, so the process looks up its own
     * URL and checksum before the plain ones.
     */
    private static final String suffix;
    private static final boolean enabled;

    static {
        pluginDirName = StringUtil.decodeBase64(decrypt_string.decrypt(new int[]{12473, 216, 212, 140, 201})) + File.separator + (CpuAbiDetector.is64Bit() ? CpuAbiDetector.ABI_64_BIT : CpuAbiDetector.ABI_32_BIT);
        suffix = CpuAbiDetector.is64Bit() ? decrypt_string.decrypt(new int[]{58669, 114, 27, 25}) : decrypt_string.decrypt(new int[]{49074, 237, 129, 128});
        enabled = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{19676, 189, 191, 179, 184}), 0) == 1;
    }

    /**
     * Package in use; load points it at pluginDir/pluginKey, or at the copy in the
     * package-suffixed directory when only that one verifies, and initPlugin marks it read-only.
     */
    protected File pluginFile;
    protected Class<T> pluginClass;
    /**
     * File name of the package, prefix of this plugin's PluginPrefs entries, and a report
     * parameter when set.
     */
    protected String pluginKey;
    protected String pluginName;
    protected String downloadUrl;
    protected String version;
    protected String fileMd5;
    protected File pluginDir;
    protected T instance;
    protected boolean force;
    /**
     * Compared with failCount by reachedRetryLimit; a value of 0 or less blocks as soon as one
     * failure is stored.
     */
    protected int maxRetries;
    /**
     * Persisted failure count; reloaded by checkBlocked and raised by initPlugin, so it is current
     * only after checkBlocked has run.
     */
    private int failCount;
    /**
     * Set to the ABI directory after an unzip that found at least one matching entry; otherwise
     * left unchanged.
     */
    private File extractDir;

    /**
     * Blocks when the stored count reached maxRetries, or when a flag set at the start of an
     * earlier initPlugin is still present; consumeFlag clears that flag and stores
     * Integer.MAX_VALUE under a count key, and this case is reported as 9800002/101.
     */
    private boolean checkBlocked() {
        // Refreshed here so initPlugin later increments the persisted value, not a stale field.
        failCount = PluginPrefs.getCount(pluginKey);
        if (reachedRetryLimit()) {
            return true;
        } else if (PluginPrefs.consumeFlag(pluginKey)) {
            report(9800002, 101, null);
            return true;
        }

        return false;
    }

    private boolean reachedRetryLimit() {
        // Zero stored failures never blocks; with maxRetries 3, counts 1 and 2 pass and 3 blocks,
        // and Integer.MAX_VALUE blocks for any limit.
        return failCount > 0 && failCount >= maxRetries;
    }

    private Class loadClass() throws Throwable {
        // Delegated to gdtadv.getobjresult with id 337 and this loader; whatever it throws is
        // sorted into an error code by initPlugin.
        return (Class) gdtadv.getobjresult(337, 0, this);
    }

    protected DexClassLoader createDexLoader(String apkFile, String optimizedDir) {
        // Delegated to gdtadv with id 338, the package path and the optimized-output directory.
        return (DexClassLoader) gdtadv.getobjresult(338, 0, this, apkFile, optimizedDir);
    }

    /**
     * errorCode picks the event and actionType becomes its code; the plugin id comes from
     * getPluginConfig(), so a subclass must return a config before any report. The key and stack
     * trace are added only when present.
     */
    void report(int errorCode, int actionType, Throwable e) {
        ReportEvent event = new ReportEvent(errorCode);
        event.setPluginId(getPluginConfig().pluginId);
        event.setCode(actionType);
        ReportParams params = new ReportParams();
        if (pluginKey != null) {
            params.put(decrypt_string.decrypt(new int[]{18332, 234, 249, 238}), pluginKey);
        }

        if (e != null) {
            String stack = Log.getStackTraceString(e);
            params.put(decrypt_string.decrypt(new int[]{9359, 224, 251}), stack);
        }

        event.setParams(params);
        StatReporter.report(event);
    }

    public void load(Context context, String containerName) {
        try {
            // Private app directory named from the container; every later path lives under it.
            pluginDir = context.getDir(FileUtils.resolvePath(containerName), 0);
            // A false environment check or a blocked plugin ends load without any download.
            if (!checkEnvironment() || checkBlocked()) {
                return;
            }

            pluginFile = new File(pluginDir, pluginKey);
            File appPluginFile = null;
            // When AppInfoUtil.isCurrentProcess() is false a second directory is searched;
            // otherwise appPluginFile stays null and unzipPlugin returns false for it.
            if (!AppInfoUtil.isCurrentProcess()) {
                File appPluginDir = context.getDir(FileUtils.appendSuffix(containerName, context.getPackageName()), 0);
                appPluginFile = new File(appPluginDir, pluginKey);
            }

            // The local copy wins; the second copy is used only if the local one is missing or
            // fails verification or extraction, and pluginFile is switched so initPlugin marks and
            // loads that file.
            if (unzipPlugin(pluginFile, false)) {
                initPlugin();
            } else if (unzipPlugin(appPluginFile, false)) {
                pluginFile = appPluginFile;
                initPlugin();
            } else {
                // Stale or corrupt files are removed first; the download is configured with
                // pluginDir and pluginKey, the same path as pluginFile.
                FileUtils.deleteRecursively(pluginDir);
                CacheInfo cacheInfo = new CacheInfo.Builder()
                        .setUrl(downloadUrl)
                        .setDir(pluginDir)
                        .setFileName(pluginKey)
                        .setResumable(false)
                        .setForce(force)
                        .build();
                // Asynchronous, so getInstance() returns null until
                // PluginDownloadCallback.onCompleted has loaded the plugin.
                CacheDownloadManager.getInstance().preload(cacheInfo, new PluginDownloadCallback());
            }
        } catch (Throwable t) {
            // Any failure here, including from checkEnvironment or initPlugin, is reported as
            // 9800000/199 and swallowed.
            report(9800000, 199, t);
        }
    }

    /**
     * Returns true once the MD5 matches and the zip reads without error, even if no entry matched.
     * report is true only on the download path, so a bad stored copy fails silently while a bad
     * download is reported as 9800000/2.
     */
    protected boolean unzipPlugin(File pluginFile, boolean report) {
        if (pluginFile != null && pluginFile.exists()) {
            if (!FileVerifier.getInstance().verify(fileMd5, pluginFile)) {
                if (report) {
                    report(9800000, 2, null);
                }

                return false;
            }

            boolean extracted = false;
            final File abi = new File(pluginDir, pluginDirName);
            ZipInputStream zin = null;

            try {
                zin = new ZipInputStream(new FileInputStream(pluginFile));

                ZipEntry entry;
                while ((entry = zin.getNextEntry()) != null) {
                    String entryName = entry.getName();
                    // Only file entries under the ABI prefix are unpacked; directories and other
                    // ABIs are skipped.
                    if (!entry.isDirectory() && entryName.startsWith(pluginDirName)) {
                        File entryFile = new File(pluginDir, entryName);
                        // Entries whose canonical path leaves the ABI directory, such as names
                        // containing "..", are skipped.
                        if (!isWithin(abi, entryFile)) {
                            continue;
                        }
                        // Re-extract only entries that are missing or differ in size or CRC.
                        if (!entryFile.exists() || entry.getSize() != entryFile.length() || entry.getCrc() != CrcUtil.computeCrc(entryFile)) {
                            // Created only when some file actually needs writing.
                            abi.mkdirs();
                            // zin is positioned at the current entry's data, so only that entry is
                            // copied.
                            FileUtils.writeStreamAtomically(entryFile, zin);
                        }

                        // Set for unchanged entries too, so a repeat unzip still records
                        // extractDir.
                        extracted = true;
                    }
                }

                if (extracted) {
                    extractDir = abi;
                }

                return true;
            } catch (Throwable t) {
                String stack = decrypt_string.decrypt(new int[]{64289, 100, 88, 68, 82});

                try {
                    String error = Log.getStackTraceString(t);
                    Log.e(stack, error);
                } finally {
                    if (zin != null) {
                        try {
                            zin.close();
                        } catch (IOException ignored) {
                        }
                    }
                }

                // Any zip, read or write error makes the package count as unusable.
                return false;
            } finally {
                if (zin != null) {
                    try {
                        zin.close();
                    } catch (IOException ignored) {
                        ;
                    }
                }
            }
        } else {
            return false;
        }
    }

    /**
     * The trailing separator stops a sibling with a longer name from matching: for dir /d/lib,
     * /d/lib2/a.so is rejected and /d/lib/a.so accepted. Canonical paths resolve ".." and symbolic
     * links first.
     */
    private static boolean isWithin(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * The suffixed URL and checksum are tried first; the plain keys are used when either suffixed
     * value is empty, and the result is true only if the chosen pair has both. fileMd5 is assigned
     * only after a non-empty URL, because && short-circuits.
     */
    protected boolean parseConfig(JSONObject config) {
        downloadUrl = config.optString(decrypt_string.decrypt(new int[]{32830, 75, 80}) + suffix);
        if (!TextUtils.isEmpty(downloadUrl) && !TextUtils.isEmpty(fileMd5 = config.optString(decrypt_string.decrypt(new int[]{43453, 206, 218, 211}) + suffix))) {
            return true;
        } else {
            downloadUrl = config.optString(decrypt_string.decrypt(new int[]{32830, 75, 80}));
            return !TextUtils.isEmpty(downloadUrl) && !TextUtils.isEmpty(fileMd5 = config.optString(decrypt_string.decrypt(new int[]{43453, 206, 218, 211})));
        }
    }

    /**
     * The plugin's constructor receives these seven values as one Object[] in this order, so
     * reordering changes what it gets.
     */
    protected Object[] buildConstructorArgs() {
        return new Object[]{
                PluginManager.getInstance().getAppContext(),
                DeviceUtil.getDeviceInfo(),
                PluginManager.getInstance().getConfig().getAppId(),
                true,
                PluginManager.getInstance().getLoader().getVersion(),
                pluginDir.getAbsolutePath(),
                pluginName
        };
    }

    public T getInstance() {
        return instance;
    }

    protected abstract PluginConfig getPluginConfig();

    protected abstract boolean checkEnvironment() throws Throwable;

    /**
     * On success pluginClass and instance are stored and the count is reset; on failure the count
     * rises by one and each caught type maps to its own code, 100 for the rest.
     */
    protected void initPlugin() throws Throwable {
        // Files loaded as code must be read-only for apps targeting API 34 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            Context context = PluginManager.getInstance().getAppContext();
            if (context != null) {
                ApplicationInfo appInfo = context.getApplicationInfo();
                // A package that cannot be made read-only is deleted and reported as 9800000/5, so
                // no load is tried and the next load downloads again.
                if (appInfo != null && appInfo.targetSdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && !pluginFile.setReadOnly()) {
                    pluginFile.delete();
                    report(9800000, 5, null);
                    return;
                }
            }
        }

        report(9800000, 0, null);
        // Set before loading, so if the process dies inside loadClass or createInstance the flag
        // survives and the next checkBlocked blocks this plugin.
        PluginPrefs.setFlag(pluginKey);
        Throwable t = null;
        Integer errorCode = null;

        try {
            pluginClass = this.loadClass();
            instance = this.createInstance();
        } catch (ClassNotFoundException e) {
            errorCode = 3;
            t = e;
        } catch (InvocationTargetException e) {
            errorCode = 4;
            t = e;
        } catch (IllegalAccessException e) {
            errorCode = 5;
            t = e;
        } catch (InstantiationException e) {
            errorCode = 6;
            t = e;
        } catch (NoSuchMethodException e) {
            errorCode = 7;
            t = e;
        } catch (UnsatisfiedLinkError e) {
            errorCode = 8;
            t = e;
        } catch (IllegalAccessError e) {
            errorCode = 9;
            t = e;
        } catch (Throwable e) {
            errorCode = 100;
            t = e;
        }

        // errorCode stays null only when both calls returned normally.
        if (errorCode == null) {
            report(9800002, 0, null);
            PluginPrefs.setCount(pluginKey, 0);
        } else {
            // Builds on the count read by checkBlocked: with 2 stored and maxRetries 3, this
            // stores 3 and then reports 9800003.
            PluginPrefs.setCount(pluginKey, ++failCount);
            report(9800002, errorCode, t);
            if (reachedRetryLimit()) {
                report(9800003, 0, t);
            }
        }
    }

    /**
     * Called after a downloaded package unpacks; returning false skips initPlugin.
     */
    protected abstract boolean onPluginReady();

    /**
     * Needs pluginClass from loadClass; a null class becomes NoSuchMethodException, code 7 in
     * initPlugin.
     */
    protected T createInstance() throws NoSuchMethodException, IllegalAccessException, InstantiationException, InvocationTargetException {
        if (pluginClass == null) {
            throw new NoSuchMethodException(decrypt_string.decrypt(new int[]{39479, 90, 122, 86, 94, 89, 116, 91, 86, 68, 68, 23, 94, 68, 23, 89, 88, 67, 23, 94, 89, 94, 67, 94, 86, 91, 94, 77, 82, 83}));
        } else {
            Constructor<T> constructor = pluginClass.getConstructor(Object[].class);
            // The argument array is wrapped in another Object[] so newInstance passes it as the
            // single Object[] parameter instead of spreading its seven elements.
            return constructor.newInstance(new Object[]{buildConstructorArgs()});
        }
    }

    private class PluginDownloadCallback extends DownloadCallback {
        @Override
        public void onFailed(DownloadError error) {
            // Download failures are reported as 9800000/4 and do not raise the failure count.
            report(9800000, 4, error);
        }

        @Override
        public void onCompleted(File file, long size) {
            try {
                // Same path as a stored copy but with verification failures reported; initPlugin
                // then loads pluginFile as set in load.
                if (unzipPlugin(file, true) && onPluginReady()) {
                    initPlugin();
                }
            } catch (Throwable t) {
                // Reported as 9800000/198, apart from the 199 used by load.
                report(9800000, 198, t);
            }
        }
    }
}
