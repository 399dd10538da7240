/*
 * Creates an empty marker file in a fixed subdirectory of the app's files directory. Its name is a
 * short fixed prefix followed by the current time in milliseconds. createMarkerOnce lets only the
 * first call in the process reach createMarkerFile. createMarkerFile itself can be called directly
 * any number of times.
 */
package com.ralnevan.insight.marker;

import com.ralnevan.insight.ApmContext;
import com.ralnevan.insight.runtime.RuntimeInfo;
import com.common.decrypt_string;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MarkerFile {

    /**
     * Set once and never reset, so every call after the first returns false, even if the first
     * attempt failed.
     */
    private static AtomicBoolean running = new AtomicBoolean(false);

    public static boolean createMarkerOnce() {
        synchronized (running) {
            if (running.get()) {
                return false;
            }
            running.set(true);
        }
        return createMarkerFile();
    }

    public static boolean createMarkerFile() {
        // Returns false without touching storage when RuntimeInfo reports disabled. Any file error
        // also returns false.
        if (!RuntimeInfo.isEnabled()) {
            return false;
        }

        try {
            File file = ApmContext.getContext().getFilesDir();
            file = new File(file, decrypt_string.decrypt(new int[]{8861, 252, 237, 240, 244, 243, 238, 244, 250, 245, 233, 178, 254, 239, 252, 238, 245, 222, 242, 240, 240, 252, 243, 249}));
            file.mkdirs();
            final String n = decrypt_string.decrypt(new int[]{16529, 161, 206});
            file = new File(file, n + System.currentTimeMillis());
            file.createNewFile();
            return true;
        } catch (Throwable ignore) {
        }

        return false;
    }
}
