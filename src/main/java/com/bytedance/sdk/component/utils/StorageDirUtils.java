package com.bytedance.sdk.component.utils;

import android.app.Application;
import android.content.Context;

import java.io.File;

/**
 * The SDK's cache directories. With several processes each process gets its own subdirectory,
 * named after the process, so that they never write the same files.
 */
public class StorageDirUtils {

    public static File getExternalDir(Context context, boolean multiProcess, String name) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        return dir(base, multiProcess, name);
    }

    public static File getInternalDir(Context context, boolean multiProcess, String name) {
        return dir(context.getCacheDir(), multiProcess, name);
    }

    private static File dir(File base, boolean multiProcess, String name) {
        File dir = new File(base, name);
        if (multiProcess) {
            String process = Application.getProcessName();
            if (process != null) {
                dir = new File(dir, process.replace(':', '_'));
            }
        }
        return dir;
    }
}
