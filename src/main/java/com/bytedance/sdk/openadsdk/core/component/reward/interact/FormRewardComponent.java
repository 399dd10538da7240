package com.bytedance.sdk.openadsdk.core.component.reward.interact;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.MaterialItem;

/**
 * Written from its caller (RewardComponentChain, item type 2): the form reward kind. When it is
 * available, what its dialog asks and its reward text are nowhere in the tree, so it is never
 * available: the chain passes on to the next item.
 */
public class FormRewardComponent extends BaseRewardComponent {

    FormRewardComponent(Activity activity, AdData adContext, MaterialItem materialItem) {
        super(activity, adContext, materialItem);
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public String getRewardText() {
        return "{}";
    }
}
