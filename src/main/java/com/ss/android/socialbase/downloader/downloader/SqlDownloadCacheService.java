/*
 * Exposes the download store's binder to other components through a bound Service. startAndBind
 * both binds and starts the service, so it stays alive after unbinding. onBind returns the binder
 * provider behind the facade's task store, or an empty Binder when none is found.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.impls.CacheDownloadManager;

public class SqlDownloadCacheService extends Service {
   private static final String TAG;

   static {
      TAG = "SqlDownloadCacheService";
   }

   public static void startAndBind(Context context, ServiceConnection connection) {
      if (context != null) {
         try {
            Intent intent = new Intent(context, SqlDownloadCacheService.class);
            if (connection != null) {
               // Flag 1 is BIND_AUTO_CREATE, which creates the service if needed. The service is
               // then started as well.
               context.bindService(intent, connection, 1);
            }

            context.startService(intent);
         } catch (Throwable e) {
            Log.w(TAG, decrypt_string.decrypt(new int[]{16938, 89, 94, 75, 88, 94, 121, 79, 88, 92, 67, 73, 79, 107, 68, 78, 104, 67, 68, 78, 10, 76, 75, 67, 70}), e);
         }
      }

   }

   public void onCreate() {
      super.onCreate();
      DownloadFacade.setAppContext(this.getApplicationContext());
   }

   public IBinder onBind(Intent intent) {
      DownloadStore downloadStore = DownloadFacade.getTaskStore();
      DownloadBinderProvider binderProvider = null;
      // For a CacheDownloadManager the binder comes from its delegate. Otherwise the store itself
      // is used if it provides one.
      if (downloadStore instanceof CacheDownloadManager) {
         binderProvider = ((CacheDownloadManager)downloadStore).getDelegate();
      } else if (downloadStore instanceof DownloadBinderProvider) {
         binderProvider = (DownloadBinderProvider)downloadStore;
      }

      // If the provider is not itself an IBinder, an empty Binder is returned, so the connection
      // succeeds but carries no interface.
      return binderProvider instanceof IBinder ? (IBinder)binderProvider : new Binder();
   }

   public int onStartCommand(Intent intent, int flags, int startId) {
      int rs = super.onStartCommand(intent, flags, startId);
      // Overrides the Service default with START_NOT_STICKY (2) when the experiment flag is on.
      if (DownloadFacade.isDownloadExpEnabled()) {
         rs = 2;
      }

      return rs;
   }
}
