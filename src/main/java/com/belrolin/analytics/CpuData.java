/*
 * Java bridge to a native library: loadLibrary loads it through ReLinker, and CpuDataProvider then
 * calls initLibrary before asking it for getCpuName.
 */
package com.belrolin.analytics;

import android.app.Application;

import com.common.decrypt_string;
import com.getkeepsafe.relinker.ReLinker;

public class CpuData {
    public void loadLibrary(Application application) {
        ReLinker.loadLibrary(application,
                decrypt_string.decrypt(new int[]{54959, 204, 223, 218, 198, 193, 201, 192, 130, 195, 198, 205, 220}));
    }

    public native void initLibrary();
    public native int getCoresCount();
    public native String getCpuName();
}
