/*
 * Opens an ad's link in another app 50 ms after being called, on the main handler, and logs
 * whether the start succeeded. setUrl returns this for chaining. It replaces the value passed as
 * the second argument to every log and track call made by open.
 */
package com.bytedance.sdk.openadsdk.core.live.launch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bytedance.sdk.component.utils.IntentUtils;
import com.bytedance.sdk.component.utils.MainHandler;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.event.AdEventLogger;
import com.bytedance.sdk.openadsdk.core.event.AdEventTracker;
import com.common.decrypt_string;

public class LiveLauncher {
   /**
    * Default value, used until setUrl is called.
    */
   private String fallbackUrl = decrypt_string.decrypt(new int[]{39841});

   public LiveLauncher setUrl(String url) {
      this.fallbackUrl = url;
      return this;
   }

   public void open(final Context context, final AdData ad) {
      // The Runnable reads the ad and fallbackUrl when it runs, not when open is called. A setUrl
      // call made within the 50 ms is therefore seen.
      MainHandler.getHandler().postDelayed(new Runnable() {
         @Override
         public void run() {
            String action = decrypt_string.decrypt(
               new int[]{
                  15242, 235, 228, 238, 248, 229, 227, 238, 164, 227, 228, 254, 239, 228, 254, 164, 235, 233, 254, 227, 229, 228, 164, 220, 195, 207, 221
               }
            );

            try {
               Intent intent = new Intent(action);
               // A null ad or splash config throws here. The catch below absorbs it, and no event
               // is logged.
               intent.setData(Uri.parse(ad.getSplashConfig().getUrl()));
               // Starting an activity from a non-Activity context requires the new-task flag.
               intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               // Exactly one of two events is logged, depending on whether the start reported
               // success.
               if (IntentUtils.startActivity(context, intent, null)) {
                  final String launchedEvent = decrypt_string.decrypt(
                     new int[]{
                        14041, 189, 188, 188, 169, 181, 176, 183, 178, 134, 170, 172, 186, 186, 188, 170, 170, 134, 171, 188, 184, 181, 173, 176, 180, 188
                     }
                  );
                  AdEventLogger.logEvent(ad, LiveLauncher.this.fallbackUrl, launchedEvent);
               } else {
                  final String notLaunchedEvent = decrypt_string.decrypt(
                     new int[]{
                        46389, 81, 80, 80, 69, 89, 92, 91, 94, 106, 83, 84, 92, 89, 106, 71, 80, 84, 89, 65, 92, 88, 80
                     }
                  );
                  AdEventLogger.logEvent(ad, LiveLauncher.this.fallbackUrl, notLaunchedEvent);
               }

               // This event and the tracker call happen after either outcome.
               final String openEvent = decrypt_string.decrypt(
                  new int[]{56961, 238, 241, 228, 239, 222, 244, 243, 237, 222, 224, 241, 241}
               );
               AdEventLogger.logEventWithExtra(ad, LiveLauncher.this.fallbackUrl, openEvent, (org.json.JSONObject) null);
               AdEventTracker.getInstance().track(ad, LiveLauncher.this.fallbackUrl, false);
            } catch (Throwable e) {
               e.printStackTrace();
            }
         }
      }, 50L);
   }
}
