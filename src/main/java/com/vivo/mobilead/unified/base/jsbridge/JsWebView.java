/*
 * Hosts an interactive ad page and passes messages both ways between it and its script. loadAd
 * installs a page client and a JsBridge whose callbacks store the ids the page registers for
 * visibility, video state and progress, and drive the video bridge, shake sensor and convert
 * listener. sendMessage posts each outgoing JsMessageBuilder to the view's handler and runs it as
 * script there. Player callbacks and window-visibility changes become messages addressed to the
 * stored ids, so an event reaches the page only after the page has registered for it. release
 * detaches the view and drops the listeners and the sensor.
 */
package com.vivo.mobilead.unified.base.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import com.common.decrypt_string;
import com.vivo.ad.model.AdBaseInfo;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdGestureConfig;
import com.vivo.ad.privacy.SensorHelper;
import com.vivo.ad.privacy.ShakeInteraction;
import com.vivo.ad.privacy.ShakeSensor;
import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.ad.AdInfo;
import com.vivo.mobilead.player.MediaCallback;
import com.vivo.mobilead.table.BaseWebView;
import com.vivo.mobilead.unified.base.ui.listener.AdActionListener;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TrackReportUtil;
import com.vivo.mobilead.util.thread.HandlerUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.web.AdWebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

public class JsWebView extends BaseWebView implements MediaCallback, IView {

    private VideoBridge videoBridge;
    private JsBridge jsBridge;
    /**
     * Bound to the looper of the thread that built the view. sendMessage posts through it, so
     * evaluateJavascript runs on that thread even when bridge callbacks arrive on another one.
     */
    private Handler handler = new Handler();
    private AdActionListener interactionListener;

    private ConvertListener convertListener;

    /**
     * Set only after the ad data has been answered successfully in onGetAdsData. Together with
     * pageLoaded it decides isReady.
     */
    private boolean jsReady;
    private boolean pageLoaded;

    /**
     * Set by a page load error or by ad data that is not a JSON object. loadAd resets pageLoaded
     * but not this flag, so it stays set for later loads.
     */
    private boolean hasError;

    /**
     * Created on the first shake-observer request from the page. It is started and stopped as
     * visibility changes, and set to null on close or release so that a later request builds a new
     * one.
     */
    private ShakeSensor sensor;

    /**
     * Target id for visibility responses. loadAd clears it, and each registration replaces the
     * previous one.
     */
    private String pendingEventId; // 注册界面切换的id

    private String videoEventId; // 注册视频状态变化的id

    /**
     * Last visibility that was dispatched. The view callbacks compare against it so that
     * dispatchVisibility runs only when the value actually changes.
     */
    private boolean windowVisible;


    /**
     * Target id of the one-shot progress notification. progressThreshold is the position that
     * triggers it, and progressReported keeps it from firing twice.
     */
    private String progressUrl;
    private long progressThreshold;
    private boolean progressReported;

    /**
     * Stays -1 until the first onVideoProgress. Pause, resume, completion and error events report
     * this last known position.
     */
    private long videoProgress = -1;

    public JsWebView(Context context, boolean b) {
        super(context, b);
    }

    @Override
    public void comLayout(int l, int t, int r, int b) {
        layout(l,t,r,b);
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    public boolean isError() {
        return hasError;
    }

    /**
     * Both flags are needed, and they can be set in either order: the page must have finished
     * loading and the script must have fetched the ad data.
     */
    public boolean isReady() {
        return pageLoaded && jsReady;
    }

    /**
     * Only the listeners, the sensor and the parent link are dropped. The registration ids stay,
     * so later player callbacks still post messages.
     */
    public void release() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        if (jsBridge != null) {
            jsBridge.setListener(null);
        }
        videoBridge = null;
        if (sensor != null) {
            sensor.stop();
            sensor = null;
        }
        convertListener = null;
    }

    @Override
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        measure(widthMeasureSpec,heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The view counts as visible only when its own visibility, window focus, window visibility
        // and attachment all hold. The same test is repeated in each visibility-related callback.
        boolean newVisibility = (getVisibility() == View.VISIBLE)
                && hasWindowFocus() && (getWindowVisibility() == View.VISIBLE)
                && isAttachedToWindow();
        if (newVisibility != windowVisible) {
            windowVisible = newVisibility;
            dispatchVisibility(windowVisible);
        }
    }

    @Override
    public void onComLayout(boolean changed, int l, int t, int r, int b) {
        onLayout(changed,l,t,r,b);
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec,heightMeasureSpec);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        boolean newVisibility = (getVisibility() == View.VISIBLE)
                && hasWindowFocus() && (getWindowVisibility() == View.VISIBLE)
                && isAttachedToWindow();
        if (newVisibility != windowVisible) {
            windowVisible = newVisibility;
            dispatchVisibility(windowVisible);
        }
    }

    @Override
    public void onVideoCompletion() {
        // This is a RESPONSE addressed to the page's video registration id and carries
        // videoProgress. If no progress has arrived yet, that value is -1.
        if (videoEventId!=null) {
            sendMessage(new JsMessageBuilder()
                    .setPhase(JsMessageBuilder.Phase.RESPONSE)
                    .setPayload(new JsMessageBuilder.Payload(JsMessageBuilder.Channel.SUCCESS,
                            new JsMessageBuilder.VideoEventBuilder(JsMessageBuilder.VideoEvent.COMPLETED, videoProgress)
                                    .build()))
                    .setTarget(videoEventId)
            );
        }
    }


    @Override
    public void onVideoPause() {
        if (videoEventId!=null) {
            sendMessage(new JsMessageBuilder()
                    .setPhase(JsMessageBuilder.Phase.RESPONSE)
                    .setPayload(new JsMessageBuilder.Payload(JsMessageBuilder.Channel.SUCCESS,
                            new JsMessageBuilder.VideoEventBuilder(JsMessageBuilder.VideoEvent.PAUSED, videoProgress)
                                    .build()))
                    .setTarget(videoEventId)
            );
        }
    }

    @Override
    public void onVideoResume() {
        if (videoEventId!=null) {
            sendMessage(new JsMessageBuilder()
                    .setPhase(JsMessageBuilder.Phase.RESPONSE)
                    .setPayload(new JsMessageBuilder.Payload(JsMessageBuilder.Channel.SUCCESS, new JsMessageBuilder.VideoEventBuilder(JsMessageBuilder.VideoEvent.PLAYING, videoProgress)
                            .build()))
                    .setTarget(videoEventId)
            );
        }
    }

    @Override
    public void onVideoStart() {

        // Start and prepare always report position 0 instead of the last known progress.
        if (videoEventId!=null) {
            sendMessage(new JsMessageBuilder()
                    .setPhase(JsMessageBuilder.Phase.RESPONSE)
                    .setPayload(new JsMessageBuilder.Payload(JsMessageBuilder.Channel.SUCCESS, new JsMessageBuilder.VideoEventBuilder(JsMessageBuilder.VideoEvent.PLAYING, 0)
                            .build()))
                    .setTarget(videoEventId)
            );
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Uses the visibility reported for changedView, which may be an ancestor of this view,
        // instead of re-reading getVisibility().
        boolean newVisibility = visibility == View.VISIBLE
                && hasWindowFocus() && (getWindowVisibility() == View.VISIBLE)
                && isAttachedToWindow();
        if (newVisibility != windowVisible) {
            windowVisible = newVisibility;
            dispatchVisibility(windowVisible);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        boolean newVisibility = (getVisibility() == View.VISIBLE)
                && hasWindowFocus() && (getWindowVisibility() == View.VISIBLE)
                && isAttachedToWindow();
        if (newVisibility != windowVisible) {
            windowVisible = newVisibility;
            dispatchVisibility(windowVisible);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        boolean newVisibility = (getVisibility() == View.VISIBLE)
                && hasWindowFocus() && (getWindowVisibility() == View.VISIBLE)
                && isAttachedToWindow();
        if (newVisibility != windowVisible) {
            windowVisible = newVisibility;
            dispatchVisibility(windowVisible);
        }
    }

    /**
     * Sends an EVENT-phase message to a fixed target with a single boolean field. A JSON failure
     * is swallowed, so callers never see an exception and nothing is sent in that case.
     */
    public void setActivityForeground(boolean isForeground) {
        try {
            JSONObject json = new JSONObject().put(decrypt_string.decrypt(new int[]{54279,102,99,81,110,116,110,101,107,98}),isForeground);
            sendMessage(new JsMessageBuilder().setTarget(decrypt_string.decrypt(new int[]{22919,226,255,247,245,226,244,244,198,227,212,239,232,240}))
                    .setPhase(JsMessageBuilder.Phase.EVENT)
                    .setPayload(new JsMessageBuilder.Payload(JsMessageBuilder.Channel.SUCCESS, json)));
        } catch (Exception e) {

        }
    }

    public void setInteractionListener(AdActionListener listener) {
        interactionListener = listener;
    }


    public void setJSVideoBridge(VideoBridge videoBridge){
        this.videoBridge = videoBridge;
    }

    public void setOnAdsConvertListener(ConvertListener listener) {
        convertListener = listener;
    }

    @Override
    public void onVideoPrepared() {
        if (videoEventId!=null) {
            sendMessage(new JsMessageBuilder()
                    .setPhase(JsMessageBuilder.Phase.RESPONSE)
                    .setPayload(new JsMessageBuilder.Payload(JsMessageBuilder.Channel.SUCCESS,
                            new JsMessageBuilder.VideoEventBuilder(JsMessageBuilder.VideoEvent.PREPARED, 0)
                                    .build()))
                    .setTarget(videoEventId)
            );
        }
    }

    /**
     * Called only when the visibility actually changes. Becoming visible activates and starts the
     * sensor, and becoming hidden deactivates and stops it. If the page has registered for
     * visibility, it then gets a VISIBLE or HIDDEN state response.
     */
    private void dispatchVisibility(boolean visibility) {
        if (sensor != null) {
            if (visibility) {
                sensor.setActive(true);
                sensor.start();
            } else {
                sensor.setActive(false);
                sensor.stop();
            }
        }
        if (pendingEventId!=null) {
            JsMessageBuilder jsb = new JsMessageBuilder();
            jsb.setTarget(pendingEventId);
            jsb.setPayload(new JsMessageBuilder.Payload(JsMessageBuilder.Channel.SUCCESS,
                    new JsMessageBuilder.StateEventBuilder(visibility ? JsMessageBuilder.ClickState.VISIBLE:JsMessageBuilder.ClickState.HIDDEN).build()));
            jsb.setPhase(JsMessageBuilder.Phase.RESPONSE);
            sendMessage(jsb);
        }
    }

    public void loadAd(AdConfig adConfig, ViewGroup vg,String scene){
        // Returns without loading anything when there is no cache config. Otherwise it resets
        // pageLoaded and the visibility registration so the new page must register again. The
        // video registration and progress settings are kept.
        if (adConfig == null || adConfig.getCacheConfig() == null) return;
        isCookieAccess = adConfig.getSdkParams().isInteractive();
        pageLoaded = false;
        pendingEventId = null;
        setBackgroundColor(0);
        // The client marks pageLoaded when the page finishes. On a load error it sets hasError and
        // reports a light-component error with fixed codes for this scene.
        setWebViewClient(new AdWebViewClient(getContext(),this,  this, adConfig.isVideoMaterial(), false) {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                pageLoaded = true;
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                hasError = true;
                ReportUtil.reportLightComponentsError(adConfig, scene, 4, 2);
            }
        });
        // A new bridge is built on every call, and its callbacks capture this call's adConfig and
        // scene.
        jsBridge = new JsBridge();
        jsBridge.setListener(new JsBridge.JsCallback() {
            @Override
            public void onCloseWobbleObserver(JsMessage jsMessage) {
                if (sensor != null) {
                    sensor.stop();
                    sensor = null;
                }
            }

            @Override
            public void onAdsConvert(final JsMessage jsMessage) {
                // Posted through HandlerUtils before the listener is read. A code of 0 means
                // onConvert(true), and any other code means onConvert(false).
                HandlerUtils.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        JSONObject json = jsMessage.getData();
                        int code = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{61970, 113, 126, 123, 113, 121, 83, 96, 119, 115}),json);
                        if (convertListener != null) {
                            convertListener.onConvert(code == 0);
                        }
                    }
                });

            }

            @Override
            public void onRequestVideoCallback(JsMessage jsMessage) {
                // Re-arms the one-shot progress notification. For example, with a threshold of
                // 5000, progress 4800 sends nothing, 5100 sends one message, and 6000 sends
                // nothing more.
                progressReported = false;
                JSONObject json = jsMessage.getData();
                progressThreshold = JsonParserUtil.getLong(decrypt_string.decrypt(new int[]{4423, 51, 46, 42, 34}), json);
                progressUrl = jsMessage.getTarget();
            }

            @Override
            public void onRegisterVisibilityStateChange(JsMessage jsMessage) {
                // Only the latest visibility registration is kept.
                pendingEventId = jsMessage.getTarget();
            }

            @Override
            public void onSetVideoState(final JsMessage jsMessage) {
                HandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = jsMessage.getData();
                        // The default of -1 makes a missing state a no-op. State 0 plays, state 1
                        // stops, and any other value is ignored.
                        int state = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{41108, 231, 224, 245, 224, 241}), jsonObject,-1);
                        if (state == 0) {
                            if (videoBridge!=null) {
                                videoBridge.play();
                            }
                        } else if(state == 1){
                            if (videoBridge!=null){
                                videoBridge.stop();
                            }
                        }
                    }
                });

            }

            @Override
            public void onGetAdsData(JsMessage jsMessage) {
                JsMessageBuilder jsMessageBuilder;
                try {
                    // 回传数据
                    String adsData = decrypt_string.decrypt(new int[]{22147});
                    if (adConfig.getCacheConfig()!=null) {
                        adsData = adConfig.getCacheConfig().getData();
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(decrypt_string.decrypt(new int[]{37310, 219, 198, 202, 219, 208, 205, 215, 209, 208}), new JSONObject(adsData));
                    jsMessageBuilder = new JsMessageBuilder()
                            .setPayload(new JsMessageBuilder.Payload(JsMessageBuilder.Channel.SUCCESS,jsonObject))
                            .setPhase(JsMessageBuilder.Phase.RESPONSE)
                            .setTarget(jsMessage.getTarget());
                    sendMessage(jsMessageBuilder);
                    // jsReady becomes true only after the success response is queued. On the error
                    // path it stays false and hasError is set.
                    jsReady = true;
                } catch (JSONException e) {
                    // error 回传数据
                    jsMessageBuilder = new JsMessageBuilder()
                            .setPayload(new JsMessageBuilder.Payload(JsMessageBuilder.Channel.ERROR, null))
                            .setPhase(JsMessageBuilder.Phase.RESPONSE)
                            .setTarget(jsMessage.getTarget());
                    sendMessage(jsMessageBuilder);
                    hasError = true;
                }
            }

            @Override
            public void onSendTrack(JsMessage jsMessage) {
                JSONObject jsonObject = jsMessage.getData();
                // Reads the event type and an optional extra object. When the extra object is
                // absent, the encoded default string is reported in its place.
                String eventType = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{16209, 61, 48, 51, 52, 61}), jsonObject);
                String extraJson = decrypt_string.decrypt(new int[]{28721});
                JSONObject extraJsonObject = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{30103, 231, 246, 229, 246, 250, 228}), jsMessage.getData());
                if (extraJsonObject!=null) {
                    extraJson = extraJsonObject.toString();
                }

                TrackReportUtil.reportTrack(adConfig, ((AdInfo) null).source, scene, eventType, extraJson, null, null);

            }

            @Override
            public void onCloseWebview(JsMessage jsMessage) {
                // Only the video bridge is released. The view stays attached and the sensor keeps
                // running.
                HandlerUtils.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (videoBridge!=null){
                            videoBridge.release();
                        }
                    }
                });
            }

            @Override
            public void onReducePlayTime(JsMessage jsMessage) {
                HandlerUtils.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        JSONObject jsonObject = jsMessage.getData();
                        // The key must be present. optInt gives 0 when the value is not numeric,
                        // and negative values are ignored. For example, 3 calls reducePlayTime(3)
                        // and -1 does nothing.
                        if (jsonObject!=null && jsonObject.has(decrypt_string.decrypt(new int[]{42687, 205, 218, 219, 202, 220, 218, 251, 202, 205, 222, 203, 214, 208, 209}))) {
                            int playTime = jsonObject.optInt(decrypt_string.decrypt(new int[]{42687, 205, 218, 219, 202, 220, 218, 251, 202, 205, 222, 203, 214, 208, 209}));
                            if (videoBridge!=null && playTime>=0) {
                                videoBridge.reducePlayTime(playTime);
                            }
                        }
                    }
                });
            }

            @Override
            public void onStartWobbleObserver(JsMessage jsMessage) {

                // While a sensor exists, repeated start requests do nothing. A close request sets
                // the sensor to null, which lets a later start build a fresh one.
                if (sensor == null) {
                    sensor = new ShakeSensor(getContext());
                    sensor.setMode(3);
                    // The gesture config is applied only when the tertiary ad and its config both
                    // exist. Otherwise the sensor keeps its own settings.
                    AdBaseInfo adBaseInfo=adConfig.getTertiaryAd();
                    if(adBaseInfo!=null) {
                        AdGestureConfig gestureConfig = adBaseInfo.getConfig();
                        if(gestureConfig!=null)
                            sensor.setConfig(gestureConfig);
                    }
                    ShakeInteraction shakeInteraction = new ShakeInteraction(getContext(), adBaseInfo, sensor, new SensorHelper(getContext()), new AdActionListener() {
                        @Override
                        public void onShake(AdClickInfo adClickInfo) {
                            // Tells the page about the shake with an EVENT carrying an empty
                            // object to a fixed target, then forwards the click info to the
                            // interaction listener if one is set.
                            JsMessageBuilder dispatcherBuilder = new JsMessageBuilder()
                                    .setTarget(decrypt_string.decrypt(new int[]{38890, 157, 133, 136, 136, 134, 143, 169, 139, 134, 134, 136, 139, 137, 129}))
                                    .setPayload(new JsMessageBuilder.Payload(JsMessageBuilder.Channel.SUCCESS,
                                            new JSONObject()))
                                    .setPhase(JsMessageBuilder.Phase.EVENT);
                            sendMessage(dispatcherBuilder);
                            if (interactionListener != null) {
                                interactionListener.onShake(adClickInfo);
                            }
                        }

                        @Override
                        public void onSlide(View view, AdClickInfo adClickInfo) {

                        }
                    }, null, false);
                    sensor.setShakeInteraction(shakeInteraction);
                    // Starts at once only if the view is already visible. Otherwise
                    // dispatchVisibility starts it the next time the view becomes visible.
                    if (windowVisible) {
                        sensor.setActive(true);
                        sensor.start();
                    }

                }

            }

            @Override
            public void onRegisterVideoStateChange(JsMessage jsMessage) {
                // Player callbacks send nothing until this id is set, and each registration
                // replaces the previous one.
                videoEventId = jsMessage.getTarget();
            }
        });

        // The bridge and the client are installed before loadUrl, so the page can call into the
        // bridge from its first script.
        addJavascriptInterface(jsBridge, decrypt_string.decrypt(new int[]{49074, 220, 211, 198, 219, 196, 215, 245, 222, 221, 208, 211, 222}));
        loadUrl(adConfig.getCacheConfig().getUrl());
    }

    /**
     * A null message is ignored. The builder's build() runs inside the posted task, so changes
     * made to the builder after this call still reach the page.
     */
    public void sendMessage(final JsMessageBuilder message) {
        if (message!=null) {
            handler.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    // Wraps the built message between an encoded script prefix and suffix, and
                    // passes no result callback.
                    evaluateJavascript(decrypt_string.decrypt(new int[]{8327,237,230,241,230,244,228,245,238,247,243,189,205,212,197,245,238,227,224,226,169,216,239,230,233,227,235,226,202,226,244,244,230,224,226,193,245,232,234,198,247,247,175})+message.build()+ decrypt_string.decrypt(new int[]{12602, 19, 1}),null);
                }
            });
        }
    }

    @Override
    public void onVideoError(final int vPlayerId, final int what, final String msg) {
        if(videoEventId!=null) {
            sendMessage(new JsMessageBuilder()
                    .setPhase(JsMessageBuilder.Phase.RESPONSE)
                    .setPayload(new JsMessageBuilder.Payload(JsMessageBuilder.Channel.SUCCESS,
                            new JsMessageBuilder.VideoEventBuilder(JsMessageBuilder.VideoEvent.ERROR, videoProgress)
                                    .build()))
                    .setTarget(videoEventId)
            );
        }
    }

    @Override
    public void onVideoProgress(long current, long max) {
        // Stored first, so that later pause, resume, completion and error events carry this
        // position even when no page is registered yet.
        videoProgress = current;
        if(videoEventId!=null){
            sendMessage(new JsMessageBuilder()
                    .setPhase(JsMessageBuilder.Phase.RESPONSE)
                    .setPayload(new JsMessageBuilder.Payload(JsMessageBuilder.Channel.SUCCESS,
                            new JsMessageBuilder.VideoEventBuilder(JsMessageBuilder.VideoEvent.PLAYING,current)
                                    .build()))
                    .setTarget(videoEventId)
            );
        }
        // Fires once per request, only when a progress target is set and both the current position
        // and the threshold are positive.
        if (!progressReported && progressUrl!=null) {
            if (current>0 && progressThreshold>0) {
                if (current>=progressThreshold) {
                    progressReported = true;
                    sendMessage(new JsMessageBuilder()
                            .setPayload(new JsMessageBuilder.Payload(JsMessageBuilder.Channel.SUCCESS,
                                    null))
                            .setTarget(progressUrl)
                            .setPhase(JsMessageBuilder.Phase.RESPONSE));
                }
            }
        }
    }

    /**
     * Stopping and releasing the player send nothing to the page.
     */
    @Override
    public void onVideoStop() {

    }

    @Override
    public void onVideoRelease(int videoPlayerId) {

    }


    /**
     * Called from a task posted through HandlerUtils, and only while a listener is set; release
     * clears it.
     */
    public interface ConvertListener {
        /**
         * js调用转化上报
         *
         * @param isDeeplink 是否优先使用deepLink
         */
        void onConvert(boolean isDeeplink);
    }

    /**
     * Implemented by the host player. Play and stop come from onSetVideoState, release from
     * onCloseWebview and reducePlayTime from onReducePlayTime. Each is posted through HandlerUtils
     * and skipped when no bridge is set.
     */
    public interface VideoBridge {

        /**
         * 停止视频
         */
        void stop();

        /**
         * 播放视频
         */
        void play();

        /**
         * 释放
         */
        void release();

        /**
         * 快进
         */
        void reducePlayTime(int playTime);
    }
}
