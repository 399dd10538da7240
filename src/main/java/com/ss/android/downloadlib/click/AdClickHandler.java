/*
 * Handles ad clicks by trying to open a deep link or an installed package, falling back when that
 * fails, and reporting each step as an analytics event. The three click entry points
 * (handleAdClick, onDownloadClick and onInstallClick) each build a JSON extra with app versions,
 * send a click event and call DeepLinkOpener.openUrlOrPackage. On result type 2 they report the
 * failure and retry through openWithDownloadInfo, and the final type then picks sendInstallEvent,
 * sendDownloadEvent or sendOpenEvent. One extra object is passed through these helpers, so keys
 * written by an earlier one are still present in later events. handleOpenStatus and
 * handleOpenResult send type 5 results to openAppOrDownload, which stores an AdDownloadInfo in
 * AdInfoManager and starts the download.
 */
package com.ss.android.downloadlib.click;

import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.model.DeepLink;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadad.api.info.AdInfo;
import com.ss.android.downloadlib.DownloadStarter;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;
import com.ss.android.downloadlib.addownload.DownloadUtils;
import com.ss.android.downloadlib.addownload.model.AdInfoManager;
import com.ss.android.downloadlib.addownload.model.DownloadClickEvent;
import com.ss.android.downloadlib.addownload.model.DownloadResult;
import com.ss.android.downloadlib.event.DownloadEventSender;
import com.ss.android.downloadlib.event.DownloadRecordStore;
import com.ss.android.downloadlib.monitor.ExceptionReporter;
import com.ss.android.downloadlib.util.DeepLinkOpener;
import com.ss.android.downloadlib.util.DownloadLogJson;
import com.ss.android.downloadlib.util.AdDownloadLogger;
import com.ss.android.downloadlib.util.ToolUtils;
import com.ss.android.socialbase.downloader.notification.DownloadNotifier;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import org.json.JSONObject;

public class AdClickHandler {
    /**
     * Tag passed together with subTag to AdDownloadLogger.d in openAppOrDownload.
     */
    private static final String TAG = "u";

    /**
     * Returns true only when the final result type is 1 or 3. Type 4 sends an open event but still
     * returns false, and any other type logs a warning. Before the switch, a missing
     * AdDownloadInfo record combined with a config value of 1 sets the model's funnel type to 4
     * and sends a click event with status 0. That early report then blocks the status-2 click
     * event at the end.
     */
    public static boolean handleAdClick(DownloadClickEvent event) {
        boolean success = false;
        DeepLink link = event.model.getDeepLink();
        // A missing DeepLink gives a null url, which openUrlOrPackage receives as is. The failure
        // event below is then skipped because the url is empty.
        String deepLinkUrl = link == null ? null : link.getOpenUrl();
        // Every event below uses this extra. Keys added by an earlier helper, such as the result
        // code from sendOpenFailEvent, are still present in the later install, download or open
        // event.
        JSONObject extra = DownloadLogJson.putAppVersions(new JSONObject(), event);
        ToolUtils.putJsonSafely(extra, decrypt_string.decrypt(new int[]{23197, 252, 237, 237, 241, 244, 243, 246, 194, 238, 242, 232, 239, 254, 248}), decrypt_string.decrypt(new int[]{61402, 185, 182, 179, 185, 177, 133, 184, 163, 133, 169, 190, 177}));
        DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{18826, 235, 250, 250, 230, 227, 228, 225, 213, 233, 230, 227, 233, 225}), extra, event);
        DownloadResult resolve = DeepLinkOpener.openUrlOrPackage(deepLinkUrl, event);
        // Type 2 from the first attempt leads to a second try by package name. The failure event
        // is only sent when there was a non-empty url to try.
        if (resolve.getType() == 2) {
            if (!TextUtils.isEmpty(deepLinkUrl)) {
                sendOpenFailEvent(decrypt_string.decrypt(new int[]{6018, 224, 251, 221, 247, 240, 238}), resolve, extra, event);
            }
            // The fallback replaces the first result, so the switch below only sees the type from
            // the second attempt.
            resolve = DeepLinkOpener.openWithDownloadInfo(DownloadConfigHolder.getContext(), event.model.getPackageName(), event);
        }
        // isMissingDownload looks up AdInfoManager by this id.
        boolean missingDownload = isMissingDownload(event.id);
        boolean missingDownloadHasConfig = false;
        // When the record is missing and the config value is exactly 1, the click is reported here
        // with status 0. missingDownloadHasConfig then blocks the status-2 report, so this method
        // sends at most one sendClickEvent call.
        if (missingDownload && DownloadConfigHolder.getJsonConfig().optInt(decrypt_string.decrypt(new int[]{41495, 123, 126, 121, 124, 72, 118, 115, 72, 116, 123, 126, 116, 124, 72, 114, 97, 114, 121, 99})) == 1) {
            missingDownloadHasConfig = true;
            // Only an AdDownloadModel has the funnel type setter; other model types skip it.
            if (event.model instanceof AdDownloadModel) {
                ((AdDownloadModel) event.model).setFunnelType(4);
            }
            DownloadEventSender.getInstance().sendClickEvent(event.id, 0);
        }
        // Types 1 and 3 set success. Type 4 sends an open event but leaves success false.
        switch (resolve.getType()) {
            case 1:
                sendInstallEvent(decrypt_string.decrypt(new int[]{6018, 224, 251, 221, 247, 240, 238}), extra, event);
                success = true;
                break;
            case 3:
                sendDownloadEvent(decrypt_string.decrypt(new int[]{16608, 130, 153, 191, 144, 129, 131, 139, 129, 135, 133}), extra, event);
                success = true;
                break;
            case 4:
                sendOpenEvent(decrypt_string.decrypt(new int[]{16608, 130, 153, 191, 144, 129, 131, 139, 129, 135, 133}), resolve, extra, event);
                break;
            default:
                // Any type other than 1, 3 and 4 after the fallback only logs a warning.
                ExceptionReporter.getInstance().logWarning(decrypt_string.decrypt(new int[]{34901, 20, 37, 37, 25, 60, 59, 62, 22, 57, 60, 54, 62, 117, 49, 48, 51, 52, 32, 57, 33}));
                break;
        }
        // The status-2 click event needs success and no earlier status-0 report. It also needs
        // either mode one with no stored record for this id and log extra, or mode two. For
        // example, a success in mode one with an existing record sends nothing here.
        if (success && !missingDownloadHasConfig && ((DownloadRecordStore.getInstance().isModeOne() && !DownloadRecordStore.getInstance().hasRecord(event.id, event.model.getLogExtra())) || DownloadRecordStore.getInstance().isModeTwo())) {
            DownloadEventSender.getInstance().sendClickEvent(event.id, 2);
        }
        return success;
    }

    /**
     * Same open-then-fallback flow as handleAdClick, but driven by an AdDownloadInfo. There is no
     * missing-record check, no click report and no return value, and each result type ends the
     * method right after its event.
     */
    public static void onDownloadClick(AdDownloadInfo downloadInfo) {
        String openUrl = downloadInfo.getDeepLinkOpenUrl();
        JSONObject extra = DownloadLogJson.putAppVersions(new JSONObject(), downloadInfo);
        ToolUtils.putJsonSafely(extra, decrypt_string.decrypt(new int[]{45174, 23, 6, 6, 26, 31, 24, 29, 41, 5, 25, 3, 4, 21, 19}), decrypt_string.decrypt(new int[]{37854, 176, 177, 170, 183, 184, 167, 129, 189, 178, 183, 189, 181, 129, 188, 167, 129, 173, 186, 181}));
        DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{31536, 81, 64, 64, 92, 89, 94, 91, 111, 83, 92, 89, 83, 91}), extra, downloadInfo);
        // openUrl may be null or empty. In that case a type-2 result goes straight to the package
        // fallback without a failure event.
        DownloadResult resolve = DeepLinkOpener.openUrlOrPackage(openUrl, downloadInfo);
        if (resolve.getType() == 2) {
            if (!TextUtils.isEmpty(openUrl)) {
                sendOpenFailEvent(decrypt_string.decrypt(new int[]{25300, 186, 187, 160, 189, 178, 173, 139, 182, 173, 139, 161, 166, 184}), resolve, extra, downloadInfo);
            }
            resolve = DeepLinkOpener.openWithDownloadInfo(DownloadConfigHolder.getContext(), downloadInfo.getPackageName(), downloadInfo);
        }
        switch (resolve.getType()) {
            case 1:
                sendInstallEvent(decrypt_string.decrypt(new int[]{25300, 186, 187, 160, 189, 178, 173, 139, 182, 173, 139, 161, 166, 184}), extra, downloadInfo);
                return;
            case 3:
                sendDownloadEvent(decrypt_string.decrypt(new int[]{56016, 190, 191, 164, 185, 182, 169, 143, 178, 169, 143, 160, 177, 179, 187, 177, 183, 181}), extra, downloadInfo);
                return;
            case 4:
                sendOpenEvent(decrypt_string.decrypt(new int[]{56016, 190, 191, 164, 185, 182, 169, 143, 178, 169, 143, 160, 177, 179, 187, 177, 183, 181}), resolve, extra, downloadInfo);
                return;
            default:
                ExceptionReporter.getInstance().logWarning(decrypt_string.decrypt(new int[]{6533, 196, 245, 245, 201, 236, 235, 238, 198, 233, 236, 230, 238, 203, 234, 241, 236, 227, 236, 230, 228, 241, 236, 234, 235, 165, 225, 224, 227, 228, 240, 233, 241}));
                return;
        }
    }

    /**
     * Same open-then-fallback flow as onDownloadClick. A null info returns without sending any
     * event.
     */
    public static void onInstallClick(AdDownloadInfo downloadInfo) {
        if (downloadInfo != null) {
            // The open url is only tried when the setting is switched on
            String openUrl = DownloadSettings.getDefault().getInt(decrypt_string.decrypt(new int[]{56433, 16, 1, 1, 46, 29, 24, 31, 26, 46, 30, 1, 5})) == 1 ? downloadInfo.getDeepLinkOpenUrl() : null;
            JSONObject extra = DownloadLogJson.putAppVersions(new JSONObject(), downloadInfo);
            ToolUtils.putJsonSafely(extra, decrypt_string.decrypt(new int[]{9305, 56, 41, 41, 53, 48, 55, 50, 6, 42, 54, 44, 43, 58, 60}), decrypt_string.decrypt(new int[]{28029, 25, 20, 28, 17, 18, 26, 34, 30, 17, 20, 30, 22, 34, 31, 4, 34, 14, 25, 22}));
            DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{47944, 41, 56, 56, 36, 33, 38, 35, 23, 43, 36, 33, 43, 35}), extra, downloadInfo);
            // With the setting off, openUrl is null, so a type-2 result skips the failure event
            // and moves on to the package fallback.
            DownloadResult resolve = DeepLinkOpener.openUrlOrPackage(openUrl, downloadInfo);
            if (resolve.getType() == 2) {
                if (!TextUtils.isEmpty(openUrl)) {
                    sendOpenFailEvent(decrypt_string.decrypt(new int[]{59135, 155, 150, 158, 147, 144, 152, 160, 157, 134, 160, 138, 141, 147}), resolve, extra, downloadInfo);
                }
                resolve = DeepLinkOpener.openWithDownloadInfo(DownloadConfigHolder.getContext(), downloadInfo.getPackageName(), downloadInfo);
            }
            switch (resolve.getType()) {
                case 1:
                    sendInstallEvent(decrypt_string.decrypt(new int[]{59135, 155, 150, 158, 147, 144, 152, 160, 157, 134, 160, 138, 141, 147}), extra, downloadInfo);
                    return;
                case 3:
                    sendDownloadEvent(decrypt_string.decrypt(new int[]{29899, 175, 162, 170, 167, 164, 172, 148, 169, 178, 148, 187, 170, 168, 160, 170, 172, 174}), extra, downloadInfo);
                    return;
                case 4:
                    sendOpenEvent(decrypt_string.decrypt(new int[]{29899, 175, 162, 170, 167, 164, 172, 148, 169, 178, 148, 187, 170, 168, 160, 170, 172, 174}), resolve, extra, downloadInfo);
                    return;
                default:
                    ExceptionReporter.getInstance().logWarning(decrypt_string.decrypt(new int[]{40283, 26, 43, 43, 23, 50, 53, 48, 24, 55, 50, 56, 48, 31, 50, 58, 55, 52, 60, 123, 63, 62, 61, 58, 46, 55, 47}));
                    return;
            }
        }
    }

    /**
     * Returns false with no side effects unless isFinishedStatus accepts the info's link mode and
     * at least one of the stored url or the openUrl argument is non-empty. openUrl only takes part
     * in that check; the open below uses the stored url. The result is true for types 1 and 3, and
     * false for types 2, 4 and any other type.
     */
    public static boolean tryHandleDownload(String openUrl, AdDownloadInfo downloadInfo) {
        if (!DownloadUtils.isFinishedStatus(downloadInfo.getLinkMode())) {
            return false;
        }
        if (TextUtils.isEmpty(downloadInfo.getDeepLinkOpenUrl()) && TextUtils.isEmpty(openUrl)) {
            return false;
        }
        // The notification is cancelled before the open is tried, so it stays cancelled even when
        // the open fails.
        DownloadNotifier.getInstance().cancel(downloadInfo.getSourceId());
        // Unlike the click handlers, this extra is filled separately, and the click event below
        // goes through sendEventWithListener without it.
        JSONObject extra = new JSONObject();
        DownloadLogJson.putAppVersions(extra, downloadInfo);
        ToolUtils.putJsonSafely(extra, decrypt_string.decrypt(new int[]{33368, 57, 40, 40, 52, 49, 54, 51, 7, 43, 55, 45, 42, 59, 61}), decrypt_string.decrypt(new int[]{59038, 255, 235, 234, 241, 193, 253, 242, 247, 253, 245}));
        DownloadEventSender.getInstance().sendEventWithListener(decrypt_string.decrypt(new int[]{42853, 4, 21, 21, 9, 12, 11, 14, 58, 6, 9, 12, 6, 14}), downloadInfo);
        DownloadResult resolve = DeepLinkOpener.openWithFallback(downloadInfo, downloadInfo.getDeepLinkOpenUrl(), downloadInfo.getPackageName());
        // Type 2 reports the failure, and unlike the click handlers no second attempt follows
        // here.
        switch (resolve.getType()) {
            case 1:
                sendInstallEvent(decrypt_string.decrypt(new int[]{38127, 142, 154, 155, 128, 176, 141, 150, 176, 154, 157, 131}), extra, downloadInfo);
                return true;
            case 2:
                sendOpenFailEvent(decrypt_string.decrypt(new int[]{38127, 142, 154, 155, 128, 176, 141, 150, 176, 154, 157, 131}), resolve, extra, downloadInfo);
                break;
            case 3:
                sendDownloadEvent(decrypt_string.decrypt(new int[]{28677, 100, 112, 113, 106, 90, 103, 124, 90, 117, 100, 102, 110, 100, 98, 96}), extra, downloadInfo);
                return true;
            case 4:
                sendOpenEvent(decrypt_string.decrypt(new int[]{28677, 100, 112, 113, 106, 90, 103, 124, 90, 117, 100, 102, 110, 100, 98, 96}), resolve, extra, downloadInfo);
                break;
        }
        return false;
    }

    /**
     * Adds the label and the model type to extra and sends a download event. Only for one of four
     * known labels does it then notify listeners. With bit 1 of the config set, it marks extra and
     * defers to DelayedCheck; otherwise it calls the default event listener at once. Any other
     * label stops after the first event.
     */
    public static void sendDownloadEvent(String download, JSONObject extra, AdInfo downloadInfo) {
        ToolUtils.putJsonSafely(extra, decrypt_string.decrypt(new int[]{26675, 82, 67, 67, 95, 90, 93, 88, 108, 64, 92, 70, 65, 80, 86}), download);
        Integer modelType = downloadInfo.getModelType();
        ToolUtils.putJsonSafely(extra, decrypt_string.decrypt(new int[]{30951, 131, 136, 144, 137, 139, 136, 134, 131, 184, 148, 132, 130, 137, 130}), modelType);
        DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{30645, 209, 208, 208, 197, 217, 220, 219, 222, 234, 212, 197, 197, 234, 218, 197, 208, 219}), extra, downloadInfo);
        byte b = -1;
        // Hashing first and then confirming with equals maps the label to an index from 0 to 3. A
        // hash match with different text leaves b at -1, which falls to the default branch and
        // does nothing more.
        switch (download.hashCode()) {
            case -441514770:
                if (download.equals(decrypt_string.decrypt(new int[]{39893, 180, 160, 161, 186, 138, 183, 172, 138, 165, 180, 182, 190, 180, 178, 176}))) {
                    b = 1;
                    break;
                }
                break;
            case 368401333:
                if (download.equals(decrypt_string.decrypt(new int[]{8264, 44, 33, 41, 36, 39, 47, 23, 42, 49, 23, 56, 41, 43, 35, 41, 47, 45}))) {
                    b = 3;
                    break;
                }
                break;
            case -1282070764:
                if (download.equals(decrypt_string.decrypt(new int[]{22611, 61, 60, 39, 58, 53, 42, 12, 49, 42, 12, 35, 50, 48, 56, 50, 52, 54}))) {
                    b = 0;
                    break;
                }
                break;
            case -185950114:
                if (download.equals(decrypt_string.decrypt(new int[]{42399, 253, 230, 192, 239, 254, 252, 244, 254, 248, 250}))) {
                    b = 2;
                    break;
                }
                break;
        }
        // All four indexes share one branch, so the index only decides whether the label is one of
        // the known ones.
        switch (b) {
            case 0:
            case 1:
            case 2:
            case 3:
                // Bit 1 of the config routes the event through the delayed check
                if ((DownloadConfigHolder.getJsonConfig().optInt(decrypt_string.decrypt(new int[]{11788, 111, 100, 105, 111, 103, 83, 109, 124, 124, 96, 101, 98, 103, 83, 97, 99, 104, 105})) & 1) != 0) {
                    // The flag is written before the check starts, so the result event in the
                    // callback carries it.
                    ToolUtils.putJsonSafely(extra, decrypt_string.decrypt(new int[]{56549, 134, 141, 128, 134, 142, 186, 132, 149, 149, 137, 140, 139, 142, 186, 151, 128, 150, 144, 137, 145, 186, 135, 156, 186, 150, 129, 142}), 1);
                    // On this path the default event listener is never called. The callback sends
                    // either a success or a failure event, and only on success asks the popup
                    // listener to show with type 0.
                    DelayedCheck.getInstance().checkWithDefaultDelay(new DelayCheckCallback() {
                        @Override
                        public void onResult(boolean ok) {
                            DownloadEventSender.getInstance().sendEventWithJson(ok ? decrypt_string.decrypt(new int[]{28572, 248, 249, 249, 236, 240, 245, 242, 247, 195, 239, 233, 255, 255, 249, 239, 239}) : decrypt_string.decrypt(new int[]{36135, 67, 66, 66, 87, 75, 78, 73, 76, 120, 65, 70, 78, 75, 66, 67}), extra, downloadInfo);
                            if (ok) {
                                DownloadConfigHolder.getPopupListener().onPopup(DownloadConfigHolder.getContext(), downloadInfo.getDownloadModel(), downloadInfo.getDownloadController(), downloadInfo.getDownloadEventConfig(), downloadInfo.getPackageName(), 0);
                            }
                        }
                    });
                    return;
                }
                // Without the flag, the default event listener receives the label itself as its
                // last argument.
                DownloadConfigHolder.getDefaultEventListener().onEvent(DownloadConfigHolder.getContext(), downloadInfo.getDownloadModel(), downloadInfo.getDownloadController(), downloadInfo.getDownloadEventConfig(), downloadInfo.getPackageName(), download);
                return;
            default:
                return;
        }
    }

    /**
     * Mirrors sendDownloadEvent with the install labels and install result event names. The
     * four-label filter, the delayed popup path and the immediate listener call work the same way.
     */
    public static void sendInstallEvent(String install, JSONObject extra, AdInfo downloadInfo) {
        ToolUtils.putJsonSafely(extra, decrypt_string.decrypt(new int[]{34782, 191, 174, 174, 178, 183, 176, 181, 129, 173, 177, 171, 172, 189, 187}), install);
        Integer modelType = downloadInfo.getModelType();
        ToolUtils.putJsonSafely(extra, decrypt_string.decrypt(new int[]{35412, 48, 59, 35, 58, 56, 59, 53, 48, 11, 39, 55, 49, 58, 49}), modelType);
        DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{61103, 203, 202, 202, 223, 195, 198, 193, 196, 240, 218, 221, 195, 240, 192, 223, 202, 193}), extra, downloadInfo);
        byte b = -1;
        // Only these four labels reach the listener step; any other label ends after the first
        // event.
        switch (install.hashCode()) {
            case -1721882089:
                if (install.equals(decrypt_string.decrypt(new int[]{2677, 20, 0, 1, 26, 42, 23, 12, 42, 0, 7, 25}))) {
                    b = 0;
                    break;
                }
                break;
            case -129544387:
                if (install.equals(decrypt_string.decrypt(new int[]{50002, 60, 61, 38, 59, 52, 43, 13, 48, 43, 13, 39, 32, 62}))) {
                    b = 2;
                    break;
                }
                break;
            case 829750366:
                if (install.equals(decrypt_string.decrypt(new int[]{21091, 7, 10, 2, 15, 12, 4, 60, 1, 26, 60, 22, 17, 15}))) {
                    b = 3;
                    break;
                }
                break;
            case -1374618233:
                if (install.equals(decrypt_string.decrypt(new int[]{44315, 121, 98, 68, 110, 105, 119}))) {
                    b = 1;
                    break;
                }
                break;
        }
        switch (b) {
            case 0:
            case 1:
            case 2:
            case 3:
                // Reads the same config value and bit as sendDownloadEvent to choose between the
                // delayed popup and the immediate listener call.
                if ((DownloadConfigHolder.getJsonConfig().optInt(decrypt_string.decrypt(new int[]{25845, 150, 157, 144, 150, 158, 170, 148, 133, 133, 153, 156, 155, 158, 170, 152, 154, 145, 144})) & 1) != 0) {
                    ToolUtils.putJsonSafely(extra, decrypt_string.decrypt(new int[]{41701, 134, 141, 128, 134, 142, 186, 132, 149, 149, 137, 140, 139, 142, 186, 151, 128, 150, 144, 137, 145, 186, 135, 156, 186, 150, 129, 142}), 1);
                    DelayedCheck.getInstance().checkWithDefaultDelay(new DelayCheckCallback() {
                        @Override
                        public void onResult(boolean ok) {
                            DownloadEventSender.getInstance().sendEventWithJson(ok ? decrypt_string.decrypt(new int[]{23888, 52, 53, 53, 32, 60, 57, 62, 59, 15, 35, 37, 51, 51, 53, 35, 35}) : decrypt_string.decrypt(new int[]{53112, 28, 29, 29, 8, 20, 17, 22, 19, 39, 30, 25, 17, 20, 29, 28}), extra, downloadInfo);
                            if (ok) {
                                DownloadConfigHolder.getPopupListener().onPopup(DownloadConfigHolder.getContext(), downloadInfo.getDownloadModel(), downloadInfo.getDownloadController(), downloadInfo.getDownloadEventConfig(), downloadInfo.getPackageName(), 0);
                            }
                        }
                    });
                    return;
                }
                DownloadConfigHolder.getDefaultEventListener().onEvent(DownloadConfigHolder.getContext(), downloadInfo.getDownloadModel(), downloadInfo.getDownloadController(), downloadInfo.getDownloadEventConfig(), downloadInfo.getPackageName(), install);
                return;
            default:
                return;
        }
    }

    /**
     * Adds the label, the result code and the model type to extra and sends one event. Unlike
     * sendDownloadEvent, it never calls a listener.
     */
    public static void sendOpenEvent(String open, DownloadResult result, JSONObject extra, AdInfo downloadInfo) {
        ToolUtils.putJsonSafely(extra, decrypt_string.decrypt(new int[]{48041, 200, 217, 217, 197, 192, 199, 194, 246, 218, 198, 220, 219, 202, 204}), open);
        Integer code = result.getCode();
        ToolUtils.putJsonSafely(extra, decrypt_string.decrypt(new int[]{50003, 54, 33, 33, 60, 33, 12, 48, 60, 55, 54}), code);
        Integer modelType = downloadInfo.getModelType();
        ToolUtils.putJsonSafely(extra, decrypt_string.decrypt(new int[]{13672, 12, 7, 31, 6, 4, 7, 9, 12, 55, 27, 11, 13, 6, 13}), modelType);
        DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{47691, 47, 46, 46, 59, 39, 34, 37, 32, 20, 42, 59, 59, 20, 36, 59, 46, 37, 20, 45, 42, 34, 39}), extra, downloadInfo);
    }

    /**
     * Same shape as sendOpenEvent but with a different event name. It writes the result code into
     * the extra it is given, so later events built from that object still carry the code.
     */
    public static void sendOpenFailEvent(String open, DownloadResult result, JSONObject extra, AdInfo downloadInfo) {
        ToolUtils.putJsonSafely(extra, decrypt_string.decrypt(new int[]{55556, 101, 116, 116, 104, 109, 106, 111, 91, 119, 107, 113, 118, 103, 97}), open);
        Integer code = result.getCode();
        ToolUtils.putJsonSafely(extra, decrypt_string.decrypt(new int[]{62493, 120, 111, 111, 114, 111, 66, 126, 114, 121, 120}), code);
        Integer modelType = downloadInfo.getModelType();
        ToolUtils.putJsonSafely(extra, decrypt_string.decrypt(new int[]{30940, 184, 179, 171, 178, 176, 179, 189, 184, 131, 175, 191, 185, 178, 185}), modelType);
        DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{13291, 143, 142, 142, 155, 135, 130, 133, 128, 180, 158, 153, 135, 180, 132, 155, 142, 133, 180, 141, 138, 130, 135}), extra, downloadInfo);
    }

    /**
     * Opens through openAdUrl and acts on types 5 to 7. Type 5 hands off to openAppOrDownload and
     * type 7 only counts as success; both then send a click event with failStatus and return true.
     * Type 6 sends a failure event with code and model type and returns false without a click
     * report. Any other type returns false at once.
     */
    public static boolean handleOpenStatus(DownloadClickEvent clickEvent, int failStatus) {
        boolean success = false;
        JSONObject extra = new JSONObject();
        Integer modelType = clickEvent.getModelType();
        // The key is kept in a local because it is written into extra twice: once here and again
        // on the type-6 path.
        String modelTypeKey = decrypt_string.decrypt(new int[]{44744, 172, 167, 191, 166, 164, 167, 169, 172, 151, 187, 171, 173, 166, 173});
        ToolUtils.putJsonSafely(extra, modelTypeKey, modelType);
        DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{42699, 166, 170, 185, 160, 174, 191, 148, 168, 167, 162, 168, 160, 148, 164, 187, 174, 165}), extra, clickEvent);
        DownloadResult resolve = DeepLinkOpener.openAdUrl(DownloadConfigHolder.getContext(), clickEvent, clickEvent.model.getPackageName());
        // The result label is joined with a fixed suffix to form the scene passed to
        // openAppOrDownload.
        String format = ToolUtils.joinStrings(new String[]{resolve.getLabel(), decrypt_string.decrypt(new int[]{21514, 101, 122, 111, 100, 85, 103, 107, 120, 97, 111, 126})});
        switch (resolve.getType()) {
            case 5:
                success = true;
                // isFromClick is true here, so openAppOrDownload also sends its own click event.
                openAppOrDownload(format, extra, clickEvent, true);
                break;
            case 6:
                Integer code = resolve.getCode();
                ToolUtils.putJsonSafely(extra, decrypt_string.decrypt(new int[]{62080, 229, 242, 242, 239, 242, 223, 227, 239, 228, 229}), code);
                Integer failedModelType = clickEvent.getModelType();
                // Writing the same key again replaces the model type set above with a fresh read.
                ToolUtils.putJsonSafely(extra, modelTypeKey, failedModelType);
                DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{29140, 185, 181, 166, 191, 177, 160, 139, 187, 164, 177, 186, 139, 178, 181, 189, 184, 177, 176}), extra, clickEvent);
                return false;
            case 7:
                success = true;
                break;
            default:
                return false;
        }
        // Only types 5 and 7 reach this click report.
        DownloadEventSender.getInstance().sendClickEvent(clickEvent.id, failStatus);
        return success;
    }

    /**
     * Records the scene and the model type in extra and, when isFromClick is set, sends a click
     * event. It then either defers a popup through DelayedCheck or calls the default listener with
     * the scene. After that it reuses or creates the AdDownloadInfo for the package, sets its
     * status and modes, stores it and starts the download. An exception in any step is reported
     * with subTag and skips the remaining steps.
     */
    public static void openAppOrDownload(String scene, JSONObject extra, DownloadClickEvent clickEvent, boolean isFromClick) {
        String subTag = decrypt_string.decrypt(new int[]{19410, 189, 188, 159, 179, 160, 185, 183, 166, 129, 167, 177, 177, 183, 161, 161});
        try {
            // A null extra is replaced, so the later puts and the callback always have an object
            // to use.
            if (extra == null) {
                extra = new JSONObject();
            }
            ToolUtils.putJsonSafely(extra, decrypt_string.decrypt(new int[]{53251, 98, 115, 115, 111, 106, 109, 104, 92, 112, 108, 118, 113, 96, 102}), scene);
            ToolUtils.putJsonSafely(extra, decrypt_string.decrypt(new int[]{23249, 181, 190, 166, 191, 189, 190, 176, 181, 142, 162, 178, 180, 191, 180}), Integer.valueOf(clickEvent.getModelType()));
            if (isFromClick) {
                DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{14991, 226, 238, 253, 228, 234, 251, 208, 224, 255, 234, 225, 208, 252, 250, 236, 236, 234, 252, 252}), extra, clickEvent);
            }
            // Bit 4 of the config routes the open through the delayed check
            if ((DownloadConfigHolder.getJsonConfig().optInt(decrypt_string.decrypt(new int[]{9961, 138, 129, 140, 138, 130, 182, 136, 153, 153, 133, 128, 135, 130, 182, 132, 134, 141, 140})) & 4) != 0) {
                // The extra is copied into an effectively final local because extra is reassigned
                // above, and an anonymous class can only capture effectively final variables.
                JSONObject finalExtra = extra;
                DelayedCheck.getInstance().checkWithConfigDelay(new DelayCheckCallback() {
                    @Override
                    public void onResult(boolean ok) {
                        // On a failed check with any scene other than one fixed value, a Uri built
                        // from a fixed prefix and the package name is started as an intent. Its
                        // result goes to handleOpenResult with isFromClick false, which on type 5
                        // calls back into this method.
                        if (!ok && !decrypt_string.decrypt(new int[]{11236, 139, 148, 129, 138, 187, 137, 133, 150, 143, 129, 144}).equals(scene)) {
                            AdClickHandler.handleOpenResult(DeepLinkOpener.startUriIntent(DownloadConfigHolder.getContext(), Uri.parse(decrypt_string.decrypt(new int[]{49980, 81, 93, 78, 87, 89, 72, 6, 19, 19, 88, 89, 72, 93, 85, 80, 79, 3, 85, 88, 1}) + clickEvent.getPackageName())), clickEvent, false);
                        }
                        // The result event goes through sendEventWithExtra with the captured
                        // extra. Only a passing check shows the popup, with type 2.
                        DownloadEventSender.getInstance().sendEventWithExtra(ok ? decrypt_string.decrypt(new int[]{46515, 222, 210, 193, 216, 214, 199, 236, 215, 214, 223, 210, 202, 236, 192, 198, 208, 208, 214, 192, 192}) : decrypt_string.decrypt(new int[]{57156, 41, 37, 54, 47, 33, 48, 27, 32, 33, 40, 37, 61, 27, 34, 37, 45, 40, 33, 32}), finalExtra, clickEvent);
                        if (ok) {
                            DownloadConfigHolder.getPopupListener().onPopup(DownloadConfigHolder.getContext(), clickEvent.model, clickEvent.controller, clickEvent.eventConfig, clickEvent.model.getPackageName(), 2);
                        }
                    }
                });
            } else {
                DownloadConfigHolder.getDefaultEventListener().onEvent(DownloadConfigHolder.getContext(), clickEvent.model, clickEvent.controller, clickEvent.eventConfig, clickEvent.model.getPackageName(), scene);
            }
            // The record is looked up by package name, not by id. An existing record is updated in
            // place; otherwise a new one is built from the click's model, event config and
            // controller.
            AdDownloadInfo downloadInfo = AdInfoManager.getInstance().getInfoByPackage(clickEvent.model.getPackageName());
            if (downloadInfo != null) {
                AdDownloadLogger.getInstance().d(TAG, subTag, decrypt_string.decrypt(new int[]{5200, 82198, 84679, 82794, 94783, 124, 92995, 85768, 88701, 84386, 95065, 30, 49, 36, 57, 38, 53, 20, 63, 39, 62, 60, 63, 49, 52, 29, 63, 52, 53, 60, 106464, 84741, 124, 105355, 105500, 85341, 90488}));
            } else {
                AdDownloadLogger.getInstance().d(TAG, subTag, decrypt_string.decrypt(new int[]{31771, 76125, 74380, 76577, 72308, 55, 66312, 75587, 78390, 69818, 72466, 68323, 74383, 68255, 85, 122, 111, 114, 109, 126, 95, 116, 108, 117, 119, 116, 122, 127, 86, 116, 127, 126, 119, 55, 125723, 128410, 72107, 74465}));
                downloadInfo = new AdDownloadInfo(clickEvent.model, clickEvent.eventConfig, clickEvent.controller);
            }
            // These fields are set on both reused and new records before putInfo, so a reused
            // record is reset the same way as a new one.
            downloadInfo.setStatus(2);
            downloadInfo.setCreateTime(System.currentTimeMillis());
            downloadInfo.setListenerMode(4);
            downloadInfo.setNotificationStyle(2);
            AdInfoManager.getInstance().putInfo(downloadInfo);
            AdDownloadLogger.getInstance().d(TAG, subTag, decrypt_string.decrypt(new int[]{33526, 125494, 126909, 118982, 69381, 120752, 121953, 123110, 118889, 117885, 117760, 218, 119600, 121841, 122358, 121661, 125494, 126909, 121215, 68147, 68282, 117964}));
            // The download starts after the record is stored in AdInfoManager, whichever listener
            // path was taken above.
            DownloadStarter.getInstance().startDownload(clickEvent, downloadInfo);
        } catch (Exception e) {
            // An exception from any step, including the listener or the download start, is
            // reported here and not rethrown.
            ExceptionReporter.getInstance().onException(e, subTag);
        }
    }

    /**
     * Builds a scene from the result label and a fixed suffix. Type 5 continues into
     * openAppOrDownload, type 6 sends a failure event carrying the code and model type, and other
     * types do nothing. Unlike handleOpenStatus, it sends no click report and returns nothing.
     */
    public static void handleOpenResult(DownloadResult result, DownloadClickEvent clickEvent, boolean isFromClick) {
        String scene = ToolUtils.joinStrings(new String[]{result.getLabel(), decrypt_string.decrypt(new int[]{17245, 50, 45, 56, 51, 2, 48, 60, 47, 54, 56, 41})});
        JSONObject extra = new JSONObject();
        // This extra starts with one fixed key and value. The type-5 path passes it on and the
        // type-6 path adds to it.
        ToolUtils.putJsonSafely(extra, decrypt_string.decrypt(new int[]{8050, 6, 6, 22, 29, 5, 28, 30, 29, 19, 22, 23, 0, 45, 6, 11, 2, 23}), decrypt_string.decrypt(new int[]{54237, 191, 188, 190, 182, 168, 173}));
        switch (result.getType()) {
            case 5:
                openAppOrDownload(scene, extra, clickEvent, isFromClick);
                return;
            case 6:
                Integer code = result.getCode();
                ToolUtils.putJsonSafely(extra, decrypt_string.decrypt(new int[]{7606, 211, 196, 196, 217, 196, 233, 213, 217, 210, 211}), code);
                Integer modelType = clickEvent.getModelType();
                ToolUtils.putJsonSafely(extra, decrypt_string.decrypt(new int[]{43691, 207, 196, 220, 197, 199, 196, 202, 207, 244, 216, 200, 206, 197, 206}), modelType);
                DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{44180, 249, 245, 230, 255, 241, 224, 203, 251, 228, 241, 250, 203, 242, 245, 253, 248, 241, 240}), extra, clickEvent);
                return;
            default:
                return;
        }
    }

    /**
     * True when AdInfoManager has no record for the id. handleAdClick uses this to decide on the
     * early status-0 click report.
     */
    public static boolean isMissingDownload(long downloadId) {
        AdDownloadInfo downloadInfo = AdInfoManager.getInstance().getAdInfo(downloadId);
        return downloadInfo == null;
    }
}
