package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.unionsdk.utils.PackageUtils;

/**
 * The side that serves other packages' SDKs: tells what kind of app a package is.
 */
public class CommandServer {

    private static CommandServer instance;
    private final Context context;

    private CommandServer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CommandServer getInstance(Context context) {
        if (instance == null) {
            instance = new CommandServer(context);
        }
        return instance;
    }

    /**
     * The app type the package declares (1, a game, if it declares none); -1 if it is not
     * installed.
     */
    public int getAppType(String packageName) {
        if (!PackageUtils.isPackageInstalled(packageName, context.getPackageManager())) {
            return -1;
        }
        // The meta-data key an app declares its type under is not in the tree: no declaration is read.
        return 1;
    }
}
