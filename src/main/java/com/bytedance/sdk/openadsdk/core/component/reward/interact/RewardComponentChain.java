/*
 * Tries reward components one at a time for the ad's material items and returns the first result
 * that succeeds. For each item whose type maps to a component, it builds that component, copies
 * this object's state into it and calls its loadResult. The last component built stays in
 * currentComponent, and later setTemplateJson and getRewardText calls are forwarded to it.
 * getRewardText then adds hasReward to that component's JSON text.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.interact;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.core.config.MaterialItem;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdToggleSettings;
import com.common.decrypt_string;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 奖励组件的链式调用
 */
public class RewardComponentChain extends BaseRewardComponent {
    /**
     * Last component built; it stays set after a failed loop, so getRewardText can still read from
     * it.
     */
    BaseRewardComponent currentComponent;

    public RewardComponentChain(Activity activity, AdData adContext) {
        super(activity, adContext);
    }

    @Override
    public ShowResult loadResult(EndCardListener listener) {
        ArrayList<MaterialItem> items = AdToggleSettings.getItems(adContext);
        String error = decrypt_string.decrypt(new int[]{41625});
        if (items == null) {
            // A missing items list yields a failure with the same message as an exhausted loop.
            return new ShowResult(false, 0, error);
        }
        for (MaterialItem item : items) {
            // Each type from 1 to 6 builds a new component around the current item.
            switch (item.getType()) {
                case 1:currentComponent = ( new BasicRewardComponent(activity, adContext, item) ); break;
                case 2:currentComponent = ( new FormRewardComponent(activity, adContext, item) ); break;
                case 3:currentComponent = ( new CountdownRewardComponent(activity, adContext, item) );break;
                case 4:currentComponent = ( new SimpleRewardComponent(activity, adContext, item) );break;
                case 6:currentComponent = ( new ConfigRewardComponent(activity, adContext, item) );break;
                case 5:currentComponent = ( new ScoreRewardComponent(activity, adContext, item) );break;
                default: break;
            }
            if (currentComponent != null) {
                // Every setting is copied before loadResult so the child decides with the same
                // state as the chain; the template comes through getTemplateJson.
                currentComponent.setVideoComplete(isVideoComplete);
                currentComponent.setRewardCount(rewardCount);
                currentComponent.setCurrentCount(currentCount);
                currentComponent.setCanSkip(canSkip);
                currentComponent.setRewardInfo(rewardInfo);
                currentComponent.setDelayTime(delayTime);
                currentComponent.setAvailable(available);
                currentComponent.setHasReward(hasReward);
                currentComponent.setExtraMap(extraMap);
                currentComponent.setTemplateJson(getTemplateJson());
                ShowResult result = currentComponent.loadResult(listener);
                // The first success ends the search; a failure moves on to the next item.
                if (result.isSuccess()) {
                    return result;
                }
            }
        }

        return new ShowResult(false, 0, error);
    }

    @Override
    public void setTemplateJson(String s) {
        super.setTemplateJson(s);
        // Before any loadResult the value is only stored on the chain; after one, it also reaches
        // the current component.
        if (currentComponent == null) {
            return;
        }
        currentComponent.setTemplateJson(s);
    }

    @Override
    public String getRewardText() {
        // With no component yet, the result is null rather than JSON.
        if (currentComponent == null) {
            return null;
        }
        String json = currentComponent.getRewardText();
        try {
            // If the child's text is not valid JSON, the catch returns that text unchanged,
            // without the added entry.
            JSONObject jsonObject = new JSONObject(json);
            String key = decrypt_string.decrypt(new int[]{10147, 202, 208, 252, 205, 198, 198, 199, 252, 192, 207, 202, 192, 200});
            jsonObject.put(key, hasReward);
            json = jsonObject.toString();
        } catch (JSONException e) {
            // 解析或写入失败时返回原始内容
        }
        return json;
    }
}
