/*
 * Drives the ad SDK and its download library from static entry points, each running one job inside
 * the running app and printing a line labelled with the job's name. Most jobs use the activity
 * Unity currently holds as their Context and answer through callbacks, so some output arrives
 * after the method has returned. The download jobs share two static fields: download starts a
 * FileServerStandIn and stores the first listed task id. Pause, resume and finish then act on that
 * id, and finish closes the server, so download must run before them. start initialises the SDK
 * through TTAdSdk.init.
 */
package examples;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Pair;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.widget.TextView;

import com.bykv.api.proto.values.builder.ValueSetBuilder;
import com.bytedance.adsdk.ugeno.EngineHolder;
import com.bytedance.adsdk.ugeno.model.WidgetRegistry;
import com.bytedance.adsdk.ugeno.widget.BaseWidget;
import com.bytedance.sdk.component.adexpress.template.manager.AdCacheManager;
import com.bytedance.sdk.component.cache.ManagerRegistry;
import com.bytedance.sdk.component.image.ImageResponse;
import com.bytedance.sdk.component.router.request.RequestBuilder;
import com.bytedance.sdk.component.router.request.RouteRequest;
import com.bytedance.sdk.component.router.util.QueryParser;
import com.bytedance.sdk.component.net.callback.ResponseListener;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.api.ad.base.AdObject;
import com.bytedance.sdk.openadsdk.bridge.load.callback.reward.RewardAdLoadCallback;
import com.bytedance.sdk.openadsdk.core.AdParser;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.callback.AdErrorCallback;
import com.bytedance.sdk.openadsdk.core.component.reward.base.RewardLoadListener;
import com.bytedance.sdk.openadsdk.core.component.reward.base.RewardNativeLoader;
import com.bytedance.sdk.openadsdk.core.component.reward.base.RewardVideoLoader;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.RewardRequestManager;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashContext;
import com.bytedance.sdk.openadsdk.core.component.splash.base.flow.SplashLoadController;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashCacheInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashResult;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashSettings;
import com.bytedance.sdk.openadsdk.core.component.splash.model.callback.SplashCallback;
import com.bytedance.sdk.openadsdk.core.config.StatsRecord;
import com.bytedance.sdk.openadsdk.core.download.AdHandlerFactory;
import com.bytedance.sdk.openadsdk.core.event.AdEventLogger;
import com.bytedance.sdk.openadsdk.core.image.load.ImageLoader;
import com.bytedance.sdk.openadsdk.core.image.load.ImageResult;
import com.bytedance.sdk.openadsdk.core.net.SdkInfoProvider;
import com.bytedance.sdk.openadsdk.core.settings.SdkSettings;
import com.bytedance.sdk.openadsdk.core.settings.cache.SettingsLoader;
import com.bytedance.sdk.openadsdk.core.ugeno.loader.RenderCallback;
import com.bytedance.sdk.openadsdk.core.ugeno.render.TemplateRenderer;
import com.bytedance.sdk.openadsdk.core.webcache.WebCacheHandler;
import com.bytedance.sdk.openadsdk.model.ad.cache.AdCacheEntry;
import com.bytedance.sdk.openadsdk.network.ImageInfo;
import com.bytedance.sdk.openadsdk.token.TokenManager;
import com.bytedance.url.sign.UrlSigner;
import com.common.decrypt_string;
import com.ss.android.checksum.FileDigest;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.addownload.cleanup.CacheCleaner;
import com.ss.android.downloadlib.addownload.model.AdInfoManager;
import com.ss.android.socialbase.appdownloader.DownloadInstaller;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.FileServerStandIn;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotifier;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pangle and the download library as a caller uses them, inside the running app: start, settings,
 * ad loads, a ugeno template, the image chain, an event, the web cache, the router and URL signing,
 * and an APK download from the file server stand-in. Each job prints its result or where it stops.
 * Answers that come later print during the next wait.
 */
public final class PangleExample {
    /**
     * Shared by download and finish: the file server whose recorded ranges and If-Match values
     * finish reports before closing it.
     */
    private static FileServerStandIn server;
    /**
     * Id of the first task the download library lists for the server's URL, or 0 when none is
     * listed; pause, resume and finish pass it to Downloader unchanged.
     */
    private static int downloadId;

    /**
     * Private constructor: the class only holds static jobs.
     */
    private PangleExample() {
    }

    /**
     * Every line of output passes through here with the "[pangle]" prefix and a job label, so one
     * job's lines can be picked out of mixed, late-arriving callback output.
     */
    private static void print(String job, Object what) {
        System.out.println("[pangle] " + job + ": " + what);
    }

    /**
     * Read fresh on each call rather than cached, so a job run after Unity's current activity
     * changes uses the new one.
     */
    private static Context context() {
        return UnityPlayer.currentActivity;
    }

    public static void start() {
        TTAdSdk.init(context());
        // After init, reports what init put in place: download bridge 4 is printed as it stands,
        // while the express provider, index store, "Text" widget factory and token manager are
        // each printed only as present or absent (a non-null check).
        print("start", "download bridge " + AdSdkManager.getInstance().getBridge(4)
                + ", express host " + (AdCacheManager.getInstance().getProvider() != null)
                + ", template index " + (AdCacheManager.getInstance().getIndexStore() != null)
                + ", ugeno Text widget " + (WidgetRegistry.getFactory("Text") != null)
                + ", token SDK " + (TokenManager.getInstance() != null));
        // getAppId's result is discarded; the call only probes whether the network component runs,
        // and a RuntimeException from it is printed instead of escaping start.
        try {
            new SdkInfoProvider(context()).getAppId();
        } catch (RuntimeException e) {
            print("start", "the network component stops at SdkInfoProvider.getAppId: " + e);
        }
    }

    public static void settings() {
        // Only reads the settings object AppContext already holds; nothing is fetched or reloaded
        // by this job.
        SdkSettings settings = AppContext.getSettings();
        print("settings", "cache key " + settings.getCacheKey() + ", site " + settings.getSiteUrl()
                + " (no server key names them); ready " + SettingsLoader.isReady() + " (the fallback ran: no cached"
                + " copy, and the asset copy under its hidden name is not shipped: its content would need the armor"
                + " module's decryption, which is absent)");
    }

    /**
     * Routes by format: "splash" uses the splash controller and returns early; "fullscreen" and
     * "reward" share one RewardLoadListener and differ only in loader; any other format prints
     * that no loader exists. Example: load("123", "reward") builds the listener with fullScreen
     * false and calls RewardNativeLoader.loadReward.
     */
    public static void load(final String slot, final String format) {
        // The cache entry carries the slot id into whichever loader runs.
        AdCacheEntry entry = new AdCacheEntry();
        entry.setSlotId(slot);
        if ("splash".equals(format)) {
            // The controller gets its settings, a callback and a fresh SplashContext; startLoad(1)
            // begins the request, and the result reaches the callback later.
            new SplashLoadController(new SplashSettings(slot, entry, new StatsRecord()),
                    new SplashCallback<SplashResult, SplashCacheInfo>() {
                        @Override
                        public void onSuccess(SplashResult result) {
                            print("load splash", "loaded " + result);
                        }

                        @Override
                        public void onFailure(SplashCacheInfo info) {
                            // On failure a new SplashContext is asked whether the slot has a
                            // cached ad, so cache state is printed next to the failure info.
                            print("load splash", "failed " + info.getType() + " (the ad request's address: a hidden host,"
                                    + " its path not in the tree), cached " + info.isCached()
                                    + "; cache has an ad " + new SplashContext().hasCachedAd(slot));
                        }
                    }, new SplashContext()).startLoad(1);
            // Returning here keeps a splash request out of the reward path below.
            return;
        }
        // Only "fullscreen" sets this; it chooses both the loader and which RewardRequestManager
        // cache onError inspects.
        final boolean fullScreen = "fullscreen".equals(format);
        RewardLoadListener listener = new RewardLoadListener(new RewardAdLoadCallback(null) {
            @Override
            public void onAdLoaded(AdObject ad) {
                print("load " + format, "loaded " + ad);
            }

            @Override
            public void onCached(AdObject ad) {
                print("load " + format, "cached " + ad);
            }

            // The no-argument onCached is left empty; only the overload that receives the ad
            // prints.
            @Override
            public void onCached() {
            }

            @Override
            public void onError(int code, String message) {
                // getInstance(fullScreen, false) picks the cache matching the format's loader, and
                // checkExpired(slot) runs before getCachedAd, so the printed cached ad reflects
                // the expiry check.
                RewardRequestManager cache = RewardRequestManager.getInstance(fullScreen, false);
                cache.checkExpired(slot);
                print("load " + format, "failed " + code + " " + message + " (the ad request's address: a hidden host,"
                        + " its path not in the tree); cached ad " + cache.getCachedAd(slot)
                        + ", cache size " + RewardRequestManager.getCacheSize(fullScreen));
            }
        });
        // Both loaders receive the same listener, so either format reports through the callback
        // above.
        if (fullScreen) {
            RewardVideoLoader.getInstance().loadRewardAdForSlot(entry, slot, 0, listener);
        } else if ("reward".equals(format)) {
            RewardNativeLoader.getInstance().loadReward(entry, listener);
        } else {
            print("load " + format, "no loader in the build (the feed / draw loader component.u.FeedAdLoader is out)");
        }
    }

    /**
     * Builds a one-node template and renders it, then evaluates an expression; an exception while
     * building or rendering is printed as the point where the job stopped.
     */
    public static void ugeno() {
        try {
            // Template keys are the hidden names the engine reads (root, node type); the widget type
            // is the start's name for TextWidget.
            JSONObject node = new JSONObject().put(decrypt_string.decrypt(new int[]{2368, 52, 57, 48, 37}), "Text")
                    .put("text", "Install");
            // The node object sits under the template's top-level key, so the template holds a
            // single node of type "Text" carrying the text "Install".
            JSONObject template = new JSONObject().put(decrypt_string.decrypt(new int[]{7398, 132, 137, 130, 159}), node);
            // Renderer errors reach this AdErrorCallback, which prints only onError; the
            // RenderCallback below receives the built widget tree.
            new TemplateRenderer(context(), new AdErrorCallback() {
                @Override
                public void onLoad(int code) {
                }

                @Override
                public void onError(int code, String message) {
                    print("ugeno", "render failed " + code);
                }

                @Override
                public void setLoadTime(long time) {
                }

                @Override
                public void onRenderStart() {
                }
            }, "example", 1).render(template, new JSONObject(), new RenderCallback() {
                @Override
                public void onSuccess(BaseWidget<View> root) {
                    // render() runs before the content view is read; when that view is a TextView
                    // its text is printed, otherwise only the widget's class name.
                    root.render();
                    View view = root.getContentView();
                    print("ugeno", "rendered " + root.getClass().getSimpleName()
                            + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
                }

                @Override
                public void onError(int code, String msg) {
                }
            });
            // Evaluated against an empty JSONObject, so no variables are involved: 2*3+1 is 7, 7 >
            // 6 holds, and the conditional selects 'big'.
            print("ugeno", "expression 2*3+1>6 ? 'big' : 'small' = "
                    + EngineHolder.getInstance().getResolver().parse("2*3+1>6 ? 'big' : 'small'").evaluate(new JSONObject()));
        } catch (Exception e) {
            print("ugeno", "stopped: " + e);
        }
    }

    /**
     * Serves an 8×8 PNG from a local FileServerStandIn and asks the SDK's ImageLoader for it at
     * 8×8.
     */
    public static void image() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The server is closed by the callback, in onComplete or onError, not by this method,
        // because the load finishes after image returns.
        final FileServerStandIn pictures = new FileServerStandIn(png.toByteArray());
        new ImageLoader().loadImage(new ImageInfo(pictures.url("ad.png"), null), new ImageLoader.ImageLoadCallback() {
            @Override
            public void onSuccess(ImageResponse response, ImageResult result) {
                // result is null-checked before isSuccess, so a success call that carries no
                // result prints false.
                print("image", "loaded " + (result != null && result.isSuccess()) + " from " + pictures.url("ad.png"));
            }

            @Override
            public void onComplete() {
                pictures.close();
            }

            @Override
            public void onError(int code, String message, Throwable throwable) {
                print("image", "failed " + code + " " + message);
                pictures.close();
            }
        }, 8, 8, null);
    }

    public static void event() {
        // The ad is parsed from an empty JSON object; the loop below then marks each queue in
        // ManagerRegistry.managers as placeholder when it has no config and as configured when it
        // has one.
        AdEventLogger.logEvent(AdParser.parse(new JSONObject()), "example", "click");
        StringBuilder queues = new StringBuilder();
        for (Map.Entry<String, com.bytedance.sdk.component.cache.RequestManager> queue : ManagerRegistry.managers.entrySet()) {
            queues.append(' ').append(queue.getKey()).append(queue.getValue().getConfig() == null ? " (placeholder)" : " (configured)");
        }
        print("event", "logged; event queues:" + queues + " (EventStats sends under one hidden name, configures the"
                + " queue under another encoding of it: the entry goes to the placeholder, which drops it)");
    }

    public static void webCache() {
        String page = "http://127.0.0.1/page.html";
        // The handler is bound to a page URL and asked about a stylesheet request built by
        // request(); a null answer counts as not served, and the handler's request and miss
        // counters are printed in either case.
        WebCacheHandler handler = new WebCacheHandler(page);
        WebResourceResponse answer = handler.interceptRequest(request("http://127.0.0.1/a.css"));
        print("web cache", "a.css " + (answer == null ? "not cached (nothing fills a page's resource cache)" : "served")
                + ", requests " + handler.stats.requests + ", misses " + handler.stats.misses);
    }

    public static void router() {
        String url = "https://127.0.0.1/api/ad?os=android&ts=1";
        List<Pair<String, String>> params = new ArrayList<>();
        // Signs the URL with an empty parameter list.
        print("router", "signed url " + UrlSigner.signUrl(url, params) + " (no signing options are set)");
        Map<String, List<String>> query = new HashMap<>();
        // parseQuery fills the map passed in; an exception stops only this step, so the router's
        // own query parser and the routed request still run.
        try {
            UrlSigner.parseQuery(Uri.parse(url), query);
            print("router", "signer's query " + query);
        } catch (Exception e) {
            print("router", "signer's query stops: " + e);
        }
        print("router", "router's query " + QueryParser.parseQuery(url) + " (it decodes with a hidden charset)");
        // enqueue hands the request off; onSuccess or onFailure prints later, after router has
        // returned.
        new RequestBuilder.Builder(url).listener(new ResponseListener() {
            @Override
            public void onRequest(RouteRequest request) {
            }

            @Override
            public void onSuccess(RouteRequest request) {
                print("router", "routed");
            }

            @Override
            public void onFailure(RequestBuilder builder) {
                print("router", "failed: no handler for the host (nothing registers one: the hosts the SDK routes"
                        + " to are hidden names)");
            }

            @Override
            public void onComplete(RequestBuilder builder) {
            }
        }).build().enqueue();
    }

    /**
     * An ad's APK from the file server stand-in (its first answer held back a second, so the
     * download can be paused while it runs); then pause, resume and finish.
     */
    public static void download(String size) throws Exception {
        // The server answers with size zero bytes, and firstDelayMs holds its first answer back
        // 1000 ms, leaving time to call pause while the download runs; download("1048576") serves
        // 1 MiB of zeros.
        server = new FileServerStandIn(new byte[Integer.parseInt(size)]);
        server.firstDelayMs = 1000;
        Context context = context();
        // An ad as the server sends it, its id under the key the ad parser reads (AdData.getAdId).
        JSONObject ad = new JSONObject().put(decrypt_string.decrypt(new int[]{34665, 8, 13, 54, 0, 13}), "7");
        // First path: an ad parsed from JSON with id "7" goes to a click handler for the server
        // URL; the print then checks the library for a model of ad 7 and lists the tasks for that
        // URL.
        AdHandlerFactory.create(context, server.url(), AdParser.parse(ad), "example").handleClick(null);
        print("download", "the ad's click: model of ad 7 in the download library "
                + (AdInfoManager.getInstance().getDownloadModel(7L) != null) + "; the click waits on the compliance"
                + " prompt, whose page id (AdData.getOpenTarget) no parser key fills: no page, tasks "
                + Downloader.getInstance(context).getDownloadInfoList(server.url()));
        // What the click handler of a download ad hands the download bridge (call 13), with another
        // ad's model the caller builds itself; its settings skip the storage check, which asks for
        // permissions by hidden names (the setting is the hidden key DownloadSettingUtils.getIntOption reads).
        JSONObject settings = new JSONObject().put(decrypt_string.decrypt(new int[]{22829, 72, 85, 89, 72, 95, 67, 76,
                65, 114, 94, 89, 66, 95, 76, 74, 72, 114, 93, 72, 95, 64, 68, 94, 94, 68, 66, 67, 114, 93, 76, 89, 69,
                114, 89, 84, 93, 72}), 1);
        // Second path: ad 8 is built directly as a download model whose settings JSON carries one
        // option set to 1.
        AdDownloadModel model = new AdDownloadModel.Builder().setAdId(8L).setIsAd(true).setDownloadUrl(server.url())
                .setAppName("Game").setPackageName("com.example.game").setDownloadSettings(settings).build();
        Map<String, Object> click = new HashMap<>();
        click.put("model", model);
        click.put("event", new AdDownloadEventConfig.Builder().build());
        click.put("controller", new AdDownloadController.Builder().build());
        click.put("multiple", true);
        click.put("hash", 1);
        // Bridge call 13 receives a value set holding the click map at index 0, with the model,
        // event config, controller, "multiple" and "hash" entries.
        AdSdkManager.getInstance().getDownloadBridge().call(13, ValueSetBuilder.create().add(0, click).build(), Void.class);
        List<DownloadInfo> infos = Downloader.getInstance(context).getDownloadInfoList(server.url());
        // Only the first listed task is kept; with none listed the id is 0 and the printed path is
        // "-".
        downloadId = infos == null || infos.isEmpty() ? 0 : infos.get(0).getId();
        print("download", "through the bridge: task " + downloadId + " to "
                + (downloadId == 0 ? "-" : infos.get(0).getTargetFilePath()));
    }

    public static void pause() {
        // Acts on downloadId as download left it and prints the status Downloader reports right
        // after the call; resume below works the same way.
        Downloader.getInstance(context()).pause(downloadId);
        print("download", "paused: status " + Downloader.getInstance(context()).getStatus(downloadId));
    }

    public static void resume() {
        Downloader.getInstance(context()).resume(downloadId);
        print("download", "resumed: status " + Downloader.getInstance(context()).getStatus(downloadId));
    }

    public static void finish() {
        Downloader downloader = Downloader.getInstance(context());
        DownloadInfo info = downloader.getDownloadInfo(downloadId);
        File file = new File(info.getTargetFilePath());
        // Reports the server's recorded ranges and If-Match values next to the task's status, byte
        // counts and ETag, all read before any cleanup.
        print("download", "requests " + server.ranges + ", If-Match " + server.ifMatch + "; status " + info.getStatus()
                + ", " + info.getCurBytes() + "/" + info.getTotalBytes() + " bytes, ETag " + info.geteTag()
                + ", file on disk " + file.exists() + " (the body's file mode is a hidden string: BufferedFileWriter"
                + " stops there)");
        print("download", "progress notification " + DownloadNotifier.getInstance().getTask(downloadId)
                + " (its channel's notification manager is looked up by a hidden service name, its texts by a"
                + " hidden resource type, so it is not posted)");
        print("download", "file check " + FileDigest.verifyFile("0cc175b9c0f1b6a8", file) + " (5: no file)");
        print("download", "install " + DownloadInstaller.installApp(context(), downloadId, false) + " (2: no APK to install)");
        // Cleanup order: successful downloads are removed, then this task's data cleared, then the
        // record is read again, which may now be null and prints "none".
        CacheCleaner.cleanSuccessfulDownloads();
        downloader.clearDownloadData(downloadId);
        info = downloader.getDownloadInfo(downloadId);
        print("download", "cleaned up: file " + file.exists() + ", record status " + (info == null ? "none" : info.getStatus()));
        // Closed last, after every read of the server's counters.
        server.close();
    }

    /**
     * A minimal GET request, not for the main frame, with no redirect, gesture or headers; only
     * webCache uses it.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return false; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
