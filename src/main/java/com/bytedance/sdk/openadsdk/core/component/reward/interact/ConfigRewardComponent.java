package com.bytedance.sdk.openadsdk.core.component.reward.interact;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.MaterialItem;

/**
 * Written from its caller (RewardComponentChain, item type 6): the configured reward kind. Its rules are
 * nowhere in the tree, as the form kind's are not: like it, it is never available.
 */
public class ConfigRewardComponent extends FormRewardComponent {

    ConfigRewardComponent(Activity activity, AdData adContext, MaterialItem materialItem) {
        super(activity, adContext, materialItem);
    }

    @Override
    public int getType() {
        return 6;
    }
}
