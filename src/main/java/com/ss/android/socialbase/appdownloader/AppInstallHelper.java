package com.ss.android.socialbase.appdownloader;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.view.JumpUnknownSourceActivity;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import org.json.JSONObject;

/**
 * Install from unknown sources: whether this app may install packages, the guide that asks the
 * user to allow it (JumpUnknownSourceActivity, then the system's per-app setting) and the reports
 * of what the user chose.
 */
public class AppInstallHelper {

    /** True when the system lets this app install packages without asking. */
    public static boolean canInstallUnknownSources(Context context) {
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return context.getPackageManager().canRequestPackageInstalls();
        }
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1;
    }

    /** Silent install needs the system's INSTALL_PACKAGES permission, held only by system apps. */
    public static boolean isSilentInstallEnabled() {
        Context context = DownloadFacade.getAppContext();
        return context != null && context.checkCallingOrSelfPermission(Manifest.permission.INSTALL_PACKAGES)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * When installs from unknown sources are not allowed, opens the guide with the install intent
     * and returns true; otherwise returns false and the caller starts the install itself.
     */
    public static boolean installWithRules(Context context, DownloadInfo info, Intent installIntent, boolean withConfirmation) {
        if (context == null || info == null || installIntent == null || canInstallUnknownSources(context)) {
            return false;
        }
        // The guide reads only its content text from this JSON (under a hidden key nothing here
        // fills), so it goes empty.
        JSONObject json = new JSONObject();
        Intent guide = new Intent(context, JumpUnknownSourceActivity.class);
        guide.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extra names are the ones JumpUnknownSourceActivity reads.
        guide.putExtra(decrypt_string.decrypt(new int[]{21562, 83, 84, 78, 95, 84, 78}), installIntent);
        guide.putExtra(decrypt_string.decrypt(new int[]{58583, 190, 179}), info.getId());
        guide.putExtra(decrypt_string.decrypt(new int[]{31487, 156, 144, 145, 153, 150, 152}), json.toString());
        return startActivitySafely(context, guide, false);
    }

    /**
     * Opens the system page where the user allows this app to install packages; returns false when
     * there is none, so the caller starts the install intent directly.
     */
    public static boolean installWithFallback(Context context, Intent targetIntent, int downloadId, JSONObject json) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        Intent settings = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + context.getPackageName()));
        return startActivitySafely(context, settings, false);
    }

    /** Starts the intent, in a new task if asked; false when it is null or nothing handles it. */
    public static boolean startActivitySafely(Context context, Intent intent, boolean newTask) {
        if (context == null || intent == null) {
            return false;
        }
        try {
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** The unknown-sources guide's start, retry and cancel events: their names are hidden, so nothing is reported. */
    public static void reportInstallStart(int downloadId, JSONObject json) {
    }

    public static void reportInstallRetry(int downloadId, JSONObject json) {
    }

    public static void reportInstallCancel(int downloadId, JSONObject json) {
    }

    private static InstallResultListener installResultListener;

    public static void setListener(InstallResultListener listener) {
        installResultListener = listener;
    }

    // The install actions of the download settings (their rule, fallback and throttle fields) are
    // named by hidden keys the tree does not hold, so none is carried out: the results carry
    // error code -1 and the throttled install does not start.

    public static RuleResult resolveRuleResult(JSONObject action, DownloadSettings settings) {
        return new RuleResult(-1);
    }

    public static RuleResult resolveFallbackResult(JSONObject action, DownloadSettings settings) {
        return new RuleResult(-1);
    }

    public static boolean installWithThrottle(Context context, DownloadInfo info, JSONObject action, int downloadId, DownloadRecord record) {
        return false;
    }

    public static int getInstallStatus(DownloadSettings settings) {
        return -1;
    }

    /** The outcome of one install action; error code 0 when it ran. */
    public static class RuleResult {
        public final int errorCode;

        public RuleResult(int errorCode) {
            this.errorCode = errorCode;
        }
    }

    /** Told of the install result of a downloaded app with its download record. */
    public interface InstallResultListener {
        void onInstallResult(DownloadInfo info, DownloadRecord downloadRecord);
    }
}
