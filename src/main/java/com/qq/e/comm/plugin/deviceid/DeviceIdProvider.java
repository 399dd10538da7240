package com.qq.e.comm.plugin.deviceid;

import android.content.Context;

/**
 * The device id the SDK sends with its requests: the MD5 of the lower-cased Android id, kept once
 * made. Until privacy consent is given (or while the switch is off) the Android id is null and the
 * id stays empty, so a later call tries again.
 */
public class DeviceIdProvider extends HashedDeviceId {
    private static final DeviceIdProvider INSTANCE = new DeviceIdProvider();

    public static DeviceIdProvider getInstance() {
        return INSTANCE;
    }

    @Override
    String resolveDeviceId(Context context) {
        return AndroidIdProvider.getAndroidId();
    }
}
