/*
 * Runs the top bar of the reward video screen. init stores the ad and callback, binds views from
 * the activity, creates four listener objects and selects the default one. bindViews finds a
 * placeholder proxy view, and attachTopLayout builds a concrete top layout and puts it in the
 * proxy's place in the parent. Nearly every public method forwards to topLayout and does nothing
 * while it is null, so calls made before init, or after a failed build, are ignored. The toast and
 * banner methods use their own views from the activity.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.playback;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.top.DefaultTopListener;
import com.bytedance.sdk.openadsdk.core.component.reward.top.DislikeTopListener;
import com.bytedance.sdk.openadsdk.core.component.reward.top.PlayableTopListener;
import com.bytedance.sdk.openadsdk.core.component.reward.top.RewardBrowserMixTopLayoutImpl;
import com.bytedance.sdk.openadsdk.core.component.reward.top.RewardTopListener;
import com.bytedance.sdk.openadsdk.core.component.reward.top.TopLayout;
import com.bytedance.sdk.openadsdk.core.component.reward.top.TopLayoutImpl;
import com.bytedance.sdk.openadsdk.core.component.reward.top.TopListener;
import com.bytedance.sdk.openadsdk.core.component.reward.view.ugen.UgenBanner;
import com.bytedance.sdk.openadsdk.core.config.AdConfig2;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.interaction.InteractionAdView;
import com.bytedance.sdk.openadsdk.widget.TopProxyLayout;
import com.common.decrypt_string;

/**
 * 激励视频组件
 */
public class RewardTopController {

  /**
   * Used to look up views and handed to each listener as its host activity.
   */
  private final TTBaseVideoActivity activity;
  /**
   * Stays null until attachTopLayout builds a layout; every forwarding method checks it before
   * use.
   */
  private TopLayout topLayout;

  /**
   * The four listeners are null until init creates them; switchLayout hands one of them to
   * topLayout.
   */
  private DefaultTopListener defaultTopLayout;
  private DislikeTopListener dislikeTopLayout;
  private PlayableTopListener playableTopLayout;
  private RewardTopListener rewardTopLayout;

  private TextView toastView;
  private UgenBanner ugenBanner;
  private AdData material;
  private InteractionAdView callback;

  public RewardTopController(TTBaseVideoActivity activity) {
    this.activity = activity;
  }

  public void init(AdData ad, RewardListener listener, boolean isPlayable, InteractionAdView callback) {
    // material must be set before bindViews, because attachTopLayout passes it to isTypeThreeValid
    // and to build.
    this.material = ad;
    this.callback = callback;

    bindViews();

    // Each listener receives this controller so it can call back into the top bar.
    defaultTopLayout = new DefaultTopListener(activity, ad, listener, this, isPlayable);
    dislikeTopLayout = new DislikeTopListener(activity, ad, listener, this, isPlayable);
    playableTopLayout = new PlayableTopListener(activity, ad, listener, this, isPlayable);
    rewardTopLayout = new RewardTopListener(activity, ad, listener, this, isPlayable);

    // Style 1 has no case of its own in switchLayout, so it takes the default branch and selects
    // defaultTopLayout.
    switchLayout(1);
  }

  private void bindViews() {
    // If the proxy is missing, topLayout stays null and all top bar calls become no-ops, but the
    // toast and banner lookups still run.
    TopProxyLayout proxyLayout = activity.findViewById(2114387724);
    if (proxyLayout != null) {
      attachTopLayout(proxyLayout);
    }

    toastView = activity.findViewById(2114387806);
    ugenBanner = activity.findViewById(2114387906);
  }

  public void attachTopLayout(TopProxyLayout proxyTopLayout) {
    FrameLayout target = null;

    // The ad decides which of the two builders makes the bar; both builders read the same ad.
    if (AdConfig2.isTypeThreeValid(material)) {
      target = new RewardBrowserMixTopLayoutImpl(proxyTopLayout.getContext()).build(material);
    } else {
      target = new TopLayoutImpl(proxyTopLayout.getContext()).build(material);
    }

    if (target != null) {
      // Both builders must return a FrameLayout that also implements TopLayout, or this cast
      // throws ClassCastException.
      topLayout = (TopLayout) target;
    } else {
      // No layout was built, so topLayout keeps its earlier value, which is null on the first
      // call.
      Logger.log(
          decrypt_string.decrypt(new int[]{36574,140,187,169,191,172,186,152,171,178,178,138,177,174,142,172,177,166,167,147,191,176,191,185,187,172}),
          decrypt_string.decrypt(new int[]{42348,26,5,9,27,76,2,3,24,76,5,1,28,0,9,1,9,2,24,31,76,37,56,3,28,32,13,21,3,25,24,76,5,2,24,9,30,10,13,15,9})
      );
    }

    ViewParent parent = proxyTopLayout.getParent();

    // The proxy is swapped out only when a layout was built and its parent is a ViewGroup.
    if (target != null && parent instanceof ViewGroup) {
      replaceView(proxyTopLayout, target, (ViewGroup) parent);
    }
  }

  private void replaceView(TopProxyLayout proxyTopLayout, View targetView, ViewGroup parentView) {
    // The index is read before removal so the new view goes back into the proxy's exact slot.
    int index = parentView.indexOfChild(proxyTopLayout);

    parentView.removeViewInLayout(proxyTopLayout);

    // The proxy's layout params are reused so the new view keeps the same size and position rules.
    ViewGroup.LayoutParams params = proxyTopLayout.getLayoutParams();
    if (params != null) {
      parentView.addView(targetView, index, params);
    } else {
      parentView.addView(targetView, index);
    }
  }

  public void setVisible(boolean show) {
    if (topLayout != null) {
      topLayout.setVisible(show);
    }
  }

  public void setShowDislike(boolean show) {
    if (topLayout != null) {
      topLayout.setShowDislike(show);
    }
  }

  public void setDislikeLeft(boolean left) {
    if (topLayout != null) {
      topLayout.setDislikeLeft(left);
    }
  }

  public void setSoundMute(boolean mute) {
    if (topLayout != null) {
      topLayout.setSoundMute(mute);
    }
  }

  public void setShowSound(boolean show) {
    if (topLayout != null) {
      topLayout.setShowSound(show);
    }
  }

  public void setShowBack(boolean showBack) {
    if (topLayout != null) {
      topLayout.setShowBack(showBack);
    }
  }

  public void setEndCardInfo(boolean show, String icon, String title, boolean isExOk, boolean useSkipTips) {
    if (topLayout != null) {
      topLayout.setEndCardInfo(show, icon, title, isExOk, useSkipTips);
    }
  }

  public void show() {
    if (topLayout != null) {
      topLayout.show();
    }
  }

  public void hide() {
    if (topLayout != null) {
      topLayout.hide();
    }
  }

  public void refresh() {
    if (topLayout != null) {
      topLayout.refresh();
    }
  }

  /**
   * Returns null when no top layout exists.
   */
  public View getCloseView() {
    return topLayout != null ? topLayout.getCloseButton() : null;
  }

  /**
   * Returns false when no top layout exists.
   */
  public boolean isSkipOrCloseVisible() {
    return topLayout != null && topLayout.getSkipOrCloseVisible();
  }

  /**
   * Example: 2 selects the playable listener, 3 the reward listener and 4 the dislike listener;
   * any other value, including 0 and 1, selects the default listener.
   */
  public void switchLayout(int playableStyle) {
    switch (playableStyle) {
      case 2:
        setListener(playableTopLayout);
        break;
      case 3:
        setListener(rewardTopLayout);
        break;
      case 4:
        setListener(dislikeTopLayout);
        break;
      default:
        setListener(defaultTopLayout);
        break;
    }
  }

  public void setListener(TopListener listener) {
    if (topLayout != null) {
      topLayout.setListener(listener);
    }
  }

  public void setShowAgain(boolean showAgain) {
    if (topLayout != null) {
      topLayout.setShowAgain(showAgain);
    }
  }

  public void setPlayAgainText(String text) {
    if (topLayout != null) {
      topLayout.setPlayAgainEntranceText(text);
    }
  }

  /**
   * The text stays visible for 3000 ms. Each call posts its own hide task, so a task from an
   * earlier call still hides the view on its own schedule.
   */
  public void showToast(String text) {
    if (toastView != null) {
      toastView.setText(text);
      toastView.setVisibility(View.VISIBLE);
      toastView.postDelayed(
          new Runnable() {
            @Override
            public void run() {
              toastView.setVisibility(View.GONE);
            }
          },
          3000L);
    }
  }

  public void showBanner() {
    if (ugenBanner == null) {
      return;
    }
    // Passes the ad and callback stored by init; both are null if init has not run.
    ugenBanner.show(material, callback);
  }

  public void hideBanner() {
    if (ugenBanner == null) {
      return;
    }
    ugenBanner.hide();
  }
}
