/*
 * Runs a reward ad as a vertical swipe feed. initVideoPages builds swiperList: the current ad
 * comes first, followed, when AdPlayInfo allows, by extra ads parsed from the ad's JSON.
 * bindCallbacks then hands that list to the EndCardLayout made by createLayout. Lifecycle calls
 * such as resume, pause, play, stop, end and release go through the base controller and then on to
 * that layout's current page. Timing values come from ShowSettings minus scrollOffset, and the
 * reward count added to extras comes from whichever page the layout is showing.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.controller;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.AdParser;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.draw.DrawItem;
import com.bytedance.sdk.openadsdk.core.component.reward.interact.BaseRewardComponent;
import com.bytedance.sdk.openadsdk.core.component.reward.interact.DialogRewardComponent;
import com.bytedance.sdk.openadsdk.core.component.reward.interact.EndCardListener;
import com.bytedance.sdk.openadsdk.core.component.reward.interact.RewardComponent;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.EndCardLayout;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.RewardLayout;
import com.bytedance.sdk.openadsdk.core.component.reward.swiper.SwiperItem;
import com.bytedance.sdk.openadsdk.core.config.AdPlayInfo;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.ShowSettings;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.event.EventReporter;
import com.bytedance.sdk.openadsdk.core.event.AdEventLogger;
import com.bytedance.sdk.openadsdk.core.monitor.DailyCounter;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardSwiperController extends RewardBaseController {

    /**
     * Pages in display order, with index 0 the current ad and later entries the extra ads; these
     * indices match EndCardLayout.getCurrentIndex() as read in getCurrentItemCount.
     */
    private final List<SwiperItem> swiperList = new ArrayList<>();
    /**
     * Starts at 0 and is subtracted from the ShowSettings counts in getRemainingTime and
     * getDuration; getPlayedTime returns it as the played time.
     */
    private int scrollOffset = 0;

    public RewardSwiperController(TTBaseVideoActivity activity, AdData ad) {
        super(activity, ad);
    }

    /**
     * Returns true only when ad is non-null, AdPlayInfo.isActive accepts it and the daily counter
     * keyed by the ad's flag (as a string) is under its limit. When the limit is reached, it
     * reports an event carrying the ad's template key to EventReporter and AdEventLogger, then
     * returns false.
     */
    public static boolean canShowSwiper(AdData ad) {
        if (ad == null) {
            return false;
        } else if (AdPlayInfo.isActive(ad)) {
            String flag = String.valueOf(DeviceStatusUtils.getAdFlag(ad));
            if (DailyCounter.isLimitReached(flag)) {
                JSONObject ext = new JSONObject();
                String key = decrypt_string.decrypt(new int[]{48576, 163, 169, 164});
                try {
                    ext.put(key, ad.getTemplateKey());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String event = decrypt_string.decrypt(new int[]{53649, 227, 244, 247, 227, 244, 226, 249, 206, 252, 240, 233});
                EventReporter.getInstance().reportAdWithExtra(ad, event, ext);
                AdEventLogger.logEvent(ad, DeviceStatusUtils.getAdTypeName(ad), event, (org.json.JSONObject) null);
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public RewardLayout createLayout(boolean showEndCard) {
        // The base controller's scale factors are passed as a two-element array {scaleX, scaleY};
        // the layout is stored in rewardLayout, which the other overrides cast to EndCardLayout.
        EndCardLayout endCardLayout = new EndCardLayout(activity, ad, showEndCard);
        endCardLayout.setScale(new float[] {scaleX, scaleY});
        return rewardLayout = endCardLayout;
    }

    @Override
    public View createContentView() {
        FrameLayout v = new FrameLayout(activity);
        // Fixed id, full size and transparent, so whatever the layout draws shows through across
        // the whole screen.
        v.setId(2114387959);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        v.setBackgroundColor(Color.TRANSPARENT);
        return v;
    }

    private EndCardLayout getEndCardLayout() {
        // Null when rewardLayout is not an EndCardLayout, so callers can skip work instead of
        // casting.
        return rewardLayout instanceof EndCardLayout?(EndCardLayout) rewardLayout:null;
    }

    @Override
    public void resumeVideo() {
        super.resumeVideo();
        ((EndCardLayout) rewardLayout).resumeCurrent();
    }

    @Override
    public void configureBar() {
        // The swipe feed hides the skip, mute and feedback controls on the bottom bar.
        bottomBar.setSkipVisible(false);
        bottomBar.setMuteVisible(false);
        bottomBar.setFeedbackVisible(false);
    }

    @Override
    public void pauseVideo() {
        super.pauseVideo();
        ((EndCardLayout) rewardLayout).updateCurrent();
    }

    @Override
    public void onVisibilityChanged(boolean intercept) {
        super.onVisibilityChanged(intercept);
        ((EndCardLayout) rewardLayout).resumeCurrent();
    }

    @Override
    public void initVideoPages() {
        super.initVideoPages();

        /**
         * 永远初始化当前视频。
         */
        SwiperItem currentItem = new SwiperItem(activity, ad, playMode, isDrawStyle(), true);
        // Each page, including the first, is given the controller's videoState; the true flag
        // marks this page as the current one.
        currentItem.setVideoState(videoState);
        swiperList.add(currentItem);

        // Without eligibility, the feed holds only the current ad.
        if (!AdPlayInfo.isEligible(ad)) {
            return;
        }

        try {
            // A malformed array or entry throws JSONException, which is caught below before
            // anything is added, so swiperList keeps only the current page.
            JSONArray array = new JSONArray(ad.getExtraAdsJson());
            List<AdData> items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                items.add(AdParser.parse(array.getJSONObject(i)));
            }
            List<AdData> allAds = new ArrayList<>();
            allAds.add(ad);
            allAds.addAll(items);
            // Extra pages are kept only when hasMixedProgress accepts the whole set with the
            // current ad first; otherwise all parsed ads are dropped.
            if (!AdPlayInfo.hasMixedProgress(allAds)) {
                return;
            }
            for (int i = 0; i < items.size(); i++) {
                AdData video = items.get(i);
                SwiperItem item = new SwiperItem(activity, video, playMode, isDrawStyle(), false);
                item.setVideoState(videoState);
                swiperList.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs initVideoPages to have run first, because it passes the finished swiperList to the
     * layout.
     */
    @Override
    protected void bindCallbacks() {
        rewardLayout.setInteractive(true);
        if (getEndCardLayout() != null) {
            getEndCardLayout().setItems(swiperList);
        }
        activity.updateControls(false, true);
    }

    @Override
    public void onEnded() {
        super.onEnded();
        if (rewardLayout instanceof EndCardLayout)
            ((EndCardLayout)rewardLayout).finish();
    }

    @Override
    protected int getRemainingTime() {
        // Example: a min count of 30 with scrollOffset 0 gives 30.
        return ShowSettings.getMinCount(ad) - scrollOffset;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (rewardLayout instanceof EndCardLayout)
            ((EndCardLayout)rewardLayout).stopCurrent();
    }

    @Override
    protected int getDuration(boolean isRemain) {
        // isRemain selects the min-count value; otherwise the show-delay setting minus
        // scrollOffset is returned, for example a delay of 5 gives 5.
        if (isRemain) return getRemainingTime();
        return ShowSettings.getShowDelay(ad) - scrollOffset;
    }

    @Override
    protected int getPlayedTime() {
        return scrollOffset;
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        super.onFocusChanged(hasFocus);
    }

    /**
     * Prepares the activity for the dialog, shows a DialogRewardComponent configured from
     * getDialogConfig, and wraps the caller's listener. Each callback is forwarded only if
     * listener is non-null, and dismiss and retry also resume the activity afterwards.
     */
    @Override
    public RewardComponent.ShowResult loadResult(EndCardListener listener) {
        activity.prepareRewardDialog();
        BaseRewardComponent component = new DialogRewardComponent(activity, ad);
        component.setConfig(getDialogConfig());
        return component.show(new EndCardListener() {
            @Override
            public void onDismiss() {
                super.onDismiss();
                if (null != listener) {
                    listener.onDismiss();
                }
                activity.resumeAfterDialog();
            }

            @Override
            public void onShow() {
                if (null != listener) {
                    listener.onShow();
                }
            }

            @Override
            public void onRetry() {
                super.onRetry();
                if (null != listener) {
                    listener.onRetry();
                }
                activity.resumeAfterDialog();
                // Retry also dispatches an event with value 0 through the activity's dispatcher,
                // after the activity has resumed.
                activity.getEventDispatcher().dispatch(decrypt_string.decrypt(new int[]{91, 41, 62, 44, 58, 41, 63, 4, 41, 62, 47, 58, 50, 53, 4, 63, 50, 58, 55, 52, 60, 4, 53, 62, 35, 47}), 0, decrypt_string.decrypt(new int[]{55310}));
            }
        });
    }

    /**
     * Finishes the layout, then releases every page, iterating them as DrawItem.
     */
    @Override
    public void release() {
        super.release();
        rewardLayout.finish();
        if (null != swiperList) {
            for (DrawItem item : swiperList) {
                item.release();
            }
        }
    }

    @Override
    public int getCountdown(){
        // Returns the fixed value from getEndCardStyle.
        return getEndCardStyle(ad);
    }

    @Override
    public void addExtras(Map<String, Object> extraMap) {
        super.addExtras(extraMap);
        // The same current-page reward count is written under one key in each of addExtras,
        // addRewardInfo and addShowExtras.
        Integer count = getCurrentItemCount();
        extraMap.put(decrypt_string.decrypt(new int[]{28206, 92, 75, 72, 92, 75, 93, 70, 113, 64, 91, 67}), count);
    }

    @Override
    public void addRewardInfo(JSONObject info) {
        super.addRewardInfo(info);
        try {
            Integer count = getCurrentItemCount();
            info.put(decrypt_string.decrypt(new int[]{4887, 101, 114, 113, 101, 114, 100, 127, 72, 121, 98, 122}), count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addShowExtras(Map<String, Object> extras) {
        super.addShowExtras(extras);
        Integer count = getCurrentItemCount();
        extras.put(decrypt_string.decrypt(new int[]{20964, 150, 129, 130, 150, 129, 151, 140, 187, 138, 145, 137}), count);
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
    }

    @Override
    public void playCurrent() {
        super.playCurrent();
        ((EndCardLayout) rewardLayout).updateCurrent();
    }

    /**
     * Follows layout, current index, page, ad and play info, and returns that info's reward count.
     * It falls back to 0 when any link is null or the index is outside swiperList; for example,
     * index 3 with 2 pages gives 0.
     */
    private int getCurrentItemCount(){
        EndCardLayout endCardLayout = (EndCardLayout) rewardLayout;
        if (endCardLayout == null) return 0;
        int index = endCardLayout.getCurrentIndex();
        if (index < 0 || index >= swiperList.size()) return 0;
        SwiperItem item = swiperList.get(index);
        if (item == null) return 0;
        AdData ad = item.getAd();
        if (ad == null) return 0;
        AdPlayInfo info = ad.getPlayInfo();
        if (info == null) return 0;
        return info.getRewardCount();
    }

    /**
     * Returns 11 whatever ad is passed.
     */
    public static int getEndCardStyle(AdData ad){
        return 11;
    }

    @Override
    public boolean isDefaultStyle() {
        return false;
    }

    @Override
    public boolean isEnabled(){
        return true;
    }

    /**
     * Left empty, so the base updateProgress is not run for this controller.
     */
    @Override
    protected void updateProgress() {}

    @Override
    public boolean isDrawStyle(){
        return true;
    }

    @Override
    public boolean hasEndCard(){
        return false;
    }
}
