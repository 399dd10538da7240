/*
 * Static helpers for starting app downloads and reading values held in models and download
 * records. startDownload is the main path. checkDownloadState picks a retry count from saved
 * state, listeners are added, and AppDownloader starts the task. An ad record is then registered
 * with AdInfoManager, install actions from the task settings may run, and otherwise a start toast
 * is shown. The remaining methods classify download models, pull single keys out of JSON strings,
 * and map integer status codes to finished or pending.
 */
package com.ss.android.downloadlib.addownload;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.model.AdInfoManager;
import com.ss.android.downloadlib.addownload.model.DownloadClickEvent;
import com.ss.android.downloadlib.events.DownloadFileHandler;
import com.ss.android.downloadlib.events.MediaDownloadHandler;
import com.ss.android.socialbase.appdownloader.AppDownloadConfig;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;
import com.ss.android.socialbase.appdownloader.AppDownloader;
import com.ss.android.socialbase.appdownloader.DownloadInstaller;
import com.ss.android.socialbase.appdownloader.DownloadRecord;
import com.ss.android.socialbase.appdownloader.install.InstallRuleChecker;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadUtils {


    /**
     * All three must hold: an ad, an AdDownloadModel instance, and model type 1. Unlike
     * isSpecialModel, there is no null check, so the caller must pass a model.
     */
    public static boolean isAdDownloadModel(DownloadModel downloadModel) {
        return downloadModel.isAd()
                && downloadModel instanceof AdDownloadModel
                && downloadModel.getModelType() == 1;
    }

    public static boolean isSpecialModel(DownloadModel downloadModel) {
        return downloadModel != null && downloadModel.getModelType() == 2;
    }

    /**
     * No null check on the model, so it must not be null.
     */
    public static boolean isAdWithListener(DownloadModel downloadModel, IDownloadButtonClickListener listener) {
        return downloadModel.isAd() && listener != null;
    }
    /**
     * Starts a download and registers its ad record. Returns 0 without starting anything when
     * config is null or lacks a task name or context. Otherwise it returns the id from
     * AppDownloader.
     */
    public static int startDownload(final DownloadClickEvent event, final boolean isReplaceDownload, AppDownloadConfig config) {
        // A null config, an empty task name or a missing context returns 0 before any state is
        // checked or any download is started.
        if (config == null) {
            return 0;
        }
        if (TextUtils.isEmpty(config.getTaskName()) || config.getContext() == null) {
            return 0;
        }
        int retryCount;
        try {
            // The state from checkDownloadState becomes the retry count. If that check throws, the
            // error listener is told and a fixed 4 is used.
            retryCount = checkDownloadState(config, config.getTaskName());
        } catch (Throwable e) {
            DownloadConfigHolder.getErrorListener().onError(e, decrypt_string.decrypt(new int[]{32758, 132, 147, 146,
                    159, 132, 147, 149, 130, 165, 151, 128, 147, 166, 151, 130, 158, 191, 144, 166, 153, 133, 133, 159,
                    148, 154, 147}));
            retryCount = 4;
        }
        config.setRetryCount(retryCount);
        // MediaDownloadHandler is added only when the state check returned 0, and
        // DownloadFileHandler only when disk-space checking is off.
        if (retryCount == 0) {
            config.addListener(new MediaDownloadHandler());
        }
        if (!config.getCheckDiskSpace()) {
            config.addListener(new DownloadFileHandler());
        }
        int downloadId = AppDownloader.getInstance().startDownload(config);
        // The record is built with the id AppDownloader returned and stored in AdInfoManager. Its
        // source id, start time and byte count are then set on that same object.
        AdDownloadInfo adDownloadInfo = buildAdDownloadRecord(event, downloadId);
        AdInfoManager.getInstance().putInfo(adDownloadInfo);
        adDownloadInfo.setSourceId(downloadId);
        adDownloadInfo.setStartTime(System.currentTimeMillis());
        adDownloadInfo.setDownloadedBytes(0L);
        DownloadSettings settings = DownloadSettings.fromJson(config.getExtraJson());
        // The toast is shown only when tryHandleInstallAction returned false and the model asks
        // for one. Its text is the model's start toast, then a settings string, then a built-in
        // text that differs for a replacing download.
        boolean autoInstalled = tryHandleInstallAction(config, settings, downloadId);
        if (!autoInstalled && event.model.isShowToast()) {
            String toastHintText = event.model.getStartToast();
            if (TextUtils.isEmpty(toastHintText)) {
                toastHintText = settings.getString(decrypt_string.decrypt(new int[]{25953, 5, 14, 22, 15, 13, 14, 0, 5,
                        62, 18, 21, 0, 19, 21, 62, 21, 14, 0, 18, 21, 62, 21, 4, 25, 21}));
            }
            if (TextUtils.isEmpty(toastHintText)) {
                if (isReplaceDownload) {
                    toastHintText = decrypt_string.decrypt(new int[]{9961, 97051, 96745, 98082, 92386, 108948, 121317,
                            95494, 94657, 203, 83192, 86125, 203, 112421, 82188, 86498, 89416, 86767});
                } else {
                    toastHintText = decrypt_string.decrypt(new int[]{62761, 108763, 109097, 109794, 113442, 96852});
                }
            }
            DownloadConfigHolder.getDownloadConfig().showToast(2, config.getContext(), event.model, toastHintText, null, 0);
        }
        return downloadId;
    }

    /**
     * The card flag is checked only when a settings value is above 1, and the default of 1 skips
     * it. getPackageInfo throws NameNotFoundException for a package that is not installed, and the
     * empty catch leaves the flag unset, so in practice only an installed package sets it to true.
     */
    private static AdDownloadInfo buildAdDownloadRecord(DownloadClickEvent event, int downloadId) {
        AdDownloadInfo adDownloadInfo = new AdDownloadInfo(event.model, event.eventConfig, event.controller, downloadId);
        DownloadSettings settings = DownloadSettings.getSettings(downloadId);
        if (settings.getIntWithDefault(decrypt_string.decrypt(new int[]{49438, 122, 113, 105, 112, 114, 113, 127, 122,
                65, 123, 104, 123, 112, 106, 65, 113, 110, 106}), 1) > 1) {
            try {
                String pkg = event.model.getPackageName();
                if (!TextUtils.isEmpty(pkg)) {
                    PackageInfo packageInfo = DownloadConfigHolder.getContext().getPackageManager().getPackageInfo(pkg, 0);
                    adDownloadInfo.setCardShowDownload(packageInfo != null);
                }
            } catch (Throwable th) {
            }
        }
        return adDownloadInfo;
    }

    // 尝试处理安装动作
    private static boolean tryHandleInstallAction(AppDownloadConfig config, DownloadSettings settings, int id) {
        // A missing or empty action array returns false at once, so startDownload then goes on to
        // its toast.
        JSONArray installActions = settings.getJsonArray(decrypt_string.decrypt(new int[]{48260, 229, 236, 219, 244,
                232, 229, 234, 247}));
        if (installActions == null || installActions.length() == 0) {
            return false;
        }
        int length = installActions.length();
        JSONObject notMatchAction = null;
        for (int i = 0; i < length; i++) {
            JSONObject action = installActions.optJSONObject(i);
            if (action == null) {
                continue;
            }
            String actionValue = action.optString(decrypt_string.decrypt(new int[]{28490, 62, 51, 58, 47}));
            String notMatchType = decrypt_string.decrypt(new int[]{56371, 67, 95, 82, 93, 108, 80});
            // optString yields an empty string for a missing type, so an entry with no type is
            // handled only when InstallRuleChecker matches it.
            if (actionValue.equals(notMatchType) || InstallRuleChecker.isRuleMatched(action)) {
                if (actionValue.equals(decrypt_string.decrypt(new int[]{35020, 188, 160, 173, 162, 147, 173}))
                        || actionValue.equals(decrypt_string.decrypt(new int[]{27434, 90, 70, 75, 68, 117, 72}))
                        || actionValue.equals(decrypt_string.decrypt(new int[]{44282, 138, 150, 155, 148, 165, 159}))
                        || actionValue.equals(decrypt_string.decrypt(new int[]{63871, 15, 19, 30, 17, 32, 25}))) {
                    // Four types resolve through resolveRuleResult, and an errorCode of 0 ends the
                    // loop, so later entries are never examined. The method still returns false
                    // afterwards.
                    if (AppInstallHelper.resolveRuleResult(action, settings).errorCode == 0) {
                        break;
                    }
                } else if (actionValue.equals(notMatchType)) {
                    // A later matching not-match entry replaces an earlier one, unless a break has
                    // already ended the loop.
                    notMatchAction = action;
                } else if (actionValue.equals(decrypt_string.decrypt(new int[]{18518, 38, 58, 55, 56, 9, 50}))
                        || actionValue.equals(decrypt_string.decrypt(new int[]{58830, 190, 162, 175, 160, 145, 166}))) {
                    // These two types end the loop at once, without resolving anything.
                    break;
                } else if (actionValue.equals(decrypt_string.decrypt(new int[]{22040, 104, 116, 121, 118, 71, 127}))) {
                    if (AppInstallHelper.resolveFallbackResult(action, settings).errorCode == 0) {
                        break;
                    }
                }
            }
        }
        // Only a remembered not-match action whose flag is exactly 1 triggers installWithThrottle,
        // whose result is returned; optInt treats a missing flag as 0.
        if (notMatchAction != null && notMatchAction.optInt(decrypt_string.decrypt(new int[]{45025, 146, 137, 142, 150,
                190, 148, 143, 138, 143, 142, 150, 143, 190, 146, 142, 148, 147, 130, 132, 190, 142, 143, 190, 146,
                149, 128, 147, 149, 148, 145})) == 1) {
            return AppInstallHelper.installWithThrottle(DownloadFacade.getAppContext(), null,
                    notMatchAction, id, new DownloadRecord());
        }
        return false;
    }

    // The launch info and extra a model hands to the app it opens are read from its extras under
    // hidden keys the tree does not hold, so they stay unset (null) and the app is opened without
    // them.

    public static String getLaunchInfo(DownloadModel downloadModel) {
        // Always returns null, whatever model is given.
        return null;
    }

    public static String getLaunchExtra(DownloadModel downloadModel) {
        return null;
    }

    public static String getExtraField(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return null;
        }

        try {
            String extra = downloadInfo.getExtra();
            if (TextUtils.isEmpty(extra)) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(extra);
            // The null fallback means a missing key gives null. An empty extra or JSON that fails
            // to parse also gives null, with the parse error printed.
            return jsonObject.optString(decrypt_string.decrypt(new int[]{11232, 142, 143, 148, 137, 134, 137, 131, 129,
                    148, 137, 143, 142, 191, 138, 149, 141, 144, 191, 149, 146, 140}), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Computes the value startDownload uses as the retry count, and may rewrite the config's
     * download url and extra JSON. It returns -1 when the settings lack the region object, or when
     * that object's string field is empty.
     */
    private static int checkDownloadState(AppDownloadConfig config, String fileName) {
        DownloadSettings settings = DownloadSettings.fromJson(config.getExtraJson());
        JSONObject downloadRegion = settings.getJsonObject(decrypt_string.decrypt(new int[]{50342, 194, 201, 209, 200,
                202, 201, 199, 194, 249, 194, 207, 212}));
        if (downloadRegion == null || TextUtils.isEmpty(downloadRegion.optString(decrypt_string.decrypt(new int[]{2204,
                248, 245, 238, 195, 242, 253, 241, 249})))) {
            return -1;
        }
        String savePath = config.getSavePath();
        String mimeType = config.getMimeType();
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = DownloadInstaller.getFileName(fileName, savePath, config.getReferer(), true);
        }
        // Keeps only the last 255 characters; for example, a 300-character name becomes
        // substring(45).
        if (mimeType.length() > 255) {
            mimeType = mimeType.substring(mimeType.length() - 255);
        }
        if (TextUtils.isEmpty(savePath)) {
            savePath = mimeType;
        }
        String downloadUrl = config.getDownloadUrl();
        String path = TextUtils.isEmpty(downloadUrl) ? DownloadInstaller.getUserAgent() : downloadUrl;
        // The destination is the download url, or getUserAgent when that url is empty, joined by a
        // separator to the name getNameFromExtra derives from savePath.
        String destPath = path + File.separator + DownloadInstaller.getNameFromExtra(savePath, settings);
        DownloadInfo downloadInfo = AppDownloader.getInstance().findDownloadInfo(config.getContext(), fileName);
        int state;

        // For an existing record whose save path was redirected, the state is 0. The config then
        // takes the record's save path as its download url and the record's settings as its extra
        // JSON, and a parse failure leaves the old extra in place.
        if (downloadInfo != null && downloadInfo.isSavePathRedirected()) {
            state = 0;
            config.setDownloadUrl(downloadInfo.getSavePath());
            try {
                config.setExtraJson(new JSONObject(downloadInfo.getDownloadSettingString()));
            } catch (Throwable th) {
            }
        } else {
            if (downloadInfo == null) {
                String fn = AppDownloader.getInstance().resolveFileName(mimeType, config.getReferer());
                // When there is no record and the resolved file name equals a fixed string
                // (compared without case), the install status is returned directly. The config's
                // url becomes destPath only when that status is 0.
                if (decrypt_string.decrypt(new int[]{33524, 149, 132, 132, 152, 157, 151, 149, 128, 157, 155, 154, 219,
                        130, 154, 144, 218, 149, 154, 144, 134, 155, 157, 144, 218, 132, 149, 151, 159, 149, 147, 145,
                        217, 149, 134, 151, 156, 157, 130, 145}).equalsIgnoreCase(fn)) {
                    state = AppInstallHelper.getInstallStatus(settings);
                    if (state == 0) {
                        config.setDownloadUrl(destPath);
                    }
                    return state;
                }
            }

            // Every other case ends with 8 when a record exists and 9 when none does.
            if (downloadInfo != null) {
                state = 8;
            } else {
                state = 9;
            }
        }
        return state;
    }

    /**
     * Returns null when the log extra is empty or not valid JSON. A missing key gives the empty
     * string from optString, not null.
     */
    public static String getLogExtraTag(DownloadModel downloadModel) {
        try {
            if (TextUtils.isEmpty(downloadModel.getLogExtra())) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(downloadModel.getLogExtra());
            return jsonObject.optString(decrypt_string.decrypt(new int[]{53775, 108, 99, 102, 108, 100, 102, 107}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Same rules as getLogExtraTag, but reads a different key.
     */
    public static String getLogExtraValue(DownloadModel downloadModel) {
        try {
            if (TextUtils.isEmpty(downloadModel.getLogExtra())) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(downloadModel.getLogExtra());
            return jsonObject.optString(decrypt_string.decrypt(new int[]{49569, 200, 207, 213, 196, 207, 213, 254, 196,
                    217, 213, 211, 192}));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Status 1 counts as both finished and pending, since isPendingStatus also accepts it.
     */
    public static boolean isFinishedStatus(int curStatus) {
        return curStatus == 2 || curStatus == 1;
    }

    public static boolean isPendingStatus(int curStatus) {
        return curStatus == 0 || curStatus == 1;
    }
}
