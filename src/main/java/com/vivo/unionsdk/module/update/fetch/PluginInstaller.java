/*
 * Downloads a plugin package, writes it under the app's files directory, checks it and hands it to
 * PluginLoader, reporting each outcome through StabilityReporter. installPlugin starts the
 * download. The listener copies the stream to a file named by the module id and calls
 * verifyPlugin, which reads the package's meta-data category, compares a file digest to the module
 * checksum, and installs the plugin. A non-zero code from verifyPlugin makes the listener delete
 * the plugin and report failure with that code; a failed copy reports code 1, and a failed
 * download is only logged.
 */
package com.vivo.unionsdk.module.update.fetch;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.module.update.ModuleInfo;
import com.vivo.unionsdk.module.update.check.model.ModuleData;
import com.vivo.unionsdk.net.Downloader2;
import com.vivo.unionsdk.net.DownloadListener;
import com.vivo.unionsdk.net.ResponseInfo;
import com.vivo.unionsdk.plugin.PluginLoader;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.InputStream;

public class PluginInstaller {
    private static final String TAG = decrypt_string.decrypt(new int[]{2414, 42, 1, 25, 0, 2, 1, 15, 10, 60, 11, 31, 27, 11, 29, 26});
    /**
     * Result codes returned by verifyPlugin and forwarded unchanged to
     * StabilityReporter.reportResult; code 1 is not declared here, but the listener passes it for
     * a failed copy.
     */
    private static final int INSTALL_OK = 0;
    private static final int INSTALL_FAILED_NO_PLUGIN = -1;
    private static final int INSTALL_FAILED_NO_CATEGORY = 2;
    private static final int INSTALL_FAILED_APKFILE_IO_ERROR = 3;
    private static final int INSTALL_FAILED_MD5_ERROR = 4;
    private static final int INSTALL_FAILED_NO_LOAD = 5;

    /**
     * Checks run in order and return on the first failure: null arguments give -1, an unreadable
     * archive 3, a missing or zero category 2, a checksum mismatch 4, and a rejected install 5.
     */
    private static int verifyPlugin(Context context, String filepath, ModuleData module) {
        if (context == null || module == null) {
            LOG.d(TAG, decrypt_string.decrypt(new int[]{26669, 69, 76, 67, 73, 65, 72, 123, 72, 95, 94, 68, 66, 67, 1, 13, 78, 66, 67, 89, 72, 85, 89, 13, 66, 95, 13, 72, 67, 89, 68, 89, 84, 13, 68, 94, 13, 67, 88, 65, 65}));
            return INSTALL_FAILED_NO_PLUGIN;
        }

        Bundle metaData;
        int category = 0;
        try {
            PackageManager pm = context.getPackageManager();
            // Parses the downloaded file as a package archive without installing it; a null result
            // means the file is not a readable package.
            PackageInfo packageInfo = pm.getPackageArchiveInfo(filepath, PackageManager.GET_META_DATA);
            if (packageInfo != null) {
                metaData = packageInfo.applicationInfo.metaData;
                String key = decrypt_string.decrypt(new int[]{1119, 30, 15, 22, 0, 9, 26, 13, 12, 22, 16, 17});
                // If the archive has no meta-data block, metaData is null and this line throws;
                // the catch leaves category at 0, which then fails as code 2.
                Object me = metaData.get(key);
                if (me != null) {
                    // A value that does not parse as an integer becomes 0 and is rejected below.
                    category = Helpers.stringToInt(me.toString(), 0);
                }
            } else {
                LOG.d(TAG, decrypt_string.decrypt(new int[]{17611, 163, 170, 165, 175, 167, 174, 157, 174, 185, 184, 162, 164, 165, 231, 235, 155, 170, 168, 160, 170, 172, 174, 130, 165, 173, 164, 235, 162, 184, 235, 165, 190, 167, 167}));
                return INSTALL_FAILED_APKFILE_IO_ERROR;
            }
        } catch (Exception e) {
            LOG.e(TAG, decrypt_string.decrypt(new int[]{43945, 193, 200, 199, 205, 197, 204, 255, 204, 219, 218, 192, 198, 199}), e);
        }
        if (category == 0) {
            LOG.e(TAG, decrypt_string.decrypt(new int[]{65102, 38, 47, 32, 42, 34, 43, 110, 56, 43, 60, 61, 39, 33, 32, 98, 110, 62, 47, 60, 61, 43, 110, 47, 62, 39, 110, 56, 43, 60, 61, 39, 33, 32, 110, 43, 60, 60, 33, 60}));
            return INSTALL_FAILED_NO_CATEGORY;
        }

        File pluginFile = new File(filepath);
        String fileMd5 = FileUtils.digest(pluginFile, decrypt_string.decrypt(new int[]{30125, 224, 233, 152}));
        // An empty expected checksum or an empty digest fails, so an unset checksum never passes;
        // letter case is ignored in the comparison.
        if (TextUtils.isEmpty(module.checksum) || TextUtils.isEmpty(fileMd5) || !module.checksum.equalsIgnoreCase(fileMd5)) {
            LOG.e(TAG, decrypt_string.decrypt(new int[]{37382, 110, 103, 104, 98, 106, 99, 80, 99, 116, 117, 111, 105, 104, 42, 38, 96, 111, 106, 99, 38, 104, 105, 114, 38, 107, 103, 114, 101, 110, 38, 115, 104, 111, 105, 104, 38, 118, 106, 115, 97, 111, 104, 39}));
            return INSTALL_FAILED_MD5_ERROR;
        }

        // Builds the record PluginLoader installs from: state -1, a second digest of the file as
        // packageName, the module id and version, the category read above, and the file path
        // stored in minVersion.
        ModuleInfo info = new ModuleInfo();
        info.state = -1;
        info.packageName = FileUtils.digest(pluginFile, decrypt_string.decrypt(new int[]{14903, 100, 127, 118, 26, 5, 2, 1}));

        info.id = module.id;
        info.priority = module.version;
        info.category = category;
        info.minVersion = filepath;

        // A false return maps to INSTALL_FAILED_NO_LOAD; exceptions from installPlugin are not
        // caught in this class.
        boolean isInstall = PluginLoader.installPlugin(context, info);
        LOG.d(TAG, decrypt_string.decrypt(new int[]{16142, 102, 111, 96, 106, 98, 107, 88, 107, 124, 125, 103, 97, 96, 34, 46, 106, 97, 121, 96, 98, 97, 111, 106, 46, 97, 101, 34, 46, 103, 96, 125, 122, 111, 98, 98, 46, 126, 111, 109, 101, 111, 105, 107, 46, 124, 107, 125, 123, 98, 122, 46, 51, 46}) + isInstall);

        return isInstall ? INSTALL_OK : INSTALL_FAILED_NO_LOAD;
    }

    /**
     * Returns immediately after scheduling the download, and all checks and reporting happen later
     * in the listener. A null moduleData is logged and ignored.
     */
    public static void installPlugin(final Context context, final ModuleData moduleData) {
        String tag = decrypt_string.decrypt(new int[]{23852, 104, 67, 91, 66, 64, 67, 77, 72, 126, 73, 93, 89, 73, 95, 88});
        if (moduleData == null) {
            LOG.d(tag, decrypt_string.decrypt(new int[]{41399, 197, 210, 198, 194, 210, 196, 195, 155, 151, 211, 216, 192, 217, 219, 216, 214, 211, 151, 209, 214, 222, 219, 210, 211, 155, 151, 210, 217, 195, 222, 195, 206, 151, 222, 196, 151, 217, 194, 219}));
            return;
        }
        LOG.d(tag, decrypt_string.decrypt(new int[]{26439, 35, 40, 48, 41, 43, 40, 38, 35, 103, 49, 34, 53, 52, 46, 40, 41, 103}) + moduleData.id);
        Downloader2.download(moduleData.downloadUrl, 1, null, new DownloadListener() {
            @Override
            public void onDataLoaded(InputStream is) {
                // This record carries only id, version and state; it is what deletePlugin receives
                // on failure, not the one verifyPlugin built.
                ModuleInfo info = new ModuleInfo();
                info.priority = moduleData.version;
                info.id = moduleData.id;
                info.state = -1;
                String version = String.valueOf(info.priority);
                // The version is reported before the copy, so it is sent even when the later steps
                // fail.
                StabilityReporter.reportVersion(context, String.valueOf(info.priority));
                // The target path is the files directory plus a fixed suffix plus the module id,
                // so a later download for the same id writes to the same path.
                String plugpath = context.getFilesDir().getAbsolutePath() + decrypt_string.decrypt(new int[]{49379, 204, 149, 138, 149, 140, 150, 141, 138, 140, 141, 144, 135, 136, 188, 150, 147, 135, 130, 151, 134, 204, 135, 140, 148, 141, 143, 140, 130, 135, 204, 149, 134, 145, 188}) + moduleData.id;
                boolean result = FileUtils.copyToFile(is, new File(plugpath), false);
                String tmag = decrypt_string.decrypt(new int[]{20665, 253, 214, 206, 215, 213, 214, 216, 221, 235, 220, 200, 204, 220, 202, 205});
                if (result) {
                    int ret = verifyPlugin(context, plugpath, moduleData);
                    if (ret == INSTALL_OK) {
                        LOG.d(tmag, decrypt_string.decrypt(new int[]{7478, 68, 83, 71, 67, 83, 69, 66, 26, 22, 70, 90, 67, 81, 95, 88, 22, 95, 88, 69, 66, 87, 90, 90, 22, 69, 67, 85, 85, 83, 69, 69, 23}));
                        StabilityReporter.reportResult(context, 0, ret, version);
                    } else {
                        LOG.e(tmag, decrypt_string.decrypt(new int[]{32484, 150, 129, 149, 145, 129, 151, 144, 200, 196, 148, 136, 145, 131, 141, 138, 196, 129, 150, 150, 139, 150, 197}));
                        try {
                            // Deletion failures are only logged; the failure result is reported
                            // either way.
                            PluginLoader.deletePlugin(context, info);
                        } catch (Exception e) {
                            LOG.e(tmag, decrypt_string.decrypt(new int[]{16588, 190, 169, 189, 185, 169, 191, 184, 224, 236, 188, 160, 185, 171, 165, 162, 236, 169, 190, 190, 163, 190, 224, 236, 190, 169, 161, 163, 186, 169, 237}));
                        }
                        StabilityReporter.reportResult(context, 1, ret, version);
                    }
                } else {
                    // Code 1 marks a failed copy; verifyPlugin is not run.
                    StabilityReporter.reportResult(context, 1, 1, version);
                    LOG.e(tmag, decrypt_string.decrypt(new int[]{33532, 142, 153, 141, 137, 153, 143, 136, 208, 220, 159, 147, 140, 133, 220, 154, 157, 149, 144, 153, 152, 221}));
                }
            }

            @Override
            public void onDataLoadFailed(ResponseInfo response) {
                LOG.e(decrypt_string.decrypt(new int[]{16701, 121, 82, 74, 83, 81, 82, 92, 89, 111, 88, 76, 72, 88, 78, 73}), decrypt_string.decrypt(new int[]{32, 82, 69, 81, 85, 69, 83, 84, 12, 0, 68, 79, 87, 78, 76, 79, 65, 68, 0, 69, 82, 82, 79, 82, 1}));
            }
        }, null);
    }
}
