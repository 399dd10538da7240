/*
 * Decides what happens after a download click before the caller's completion listener runs.
 * startDownload either completes at once when settings turn the feature off, or arranges an
 * install prompt: directly when a delay is given, or after a header prefetch of the URL supplies a
 * server time. In both cases it also posts a fallback completion after a configured timeout. The
 * timeoutFired flag is shared by the fallback, the header callback and scheduleInstallPrompt, so
 * whichever reaches it first claims the run and the others return. Dialogs go through
 * DownloadConfigHolder's link config when one is set; otherwise only events are sent.
 */
package com.ss.android.downloadlib.addownload;

import android.os.Handler;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.cleanup.CacheCleaner;
import com.ss.android.downloadlib.addownload.cleanup.CleanListener;
import com.ss.android.downloadlib.addownload.cleanup.DownloadCacheManager;
import com.ss.android.downloadlib.addownload.model.AdEventDispatcher;
import com.ss.android.downloadlib.addownload.model.AdInfoManager;
import com.ss.android.downloadlib.addownload.model.DownloadClickEvent;
import com.ss.android.downloadlib.event.DownloadEventSender;
import com.ss.android.downloadlib.util.DownloadSettingUtils;
import com.ss.android.downloadlib.util.ToolUtils;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.network.HeaderCallback;
import com.ss.android.socialbase.downloader.network.prefetch.UrlPrefetcher;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载启动管理器，负责控制下载时的行为逻辑
 */
public class DownloadStarter {

    /**
     * Receives both the delayed fallback completion and the completion posted by
     * scheduleInstallPrompt.
     */
    private Handler handler;
    /**
     * Must be set through setDownloadParams before startDownload, which reads its model, event
     * config and controller.
     */
    private DownloadClickEvent downloadParams;
    /**
     * Set by whichever of the fallback, the header callback or scheduleInstallPrompt runs first,
     * and reset to false by each startDownload.
     */
    private AtomicBoolean timeoutFired = new AtomicBoolean(false); // 用于标记handler的 runnable 是否执行
    private AtomicBoolean paused = new AtomicBoolean(false);

    DownloadStarter(Handler handler) {
        this.handler = handler;
    }

    public void setDownloadParams(DownloadClickEvent adDownloadParams) {
        this.downloadParams = adDownloadParams;
    }

    public boolean isPaused() {
        return paused.get();
    }

    public void setPaused(boolean paused) {
        this.paused.set(paused);
    }

    void startDownload(final int id, final long totalTimeout, final long delay, final AdDownloadTask.OnCompleteListener onCompleteListener) {
        paused.set(false);
        if (onCompleteListener == null) {
            return;
        }

        // Both settings checks must pass; otherwise the listener is completed synchronously and no
        // timer or prefetch is started.
        if (!DownloadSettingUtils.isOptionOneInt(id) || !DownloadSettingUtils.isOptionEnabledLong(id)) {
            onCompleteListener.onComplete();
            return;
        }

        long totalTimeoutRealValue = DownloadSettingUtils.getLongOptionWithDefault(id);
        // Reset so this run's fallback and header callback can claim the flag again after an
        // earlier run left it true.
        timeoutFired.set(false);
        final String downloadUrl = downloadParams.model.getDownloadUrl();
        // Reuses the ad record already registered for the URL and creates and registers one only
        // when none exists, so later lookups by URL find the same object.
        AdDownloadInfo adDownloadInfo = AdInfoManager.getInstance().getInfoByUrl(downloadUrl);
        if (adDownloadInfo == null) {
            adDownloadInfo = new AdDownloadInfo(downloadParams.model, downloadParams.eventConfig, downloadParams.controller, 0);
            AdInfoManager.getInstance().putInfo(adDownloadInfo);
        }

        final AdDownloadInfo info = adDownloadInfo;
        info.setDialogShown(false);
        if (DownloadConfigHolder.getLinkConfig() != null) {
            DownloadConfigHolder.getLinkConfig().onStart(info.getAdId());
        }
        DownloadCacheManager.getInstance().addUrl(info.getDownloadUrl());
        //如果启用总超时，首先为启用remoteId做铺垫，其次根据url和remoteId查询本地dialog展示情况
        final boolean enableTotalTimeout = DownloadSettingUtils.isOptionOneLong(id);

        // A positive delay is passed to scheduleInstallPrompt in place of a server time, skipping
        // the prefetch; that call runs synchronously and sets timeoutFired, so the fallback posted
        // below then does nothing.
        if (delay > 0) {
            scheduleInstallPrompt(id, downloadUrl, delay, info, totalTimeout, onCompleteListener);
        } else if (enableTotalTimeout) {
            requestRemoteTime(downloadUrl, info, new AdDownloadTask.OnIdResolved() {
                @Override
                public void onId(long remoteId) {
                    scheduleInstallPrompt(id, downloadUrl, remoteId, info, totalTimeout, onCompleteListener);
                }
            });
        } else {
            // With neither a delay nor the total timeout enabled, the fallback below is posted
            // with no delay and completes the listener as soon as the handler runs it.
            totalTimeoutRealValue = 0L;
        }
        // Fallback completion: if the header response has not arrived in time, this claims
        // timeoutFired first, and the later header callback then returns without scheduling a
        // prompt.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (timeoutFired.get()) {
                    return;
                }
                timeoutFired.set(true);
                onCompleteListener.onComplete();
            }
        }, totalTimeoutRealValue);
    }

    private void requestRemoteTime(final String downloadUrl, final AdDownloadInfo info, final AdDownloadTask.OnIdResolved onIdResolved) {
        if (onIdResolved == null) {
            return;
        }
        HeaderCallback call = new HeaderCallback() {
            @Override
            public void onHeaders(Map<String, String> response) {
                // Proceeds only if the fallback has not fired yet, and claims the flag before
                // parsing and scheduling.
                if (timeoutFired.get()) {
                    return;
                }
                timeoutFired.set(true);
                // A missing or unparsable header gives 0, which scheduleInstallPrompt treats as no
                // server time: it just completes the listener.
                long remoteTime = parseServerTime(response);

                if (remoteTime > 0) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.putOpt(decrypt_string.decrypt(new int[]{13014,183,166,189,137,165,191,172,179}), remoteTime);
                        jsonObject.putOpt(decrypt_string.decrypt(new int[]{21418,203,220,203,195,198,203,200,198,207,245,217,218,203,201,207}), getCurrentTime());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                onIdResolved.onId(remoteTime);
            }
        };
        // Headers arrive asynchronously through UrlPrefetcher; onId is called only from the
        // callback and only when the callback won the flag.
        UrlPrefetcher.prefetch(downloadUrl, call);
    }

    private long parseServerTime(Map<String, String> head) {
        long serverTime = 0L;
        if (head == null || head.size() == 0) {
            return serverTime;
        }
        try {
            Iterator<Map.Entry<String, String>> iterator = head.entrySet().iterator();
            Map.Entry<String, String> entry;
            while (iterator.hasNext()) {

                entry = iterator.next();
                String name = entry.getKey();
                String valueObject = entry.getValue();

                if (decrypt_string.decrypt(new int[]{42216,139,135,134,156,141,134,156,197,132,141,134,143,156,128}).equalsIgnoreCase(name)) {
                    // Header names are compared ignoring case and the first match ends the loop; a
                    // value that is null or not a decimal long throws NumberFormatException, which
                    // is caught, leaving 0 because the assignment never completes.
                    serverTime = Long.parseLong(valueObject);
                    break;
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return serverTime;
    }

    /**
     * Computes a deadline from the server time and settings, and shows the install dialog only if
     * the current time is still before it. In every other case, including remoteId of 0 or less,
     * the listener is completed through the handler.
     */
    private void scheduleInstallPrompt(final int id, final String downloadUrl, long remoteId, AdDownloadInfo info, long ts, final AdDownloadTask.OnCompleteListener onCompleteListener) {
        // Claims the shared flag so a still-pending fallback returns instead of completing the
        // listener a second time.
        timeoutFired.set(true);
        long totalTime;
        boolean isDialogShown = false;

        if (remoteId > 0) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{38888,137,152,131,183,155,129,146,141}), remoteId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Deadline is (double option + 1) × remoteId, truncated, plus the long option, minus
            // ts; e.g. option 0.5, remoteId 1000, long option 200 and ts 300 give 1500 + 200 − 300
            // = 1400.
            totalTime = Double.valueOf((DownloadSettingUtils.getDoubleOption(id) + 1) * remoteId).longValue() + DownloadSettingUtils.getLongOption(id) - ts;
            long localTime = getCurrentTime();
            // If the current time is already at or past the deadline, nothing is reported and the
            // listener is completed below.
            if (localTime < totalTime) {
                reportDelay(info, jsonObject, totalTime, localTime);
                reportOpenEvent(info);
                // Time is read again because the cleanup in reportOpenEvent can take long enough
                // to pass the deadline; past it, only the overdue report is sent.
                long costTime = getCurrentTime();
                if (costTime < totalTime) {
                    //未超时，展示dialog
                    info.setShowing(true);
                    String url = info.getDownloadUrl();
                    DownloadCacheManager.getInstance().putListener(url, new CleanListener() {});
                    isDialogShown = tryShowDialog(id, info, downloadUrl, totalTime);
                    // Only when a dialog is actually shown is the listener left uncompleted here.
                    if (isDialogShown) {
                        info.setDialogShown(true);
                    }
                } else {
                    //超时，只上报
                    reportAfterInstall(info, jsonObject, localTime, costTime);
                }
            }
        }

        if (!isDialogShown) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onCompleteListener.onComplete();
                }
            });
        }

    }

    /**
     * Delegates to the link config with true as the third argument. Without a link config it sends
     * an event carrying the fixed value 3 and returns false, so the caller completes the listener.
     */
    private boolean tryShowDialog(int id, AdDownloadInfo info, String downloadUrl, long ts) {
        if (!DownloadSettingUtils.isOptionOneInt(id)) {
            return false;
        }
        if (DownloadConfigHolder.getLinkConfig() != null) {
            return DownloadConfigHolder.getLinkConfig().showDialog(id, downloadUrl, true, ts);
        }
        JSONObject jsonObject = new JSONObject();
        String modelType = decrypt_string.decrypt(new int[]{9503, 108, 119, 112, 104, 64, 123, 118, 126, 115, 112, 120, 64, 109, 122, 108, 106, 115, 107});

        try {
            jsonObject.putOpt(modelType, 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{18881, 162, 173, 164, 160, 175, 178, 177, 160, 162, 164, 158, 182, 168, 175, 165, 174, 182, 158, 178, 169, 174, 182}), jsonObject, info);
        return false;
    }

    /**
     * Static variant for a DownloadInfo: passes false where tryShowDialog passes true, and
     * registers a clean listener only when the link config reports the dialog shown. info must be
     * non-null because its id is read first.
     */
    public static boolean tryShowInstallDialog(DownloadInfo info, long total) {
        boolean isShown = false;
        int id = info.getId();
        if (!DownloadSettingUtils.isOptionOneInt(id)) {
            return isShown;
        }
        if (DownloadConfigHolder.getLinkConfig() != null) {
            isShown = DownloadConfigHolder.getLinkConfig().showDialog(id, info.getUrl(), false, total);
            if (isShown) {
                DownloadCacheManager.getInstance().putListener(info.getUrl(), new CleanListener() {});
            }
        }
        return isShown;
    }

    /**
     * JSONObject.putOpt skips a null value, so a null url gives an empty object.
     */
    public static JSONObject buildUrlJson(String url) {
        JSONObject message = new JSONObject();
        try {
            message.putOpt(decrypt_string.decrypt(new int[]{64766,157,146,155,159,144,161,141,142,159,157,155,161,151,144,141,138,159,146,146,161,142,159,140,159,147,141}), url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Dismisses only when the setting is on and the link config reports a dialog on screen.
     */
    public static void dismissDialog(int optionId) {
        if (!DownloadSettingUtils.isOptionOneInt(optionId)) {
            return;
        }
        if (DownloadConfigHolder.getLinkConfig() != null && DownloadConfigHolder.getLinkConfig().isDialogShowing()) {
            DownloadConfigHolder.getLinkConfig().dismissDialog();
        }
    }

    public static long getRemainingTime() {
        long remainingTime = 0L;
        if (DownloadConfigHolder.getLinkConfig() != null) {
            remainingTime = DownloadConfigHolder.getLinkConfig().getRemainingTime();
        }
        return remainingTime;
    }

    /**
     * 清除过期缓存和安装完成的缓存，并上报耗时
     */
    private static void reportOpenEvent(AdDownloadInfo info) {
        long start = getCurrentTime();

        if (DownloadConfigHolder.getLinkConfig() != null) {
            DownloadConfigHolder.getLinkConfig().cleanCache();
        }

        CacheCleaner.cleanExpiredDownloads();
        CacheCleaner.cleanSuccessfulDownloads();
        // External cache is cleared only when the check on the record's source id passes; the
        // reported cost covers everything between the two time reads.
        if (DownloadSettingUtils.isOptionOneInt2(info.getSourceId())) {
            CacheCleaner.cleanExternalCache(DownloadConfigHolder.getContext());
        }

        long costTime = getCurrentTime() - start;

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{35164,45,41,53,40,57,3,63,48,57,61,50,3,47,53,38,57}), costTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{38151,100,107,98,102,105,88,118,114,110,115,98,88,97,110,105,110,116,111}), jsonObject, info);
    }

    /**
     * Every deadline and cost in this class uses this value, read from ToolUtils.getStorageSizeOr
     * with 0 as the default.
     */
    private static long getCurrentTime() {
        return ToolUtils.getStorageSizeOr(0L);
    }

    /**
     * Adds both fields to the caller's jsonObject, which may already hold the server time, so the
     * sent event carries all of them.
     */
    private void reportDelay(AdDownloadInfo info, JSONObject jsonObject, long totalTime, long localTime) {
        try {
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{8712,105,126,105,97,100,105,106,100,109,87,123,120,105,107,109}), localTime);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{17581,204,221,198,242,201,194,218,195,193,194,204,201,242,195,200,200,201,242,222,196,215,200}), totalTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{37240,27,20,29,25,22,39,11,8,25,27,29,39,22,23,39,29,22,23,13,31,16,39,30,23,10,39,28,23,15,22,20,23,25,28}), jsonObject, info);
    }

    private void reportAfterInstall(AdDownloadInfo info, JSONObject jsonObject, long localTime, long costTime) {
        // The status tag is set before saveInfo so the stored record includes it.
        info.setStatusTag(decrypt_string.decrypt(new int[]{53895,182}));
        AdEventDispatcher.getInstance().saveInfo(info);

        try {
            // The reported value is the time spent between the first read and the recheck in
            // scheduleInstallPrompt.
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{21785,104,108,112,109,124,70,122,117,124,120,119,70,106,112,99,124}), costTime - localTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{53188,167,168,161,165,170,183,180,165,167,161,155,160,171,179,170,168,171,165,160,155,165,162,176,161,182,155,181,177,173,176,161,155,167,168,161,165,170}), jsonObject, info);
    }
}
