/*
 * Answers the Turing SDK's runtime permission query: a config int, default 1, must equal 1 and
 * PermissionUtil must report the key disabled.
 */
package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;
import com.tencent.turingfd.sdk.ams.au.ITuringPermissionRuntime;

/**
 * 权限检查
 */
final class PermissionChecker implements ITuringPermissionRuntime {

    @Override
    public boolean a() {
        boolean configEnabled = PluginManager.getInstance().getHelper()
                .getInt(decrypt_string.decrypt(new int[]{52595,7,18,22,0}), 1) == 1;
        // Both conditions must hold; the result is logged before it is returned.
        boolean result = configEnabled && !PermissionUtil.isEnabledForKey(decrypt_string.decrypt(new int[]{65458,209,211,215,193}));
        Logger.logArgs(decrypt_string.decrypt(new int[]{2226,211,209,209,215,193,193,146,215,202,198,215,192,220,211,222,146,193,198,221,192,211,213,215,158,146,209,211,215,193,146,143,146,151,208}), result);
        return result;
    }
}
