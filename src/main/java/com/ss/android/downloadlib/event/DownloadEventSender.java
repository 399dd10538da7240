/*
 * Builds analytics events for downloads and hands them to the event delegate held by
 * DownloadConfigHolder. Each public entry point looks up the per-download context from
 * AdInfoManager, either a DownloadClickEvent or an AdDownloadInfo. It then fills an extra
 * JSONObject describing a click, an action, a failure or a progress snapshot, and passes it
 * through sendLabeledEvent or straight into doSendEvent. doSendEvent merges that extra with the
 * common fields from buildEventParams into one DownloadEvent, and dispatchEvent either intercepts
 * it or sends it. The class keeps no fields of its own and is reached only through a lazily
 * created singleton.
 */
package com.ss.android.downloadlib.event;

import android.os.Build;

import com.common.decrypt_string;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.DownloadEvent;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadad.api.info.AdInfo;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;
import com.ss.android.downloadlib.addownload.model.AdEventDispatcher;
import com.ss.android.downloadlib.addownload.model.AdInfoManager;
import com.ss.android.downloadlib.addownload.model.DownloadClickEvent;
import com.ss.android.downloadlib.monitor.ExceptionReporter;
import com.ss.android.downloadlib.util.DownloadLogJson;
import com.ss.android.downloadlib.util.ToolUtils;
import com.ss.android.downloadlib.AdDownloadManager;
import com.ss.android.socialbase.appdownloader.install.AppDownloadEnvironment;
import com.ss.android.socialbase.appdownloader.notification.NotificationPermissionHelper;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.messages.IoUtils;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadEventSender {

    /**
     * The JVM initializes this holder class only on the first getInstance call, so the singleton
     * is created lazily, and class-initialization rules guarantee a single instance across threads
     * without explicit locking.
     */
    private static class InstanceHolder {
        private static DownloadEventSender INSTANCE = new DownloadEventSender();
    }

    public static DownloadEventSender getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Private so that the holder's static field is the only way to obtain an instance.
     */
    private DownloadEventSender() {

    }

    /**
     * 发送点击事件
     *
     * @param downloadId
     */
    public void sendClickEvent(long downloadId, int style) {
        // An unusable context is detected through isInvalid, logged and dropped here, before any
        // eventConfig field is read.
        DownloadClickEvent downloadClickEvent = AdInfoManager.getInstance().getClickEvent(downloadId);
        if (downloadClickEvent.isInvalid()) {
            ExceptionReporter.getInstance().logInfo(decrypt_string.decrypt(new int[]{1384, 27, 13, 6, 12, 43, 4, 1,
                    11, 3, 45, 30, 13, 6, 28, 72, 37, 7, 12, 13, 4, 42, 7, 16, 72, 6, 7, 28, 62, 9, 4, 1, 12}));
            return;
        }
        // Click reporting can be switched off per event config; in that case nothing is sent and
        // no record is saved.
        if (!downloadClickEvent.eventConfig.isEnableClickEvent()) {
            return;
        }
        String tag;
        // Only style 1 selects the item tag; every other value, including 0 or 2, falls through to
        // the button tag.
        if (style == 1) {
            tag = downloadClickEvent.eventConfig.getClickItemTag();
        } else {
            tag = downloadClickEvent.eventConfig.getClickButtonTag();
        }
        String suffix = decrypt_string.decrypt(new int[]{41433, 186, 181, 176, 186, 178});
        // The event label is the configured click label joined with a fixed suffix; the suffix is
        // kept separately because it is compared against the label below.
        String label = ToolUtils.joinStrings(new String[]{downloadClickEvent.eventConfig.getClickLabel(), suffix});
        JSONObject extraJson = new JSONObject();
        try {
            extraJson.putOpt(decrypt_string.decrypt(new int[]{26439, 35, 40, 48, 41, 43, 40, 38, 35, 24, 36, 43, 46,
                    36, 44, 24, 51, 62, 55, 34}), style);
            // The notification permission is encoded as 1 when enabled and 2 when disabled, not as
            // a boolean.
            extraJson.putOpt(decrypt_string.decrypt(new int[]{54834, 66, 87, 64, 95, 91, 65, 65, 91, 93, 92, 109, 92,
                    93, 70, 91, 84, 91, 81, 83, 70, 91, 93, 92}),
                    NotificationPermissionHelper.areNotificationsEnabled() ? 1 : 2);
            // The availability check on the application context is encoded the same way: 1 when
            // available and 2 otherwise.
            extraJson.putOpt(decrypt_string.decrypt(new int[]{7266, 12, 7, 22, 21, 13, 16, 9, 61, 3, 20, 3, 11, 14, 3,
                    0, 14, 7}), !IoUtils.isAvailable(DownloadConfigHolder.getContext()) ? 2 : 1);
        } catch (JSONException e) {
            // A JSON failure is only printed; the event is still sent with whatever keys were
            // added before the failure.
            e.printStackTrace();
        }
        sendLabeledEvent(tag, label, extraJson, downloadClickEvent);
        // The record is saved only when the joined label equals the bare suffix and a model is
        // attached; any other label sends the event without saving.
        if (suffix.equals(label) && downloadClickEvent.model != null) {
            DownloadRecordStore.getInstance().saveRecord(downloadId, downloadClickEvent.model.getLogExtra());
        }
    }

    /**
     * Passes a null DownloadInfo, so the install branch of sendActionEvent adds no header data,
     * and the other branches receive null.
     */
    public void sendActionEventById(long downloadId, int action) {
        sendActionEvent(downloadId, action, null);
    }

    /**
     * 发送动作事件
     *
     * @param action 例如：继续动作事件、暂停动作事件等
     */
    public void sendActionEvent(long downloadId, int action, DownloadInfo info) {
        DownloadClickEvent downloadClickEvent = AdInfoManager.getInstance().getClickEvent(downloadId);
        if (downloadClickEvent.isInvalid()) {
            ExceptionReporter.getInstance().logInfo(decrypt_string.decrypt(new int[]{63670, 197, 211, 216, 210, 243,
                    192, 211, 216, 194, 150, 251, 217, 210, 211, 218, 244, 217, 206, 150, 216, 217, 194, 224, 215, 218,
                    223, 210}));
            return;
        }
        // Stays null for any action outside 1 to 5; the event is then still sent with a null label
        // and only the model type in its extra.
        String label = null;
        JSONObject extraJson = new JSONObject();
        // The model type is written before the switch, so every action event carries it whatever
        // the action.
        Integer modelId = downloadClickEvent.getModelType();
        ToolUtils.putJsonSafely(extraJson, decrypt_string.decrypt(new int[]{9521, 85, 94, 70, 95, 93, 94, 80, 85,
                110, 66, 82, 84, 95, 84}), modelId);
        // Each action selects a different configured label and a fixed suffix. Actions 2, 3 and 4
        // each add a different set of download fields from the given DownloadInfo.
        switch (action) {
            case 1:
                label = ToolUtils.joinStrings(new String[]{downloadClickEvent.eventConfig.getStorageDenyLabel(),
                        decrypt_string.decrypt(new int[]{54623, 44, 43, 48, 45, 62, 56, 58, 0, 59, 58, 49, 38})});
                break;
            case 2:
                label = ToolUtils.joinStrings(new String[]{downloadClickEvent.eventConfig.getClickStartLabel(),
                        decrypt_string.decrypt(new int[]{34749, 222, 209, 212, 222, 214, 226, 206, 201, 220, 207, 201})});
                DownloadLogJson.putDownloadBasics(info, extraJson);
                break;
            case 3:
                label = ToolUtils.joinStrings(new String[]{downloadClickEvent.eventConfig.getClickPauseLabel(),
                        decrypt_string.decrypt(new int[]{37757, 30, 17, 20, 30, 22, 34, 13, 28, 8, 14, 24})});
                DownloadLogJson.putDownloadDetails(info, extraJson);
                break;
            case 4:
                label = ToolUtils.joinStrings(new String[]{downloadClickEvent.eventConfig.getClickContinueLabel(),
                        decrypt_string.decrypt(new int[]{10932, 215, 216, 221, 215, 223, 235, 215, 219, 218, 192, 221,
                        218, 193, 209})});
                DownloadLogJson.logDownloadEvent(info, extraJson);
                break;
            case 5:
                label = ToolUtils.joinStrings(new String[]{downloadClickEvent.eventConfig.getClickInstallLabel(),
                        decrypt_string.decrypt(new int[]{61643, 168, 167, 162, 168, 160, 148, 162, 165, 184, 191, 170,
                        167, 167})});
                // Install details are added only when a DownloadInfo is available. Any Throwable
                // is swallowed, so a failure here still lets the event go out with the fields
                // written so far.
                if (info != null) {
                    try {
                        DownloadLogJson.putDownloadHeaders(extraJson, info.getId());
                        AdDownloadManager.fillDownloadInfo(extraJson, info);
                    } catch (Throwable e) {
                        // ignored
                    }
                }
                break;
        }
        // A timeStamp of 0 makes doSendEvent use the context's own event time, and self_play 1
        // sets event type 1 instead of the default 2.
        doSendEvent(null, label, extraJson, 0, 1, downloadClickEvent);
    }

    public void sendTagEvent(String tag, int action, DownloadClickEvent downloadClickEvent) {
        // The action value is passed in the timeStamp slot. A positive action becomes the event
        // time; 0 or a negative action falls back to info.getEventTime(). self_play 0 yields event
        // type 2.
        doSendEvent(null, tag, null, action, 0, downloadClickEvent);
    }

    public void sendQuickAppEvent(long downloadId, boolean show, int source) {
        DownloadClickEvent downloadClickEvent = AdInfoManager.getInstance().getClickEvent(downloadId);
        if (downloadClickEvent.isInvalid()) {
            ExceptionReporter.getInstance().logInfo(decrypt_string.decrypt(new int[]{19594, 249, 239, 228, 238, 219,
                    255, 227, 233, 225, 203, 250, 250, 207, 252, 239, 228, 254, 170, 199, 229, 238, 239, 230, 200, 229,
                    242, 170, 228, 229, 254, 220, 235, 230, 227, 238}));
            return;
        }
        // Nothing is sent unless the model carries a quick app model.
        if (downloadClickEvent.model.getQuickAppModel() == null) {
            return;
        }
        // Ad models are marked with funnel type 3 before the event is built, so the change is
        // already on the model when its fields are read.
        if (downloadClickEvent.model instanceof AdDownloadModel) {
            ((AdDownloadModel) downloadClickEvent.model).setFunnelType(3);
        }
        JSONObject extraJson = new JSONObject();
        try {
            extraJson.putOpt(decrypt_string.decrypt(new int[]{5917, 121, 114, 106, 115, 113, 114, 124, 121, 66, 126,
                    113, 116, 126, 118, 66, 105, 100, 109, 120}), source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String tag = null;
        // The show flag only chooses between two fixed tags; both events carry the same source
        // extra.
        if (show) {
            tag = decrypt_string.decrypt(new int[]{46970, 30, 31, 31, 10, 22, 19, 20, 17, 37, 11, 15, 19, 25, 17, 27,
                    10, 10, 37, 9, 15, 25, 25, 31, 9, 9});
        } else {
            tag = decrypt_string.decrypt(new int[]{42842, 62, 63, 63, 42, 54, 51, 52, 49, 5, 43, 47, 51, 57, 49, 59,
                    42, 42, 5, 60, 59, 51, 54, 63, 62});
        }
        sendEventWithJson(tag, extraJson, downloadClickEvent);
    }

    public void sendFailedEvent(long downloadId, BaseException baseException) {
        // This method does not check isInvalid itself; doSendEvent checks the click event's
        // validity later, and logs and drops it if it is invalid.
        DownloadClickEvent downloadClickEvent = AdInfoManager.getInstance().getClickEvent(downloadId);
        JSONObject extraJson = new JSONObject();
        try {
            // A constant 0 is always recorded. The error code and message are added only when an
            // exception is given.
            extraJson.putOpt(decrypt_string.decrypt(new int[]{42365, 25, 18, 10, 19, 17, 18, 28, 25, 34, 9, 20, 16,
                    24}), 0);
            if (baseException != null) {
                extraJson.putOpt(decrypt_string.decrypt(new int[]{44514, 132, 131, 139, 142, 189, 145, 150, 131, 150,
                        151, 145}), baseException.getErrorCode());
                extraJson.putOpt(decrypt_string.decrypt(new int[]{2165, 19, 20, 28, 25, 42, 24, 6, 18}),
                        baseException.getErrorMessage());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEventWithJson(decrypt_string.decrypt(new int[]{4415, 91, 80, 72, 81, 83, 80, 94, 91, 96, 89, 94, 86, 83,
                90, 91}), extraJson, downloadClickEvent);
    }

    public void sendDownloadInfoEvent(DownloadInfo info) {
        // Downloads with no AdDownloadInfo produce no event.
        AdDownloadInfo downloadInfo = AdInfoManager.getInstance().getAdInfo(info);
        if (downloadInfo == null) {
            return;
        }
        try {
            JSONObject extraJson = new JSONObject();
            DownloadLogJson.logDownloadEvent(info, extraJson);
            // The update time is stamped before sending, so a later sendDownloadStatus measures
            // its elapsed time from this moment.
            downloadInfo.setLastUpdateTime(System.currentTimeMillis());
            String event = downloadInfo.getPackageName();
            String label = decrypt_string.decrypt(new int[]{34090, 78, 69, 93, 68, 70, 69, 75, 78, 117, 88, 79, 89,
                    95, 71, 79});
            sendLabeledEvent(event, label, extraJson, downloadInfo);
            // The context is saved after the send, so the new timestamp persists; if anything
            // above throws, nothing is saved.
            AdEventDispatcher.getInstance().saveInfo(downloadInfo);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void sendEventWithObject(JSONObject jsonObject, AdDownloadInfo downloadInfo) {
        // The package name becomes the tag, and the label is fixed; the caller's JSON is passed
        // through unchanged as the extra.
        String tag = downloadInfo.getPackageName();
        String label = decrypt_string.decrypt(new int[]{30415, 166, 161, 188, 187, 174, 163, 163, 144, 169, 166, 161,
                166, 188, 167});
        sendLabeledEvent(tag, label, jsonObject, downloadInfo);
    }

    public void sendDownloadStatus(DownloadInfo info, BaseException baseException) {
        if (info == null) {
            return;
        }
        AdDownloadInfo downloadInfo = AdInfoManager.getInstance().getAdInfo(info);
        if (downloadInfo == null) {
            return;
        }
        // A set downloadFlag suppresses status reporting for this download entirely.
        if (downloadInfo.downloadFlag.get()) {
            return;
        }
        JSONObject extraJson = new JSONObject();
        try {
            AdDownloadManager.fillSpeedInfo(extraJson, info);
            extraJson.putOpt(decrypt_string.decrypt(new int[]{18903, 177, 182, 190, 187, 136, 164, 163, 182, 163, 162,
                    164}), downloadInfo.getDownloadType());
            extraJson.putOpt(decrypt_string.decrypt(new int[]{50792, 14, 9, 1, 4, 55, 5, 27, 15}),
                    downloadInfo.getFileName());
            extraJson.put(decrypt_string.decrypt(new int[]{55344, 84, 95, 71, 94, 92, 95, 81, 84, 111, 86, 81, 89, 92,
                    85, 84, 111, 68, 89, 93, 85, 67}), downloadInfo.getPauseCount());
            // The ratio is written only when the total size is known. For example, 30 of 120 bytes
            // gives 0.25. A zero total is skipped because dividing by it yields NaN or Infinity,
            // which JSONObject.put rejects.
            if (info.getTotalBytes() > 0) {
                extraJson.put(decrypt_string.decrypt(new int[]{54757, 129, 138, 146, 139, 137, 138, 132, 129, 186, 149,
                        128, 151, 134, 128, 139, 145}), (double) info.getCurBytes() / info.getTotalBytes());
            }
            extraJson.put(decrypt_string.decrypt(new int[]{47067, 191, 180, 172, 181, 183, 180, 186, 191, 132, 168,
                    175, 186, 175, 174, 168}), info.getRealStatus());
            // One clock reading is used for both durations, so they are measured against the same
            // instant.
            long nowTime = System.currentTimeMillis();
            // Each duration is added only when its start time was recorded. For example, a last
            // update at 1000 and a now of 4000 give 3000 ms.
            if (downloadInfo.getLastUpdateTime() > 0) {
                extraJson.put(decrypt_string.decrypt(new int[]{20519, 83, 78, 74, 66, 120, 65, 85, 72, 74, 120, 84, 83,
                        70, 85, 83, 120, 67, 72, 80, 73, 75, 72, 70, 67}), nowTime - downloadInfo.getLastUpdateTime());
            }
            if (downloadInfo.getDownloadStartTime() > 0) {
                extraJson.put(decrypt_string.decrypt(new int[]{44296, 124, 97, 101, 109, 87, 110, 122, 103, 101, 87,
                        108, 103, 127, 102, 100, 103, 105, 108, 87, 122, 109, 123, 125, 101, 109}),
                        nowTime - downloadInfo.getDownloadStartTime());
            }
            // Booleans here follow the same 1 for true and 2 for false encoding as the rest of the
            // class.
            extraJson.put(decrypt_string.decrypt(new int[]{4460, 5, 31, 51, 25, 28, 8, 13, 24, 9, 51, 8, 3, 27, 2, 0,
                    3, 13, 8}), downloadInfo.isCardShowDownload() ? 1 : 2);
            extraJson.put(decrypt_string.decrypt(new int[]{9037, 46, 44, 35, 18, 62, 37, 34, 58, 18, 35, 34, 57, 36,
                    43, 36, 46, 44, 57, 36, 34, 35}), NotificationPermissionHelper.areNotificationsEnabled() ? 1 : 2);
            // The pause flag is reported as 1 when set and 2 when clear.
            extraJson.put(decrypt_string.decrypt(new int[]{55901, 53, 60, 46, 2, 46, 56, 51, 57, 2, 57, 50, 42, 51, 49,
                    50, 60, 57, 2, 59, 60, 52, 49, 56, 57, 2, 59, 52, 51, 60, 49, 49, 36}),
                    !downloadInfo.pauseFlag.get() ? 2 : 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent even if a JSON step failed partway, with the keys added up to that point.
        sendLabeledEvent(downloadInfo.getPackageName(), decrypt_string.decrypt(new int[]{15173, 33, 42, 50, 43, 41,
                42, 36, 33, 26, 38, 36, 43, 38, 32, 41}), extraJson, downloadInfo);
    }

    public void sendDownloadFailed(DownloadInfo info, BaseException baseException) {
        if (info == null) {
            return;
        }
        AdDownloadInfo downloadInfo = AdInfoManager.getInstance().getAdInfo(info);
        // Unlike sendDownloadStatus, a missing context here is logged before returning.
        if (downloadInfo == null) {
            ExceptionReporter.getInstance().logInfo(decrypt_string.decrypt(new int[]{49615, 188, 170, 161, 171, 139,
                    160, 184, 161, 163, 160, 174, 171, 137, 174, 166, 163, 170, 171, 138, 185, 170, 161, 187, 239, 161,
                    174, 187, 166, 185, 170, 130, 160, 171, 170, 163, 239, 161, 186, 163, 163}));
            return;
        }
        if (downloadInfo.downloadFlag.get()) {
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            DownloadLogJson.logDownloadEvent(info, obj);
            AdDownloadManager.fillSpeedInfo(obj, info);
            if (baseException != null) {
                obj.putOpt(decrypt_string.decrypt(new int[]{8614, 192, 199, 207, 202, 249, 213, 210, 199, 210, 211,
                        213}), baseException.getErrorCode());
                obj.putOpt(decrypt_string.decrypt(new int[]{34656, 6, 1, 9, 12, 63, 13, 19, 7}),
                        baseException.getErrorMessage());
                // The error is also copied onto the AdDownloadInfo, so the saveInfo call at the
                // end persists it.
                downloadInfo.setErrorCode(baseException.getErrorCode());
                downloadInfo.setErrorMessage(baseException.getErrorMessage());
            }
            // The count is incremented before it is read, so the reported value includes this
            // failure.
            downloadInfo.incrementPauseCount();
            obj.put(decrypt_string.decrypt(new int[]{63154, 214, 221, 197, 220, 222, 221, 211, 214, 237, 212, 211,
                    219, 222, 215, 214, 237, 198, 219, 223, 215, 193}), downloadInfo.getPauseCount());
            if (info.getTotalBytes() > 0) {
                obj.put(decrypt_string.decrypt(new int[]{18571, 239, 228, 252, 229, 231, 228, 234, 239, 212, 251, 238,
                        249, 232, 238, 229, 255}), (double) info.getCurBytes() / info.getTotalBytes());
            }
            obj.put(decrypt_string.decrypt(new int[]{44720, 216, 209, 195, 239, 195, 213, 222, 212, 239, 212, 223,
                    199, 222, 220, 223, 209, 212, 239, 214, 209, 217, 220, 213, 212, 239, 214, 217, 222, 209, 220, 220,
                    201}), downloadInfo.pauseFlag.get() ? 1 : 2);

            DownloadLogJson.putAdFlags(downloadInfo, obj);

            obj.put(decrypt_string.decrypt(new int[]{821, 92, 70, 106, 64, 69, 81, 84, 65, 80, 106, 81, 90, 66, 91,
                    89, 90, 84, 81}), !downloadInfo.isCardShowDownload() ? 2 : 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The context is saved only after the event is sent, keeping the stored error and pause
        // count consistent with what was reported.
        sendLabeledEvent(downloadInfo.getPackageName(), decrypt_string.decrypt(new int[]{6544, 244, 255, 231, 254,
                252, 255, 241, 244, 207, 246, 241, 249, 252, 245, 244}), obj, downloadInfo);
        AdEventDispatcher.getInstance().saveInfo(downloadInfo);
    }

    /**
     * 根据DownloadInfo 发送相应的事件
     */
    public void sendEventWithExtra(String eventName, JSONObject extra, long downloadId) {
        // An AdDownloadInfo takes precedence. The click event is consulted only when none exists,
        // and an invalid one is logged instead of sent.
        AdDownloadInfo downloadInfo = AdInfoManager.getInstance().getAdInfo(downloadId);
        if (downloadInfo != null) {
            sendEventWithExtra(eventName, extra, downloadInfo);
            return;
        }
        DownloadClickEvent downloadClickEvent = AdInfoManager.getInstance().getClickEvent(downloadId);
        if (downloadClickEvent.isInvalid()) {
            ExceptionReporter.getInstance().logInfo(decrypt_string.decrypt(new int[]{26958, 61, 43, 32, 42, 27, 32,
                    39, 58, 55, 11, 56, 43, 32, 58, 110, 3, 33, 42, 43, 34, 12, 33, 54, 110, 32, 33, 58, 24, 47, 34, 39,
                    42}));
        } else {
            sendEventWithExtra(eventName, extra, downloadClickEvent);
        }
    }

    public void sendModelEvent(final String event,
                               final DownloadModel model,
                               DownloadEventConfig eventConfig,
                               DownloadController downloadController) {
        // Builds a fresh DownloadClickEvent keyed by the model's own id instead of looking one up,
        // so this works for models that AdInfoManager does not track.
        sendEventWithListener(event,
                new DownloadClickEvent(model.getId(), model, eventConfig, downloadController));
    }

    public void sendEventByKey(String event, long downloadId) {
        // Same lookup order as sendEventWithExtra(String, JSONObject, long), but without the
        // isInvalid check; doSendEvent performs that check and drops an invalid click event.
        AdDownloadInfo downloadInfo = AdInfoManager.getInstance().getAdInfo(downloadId);
        if (downloadInfo != null) {
            sendEventWithListener(event, downloadInfo);
        } else {
            DownloadClickEvent downloadClickEvent = AdInfoManager.getInstance().getClickEvent(downloadId);
            sendEventWithListener(event, downloadClickEvent);
        }
    }

    /**
     * This overload, sendEventWithJson, sendTaggedEvent and sendLabeledEvent only fill in default
     * arguments. Each one ends in doSendEvent with timeStamp 0 and self_play 0, so the event time
     * comes from the context and the event type is 2.
     */
    public void sendEventWithListener(String event,
                                       AdInfo trackListener) {
        sendTaggedEvent(null, event, trackListener);
    }

    public void sendEventWithJson(String label, JSONObject jsonExtra, AdInfo info) {
        sendLabeledEvent(null, label, jsonExtra, info);
    }

    public void sendTaggedEvent(String tag,
                                String label,
                                AdInfo info) {
        sendLabeledEvent(tag, label, null, info);
    }

    public void sendLabeledEvent(String tag,
                                 String label,
                                 JSONObject extraJson,
                                 AdInfo builtInListener) {
        doSendEvent(tag, label, extraJson, 0, 0, builtInListener);
    }

    public void sendEventWithExtra(
            String event, JSONObject extra, AdInfo info) {
        // The event name is stored under a fixed key in a new object, which is then merged with
        // the caller's extra; the tag and label are fixed for all such events.
        JSONObject jsonObject = new JSONObject();
        ToolUtils.putJsonSafely(jsonObject, decrypt_string.decrypt(new int[]{44336, 69, 94, 89, 68, 73, 111, 92,
                81, 82, 85, 92}), event);
        jsonObject = ToolUtils.mergeJson(extra, jsonObject);
        String tag = decrypt_string.decrypt(new int[]{1500, 185, 177, 190, 185, 184, 185, 184, 131, 189, 184});
        String label = decrypt_string.decrypt(new int[]{63855, 27, 27, 11, 0, 24, 1, 3, 0, 14, 11, 10, 29, 48, 26, 1,
                6, 27, 22});
        sendLabeledEvent(tag, label, jsonObject, info);
    }

    private void doSendEvent(String tag,
                             String label,
                             JSONObject extra,
                             long timeStamp,
                             int self_play,
                             AdInfo info) {
        // A null context is logged and dropped, because every event field below is read from it.
        if (info == null) {
            ExceptionReporter.getInstance().logInfo(decrypt_string.decrypt(new int[]{23017, 134, 135, 172, 159, 140,
                    135, 157, 201, 141, 136, 157, 136, 201, 135, 156, 133, 133}));
            return;
        }
        // Only click events have a validity check; an AdDownloadInfo proceeds directly to
        // building.
        if (info instanceof DownloadClickEvent) {
            DownloadClickEvent downloadClickEvent = (DownloadClickEvent) info;
            if (downloadClickEvent.isInvalid()) {
                ExceptionReporter.getInstance().logInfo(decrypt_string.decrypt(new int[]{9991, 104, 105, 66, 113, 98,
                        105, 115, 39, 74, 104, 99, 98, 107, 69, 104, 127, 39, 105, 104, 115, 81, 102, 107, 110, 99}));
                return;
            }
        }
        try {
            // The tag joins the given tag, the package name and a fixed part. Params merge
            // buildEventParams output with the caller's extra. A positive timeStamp overrides the
            // context's event time.
            DownloadEvent event = new DownloadEvent.DownloadEventBuilder()
                    .setTag(ToolUtils.joinStrings(new String[]{tag, info.getPackageName(),
                            decrypt_string.decrypt(new int[]{10331, 62, 54, 57, 62, 63, 62, 63, 4, 58, 63})}))
                    .setLabel(label)
                    .setEnabled(info.isAd())
                    .setTags(info.getClickTrackUrls())
                    .setLogExtra(info.getLogExtra())
                    .setEventTime(timeStamp > 0 ? timeStamp : info.getEventTime())
                    .setSourceTag(info.getRefer())
                    .setEventType(info.getModelType())
                    .setParams(ToolUtils.mergeJsonArray(new JSONObject[]{buildEventParams(info), extra}))
                    .setDynamicParams(info.getExtraJson())
                    .setEnableInterception(info.isEnableV3Event())
                    .setEventType(self_play <= 0 ? 2 : self_play)
                    .setEnableInterception(info.isEnableV3Event())
                    .build();

            dispatchEvent(event);
        } catch (Exception e) {
            ExceptionReporter.getInstance().onException(e, decrypt_string.decrypt(new int[]{53715, 188, 189, 150, 165,
                    182, 189, 167}));
        }
    }

    /**
     * Collects fields common to every event: first the context's params and extra JSON, then the
     * download URL, creation time, SDK level, version name, channel, a constant 1 and the model
     * type.
     */
    private JSONObject buildEventParams(AdInfo info) {
        JSONObject params = new JSONObject();
        try {
            ToolUtils.mergeJson(info.getParamsJson(), params);
            ToolUtils.mergeJson(info.getExtra(), params);
            params.putOpt(decrypt_string.decrypt(new int[]{1981, 217, 210, 202, 211, 209, 210, 220, 217, 226, 200, 207,
                    209}), info.getDownloadUrl());
            params.putOpt(decrypt_string.decrypt(new int[]{58061, 189, 172, 174, 166, 172, 170, 168, 146, 163, 172,
                    160, 168}), info.getCreateTime());
            params.putOpt(decrypt_string.decrypt(new int[]{2200, 249, 246, 252, 234, 247, 241, 252, 199, 241, 246,
                    236}), Build.VERSION.SDK_INT);
            params.putOpt(decrypt_string.decrypt(new int[]{14171, 41, 52, 54, 4, 53, 58, 54, 62}),
                    DownloadConfigHolder.getVersionName());
            params.putOpt(decrypt_string.decrypt(new int[]{3726, 252, 225, 227, 209, 248, 235, 252, 253, 231, 225,
                    224}), AppDownloadEnvironment.getChannel());
            params.putOpt(decrypt_string.decrypt(new int[]{16245, 1, 1, 17, 26, 2, 27, 25, 26, 20, 17, 16, 7}), 1);
            params.putOpt(decrypt_string.decrypt(new int[]{43001, 159, 140, 151, 151, 156, 149, 166, 141, 128, 137,
                    156}), info.getModelType());
            // The creative id is added only for model type 2.
            if (info.getModelType() == 2) {
                DownloadLogJson.putCreativeId(params, info);
            }
            // Device details are included only when the environment permits reporting them.
            if (AppDownloadEnvironment.shouldReportDeviceInfo()) {
                DownloadLogJson.putDeviceInfo(params);
            }
        } catch (Exception e) {
            // The exception is reported, but the partly filled params are still returned, so the
            // event is sent with the fields gathered before the failure.
            ExceptionReporter.getInstance().onException(e, decrypt_string.decrypt(new int[]{26219, 12, 14, 31,
                    41, 10, 24, 14, 33, 24, 4, 5}));
        }
        return params;
    }

    private void dispatchEvent(DownloadEvent event) {
        // Without a delegate the event is silently discarded; no error is logged.
        if (DownloadConfigHolder.getDownloadEventDelegate() == null) {
            return;
        }
        // The interception flag, taken from the context's isEnableV3Event, routes the event to
        // interceptEvent instead of sendEvent.
        if (event.isEnableInterception()) {
            DownloadConfigHolder.getDownloadEventDelegate().interceptEvent(event);
        } else {
            DownloadConfigHolder.getDownloadEventDelegate().sendEvent(event);
        }
    }
}
