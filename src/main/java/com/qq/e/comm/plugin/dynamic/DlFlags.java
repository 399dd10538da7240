/*
 * Process-wide flags for the dynamic layout plugin; sInitOk is computed once when the class loads.
 */
package com.qq.e.comm.plugin.dynamic;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.prefs.ConfigReader;
import com.qq.e.comm.plugin.prefs.ConfigStore;
import com.qq.e.comm.plugin.addata.JsonWrapper;

public class DlFlags {
    static final boolean sInitOk;

    public static boolean sEnabled = true;

    public static int sLoadCount = 0;

    static {
        JsonWrapper config = ConfigReader.getInstance().getConfig();
        // True only when the integer config lookup, keyed by two decrypted strings with 0 passed
        // as the fallback argument, returns 0.
        sInitOk = ConfigStore.getIntConfigWithParams(decrypt_string.decrypt(new int[]{60380, 185, 170, 178, 176, 176}),
                decrypt_string.decrypt(new int[]{52032}), 0, config) == 0;
    }
}
