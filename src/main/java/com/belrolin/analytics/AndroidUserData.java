/*
 * Collects a device snapshot into a UserData object and hands it to AndroidUserDataProxy
 * callbacks. Free RAM is read once, when the object is constructed. Everything else is gathered on
 * a background thread the first time getAllData is called, using CpuDataProvider,
 * StorageDataProvider, the root and emulator checks, the carrier lookup and the headphone check.
 * dataStatus moves from None to InitializationInProgress to Initialized. Callers that arrive
 * during collection are queued in userDataRequests and served right after the first caller, and
 * later callers get the stored data at once without a new collection.
 */
package com.belrolin.analytics;

import android.app.Activity;
import android.app.ActivityManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.common.decrypt_string;
import com.belrolin.analytics.utilities.EmulatorDetector;
import com.belrolin.analytics.utilities.RootChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Executors;

public class AndroidUserData {
    private static final String TAG = "AndroidUserData";

    private final Activity currentActivity;
    private final String gpuName;
    private final UserData userData;

    /**
     * Only getAllData changes this: to InitializationInProgress before the worker starts, and to
     * Initialized once every field has been filled.
     */
    private UserDataStatus dataStatus = UserDataStatus.None;
    /**
     * Proxies that asked while collection was running; the worker serves them after the first
     * caller and then clears the list.
     */
    private final List<AndroidUserDataProxy> userDataRequests = new ArrayList<>();

    public AndroidUserData(Activity currentActivity, String gpuName) {
        this.currentActivity = currentActivity;
        this.gpuName = gpuName;
        this.userData = new UserData();
        // RAM is sampled here rather than in the worker, so freeRamOnStartup reflects memory when
        // this object is created, or -1 if no ActivityManager is available.
        this.userData.freeRamOnStartup = getRamFreeSize();
    }

    /**
     * Prefers the network operator name and falls back to the SIM operator name when the first is
     * null or empty. If both are empty, the service is missing or any exception is thrown, it
     * returns the fixed fallback string built at the end.
     */
    private String getCarrierName() {
        String carrierName;
        try {
            TelephonyManager telephonyManager = ((TelephonyManager)
                    currentActivity.getSystemService(decrypt_string.decrypt(new int[]{20957, 173, 181, 178, 179, 184})));

            if (telephonyManager != null) {
                carrierName = telephonyManager.getNetworkOperatorName();

                if (carrierName == null || carrierName.isEmpty())
                    carrierName = telephonyManager.getSimOperatorName();

                if (carrierName != null && !carrierName.isEmpty())
                    return carrierName;

            }
        } catch (Exception ignored) { }

        carrierName = decrypt_string.decrypt(new int[]{23384});
        return carrierName;
    }

    /**
     * A null proxy is logged and ignored without changing dataStatus. Otherwise the proxy is
     * served immediately, queued, or becomes the one that starts collection, depending on
     * dataStatus.
     */
    public void getAllData(final AndroidUserDataProxy dataTransfer) {
        String tag = decrypt_string.decrypt(new int[]{59676, 93, 114, 120, 110, 115, 117, 120, 73, 111, 121, 110, 88,
                125, 104, 125});
        if (dataTransfer == null) {
            Log.e(tag, decrypt_string.decrypt(new int[]{52340, 38, 17, 23, 17, 29, 2, 17, 16, 84, 53, 26, 16, 6, 27, 29,
                    16, 33, 7, 17, 6, 48, 21, 0, 21, 36, 6, 27, 12, 13, 84, 29, 7, 84, 26, 1, 24, 24}));
            return;
        }

        // Once initialized, nothing is collected again; every later proxy receives the same stored
        // values.
        if (dataStatus == UserDataStatus.Initialized) {
            userData.SendUserData(dataTransfer);
            return;
        }

        if (dataStatus == UserDataStatus.InitializationInProgress) {
            Log.w(tag, decrypt_string.decrypt(new int[]{47752, 239, 237, 252, 201, 228, 228, 204, 233, 252, 233, 168,
                    235, 233, 228, 228, 237, 236, 168, 255, 224, 225, 228, 237, 168, 236, 233, 252, 233, 168, 235, 231,
                    228, 228, 237, 235, 252, 225, 231, 230, 168, 225, 251, 168, 251, 252, 225, 228, 228, 168, 225, 230,
                    168, 248, 250, 231, 239, 250, 237, 251, 251}));
            // A queued proxy is called later from the worker thread, not from the thread that
            // called getAllData.
            userDataRequests.add(dataTransfer);
            return;
        }

        // Set before the executor starts, so a second call made while the worker runs is queued
        // instead of starting a second collection.
        dataStatus = UserDataStatus.InitializationInProgress;

        // Every proxy callback below runs on this executor's thread.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                userData.brandName = Build.BRAND;
                userData.manufacturerName = Build.MANUFACTURER;
                userData.apiVersion = String.valueOf(Build.VERSION.SDK_INT);
                userData.isRooted = RootChecker.isRootedDevice();
                userData.isEmulator = EmulatorDetector.isEmulator(currentActivity.getApplication(), gpuName);

                // The provider's getters only return what initialize stored, so initialize has to
                // run before they are read.
                CpuDataProvider cpuDataProvider = new CpuDataProvider(currentActivity);
                cpuDataProvider.initialize();
                userData.cpuName = cpuDataProvider.getCpuName();
                userData.cpuNameSource = cpuDataProvider.getCpuNameSource();
                userData.cpuVendor = cpuDataProvider.getCpuVendor();
                userData.maxCpuFrequency = cpuDataProvider.getMaxCpuFrequency();
                userData.minCpuFrequency = cpuDataProvider.getMinCpuFrequency();

                StorageDataProvider storageDataProvider = new StorageDataProvider(currentActivity);
                storageDataProvider.initialize();
                userData.mainStorageFreeSize = storageDataProvider.getStorageFreeSize();
                userData.mainStorageTotalSize = storageDataProvider.getStorageTotalSize();
                userData.extendedStorageFreeSize = storageDataProvider.getExtendedStorageFreeSize();
                userData.extendedStorageTotalSize = storageDataProvider.getExtendedStorageTotalSize();

                userData.connectionCarrierName = getCarrierName();
                userData.isHeadphonesPlugged = isHeadphonesConnected();
                userData.timeZoneId = TimeZone.getDefault().getID();

                // The status flips before the callbacks, so a getAllData call arriving from here
                // on sends the stored data directly instead of queuing.
                dataStatus = UserDataStatus.Initialized;
                userData.SendUserData(dataTransfer);

                if (!userDataRequests.isEmpty()) {
                    for (AndroidUserDataProxy transfer : userDataRequests) {
                        userData.SendUserData(transfer);
                    }

                    userDataRequests.clear();
                }
            }
        });
    }

    /**
     * Returns MemoryInfo.availMem in bytes. When the ActivityManager service is unavailable, it
     * prints a message to stderr and returns -1.
     */
    public long getRamFreeSize() {
        long availableRam;
        ActivityManager activityManager = (ActivityManager)
                currentActivity.getSystemService(decrypt_string.decrypt(new int[]{53126, 231, 229, 242, 239, 240, 239,
                        242, 255}));
        if (activityManager != null) {
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memInfo);
            availableRam = memInfo.availMem;
            return availableRam;
        } else {
            availableRam = -1;
        }

        System.err.println(decrypt_string.decrypt(new int[]{44055, 66, 121, 118, 117, 123, 114, 55, 99, 120, 55, 112,
                114, 99, 90, 114, 122, 120, 101, 110, 94, 121, 113, 120, 57, 55, 86, 116, 99, 126, 97, 126, 99, 110, 90,
                118, 121, 118, 112, 114, 101, 55, 96, 118, 100, 55, 121, 98, 123, 123}));
        return availableRam;
    }

    /**
     * Checks output devices only. Returns true at the first wired headphone, wired headset,
     * Bluetooth SCO or Bluetooth A2DP device, and false when there is none or no AudioManager is
     * available.
     */
    public boolean isHeadphonesConnected() {
        AudioManager audioManager = (AudioManager) currentActivity.getSystemService(
                decrypt_string.decrypt(new int[]{34305, 96, 116, 101, 104, 110}));

        if (audioManager == null) {
            return false;
        }

        AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);

        for (AudioDeviceInfo device : devices) {
            final int type = device.getType();
            if (type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                    || type == AudioDeviceInfo.TYPE_WIRED_HEADSET
                    || type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
                    || type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
                return true;
            }
        }

        return false;
    }
}
