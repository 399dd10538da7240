/*
 * Measures internal and removable storage in bytes with StatFs for AndroidUserData. initialize
 * adds the system and data partitions together, then finds a removable volume and measures it. All
 * four sizes start at -1. The internal sizes stay -1 if StatFs fails, while the removable sizes
 * become 0 when no volume is found or measuring it fails.
 */
package com.belrolin.analytics;

import android.app.Activity;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.util.Log;

import com.common.decrypt_string;

import java.io.File;
import java.util.List;

public class StorageDataProvider {
    private static final String TAG = "AndroidUserData";

    private final Activity currentActivity;

    private long storageTotalSize;
    private long storageFreeSize;
    private long extendedStorageTotalSize;
    private long extendedStorageFreeSize;

    StorageDataProvider(Activity currentActivity) {
        this.currentActivity = currentActivity;
        this.storageTotalSize = -1;
        this.storageFreeSize = -1;
        this.extendedStorageTotalSize = -1;
        this.extendedStorageFreeSize = -1;
    }

    /**
     * Available blocks times block size; for example, 1000 blocks of 4096 bytes give 4,096,000
     * bytes.
     */
    private long getDirFreeCapacity(StatFs statFs) {
        return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
    }

    private long getDirTotalCapacity(StatFs statFs) {
        return statFs.getBlockCountLong() * statFs.getBlockSizeLong();
    }

    /**
     * On API 30 and above it takes the first removable volume whose state equals the fixed string
     * and whose directory exists. On older versions it scans the children of a fixed root
     * directory and takes the first one that Environment reports as removable;
     * IllegalArgumentException for paths it does not recognise is ignored. If nothing matches, the
     * initial fallback string is returned.
     */
    private String getExternalStoragePath() {
        String externalStoragePath = decrypt_string.decrypt(new int[]{14102});

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            StorageManager storageManager = currentActivity.getSystemService(StorageManager.class);

            if (storageManager != null) {
                List<StorageVolume> volumes = storageManager.getStorageVolumes();

                for (StorageVolume volume : volumes) {
                    if (volume.isRemovable()) {
                        String state = volume.getState();

                        if (decrypt_string.decrypt(new int[]{36565, 184, 186, 160, 187, 161, 176, 177}).equals(state)) {
                            File externalDirectory = volume.getDirectory();

                            if (externalDirectory.exists()) {
                                externalStoragePath = externalDirectory.getAbsolutePath();
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            File sdCardRoot = new File(decrypt_string.decrypt(new int[]{11553, 14, 82, 85, 78, 83, 64, 70, 68}));

            File[] sdCardChildren = sdCardRoot.listFiles();

            if (sdCardRoot.exists() && sdCardChildren != null) {
                for (File file : sdCardChildren) {
                    try {
                        if (file.exists() && Environment.isExternalStorageRemovable(file)) {
                            externalStoragePath = file.getAbsolutePath();
                            break;
                        }
                    } catch (IllegalArgumentException ignored) { }
                }
            }
        }

        return externalStoragePath;
    }

    private void initExternalStorageSize() {
        String externalStoragePath = getExternalStoragePath();
        long totalSize = 0L;
        long freeSize = 0L;

        // Only an empty path skips measuring; any other path still has to pass the exists check.
        if (!externalStoragePath.isEmpty()) {
            File externalDirectory = new File(externalStoragePath);

            if (externalDirectory.exists()) {
                try {
                    StatFs externalStat = new StatFs(externalDirectory.getPath());
                    totalSize = getDirTotalCapacity(externalStat);
                    freeSize = getDirFreeCapacity(externalStat);
                } catch (Exception e) {
                    Log.i(decrypt_string.decrypt(new int[]{19131, 250, 213, 223, 201, 212, 210, 223, 238, 200, 222,
                            201, 255, 218, 207, 218}),
                            decrypt_string.decrypt(new int[]{34587, 93, 122, 114, 119, 126, 127, 59, 111, 116, 59, 124,
                            126, 111, 59, 111, 116, 111, 122, 119, 59, 104, 114, 97, 126, 59, 116, 125, 59, 126, 99,
                            111, 126, 117, 127, 126, 127, 59, 104, 111, 116, 105, 122, 124, 126}));
                    e.printStackTrace();
                }
            }
        }

        // Assigned even when nothing was measured, so the removable sizes end up 0 rather than the
        // constructor's -1.
        extendedStorageTotalSize = totalSize;
        extendedStorageFreeSize = freeSize;
    }

    private void initStorageSize() {
        try {
            StatFs systemRoot = new StatFs(Environment.getRootDirectory().getAbsolutePath());
            StatFs userData = new StatFs(Environment.getDataDirectory().getAbsolutePath());

            // Both sums are assigned only after both StatFs objects are built, so an exception
            // thrown before this leaves both sizes at -1.
            storageTotalSize = getDirTotalCapacity(systemRoot) + getDirTotalCapacity(userData);
            storageFreeSize  = getDirFreeCapacity(systemRoot)  + getDirFreeCapacity(userData);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /** Removable storage free space in bytes */
    public long getExtendedStorageFreeSize() {
        return extendedStorageFreeSize;
    }

    /** Removable storage total size in bytes */
    public long getExtendedStorageTotalSize() {
        return extendedStorageTotalSize;
    }

    /** Free space of the system and data partitions in bytes */
    public long getStorageFreeSize() {
        return storageFreeSize;
    }

    /** Total size of the system and data partitions in bytes */
    public long getStorageTotalSize() {
        return storageTotalSize;
    }

    /**
     * Internal storage is measured first, then removable storage; the two steps share no state.
     */
    public void initialize() {
        initStorageSize();
        initExternalStorageSize();
    }
}
