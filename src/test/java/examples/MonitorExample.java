package examples;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Printer;

import com.efs.sdk.base.core.config.GlobalEnvStruct;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.stat.StatLog;
import com.efs.sdk.base.core.util.PathUtil;
import com.efs.sdk.net.record.NetRecord;
import com.efs.sdk.net.record.RecordFactory;
import com.efs.sdk.net.record.interceptor.NetCollector;
import com.efs.sdk.net.record.interceptor.NetInterceptor;
import com.ralnevan.insight.ApmContext;
import com.ralnevan.insight.Npth;
import com.ralnevan.insight.anr.EventUtils;
import com.ralnevan.insight.crash.CrashHandler;
import com.ralnevan.insight.device.FilePaths;
import com.ralnevan.insight.device.NetworkUtils;
import com.ralnevan.insight.device.SystemMonitor;
import com.ralnevan.insight.server.UploadReceiver;
import com.uc.crashsdk.CrashCallbackDispatcher;
import com.uc.crashsdk.CrashConfig;
import com.uc.crashsdk.CrashStateManager;
import com.uc.crashsdk.export.CustomInfo;
import com.uc.crashsdk.export.ICrashClient;
import com.uc.crashsdk.export.VersionInfo;
import com.uc.crashsdk.util.CrashUtil;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;

/**
 * The crash, ANR and log SDKs (com.ralnevan, com.uc, com.efs) as the game would use them, run
 * inside the app by the start's call: action. Uploads go to the receiver stand-in on 127.0.0.1,
 * which prints what it gets. Prints per job what happened or where the code stopped.
 */
public final class MonitorExample {
    private static boolean started;

    private MonitorExample() {
    }

    private static void print(String line) {
        System.out.println("[monitor] " + line);
    }

    /** The crash SDK's start, once, with the game's app id, the receiver and a filter that lets every crash through. */
    private static void start() throws Exception {
        if (!started) {
            started = true;
            Npth.init(UnityPlayer.currentActivity, "1001", UploadReceiver.url(), (throwable, thread) -> {
                print("crash filter offered " + throwable + " on thread " + thread.getName());
                return true;
            });
            print("crash SDK started, uploads to " + ApmContext.getConfig().getUploadUrl());
        }
    }

    /** A Java crash on a game thread, caught by the SDK's handler and written; then a caught exception reported. */
    public static void crash(String message) throws Exception {
        start();
        Thread game = new Thread(() -> {
            throw new IllegalStateException(message);
        }, "game");
        game.start();
        game.join();
        File[] dirs = FilePaths.getSettingsFile(ApmContext.getContext()).listFiles();
        for (File dir : dirs == null ? new File[0] : dirs) {
            long bytes = 0;
            for (File file : dir.listFiles()) {
                bytes += file.length();
            }
            print("crash written: " + dir.getName() + " (" + dir.list().length + " files, " + bytes + " bytes)");
        }
        print("crash upload: at the next start, which keeps only crash directories whose names end with"
                + " a hidden suffix: this one is dropped unsent (and the network check asks for the"
                + " connectivity service by a hidden name: network up = "
                + NetworkUtils.isNetworkAvailable(ApmContext.getContext()) + ")");
        print("caught exception reported to " + ApmContext.getConfig().getUploadUrl() + "/crash");
        CrashHandler.reportCaughtException(new IllegalStateException(message));
    }

    /**
     * Blocks the main thread for ms inside one message, then prints the lag records and what the
     * ANR check finds. Android's Looper.loop writes a line to the looper's printer (the SDK's,
     * once started) before and after each message; the host's main loop writes none, so the
     * example writes the two lines around its message.
     */
    public static void anr(String ms) throws Exception {
        start();
        Field logging = Looper.class.getDeclaredField("mLogging");
        logging.setAccessible(true);
        Printer printer = (Printer) logging.get(Looper.getMainLooper());
        printer.println(">>>>> Dispatching to Handler (android.os.Handler) {game} null: 0");
        Thread.sleep(Long.parseLong(ms));
        printer.println("<<<<< Finished to Handler (android.os.Handler) {game} null");
        JSONArray events = EventUtils.getDefault().toJson();
        for (int i = 0; i < events.length(); i++) {
            print("lag record " + events.optJSONObject(i));
        }
        print("ANR check (every 500 ms): this process's error state, asked of the activity service by a"
                + " hidden name, is " + SystemMonitor.getErrorProcessInfo(ApmContext.getContext()) + ", so no ANR is reported");
    }

    /** The UC crash SDK started with the app id; prints its config and, a second later, its files. */
    public static void uc(String appId) {
        Application app = UnityPlayer.currentActivity.getApplication();
        CrashUtil.init(app);
        CustomInfo info = new CustomInfo();
        info.mAppId = appId;
        VersionInfo version = new VersionInfo();
        version.mVersion = "1.0.0";
        CrashConfig.init(info, version);
        CrashStateManager.registerLifecycle(app);
        CrashCallbackDispatcher.setClient(new ICrashClient() {
            public void onLogGenerated(File logFile, String processInfo) {
                print("UC crash log " + logFile + ": " + processInfo);
            }

            public void onClientProcessLogGenerated(String processName, File logFile, String processInfo) {
                print("UC crash log of " + processName + " " + logFile);
            }

            public File onBeforeUploadLog(File logFile) {
                return logFile;
            }

            public void onCrashRestarting(boolean close) {
                print("UC restarting after a crash, close=" + close);
            }

            public void onAddCrashStats(String key, int extraId, int count) {
                print("UC crash stats " + key + " #" + extraId + " +" + count);
            }

            public String onGetCallbackInfo(String key, boolean isJavaCrash) {
                return null;
            }
        });
        print("UC config: app id " + CrashConfig.getAppId() + ", version " + CrashConfig.getVersion()
                + ", sub version " + CrashConfig.getSubVersion() + ", debug " + CrashConfig.isDebug()
                + ", tag files " + CrashConfig.getTagFilesDir() + ", main process " + CrashStateManager.isMainProcess());
        // A second later (after the lifecycle actions that follow the call), what the SDK wrote.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            for (String folder : new String[]{info.mTagFilesFolderName, info.mCrashLogsFolderName}) {
                String[] names = new File(CrashUtil.getDataDir(), folder).list();
                print("UC " + folder + "/: " + (names == null || names.length == 0 ? "empty" : String.join(", ", names)));
            }
            print("UC crash logs are written by the SDK's native library (JNIBridge, not here), so no log is made or told to the client");
        }, 1000);
    }

    /** The efs SDK set up with the app id: one request recorded by its network collector, sent as a log. */
    public static void efs(String appId) throws Exception {
        System.setProperty("efs.server", UploadReceiver.url() + "/");
        GlobalEnvStruct env = ControllerCenter.getGlobalEnvStruct();
        env.mAppContext = UnityPlayer.currentActivity.getApplicationContext();
        env.mAppid = appId;
        env.mSecret = "game-secret";
        env.mUid = "player1";
        env.mLogSendDelayMills = 1000;
        ControllerCenter efs = new ControllerCenter();

        String url = UploadReceiver.url() + "/config";
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        NetCollector.getInstance().onRequest(new NetInterceptor.RequestInfo() {
            public String url() { return url; }
            public String method() { return connection.getRequestMethod(); }
            public String contentType() { return null; }
            public int headerCount() { return 0; }
            public String headerName(int index) { return null; }
            public String headerValue(int index) { return null; }
            public byte[] body() { return null; }
        });
        int status = connection.getResponseCode();
        NetCollector.getInstance().onResponse(new NetInterceptor.ResponseInfo() {
            public String url() { return url; }
            public int statusCode() { return status; }
            public int headerCount() { return connection.getHeaderFields().size(); }
            public String headerName(int index) { return connection.getHeaderFieldKey(index); }
            public String headerValue(int index) { return connection.getHeaderField(index); }
        });
        try (InputStream in = NetCollector.getInstance().intercept(url, connection.getContentType(), connection.getContentEncoding(), connection.getInputStream())) {
            in.readAllBytes();
        }
        NetRecord record = RecordFactory.getInstance().getRecord(url);
        StatLog log = new StatLog("netperf", "request", "1");
        log.put("url", url);
        log.put("method", record.method);
        log.put("status", record.statusCode);
        log.put("response_headers", String.valueOf(record.responseHeaders));
        log.put("response_size", record.responseSize);
        efs.send(log);
        print("efs log cached with the network record: " + log);
        // After the send delay, the first send round; what it left in the cache a second later.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            String[] cached = new File(PathUtil.getBaseDir(env.mAppContext), "cache").list();
            print("efs cache after the first send round: " + String.join(", ", cached) + " (the round stops at"
                    + " FrequencyLimiter: its time windows and their default quotas are two encodings of the"
                    + " same hidden names, so the quota lookup fails on the send thread)");
        }, env.mLogSendDelayMills + 1000);
    }
}
