/*
 * Simulates video playback for a still dynamic image, driving a MediaCallback as if a clip were
 * playing. bindAd takes the duration from the ad config and starts play. A single-thread scheduled
 * executor ticks once a second and posts each tick to the main thread, where progressMs advances
 * by 1000 until it equals durationMs; complete() then reports the play and resets. Pause, resume
 * and window focus changes stop and restart that timer without clearing progressMs. playState and
 * progressMs are written on the main thread and read from the timer thread.
 */
package com.vivo.mobilead.unified.base.dynamicimage;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdSdkParams;
import com.vivo.google.android.exoplayer3.extend.VideoConstant;
import com.vivo.mobilead.player.AdReportData;
import com.vivo.mobilead.player.MediaCallback;
import com.vivo.mobilead.unified.base.listener.ViewStatusListener;
import com.vivo.mobilead.unified.base.view.image.DynamicImageView;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class DynamicImageMockVideoHelper implements ViewStatusListener {
    private static String TAG = "DynamicImageMockVideoHelper";
    /**
     * Created lazily by startProgressTimer and set back to null by stopProgressTimer, so a
     * non-null value means a timer exists and blocks creating a second one.
     */
    private ScheduledExecutorService progressExecutor;
    private long position;
    /**
     * Elapsed mock playback in ms; the main thread adds 1000 per tick and the timer thread
     * compares it with durationMs to detect the end.
     */
    private int progressMs;
    /**
     * Set by bindAd as whole seconds times 1000; completion needs progressMs to land on exactly
     * this value.
     */
    private int durationMs;
    /**
     * Kept at least durationMs; e.g. a max load count of 3000 with a duration of 15000 becomes
     * 15000.
     */
    private int bufferMs;
    private AdConfig adModel;
    private MediaCallback videoListener;
    private DynamicImageView videoView;
    /**
     * Y of the last ACTION_DOWN, compared with the ACTION_UP Y to measure vertical travel.
     */
    private float touchDownY;
    // 1 initial, 4 started, 5 paused, 6 resumed, 10 completed, 11 released
    private int playState = 1;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdReportData reportData;
    /**
     * Whether play should go on when focus returns; captured just before the pause that focus loss
     * triggers.
     */
    private boolean resumeOnFocus = true;
    /**
     * Seconds used when the ad config has no sdk params; getDuration overwrites it with the buffer
     * limit when params exist.
     */
    private int durationSec = 15;

    /**
     * Registers itself on the view, so window focus changes on that view drive pause and resume.
     */
    public DynamicImageMockVideoHelper(DynamicImageView videoView) {
        VideoConstant.PlayerType playerType = VideoConstant.PlayerType.EXO;
        this.videoView = videoView;
        videoView.setViewStatusListener(this);
        this.reportData = new AdReportData();
    }

    /**
     * Posted to the main thread and acts only from paused state 5, so calling it before start or
     * after completion does nothing; progressMs is kept, so progress continues where pause stopped
     * it.
     */
    public void resume() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (playState == 5) {
                        if (videoListener != null) {
                            videoListener.onVideoResume();
                        }
                        playState = 6;
                        if (videoView != null) {
                            videoView.setKeepScreenOn(true);
                        }
                        startProgressTimer();
                    }

                } catch (Exception e) {
                    String msg = decrypt_string.decrypt(new int[]{29157}) + e.getMessage();
                    VADLog.e(decrypt_string.decrypt(new int[]{22599,20,38,33,34,21,50,41,41,38,37,43,34})
                            , msg);
                }
            }
        });
    }

    /**
     * Unlike resume there is no state check, so a repeated call notifies onVideoStart again, while
     * the null check in startProgressTimer keeps a single executor.
     */
    public void start() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (videoListener != null) {
                        videoListener.onVideoStart();
                    }
                    playState = 4;
                    if (videoView != null) {
                        videoView.setKeepScreenOn(true);
                    }
                    startProgressTimer();
                } catch (Exception e) {
                    String msg = decrypt_string.decrypt(new int[]{12458}) + e.getMessage();
                    VADLog.e(decrypt_string.decrypt(new int[]{56551,180,134,129,130,181,146,137,137,134,133,139,130})
                            , msg);
                }
            }
        });
    }

    /**
     * The first tick runs at once, then one every 1000 ms on the executor thread; listener calls
     * are posted to the main thread so they never run on the timer thread.
     */
    protected void startProgressTimer() {
        if (progressExecutor != null) {
            return;
        }
        progressExecutor = Executors.newSingleThreadScheduledExecutor();
        progressExecutor.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // If the executor was shut down while this tick was pending, progress is zeroed
                // and the state marked released, and the tick still goes on to post one callback.
                if (progressExecutor == null || progressExecutor.isShutdown()) {
                    DynamicImageMockVideoHelper.this.reset();
                }

                // With a 15 s limit durationMs is 15000: ticks report 0 through 14000, and the
                // sixteenth tick, about 15 s in, sees 15000 and completes.
                if (progressMs == durationMs) {
                    mainHandler.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            complete();
                            mainHandler.removeCallbacks(this);
                        }
                    });
                } else {
                    mainHandler.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (null != videoListener) {
                                videoListener.onVideoProgress(progressMs, getDuration());
                                // The increment sits inside the listener check, so progress
                                // advances only while a listener is set.
                                progressMs += 1000;
                            }
                        }
                    });
                }
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    protected void stopProgressTimer() {
        try {
            if (progressExecutor != null) {
                // shutdownNow cancels pending ticks; clearing the field lets the next
                // startProgressTimer build a new executor, and any exception here is ignored.
                progressExecutor.shutdownNow();
                progressExecutor = null;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (hasWindowFocus) {
            if (resumeOnFocus) {
                resume();
            }
        } else {
            // Read before pause because pause posts its state change, so isPlaying still sees the
            // live state here.
            resumeOnFocus = isPlaying();
            pause();
        }
    }

    public void onVisibilityChanged(boolean shown) {

    }

    /**
     * State 11 is set at once on the calling thread, while keep-screen-on is cleared later on the
     * main thread; in state 11 pause and resume do nothing until start is called.
     */
    private void release() {
        try {
            playState = 11;
            mainHandler.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    if (videoView != null) {
                        videoView.setKeepScreenOn(false);
                    }
                }
            });
        } catch (Exception e) {
            String msg = decrypt_string.decrypt(new int[]{17659}) + e.getMessage();
            VADLog.e(TAG, msg);
        }

    }

    public int getProgressMs() {
        return progressMs;
    }

    public int getPosition() {
        return (int) position;
    }

    public boolean isPlaying() {
        return  playState == 4 || playState == 6;
    }

    /**
     * Acts only from started or resumed state; it stops the timer but leaves progressMs, so a
     * later resume carries on from the same point.
     */
    public void pause() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (playState == 4 || playState == 6) {
                        if (videoListener != null) {
                            videoListener.onVideoPause();
                        }
                        playState = 5;
                        if (videoView != null) {
                            videoView.setKeepScreenOn(false);
                        }
                        stopProgressTimer();
                    }

                } catch (Exception e) {
                    String msg = decrypt_string.decrypt(new int[]{44037}) + e.getMessage();
                    VADLog.e(decrypt_string.decrypt(new int[]{8729,74,120,127,124,75,108,119,119,120,123,117,124}), msg);
                }
            }
        });

    }

    /**
     * Called from complete and from a tick whose executor was shut down; zeroing progressMs means
     * the next start counts from 0.
     */
    public void reset() {
        position = 0;
        progressMs = 0;
        stopProgressTimer();
        release();
    }

    public void setVideoListener(MediaCallback listener) {
        this.videoListener = listener;
    }

    /**
     * With sdk params a buffer limit of 10 is stored as durationSec and returned as 10000; without
     * them durationSec is returned as it stands, 15 by default.
     */
    public int getDuration() {
        if (adModel != null && adModel.getSdkParams() != null) {
            durationSec = adModel.getSdkParams().getBufferLimit();
            return durationSec * 1000;
        }
        return durationSec;
    }

    /**
     * Reached on the main thread from a tick; the playStatus 1 and reportData fields are passed to
     * the player report, then reset moves the state from 10 to 11.
     */
    public void complete() {
        playState = 10;
        if (videoListener != null) {
            videoListener.onVideoCompletion();
        }
        AdReportData data = this.reportData;
        data.playStatus = 1;
        ReportUtil.reportPlayerBehavior(
                data.adId, data.tokenId, data.appId, data.posId, 1,
                data.sourceType, data.traceId, data.extraInfo, null, data.clickId);
        this.reset();
    }

    /**
     * A null ad is ignored; onVideoPrepared fires before the duration is worked out, and play
     * starts at once.
     */
    public void bindAd(AdConfig ad) {
        AdSdkParams sdkParams;
        if (ad == null) {
            return;
        }
        this.adModel = ad;
        if (this.videoListener != null) {
            this.videoListener.onVideoPrepared();
        }
        // e.g. a buffer limit of 20 replaces the default 15000 with 20000.
        this.durationMs = durationSec * 1000;
        if ((sdkParams = ad.getSdkParams()) != null) {
            this.durationMs = sdkParams.getBufferLimit() * 1000;
            this.bufferMs = sdkParams.getMaxLoadCount();
            if (this.bufferMs < this.durationMs) {
                this.bufferMs = this.durationMs;
            }
        }
        this.start();
        // This direct call creates the executor now; the call that start posts finds it set and
        // returns.
        this.startProgressTimer();
    }

    /**
     * When enabled is false, an ACTION_UP more than 5 dp above or below its ACTION_DOWN is
     * consumed, so the view's own touch handling such as a click does not get it; otherwise every
     * event passes through.
     */
    public void setTouchInterceptEnabled(final boolean enabled) {
        if(videoView != null) videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float upY = event.getY();
                        if (!enabled && Math.abs(upY - touchDownY) > DensityUtils
                                .dip2px(videoView.getContext(), 5.0f)) {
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
}
