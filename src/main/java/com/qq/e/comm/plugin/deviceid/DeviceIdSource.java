/*
 * Returns a hashed device id, looked up with the given Android context.
 */
package com.qq.e.comm.plugin.deviceid;

import android.content.Context;

public interface DeviceIdSource {
    String getHashedId(Context context);
}
