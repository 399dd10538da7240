package com.bytedance.sdk.openadsdk.core.component.reward.ui.dialog;

/**
 * The reward offered from a reward ad's dialog: its state (play and reward counts, whether it is
 * ready or granted), showing it by trigger, and its state as JSON for the other process.
 */
public interface RewardDialogController {

    void setRewardSuccess(boolean rewardSuccess);

    boolean isRewardSuccess();

    void setPlayCount(int playCount);

    void setVerifyRequired(boolean verifyRequired);

    void setRewardCount(int rewardCount);

    /** Shows the reward for a trigger; true when it was handled. */
    boolean showReward(int trigger);

    boolean isRewardReady();

    void close();

    void requestRewardAmount();

    boolean isDialogShowing();

    void setExtraInfo(String info);

    String getExtraInfo();

    void setExtraData(String data);

    String getExtraData();

    String toJsonString();

    void parseJson(String jsonString);

    /** The id of the reward session (RewardSettings keeps it): nothing in the tree gives one, so none. */
    default String getSessionId() {
        return null;
    }
}
