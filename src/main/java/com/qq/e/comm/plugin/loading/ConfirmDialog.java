/*
 * Shows an AlertDialog asking for confirmation of a formatted message and reports the outcome to a
 * ConfirmCallback. The dialog is built once in the constructor, and showDialog() shows it on the
 * UI thread. Both buttons and the cancel listener set the clicked flag before calling the
 * callback. onDismissResult receives that flag, which lets the callback tell a user choice apart
 * from a dismissal by other means, such as dismiss().
 */
package com.qq.e.comm.plugin.loading;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.e.comm.plugin.intent.dialog.ConfirmCallback;

public class ConfirmDialog {
   private Activity activity;
   private AlertDialog dialog;
   private String message;
   private ConfirmCallback callback;
   /**
    * Set to true before onConfirm or onCancel runs, so it is already true when the dismiss
    * listener fires after a button tap.
    */
   private boolean clicked = false;

   public ConfirmDialog(Activity activity, String message, ConfirmCallback callback) {
      this.activity = activity;
      this.message = message;
      this.callback = callback;
      this.buildDialog();
   }

   private void buildDialog() {
      int theme = 0;
      // Uses the Material light alert theme on API 21 and above; on older versions a theme of 0
      // makes the builder use the context's default alert dialog theme.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         theme = android.R.style.Theme_Material_Light_Dialog_Alert;
      }

      android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, theme);
      String format = decrypt_string.decrypt(new int[]{43779, 129358, 128131, 101151, 38, 112, 101150, 124293, 74464, 118263, 127513});
      // An empty or null message is replaced by a built-in fallback before being formatted into
      // the template.
      Object[] args = new Object[]{TextUtils.isEmpty(this.message) ? decrypt_string.decrypt(new int[]{3968, 193, 208, 208}) : this.message};
      String content = String.format(format, args);
      // setCancelable(false) blocks cancelling by the back key or an outside touch, so the cancel
      // listener runs only when cancel() is called on the dialog.
      builder.setMessage(content).setCancelable(false).setPositiveButton(decrypt_string.decrypt(new int[]{38406, 115787, 117126}), new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int id) {
            clicked = true;
            callback.onConfirm();
         }
      }).setNegativeButton(decrypt_string.decrypt(new int[]{25817, 79631, 67921}), new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int id) {
            clicked = true;
            callback.onCancel();
         }
      }).setOnCancelListener(new DialogInterface.OnCancelListener() {
         public void onCancel(DialogInterface dialog) {
            clicked = true;
            callback.onCancel();
         }
      });
      this.dialog = builder.create();
      this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
         public void onDismiss(DialogInterface dialogInterface) {
            callback.onDismissResult(clicked);
         }
      });
      this.dialog.setOnShowListener(new DialogInterface.OnShowListener() {
         public void onShow(DialogInterface dialogInterface) {
            callback.onShowResult(true);
         }
      });
   }

   public void dismiss() {
      if (this.dialog != null && this.dialog.isShowing()) {
         this.dialog.dismiss();
      }

   }

   /**
    * Posts to the UI thread. A dialog already showing is dismissed first, which fires
    * onDismissResult, and the dialog is not shown while the Activity is finishing. Exceptions are
    * swallowed.
    */
   public void showDialog() {
      ThreadUtil.runOnUiThread(new Runnable() {
         public void run() {
            try {
               dismiss();
               if (dialog != null && !activity.isFinishing()) {
                  dialog.show();
               }
            } catch (Exception e) {
            }

         }
      });
   }
}
