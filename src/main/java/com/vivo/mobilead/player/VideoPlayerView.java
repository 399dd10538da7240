/*
 * Shows an ad image in place of a video and runs a timed playback state machine around it.
 * setAdData loads the bitmap from the first expose URL. On success it reports prepared and calls
 * startPlayback, which sets state 4 and starts a one-second scheduled task. Each tick posts a
 * progress callback to the main thread and adds 1000 ms to currentPosition, until currentPosition
 * equals endPosition; then onPlayComplete reports status 1 and stop resets the view. pauseVideo,
 * resume and window-focus changes move between states 4 or 6 and state 5, stopping and restarting
 * the timer through mainHandler.
 */
package com.vivo.mobilead.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.common.decrypt_string;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdSdkParams;
import com.vivo.ad.model.AdTrackInfo;
import com.vivo.ad.privacy.ClickableAdView;
import com.vivo.google.android.exoplayer3.extend.VideoConstant;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.bridge.AdEventListener;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.media.loader.MediaLoader;
import com.vivo.mobilead.util.media.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class VideoPlayerView extends VideoViewBase {
    /**
     * The log tag comes from PlayerView's simple name, not from this class.
     */
    private static final String TAG = PlayerView.class.getSimpleName();
    /**
     * Non-null only while the progress timer is active; startProgressTimer checks for null to
     * decide whether to create an executor.
     */
    private ScheduledExecutorService progressExecutor;
    /**
     * State codes used here: 1 initial, 4 started, 5 paused, 6 resumed, 10 completed, 11 reset.
     */
    private int playState = 1;
    /**
     * Simulated position in ms, raised by 1000 per tick on the main thread. stop clears
     * lastPosition but leaves this value as it is.
     */
    private int currentPosition;
    /**
     * Completion position in ms, set in setAdData as bufferLimit × 1000 (15 gives 15000); it stays
     * 0 when there are no SDK params.
     */
    private int endPosition;
    private long lastPosition;
    private ClickableAdView adWidgetView;
    private MediaCallback mediaCallback;
    private AdReportData reportInfo;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Records whether playback was running when focus was lost, so regaining focus resumes only in
     * that case.
     */
    private boolean resumeOnFocus = true;
    private int durationSeconds = 15;
    private int videoDurationMs;
    private float touchDownY;
    private AdConfig adItem;


    public VideoPlayerView(Context context) {
        super(context);
        VideoConstant.PlayerType playerType = VideoConstant.PlayerType.EXO;
    }

    /**
     * The state becomes 11 at once, while hiding the cover and releasing keep-screen-on wait for
     * the main thread.
     */
    private void resetView() {
        try {
            playState = 11;
            mainHandler.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    coverView.setVisibility(View.GONE);
                    setKeepScreenOn(false);
                }
            });
        } catch (Exception e) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{32662}) + e.getMessage());
        }
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public int getDuration() {
        // With SDK params, returns bufferLimit converted to ms and caches the seconds (bufferLimit
        // 30 gives 30000). Without them it returns durationSeconds unconverted, so the default
        // result is 15, not 15000.
        if (adItem != null && adItem.getSdkParams() != null) {
            AdSdkParams params = adItem.getSdkParams();
            durationSeconds = params.getBufferLimit();
            return durationSeconds * 1000;
        } else {
            return durationSeconds;
        }
    }

    @Override
    public int getLastCurrentPosition() {
        // lastPosition is assigned only in stop, where it is cleared to 0.
        return (int) lastPosition;
    }

    @Override
    public void pauseVideo() {
        // Runs on the main thread and acts only from state 4 or 6, so a repeated pause does
        // nothing. Moving to 5 and stopping the timer halts progress ticks.
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (playState == 4 || playState == 6) {
                        if (mediaCallback != null) {
                            mediaCallback.onVideoPause();
                        }
                        coverView.setVisibility(View.GONE);
                        playState = 5;
                        setKeepScreenOn(false);
                        stopProgressTimer();
                    }
                } catch (Exception e) {
                    String error = decrypt_string.decrypt(new int[]{52248}) + e.getMessage();
                    VADLog.e(decrypt_string.decrypt(new int[]{47700, 7, 53, 50, 49, 6, 33, 58, 58, 53, 54, 56, 49}), error);
                }
            }
        });

    }

    @Override
    public void stop() {
        lastPosition = 0;
        stopProgressTimer();
        resetView();
    }

    @Override
    public void resume() {
        // Acts only from state 5. Because currentPosition is kept, the restarted timer continues
        // from where the pause left it.
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (playState == 5) {
                        if (mediaCallback != null) {
                            mediaCallback.onVideoResume();
                        }
                        coverView.setVisibility(View.GONE);
                        playState = 6;
                        setKeepScreenOn(true);
                        startProgressTimer();
                    }
                } catch (Exception e) {
                    String error = decrypt_string.decrypt(new int[]{34830}) + e.getMessage();
                    VADLog.e(decrypt_string.decrypt(new int[]{19947, 184, 138, 141, 142, 185, 158, 133, 133, 138, 137, 135, 142}), error);
                }
            }
        });
    }

    @Override
    public void setNeedLooper(boolean needLooper) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus saves isPlaying before pausing. Regaining focus calls resume, which ignores
        // every state except 5.
        if (hasFocus) {
            if (resumeOnFocus) {
                resume();
            }
        } else {
            resumeOnFocus = isPlaying();
            pauseVideo();
        }
    }

    public boolean isPlaying() {
        // Both 4 (started) and 6 (resumed) count as playing.
        return playState == 4 || playState == 6;
    }


    /**
     * Reached from the timer's posted task on the main thread, and needs reportInfo created in
     * initViews. It sets state 10, notifies completion and reports playStatus 1 with a null extra
     * argument and the click id. stop then clears the timer and the view.
     */
    public void onPlayComplete() {
        playState = 10;
        if (mediaCallback != null) {
            mediaCallback.onVideoCompletion();
        }
        reportInfo.playStatus = 1;
        ReportUtil.reportPlayerBehavior(reportInfo.adId, reportInfo.tokenId, reportInfo.appId, reportInfo.posId, 1,
                reportInfo.sourceType, reportInfo.traceId, reportInfo.extraInfo, null, reportInfo.clickId);
        stop();
    }

    /**
     * Unlike resume, this starts from any state. startProgressTimer returns early when a timer
     * already runs, so calling it again in setAdData's success path does not create a second
     * executor.
     */
    public void startPlayback() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (mediaCallback != null) {
                        mediaCallback.onVideoStart();
                    }
                    playState = 4;
                    coverView.setVisibility(View.GONE);
                    setKeepScreenOn(true);
                    startProgressTimer();
                } catch (Exception e) {
                    String error = decrypt_string.decrypt(new int[]{19204}) + e.getMessage();
                    VADLog.e(decrypt_string.decrypt(new int[]{52260, 119, 69, 66, 65, 118, 81, 74, 74, 69, 70, 72, 65}), error);
                }
            }
        });
    }

    @Override
    public void setMediaCallback(MediaCallback callback) {
        mediaCallback = callback;
    }

    @Override
    public void setOnTouchListenerIntercept(final boolean intercept) {
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float upY = event.getY();
                        if (!intercept && Math.abs(upY - touchDownY) > DensityUtils.dip2px(getContext(), 5.0F)) {
                            return true;
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    // Advances the simulated playback position once per second until the end position is reached.
    protected void startProgressTimer() {
        // An existing executor means the timer already runs; returning here keeps it to one tick
        // per second.
        if (progressExecutor != null) {
            return;
        }
        progressExecutor = Executors.newSingleThreadScheduledExecutor();
        // The first tick runs at once, then one every 1000 ms on the executor thread.
        // currentPosition is read on that thread but written on the main thread.
        progressExecutor.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // After a shutdown this calls stop, but execution still falls through to the
                // position check below.
                if (progressExecutor == null || progressExecutor.isShutdown()) {
                    stop();
                }
                // The match is exact. With endPosition 15000, the ticks report 0, 1000, … 14000,
                // and the tick that sees 15000 posts completion.
                if (currentPosition == endPosition) {
                    mainHandler.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            onPlayComplete();
                            // Removes any still-queued copies of this same runnable from the
                            // handler.
                            mainHandler.removeCallbacks(this);
                        }
                    });
                } else {
                    mainHandler.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (mediaCallback != null) {
                                // Progress is reported before adding 1000, so the first callback
                                // shows position 0.
                                mediaCallback.onVideoProgress(currentPosition, getDuration());
                            }
                            currentPosition = currentPosition + 1000;
                        }
                    });
                }
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    protected void stopProgressTimer() {
        try {
            if (progressExecutor != null) {
                // shutdownNow interrupts a running tick. Nulling the field lets a later
                // startProgressTimer create a fresh executor.
                progressExecutor.shutdownNow();
                progressExecutor = null;
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    protected void initViews() {
        adWidgetView = new ClickableAdView(getContext());
        RelativeLayout.LayoutParams lpAdLabel = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adWidgetView.setLayoutParams(lpAdLabel);
        adWidgetView.setOnADWidgetClickListener(new AdEventListener() {
            @Override
            public void onClick(View view, AdClickInfo adClickInfo) {
                performClick();
            }
        });
        addView(adWidgetView);
        setBackgroundColor(Color.BLACK);
        reportInfo = new AdReportData();
        onViewsInitialized();
    }

    @Override
    public void setAdData(AdConfig adItem) {
        this.adItem = adItem;

        // A default URL string is replaced by the first expose URL when the list is non-empty. The
        // image is loaded only when the resolved URL is non-empty; otherwise nothing in this
        // method starts playback.
        String exposeUrl = decrypt_string.decrypt(new int[]{36869});
        AdTrackInfo adTrackInfo = adItem.getInterstitialAd();
        if (adTrackInfo != null && adTrackInfo.getExposeUrls() != null && adTrackInfo.getExposeUrls().size() > 0) {
            exposeUrl = adTrackInfo.getExposeUrls().get(0);
        }
        if (!TextUtils.isEmpty(exposeUrl)) {
            MediaLoader.getInstance().load(exposeUrl, new ImageLoadCallback() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    // Shows the bitmap, reports prepared, then starts playback and the timer.
                    adWidgetView.setImageBitmap(bitmap);
                    if (mediaCallback != null) {
                        mediaCallback.onVideoPrepared();
                    }
                    startPlayback();
                    startProgressTimer();

                }

                @Override
                public void onFail(VivoAdError error) {
                    String e = decrypt_string.decrypt(new int[]{12075, 68, 69, 109, 74, 66, 71, 11, 11, 6, 6, 6, 6, 6, 11}) + error.getErrorMsg();
                    VADLog.e(decrypt_string.decrypt(new int[]{36065, 179, 132, 150, 128, 147, 133, 183, 136, 133, 132, 142, 168, 140, 128, 134, 132, 183, 136, 132, 150}), e);
                    if (mediaCallback != null) {
                        // A load failure is reported as error 40214, with extra 0 and the loader's
                        // message, and playback is not started.
                        mediaCallback.onVideoError(40214, 0, error.getErrorMsg());
                    }
                }
            });
        }

        AdSdkParams sdkParams = adItem.getSdkParams();
        if (sdkParams != null) {
            // endPosition is assigned after the load call returns; the timer reads it on every
            // tick.
            endPosition = sdkParams.getBufferLimit() * 1000;
            videoDurationMs = sdkParams.getMaxLoadCount();
            // videoDurationMs is raised to at least endPosition: maxLoadCount 10000 with
            // bufferLimit 15 gives 15000.
            if (videoDurationMs < endPosition) {
                videoDurationMs = endPosition;
            }
        }
    }
}
