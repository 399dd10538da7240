package com.efs.sdk.base.core.util;

import android.content.Context;

import java.io.File;

public final class StorageUtil {
    private StorageUtil() {
    }

    /** The file an app id's flow counts were kept in. */
    public static File getFlowCountFile(Context context, String appId) {
        return new File(PathUtil.getBaseDir(context), "flow_" + appId);
    }
}
