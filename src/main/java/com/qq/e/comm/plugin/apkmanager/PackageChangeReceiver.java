/*
 * A single broadcast receiver that turns two package-related system actions into a listener
 * callback and optional reporting. Two flags come from config at construction. reportEnabled adds
 * the second action and turns on reporting. isEnabled ties registration to app visibility by
 * adding the instance to ActivityTracker, which registers it on foreground and unregisters it on
 * background. An AtomicBoolean keeps register and unregister idempotent. onReceive trims the data
 * string, then notifies the listener and reports failure for the first action, or reports success
 * for the second.
 */
package com.qq.e.comm.plugin.apkmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.apkmanager.install.ApkReporter;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.feature.FeatureSwitch;
import com.qq.e.comm.plugin.remoteconfig.ReportManager;
import com.qq.ads.comm.plugin.util.ActivityTracker;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.ThreadPools;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 动态注册的广播接收器
 */
public class PackageChangeReceiver extends BroadcastReceiver implements ActivityTracker.AppStateTask {
    /**
     * Created eagerly when the class loads, so both config flags are read at that moment.
     */
    private static final PackageChangeReceiver INSTANCE = new PackageChangeReceiver();
    /**
     * compareAndSet lets only one caller perform each register or unregister transition, even when
     * calls overlap.
     */
    private final AtomicBoolean registered = new AtomicBoolean(false); //是否已向系统注册广播
    private PackageListener listener;
    private final boolean reportEnabled; //是否允许上报
    /**
     * Package-private and not final; register rereads it on every call.
     */
    boolean isEnabled;

    private PackageChangeReceiver() {
        reportEnabled = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{40712, 122, 105, 97, 123, 122}), 0) == 1;
        isEnabled = FeatureSwitch.isEnabled(decrypt_string.decrypt(new int[]{53967, 167, 166, 170, 166, 173}));
        if(isEnabled){
            ActivityTracker.getInstance().addTask(this); //加入事件表，跟随前后台状态注册/注销
        }
    }

    /**
     * Runs on the IO executor. setFlag is called on every report, and a success also reports event
     * 1100937 when ApkManagerClient has a task for the URL.
     */
    private void reportDownload(final String packageUrl, final boolean isSuccess) {
        if(!reportEnabled){
            return;
        }else {
            ThreadPools.ioExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    ReportManager.getInstance().setFlag(packageUrl, isSuccess);
                    if (isSuccess)
                    {
                        ApkDownloadTask task = ApkManagerClient.getInstance().getTaskByUrl(packageUrl);
                        if (task != null)
                        {
                            ApkReporter.reportTaskEvent(1100937, task);
                        }
                    }
                }
            });
        }
    }

    public static PackageChangeReceiver getInstance() {
        return INSTANCE;
    }

    public void setListener(PackageListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean shouldRemoveOnForeground() {//注册广播
        // This method and the background one both answer false, unlike the one-shot task in
        // ApkCheckScheduler, which answers true on foreground.
        register();
        return false;
    }

    @Override
    public boolean shouldRemoveOnBackground() {//注销广播
        unregister();
        return false;
    }

    /**
     * Without reportEnabled, registration happens only through the tracker's foreground callback.
     */
    public void registerIfEnabled() {//允许上报时注册广播
        if(reportEnabled){
            register();
        }
    }

    void register() {
        // While registration is tied to visibility, a call made in the background is ignored, and
        // the foreground callback registers later.
        if(isEnabled && !ActivityTracker.getInstance().isForeground()){
            return;
        }

        if (registered.compareAndSet(false, true)) {//广播未注册，立即注册
            IntentFilter packageFilter = new IntentFilter();
            packageFilter.addAction(decrypt_string.decrypt(new int[]{37234, 19, 28, 22, 0, 29, 27, 22, 92, 27, 28, 6, 23, 28, 6, 92, 19, 17, 6, 27, 29, 28, 92, 34, 51, 49, 57, 51, 53, 55, 45, 51, 54, 54, 55, 54}));
            if(reportEnabled){
                packageFilter.addAction(decrypt_string.decrypt(new int[]{45733, 196, 203, 193, 215, 202, 204, 193, 139, 204, 203, 209, 192, 203, 209, 139, 196, 198, 209, 204, 202, 203, 139, 245, 228, 230, 238, 228, 226, 224, 250, 247, 224, 232, 234, 243, 224, 225}));
            }
            // A filter with no data scheme matches only intents without data, so the scheme is
            // required for broadcasts that carry a data URI.
            packageFilter.addDataScheme(decrypt_string.decrypt(new int[]{7962, 106, 123, 121, 113, 123, 125, 127}));

            try {
                // Registration failures are swallowed silently.
                PluginManager.getInstance().getAppContext().registerReceiver(this, packageFilter);
            } catch (Throwable ignored) {
            }
        }
    }

    void unregister() {
        if (registered.compareAndSet(true, false)) {//广播已注册，立即注销
            try {
                // unregisterReceiver throws if the receiver is not registered; that exception is
                // ignored.
                PluginManager.getInstance().getAppContext().unregisterReceiver(this);
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String scheme = intent.getDataString();
        // When the data string starts with the encoded prefix, its first eight characters are
        // removed, and the rest is what the listener and reports receive. Null data stays null.
        if (scheme != null && scheme.startsWith(decrypt_string.decrypt(new int[]{27884, 156, 141, 143, 135, 141, 139, 137, 214}))) { //去掉前缀
            scheme = scheme.substring(8);
        }

        String action = intent.getAction();
        Logger.logFormatted(decrypt_string.decrypt(new int[]{34758, 161, 162, 178, 153, 178, 167, 161, 153, 162, 169, 177, 168, 170, 169, 167, 162, 153, 167, 182, 173}), decrypt_string.decrypt(new int[]{2438, 88707, 89483, 188, 166, 163, 245, 170, 166, 231, 229, 242, 239, 233, 232, 166, 163, 245}), new Object[]{scheme, action});

        String temp = intent.getAction();
        if (decrypt_string.decrypt(new int[]{9508, 69, 74, 64, 86, 75, 77, 64, 10, 77, 74, 80, 65, 74, 80, 10, 69, 71, 80, 77, 75, 74, 10, 116, 101, 103, 111, 101, 99, 97, 123, 101, 96, 96, 97, 96}).equals(temp)){
            // Copying the field to a local means a concurrent setListener cannot change it between
            // the null check and the call.
            PackageListener listener = this.listener;
            if (listener != null) {
                listener.onPackageRemoved(scheme);
            }
            reportDownload(scheme,false);
        } else if(decrypt_string.decrypt(new int[]{19410, 179, 188, 182, 160, 189, 187, 182, 252, 187, 188, 166, 183, 188, 166, 252, 179, 177, 166, 187, 189, 188, 252, 130, 147, 145, 153, 147, 149, 151, 141, 128, 151, 159, 157, 132, 151, 150}).equals(action)){
            reportDownload(scheme,true);
        }
    }

    interface PackageListener {
        void onPackageRemoved(String pkg);
    }
}
