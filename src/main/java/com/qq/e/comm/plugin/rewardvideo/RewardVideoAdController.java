package com.qq.e.comm.plugin.rewardvideo;

import android.content.Context;

import com.qq.ads.comm.plugin.util.AdLoadUtil;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.config.report.PageLoader;
import com.qq.e.comm.plugin.addata.RewardVideoAd;
import com.qq.e.comm.plugin.report.ReportInfo;
import com.qq.e.comm.plugin.request.AdMode;
import com.qq.e.comm.plugin.request.AdRequestConfig;
import com.qq.e.comm.plugin.request.AdRequestInfo;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.comm.plugin.result.AdResult;

import org.json.JSONObject;

/**
 * One reward video ad of a position: loadAD asks the position's page loader for one ad (the page
 * cache may answer before the network, only where allowAdapterCache lets it), showAD opens the
 * loaded ad's page. The listener hears ADEvent 100 when an ad is loaded (its expiry is then
 * known) and 107 with the error code when loading fails.
 */
public class RewardVideoAdController {
    private final Context context;
    private final String appId;
    private final String placementId;
    private final ADListener listener;
    private volatile RewardVideoAd ad;
    private volatile long expireTimestamp;

    /** extra is the caller's own tag for the ad; the request does not carry it. */
    public RewardVideoAdController(Context context, String appId, String placementId, String extra, ADListener listener) {
        this.context = context;
        this.appId = appId;
        this.placementId = placementId;
        this.listener = listener;
    }

    /** A request for one reward video ad of this position. */
    protected AdRequestConfig createRequestConfig() {
        AdRequestConfig config = new AdRequestConfig();
        config.setPosId(placementId);
        config.setAppId(appId);
        config.setAdCount(1);
        config.setAdLoader(AdType.REWARDVIDEOAD);
        return config;
    }

    /** Whether ads cached ahead for this position may answer a load; the cache holds adapterCacheSize. */
    protected boolean allowAdapterCache(int adapterCacheSize) {
        return adapterCacheSize > 0;
    }

    public void loadAD() {
        final ReportContext context = new ReportContext().setAdType(AdType.REWARDVIDEOAD).setPosId(placementId);
        PageLoader<RewardVideoAd> loader = PageLoader.getInstance(placementId, context, AdType.REWARDVIDEOAD);
        // The request asks for one ad, so the cache that may answer it holds one.
        loader.setEnabled(allowAdapterCache(1));
        loader.loadWithGuard(createRequestConfig(), new ReportInfo(AdType.REWARDVIDEOAD, placementId),
                new AdRequestInfo(placementId, AdType.REWARDVIDEOAD), context,
                new PageLoader.LoadCallback<RewardVideoAd>() {
                    @Override
                    public void onSuccess(RewardVideoAd item) {
                        ad = item;
                        expireTimestamp = AdLoadUtil.getDelayTime(item);
                        fire(new ADEvent(100));
                    }

                    @Override
                    public void onError(AdResult result) {
                        fire(new ADEvent(107, result.getCode()));
                    }

                    @Override
                    public RewardVideoAd parse(JSONObject json) {
                        return new RewardVideoAd(placementId, null, null, null, json, AdMode.DEFAULT);
                    }
                });
    }

    /** Opens the loaded ad's page; before a load has answered there is nothing to show. */
    public void showAD() {
        RewardVideoAd loaded = ad;
        if (loaded != null) {
            RewardVideoUtil.launch(context, loaded);
        }
    }

    /**
     * When the loaded ad expires, on the elapsedRealtime clock (AdLoadUtil.getDelayTime: its start
     * plus its radius in minutes), as RewardVideoLoader reads it for the time left; 0 before any load.
     */
    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    private void fire(ADEvent event) {
        if (listener != null) {
            listener.onADEvent(event);
        }
    }
}
