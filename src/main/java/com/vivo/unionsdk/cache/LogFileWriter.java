/*
 * Appends formatted log lines to a session file in a folder under the public Downloads directory,
 * and does that file work on one background HandlerThread. startWorker must run first: it starts
 * the thread, creates the handler and sets the session file name from a prefix plus the current
 * time. The four level methods only queue work through postLog, and writeLogToFile runs later on
 * the worker thread, sharing a static stream and writer that are opened once and kept open.
 * writeDeviceInfo writes a header of device and app values, both at the top of a new session file
 * and in the separate per-package file written by saveDeviceInfoFile.
 */
package com.vivo.unionsdk.cache;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.auth.ShortcutSetup;
import com.vivo.unionsdk.dynamic.client.internal.ClientManager;
import com.vivo.unionsdk.dynamic.client.internal.ContextHolder;
import com.vivo.unionsdk.v.ReportManager;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

public class LogFileWriter {
    /**
     * Every queued writeLogToFile runs on this one thread, so queued lines are written one after
     * another in posting order.
     */
    private static final HandlerThread workThread = new HandlerThread(
            decrypt_string.decrypt(new int[]{41998, 88, 81, 91, 96, 103, 97, 96, 66, 97, 105, 90, 102, 124, 107, 111, 106}));

    /**
     * Empty until startWorker sets it; writeLogToFile returns early while it is empty, so lines
     * posted before that are dropped.
     */
    private static final AtomicReference<String> logFileName = new AtomicReference<String>();

    /**
     * Null until startWorker runs; a postLog call before then throws inside its own try and the
     * line is lost without an error.
     */
    private static Handler handler = null;
    /**
     * Opened by the first write and never reopened, so later writes keep going to the file opened
     * first even if startWorker later sets a new name.
     */
    private static FileOutputStream fileStream = null;
    private static BufferedWriter fileWriter = null;

    /**
     * The four level methods differ only in the level string passed on; each returns at once and
     * the write happens later on workThread.
     */
    public static void logError(final String tag, final String content, final Throwable throwable) {
        final String level = decrypt_string.decrypt(new int[]{6867, 151});
        postLog(level, tag, content, throwable);
    }

    public static void logDebug(final String tag, final String content, final Throwable throwable) {
        final String level = decrypt_string.decrypt(new int[]{52574, 27});
        postLog(level, tag, content, throwable);
    }

    public static void logInfo(final String tag, final String content, final Throwable throwable) {
        final String level = decrypt_string.decrypt(new int[]{49200, 121});
        postLog(level, tag, content, throwable);
    }

    public static void logWarning(final String tag, final String content, final Throwable throwable) {
        final String level = decrypt_string.decrypt(new int[]{2790, 177});
        postLog(level, tag, content, throwable);
    }

    /**
     * Both the post and the queued write swallow any Throwable, so logging never throws back into
     * the caller.
     */
    private static void postLog(final String level, final String tag, final String content, final Throwable throwable) {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        writeLogToFile(level, tag, content, throwable);
                    } catch (Throwable e) {
                    }
                }
            });
        } catch (Throwable e) {
        }
    }

    /**
     * Builds the target path from Downloads, a fixed folder and the session name, opens the append
     * stream on first use, writes the device header if the file did not exist, then appends the
     * formatted line.
     */
    private static void writeLogToFile(String level, String tag, String content, Throwable throwable) {
        String fileName = logFileName.get();
        if (TextUtils.isEmpty(fileName)) {
            return;
        }

        String rootPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        File destDir = new File(rootPath, decrypt_string.decrypt(new int[]{48179, 69, 90, 69, 92, 70, 93, 90, 92, 93}));
        if (!destDir.exists()) {
            // The mkdirs result is ignored; if the folder is missing, opening the stream below
            // throws and the catch prints the stack trace.
            destDir.mkdirs();
        }

        try {
            File logFile = new File(destDir, fileName);
            // Must be checked before the stream is opened, because opening in append mode creates
            // the file and it would no longer look new.
            boolean isNewFile = !logFile.exists();

            // The writer stays open for all later log lines
            if (fileStream == null || fileWriter == null) {
                fileStream = new FileOutputStream(logFile, true);
                fileWriter = new BufferedWriter(new OutputStreamWriter(fileStream));
            }

            // A freshly created log file starts with the device info header
            if (isNewFile) {
                // The header needs a Context; without one the file starts directly with the first
                // log line, and header failures are caught separately so that line is still
                // written.
                Context context = ContextHolder.getContext();
                if (context != null) {
                    try {
                        writeDeviceInfo(context, fileWriter);
                        fileWriter.write(decrypt_string.decrypt(new int[]{23411, 121}));
                    } catch (Throwable e) {
                    }
                }
            }

            fileWriter.write(LOG.formatLog(level, tag, content, throwable));
            // The writer is never closed, so each line is flushed right away or it could stay in
            // the buffer.
            fileWriter.flush();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Repeated calls neither restart the thread nor replace the handler, but each call sets a new
     * session name from the current time.
     */
    public static void startWorker() {
        try {
            if (!workThread.isAlive()) {
                workThread.start();
            }
            if (handler == null) {
                // HandlerThread.getLooper waits until the thread has prepared its looper, so the
                // handler is bound to workThread.
                handler = new Handler(workThread.getLooper());
            }

            String prefix = decrypt_string.decrypt(new int[]{48009, 229, 230, 238, 214, 255, 224,
                    255, 230, 252, 231, 224, 230, 231, 214});
            String suffix = decrypt_string.decrypt(new int[]{23353, 23, 77, 65, 77});
            String time = LOG.sDateFormat.format(System.currentTimeMillis());
            // The time part separates sessions only as finely as LOG.sDateFormat formats it.
            logFileName.set(prefix + time + suffix);
        } catch (Throwable e) {
        }
    }

    /**
     * Writes rows in a fixed order, each a constant prefix followed by a value: manufacturer,
     * product name, package name, app version code and name, device id, client package name, a row
     * with no value, and the current time. The caller owns the writer; nothing here flushes or
     * closes it, and IOException reaches the caller.
     */
    private static void writeDeviceInfo(Context context, BufferedWriter bufferedWriter) throws IOException {
        ReportManager reportManager = ReportManager.getInstance(context);
        String deviceId = reportManager.getDeviceId();
        String model = Device.getProductName();
        String row = null;
        row = decrypt_string.decrypt(new int[]{21892, 233, 229, 234, 241, 226, 229, 231,
                240, 241, 246, 225, 246, 190, 164})
                + Build.MANUFACTURER;
        bufferedWriter.write(row);

        row = decrypt_string.decrypt(new int[]{51366, 214, 212, 201, 194, 211, 197, 210, 232, 199, 203, 195, 156, 134})
                + model
                + decrypt_string.decrypt(new int[]{49563, 145});
        bufferedWriter.write(row);

        row = decrypt_string.decrypt(new int[]{29213, 109, 124, 126, 118, 124, 122, 120, 83, 124, 112, 120, 39, 61})
                + context.getPackageName()
                + decrypt_string.decrypt(new int[]{49563, 145});
        bufferedWriter.write(row);

        row = decrypt_string.decrypt(new int[]{23075, 68, 66, 78, 70, 117, 70, 81, 80, 74, 76, 77, 96, 76, 71, 70, 25, 3})
                + Helpers.getAppVersionCode(context, context.getPackageName());
        bufferedWriter.write(row);

        row = decrypt_string.decrypt(new int[]{1827, 68, 66, 78, 70, 117, 70, 81, 80, 74, 76, 77, 109, 66, 78, 70, 25, 3})
                + Helpers.getAppVersionName(context, context.getPackageName());
        bufferedWriter.write(row);

        row = decrypt_string.decrypt(new int[]{26595, 150, 144, 134, 145, 170, 135, 217, 195})
                + deviceId
                + decrypt_string.decrypt(new int[]{49563, 145});
        bufferedWriter.write(row);

        row = decrypt_string.decrypt(new int[]{22766, 134, 129, 157, 154, 184, 139, 156, 157, 135, 129, 128, 212, 206})
                + ClientManager.getInstance().getPackageName()
                + decrypt_string.decrypt(new int[]{49563, 145});
        bufferedWriter.write(row);

        // This row is only the constant string, with no value from the device or app.
        row = decrypt_string.decrypt(new int[]{51688, 139, 157, 154, 154, 141, 134, 156, 190, 141, 154, 155, 129, 135, 134, 210, 200, 220, 198, 208, 198, 223, 198, 216, 226});
        bufferedWriter.write(row);

        row = decrypt_string.decrypt(new int[]{15457, 2, 20, 19, 19, 4, 15, 21, 53, 8, 12, 4, 91, 65})
                + LOG.sDateFormat.format(new Date());
        bufferedWriter.write(row);
    }

    /**
     * Does nothing when context is null or ShortcutSetup is disabled; otherwise the file is
     * written later on ThreadUtils' worker thread.
     */
    public static void saveDeviceInfoFile(final Context context) {
        if (context == null) {
            return;
        }
        ShortcutSetup shortcutSetup = ShortcutSetup.getInstance();
        if (!shortcutSetup.getEnabled()) {
            return;
        }

        ThreadUtils.runOnWorkerThread(new SafetyTask() {
            @Override
            public void doTask() {
                String rootPath;
                FileOutputStream fileOutputStream = null;
                BufferedWriter bufferedWriter = null;
                try {
                    rootPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                    String folderName = decrypt_string.decrypt(new int[]{40564, 2, 29, 2, 27, 1, 26, 29, 27, 26});
                    File destDir = new File(rootPath, folderName);
                    if (!destDir.exists()) {
                        destDir.mkdirs();
                    }

                    String prefix = decrypt_string.decrypt(new int[]{18325, 241, 240, 227, 252, 246, 240, 220, 251, 243, 250, 202});

                    String suffix = decrypt_string.decrypt(new int[]{45519, 225, 187, 183, 187});
                    // One file per package: prefix, package name and suffix.
                    String fileName = prefix + context.getPackageName() + suffix;

                    // Overwrites any earlier device info file for this package
                    File file = new File(destDir, fileName);
                    // false truncates, so any earlier file for this package is replaced.
                    fileOutputStream = new FileOutputStream(file, false);
                    bufferedWriter = new BufferedWriter(new OutputStreamWriter(fileOutputStream));
                    writeDeviceInfo(context, bufferedWriter);
                } catch (Throwable e) {
                } finally {
                    try {
                        // Closing the BufferedWriter flushes the header rows; the stream is closed
                        // afterwards as well, which matters when the writer was never created.
                        FileUtils.closeQuietly(bufferedWriter);
                    } catch (Throwable e) {
                    }
                    try {
                        FileUtils.closeQuietly(fileOutputStream);
                    } catch (Throwable e) {
                    }
                }
            }
        });
    }
}
