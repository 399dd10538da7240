/*
 * Runs a full-screen video ad page. The constructor sets an integer status from whether the ad
 * data has a download URL. bindListeners then subscribes handlers, keyed by the strategy's ad id,
 * to lifecycle, click, reward, video and dialog-state event streams. Those handlers and the
 * host-called lifecycle methods (onShow, onHide, onResumeCheck, onDestroy) share status,
 * dialogShowing, hasClicked, videoEnded and inherited reward fields. They act mostly by pausing
 * the video or emitting events such as onFinish, onShowEndCard and onCloseEndPage. Dialog show and
 * dismiss events pause the video and make the page visible again.
 */
package com.qq.e.comm.plugin.fs.fullscreen;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adview.video.VideoError;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.callback.biz.DialogStateCallback;
import com.qq.e.comm.plugin.callback.biz.LifecycleCallback;
import com.qq.e.comm.plugin.codec.ViewEventDispatcher;
import com.qq.e.comm.plugin.e.tracking.TouchReporter;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.fs.cache.AdHelper;
import com.qq.e.comm.plugin.fs.cache.ExposureReporter;
import com.qq.e.comm.plugin.fs.cache.FileCacheManager;
import com.qq.e.comm.plugin.fs.cache.PlayTimeCalculator;
import com.qq.e.comm.plugin.fs.cache.RewardDurationHelper;
import com.qq.e.comm.plugin.fs.strategy.AdStrategy;
import com.qq.e.comm.plugin.fs.view.widget.FeedbackDialog;
import com.qq.e.comm.plugin.handler.ActionInfo;
import com.qq.e.comm.plugin.instance.InstanceCache;
import com.qq.e.comm.plugin.instance.Subscriber;
import com.qq.e.comm.plugin.loading.ActionSheet;
import com.qq.e.comm.plugin.rewardvideo.RewardAdType;
import com.qq.e.comm.plugin.rewardvideo.RewardInfo;
import com.qq.e.comm.plugin.rewardvideo.RewardReporter;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.ads.comm.plugin.util.ViewReporter;
import com.qq.e.comm.plugin.webview.RewardListener;

import java.util.Locale;

/**
 * 全屏广告视频页面类
 */
class FullScreenVideoPage extends BaseFullScreenPage {
    /**
     * The constructor and resumePage set this to 1 when the ad data has a download URL and to 2
     * otherwise. Only status 1 pauses on a PAUSED lifecycle event and reports video status 3 on
     * click.
     */
    public int status; // 页面状态; 3: 已结束; 4: 进入后台

    private boolean dialogShowing = false; // 对话框是否显示中
    protected FeedbackDialog feedbackDialog; // 用于全屏视频的反馈弹窗

    /**
     * Set only by onSkip; once true, landing-page requests are logged and dropped instead of
     * reaching endPage.
     */
    private boolean hasClicked;
    /**
     * Lets handleCloseWithCountdown close normally even while a reward is still pending.
     */
    private boolean videoEnded; // 视频播放出错后置为 true

    public FullScreenVideoPage(Activity activity, AdData adData, AdStrategy adStrategy) {
        super(activity, adData, adStrategy);
        this.videoEnded = false;
        // Same mapping as resumePage uses when it restores the status after a return from
        // background.
        status = adData.hasDownloadUrl() ? 1 : 2;
    }

    @Override
    protected void bindListeners() {
        // The base listeners are bound before the host state listener and the subscriptions below;
        // each subscriber is created with this page as its owner.
        super.bindListeners();
        host.initStateListener(adData);

        // 页面状态变化监听
        InstanceCache.getInstance(adStrategy.getAdId(), LifecycleCallback.class)
                .onStateChange().subscribe(new Subscriber<LifecycleCallback.Event>(this) {
                    @Override
                    public void onEvent(LifecycleCallback.Event change) {
                        // A null lifecycle event is ignored rather than falling into the switch.
                        if (change == null) {
                            return;
                        }
                        switch (change) {
                            // A resume while in background (status 4) is not handled here; onShow
                            // or onResumeCheck route that case through resumePage.
                            case RESUMED:
                                // 处于非后台状态和非对话框显示状态
                                if (!isDialogShowing() && status != 4) {
                                    onPageVisible();
                                }
                                break;
                            // Statuses other than 1 leave the video running on pause.
                            case PAUSED:
                                if (status == 1) {
                                    pauseVideo();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });

        // 用户点击了关闭
        getCallbacks().onCloseClick().subscribe(new Subscriber<Void>(this) {
            @Override
            public void onEvent(Void __) {
                onCloseClicked();
            }
        });

        // 广告点击事件
        getCallbacks().onAdClick().subscribe(new Subscriber<ActionInfo>(this) {
            @Override
            public void onEvent(ActionInfo data) {
                // The orientation is read once and given both to the touch reporter and to the
                // action data.
                int orientation = getOrientation(); // 获取当前广告位的屏幕方向
                TouchReporter reporter =
                        ViewEventDispatcher.getInstance().getTouchReporter(container);
                // With no touch reporter for the container, the click still gets view info and
                // orientation and is handled.
                if (reporter != null) {
                    reporter.setClickSource(data.source);
                    reporter.setClickArea(data.clickArea);
                    reporter.setClickType(data.actionType);
                    int clickType = data.actionType;
                    // Action type 2 adds the click detail and type 5 adds swipe start and end
                    // points; any other type records neither.
                    if (2 == clickType) {
                        reporter.setClickDetail(data.clickDetail);
                    } else if (5 == clickType) {
                        reporter.setSwipe(data.swipeStart, data.swipeEnd);
                    }
                    reporter.setExtraInfo(data.getExtraInfo());
                    reporter.setTouchDown(data.touchDown);
                    reporter.setTouchUp(data.touchUp);
                    reporter.setTouchDuration(data.touchDuration);
                    reporter.setOrientation(orientation);
                }
                data.viewInfo = ViewEventDispatcher.getInstance().getViewInfo(container);
                data.orientation = orientation;
                onAdDataReady(data);

                // Set after onAdDataReady returns, so dataReady is still unchanged while the click
                // is being handled.
                dataReady = true;
            }
        });

        // 广告基础数据补充
        getCallbacks().onContentClick().subscribe(new Subscriber<ActionInfo>(this) {
            @Override
            public void onEvent(ActionInfo data) {
                // Same reporter filling as the ad-click path, but without orientation, click
                // detail or swipe data, and dataReady is left untouched.
                TouchReporter reporter =
                        ViewEventDispatcher.getInstance().getTouchReporter(container);
                if (reporter != null) {
                    reporter.setClickSource(data.source);
                    reporter.setClickArea(data.clickArea);
                    reporter.setClickType(data.actionType);
                    reporter.setExtraInfo(data.getExtraInfo());
                    reporter.setTouchDown(data.touchDown);
                    reporter.setTouchUp(data.touchUp);
                    reporter.setTouchDuration(data.touchDuration);
                }

                data.viewInfo = ViewEventDispatcher.getInstance().getViewInfo(container);
                onAdDataReady(data);

            }
        });


        getCallbacks().onOpenLandingPage().subscribe(new Subscriber<Void>(this) {
            @Override
            public void onEvent(Void data) {
                // After a skip, a request to open the landing page only writes a log entry.
                if (hasClicked) {
                    Logger.logMessage(decrypt_string.decrypt(new int[]{49591, 249, 214, 195, 222, 193, 210, 241, 228, 231,
                            197, 210, 196, 210, 217, 195, 210, 197}),
                            decrypt_string.decrypt(new int[]{42889, 205, 236, 228, 230, 206, 232, 228, 236, 169, 236,
                            251, 251, 230, 251}));
                    return;
                }

                endPage.handleClick();
            }
        });

        getCallbacks().onRewardPush().subscribe(new Subscriber<Long>(this) {
            @Override
            public void onEvent(Long time) {
                // rewardPending is cleared further down, so each pending reward is paid once; a
                // second push, or one with a null time, returns here.
                if (!rewardPending || time == null) {
                    return;
                }
                // The reward time is stamped before any reporting.
                lastRewardTime = System.currentTimeMillis();

                // Without a video player the duration is reported as -1 and the video state as
                // null; the same holds for the after-reward report.
                RewardReporter.reportBeforeReward(RewardAdType.FULLSCREEN, adData, videoPlayer == null ? -1
                        : videoPlayer.getDuration(), time, PlayTimeCalculator.getCachedRemainingMillis(),
                        videoPlayer == null ? null : videoPlayer.getVideoState(), false, false);

                // The push path passes 1 when the ad has a reward plan and 0 otherwise; the verify
                // path below uses 2 instead of 1.
                int rewarded = adData.hasRewardPlan() ? 1 : 0;
                getCallbacks().onReward().emit(new RewardInfo(time,
                        PlayTimeCalculator.getCachedRemainingMillis(), adStrategy.getDisplayMode(),
                        -1, rewardTag, rewarded));

                RewardListener rewardCallback = getRewardCallback();
                if (rewardCallback != null) {
                    rewardCallback.onReward(rewarded);
                }

                rewardPending = false;
                RewardReporter.reportAfterReward(RewardAdType.FULLSCREEN, adData, videoPlayer == null ? -1
                        : videoPlayer.getDuration(), time, PlayTimeCalculator.getCachedRemainingMillis(),
                        videoPlayer == null ? null : videoPlayer.getVideoState(), false, false);
                // After the reward is paid, any download of this ad's cached file is cancelled.
                FileCacheManager.getInstance().cancelDownload(adData);
            }
        });

        getCallbacks().onRewardVerify().subscribe(new Subscriber<Pair<Integer, Long>>(this) {
            @Override
            public void onEvent(Pair<Integer, Long> action) {
                if (action == null) {
                    return;
                }
                // The pushed action type must match the action type of the ad's video state. A
                // match marks the page rewardable and emits a reward without checking or clearing
                // rewardPending. A mismatch only reports stat 1403021 with the received type.
                if (action.first != null
                        && action.first == adData.getVideoState().getActionType()) {
                    int rewarded = adData.hasRewardPlan() ? 2 : 0;
                    rewardable = true;
                    Long second = action.second;
                    // A missing time becomes -1.
                    long time = second == null ? -1L : second;
                    getCallbacks().onReward().emit(new RewardInfo(time, PlayTimeCalculator.getCachedRemainingMillis(),
                            adStrategy.getDisplayMode(), -1, rewardTag, rewarded));
                    RewardListener rewardCallback = getRewardCallback();
                    if (rewardCallback != null) {
                        rewardCallback.onReward(rewarded);
                    }
                } else {
                    StatReporter.report(1403021, placementId,
                            2, action.first, null);
                }
            }
        });

        // Video status codes used in this class are 0 for pause and completion, 2 for error and 3
        // for a handled click.
        getVideoCallbacks().onPause().subscribe(new Subscriber<Void>(this) {
            @Override
            public void onEvent(Void __) {
                AdHelper.reportVideoStatus(adData, getRewardCallback(), adStrategy.isAutoPlay(), 0);
            }
        });

        getVideoCallbacks().onError().subscribe(new Subscriber<VideoError>(this) {
            @Override
            public void onEvent(VideoError error) {
                // Marking the video ended lets a later close skip the feedback dialog.
                // handleStop(false) then bypasses the finish branch and can only show the end
                // card.
                videoEnded = true;
                AdHelper.reportVideoStatus(adData, getRewardCallback(), adStrategy.isAutoPlay(), 2);
                handleStop(false);
            }
        });

        // A stop is treated as finished playback, like completion, but reports no video status.
        getVideoCallbacks().onStop().subscribe(new Subscriber<Void>(this) {
            @Override
            public void onEvent(Void __) {

                handleStop(true);
            }
        });

        getVideoCallbacks().onComplete().subscribe(new Subscriber<Void>(this) {
            @Override
            public void onEvent(Void __) {
                AdHelper.reportVideoStatus(adData, getRewardCallback(), adStrategy.isAutoPlay(), 0);

                handleStop(true);
            }
        });

        getCallbacks().onShowEndCard().subscribe(new Subscriber<Void>(this) {
            @Override
            public void onEvent(Void __) {
                // Status 3 makes onPageVisible and showFeedbackDialog do nothing and sends
                // onResumeCheck to onShow.
                status = 3;
            }
        });

        // 用户点击了客诉
        getCallbacks().onComplainClick().subscribe(new Subscriber<Void>(this) {
            @Override
            public void onEvent(Void __) {
                showComplainDialog();
            }
        });

        // The integer names the dialog source: 1 for the complain sheet, 2 for the feedback
        // dialog. It is not used here.
        getDialogStateCallback().onShow().subscribe(new Subscriber<Integer>(this) {
            @Override
            public void onEvent(Integer integer) {
                dialogShowing = true;
                pauseVideo();
            }
        });

        // Dismissal makes the page visible again, which onPageVisible blocks once status is 3.
        getDialogStateCallback().onDismiss().subscribe(new Subscriber<Integer>(this) {
            @Override
            public void onEvent(Integer integer) {
                dialogShowing = false;
                onPageVisible();
            }
        });
    }

    /**
     * The dialog-state streams are looked up per ad id, so emitters and these subscribers meet
     * through the shared instance.
     */
    protected DialogStateCallback getDialogStateCallback() {
        return InstanceCache.getInstance(adStrategy.getAdId(), DialogStateCallback.class);
    }

    private boolean isDialogShowing() {
        return dialogShowing;
    }


    /**
     * Finished playback with an available strategy only emits onFinish. Otherwise the end card is
     * shown if the ad view has one, and nothing happens when it has none. For example, an error
     * with an end card shows the card; a completion with an available strategy finishes.
     */
    private void handleStop(boolean finished) {
        if (finished) {
            if (adStrategy.isAvailable()) {
                getCallbacks().onFinish().emit();
                return;
            }
        }
        if (hasEndCard()) {
            getCallbacks().onShowEndCard().emit();
        }
    }

    @Override
    public void onShow() {
        // A page coming back from background is resumed instead of re-reporting exposure.
        if (this.status == 4) { // 状态为后台
            resumePage();
            return;
        }
        // Exposure is flagged true before onFinish is emitted.
        ExposureReporter.reportFlag(adData, true);

        getCallbacks().onFinish().emit();
    }

    @Override
    public void onDataChanged(ActionInfo data, boolean isRewardPage) {
        super.onDataChanged(data, isRewardPage);
        // Only a changed action that carries ad data gets an exposure flag of false.
        AdData newAD = data.getAdData();
        if (newAD == null) {
            return;
        }

        ExposureReporter.reportFlag(newAD, false);
    }

    @Override
    public void onSkip() {
        // Recording the skip first makes later landing-page requests a no-op.
        this.hasClicked = true;

        getCallbacks().onSkipped().emit(true);
    }

    private void onCloseClicked() { // 点击关闭按钮的处理函数
        // Interactive strategies go through the reward and feedback logic; others skip straight to
        // finish or the end page.
        if (adStrategy.isInteractive()) {
            handleCloseWithCountdown();
        } else {
            handleCloseWithoutCountdown();
        }

        // The exposure monitor is paused after either close path.
        if (exposureMonitor != null) {
            exposureMonitor.pause();
        }
    }

    @Override
    public void onHide() {
        // After destruction the page is not paused or moved to background.
        if (destroyed) {
            return;
        }

        pauseVideo();

        // Status 4 makes RESUMED events ignored and onDestroy return early until resumePage
        // restores the status.
        status = 4;
    }

    @Override
    public void onDestroy() {
        Logger.logMessage(decrypt_string.decrypt(new int[]{53019, 85, 122, 111, 114, 109, 126, 93, 72, 75, 105, 126, 104,
                126, 117, 111, 126, 105}),
                decrypt_string.decrypt(new int[]{42731, 132, 133, 174, 133, 143, 168, 138, 153, 143, 184, 131, 132,
                156}));
        // A page destroyed while in background removes no view, emits no destroy event and keeps
        // status 4.
        if (status == 4) {
            return;
        }

        // The ad view is removed on the UI thread only when the page is not yet marked destroyed.
        if (!destroyed) {
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    container.removeView(adView);
                }
            });
        }

        getCallbacks().onPageDestroy().emit();

        if (exposureMonitor != null) {
            exposureMonitor.reset();
        }

        // Status 3 stops later visibility, feedback dialogs and resume handling from reviving the
        // page.
        status = 3;
    }

    @Override
    protected void onStartPlay() {
        // When an end page or end card is already available, the strategy is not launched and base
        // playback is not started.
        if (isEndPageReady() || hasEndCard()) {
            return;
        }
        adStrategy.launch(activity);
        super.onStartPlay();
    }

    @Override
    public void onAttached() {
        Logger.logMessage(decrypt_string.decrypt(new int[]{52124, 210, 253, 232, 245, 234, 249, 218, 207, 204, 238, 249,
                239, 249, 242, 232, 249, 238}),
                decrypt_string.decrypt(new int[]{49289, 230, 231, 200, 205, 204, 241, 249, 230, 250, 252, 251,
                236}));
        // Registration and exposure reporting wait for the container's next UI pass. reportShow
        // below runs before them.
        container.post(new Runnable() {
            @Override
            public void run() {
                ViewEventDispatcher.getInstance()
                        .register(container, adData);
                getCallbacks().onExposed().emit();

                AdHelper.recordViewResult(adData, container, 3);

                ViewReporter.report(container, adData);

            }
        });

        // The show report is made at attach time; exposure reporting inside the runnable happens
        // later.
        adStrategy.reportShow();
    }

    @Override
    public void onResumeCheck() {
        // Until the ad is ready, a resume check only logs.
        if (!AdHelper.isAdReady(adData)) {
            Logger.logMessage(decrypt_string.decrypt(new int[]{14183, 41, 6, 19, 14, 17, 2, 33, 52, 55, 21, 2, 20, 2, 9,
                    19, 2, 21}),
                    decrypt_string.decrypt(new int[]{33182, 241, 240, 220, 255, 253, 245, 206, 236, 251, 237, 237,
                    251, 250, 190, 251, 240, 255, 252, 242, 251, 190, 163, 190, 248, 255, 242, 237, 251}));
            return;
        }
        // An ended page is shown again through onShow, a background page is resumed, and any other
        // status checks playback progress.
        if (status == 3) {
            onShow();
        } else if (status == 4) {
            resumePage();
        } else {
            // 校验播放进度
            boolean needSkip = this.videoPlayer == null
                    || this.videoPlayer.getCurrentPosition() >= (adStrategy.getTimeout());
            if (needSkip) {
                pauseVideo();
                if (adStrategy.isClickable()) {
                    onCloseClicked();
                }
            }
        }
    }

    @Override
    public void onRelease() {
        // The end time is stamped and timestamps reported after the base release has run.
        super.onRelease();
        if (adData != null) {
            adData.setEndTime(System.currentTimeMillis());
            ExposureReporter.reportTimestamps(adData);
        }
    }

    private void handleCloseWithCountdown() {
        // The exposure time is added on every close, whichever branch follows.
        adData.addExposureTime(System.currentTimeMillis());
        // Without a pending reward, or after a video error, the page closes: any open feedback
        // dialog is cancelled, then it finishes, shows the end page, or closes an already-ready
        // end page.
        if (!rewardPending || videoEnded) {
            if (feedbackDialog != null && feedbackDialog.isShowing()) {
                feedbackDialog.cancel();
            }
            if (!isEndPageReady()) {
                // A reward-eligible strategy finishes directly instead of showing the end page.
                if (adStrategy.isRewardEligible()) {
                    pauseVideo();
                    getCallbacks().onFinish().emit();
                    return;
                }
                showEndPage();
            } else {
                pauseVideo();
                getCallbacks().onCloseEndPage().emit();
            }
        } else {
            // With a reward still pending, the video is paused. Non-playable modes ask for
            // confirmation in a feedback dialog; playable mode finishes at once.
            pauseVideo();
            if (!adStrategy.isPlayableMode()) {
                // The reward duration helper is given the ad level in milliseconds, level times
                // 1000; its result is truncated to an int.
                long delta = RewardDurationHelper.getRewardDuration(adData.getLevel() * 1000,
                        adStrategy);
                int contentId = (int) delta;
                int tickLeftMs = PlayTimeCalculator.getCachedRemainingMillis();
                String msg;
                // For example, with 4500 ms remaining and a 5000 ms reward duration, 4500 + 1000
                // >= 5000. An ad with a download URL then gets the fixed message; otherwise the
                // formatted message gets 4500 / 1000 = 4 whole seconds.
                if (adData.hasDownloadUrl()
                        && tickLeftMs + 1000L >= contentId) {
                    msg = decrypt_string.decrypt(new int[]{32204, 75328, 71864, 128014, 68295, 77503, 77347,
                            130683, 74331, 74906, 77693, 198, 66978, 128616, 128077, 66679, 74444, 76251, 99027});
                } else {
                    msg = String.format(Locale.getDefault(),
                            decrypt_string.decrypt(new int[]{3178, 99752, 97121, 90763, 74, 79, 14, 74, 95672,
                            89881, 89989, 102365, 87037, 87356, 89819, 96, 95236, 100302, 99819, 95697, 86890, 88189,
                            127861}),
                            tickLeftMs / 1000);
                }
                showFeedbackDialog(msg,
                        decrypt_string.decrypt(new int[]{54810, 111753, 104789, 102220, 99499, 110880, 104704}),
                        decrypt_string.decrypt(new int[]{13306, 87748, 93433, 92844, 90443, 84545, 93434}));
            } else {
                getCallbacks().onFinish().emit();
            }
        }

    }

    private void handleCloseWithoutCountdown() {
        // Non-interactive closes never show the feedback dialog.
        if (adStrategy.isSkippable()) { // 可跳过的状态, 则直接跳过
            getCallbacks().onFinish().emit();
        } else {
            showEndPage();
        }
    }

    private void showFeedbackDialog(final String message, final String leftButton, final String rightButton) {
        // No dialog is shown once the page has ended.
        if (status == 3) {
            return;
        }
        // The dialog is created once and reused for later closes.
        if (feedbackDialog == null) {
            feedbackDialog = new FeedbackDialog(activity);
        }

        feedbackDialog.display(activity, adData, adStrategy, message,
                leftButton, rightButton, new FeedbackDialog.Callback() {
                    @Override
                    public void onContinue() {
                        // Continuing emits a dismiss with source 2, whose subscriber clears
                        // dialogShowing and makes the page visible.
                        getDialogStateCallback().onDismiss().emit(2);
                    }

                    @Override
                    public void onExit() {
                        getCallbacks().onFinish().emit();
                    }
                });
        // The show event is emitted after display, and its subscriber pauses the video.
        getDialogStateCallback().onShow().emit(2);
    }


    private void showComplainDialog() {
        // A new sheet is built for each complain click.
        ActionSheet actionSheet = new ActionSheet(activity, adData);
        actionSheet.setCallback(new ActionSheet.ComplainCallback() {

            @Override
            public void onComplainSuccess() {
                getCallbacks().onComplainSuccess().emit();
            }
        });

        actionSheet.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                // Dismissal reports source 1, so the page becomes visible again through the
                // dismiss subscriber.
                getDialogStateCallback().onDismiss().emit(1);
            }
        });
        // Emitting the show event before showing the sheet pauses the video first.
        getDialogStateCallback().onShow().emit(1);

        actionSheet.show();
    }

    private void showEndPage() {
        // Preference order: end card (played if playback is ready, otherwise paused and shown),
        // then the endPage object, then finish.
        if (hasEndCard()) {
            if (isPlaybackReady()) {
                getCallbacks().onPlayEndCard().emit();
            } else {
                pauseVideo();
                getCallbacks().onShowEndCard().emit();
            }
        } else if (endPage != null) {
            pauseVideo();
            endPage.show();
        } else {
            pauseVideo();
            getCallbacks().onFinish().emit();
        }
    }

    private boolean isEndPageReady() {
        // False when any object in the chain is null.
        return adView != null
                && adData != null
                && adData.getVideoState() != null
                && adData.getVideoState().isEndPageReady();
    }

    private boolean isPlaybackReady() {
        // False when the ad view or its status is missing.
        return adView != null
                && adView.getStatus() != null
                && adView.getStatus().isPlaybackReady();
    }

    private boolean hasEndCard() {
        // False when the ad view or its status is missing, so handleStop and showEndPage then skip
        // the end card.
        return adView != null
                && adView.getStatus() != null
                && adView.getStatus().hasEndCard();
    }

    private void onAdDataReady(ActionInfo data) {
        // The click is reported before it is handled.
        adStrategy.reportClick();

        Logger.logMessage(decrypt_string.decrypt(new int[]{2898, 28, 51, 38, 59, 36, 55, 20, 1, 2, 32, 55, 33, 55, 60, 38,
                55, 32}),
                decrypt_string.decrypt(new int[]{52528, 95, 94, 113, 116, 115, 92, 89, 83, 91, 28, 16, 83, 92, 89, 83,
                91, 113, 66, 85, 81, 16, 10, 16}) + data.clickArea);
        // Exposure is reported with the current end-page readiness. The video status report uses
        // the action's own ad data, and only while status is 1.
        AdHelper.reportAdExposure(host, data, isEndPageReady(), container);
        if (status == 1 && data.getAdData() != null) {
            AdHelper.reportVideoStatus(data.getAdData(), getRewardCallback(), adStrategy.isAutoPlay(), 3);
        }
        // onClickHandled is emitted last, after all reporting.
        getCallbacks().onClickHandled().emit();
    }

    private void resumePage() {
        // onPageVisible runs while status may still be 4; its guard only blocks status 3.
        onPageVisible();

        if (endPage != null) {
            endPage.reset();
        }
        if (adData != null) {
            // With null ad data the status is left as it was, which may still be 4.
            status = adData.hasDownloadUrl() ? 1 : 2;
        }
    }

    @Override
    protected void onPageVisible() {
        // An ended page never becomes visible again through the base class.
        if (status == 3) {
            return;
        }
        super.onPageVisible();
    }

    /**
     * Returns null when the web page is not a RewardListener. Reward callers check for null, and
     * reportVideoStatus receives whatever is returned.
     */
    RewardListener getRewardCallback() {
        if (webPage instanceof RewardListener) {
            return (RewardListener) webPage;
        }
        // A warning is logged on every call that finds no listener.
        Logger.logWarning(decrypt_string.decrypt(new int[]{51434, 164, 139, 158, 131, 156, 143, 172, 185, 186, 152, 143,
                153, 143, 132, 158, 143, 152}),
                decrypt_string.decrypt(new int[]{61203, 126, 69, 122, 119, 118, 124, 82, 119, 69, 122, 118, 100, 51,
                126, 102, 96, 103, 51, 113, 118, 51, 90, 85, 64, 93, 114, 103, 122, 101, 118, 69, 122, 119, 118, 124,
                82, 119, 69, 122, 118, 100}));
        return null;
    }
}
