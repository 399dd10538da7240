/*
 * Decides whether an ad download must first show a compliance dialog, and supplies the dialog's
 * data. handleDownloadClick looks up a cached ComplianceRecord for the ad id and download id. If
 * none is cached, it builds a GET query from the ad id and package name, and
 * parseComplianceResponse turns the reply into a stored record and starts the icon fetch in
 * BitmapCache. A passing result opens TTDelegateActivity with the record key through
 * closeDelegate, and a failing one resumes the download through resumeDownload. ComplianceEvents
 * reports a status code or event at each branch.
 */
package com.ss.android.downloadlib.addownload.compliance;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.ss.android.download.api.config.NetworkCallback;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.AdDownloadTask;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;
import com.ss.android.downloadlib.addownload.model.AdInfoManager;
import com.ss.android.downloadlib.addownload.model.ComplianceRecord;
import com.ss.android.downloadlib.addownload.model.ComplianceRecordStore;
import com.ss.android.downloadlib.addownload.model.DownloadClickEvent;
import com.ss.android.downloadlib.monitor.ExceptionReporter;
import com.ss.android.downloadlib.util.AsyncTaskRunner;
import com.ss.android.downloadlib.util.ToolUtils;
import com.ss.android.downloadlib.DownloadTaskManager;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告下载合规信息处理
 */
public class AdComplianceManager {

    /**
     * Returns the single instance held by ManagerHolder, which the JVM builds when the holder
     * class is first initialized.
     */
    public static AdComplianceManager getInstance() {
        return ManagerHolder.INSTANCE;
    }

    /**
     * Soft reference, so the held Activity can still be garbage collected; getActivity reads it
     * and then clears it.
     */
    private SoftReference<Activity> activityRef;

    private AdComplianceManager() {
    }

    /**
     * 交由 TTDelegateActivity 处理
     *
     * @param id 记录id
     */
    public void closeDelegate(long id) {
        // The id is the key a record was stored or looked up under, so the dialog can find its
        // data.
        TTDelegateActivity.startComplianceDialog(id);
    }

    /**
     * 判断广告 deeplink 的 webUrl 是否不符合配置的正则
     *
     * @param model 应用记录
     * @return 结果
     */
    public boolean isValidAdDeepLink(DownloadModel model) {
        // Returns true only when all four checks pass: the model is an ad, the config flag is
        // nonzero, a non-empty web URL exists, and that URL fails the pattern.
        if (!model.isAd()) {
            return false;
        }

        // A missing or zero config flag turns the check off, since optInt yields 0 for an absent
        // key.
        if (DownloadConfigHolder.getJsonConfig().optInt(decrypt_string.decrypt(new int[]{51514, 91, 94, 101, 86, 74, 101, 73, 82, 85, 77, 101, 91, 74, 74, 101, 94, 83, 91, 86, 85, 93})) == 0) {
            return false;
        }

        String url = null;
        if (model.getDeepLink() != null) {
            url = model.getDeepLink().getWebUrl();
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // The pattern comes from config, with a built-in default when the key is absent, and it is
        // compiled again on every call.
        Pattern pattern = Pattern.compile(DownloadConfigHolder.getJsonConfig()
                .optString(decrypt_string.decrypt(new int[]{48999, 6, 3, 56, 6, 11, 11, 8, 16, 56, 16, 2, 5, 56, 18, 21, 11, 56, 21, 2, 0, 2, 31}),
                        decrypt_string.decrypt(new int[]{7878, 232, 237, 238, 177, 177, 177, 232, 165, 174, 163, 168, 161, 188, 175, 172, 175, 167, 168, 188, 174, 167, 168, 232, 165, 169, 171, 186, 177, 177, 177, 232, 178, 169, 179, 178, 175, 167, 169, 182, 167, 161, 163, 232, 165, 169, 171, 233, 178, 163, 178, 180, 175, 181, 233, 182, 167, 161, 163, 186, 167, 162, 232, 178, 169, 179, 178, 175, 167, 169, 232, 165, 169, 171, 233, 178, 163, 178, 180, 175, 181, 233, 182, 167, 161, 163, 239, 232, 237})));
        // matches() needs the whole URL to match, so a URL that only contains a matching part
        // still counts as not matching and yields true.
        return !pattern.matcher(url).matches();
    }

    /**
     * 查询并缓存合规信息
     *
     * @param model 下载事件
     * @return 缺少查询参数时返回 false
     */
    public boolean handleDownloadClick(final DownloadClickEvent model) {
        // Stays 0 when log extra is empty, is not JSON, or lacks the field; a parse error is
        // printed and then handled the same as a missing id.
        long appAdId = 0;
        if (!TextUtils.isEmpty(model.model.getLogExtra())) {
            try {
                JSONObject adObject = new JSONObject(model.model.getLogExtra());
                appAdId = ToolUtils.getJsonLong(adObject, decrypt_string.decrypt(new int[]{20967, 132, 136, 137, 145, 130, 149, 147, 184, 142, 131}));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reports status 3 but does not stop, because the package name may still make the
            // query possible.
            if (appAdId <= 0) {
                ComplianceEvents.sendStatus(3, model);
            }
        } else {
            // With no log extra at all, status 9 is sent and an info line is logged, then the same
            // path continues.
            ComplianceEvents.sendStatus(9, model);
            ExceptionReporter.getInstance().logInfo(decrypt_string.decrypt(new int[]{29631, 205, 218, 206, 202, 218, 204, 203, 254, 207, 207, 246, 209, 217, 208, 159, 216, 218, 203, 243, 208, 216, 250, 199, 203, 205, 222, 159, 209, 202, 211, 211}));
        }
        long downloadId = model.id;

        // A record saved by an earlier successful query for the same pair skips the network round
        // trip.
        final ComplianceRecord complianceRecord = ComplianceRecordStore.getInstance().getRecord(ComplianceRecord.create(appAdId, downloadId));
        if (complianceRecord != null) {
            // Reloads or re-delivers the icon, keyed by the record's ad id, before the dialog
            // opens.
            BitmapCache.getInstance().loadBitmapFromUrl(complianceRecord.getAdId(), downloadId,
                    complianceRecord.imageUrl);
            closeDelegate(complianceRecord.getAdId());
            ComplianceEvents.sendEventForModel(decrypt_string.decrypt(new int[]{56741, 201, 213, 250, 196, 213, 213, 250, 193, 204, 196, 201, 202, 194, 250, 209, 215, 220, 250, 214, 205, 202, 210}), model);
            return true;
        }

        final long adId = appAdId;
        StringBuilder paramsBuilder = new StringBuilder();
        // Only a positive id is sent; when both values exist, the package name is joined after it
        // with a separator.
        if (adId > 0) {
            paramsBuilder.append(decrypt_string.decrypt(new int[]{35730, 241, 253, 252, 228, 247, 224, 230, 205, 251, 246, 175})).append(adId);
        }

        if (!TextUtils.isEmpty(model.model.getPackageName())) {
            if (paramsBuilder.length() > 0) {
                paramsBuilder.append(decrypt_string.decrypt(new int[]{4196, 66}));
            }
            paramsBuilder.append(decrypt_string.decrypt(new int[]{17836, 220, 205, 207, 199, 205, 203, 201, 243, 194, 205, 193, 201, 145}))
                    .append(model.model.getPackageName());
        }

        // With neither an ad id nor a package name there is nothing to query, so status 6 is sent
        // and false tells the caller no check started.
        if (paramsBuilder.length() <= 0) {
            ComplianceEvents.sendStatus(6, model);
            return false;
        }

        String url = decrypt_string.decrypt(new int[]{27543, 255, 227, 227, 231, 228, 173, 184, 184, 246, 231, 231, 228, 185, 248, 244, 242, 246, 249, 242, 249, 240, 254, 249, 242, 185, 244, 248, 250, 184, 244, 226, 228, 227, 248, 250, 242, 229, 184, 246, 231, 254, 184, 246, 231, 231, 184, 231, 252, 240, 200, 254, 249, 241, 248, 168})
                + paramsBuilder.toString();
        // Two steps run through AsyncTaskRunner: the first fetches and parses and passes a Boolean
        // to the second, which opens the dialog or resumes the download.
        AsyncTaskRunner.execute(new AsyncTaskRunner.Step<String, Boolean>() {
            @Override
            public Boolean run(final String url) {
                // A one-element array, so the anonymous callback can write the value this step
                // returns once request comes back.
                final boolean[] isValid = {false};
                HashMap<String, Object> params = new HashMap<>();
                DownloadConfigHolder.getDownloadSettings().request("GET", url, params, new NetworkCallback() {
                    @Override
                    public void onResponse(String result) {
                        // 解析jsonString获取结果
                        isValid[0] = parseComplianceResponse(adId, downloadId, result);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A network error reports status 2 and counts as not passing, so the
                        // download resumes.
                        ComplianceEvents.sendStatusById(2, downloadId);

                        isValid[0] = false;
                    }
                });
                return isValid[0];
            }
        }, url).then(new AsyncTaskRunner.Step<Boolean, Object>() {
            @Override
            public Object run(Boolean pass) {
                if (pass) {
                    // The dialog key is built from the same ad id and download id pair that
                    // parseComplianceResponse saved the record under.
                    closeDelegate(ComplianceRecord.create(adId, downloadId));
                    ComplianceEvents.sendEvent(decrypt_string.decrypt(new int[]{38545, 253, 225, 206, 240, 225, 225, 206, 245, 248, 240, 253, 254, 246, 206, 229, 227, 232, 206, 226, 249, 254, 230}), downloadId);
                } else {
                    // Without compliance data, the download goes ahead with no dialog.
                    resumeDownload(downloadId);
                }
                return null;
            }
        }).start();
        // True means a cached dialog opened or the query was started, not that the check passed.
        return true;
    }

    /**
     * Returns true only after a record is built from the reply's data object and saved; an absent
     * or empty data object, bad JSON, or a pair entry that is not a JSON object each report status
     * 7 and return false.
     */
    private boolean parseComplianceResponse(long adId, long downloadId, String result) {
        try {
            JSONObject response = new JSONObject(result);
            JSONObject data = response.optJSONObject(decrypt_string.decrypt(new int[]{45218, 210, 195, 193, 201, 195, 197, 199}));
            if (data == null || data.length() == 0) {
                // 没有返回数据，此时需要退出
                ComplianceEvents.sendStatusById(7, downloadId);
                return false;
            }
            final ComplianceRecord complianceRecord = new ComplianceRecord();
            complianceRecord.adId = adId;
            complianceRecord.downloadId = downloadId;
            // optString gives an empty string for missing fields, so texts may be empty; an empty
            // image URL makes BitmapCache report status 12.
            complianceRecord.imageUrl = data.optString(decrypt_string.decrypt(new int[]{10898, 251, 241, 253, 252, 205, 231, 224, 254}));
            complianceRecord.firstText = data.optString(decrypt_string.decrypt(new int[]{55596, 77, 92, 92, 115, 66, 77, 65, 73}));
            complianceRecord.secondText = data.optString(decrypt_string.decrypt(new int[]{51564, 28, 13, 15, 7, 13, 11, 9, 51, 2, 13, 1, 9}));
            complianceRecord.thirdText = data.optString(decrypt_string.decrypt(new int[]{63595, 29, 14, 25, 24, 2, 4, 5, 52, 5, 10, 6, 14}));
            complianceRecord.fourthText = data.optString(decrypt_string.decrypt(new int[]{6710, 82, 83, 64, 83, 90, 89, 70, 83, 68, 105, 88, 87, 91, 83}));
            complianceRecord.fifthText = data.optString(decrypt_string.decrypt(new int[]{24255, 207, 208, 211, 214, 220, 198, 224, 202, 205, 211}));
            JSONArray pairArray = data.optJSONArray(decrypt_string.decrypt(new int[]{25966, 30, 11, 28, 3, 7, 29, 29, 7, 1, 0, 29}));
            if (pairArray != null) {
                for (int i = 0; i < pairArray.length(); i++) {
                    // The cast throws ClassCastException for a non-object element, and the outer
                    // catch turns that into a failed parse.
                    JSONObject object = (JSONObject) pairArray.get(i);
                    complianceRecord.textPairs.add(new Pair<>(
                            object.optString(decrypt_string.decrypt(new int[]{17252, 20, 1, 22, 9, 13, 23, 23, 13, 11, 10, 59, 10, 5, 9, 1})),
                            object.optString(decrypt_string.decrypt(new int[]{29977, 105, 124, 107, 116, 112, 106, 106, 112, 118, 119, 70, 125, 124, 106, 122}))
                    ));
                }
            }

            // Saved before the icon load, so a later click with the same ids finds the record in
            // handleDownloadClick.
            ComplianceRecordStore.getInstance().saveRecord(complianceRecord);
            BitmapCache.getInstance().loadBitmapFromUrl(complianceRecord.getAdId(), downloadId,
                    complianceRecord.imageUrl);
            return true;
        } catch (Exception e) {
            // 解析jsonString格式不对
            ExceptionReporter.getInstance().onException(e, decrypt_string.decrypt(new int[]{48347, 154, 191, 151, 171, 152, 180, 182, 171, 183, 178, 186, 181, 184, 190, 150, 186, 181, 186, 188, 190, 169, 251, 171, 186, 169, 168, 190, 137, 190, 168, 171, 180, 181, 168, 190}));
            ComplianceEvents.sendStatusById(7, downloadId);
            return false;
        }
    }

    /**
     * 恢复下载
     *
     * @param id 下载id
     */
    public void resumeDownload(long id) {
        // Finds the click event stored for this id, then the task by its download URL, and calls
        // doDownload on it with both flags true.
        DownloadClickEvent download = AdInfoManager.getInstance().getClickEvent(id);
        AdDownloadTask downloadTask = DownloadTaskManager.getInstance().getDownloadTask(download.model.getDownloadUrl());
        if (downloadTask != null) {
            downloadTask.doDownload(true, true);
        } else {
            // With no task for the URL, status 11 and a warning are sent, and nothing resumes.
            ComplianceEvents.sendStatusById(11, id);
            ExceptionReporter.getInstance().logWarning(decrypt_string.decrypt(new int[]{33999, 188, 187, 174, 189, 187, 139, 160, 184, 161, 163, 160, 174, 171, 239, 167, 174, 161, 171, 163, 170, 189, 239, 161, 186, 163, 163}));
        }
    }

    public void setActivity(Activity activity) {
        activityRef = new SoftReference<Activity>(activity);
    }

    public Activity getActivity() {
        // Clears the reference after reading it, so a second call returns null until setActivity
        // runs again.
        Activity activity = activityRef == null ? null : activityRef.get();
        activityRef = null;
        return activity;
    }

    private static class ManagerHolder {
        private static AdComplianceManager INSTANCE = new AdComplianceManager();
    }
}
