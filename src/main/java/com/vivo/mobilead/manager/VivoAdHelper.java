package com.vivo.mobilead.manager;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.ad.cache.SessionIdProvider;
import com.vivo.mobilead.archive.ImageCache;
import com.vivo.mobilead.download.DownloadUtils;
import com.vivo.mobilead.http.ModelCallback;
import com.vivo.mobilead.http.ModelRequestTask;
import com.vivo.mobilead.lifecycle.ActivityTracker;
import com.vivo.mobilead.model.ConfigModel;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.TaskExecutor;
import com.vivo.mobilead.util.VADLog;

/**
 * The SDK's entry: init with the media's config, then the application context, the media id and
 * the session id for every ad request.
 */
public class VivoAdHelper {

    private static final String TAG = "VivoAdHelper";

    /** Init was called without an application, a config or a media id. */
    public static final int ERROR_INIT_PARAMS = 402101;

    private static volatile VivoAdHelper instance;

    private volatile Context context;
    private volatile String appId;
    private volatile boolean init;
    private volatile int adTiming;

    private VivoAdHelper() {
    }

    public static VivoAdHelper from() {
        if (instance == null) {
            synchronized (VivoAdHelper.class) {
                if (instance == null) {
                    instance = new VivoAdHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Checks the config, keeps the application context and the media id, starts the SDK's caches,
     * download engine and activity tracker and marks the SDK initialized; the callback hears the
     * result on the main thread.
     */
    public void applicationInit(Application application, VAdConfig config, final VInitCallback callback) {
        if (application == null || config == null || TextUtils.isEmpty(config.getMediaId())) {
            VADLog.e(TAG, "init failed: application, config and media id are required");
            notifyResult(callback, new VivoAdError(ERROR_INIT_PARAMS, "init params invalid"));
            return;
        }
        VADLog.setDebug(config.isDebug());
        context = application.getApplicationContext();
        appId = config.getMediaId();
        ImageCache.getInstance().initCaches(context);
        DownloadUtils.initDownloader(context);
        ActivityTracker.getInstance().init(application);
        init = true;
        VADLog.d(TAG, "init success, media id " + appId);
        notifyResult(callback, null);
        fetchConfig(appId);
    }

    /**
     * Fetches the SDK's remote config in the background; ConfigManager applies it. A failed fetch
     * keeps the config in use.
     */
    private void fetchConfig(final String mediaId) {
        TaskExecutor.submit(new ModelRequestTask(mediaId, new ModelCallback() {
            @Override
            public void onSuccess(ConfigModel model) {
                VADLog.d(TAG, "config fetched, version " + (model == null ? 0 : model.getVersion()));
            }

            @Override
            public void onFailed(int code, String msg) {
                VADLog.w(TAG, "config fetch failed: " + code + " " + msg);
            }
        }));
    }

    private void notifyResult(final VInitCallback callback, final VivoAdError error) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.suceess();
                } else {
                    callback.failed(error);
                }
            }
        });
    }

    public Context getContext() {
        return context;
    }

    public boolean isInit() {
        return init;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Records when the media asks for ads: 1 preloaded at init, 2 on demand.
     */
    public void setAdTiming(int adTiming) {
        this.adTiming = adTiming;
    }

    /**
     * The session id sent with each ad request; a new one is made when the stored one is missing
     * or expired. Null before init.
     */
    public String createMySessionId() {
        Context ctx = context;
        if (ctx == null) {
            return null;
        }
        return SessionIdProvider.obtainSessionId(ctx, null);
    }
}
