/*
 * Handles uncaught exceptions. Every crash goes to CrashLogger. Crashes whose stack trace text
 * contains the package name of TTAdSdk are also counted in a properties file inside an app files
 * directory. Three counted crashes within 300000 ms of the first one delete the file and release
 * the SDK's caches, bridge state and settings. getInstance builds a new object on each call, and
 * each object resolves its directory in the constructor. recordCrash tries again if that failed.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.content.Context;
import android.text.TextUtils;

import com.bykv.bridge.proto.value.impl.ValueSets;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.component.adexpress.cache.CacheFacade;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.AdDiskCacheManager;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashContext;
import com.bytedance.sdk.openadsdk.core.AdModelCache;
import com.bytedance.sdk.openadsdk.core.log.CrashLogger;
import com.bytedance.sdk.openadsdk.core.settings.AdSettings;
import com.bytedance.sdk.openadsdk.core.settings.SettingsStore;
import com.bytedance.sdk.openadsdk.core.ugeno.template.TemplateCache;
import com.bytedance.sdk.openadsdk.util.StorageState;
import com.common.decrypt_string;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;

public class CrashHandler {
    /**
     * This is the directory that holds the count file. It stays null if there was no context or
     * setup threw.
     */
    private String cacheDir;

    public static CrashHandler getInstance() {
        return new CrashHandler();
    }

    private CrashHandler() {
        initCacheDir();
    }

    private void initCacheDir() {
        Context context = AppContext.getContext();
        if (context == null) {
            return;
        }
        try {
            String expectedState = decrypt_string.decrypt(new int[]{3696, 29, 31, 5, 30, 4, 21, 20});
            // The external app files directory is used only when the storage state equals the
            // decoded expected value. Otherwise the internal files directory is used.
            boolean isExternalStorageAvailable = expectedState.equals(StorageState.getExternalStorageState());
            String appFolder = decrypt_string.decrypt(new int[]{53064, 28, 28, 11, 41, 43, 32, 45});
            if (isExternalStorageAvailable) {
                File externalDir = context.getExternalFilesDir(appFolder);
                if (externalDir != null) {
                    externalDir.mkdirs();
                    this.cacheDir = externalDir.getPath();
                }
            }
            // This fallback also covers getExternalFilesDir returning null.
            if (TextUtils.isEmpty(this.cacheDir)) {
                File internalDir = new File(context.getFilesDir(), appFolder);
                internalDir.mkdirs();
                this.cacheDir = internalDir.getPath();
            }
        } catch (Throwable ignored) {
        }
    }

    public void onUncaughtException(Thread thread, Throwable throwable) {
        // This stays false if building the stack trace text throws, so such a crash is not
        // counted.
        boolean isPkgThrows = false;
        try {
            StringWriter err = new StringWriter();
            throwable.printStackTrace(new PrintWriter(err));
            String errMsg = err.toString();
            if (errMsg != null) {
                isPkgThrows = errMsg.contains(TTAdSdk.class.getPackage().getName());
            }
            // CrashLogger receives every crash, not only those from the SDK package.
            CrashLogger.getInstance().logCrash(thread, throwable);
        } catch (Throwable ignored) {
        }
        // recordCrash runs outside the try, so a failure in logging does not stop the count for a
        // crash already matched.
        if (isPkgThrows) {
            recordCrash(thread, throwable);
        }
    }

    // Counts SDK crashes in a properties file; three crashes within five minutes release the SDK components.
    private void recordCrash(Thread thread, Throwable throwable) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        String sp = decrypt_string.decrypt(new int[]{41086, 82, 94});
        // This one decoded default is used for both the missing count and the missing time
        // properties.
        String count_default = decrypt_string.decrypt(new int[]{15291, 139});
        boolean isNeedClose = false;
        String tag = decrypt_string.decrypt(new int[]{36882, 70, 70, 81, 96, 115, 97, 122, 90, 115, 124, 118, 126, 119, 96});
        try {
            // Resolution is tried again because the context may not have been available when the
            // constructor ran.
            if (TextUtils.isEmpty(this.cacheDir)) {
                initCacheDir();
            }
            if (TextUtils.isEmpty(this.cacheDir)) {
                return;
            }
            File crashFile = new File(this.cacheDir, decrypt_string.decrypt(new int[]{49377, 149, 149, 190, 130, 147, 128, 146, 137, 190, 130, 142, 148, 143, 149, 207, 145, 147, 142, 145, 132, 147, 149, 136, 132, 146}));
            boolean isExit = crashFile.exists();
            String title = decrypt_string.decrypt(new int[]{23427, 247, 247, 220, 224, 241, 226, 240, 235, 220, 234, 237, 229, 236});
            String key_time = decrypt_string.decrypt(new int[]{26001, 242, 227, 240, 226, 249, 206, 253, 240, 226, 229, 206, 229, 248, 252, 244});
            String key_count = decrypt_string.decrypt(new int[]{54697, 202, 219, 200, 218, 193, 246, 202, 198, 220, 199, 221});
            Properties cp;
            // If there is no readable file, a new one is written with count 1 and the current
            // time.
            if (isExit && crashFile.isFile() && crashFile.canRead()) {
                cp = new Properties();
                fis = new FileInputStream(crashFile);
                cp.load(fis);
                // A value that is not a number throws here. The outer catch logs it, and nothing
                // is written.
                int count = Integer.valueOf(cp.getProperty(key_count, count_default));
                long time = Long.valueOf(cp.getProperty(key_time, count_default));
                boolean isTimeOut = false;
                long currentTime = System.currentTimeMillis();
                // The window is anchored at the stored time, which is rewritten only when the
                // window runs out. Example: a first crash at 0 min writes count 1, a crash at 2
                // min makes 2, and a crash at 4 min makes 3 and releases the components. If the
                // next crash came at 6 min instead, the count would restart at 1 with a new time.
                if (currentTime - time < 300000) {
                    count++;
                } else {
                    isTimeOut = true;
                    count = 1;
                }
                boolean isMaxCount = count >= 3;
                if (isMaxCount) {
                    // The zeroed count appears only in the log line, because the file is deleted
                    // in this case.
                    count = 0;
                }
                StringBuilder sb = new StringBuilder();
                sb.append(decrypt_string.decrypt(new int[]{16607, 226, 226})).append(count).append(sp).append(isMaxCount).append(sp).append(isTimeOut);
                Logger.d(tag, sb.toString());
                if (isMaxCount) {
                    try {
                        crashFile.delete();
                    } catch (Throwable ignored) {
                    }
                } else {
                    cp.setProperty(key_count, String.valueOf(count));
                    if (isTimeOut) {
                        cp.setProperty(key_time, String.valueOf(System.currentTimeMillis()));
                    }
                    fos = new FileOutputStream(crashFile);
                    cp.store(fos, title);
                }
                // Components are released only when the limit was reached in this call. A new file
                // never triggers a release.
                isNeedClose = isMaxCount;
            } else {
                cp = new Properties();
                cp.setProperty(key_count, String.valueOf(1));
                cp.setProperty(key_time, String.valueOf(System.currentTimeMillis()));
                fos = new FileOutputStream(crashFile);
                cp.store(fos, title);
                Logger.d(tag, decrypt_string.decrypt(new int[]{11945, 148, 148, 207, 192, 219, 218, 221}));
            }
            if (isNeedClose) {
                releaseSdkComponents();
            }
        } catch (Throwable e) {
            Logger.e(tag, decrypt_string.decrypt(new int[]{59344, 179, 162, 177, 163, 184, 240, 179, 191, 165, 190, 164, 240, 181, 162, 162, 191, 162}), e);
        } finally {
            // Both streams are closed on every path, including after a caught failure.
            if (fis != null) {
                try {
                    fis.close();
                } catch (Throwable ignored) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Each release step has its own try, so one failure does not skip the later steps. The bridge
     * step sends call code 7 with default values only when a bridge exists.
     */
    private void releaseSdkComponents() {
        try {
            SplashContext.release(AppContext.getContext());
        } catch (Throwable ignored) {
        }
        try {
            AdDiskCacheManager.getInstance().clearCache();
        } catch (Throwable ignored) {
        }
        try {
            AdModelCache.clear();
        } catch (Throwable ignored) {
        }
        try {
            CacheFacade.clearCache();
            TemplateCache.getInstance().clearCache();
        } catch (Throwable ignored) {
        }
        try {
            Bridge bridge = AdSdkManager.getInstance().getBridge();
            if (bridge != null) {
                bridge.call(7, ValueSets.DEFAULT, Void.class);
            }
        } catch (Throwable ignored) {
        }
        try {
            AdSettings.getInstance().clearAll();
            SettingsStore.getInstance().clearAll();
        } catch (Throwable ignored) {
        }
    }
}
