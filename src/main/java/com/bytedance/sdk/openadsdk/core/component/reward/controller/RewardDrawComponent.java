/*
 * Runs a reward ad as a vertical feed of draw-style video pages. The main ad and any extra ads
 * parsed from its draw-video JSON are wrapped in page managers and handed to the layout's pager
 * adapter. A page listener then tracks swipes, rebinds the active player on each page change,
 * hooks its play, pause, progress and completion events, and refreshes the video monitor. A
 * periodic progress timer updates the top bar countdown and close state, advances watched time,
 * fires the reward once, and shows an end view if no page became ready in time. The listener and
 * the timer share currentIndex and currentPosition to pick the page each one reads.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.controller;

import com.bytedance.sdk.openadsdk.core.component.reward.interact.BaseRewardComponent;

import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AdInfoParser;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.draw.DrawItemManager;
import com.bytedance.sdk.openadsdk.core.component.reward.draw.DrawPageHelper;
import com.bytedance.sdk.openadsdk.core.component.reward.draw.DrawVideoPlayer;
import com.bytedance.sdk.openadsdk.core.component.reward.interaction.DrawInteractionController;
import com.bytedance.sdk.openadsdk.core.component.reward.interaction.InteractionCallback;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.BaseRewardLayout;
import com.bytedance.sdk.openadsdk.core.config.AdInfo;
import com.bytedance.sdk.openadsdk.core.model.AdInfoHelper;
import com.bytedance.sdk.openadsdk.res.layout.ViewFactory;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardDrawComponent extends BaseRewardComponent {

    // 视频页面
    private final List<DrawItemManager> videoPages = new ArrayList<>();
    // 最大可观察时间 所有播放过的视频时长
    private int maxWatchable = 0;
    // 已观察时间
    private int watchedTime = 0;
    // 当前index
    private int currentIndex = 0;
    // 当前页面位置
    private int currentPosition = 0;
    /**
     * Highest one-based position reached so far, raised in onPageSelected.
     */
    private int maxPageReached = 0;

    // 播放结束标记
    private final AtomicBoolean finishedFlag = new AtomicBoolean(false);
    // 页面已切换标记
    private final AtomicBoolean videoReady = new AtomicBoolean(false);
    // 当前正在播放的视频
    private DrawVideoPlayer currentVideo;

    public RewardDrawComponent(TTBaseVideoActivity activity, AdInfo ad) {
        super(activity, ad);
    }

    /**
     * Checks only that the draw-video string is non-empty, not that it parses, so malformed JSON
     * still passes here.
     */
    public static boolean isAvailable(AdInfo ad) {
        if (ad == null) return false;
        if (!AdInfoHelper.isDrawVideo(ad)) return false;
        return !TextUtils.isEmpty(ad.getDrawVideos());
    }

    /**
     * Returns 8 whatever the ad; getCountdown reports this value.
     */
    public static int getDefaultCount(AdInfo ad) {
        return 8;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public BaseRewardLayout createLayout(boolean fullScreen) {
        com.bytedance.sdk.openadsdk.core.component.reward.layout.DrawVideoLayout videoLayout = new com.bytedance.sdk.openadsdk.core.component.reward.layout.DrawVideoLayout(activity, adInfo, fullScreen);
        float[] videoSize = {videoWidth, videoHeight};
        // Falls back to the default size when either dimension is under 10, e.g. width 0 and
        // height 720 uses the default.
        if (videoSize[0] < 10 || videoSize[1] < 10) {
            videoSize = getDefaultVideoSize();
        }
        videoLayout.setVideoSize(videoSize);
        // Stored in rewardLayout so getVideoLayout can find it later by type.
        this.rewardLayout = videoLayout;
        return this.rewardLayout;
    }

    @Override
    public View createContentView() {
        return ViewFactory.createDrawRewardView(activity);
    }

    /**
     * Returns null until createLayout has stored a DrawVideoLayout.
     */
    private com.bytedance.sdk.openadsdk.core.component.reward.layout.DrawVideoLayout getVideoLayout() {
        if (rewardLayout instanceof com.bytedance.sdk.openadsdk.core.component.reward.layout.DrawVideoLayout) {
            return (com.bytedance.sdk.openadsdk.core.component.reward.layout.DrawVideoLayout) rewardLayout;
        }
        return null;
    }

    @Override
    public boolean hasEndCard() {
        return false;
    }


    @Override
    public void resumeVideo() {
        // Nothing resumes while the overlay reports it is showing, not even the base resume.
        if (overlayHelper.isShowing()) return;
        // A null layout or failed cast is caught and logged, and the base resume still runs
        // afterwards.
        try {
            DrawVideoPlayer videoView = (DrawVideoPlayer) getVideoLayout().getPager().getItemAt(currentPosition);
            if (videoView != null) {
                videoView.resume();
            }
        } catch (Exception e) {
            Logger.error(decrypt_string.decrypt(new int[]{58110, 157, 139, 156, 151, 157, 222,
                    222, 140, 155, 141, 139, 147, 155, 222, 155, 134, 157, 155, 142, 138, 151, 145, 144, 196})
                    + e.getMessage());
        }
        super.resumeVideo();
    }

    @Override
    public boolean isDrawStyle() {
        // Draw style means draw type 2; the result is passed to every page manager.
        return adInfo.getDrawType() == 2;
    }

    @Override
    public void configureBar() {
        topBar.setShowTitle(true);
        topBar.setTitle(adInfo.getTitle());
        topBar.setShowSound(true);
        topBar.setShowFeedback(true);
    }

    @Override
    public void initVideoPages() {
        super.initVideoPages();
        // The main ad is always the first page and the only one built with the last flag true.
        videoPages.add(new DrawItemManager(activity, adInfo, videoHelper, isDrawStyle(), true));
        try {
            // A parse failure ends the loop and keeps the pages added before the failing entry,
            // including the main page.
            JSONArray array = new JSONArray(adInfo.getDrawVideos());
            for (int i = 0; i < array.length(); i++) {
                videoPages.add(new DrawItemManager(activity, AdInfoParser.parse(array.getJSONObject(i)), videoHelper, isDrawStyle(), false));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Callbacks are set after all pages exist, so the main page gets one too.
        for (DrawItemManager page : videoPages) {
            page.setCallback(itemCallback);
        }
    }

    @Override
    protected void bindCallbacks() {
        rewardLayout.setDrawMode(true);
        if (getVideoLayout() != null) {
            // The adapter receives this same list object, not a snapshot.
            getVideoLayout().getAdapter().setItems(videoPages);
            getVideoLayout().getPageHelper().setPageListener(new DrawPageHelper.PageListener() {

                @Override
                public void onFirstPageShown() {
                    // Resets the index to the first page, but leaves currentPosition unchanged.
                    currentIndex = 0;
                    bindVideo((DrawVideoPlayer) getVideoLayout().getPager().getItemAt(0));
                    reportPlayState();
                    // 预加载下一个页面
                    if (videoPages.size() > 1) {
                        videoPages.get(1).preload();
                    }
                    activity.updateButtons(false, true);
                    videoReady.set(true);

                }

                @Override
                public void onPageSelected(boolean forward, int position, boolean loop) {
                    // The slide is logged with the previous one-based position and the play
                    // duration of the player being left, before the fields change.
                    int prePosition = currentPosition;
                    if (currentVideo != null) {
                        activity.getEventLogger().logPageSlide(forward, prePosition + 1, currentVideo.getPlayDuration());
                    }
                    currentPosition = position;
                    maxPageReached = Math.max(maxPageReached, position + 1);
                    // Example: with 3 pages, position 5 maps to page index 2.
                    currentIndex = position % videoPages.size();
                    bindVideo((DrawVideoPlayer) getVideoLayout().getPager().getItemAt(position));
                    getVideoLayout().onPageChanged();
                    videoReady.set(true);
                }

                @Override
                public void onPageHidden(boolean forward, int position) {
                    // Deactivates the player leaving view; bindVideo activates the newly shown
                    // one.
                    DrawVideoPlayer videoView = (DrawVideoPlayer) getVideoLayout().getPager().getItemAt(position);
                    if (videoView != null) {
                        videoView.setActive(false);
                    }
                }

                // Binds the player as currentVideo, installs listeners that drive the playing flag
                // and cover, and reports to the monitor even when the player is null.
                private void bindVideo(DrawVideoPlayer videoPlayer) {
                    if (videoPlayer != null) {
                        currentVideo = videoPlayer;
                        currentVideo.setActive(true);
                        currentVideo.setListener(new PlayerListener() {
                            @Override
                            public void onPlay() {
                                playing = true;
                                getVideoLayout().setCoverVisible(false);
                            }

                            @Override
                            public void onPause() {
                                playing = false;
                                getVideoLayout().setCoverVisible(true);
                            }

                            @Override
                            public void onProgress(int time) {
                                // Player-reported time raises both counters directly, while
                                // tickProgress skips simulation during playback.
                                maxWatchable += time;
                                watchedTime += time;

                            }

                            @Override
                            public Map<String, Object> getExtras() {
                                return activity.getEventExtras();
                            }

                            @Override
                            public void onComplete() {
                                // 自动滑到下一个页面
                                if (AdInfoHelper.isAutoScroll(adInfo) && getVideoLayout() != null) {
                                    // Moves to the next raw position when the ad allows auto
                                    // scroll.
                                    getVideoLayout().getPager().scrollToPosition(currentPosition + 1);
                                }
                            }
                        });
                        // Takes the player's current state right away instead of waiting for a
                        // play event; the cover stays visible until the player has rendered.
                        playing = currentVideo.isPlaying();
                        getVideoLayout().setCoverVisible(!videoPlayer.isRendered());
                    } else {
                        playing = false;
                    }
                    reportPlayState();
                }
            });
        }
        // The timer starts even when the layout is not a DrawVideoLayout and no page listener was
        // set.
        startProgressTimer();
    }

    @Override
    public void onEnded() {
        super.onEnded();
        // Sends the overlay a one-field JSON message holding false under this key, then replays
        // the current page.
        String key = decrypt_string.decrypt(new int[]{20950, 160, 191, 165, 191, 180, 186, 179});
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(key, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        overlayHelper.sendMessage(jsonObject);
        playCurrent();
    }

    /**
     * 返回剩余可播放的时长
     */
    @Override
    protected int getRemainingTime() {
        // Turns negative once watched time passes the reward time.
        return AdInfoHelper.getRewardTime(adInfo) - watchedTime;
    }

    /**
     * 返回剩余时长
     */
    @Override
    protected int getDuration(boolean allowSkip) {
        // Example: reward 30, skip 15, watched 10 gives 20 with allowSkip and 5 without.
        if (allowSkip) {
            return getRemainingTime();
        } else {
            return AdInfoHelper.getSkipTime(adInfo) - watchedTime;
        }
    }

    @Override
    protected int getPlayedTime() {
        return watchedTime;
    }

    @Override
    protected void updateProgress() {
        // Order per tick: refresh the top bar, advance watched time, then check the load timeout.
        updateStatus();
        tickProgress();
        checkShowEnd();

    }

    private void tickProgress() {
        // 正在播放时不模拟progress
        if (currentVideo != null && currentVideo.isPlaying()) {
            return;
        }
        // A positive page step raises the cap that watchedTime may reach.
        int played = videoPages.get(currentIndex).getProgressStep();
        if (played > 0) {
            maxWatchable += played;
        }
        // The check uses watchedTime before this tick's increment; with reward 30 and watched 29,
        // it rises to 30 now and the reward fires on the next tick.
        boolean finished = AdInfoHelper.getRewardTime(adInfo) <= watchedTime;
        if (finished && !finishedFlag.get()) {
            activity.notifyReward(0);
            activity.onVideoComplete();
            finishedFlag.set(true);
        }
        // Adds at most 1 per tick and never goes past maxWatchable on this path.
        if (watchedTime < maxWatchable) {
            watchedTime += 1;
        }

    }

    private void updateStatus() {
        int current = getElapsedTime();
        // Left time is clamped at 0, and the close control shows once elapsed time reaches
        // closeTime.
        int left = Math.max(0, closeTime - current);
        boolean showClose = (left == 0);

        final int choice = AdInfoHelper.getRewardMode(adInfo);
        int closeBtnPos = AdInfoHelper.getClosePosition(adInfo);
        // The close label gets a countdown prefix only when the countdown is positive; reward mode
        // 0 also enables the CTA.
        int countdown = getLeftTime(false);
        String closeText = decrypt_string.decrypt(new int[]{21977, 118111, 67087, 79817, 67398});

        boolean ctaEnable;
        if (choice == 0) {
            if (countdown > 0) {
                closeText = countdown + decrypt_string.decrypt(new int[]{42328, 43, 127318, 128695, 81374, 128654, 130062, 129001});
            }
            ctaEnable = true;
        } else {
            if (countdown > 0) {
                closeText = countdown + decrypt_string.decrypt(new int[]{61387, 184});
            }
            ctaEnable = false;
        }
        // The displayed remaining time uses getLeftTime(true), unlike the countdown label above.
        updateLeftTime(getLeftTime(true));
        // Close position 0 shows an icon and 1 shows a text button; any other value shows neither,
        // and both need showClose.
        boolean showIcon = showClose && closeBtnPos == 0;
        String buttonText = showClose && closeBtnPos == 1 ? decrypt_string.decrypt(new int[]{18449, 116194, 116694}) : null;
        topBar.updateState(ctaEnable, closeText, buttonText, showIcon, showClose);
        //时间>=closeTime时倒计时结束显示关闭按钮

    }

    private void checkShowEnd() {
        //模拟播放，如果已经超过加载时间且video未加载完毕则展示the end view
        if (elapsedTicks > AdInfoHelper.getLoadTimeout(adInfo) && !videoReady.get()) {
            if (getVideoLayout() != null) {
                getVideoLayout().showEndView();
            }
        }
    }


    @Override
    public void onFocusChanged(boolean focused) {
        super.onFocusChanged(focused);
        // Focus goes to the current player and to every page manager.
        if (currentVideo != null) {
            currentVideo.setFocused(focused);

        }
        for (DrawItemManager page : videoPages) {
            page.setFocused(focused);
        }
    }

    @Override
    public com.bytedance.sdk.openadsdk.core.component.reward.interaction.Interaction.Handle createAction(final InteractionCallback action) {
        // onInteractionStart runs before the controller starts; onInteractionEnd runs on dismiss
        // and on complete.
        activity.onInteractionStart();
        com.bytedance.sdk.openadsdk.core.component.reward.interaction.BaseInteractionController actionController;
        actionController = new DrawInteractionController(activity, adInfo);
        actionController.setParams(getInteractionParams());
        // Wraps the caller's callback, so a null action is allowed.
        return actionController.start(new InteractionCallback() {
            @Override
            public void onDismiss() {
                super.onDismiss();
                if (action != null) action.onDismiss();
                activity.onInteractionEnd();
            }

            @Override
            public void onShow() {
                if (action != null) action.onShow();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (action != null) action.onComplete();
                activity.onInteractionEnd();
                // A completed interaction moves the pager to the next raw position and logs an
                // event.
                if (getVideoLayout() != null) {
                    getVideoLayout().getPager().scrollToPosition(currentPosition + 1);
                }
                activity.getEventLogger().logEvent(decrypt_string.decrypt(new int[]{28743, 53, 34, 48, 38, 53, 35, 24, 53, 34, 51, 38, 46, 41,
                        24, 35, 46, 38, 43, 40, 32, 24, 41, 34, 63, 51}), 0, decrypt_string.decrypt(new int[]{2574}));
            }
        });

    }

    @Override
    public void release() {
        // Releases every page manager, then clears the adapter.
        super.release();
        if (videoPages != null) {
            for (DrawItemManager vp : videoPages) {
                vp.release();
            }
        }
        if (getVideoLayout() != null) {
            getVideoLayout().getAdapter().clear();
        }
    }

    private void reportPlayState() {
        // Uses the current player's surface, or null when no player is bound, with the ad and
        // config of the page at currentIndex.
        com.bykv.vk.openvk.component.video.api.render.RenderSurface surfaceTextureListener = null;
        if (currentVideo != null) {
            surfaceTextureListener = currentVideo.getRenderSurface();
        }
        DrawItemManager drawItemManager = videoPages.get(currentIndex);
        AdInfo ad = null;
        com.bykv.vk.openvk.component.video.api.model.VideoConfig config = null;
        if (drawItemManager != null) {
            ad = drawItemManager.getAdInfo();
            config = drawItemManager.getVideoConfig();
        }
        videoMonitor.setVideo(ad, surfaceTextureListener, config);
        videoMonitor.setExtras(activity.getEventExtras());
    }

    @Override
    public int getCountdown() {
        return getDefaultCount(adInfo);
    }

    @Override
    public void addExtras(Map<String, Object> extras) {
        super.addExtras(extras);
        // Uses the one-based raw position; the duration is added only when a player is bound.
        Integer displayIndex = Integer.valueOf(currentPosition + 1);
        extras.put(decrypt_string.decrypt(new int[]{51890, 213, 192, 221, 199, 194, 237, 194, 221, 193}), displayIndex);
        if (currentVideo != null) {
            Long displayDuration = currentVideo.getPlayDuration();
            extras.put(decrypt_string.decrypt(new int[]{34422, 18, 3, 4, 23, 2, 31, 25, 24}), displayDuration);
        }
    }

    @Override
    public void addRewardInfo(JSONObject data) {
        super.addRewardInfo(data);
        // Uses currentIndex + 1 where addExtras uses currentPosition + 1, so they differ after
        // looping: with 3 pages at position 4, extras give 5 and this gives 2.
        String indexKey = decrypt_string.decrypt(new int[]{54084, 35, 54, 43, 49, 52, 27, 52, 43, 55});
        try {
            data.put(indexKey, currentIndex + 1);
        } catch (JSONException e) {
            e.printStackTrace();
            // If the index cannot be written, the duration is skipped as well.
            return;
        }
        String durationKey = decrypt_string.decrypt(new int[]{41190, 130, 147, 148, 135, 146, 143, 137, 136});
        try {
            data.put(durationKey, currentVideo.getPlayDuration());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    @Override
    public void attachView(View content) {
        super.attachView(content);
        // Binds the content view to the current player after the base attach.
        currentVideo.bindView(content);
    }

    @Override
    public void playCurrent() {
        super.playCurrent();
        DrawVideoPlayer videoView = null;
        try {
            // Plays the player at the raw position; any failure is caught and logged.
            videoView = (DrawVideoPlayer) getVideoLayout().getPager().getItemAt(currentPosition);
            if (videoView != null) {
                videoView.play();
            }
        } catch (Exception e) {
            Logger.error(decrypt_string.decrypt(new int[]{1572, 71, 81, 70, 77, 71, 4, 84, 69,
                    81, 87, 65, 4, 65, 92, 71, 65, 84, 80, 77, 75, 74, 30}) + e.getMessage());
        }

    }

    @Override
    public boolean canSkip() {
        return false;
    }

    /**
     * Callbacks that bindVideo installs on each player it binds.
     */
    public interface PlayerListener {

        Map<String, Object> getExtras();

        void onPause();

        void onPlay();

        void onComplete();

        void onProgress(int val);
    }
}
