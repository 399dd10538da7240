/*
 * Owns one video player (a VideoStateListener), either built in init as a texture or standard
 * player or injected by bindPlayer, and wraps it in null-guarded delegates. playVideo starts it
 * with a VideoConfig, either the bound one or one built from the ad data and the container size.
 * updateRemaining receives the current play position and derives the countdown in
 * remainingSeconds, while computePosition and getCurrentPosition turn the same position into a
 * reported position. handleActivityState, updatePlayState, tryResumeVideo and continuePlay save
 * the position, release a stalled player and restart it when the activity comes back.
 * reportPlayState and reportPlayProgress send state and progress snapshots to AdEventTracker.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.playback;

import android.util.Log;
import android.widget.FrameLayout;

import com.bykv.vk.openvk.component.video.api.VideoPlayer;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.player.VideoRenderer;
import com.bykv.vk.openvk.component.video.api.player.VideoStateListener;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.RewardPageFragment;
import com.bytedance.sdk.openadsdk.core.component.reward.player.StandardVideoPlayer;
import com.bytedance.sdk.openadsdk.core.component.reward.player.TextureVideoPlayer;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.VideoSourceInfo;
import com.bytedance.sdk.openadsdk.core.options.PlayerOptions;
import com.bytedance.sdk.openadsdk.core.video.controller.BaseVideoController;
import com.bytedance.sdk.openadsdk.core.video.controller.VideoController;
import com.bytedance.sdk.openadsdk.ln.report.AdEventParams;
import com.bytedance.sdk.openadsdk.ln.stats.AdEventTracker;
import com.bytedance.sdk.openadsdk.util.AdStateChecker;
import com.bytedance.sdk.openadsdk.util.FileCache;
import com.common.decrypt_string;

import java.io.File;
import java.util.Map;

public class VideoPlayerManager {

    private FrameLayout playerContainer;
    /**
     * Every public delegate checks this for null, because releasePlayer sets it to null and
     * bindPlayer may replace it.
     */
    VideoStateListener player;
    private TTBaseVideoActivity activity;
    private PlayerOptions playerConfig;
    /**
     * Config injected by bindPlayer; when set, playVideo uses it as it is instead of building one.
     */
    private VideoConfig videoCache;
    /**
     * Last position in milliseconds passed to updateRemaining, which the position and countdown
     * calculations build on.
     */
    protected long playPosition;
    protected int remainingSeconds;

    private String videoUrl;
    protected boolean isPlayError;
    private AdData adInfo;
    /**
     * Position produced by the last offset jump in computePosition, kept so that later results do
     * not fall below it.
     */
    private long lastPosition;
    boolean cacheReady;
    protected boolean isPaused;
    /**
     * Milliseconds by which the start-offset position must exceed playPosition before
     * computePosition switches to it.
     */
    private final int thresholdMs = 210;
    boolean useTexture;
    /**
     * Position saved by updatePlayState before a release; getPosition falls back to it without a
     * player, and continuePlay resumes from it.
     */
    long cachedPosition;
    protected boolean isPlayInterrupted;
    private boolean isStarted;

    public VideoPlayerManager(TTBaseVideoActivity activity) {
        this.cacheReady = false;
        this.isPaused = false;
        this.isPlayError = false;
        this.isPlayInterrupted = false;
        this.isStarted = false;
        this.activity = activity;
    }

    public void setAdInfo(AdData adResponse) {
        adInfo = adResponse;
    }

    /**
     * Runs only once, guarded by isStarted. adInfo and playerConfig are passed to the player
     * constructor, so setAdInfo and setPlayerConfig must be called first.
     */
    public void init(FrameLayout container, String url, boolean useTextureView) {
        if (isStarted) return;

        isStarted = true;
        playerContainer = container;
        videoUrl = url;
        useTexture = useTextureView;

        if (useTextureView) {
            player = new TextureVideoPlayer(activity, playerContainer, adInfo, playerConfig);
        } else {
            player = new StandardVideoPlayer(activity, playerContainer, adInfo, playerConfig);
        }

        // The cast drops the fraction, so a 15.7 s clip starts the countdown at 15.
        remainingSeconds = (int) getDuration();
    }

    public boolean isVideoPlayable() {
        return player != null && player.getVideoPlayer() != null && player.getVideoPlayer().isPlaying();
    }

    public boolean isPlayerCached() {
        return player != null && player.getVideoPlayer() != null && player.getVideoPlayer().isCached();
    }

    public boolean isPlayerLooping() {
        return player != null && player.getVideoPlayer() != null && player.getVideoPlayer().isLooping();
    }

    public boolean isPlayerFullscreen() {
        return player != null && player.isFullScreen();
    }

    public boolean isPaused() {
        return isPaused;
    }

    public void setPaused(boolean paused) {
        isPaused = paused;
    }

    public long getCachedPosition() {
        return cachedPosition;
    }

    public void setCachedPosition(long position) {
        cachedPosition = position;
    }

    public void reportPlayState(boolean paused) {
        if (player == null) return;

        // Paused and available gives 2, paused and unavailable gives 4, playing and available
        // gives 0, and playing and unavailable gives 1.
        int state = paused ? (isVideoAvailable() ? 2 : 4) : (isVideoAvailable() ? 0 : 1);
        AdEventParams.AdEventParamsBuilder builder = new AdEventParams.AdEventParamsBuilder();
        builder.setDuration(getPlayerDuration());
        // The "total" is elapsed time plus duration, as computed by getTotalPosition.
        long total = getTotalPosition();
        builder.setTotalPlayTime(total);
        long position = getPosition();
        // Progress is reported only when a controller exists; otherwise the builder keeps its
        // default.
        if (getVideoController() != null) {
            builder.setProgress(getVideoController().computeProgress(position, total));
        }
        builder.setPlayMode(isVideoAvailable() ? 0 : 1);
        builder.setPlayState(state);
        AdEventTracker.reportPlayState(player.getRenderer(), builder);
    }

    private void updatePlayState() {
        if (player != null && player.getVideoPlayer() != null) {
            // The position is saved before the release so that continuePlay can resume from it
            // later.
            cachedPosition = player.getCurrentPosition();
            // Only a player that is paused or not playing is torn down. Setting isPaused lets
            // tryResumeVideo restart it when there is no underlying video player.
            if (player.getVideoPlayer().isPaused() || !player.getVideoPlayer().isPlaying()) {
                player.pause();
                player.release();
                isPaused = true;
            }
        }
    }

    public void releasePlayer() {
        if (player == null) return;

        // After this, getPosition returns cachedPosition and the other getters return 0 or false.
        player.release();
        player = null;
    }

    public void applyMute() {
        if (player == null) return;

        // Mutes only when the underlying player reports cached content.
        if (isPlayerCached()) {
            player.setMute(true);
        }
    }

    public void resumePlayer() {
        if (player != null) {
            player.resume();
        }
    }

    public void seekTo(long position, boolean mute) {
        if (player != null) {
            // Once markPlayInterrupted has run, seeking is ignored for the rest of this object's
            // life.
            if (isPlayInterrupted) return;

            // Position 0 restarts from the beginning and does not apply the mute argument; any
            // other position seeks and then sets mute.
            if (position != 0) {
                player.seekTo(position);
                player.setMute(mute);
            } else {
                player.playFromStart();
            }
        }
    }

    /**
     * Pauses the player unless playback has been marked interrupted.
     */
    public void resumePlayback() {
        if (player != null) {
            if (isPlayInterrupted) return;
            player.pause();
        }
    }

    public void startPlayback() {
        if (player != null) {
            player.start();
        }
    }

    public boolean isPlayerPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    public boolean isPlayerStarted() {
        if (player != null) {
            return player.isStarted();
        }
        return false;
    }

    public void setPlayerExtras(Map<String, Object> extra) {
        if (player != null) {
            player.setExtras(extra);
        }
    }

    public void setStateListener(VideoStateListener.Callback listener) {
        if (player != null) {
            player.setListener(listener);
        }
    }

    public void setMuted(boolean mute) {
        if (player != null) {
            player.setMute(mute);
        }
    }

    public boolean isPlayerLoopingFlag() {
        if (player != null) {
            return player.isLooping();
        }
        return false;
    }

    public long getPlayerPosition() {
        if (player != null) {
            return player.getElapsedTime();
        }
        return 0;
    }

    public int getPlayerProgress() {
        if (player != null) {
            return player.getProgress();
        }
        return 0;
    }

    public long getPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return cachedPosition;
    }

    public long getPlayerDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    public int getPlayerState() {
        if (player != null) {
            return player.getState();
        }
        return 0;
    }

    public void resetPlayer() {
        if (player != null && player.getVideoPlayer() != null) {
            player.getVideoPlayer().reset();
        }
    }

    /**
     * Adds elapsed time and duration; both report methods pass this as the total.
     */
    public long getTotalPosition() {
        if (player != null) {
            return player.getElapsedTime() + player.getDuration();
        }
        return 0;
    }

    public long getCurrentPlayerPosition() {
        if (player != null) {
            return player.getElapsedTime();
        }
        return 0;
    }

    /**
     * Returns true only when a restart was issued. With an underlying player, it restarts only a
     * looping or completed one. Without one, it restarts only if updatePlayState had marked it
     * paused, and it clears that flag first.
     */
    public boolean tryResumeVideo() {
        if (player != null) {
            if (player.getVideoPlayer() != null) {
                VideoPlayer controller = player.getVideoPlayer();
                if (controller.isLooping() || controller.isCompleted()) {
                    ((BaseVideoController) player).restartPlayback();
                    return true;
                }
            } else if (isPaused()) {
                setPaused(false);
                ((BaseVideoController) player).restartPlayback();
                return true;
            }
        }
        return false;
    }

    public boolean hasPlayer() {
        return player != null;
    }

    public boolean isPlayerMissing() {
        // True only when the wrapper exists but its underlying video player is gone.
        return player != null && player.getVideoPlayer() == null;
    }

    public boolean playVideo(long position, boolean mute, int fill) {
        String tag = decrypt_string.decrypt(new int[]{34375,19,19,5,38,52,34,17,46,35,34,40,6,36,51,46,49,46,51,62});
        Logger.debug(tag,decrypt_string.decrypt(new int[]{18921,153,133,136,144,191,128,141,140,134,201,154,157,136,155,157}));

        // Without a player or a video source in the ad data nothing starts, and the caller gets
        // false.
        if (player == null || VideoSourceInfo.getVideo(adInfo) == null) {
            Logger.debug(tag,decrypt_string.decrypt(new int[]{59614,174,178,191,167,136,183,186,187,177,254,189,177,176,170,172,177,178,178,187,172,254,177,172,254,168,183,186,187,177,254,183,173,254,155,179,174,170,167}));
            return false;
        }

        VideoConfig config = videoCache;
        if (config == null) {
            File file = new File(FileCache.forSource(adInfo.getSourceType()).getDirectory(), VideoSourceInfo.getCacheFileName(adInfo));
            // cacheReady is only ever set to true here, when the cache file exists and is not
            // empty; nothing in this method resets it.
            if (file.exists() && file.length() > 0) {
                cacheReady = true;
            }
            config = VideoSourceInfo.createConfig(1, adInfo);
            config.setVideoId(adInfo.getVideoId());
            // A container that is not yet set falls back to 100 for width and height.
            config.setWidth(playerContainer == null ? 100 : playerContainer.getWidth());
            config.setHeight(playerContainer == null ? 100 : playerContainer.getHeight());
            config.setVideoExtra(adInfo.getVideoExtra());
            config.setStartPosition(position);
            config.setMuted(mute);
            // Preloading is turned on only when AdStateChecker asks for it, and is never turned
            // off here.
            if (AdStateChecker.shouldPreload(adInfo)) {
                config.setPreload(true);
            }
        }

        return player.play(config);
    }

    public void release() {
        releasePlayer();
    }

    public boolean isPlayError() {
        return isPlayError;
    }

    public void setPlayError(boolean err) {
        isPlayError = err;
    }

    public void markPlayError() {
        // The flag is set before the activity call, so it changes even if showing the error
        // throws; the exception is only logged.
        try {
            isPlayError = true;
            activity.setErrorVisible(true);
        } catch (Throwable e) {
            String msg = decrypt_string.decrypt(new int[]{26464,15,14,48,1,21,19,5,64,20,8,18,15,23,64,37,24,3,5,16,20,9,15,14,64,90}) + e.getMessage();
            Logger.error(decrypt_string.decrypt(new int[]{29830,210,210,196,231,245,227,208,239,226,227,233,199,229,242,239,240,239,242,255}),msg);
        }
    }

    public void clearPlayError() {
        try {
            isPlayError = false;
            activity.hideError();
        } catch (Throwable e) {
            String msg = decrypt_string.decrypt(new int[]{30291,60,61,16,60,61,39,58,61,38,54,115,39,59,33,60,36,115,22,43,48,54,35,39,58,60,61,115,105}) + e.getMessage();
            Logger.error(decrypt_string.decrypt(new int[]{50736,100,100,114,81,67,85,102,89,84,85,95,113,83,68,89,70,89,68,73}),msg);
        }
    }

    public void handleActivityState(boolean hidden, TTBaseVideoActivity act, boolean mute) {
        // Continues only when mute is true, the activity is not hidden, and no play error is
        // flagged.
        if (!mute || hidden || isPlayError) return;

        boolean looping = isPlayerLooping();
        String tag = decrypt_string.decrypt(new int[]{57460,32,32,54,21,7,17,34,29,16,17,27,53,23,0,29,2,29,0,13});
        if (looping) {
            boolean playing = false;
            boolean isCompleted = false;
            long position = 0;

            // The current page's controller supplies completion, position and playing state.
            // Without a controller these stay false, 0 and false, so seekTo(0, false) restarts
            // from the start.
            VideoController controller = activity.getCurrentPage().getVideoController();
            if (controller != null) {
                isCompleted = controller.isCompleted();
                position = controller.getPosition();
                playing = controller.isPlaying();
            }

            if (isCompleted) {
                updatePlayState();
                continuePlay(act);
            } else {
                // The controller's playing flag is passed as the mute argument of seekTo.
                seekTo(position, playing);
            }

            Log.i(tag, decrypt_string.decrypt(new int[]{10140,238,249,239,233,241,249,211,238,206,249,239,232,253,238,232,202,245,248,249,243,166,188,255,243,242,232,245,242,233,249,188,236,240,253,229}));
        } else {
            // A non-looping player is always saved, possibly released, and then resumed through
            // continuePlay.
            updatePlayState();
            continuePlay(act);
            Log.i(tag, decrypt_string.decrypt(new int[]{53005,127,104,126,120,96,104,66,127,95,104,126,121,108,127,121,91,100,105,104,98,55,45,127,104,110,127,104,108,121,104,45,123,100,105,104,98,45,125,97,108,116,104,127,45,43,45,104,117,104,110,45,125,97,108,116}));
        }
    }

    /**
     * The parameter is the activity, not a manager. It resumes the activity's video at the saved
     * position only when tryResumeVideo actually restarted playback.
     */
    protected void continuePlay(TTBaseVideoActivity playerManager) {
        if (tryResumeVideo() && playerManager != null) {
            playerManager.resumeVideo(getCachedPosition(), true);
        }
    }

    public double getDuration() {
        if (VideoSourceInfo.getVideo(adInfo) == null) return 0;

        double ln = VideoSourceInfo.getDuration(adInfo);
        // Image mode 2 caps the duration at 60 seconds, so 75 s becomes 60 s while 45 s stays 45
        // s.
        if (adInfo.getImageMode() == 2 && ln > 60) {
            return 60.0;
        }

        return ln;
    }

    public int getRemainingSeconds() {
        return remainingSeconds;
    }

    public long getCurrentPosition() {
        long position = computePosition();

        BaseVideoController controller = getVideoController();
        // A controller with custom progress replaces the computed position with its own progress
        // from playPosition and the elapsed time.
        if (controller != null && controller.useCustomProgress()) {
            position = controller.computeProgress(playPosition, getCurrentPlayerPosition());
        }

        return position;
    }

    public long computePosition() {
        if (isPlayerPlaying()) {
            // Start offset converted to milliseconds and scaled by the controller's speed factor;
            // this assumes a controller exists while playing.
            double actual = VideoSourceInfo.getClip(adInfo).getStartOffset() * 1000.0 * getVideoController().getSpeedFactor();
            // Example: an offset of 2 s at speed 1 gives 2000; with playPosition 500 the gap 1500
            // exceeds 210, so the result is 2500 and is kept in lastPosition.
            if (actual - playPosition > thresholdMs) {
                lastPosition = (long) (playPosition + actual);
                return lastPosition;
            }
        }
        return Math.max(playPosition, lastPosition);
    }

    public void updateRemaining(long current) {
        playPosition = current;
        BaseVideoController controller = getVideoController();
        // Before the player reports started, the start offset counts as played. Example: a
        // duration of 30 s, an offset of 2 s and playPosition 5000 give round(30 - 7) = 23.
        if (!isPlayerStarted() && isPlayerPlaying()) {
            double actual = VideoSourceInfo.getClip(adInfo).getStartOffset() * 1000.0;
            remainingSeconds = (int) Math.max(0, Math.round(getDuration() - (actual + playPosition) / 1000));
        } else if (controller == null || activity.getCurrentPage() instanceof RewardPageFragment) {
            remainingSeconds = Math.max(0, (int) (getDuration() - playPosition / 1000));
        } else {
            // Otherwise the controller's own played time drives the countdown; every branch clamps
            // at 0.
            long position = controller.getPlayedTime();
            remainingSeconds = Math.max(0, (int) (getDuration() - position / 1000));
        }
    }

    public BaseVideoController getVideoController() {
        // Casts the held player; a null player gives null, which callers check.
        return (BaseVideoController) getPlayer();
    }

    public boolean isVideoCompleted() {
        final BaseVideoController controller = getVideoController();
        if (controller == null) return false;

        return controller.isPlayComplete();
    }

    public boolean isPlayerReady() {
        if (player == null) return false;

        return player.isReady();
    }

    public VideoRenderer getRenderer() {
        if (player == null) return null;

        return player.getRenderer();
    }

    public boolean isVideoAvailable() {
        if (player == null || player.getVideoPlayer() == null) return false;

        return player.getVideoPlayer().isAvailable();
    }

    public void setVideoMode(int mode) {
        if (player != null) {
            player.setMode(mode);
        }
    }

    public VideoStateListener getPlayer() {
        return player;
    }

    public void reportPlayProgress() {
        AdEventParams.AdEventParamsBuilder builder = new AdEventParams.AdEventParamsBuilder();
        long total = getTotalPosition();
        long position = getPosition();
        if (getVideoController() != null) {
            builder.setProgress(getVideoController().computeProgress(position, total));
        }
        builder.setTotalPlayTime(total);
        builder.setDuration(getPlayerDuration());
        // Event type 3 and the player's current state mark this as a progress report, with the
        // activity's extra data attached.
        builder.setEventType(3);
        builder.setPlayerState(getPlayerState());

        AdEventTracker.reportProgress(getRenderer(), builder, activity.getReportExtra());
    }

    public boolean isPlayInterruptedFlag() {
        return isPlayInterrupted;
    }

    public void markPlayInterrupted() {
        isPlayInterrupted = true;
    }

    public void destroyPlayer() {
        // Errors while releasing resources are ignored, and the player reference is kept.
        try {
            if (player instanceof BaseVideoController) {
                ((BaseVideoController) player).releaseResources();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Injects the ad data, player and config without going through init, so isStarted and
     * remainingSeconds stay unchanged.
     */
    public void bindPlayer(AdData adInfo, VideoStateListener player, VideoConfig config) {
        this.adInfo = adInfo;
        this.player = player;
        this.videoCache = config;
    }

    public void onReleased() {
    }

    public void setPlayerConfig(PlayerOptions config) {
        playerConfig = config;
    }

    /**
     * Requires a player to be present; the volume is set only when it has an underlying video
     * player.
     */
    public void setVolume(float volume) {
        if (player.getVideoPlayer() != null) {
            player.getVideoPlayer().setVolume(volume);
        }
    }
}
