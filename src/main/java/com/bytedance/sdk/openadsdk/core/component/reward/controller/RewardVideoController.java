/*
 * Runs a draw-style video reward ad: it sets bar visibility, tracks play time and decides the
 * reward status. onProgressUpdate passes play time through refreshPlayProgress into the BaseAction
 * of each wrapper. After that, live ads update an end-card countdown, and other ads may open a
 * RewardTipDialog once the configured interval has passed. The reward status reaches the layout
 * listener as events. They come from onActivityResult when a launched page returns, or from a
 * server check in onPlayComplete. The rewarded field, dialog and dialogShowing are state shared by
 * these paths.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.controller;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.AdRequestManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AppSettings;
import com.bytedance.sdk.component.net.NetResponse;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.RewardLayout;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.VideoRewardLayout;
import com.bytedance.sdk.openadsdk.core.component.reward.view.RewardTipDialog;
import com.bytedance.sdk.openadsdk.core.config.ActionConfig;
import com.bytedance.sdk.openadsdk.core.config.AdRequestMeta;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.EventExtras;
import com.bytedance.sdk.openadsdk.core.interaction.InteractionAdView;
import com.bytedance.sdk.openadsdk.core.interaction.action.BaseAction;
import com.bytedance.sdk.openadsdk.core.interaction.click.event.ClickCollector;
import com.bytedance.sdk.openadsdk.core.interaction.click.event.RenderTask;
import com.bytedance.sdk.openadsdk.core.live.AdAbHelper;
import com.bytedance.sdk.openadsdk.core.video.metrics.LiveMetricsReporter;
import com.bytedance.sdk.openadsdk.res.LayoutBuilder;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardVideoController extends com.bytedance.sdk.openadsdk.core.component.reward.controller.RewardBaseController {
  /**
   * Click wrapper built along with the tip dialog; onConfirm fires its click.
   */
  private InteractionAdView adWrapper;
  /**
   * Assigned only when the dialog is built and never cleared here, so onProgressUpdate builds at
   * most one dialog.
   */
  private RewardTipDialog dialog;
  /**
   * True from just before the dialog is built until its onClose; isDialogShowing reads it.
   */
  protected final AtomicBoolean dialogShowing = new AtomicBoolean(false);
  /**
   * Set once the action completes or the end-card interval has run out, after which
   * updateEndCardCountdown does nothing.
   */
  protected boolean endCardShown = false;

  /**
   * Set in onActivityResult when no duration remains; it makes canReward true and makes later
   * results return early.
   */
  private boolean rewarded;

  public RewardVideoController(TTBaseVideoActivity activity, AdData adData) {
    super(activity, adData);
  }

  public static int getRewardType(AdData ad) {
    return 2;
  }

  @Override
  public boolean hasEndCard() {
    // isDrawStyle returns true here, so end-card mode 1 alone decides.
    return isDrawStyle() && adData.getEndCardMode() == 1;
  }

  @Override
  public int getCountdown() {
    return getRewardType(adData);
  }

  @Override
  public boolean isEnabled() {
    return true;
  }

  @Override
  public boolean isDrawStyle() {
    return true;
  }

  public static boolean isVideoReady(AdData ad) {
    return LiveMetricsReporter.canReportMetrics(ad);
  }

  @Override
  public void configureBar() {
    // A skippable ad hides dislike, skip, close and both bars; otherwise all of them are shown.
    if (this.canSkip()) {
      bottomBar.setDislikeVisible(false);
      bottomBar.setSkipVisible(false);
      rewardLayout.setCloseVisibility(View.GONE);
      rewardLayout.setTopBarVisibility(View.GONE);
      rewardLayout.setBottomBarVisibility(View.GONE);
    } else {
      bottomBar.setDislikeVisible(adData.isShowDislike());
      bottomBar.setSkipVisible(true);
      rewardLayout.setCloseVisibility(View.VISIBLE);
      rewardLayout.setTopBarVisibility(View.VISIBLE);
      rewardLayout.setBottomBarVisibility(View.VISIBLE);
    }
  }

  @Override
  public View createContentView() {
    // Render type 2 gets the render view and every other type gets the default view.
    if (renderType == 2) {
      return LayoutBuilder.createRenderView(activity);
    }
    return LayoutBuilder.createDefaultView(activity);
  }

  @Override
  public RewardLayout createLayout(boolean lock) {
    rewardLayout = new VideoRewardLayout(activity, adData, lock);
    return rewardLayout;
  }

  @Override
  protected boolean needsVideo() {
    return true;
  }

  @Override
  public void restoreControls() {
    super.restoreControls();
    bottomBar.setDislikeVisible(adData.isShowDislike());
    bottomBar.setSkipVisible(true);
    rewardLayout.setCloseVisibility(View.VISIBLE);
    rewardLayout.setTopBarVisibility(View.VISIBLE);
    rewardLayout.setBottomBarVisibility(View.VISIBLE);
  }

  @Override
  public boolean canReward() {
    // Rewarded once earned; otherwise only ads that are neither live nor direct. A live ad
    // therefore needs rewarded set first.
    return rewarded || (!AdAbHelper.getInstance().isLiveAd(adData) && !ActionConfig.isDirect(adData));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Direct ads ignore results, and only request code 1 is handled.
    if (ActionConfig.isDirect(adData)) {
      return;
    }
    if (requestCode != 1) {
      return;
    }
    if (data != null
        && data.getExtras() != null) {
      if (rewarded) {
        return;
      }
      long duration = data.getExtras().getLong(decrypt_string.decrypt(new int[]{44361,42,58,35,103,59,44,62,40,59,45,22,42,38,60,39,61,45,38,62,39,22,45,60,59,40,61,32,38,39,22,36,58}));
      // Example: getLeftSeconds 20 and a returned duration of 5 give 15. A duration of 0 or less
      // grants the reward and reports progress 0.
      int realPlayed = (int) (getLeftSeconds() - duration);
      activity.setPlayedTime(realPlayed, false);
      if (duration <= 0) {
        notifyRewardStatus(true);
        reportProgress(0);
        rewarded = true;
      } else {
        notifyPlayProgress(realPlayed);
      }
    }
  }

  private void notifyPlayProgress(long realPlayed) {
    try {
      JSONObject data = new JSONObject();
      data.put(decrypt_string.decrypt(new int[]{27147,120,99,100,124,95,98,102,110}), realPlayed);
      // The payload is built first, but it is sent only when a listener exists and reports ready.
      if (layoutListener == null) {
        return;
      }
      if (!layoutListener.isReady()) {
        return;
      }
      layoutListener.sendEvent(decrypt_string.decrypt(new int[]{43844,54,33,51,37,54,32,13,42,42,33,54,8,45,50,33,23,44,43,51,16,45,41,33}), data);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onPlayComplete(boolean rewarded) {
    super.onPlayComplete(rewarded);
    // The server check runs only when the setting is on, the ad is not direct and the rewarded
    // parameter (not the field) is false.
    if (!AppSettings.getInstance()
        .getBoolean(decrypt_string.decrypt(new int[]{52312,49,43,7,42,61,47,57,42,60,7,60,61,61,40,7,52,49,54,51,7,44,55,7,52,49,46,61}), false)) {
      return;
    }
    if (ActionConfig.isDirect(adData)) {
      return;
    }
    if (rewarded) {
      return;
    }
    JSONObject extras = buildExtraParams();
    AppContext.getInstance().verifyReward(extras, new AdRequestManager.RewardCallback() {
      @Override
      public void onError(int error, String message) {
        notifyRewardStatus(false);
      }

      @Override
      public void onSuccess(NetResponse.VerifyResult reward) {
        if (reward.data == null) {
          return;
        }
        boolean success = reward.data.isVerified();
        notifyRewardStatus(success);
        if (success) {
          activity.setRewardCountdown(0);
        }
      }
    });
  }

  private void notifyRewardStatus(boolean success) {
    try {
      JSONObject data = new JSONObject();
      data.put(decrypt_string.decrypt(new int[]{24195,240,235,236,244,208,232,234,243}), success);
      if (layoutListener == null) {
        return;
      }
      layoutListener.sendEvent(decrypt_string.decrypt(new int[]{36391,84,79,72,80,116,76,78,87,110,73,107,78,81,66,116,68,66,73,66}), data);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns an empty object when there is no request meta, the extra JSON is empty or it fails to
   * parse; otherwise three entries, one copied from that JSON under extraKey.
   */
  private JSONObject buildExtraParams() {
    String extraKey = decrypt_string.decrypt(new int[]{31214,154,129,133,139,128});
    JSONObject extargs = new JSONObject();
    AdRequestMeta requestMeta = adData.getRequestMeta();
    if (requestMeta == null) {
      return extargs;
    }
    String returnJson = requestMeta.getExtraJson();
    if (TextUtils.isEmpty(returnJson)) {
      return extargs;
    }
    String extra;
    try {
      JSONObject jo = new JSONObject(returnJson);
      extra = jo.optString(extraKey);
    } catch (JSONException e) {
      e.printStackTrace();
      return extargs;
    }

    try {
      extargs.put(decrypt_string.decrypt(new int[]{56349,111,120,108,66,116,121}), requestMeta.getExtraId());
      extargs.put(extraKey, extra);
      extargs.put(decrypt_string.decrypt(new int[]{48440,89,91,76,81,87,86}), decrypt_string.decrypt(new int[]{26084,149,145,129,150,157,187,134,139,156}));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return extargs;
  }

  @Override
  public void onProgressUpdate() {
    super.onProgressUpdate();

    // Progress is pushed first; once the listener is ready, no end-card or dialog handling
    // follows.
    refreshPlayProgress();

    if (layoutListener.isReady()) {
      return;
    }

    // Live ads take the end-card countdown path and never reach the dialog.
    if (AdAbHelper.getInstance().isLiveAd(adData)) {
      updateEndCardCountdown();
      return;
    }

    if (!ActionConfig.isEnabled(adData)) {
      return;
    }

    if (dialog != null) {
      return;
    }
    if (AppSettings.getInstance()
        .getBoolean(decrypt_string.decrypt(new int[]{14180,13,23,59,22,1,19,5,22,0,59,0,1,1,20,59,8,13,10,15,59,16,11,59,8,13,18,1}), false)) {
      return;
    }

    if (ActionConfig.getDisplayMode(adData) == 1) {
      return;
    }

    // The interval is in seconds: an interval of 5 waits until 5000 ms have elapsed.
    if (progressTimer.getElapsedMillis() < ActionConfig.getInterval(adData) * 1000L) {
      return;
    }

    // Marked showing before the video pauses and the dialog is built.
    dialogShowing.set(true);

    // The video is paused only if the timer is running.
    if (progressTimer != null && progressTimer.isRunning()) {
      activity.pauseVideo();
    }

    dialog = new RewardTipDialog(activity, adData, new RewardTipDialog.Listener() {
      @Override
      public void onClose(Dialog dlg) {
        dialog.dismiss();
        activity.resumeVideo();
        dialogShowing.set(false);
      }

      @Override
      public void onConfirm(Dialog dlg) {
        // Merges a true flag into the render extras and fires a click; the overriding
        // bindClickHandler below then dismisses the dialog.
        if (adWrapper == null) {
          return;
        }
        Map<String, Object> mapExtra = new HashMap<>();
        mapExtra.put(decrypt_string.decrypt(new int[]{52982,159,133,169,151,131,130,153,169,149,154,159,149,157}), true);
        adWrapper.getComponent(RenderTask.class).mergeExtraParams(mapExtra);
        adWrapper.bindClickHandler(null, new EventExtras());
      }
    });
    // The wrapper dismisses the dialog after any click it handles.
    InteractionAdView view = new InteractionAdView(activity, adData, clickView, 7) {
      @Override
      public void bindClickHandler(View v, EventExtras extras) {
        super.bindClickHandler(v, extras);
        dialog.dismiss();
      }
    };
    adWrapper = view;

    // The wrapper's ClickCollector is handed to the activity.
    ClickCollector clickCollector = view.getComponent(ClickCollector.class);
    activity.setClickCollector(clickCollector);
    dialog.setClickableView(view);
    // The dialog is not shown once the activity is finishing, though it is still stored.
    if (!activity.isFinishing()) {
      dialog.show();
    }
  }

  @Override
  public boolean isDialogShowing() {
    return dialogShowing.get();
  }

  private void updateEndCardCountdown() {
    if (endCardShown) return;
    if (clickableView == null) return;

    // A completed action hides the countdown and ends this path for good.
    if (clickableView.getComponent(BaseAction.class).getModel().isCompleted()) {
      endCardShown = true;
      updateCountdown(View.GONE, 0);
      return;
    }

    if (!ActionConfig.isEnabled(adData)) {
      return;
    }

    int mode = ActionConfig.getDisplayMode(adData);

    // Close mode 2 shows the countdown with -1, before the mode check.
    if (adData.getCloseMode() == 2) {
      updateCountdown(View.VISIBLE, -1);
    }

    // Only display mode 3 runs the timed countdown.
    if (mode != 3) {
      return;
    }

    long interval = ActionConfig.getInterval(adData) * 1000L; // ms
    // When the interval runs out, the countdown is hidden, a reward click fires and the path ends.
    // Otherwise the whole seconds left are shown: 10000 - 3400 = 6600 ms shows 6.
    if (progressTimer.getElapsedMillis() >= interval) {
      updateCountdown(View.GONE, 0);
      sendRewardEvent();
      endCardShown = true;
      return;
    }
    long diff = interval - progressTimer.getElapsedMillis();
    updateCountdown(View.VISIBLE, (int) (diff / 1000));
  }

  private void updateCountdown(int visibility, int countdown) {
    if (rewardLayout == null) return;
    // Only a VideoRewardLayout can show the countdown; other layouts are skipped.
    if (!(rewardLayout instanceof VideoRewardLayout)) {
      return;
    }
    ((VideoRewardLayout) rewardLayout).showCountdown(visibility, countdown);
  }

  private void sendRewardEvent() {
    if (clickableView == null) {
      return;
    }
    Map<String, Object> mapExtra = new HashMap<>();
    // Merges a true flag into the clickable view's render extras, then fires its click handler
    // with empty event extras.
    mapExtra.put(decrypt_string.decrypt(new int[]{7403,130,152,180,138,158,159,132,180,136,135,130,136,128}), true);
    clickableView.getComponent(RenderTask.class).mergeExtraParams(mapExtra);
    clickableView.bindClickHandler(null, new EventExtras());
  }

  public void refreshPlayProgress() {
    if (!ActionConfig.isEnabled(adData)) {
      return;
    }
    AdRequestMeta requestMeta = adData.getRequestMeta();
    // Without request meta only live ads go on; the played time is stored on the meta when there
    // is one.
    if (requestMeta == null && !AdAbHelper.getInstance().isLiveAd(adData)) {
      return;
    }
    int realPlayed = getLeftSeconds();
    if (requestMeta != null) {
      requestMeta.setPlayedTime(realPlayed);
    }
    reportProgress(realPlayed);
  }

  private void reportProgress(int realPlayed) {
    // Each wrapper that exists gets the same play duration.
    if (clickableView != null) {
      clickableView.getComponent(BaseAction.class).setPlayDuration(realPlayed);
    }
    if (endCardWrapper != null) {
      endCardWrapper.getComponent(BaseAction.class).setPlayDuration(realPlayed);
    }
    if (playableWrapper != null) {
      playableWrapper.getComponent(BaseAction.class).setPlayDuration(realPlayed);
    }
  }
}
