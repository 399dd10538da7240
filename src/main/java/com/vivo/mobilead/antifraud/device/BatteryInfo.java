/*
 * Builds a map of five integer extras taken from the last sticky intent for a decoded broadcast
 * action. The map comes back empty when there is no application context or no such intent. A
 * missing extra is stored as its default: 100 for the level value and 0 for the others. An
 * exception part way through returns whatever was already put.
 */
package com.vivo.mobilead.antifraud.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.common.decrypt_string;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

public final class BatteryInfo {

    public static Map<String, Integer> getBatteryInfo() {
        // Each of these three decoded strings is used twice: as the extra name read from the
        // intent and as the key of that value in the returned map.
        String levelKey = decrypt_string.decrypt(new int[]{42877, 14, 30, 28, 17, 24});
        String voltageKey = decrypt_string.decrypt(new int[]{20352, 236, 229, 246, 229, 236});
        String pcStatusKey = decrypt_string.decrypt(new int[]{39973, 86, 81, 68, 81, 80, 86});
        Map<String,Integer> map = new HashMap<>();
        Context context = AppContextHolder.context;
        // With no application context, nothing can be read, so the caller gets an empty map rather
        // than null.
        if(context == null){
            return map;
        }
        String action = decrypt_string.decrypt(new int[]{59157, 116, 123, 113, 103, 122, 124, 113, 59, 124, 123, 97, 112,
                123, 97, 59, 116, 118, 97, 124, 122, 123, 59, 87, 84, 65, 65, 80, 71, 76, 74, 86, 93, 84, 91, 82, 80,
                81});
        try {
            // sticky broadcast: no receiver is registered, only the last intent is read
            Intent batteryStatus = context.registerReceiver(null,new IntentFilter(action));
            // No intent has been broadcast for this action yet, so the result is again an empty
            // map.
            if(batteryStatus == null){
                return map;
            }
            int pcStatus;
            int voltage;
            int level;
            int status;
            int plugged;
            pcStatus = batteryStatus.getIntExtra(pcStatusKey, 0);
            voltage = batteryStatus.getIntExtra(voltageKey, 0);
            // If the intent lacks this extra, the level is reported as 100, not 0.
            level = batteryStatus.getIntExtra(levelKey, 100);
            String statusExtra = decrypt_string.decrypt(new int[]{38304, 212, 197, 205, 208, 197, 210, 193, 212, 213, 210, 197});
            status = batteryStatus.getIntExtra(statusExtra, 0);
            String pluggedExtra = decrypt_string.decrypt(new int[]{40193, 119, 110, 109, 117, 96, 102, 100});
            plugged = batteryStatus.getIntExtra(pluggedExtra, 0);

            // Every extra is read before the first put, so a failure while reading leaves the map
            // empty. Status and plugged are stored under their own decoded keys, not under the
            // extra names.
            map.put(pcStatusKey,pcStatus);
            map.put(voltageKey,voltage);
            map.put(levelKey,level);
            String statusKey = decrypt_string.decrypt(new int[]{7556, 240, 225, 233, 244});
            map.put(statusKey,status);
            String pluggedKey = decrypt_string.decrypt(new int[]{57780, 194, 219, 216});
            map.put(pluggedKey,plugged);
        }catch (Exception e){
            //ignore crash
        }

        // Any exception caught above yields an empty map or one with only the entries put before
        // it.
        return map;
    }
}
