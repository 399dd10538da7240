/*
 * Produces one UUID string per device and keeps it in memory. The private constructor resolves the
 * UUID, under the class lock, in this order: the value saved in ConfigStore, then a name-based
 * UUID built from a secure-settings value, then a random UUID. It saves any UUID it had to build
 * back to ConfigStore. getDeviceId runs the constructor only for its side effect on the shared
 * static uuid, then caches the UUID's text so later calls skip the lookup.
 */
package com.ralnevan.insight.deviceid;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.ralnevan.insight.runtime.ConfigStore;
import com.common.decrypt_string;

import java.util.UUID;

public class DeviceUuidProvider {

    /**
     * Volatile so the unlocked null check in the constructor sees a UUID written by another
     * thread.
     */
    private static volatile UUID uuid;
    private static String cachedUuid = "";

    private DeviceUuidProvider(Context context) {
        if (uuid == null) {
            synchronized (DeviceUuidProvider.class) {
                if (uuid == null) {
                    final String id = ConfigStore.getInstance().getUuid();
                    if (id != null) {
                        // A stored value that is not in UUID form makes fromString throw out of
                        // the constructor, because this call is not inside a try.
                        uuid = UUID.fromString(id);
                    } else {
                        String androidId = null;
                        try {
                            final ContentResolver resolver = context.getContentResolver();
                            androidId = Settings.Secure.getString(resolver, decrypt_string.decrypt(new int[]{35860,117,122,112,102,123,125,112,75,125,112}));
                        } catch (Throwable ignored) {
                        }
                        try {
                            if (androidId != null) {
                                // nameUUIDFromBytes is deterministic, so the same settings value
                                // always gives the same UUID. If this step throws, uuid stays
                                // null, the save below fails silently, and getDeviceId returns an
                                // empty string.
                                uuid = UUID.nameUUIDFromBytes(androidId.getBytes(decrypt_string.decrypt(new int[]{30209,116,117,103,57})));
                            } else {
                                uuid = UUID.randomUUID();
                            }
                        } catch (Throwable ignored){
                        }
                        try {
                            ConfigStore.getInstance().setUuid(uuid.toString());
                        } catch (Throwable ignored){
                        }
                    }
                }
            }
        }
    }

    public static String getDeviceId(Context context) {
        synchronized (DeviceUuidProvider.class) {
            // The cache starts as an empty string. If resolution leaves uuid null, the cache stays
            // empty and the next call tries again.
            if (TextUtils.isEmpty(cachedUuid)) {
                // the constructor fills in uuid
                new DeviceUuidProvider(context);
                if (uuid != null) {
                    cachedUuid = uuid.toString();
                }
            }
            return cachedUuid;
        }
    }
}
