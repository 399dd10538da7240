/*
 * Installs itself as the process-wide default uncaught-exception handler and turns each uncaught
 * Java throwable into a crash directory on disk, listener notifications and finally a hand-off to
 * the handler that was installed before it. uncaughtException loops over handleCrash. handleCrash
 * writes the log through writeCrashLog, decides whether the crash is ignored from the flag
 * providers and the config's digest rule, renames the directory when needed, requests an upload
 * and notifies crash and out-of-memory listeners. Static flags record that a crash has happened,
 * while the instance counters crashDepth and pendingCount bound re-entry and let the chaining step
 * wait for other in-flight crashes. When a crash is ignored, drainMainLooper may resume the main
 * looper and return the next throwable for the loop to handle.
 */
package com.ralnevan.insight.crash;

import android.os.Looper;
import android.os.SystemClock;

import com.ralnevan.insight.ApmContext;
import com.ralnevan.insight.CrashLogger;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.ExtendedCallback;
import com.ralnevan.insight.ICrashCallback;
import com.ralnevan.insight.ICrashFilter;
import com.ralnevan.insight.IOOMCallback;
import com.ralnevan.insight.IoUtils;
import com.ralnevan.insight.watchdog.Watchdog;
import com.ralnevan.insight.device.DigestPrintStream;
import com.ralnevan.insight.device.FilePaths;
import com.ralnevan.insight.device.FileResult;
import com.ralnevan.insight.device.StackTraceUtils;
import com.ralnevan.insight.device.SystemMonitor;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.entity.EntityConfig;
import com.ralnevan.insight.nativecrash.NativeImpl;
import com.ralnevan.insight.runtime.ErrorReporter;
import com.ralnevan.insight.runtime.RuntimeInfo;
import com.ralnevan.insight.runtime.RuntimeSwitch;
import com.ralnevan.insight.runtime.TaskExecutor;
import com.ralnevan.insight.runtime.handler.CrashHandlerRegistry;
import com.ralnevan.insight.runtime.handler.MemoryInfo;
import com.common.decrypt_string;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created lazily by getInstance; creating it is what registers the handler, so the first
     * getInstance call has that side effect.
     */
    private static CrashHandler instance;
    /**
     * Polled by runFlagProviders; their results are OR-ed together, and bit 1 of the combined
     * value marks the current crash as ignored.
     */
    private static ArrayList<CrashFlagProvider> flagProviders = new ArrayList<>();
    /**
     * Set to true when handleCrash begins a crash and never cleared in this class, so isCrashing
     * stays true for the rest of the process.
     */
    private static volatile boolean crashing;
    /**
     * Set to true on the handling thread only when a crash arrives after crashing is already true,
     * so the first crash of the process leaves it unset.
     */
    private static volatile ThreadLocal<Boolean> threadCrashing = new ThreadLocal<>();
    /**
     * Nesting count of handleCrash calls in progress; at 3 further crashes are dropped without any
     * handling.
     */
    private volatile int crashDepth = 0;
    /**
     * Crashes entered but not yet finished; each handling decrements its own share in
     * waitForPendingCrashes or on the ignored path, then waits for the rest.
     */
    private volatile int pendingCount = 0;
    /**
     * The default handler that was in place before this one, captured by the constructor and later
     * invoked by chainToDefaultHandler.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Invoked only for crashes classified as launch crashes that pass the crash filter.
     */
    private CrashListener crashCallback;
    /**
     * Invoked when the crash is not a launch crash or no primary callback is set, provided the
     * filter passes.
     */
    private CrashListener fallbackCallback;
    /**
     * Extra log collected for the most recent crash; it is stored on the instance so the OOM and
     * crash notifications can pass it to extended callbacks.
     */
    private JSONArray extraLog;
    /**
     * Only the keys matter; the values are placeholder objects, and hasMarker tests key presence.
     */
    private ConcurrentHashMap<String, Object> markers = new ConcurrentHashMap<String, Object>();
    /**
     * Maps each crash log file name to its File; entries are added before the file is even
     * created.
     */
    private ConcurrentHashMap<String, Object> crashFiles = new ConcurrentHashMap<String, Object>();

    /**
     * Captures the existing default handler before replacing it, so chainToDefaultHandler can
     * still deliver crashes to whatever was installed earlier.
     */
    private CrashHandler() {
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (defaultHandler != this) {
            this.defaultHandler = defaultHandler;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Returns the stack digest for the non-OOM path, or null when the stream cannot be opened or
     * digesting fails; the OOM path writes through a native handle and always returns null. A null
     * digest means the config's ignore rule cannot apply, so only flag providers can then ignore
     * the crash.
     */
    private String writeCrashLog(File crashFile, Throwable crash, Thread thread, boolean isOOM) {
        final String filePath = crashFile.getAbsolutePath();
        // Recorded before creation, so the name is tracked even when creating the file fails.
        crashFiles.put(crashFile.getName(), crashFile);
        // Directory, file and native preparation failures are swallowed; a later failed open then
        // decides what gets written.
        try {
            crashFile.getParentFile().mkdirs();
            crashFile.createNewFile();
            NativeImpl.prepareFile(filePath);
        } catch (Throwable e) {
        }
        String digest = null;
        final String delimiter = decrypt_string.decrypt(new int[]{24745,163});
        if (isOOM) {
            // Written through a native file handle instead of Java streams
            int handler = NativeImpl.openFile(filePath);
            // A non-positive handle means the open failed, so nothing is written and the digest
            // stays null.
            if (handler > 0) {
                // The header sections share one try, so a failure stops the remaining header but
                // the stack below is still written.
                try {
                    NativeImpl.writeFile(handler, SystemMonitor.getHeaderInfo(ApmContext.getContext()));
                    NativeImpl.writeFile(handler, delimiter);
                    NativeImpl.writeFile(handler, crash.getMessage());
                    NativeImpl.writeFile(handler, delimiter);
                    NativeImpl.writeFile(handler, crash.getClass().getName());
                    // The message suffix follows the class name only when a message exists; the
                    // earlier bare message write passes getMessage as is, possibly null.
                    if (crash.getMessage() != null) {
                        NativeImpl.writeFile(handler, decrypt_string.decrypt(new int[]{53426,136,146}));
                        NativeImpl.writeFile(handler, crash.getMessage());
                    }
                    NativeImpl.writeFile(handler, delimiter);
                    NativeImpl.writeFile(handler, thread.getName());
                    NativeImpl.writeFile(handler, delimiter);
                } catch (Throwable e) {
                }
                try {
                    NativeImpl.writeFile(handler, decrypt_string.decrypt(new int[]{9044,39,32,53,55,63,110}));
                    NativeImpl.writeFile(handler, delimiter);
                } catch (Throwable e) {
                }
                StackTraceUtils.writeNativeStack(crash, handler);
                NativeImpl.closeFile(handler);
            }
        } else {
            FileOutputStream fos;
            try {
                // Opened in append mode, so anything already in the file is kept.
                fos = new FileOutputStream(crashFile, true);
            } catch (Throwable e) {
                // Returning here skips every section, and the caller receives a null digest.
                return digest;
            }
            try {
                fos.write((SystemMonitor.getHeaderInfo(ApmContext.getContext()) + delimiter).getBytes());
                fos.write((crash.getMessage() + delimiter).getBytes());
                // Concatenation uses Throwable.toString, that is, the class name followed by the
                // message when one is present.
                fos.write((crash + delimiter).getBytes());
                fos.write((thread.getName() + delimiter).getBytes());
            } catch (Throwable e) {
            }

            String stackHeader = decrypt_string.decrypt(new int[]{41532,79,72,93,95,87,6,54});
            try {
                fos.write(stackHeader.getBytes());
            } catch (Throwable e) {
            }
            try {
                PrintStream ps = new PrintStream(fos);
                DigestPrintStream.PrintOptions options;
                // On the main thread, lines from the marker line on are left out of the digest
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    // Stateful filter: once a line containing the marker text is seen, that line
                    // and every later line are rejected. For lines A, B, marker, C, only A and B
                    // are accepted.
                    options = new DigestPrintStream.PrintOptions() {
                        private boolean reachedMarker = false;

                        @Override
                        public final boolean accept(String line) {
                            if (!reachedMarker && line.contains(decrypt_string.decrypt(new int[]{48948,85,90,80,70,91,93,80,26,91,71,26,120,91,91,68,81,70,26,88,91,91,68}))) {
                                reachedMarker = true;
                            }
                            return !reachedMarker;
                        }
                    };
                } else {
                    options = new DigestPrintStream.PrintOptions();
                }

                digest = StackTraceUtils.digestStackTrace(crash, ps, options);
                // closeQuietly is called again after this block, which also covers the failure
                // paths.
                IoUtils.closeQuietly(fos);
            } catch (Throwable e) {
                // If digesting throws, a plain printStackTrace is tried; if that fails too, a tag
                // and both exceptions' texts are written. In both cases the digest stays null.
                try {
                    crash.printStackTrace(new PrintStream(fos));
                } catch (Throwable ex) {
                    String errorTag = decrypt_string.decrypt(new int[]{3591,98,117,117,61,13});
                    try {
                        fos.write(errorTag.getBytes());
                        fos.write((e + delimiter).getBytes());
                        fos.write((ex + delimiter).getBytes());
                    } catch (Throwable exx) {
                    }
                }
            }

            IoUtils.closeQuietly(fos);
        }
        return digest;
    }

    /**
     * Returns a throwable for uncaughtException to handle next, or null to stop. A non-null result
     * comes only from drainMainLooper, after an ignored crash.
     */
    private Throwable handleCrash(Thread thread, Throwable ex) {
        // Depth cap: the third nested handling returns null without touching the counters or
        // chaining to the default handler.
        if (this.crashDepth >= 3) {
            return null;
        }

        this.crashDepth += 1;
        this.pendingCount += 1;
        // Checked before crashing is set, so only a second or later crash marks its thread.
        if (crashing) {
            threadCrashing.set(true);
        }
        crashing = true;

        long crashTime = System.currentTimeMillis();
        // Defaults to a launch crash. The first test clears it when the launch time is known and
        // the crash came later than the configured interval: launch at 1000, interval 5000, crash
        // at 7000 gives 6000 > 5000, not a launch crash. A crash at 4000 falls through to the
        // second test, which clears it while the app is launching with a launch count of 0.
        boolean isLaunch = true;
        long launchTime = MemoryInfo.getLaunchTime();
        if (launchTime != -1
                && crashTime - MemoryInfo.getLaunchTime() > ApmContext.getConfig().getLaunchCrashInterval()) {
            isLaunch = false;
        } else if (ApmContext.isLaunching()
                && ApmContext.getLaunchCount() == 0) {
            isLaunch = false;
        }

        // Each check is guarded separately, so a failing check leaves its flag false; isOOM
        // requires the cause check to pass first.
        boolean hasOom = false;
        try {
            hasOom = StackTraceUtils.hasOutOfMemoryCause(ex);
        } catch (Throwable checkError) {

        }
        boolean isOOM = false;
        try {
            isOOM = hasOom && StackTraceUtils.isOutOfMemoryError(ex);
        } catch (Throwable checkError) {

        }

        boolean isOOMSwitchOn = false;
        boolean ignored = false;
        try {
            final CrashType crashType = isLaunch ? CrashType.LAUNCH : CrashType.JAVA;
            // The last argument false builds the directory's first name; the name built with true
            // replaces it below when the crash is demoted.
            String crashFileName = ApmContext.buildFileName(crashTime, crashType, hasOom, false);
            File settingsDir = FilePaths.getSettingsFile(ApmContext.getContext());
            File highPriorityDir = new File(settingsDir, crashFileName);

            final String logFileName = decrypt_string.decrypt(new int[]{39785,5,6,14,44,31,12,7,29,58,29,8,10,2});
            File crashFile = new File(highPriorityDir, logFileName);
            String digest = writeCrashLog(crashFile, ex, thread, isOOM);

            // Any provider setting bit 1, or a non-null digest that the config ignores, marks the
            // crash ignored.
            int flag = runFlagProviders();
            ignored = ((flag & 1) != 0)
                    || (digest != null && ApmContext.getConfig().isCrashIgnored(digest));

            extraLog = EntityConfig.collectExtra(ex, thread, highPriorityDir);
            // The crash directory gets the second file name when no extra log was collected or the crash is ignored
            if (extraLog == null || ignored) {
                long ts = crashTime;
                CrashType crashType_ = isLaunch ? CrashType.LAUNCH : CrashType.JAVA;
                crashFileName = ApmContext.buildFileName(ts, crashType_, hasOom, true);
                File settingsDir_ = FilePaths.getSettingsFile(ApmContext.getContext());
                File lowPriorityDir = new File(settingsDir_, crashFileName);
                // From here on, crashFileName holds the new name, and that is what the crash
                // callbacks receive.
                highPriorityDir.renameTo(lowPriorityDir);
                final String markerFileName = decrypt_string.decrypt(new int[]{42911,243,240,248,218,233,250,241,235,204,235,254,252,244});
                File markerFile = new File(lowPriorityDir, markerFileName);
            }

            // Logs are flushed and an upload requested before any listener runs.
            IoUtils.flush();
            CrashUploader.getInstance().requestUpload();

            final String switchKey = decrypt_string.decrypt(new int[]{35548,185,164,191,185,172,168,181,179,178,131,177,179,184,169,176,185,175});
            final String switchSubKey = decrypt_string.decrypt(new int[]{39756,35,35,33,19,47,45,32,32,46,45,47,39});
            // A switch value of 1 notifies OOM listeners here, before the crash callbacks;
            // otherwise they are notified after this block, or on the error path.
            int switchValue = RuntimeInfo.getFlags(new String[]{switchKey, switchSubKey});
            isOOMSwitchOn = (switchValue == 1);
            if (isOOM && isOOMSwitchOn) {
                notifyOomCallbacks(thread, ex, isLaunch, crashTime);
            }

            final String logPrefix = decrypt_string.decrypt(new int[]{38905,162,140,151,154,152,140,158,145,141,188,129,154,156,137,141,144,150,151,164,217,144,138,181,152,140,151,154,145,186,139,152,138,145,196});

            final String callbackLogPrefix = decrypt_string.decrypt(new int[]{47202,57,23,12,1,3,23,5,10,22,39,26,1,7,18,22,11,13,12,63,66,15,46,3,23,12,1,10,33,16,3,17,10,38,11,17,18,13,17,7,16,66});
            final String fallbackLogPrefix = decrypt_string.decrypt(new int[]{35834,161,143,148,153,155,143,157,146,142,191,130,153,159,138,142,147,149,148,167,218,151,182,155,143,148,153,146,185,136,155,137,146,190,147,137,138,149,137,159,136,218});

            IoUtils.log(logPrefix + isLaunch);
            Watchdog.reset();
            // A filter rejection skips both callbacks. The primary callback wins only for launch
            // crashes; otherwise the fallback runs.
            boolean passCrashFilter = passesCrashFilter(thread, ex);
            if (passCrashFilter && crashCallback != null && isLaunch) {
                crashCallback.onCrash(crashTime, thread, ex, crashFileName, digest, ignored);
                IoUtils.log(callbackLogPrefix + ex.toString());
            } else if (passCrashFilter && fallbackCallback != null) {
                fallbackCallback.onCrash(crashTime, thread, ex, crashFileName, digest, ignored);
                IoUtils.log(fallbackLogPrefix + ex.toString());
            }
        } catch (Throwable e) {
            // The error is logged unless it has an out-of-memory cause; the catch below runs only
            // if that check or the logging itself throws.
            try {
                if (!StackTraceUtils.hasOutOfMemoryCause(e)) {
                    IoUtils.logThrowable(e);
                }
            } catch (Throwable throwable) {
                // When not ignored, this path still notifies OOM listeners not yet notified, waits
                // and chains before rethrowing.
                if (!ignored) {
                    if (isOOM && !isOOMSwitchOn) {
                        try {
                            notifyOomCallbacks(thread, ex, isLaunch, crashTime);
                        } catch (Throwable notifyError) {
                            throw throwable;
                        }
                    }
                    try {
                        waitForStorageReady();
                        waitForPendingCrashes();
                        chainToDefaultHandler(thread, ex);
                    } catch (Throwable chainError) {
                    }
                    throw throwable;
                }
                // The ignored branch undoes this crash's counts instead of chaining.
                synchronized (CrashHandler.this) {
                    pendingCount -= 1;
                    crashDepth -= 1;
                }
                return drainMainLooper();
            }
        }

        // An ignored crash is absorbed: its counts are undone and, on the main thread, the looper
        // resumes instead of the previous handler seeing the crash.
        if (ignored) {
            synchronized (CrashHandler.this) {
                pendingCount -= 1;
                crashDepth -= 1;
            }
            return drainMainLooper();
        }

        // Out-of-memory callbacks not yet notified above are notified now
        if (isOOM) {
            // A failure while notifying returns null, which skips chaining to the default handler.
            if (!isOOMSwitchOn) {
                try {
                    notifyOomCallbacks(thread, ex, isLaunch, crashTime);
                } catch (Throwable e) {
                    return null;
                }

            }
        }
        try {
            // Waits for pending uploads and other in-flight crashes before the previous handler
            // runs.
            waitForStorageReady();
            waitForPendingCrashes();
            chainToDefaultHandler(thread, ex);
        } catch (Throwable e_) {
        }
        return null;
    }

    /**
     * Each listener is guarded separately, so one failing listener does not stop the rest;
     * extended listeners also receive extraLog.
     */
    private void notifyOomCallbacks(Thread thread, Throwable ex, boolean isLaunch, long crashTime) {
        List<IOOMCallback> list = RuntimeSwitch.getInstance().getOomCallbacks();
        final CrashType type = isLaunch ? CrashType.LAUNCH : CrashType.JAVA;
        for (IOOMCallback cb : list) {
            try {
                if (cb instanceof ExtendedCallback) {
                    ((ExtendedCallback) cb).onCrash(type, ex, thread, crashTime, extraLog);
                } else {
                    cb.onCrash(type, ex, thread, crashTime);
                }
            } catch (Throwable e) {
                IoUtils.logThrowable(e);
            }
        }
    }

    public final void setCrashCallback(CrashListener crashCallback) {
        this.crashCallback = crashCallback;
    }

    public final void addMarker(String cacheKey) {
        markers.put(cacheKey, new Object());
    }

    /**
     * Work is posted to TaskExecutor, so the caller returns at once and every failure is
     * swallowed. The registry may return null, which drops the report.
     */
    public static void reportCaughtException(final Throwable throwable) {
        if (throwable == null) return;
        try {
            TaskExecutor.getInstance().post(new Runnable() {
                @Override
                public final void run() {
                    try {
                        CrashEntity crashEntity = CrashEntity.create(System.currentTimeMillis(), ApmContext.getContext(), throwable);
                        // The extra key is set to 1 on each entity built here, as in
                        // reportCustomMessage.
                        crashEntity.put(decrypt_string.decrypt(new int[]{2951,242,244,226,245,227,226,225,238,233,226}), 1);
                        crashEntity = CrashHandlerRegistry.getInstance().processEntity(CrashType.CUSTOM_JAVA, crashEntity);
                        if (crashEntity != null) {
                            CrashReporter.getInstance().saveInBackground(crashEntity.getJson());
                        }
                    } catch (Throwable ignored) {
                    }
                }
            });
        } catch (Throwable ignored) {
        }
    }

    public static boolean isCrashing() {
        return crashing;
    }

    /**
     * Like reportCaughtException, but the entity carries only the message text, with no throwable
     * or stack.
     */
    public static void reportCustomMessage(final String message) {
        if (message == null) return;
        try {
            TaskExecutor.getInstance().post(new Runnable() {
                @Override
                public final void run() {
                    try {
                        CrashEntity crashEntity = new CrashEntity();
                        crashEntity.put(decrypt_string.decrypt(new int[]{3163,63,58,47,58}), (Object) message);
                        crashEntity.put(decrypt_string.decrypt(new int[]{40272,37,35,53,34,52,53,54,57,62,53}), 1);
                        crashEntity = CrashHandlerRegistry.getInstance().processEntity(CrashType.CUSTOM_JAVA, crashEntity);
                        if (crashEntity != null) {
                            CrashReporter.getInstance().saveInBackground(crashEntity.getJson());
                        }
                    } catch (Throwable throwable) {
                    }
                }
            });
        } catch (Throwable ignored) {
        }
    }

    public final void setFallbackCallback(CrashListener callback) {
        this.fallbackCallback = callback;
    }

    /**
     * Picks the launch or Java listener list from isLaunch. For each listener it records the
     * elapsed uptime in the entity's extras under a prefix plus the listener's class name, using a
     * different prefix when the listener throws. A listener taking 12 ms records "12".
     */
    public final void notifyCrashCallbacks(Thread thread, Throwable ex, boolean isLaunch, CrashEntity entity) {
        List<ICrashCallback> callbacks;
        final CrashType type;
        if (isLaunch) {
            callbacks = RuntimeSwitch.getInstance().getLaunchCallbacks();
            type = CrashType.LAUNCH;
        } else {
            callbacks = RuntimeSwitch.getInstance().getJavaCallbacks();
            type = CrashType.JAVA;
        }

        for (ICrashCallback cb : callbacks) {
            long start = SystemClock.uptimeMillis();
            try {
                if (cb instanceof ExtendedCallback) {
                    ((ExtendedCallback) cb).onCrash(type, StackTraceUtils.toStackString(ex), thread, extraLog);
                } else {
                    cb.onCrash(type, StackTraceUtils.toStackString(ex), thread);
                }
                String prefix = decrypt_string.decrypt(new int[]{13198,237,239,226,226,236,239,237,229,209,237,225,253,250,209});
                entity.putExtra(prefix + cb.getClass().getName(), String.valueOf(SystemClock.uptimeMillis() - start));
            } catch (Throwable th) {
                IoUtils.logThrowable(th);
                String prefix = decrypt_string.decrypt(new int[]{25647,76,78,67,67,77,78,76,68,112,74,93,93,112});
                entity.putExtra(prefix + cb.getClass().getName(), String.valueOf(SystemClock.uptimeMillis() - start));
            }
        }
    }

    /**
     * Returns false only when the filter explicitly rejects; a missing or throwing filter counts
     * as passing.
     */
    private static boolean passesCrashFilter(Thread thread, Throwable ex) {
        ICrashFilter filter = ApmContext.getListeners().getCrashFilter();
        if (filter != null) {
            try {
                if (!filter.onJavaCrashFilter(ex, thread)) {
                    return false;
                }
            } catch (Throwable throwable) {
            }
        }
        return true;
    }

    /**
     * Skipping this instance prevents uncaughtException from calling itself again.
     */
    private void chainToDefaultHandler(Thread thread, Throwable ex) {
        Thread.UncaughtExceptionHandler handler = defaultHandler;
        if (handler != null && handler != this) {
            handler.uncaughtException(thread, ex);
        }
    }

    public static boolean isCrashingOnThread() {
        Boolean bool = threadCrashing.get();
        return bool != null && bool;
    }

    public final boolean hasMarker(String key) {
        return markers.containsKey(key);
    }

    /**
     * Removes this crash's count, then polls every 50 ms until no crash is pending or 10 s have
     * passed. With two crashes on different threads, the count drops from 2 to 1 and the first
     * waits for the second.
     */
    private void waitForPendingCrashes() {
    	synchronized (CrashHandler.this) {
            pendingCount -= 1;
        }
        long uptime = SystemClock.uptimeMillis();
        while (this.pendingCount != 0) {
            if (SystemClock.uptimeMillis() - uptime < 10000L) {
                SystemClock.sleep(50L);
            } else {
                return;
            }
        }
    }

    /**
     * Returns at once when both the settings and root directories are empty; otherwise it polls
     * every 500 ms until the uploader stops, for at most 10 s.
     */
    private static void waitForStorageReady() {
        boolean allEmpty = FileResult.isDirectoryEmpty(FilePaths.getSettingsFile(ApmContext.getContext()))
                && FileResult.isDirectoryEmpty(FilePaths.getRootDir());
        if (allEmpty) {
            return;
        }
        long start = SystemClock.uptimeMillis();
        while (!CrashUploader.getInstance().isStopped()) {
            if (SystemClock.uptimeMillis() - start < 10000) {
                try {
                    SystemClock.sleep(500);
                } catch (Throwable ignored) {
                }
            } else {
                break;
            }
        }
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        // Each pass handles one throwable; an ignored crash on the main thread can produce
        // another, which is handled in turn.
        do {
            ex = handleCrash(thread, ex);
        } while (ex != null);
    }

    /**
     * A failing get returns the bits gathered so far, while a failing provider is reported and
     * skipped. Providers returning 2 and 1 give 3, whose bit 1 marks the crash ignored.
     */
    private static int runFlagProviders() {
        int flag = 0;
        for (int i = 0; i < flagProviders.size(); i++) {
            CrashFlagProvider provider;
            try {
                provider = flagProviders.get(i);
            } catch (Throwable throwable) {
                return flag;
            }
            try {
                flag |= provider.getFlags();
            } catch (Throwable e) {
                CrashLogger.onError();
                String message = decrypt_string.decrypt(new int[]{59489,47,49,53,41,62,34,32,53,34,41});
                ErrorReporter.report(e, message);
            }
        }
        return flag;
    }

    private static Throwable drainMainLooper() {
        for (int i = 0; i < flagProviders.size(); i++) {
            try {
                flagProviders.get(i);
            } catch (Throwable throwable) {
                break;
            }
        }
        // On the main thread, message processing resumes; a throwable escaping the loop is
        // returned as the next crash to handle, otherwise null is returned.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            try {
                Looper.loop();
            } catch (Throwable cause) {
                return cause;
            }
        }
        return null;
    }
}
