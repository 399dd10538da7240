/*
 * Reward component whose availability is just the inherited available flag, shown through
 * showReward like the basic component. getRewardText returns a JSON object with one label entry,
 * or "{}" if that put fails.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.interact;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.core.config.MaterialItem;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可用状态由基类字段决定的奖励组件
 */
public class SimpleRewardComponent extends BaseRewardComponent {

    /**
     * Package-private; RewardComponentChain creates it for item type 4.
     */
    SimpleRewardComponent(Activity activity, AdData adContext, MaterialItem materialItem) {
        super(activity, adContext, materialItem);
    }

    @Override
    protected float getScaleRatio() {
        return 0.85f;
    }

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public boolean isAvailable() {
        // No count or selection checks here, unlike the countdown component; the chain copies
        // available in before calling loadResult.
        return available;
    }

    @Override
    public ShowResult loadResult(EndCardListener listener) {
        return showReward(listener);
    }

    @Override
    public String getRewardText() {
        JSONObject jsonObject = new JSONObject();
        String labelKey = decrypt_string.decrypt(new int[]{30499, 66, 79, 70, 81, 87, 124, 87, 74, 87, 79, 70});
        String labelValue = decrypt_string.decrypt(new int[]{57839, 111149, 110561, 110461, 111431, 111104, 110346, 96617, 111161, 104544, 111558});
        try {
            jsonObject.put(labelKey, labelValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
