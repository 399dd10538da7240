/*
 * Reads integer settings through the plugin manager's helper, using a section name plus a
 * caller-supplied key. getConfigByType picks the section from the ad type and falls back to 50,
 * while getConfigDefault uses one fixed section and falls back to 20.
 */
package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.comm.plugin.core.PluginManager;

public class AdConfigUtil {
    /**
     * 根据广告类型和广告位读取配置值，类型不匹配时返回默认值50。
     * @param type 广告类型
     * @param keys 广告位标识
     */
    public static int getConfigByType(AdType type, String keys) {
        // local stays null for any ad type outside the cases below, so the method returns 50
        // without asking the helper.
        String local = null;
        // A null type throws NullPointerException here.
        switch (type) {
            // Both native types fall through to share one section.
            case NATIVE_EXPRESS:
            case NATIVE_UNIFIED:
                local = decrypt_string.decrypt(new int[]{48730, 52, 59, 63, 34, 42, 53, 42, 57, 46});
                break;
            case UNIFIED_BANNER:
                local = decrypt_string.decrypt(new int[]{18393, 187, 188, 161, 169, 182, 169, 186, 173});
                break;
            case UNIFIED_INTERSTITIAL:
                local = decrypt_string.decrypt(new int[]{4755, 250, 251, 246, 235, 227, 252, 227, 240, 231});
                break;
        }
        return local == null ? 50 : PluginManager.getInstance().getHelper().getInt(local, keys, 50);
    }

    public static int getConfigDefault(String keys) {
        return PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{23656, 6, 9, 29, 13, 16, 24, 7, 24, 11, 28}), keys, 20);
    }

}
