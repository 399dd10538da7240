/*
 * Decides whether a download may be put into a pause-and-reserve state and, if so, opens a
 * confirmation prompt. tryReserveOnWifi validates its inputs, logs whether the option is enabled
 * and runs a series of guards. Only after that does it store a DialogCallback, and for ads with a
 * delete callback also a DeleteCallback, in static fields, then start the prompt activity.
 * Confirming starts the reservation and schedules a network retry, while cancelling stops it. Both
 * handlers clear the stored reserve callback and the caller's pending info.
 */
package com.ss.android.downloadlib.addownload;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadad.api.info.AdInfo;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.socialbase.appdownloader.depend.DialogCallback;
import com.ss.android.downloadlib.addownload.cache.DeleteCallback;
import com.ss.android.downloadlib.monitor.ExceptionReporter;
import com.ss.android.downloadlib.event.DownloadEventSender;
import com.ss.android.downloadlib.util.DownloadSettingUtils;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.impls.NetworkRetryManager;
import com.ss.android.socialbase.downloader.messages.IoUtils;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONObject;

/**
 * 在指定网络环境下完成下载预约
 */
public class WifiReserveManager {

    /**
     * Shared by all callers: a later call replaces an earlier callback, and either handler sets
     * the field back to null.
     */
    private static DialogCallback reserveCallback;
    /**
     * Replaced only for ad prompts that pass a callback; otherwise it keeps whatever was set
     * before.
     */
    private static DeleteCallback deleteCallback;

    public static DialogCallback getReserveCallback() {
        return reserveCallback;
    }

    public static void setReserveCallback(DialogCallback reserveCallback) {
        WifiReserveManager.reserveCallback = reserveCallback;
    }

    public static DeleteCallback getDeleteCallback() {
        return deleteCallback;
    }


    public static void setDeleteCallback(DeleteCallback deleteCallback) {
        WifiReserveManager.deleteCallback = deleteCallback;
    }

    /**
     * 尝试为任务预约下载
     *
     * @param adInfo         广告信息
     * @param info           下载信息
     * @param status         当前下载状态
     * @param actionCallback 确认或取消后被通知的回调
     * @param isAd           是否是广告
     * @param callback       删除时的回调
     * @return 是否弹出了预约提示
     */
    public static boolean tryReserveOnWifi(final AdDownloadInfo adInfo,
                                           DownloadInfo info, int status,
                                           com.ss.android.downloadlib.addownload.handler.DownloadActionCallback actionCallback,
                                           boolean isAd, DeleteCallback callback) {
        // Both null checks log a message and return false before any event, callback or prompt.
        if (adInfo == null) {
            ExceptionReporter.getInstance().logInfo(decrypt_string.decrypt(new int[]{6963, 71, 65, 74, 97, 86, 69, 86, 65, 64, 86, 100, 90, 85, 90, 19, 93, 82, 71, 90, 69, 86, 126, 92, 87, 86, 95, 19, 93, 70, 95, 95}));
            return false;
        }

        if (info == null){
            ExceptionReporter.getInstance().logInfo(decrypt_string.decrypt(new int[]{9715, 135, 129, 138, 161, 150, 133, 150, 129, 128, 150, 164, 154, 149, 154, 211, 154, 157, 149, 156, 211, 157, 134, 159, 159}));
            return false;
        }

        // Only the id is captured for the dialog handlers, which look the DownloadInfo up again
        // when the user answers.
        final int id = info.getId();
        // Ads are gated by the secondary option check and other downloads by the plain one, both
        // on the same object cast to AdInfo.
        boolean isAddWifiOption = isAd ? DownloadSettingUtils.isAdSecondaryOptionEnabled((AdInfo)adInfo) : DownloadSettingUtils.isAdOptionEnabled((AdInfo)adInfo);

        JSONObject extra = new JSONObject();
        try {
            // The flag is recorded as 1 or 0; if the put fails, only the stack trace is printed
            // and the event is still sent.
            extra.putOpt(decrypt_string.decrypt(new int[]{27773, 14, 10, 20, 9, 30, 21, 34, 14, 9, 28, 9, 8, 14}), isAddWifiOption ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This event goes out before the guards, so it is logged even when no prompt follows.
        if (isAd) {
            DownloadEventSender.getInstance().sendEventWithExtra(decrypt_string.decrypt(new int[]{15105, 98, 96, 111, 98, 100, 109, 94, 113, 96, 116, 114, 100, 94, 115, 100, 114, 100, 115, 119, 100, 94, 118, 104, 103, 104, 94, 114, 118, 104, 117, 98, 105, 94, 114, 117, 96, 117, 116, 114}), extra, adInfo);
        } else {
            DownloadEventSender.getInstance().sendEventWithExtra(decrypt_string.decrypt(new int[]{34500, 180, 165, 177, 183, 161, 155, 182, 161, 183, 161, 182, 178, 161, 155, 179, 173, 162, 173, 155, 183, 179, 173, 176, 167, 172, 155, 183, 176, 165, 176, 177, 183}), extra, adInfo);
        }

        // Each guard from here returns false without a prompt: option disabled, a status outside
        // isReservableStatus, low storage, or a non-ad download that is already reserved.
        if (!isAddWifiOption) {
            return false;
        }

        //只有这些状态可以预约到wifi
        if (!isReservableStatus(status)) {
            return false;
        }

        if (IoUtils.hasLowStorage(DownloadConfigHolder.getContext())) {
            return false;
        }

        //已经有wifi预约时不再处理
       if (!isAd && info.hasPauseReservedOnWifi()){
            // Ads skip this check, so an ad download that is already reserved can still be
            // prompted.
            return false;
        }

        // The callback is set before the activity is launched, and the delete callback below is
        // set before it too.
        setReserveCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                // Clearing the field first leaves it null once this prompt has been answered.
                setReserveCallback(null);
                DownloadInfo downloadInfo = Downloader.getInstance(DownloadConfigHolder.getContext()).getDownloadInfo(id);
                // If the download no longer exists, nothing is reserved and no event is sent, but
                // the pending info is still cleared.
                if (downloadInfo != null) {
                    downloadInfo.startPauseReserveOnWifi();
                    // The same fresh DownloadInfo whose reservation was just started is handed to
                    // NetworkRetryManager.
                    NetworkRetryManager.getInstance().scheduleRetry(downloadInfo);
                    if (isAd){
                        DownloadEventSender.getInstance().sendEventWithListener(decrypt_string.decrypt(new int[]{39602, 209, 211, 220, 209, 215, 222, 237, 194, 211, 199, 193, 215, 237, 192, 215, 193, 215, 192, 196, 215, 237, 197, 219, 212, 219, 237, 209, 221, 220, 212, 219, 192, 223}), adInfo);
                    }else {
                        DownloadEventSender.getInstance().sendEventWithListener(decrypt_string.decrypt(new int[]{31349, 5, 20, 0, 6, 16, 42, 7, 16, 6, 16, 7, 3, 16, 42, 2, 28, 19, 28, 42, 22, 26, 27, 19, 28, 7, 24}), adInfo);
                    }
                }
                actionCallback.clearPendingInfo(adInfo);
            }

            @Override
            public void onCancel() {
                setReserveCallback(null);
                DownloadInfo downloadInfo = Downloader.getInstance(DownloadConfigHolder.getContext()).getDownloadInfo(id);
                if (downloadInfo != null){
                    // Cancelling sends its event and clears pending info even when the download is
                    // gone.
                    downloadInfo.stopPauseReserveOnWifi();
                }

                if (isAd){
                    DownloadEventSender.getInstance().sendEventWithListener(decrypt_string.decrypt(new int[]{45151, 60, 62, 49, 60, 58, 51, 0, 47, 62, 42, 44, 58, 0, 45, 58, 44, 58, 45, 41, 58, 0, 40, 54, 57, 54, 0, 60, 62, 49, 60, 58, 51}), adInfo);
                }else{
                    DownloadEventSender.getInstance().sendEventWithListener(decrypt_string.decrypt(new int[]{57823, 175, 190, 170, 172, 186, 128, 173, 186, 172, 186, 173, 169, 186, 128, 168, 182, 185, 182, 128, 188, 190, 177, 188, 186, 179}), adInfo);
                }
                actionCallback.clearPendingInfo(adInfo);
            }
        });

        if (isAd && callback != null) {
            setDeleteCallback(new DeleteCallback() {
                @Override
                public void delete() {
                    // The ad event is sent before delegating to the caller's callback.
                    DownloadEventSender.getInstance().sendEventWithListener(decrypt_string.decrypt(new int[]{57365, 118, 116, 123, 118, 112, 121, 74, 101, 116, 96, 102, 112, 74, 103, 112, 102, 112, 103, 99, 112, 74, 98, 124, 115, 124, 74, 113, 112, 121, 112, 97, 112}), adInfo);
                    callback.delete();
                }
            });
        }

        // Ads get a prompt with a fixed title string; other downloads get the standard download
        // prompt.
        if (isAd){
            TTDelegateActivity.startPromptWithTitle(adInfo, decrypt_string.decrypt(new int[]{25729, 79521, 127717}));
        }else {
            TTDelegateActivity.startDownloadPrompt(adInfo);
        }

        // true means the prompt was started and the callbacks are in place.
        return true;


    }

    /**
     * Accepts exactly the statuses 1 to 5, 7 and 8; 6, 0, negative values and anything above 8
     * return false.
     */
    public static boolean isReservableStatus(int status) {
        return status == 1
                || status == 2
                || status == 3
                || status == 4
                || status == 5
                || status == 7
                || status == 8;
    }
}
