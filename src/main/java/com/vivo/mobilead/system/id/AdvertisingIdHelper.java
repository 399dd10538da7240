/*
 * Returns the id from AdvertisingIdClient. A fixed fallback string is returned instead when the
 * call throws any Throwable, including a missing class or an error inside the client.
 */
package com.vivo.mobilead.system.id;

import android.content.Context;

import com.common.decrypt_string;
import com.hihonor.ads.identifier.AdvertisingIdClient;

/**
 * Advertising ID 帮助类
 */
public class AdvertisingIdHelper {

    /**
     * 获取Advertising ID
     *
     * @return 广告ID
     */
    public static String getAdvertisingId(Context context) {
        String id;
        try {
            id = AdvertisingIdClient.getAdvertisingIdInfo(context).id;
        } catch (Throwable th) {
            id = decrypt_string.decrypt(new int[]{10663});
        }
        return id;
    }
}
