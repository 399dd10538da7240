/*
 * Chooses one IdReader per device manufacturer when constructed, then passes every getId call to
 * it with a fixed 150 ms timeout. createProvider compares the lowercase Build.MANUFACTURER against
 * decoded brand names in a fixed order, and the first match wins. A null context or an unmatched
 * brand leaves provider null, so getId then returns a decoded default. getBatteryStats is static
 * and independent of the reader: it reads extras from a sticky broadcast through
 * AppContextHolder.appContext and returns them in a map.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.common.decrypt_string;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

public class DeviceIdManager {

    private Context context;
    private IdReader provider;
    /**
     * Upper bound in milliseconds passed to IdReader.readId on each getId call.
     */
    private static final long timeoutMs = 150L;

    /**
     * This constructor leaves context and provider null, so getId on such an instance always
     * yields the decoded default.
     */
    public DeviceIdManager() {
    }

    public DeviceIdManager(Context context) {
        this.context = context;
        provider = createProvider();
    }

    /**
     * 根据设备厂商选择对应的读取实现
     */
    private IdReader createProvider() {
        if (context == null) return null;
        // Matching uses contains rather than equality, so the order of the checks below decides
        // the result when a manufacturer string holds more than one decoded name.
        String brand = Build.MANUFACTURER.toLowerCase();
        if (brand.contains(decrypt_string.decrypt(new int[]{31316, 53, 39, 33, 39})))
            return new VendorProviderA(context);
        else if (brand.contains(decrypt_string.decrypt(new int[]{9987, 107, 118, 98, 116, 102, 106})))
            return new VendorProviderB(context);
        else if (brand.contains(decrypt_string.decrypt(new int[]{26752, 236, 229, 238, 239, 246, 239})))
            return new VendorProviderC(context);
        else if (brand.contains(decrypt_string.decrypt(new int[]{3357, 112, 120, 116, 103, 104})))
            return new ProviderIdReader(context);
        else if (brand.contains(decrypt_string.decrypt(new int[]{33651, 29, 6, 17, 26, 18})))
            return new BundleIdReader(context);
        else if (brand.contains(decrypt_string.decrypt(new int[]{29348, 203, 202, 193, 212, 200, 209, 215})))
            return new VendorProviderF(context);
        else if (brand.contains(decrypt_string.decrypt(new int[]{24445, 18, 13, 13, 18})))
            return new VendorProviderG(context);
        else if (brand.contains(decrypt_string.decrypt(new int[]{34370, 49, 35, 47, 49, 55, 44, 37})))
            return new VendorProviderH(context);
        else if (brand.contains(decrypt_string.decrypt(new int[]{23720, 222, 193, 222, 199})))
            return new ContentProviderIdProvider(context);
        else if (brand.contains(decrypt_string.decrypt(new int[]{43625, 17, 0, 8, 6, 4, 0})))
            return new ReflectionIdProvider(context);
        else if (brand.contains(decrypt_string.decrypt(new int[]{53834, 48, 62, 47}))) {
            return new ServiceIdProvider(context);
        }

        // Unknown manufacturers get no reader; getId handles the null.
        return null;
    }

    public final String getId() {
        if (provider == null) {
            return decrypt_string.decrypt(new int[]{51799});
        }
        // The reader is built once in the constructor and reused, so every call goes to the same
        // implementation.
        return provider.readId(timeoutMs);
    }

    /**
     * 从粘性广播中读取状态信息
     *
     * @return 状态信息
     */
    public static Map<String, Integer> getBatteryStats() {
        String mVKey = decrypt_string.decrypt(new int[]{9982, 141, 157, 159, 146, 155});
        String scaleKey = decrypt_string.decrypt(new int[]{43114, 6, 15, 28, 15, 6});
        String levelKey = decrypt_string.decrypt(new int[]{12655, 28, 27, 14, 27, 26, 28});

        Map<String, Integer> map = new HashMap<>();

        // Without an application context nothing can be queried, and callers get an empty map
        // rather than null.
        if (AppContextHolder.appContext == null) {
            return map;
        }

        Intent batteryStatus;
        int level;
        int scale;
        int mV;
        try {
            // Registering a null receiver registers nothing; Android just returns the latest
            // sticky Intent matching the filter, or null if none has been sent.
            batteryStatus = AppContextHolder.appContext.registerReceiver(null,
                    new IntentFilter(decrypt_string.decrypt(new int[]{17912, 153, 150, 156, 138, 151, 145, 156, 214
                            , 145, 150, 140, 157, 150, 140, 214,
                            153, 155, 140, 145, 151, 150, 214, 186, 185, 172, 172, 189, 170,
                            161, 167, 187, 176, 185, 182, 191, 189, 188})));

            if (batteryStatus == null) {
                return map;
            }
            level = batteryStatus.getIntExtra(levelKey, 0);
            scale = batteryStatus.getIntExtra(scaleKey, 0);
            // Missing extras fall back to defaults: 0 for level and scale, 100 for mV.
            mV = batteryStatus.getIntExtra(mVKey, 100);
        } catch (Exception e) {
            return map;
        }

        int isCharging;
        int chargePlug;
        // A failure reading either of the next two extras returns the map while it is still empty,
        // because nothing has been put yet.
        try {
            isCharging = batteryStatus.getIntExtra(decrypt_string.decrypt(new int[]{59799, 227, 242, 250, 231, 242, 229, 246, 227,
                            226, 229, 242}),
                    0
            );
        } catch (Exception e) {
            return map;
        }

        try {
            chargePlug = batteryStatus.getIntExtra(decrypt_string.decrypt(new int[]{46443, 29, 4, 7, 31, 10, 12, 14}),
                    0
            );
        } catch (Exception e) {
            return map;
        }

        // Each put has its own try, so a failure returns the map with only the entries added
        // before it, from none up to five.
        try {
            map.put(levelKey, level);
            map.put(scaleKey, scale);
            map.put(mVKey, mV);

        } catch (Exception e) {
            return map;
        }

        try {
            map.put(decrypt_string.decrypt(new int[]{45217, 213, 196, 204, 209}), isCharging);
        } catch (Exception e) {
            return map;
        }
        try {
            map.put(decrypt_string.decrypt(new int[]{14530, 180, 173, 174}), chargePlug);
        } catch (Exception e) {
            return map;
        }
        return map;
    }

}
