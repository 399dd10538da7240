/*
 * Bridges render-view surface callbacks, an IVideoPlayer and ad event reporting for a video ad.
 * Surface callbacks set surfaceReady, hand the surface to the player, and then run the actions
 * that runWhenReady queued, so work requested before a surface existed runs once one arrives.
 * Position state from setCurrentPlayPosition feeds calcSeekPosition, which shifts the played
 * position by the offset that calcPlayDuration may store. The report methods use that shifted
 * position in their event params. Starting playback is posted to the front of a main-looper
 * handler queue, and subclasses fill videoController, videoPlayer and buildEventParams.
 */
package com.bytedance.sdk.openadsdk.core.video.controller;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;

import com.bykv.vk.openvk.component.video.api.IVideoPlayer;
import com.bykv.vk.openvk.component.video.api.controller.IVideoController;
import com.bykv.vk.openvk.component.video.api.controller.IVideoView;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.model.VideoModel;
import com.bykv.vk.openvk.component.video.api.renderview.SSRenderTextureView;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.utils.WeakHandler;
import com.bytedance.sdk.openadsdk.adcheck.AdPlayChecker;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.config.ToggleConfig;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.multipro.state.SyncState;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoCallback;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoView;
import com.bytedance.sdk.openadsdk.util.FileCache;
import com.bytedance.sdk.openadsdk.util.AdStateChecker;
import com.bytedance.sdk.openadsdk.ln.report.AdEventParams;
import com.bytedance.sdk.openadsdk.ln.stats.AdEventTracker;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class AbstractVideoController implements IVideoController, WeakHandler.HandlerCallback, SyncState.StateHolder, NativeVideoCallback {

    /**
     * Bound to the main looper with this class as callback; playPlayerOnFrame posts through it, so
     * player starts run on the main thread.
     */
    protected final WeakHandler handler = new WeakHandler(Looper.getMainLooper(), this);

    protected VideoConfig eventSink;
    protected WeakReference<Context> contextRef;
    protected AdData adInfo;
    protected PlayerReadyCallback playerReadyListener;
    /**
     * Null until the first queueRunnable call; holds actions deferred by runWhenReady in the order
     * they were requested.
     */
    protected List<Runnable> pendingActions;
    protected long videoDuration;
    protected long currentPosition = 0;
    protected long maxPosition = 0;
    protected SurfaceTexture surfaceTexture;
    protected SurfaceHolder surfaceHolder;
    /**
     * Set true by either surface-created callback and false by either destroyed callback;
     * runWhenReady reads it to decide between running now and queueing.
     */
    protected boolean surfaceReady = false;
    protected boolean soundOn = true;
    protected long bufferedPosition = 0;
    protected ProgressListener progressListener;
    protected boolean seekSkipEnabled = false;
    /**
     * Last value returned by the wrapping path of calcSeekPosition, reused by its seek-skip branch
     * on later calls.
     */
    private long cachedPlayPosition;
    protected boolean completed = false;
    protected boolean paused = false;
    protected boolean looping = false;
    protected boolean pendingReplay = false;
    protected NativeVideoView videoController;
    protected IVideoPlayer videoPlayer;

    /**
     * When run, logs the surface state and delegates to playPlayerOnFrame, so the actual start
     * happens in a later main-thread message rather than inline.
     */
    protected Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            Object[] args = {decrypt_string.decrypt(new int[]{34431, 13, 26, 12, 10, 18, 26, 41, 22, 27, 26, 16, 69, 95,
                    13, 10, 17, 95}), surfaceReady};
            Logger.debug(decrypt_string.decrypt(new int[]{16961, 3, 32, 50, 36, 2, 46, 47, 53, 51, 46, 45, 45, 36, 51}), args);
            playPlayerOnFrame();
        }
    };

    @Override
    public IVideoView getVideoView() {
        return getVideoController();
    }

    /**
     * Pushes the stored surface to the player only when it differs from the one the player already
     * has, so an unchanged surface is not set again. The texture path is chosen for a texture
     * render view and the holder path otherwise; nothing happens when the player or the chosen
     * surface is null.
     */
    protected void syncSurfaceToPlayer() {
        if (videoPlayer == null) {
            return;
        }
        if (isTextureRenderer()) {
            if (surfaceTexture != null && surfaceTexture != videoPlayer.getSurfaceTexture()) {
                videoPlayer.setSurfaceTexture(surfaceTexture);
            }
            return;
        }

        if (surfaceHolder != null && surfaceHolder != videoPlayer.getSurfaceHolder()) {
            videoPlayer.setSurfaceHolder(surfaceHolder);
        }
    }

    /**
     * False when no view is attached, so syncSurfaceToPlayer falls back to the holder path by
     * default.
     */
    protected boolean isTextureRenderer() {
        if (videoController != null) {
            return videoController.getRenderView() instanceof SSRenderTextureView;
        }
        return false;
    }

    public interface ProgressListener {
        void onProgress(long currentPositionMs, long maxPositionMs);
    }

    public interface PlayerReadyCallback {
        void onPlayerReady(IVideoPlayer player);
    }

    @Override
    public long getCurrentPlayPosition() {
        return currentPosition;
    }

    @Override
    public void setCurrentPlayPosition(long position) {
        currentPosition = position;
        // Keeps maxPosition as a high-water mark: setting 5000 then 3000 leaves currentPosition
        // 3000 and maxPosition 5000.
        maxPosition = maxPosition > position ? maxPosition : position;
    }

    protected boolean hasContext() {
        return contextRef != null && contextRef.get() != null;
    }

    /**
     * Runs the action at once if the view can play and a surface is ready, or if either ad checker
     * allows playing without one; otherwise it waits in pendingActions until a surface callback
     * drains them. A null action or a missing adInfo drops the request. videoController must be
     * set first, because canPlay is evaluated before anything else.
     */
    protected void runWhenReady(Runnable action) {
        if (action == null || adInfo == null) {
            return;
        }
        if ((videoController.canPlay() && surfaceReady)
                || AdStateChecker.canPlayWithoutSurface(adInfo)
                || AdPlayChecker.canPlayDirectly(adInfo)) {
            action.run();
        } else {
            queueRunnable(action);
        }
    }

    /**
     * Yields 3 when ToggleConfig.canShow accepts the ad or when calcPlayDuration has stored a
     * positive offset, and 0 otherwise.
     */
    protected int resolveEndState() {
        int result = 0;
        if (ToggleConfig.canShow(adInfo)) {
            result = 3;
        }

        if (hasPlayDuration()) {
            result = 3;
        }

        return result;
    }

    /**
     * Written only by calcPlayDuration when its cache check passes; a later call that returns 0
     * does not reset it.
     */
    private long playDurationMs;

    public boolean hasPlayDuration() {
        return playDurationMs > 0;
    }

    public long getPlayDurationMs() {
        return playDurationMs;
    }

    /**
     * Returns 0 unless an active model exists. When adInfo is present, its video state must also
     * be terminal (6, 8 or 9), its ad type 7 or 8, and ToggleConfig.canShow must reject it. The
     * model rate must then lie in [0, duration) and the cached size must reach a positive max
     * cache size. Only then is the offset stored and returned.
     */
    protected long calcPlayDuration(VideoConfig config) {
        if (config == null) {
            return 0;
        }
        VideoModel model = config.getActive();
        if (model == null) {
            return 0;
        }
        // With no adInfo the type is logged as 0 and the state, type and toggle checks below are
        // skipped entirely.
        int type = adInfo != null ? adInfo.getVideoState() : 0;
        if (adInfo != null) {
            int adType = DeviceStatusUtils.getAdType(adInfo);
            if (!isTerminalState(type)) {
                return 0;
            }

            if (adType != 7 && adType != 8) {
                return 0;
            }
            if (ToggleConfig.canShow(adInfo)) {
                return 0;
            }

        }

        double rate = model.getRate();
        String messagePrefix = decrypt_string.decrypt(new int[]{62296, 43, 44, 98});
        String logTag = decrypt_string.decrypt(new int[]{32360, 0, 4, 28});
        if (rate >= 0 && rate < model.getDuration()) {
            long currentCacheSize = FileCache.getCacheManager(config.getSourceType()).getCachedSize(config);
            int maxCacheSize = model.getMaxCacheSize();
            // A max cache size of 0 or less can never be met, so such a model never yields an
            // offset.
            boolean meet = maxCacheSize > 0 && currentCacheSize >= maxCacheSize;

            Logger.debug(logTag, messagePrefix + rate + decrypt_string.decrypt(new int[]{50959, 47, 121, 108, 53}) + (meet)
                    + decrypt_string.decrypt(new int[]{24320, 32, 118, 114, 58}) + type);

            if (meet) {
                // Stores and returns in one step, scaling by 1000 and truncating: a rate of 2.5
                // gives 2500.
                return playDurationMs = (long) (rate * 1000);
            }

        }

        Logger.debug(logTag, messagePrefix + rate + decrypt_string.decrypt(new int[]{14670, 110, 42, 116}) + model.getDuration());

        return 0;
    }

    protected void queueRunnable(Runnable action) {
        if (pendingActions == null) {
            pendingActions = new ArrayList<>();
        }
        pendingActions.add(action);
    }

    /**
     * Iterates over a copy, so an action that queues another does not disturb the loop. The clear
     * afterwards also discards anything queued during the run, and the actions are not rechecked
     * against surfaceReady.
     */
    protected void runPendingActions() {
        String logTag = decrypt_string.decrypt(new int[]{63581, 31, 60, 46, 56, 30, 50, 51, 41, 47, 50, 49, 49, 56, 47});
        Logger.info(logTag, decrypt_string.decrypt(new int[]{8434, 151, 138, 151, 145, 162, 151, 156, 150, 155, 156, 149,
                179, 145, 134, 155, 157, 156, 129, 200, 210, 144, 151, 148, 157, 128, 151, 210}));
        if (pendingActions == null || pendingActions.isEmpty()) {
            return;
        }
        Logger.info(logTag, decrypt_string.decrypt(new int[]{65306, 127, 98, 127, 121, 74, 127, 116, 126, 115, 116, 125,
                91, 121, 110, 115, 117, 116, 105, 32, 58, 58, 127, 98, 127, 121}));
        ArrayList<Runnable> actions = new ArrayList<>(pendingActions);
        for (Runnable action : actions) {
            action.run();
        }
        pendingActions.clear();
    }

    @Override
    public void onSurfaceHolderCreated(IVideoView videoController, SurfaceHolder holder) {
        // Readiness is recorded even with no player, so later runWhenReady calls run directly. The
        // early return means actions already queued stay queued until a later surface callback.
        surfaceReady = true;
        surfaceHolder = holder;

        if (videoPlayer == null) {
            return;
        }

        if (videoPlayer != null) {
            videoPlayer.setSurfaceHolder(holder);
        }
        Logger.info(decrypt_string.decrypt(new int[]{9830, 36, 7, 21, 3, 37, 9, 8, 18, 20, 9, 10, 10, 3, 20}),
                decrypt_string.decrypt(new int[]{4141, 94, 88, 95, 75, 76, 78, 72, 110, 95, 72, 76, 89, 72, 73, 23, 13}));
        runPendingActions();
    }

    @Override
    public void onSurfaceHolderChanged(IVideoView videoController, SurfaceHolder holder, int format, int w, int h) {

    }

    @Override
    public void onSurfaceHolderDestroyed(IVideoView videoController, SurfaceHolder holder) {
        // After this, runWhenReady queues work unless an ad checker allows playing without a
        // surface.
        surfaceReady = false;
        surfaceHolder = null;
        if (videoPlayer != null) {
            videoPlayer.setSurfaceValid(false);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(IVideoView videoController, SurfaceTexture surfaceTexture) {
        // Unlike the holder path, this drains the queue even when no player exists yet.
        surfaceReady = true;
        this.surfaceTexture = surfaceTexture;
        if (videoPlayer != null) {
            videoPlayer.setSurfaceTexture(surfaceTexture);
            videoPlayer.setSurfaceValid(surfaceReady);
        }
        Logger.info(decrypt_string.decrypt(new int[]{37879, 181, 150, 132, 146, 180, 152, 153, 131, 133, 152, 155, 155,
                146, 133}),
                decrypt_string.decrypt(new int[]{54060, 95, 89, 94, 74, 77, 79, 73, 120, 73, 84, 88, 89, 94, 73, 111,
                        94, 73, 77, 88, 73, 72, 22, 12}));
        runPendingActions();
    }

    @Override
    public void onSurfaceTextureDestroyed(IVideoView videoController, SurfaceTexture surfaceTexture) {
        // Queued actions are still run here even though surfaceReady has just become false.
        surfaceReady = false;
        Logger.info(decrypt_string.decrypt(new int[]{3934, 28, 63, 45, 59, 29, 49, 48, 42, 44, 49, 50, 50, 59, 44}),
                decrypt_string.decrypt(new int[]{17443, 80, 86, 81, 69, 66, 64, 70, 119, 70, 91, 87, 86, 81, 70, 103,
                        70, 80, 87, 81, 76, 90, 70, 71, 25, 3}));
        if (videoPlayer != null) {
            videoPlayer.setSurfaceValid(false);
        }
        this.surfaceTexture = null;
        runPendingActions();
    }

    /**
     * Posting at the front makes the start run before other pending main-thread messages. The null
     * check sits inside the runnable because the player is read when the message runs, not when it
     * is posted.
     */
    protected void playPlayerOnFrame() {
        handler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                if (videoPlayer != null) {
                    Object[] args = {decrypt_string.decrypt(new int[]{42610, 0, 23, 1, 7, 31, 23, 36, 27, 22, 23, 29,
                            72, 82, 23, 10, 23, 17, 32, 23, 1, 7, 31, 23, 34, 30, 19, 11}), surfaceReady};
                    Logger.debug(decrypt_string.decrypt(new int[]{62417, 147, 176, 162, 180, 146, 190, 191, 165, 163,
                            190, 189, 189, 180, 163}), args);
                    videoPlayer.start();
                }
            }
        });
    }

    @Override
    public IVideoPlayer getPlayer() {
        return videoPlayer;
    }

    public NativeVideoView getVideoController() {
        return videoController;
    }

    public boolean isSoundOn() {
        return soundOn;
    }

    @Override
    public void setSoundOn(boolean soundOn) {
        this.soundOn = soundOn;
        if (videoController != null) {
            videoController.setSoundOn(soundOn);
        }
    }

    @Override
    public void setBufferedPosition(long bufferedPosition) {
        this.bufferedPosition = bufferedPosition;
    }

    @Override
    public boolean isCompleted() {
        return completed;
    }

    @Override
    public void setVideoDuration(long duration) {
        videoDuration = duration;
    }

    @Override
    public long getTotalPlayTime() {
        // Reports 0 when no player is attached.
        return getPlayer() == null ? 0L : getPlayer().getTotalPlayTime();
    }

    // Positions before the play-duration offset wrap around by the (possibly capped) duration.
    public long calcSeekPosition(long position, long duration) {
        // Trace with offset 2500 and duration 10000 when rewind is allowed: position 7000 gives
        // offset 4500 and returns 4500; position 1000 gives -1500 + 10000 = 8500; position 2500
        // gives 0 + 10000 = 10000, since only a strictly positive offset skips the wrap. Each
        // wrapping result is also saved in cachedPlayPosition.
        long playDuration = getPlayDurationMs();

        // Without rewind, any position at or before the offset, or 0, maps to the start.
        if (!isRewindAllowed()) {
            if (position == playDuration) {
                return 0;
            }
            if ((position - playDuration) < 0 || position == 0) {
                return 0;
            }
        }
        // With no ad data the position passes through unshifted.
        if (adInfo == null) {
            return position;
        }

        long wrapDuration = 60000;
        // For image mode 2 with a duration above 60000 the wrap amount stays capped at 60000. With
        // seek skipping on, a jump of at least duration - 60000 past the cached value returns the
        // cached value instead.
        if (adInfo.getImageMode() == 2 && duration > 60000) {
            if (seekSkipEnabled) {
                if (position - cachedPlayPosition >= (duration - 60000)) {
                    return cachedPlayPosition;
                }
            }
        } else {
            wrapDuration = duration;
        }

        long offset = position - playDuration;
        cachedPlayPosition = offset + wrapDuration * (offset > 0 ? 0 : 1);
        return cachedPlayPosition;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void setPaused(boolean paused) {
        // Mirrors the flag to the player when one exists; the local flag is kept either way.
        this.paused = paused;
        if (videoPlayer != null) {
            videoPlayer.setPaused(paused);
        }
    }

    @Override
    public long getDuration() {
        return videoPlayer == null ? 0 : videoPlayer.getDuration();
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    protected void setPendingReplay(boolean replay) {
        this.pendingReplay = replay;
    }

    /**
     * Skips reporting when no context reference was set. Total play time and duration both come
     * from the player and are 0 without one.
     */
    protected void reportCustomEvent(int labelRes, int typeRes, String refer) {
        if (contextRef == null) {
            return;
        }
        AdEventParams.Builder builder = new AdEventParams.Builder();
        long duration = getTotalPlayTime();
        builder.setTotalPlayTime(duration);
        long ppp = getDuration();
        builder.setDuration(ppp);
        builder.setPlayedPosition(resolvePlayedPosition(ppp));
        builder.setLabel(labelRes);
        builder.setType(typeRes);
        AdEventTracker.trackCustomEvent(getVideoController(), builder, refer);
    }

    /**
     * The argument is the player duration used as calcSeekPosition's wrap length. The current
     * position is shifted only when an offset exists, and that call also updates
     * cachedPlayPosition.
     */
    private long resolvePlayedPosition(long position) {
        long playedPos = getCurrentPlayPosition();
        if (hasPlayDuration()) {
            playedPos = calcSeekPosition(playedPos, position);
        }
        return playedPos;
    }

    /**
     * Builds played position, duration, total time and play status, and attaches buildEventParams
     * output as an extra on the tracker's config. In this class that output is null unless a
     * subclass overrides it.
     */
    protected void reportPlayEvent() {
        AdEventParams.Builder builder = new AdEventParams.Builder();
        long ppp = getDuration();
        builder.setPlayedPosition(resolvePlayedPosition(ppp));
        builder.setDuration(ppp);
        long tpp = getTotalPlayTime();
        builder.setTotalPlayTime(tpp);
        builder.setPlayStatus(getPlayStatus());

        VideoConfig config = AdEventTracker.getVideoPlayer(videoController);
        if (config != null) {
            Map<String, Object> params = buildEventParams();
            config.putExtra(decrypt_string.decrypt(new int[]{9504, 101, 120, 116, 114, 97, 127, 112, 108, 97, 121, 127,
                    97, 99, 116, 105, 111, 110}), params);
        }

        AdEventTracker.trackPlay(videoController, builder);
    }

    /**
     * Same fields as reportPlayEvent except play status, stored under its own extra key before
     * trackStatus.
     */
    protected void reportStatusEvent() {
        AdEventParams.Builder builder = new AdEventParams.Builder();
        long ppp = getDuration();
        builder.setPlayedPosition(resolvePlayedPosition(ppp));
        builder.setDuration(ppp);
        long tpp = getTotalPlayTime();
        builder.setTotalPlayTime(tpp);

        VideoConfig config = AdEventTracker.getVideoPlayer(videoController);
        if (config != null) {
            Map<String, Object> params = buildEventParams();
            config.putExtra(decrypt_string.decrypt(new int[]{4082, 183, 170, 166, 160, 179, 173, 162, 190, 179, 171, 173,
                    179, 177, 166, 187, 189, 188}), params);
        }

        AdEventTracker.trackStatus(videoController, builder);
    }

    /**
     * Same pattern as reportStatusEvent, but with its own extra key and sent through trackVideo.
     */
    protected void reportVideoEvent() {
        AdEventParams.Builder builder = new AdEventParams.Builder();
        long ppp = getDuration();
        builder.setPlayedPosition(resolvePlayedPosition(ppp));
        builder.setDuration(ppp);
        long tpp = getTotalPlayTime();
        builder.setTotalPlayTime(tpp);

        VideoConfig config = AdEventTracker.getVideoPlayer(videoController);
        if (config != null) {
            Map<String, Object> params = buildEventParams();
            config.putExtra(decrypt_string.decrypt(new int[]{14556, 153, 132, 136, 142, 157, 131, 140, 144, 157, 133, 131,
                    157, 159, 136, 149, 147, 146}), params);
        }

        AdEventTracker.trackVideo(getVideoController(), builder);
    }

    /**
     * Carries only the finished flag, with no position or duration fields.
     */
    protected void reportFinishEvent() {
        AdEventParams.Builder builder = new AdEventParams.Builder();
        builder.setFinished(true);

        VideoConfig config = AdEventTracker.getVideoPlayer(videoController);
        if (config != null) {
            Map<String, Object> params = buildEventParams();
            config.putExtra(decrypt_string.decrypt(new int[]{8955, 190, 163, 175, 169, 186, 164, 171, 183, 186, 162, 164,
                    168, 175, 186, 169, 175}), params);
        }

        AdEventTracker.reportPlayFinish(videoController, builder);
    }

    /**
     * Uses eventSink rather than the tracker's config, and does nothing when it is null.
     */
    protected void reportStartEvent() {
        if (eventSink == null) {
            return;
        }

        Map<String, Object> params = buildEventParams();
        eventSink.putExtra(decrypt_string.decrypt(new int[]{25888, 101, 120, 116, 114, 97, 127, 112, 108, 97, 121, 127,
                115, 116, 97, 114, 116}), params);
        AdEventTracker.recordPlayStart(adInfo, videoController, eventSink);
    }

    /**
     * Hook for the extras attached by the report methods; this class returns null.
     */
    protected Map<String, Object> buildEventParams() {
        return null;
    }

    public void setScaleType(int scaleType) {
        if (videoPlayer != null) {
            videoPlayer.setScaleType(scaleType);
        }
    }

    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    /**
     * Snapshot for state syncing; it copies the raw current position rather than the shifted one,
     * and the resume state comes from getResumeState.
     */
    @Override
    public SyncState getState() {
        SyncState state = new SyncState();
        state.currentPosition = currentPosition;
        state.looping = isLooping();
        state.paused = isPaused();
        state.resumeState = getResumeState();
        return state;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * This method and the two below return fixed false defaults that subclasses may override.
     */
    @Override
    public boolean isPlayBlocked() {
        return false;
    }

    @Override
    public boolean isCustomPlay() {
        return false;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    /**
     * Only 6, 8 and 9 count as terminal; calcPlayDuration requires one of them before it computes
     * an offset.
     */
    public boolean isTerminalState(int state) {
        return state == 6
                || state == 8
                || state == 9;
    }

    /**
     * Always reports playable in this class.
     */
    public boolean isPlayable() {
        return true;
    }
}
