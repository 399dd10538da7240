/*
 * Static helpers for an identifier-support layer. isSupported gets a Context by reflectively
 * calling a static no-argument method on a class named by a decrypted string, then defers to
 * SupportDetector. checkSupport runs once per process and records in hasService whether a
 * particular package is installed with versionCode at least 1. The getOaid, getAaid and getVaid
 * helpers return static fields of IdentifierCache. When a field is null they call query with a
 * type code (0 for oaid, 1 for aaid, 2 for vaid), sometimes call registerObserver, and then reread
 * the field.
 */
package app.ids.support;

import app.ids.client.IdentifierClient;
import app.platform.core.check.SupportDetector;
import app.provider.cache.IdentifierCache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.common.decrypt_string;

import java.lang.reflect.Method;

public class IdentifierSupport {

    /**
     * Set after the first checkSupport whatever its outcome, so later calls return at once.
     */
    public static boolean initialized = false;
    public static boolean hasService = false;

    /**
     * Returns false when the reflective lookup or call throws, or yields null.
     */
    public static final boolean isSupported() {
        String sClass = decrypt_string.decrypt(new int[]{43481, 184, 183, 189, 171, 182, 176, 189, 247, 184, 169, 169, 247,
                152, 186, 173, 176, 175, 176, 173, 160, 141, 177, 171, 188, 184, 189});
        Context context = null;
        try {
            Class<?> aClass = Class.forName(sClass);
            String sName = decrypt_string.decrypt(new int[]{18099, 208, 198, 193, 193, 214, 221, 199, 242, 195, 195,
                    223, 218, 208, 210, 199, 218, 220, 221});
            Method method = aClass.getMethod(sName);
            method.setAccessible(true);
            // invoke(null) works because the target method is static; the result is cast to
            // Context.
            context = (Context) method.invoke(null);
        } catch (Exception e) {
            String sLog = decrypt_string.decrypt(new int[]{25890, 99, 65, 86, 75, 84, 75, 86, 91, 118, 74, 80, 71, 67, 70,
                    24, 65, 87, 80, 80, 71, 76, 86, 99, 82, 82, 78, 75, 65, 67, 86, 75, 77, 76, 2, 15, 15, 28, 2});
            sLog = sLog + e.toString();
        }
        if (context == null) {
            return false;
        }
        return SupportDetector.getInstance().isSupported(context, false);
    }



    /**
     * Prefers the application context; a context whose getApplicationContext is null, or a null
     * context, is returned as given.
     */
    public static Context getAppContext(Context context) {
        if (context != null && context.getApplicationContext() != null) {
            return context.getApplicationContext();
        }
        return context;
    }

    public static  void checkSupport(Context context) {
        if (initialized ) {
            return;
        }

        IdentifierClient client = IdentifierClient.Holder.INSTANCE;
        Context ctx =  getAppContext(context);
        // Reset before the lookup so a missing package leaves it false.
        hasService = false;
        try {
            PackageManager pm = ctx.getPackageManager();
            String sPackage = decrypt_string.decrypt(new int[]{25976, 27, 23, 21, 86, 16, 29, 1, 12, 25, 8, 86, 23, 8, 29,
                    22, 17, 28});
            PackageInfo pi = pm.getPackageInfo(sPackage, 0);
            if (pi != null) {
                // Any installed version with versionCode 1 or higher counts; a
                // NameNotFoundException leaves hasService false.
                hasService = pi.versionCode >= 1;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        initialized = true;
    }

    /**
     * Unlike the other getters, registers an observer whenever none exists, even if the query left
     * oaid null.
     */
    public static String getOaid(Context context) {
        IdentifierCache cache = IdentifierCache.getInstance(context);
        if (cache == null) {
            return null;
        }
        String oaid = IdentifierCache.oaid;
        if (oaid == null) {
            cache.query(0, null);
            if (IdentifierCache.oaidObserver == null) {
                IdentifierCache.registerObserver(IdentifierCache.appContext, 0, null);
            }
            oaid = IdentifierCache.oaid;
        }
        return oaid;
    }

    /**
     * On API level 28 this returns null without touching the cache.
     */
    public static String getVaidDefault(Context context) {
        IdentifierCache cache = IdentifierCache.getInstance(context);
        if (cache == null ) {
            return null;
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P ) {
            return null;
        }
        String vaid = IdentifierCache.vaid;
        if (vaid == null) {
            String packageName = IdentifierCache.appContext.getPackageName();
            cache.query(2, packageName);
            // An observer is registered only if none exists and the query produced a value, so a
            // failed query is retried on the next call.
            if (IdentifierCache.vaidObserver == null && IdentifierCache.vaid != null) {
                IdentifierCache.registerObserver(IdentifierCache.appContext, 2, packageName);
            }
            vaid = IdentifierCache.vaid;
        }
        return vaid;
    }

    /**
     * The cached aaid is one static field, so once set it is returned for any packageName passed
     * here.
     */
    public static String getAaidFor(Context context, String packageName) {
        IdentifierCache cache = IdentifierCache.getInstance(context);
        if (cache == null) {
            return null;
        }
        String aaid = IdentifierCache.aaid;
        if (aaid == null) {
            cache.query(1, packageName);
            if (IdentifierCache.aaidObserver == null && IdentifierCache.aaid != null) {
                IdentifierCache.registerObserver(IdentifierCache.appContext, 1, packageName);
            }
            aaid = IdentifierCache.aaid;
        }
        return aaid;
    }

    /**
     * Same as getAaidFor with the app's own package name, but returns null on API level 28.
     */
    public static String getAaid(Context context) {
        IdentifierCache cache = IdentifierCache.getInstance(context);
        if (cache == null || Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            return null;
        }
        String aaid = IdentifierCache.aaid;
        if (aaid == null) {
            String packageName = IdentifierCache.appContext.getPackageName();
            cache.query(1, packageName);
            if (IdentifierCache.aaidObserver == null && IdentifierCache.aaid != null) {
                IdentifierCache.registerObserver(IdentifierCache.appContext, 1, packageName);
            }
            aaid = IdentifierCache.aaid;
        }
        return aaid;
    }

    /**
     * Like getVaidDefault for an explicit package, with no API level check; the single cached vaid
     * is returned whatever package is passed.
     */
    public static String getVaid(Context context, String packageName) {
        IdentifierCache cache = IdentifierCache.getInstance(context);
        if (cache == null) {
            return null;
        }
        String vaid = IdentifierCache.vaid;
        if (vaid == null) {
            cache.query(2, packageName);
            if (IdentifierCache.vaidObserver == null && IdentifierCache.vaid != null) {
                IdentifierCache.registerObserver(IdentifierCache.appContext, 2, packageName);
            }
            vaid = IdentifierCache.vaid;
        }
        return vaid;
    }

}
