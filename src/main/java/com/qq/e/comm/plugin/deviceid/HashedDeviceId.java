/*
 * Base for identifier sources that compute an MD5 of the lowercased raw identifier on first
 * request and keep it in cachedId.
 */
package com.qq.e.comm.plugin.deviceid;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.deviceid.DeviceIdSource;
import com.qq.ads.comm.plugin.util.HashUtil;

abstract class HashedDeviceId implements DeviceIdSource {
    String cachedId;

    HashedDeviceId() {
        cachedId = decrypt_string.decrypt(new int[]{30907});
    }

    abstract String resolveDeviceId(Context context);

    @Override
    public String getHashedId(Context context) {
        // An empty raw value leaves cachedId unchanged, so the next call asks resolveDeviceId
        // again.
        if (TextUtils.isEmpty(cachedId)) {
            String raw = resolveDeviceId(context);
            if (!TextUtils.isEmpty(raw)) {
                cachedId = HashUtil.md5String(raw.toLowerCase());
            }
        }
        return cachedId;
    }
}
