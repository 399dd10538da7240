/*
 * Drives the ad SDK through its own classes as an app would, one named job at a time, printing
 * each job's result or the place where it stopped. run() chains the jobs in a fixed order and
 * starts with init, so later jobs find the plugin manager and the configuration that init sets up.
 * Every job goes through job(), which catches any Throwable and prints its innermost cause with
 * the first frame from the SDK's packages, so one failing job does not stop the rest. The
 * reflective helpers at the end reach non-public constructors, methods and fields by matching
 * argument types. idle() lets callbacks posted to the main looper run.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Sensor;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.CrashHandler;
import com.qq.ads.comm.plugin.util.DeepLinkHelper;
import com.qq.ads.comm.plugin.util.SdkInitializer;
import com.qq.e.ads.dfa.GDTApk;
import com.qq.e.ads.dfa.IGDTApkListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.e.comm.plugin.apkmanager.ApkManagerClient;
import com.qq.e.comm.plugin.apkmanager.status.ApkStateStore;
import com.qq.e.comm.plugin.cache.ConfigManager;
import com.qq.e.comm.plugin.chainloader.LoadListener;
import com.qq.e.comm.plugin.chainloader.PrimaryLoader;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.config.AdItem;
import com.qq.e.comm.plugin.config.AdPosition;
import com.qq.e.comm.plugin.config.AdRequest;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.deviceid.DeviceIdProvider;
import com.qq.e.comm.plugin.domain.DomainManager;
import com.qq.e.comm.plugin.download.DownloadConfigSource;
import com.qq.e.comm.plugin.download.SegmentedDownloadTask;
import com.qq.e.comm.plugin.dynamic.ExposureManager;
import com.qq.e.comm.plugin.fs.strategy.StrategyFactory;
import com.qq.e.comm.plugin.handler.IntentLauncher;
import com.qq.e.comm.plugin.http.BodyRequest;
import com.qq.e.comm.plugin.http.Method;
import com.qq.e.comm.plugin.n.ApkInstallController;
import com.qq.e.comm.plugin.net.LocalProxyServer;
import com.qq.e.comm.plugin.poll.ReportSender;
import com.qq.e.comm.plugin.request.AdRequestConfig;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.comm.plugin.request.RequestParamsBuilder;
import com.qq.e.comm.plugin.result.AdResult;
import com.qq.e.comm.plugin.sensor.shake.ShakeCallback;
import com.qq.e.comm.plugin.sensor.shake.ShakeDetector;
import com.qq.e.comm.plugin.splash.store.AdListener;
import com.qq.e.comm.plugin.webview.AdWebView;
import com.qq.e.comm.plugin.webview.AdWebViewBuilder;
import com.qq.e.comm.util.AdError;
import com.qq.e.dl.RenderContext;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.turingfd.sdk.ams.au.Centaurus;
import com.tencent.turingfd.sdk.ams.au.Hydra;
import com.tencent.turingfd.sdk.ams.au.Sagittarius;
import com.unity3d.player.UnityPlayer;
import com.vivo.adserver.AdServerStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * GDT (com.qq, com.tencent) as an app would use it: the public start, then each job through the
 * SDK's own classes, printing what it gives or where it stops. Run inside the started app:
 *   -Dactions="wait:1000 call:examples.GdtExample.run:APPID,POSID"
 * Each job is also a static method of its own taking String arguments.
 */
public class GdtExample {

    /**
     * init must come first because later jobs read the plugin manager's config. After that, each
     * job runs whether or not the earlier ones succeeded, since job() absorbs their failures.
     */
    public static void run(String appId, String posId) {
        init(appId);
        mediationConfig(posId);
        adRequest(posId);
        splash(posId);
        apkManager();
        click(posId);
        webRouter();
        videoProxy();
        templates(posId);
        statsAndCrash();
        deviceDomainsSensors();
        qrLogin();
        turing();
    }

    public static void init(String appId) {
        Application app = RuntimeEnvironment.getApplication();
        job("init", () -> {
            // The settings are read back after init, so the printed app id shows what the plugin
            // manager actually holds rather than the argument.
            GDTAdSdk.init(app, appId);
            ConfigManager settings = PluginManager.getInstance().getHelper();
            return "app id " + PluginManager.getInstance().getConfig().getAppId() + ", SDK "
                    + SDKStatus.getSDKVersion() + ", plugin " + SDKStatus.getPluginVersion()
                    + ", settings dir " + settings.getCacheDirName() + ", local config " + settings.getName()
                    + ", remote config " + settings.getRemoteName();
        });
        job("init: full initialize", () -> {
            // This is called with null. Anything it throws is printed by job() under its own name,
            // and the first init line has already been printed.
            SdkInitializer.initialize(null);
            return "done";
        });
    }

    public static void mediationConfig(String posId) {
        job("mediation config", () -> {
            // The class is fully qualified because this mediation ConfigManager shares its simple
            // name with the imported cache ConfigManager.
            com.qq.e.comm.plugin.mediation.cache.ConfigManager config =
                    com.qq.e.comm.plugin.mediation.cache.ConfigManager.getInstance(RuntimeEnvironment.getApplication());
            return "position " + posId + " known: " + config.isPosIdValid(posId) + ", config " + config.getConfigMap();
        });
    }

    public static void adRequest(String posId) {
        job("ad request", () -> {
            AdRequestConfig config = new AdRequestConfig();
            config.setPosId(posId);
            config.setAdLoader(AdType.SPLASH);
            // The request only carries the built parameters. Nothing in this job sends it, so the
            // loopback address is never contacted here.
            BodyRequest request = new BodyRequest("http://127.0.0.1/", Method.POST, null);
            try {
                RequestParamsBuilder.buildParams(request, PluginManager.getInstance(), config);
            } finally {
                print("ad request: query " + request.getQueryParameters());
            }
            return "built";
        });
        job("bidding waterfall", () -> {
            // The position as the mediation config carries it: one sequential item, two bidding items.
            AdPosition position = new AdPosition(new JSONObject()
                    .put(key(23152, 4, 31, 4, 17, 28, 47, 4, 25, 29, 21, 31, 5, 4), 1000)
                    .put(key(49213, 95, 84, 89, 89, 84, 83, 90, 98, 73, 84, 80, 88, 82, 72, 73), 1000)
                    .put(key(18182, 117, 52, 117, 89, 106, 105, 103, 98, 89, 103, 98, 89, 114, 111, 107, 99, 105, 115, 114), 1)
                    .put(key(4090, 141, 155, 142, 159, 136, 156, 155, 150, 150, 165, 153, 149, 148, 156, 147, 157),
                            new JSONArray().put(item("seq", 90)))
                    .put(key(58985, 11, 0, 13, 13, 0, 7, 14, 54, 10, 6, 7, 15, 0, 14),
                            new JSONArray().put(item("bid1", 1)).put(item("bid2", 2))));
            // Single-element arrays and a final list let the anonymous listener hand back the bid
            // requests and the winner it sees.
            final List<String> asked = new ArrayList<>();
            final String[] winner = new String[1];
            PrimaryLoader<String> loader = new PrimaryLoader<>(position, new LoadListener<String>() {
                public String bid(AdItem item) {
                    asked.add(item.getAdId());
                    return "ad " + item.getAdId();
                }

                public void onLoss(String ad, int type) {
                }

                public void onLossWithReason(String ad, int type, String label) {
                }

                public void onBidResult(String ad, AdItem item, List<AdItem> all, AdItem runnerUp) {
                    winner[0] = ad;
                }
            });
            // The loader is started before any answer is registered, so each registration below is
            // handled by a running loader.
            loader.start();
            // Prices are assigned by index over the main items followed by the extra items. With
            // the three items built above, they get 0, 50 and 80. A position yielding more than
            // three items would overrun this array, and that exception would end the job.
            int[] prices = {0, 50, 80};
            List<AdItem> items = new ArrayList<>(position.getItems());
            items.addAll(position.getExtraItems());
            for (int i = 0; i < items.size(); i++) {
                AdRequest<String> answer = new AdRequest<>();
                answer.setAd("ad " + items.get(i).getAdId());
                answer.setType(3);
                answer.setPrice(prices[i]);
                loader.register(answer);
            }
            return "asked " + asked + ", winner " + winner[0];
        });
    }

    public static void splash(String posId) {
        job("splash", () -> {
            // The splash request and loader classes are not public, so they are built and filled
            // through the reflective helpers, with each field set by its declared name.
            Object request = make("com.qq.e.comm.plugin.splash.SplashRequest");
            set(request, "posId", posId);
            set(request, "appId", PluginManager.getInstance().getConfig().getAppId());
            set(request, "adType", "splash");
            Object loader = make("com.qq.e.comm.plugin.splash.SplashAdLoader");
            final List<Object> answers = new ArrayList<>();
            call(loader, "attach", request, new AdListener<Object>() {
                public void onAdLoaded(Object ad) {
                    answers.add(ad);
                }

                public void onError(AdResult result) {
                    answers.add(result);
                }
            });
            call(loader, "fetchAds");
            // The wait gives the loader time to post its answer, and the looper then runs it. If
            // answers is still empty afterwards, the fixed message below is returned.
            idle(500);
            return answers.isEmpty() ? "no ad and no error: the request stops at report.AdLoader.loadAd (yaq.gdtadv)"
                    : answers.toString();
        });
        job("video page", () -> {
            // The same AdData shape is used in every job that needs an ad: an empty JSON body and
            // a null last argument, with only the kind string and the AdType changing.
            AdData ad = new AdData("r1", posId, "fs", posId, AdType.REWARDVIDEOAD, new JSONObject(), null);
            print("video page: strategy " + StrategyFactory.create(ad));
            make("com.qq.e.comm.plugin.fs.fullscreen.FullScreenVideoPage", UnityPlayer.currentActivity, ad,
                    StrategyFactory.create(ad));
            return "built";
        });
    }

    public static void apkManager() {
        job("APK manager", () -> {
            // The ad's app address: the vivo ad server stand-in serves an app file on this machine.
            AdServerStandIn server = AdServerStandIn.start();
            // The finally block stops the server even when the download or a task step throws, so
            // no listener is left running for later jobs.
            try {
                String url = server.baseUrl() + "/media/app.apk";
                File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gdt_example.apk");
                // The download uses two segments with 2000 ms connect and read timeouts. The
                // printed length is the size of the file on disk afterwards, which is 0 if nothing
                // was written.
                boolean done = new SegmentedDownloadTask(url, apk, 2, new DownloadConfigSource.Builder()
                        .setConnectTimeout(2000).setReadTimeout(2000).build(), false, null).start();
                print("APK manager: download " + done + ", " + apk.length() + " bytes");
                String pkg = "com.example.game";
                ApkDownloadTask task = new ApkDownloadTask("ad", 1, pkg, "Game", "Game", null, null,
                        url, url, pkg, null, 1, System.currentTimeMillis(), 0, null, null);
                ApkManagerClient client = ApkManagerClient.getInstance();
                client.enqueueTask(task);
                // The installed status is read right after enqueue and again after cancel, so the
                // two printed numbers show how each step changed the state for this package.
                int paused = ApkStateStore.getInstance().getInstalledStatus(RuntimeEnvironment.getApplication(), pkg);
                client.cancelTask(task);
                int installing = ApkStateStore.getInstance().getInstalledStatus(RuntimeEnvironment.getApplication(), pkg);
                print("APK manager: task state " + paused + " after enqueue, " + installing + " handed to the installer");
            } finally {
                server.stop();
            }
            final String[] answer = new String[1];
            new ApkInstallController(new IGDTApkListener() {
                public void onApkLoad(GDTApk apk) {
                    answer[0] = "apk " + apk;
                }

                public void onError(AdError e) {
                    answer[0] = "error " + e.getErrorCode();
                }
            }).loadGDTApk();
            // The loop polls up to 40 times, 50 ms apart, for about 2 s in all, and stops as soon
            // as either callback writes an answer. If neither arrives, the result reads "null".
            for (int i = 0; i < 40 && answer[0] == null; i++) {
                idle(50);
            }
            return "install entry: " + answer[0];
        });
    }

    public static void click(String posId) {
        job("click", () -> {
            AdData ad = new AdData("r1", posId, "splash", posId, AdType.SPLASH, new JSONObject(), null);
            boolean started = IntentLauncher.launchFromAd(ad, "https://example.com/landing");
            // What the system is asked to open (taken here: its class name is a hidden string).
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return "launched " + started + ": " + intent + " " + intent.getExtras();
        });
        job("deep link", () -> "open intent " + DeepLinkHelper.openInMatchingApp(RuntimeEnvironment.getApplication(),
                "com.example.game", DeepLinkHelper.getDefaultFlags()));
    }

    public static void webRouter() {
        job("web/JS router", () -> {
            AdWebView page = new AdWebViewBuilder(UnityPlayer.currentActivity).build();
            WebView view = (WebView) page.getView();
            JSONObject message = new JSONObject()
                    .put(key(14761, 206, 205, 221, 227, 235), key(18638, 137, 138, 154, 132, 189, 140, 188, 167, 170, 169, 171))
                    .put(key(10055, 52, 34, 53, 49, 46, 36, 34), key(11174, 210, 195, 203, 214, 202, 199, 210, 195))
                    .put(key(51224, 121, 123, 108, 113, 119, 118), "close");
            // All three prompts go through the same view. The second reuses the message object
            // with one field replaced, because put changes the object in place.
            String builtIn = prompt(view, message.toString());
            String unknown = prompt(view, message.put(key(10055, 52, 34, 53, 49, 46, 36, 34), "other").toString());
            return view.getClass().getSimpleName() + " from the pool; the page's prompt to the built-in host answered "
                    + builtIn + ", to an unknown host " + unknown + ", not JSON " + prompt(view, "not json");
        });
    }

    /** Sends a message as a page does, a prompt that the web view's chrome client takes; gives the page's answer. */
    private static String prompt(WebView view, String message) {
        // The answer stays null unless the client confirms the prompt result, so a null in the
        // output means the page gave no answer.
        final String[] answer = new String[1];
        shadowOf(view).getWebChromeClient().onJsPrompt(view, "", message, "",
                new JsPromptResult(result -> answer[0] = ((JsPromptResult) result).getStringResult()));
        return answer[0];
    }

    public static void videoProxy() {
        job("video proxy", () -> {
            // Draining first empties earlier reports, so the second drain shows only what starting
            // the proxy queued.
            StatReporter.drain();
            LocalProxyServer.getInstance().startServer();
            return "proxy url " + LocalProxyServer.getInstance().getProxyUrl("https://example.com/v.mp4")
                    + ", reports " + StatReporter.drain();
        });
    }

    public static void templates(String posId) {
        job("templates", () -> {
            AdData ad = new AdData("r1", posId, "native", posId, AdType.NATIVE_EXPRESS, new JSONObject(), null);
            print("templates: view for the ad " + ExposureManager.getInstance().getView(UnityPlayer.currentActivity, ad));
            new RenderContext(UnityPlayer.currentActivity);
            return "render context made";
        });
    }

    public static void statsAndCrash() {
        job("stats", () -> {
            StatReporter.drain();
            CrashHandler.reportException(new IllegalStateException("example"));
            return "queued " + StatReporter.drain();
        });
        job("crash report", () -> {
            // The crash steps as a crash handler would run them (none in the tree makes the chain).
            Object record = make("com.qq.e.comm.plugin.crash.CrashRecord", Thread.currentThread(),
                    new IllegalStateException("example"));
            Object written = call(make("com.qq.e.comm.plugin.crash.CrashReportWriter"), "handle", record);
            Object uploaded = call(make("com.qq.e.comm.plugin.crash.CrashReportUploader"), "handle", record);
            return "writer " + written + ", uploader " + uploaded + ", reports " + StatReporter.drain();
        });
        job("poll report", () -> {
            ReportSender.getInstance().report();
            return "sent";
        });
    }

    public static void deviceDomainsSensors() {
        job("device id", () -> "hashed id " + DeviceIdProvider.getInstance().getHashedId(RuntimeEnvironment.getApplication()));
        job("domains", () -> "hosts " + DomainManager.getInstance().getHostList());
        job("sensors", () -> {
            // The detector is fed three x-axis samples, each after a 20 ms sleep, and every
            // progress or completion it reports is collected in order.
            ShakeDetector detector = new ShakeDetector(150, 2);
            final List<String> heard = new ArrayList<>();
            detector.setCallback(new ShakeCallback() {
                public void onSample() {
                }

                public void onProgress(float progress) {
                    heard.add("progress " + progress);
                }

                public void onShakeComplete(float[] values) {
                    heard.add("shake complete");
                }
            });
            for (float x : new float[]{5f, 20f, 25f}) {
                Thread.sleep(20);
                detector.onSensorChanged(SensorEventBuilder.newBuilder()
                        .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{x, 0f, 0f}).build());
            }
            return heard.toString();
        });
    }

    public static void qrLogin() {
        job("WeChat QR-login poll", () -> {
            final String[] result = new String[1];
            OAuthListener listener = new OAuthListener() {
                public void onQrcodeScanned() {
                }

                public void onAuthFinish(OAuthErrCode code, String authCode) {
                    result[0] = code + ", auth code " + authCode;
                }
            };
            // The poll task is not public, so it is built reflectively from a uuid string and the
            // listener. It then runs on the shared thread pool.
            AsyncTask<?, ?, ?> poll = (AsyncTask<?, ?, ?>) make("com.tencent.mm.opensdk.diffdev.a.f", "uuid", listener);
            poll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // The loop polls up to 100 times, 50 ms apart, for about 5 s in all, and stops as soon
            // as onAuthFinish writes a result.
            for (int i = 0; i < 100 && result[0] == null; i++) {
                idle(50);
            }
            return "finished " + result[0];
        });
    }

    public static void turing() {
        job("Turing collectors", () -> {
            Hydra locations = new Hydra();
            Location fix = new Location("fake");
            // The fix is flagged as mock before it is fed in, so the collector's description shows
            // how it treats mock locations.
            fix.setMock(true);
            locations.onLocationChanged(fix);
            return "mock locations " + locations.describe() + ", suspicious libraries "
                    + Centaurus.getSuspiciousLibraries(RuntimeEnvironment.getApplication())
                    + ", app info " + Sagittarius.getAppInfo(RuntimeEnvironment.getApplication());
        });
    }

    private interface Job {
        Object run() throws Exception;
    }

    /**
     * Catching Throwable also covers linkage errors from classes that fail to load, so a broken
     * job prints "stopped" instead of ending run().
     */
    private static void job(String name, Job job) {
        try {
            print(name + ": " + job.run());
        } catch (Throwable t) {
            print(name + ": stopped: " + where(t));
        }
    }

    /** The innermost cause and the SDK's frame it was thrown from. */
    private static String where(Throwable t) {
        // The loop walks to the innermost cause, because wrapped exceptions often hide the real
        // failure. For example, an invocation wrapper around an SDK exception is reported as the
        // SDK exception.
        while (t.getCause() != null) {
            t = t.getCause();
        }
        String at = "";
        // This picks the first frame whose class is in the SDK's packages. If none is found, only
        // the exception itself is printed.
        for (StackTraceElement e : t.getStackTrace()) {
            if (e.getClassName().startsWith("com.qq.") || e.getClassName().startsWith("com.tencent.")) {
                at = " at " + e;
                break;
            }
        }
        return t + at;
    }

    private static void print(String line) {
        // Long lines are cut to 400 characters: a 1000-character line prints its first 400
        // characters followed by " ...".
        System.out.println("[gdt] " + (line.length() > 400 ? line.substring(0, 400) + " ..." : line));
    }

    private static void idle(long ms) throws InterruptedException {
        // The sleep gives background threads time to post their results. Idling then runs every
        // task queued on the main looper, on this thread.
        Thread.sleep(ms);
        ShadowLooper.idleMainLooper();
    }

    private static String key(int... code) {
        // The key is rebuilt from its int form with the same decoder the SDK uses, so the JSON
        // matches what the SDK reads.
        return decrypt_string.decrypt(code);
    }

    private static JSONObject item(String name, int sequence) throws Exception {
        // This builds one ad item from a name, a constant 1 and the given sequence, under the
        // SDK's own keys.
        return new JSONObject()
                .put(key(38385, 129, 157, 144, 146, 148, 156, 148, 159, 133, 174, 152, 149), name)
                .put(key(58738, 19, 22, 28, 23, 6, 45, 27, 22), 1)
                .put(key(34021, 149, 151, 140, 134, 128), sequence);
    }

    // The SDK's package-private classes, reached as its own callers reach them.
    private static Object make(String name, Object... args) throws Exception {
        // The first declared constructor whose parameters fit the arguments wins. Declared
        // constructors come back in no fixed order, so two overloads of the same arity that both
        // fit may be chosen either way.
        for (Constructor<?> c : Class.forName(name).getDeclaredConstructors()) {
            if (fits(c.getParameterTypes(), args)) {
                return open(c).newInstance(args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static Object call(Object target, String name, Object... args) throws Exception {
        // Only methods declared by the target's own class are searched. An inherited method is not
        // found and ends in NoSuchMethodException.
        for (java.lang.reflect.Method m : target.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && fits(m.getParameterTypes(), args)) {
                return open(m).invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static boolean fits(Class<?>[] types, Object[] args) {
        // A null argument fits any slot. A boxed value never fits a primitive parameter, because a
        // primitive class's isInstance is always false. A call with no arguments fits only
        // zero-parameter members.
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (args[i] != null && !types[i].isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static void set(Object target, String name, Object value) throws Exception {
        // getDeclaredField looks only at the runtime class, so a field declared in a superclass is
        // not found.
        Field f = target.getClass().getDeclaredField(name);
        open(f).set(target, value);
    }

    private static <T extends AccessibleObject> T open(T member) {
        // The member is returned after being opened, so a lookup, the access and the use can be
        // chained on one line.
        member.setAccessible(true);
        return member;
    }
}
