/*
 * A process-wide static registry for the download library's configuration objects and its
 * application context. The host calls init or initIfNeeded first and then the setters, and other
 * classes read through the static getters. Some getters build a default on first use (a no-op
 * listener, the default dialog factory, the default handler config, an empty app info model), so
 * those never return null. The others return whatever was set, which may be null. Several getter
 * names do not match the type they return, so go by the return type.
 */
package com.ss.android.downloadlib.addownload;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.common.decrypt_string;
import com.ss.android.download.api.config.AdConfig;
import com.ss.android.download.api.config.AdDownloadConfig;
import com.ss.android.download.api.config.AppConfig;
import com.ss.android.download.api.config.DialogConfig;
import com.ss.android.download.api.config.DownloadButtonConfig;
import com.ss.android.download.api.config.DownloadDialogFactory;
import com.ss.android.download.api.config.DownloadEventDelegate;
import com.ss.android.download.api.config.DownloadHandlerConfig;
import com.ss.android.download.api.config.DownloadSettingsConfig;
import com.ss.android.download.api.config.EventConfig;
import com.ss.android.download.api.config.JsonConfig;
import com.ss.android.download.api.config.LinkConfig;
import com.ss.android.download.api.config.LogListener;
import com.ss.android.download.api.config.NativeConfig;
import com.ss.android.download.api.config.Notifier;
import com.ss.android.download.api.config.PopupListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.config.Encryptor;
import com.ss.android.download.api.error.ErrorListener;
import com.ss.android.download.api.impl.DefaultDownloadDialogFactory;
import com.ss.android.download.api.impl.DefaultDownloadHandlerConfig;
import com.ss.android.download.api.model.AppInfoModel;
import com.ss.android.socialbase.appdownloader.AppDownloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;

import org.json.JSONObject;

public class DownloadConfigHolder {

    /**
     * Returned by getLinkConfig, and nothing in this class assigns it.
     */
    private static DownloadSettingsConfig downloadSettings;
    private static AdConfig adConfig;

    private static DialogConfig dialogConfig;
    private static NativeConfig nativeConfig;
    private static JsonConfig jsonConfig;
    private static AppInfoModel appInfoModel;
    private static EventConfig eventConfig;
    private static DownloadHandlerConfig downloadHandlerConfig;
    private static PopupListener popupListener;
    /**
     * Holds the dialog factory that showToast is called on, and is reached through
     * setDownloadConfig and getDownloadConfig.
     */
    private static DownloadDialogFactory downloadConfig;
    private static AppConfig appConfig;
    private static AdDownloadConfig adDownloadConfig;
    private static DownloadStatusListener statusListener;
    private static LinkConfig linkConfig;
    private static DownloadEventDelegate downloadEventDelegate;
    private static DownloadButtonConfig downloadButtonConfig;
    private static ErrorListener errorListener;
    private static Notifier notifier;
    private static LogListener logListener;
    /** The host sets no encryptor in this app, so it stays null. */
    private static Encryptor encryptor;

    /**
     * getJsonConfig hands this one instance to every caller when no config is present, so writing
     * into it would change what every later caller reads.
     */
    public static final JSONObject EMPTY_JSON = new JSONObject();

    private static EventConfig defaultEventListener;

    /**
     * Only the application context is kept, never the context that was passed in, so an Activity
     * given to init is not retained.
     */
    private static Context appContext;

    /**
     * Throws when either the context or its application context is null, and otherwise replaces
     * any context stored earlier.
     */
    public static void init(Context context) {
        if (context == null || context.getApplicationContext() == null) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{54443, 232, 196, 197, 223, 206, 211,
                    223, 139, 194, 216, 139, 197, 222, 199, 199}));
        }
        appContext = context.getApplicationContext();
    }


    /**
     * Sets the context only if none is stored yet, and ignores a null context without throwing,
     * unlike init.
     */
    public static void initIfNeeded(Context context) {
        if (appContext == null) {
            if (context != null && context.getApplicationContext() != null) {
                appContext = context.getApplicationContext();
            }
        }
    }

    /**
     * Throws until init or initIfNeeded has stored a context; getDownloadDirectory and the toast
     * in DownloadDataCleaner depend on this call.
     */
    public static Context getContext() {
        if (null == appContext) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{42625, 194, 238, 239, 245, 228, 249,
                    245, 161, 232, 242, 161, 239, 244, 237, 237}));
        }
        return appContext;
    }

    public static void setAdConfig(AdConfig config) {
        adConfig = config;
    }

    public static void setDownloadConfig(DownloadDialogFactory config) {
        downloadConfig = config;
    }

    /**
     * Despite the name, this stores into downloadButtonConfig, which getDownloadSettings returns
     * and isConfigReady checks.
     */
    public static void setDownloadSettings(DownloadButtonConfig config) {
        downloadButtonConfig = config;
    }

    public static void setDownloadHandlerConfig(DownloadHandlerConfig config) {
        downloadHandlerConfig = config;
    }

    public static void setJsonConfig(JsonConfig config) {
        jsonConfig = config;
    }

    public static void setAppInfoModel(AppInfoModel info) {
        appInfoModel = info;
    }


    public static void setNotifier(Notifier notifier) {
        DownloadConfigHolder.notifier =  notifier;
    }

    public static AdConfig getAdConfig() {
        return adConfig;
    }

    /**
     * A lazily built listener that ignores every event. It is separate from eventConfig, which
     * getEventConfig returns and which stays null until setEventConfig is called.
     */
    public static EventConfig getDefaultEventListener() {
        if (defaultEventListener == null) {
            defaultEventListener = new EventConfig() {

                @Override
                public void onEvent(Context context, DownloadModel model, DownloadController downloadController, DownloadEventConfig downloadEventConfig) {

                }

                @Override
                public void onEvent(Context context, DownloadModel model, DownloadController downloadController, DownloadEventConfig downloadEventConfig, String key, String action) {

                }
            };
        }
        return defaultEventListener;
    }


    /**
     * Falls back to DefaultDownloadDialogFactory, so callers can call showToast on the result
     * without a null check.
     */
    public static DownloadDialogFactory getDownloadConfig() {
        if (downloadConfig == null) {
            downloadConfig = new DefaultDownloadDialogFactory();
        }
        return downloadConfig;
    }

    public static DownloadButtonConfig getDownloadSettings() {
        return downloadButtonConfig;
    }

    public static DownloadHandlerConfig getDownloadHandlerConfig() {
        if (downloadHandlerConfig == null) {
            downloadHandlerConfig = new DefaultDownloadHandlerConfig();
        }
        return downloadHandlerConfig;
    }


    /**
     * No setter for statusListener exists in this class, so this always returns the lazily built
     * no-op listener.
     */
    public static DownloadStatusListener getStatusListener() {
        if (statusListener == null) {
            statusListener = new DownloadStatusListener() {
                @Override
                public void onStatusChanged(DownloadInfo downloadInfo, BaseException baseException, int i) {

                }
            };
        }
        return statusListener;
    }

    public static AppConfig getAppConfig() {
        return appConfig;
    }

    public static LogListener getLogListener() {
        if (logListener == null) {
            logListener = new LogListener() {
                @Override
                public void log(String logType, int level, JSONObject logObject) {

                }
            };
        }
        return logListener;
    }

    /**
     * Returns the wrapped object only when the wrapper and its content are both non-null, and
     * otherwise returns EMPTY_JSON. Callers can therefore use optInt or optString directly, and a
     * missing key simply yields their default.
     */
    public static JSONObject getJsonConfig() {
        if (jsonConfig != null && jsonConfig.getConfig() != null) {
            return jsonConfig.getConfig();
        }
        return EMPTY_JSON;
    }

    /**
     * On first use, builds a model from the builder's defaults and caches it.
     */
    public static AppInfoModel getAppInfoModel() {
        if (appInfoModel == null) {
            appInfoModel = new AppInfoModel.DownloadInfoBuilder().build();
        }
        return appInfoModel;
    }

    /**
     * Returns the AdDownloadConfig field, not a DownloadEventDelegate; that type comes from
     * getDownloadEventDelegateAlt.
     */
    public static AdDownloadConfig getDownloadEventDelegate() {
        return adDownloadConfig;
    }


    public static Encryptor getEncryptor() {
        return encryptor;
    }

    public static Notifier getNotifier() {
        return notifier;
    }

    /**
     * Returns the DownloadSettingsConfig field, despite the name.
     */
    public static DownloadSettingsConfig getLinkConfig() {
        return downloadSettings;
    }

    /**
     * Only forwards savePath to AppDownloader.setSavePath. Nothing is deleted here.
     */
    public static void clearDownloadCache(String savePath) {
        AppDownloader.getInstance().setSavePath(savePath);
    }

    public static DownloadEventDelegate getDownloadEventDelegateAlt() {
        return downloadEventDelegate;
    }

    /**
     * Returns the LinkConfig field, despite the name.
     */
    public static LinkConfig getDialogConfig() {
        return linkConfig;
    }

    /**
     * Returns the DialogConfig field, despite the name.
     */
    public static DialogConfig getNativeConfig() {
        return dialogConfig;
    }

    public static void setEventConfig(EventConfig eventConfig) {
        DownloadConfigHolder.eventConfig = eventConfig;
    }

    public static EventConfig getEventConfig() {
        return eventConfig;
    }

    /**
     * Returns the NativeConfig field, despite the name.
     */
    public static NativeConfig getDownloadButtonConfig() {
        return nativeConfig;
    }

    public static void setErrorListener(ErrorListener errorListener) {
        DownloadConfigHolder.errorListener = errorListener;
    }

    public static ErrorListener getErrorListener() {
        if (errorListener == null) {
            errorListener = new ErrorListener() {
                @Override
                public void onError(Throwable throwable, String s) {

                }
            };
        }
        return errorListener;
    }

    public static PopupListener getPopupListener() {
        if (popupListener == null) {
            popupListener = new PopupListener() {
                @Override
                public void onPopup(Context context, DownloadModel model, DownloadController downloadController, DownloadEventConfig downloadEventConfig, String key, int style) {

                }
            };
        }
        return popupListener;
    }

    public static String getDownloadDirectory() {
        String path = null;
        try {
            // The app-specific Downloads folder is used on Android 10 and later when the app
            // targets above 10, or targets exactly 10 without legacy external storage. For
            // example, a device on API 30 with target 29 and the legacy flag set takes the
            // shared-storage branch, while target 30 takes the app folder whatever the flag.
            int targetSdkVersion = getContext().getApplicationInfo().targetSdkVersion;
            // scoped storage: use the app's own download folder
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ((targetSdkVersion == Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) || targetSdkVersion > Build.VERSION_CODES.Q)) {
                // getContext, and any other failure in either branch, throws into the empty catch
                // below, so the method then returns null instead of failing.
                path = getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            } else {
                // Builds the shared external storage root, a separator and a folder name read from
                // the JSON config, falling back to a built-in default name.
                path = new StringBuilder().append(Environment.getExternalStorageDirectory().getPath()).append(File.separator)
                        .append(DownloadConfigHolder.getJsonConfig().optString(
                                decrypt_string.decrypt(new int[]{6302, 250, 251, 248, 255, 235, 242, 234, 193, 237,
                                        255, 232, 251, 193, 250, 247, 236, 193, 240, 255, 243, 251}),
                                decrypt_string.decrypt(new int[]{51912, 138, 177, 188, 173, 140, 167, 191, 166, 164,
                                        167, 169, 172}))).toString();
            }
        } catch (Throwable th) {
        }
        return path;
    }

    /**
     * Checks only the five fields that have setters and no lazy default; a getter that builds a
     * default never needs this check.
     */
    public static boolean isConfigReady() {
        return adConfig != null && downloadButtonConfig != null
                && jsonConfig != null && notifier != null
                && eventConfig != null;
    }

    /**
     * A fixed string held in the code, not read from the package manager.
     */
    public static String getVersionName() {
        return decrypt_string.decrypt(new int[]{50490, 11, 20, 13, 20, 10});
    }
}
