/*
 * Tells whether the data connection is roaming, serving as a TelephonyStateChecker. It looks only
 * on Android Q and later and only when a permission check returns 0 (granted); otherwise, or on
 * any error, the answer is false. It gets the ServiceState for the default data subscription
 * through a TelephonyManager method called by reflection, or falls back to getServiceState. It
 * then reads an integer state from that ServiceState, also by reflection.
 */
package com.bytedance.sdk.openadsdk.util;

import android.content.Context;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.bytedance.sdk.component.utils.TelephonyStateChecker;
import com.common.decrypt_string;

import java.lang.reflect.Method;

public class RoamingChecker implements TelephonyStateChecker {
    @Override
    public boolean check(Context context, TelephonyManager telephonyManager) {
        return isDataRoaming(context, telephonyManager);
    }

    private static boolean isDataRoaming(Context context, TelephonyManager telephonyManager) {
        // A null context or an older platform also gives false without any telephony call.
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && context.checkSelfPermission(decrypt_string.decrypt(new int[]{58895,110,97,107,125,96,102,107,33,127,106,125,98,102,124,124,102,96,97,33,93,74,78,75,80,95,71,64,65,74,80,92,91,78,91,74})) == 0) {
            try {
                int subId = getDefaultDataSubId();
                String s = decrypt_string.decrypt(new int[]{14152,47,45,60,27,45,58,62,33,43,45,27,60,41,60,45,14,39,58,27,61,42,59,43,58,33,42,45,58});
                ServiceState serviceState;
                // -1 means no default data subscription was reported, so the per-subscription
                // lookup is skipped.
                if (subId != -1) {
                    Method method = TelephonyManager.class.getDeclaredMethod(s, new Class[]{Integer.TYPE});
                    method.setAccessible(true);
                    serviceState = (ServiceState) method.invoke(telephonyManager, new Object[]{subId});
                } else {
                    serviceState = telephonyManager.getServiceState();
                }
                return isRoamingState(serviceState);
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    private static int getDefaultDataSubId() {
        // Below N there is no default-subscription query, so -1 is reported.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? SubscriptionManager.getDefaultDataSubscriptionId() : -1;
    }

    private static boolean isRoamingState(ServiceState serviceState) {
        boolean result = false;
        try {
            String s = decrypt_string.decrypt(new int[]{5381,98,96,113,75,119,86,113,100,113,96});
            Method method = serviceState.getClass().getMethod(s);
            if (method != null) {
                method.setAccessible(true);
                int intValue = ((Integer) method.invoke(serviceState, new Object[0])).intValue();
                // Only the values 3 and 2 count as roaming; any other value, and any reflection
                // failure, gives false.
                if (intValue == 3 || intValue == 2) {
                    result = true;
                }
            }
        } catch (Exception ignored) {
        }
        return result;
    }
}
