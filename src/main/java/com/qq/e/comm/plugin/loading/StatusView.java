/*
 * A download-status button: a RoundProgressView filling the frame with a TextView on top, whose
 * label and progress follow an app's download state. applyBuilder must run first. It creates or
 * attaches the child views, takes colours, texts and sizes from a Builder, and registers with
 * ApkManagerClient under the package name. onStatusChanged then filters updates by that name and
 * applies them on the UI thread through applyState, which picks one of five labels and updates
 * progress. The StatusListener receives the current label and state after applyBuilder and on each
 * touch event.
 */
package com.qq.e.comm.plugin.loading;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.e.comm.plugin.apkmanager.ApkManagerClient;
import com.qq.e.comm.plugin.apkmanager.status.ApkDownloadListener;
import com.qq.e.comm.plugin.addata.AdData;

public class StatusView extends FrameLayout implements ApkDownloadListener {
   public RoundProgressView progressView;
   public TextView textView;
   private StatusListener statusListener;
   /**
    * Last code passed to applyState; it stays 0 until then.
    */
   private int state;
   private int progress;
   private String defaultText;
   private String idleText;
   private String loadingText;
   private String errorText;
   private String doneText;
   private String pausedText;
   private AdData adData;
   private ApkDownloadListener apkListener;
   private int stateTextColor;

   /**
    * Only default labels are set here, and loadingText starts equal to defaultText. The TextView
    * passed in may be null; applyBuilder creates one in that case and attaches it.
    */
   public StatusView(Context context, TextView textView) {
      super(context);
      this.defaultText = decrypt_string.decrypt(new int[]{64328, 104731, 107592});
      this.idleText = decrypt_string.decrypt(new int[]{43394, 124809, 75519});
      this.errorText = decrypt_string.decrypt(new int[]{39042, 120457, 71679, 120495});
      this.doneText = decrypt_string.decrypt(new int[]{43899, 120220, 120214, 124272, 74758});
      this.pausedText = decrypt_string.decrypt(new int[]{12439, 92958, 112722});
      this.loadingText = this.defaultText;
      this.textView = textView;
   }

   /**
    * Returns the ad's package name only when the ad needs load time and has a bundle; otherwise a
    * built-in fallback. Callers check the result with TextUtils.isEmpty before using it.
    */
   private String getApkName() {
      return this.adData != null && this.adData.needsAdLoadTime() && this.adData.getAdBundle() != null ? this.adData.getPackageName() : decrypt_string.decrypt(new int[]{27811});
   }

   /**
    * States 0, 16 and 64 show idleText; 1 shows loadingText; 8 shows pausedText; 4 and 128 show
    * errorText in stateTextColor; 32 shows doneText. The other listed states redisplay the stored
    * progress, while 4, 128 and 32 force it to 100: applyState(32, 40) shows a full bar. Unknown
    * codes leave the screen unchanged but are still stored in state.
    */
   private void applyState(int state, int progress) {
      switch(state) {
      case 0:
      case 16:
      case 64:
         if (this.progressView != null) {
            this.progressView.setProgress(this.progress);
         }

         if (this.textView != null) {
            this.textView.setText(this.idleText);
         }
         break;
      case 1:
         if (this.progressView != null) {
            this.progressView.setProgress(this.progress);
         }

         if (this.textView != null) {
            this.textView.setText(this.loadingText);
         }
         break;
      case 4:
      case 128:
         this.progress = 100;
         if (this.progressView != null) {
            this.progressView.setProgress(this.progress);
         }

         if (this.textView != null) {
            this.textView.setText(this.errorText);
            this.textView.setTextColor(this.stateTextColor);
         }
         break;
      case 8:
         if (this.progressView != null) {
            this.progressView.setProgress(this.progress);
         }

         if (this.textView != null) {
            this.textView.setText(this.pausedText);
         }
         break;
      case 32:
         this.progress = 100;
         if (this.progressView != null) {
            this.progressView.setProgress(this.progress);
         }

         if (this.textView != null) {
            this.textView.setText(this.doneText);
         }
         break;
      default:
         break;
      }

      this.state = state;
   }

   /**
    * Does nothing if the value is unchanged. Before applyBuilder has created the progress view,
    * only the field changes, and applyBuilder later overwrites it with the builder's
    * initialProgress.
    */
   public void setProgress(int progress) {
      if (progress != this.progress) {
         this.progress = progress;
         if (this.progressView != null) {
            this.progressView.setProgress(progress);
         }

      }
   }

   /**
    * A null builder is a no-op. Repeated calls reuse an existing progress view, giving it new
    * params, and add the text view only while it has no parent.
    */
   protected void applyBuilder(Builder b) {
      if (b != null) {
         LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
         if (this.progressView == null) {
            this.progressView = new RoundProgressView(this.getContext());
            this.progressView.setLayoutParams(params);
            this.addView(this.progressView);
         } else {
            this.progressView.setLayoutParams(params);
         }

         // A positive width gives the text a fixed width centred in the frame; otherwise the text
         // shares the MATCH_PARENT params given to the progress view.
         if (b.width > 0) {
            params = new LayoutParams(b.width, LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
         }

         if (this.textView == null) {
            this.textView = new TextView(this.getContext());
         }

         if (this.textView.getParent() == null) {
            this.textView.setLayoutParams(params);
            this.addView(this.textView);
         }

         this.adData = b.adData;
         String adName = this.getApkName();
         if (!TextUtils.isEmpty(adName)) {
            // Registers with ApkManagerClient under the package name so that onStatusChanged
            // receives this app's updates.
            ApkManagerClient.getInstance().registerListener(adName, this);
         }

         this.stateTextColor = b.stateTextColor;
         this.apkListener = b.apkListener;
         this.statusListener = b.statusListener;
         // Labels map by index: 0 is both the default and the idle label, then 1 error, 2 done, 3
         // paused and 4 loading.
         if (b.texts != null && b.texts.length == 5) {
            this.defaultText = b.texts[0];
            this.idleText = b.texts[0];
            this.errorText = b.texts[1];
            this.doneText = b.texts[2];
            this.pausedText = b.texts[3];
            this.loadingText = b.texts[4];
         }

         // Shader colours take precedence: progressColor is applied only when formatArgs is null.
         // A null backgroundColor leaves the progress view's background as it is.
         if (b.formatArgs != null) {
            this.progressView.setShaderColors(b.formatArgs);
         } else if (b.progressColor != null) {
            this.progressView.setProgressColor(b.progressColor);
         }

         if (b.backgroundColor != null) {
            this.progressView.setBackgroundColor(b.backgroundColor);
         }

         this.progressView.setCornerRadius((float)b.cornerRadius);
         this.progressView.setMaxValue(100);
         // Builder defaults initialProgress to 100, so the bar starts full unless another value is
         // set.
         this.progress = b.initialProgress;
         this.progressView.setProgress(this.progress);
         this.textView.setBackgroundDrawable(null);
         this.textView.setGravity(Gravity.CENTER);
         this.textView.setTextColor(b.textColor);
         // A positive pixel size wins; otherwise the sp size is used, which defaults to 12.
         if (b.textSizePx > 0) {
            this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)b.textSizePx);
         } else {
            this.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)b.textSizeSp);
         }

         if (b.typeface != null) {
            this.textView.setTypeface(b.typeface);
         }

         // For ads that need load time, the result of getInstalledVersion is passed to applyState
         // as the state code. Other ads just show defaultText and keep their previous state.
         if (this.adData != null && this.adData.needsAdLoadTime()) {
            int appState = ApkManagerClient.getInstance().getInstalledVersion(adName);
            this.applyState(appState, -1);
         } else {
            this.textView.setText(this.defaultText);
         }

         if (this.statusListener != null) {
            this.statusListener.onStatusChanged(this.textView.getText().toString(), this.state);
         }
      }

   }

   /**
    * Updates are posted to the UI thread because applyState changes views. Updates for another
    * package, or with either name empty, are only logged. After applyState, the optional
    * apkListener receives the same update.
    */
   @Override
   public void onStatusChanged(final String apkName, final int status, final int progress, final long receivedBytes) {
      String adName = this.getApkName();
      String tag = decrypt_string.decrypt(new int[]{17815, 199, 229, 248, 240, 229, 242, 228, 228, 213, 226, 227, 227, 248, 249});
      if (!TextUtils.isEmpty(adName) && !TextUtils.isEmpty(apkName)) {
         if (adName.equals(apkName)) {
            ThreadUtil.runOnUiThread(new Runnable() {
               @Override
               public void run() {
                  applyState(status, progress);
                  if (apkListener != null) {
                     apkListener.onStatusChanged(apkName, status, progress, receivedBytes);
                  }

               }
            });
         } else {
            Logger.logMessage(tag, decrypt_string.decrypt(new int[]{56053, 154, 155, 180, 165, 190, 166, 129, 148, 129, 128, 134, 160, 133, 145, 148, 129, 144, 213, 148, 145, 188, 155, 147, 154, 165, 158, 146, 187, 148, 152, 144, 213, 152, 156, 134, 152, 148, 129, 150, 157, 213, 133, 158, 146, 187, 148, 152, 144}));
         }
      } else {
         Logger.logMessage(tag, decrypt_string.decrypt(new int[]{54396, 19, 18, 61, 44, 55, 47, 8, 29, 8, 9, 15, 41, 12, 24, 29, 8, 25, 92, 29, 24, 53, 18, 26, 19, 44, 23, 27, 50, 29, 17, 25, 92, 19, 14, 92, 12, 23, 27, 50, 29, 17, 25, 92, 18, 9, 16, 16}));
      }

   }

   /**
    * Reports the current label and state for every touch event, before the default FrameLayout
    * handling, whose return value is passed through.
    */
   @Override
   public boolean onTouchEvent(MotionEvent event) {
      if (this.statusListener != null) {
         this.statusListener.onStatusChanged(this.textView.getText().toString(), this.state);
      }

      return super.onTouchEvent(event);
   }

   /**
    * Colours the progress fill instead of this view's background. progressView must already exist,
    * so applyBuilder has to run first.
    */
   @Override
   public void setBackgroundColor(int color) {
      this.progressView.setProgressColor(color);
   }

   public interface StatusListener {
      void onStatusChanged(String text, int state);
   }

   /**
    * Plain holder read by applyBuilder. Unset fields keep these defaults: progress 100, 12sp text,
    * and null colours, which mean the corresponding setting is not applied.
    */
   public static class Builder {
      int initialProgress = 100;
      Integer progressColor = null;
      Integer backgroundColor = null;
      int textColor;
      int textSizeSp = 12;
      int textSizePx;
      int stateTextColor;
      int cornerRadius;
      int width;
      Typeface typeface;
      ApkDownloadListener apkListener;
      StatusListener statusListener;
      String[] texts;
      AdData adData;
      Object[] formatArgs;

      public Builder setBackgroundColor(int bg) {
         this.backgroundColor = bg;
         return this;
      }

      public Builder setAdData(AdData adData) {
         this.adData = adData;
         return this;
      }

      public Builder setFormatArgs(Object[] formatArgs) {
         this.formatArgs = formatArgs;
         return this;
      }

      /**
       * Accepts exactly five labels. Any other array, null included, is logged and leaves the
       * earlier texts in place.
       */
      public Builder setTexts(String[] texts) {
         if (texts != null && texts.length == 5) {
            this.texts = texts;
         } else {
            Logger.logMessage(decrypt_string.decrypt(new int[]{53339, 11, 41, 52, 60, 41, 62, 40, 40, 25, 46, 47, 47, 52, 53}), decrypt_string.decrypt(new int[]{51469, 126, 104, 121, 94, 121, 108, 121, 120, 126, 89, 104, 117, 121, 45, 99, 120, 97, 97, 45, 98, 127, 45, 97, 104, 99, 106, 121, 101, 45, 100, 126, 45, 99, 98, 121, 45, 56}));
         }

         return this;
      }

      public Builder setInitialProgress(int progress) {
         this.initialProgress = progress;
         return this;
      }

      public Builder setTextColor(int color) {
         this.textColor = color;
         return this;
      }

      public Builder setProgressColor(int color) {
         this.progressColor = color;
         return this;
      }

      public Builder setStateTextColor(int color) {
         this.stateTextColor = color;
         return this;
      }

      public Builder setCornerRadius(int cornerRadius) {
         this.cornerRadius = cornerRadius;
         return this;
      }

      public Builder setTextSizePx(int textSizePx) {
         this.textSizePx = textSizePx;
         return this;
      }

      public Builder setWidth(int width) {
         this.width = width;
         return this;
      }
   }
}
