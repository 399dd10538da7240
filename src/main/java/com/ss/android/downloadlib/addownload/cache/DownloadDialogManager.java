/*
 * Decides whether to show a one-time install prompt for a finished APK that is not yet installed,
 * and shows it. showDialog checks a config flag and the dialogShown flag, then asks
 * findLatestDownload for the newest qualifying finished download. showForDownloadInfo weighs that
 * download against the cached DownloadRecord list, treating the last entry as the newest and
 * comparing file modification times. saveAndShowDialog clears the in-memory and persisted records,
 * builds the dialog through the configured factory and sets dialogShown, so later showDialog calls
 * on this instance return false. updateRecord keeps the cache current, and pendingPackageName
 * remembers which package the dialog offered.
 */
package com.ss.android.downloadlib.addownload.cache;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.config.DownloadDialogFactory;
import com.ss.android.download.api.model.DialogModel;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.DownloadInfoProvider;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;
import com.ss.android.downloadlib.addownload.model.AdInfoManager;
import com.ss.android.downloadlib.addownload.model.DownloadRecord;
import com.ss.android.downloadlib.monitor.ExceptionReporter;
import com.ss.android.downloadlib.event.DownloadEventSender;
import com.ss.android.downloadlib.util.DebugLogger;
import com.ss.android.downloadlib.util.ToolUtils;
import com.ss.android.socialbase.appdownloader.AppDownloader;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class DownloadDialogManager {

    private static final String TAG = "u";

    /**
     * Invoked from the dialog's negative button, before the pending package is cleared; the cancel
     * action does not call it.
     */
    public interface CancelCallback {
        void onCancel();
    }

    /**
     * Created on the first getInstance call and reused afterwards, together with its loaded
     * records.
     */
    private static DownloadDialogManager instance = null;

    /**
     * Set by saveAndShowDialog and reset nowhere in this class, so showDialog shows at most one
     * dialog per instance.
     */
    private boolean dialogShown = false;

    private RecordStore recordStore = new RecordStore();
    /**
     * Loaded once, when the singleton is built; list order follows the key iteration of the stored
     * JSON object. Copy-on-write lets the reverse iteration in showForDownloadInfo run while other
     * calls change the list.
     */
    private CopyOnWriteArrayList<DownloadRecord> records =
            recordStore.loadRecords(decrypt_string.decrypt(new int[]{38049, 210, 209, 254, 192, 197, 254, 200, 207, 210, 213, 192, 205, 205, 254, 195, 192, 194, 202, 254, 197, 200, 192, 205, 206, 198}),
                    decrypt_string.decrypt(new int[]{29443, 104, 102, 122, 92, 118, 109, 106, 109, 112, 119, 98, 111, 111, 102, 103, 92, 111, 106, 112, 119}));

    // 待安装的应用包名
    private String pendingPackageName;

    private DownloadDialogManager() {
    }

    public static DownloadDialogManager getInstance() {
        if (instance == null) {
            instance = new DownloadDialogManager();
        }
        return instance;
    }

    /**
     * 决定是否展示安装二次弹窗
     *
     * @param activity 必须传入当前应用的activity引用，否者必然return false
     * @param mustShow 是否必须弹窗
     * @param callback 取消回调
     */
    private boolean showForDownloadInfo(Activity activity, DownloadInfo info, boolean mustShow,
                                        CancelCallback callback) {
        // Any exception in the lookup or dialog path is printed, and the method then reports
        // false.
        try {
            // Nothing to offer: there is neither a finished download nor a cached record.
            if (info == null && records.isEmpty()) {
                return false;
            }
            // The dialog needs a live Activity; a missing or finishing one returns false and
            // leaves the cache untouched.
            if (activity == null || activity.isFinishing()) {
                return false;
            }
            boolean ret = false;
            // 缓存为空，展示IT
            if (info != null && records.isEmpty()) {
                // With no cached records, the download is wrapped in a new record with zero byte
                // counts and no icon URL. That zero curBytes then becomes the ad-info lookup key
                // in showInstallDialog.
                saveAndShowDialog(activity, new DownloadRecord(info.getId(), 0, 0, info.getPackageName(), info.getTitle(), null,
                                info.getTargetFilePath())
                        , mustShow, callback
                );
                return true;
            } else {
                // itTimestamp stays 0 when info is null. A file time is never negative, so the
                // first usable cached record always wins below and info is never dereferenced.
                long itTimestamp = 0;
                if (info != null) {
                    File file = new File(info.getTargetFilePath());
                    itTimestamp = file.lastModified();
                }
                // 比较更新缓存时间戳和最近的进度缓存时间戳
                ListIterator<DownloadRecord> listIterator = records.listIterator(records.size());
                // 查询最近更新的缓存是哪个包，如果是当前包，说明IT包是最新的，直接展示IT
                while (listIterator.hasPrevious()) {
                    DownloadRecord itRecord = listIterator.previous();
                    if (itRecord != null && !ToolUtils.isPackageInstalled(DownloadConfigHolder.getContext(), itRecord.packageName) && ToolUtils.fileExists(itRecord.filePath)) {
                        // ret becomes true once a usable record is found, whichever of the two
                        // dialogs is then shown; if none is found, nothing is shown.
                        ret = true;
                        File tmp = new File(itRecord.filePath);
                        long tmpTimestamp = tmp.lastModified();
                        // Example: a cached file modified at 2000 ms against a download file at
                        // 1500 ms shows the cached record; with the download at 2500 ms, the
                        // download is shown instead.
                        if (tmpTimestamp >= itTimestamp) {
                            // 缓存是最新的
                            saveAndShowDialog(activity, itRecord,
                                    mustShow, callback);
                            break;
                        }
                        // 更新的是IT缓存
                        saveAndShowDialog(activity, new DownloadRecord(info.getId(), 0, 0, info.getPackageName(), info.getTitle(), null,
                                        info.getTargetFilePath())
                                , mustShow, callback
                        );
                        break;
                    }
                }
            }
            DebugLogger.log(TAG, decrypt_string.decrypt(new int[]{52565, 33, 39, 44, 6, 61, 58, 34, 28, 59, 38, 33, 52, 57, 57, 17, 60, 52, 57, 58, 50, 117, 60, 38, 6, 61, 58, 34, 111}) + ret, null);
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 展示下载二次弹窗
     *
     * @param activity 当前应用activity
     * @param mustShow 是否强制展示
     */
    public boolean showDialog(Activity activity, boolean mustShow, CancelCallback callback) {
        // A value of 1 under this key turns the prompt off; a missing key reads as 0 and leaves it
        // on.
        JSONObject config = DownloadConfigHolder.getJsonConfig();
        boolean featureDisabled = config.optInt(decrypt_string.decrypt(new int[]{58198, 50, 63, 37, 55, 52, 58, 51, 9, 63, 56, 37, 34, 55, 58, 58, 9, 55, 38, 38, 9, 50, 63, 55, 58, 57, 49})) == 1;
        if (!featureDisabled && !dialogShown) {
            final DownloadInfo ret = findLatestDownload(activity);
            return showForDownloadInfo(activity, ret, mustShow, callback);
        }
        return false;
    }

    /**
     * 清空缓存，并展示IT
     */
    public void saveAndShowDialog(Context context, DownloadRecord record, boolean mustShow,
                                  CancelCallback callback) {
        // The cache is emptied before the dialog is built, so a later call with no new records
        // takes the records-empty branch of showForDownloadInfo.
        records.clear();
        showInstallDialog(context, record, callback, mustShow);
        dialogShown = true;
        // Clears DownloadInfoProvider, whose getLastTimestamp is the cutoff that
        // findLatestDownload applies to download file times.
        DownloadInfoProvider.getInstance(context).clear();
        // Overwrites the persisted records through RecordStore, so they don't come back when the
        // singleton is rebuilt.
        recordStore.clearRecords(decrypt_string.decrypt(new int[]{15151, 92, 95, 112, 78, 75, 112, 70, 65, 92, 91, 78, 67, 67, 112, 77, 78, 76, 68, 112, 75, 70, 78, 67, 64, 72}),
                decrypt_string.decrypt(new int[]{64628, 31, 17, 13, 43, 1, 26, 29, 26, 7, 0, 21, 24, 24, 17, 16, 43, 24, 29, 7, 0}));
        DebugLogger.log(TAG, decrypt_string.decrypt(new int[]{19338, 254, 248, 243, 217, 226, 229, 253, 195, 228, 249, 254, 235, 230, 230, 206, 227, 235, 230, 229, 237, 170, 227, 249, 217, 226, 229, 253, 176, 254, 248, 255, 239}), null);

    }

    /**
     * 获取最近的一个下载完成且从未安装过的下载
     *
     * @return 最近的一个下载的从未安装过的下载
     */
    public DownloadInfo findLatestDownload(Context context) {
        // Returns null when the provider, config or downloader lookup throws, when the feature
        // flag is 0 or absent, or when no download qualifies.
        DownloadInfo ret = null;
        long validTimestamp;
        JSONObject config;
        try {
            // 获取上次记录的时间，早于该时间的下载被忽略
            validTimestamp = DownloadInfoProvider.getInstance(context).getLastTimestamp();
            config = DownloadConfigHolder.getJsonConfig();
        } catch (Exception e) {
            e.printStackTrace();
            return ret;
        }
        Downloader downloader;
        try {
            // 未开启二次弹窗
            if (config.optInt(decrypt_string.decrypt(new int[]{61313, 228, 239, 224, 227, 237, 228, 222, 236, 232, 239, 232, 224, 241, 241, 222, 229, 232, 224, 237, 238, 230}), 0) == 0) {
                return null;
            }
            downloader = Downloader.getInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
            return ret;
        }
        // 从下载列表中获取最新的下载的apk，通过mimetype判断
        String mimeType = decrypt_string.decrypt(new int[]{33312, 65, 80, 80, 76, 73, 67, 65, 84, 73, 79, 78, 15, 86, 78, 68, 14, 65, 78, 68, 82, 79, 73, 68, 14, 80, 65, 67, 75, 65, 71, 69, 13, 65, 82, 67, 72, 73, 86, 69});
        try {
            List<DownloadInfo> list = downloader.getSuccessedDownloadInfosWithMimeType(mimeType);
            if (list == null || list.isEmpty()) {
                return ret;
            }
            long maxTimestamp = 0;
            for (DownloadInfo info : list) {
                // Skips null entries, packages that are already installed and files that no longer
                // exist.
                if (info == null || ToolUtils.isPackageInstalled(context, info.getPackageName()) || !ToolUtils.fileExists(info.getTargetFilePath())) {
                    continue;
                }
                File file = new File(info.getTargetFilePath());
                long downloadTimestamp = file.lastModified();
                if (downloadTimestamp < validTimestamp) {
                    continue;
                }
                try {
                    // A download qualifies only if its extra parses as a JSON object holding a
                    // specific key; a malformed extra throws, is printed, and that entry is
                    // skipped.
                    if (info.getExtra() == null) {
                        continue;
                    }
                    // extra 中缺少指定字段则跳过
                    JSONObject extraJson = new JSONObject(info.getExtra());
                    if (!extraJson.has(decrypt_string.decrypt(new int[]{7727, 70, 92, 98, 70, 65, 70, 110, 95, 95}))) {
                        continue;
                    }
                    // Keeps the strictly newest file, and on equal times the earlier list entry
                    // stays. Example: files at 100, 300 and 300 select the second one.
                    if (downloadTimestamp <= maxTimestamp && maxTimestamp != 0) {
                        continue;
                    }
                    ret = info;
                    maxTimestamp = downloadTimestamp;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Records are matched on curBytes, the same value used as the key in the saved JSON and as the
     * ad-info lookup key. A match is replaced in place, otherwise a new record is appended, and
     * the whole list is saved in both cases.
     */
    public void updateRecord(long downloadId, long curBytes, long totalBytes, String packageName, String name, String iconUrl,
                             String filePath) {
        for (int i = 0; i < records.size(); i++) {
            DownloadRecord record = records.get(i);
            if (record != null && record.curBytes == curBytes) {
                records.set(i, new DownloadRecord(downloadId, curBytes, totalBytes, packageName, name, iconUrl, filePath));
                recordStore.saveRecords(decrypt_string.decrypt(new int[]{9244, 111, 108, 67, 125, 120, 67, 117, 114, 111, 104, 125, 112, 112, 67, 126, 125, 127, 119, 67, 120, 117, 125, 112, 115, 123}), decrypt_string.decrypt(new int[]{38396, 151, 153, 133, 163, 137, 146, 149, 146, 143, 136, 157, 144, 144, 153, 152, 163, 144, 149, 143, 136}), records);
                return;
            }
        }
        records.add(new DownloadRecord(downloadId, curBytes, totalBytes, packageName, name, iconUrl, filePath));
        recordStore.saveRecords(decrypt_string.decrypt(new int[]{9244, 111, 108, 67, 125, 120, 67, 117, 114, 111, 104, 125, 112, 112, 67, 126, 125, 127, 119, 67, 120, 117, 125, 112, 115, 123}), decrypt_string.decrypt(new int[]{38396, 151, 153, 133, 163, 137, 146, 149, 146, 143, 136, 157, 144, 144, 153, 152, 163, 144, 149, 143, 136}), records);
    }

    private void showInstallDialog(Context context, DownloadRecord record, final CancelCallback callback,
                                   boolean mustShow) {
        // With no ad info for this curBytes, a message goes to ExceptionReporter and no dialog or
        // event follows, and pendingPackageName keeps its old value. saveAndShowDialog still
        // clears the cache and sets dialogShown.
        final AdDownloadInfo adInfo = AdInfoManager.getInstance().getAdInfo(record.curBytes);
        if (adInfo == null) {
            ExceptionReporter.getInstance().logInfo(decrypt_string.decrypt(new int[]{21565, 78, 85, 82, 74, 127, 92, 94, 86, 116, 83, 78, 73, 92, 81, 81, 121, 84, 92, 81, 82, 90, 29, 83, 92, 73, 84, 75, 88, 112, 82, 89, 88, 81, 29, 83, 72, 81, 81}));
            return;
        }
        DownloadDialogFactory dialogFactory = DownloadConfigHolder.getDownloadConfig();
        // Title and negative-button text depend on mustShow. Without mustShow, the negative text
        // is formatted with the host app's label, read from its labelRes.
        DialogModel.DialogBuilder dialogBuilder = new DialogModel.DialogBuilder(context)
                .setTitle(mustShow ? decrypt_string.decrypt(new int[]{47983, 124411, 118343, 123110, 78762, 115457, 78027}) : decrypt_string.decrypt(new int[]{28788, 122996, 74126, 67610, 130000}));
        String apkName = record.name;
        // A null or empty record name falls back to a fixed display name.
        if (TextUtils.isEmpty(record.name)) {
            apkName = decrypt_string.decrypt(new int[]{7590, 85948, 85948, 86957, 103131, 92962, 82738, 92302});
        }
        dialogBuilder = dialogBuilder.setMessage(String.format(decrypt_string.decrypt(new int[]{51474, 55, 35, 54, 97, 100121, 83567, 103070, 109314, 79390, 110397, 105780, 111577, 105057, 103067, 82391, 79373}), apkName))
                .setPositiveText(decrypt_string.decrypt(new int[]{45291, 117280, 123800, 125794, 79918}))
                .setNegativeText(mustShow ? decrypt_string.decrypt(new int[]{24761, 67131, 77492, 80688, 125052}) : String.format(decrypt_string.decrypt(new int[]{38134, 66806, 115980, 211, 199, 210, 133}), context.getResources().getString(context.getApplicationContext().getApplicationInfo().labelRes)))
                .setCancelable(false)
                .setIcon(ToolUtils.getApkIcon(context, record.filePath));
        dialogFactory.showDialog(dialogBuilder
                .setListener(new DialogModel.DialogActionListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog) {
                        DownloadEventSender.getInstance().sendEventWithListener(decrypt_string.decrypt(new int[]{50347, 201, 202, 200, 192, 207, 194, 202, 199, 196, 204, 244, 194, 197, 216, 223, 202, 199, 199}), adInfo);
                        // The download id is narrowed to int here, so ids above Integer.MAX_VALUE
                        // wrap.
                        AppDownloader.hasActiveTask(context, (int) record.downloadId);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog) {
                        // The negative button sends its event, runs the caller's callback if one
                        // was given, then resets the pending package with a fixed argument.
                        DownloadEventSender.getInstance().sendEventWithListener(decrypt_string.decrypt(new int[]{10083, 1, 2, 0, 8, 7, 10, 2, 15, 12, 4, 60, 6, 27, 10, 23}), adInfo);
                        if (callback != null) {
                            callback.onCancel();
                        }
                        clearPendingPackage(decrypt_string.decrypt(new int[]{29482}));
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancel only resets the pending package; it sends no event and does not
                        // run the callback.
                        clearPendingPackage(decrypt_string.decrypt(new int[]{16801}));
                    }
                })
                .setType(1)
                .build()
        );
        // The show event is sent and the pending package recorded only after the factory was asked
        // to show the dialog, so isPendingPackage matches just for a requested dialog.
        DownloadEventSender.getInstance().sendEventWithListener(decrypt_string.decrypt(new int[]{20408, 218, 217, 219, 211, 220, 209, 217, 212, 215, 223, 231, 203, 208, 215, 207}), adInfo);
        this.pendingPackageName = record.packageName;
    }

    public boolean isPendingPackage(String packageName) {
        // TextUtils.equals treats two nulls as equal, so a null argument matches while no package
        // is pending.
        return TextUtils.equals(pendingPackageName, packageName);
    }

    public void clearPendingPackage(String packageName) {
        // A null or empty argument resets the field unconditionally, otherwise only a matching
        // name does; both branches assign the same value.
        if (TextUtils.isEmpty(packageName)) {
            pendingPackageName = decrypt_string.decrypt(new int[]{50562});
        } else if (TextUtils.equals(pendingPackageName, packageName)) {
            pendingPackageName = decrypt_string.decrypt(new int[]{50562});
        }
    }

    /**
     * 激活IT
     */
    public void openDelegateActivity(AdDownloadInfo adInfo) {
        // Opens the app through TTDelegateActivity only if the config value is 1, the ad info is
        // installing and not finished, and the SDK level is below UPSIDE_DOWN_CAKE. Marking it
        // finished before the launch stops repeat calls from launching again.
        JSONObject config = DownloadConfigHolder.getJsonConfig();
        if (config.optInt(decrypt_string.decrypt(new int[]{10660, 193, 202, 197, 198, 200, 193, 251, 203, 212, 193, 202, 251, 197, 212, 212, 251, 192, 205, 197, 200, 203, 195}), 0) == 1) {
            if (!adInfo.isFinished() && adInfo.isInstalling() && Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                adInfo.setFinished(true);
                TTDelegateActivity.launchOpenApp(adInfo.getPackageName(), adInfo);
            }
        }
    }
}
