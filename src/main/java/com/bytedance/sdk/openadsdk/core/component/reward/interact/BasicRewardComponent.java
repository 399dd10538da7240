/*
 * Builds a reward component that is shown through the base class's showReward path and describes
 * itself as a small JSON object. getRewardText writes three entries in order: a fixed label, the
 * inherited rewardCount and a fixed extra value. If a put throws, the method stops early and
 * returns whatever was written up to that point.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.interact;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.core.config.MaterialItem;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按奖励数量生成描述的基础奖励组件
 */
public class BasicRewardComponent extends BaseRewardComponent {

    /**
     * Package-private, so only classes in this package can build it; RewardComponentChain does so
     * for item type 1.
     */
    BasicRewardComponent(Activity activity, AdData adContext, MaterialItem materialItem) {
        super(activity, adContext, materialItem);
    }

    @Override
    protected float getScaleRatio() {
        return 0.75f;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public ShowResult loadResult(EndCardListener listener) {
        return showReward(listener);
    }

    @Override
    public String getRewardText() {
        JSONObject jsonObject = new JSONObject();
        String labelKey = decrypt_string.decrypt(new int[]{872, 9, 4, 13, 26, 28, 55, 28, 1, 28, 4, 13});
        String labelValue = decrypt_string.decrypt(new int[]{23129, 120708, 74722, 115423, 67983, 66319, 67816, 120193, 67632});
        try {
            jsonObject.put(labelKey, labelValue);
        } catch (JSONException e) {
            // If the first put fails the object is still empty, so the result is "{}".
            e.printStackTrace();
            return jsonObject.toString();
        }

        String countsKey = decrypt_string.decrypt(new int[]{45204, 250, 225, 249, 246, 241, 230});
        try {
            // rewardCount is stored as a number, not a string; if this put fails, only the label
            // entry is returned.
            jsonObject.put(countsKey, rewardCount);
        } catch (JSONException e) {
            e.printStackTrace();
            return jsonObject.toString();
        }


        String extraKey = decrypt_string.decrypt(new int[]{60092, 210, 201, 209, 222, 217, 206, 227, 201, 210, 213, 200});
        String extraValue = decrypt_string.decrypt(new int[]{33688, 129610});
        try {
            jsonObject.put(extraKey, extraValue);
        } catch (JSONException e) {
            // A failure on this last entry still falls through to the single return below, keeping
            // the first two entries.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
