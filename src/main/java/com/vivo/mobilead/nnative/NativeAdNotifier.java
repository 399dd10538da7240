package com.vivo.mobilead.nnative;

import com.vivo.mobilead.util.VADLog;

/**
 * Tells the SDK's log that a natively rendered ad was shown.
 */
public class NativeAdNotifier {

    public static void notifyShow() {
        VADLog.d("NativeAdNotifier", "native ad shown");
    }
}
