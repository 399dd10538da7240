package com.ralnevan.insight;

import android.content.Context;

import com.ralnevan.insight.anr.AnrReporter;
import com.ralnevan.insight.anr.EventUtils;
import com.ralnevan.insight.crash.CrashHandler;
import com.ralnevan.insight.crash.JavaCrashRecorder;
import com.ralnevan.insight.crash.CrashUploader;
import com.ralnevan.insight.deviceid.LaunchCrashReporter;
import com.ralnevan.insight.nativecrash.NativeImpl;
import com.ralnevan.insight.runtime.RuntimeInfo;

/**
 * The crash SDK's entry point (init) and its process-wide state as its parts ask for it.
 */
public final class Npth {
    private Npth() {
    }

    /**
     * Starts the SDK with the host's app id, upload address and crash filter (null for none):
     * installs the crash handler (launch crashes to LaunchCrashReporter, the others to
     * JavaCrashRecorder), starts the lag records and the ANR check, and uploads what earlier runs
     * left.
     */
    public static void init(Context context, String appId, String uploadUrl, ICrashFilter crashFilter) {
        ApmContext.setContext(context);
        ApmContext.getConfig().setAppId(appId);
        ApmContext.getConfig().setUploadUrl(uploadUrl);
        ApmContext.getListeners().setCrashFilter(crashFilter);
        CrashHandler handler = CrashHandler.getInstance();
        handler.setCrashCallback(new LaunchCrashReporter(ApmContext.getContext()));
        handler.setFallbackCallback(new JavaCrashRecorder(ApmContext.getContext()));
        EventUtils.getDefault().start();
        new AnrReporter(ApmContext.getContext()).start();
        CrashUploader.getInstance().startUpload(true);
    }

    /** Whether this process is crashing: a Java crash in progress or a native crash caught. */
    public static boolean hasCrash() {
        return CrashHandler.isCrashing() || NativeImpl.isNativeCrashed();
    }

    /** Whether a second Java crash came in on this thread while another was being handled. */
    public static boolean hasCrashWhenJavaCrash() {
        return CrashHandler.isCrashingOnThread();
    }

    /** Uploads stop while the applied config disables the SDK. */
    public static boolean isStopUpload() {
        return !RuntimeInfo.isEnabled();
    }
}
