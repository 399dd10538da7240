/*
 * Loads and renders a small-card ad. Once the base loader has ad data, materialLoad checks that
 * something can be rendered, gathers the URLs to preload and submits a material load task with
 * this object as its listener. On material success a SmallCardLayout is built and wired with
 * render, close, click and exposure callbacks, and the render result decides whether loadCallback
 * hears success or failure. Exposure reports the show either once or through PollingReportManager
 * keyed by showTime, which close and destroy cancel. Static helpers write style and shake range
 * values into a parameter map.
 */
package com.vivo.mobilead.smallcard;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdSdkParams;
import com.vivo.ad.model.AdRangeConfig;
import com.vivo.ad.model.AdShowInfo;
import com.vivo.ad.model.AdTrackInfo;
import com.vivo.ad.model.BaseAdInfo;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.ad.AdInfo;
import com.vivo.mobilead.parser.JsonResponseParser;
import com.vivo.mobilead.small.VivoNativeSmallCardListener;
import com.vivo.mobilead.unified.base.AdCreativeView;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.MaterialLoadTask;
import com.vivo.mobilead.unified.base.bridge.AdEventListener;
import com.vivo.mobilead.unified.base.LoadCallbacks.ExposureListener;
import com.vivo.mobilead.util.AdHelper;
import com.vivo.mobilead.util.DownloadStarter;
import com.vivo.mobilead.util.PollingReportManager;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.SystemInfo;
import com.vivo.mobilead.util.TaskExecutor;
import com.vivo.mobilead.util.TimeUtils;
import com.vivo.mobilead.util.view.ViewUtils;
import com.vivo.mobilead.util.broadcast.AdMessageManager;
import com.vivo.mobilead.util.broadcast.IntentMessage;
import com.vivo.mobilead.util.broadcast.RequestIdUtil;
import com.vivo.mobilead.util.broadcast.BroadcastListener;
import com.vivo.mobilead.util.thread.HandlerUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SmallCardAd extends com.vivo.mobilead.loader.BaseAdLoader {

    private Context hostContext;
    private AdParams requestParams;
    private VivoNativeSmallCardListener cardListener;
    private SmallCardLoadCallback loadCallback;
    protected SmallCardLayout cardView;
    /**
     * Set at exposure when polled reporting starts, and zero before that. It is the key for
     * cancelling polling and recording clicks in PollingReportManager.
     */
    private long showTime;

    public SmallCardAd(Context context, AdParams adParams,
                VivoNativeSmallCardListener smallCardListener, SmallCardLoadCallback callback) {
        super(context, adParams);
        this.hostContext = context;
        this.requestParams = adParams;
        this.cardListener = smallCardListener;
        this.loadCallback = callback;
    }

    @Override
    public void destroy() {
        super.destroy();

        // Unregistering and cancelling are posted through HandlerUtils to run later, not inline
        // after super.destroy.
        HandlerUtils.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                AdMessageManager.unregister(adItemData);
                PollingReportManager.getInstance().cancel(showTime);
            }
        });
    }

    @Override
    protected int getAdType() {
        return 5;
    }

    @Override
    protected String getReportAdType() {
        return decrypt_string.decrypt(new int[]{23484, 136});
    }

    @Override
    protected void callbackBidPriceError() {

    }

    @Override
    protected boolean materialLoad(long maxTimeout) {

        // Without ad data nothing is loaded, and false is returned.
        if(adItemData == null) return false;

        // RequestIdUtil.ensureIds runs before the content check, so it applies even when the
        // method then fails.
        RequestIdUtil.ensureIds(adItemData);

        // 检查素材有效性
        if (!hasRenderableContent(adItemData)) {
            // The error carries code 40219, the image URL and the click types; through the
            // onFailed override it also reaches loadCallback.
            onFailed(new AdError(40219, decrypt_string.decrypt(new int[]{39283,128466,130682,116492,118073,123987,130595,91775,116617,70365,67774,70310}),
                    reqId, adItemData.getImageUrl(), adItemData.getClickTypes()));
            return false;
        }

        // 收集素材URL
        List<String> mediaUrls = new ArrayList<>();
        // A plugin with a non-empty id takes precedence: only its URL is added, and exposure,
        // click and icon URLs are skipped.
        if (adItemData.getPluginInfo() != null && !TextUtils.isEmpty(adItemData.getPluginInfo().getId())) {
            mediaUrls.add(adItemData.getPluginInfo().getUrl());
        } else {
            // Collect media URLs
            AdTrackInfo videoAd = adItemData.getInterstitialAd();
            if (videoAd != null) {
                List<String> videoExposureUrls = videoAd.getExposeUrls();
                if (videoExposureUrls != null && !videoExposureUrls.isEmpty()) {
                    // Empty exposure URLs are dropped. Click URLs below are filtered the same way
                    // and follow them in the list.
                    for (String exposureUrl : videoAd.getExposeUrls()) {
                        if (!TextUtils.isEmpty(exposureUrl)) {
                            mediaUrls.add(exposureUrl);
                        }
                    }
                }

                List<String> videoClickUrls = videoAd.getClickUrls();
                if (videoClickUrls != null && !videoClickUrls.isEmpty()) {
                    for (String clickUrl : videoAd.getClickUrls()) {
                        if (!TextUtils.isEmpty(clickUrl)) {
                            mediaUrls.add(clickUrl);
                        }
                    }
                }
            }

            // Add icon URL if present
            String iconUrl = AdHelper.getIconUrl(adItemData);
            if (!TextUtils.isEmpty(iconUrl)) {
                mediaUrls.add(iconUrl);
            }
        }

        // The listener is attached on this path too. The method still returns true after submitting
        // with a fixed 10000 ms timeout.
        if(mediaUrls.isEmpty()) {
            // 素材URL为空时，以固定超时加载
            List<String> list = new ArrayList<>();
            String iconUrl = AdHelper.getIconUrl(adItemData);
            if (!TextUtils.isEmpty(iconUrl)) {
                list.add(iconUrl);
            }
            TaskExecutor.submit(MaterialLoadTask.create()
                    .setTimeout(10000L)
                    .setAdItem(adItemData)
                    .setUrls(list)
                    .setListener(this));
        }else{
            // 调用素材加载服务
            TaskExecutor.submit(MaterialLoadTask.create().setAdItem(adItemData)
                    .setTimeout(maxTimeout)
                    .setUrls(mediaUrls)
                    .setLogConfigAbsent(adItemData.getLogConfig() == null)
                    .setListener(this));
        }
        // True only means the task was submitted; the outcome arrives later through the listener
        // callbacks on this object.
        return true;
    }

    @Override
    public void onFailed(AdError adError) {
        super.onFailed(adError);

        // Failures go to loadCallback as well as to the base loader.
        if (loadCallback != null) loadCallback.onLoadFailed();
    }

    @Override
    public void onMaterialFailed(AdError adError) {
        // Only the base loader is told here; loadCallback is not notified by this override.
        super.onMaterialFailed(adError);
    }

    @Override
    public void onMaterialSuccess(AdConfig config) {
        super.onMaterialSuccess(config);

        // Each material success builds a new layout and replaces any earlier cardView.
        cardView = new SmallCardLayout(hostContext);
        cardView.setVivoNativeSmallCardListener(cardListener);
        cardView.setExposureListener(exposureListener);
        // Load success is decided by the render result, not by material success alone, so the view
        // is handed to loadCallback only when rendering succeeded.
        cardView.setSmallCardRenderCallback(new SmallCardRenderCallback() {
            @Override
            public void onRenderResult(boolean isRenderSuccess) {
                if (loadCallback != null) {
                    if(isRenderSuccess) {
                        loadCallback.onLoadSuccess(cardView, config);
                    } else {
                        loadCallback.onLoadFailed();
                    }
                }
            }
        });
        cardView.setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close report is sent once per config: the flag is set before reporting, so
                // repeated close clicks only cancel polling.
                if (config != null && config.getConfig() != null && !config.getConfig().isCloseReported()) {
                    config.getConfig().setCloseReported(true);
                    ReportUtil.reportAdClosed(config, adParams.getSourceAppend(), getReportAdType(), -1, -1, 13);
                }

                PollingReportManager.getInstance().cancel(showTime);
            }
        });

        cardView.setOnADWidgetItemClickListener(new AdEventListener() {
            @Override
            public void onClick(View view, AdClickInfo adClickInfo) {
                if(config == null) return;
                // A click rejected by either ClickChecker test is dropped with no reports and no
                // listener call.
                if (com.vivo.mobilead.util.ClickChecker.shouldIgnoreClick(adClickInfo, config)) {
                } else {
                    if (com.vivo.mobilead.util.ClickChecker.shouldIgnoreViewClick(view, config)) {
                    } else {
                        // The click is recorded against the polling session, and itemClickHandler
                        // is registered so later messages for this config reach it.
                        PollingReportManager.getInstance().handleClick(showTime);
                        AdMessageManager.register(config, itemClickHandler);
                        AdClickInfo info = SystemInfo.getClickInfo(config, adClickInfo, view, cardView);
                        config.refreshPriority();
                        info.setSourceAppend(adParams.getSourceAppend())
                                .setReportAdType(getReportAdType())
                                .setBackUrlInfo(adParams.getBackUrlInfo())
                                .setClickSource(1)
                                .setRenderType(renderType);
                        // Stays 0 when ViewUtils.meetsPlayThreshold rejects the click, and that 0 is what
                        // gets reported.
                        int jumpResult = 0;
                        if (ViewUtils.meetsPlayThreshold(config, info)) {
                            // jumpResult becomes 1 only when AdCreativeView.open returns true.
                            jumpResult = AdCreativeView.open(context, config) ? 1 : 0;
                        }

                        // Click areas 2 and 9 additionally go through DownloadStarter.
                        if (info.area == 2 || info.area == 9) {
                            DownloadStarter.handleDownload(hostContext, config, 1, info);
                        }
                        // The clicked view's width and height from info go into the show info sent
                        // with the third-party click report.
                        AdShowInfo adShowInfo = new AdShowInfo(config.getPrimaryAd());
                        adShowInfo.setWidth(info.width);
                        adShowInfo.setHeight(info.height);
                        // The jump result must be set before reportAdClick and reportModuleClick
                        // so both reports carry it.
                        info.setJumpResult(jumpResult);
                        ReportUtil.reportAdClick(config, info);
                        ReportUtil.reportModuleClick(config, info);
                        //上报点击

                        ReportUtil.reportAdThirdPartyEvent(config,
                                ((AdInfo) null).click, info.downX, info.downY, info.upX, info.upY, adShowInfo,
                                -999, -999, -999, -999, adParams.getSourceAppend(), info.trackExtra, info.getExtraInfo());
                        // The host hears of the click only after every report has been issued.
                        if (cardListener != null) {
                            cardListener.onAdClick();
                        }


                    }
                }
            }
        });

        // Rendering starts after all listeners are attached, so the render callback and a later
        // exposure find them set.
        cardView.render(config, requestParams);

        if(cardListener != null){
            // onAdReady does not depend on the render result given to loadCallback.
            cardListener.onAdReady();
        }
    }

    /**
     * Put the style parameter
     */
    public static void addStyleParam(AdConfig config, Map<String, String> params) {
        // The style value depends only on whether the duration equals 54; the key and both values
        // come from decrypt_string.decrypt.
        boolean isShakeUI = config.getDuration() == 54;
        String styleValue = isShakeUI ? decrypt_string.decrypt(new int[]{8946,195}) : decrypt_string.decrypt(new int[]{24906,122});
        params.put(decrypt_string.decrypt(new int[]{16285,243,252,233,244,235,248,222,252,239,249,220,249,222,241,244,254,246}), styleValue);
    }

    /**
     * Set shake-specific parameters if shake configuration exists
     * @param config Ad configuration
     * @param params Parameter map to be populated
     */
    public static void addShakeParams(AdConfig config, Map<String, String> params) {
        // Returns without touching the map when the map, the config or its SDK params are null.
        if (params == null || config == null || config.getSdkParams() == null) return;

        boolean isShakeUI = config.getDuration() == 54;
        String styleValue = isShakeUI ? decrypt_string.decrypt(new int[]{59342,255}) : decrypt_string.decrypt(new int[]{19515,11});
        params.put(decrypt_string.decrypt(new int[]{30078,16,31,10,23,8,27,61,31,12,26,63,26,59,6,14,17}), styleValue);

        AdRangeConfig shakeConfig = config.getSdkParams().getShakeConfig();
        // Range values are written only for the shake style with a shake config present; otherwise
        // only the style entry is set.
        if (!isShakeUI || shakeConfig == null) return;

        // Max and min are stored as strings through String.valueOf.
        params.put(decrypt_string.decrypt(new int[]{62147,176,171,172,180,150,179,151,170,174,166}),
                String.valueOf(shakeConfig.getMaxValue()));
        params.put(decrypt_string.decrypt(new int[]{46978,230,235,241,242,238,227,251,198,247,240,227,246,235,237,236}),
                String.valueOf(shakeConfig.getMinValue()));
    }

    /**
     * Set shake-specific parameters under other keys if shake configuration exists
     * @param config Ad configuration
     * @param params Parameter map to be populated
     */
    public static void addShakeExtraParams(AdConfig config, Map<String, String> params) {
        // The same steps as addShakeParams, writing to different keys.
        if (params == null || config == null || config.getSdkParams() == null) return;

        boolean isShakeUI = config.getDuration() == 54;
        String styleValue = isShakeUI ? decrypt_string.decrypt(new int[]{25958,87}) : decrypt_string.decrypt(new int[]{45505,241});
        params.put(decrypt_string.decrypt(new int[]{56780,165,191,130,173,184,165,186,169,143,173,190,168,141,168}), styleValue);

        AdRangeConfig threadPoolConfig = config.getSdkParams().getShakeConfig();
        if (!isShakeUI || threadPoolConfig == null) return;

        params.put(decrypt_string.decrypt(new int[]{17620,167,188,187,163,129,164,128,189,185,177}),
                String.valueOf(threadPoolConfig.getMaxValue()));
        params.put(decrypt_string.decrypt(new int[]{40008,44,33,59,56,36,41,49,12,61,58,41,60,33,39,38}),
                String.valueOf(threadPoolConfig.getMinValue()));
    }

    /**
     * Forwards ad messages to AdMessageManager with this ad's data only when the context is an
     * Activity; any other context ignores the message.
     */
    private final BroadcastListener itemClickHandler = new BroadcastListener() {

        @Override
        public void onMessage(IntentMessage intentMessage) {
            if (context instanceof Activity) {
                AdMessageManager.handleMessage(intentMessage, adItemData, (Activity) context);
            }
        }
    };

    /**
     * Reports the show at once, then sends DSP and third-party show events either immediately or
     * on each polling tick. Module exposure is reported in both cases. The four ints are the
     * card's left, top, width and height.
     */
    private void reportExposure(AdClickInfo adClickInfo, AdConfig adItemData, int i, int j, int k, int l) {
        AdSdkParams sdkParams = adItemData.getSdkParams();

        //上报展示
        ReportUtil.reportAdShow(adClickInfo, adItemData, i, j, k, l, getReportAdType(), adParams.getSourceAppend(), 1);

        // Null SDK params or a poll interval of 0 mean a single report with no polling.
        if (sdkParams == null || sdkParams.getPollInterval() == 0) {
            //上报dsp
            ReportUtil.reportAdDsp(adClickInfo, adItemData, i, j, k, l, getReportAdType(), adParams.getSourceAppend(), 1);

            ReportUtil.reportAdThirdPartyEvent(adItemData,
                    ((AdInfo) null).show, -999,
                    -999, -999, -999, i,
                    j, k, l, adParams.getSourceAppend(), null,adClickInfo == null ? null : adClickInfo.getExtraInfo());
        } else {
            // showTime goes onto the card view's tag and becomes the ad's last-show and load time;
            // it also keys the polling session that close and destroy cancel.
            this.showTime = System.currentTimeMillis();
            cardView.setTag(538120228, showTime);
            this.adItemData.setLastShowTime(showTime);
            this.adItemData.setLoadTime(showTime);
            // The parameter shadows the field, so both the passed config and the loader's own
            // adItemData get the load time.
            adItemData.setLoadTime(showTime);
            //轮询上报
            PollingReportManager.getInstance().start(cardView,
                    this.adItemData.getSdkParams(), new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            //上报dsp
                            ReportUtil.reportAdDsp(adClickInfo, adItemData, i, j, k, l, getReportAdType(), adParams.getSourceAppend(), 1);

                            ReportUtil.reportAdThirdPartyEvent(adItemData, ((AdInfo) null).show, -999, -999, -999, -999, i, j, k, l, adParams.getSourceAppend(), null,
                                    adClickInfo == null ? null : adClickInfo.getExtraInfo());
                        }
                    }, adItemData);
        }
        //上报模块曝光
        ReportUtil.reportModuleExposure(adItemData, adClickInfo, JsonResponseParser.ModuleType.SMALL_CARD);
    }

    /**
     * Decides whether the ad has material to show. A plugin id or non-empty interstitial click
     * URLs are enough; otherwise the material type picks which ad's source URL must be non-empty,
     * and any other type needs a deeplink.
     */
    private boolean hasRenderableContent(AdConfig adItemData) {
        if (adItemData == null) {
            return false;
        }
        //外部插件方式
        if (adItemData.getPluginInfo() != null
                && !TextUtils.isEmpty(adItemData.getPluginInfo().getId())) {
            return true;
        }
        //插屏视频方式
        if (adItemData.getInterstitialAd() != null
                && adItemData.getInterstitialAd().getClickUrls() != null
                && !adItemData.getInterstitialAd().getClickUrls().isEmpty()) {
            return true;
        }

        // Types 2, 5, 6 and 12 and the nine-material case read the reward ad; type 8 reads the
        // dialog ad.
        if (adItemData.getMaterialType() == 2
                || adItemData.getMaterialType() == 5
                || adItemData.getMaterialType() == 6
                || adItemData.getMaterialType() == 12
                || adItemData.isMaterialNine()) {
            BaseAdInfo primaryAd = adItemData.getRewardAd();
            return primaryAd != null && !TextUtils.isEmpty(primaryAd.getSourceUrl());
        } else if (adItemData.getMaterialType() == 8) {
            BaseAdInfo primaryAd = adItemData.getDialogAd();
            return primaryAd != null && !TextUtils.isEmpty(primaryAd.getSourceUrl());
        } else {
            // 兼容Deeplink
            return !TextUtils.isEmpty(adItemData.getDeepLink());
        }
    }


    /**
     * Runs when the card reports exposure: it registers the message handler, measures the card and
     * reports the show before notifying the host.
     */
    private ExposureListener exposureListener = new ExposureListener() {
        @Override
        public void onExposure() {
            AdMessageManager.register(adItemData, itemClickHandler);

            int[] location = TimeUtils.getLocation(cardView);
            int[] sizes = TimeUtils.getSize(cardView);
            // Position and size stay 0 when either array has fewer than two entries.
            int left = 0, top = 0, width = 0, height = 0;
            if (location.length > 1 && sizes.length > 1) {
                left = location[0];
                top = location[1];
                width = sizes[0];
                height = sizes[1];
            }

            //上报展示
            reportExposure(SystemInfo.getShowInfo(cardView), adItemData, left, top,
                    width, height);
            // NativeAdNotifier is notified before the host listener's onAdShow.
            com.vivo.mobilead.nnative.NativeAdNotifier.notifyShow();

            //业务回调
            if (cardListener != null) {
                cardListener.onAdShow();
            }
        }
    };


}
