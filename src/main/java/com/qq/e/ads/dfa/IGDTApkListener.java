/*
 * Hears an app that is waiting to be installed, or an error.
 */
package com.qq.e.ads.dfa;

import com.qq.e.comm.util.AdError;

public interface IGDTApkListener {
    void onApkLoad(GDTApk apk);

    void onError(AdError error);
}
