/*
 * Builds and shows a sheet of tappable rows anchored to the bottom of the screen for an ad. It has
 * one row per title/URL pair read from plugin settings, then an action row, then a close row. The
 * constructor resolves the Activity, splits the configured string into pairs and builds the rows
 * into a vertical ContentLayout; show() later wraps that layout in a new Dialog and slides it up.
 * Tapping the action row registers this object with the EventDispatcher, so a later event of type
 * 10016 reaches the ComplainCallback. A row tap, a configuration change of the layout, or
 * dismiss() closes the dialog.
 */
package com.qq.e.comm.plugin.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.ActivityUtil;
import com.qq.ads.comm.plugin.util.DensityUtil;
import com.qq.ads.comm.plugin.util.DrawableUtil;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.fs.cache.EventDispatcher;
import com.qq.e.comm.plugin.handler.IntentLauncher;

public class ActionSheet implements EventDispatcher.Listener {
   private final Activity activity;
   /**
    * Key used both for the EventDispatcher registration and for IntentLauncher.launchFromAd; it is
    * read from adData.getLoadingText().
    */
   private final String adId;
   private final AdData adData;
   private Dialog dialog;
   private DialogInterface.OnDismissListener dismissListener;
   private ContentLayout content;
   private ComplainCallback callback;
   /**
    * Flat array that alternates title and URL: an even index holds a title and the next odd index
    * its URL. It stays null if the split threw.
    */
   private String[] pairs;

   public ActionSheet(Context ctx, AdData adData) {
      this(ActivityUtil.getActivityFromContext(ctx), adData);
   }

   /**
    * adData must be non-null because getLoadingText() is called unconditionally. If no Activity
    * could be resolved, nothing is parsed or built, content stays null, and show() does nothing.
    */
   public ActionSheet(Activity activity, AdData adData) {
      this.activity = activity;
      this.adData = adData;
      this.adId = adData.getLoadingText();
      if (activity != null) {
         this.parsePairs();
         this.initViews();
      }

   }

   public ActionSheet(View view, AdData adData) {
      this(ActivityUtil.getActivityFromView(view), adData);
   }

   /**
    * Full-width separator of the given pixel height; callers may recolour it afterwards.
    */
   private View createDivider(int height) {
      View divider = new View(this.activity);
      divider.setBackgroundColor(-1513240);
      divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
      return divider;
   }

   /**
    * Appends an 8dp gap, recoloured after creation so it differs from the 2px separators between
    * pair rows, and then the close row. initViews calls it last so the close row ends up at the
    * bottom.
    */
   private void addCloseButton() {
      View divider = this.createDivider(DensityUtil.dp2px(this.activity, 8));
      divider.setBackgroundColor(-526345);
      this.content.addView(divider);
      TextView close = this.createItemView();
      close.setText(decrypt_string.decrypt(new int[]{44108, 130970, 115140}));
      close.setBackgroundColor(-1);
      this.content.addView(close);
      close.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            dismiss();
         }
      });
   }

   /**
    * When pairs holds at least two entries, a pair row is expected above, so this row gets a flat
    * background. Otherwise it takes the rounded background itself.
    */
   private void addActionButton() {
      TextView action = this.createItemView();
      action.setText(decrypt_string.decrypt(new int[]{17848, 75565, 118385, 77532, 72647, 70130}));
      if (this.pairs != null && this.pairs.length >= 2) {
         action.setBackgroundColor(-1);
      } else {
         action.setBackgroundDrawable(this.createRoundDrawable());
      }

      this.content.addView(action);
      action.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // Registers before dismissing and launching, so an event of type 10016 raised after
            // the launch can reach onEvent and from there the callback.
            EventDispatcher.getInstance().registerListener(adId, ActionSheet.this);
            dismiss();
            IntentLauncher.launchFromAd(ActionSheet.this.adData, ActionSheet.this.adId);
         }
      });
   }

   /**
    * Walks pairs two entries at a time, with i at the URL and i-1 at its title; a trailing title
    * with no URL is ignored. For example, ["A","u1","B","u2","C"] yields rows A and B only. A pair
    * with an empty title or URL adds neither a row nor a divider.
    */
   private void addPairItems() {
      if (this.pairs != null) {
         int len = this.pairs.length;

         for(int i = 1; i < len; i += 2) {
            final String title = this.pairs[i - 1];
            final String url = this.pairs[i];
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
               TextView textView = this.createItemView();
               // Only the first pair (i == 1) gets the rounded background, so if that pair is
               // skipped, no pair row is rounded.
               if (i == 1) {
                  textView.setBackgroundDrawable(this.createRoundDrawable());
               } else {
                  textView.setBackgroundColor(-1);
               }

               textView.setText(title);
               textView.setOnClickListener(new View.OnClickListener() {
                  public void onClick(View v) {
                     // Closes the sheet before handing the pair's URL to IntentLauncher.launchApp.
                     dismiss();
                     IntentLauncher.launchApp(url);
                  }
               });
               this.content.addView(textView);
               View divider = this.createDivider(2);
               this.content.addView(divider);
            }
         }
      }

   }

   /**
    * Shared row factory: full width, centred 16sp text and a fixed 57dp height.
    */
   private TextView createItemView() {
      TextView textView = new TextView(this.activity);
      textView.setTextColor(-13421773);
      textView.setTextSize(16.0F);
      textView.setGravity(Gravity.CENTER);
      textView.setHeight(DensityUtil.dp2px(this.activity, 57));
      textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      return textView;
   }

   private ShapeDrawable createRoundDrawable() {
      // Passes 12dp for the first two radius arguments and zero for the last two to DrawableUtil.
      float radius = (float)DensityUtil.dp2px(this.activity, 12);
      return DrawableUtil.createRoundRectDrawable(radius, radius, 0.0F, 0.0F, -1, 255);
   }

   /**
    * Reads a string setting through the plugin helper, with a built-in default, and splits it on a
    * fixed separator. String.split treats the separator as a regular expression. If the value is
    * null, split throws; the exception is logged, pairs stays null, and only the action and close
    * rows are built.
    */
   private void parsePairs() {
      String u = PluginManager.getInstance().getHelper().getStringOr(decrypt_string.decrypt(new int[]{51028, 56, 55, 36, 61}), decrypt_string.decrypt(new int[]{52029, 99771, 82654, 103746, 106359, 103758, 104653, 17, 85, 73, 73, 77, 78, 7, 18, 18, 88, 19, 76, 76, 19, 94, 82, 80, 18, 89, 88, 75, 18, 84, 83, 89, 88, 69, 19, 85, 73, 80, 81}));
      String separator = decrypt_string.decrypt(new int[]{336, 124});

      try {
         this.pairs = u.split(separator);
      } catch (Exception e) {
         Logger.logException(e.getMessage(), e);
      }

   }

   private void startEnterAnimation() {
      // Type 2 is Animation.RELATIVE_TO_PARENT, so the content moves from one parent height below
      // (Y 1.0) to its resting place (Y 0.0) over 200 ms: it slides up from the bottom.
      Animation animation = new TranslateAnimation(2, 0.0F, 2, 0.0F, 2, 1.0F, 2, 0.0F);
      animation.setInterpolator(new AccelerateInterpolator());
      animation.setDuration(200L);
      if (this.content != null) {
         this.content.startAnimation(animation);
      }

   }

   public void setDismissListener(DialogInterface.OnDismissListener listener) {
      this.dismissListener = listener;
   }

   public void setCallback(ComplainCallback callback) {
      this.callback = callback;
   }

   /**
    * adId and obj are ignored. Only type 10016 reaches the callback, and nothing happens while no
    * callback is set.
    */
   @Override
   public void onEvent(String adId, int type, Object obj) {
      if (this.callback != null) {
         if (type == 10016) {
            this.callback.onComplainSuccess();
         }

      }
   }

   /**
    * Can be called before show() or more than once, because only a dialog that is showing gets
    * dismissed. A Throwable raised while dismissing is logged rather than propagated.
    */
   public void dismiss() {
      try {
         if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
         }
      } catch (Throwable t) {
         Logger.logException(t.getMessage(), t);
      }

   }

   /**
    * Rows are appended from top to bottom, so this order fixes the layout: pair rows first, then
    * the action row, then the gap and the close row.
    */
   protected void initViews() {
      this.content = new ContentLayout(this.activity, this);
      this.content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      this.addPairItems();
      this.addActionButton();
      this.addCloseButton();
   }

   /**
    * Creates a new Dialog on every call but reuses the same content view. The view is detached
    * from any earlier parent first, because a View can have only one parent and setContentView
    * would otherwise fail.
    */
   public void show() {
      if (this.activity != null) {
         this.dialog = new Dialog(this.activity);
         if (this.content.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.content.getParent()).removeView(this.content);
         }
         this.dialog.setContentView(this.content);
         // Reads dismissListener when the dialog is dismissed, so setDismissListener also takes
         // effect if called after show().
         this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
               if (dismissListener != null) {
                  dismissListener.onDismiss(dialogInterface);
               }

            }
         });
         Window window = this.dialog.getWindow();
         if (window != null) {
            // Turns off window animations and sets a transparent background, bottom gravity and
            // setLayout(MATCH_PARENT, WRAP_CONTENT). The sheet spans the full width at the bottom,
            // and its only motion comes from startEnterAnimation.
            window.setWindowAnimations(0);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(-1, -2);

            try {
               // The enter animation starts only after show() succeeds; any failure of either call
               // is logged.
               this.dialog.show();
               this.startEnterAnimation();
            } catch (Throwable t) {
               Logger.logException(t.getMessage(), t);
            }

         }
      }
   }

   /**
    * Vertical container that dismisses its owning sheet whenever it receives a configuration
    * change.
    */
   private static class ContentLayout extends LinearLayout {
      private final ActionSheet owner;

      public ContentLayout(Context context, ActionSheet owner) {
         super(context);
         this.owner = owner;
         this.setOrientation(LinearLayout.VERTICAL);
      }

      @Override
      protected void onConfigurationChanged(Configuration newConfig) {
         super.onConfigurationChanged(newConfig);
         this.owner.dismiss();
      }
   }

   public interface ComplainCallback {
      void onComplainSuccess();
   }
}
