/*
 * Single shared instance that writes a framed crash report through LogAdapter.logWriter. The
 * report goes in this order: a header, the error code, the version code, the ad's JSON snapshot,
 * the throwable and a footer, then a flush. The setters chain and store their values only when the
 * shared writer exists. Stored values stay on the instance and are reused by every later report.
 * ensureLogger re-reads the shared writer on every setter and report call.
 */
package com.bytedance.sdk.openadsdk.core.log;

import com.bytedance.sdk.component.LogWriter;
import com.bytedance.sdk.component.utils.StringCodec;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.tools.LogAdapter;
import com.common.decrypt_string;

public class CrashLogger {
   private AdData adInfo;
   private int errorCode;
   /**
    * Volatile, and refreshed from the shared writer on each ensureLogger call.
    */
   private volatile LogWriter logger;
   private static CrashLogger instance = new CrashLogger();
   private int versionCode;

   public static CrashLogger getInstance() {
      return instance;
   }

   /**
    * When the shared writer is null, callers skip their work. For example, setErrorCode(5) made
    * before a writer exists leaves the previous error code in place.
    */
   private boolean ensureLogger() {
      this.logger = LogAdapter.logWriter;
      return this.logger != null;
   }

   public CrashLogger setAdInfo(AdData adInfo) {
      if (this.ensureLogger()) {
         this.adInfo = adInfo;
      }

      return this;
   }

   public CrashLogger setVersionCode(int versionCode) {
      if (this.ensureLogger()) {
         this.versionCode = versionCode;
      }

      return this;
   }

   public CrashLogger setErrorCode(int errorCode) {
      if (this.ensureLogger()) {
         this.errorCode = errorCode;
      }

      return this;
   }

   public void logCrash(Thread thread, Throwable throwable) {
      if (this.ensureLogger()) {
         String threadInfo;
         if (thread != null) {
            // The thread's name and id are joined with a fixed separator. A null thread gets a
            // fixed placeholder instead.
            threadInfo = thread.getName() + decrypt_string.decrypt(new int[]{48627, 222}) + thread.getId();
         } else {
            threadInfo = decrypt_string.decrypt(new int[]{4988});
         }

         LogWriter writer = this.logger;
         String header = decrypt_string.decrypt(
            new int[]{
               48047, 130, 130, 130, 130, 130, 130, 130, 201, 206, 219, 206, 195, 130, 130, 130, 130, 130, 130, 130, 130, 130, 130
            }
         );
         writer.log(threadInfo, header);
         // Each write re-reads the volatile field, so a writer swapped in by another thread's
         // ensureLogger during a report gets the lines that follow.
         writer = this.logger;
         StringBuilder builder = new StringBuilder();
         writer.log(threadInfo, builder.append(decrypt_string.decrypt(new int[]{42016, 76, 65, 83, 84, 0, 83, 72, 79, 87, 0, 82, 73, 84, 26})).append(this.errorCode).toString());
         writer = this.logger;
         builder = new StringBuilder();
         writer.log(threadInfo, builder.append(decrypt_string.decrypt(new int[]{10096, 28, 17, 3, 4, 80, 3, 24, 31, 7, 80, 17, 20, 4, 9, 0, 21, 74})).append(this.versionCode).toString());
         this.logger.log(threadInfo, this.getAdInfoJson());
         this.logger.logThrowable(threadInfo, throwable);
         this.logger
            .log(
               threadInfo,
               decrypt_string.decrypt(
                  new int[]{
                     50598, 139, 139, 139, 139, 139, 139, 139, 192, 207, 200, 207, 213, 206, 139, 139, 139, 139, 139, 139, 139, 139, 139, 139
                  }
               )
            );
         // Flushes the shared writer's underlying output so the report does not stay buffered.
         LogAdapter.logWriter.getWriter().flush();
      }
   }

   private String getAdInfoJson() {
      AdData adInfo = this.adInfo;
      // The ad snapshot is encoded through StringCodec. A fixed placeholder is written when no ad
      // was set.
      return adInfo != null ? StringCodec.encode(adInfo.getJsonSnapshot()).toString() : decrypt_string.decrypt(new int[]{18988});
   }
}
