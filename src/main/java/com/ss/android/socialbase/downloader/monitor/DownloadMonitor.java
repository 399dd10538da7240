/*
 * Builds JSON monitoring payloads about download tasks and HTTP requests and sends them to
 * whichever sinks are configured: the task's DownloadDepend and MonitorDepend, the global
 * EventReporter from DownloadFacade, and the listener returned by
 * DownloadFacade.getEmptyEventListener. reportStatus decides whether a status is worth reporting,
 * then passes it to reportToDepend and reportToSdkMonitor, which share one payload layout built by
 * buildTaskJson. reportHttpResult and sendDownloadEvent (reached through reportDownloadResult and
 * reportDownloadEvent) are gated by integer settings read per task from DownloadSettings, where 1
 * selects the logger, 2 the listener and 3 both. All methods are static and share no mutable
 * state; most of their work runs inside catch blocks that print and drop errors, so a failed
 * report does not disturb the download.
 */
package com.ss.android.socialbase.downloader.monitor;

import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.chunk.Segment;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.depend.DownloadDepend;
import com.ss.android.socialbase.downloader.depend.ExtraMonitorDepend;
import com.ss.android.socialbase.downloader.depend.MonitorDepend;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.downloader.MonitorConfig;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.ExtraInfoException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.network.BaseNetworkCallback;
import com.ss.android.socialbase.downloader.network.DownloadHttpConnection;
import com.ss.android.socialbase.downloader.network.HttpResponse;
import com.ss.android.socialbase.downloader.network.NetworkCallback;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;
import com.ss.android.socialbase.downloader.messages.IoUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static reporting helpers; it has no fields, so its methods can be called
 * from any thread without setup.
 */
public class DownloadMonitor {
    /**
     * Reports a status change of a task. It returns quietly when the task or its DownloadInfo is
     * null. The status passes if DownloadStatus.isMonitorStatus accepts it, or if it appears in
     * the info's extra status list, or in the monitor's list when the monitor is an
     * ExtraMonitorDepend. A status that passes goes first to the task's DownloadDepend, then to
     * the MonitorDepend, then to the global logger.
     */
    public static void reportStatus(DownloadTask downloadTask, BaseException baseException, int status) {
        if (downloadTask == null) {
            return;
        }
        try {
            DownloadInfo info = downloadTask.getDownloadInfo();
            if (info == null) {
                return;
            }
            MonitorDepend monitor = downloadTask.getMonitorDepend();
            // The built-in check runs first; the two extra lists can only widen the set of
            // reported statuses, never narrow it.
            boolean hitStatus = DownloadStatus.isMonitorStatus(status);
            if (!hitStatus) {
                hitStatus = containsStatus(info.getExtraMonitorStatus(), status);
                if (!hitStatus) {
                    if (monitor != null) {
                        // A plain MonitorDepend has no extra status list, so only an
                        // ExtraMonitorDepend can add statuses here.
                        if ((monitor instanceof ExtraMonitorDepend)) {
                            hitStatus = containsStatus(((ExtraMonitorDepend) monitor).getExtraMonitorStatus(), status);
                        }
                    }
                }
            }
            if (hitStatus) {
                // The depend callback has its own try so that an exception thrown by it still lets
                // the two monitor reports below run.
                try {
                    DownloadDepend depend = downloadTask.getDepend();
                    if (depend != null) {
                        depend.onMonitorStatus(info, baseException, status);
                    }
                } catch (Throwable tt) {
                    tt.printStackTrace();
                }
                reportToDepend(monitor, info, baseException, status);
                // The logger may be null; reportToSdkMonitor checks for that before building any
                // payload.
                reportToSdkMonitor(DownloadFacade.getDownloadLogger(), info, baseException, status);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear scan of the configured statuses. A null or empty array gives false. Example: with
     * monitorStatus {-3, 6} and status 6 the loop stops at the second element and returns true;
     * status 2 scans both and returns false.
     */
    private static boolean containsStatus(int[] monitorStatus, int status) {
        boolean hit = false;
        if (!(monitorStatus == null || monitorStatus.length <= 0)) {
            for (int mStatus : monitorStatus) {
                if (status == mStatus) {
                    hit = true;
                    break;
                }
            }
        }
        return hit;
    }

    /**
     * Sends the shared payload to the task's MonitorDepend. The event name comes from the monitor,
     * with a fixed name from decrypt_string used when it is null or empty. Nothing happens for a
     * null monitor, and any exception, including one from sendMonitorLog, is swallowed without a
     * trace.
     */
    public static void reportToDepend(MonitorDepend monitor, DownloadInfo info, BaseException baseException, int status) {
        if (monitor == null) {
            return;
        }
        try {
            String event = monitor.getEventName();
            if (TextUtils.isEmpty(event)) {
                event = decrypt_string.decrypt(new int[]{18745, 93, 92, 95, 88, 76, 85, 77});
            }
            JSONObject jsonObject = buildTaskJson(event, info, baseException, status);
            // Keeps sendMonitorLog from ever receiving null, even if the builder gives up.
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            monitor.sendMonitorLog(jsonObject);
        } catch (Throwable th) {
        }
    }

    /**
     * Sends the shared payload to the given EventReporter. It runs only when the reporter is
     * non-null, the info asks for SDK monitoring and the info has a non-empty monitor scene, which
     * becomes the payload's event-name field. downloadInfo is read before the try, so it must be
     * non-null. Status -1 takes the error branch and expects a non-null downloadError; any other
     * status is mapped to an event-type label.
     */
    public static void reportToSdkMonitor(EventReporter eventReporter, DownloadInfo downloadInfo, BaseException downloadError, int status) {
        if (eventReporter != null && downloadInfo.isNeedSDKMonitor() && !TextUtils.isEmpty(downloadInfo.getMonitorScene())) {
            try {
                JSONObject jsonObject = buildTaskJson(downloadInfo.getMonitorScene(), downloadInfo, downloadError, status);
                if (jsonObject == null) {
                    jsonObject = new JSONObject();
                }
                String str;
                // Status -1 is reported under its own event name together with the exception's
                // error code; every other status is reported under a shared event name, with a
                // label saying which status it was.
                if (status != -1) {
                    String eventType;
                    // Statuses -5, -4, -3 and -2 are switch cases; 0, 2 and 6 are told apart
                    // inside the default branch; any other status gets a single fallback label.
                    switch (status) {
                        case -5:
                            eventType = decrypt_string.decrypt(new int[]{6628, 128, 139, 147, 138, 136, 139, 133, 128, 187, 145, 138, 135, 139, 137, 148, 136, 129, 144, 129});
                            break;
                        case -4:
                            eventType = decrypt_string.decrypt(new int[]{45272, 188, 183, 175, 182, 180, 183, 185, 188, 135, 187, 185, 182, 187, 189, 180});
                            break;
                        case -3:
                            eventType = decrypt_string.decrypt(new int[]{34048, 100, 111, 119, 110, 108, 111, 97, 100, 95, 115, 117, 99, 99, 101, 115, 115});
                            // For status -3 the task's download speed is also attached, but only
                            // when it is zero or above; a negative speed leaves the field out.
                            double speed = downloadInfo.getDownloadSpeed();
                            if (speed >= 0.0d) {
                                jsonObject.put(decrypt_string.decrypt(new int[]{1758, 186, 177, 169, 176, 178, 177, 191, 186, 129, 173, 174, 187, 187, 186}), speed);
                            }
                            break;
                        case -2:
                            eventType = decrypt_string.decrypt(new int[]{43549, 121, 114, 106, 115, 113, 114, 124, 121, 66, 109, 124, 104, 110, 120});
                            break;
                        default:
                            if (status == 0) {
                                eventType = decrypt_string.decrypt(new int[]{47052, 168, 163, 187, 162, 160, 163, 173, 168, 147, 175, 190, 169, 173, 184, 169});
                            } else if (status == 2) {
                                eventType = decrypt_string.decrypt(new int[]{10787, 71, 76, 84, 77, 79, 76, 66, 71, 124, 80, 87, 66, 81, 87});
                            } else if (status == 6) {
                                eventType = decrypt_string.decrypt(new int[]{59137, 101, 110, 118, 111, 109, 110, 96, 101, 94, 103, 104, 115, 114, 117, 94, 114, 117, 96, 115, 117});
                            } else {
                                eventType = decrypt_string.decrypt(new int[]{44974});
                            }
                            break;
                    }
                    str = decrypt_string.decrypt(new int[]{36388, 87, 80, 69, 80, 81, 87});
                    // The label is stored in the payload under a fixed key before the event is
                    // sent, so listeners read the status kind from the payload rather than from
                    // the event name.
                    jsonObject.put(str, eventType);
                    str = decrypt_string.decrypt(new int[]{5393, 117, 126, 102, 127, 125, 126, 112, 117, 78, 114, 126, 124, 124, 126, 127});
                    // The two trailing null arguments pass no extra data to the reporter.
                    eventReporter.reportEvent(str, jsonObject, null, null);
                } else {
                    str = decrypt_string.decrypt(new int[]{17740, 63, 56, 45, 56, 57, 63});
                    // getErrorCode is called on downloadError directly; a null downloadError
                    // throws here, the catch prints it and no event is sent.
                    jsonObject.put(str, downloadError.getErrorCode());
                    str = decrypt_string.decrypt(new int[]{57334, 146, 153, 129, 152, 154, 153, 151, 146, 169, 144, 151, 159, 154, 147, 146});
                    eventReporter.reportEvent(str, jsonObject, null, null);
                }
            } catch (Throwable ttt) {
                ttt.printStackTrace();
            }
        }
    }

    /**
     * Reduces a numeric id to its last two decimal digits as a string, taken as the value modulo
     * 100. Example: "123456" gives "56", "1205" gives "5" (no leading zero), "7" gives "7". Input
     * that is not all digits returns a fixed fallback string. Any exception while parsing, such as
     * a digit string too long for a long, is caught and returns the same fallback.
     */
    public static String getTailDigits(String iid) {
        try {
            if (TextUtils.isDigitsOnly(iid)) {
                return String.valueOf(Long.valueOf(iid).longValue() % 100);
            }
            return decrypt_string.decrypt(new int[]{38850});
        } catch (Exception e) {
            e.printStackTrace();
            return decrypt_string.decrypt(new int[]{38850});
        }
    }

    /**
     * Builds the payload shared by reportToDepend and reportToSdkMonitor. First come the scene,
     * the monitor config fields and the status. Then, when info is non-null, come task fields,
     * settings and the host, directory and last segment of the URL. Last come the error code, the
     * error message and the extra exception info. Booleans are written as 1 or 0 and enums as
     * their ordinal. A JSONException stops the filling, but the partly filled object is still
     * returned.
     */
    private static JSONObject buildTaskJson(String scene, DownloadInfo info, BaseException baseException, int status) {
        // Each key is produced by decrypt_string on every call; the local variable names pair each
        // key with the DownloadInfo value written under it below.
        String keyEventName = decrypt_string.decrypt(new int[]{44184, 253, 238, 253, 246, 236, 199, 232, 249, 255, 253});
        String keyMonitorName = decrypt_string.decrypt(new int[]{5657, 120, 105, 105, 70, 112, 125});
        String keyMonitorId = decrypt_string.decrypt(new int[]{55996, 216, 217, 202, 213, 223, 217, 227, 213, 216});
        String keyMonitorTail = decrypt_string.decrypt(new int[]{21617, 21, 20, 7, 24, 18, 20, 46, 24, 21, 46, 1, 30, 2, 5, 23, 24, 9});
        String keyMonitorFlag = decrypt_string.decrypt(new int[]{57452, 25, 28, 8, 13, 24, 9, 51, 26, 9, 30, 31, 5, 3, 2});
        String keyStatus = decrypt_string.decrypt(new int[]{2945, 229, 238, 246, 239, 237, 238, 224, 229, 222, 242, 245, 224, 245, 244, 242});
        String keyDownloadId = decrypt_string.decrypt(new int[]{6463, 91, 80, 72, 81, 83, 80, 94, 91, 96, 86, 91});
        String keyName = decrypt_string.decrypt(new int[]{51566, 0, 15, 3, 11});
        String keyUrl = decrypt_string.decrypt(new int[]{17261, 24, 31, 1});
        String keySavePath = decrypt_string.decrypt(new int[]{37119, 140, 158, 137, 154, 160, 143, 158, 139, 151});
        String keyDownloadTime = decrypt_string.decrypt(new int[]{11278, 106, 97, 121, 96, 98, 97, 111, 106, 81, 122, 103, 99, 107});
        String keyCurBytes = decrypt_string.decrypt(new int[]{47502, 237, 251, 252, 209, 236, 247, 250, 235, 253});
        String keyTotalBytes = decrypt_string.decrypt(new int[]{23420, 8, 19, 8, 29, 16, 35, 30, 5, 8, 25, 15});
        String keyNetworkQuality = decrypt_string.decrypt(new int[]{49936, 126, 117, 100, 103, 127, 98, 123, 79, 97, 101, 113, 124, 121, 100, 105});
        String keyOnlyWifi = decrypt_string.decrypt(new int[]{61101, 194, 195, 193, 212, 242, 218, 196, 203, 196});
        String keyNeedHttpsToHttpRetry = decrypt_string.decrypt(new int[]{62427, 181, 190, 190, 191, 132, 179, 175, 175, 171, 168, 132, 191, 190, 188, 169, 186, 191, 190});
        String keyHttpsToHttpRetryUsed = decrypt_string.decrypt(new int[]{2933, 29, 1, 1, 5, 6, 42, 17, 16, 18, 7, 20, 17, 16, 42, 7, 16, 1, 7, 12, 42, 0, 6, 16, 17});
        String keyMd5 = decrypt_string.decrypt(new int[]{30549, 56, 49, 96});
        String keyChunkCount = decrypt_string.decrypt(new int[]{18484, 87, 92, 65, 90, 95, 107, 87, 91, 65, 90, 64});
        String keyForce = decrypt_string.decrypt(new int[]{5655, 126, 100, 72, 113, 120, 101, 116, 114});
        String keyRetryCount = decrypt_string.decrypt(new int[]{25678, 60, 43, 58, 60, 55, 17, 45, 33, 59, 32, 58});
        String keyCurRetryTime = decrypt_string.decrypt(new int[]{59112, 139, 157, 154, 183, 154, 141, 156, 154, 145, 183, 156, 129, 133, 141});
        String keyNeedRetryDelay = decrypt_string.decrypt(new int[]{5064, 166, 173, 173, 172, 151, 186, 173, 188, 186, 177, 151, 172, 173, 164, 169, 177});
        String keyNeedReuseFirstConnection = decrypt_string.decrypt(new int[]{47267, 205, 198, 198, 199, 252, 209, 198, 214, 208, 198, 252, 197, 202, 209, 208, 215, 252, 192, 204, 205, 205, 198, 192, 215, 202, 204, 205});
        String keyNeedDefaultHttpServiceBackUp = decrypt_string.decrypt(new int[]{12307, 119, 118, 117, 114, 102, 127, 103, 76, 123, 103, 103, 99, 76, 96, 118, 97, 101, 122, 112, 118, 76, 113, 114, 112, 120, 102, 99});
        String keyRetryDelayStatus = decrypt_string.decrypt(new int[]{7023, 29, 10, 27, 29, 22, 48, 11, 10, 3, 14, 22, 48, 28, 27, 14, 27, 26, 28});
        String keyBackUpUrlUsed = decrypt_string.decrypt(new int[]{12646, 4, 7, 5, 13, 19, 22, 57, 19, 20, 10, 57, 19, 21, 3, 2});
        String keyByteInvalidRetryStatus = decrypt_string.decrypt(new int[]{51638, 210, 217, 193, 216, 218, 217, 215, 210, 233, 212, 207, 194, 211, 233, 211, 196, 196, 217, 196, 233, 196, 211, 194, 196, 207, 233, 197, 194, 215, 194, 195, 197});
        String keyAsyncHandleStatus = decrypt_string.decrypt(new int[]{55954, 244, 253, 224, 240, 251, 246, 246, 247, 252, 205, 250, 243, 252, 246, 254, 247, 224, 205, 225, 230, 243, 230, 231, 225});
        String keyNeedIndependentProcess = decrypt_string.decrypt(new int[]{2387, 61, 54, 54, 55, 12, 58, 61, 55, 54, 35, 54, 61, 55, 54, 61, 39, 12, 35, 33, 60, 48, 54, 32, 32});
        String keyHeadConnectionException = decrypt_string.decrypt(new int[]{5773, 229, 232, 236, 233, 210, 238, 226, 227, 227, 232, 238, 249, 228, 226, 227, 210, 232, 255, 255, 226, 255, 210, 224, 254, 234});
        String keyExtra = decrypt_string.decrypt(new int[]{29135, 170, 183, 187, 189, 174});
        String keyAddListenerToSameTask = decrypt_string.decrypt(new int[]{54403, 226, 231, 231, 220, 239, 234, 240, 247, 230, 237, 230, 241, 220, 247, 236, 220, 240, 226, 238, 230, 220, 247, 226, 240, 232});
        String keyBackUpUrlCount = decrypt_string.decrypt(new int[]{54669, 239, 236, 238, 230, 248, 253, 210, 248, 255, 225, 210, 238, 226, 248, 227, 249});
        String keyCurBackUpUrlIndex = decrypt_string.decrypt(new int[]{40153, 186, 172, 171, 134, 187, 184, 186, 178, 172, 169, 134, 172, 171, 181, 134, 176, 183, 189, 188, 161});
        String keyForbiddenBackupUrls = decrypt_string.decrypt(new int[]{39444, 114, 123, 102, 118, 125, 112, 112, 113, 122, 75, 97, 102, 120, 103});
        String keyTaskId = decrypt_string.decrypt(new int[]{2773, 161, 180, 166, 190, 138, 188, 177});
        String keyErrorCode = decrypt_string.decrypt(new int[]{57804, 169, 190, 190, 163, 190, 147, 175, 163, 168, 169});
        String keyErrorMessage = decrypt_string.decrypt(new int[]{19746, 71, 80, 80, 77, 80, 125, 79, 81, 69});
        String keyExceptionMessage = decrypt_string.decrypt(new int[]{26149, 87, 64, 84, 80, 64, 86, 81, 122, 73, 74, 66});
        String settingsKey = decrypt_string.decrypt(new int[]{23972, 215, 193, 208, 208, 205, 202, 195, 251, 208, 197, 195});
        // One fallback string stands in for every absent text value (monitor fields, md5, extra,
        // task id, URL parts, error message).
        String defaultValue = decrypt_string.decrypt(new int[]{36735});
        // Stays 0 when there is no exception, so the error-code field is always present.
        int errorCode = 0;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(keyEventName, scene);
            String autoMonitorName = defaultValue;
            String autoMonitorId = defaultValue;
            String autoMonitorTail = defaultValue;
            String exceptionMsg = defaultValue;
            // Without a monitor config, the name, id and tail keep the fallback string and the
            // flag stays 0.
            MonitorConfig monitorConfig = DownloadFacade.getMonitorConfig();
            if (monitorConfig != null) {
                autoMonitorId = monitorConfig.getMonitorId();
                // The tail is derived from the id, e.g. id "987654" gives tail "54".
                autoMonitorTail = getTailDigits(autoMonitorId);
                autoMonitorName = monitorConfig.getMonitorName();
            }
            int monitorFlag = 0;
            if (monitorConfig != null) {
                monitorFlag = monitorConfig.getMonitorFlag();
            }
            // Only an ExtraInfoException carries extra info; for any other exception, or none, the
            // exception-message field keeps the fallback.
            if (!(baseException == null || !(baseException instanceof ExtraInfoException))) {
                exceptionMsg = ((ExtraInfoException) baseException).getExtraInfo();
            }
            jsonObject.put(keyMonitorName, autoMonitorName);
            jsonObject.put(keyMonitorId, autoMonitorId);
            jsonObject.put(keyMonitorTail, autoMonitorTail);
            jsonObject.put(keyMonitorFlag, monitorFlag);
            jsonObject.put(keyStatus, status);
            if (info != null) {
                // The same key is used both to look up the per-task setting and to name the
                // payload field, so the setting appears in the payload under its own name.
                jsonObject.put(settingsKey, DownloadSettings.getSettings(info.getId()).getString(settingsKey));
                jsonObject.put(keyDownloadId, info.getId());
                jsonObject.put(keyName, info.getName());
                jsonObject.put(keyUrl, info.getUrl());
                jsonObject.put(keySavePath, info.getSavePath());
                jsonObject.put(keyDownloadTime, info.getDownloadTime());
                jsonObject.put(keyCurBytes, info.getCurBytes());
                jsonObject.put(keyTotalBytes, info.getTotalBytes());
                jsonObject.put(keyNetworkQuality, info.getNetworkQuality());
                jsonObject.put(keyOnlyWifi, info.isOnlyWifi() ? 1 : 0);
                jsonObject.put(keyNeedHttpsToHttpRetry, info.isNeedHttpsToHttpRetry() ? 1 : 0);
                jsonObject.put(keyHttpsToHttpRetryUsed, info.isHttpsToHttpRetryUsed() ? 1 : 0);
                jsonObject.put(keyMd5, info.getMd5() == null ? defaultValue : info.getMd5());
                jsonObject.put(keyChunkCount, info.getChunkCount());
                jsonObject.put(keyForce, info.isForce() ? 1 : 0);
                jsonObject.put(keyRetryCount, info.getRetryCount());
                jsonObject.put(keyCurRetryTime, info.getCurRetryTime());
                jsonObject.put(keyNeedRetryDelay, info.isNeedRetryDelay() ? 1 : 0);
                jsonObject.put(keyNeedReuseFirstConnection, info.isNeedReuseFirstConnection() ? 1 : 0);
                jsonObject.put(keyNeedDefaultHttpServiceBackUp, info.isNeedDefaultHttpServiceBackUp() ? 1 : 0);
                // Ordinals are reported, so reordering the constants of these enums changes the
                // numbers that receivers see.
                jsonObject.put(keyRetryDelayStatus, info.getRetryDelayStatus().ordinal());
                jsonObject.put(keyBackUpUrlUsed, info.isBackUpUrlUsed() ? 1 : 0);
                jsonObject.put(keyByteInvalidRetryStatus, info.getByteInvalidRetryStatus().ordinal());
                jsonObject.put(keyAsyncHandleStatus, info.getAsyncHandleStatus().ordinal());
                jsonObject.put(keyNeedIndependentProcess, info.isNeedIndependentProcess() ? 1 : 0);
                jsonObject.put(keyHeadConnectionException, info.getHeadConnectionException() != null ? info.getHeadConnectionException() : defaultValue);
                jsonObject.put(keyExtra, info.getExtra() != null ? info.getExtra() : defaultValue);
                jsonObject.put(keyAddListenerToSameTask, info.isAddListenerToSameTask() ? 1 : 0);
                // When there is no backup URL list, the count is 0 and the current index is
                // written as -1, whatever the stored index is.
                jsonObject.put(keyBackUpUrlCount, info.getBackUpUrls() != null ? info.getBackUpUrls().size() : 0);
                jsonObject.put(keyCurBackUpUrlIndex, info.getBackUpUrls() != null ? info.getCurBackUpUrlIndex() : -1);
                // The forbidden list is sent as its toString text, not as a JSON array.
                jsonObject.put(keyForbiddenBackupUrls, info.getForbiddenBackupUrls() != null ? info.getForbiddenBackupUrls().toString() : defaultValue);
                jsonObject.put(keyTaskId, TextUtils.isEmpty(info.getTaskId()) ? defaultValue : info.getTaskId());
                // Separate try so that a failure while splitting the URL drops only the three URL
                // fields and keeps everything already written.
                try {
                    String url = info.getUrl();
                    String host = defaultValue;
                    String path = defaultValue;
                    String lastSegment = defaultValue;
                    if (!TextUtils.isEmpty(url)) {
                        Uri uri = Uri.parse(url);
                        host = uri.getHost();
                        path = uri.getPath();
                        lastSegment = uri.getLastPathSegment();
                        // keep only the directory part of the path
                        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(lastSegment)) {
                            try {
                                // Example: path "/a/b/file.apk" with last segment "file.apk"
                                // leaves "/a/b/".
                                path = path.substring(0, path.length() - lastSegment.length());
                            } catch (Throwable th) {
                                th.printStackTrace();
                            }
                        }
                    }
                    jsonObject.put(decrypt_string.decrypt(new int[]{22581, 64, 71, 89, 106, 93, 90, 70, 65}), host);
                    jsonObject.put(decrypt_string.decrypt(new int[]{46097, 100, 99, 125, 78, 97, 112, 101, 121}), path);
                    jsonObject.put(decrypt_string.decrypt(new int[]{42980, 145, 150, 136, 187, 136, 133, 151, 144, 187, 148, 133, 144, 140, 187, 151, 129, 131, 137, 129, 138, 144}), lastSegment);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            // Error code and message come from the exception when one is given; otherwise they
            // stay 0 and the fallback string.
            if (baseException != null) {
                errorCode = baseException.getErrorCode();
            }
            jsonObject.put(keyErrorCode, errorCode);
            jsonObject.put(keyErrorMessage, baseException != null ? baseException.getErrorMessage() : defaultValue);
            jsonObject.put(keyExceptionMessage, exceptionMsg);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Reports the outcome of an HTTP request for a task. The integer setting read below (default
     * 0) must be above 0, and the url non-empty, or nothing happens. The response code is -1 when
     * there is no response or reading it throws. For a failing code, a head-request exception can
     * replace the code and message. The URL is split into host, directory and last segment, and
     * the payload goes to the logger when the setting is 1 or 3 and to the listener when it is 2
     * or 3; values above 3 pass the gate but reach neither.
     */
    public static void reportHttpResult(HttpResponse response, String url, String requestHeaderStr, long mFileSize, String errResponse, int headResponseCode, IOException headRequestEx, DownloadInfo downloadInfo) {
        if (downloadInfo != null) {
            DownloadSettings settings = DownloadSettings.getSettings(downloadInfo.getId());
            int logType = settings.getIntWithDefault(decrypt_string.decrypt(new int[]{12344, 85, 87, 86, 81, 76, 87, 74, 103, 92, 87, 79, 86, 84, 87, 89, 92, 103, 91, 87, 86, 86, 93, 91, 76}), 0);
            if (logType > 0 && !TextUtils.isEmpty(url)) {
                try {
                    int httpResponseCode;
                    int errorCode;
                    String errorMsg;
                    // The content type is known only when the response is a BaseNetworkCallback;
                    // otherwise it stays null and putOpt below leaves the field out.
                    String responseContentType = null;
                    if (response != null) {
                        try {
                            httpResponseCode = response.getResponseCode();
                        } catch (Throwable th) {
                            th.printStackTrace();
                            httpResponseCode = -1;
                        }
                        if (response instanceof BaseNetworkCallback) {
                            responseContentType = ((BaseNetworkCallback) response).getContentType();
                        }
                    } else {
                        httpResponseCode = -1;
                    }
                    String errorMessage = decrypt_string.decrypt(new int[]{63195});
                    // errorCode starts as the HTTP code, so a successful response is reported with
                    // its own code, e.g. 200.
                    errorCode = httpResponseCode;
                    errorMsg = null;
                    // Codes from 200 to 399 count as success and skip this block; e.g. 302 skips
                    // it, while 404 or -1 enters it.
                    if (errorCode < 200 || errorCode >= 400) {
                        // a retried task whose last status was not successful is not reported
                        if (downloadInfo.getCurRetryTime() != 0) {
                            // Example: on retry 2 with a stored status of 500 the method returns
                            // without reporting; with a stored status of 206 reporting continues.
                            int httpStatusCode = downloadInfo.getHttpStatusCode();
                            if (httpStatusCode < 200 || httpStatusCode >= 400) {
                                return;
                            }
                        }
                        if (headRequestEx != null) {
                            if (IoUtils.isNetworkAvailable(DownloadFacade.getAppContext())) {
                                try {
                                    // throwBaseException is expected to turn the IOException into
                                    // a BaseException and throw it; the catch then replaces the
                                    // HTTP code and message with the exception's, and replaces
                                    // errorMessage with the extra info when there is some.
                                    IoUtils.throwBaseException(headRequestEx, errorMessage);
                                } catch (BaseException e) {
                                    errorCode = e.getErrorCode();
                                    errorMsg = e.getErrorMessage();
                                    if ((e instanceof ExtraInfoException)) {
                                        errorMessage = ((ExtraInfoException) e).getExtraInfo();
                                    }
                                }
                            } else {
                                // With no network, this fixed code is reported instead of the
                                // exception's own code; sendDownloadEvent uses the same value in
                                // the same case.
                                errorCode = 1049;
                            }
                        }
                    }
                    // Unlike buildTaskJson, this split has no separate try, so a parse failure
                    // falls to the outer catch and nothing is reported.
                    Uri uri = Uri.parse(url);
                    String host = uri.getHost();
                    String path = uri.getPath();
                    String lastSegment = uri.getLastPathSegment();
                    if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(lastSegment)) {
                        try {
                            path = path.substring(0, path.length() - lastSegment.length());
                        } catch (Throwable t) {
                        }
                    }
                    JSONObject reportInfo = new JSONObject();
                    try {
                        String str = decrypt_string.decrypt(new int[]{42334, 45, 59, 42, 42, 55, 48, 57, 1, 42, 63, 57});
                        reportInfo.put(str, settings.getString(str));
                        reportInfo.put(decrypt_string.decrypt(new int[]{39868, 201, 206, 208, 227, 212, 211, 207, 200}), host);
                        // putOpt skips null values, so the request headers and content type appear
                        // only when known.
                        reportInfo.putOpt(decrypt_string.decrypt(new int[]{20024, 80, 87, 75, 76, 103, 81, 72}), requestHeaderStr);
                        reportInfo.putOpt(decrypt_string.decrypt(new int[]{14718, 22, 17, 13, 10, 33, 12, 27, 31, 18, 33, 23, 14}), responseContentType);
                        reportInfo.put(decrypt_string.decrypt(new int[]{61420, 153, 158, 128, 179, 156, 141, 152, 132}), path);
                        reportInfo.put(decrypt_string.decrypt(new int[]{1618, 39, 32, 62, 13, 62, 51, 33, 38, 13, 34, 51, 38, 58, 13, 33, 55, 53, 63, 55, 60, 38}), lastSegment);
                        reportInfo.put(decrypt_string.decrypt(new int[]{5319, 169, 162, 179, 152, 171, 174, 165}), headResponseCode);
                        reportInfo.put(decrypt_string.decrypt(new int[]{16521, 234, 230, 231, 231, 236, 234, 253, 214, 253, 240, 249, 236}), errResponse);
                        reportInfo.put(decrypt_string.decrypt(new int[]{38578, 193, 198, 211, 198, 199, 193, 237, 209, 221, 214, 215}), errorCode);
                        reportInfo.put(decrypt_string.decrypt(new int[]{38488, 42, 61, 41, 45, 61, 43, 44, 7, 52, 55, 63}), errorMessage);
                        if (errorMsg != null) {
                            // The exception message is cut to a length from settings, 500 by
                            // default, and is added only when a BaseException supplied one.
                            reportInfo.put(decrypt_string.decrypt(new int[]{37718, 51, 36, 36, 57, 36, 9, 59, 37, 49}), IoUtils.truncate(errorMsg, settings.getIntWithDefault(decrypt_string.decrypt(new int[]{20815, 42, 55, 44, 42, 63, 59, 38, 32, 33, 16, 34, 60, 40, 16, 35, 42, 33, 40, 59, 39}), 500)));
                        }
                        reportInfo.put(decrypt_string.decrypt(new int[]{27102, 189, 177, 176, 176, 187, 189, 170, 129, 170, 183, 179, 187}), mFileSize);
                        reportInfo.put(decrypt_string.decrypt(new int[]{11145, 249, 226, 238, 214, 231, 232, 228, 236}), downloadInfo.getPackageName());
                        reportInfo.put(decrypt_string.decrypt(new int[]{1473, 175, 160, 172, 164}), downloadInfo.getTitle());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String key = decrypt_string.decrypt(new int[]{22908, 24, 19, 11, 18, 16, 19, 29, 24, 35, 31, 19, 18, 18, 25, 31, 8});
                    // 1 or 3 sends to the global logger, which may be null and is checked.
                    if (logType == 1 || logType == 3) {
                        EventReporter downloadLogger = DownloadFacade.getDownloadLogger();
                        if (downloadLogger != null) {
                            downloadLogger.reportEvent(key, reportInfo, null, null);
                        }
                    }
                    // 2 or 3 sends to the listener, keyed by the task id.
                    if (logType == 2 || logType == 3) {
                        DownloadEventListener emptyEventListener = DownloadFacade.getEmptyEventListener();
                        int id = downloadInfo.getId();
                        emptyEventListener.onEvent(id, key, reportInfo);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the result log type from settings and forwards everything to sendDownloadEvent under a
     * fixed event name, with no backup or download URL. isRemoteError fills the removeCompensate
     * slot and isRetryUsed fills the statusNotCoverage slot; the thread-rate arguments pass
     * through unchanged.
     */
    public static void reportDownloadResult(DownloadSettings downloadSettings, DownloadInfo downloadInfo, String url, NetworkCallback networkCallback, boolean isRemoteError, boolean isRetryUsed, BaseException errorException, long mFileSize, long downloadCostTime, boolean hasExtraParamsForThreadRate, long readSyncCostTime, long writeTime, long writeSyncCostTime, JSONObject extraParams) {
        int logResultType = downloadSettings.getInt(decrypt_string.decrypt(new int[]{59069, 208, 210, 211, 212, 201, 210, 207, 226, 217, 210, 202, 211, 209, 210, 220, 217, 226, 212, 210}));
        sendDownloadEvent(decrypt_string.decrypt(new int[]{59644, 152, 147, 139, 146, 144, 147, 157, 152, 163, 149, 147}), logResultType, downloadSettings, downloadInfo, url, null, null, networkCallback, isRemoteError, isRetryUsed, errorException, mFileSize, downloadCostTime, hasExtraParamsForThreadRate, readSyncCostTime, writeTime, writeSyncCostTime, null);
    }

    /**
     * Reads a different log-type setting and forwards to sendDownloadEvent under another event
     * name. statusNotCoverage is false, there are no thread-rate figures (flag false, times -1),
     * and the backup and download URLs are passed along.
     */
    public static void reportDownloadEvent(DownloadSettings downloadSettings, DownloadInfo downloadInfo, String url, String backupUrl, String downloadUrl, boolean removeCompensate, NetworkCallback networkCallback, BaseException errorException, long mFileSize, long downloadCostTime) {
        int value = downloadSettings.getInt(decrypt_string.decrypt(new int[]{6952, 69, 71, 70, 65, 92, 71, 90, 119, 91, 77, 79, 69, 77, 70, 92, 119, 65, 71}));
        sendDownloadEvent(decrypt_string.decrypt(new int[]{13236, 199, 209, 211, 217, 209, 218, 192, 235, 221, 219}), value, downloadSettings, downloadInfo, url, backupUrl, downloadUrl, networkCallback, removeCompensate, false, errorException, mFileSize, downloadCostTime, false, -1, -1, -1, null);
    }

    /**
     * Builds and sends one download event. It needs a log type above 0 and a positive cost time,
     * which also keeps the divisions below away from zero. The event type is chosen in priority
     * order: removeCompensate gives 1, statusNotCoverage gives 2, an exception gives its code (or
     * the no-network code), and anything else gives 0. Size, time, speed and optional thread-time
     * ratios are added, and the event goes to the logger and/or the listener by log type, as in
     * reportHttpResult.
     */
    private static void sendDownloadEvent(String key, int logResultType, DownloadSettings downloadSettings, DownloadInfo downloadInfo, String url, String backupUrl, String downloadUrl, NetworkCallback networkCallback, boolean removeCompensate, boolean statusNotCoverage, BaseException errorException, long mFileSize, long downloadCostTime, boolean hasExtraParamsForThreadRate, long readSyncCostTime, long writeTime, long writeSyncCostTime, JSONObject extraParams) {
        String settingsKey = decrypt_string.decrypt(new int[]{54736, 163, 181, 164, 164, 185, 190, 183, 143, 164, 177, 183});
        if (logResultType > 0 && downloadCostTime > 0) {
            try {
                String host;
                String path;
                String lastSegment;
                Uri uri = Uri.parse(url);
                host = uri.getHost();
                path = uri.getPath();
                lastSegment = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(lastSegment)) {
                    try {
                        path = path.substring(0, path.length() - lastSegment.length());
                    } catch (Throwable th) {
                    }
                }
                int eventType;
                String resultDesc = null;
                // Example: removeCompensate true with an exception present still gives event type
                // 1, and the exception message is not attached.
                if (removeCompensate) {
                    eventType = 1;
                } else if (statusNotCoverage) {
                    eventType = 2;
                } else if (errorException != null) {
                    eventType = IoUtils.isNetworkAvailable(DownloadFacade.getAppContext()) ? errorException.getErrorCode() : 1049;
                    resultDesc = errorException.getErrorMessage();
                } else {
                    eventType = 0;
                }
                JSONObject eventObject = new JSONObject();
                String fallbackUrl = "";
                // Network kind: 0 for a DownloadHttpConnection, 1 for any other callback, -1 when
                // there is no callback.
                int reportEventType = -1;
                // -1: header missing, 1: header contains the value, 0: it does not
                int requestWithRanges = -1;
                if (networkCallback != null) {
                    if (networkCallback instanceof DownloadHttpConnection) {
                        reportEventType = 0;
                    } else {
                        reportEventType = 1;
                    }
                    // The header value is lower-cased before the substring test, so the match
                    // ignores case; an absent or empty header leaves -1.
                    String rangeHeader = networkCallback.getHeader(decrypt_string.decrypt(new int[]{21352, 48, 69, 43, 9, 11, 0, 13}));
                    if (!TextUtils.isEmpty(rangeHeader)) {
                        requestWithRanges = rangeHeader.toLowerCase().contains(decrypt_string.decrypt(new int[]{16234, 2, 3, 30})) ? 1 : 0;
                    }
                    // The callback writes its own fields into eventObject before the standard
                    // fields below, so any standard key it also uses is overwritten by the later
                    // put. This runs only when the setting is 1 (its default) and the event is not
                    // a removeCompensate or statusNotCoverage one.
                    if (downloadSettings.getIntWithDefault(decrypt_string.decrypt(new int[]{47447, 58, 56, 57, 62, 35, 56, 37, 8, 36, 59, 54}), 1) == 1 && !removeCompensate && !statusNotCoverage) {
                        if ((networkCallback instanceof BaseNetworkCallback)) {
                            ((BaseNetworkCallback) networkCallback).onResponse(eventObject, true);
                        }
                    }
                    if ((networkCallback instanceof BaseNetworkCallback)) {
                        // fallbackUrl stays empty unless a BaseNetworkCallback supplies one.
                        fallbackUrl = ((BaseNetworkCallback) networkCallback).getFallbackUrl();
                    }
                }
                // Bytes to mebibytes: 1048576 is 2^20. Example: 10485760 bytes give 10.0.
                double sizeM = ((double) mFileSize) / 1048576.0d;
                double costNanos = downloadCostTime;
                // downloadCostTime is read as nanoseconds; e.g. 2000000000 gives 2.0 seconds, and
                // with the 10.0 above the speed field becomes 5.0.
                double costSeconds = costNanos / TimeUnit.SECONDS.toNanos(1L);
                eventObject.put(settingsKey, downloadSettings.getString(settingsKey));
                eventObject.put(decrypt_string.decrypt(new int[]{7734, 67, 68, 90, 105, 94, 89, 69, 66}), host);
                eventObject.putOpt(decrypt_string.decrypt(new int[]{44728, 208, 215, 203, 204, 231, 209, 200}), backupUrl);
                eventObject.putOpt(decrypt_string.decrypt(new int[]{19665, 185, 190, 162, 165, 142, 163, 180, 176, 189, 142, 184, 161}), downloadUrl);
                eventObject.put(decrypt_string.decrypt(new int[]{41449, 156, 155, 133, 182, 153, 136, 157, 129}), path);
                eventObject.put(decrypt_string.decrypt(new int[]{17737, 60, 59, 37, 22, 37, 40, 58, 61, 22, 57, 40, 61, 33, 22, 58, 44, 46, 36, 44, 39, 61}), lastSegment);
                eventObject.put(decrypt_string.decrypt(new int[]{37915, 117, 126, 111, 68, 119, 114, 121}), reportEventType);
                eventObject.put(decrypt_string.decrypt(new int[]{3770, 210, 211, 206, 229, 217, 222, 212, 229, 217, 219, 217, 210, 223}), requestWithRanges);
                eventObject.put(decrypt_string.decrypt(new int[]{31, 108, 107, 126, 107, 106, 108, 64, 124, 112, 123, 122}), eventType);
                eventObject.put(decrypt_string.decrypt(new int[]{48435, 65, 86, 66, 70, 86, 64, 71, 108, 95, 92, 84}), fallbackUrl);
                if (resultDesc != null) {
                    // The error message is cut to a setting-controlled length, 500 by default.
                    eventObject.put(decrypt_string.decrypt(new int[]{51070, 27, 12, 12, 17, 12, 33, 19, 13, 25}), IoUtils.truncate(resultDesc, downloadSettings.getIntWithDefault(decrypt_string.decrypt(new int[]{31292, 89, 68, 95, 89, 76, 72, 85, 83, 82, 99, 81, 79, 91, 99, 80, 89, 82, 91, 72, 84}), 500)));
                }
                eventObject.put(decrypt_string.decrypt(new int[]{50065, 245, 254, 230, 255, 253, 254, 240, 245, 206, 226, 244, 242}), costSeconds);
                eventObject.put(decrypt_string.decrypt(new int[]{63406, 202, 193, 217, 192, 194, 193, 207, 202, 241, 195, 204}), sizeM);
                if (costSeconds > 0.0d) {
                    eventObject.put(decrypt_string.decrypt(new int[]{60783, 11, 0, 24, 1, 3, 0, 14, 11, 48, 28, 31, 10, 10, 11}), sizeM / costSeconds);
                }
                if (hasExtraParamsForThreadRate) {
                    // Each ratio is a share of the total cost time in nanoseconds, e.g. a
                    // read-sync time of 500000000 over a cost of 2000000000 gives 0.25.
                    eventObject.put(decrypt_string.decrypt(new int[]{11893, 7, 2, 42, 7, 16, 20, 17, 42, 1, 28, 24, 16}), ((double) readSyncCostTime) / costNanos);
                    eventObject.put(decrypt_string.decrypt(new int[]{47506, 224, 229, 205, 229, 224, 251, 230, 247, 205, 230, 251, 255, 247}), ((double) writeTime) / costNanos);
                    eventObject.put(decrypt_string.decrypt(new int[]{5552, 194, 199, 239, 195, 201, 222, 211, 239, 196, 217, 221, 213}), ((double) writeSyncCostTime) / costNanos);
                }
                eventObject.put(decrypt_string.decrypt(new int[]{23359, 79, 84, 88, 96, 81, 94, 82, 90}), downloadInfo.getPackageName());
                eventObject.put(decrypt_string.decrypt(new int[]{42209, 143, 128, 140, 132}), downloadInfo.getTitle());
                // Same dispatch rule as reportHttpResult: 1 or 3 to the logger when it exists, 2
                // or 3 to the listener.
                if (logResultType == 1 || logResultType == 3) {
                    EventReporter downloadLogger = DownloadFacade.getDownloadLogger();
                    if (downloadLogger != null) {
                        downloadLogger.reportEvent(key, eventObject, null, null);
                    }
                }
                if (logResultType == 2 || logResultType == 3) {
                    DownloadFacade.getEmptyEventListener().onEvent(downloadInfo.getId(), key, eventObject);
                }
            } catch (Throwable tt) {
                tt.printStackTrace();
            }
        }
    }

    /**
     * Sends the task's chunk layout to the listener only: the segments joined in sorted order by
     * Segment.joinSorted, plus current and total bytes. A null listener skips sending, and any
     * failure, including a null taskInfo, is caught and printed.
     */
    public static void reportChunkInfo(DownloadInfo taskInfo, List<Segment> segmentList) {
        String key = decrypt_string.decrypt(new int[]{22661, 246, 224, 226, 232, 224, 235, 241, 246, 218, 224, 247, 247, 234, 247});
        try {
            JSONObject extraJson = new JSONObject();
            extraJson.put(decrypt_string.decrypt(new int[]{24967, 244, 226, 224, 234, 226, 233, 243, 244}), Segment.joinSorted(segmentList));
            extraJson.put(decrypt_string.decrypt(new int[]{61461, 118, 96, 103, 74, 119, 108, 97, 112, 102}), taskInfo.getCurBytes());
            extraJson.put(decrypt_string.decrypt(new int[]{31845, 17, 10, 17, 4, 9, 58, 7, 28, 17, 0, 22}), taskInfo.getTotalBytes());
            DownloadEventListener listener = DownloadFacade.getEmptyEventListener();
            if (listener != null) {
                listener.onEvent(taskInfo.getId(), key, extraJson);
            }
        } catch (Throwable tt) {
            tt.printStackTrace();
        }
    }
}
