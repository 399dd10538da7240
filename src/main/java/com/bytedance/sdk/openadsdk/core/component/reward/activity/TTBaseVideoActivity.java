package com.bytedance.sdk.openadsdk.core.component.reward.activity;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.core.component.reward.controller.RewardBaseController;
import com.bytedance.sdk.openadsdk.core.video.controller.VideoController;

import java.util.Map;

import org.json.JSONObject;

/**
 * The reward / full-screen video screen, as the end card page (EndCardWebController) drives it:
 * the page controller it shows and closing the ad. Written from that caller only; the reward
 * controllers call about forty more members, each under a name of its own, that are not written
 * (nothing subclasses it or starts it yet). The members RewardEventTracker reads are abstract: the
 * screen that gives them is not in the tree.
 */
public abstract class TTBaseVideoActivity extends Activity {
    private RewardBaseController currentPage;

    /** The page controller the screen shows (null before one is set up). */
    public RewardBaseController getCurrentPage() {
        return currentPage;
    }

    /** Closes the ad's screen; the type tells who closed it (1: the end card page). */
    public void closeAd(int type) {
        finish();
    }

    /** The reward the screen gives, for the reward events (null: none). */
    public abstract RewardHelper getRewardHelper();

    /** The screen's video (RewardEventTracker reads its position and duration). */
    public abstract VideoController getVideoController();

    /** The extra fields of the screen's click events. */
    public abstract Map<String, Object> getEventExtraMap();

    /** Whether the screen's events carry their extra data. */
    public abstract boolean shouldReportExtra();

    /** A download started from the screen's web page (RewardComponentManager; 1: its download handler). */
    public abstract void notifyDownloadStart(int type);

    /**
     * Written from its caller (RewardEventTracker): the reward the screen gives, which adds its
     * amount and its fields to an event's extra data. Nothing in the tree implements it.
     */
    public interface RewardHelper {
        Integer getRewardAmount();

        void appendRewardInfoToJson(JSONObject extras);

        void appendRewardInfoToMap(Map<String, Object> extras);
    }
}
