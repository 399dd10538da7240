/*
 * Listens for location updates and remembers the last three fixes that Android flags as coming
 * from a mock provider, storing the arrival time and provider name of each in a ring buffer.
 * describe renders them oldest first under the same lock that onLocationChanged writes under. The
 * other listener callbacks do nothing.
 */
package com.tencent.turingfd.sdk.ams.au;

import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;

import com.common.decrypt_string;

public class Hydra implements LocationListener {

    public static final Bullace<Hydra> CREATOR =
            new Bullace() {
                @Override
                public Object create() {
                    return new Hydra();
                }
            };

    // Ring buffer of the most recent mock locations
    public final LocationRecord[] records;
    /**
     * Slot the next fix will fill; once all three slots are used, it also points at the oldest
     * entry.
     */
    public volatile int index;

    public Hydra() {
        this.records = new LocationRecord[3];
        this.index = 0;
    }

    public String describe() {
        StringBuilder sb = new StringBuilder();
        synchronized (records) {
            // Walks the ring buffer starting at the oldest entry
            for (int i = records[index] == null ? 0 : index; ; ) {
                LocationRecord rec = records[i];
                if (rec == null) {
                    break;
                }

                if (sb.length() > 0) {
                    sb.append(decrypt_string.decrypt(new int[]{
                            (int)35730L, (int)190L }));
                }

                sb.append(rec.timestamp);
                sb.append(decrypt_string.decrypt(new int[]{
                        (int)3522L, (int)248L }));
                sb.append(rec.provider);

                i = (i + 1) % records.length;
                if (i == index) {
                    break;
                }
            }
        }
        return sb.length() > 0 ? sb.toString() : null;
    }

    @Override
    public void onLocationChanged(Location location) {
        int sdkVer = Build.VERSION.SDK_INT;
        // Location.isFromMockProvider exists only from API level 18.
        if (sdkVer < 18) {
            return;
        }
        if (location == null) {
            return;
        }
        if (!location.isFromMockProvider()) {
            return;
        }
        synchronized (records) {
            // Record objects are reused in place, and the index moves on before the fields are
            // set; the lock keeps describe from seeing that half-written state.
            LocationRecord rec = records[index];
            if (rec == null) {
                rec = new LocationRecord();
                records[index] = rec;
            }
            index = (index + 1) % records.length;
            rec.timestamp = System.currentTimeMillis();
            rec.provider = location.getProvider();
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    public static class LocationRecord {
        public long timestamp;
        public String provider;
    }
}
