/*
 * Records a Java crash into its own directory and builds a crash entity through the registry's
 * step callback. onCrash creates the directory under the settings file location and registers its
 * name as a marker. It then hands an anonymous callback to CrashHandlerRegistry.processCallback
 * for the JAVA type: fillStep adds data for steps 0 to 5, and saveStep writes the entity's JSON
 * for a step to a file inside that directory. The OOM check runs once, before the callback, so
 * that steps 2 and 4 can decide which of them collects memory data. After processing, the time
 * elapsed since the crash is attached to the returned entity as an extra and as a filter.
 */
package com.ralnevan.insight.crash;

import android.content.Context;
import android.os.SystemClock;

import com.ralnevan.insight.ApmContext;
import com.ralnevan.insight.CrashLogger;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.Npth;
import com.ralnevan.insight.anr.EventCollector;
import com.ralnevan.insight.anr.EventUtils;
import com.ralnevan.insight.device.FilePaths;
import com.ralnevan.insight.device.FileResult;
import com.ralnevan.insight.device.StackTraceUtils;
import com.ralnevan.insight.device.SystemMonitor;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.marker.MarkerFile;
import com.ralnevan.insight.nativecrash.NativeImpl;
import com.ralnevan.insight.runtime.ErrorReporter;
import com.ralnevan.insight.runtime.JsonUtils;
import com.ralnevan.insight.runtime.RuntimeInfo;
import com.ralnevan.insight.runtime.handler.CrashHandlerRegistry;
import com.ralnevan.insight.runtime.handler.EntityAssembler;
import com.ralnevan.insight.runtime.handler.MemoryInfo;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JavaCrashRecorder implements CrashListener {
   /**
    * Used to locate the settings file and to collect memory data from inside the callback.
    */
   private Context context;
   public JavaCrashRecorder(Context context) {
      this.context = context;
   }

   /**
    * @param crashTime 记录Java Crash的时间
    * @param thread Java Crash的线程
    * @param throwable Java Crash的堆栈
    */
   @Override
   public final void onCrash(final long crashTime, final Thread thread, final Throwable throwable, final String crashDirName, final String extraValue, final boolean extraFlag) {
      // Decoded once and used as the key for both the elapsed-time extra and the seconds filter at
      // the end of onCrash.
      String timeKey = decrypt_string.decrypt(new int[]{32389, 230, 247, 228, 246, 237, 218, 230, 234, 246, 241});
      // The directory name is supplied by the caller, so each crash writes its step files into a
      // separate folder.
      final File crashDir = new File(FilePaths.getSettingsFile(this.context), crashDirName);
      CrashHandler.getInstance().addMarker(crashDir.getName());
      // The result of mkdirs is not checked before the marker file and the step files are written
      // into the directory.
      crashDir.mkdirs();
      FileResult.createMarkerFile(crashDir);
      // Captured by the callback. Memory is collected in step 2 when the throwable has an
      // out-of-memory cause, and otherwise in step 4.
      final boolean hasOom = StackTraceUtils.hasOutOfMemoryCause(throwable);
      // The registry decides which steps run and in what order. The entity it returns is the one
      // that gets the elapsed-time fields below.
      CrashEntity crashEntity = CrashHandlerRegistry.getInstance().processCallback(CrashType.JAVA, new EntityAssembler.EntityCallback() {
         private long startTime = 0L;

         @Override
         public final CrashEntity fillStep(int step, CrashEntity entity) {
            this.startTime = SystemClock.uptimeMillis();
            // Step 0 is handled in the final else branch further down.
            if (step != 0) {
               if (step == 1) {
                  String threadName;
                  // A null thread is recorded under a fixed placeholder name instead of failing.
                  if (thread != null) {
                     threadName = thread.getName();
                  } else {
                     threadName = decrypt_string.decrypt(new int[]{13984});
                  }

                  entity.put(decrypt_string.decrypt(new int[]{998, 133, 148, 135, 149, 142, 185, 146, 142, 148, 131,
                        135, 130, 185, 136, 135, 139, 131}), (Object)threadName);
                  // Process.myTid gives the id of the thread running this callback, which need not
                  // be the crashed thread.
                  entity.put(decrypt_string.decrypt(new int[]{53905, 229, 248, 245}), android.os.Process.myTid());
                  boolean hasCrashWhenJavaCrash = Npth.hasCrashWhenJavaCrash();
                  // These two constants are the values for both flag filters that follow: the
                  // first is used when the flag is false, the second when it is true.
                  String valueWhenUnset = decrypt_string.decrypt(new int[]{63601, 23, 16, 29, 2, 20});
                  String valueWhenSet = decrypt_string.decrypt(new int[]{1365, 33, 39, 32, 48});
                  entity.addFilter(decrypt_string.decrypt(new int[]{28341, 214, 199, 212, 198, 221, 234, 212, 211, 193, 208,
                        199, 234, 214, 199, 212, 198, 221}), hasCrashWhenJavaCrash ? valueWhenSet : valueWhenUnset);
                  String nativeValue = NativeImpl.isNativeCrashed() ? valueWhenSet : valueWhenUnset;
                  entity.addFilter(decrypt_string.decrypt(new int[]{33912, 27, 10, 25, 11, 16, 39, 25, 30, 12, 29, 10, 39, 22,
                        25, 12, 17, 14, 29}), nativeValue);
                  // Callbacks are notified only after the thread fields and filters are in the
                  // entity, so they can read them.
                  CrashHandler.getInstance().notifyCrashCallbacks(thread, throwable, false, entity);
                  return entity;
               }

               // Step 2 is handled in the else branch below. Step 3 falls through to the
               // thread-dump code.
               if (step != 2) {
                  if (step != 3) {
                     if (step == 4) {
                        if (!hasOom) {
                           SystemMonitor.collectMemory(JavaCrashRecorder.this.context, entity.getJson());
                        }
                     } else if (step == 5) {
                        entity.put(decrypt_string.decrypt(new int[]{18126, 173, 188, 175, 189, 166, 145, 187, 187, 167,
                              170}), (Object)crashDirName);
                     }

                     return entity;
                  }

                  // The dump is keyed by the name of the thread running the callback, and it is
                  // skipped when null.
                  JSONObject threadDump = StackTraceUtils.getThreadDump(Thread.currentThread().getName());
                  if (threadDump != null) {
                     entity.put(decrypt_string.decrypt(new int[]{46357, 116, 121, 121, 74, 97, 125, 103, 112, 116,
                           113, 74, 102, 97, 116, 118, 126, 102}), threadDump);
                  }

                  entity.put(decrypt_string.decrypt(new int[]{30546, 62, 61, 53, 49, 51, 38}), JsonUtils.toJson(ApmContext.getCustomData()));
               } else {
                  if (hasOom) {
                     SystemMonitor.collectMemory(JavaCrashRecorder.this.context, entity.getJson());
                  }

                  JSONArray history = EventCollector.getInstance().getHistory();
                  // One uptime sample is shared by the snapshot and the event collection, so both
                  // use the same reference time.
                  long uptime = SystemClock.uptimeMillis();
                  JSONObject snapshot = EventCollector.getInstance().snapshot(uptime).toJson();
                  JSONArray events = EventUtils.collectEvents(uptime);
                  entity.put(decrypt_string.decrypt(new int[]{21509, 109, 108, 118, 113, 106, 119, 124, 90, 104, 96, 118,
                        118, 100, 98, 96}), history);
                  entity.put(decrypt_string.decrypt(new int[]{24522, 169, 191, 184, 184, 175, 164, 190, 149, 167, 175, 185,
                        185, 171, 173, 175}), snapshot);
                  entity.put(decrypt_string.decrypt(new int[]{1871, 63, 42, 33, 43, 38, 33, 40, 16, 34, 42, 60, 60, 46, 40,
                        42, 60}), events);
                  entity.addFilter(decrypt_string.decrypt(new int[]{21137, 245, 248, 226, 240, 243, 253, 244, 206, 253, 254, 254,
                        225, 244, 227, 206, 252, 254, 255, 248, 229, 254, 227}), String.valueOf(RuntimeInfo.getState()));
                  // Records, as a string, the result of MarkerFile.createMarkerOnce.
                  entity.addFilter(decrypt_string.decrypt(new int[]{13722, 244, 234, 238, 242, 197, 252, 245, 232, 249, 255, 197,
                        251, 234, 247, 197, 249, 232, 251, 233, 242}), String.valueOf(MarkerFile.createMarkerOnce()));
               }

               return entity;
            } else {
               // Step 0 sets the base fields: stack text, OOM flag, a constant 1, the crash time
               // as passed in, and the memory level with its timestamp.
               String stack = StackTraceUtils.toStackString(throwable);
               entity.put(decrypt_string.decrypt(new int[]{29925, 129, 132, 145, 132}), (Object)stack);
               entity.put(decrypt_string.decrypt(new int[]{54100, 61, 39, 27, 27, 25}), hasOom);
               entity.put(decrypt_string.decrypt(new int[]{40964, 109, 119, 78, 101, 114, 101}), 1);
               entity.put(decrypt_string.decrypt(new int[]{12392, 11, 26, 9, 27, 0, 55, 28, 1, 5, 13}), crashTime);
               entity.put(decrypt_string.decrypt(new int[]{62383, 195, 206, 218, 193, 204, 199, 240, 194, 192, 203, 202}), MemoryInfo.getLevel());
               entity.put(decrypt_string.decrypt(new int[]{43703, 219, 214, 194, 217, 212, 223, 232, 195, 222, 218, 210}), MemoryInfo.getTimestamp());
               // Without extraValue, step 0 stops here. extraFlag is only considered when
               // extraValue is present.
               if (extraValue == null) {
                  return entity;
               }

               String extraKey = decrypt_string.decrypt(new int[]{58549, 214, 199, 212, 198, 221, 234, 216, 209, 128});
               entity.put(extraKey, (Object)extraValue);
               // The same key is used for both the field and the filter.
               entity.addFilter(extraKey, extraValue);
               if (!extraFlag) {
                  return entity;
               }

               // This is reached only when extraFlag is true, so the filter value is always
               // "true".
               entity.addFilter(decrypt_string.decrypt(new int[]{28703, 119, 126, 108, 64, 118, 120, 113, 112, 109, 122}), String.valueOf(extraFlag));
            }

            return entity;
         }

         @Override
         public final CrashEntity saveStep(int step, CrashEntity entity) {
            try {
               StringBuilder nameBuilder = new StringBuilder();
               File dir = crashDir;
               nameBuilder.append(crashDir.getName());
               String separator = decrypt_string.decrypt(new int[]{25847, 217});
               FileResult.writeJsonObject(new File(dir, nameBuilder.append(separator).append(step).toString()), entity.getJson());
            } catch (IOException e) {
               e.printStackTrace();
            }

            return entity;
         }
      });
      // Assumes crashTime is on the System.currentTimeMillis clock. For example, a crash 12,345 ms
      // ago stores the extra "12345" and the filter "12", because the long division truncates.
      long elapsed = System.currentTimeMillis() - crashTime;
      String filterKey = decrypt_string.decrypt(new int[]{51917, 174, 191, 172, 190, 165, 146, 185, 180, 189, 168});
      String filterValue = decrypt_string.decrypt(new int[]{50300, 18, 19, 14, 17, 29, 16});

      // Any failure while adding these fields, including a null entity, is reported rather than
      // thrown out of onCrash.
      try {
         crashEntity.addFilter(filterKey, filterValue);
         crashEntity.putExtra(timeKey, String.valueOf(elapsed));
         crashEntity.addFilter(timeKey, String.valueOf(elapsed / 1000L));
      } catch (Throwable e) {
         CrashLogger.onError();
         ErrorReporter.report(e, decrypt_string.decrypt(new int[]{58440, 6, 24, 28, 0, 23, 11, 9, 28, 11, 0}));
      }
   }

}
