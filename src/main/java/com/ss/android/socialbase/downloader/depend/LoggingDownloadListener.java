/*
 * A download listener that writes a debug log line with the download's name whenever it is told a
 * DownloadInfo changed.
 */
package com.ss.android.socialbase.downloader.depend;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.log.Logger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public abstract class LoggingDownloadListener extends AbsDownloadListener implements DownloadListenerInterface {
   private static final String TAG = "u";

   @Override
   public void onDownloadInfoChanged(DownloadInfo info) {
      // Checking isLoggable first skips building the message when logging is off. A null info logs
      // nothing.
      if (Logger.isLoggable() && info != null) {
         Logger.debug(TAG, decrypt_string.decrypt(new int[]{2279, 199, 136, 137, 176, 134, 142, 147, 142, 137, 128, 163, 136, 144, 137, 139, 136, 134, 131, 164, 136, 138, 151, 139, 130, 147, 130, 175, 134, 137, 131, 139, 130, 149, 199, 202, 202, 199}) + info.getName());
      }

   }
}
