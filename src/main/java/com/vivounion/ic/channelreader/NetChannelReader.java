package com.vivounion.ic.channelreader;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

/**
 * Reads the installed package's channel off the main thread and tells the callback ("" when the
 * package carries none).
 */
public class NetChannelReader {

    public static void getChannelInfo(final Context context, final String packageName, final ChannelInfoCallback callback) {
        ThreadUtils.runOnWorkerThread(new SafetyTask() {
            @Override
            public void doTask() {
                String channel = "";
                try {
                    ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
                    ChannalInfo channalInfo = ChannelReaderUtil.readChannel(new File(info.sourceDir), packageName);
                    if (channalInfo.isRight()) {
                        channel = channalInfo.getChannel();
                    }
                } catch (Exception ignored) {
                    // no such package or no readable APK: no channel
                }
                callback.onReadResult(channel);
            }
        });
    }
}
