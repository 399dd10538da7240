package com.qq.e.comm.plugin.fs;

import android.util.Pair;

import com.qq.e.comm.plugin.handler.ActionInfo;
import com.qq.e.comm.plugin.instance.CachedInstance;
import com.qq.e.comm.plugin.instance.Signal;
import com.qq.e.comm.plugin.rewardvideo.RewardInfo;

/**
 * The events of one full-screen (reward / interstitial) ad session: what the page, its template
 * presenters, the countdown and the template's progress ring tell each other.
 */
public interface FSCallback extends CachedInstance {
    Signal<Void> onCloseClick();

    Signal<ActionInfo> onAdClick();

    Signal<ActionInfo> onContentClick();

    Signal<Void> onOpenLandingPage();

    Signal<Long> onRewardPush();

    Signal<RewardInfo> onReward();

    Signal<Pair<Integer, Long>> onRewardVerify();

    Signal<Void> onShowEndCard();

    Signal<Void> onPlayEndCard();

    Signal<Void> onComplainClick();

    Signal<Void> onComplainSuccess();

    Signal<Void> onFinish();

    Signal<Void> onCloseEndPage();

    Signal<Void> onPageDestroy();

    Signal<Void> onExposed();

    Signal<Boolean> onSkipped();

    Signal<Void> onClickHandled();

    Signal<ActionInfo> adEvents();

    Signal<ActionInfo> actionEvent();

    Signal<Void> dialogEvent();

    Signal<Void> installEvent();

    Signal<Void> expiredEvent();

    Signal<Void> completeEvent();

    Signal<Float> scoreEvent();

    /** Played time in ms once the video has ended. */
    Signal<Long> endProgressEvent();

    Signal<ActionInfo> getVideoStartNotifier();

    Signal<Float> getVideoProgressNotifier();

    Signal<Void> getVideoCompleteNotifier();
}
