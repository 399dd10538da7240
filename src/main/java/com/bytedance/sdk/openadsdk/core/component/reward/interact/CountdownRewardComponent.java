/*
 * Offers a fixed reward amount until a target count is reached; both numbers are read from the
 * material item's JSON at construction. isAvailable turns false once the item is marked selected,
 * when either number is not positive, or when currentCount reaches the target. grantReward pays
 * rewardAmount to the listener, marks the item selected so later isAvailable calls return false,
 * then confirms. getRewardText reports a label and the amount with a suffix as JSON.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.interact;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.core.config.MaterialItem;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.widget.RewardDialog;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 达到目标次数前可发放奖励的组件
 */
public class CountdownRewardComponent extends BaseRewardComponent {
    /**
     * Both stay 0 when the item or its JSON is missing or optInt finds no usable value, and a 0 in
     * either makes isAvailable false.
     */
    private int rewardAmount;
    private int targetCount;

    CountdownRewardComponent(Activity activity, AdData adContext, MaterialItem materialItem) {
        super(activity, adContext, materialItem);
        //从 json 数据中获取奖励额度和目标
        if (this.materialItem == null) {
            return;
        }
        JSONObject extra = this.materialItem.getJson();
        if (extra == null) {
            return;
        }
        rewardAmount = extra.optInt(decrypt_string.decrypt(new int[]{26630, 116, 99, 98, 115, 101, 99, 89, 114, 111, 107, 99}));
        targetCount = extra.optInt(decrypt_string.decrypt(new int[]{12402, 0, 23, 22, 7, 17, 23, 45, 22, 7, 0, 19, 6, 27, 29, 28}));
    }

    @Override
    protected float getScaleRatio() {
        return .75f;
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public boolean isAvailable() {
        //一轮奖励已完成
        if (materialItem != null && materialItem.isSelected()) {
            return false;
        }
        // Example: rewardAmount 10, targetCount 3 and currentCount 2 is available; with
        // currentCount 3 it is not.
        return rewardAmount > 0
                && targetCount > 0
                && currentCount < targetCount;
    }

    @Override
    public ShowResult loadResult(final EndCardListener listener) {
        return showReward(listener);
    }

    @Override
    protected void onWidgetReady(RewardDialog dialog) {
    }

    @Override
    protected void grantReward(EndCardListener listener) {
        if (listener != null) {
            listener.onReward(rewardAmount);
        }
        // Needs the non-null materialItem it was built with. Marking it selected is what ends the
        // round in isAvailable.
        materialItem.setSelected(true);
        if (listener != null) {
            listener.onConfirm();
        }
    }

    @Override
    public String getRewardText() {
        JSONObject jsonObject = new JSONObject();

        String labelKey = decrypt_string.decrypt(new int[]{21818, 91, 86, 95, 72, 78, 101, 78, 83, 78, 86, 95});
        String labelValue = decrypt_string.decrypt(new int[]{40583, 130794, 117531, 73008, 114960, 117799, 69272, 126206, 129476});
        try {
            jsonObject.put(labelKey, labelValue);
        } catch (JSONException e) {
            e.printStackTrace();
            return jsonObject.toString();
        }

        String countsKey = decrypt_string.decrypt(new int[]{61379, 177, 166, 167, 182, 160, 166, 156, 183, 170, 174, 166});
        String countSuffix = decrypt_string.decrypt(new int[]{40332, 255});
        try {
            // The amount is joined to the suffix as a string; if this put fails, the label entry
            // alone is still returned.
            jsonObject.put(countsKey, rewardAmount + countSuffix);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
