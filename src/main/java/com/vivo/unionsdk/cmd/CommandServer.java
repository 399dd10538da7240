package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.PackageUtils;

/**
 * The side that serves other packages' SDKs: tells what kind of app a package is.
 */
public class CommandServer {

    /** The meta-data key under which an app declares its type to the union SDK. */
    static final String META_APP_TYPE = "vivo_union_sdk_app_type";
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
        return Helpers.stringToInt(PackageUtils.getMetaDataFromApp(context, packageName, META_APP_TYPE), 1);
    }
}
