/*
 * Asks the user to confirm through a RewardDialog, but only when the base class's own loadResult
 * does not already succeed. In that fallback it builds the dialog from a resource title, the
 * template JSON as content, confirm and cancel labels and an icon. It then sends each button press
 * to the EndCardListener after dismissing the dialog. getRewardText picks one of three texts from
 * rewardCount and hasReward.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.interact;

import android.app.Activity;

import com.bytedance.sdk.component.utils.ResourceUtils;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.widget.RewardDialog;
import com.bytedance.sdk.openadsdk.res.RewardIcons;
import com.common.decrypt_string;

/**
 * dialog仅询问组件
 *
 */
public class ConfirmRewardComponent extends BaseRewardComponent {
    /**
     * Holds the latest dialog; each fallback call replaces it with a new one.
     */
    private RewardDialog dialog = null;

    public ConfirmRewardComponent(Activity activity, AdData adContext) {
        super(activity, adContext);
    }

    @Override
    public ShowResult loadResult(final EndCardListener listener) {
        ShowResult result = super.loadResult(listener);
        // A success from the base path wins, so no dialog is built at all.
        if (result.isSuccess()) { return result; }

        final RewardDialog newDialog = new RewardDialog(activity);
        dialog = newDialog;
        newDialog.setTitle(ResourceUtils.getResource(activity, decrypt_string.decrypt(new int[]{63691, 191, 191, 148, 185, 174, 191, 170, 162, 165, 148, 172, 162, 173, 191})))
                .setContent(getTemplateJson())
                .setButton(decrypt_string.decrypt(new int[]{11243, 87308, 87302, 107049, 89312}))
                .setCancel(decrypt_string.decrypt(new int[]{15750, 92892, 89735, 109958, 93308}));
        dialog.setIcon(RewardIcons.createIcon(activity));
        dialog.setListener(new RewardDialog.DialogListener() {
            @Override
            public void onConfirm() {
                // The dialog is dismissed first and the listener is told afterwards; with a null
                // listener the press only closes the dialog.
                newDialog.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }

            @Override
            public void onCancel() {
                newDialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        dialog.show();
        // Hands the shown dialog back inside a successful result.
        return new ShowResult(true, 0, decrypt_string.decrypt(new int[]{29225}), dialog);
    }

    @Override
    public String getRewardText() {
        // The count text needs both a positive count and hasReward. hasReward with a count of 0 or
        // below gives the fixed text. No reward gives the prefix, the count and a different
        // suffix. Example: rewardCount 3 with hasReward true gives prefix + "3" + the first
        // suffix.
        boolean isRewardEmpty = rewardCount <= 0;
        String prefix = decrypt_string.decrypt(new int[]{6796, 84737, 93575});
        if (!isRewardEmpty && hasReward) {
            return prefix
                    + rewardCount
                    + decrypt_string.decrypt(new int[]{26052, 183, 105160, 80818, 71037, 78911, 76740, 76751, 80827, 78222, 79403, 130370, 79378, 81042, 79733});
        } else if (hasReward) {
            return decrypt_string.decrypt(new int[]{49447, 106239, 84631, 111006, 102620, 106328, 103789, 88481, 103153, 104561, 103318, 103489, 81529});
        } else {
            return prefix
                    + rewardCount
                    + decrypt_string.decrypt(new int[]{22540, 127, 68579, 114826, 68570, 65882, 68285});
        }
    }
}
