package com.bytedance.sdk.openadsdk.core.component.reward.interact;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.MaterialItem;
import com.bytedance.sdk.openadsdk.core.widget.RewardDialog;

import java.util.Map;

/**
 * Base of the reward components: the state a chain copies into each component (counts, flags,
 * the template) and the common reward dialog. A component shows its dialog only while it is
 * available; confirming grants the reward through {@link #grantReward}.
 */
public abstract class BaseRewardComponent implements RewardComponent {
    protected final Activity activity;
    protected final AdData adContext;
    protected final MaterialItem materialItem;

    protected boolean isVideoComplete;
    protected int rewardCount;
    protected int currentCount;
    protected boolean canSkip;
    protected String rewardInfo;
    protected long delayTime;
    protected boolean available;
    protected boolean hasReward;
    protected Map<String, Object> extraMap;
    private String templateJson;

    public BaseRewardComponent(Activity activity, AdData adContext) {
        this(activity, adContext, null);
    }

    public BaseRewardComponent(Activity activity, AdData adContext, MaterialItem materialItem) {
        this.activity = activity;
        this.adContext = adContext;
        this.materialItem = materialItem;
    }

    /** The type of material item this component shows (0 for components not built from an item). */
    public int getType() {
        return 0;
    }

    /** The dialog's width as a share of the screen width. */
    protected float getScaleRatio() {
        return 1f;
    }

    /** The reward description the dialog shows, as the component builds it. */
    public abstract String getRewardText();

    /** Available while the flag the chain copies in is set and there is a reward to give. */
    public boolean isAvailable() {
        return available && rewardCount > 0;
    }

    /** Shows the reward dialog when the component is available; otherwise fails without a dialog. */
    public ShowResult loadResult(EndCardListener listener) {
        if (!isAvailable()) {
            return new ShowResult(false, 0, null);
        }
        return showReward(listener);
    }

    @Override
    public ShowResult show(EndCardListener listener) {
        return loadResult(listener);
    }

    /**
     * Builds and shows the reward dialog (template as content, reward text below it). Confirm
     * grants the reward, cancel is reported; both dismiss the dialog. Fails when the component is
     * not available.
     */
    protected ShowResult showReward(final EndCardListener listener) {
        if (!isAvailable()) {
            return new ShowResult(false, 0, null);
        }
        final RewardDialog dialog = new RewardDialog(activity);
        dialog.setContent(getTemplateJson()).setParams(getRewardText());
        onWidgetReady(dialog);
        dialog.setListener(new RewardDialog.DialogListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                grantReward(listener);
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * getScaleRatio());
            window.setAttributes(params);
        }
        return new ShowResult(true, 0, null, dialog);
    }

    /** Called with the dialog before it is shown. */
    protected void onWidgetReady(RewardDialog dialog) {
        dialog.setCancelable(canSkip);
    }

    /** Gives the reward: by default the confirm is only reported. */
    protected void grantReward(EndCardListener listener) {
        if (listener != null) {
            listener.onConfirm();
        }
    }

    public String getTemplateJson() {
        return templateJson;
    }

    public void setTemplateJson(String templateJson) {
        this.templateJson = templateJson;
    }

    public void setVideoComplete(boolean videoComplete) {
        this.isVideoComplete = videoComplete;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

    public void setCanSkip(boolean canSkip) {
        this.canSkip = canSkip;
    }

    public void setRewardInfo(String rewardInfo) {
        this.rewardInfo = rewardInfo;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setHasReward(boolean hasReward) {
        this.hasReward = hasReward;
    }

    public void setExtraMap(Map<String, Object> extraMap) {
        this.extraMap = extraMap;
    }
}
