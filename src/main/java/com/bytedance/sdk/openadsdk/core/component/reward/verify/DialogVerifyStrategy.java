/*
 * Adds a dialog fallback to the base verification. verify first runs super.verify and returns that
 * result unchanged when it succeeds. Otherwise it builds a RewardDialog whose title comes from a
 * string resource and whose content comes from AdMaterialInfo.buildTitle, using the inherited url
 * and rewardCount, and it shows the dialog. Either dialog button dismisses the dialog and forwards
 * the event to the EndCardListener.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.verify;

import android.app.Activity;

import com.bytedance.sdk.component.utils.ResourceUtils;
import com.bytedance.sdk.openadsdk.core.component.reward.interact.EndCardListener;
import com.bytedance.sdk.openadsdk.core.component.reward.interact.RewardComponent.ShowResult;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdMaterialInfo;
import com.bytedance.sdk.openadsdk.core.widget.RewardDialog;
import com.bytedance.sdk.openadsdk.res.ResourceFactory;
import com.common.decrypt_string;

public class DialogVerifyStrategy extends VerifyStrategy {

  private RewardDialog dialog;

  public DialogVerifyStrategy(Activity activity, AdData adData) {
    super(activity, adData);
    // Null until verify falls back to the dialog; each fallback replaces it with a new dialog.
    this.dialog = null;
  }

  @Override
  public ShowResult verify(final EndCardListener listener) {
    ShowResult result = super.verify(listener);
    if (result.isSuccess()) {
      return result;
    } else {
      // The final local copy lets the listener below dismiss the dialog from this call, even if a
      // later call replaces the field.
      final RewardDialog dialog = new RewardDialog(this.activity);
      this.dialog = dialog;
      dialog
          .setTitle(ResourceUtils.getString(this.activity,
              decrypt_string.decrypt(new int[]{48416,84,84,127,82,69,84,65,73,78,127,71,73,70,84})))
          .setParams(getParams())
          .setContent(AdMaterialInfo.buildTitle(this.adData, url, rewardCount))
          .setButtonText(decrypt_string.decrypt(new int[]{34590,118852,123935,71454,120548}));
      dialog.setBackground(ResourceFactory.getDialogBackground(this.activity));
      this.dialog.setListener(new RewardDialog.DialogListener() {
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
      this.dialog.show();
      // Success with code 0 is reported as soon as the dialog is shown; the user's choice arrives
      // later through the listener.
      return new ShowResult(true, 0, decrypt_string.decrypt(new int[]{31102}),
          this.dialog);
    }
  }

  @Override
  public String getParams() {
    // A fixed string that does not depend on the ad data.
    return decrypt_string.decrypt(new int[]{41423,115106,128083,115047,130109,122624,74360,130648,129177,127870,89795,116704,128489,75854,122664,122658,75789,120516,75785,80222,89795,127042,130648,76874,127475,129177,127870});
  }
}
