/*
 * Listens for broadcasts and turns each recognised action into a start of
 * DownloadNotificationService carrying the same action. One action is forwarded only when auto
 * refresh of unsuccessful tasks is enabled, and then two seconds later on the facade's scheduler.
 * Four other actions are forwarded at once on the facade's CPU executor. Any other action, an
 * empty action, or a null context or intent is ignored.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.log.Logger;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationService;

import java.util.concurrent.TimeUnit;

public class DownloadReceiver extends BroadcastReceiver {
   private static final String TAG;

   static {
      TAG = "DownloadReceiver";
   }

   public void onReceive(Context context, Intent intent) {
      if (context != null && intent != null) {
         String action = intent.getAction();
         if (!TextUtils.isEmpty(action)) {
            // This action is logged and then takes the delayed path below. It is dropped entirely
            // when auto refresh is off.
            if (action.equals(decrypt_string.decrypt(new int[]{60849, 208, 223, 213, 195, 222, 216, 213, 159, 223, 212, 197, 159, 210, 222, 223, 223, 159, 242, 254, 255, 255, 244, 242, 229, 248, 231, 248, 229, 232, 238, 242, 249, 240, 255, 246, 244}))) {
               if (Logger.isLoggable()) {
                  Logger.verbose(TAG, decrypt_string.decrypt(new int[]{48465, 3, 52, 50, 52, 56, 39, 52, 53, 113, 51, 35, 62, 48, 53, 50, 48, 34, 37, 113, 56, 63, 37, 52, 63, 37, 113, 55, 62, 35, 113, 48, 63, 53, 35, 62, 56, 53, 127, 63, 52, 37, 127, 50, 62, 63, 63, 127, 18, 30, 31, 31, 20, 18, 5, 24, 7, 24, 5, 8, 14, 18, 25, 16, 31, 22, 20}));
               }

               this.startDelayedNotificationService(context, action);
            } else if (action.equals(decrypt_string.decrypt(new int[]{55998, 223, 208, 218, 204, 209, 215, 218, 144, 215, 208, 202, 219, 208, 202, 144, 223, 221, 202, 215, 209, 208, 144, 243, 251, 250, 247, 255, 225, 235, 240, 243, 241, 235, 240, 234, 251, 250}))
                  || action.equals(decrypt_string.decrypt(new int[]{31854, 15, 0, 10, 28, 1, 7, 10, 64, 7, 0, 26, 11, 0, 26, 64, 15, 13, 26, 7, 1, 0, 64, 35, 43, 42, 39, 47, 49, 60, 43, 35, 33, 56, 43, 42}))
                  || action.equals(decrypt_string.decrypt(new int[]{340, 53, 58, 48, 38, 59, 61, 48, 122, 61, 58, 32, 49, 58, 32, 122, 53, 55, 32, 61, 59, 58, 122, 25, 17, 16, 29, 21, 11, 22, 21, 16, 11, 6, 17, 25, 27, 2, 21, 24}))
                  || action.equals(decrypt_string.decrypt(new int[]{53373, 28, 19, 25, 15, 18, 20, 25, 83, 20, 19, 9, 24, 19, 9, 83, 28, 30, 9, 20, 18, 19, 83, 48, 56, 57, 52, 60, 34, 56, 55, 56, 62, 41}))) {
               // The service is started on a background executor rather than on the receiver's
               // main-thread callback.
               this.startNotificationService(context, action);
            }
         }

      }
   }

   private void startDelayedNotificationService(final Context context, final String action) {
      // If auto refresh is disabled the action is discarded and no task is scheduled.
      if (DownloadFacade.isAutoRefreshUnsuccessTask()) {
         DownloadFacade.scheduleTask(new Runnable() {
            public void run() {
               try {
                  Intent notificationIntent = new Intent(context, DownloadNotificationService.class);
                  notificationIntent.setAction(action);
                  // startService can throw, for example when background starts are refused, so the
                  // Throwable is caught and printed instead of crashing the scheduler thread.
                  context.startService(notificationIntent);
               } catch (Throwable e) {
                  e.printStackTrace();
               }

            }
         }, 2000L, TimeUnit.MILLISECONDS);
      }
   }

   private void startNotificationService(final Context context, final String action) {
      DownloadFacade.executeCpuTask(new Runnable() {
         public void run() {
            try {
               Intent notificationIntent = new Intent(context, DownloadNotificationService.class);
               notificationIntent.setAction(action);
               // Same guarded start as the delayed path, but queued with no delay.
               context.startService(notificationIntent);
            } catch (Throwable e) {
               e.printStackTrace();
            }

         }
      });
   }
}
