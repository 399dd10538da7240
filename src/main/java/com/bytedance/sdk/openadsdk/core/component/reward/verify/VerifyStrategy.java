package com.bytedance.sdk.openadsdk.core.component.reward.verify;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.core.component.reward.interact.EndCardListener;
import com.bytedance.sdk.openadsdk.core.component.reward.interact.RewardComponent.ShowResult;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.MaterialItem;
import com.bytedance.sdk.openadsdk.core.widget.RewardDialog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * How a reward is confirmed before it is given: a strategy holds the reward (name in url, amount
 * in rewardCount) and the extras, and shows the reward dialog when it is valid.
 */
public abstract class VerifyStrategy {
    protected final Activity activity;
    protected final AdData adData;
    protected final MaterialItem item;
    protected String url;
    protected String rewardCount;
    protected final JSONObject extras = new JSONObject();
    protected final JSONObject extraParams = new JSONObject();
    private String extra;
    private String userId;
    private String userName;
    private EndCardListener listener;

    public VerifyStrategy(Activity activity, AdData adData) {
        this(activity, adData, null);
    }

    public VerifyStrategy(Activity activity, AdData adData, MaterialItem item) {
        this.activity = activity;
        this.adData = adData;
        this.item = item;
    }

    /** The reward description the dialog shows. */
    public abstract String getParams();

    /** The type of material item the strategy stands for (0 for none). */
    public int getType() {
        return 0;
    }

    /** The dialog's width as a share of the screen width. */
    protected float getScale() {
        return 1f;
    }

    /** A plain strategy has nothing to verify with; subclasses say when they are valid. */
    public boolean isValid() {
        return false;
    }

    /** Shows the reward dialog when the strategy is valid; otherwise fails without a dialog. */
    public ShowResult verify(EndCardListener listener) {
        if (!isValid()) {
            return new ShowResult(false, 0, null);
        }
        return verifyInternal(listener);
    }

    /** Verifies with the listener given to {@link #setListener}. */
    public boolean verify() {
        return verify(listener).isSuccess();
    }

    /**
     * Shows the reward dialog with {@link #getParams()}; confirm and cancel go to the listener.
     * Fails without a dialog when the strategy is not valid: a strategy whose verify comes straight
     * here (the first commit's JsonVerifyStrategy, which skips the base verify) is checked here.
     */
    protected ShowResult verifyInternal(final EndCardListener listener) {
        if (!isValid()) {
            return new ShowResult(false, 0, null);
        }
        final RewardDialog dialog = new RewardDialog(activity);
        dialog.setParams(getParams());
        dialog.setListener(new RewardDialog.DialogListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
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
            params.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * getScale());
            window.setAttributes(params);
        }
        return new ShowResult(true, 0, null, dialog);
    }

    public VerifyStrategy setListener(EndCardListener listener) {
        this.listener = listener;
        return this;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRewardCount(String rewardCount) {
        this.rewardCount = rewardCount;
    }

    /** Copies every entry of the given object into the extras. */
    public void addExtras(JSONObject values) {
        if (values == null) {
            return;
        }
        Iterator<String> keys = values.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                extras.put(key, values.opt(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
