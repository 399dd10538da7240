/*
 * Schedules a delayed status check for a download on the main thread and, when it fires, reports
 * one of several outcome events for it. sendDownloadEvent wraps its arguments in a DownloadRecord
 * and posts it as message 200 to a MessageHandler bound to the main looper. handleMessage then
 * passes the record and the message's arg1 to processEvent. Under one settings and environment
 * condition, a valid cached entry turns the send into a one-off delayed arg1 = 2 message;
 * otherwise a failure report is sent at once. Ordinary sends share lastSendTime, which spaces
 * successive posts by the configured interval.
 */
package com.ss.android.downloadlib.addownload;

import android.os.Looper;
import android.os.Message;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.cache.DownloadDialogManager;
import com.ss.android.downloadlib.addownload.model.AdInfoManager;
import com.ss.android.downloadlib.addownload.model.DownloadRecord;
import com.ss.android.downloadlib.event.DownloadEventSender;
import com.ss.android.socialbase.downloader.schedule.MessageHandler;
import com.ss.android.downloadlib.util.DownloadSettingUtils;
import com.ss.android.downloadlib.util.ToolUtils;
import com.ss.android.socialbase.appdownloader.AppDownloader;
import com.ss.android.socialbase.appdownloader.install.AppDownloadEnvironment;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.messages.IoUtils;
import com.ss.android.socialbase.downloader.messages.PermissionUtils;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import org.json.JSONObject;

public class DownloadEventHandler implements MessageHandler.MessageCallback {

    private static final String TAG = "u";

    private static DownloadEventHandler instance;

    private MessageHandler handler;

    /**
     * Starts at 0, so the first send sees a very large gap and gets only the plain timeout. Later
     * it can hold a time in the future, when a send was pushed back.
     */
    private long lastSendTime;

    /**
     * Lazily created; the second null check inside the class lock lets only the first caller that
     * gets in construct the instance.
     */
    public static DownloadEventHandler getInstance() {
        if (instance == null) {
            synchronized (DownloadEventHandler.class) {
                if (instance == null) {
                    instance = new DownloadEventHandler();
                }
            }
        }
        return instance;
    }

    private DownloadEventHandler() {
        // Binding to the main looper means handleMessage, and so processEvent, always runs on the
        // main thread, whatever thread calls sendDownloadEvent.
        handler = new MessageHandler(Looper.getMainLooper(), this);
    }

    public void sendDownloadEvent(DownloadInfo downloadInfo, long enqueueTime, long curTime, String eventTag, String eventType, String fileName, String apkName) {

        final DownloadRecord downloadRecord = new DownloadRecord(downloadInfo.getId(), enqueueTime, curTime, eventTag, eventType, fileName, apkName);
        DownloadSettings downloadSettings = DownloadSettings.getSettings(downloadInfo.getId());

        // The special path runs only when the per-download setting is explicitly 0 (its default is
        // 1), the system or the device is supported, and the named service is declared. Otherwise
        // control goes straight to the throttled send below.
        if (downloadSettings.getIntWithDefault(decrypt_string.decrypt(new int[]{56536, 186, 185, 187, 179, 135, 181, 177, 173, 177, 135, 171, 177, 180, 189, 182, 172, 135, 177, 182, 171, 172, 185, 180, 180}), 1) == 0 && (AppDownloadEnvironment.isSupportedSystem() || AppDownloadEnvironment.isSupportedDevice()) && PermissionUtils.hasService(DownloadConfigHolder.getContext(), decrypt_string.decrypt(new int[]{13870, 77, 65, 67, 0, 67, 71, 91, 71, 0, 93, 75, 77, 91, 92, 71, 90, 87, 77, 65, 92, 75}), decrypt_string.decrypt(new int[]{41653, 214, 218, 216, 155, 216, 220, 192, 220, 155, 208, 219, 193, 208, 199, 197, 199, 220, 198, 208, 155, 198, 208, 199, 195, 220, 214, 208, 155, 240, 219, 193, 252, 219, 198, 193, 212, 217, 217, 230, 208, 199, 195, 220, 214, 208}))) {
            // A valid cached entry defers the check: the record is posted with arg1 = 2, so
            // processEvent also emits its status-2 report when the message fires.
            if (IoUtils.isCacheValid(downloadInfo.getTempCacheData().get(decrypt_string.decrypt(new int[]{24261, 160, 189, 177, 183, 164, 154, 182, 172, 169, 160, 171, 177, 154, 172, 171, 182, 177, 164, 169, 169, 154, 182, 176, 166, 166, 160, 160, 161})), false)) {
                Message message = handler.obtainMessage(200, downloadRecord);
                message.arg1 = 2; //使用arg1字段存延时的状态值
                // 默认延迟一分钟
                int delayTime = downloadSettings.getIntWithDefault(decrypt_string.decrypt(new int[]{38053, 198, 205, 192, 198, 206, 250, 214, 204, 201, 192, 203, 209, 250, 204, 203, 214, 209, 196, 201, 201, 250, 204, 203, 209, 192, 215, 211, 196, 201}), 60 * 1000);
                // The delay comes from a setting and defaults to 60 * 1000 = 60000 ms.
                handler.sendMessageDelayed(message, delayTime);

                // Returning here skips the throttled send, so this record is posted only once, as
                // the delayed message.
                return;
            } else {
                AdDownloadInfo adDownloadInfo = AdInfoManager.getInstance().getAdInfo(downloadRecord.curBytes);
                JSONObject eventExtra = new JSONObject();
                // Stays -1 if either put throws; it becomes 5 only after both entries were added.
                int errorCode = -1;
                try {
                    eventExtra.put(decrypt_string.decrypt(new int[]{29975, 99, 99, 115, 120, 96, 121, 123, 120, 118, 115, 114, 101, 72, 99, 110, 103, 114}), decrypt_string.decrypt(new int[]{16576, 173, 169, 181, 169, 159, 179, 169, 172, 165, 174, 180, 159, 169, 174, 179, 180, 161, 172, 172}));
                    eventExtra.put(decrypt_string.decrypt(new int[]{55447, 227, 227, 243, 248, 224, 249, 251, 248, 246, 243, 242, 229, 200, 250, 242, 228, 228, 246, 240, 242}), decrypt_string.decrypt(new int[]{30332, 17, 21, 9, 21, 35, 15, 21, 16, 25, 18, 8, 35, 21, 18, 15, 8, 29, 16, 16, 35, 26, 29, 21, 16, 25, 24, 70, 92, 20, 29, 15, 92, 18, 19, 8, 92, 15, 8, 29, 14, 8, 25, 24, 92, 15, 25, 14, 10, 21, 31, 25}));
                    errorCode = 5;
                } catch (Exception e) {
                }
                BaseException baseException = new BaseException(errorCode, eventExtra.toString());
                // The same code and JSON text go to the status listener and to the labeled event.
                // The method then falls through to the throttled send as well.
                DownloadConfigHolder.getStatusListener().onStatusChanged(null, baseException, errorCode);
                DownloadEventSender.getInstance().sendLabeledEvent(decrypt_string.decrypt(new int[]{42075, 62, 54, 57, 62, 63, 62, 63, 4, 58, 63}), decrypt_string.decrypt(new int[]{19510, 87, 94, 105, 68, 83, 69, 67, 90, 66}), eventExtra, adDownloadInfo);
            }
        }

        // With the global option off, nothing is posted and processEvent never sees this record.
        if (!DownloadSettingUtils.isGlobalOptionEnabled()) {
            return;
        }
        long intervalMillis = System.currentTimeMillis() - lastSendTime;
        long sendTimeout = DownloadSettingUtils.getTimeoutMillis();
        // Example: interval 1000 ms, timeout 500 ms, previous send 300 ms ago. Then remainMillis =
        // 700, the message is delayed 1200 ms, and lastSendTime becomes now + 700.
        if (intervalMillis < DownloadSettingUtils.getIntervalMillis()) {
            long remainMillis = DownloadSettingUtils.getIntervalMillis() - intervalMillis;
            sendTimeout += remainMillis;
            // Moving lastSendTime into the future makes the next caller measure from when this
            // send is due, so a burst of calls ends up spaced one interval apart.
            lastSendTime = System.currentTimeMillis() + remainMillis;
        } else {
            lastSendTime = System.currentTimeMillis();
        }
        // obtainMessage(what, obj) leaves arg1 at 0, so processEvent skips its status-2 report for
        // these sends.
        handler.sendMessageDelayed(handler.obtainMessage(200, downloadRecord), sendTimeout);
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other code are ignored.
        if (msg.what == 200) {
            processEvent((DownloadRecord) msg.obj, msg.arg1);
        }
    }

    private void processEvent(DownloadRecord record, int status) {
        // Each early return drops the record entirely: no notifier, a suppressed notifier, or a
        // null record.
        if (DownloadConfigHolder.getNotifier() == null) {
            return;
        }
        if (DownloadConfigHolder.getNotifier().isSuppressed()) {
            return;
        }
        if (record == null) {
            return;
        }

        if (2 == status){
            // record.curBytes is the key used both for the ad info lookup and for the keyed events
            // below.
            AdDownloadInfo adDownloadInfo = AdInfoManager.getInstance().getAdInfo(record.curBytes);
            JSONObject eventExtra = new JSONObject();
            int errorCode = -1;
            try {
                eventExtra.put(decrypt_string.decrypt(new int[]{7488, 52, 52, 36, 47, 55, 46, 44, 47, 33, 36, 37, 50, 31, 52, 57, 48, 37}), decrypt_string.decrypt(new int[]{42068, 57, 61, 33, 61, 11, 39, 61, 56, 49, 58, 32, 11, 61, 58, 39, 32, 53, 56, 56}));
                // The status-2 report uses code 4 and one message if the package is installed, and
                // code 5 with another message if not. If a put throws, the code stays -1.
                boolean hasExist = ToolUtils.isPackageInstalled(DownloadConfigHolder.getContext(), record.name);
                //根据是否已安装记录不同的信息
                if (hasExist){
                    eventExtra.put(decrypt_string.decrypt(new int[]{52569, 45, 45, 61, 54, 46, 55, 53, 54, 56, 61, 60, 43, 6, 52, 60, 42, 42, 56, 62, 60}), decrypt_string.decrypt(new int[]{62815, 50, 54, 42, 54, 0, 44, 54, 51, 58, 49, 43, 0, 54, 49, 44, 43, 62, 51, 51, 0, 44, 42, 60, 60, 58, 58, 59}));
                    errorCode = 4;
                } else {
                    eventExtra.put(decrypt_string.decrypt(new int[]{52569, 45, 45, 61, 54, 46, 55, 53, 54, 56, 61, 60, 43, 6, 52, 60, 42, 42, 56, 62, 60}), decrypt_string.decrypt(new int[]{12399, 2, 6, 26, 6, 48, 28, 6, 3, 10, 1, 27, 48, 6, 1, 28, 27, 14, 3, 3, 48, 9, 14, 6, 3, 10, 11, 85, 79, 7, 14, 28, 79, 28, 27, 14, 29, 27, 10, 11, 79, 28, 10, 29, 25, 6, 12, 10}));
                    errorCode = 5;
                }
            } catch (Exception e) {
            }
            BaseException baseException = new BaseException(errorCode, eventExtra.toString());
            DownloadConfigHolder.getStatusListener().onStatusChanged(null, baseException, errorCode);
            DownloadEventSender.getInstance().sendLabeledEvent(decrypt_string.decrypt(new int[]{45504, 165, 173, 162, 165, 164, 165, 164, 159, 161, 164}), decrypt_string.decrypt(new int[]{27366, 135, 142, 185, 148, 131, 149, 147, 138, 146}), eventExtra, adDownloadInfo);
        }
        //已安装
        if (ToolUtils.isPackageInstalled(DownloadConfigHolder.getContext(), record.name)) {
            // After the optional status-2 report, exactly one keyed event is sent. The checks run
            // in order: installed package, missing downloaded file, package waiting for a dialog,
            // and then everything else.
            DownloadEventSender.getInstance().sendEventByKey(decrypt_string.decrypt(new int[]{58442, 46, 47, 38, 43, 51, 35, 36, 57, 62, 43, 38, 38, 21, 35, 36, 57, 62, 43, 38, 38, 47, 46}), record.curBytes);
        }
        //下载文件不存在
        else if (!ToolUtils.fileExists(record.filePath)) {
            DownloadEventSender.getInstance().sendEventByKey(decrypt_string.decrypt(new int[]{7791, 11, 10, 3, 14, 22, 6, 1, 28, 27, 14, 3, 3, 48, 9, 6, 3, 10, 48, 3, 0, 28, 27}), record.curBytes);
        }
        //待弹窗
        else if (DownloadDialogManager.getInstance().isPendingPackage(record.name)) {
            DownloadEventSender.getInstance().sendEventByKey(decrypt_string.decrypt(new int[]{8305, 21, 20, 29, 16, 8, 24, 31, 2, 5, 16, 29, 29, 46, 18, 30, 31, 23, 29, 24, 18, 5, 46, 6, 24, 5, 25, 46, 19, 16, 18, 26, 46, 21, 24, 16, 29, 30, 22}), record.curBytes);
        }
        //其他
        else {
            DownloadEventSender.getInstance().sendEventByKey(decrypt_string.decrypt(new int[]{38855, 163, 162, 171, 166, 190, 174, 169, 180, 179, 166, 171, 171, 152, 174, 169, 180, 179, 166, 171, 171, 152, 180, 179, 166, 181, 179}), record.curBytes);
            // Only the fallback case also queries AppDownloader, narrowing the long download id to
            // int.
            AppDownloader.hasActiveTask(DownloadConfigHolder.getContext(), (int) record.downloadId);
        }
    }


}
