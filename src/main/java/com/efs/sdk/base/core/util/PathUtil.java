package com.efs.sdk.base.core.util;

import android.content.Context;

import java.io.File;

public final class PathUtil {
    private PathUtil() {
    }

    /** The SDK's own folder in the app's files folder. */
    public static File getBaseDir(Context context) {
        return new File(context.getFilesDir(), "efs");
    }
}
