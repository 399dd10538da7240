package com.bytedance.sdk.openadsdk.core.component.reward.ui.dialog;

import android.text.TextUtils;

/**
 * Written from its callers (RewardVideoLoader.loadRewardAdForSlot, RewardLoader's network request):
 * the slot a reward ad is asked for again (the reward dialog's next play) and its index. Set with a
 * slot, the params are on: the load skips cache and delay, and the request carries the slot as its
 * session and the index as its event type (a guess from the names: nothing else sets them).
 */
public class RewardParams {
    private String slotId;
    private int slotIndex;

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setSlotIndex(int slotIndex) {
        this.slotIndex = slotIndex;
    }

    public boolean isEnabled() {
        return !TextUtils.isEmpty(slotId);
    }

    public String getSessionId() {
        return slotId;
    }

    public int getEventType() {
        return slotIndex;
    }
}
