/*
 * Shows a RewardDialog whose text depends on the ad's play mode, its cache strategy and the
 * inherited skip and video state. loadResult creates a new dialog and lets updateDialog fill it
 * and set hintText. It wires confirm and cancel to the listener after dismissing, shows the dialog
 * and always reports success. updateDialog does nothing for ads that fail AdTypes.hasType, and
 * play modes other than 0, 1 and 3 leave the dialog unfilled. getRewardText returns the hintText
 * the last updateDialog left, which is null until one of those modes has run.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.interact;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import com.bytedance.sdk.component.utils.ResourceUtils;
import com.bytedance.sdk.openadsdk.core.device.AdTypes;
import com.bytedance.sdk.openadsdk.core.config.AdSettings;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdConfig2;
import com.bytedance.sdk.openadsdk.core.widget.RewardDialog;
import com.bytedance.sdk.openadsdk.res.RewardIcons;
import com.common.decrypt_string;

/**
 * 根据播放模式配置弹窗内容的奖励组件
 */
public class DialogRewardComponent extends BaseRewardComponent {
    /**
     * Replaced on every loadResult call.
     */
    private RewardDialog dialog = null;
    private String hintText;

    public DialogRewardComponent(Activity activity, AdData adContext) {
        super(activity, adContext);
    }


    @Override
    public ShowResult loadResult(final EndCardListener listener) {
        final RewardDialog newDialog = new RewardDialog(activity);
        dialog = newDialog;
        // Runs before show so the title, content, buttons and hintText are in place; canSkip here
        // is the inherited field.
        updateDialog(dialog, canSkip);
        dialog.setListener(new RewardDialog.DialogListener() {
            @Override
            public void onConfirm() {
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
        // Success is reported even when updateDialog left the dialog empty.
        return new ShowResult(true, 0, decrypt_string.decrypt(new int[]{30520}), dialog);
    }


    @Override
    public String getRewardText() {
        return hintText;
    }

    private void updateDialog(final RewardDialog dialog, boolean canSkip) {
        // Without a matching ad type, the dialog keeps its defaults and hintText keeps its
        // previous value.
        if (!AdTypes.hasType(adContext)) {
            return;
        }

        int playMode = adContext.getPlayMode();
        final int cacheState = AdSettings.getCacheStrategy(adContext);
        // Cancel label used by modes 0 and 1; mode 3 builds the same one again.
        String cancelText = decrypt_string.decrypt(new int[]{46714, 123168, 120187, 75386, 124800});

        switch (playMode) {
            case 0:
                final String defaultHint = decrypt_string.decrypt(new int[]{22936, 119373, 76337, 81006, 117991, 120358, 78239, 80853, 121189, 114974, 68174, 65742, 68393});
                // Mode 0 uses the default hint when cacheState is 1, skipping is allowed or the
                // video is complete, and the other hint only when none of these holds. Example:
                // cacheState 0, canSkip false and an incomplete video give the second hint.
                if (cacheState == 1 || canSkip) {
                    hintText = defaultHint;
                } else if (isVideoComplete){
                    hintText = defaultHint;
                } else {
                    hintText = decrypt_string.decrypt(new int[]{41215, 76586, 119638, 128241, 115378, 73730, 79993, 127785, 129449, 127566});
                }

                String titleName = decrypt_string.decrypt(new int[]{40961, 117, 117, 94, 115, 100, 117, 96, 104, 111, 94, 102, 104, 103, 117});
                String buttonText = decrypt_string.decrypt(new int[]{61868, 102219, 102209, 96889, 98821});

                dialog.setTitle(ResourceUtils.getResource(activity, titleName))
                        .setContent(getTemplateJson())
                        .setButton(buttonText)
                        .setCancel(cancelText);
                dialog.setIcon(RewardIcons.createIcon(activity));
                break;
            case 1:
                boolean isSingleStyle = AdConfig2.isSingleStyle(adContext);
                final String textHint = decrypt_string.decrypt(new int[]{58467, 99145, 100994, 92624, 113973, 112338, 93666, 100385, 72559, 95075, 93666, 105092, 105102, 100652, 93611});
                final String buttonHint = decrypt_string.decrypt(new int[]{34306, 129253, 129263, 69568, 127241});
                final String titleHint = decrypt_string.decrypt(new int[]{36323, 121966, 129768, 198, 144, 128049, 122380, 119412, 119989, 122706});
                String secondaryHint =decrypt_string.decrypt(new int[]{27744, 70670, 79866, 130144, 81306, 79991, 95});

                final String textHintColor = decrypt_string.decrypt(new int[]{52590, 77, 40, 45, 95, 42, 91, 88});

                // The plain text hint needs both cacheState 0 and a non-single style. Every other
                // case passes rewardCount into the titleHint format, so rewardCount 5 puts 5 into
                // that string.
                if (cacheState == 0 && !isSingleStyle) {
                    hintText = textHint;
                } else {
                    hintText = String.format(titleHint, rewardCount);
                }
                // Single style sets a button text and uses configureDialog's alternate-icon
                // layout. Otherwise the title resource, a parsed title colour, the template
                // content and the normal icon are set.
                if (isSingleStyle) {
                    dialog.setButtonText(secondaryHint);
                    configureDialog(dialog, getTemplateJson(), buttonHint, cancelText);
                } else {
                    dialog.setTitle(ResourceUtils.getResource(activity, decrypt_string.decrypt(new int[]{15527, 211, 211, 248, 213, 194, 208, 198, 213, 195, 248, 196, 200, 206, 201})))
                            .setTitleColor(Color.parseColor(textHintColor))
                            .setContent(getTemplateJson())
                            .setButton(buttonHint)
                            .setCancel(cancelText);
                    dialog.setIcon(RewardIcons.createIcon(activity));
                }
                break;
            // Mode 3 always takes the alternate-icon layout, with the same title colour as mode
            // 1's non-single branch.
            case 3:
                String cancelButtonText = decrypt_string.decrypt(new int[]{46714, 123168, 120187, 75386, 124800});
                configureDialog(dialog, getTemplateJson(), decrypt_string.decrypt(new int[]{34306, 129253, 129263, 69568, 127241}), cancelButtonText);
                dialog.setTitleColor(Color.parseColor(decrypt_string.decrypt(new int[]{52590, 77, 40, 45, 95, 42, 91, 88})));
                String hintHolder = decrypt_string.decrypt(new int[]{27744, 70670, 79866, 130144, 81306, 79991, 95});
                // Set first so hintText has a value when there is no activity; with an activity it
                // is overwritten below.
                hintText = hintHolder;
                if (activity != null) {
                    Intent intent = activity.getIntent();
                    int num = 0;
                    if (intent != null) {
                        // A missing intent or extra gives 0, and the formatted hint then carries
                        // 0.
                        num = intent.getIntExtra(decrypt_string.decrypt(new int[]{41767, 85, 66, 74, 70, 78, 73, 115, 78, 74, 66}), 0);
                    }
                    String details = decrypt_string.decrypt(new int[]{36323, 121966, 129768, 198, 144, 128049, 122380, 119412, 119989, 122706});
                    hintHolder = String.format(details, num);
                    hintText = hintHolder;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shared by mode 1 single style and mode 3. It sets a different title resource from the other
     * branches and uses createAlternateIcon instead of createIcon.
     */
    private void configureDialog(RewardDialog dialog, String content, String positiveButton, String cancelButton) {
        String titleKey = decrypt_string.decrypt(new int[]{49979, 79, 79, 100, 73, 94, 76, 90, 73, 95, 100, 89, 73, 84, 76, 72, 94, 100, 86, 78, 87, 79, 82, 100, 82, 88, 84, 85});
        dialog.setTitle(ResourceUtils.getResource(activity, titleKey))
                .setContent(content)
                .setButton(positiveButton)
                .setCancel(cancelButton);
        dialog.setIcon(RewardIcons.createAlternateIcon(activity));
    }
}
