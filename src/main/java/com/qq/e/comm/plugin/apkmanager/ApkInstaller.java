package com.qq.e.comm.plugin.apkmanager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.qq.e.comm.plugin.apkmanager.callback.ApkDownloadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Opens the system package installer for a downloaded APK. The result goes to the installer's own
 * listener and to every listener that Monitor keeps for the package.
 */
public class ApkInstaller extends BaseApkInstaller {
    private static final String APK_MIME = "application/vnd.android.package-archive";

    public ApkInstaller(Context context, ApkDownloadTask task) {
        super(context, task);
    }

    /**
     * The installer opens on its own only when nobody waits for the file; otherwise the listeners
     * are told that the file is ready, and each of them opens the installer itself on success
     * (n.ApkInstallUtils, ApkDownloadActionHandler), so it is not opened here a second time.
     */
    @Override
    public void install(File apkFile) {
        String pkg = task.getDescription();
        List<ApkDownloadListener> watchers = Monitor.INSTANCE.take(pkg);
        boolean auto = watchers.isEmpty() && listener == null;
        int code = 0;
        String message = null;
        boolean installed = false;
        if (apkFile == null || !apkFile.exists()) {
            code = 1;
            message = "no apk file";
        } else if (auto) {
            installed = launchInstaller(apkFile);
            if (!installed) {
                code = 1;
                message = "installer not started";
            }
        }
        if (listener != null) {
            listener.onDownloadResult(code, message, installed);
        }
        for (ApkDownloadListener l : watchers) {
            l.onDownloadResult(code, message, installed);
        }
    }

    @Override
    public boolean launchInstaller(File apkFile) {
        if (context == null || apkFile == null || !apkFile.exists()) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apkFile), APK_MIME);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Keeps the listeners that wait for a package's download. watch starts the download through
     * the APK service; the installer takes the listeners once the file is there.
     */
    public static final class Monitor {
        public static final Monitor INSTANCE = new Monitor();
        private final Map<String, List<ApkDownloadListener>> watchers =
                new ConcurrentHashMap<String, List<ApkDownloadListener>>();

        private Monitor() {
        }

        public void watch(ApkDownloadListener listener, ApkDownloadTask task) {
            String pkg = task.getDescription();
            if (listener != null && pkg != null) {
                synchronized (watchers) {
                    List<ApkDownloadListener> list = watchers.get(pkg);
                    if (list == null) {
                        list = new ArrayList<ApkDownloadListener>();
                        watchers.put(pkg, list);
                    }
                    list.add(listener);
                }
            }
            ApkManagerClient.getInstance().launchTask(task);
        }

        List<ApkDownloadListener> take(String pkg) {
            List<ApkDownloadListener> list = pkg == null ? null : watchers.remove(pkg);
            return list == null ? new ArrayList<ApkDownloadListener>() : list;
        }
    }
}
