package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.io.IOException;

/**
 * Finds how the APK carries its channel (mode 2 signing block, 1 ZIP comment, 0 none) and reads
 * it.
 */
public class ChannelReaderUtil {

    public static int getMode(File apk, String packageName) {
        try {
            if (V2ChannelReader.readBlockValue(apk, V2ChannelReader.CHANNEL_BLOCK_ID) != null) {
                return 2;
            }
            if (V1ChannelReader.readComment(apk) != null) {
                return 1;
            }
        } catch (IOException ignored) {
            // an unreadable APK carries no channel
        }
        return 0;
    }

    /**
     * The channel by whichever scheme the APK uses.
     */
    public static ChannalInfo readChannel(File apk, String packageName) {
        switch (getMode(apk, packageName)) {
            case 2:
                return V2ChannelReader.readChannl(apk, packageName);
            case 1:
                return V1ChannelReader.readChannel(apk, packageName);
            default:
                return new ChannalInfo(null, false);
        }
    }
}
