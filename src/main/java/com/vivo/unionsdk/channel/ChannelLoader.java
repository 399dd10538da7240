/*
 * Reads the channel string embedded in the installed APK on a worker thread and reports it to a
 * ChannelInfoCallback. readChannelAsync wraps the work in a ChannelReadTask and hands it to
 * ThreadUtils. doTask finds the APK path through PackageManager, picks a reader from the mode that
 * ChannelReaderUtil detects, and calls onReadResult with either the read channel or a fallback
 * value.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.common.decrypt_string;
import com.vivo.unionsdk.auth.ShortcutSetup;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivounion.ic.channelreader.ChannelReaderUtil;
import com.vivounion.ic.channelreader.V1ChannelReader;
import com.vivounion.ic.channelreader.V2ChannelReader;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

public class ChannelLoader {
    /**
     * Uses the context's own package name, so the task reads the APK of the app that owns the
     * context.
     */
    public static void readChannelAsync(Context context, ChannelInfoCallback callback) {
        ThreadUtils.runOnWorkerThread(new ChannelReadTask(context, context.getPackageName(), callback));
    }

    private static class ChannelReadTask extends SafetyTask {
        public ChannelReadTask(Context ctx, String packagename, ChannelInfoCallback callback) {
            this.context = ctx;
            this.packageName = packagename;
            this.callback = callback;
        }

        @Override
        public void doTask() {
            // Fallback passed to the callback when no usable channel is read or an exception
            // occurs.
            String channel = decrypt_string.decrypt(new int[]{44655});
            String TAG = decrypt_string.decrypt(new int[]{4304, 147, 184, 177, 190, 190, 181, 188, 153, 190, 182, 191,
                    133, 164, 185, 188, 163});
            // A null callback ends the task before any file is read.
            if (callback == null) {
                return;
            }
            try {
                PackageManager manager = context.getPackageManager();
                ApplicationInfo appInfo = manager.getApplicationInfo(packageName, 0);
                // sourceDir is the path of the installed base APK, which the channel readers
                // parse.
                File file = new File(appInfo.sourceDir);
                int channalMode = ChannelReaderUtil.getMode(file, packageName);
                // The generic reader's result is kept for any mode other than 1 or 2; those two
                // modes replace it with the V1 or V2 reader's result.
                ChannalInfo channalInfo = ChannelReaderUtil.readChannel(file, packageName);
                if (channalMode == 1) {
                    channalInfo = V1ChannelReader.readChannel(file, packageName);
                } else if (channalMode == 2) {
                    channalInfo = V2ChannelReader.readChannl(file, packageName);
                }
                // The read channel is passed on when it checks out, and also whenever
                // ShortcutSetup is not enabled, even if it did not check out.
                if (channalInfo.isRight() || !ShortcutSetup.getInstance().getEnabled()) {
                    String readChannel = channalInfo.getChannel();
                    LOG.i(TAG, decrypt_string.decrypt(new int[]{30923, 168, 163, 170, 165, 165, 174, 167, 130, 165,
                            173, 164, 152, 191, 185, 235, 246, 235}) + readChannel);
                    callback.onReadResult(readChannel);
                    return;
                } else if (channalInfo.mException != null) {
                    LOG.i(TAG, decrypt_string.decrypt(new int[]{9012, 119, 92, 85, 90, 90, 81, 88, 20, 93, 90, 82,
                            91, 20, 70, 81, 85, 80, 20, 81, 76, 87, 81, 68, 64, 93, 91, 90, 26}),
                            channalInfo.mException);
                } else {
                    LOG.i(TAG, decrypt_string.decrypt(new int[]{39058, 209, 250, 243, 252, 252, 247, 254, 178, 251,
                            252, 244, 253, 178, 224, 247, 243, 246, 178, 229, 224, 253, 252, 245, 190, 178, 240,
                            231, 230, 178, 241, 243, 252, 181, 230, 178, 254, 253, 243, 246, 178, 247, 234, 241,
                            247, 226, 230, 251, 253, 252, 188}));
                }
                callback.onReadResult(channel);
            } catch (Exception e) {
                // Any exception, including PackageManager's not-found error for the package, still
                // ends in the callback with the fallback, so the caller gets a result.
                LOG.e(TAG, decrypt_string.decrypt(new int[]{2130, 0, 55, 51, 54, 6, 51, 33, 57, 126, 114, 51, 34, 57,
                        114, 52, 59, 62, 55, 114, 32, 55, 51, 54, 114, 55, 42, 49, 55, 34, 38, 59, 61, 60, 124}), e);
                callback.onReadResult(channel);
            }
        }
        private final Context context;
        private final String packageName;
        private final ChannelInfoCallback callback;
    }
}
