package com.ralnevan.insight;

import android.content.Context;
import android.os.Looper;
import android.os.Process;

import com.ralnevan.insight.device.SystemMonitor;
import com.ralnevan.insight.deviceid.DeviceUuidProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Process-wide state of the SDK: the application context handed over by the SDK's entry point
 * (setContext), start times, settings, listeners and the values shared by its parts.
 */
public final class ApmContext {
    private static volatile Context context;
    private static volatile long startTime = System.currentTimeMillis();
    private static volatile long appStartTime = System.currentTimeMillis();
    private static volatile int launchCount;
    private static volatile boolean launching;
    private static final Config config = new Config();
    private static final Listeners listeners = new Listeners();
    private static final SyncStore syncStore = new SyncStore();
    private static final CommonParams commonParams = new CommonParams();
    private static final Map<String, Object> appInfo = new HashMap<>();
    private static final Map<String, Object> customData = new HashMap<>();

    private ApmContext() {
    }

    /** Called by the SDK's entry point with the application's context. */
    public static void setContext(Context ctx) {
        if (ctx == null) {
            return;
        }
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
        startTime = System.currentTimeMillis();
    }

    public static Context getContext() {
        return context;
    }

    /** Wall-clock time at which the SDK got its context. */
    public static long getStartTime() {
        return startTime;
    }

    /**
     * Wall-clock time at which this process loaded the SDK: AnrReporter measures from it with
     * System.currentTimeMillis().
     */
    public static long getAppStartTime() {
        return appStartTime;
    }

    /**
     * Name of the directory that holds one crash, in the parts CrashUploader reads back: [0] the
     * crash time, [1] the type, [2] this process's session id (SessionTimes dates the session by
     * it), [3] the flags, [4] the end time (the crash time: the record is written at once), and
     * last an id of its own (the part after the last '_', as FileResult reads it).
     */
    public static String buildFileName(long time, CrashType type, boolean hasOom, boolean ignored) {
        StringBuilder sb = new StringBuilder();
        sb.append(time).append('_').append(type.name().toLowerCase().replace("_", ""));
        sb.append('_').append(getCommonParams().a()).append('_');
        if (hasOom) {
            sb.append("oom");
        }
        if (ignored) {
            sb.append("ignore");
        }
        sb.append('_').append(time);
        sb.append('_').append(UUID.randomUUID().toString().replace("-", ""));
        return sb.toString();
    }

    public static Config getConfig() {
        return config;
    }

    public static Listeners getListeners() {
        return listeners;
    }

    public static SyncStore getSyncStore() {
        return syncStore;
    }

    public static CommonParams getCommonParams() {
        return commonParams;
    }

    /** Makes sure the common parameters hold this process's session id. */
    public static void g() {
        commonParams.a();
    }

    public static Map<String, Object> getAppInfo() {
        return appInfo;
    }

    public static Map<String, Object> getCustomData() {
        return customData;
    }

    public static String getDeviceId() {
        return context == null ? "" : DeviceUuidProvider.getDeviceId(context);
    }

    public static String getAppId() {
        return config.appId;
    }

    public static String getProcessName() {
        return context == null ? String.valueOf(Process.myPid()) : SystemMonitor.getProcessName(context);
    }

    public static int getLaunchCount() {
        return launchCount;
    }

    public static boolean isLaunching() {
        return launching;
    }

    public static boolean isDebugMode() {
        return config.isDebugMode();
    }

    public static boolean isDetailedAnrEnabled() {
        return config.detailedAnr;
    }

    /** The main looper's printer is replaced only from the main thread's own process. */
    public static boolean shouldMonitorLooper() {
        return Looper.getMainLooper() != null;
    }

    /** Settings of the SDK; the defaults hold until a host sets them. */
    public static final class Config {
        String appId = "";
        String configUrl;
        String uploadUrl;
        boolean debugMode;
        boolean detailedAnr;
        long launchCrashInterval = 8000L;
        final java.util.Set<String> ignoredDigests = new java.util.HashSet<>();

        public long getLaunchCrashInterval() {
            return launchCrashInterval;
        }

        public boolean isCrashIgnored(String digest) {
            return ignoredDigests.contains(digest);
        }

        public String getConfigUrl() {
            return configUrl;
        }

        public String getUploadUrl() {
            return uploadUrl;
        }

        public boolean isDebugMode() {
            return debugMode;
        }

        /** Whether the host's performance monitor is loaded: its class name is not in the tree, so never. */
        public boolean isApmExists() {
            return false;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setUploadUrl(String uploadUrl) {
            this.uploadUrl = uploadUrl;
        }
    }

    public static final class Listeners {
        private volatile ICrashFilter crashFilter;

        public ICrashFilter getCrashFilter() {
            return crashFilter;
        }

        public void setCrashFilter(ICrashFilter filter) {
            this.crashFilter = filter;
        }
    }

    /** One value shared between processes' sync tasks; set once. */
    public static final class SyncStore {
        private volatile String value;

        public boolean hasValue() {
            return value != null;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public static final class CommonParams {
        private volatile String session;
        private volatile String syncValue;

        /** This process's session id, made on first use. */
        public String a() {
            if (session == null) {
                session = UUID.randomUUID().toString();
            }
            return session;
        }

        public String getSyncValue() {
            return syncValue;
        }
    }
}
