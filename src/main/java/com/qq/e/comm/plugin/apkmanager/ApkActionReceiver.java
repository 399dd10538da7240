/*
 * Relays download progress and a stop signal between parts of the same app through package-scoped
 * broadcasts. The two action names are built once, at class load, by appending fixed suffixes to
 * the host package name. sendProgress and sendStopBroadcast send intents with those actions off
 * the caller's thread, and a registered instance listens for both. A progress broadcast is
 * unpacked and forwarded to the StateObservable given at construction; a stop broadcast makes
 * ApkManagerClient bind its remote service.
 */
package com.qq.e.comm.plugin.apkmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.apkmanager.status.StateObservable;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.ThreadUtil;

/**
 * 下载状态广播的发送与接收
 */
public class ApkActionReceiver extends BroadcastReceiver {

    private static final String progressAction;
    private static final String stopAction;
    private final StateObservable listener;

    static {
        // Both action names depend on the package name, so PluginManager's app context must be
        // available before this class is first used.
        String packageName = PluginManager.getInstance().getAppContext().getPackageName();
        progressAction = packageName + decrypt_string.decrypt(new int[]{16159, 49, 120, 123, 107, 123, 112, 104, 113, 115, 112, 126, 123});
        stopAction = packageName + decrypt_string.decrypt(new int[]{33189, 139, 194, 193, 209, 214, 192, 215, 211, 204, 198, 192, 198, 215, 192, 196, 209, 192});
    }

    ApkActionReceiver(StateObservable listener) {
        this.listener = listener;
    }

    /**
     * ThreadUtil runs the send asynchronously, so the caller never blocks on sendBroadcast, and
     * any exception is logged rather than thrown back to the caller.
     */
    private static void sendBroadcastAsync(final Context context, final Intent intent) {
        ThreadUtil.runAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    context.sendBroadcast(intent);
                } catch(Throwable e) {
                    Logger.logException(e.getMessage(), e);
                }
            }
        });
    }

    /**
     * The four extra keys written here must match the ones read in onReceive, or the receiver
     * falls back to null and zero defaults.
     */
    public static void sendProgress(String url, int status, int totalProgress, long bytes) {
        Intent intent = new Intent(progressAction);
        Context context = PluginManager.getInstance().getAppContext();
        intent.putExtra(decrypt_string.decrypt(new int[]{28476, 76, 93, 95, 87, 93, 91, 89}), url);
        intent.putExtra(decrypt_string.decrypt(new int[]{13350, 85, 82, 71, 82, 83, 85}), status);
        intent.putExtra(decrypt_string.decrypt(new int[]{31424, 176, 178, 175, 167, 178, 165, 179, 179}), totalProgress);
        intent.putExtra(decrypt_string.decrypt(new int[]{41026, 54, 45, 54, 35, 46, 17, 43, 56, 39}), bytes);
        // setPackage limits delivery to receivers inside this app.
        intent.setPackage(context.getPackageName());
        Logger.logArgs(decrypt_string.decrypt(new int[]{28263, 37, 2, 1, 8, 21, 2, 71, 5, 21, 8, 6, 3, 36, 6, 20, 19, 93, 93}) + intent, new Object[0]);
        sendBroadcastAsync(context, intent);
    }

    static void sendStopBroadcast(Context context) {
        Intent intent = new Intent(stopAction);
        intent.setPackage(context.getPackageName());
        sendBroadcastAsync(context, intent);
    }

    /**
     * Registers one filter covering both actions and returns this so creation and registration can
     * be chained.
     */
    ApkActionReceiver register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(progressAction);
        filter.addAction(stopAction);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13 and newer the receiver is registered as not exported, so broadcasts
            // from other apps cannot reach it.
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
        return this;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // TextUtils.equals tolerates a null action; any action other than the stop one, null
        // included, goes to the progress branch.
        if (TextUtils.equals(intent.getAction(), stopAction)) {
            ApkManagerClient.getInstance().bindRemoteService();
        } else {
            try {
                // An absent url extra yields null, and absent numeric extras default to 0, before
                // the values are passed to dispatchUpdate.
                String url = intent.getStringExtra(decrypt_string.decrypt(new int[]{57200, 0, 17, 19, 27, 17, 23, 21}));
                int state = intent.getIntExtra(decrypt_string.decrypt(new int[]{16814, 221, 218, 207, 218, 219, 221}), 0);
                int totalProgress = intent.getIntExtra(decrypt_string.decrypt(new int[]{11883, 27, 25, 4, 12, 25, 14, 24, 24}), 0);
                long bytes = intent.getLongExtra(decrypt_string.decrypt(new int[]{53246, 138, 145, 138, 159, 146, 173, 151, 132, 155}), 0);
                listener.dispatchUpdate(url, state, totalProgress, bytes);
            } catch(Throwable t) {
                // Failures while reading extras or inside the listener are logged here and do not
                // escape onReceive.
                Logger.logException(decrypt_string.decrypt(new int[]{14048, 179, 148, 129, 148, 149, 147, 162, 146, 143, 129, 132, 163, 129, 147, 148, 178, 133, 131, 133, 137, 150, 133, 146, 206, 143, 142, 178, 133, 131, 133, 137, 150, 133, 91441, 82943, 92642, 92376}), t);
            }
        }
    }
}
