/*
 * Installs, loads and removes a downloaded plugin module described by a ModuleInfo, whose
 * minVersion field is used as the plugin package's file path throughout. installPlugin first
 * passes the module through verifyPlugin (category, priority, file digest and signing signature),
 * then extracts its native libraries under a per-module folder keyed by info.id.hashCode(), marks
 * it enabled and saves it to ModuleStore. createClassLoader publishes selected package metadata to
 * SdkManager and builds a PluginClassLoader over the package file. deletePlugin removes the module
 * folder and the package file.
 */
package com.vivo.unionsdk.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.client.loader.PluginClassLoader;
import com.vivo.unionsdk.client.loader.SdkManager;
import com.vivo.unionsdk.module.update.ModuleInfo;
import com.vivo.unionsdk.module.update.ModuleStore;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;

public class PluginLoader {

    /**
     * Verification runs even for modules already enabled, so a changed or tampered file is
     * rejected before the early true return.
     */
    public static boolean installPlugin(Context context, ModuleInfo info) {
        if (!verifyPlugin(info)) {
            return false;
        }
        // The catch on Exception also catches checked exceptions that PluginExtractor rethrows
        // without declaring. An Error would still escape.
        try {
            if (info.enabled) {
                return true;
            }
            String extractDir;
            extractDir = context.getFilesDir().getAbsolutePath();
            // hashCode can be negative, giving a folder name with a minus sign. Two ids with equal
            // hashCode share one folder.
            extractDir = extractDir + decrypt_string.decrypt(new int[]{50697,38,127,96,127,102,124,103,96,102,103,122,109,98,86,124,121,109,104,125,108,38}) + info.id.hashCode();
            extractDir = extractDir + decrypt_string.decrypt(new int[]{52500,59,120,125,118});
            PluginExtractor.extractPlugin(context, info.minVersion, extractDir);
            // The module is marked enabled and persisted only after extraction succeeds. A failure
            // leaves it disabled, so the next call retries.
            info.enabled = true;
            ModuleStore.getInstance(context).save(info);
            return true;
        } catch (Exception e) {
            StabilityMonitor.getInstance().record(e, false);
            return false;
        }
    }

    public static ClassLoader createClassLoader(Context context, ModuleInfo info) {
        // The file at minVersion must parse as a package. getPackageArchiveInfo returns null
        // otherwise, and the next line would then throw.
        PackageInfo pluginPackageInfo = context.getPackageManager().getPackageArchiveInfo(info.minVersion, PackageManager.GET_META_DATA);
        Bundle bundle = pluginPackageInfo.applicationInfo.metaData;
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                if (!TextUtils.isEmpty(key) && key.startsWith(decrypt_string.decrypt(new int[]{33349,22,1,14,26,8,10,1,16,9,0,26}))) {
                    SdkManager.getInstance().putConfig(key, bundle.getString(key));
                }
            }
        }
        SdkManager.getInstance().putConfig(decrypt_string.decrypt(new int[]{2227,210,195,216,227,210,199,219}), info.minVersion);
        String deployPath = context.getFilesDir().getAbsolutePath() + decrypt_string.decrypt(new int[]{61370,149,204,211,204,213,207,212,211,213,212,201,222,209,229,207,202,222,219,206,223,149}) + info.id.hashCode();
        String optimizedDir = deployPath + decrypt_string.decrypt(new int[]{30832,95,28,25,18});
        final String libraryPath = deployPath + decrypt_string.decrypt(new int[]{44717,130,194,221,217,196,192,196,215,200,201,233,196,223});
        File libraryFolder = new File(libraryPath);
        try {
            int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
            // On API 34 and above, the platform rejects dynamically loaded code files that are
            // writable. A failure here is only logged, so loading still proceeds.
            if (targetSdkVersion >= 34) {
                File file = new File(info.minVersion);
                file.setReadOnly();
            }
        } catch (Throwable e) {
            LOG.i(decrypt_string.decrypt(new int[]{4928,19,36,43,9,46,51,52,33,44,44,37,50}),decrypt_string.decrypt(new int[]{35818,153,158,139,152,158,186,139,137,129,139,141,143}), e);
        }
        // The library folder is created before the loader is built, even if extraction never ran.
        libraryFolder.mkdirs();
        // The loader's constructor parent is Context's defining loader. The SDK's own loader is
        // then attached separately through setParentLoader.
        PluginClassLoader classLoader = new PluginClassLoader(info.minVersion, libraryPath, optimizedDir, Context.class.getClassLoader());
        classLoader.setParentLoader(PluginLoader.class.getClassLoader());
        return classLoader;
    }

    public static void deletePlugin(Context context, ModuleInfo info){
        String packageDir = context.getFilesDir().getAbsolutePath() + decrypt_string.decrypt(new int[]{47278,129,216,199,216,193,219,192,199,193,192,221,202,197,241,219,222,202,207,218,203,129}) + info.id.hashCode();
        FileUtils.delete(new File(packageDir));
        File file = new File(info.minVersion);
        try {
            int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
            // Restores write permission set aside by createClassLoader so the delete below can
            // succeed on API 34 and above.
            if (targetSdkVersion >= 34) {
                file.setWritable(true);
            }
        } catch (Throwable e) {
            LOG.i(decrypt_string.decrypt(new int[]{55282,161,150,153,187,156,129,134,147,158,158,151,128}),decrypt_string.decrypt(new int[]{13928,27,28,9,26,28,56,9,11,3,9,15,13}), e);
        }
        FileUtils.delete(file);
    }

    /**
     * The checks run cheapest first. The file is read for its digest and signature only after the
     * category and priority checks pass. Any single mismatch logs and returns false.
     */
    private static boolean verifyPlugin(ModuleInfo info) {
        if (info == null) {
            return false;
        }
        File file = new File(info.minVersion);
        String TAG = decrypt_string.decrypt(new int[]{46592,83,100,107,73,110,115,116,97,108,108,101,114});
        // category must be exactly 1 and priority strictly above 4870. For example, 4870 is
        // rejected and 4871 passes.
        if (1 != info.category || 4870 >= info.priority) {
            LOG.e(TAG, decrypt_string.decrypt(new int[]{63271,81,66,85,78,65,94,7,81,66,85,84,78,72,73,7,66,85,85,72,85}));
            return false;
        }
        String fileDigest = FileUtils.digest(file, decrypt_string.decrypt(new int[]{6673,66,89,80,60,35,36,39}));
        // The digest is compared against the value stored in packageName. TextUtils.equals treats
        // two nulls as equal.
        if (!TextUtils.equals(fileDigest, info.packageName)) {
            LOG.e(TAG, decrypt_string.decrypt(new int[]{53458,164,183,160,187,180,171,242,182,187,181,183,161,166,242,183,160,160,189,160,242,183,170,162,183,177,166,239}) + info.packageName + decrypt_string.decrypt(new int[]{26115,35,97,118,119,35,98,96,119,118,98,111,62}) + fileDigest);
            return false;
        }
        String signature = Helpers.getSignatureSha256(info.minVersion);
        String signed = decrypt_string.decrypt(new int[]{21197,137,252,245,251,248,253,142,137,136,250,245,142,253,142,136,251,251,136,252,142,252,140,139,250,248,137,136,136,245,142,250,250,250,255,137,249,143,245,143,143,248,253,255,254,244,139,140,248,245,140,250,251,136,245,139,251,245,136,136,137,255,140,244,136});
        // This is an exact string comparison against the embedded constant, so a null signature
        // fails.
        if (!signed.equals(signature)) {
            LOG.e(TAG, decrypt_string.decrypt(new int[]{6073,202,208,222,215,153,207,220,203,208,223,192,153,220,203,203,214,203,153,131,153}) + signature);
            return false;
        }
        return true;
    }
}
