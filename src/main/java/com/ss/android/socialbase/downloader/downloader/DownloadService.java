/*
 * Hosts the download engine in an Android Service and passes its lifecycle to the delegate that
 * DownloadFacade returns. onCreate publishes the application context and gives the delegate a weak
 * reference to this service. onBind and the work of onStartCommand are forwarded to the delegate,
 * with the start work queued on the CPU executor. onDestroy detaches the delegate so that queued
 * work finds it null.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.log.Logger;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;

public class DownloadService extends Service {
   private static final String TAG;
   protected DownloadServiceDelegate serviceDelegate;

   static {
      TAG = "DownloadService";
   }

   public void onCreate() {
      super.onCreate();
      DownloadFacade.setAppContext(this);
      this.serviceDelegate = DownloadFacade.getNotificationSender();
      // A WeakReference lets the delegate reach the service without keeping it alive after the
      // system destroys it.
      this.serviceDelegate.setService(new WeakReference(this));
   }

   public IBinder onBind(Intent intent) {
      Logger.debug(TAG, (new StringBuilder()).append(decrypt_string.decrypt(new int[]{58168, 87, 86, 122, 81, 86, 92, 24, 92, 87, 79, 86, 84, 87, 89, 92, 107, 93, 74, 78, 81, 91, 93, 112, 89, 86, 92, 84, 93, 74, 24, 25, 5, 24, 86, 77, 84, 84, 2})).append(this.serviceDelegate != null).toString());
      return this.serviceDelegate != null ? this.serviceDelegate.onBind(intent) : null;
   }

   public int onStartCommand(final Intent intent, final int flags, final int startId) {
      if (Logger.isLoggable()) {
         Logger.debug(TAG, decrypt_string.decrypt(new int[]{41041, 21, 62, 38, 63, 61, 62, 48, 53, 2, 52, 35, 39, 56, 50, 52, 113, 62, 63, 2, 37, 48, 35, 37, 18, 62, 60, 60, 48, 63, 53}));
      }

      this.serviceDelegate.onDestroy();
      ExecutorService executor = DownloadFacade.getCpuExecutor();
      if (executor != null) {
         // The delegate's start handling runs off the main thread. If no executor is available the
         // command is not forwarded at all.
         executor.execute(new Runnable() {
            public void run() {
               // Re-checked because onDestroy may have cleared the field before this queued task
               // runs.
               if (DownloadService.this.serviceDelegate != null) {
                  DownloadService.this.serviceDelegate.onStartCommand(intent, flags, startId);
               }

            }
         });
      }

      // Returns START_NOT_STICKY (2) when the experiment flag is on, otherwise
      // START_REDELIVER_INTENT (3), so the system re-sends the last intent after killing the
      // process.
      return DownloadFacade.isDownloadExpEnabled() ? 2 : 3;
   }

   public void onDestroy() {
      if (Logger.isLoggable()) {
         Logger.debug(TAG, decrypt_string.decrypt(new int[]{48967, 20, 34, 53, 49, 46, 36, 34, 103, 40, 41, 3, 34, 52, 51, 53, 40, 62}));
      }

      if (this.serviceDelegate != null) {
         // Marks the delegate as no longer started before dropping the reference.
         this.serviceDelegate.markNotStarted();
         this.serviceDelegate = null;
      }

      super.onDestroy();
   }
}
