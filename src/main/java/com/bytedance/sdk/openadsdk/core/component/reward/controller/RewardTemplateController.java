/*
 * Runs a reward ad that is drawn from a template instead of a plain video player. initVideoPages
 * sets maxRewardTime from the template config or the ad data, and minRewardTime from the video
 * duration. Each onCountdownTick then compares elapsed seconds against both values to drive the
 * skip bar, the template countdown and, once nothing remains, the layout's interaction. The
 * ProgressTracker made in the constructor is shared with the TemplateRewardLayout built in
 * createLayout; the controller syncs, stops or releases it on pause, completion and destroy.
 * Several methods cast rewardLayout to TemplateRewardLayout, which is the type createLayout
 * stores.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.controller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.interact.BaseRewardComponent;
import com.bytedance.sdk.openadsdk.core.component.reward.interact.DialogRewardComponent;
import com.bytedance.sdk.openadsdk.core.component.reward.interact.EndCardListener;
import com.bytedance.sdk.openadsdk.core.component.reward.interact.RewardComponent;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.RewardLayout;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.TemplateRewardLayout;
import com.bytedance.sdk.openadsdk.core.config.AdConfig2;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.AdTypes;
import com.bytedance.sdk.openadsdk.core.playable.PlayableManager;
import com.bytedance.sdk.openadsdk.core.tracker.ProgressTracker;
import com.bytedance.sdk.openadsdk.core.ugeno.TemplateHelper;
import com.bytedance.sdk.openadsdk.core.ugeno.slot.ConfigHolder;
import com.common.decrypt_string;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class RewardTemplateController extends com.bytedance.sdk.openadsdk.core.component.reward.controller.RewardBaseController {
  /**
   * Created enabled in the constructor and handed to the layout in createLayout, so the controller
   * and the layout work on the same tracker.
   */
  private ProgressTracker progressTracker;

  /**
   * Zero until initVideoPages fills it; while it is zero, getDuration and getRemainingTime both
   * return 0.
   */
  int maxRewardTime = 0; // 视频最多能播放多久
  /**
   * Filled from AdTypes.getVideoDuration; onCountdownTick treats elapsed >= this value as the
   * point where skipping opens.
   */
  int minRewardTime = 0;

  public RewardTemplateController(TTBaseVideoActivity activity, AdData adData) {
    super(activity, adData);
    progressTracker = new ProgressTracker(adData);
    progressTracker.setEnabled(true);
  }

  /**
   * Returns 6 for playable templates and 7 for all others; getCountdown reports this same code.
   */
  public static int getRewardType(AdData ad) {
    if (TemplateHelper.isPlayable(ad)) {
      return 6;
    }
    return 7;
  }

  @Override
  public boolean hasEndCard() {
    return false;
  }

  @Override
  public int getCountdown() {
    return getRewardType(adData);
  }

  @Override
  public boolean canSkip() {
    return false;
  }

  @Override
  public boolean isEnabled() {
    return false;
  }

  @Override
  public boolean isDrawStyle() {
    return false;
  }

  public static boolean isTemplateSupported(AdData ad) {
    // Both checks must pass: click type 1 and a valid AdConfig2 result.
    return ad.getClickType() == 1 && AdConfig2.isValid(ad);
  }

  @Override
  public void onPlayComplete(boolean rewarded) {
    super.onPlayComplete(rewarded);
    progressTracker.stop();
    if (rewardLayout instanceof TemplateRewardLayout) {
      ((TemplateRewardLayout) rewardLayout).onVideoComplete();
    }
  }

  @Override
  public void onPause(boolean playDone) {
    super.onPause(playDone);
    if (rewardLayout instanceof TemplateRewardLayout) {
      // The tracker takes the layout's elapsed count only when the layout has an interaction, so
      // on resume the two agree.
      if (((TemplateRewardLayout) rewardLayout).hasInteraction()) {
        AtomicInteger realElapsed = ((TemplateRewardLayout) rewardLayout).getElapsed();
        progressTracker.setElapsed(realElapsed.get());
      }
      ((TemplateRewardLayout) rewardLayout).pause();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (rewardLayout instanceof TemplateRewardLayout) {
      // The tracker is released only for layouts with an interaction, while the layout itself is
      // released in every case.
      if (((TemplateRewardLayout) rewardLayout).hasInteraction()) {
        progressTracker.release();
      }
    }
    rewardLayout.release();
  }

  @Override
  public void configureBar() {
    rewardLayout.setTopBarVisibility(View.VISIBLE);
    bottomBar.setSoundVisible(true);

    // Interactive templates show skip here, but a non-playable ad hides it again further down.
    if (TemplateHelper.isInteractiveTemplate(adData)) {
      bottomBar.setSkipVisible(true);
    }

    if (TemplateHelper.isCustomTemplate(adData) || TemplateHelper.isInteractiveTemplate(adData)) {
      bottomBar.setDislikeVisible(false);
    } else {
      bottomBar.setDislikeVisible(adData.isShowDislike());
    }

    // Non-playable ads get skip hidden and cleared with no text, then return, so the countdown
    // label below is only built for playable ads.
    if (!TemplateHelper.isPlayable(adData)) {
      bottomBar.setSkipVisible(false);
      bottomBar.updateSkip(false, null, null, true, true);
      return;
    }

    bottomBar.setSkipEnabled(true);
    bottomBar.setSkipVisible(true);
    // The label is the seconds left plus a separator and a suffix picked by the playable flag.
    bottomBar.updateSkip(playable,
            getLeftSeconds() + decrypt_string.decrypt(new int[]{49244,47}) + (playable ? decrypt_string.decrypt(new int[]{2351,89377,88768,102825,88825,86137,88990}) : decrypt_string.decrypt(new int[]{61802})),
            null, true, true);
  }

  @Override
  public void onLoading(boolean loading) {
    super.onLoading(loading);
    if (TemplateHelper.isInteractiveTemplate(adData)) {
      ((TemplateRewardLayout) rewardLayout).setLoading(loading);
    }
  }

  @Override
  public boolean canClose() {
    // Any remaining second blocks closing; once closing is allowed, custom templates also have
    // their on-screen countdown set to 0.
    if (getLeftSeconds() > 0) {
      return false;
    }
    if (TemplateHelper.isCustomTemplate(adData)) {
      ((TemplateRewardLayout) rewardLayout).setCountdown(0);
    }
    return true;
  }

  @Override
  protected int getDuration(boolean r) {
    // A fixed duration with a valid AdConfig2 means no extra wait.
    if (rewardConfig.isFixedDuration() && AdConfig2.isValid(adData)) {
      return 0;
    }

    if (maxRewardTime == 0) {
      return 0;
    }
    // Custom and interactive templates count down the full maxRewardTime (max 30, elapsed 12 gives
    // 18); other templates cap max at 27 first (max 40, elapsed 5 gives 27 - 5 = 22).
    if (TemplateHelper.isCustomTemplate(adData) || TemplateHelper.isInteractiveTemplate(adData)) {
      return Math.max(maxRewardTime - getElapsedSeconds(), 0);
    }
    // max 27秒
    return Math.max(Math.min(maxRewardTime, 27) - getElapsedSeconds(), 0);
  }

  @Override
  protected int getRemainingTime() {
    if (rewardConfig.isFixedDuration() && AdConfig2.isValid(adData)) {
      return 0;
    }

    if (maxRewardTime == 0) {
      return 0;
    }
    if (TemplateHelper.isCustomTemplate(adData) || TemplateHelper.isInteractiveTemplate(adData)) {
      return Math.max(maxRewardTime - getElapsedSeconds(), 0);
    }
    // max 27秒
    int r = adData.getRewardPercent();
    // Worked example: max 30, reward percent 50 gives 30 * 50 / 100f = 15.0, under the 27 cap, so
    // with 4 seconds elapsed the result is 11.
    return Math.max((int) Math.min(maxRewardTime * r / 100f, 27.0F) - getElapsedSeconds(), 0);
  }

  @Override
  public void initVideoPages() {
    super.initVideoPages();

    // Starts the playable preload before the reward times are read.
    PlayableManager.getInstance().preload(adData);

    // Template ads default to 30 seconds; the config value replaces it only when both the holder
    // and its JSON exist, and optInt falls back to 30 when the key is absent.
    if (TemplateHelper.isCustomTemplate(adData) || TemplateHelper.isInteractiveTemplate(adData)) {
      ConfigHolder configHolder = adData.getTemplateConfig();
      maxRewardTime = 30;
      if (configHolder != null) {
        JSONObject configData = configHolder.getConfig();
        if (configData != null) {
          maxRewardTime = configData.optInt(decrypt_string.decrypt(new int[]{37620,134,145,131,149,134,144,171,128,157,153,145}), 30);
        }
      }
    } else {
      maxRewardTime = AdTypes.getVideoWidth(adData);
    }
    minRewardTime = AdTypes.getVideoDuration(adData);
  }

  @Override
  public View createContentView() {
    FrameLayout container = new FrameLayout(activity);
    container.setId(2114387959);
    container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    return container;
  }

  @Override
  protected void bindCallbacks() {
    // The bottom bar is hidden, closing is enabled and the end card is shown right away.
    bottomBar.setVisibility(View.INVISIBLE);
    rewardLayout.setClickable(true);

    // Seeds the template countdown with the time left, clamped at 0.
    if (TemplateHelper.isCustomTemplate(adData) || TemplateHelper.isInteractiveTemplate(adData)) {
      ((TemplateRewardLayout) rewardLayout).setCountdown(Math.max(0, maxRewardTime - getElapsedSeconds()));
    }

    activity.setCloseEnabled(true, true);

    showEndCard();
  }

  @Override
  public RewardLayout createLayout(boolean hasEndcard) {
    rewardLayout = new TemplateRewardLayout(activity, adData, hasEndcard, progressTracker, bottomBar);
    return rewardLayout;
  }

  @Override
  public void onShow() {
    super.onShow();
  }

  @Override
  public void onBackPressed() {
    // On interactive templates, back first dismisses an open overlay; base handling runs only when
    // no overlay is showing.
    if (TemplateHelper.isInteractiveTemplate(adData)) {
      if (((TemplateRewardLayout) rewardLayout).isOverlayShowing()) {
        ((TemplateRewardLayout) rewardLayout).setOverlayVisible(false);
        return;
      }
    }
    super.onBackPressed();
  }

  @Override
  public RewardComponent.ShowResult createAction(EndCardListener listener) {
    // Video and countdown are paused before the dialog opens; onContinue resumes the video unless
    // an interactive template still shows its card.
    activity.pauseVideo();
    activity.pauseCountdown();
    BaseRewardComponent action = new DialogRewardComponent(activity, adData);
    action.setRewardInfo(rewardConfig.getRewardInfo());
    action.setRewardExtra(getRewardExtra());
    return action.show(new EndCardListener() {
      @Override
      public void onContinue() {
        if (listener != null) {
          listener.onContinue();
        }
        if (TemplateHelper.isInteractiveTemplate(adData)) {
          if (((TemplateRewardLayout) rewardLayout).isCardShowing()) {
            return;
          }
        }
        activity.resumeVideo();
      }

      @Override
      public void onExit() {
        if (listener != null) {
          listener.onExit();
        }
      }
    });
  }

  @Override
  protected void onCountdownTick() {
    int elapsed = getElapsedSeconds();
    // Clamped so the bar never shows a negative count; e.g. max 15, elapsed 18 gives 0.
    int remaining = Math.max(0, maxRewardTime - elapsed);
    // With a fixed duration the bar is left alone, but progress, the custom countdown and the
    // interaction step below still run.
    if (!rewardConfig.isFixedDuration()) {
      if (elapsed >= maxRewardTime) {
        if (TemplateHelper.isPlayable(adData)) {
          bottomBar.updateSkip(playable, playable ? decrypt_string.decrypt(new int[]{37555,68149,115045,127139,114732}) : decrypt_string.decrypt(new int[]{38184}), null, true, true);
        } else {
          bottomBar.updateSkip(false, null, null, true, true);
        }
        activity.onCountdownFinished();
      } else if (minRewardTime >= maxRewardTime) {
        bottomBar.updateSkip(false, String.valueOf(remaining), null, false, false);
      } else {
        if (TemplateHelper.isPlayable(adData)) {
          // The fourth argument turns true once elapsed reaches minRewardTime.
          bottomBar.updateSkip(playable, remaining + decrypt_string.decrypt(new int[]{62754,81}) + (playable ? decrypt_string.decrypt(new int[]{49337,103607,103254,88127,103279,104943,102920}) : decrypt_string.decrypt(new int[]{38184})), null, minRewardTime <= elapsed, true);
        } else if (TemplateHelper.isCustomTemplate(adData) || TemplateHelper.isInteractiveTemplate(adData)) {
          if (elapsed >= minRewardTime) {
            bottomBar.updateSkip(false, null, null, true, true);
          }
        } else {
          // Example: min 5, max 15, elapsed 3 shows 12 remaining plus a text built from 5 - 3 = 2;
          // from elapsed 5 the other label is used.
          if (elapsed >= minRewardTime) {
            bottomBar.updateSkip(false, String.valueOf(remaining), decrypt_string.decrypt(new int[]{6030,105085,104521}), false, true);
          } else {
            bottomBar.updateSkip(false, String.valueOf(remaining), (minRewardTime - elapsed) + decrypt_string.decrypt(new int[]{52172,191,106434,104483,83519,82955}), false, false);
          }
        }
      }
    }

    activity.setProgress(0);

    if (TemplateHelper.isCustomTemplate(adData)) {
      ((TemplateRewardLayout) rewardLayout).setCountdown(remaining);
    }

    // A remaining value of 0, including when maxRewardTime is 0, shows the layout's interaction.
    if (remaining == 0) {
      if (rewardLayout instanceof TemplateRewardLayout) {
        ((TemplateRewardLayout) rewardLayout).showInteraction();
      }
    }
  }
}
