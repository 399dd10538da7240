package com.vivo.mobilead.unified.base;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.http.AdLoadListener;
import com.vivo.mobilead.http.CacheCheckTask;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.thread.HandlerUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Brings an ad's material (pictures, video, icon) into the local cache before the ad is shown.
 * The listener hears, on the main thread, success once every URL is cached, or the first failure;
 * when the time is up before that, a timeout failure (402130).
 */
public class MaterialLoadTask implements Callable<Integer> {

    public interface Listener {
        void onMaterialSuccess(AdConfig config);

        void onMaterialFailed(AdError adError);
    }

    private static final int ERROR_TIMEOUT = 402130;

    private long timeout;
    private AdConfig adItem;
    private List<String> urls = new ArrayList<>();
    private boolean logConfigAbsent;
    private Listener listener;

    public static MaterialLoadTask create() {
        return new MaterialLoadTask();
    }

    public MaterialLoadTask setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public MaterialLoadTask setAdItem(AdConfig adItem) {
        this.adItem = adItem;
        return this;
    }

    public MaterialLoadTask setUrls(List<String> urls) {
        this.urls = urls;
        return this;
    }

    public MaterialLoadTask setLogConfigAbsent(boolean logConfigAbsent) {
        this.logConfigAbsent = logConfigAbsent;
        return this;
    }

    public MaterialLoadTask setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public Integer call() {
        long deadline = System.currentTimeMillis() + timeout;
        final AdError[] failure = new AdError[1];
        for (String url : urls) {
            if (System.currentTimeMillis() > deadline) {
                failure[0] = new AdError(ERROR_TIMEOUT, "material load timed out", null, url, null);
                break;
            }
            try {
                new CacheCheckTask(null, url, new AdLoadListener() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailed(AdError error) {
                        failure[0] = error;
                    }
                }).call();
            } catch (Exception e) {
                failure[0] = new AdError(ERROR_TIMEOUT, String.valueOf(e.getMessage()), null, url, null);
            }
            if (failure[0] != null) {
                break;
            }
        }
        VADLog.d("MaterialLoadTask", urls.size() + " material(s), failure " + failure[0] + ", log config absent " + logConfigAbsent);
        final Listener l = listener;
        if (l != null) {
            HandlerUtils.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    if (failure[0] == null) {
                        l.onMaterialSuccess(adItem);
                    } else {
                        l.onMaterialFailed(failure[0]);
                    }
                }
            });
        }
        return failure[0] == null ? 0 : 1;
    }
}
