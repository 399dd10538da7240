/*
 * Lazily created singleton that saves crash, ANR, launch and event reports to files and uploads
 * them through `CrashSender`. Each save method except `saveInBackground` writes the report into
 * the settings directory first, then uploads it, and deletes the file only when the upload
 * succeeds. A failed upload therefore leaves the file on disk. `saveInBackground` posts a direct
 * upload to the task executor and writes no file.
 */
package com.ralnevan.insight.crash;

import android.content.Context;

import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.Npth;
import com.ralnevan.insight.IoUtils;
import com.ralnevan.insight.ApmContext;
import com.ralnevan.insight.device.FilePaths;
import com.ralnevan.insight.device.FileResult;
import com.ralnevan.insight.device.SystemMonitor;
import com.ralnevan.insight.nativeload.CrashCache;
import com.ralnevan.insight.runtime.DebugLog;
import com.ralnevan.insight.runtime.RuntimeInfo;
import com.ralnevan.insight.runtime.TaskExecutor;
import com.common.decrypt_string;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class CrashReporter {
    private static volatile CrashReporter instance = null;
    private volatile Context context;

    private CrashReporter(Context context) {
        this.context = context;
    }

    /**
     * Created on first call from the context that `ApmContext` holds at that moment.
     */
    public static CrashReporter getInstance() {
        if (instance == null) {
            instance = new CrashReporter(ApmContext.getContext());
        }
        return instance;
    }

    /**
     * Uploads the JSON string together with `log`, `lib`, the `IoUtils` log file and the native
     * cache base directory to the attachment URL. Any `Throwable` is logged and false is returned.
     */
    public static boolean sendReport(JSONObject encry, File log, File lib) {
        boolean success = false;
        try {
            success = CrashSender.upload(CrashSender.getAttachmentUrl(), encry.toString(), log, lib, IoUtils.getLogFile(), new File(CrashCache.getBaseDir())).isSuccess();
        } catch (Throwable e) {
            IoUtils.logThrowable(e);
        }
        return success;
    }

    /**
     * Saves the ANR info to a file and, if requested, uploads it together with the process logs.
     *
     * @param info      the ANR report
     * @param timeMills time of the ANR, used to pick the matching logs
     * @param anrUpload whether to upload the report after saving it
     */
    public final void saveAnrReport(JSONObject info, final long timeMills, boolean anrUpload) {
        // Null or empty info returns before any file is written.
        if (info == null || info.length() <= 0) {
            return;
        }

        try {
            String param = CrashSender.getCrashUrl();
            File savePath = new File(FilePaths.getSettingsFile(context),
                    ApmContext.buildFileName(timeMills, CrashType.ANR, false, false));
            // The file is written before the upload checks, so the report is kept even when
            // uploading is off or stopped.
            FileResult.saveInfoFile(savePath, savePath.getName(), param, info,
                    CrashSender.getDefaultOption());
            if (!anrUpload) {
                return;
            }

            if (Npth.isStopUpload()) {
                return;
            }

            // These two fields are put only after `saveInfoFile` has been called, and then go into
            // the upload body.
            info.put(decrypt_string.decrypt(new int[]{29009, 36, 33, 61, 62, 48, 53, 14, 34, 50, 52, 63, 52}), decrypt_string.decrypt(new int[]{50671, 139, 134, 157, 138, 140, 155}));
            info.put(decrypt_string.decrypt(new int[]{5438, 93, 76, 95, 77, 86, 97, 75, 75, 87, 90}), savePath.getName());

            // The last two slots hold the current process file and the log file
            File[] attach;
            // The last two slots always hold the log file and the current process file, so a
            // single-process app needs only two.
            if (!RuntimeInfo.isMultiProcessEnabled()) {
                attach = new File[2];
            } else {
                // Example: three processes, one of them current, give a length of 5. Slots 0 and 1
                // hold the other two process files, slot 3 the log file and slot 4 the current
                // process file.
                Map<String, DebugLog.ProcessEntry> apps = DebugLog.getProcessMap(timeMills, decrypt_string.decrypt(new int[]{12826, 123, 116, 104, 69, 110, 104, 123, 121, 127}));
                attach = new File[apps.size() + 2];
                int i = 0;
                for (Map.Entry<String, DebugLog.ProcessEntry> item :
                        apps.entrySet()) {
                    // Skips the current process because its file is placed separately in the last
                    // slot.
                    if (item.getKey().equals(SystemMonitor.getProcessName(context))) {
                        continue;
                    }
                    attach[i] = FilePaths.getProcessFile(context,
                            item.getValue().processName);
                    i++;
                }
            }

            attach[attach.length - 1] = FilePaths.getProcessFile(context,
                    ApmContext.getProcessName());
            attach[attach.length - 2] = IoUtils.getLogFile();
            // On success the saved file is removed. The whole process directory is removed as
            // well, but only when `Npth` reports no crash.
            if (CrashSender.upload(param, info.toString(), attach).isSuccess()) {
                FileResult.deleteRecursive(savePath);
                if (!Npth.hasCrash()) {
                    FileResult.deleteRecursive(
                            FilePaths.getProcessDirFor(ApmContext.getContext()));
                }
            }
        } catch (Throwable ignored) {

        }
    }

    /**
     * Saves the launch info to a file and uploads it.
     *
     * @param info the launch report
     * @return whether the upload succeeded
     */
    public final boolean saveLaunchReport(final JSONObject info) {
        // Returns false without saving when info is null or empty.
        if (info == null || info.length() <= 0) {
            return false;
        }
        boolean b = false;
        try {
            String param = CrashSender.getCrashUrl();
            // The file is named from the app start time, so each start gets one launch file.
            File savePath = new File(FilePaths.getSettingsFile(context), FilePaths.getPrefixedName(String.valueOf(ApmContext.getStartTime())));
            FileResult.saveInfoFile(savePath, savePath.getName(), param, info,
                    CrashSender.getLaunchOption());
            info.put(decrypt_string.decrypt(new int[]{24864, 85, 80, 76, 79, 65, 68, 127, 83, 67, 69, 78, 69}), decrypt_string.decrypt(new int[]{52035, 39, 42, 49, 38, 32, 55}));
            // Sent without attachments; true only when the upload succeeded and the file was
            // deleted. A thrown error is logged and leaves the result false.
            if (CrashSender.uploadDirect(param, info.toString()).isSuccess()) {
                FileResult.deleteRecursive(savePath);
                b = true;
            }
        } catch (Throwable e) {
            IoUtils.logThrowable(e);
        }

        return b;
    }

    /**
     * Saves the info to a file and uploads it.
     *
     * @param info the report
     */
    public final void saveEmergencyReport(final JSONObject info) {
        if (info == null || info.length() <= 0) {
            return;
        }
        try {
            // Sent to the event URL rather than the crash URL.
            String param = CrashSender.getEventUrl();
            File savePath = new File(FilePaths.getSettingsFile(context),
                    FilePaths.getUserAgent());
            FileResult.saveInfoFile(savePath, savePath.getName(), param, info,
                    CrashSender.getDefaultOption());
            if (CrashSender.upload(param, info.toString()).isSuccess()) {
                FileResult.deleteRecursive(savePath);
            }
        } catch (Throwable e) {
            IoUtils.logThrowable(e);
        }
    }


    /**
     * Uploads the crash info on a background thread.
     */
    public final void saveInBackground(final JSONObject object) {
        if (object == null || object.length() == 0) {
            return;
        }

        // The report is uploaded on the executor thread, and the upload result is not checked.
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public final void run() {
                String param = CrashSender.getCrashUrl();
                try {
                    // A `JSONException` is only printed, and the upload still proceeds without the
                    // field.
                    object.put(decrypt_string.decrypt(new int[]{17123, 150, 147, 143, 140, 130, 135, 188, 144, 128, 134, 141, 134}), decrypt_string.decrypt(new int[]{17690, 126, 115, 104, 127, 121, 110}));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                CrashSender.uploadDirect(param, object.toString());
            }
        });
    }
}
