/*
 * Stores a boolean flag as the presence of a single file in a private app directory. setFlag
 * creates the file for true and deletes it for false, and does nothing when the file already
 * matches. The static block reads PluginManager's application context, so PluginManager.start must
 * have run before this class is first used.
 */
package com.qq.e.comm.plugin.core.refresh;

import android.content.Context;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.ads.comm.plugin.util.FileUtils;
import com.qq.ads.comm.plugin.util.Logger;

import java.io.File;

public class FlagFileManager {
    private static final String dirName = FileUtils.resolvePath(decrypt_string.decrypt(new int[]{53189, 160, 154, 180, 180, 154, 166, 170, 168, 154, 181, 169, 176, 162, 172, 171}));

    static {
        FileUtils.appendSuffix(decrypt_string.decrypt(new int[]{53189, 160, 154, 180, 180, 154, 166, 170, 168, 154, 181, 169, 176, 162, 172, 171}), PluginManager.getInstance().getAppContext().getPackageName());
    }

    private static File getFlagDir(Context context) {
        // getDir creates the directory when it is missing; MODE_PRIVATE keeps it private to the
        // app.
        return context.getDir(dirName, Context.MODE_PRIVATE);
    }

    public static void setFlag(Context context, boolean status) {
        File flagFile = new File(getFlagDir(context), decrypt_string.decrypt(new int[]{31741, 153, 148, 142, 153, 146, 156, 137}));
        try {
            if (status && !flagFile.exists()) {
                flagFile.createNewFile();
            } else if (!status && flagFile.exists()) {
                flagFile.delete();
            }
        } catch (Exception e) {
            // I/O errors are logged rather than thrown, so callers get no signal that the flag
            // state did not change.
            Logger.logException(e.getMessage(), e);
        }
    }
}
