/*
 * Finds crash records left on disk by earlier runs, groups them by session id into batches, and
 * uploads them. startUpload(true) fills the shared batches map from three directory scans, sends
 * the crashes it could not assign to a session at once, then stops or hands over to
 * scheduleUpload. scheduleUpload re-checks every 5 seconds until the network is up and the start
 * delay has passed, then runs uploadAll. uploadAll handles native crashes before Java crashes,
 * because the native pass fixes each session's primary crash and the Java pass reads it. After one
 * full pass the stopped flag is set and the instance does no further uploads.
 */
package com.ralnevan.insight.crash;

import android.content.Context;
import android.text.TextUtils;

import com.ralnevan.insight.ApmContext;
import com.ralnevan.insight.CrashLogger;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.IoUtils;
import com.ralnevan.insight.Npth;
import com.ralnevan.insight.database.UploadQueue;
import com.ralnevan.insight.device.FilePaths;
import com.ralnevan.insight.device.FileResult;
import com.ralnevan.insight.device.NetworkUtils;
import com.ralnevan.insight.device.StorageUtils;
import com.ralnevan.insight.device.SystemMonitor;
import com.ralnevan.insight.deviceid.DeviceUuidProvider;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.entity.EntityConfig;
import com.ralnevan.insight.entity.Header;
import com.ralnevan.insight.entity.ReportSerializer;
import com.ralnevan.insight.event.EventRecord;
import com.ralnevan.insight.nativecrash.NativeCrashCollector;
import com.ralnevan.insight.nativecrash.NativeCrashReader;
import com.ralnevan.insight.nativecrash.NativeImpl;
import com.ralnevan.insight.runtime.ConfigStore;
import com.ralnevan.insight.runtime.CrashFilter;
import com.ralnevan.insight.runtime.ErrorReporter;
import com.ralnevan.insight.runtime.JsonUtils;
import com.ralnevan.insight.runtime.RuntimeInfo;
import com.ralnevan.insight.runtime.AppUptime;
import com.ralnevan.insight.runtime.SessionTimes;
import com.ralnevan.insight.runtime.TaskExecutor;
import com.ralnevan.insight.watchdog.Watchdog;
import com.common.decrypt_string;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process-wide singleton; all upload state lives in its fields and is driven from startUpload and
 * the posted runnables.
 */
public final class CrashUploader {
   /**
    * Volatile so the double-checked locking in getInstance never hands out a half-built object.
    */
   private static volatile CrashUploader instance;
   /**
    * Holds crash directories whose names cannot be tied to a session. It is non-null only while
    * startUpload's forced pass runs, and startUpload skips that pass when it is already set.
    */
   private CrashUploader.CrashBatch currentBatch;
   /**
    * Batches keyed by session id. The map is null before startUpload and again after
    * stopUploading, and uploadAll does nothing while it is null.
    */
   private HashMap<String, CrashUploader.CrashBatch> batches;
   private List<File> pendingFiles = new ArrayList<>();
   private List<File> doneFiles = new ArrayList<>();
   // -1 = not decided yet, 1 = every crash is uploaded, 0 = only the primary crash of a session
   private int mode = -1;
   /**
    * Once true, scheduleUpload, uploadAll and requestUpload all return at once. Nothing in this
    * class sets it back to false.
    */
   private volatile boolean stopped = false;
   /**
    * Reposted every 5 seconds by scheduleUpload until its conditions allow an upload.
    */
   private Runnable timeoutTask;
   /**
    * Posted by requestUpload so that uploadAll runs on the executor rather than on the caller's
    * thread.
    */
   private Runnable retryTask;
   private Context context;

   private CrashUploader(Context context) {
      this.timeoutTask = new Runnable() {
         @Override
         public final void run() {
            scheduleUpload();
         }
      };
      this.retryTask = new Runnable() {
         @Override
         public final void run() {
            uploadAll();
         }
      };
      this.context = context;
   }

   /**
    * Reads one crash directory into an UploadRecord and fills its JSON with filter entries
    * (session, native state, device id, time mode, storage info). A plain file returns null, and a
    * null type returns the raw stored report. ANR records come back without enrichment. Launch
    * records are wrapped into a container. On any exception the directory is deleted and the
    * record built so far, which may be null, is returned.
    */
   private UploadRecord buildRecord(File crashFile, CrashType crashType, String sessionId, long beginTime, long endTime) {
      String wrapperKey = decrypt_string.decrypt(new int[]{16229, 1, 4, 17, 4});
      String flagKey = decrypt_string.decrypt(new int[]{2804, 129, 154, 149, 129, 128, 156, 145, 154, 128, 157, 151, 171, 130, 145, 134, 135, 157, 155, 154});
      String fallbackValue = decrypt_string.decrypt(new int[]{34336, 85, 78, 75, 78, 79, 87, 78});
      String tagValue = decrypt_string.decrypt(new int[]{51709, 137, 143, 136, 152});
      String tagKey = decrypt_string.decrypt(new int[]{39582, 246, 255, 237, 193, 250, 235, 243, 238});
      String arrayKey = decrypt_string.decrypt(new int[]{50254, 34, 33, 41, 45, 47, 58});
      String headerKey = decrypt_string.decrypt(new int[]{17745, 57, 52, 48, 53, 52, 35});
      String timeKey = decrypt_string.decrypt(new int[]{7351, 219, 214, 196, 195, 246, 219, 222, 193, 210, 227, 222, 218, 210});
      String categoryKey = decrypt_string.decrypt(new int[]{46797, 171, 164, 161, 185, 168, 191, 190});
      UploadRecord exceptionRecord = null;
      try {
         // Crash records are directories; a plain file here is garbage
         if (crashFile.isFile()) {
            FileResult.deleteRecursive(crashFile);
            return null;
         }

         boolean isLaunch = crashType == CrashType.LAUNCH;
         // Untyped records skip enrichment and are read from the file that has the same name as
         // the directory and sits inside it.
         if (crashType == null) {
            return FileResult.readReport(new File(crashFile, crashFile.getName()).getAbsolutePath());
         }

         exceptionRecord = FileResult.buildReport(crashFile, crashType);
         JSONObject object = exceptionRecord.getData();
         // The directory is removed but the record is still returned; its null data makes
         // uploadJavaBatch treat it as having no info and skip it.
         if (exceptionRecord.getData() == null) {
            FileResult.deleteRecursive(crashFile);
            return exceptionRecord;
         }

         // ANR records are returned as built, with no timestamps or filter entries added.
         if (crashType == CrashType.ANR) {
            return exceptionRecord;
         }

         object.put(decrypt_string.decrypt(new int[]{29361, 210, 195, 208, 194, 217, 238, 197, 216, 220, 212}), beginTime);
         object.put(decrypt_string.decrypt(new int[]{55844, 69, 84, 84, 123, 87, 80, 69, 86, 80, 123, 80, 77, 73, 65}), endTime);
         // A missing header is rebuilt from beginTime. For launch crashes an existing header is
         // removed from the crash object, because the container at the end of this method carries
         // it beside the wrapped object.
         JSONObject header = object.optJSONObject(headerKey);
         if (header == null) {
            header = Header.create(beginTime).getJson();
         } else if (isLaunch) {
            object.remove(headerKey);
         }

         String headerValue = header.optString(decrypt_string.decrypt(new int[]{34431, 12, 27, 20, 32, 9, 26, 13, 12, 22, 16, 17, 32, 17, 30, 18, 26}), null);
         // Falls back to a constant when the header has no value under this key, so the filter
         // entry on the next step is always written.
         if (headerValue == null) {
            headerValue = decrypt_string.decrypt(new int[]{4483, 178, 173, 176, 173, 187, 173, 237, 236, 246, 241, 239, 174, 241, 224, 173, 178});
         }

         CrashEntity.putFilter(object, categoryKey, decrypt_string.decrypt(new int[]{60287, 12, 27, 20, 32, 9, 26, 13, 12, 22, 16, 17}), headerValue);
         JSONArray sessionArray = object.optJSONArray(arrayKey);
         // The session array is only filled when it is absent or empty, so a stored array is kept.
         if (sessionArray == null || sessionArray.length() == 0) {
            object.put(arrayKey, JsonUtils.sessionArray(sessionId));
         }

         CrashEntity.putFilter(object, categoryKey, tagKey, tagValue);
         // Because the step above fills the array when it is missing, this flag normally reads
         // true; it can be false only if JsonUtils.sessionArray returns an empty array.
         CrashEntity.putFilter(object, categoryKey, decrypt_string.decrypt(new int[]{22008, 144, 153, 139, 167, 148, 151, 159, 155, 153, 140}), String.valueOf(!IoUtils.isEmpty(object, arrayKey)));
         CrashEntity.putFilter(object, categoryKey, decrypt_string.decrypt(new int[]{49319, 202, 194, 202, 200, 213, 222, 248, 203, 194, 198, 204}), String.valueOf(CrashEntity.getSessionInfo(sessionId)));
         CrashEntity.putFilter(object, categoryKey, decrypt_string.decrypt(new int[]{38291, 245, 247, 204, 255, 246, 242, 248}), String.valueOf(CrashEntity.getSessionFlags(sessionId)));
         CrashEntity.putFilter(object, categoryKey, decrypt_string.decrypt(new int[]{26212, 16, 12, 22, 1, 5, 0, 23, 59, 8, 1, 5, 15}), String.valueOf(CrashEntity.getSessionState(sessionId)));
         CrashEntity.putFilter(object, categoryKey, decrypt_string.decrypt(new int[]{21429, 220, 198, 234, 131, 129, 234, 209, 208, 195, 220, 214, 208, 198}), String.valueOf(Header.getFilterValue()));
         CrashEntity.putFilter(object, categoryKey, decrypt_string.decrypt(new int[]{11927, 254, 228, 200, 161, 163, 200, 229, 226, 249, 227, 254, 250, 242}), String.valueOf(NativeImpl.getStatus()));
         CrashEntity.putFilter(object, categoryKey, decrypt_string.decrypt(new int[]{47038, 215, 205, 225, 198, 134, 136, 225, 218, 219, 200, 215, 221, 219, 205}), String.valueOf(Header.getExtraFilterValue()));
         CrashEntity.putFilter(object, categoryKey, decrypt_string.decrypt(new int[]{48186, 82, 91, 73, 101, 87, 95, 87, 83, 84, 92, 85, 101, 92, 83, 86, 95}), String.valueOf(FilePaths.getSessionFile(sessionId).exists()));
         CrashEntity.putFilter(object, categoryKey, decrypt_string.decrypt(new int[]{11724, 165, 191, 147, 190, 163, 163, 184}), String.valueOf(NativeCrashCollector.getCrashState()));
         object.put(decrypt_string.decrypt(new int[]{25056, 140, 129, 149, 142, 131, 136, 191, 132, 137, 132}), DeviceUuidProvider.getDeviceId(this.context));
         object.put(decrypt_string.decrypt(new int[]{59461, 38, 55, 36, 54, 45, 26, 48, 48, 44, 33}), crashFile.getName());
         object.put(decrypt_string.decrypt(new int[]{62793, 35, 32, 47, 47, 48}), AppUptime.UptimeProvider.get());

         // Compares the session's recorded time with beginTime to choose one of two time-mode
         // tags. For example, begin 1000000 and recorded 1030000 give a difference of 30000 ms,
         // which is under one minute and picks the first tag. If the recorded time cannot be
         // parsed, both the field and the filter get the fallback value.
         try {
            long realTs = Long.parseLong(SessionTimes.getTime(beginTime, sessionId));
            long diff = Math.abs(realTs - beginTime);
            String timeMode;
            if (diff < 60000L) {
               timeMode = decrypt_string.decrypt(new int[]{43808, 28, 0, 22, 16, 83});
            } else {
               timeMode = decrypt_string.decrypt(new int[]{19344, 174, 176, 166, 160, 227});
            }

            CrashEntity.putFilter(object, categoryKey, timeKey, timeMode);
            object.put(timeKey, String.valueOf(realTs));
         } catch (Throwable failure) {
            object.put(timeKey, fallbackValue);
            CrashEntity.putFilter(object, categoryKey, timeKey, fallbackValue);
         }

         object.put(tagKey, tagValue);
         // Storage details are added only when the record does not already carry them.
         if (object.opt(decrypt_string.decrypt(new int[]{22501, 150, 145, 138, 151, 132, 130, 128})) == null) {
            ApmContext.getContext();
            CrashEntity.addInfo(object, StorageUtils.getStorageInfo());
         }

         // A marked header is copied into the filters, using the flag key as its own value.
         if (Header.isMarked(header)) {
            CrashEntity.putFilter(object, categoryKey, flagKey, flagKey);
         }

         // Normalised before the launch wrapping below, so the object placed into the array is
         // already in its final form.
         ReportSerializer.normalize(object);
         JSONObject params = exceptionRecord.getData();
         params.put(decrypt_string.decrypt(new int[]{68, 49, 52, 40, 43, 37, 32, 27, 55, 39, 33, 42, 33}), decrypt_string.decrypt(new int[]{34013, 177, 188, 168, 179, 190, 181, 130, 174, 190, 188, 179}));
         if (isLaunch) {
            // Launch crashes are wrapped into an array together with the header
            JSONObject firstArgsContainer = new JSONObject();
            object.put(decrypt_string.decrypt(new int[]{44743, 162, 177, 162, 169, 179, 152, 179, 190, 183, 162}), decrypt_string.decrypt(new int[]{19528, 59, 60, 41, 58, 60, 23, 43, 58, 41, 59, 32}));
            // Moves the entry stored under wrapperKey to another key. The crash object itself is
            // about to be stored in an array under wrapperKey.
            object.put(decrypt_string.decrypt(new int[]{24754, 193, 198, 211, 209, 217}), object.remove(wrapperKey));
            firstArgsContainer.put(wrapperKey, new JSONArray().put(object));
            firstArgsContainer.put(headerKey, header);
            // The record's data is now the container, so callers must take a launch crash from the
            // first element of its array, as uploadJavaBatch does.
            exceptionRecord.setData(firstArgsContainer);
            return exceptionRecord;
         }

         // Only non-launch, non-ANR records get this numeric field set to 1.
         object.put(decrypt_string.decrypt(new int[]{30600, 225, 251, 194, 233, 254, 233}), 1);
         return exceptionRecord;
      } catch (Throwable e) {
         FileResult.deleteRecursive(crashFile);
         CrashLogger.onError();
         ErrorReporter.report(e, decrypt_string.decrypt(new int[]{22390, 56, 38, 34, 62, 41, 53, 55, 34, 53, 62}));
         return exceptionRecord;
      }
   }

   /**
    * Double-checked locking; the context is taken from ApmContext on the first call only.
    */
   public static CrashUploader getInstance() {
      if (instance == null) {
         synchronized (CrashUploader.class) {
            if (instance == null) {
               instance = new CrashUploader(ApmContext.getContext());
            }
         }
      }

      return instance;
   }

   /**
    * Returns the collector's cached JSON when it is non-empty. Otherwise the library must be
    * loaded, crash data must exist and the crash must not be a duplicate; if any check fails, the
    * crash files are deleted and null is returned. Only after all three checks pass is the data
    * parsed and converted. The debug dump happens only in debug mode.
    */
   private static JSONObject readNativeCrash(NativeCrashCollector nativeCrash) {
      JSONObject response = nativeCrash.readCachedJson();
      if (response == null || response.length() == 0) {
         if (ApmContext.isDebugMode()) {
            nativeCrash.dumpDebugInfo();
         }

         if (!nativeCrash.isLoaded()) {
            nativeCrash.deleteFiles();
            return null;
         }

         if (!nativeCrash.hasCrashData()) {
            nativeCrash.deleteFiles();
            return null;
         }

         if (nativeCrash.isDuplicate()) {
            nativeCrash.deleteFiles();
            return null;
         }

         nativeCrash.parse();
         response = nativeCrash.toJson();
      }

      return response;
   }

   /**
    * Sends every Java crash of a batch. Each directory's record is built and its callback
    * configuration read, then one upload per entry is dispatched, the directory is removed, and
    * listeners are told. When uploadData is false, only the primary crash is sent as is. Every
    * other crash is still sent, but its status field is overwritten with 2010 and the old value is
    * kept as a filter entry.
    */
   private void uploadJavaBatch(CrashUploader.CrashBatch batch, boolean uploadData, CrashFilter crashFilter) {
      String filterKey = decrypt_string.decrypt(new int[]{55863, 84, 69, 86, 68, 95, 104, 67, 95, 69, 82, 86, 83, 104, 89, 86, 90, 82});
      String logTag = decrypt_string.decrypt(new int[]{38078, 240, 238, 234, 246, 225, 253, 255, 234, 253, 246});
      String statusKey = decrypt_string.decrypt(new int[]{20954, 187, 179, 190});
      if (batch.javaCrashes.isEmpty()) {
         return;
      }

      // Falls back to the earliest crash found by scanJavaCrashFiles when the native pass left no
      // primary.
      if (batch.primaryCrash == null) {
         batch.primaryCrash = batch.earliestCrash;
      }

      for (CrashUploader.CrashFile crashFile : batch.javaCrashes) {
         try {
            File crashDir = crashFile.file;
            CrashType crashType = crashFile.type;
            UploadRecord exceptionObj = this.buildRecord(crashDir, crashType, batch.sessionId, crashFile.beginTime, crashFile.endTime);
            JSONObject object = exceptionObj != null ? exceptionObj.getData() : null;
            JSONObject info = object != null ? object.optJSONObject(decrypt_string.decrypt(new int[]{24790, 190, 179, 183, 178, 179, 164})) : null;
            // No record, no data or no info object means nothing can be sent, so the directory is
            // discarded.
            if (info == null) {
               FileResult.deleteRecursive(crashDir);
               continue;
            }

            // Records without a parsed type are sent as they are and removed once sent
            if (crashType == null && (new File(crashDir, crashDir.getName()).exists()
                  || crashDir.getName().split(decrypt_string.decrypt(new int[]{61892, 155})).length < 5)) {
               // The directory is deleted only after a successful direct upload; a failed one
               // stays on disk for a later start.
               if (CrashSender.uploadDirect(exceptionObj.getUploadUrl(), object.toString()).isSuccess()) {
                  FileResult.deleteRecursive(crashDir);
               }
               continue;
            }

            // Typed crashes need a callback file to know where to send entries; without one the
            // directory is dropped.
            File callbackFile = EntityConfig.getCallbackFile(crashDir);
            if (!callbackFile.exists()) {
               FileResult.deleteRecursive(crashDir);
               continue;
            }

            JSONArray callbacks;
            try {
               // An unreadable callback file skips the crash but leaves its directory in place, so
               // it is retried on a later start.
               callbacks = new JSONArray(FileResult.readText(callbackFile, decrypt_string.decrypt(new int[]{51306, 96})));
            } catch (Throwable parseFailure) {
               continue;
            }

            JSONObject crashInfo;
            if (crashType != CrashType.LAUNCH) {
               crashInfo = object;
            } else {
               // For launch crashes buildRecord wrapped the crash object in an array, so the first
               // element is the crash itself.
               crashInfo = ((JSONArray) object.opt(decrypt_string.decrypt(new int[]{27963, 95, 90, 79, 90}))).optJSONObject(0);
            }

            String marker = decrypt_string.decrypt(new int[]{14584, 145, 159, 150, 151, 138, 157});
            String category = decrypt_string.decrypt(new int[]{15044, 162, 173, 168, 176, 161, 182, 183});
            // A crash is sent as a primary when every crash is uploaded or it is the batch's
            // primary, and its name lacks the marker. Only in this branch can the filter reject
            // it, which deletes the directory.
            if ((uploadData || batch.primaryCrash == crashFile) && !crashFile.name.contains(marker)) {
               if (crashFilter != null && !crashFilter.accept(crashInfo.optString(decrypt_string.decrypt(new int[]{39216, 83, 66, 81, 67, 88, 111, 93, 84, 5}), decrypt_string.decrypt(new int[]{62693, 129, 128, 131, 132, 144, 137, 145})))) {
                  FileResult.deleteRecursive(crashFile.file);
                  continue;
               }
            } else {
               // Secondary crashes keep their old status and whether the name had the marker as
               // filter entries, then get status 2010 before they are dispatched.
               try {
                  CrashEntity.putFilter(crashInfo, category, statusKey, String.valueOf(String.valueOf(info.opt(statusKey))));
                  CrashEntity.putFilter(crashInfo, category, decrypt_string.decrypt(new int[]{23927, 31, 22, 4, 40, 30, 16, 25, 24, 5, 18}), String.valueOf(crashFile.name.contains(marker)));
                  info.put(statusKey, 2010);
               } catch (Throwable failure) {
                  CrashLogger.onError();
                  ErrorReporter.report(failure, logTag);
               }
            }

            CrashEntity.putFilter(crashInfo, category, decrypt_string.decrypt(new int[]{40260, 55, 48, 37, 54, 48, 27, 49, 49, 45, 32}), batch.sessionId);
            CrashEntity.putFilter(crashInfo, category, decrypt_string.decrypt(new int[]{38647, 155, 146, 150, 156, 168, 131, 159, 133, 146, 150, 147, 132, 168, 148, 152, 130, 153, 131}), String.valueOf(batch.eventCount));
            CrashEntity.putFilter(crashInfo, category, filterKey, crashInfo.optString(filterKey, decrypt_string.decrypt(new int[]{65397, 0, 27, 30, 27, 26, 2, 27})));
            // dispatch calls onEntry for each entry it derives from the callbacks. Each entry is
            // uploaded together with an attachment file in the crash directory and the session's
            // process file.
            EntityConfig.dispatch(object, callbacks, new EntityConfig.EntryCallback() {
               @Override
               public final void onEntry(JSONObject entry) {
                  CrashSender.upload(exceptionObj.getUploadUrl(), entry.toString(), new File(crashDir, decrypt_string.decrypt(new int[]{21567, 83, 80, 88, 101, 86, 79})), FilePaths.getProcessFile(CrashUploader.this.context, batch.sessionId));
               }
            });
            // When deletion fails, the path is queued; scanJavaCrashFiles deletes any queued path
            // the next time it sees it.
            if (!FileResult.deleteRecursive(crashDir)) {
               UploadQueue.getInstance().add(EventRecord.create(crashDir.getAbsolutePath()));
            }

            CrashReportListener.notifyListeners(crashType, object);
         } catch (Throwable throwable) {
            CrashLogger.onError();
            ErrorReporter.report(throwable, logTag);
            FileResult.deleteRecursive(crashFile.file);
         }
      }
   }

   /**
    * Looks at the first five entries of the batch directory in listing order. Each directory with
    * the expected suffix becomes a session batch, and its event count is read from its data and
    * index files. Entries without the suffix are deleted, and entries beyond the fifth are left
    * for a later start.
    */
   private void loadJavaBatches(HashMap<String, CrashUploader.CrashBatch> batches) {
      File[] files = FilePaths.getBatchDir(this.context).listFiles();
      if (files != null && files.length != 0) {
         for (int i = 0; i < files.length && i < 5; ++i) {
            File dir = files[i];
            try {
               if (!dir.isDirectory() || !dir.getName().endsWith(decrypt_string.decrypt(new int[]{20258, 101}))) {
                  FileResult.deleteRecursive(dir);
                  continue;
               }

               String sid = dir.getName();
               CrashUploader.CrashBatch batch = batches.get(sid);
               if (batch == null) {
                  batch = new CrashUploader.CrashBatch(sid);
                  batches.put(sid, batch);
               }

               JSONArray events = NativeCrashReader.read(FilePaths.getDataFile(dir), FilePaths.getIndexFile(dir));
               // The count is later attached as a filter entry to each Java crash of this session.
               batch.eventCount = events.length();
               if (batch.eventCount <= 0) {
                  continue;
               }

               try {
                  // A failed write is ignored; the event count already stored on the batch still
                  // stands.
                  FileResult.writeJsonArray(FilePaths.getOutputFile(dir), events);
               } catch (Throwable ignored) {
               }
            } catch (Throwable e) {
               CrashLogger.onError();
               ErrorReporter.report(e, decrypt_string.decrypt(new int[]{51532, 2, 28, 24, 4, 19, 15, 13, 24, 15, 4}));
               FileResult.deleteRecursive(dir);
            }
         }
      }
   }

   /**
    * Sorts crash directories into session batches. Names with too few segments or with unparsable
    * times go into fallbackBatch with no type. Entries already queued for deletion, plain files
    * and names without the suffix are deleted. Entries the native state check or CrashHandler
    * claims are left untouched.
    */
   private void scanJavaCrashFiles(HashMap<String, CrashUploader.CrashBatch> batches, CrashUploader.CrashBatch fallbackBatch) {
      String logTag = decrypt_string.decrypt(new int[]{40451, 77, 83, 87, 75, 92, 64, 66, 87, 64, 75});
      File[] files = FilePaths.getSettingsFile(this.context).listFiles();
      if (files == null) {
         return;
      }

      // File ordering is lexicographic on the path, so reversing it puts names with larger leading
      // numbers first when their prefixes have the same length.
      Arrays.sort(files, Collections.reverseOrder());
      for (int i = 0; i < files.length; ++i) {
         File crashJson = files[i];
         try {
            // A path still in the upload queue had failed deletion after a send, so it is removed
            // now instead of being sent twice.
            if (UploadQueue.getInstance().contains(crashJson.getAbsolutePath())) {
               FileResult.deleteRecursive(crashJson);
               continue;
            }

            if (FileResult.checkNativeState(crashJson) || CrashHandler.getInstance().hasMarker(crashJson.getName())) {
               continue;
            }

            if (crashJson.isFile()) {
               FileResult.deleteRecursive(crashJson);
               continue;
            }

            String name = crashJson.getName();
            if (!name.endsWith(decrypt_string.decrypt(new int[]{27575, 240}))) {
               FileResult.deleteRecursive(crashJson);
               continue;
            }

            // The segments used are 0 for begin time, 1 for type, 2 for session id and 4 for end
            // time. For example, segments 1000, type, s1, x, 2000 give beginTime 1000, endTime
            // 2000 and session s1.
            String[] splitNames = name.split(decrypt_string.decrypt(new int[]{14520, 231}));
            if (splitNames.length < 5) {
               fallbackBatch.javaCrashes.add(new CrashUploader.CrashFile(crashJson, null));
               continue;
            }

            long beginTime;
            long endTime;
            try {
               beginTime = Long.parseLong(splitNames[0]);
               endTime = Long.parseLong(splitNames[4]);
            } catch (Throwable parseFailure) {
               fallbackBatch.javaCrashes.add(new CrashUploader.CrashFile(crashJson, null));
               CrashLogger.onError();
               String prefix = decrypt_string.decrypt(new int[]{12190, 251, 236, 236, 190, 248, 241, 236, 243, 255, 234, 190, 253, 236, 255, 237, 246, 202, 247, 243, 251, 164});
               ErrorReporter.report(new RuntimeException(prefix.concat(String.valueOf(name))), logTag);
               continue;
            }

            String sid = splitNames[2];
            String typeName = splitNames[1];
            int typeIndex = -1;
            // Matches the type segment by hash code and then by equality, mapping it to LAUNCH,
            // JAVA or ANR. An unknown name keeps index -1, and the crash still joins its session
            // batch with a null type.
            switch (typeName.hashCode()) {
               case -1109843021:
                  if (typeName.equals(decrypt_string.decrypt(new int[]{40878, 194, 207, 219, 192, 205, 198}))) {
                     typeIndex = 0;
                  }
                  break;
               case 96741:
                  if (typeName.equals(decrypt_string.decrypt(new int[]{57732, 229, 234, 246}))) {
                     typeIndex = 2;
                  }
                  break;
               case 3254818:
                  if (typeName.equals(decrypt_string.decrypt(new int[]{28094, 212, 223, 200, 223}))) {
                     typeIndex = 1;
                  }
                  break;
            }

            CrashType crashType = null;
            switch (typeIndex) {
               case 0:
                  crashType = CrashType.LAUNCH;
                  break;
               case 1:
                  crashType = CrashType.JAVA;
                  break;
               case 2:
                  crashType = CrashType.ANR;
                  break;
            }

            CrashUploader.CrashBatch batch = batches.get(sid);
            if (batch == null) {
               batch = new CrashUploader.CrashBatch(sid);
               batches.put(sid, batch);
            }

            // endTime is set after construction because this constructor starts it at -1.
            CrashUploader.CrashFile newCrash = new CrashUploader.CrashFile(crashJson, beginTime, crashType);
            newCrash.endTime = endTime;
            // The earliest launch or java crash of a session becomes its primary one
            if ((batch.earliestCrash == null || batch.earliestCrash.beginTime > newCrash.beginTime)
                  && crashType != null && crashType != CrashType.ANR) {
               // A name containing this marker is never chosen as the earliest crash, even when it
               // is the oldest.
               if (!name.contains(decrypt_string.decrypt(new int[]{56668, 53, 59, 50, 51, 46, 57}))) {
                  batch.earliestCrash = newCrash;
               }
            }

            batch.javaCrashes.add(newCrash);
         } catch (Throwable e) {
            CrashLogger.onError();
            ErrorReporter.report(e, logTag);
         }
      }
   }

   /**
    * Returns true when any non-empty entry name in the directory ends with the suffix, and false
    * when the directory cannot be listed.
    */
   private static boolean hasMarkerFile(File session) {
      String[] fileNames = session.list();
      if (fileNames == null) {
         return false;
      }

      for (String fileName : fileNames) {
         if (!TextUtils.isEmpty(fileName) && fileName.endsWith(decrypt_string.decrypt(new int[]{23526}))) {
            return true;
         }
      }

      return false;
   }

   /**
    * Sends the native crashes of a batch. The earliest Java crash is first made the primary. When
    * isLastTime is false, the first native crash becomes primary if there is none, or an older
    * native crash replaces a Java primary. Every later crash is tagged with status 2010. When
    * isLastTime is true, crashes are only checked against the filter.
    */
   private void uploadNativeBatch(CrashUploader.CrashBatch nativeCrashBatch, boolean isLastTime, CrashFilter crashFilter) {
      String infoKey = decrypt_string.decrypt(new int[]{1362, 58, 55, 51, 54, 55, 32});
      String filterKey = decrypt_string.decrypt(new int[]{9375, 252, 237, 254, 236, 247, 192, 235, 247, 237, 250, 254, 251, 192, 241, 254, 242, 250});
      String statusKey = decrypt_string.decrypt(new int[]{59286, 247, 255, 242});
      // With no native crashes the method only copies the earliest crash into primaryCrash; the
      // Java pass then relies on it.
      if (nativeCrashBatch.nativeCrashes.size() <= 1 && nativeCrashBatch.nativeCrashes.isEmpty()) {
         nativeCrashBatch.primaryCrash = nativeCrashBatch.earliestCrash;
         return;
      }

      // Checked once per batch. When offline, crashes are still read and listeners notified, but
      // nothing is sent or deleted.
      boolean uploadable = NetworkUtils.isNetworkAvailable(this.context);
      nativeCrashBatch.primaryCrash = nativeCrashBatch.earliestCrash;
      // One collector is reused and pointed at each crash directory in turn through setCrashDir.
      NativeCrashCollector collector = new NativeCrashCollector(this.context);
      for (CrashUploader.CrashFile crashFile : nativeCrashBatch.nativeCrashes) {
         File nativeCrashFile = crashFile.file;
         try {
            collector.setCrashDir(nativeCrashFile);
            JSONObject crash = readNativeCrash(collector);
            // An empty or unreadable crash has its files deleted so it is not read again.
            if (crash == null || crash.length() == 0) {
               collector.deleteFiles();
               continue;
            }

            if (crash.length() == 0) {
               continue;
            }

            String filterArg = decrypt_string.decrypt(new int[]{63005, 121, 120, 123, 124, 104, 113, 105});
            String category = decrypt_string.decrypt(new int[]{33137, 23, 24, 29, 5, 20, 3, 2});
            // For example, with a Java primary at beginTime 5000, a native crash stamped 3000
            // becomes primary and sets primaryFound. A second native crash stamped 2000 then takes
            // the else branch and gets status 2010, because primaryFound is already true.
            if (!isLastTime) {
               long timestampMs = crash.optLong(decrypt_string.decrypt(new int[]{22803, 112, 97, 114, 96, 123, 76, 103, 122, 126, 118}));
               if (nativeCrashBatch.primaryCrash == null) {
                  nativeCrashBatch.primaryCrash = crashFile;
                  nativeCrashBatch.primaryFound = true;
                  // The filter is asked about a fixed argument here, not about the crash contents.
                  if (crashFilter != null && !crashFilter.accept(filterArg)) {
                     collector.deleteFiles();
                     continue;
                  }
               } else if (!nativeCrashBatch.primaryFound && timestampMs < nativeCrashBatch.primaryCrash.beginTime) {
                  // A native crash older than the java primary takes its place
                  nativeCrashBatch.primaryCrash = crashFile;
                  if (crashFilter != null && !crashFilter.accept(filterArg)) {
                     collector.deleteFiles();
                     continue;
                  }

                  hasMarkerFile(nativeCrashFile);
                  nativeCrashBatch.primaryFound = true;
               } else {
                  CrashEntity.putFilter(crash, category, statusKey, String.valueOf(crash.optJSONObject(infoKey).opt(statusKey)));
                  crash.optJSONObject(infoKey).put(statusKey, 2010);
               }
            } else if (crashFilter != null && !crashFilter.accept(filterArg)) {
               collector.deleteFiles();
               continue;
            }

            CrashEntity.putFilter(crash, category, decrypt_string.decrypt(new int[]{49232, 35, 36, 49, 34, 36, 15, 37, 37, 57, 52}), nativeCrashBatch.sessionId);
            CrashEntity.putFilter(crash, category, filterKey, crash.optString(filterKey, decrypt_string.decrypt(new int[]{32830, 75, 80, 85, 80, 81, 73, 80})));
            if (uploadable) {
               CrashReportListener.CrashInfo crashInfo = new CrashReportListener.CrashInfo(crash, CrashType.NATIVE);
               // Configs are chosen by the crash's timestamp, or by the current time when the
               // crash reports -1.
               JSONArray apmConfig = ConfigStore.getInstance().getConfigs(crashInfo.getTimestamp() == -1L ? System.currentTimeMillis() : crashInfo.getTimestamp());
               JSONArray newConfigs = EntityConfig.filter(crashInfo.getSource(), crashInfo.getSubType(), apmConfig);
               EntityConfig.dispatch(crash, newConfigs, new EntityConfig.EntryCallback() {
                  @Override
                  public final void onEntry(JSONObject data) {
                     CrashReporter.getInstance();
                     CrashReporter.sendReport(data, nativeCrashFile, FilePaths.getProcessFile(CrashUploader.this.context, nativeCrashBatch.sessionId));
                  }
               });
               // If the crash files cannot be deleted, they are marked as uploaded instead.
               if (!collector.deleteFiles()) {
                  collector.markUploaded();
               }
            }

            CrashReportListener.notifyListeners(CrashType.NATIVE, crash);
         } catch (Throwable throwable) {
            CrashLogger.onError();
            ErrorReporter.report(throwable, decrypt_string.decrypt(new int[]{41163, 133, 155, 159, 131, 148, 136, 138, 159, 136, 131}));
            FileResult.deleteRecursive(nativeCrashFile);
         }
      }
   }

   /**
    * Looks at the first five entries of the native root. Each directory with the suffix is added
    * to the batch of the same name as one NATIVE crash with unknown times. Every other entry among
    * those five is deleted.
    */
   private void loadNativeBatches(HashMap<String, CrashUploader.CrashBatch> batches) {
      File[] files = FilePaths.getRootDirFor(this.context).listFiles();
      if (files != null && files.length != 0) {
         for (int i = 0; i < files.length && i < 5; ++i) {
            File session = files[i];
            try {
               if (session.isDirectory() && session.getName().endsWith(decrypt_string.decrypt(new int[]{2529, 166}))) {
                  String sid = session.getName();
                  CrashUploader.CrashBatch batch = batches.get(sid);
                  if (batch == null) {
                     batch = new CrashUploader.CrashBatch(sid);
                     batches.put(sid, batch);
                  }

                  batch.nativeCrashes.add(new CrashUploader.CrashFile(session, CrashType.NATIVE));
                  continue;
               }

               FileResult.deleteRecursive(session);
            } catch (Throwable e) {
               CrashLogger.onError();
               ErrorReporter.report(e, decrypt_string.decrypt(new int[]{45363, 125, 99, 103, 123, 108, 112, 114, 103, 112, 123}));
               FileResult.deleteRecursive(session);
            }
         }
      }
   }

   /**
    * Uploads all batches once, then stops. Going offline stops uploads for good instead of
    * retrying. The mode is fixed on the first call from RuntimeInfo. The native pass runs before
    * the Java pass because it settles each batch's primary crash.
    */
   private void uploadAll() {
      if (!this.stopped && this.batches != null) {
         if (!NetworkUtils.isNetworkAvailable(this.context)) {
            this.stopUploading();
            return;
         }

         if (this.mode == -1) {
            if (RuntimeInfo.isInitialized() && RuntimeInfo.isAllUploadEnabled()) {
               this.mode = 1;
            } else {
               this.mode = 0;
            }
         }

         boolean uploadEvery = this.mode == 1;
         // One filter instance serves every batch, so its decisions are saved together at the end.
         CrashFilter crashFilter = new CrashFilter(this.context);
         for (CrashUploader.CrashBatch batch : this.batches.values()) {
            this.uploadNativeBatch(batch, uploadEvery, crashFilter);
         }

         for (CrashUploader.CrashBatch batch : this.batches.values()) {
            this.uploadJavaBatch(batch, uploadEvery, crashFilter);
         }

         for (CrashUploader.CrashBatch batch : this.batches.values()) {
            // Process files are removed only after both passes, because the upload callbacks of
            // both passes attach them.
            FileResult.deleteRecursive(FilePaths.getProcessFile(this.context, batch.sessionId));
         }

         crashFilter.save();
         SessionTimes.flush();
         this.stopUploading();
      }
   }

   /**
    * Irreversible for this instance: the map is dropped and the native side is told uploading has
    * finished.
    */
   private void stopUploading() {
      this.stopped = true;
      this.batches = null;
      NativeImpl.onUploadFinished();
   }

   /**
    * Uploads at once when online and one of these holds: more than 5000 ms have passed since
    * start, the config reports no APM, or a crash was recorded. Otherwise it rechecks in 5
    * seconds. For example, a call 3000 ms after start with APM present and no crash reposts, and
    * the next check at 8000 ms uploads if online. While offline it keeps reposting.
    */
   private void scheduleUpload() {
      if (this.stopped) {
         return;
      }

      if (NetworkUtils.isNetworkAvailable(this.context)
            && (System.currentTimeMillis() - ApmContext.getStartTime() > 5000L || !ApmContext.getConfig().isApmExists() || Npth.hasCrash())) {
         this.uploadAll();
         return;
      }

      TaskExecutor.getInstance().postDelayed(this.timeoutTask, 5000L);
   }

   /**
    * Sends up to five stored reports from the stored directory. Unreadable reports are deleted. A
    * report and its attachment are deleted only after a successful upload, so failures stay for a
    * later start. Entries with the suffix are not read or deleted here.
    */
   private void processStoredFiles() {
      File[] files = FilePaths.getStoredDir(this.context).listFiles();
      if (files == null) {
         return;
      }

      for (int i = 0; i < files.length && i < 5; ++i) {
         File file = files[i];
         if (file.getName().endsWith(decrypt_string.decrypt(new int[]{37407, 49, 126, 107, 114, 111}))) {
            Watchdog.getInstance();
            file.getAbsolutePath();
         } else {
            try {
               UploadRecord object = FileResult.readFullReport(file.getAbsolutePath());
               if (object == null) {
                  FileResult.deleteRecursive(file);
                  continue;
               }

               if (object.getData() != null) {
                  JSONObject data = object.getData();
                  data.put(decrypt_string.decrypt(new int[]{22586, 79, 74, 86, 85, 91, 94, 101, 73, 89, 95, 84, 95}), decrypt_string.decrypt(new int[]{20031, 83, 94, 74, 81, 92, 87, 96, 76, 92, 94, 81}));
               }

               if (CrashSender.uploadStored(CrashSender.getStoredUploadUrl(), object.getBody(), object.getFiles(), object.getExtras(), object.getOptions())) {
                  FileResult.deleteRecursive(file);
                  String fileName = object.getAttachmentPath();
                  if (!TextUtils.isEmpty(fileName)) {
                     FileResult.deleteRecursive(new File(fileName));
                  }
               }
            } catch (Throwable e) {
               CrashLogger.onError();
               ErrorReporter.report(e, decrypt_string.decrypt(new int[]{57118, 80, 78, 74, 86, 65, 93, 95, 74, 93, 86}));
            }
         }
      }
   }

   /**
    * Does nothing when uploads are globally stopped or forceUpload is false. The scan order
    * matters: event batches are loaded first, then Java crash files fill the same map and the
    * fallback batch, then native sessions are added. The fallback batch is sent right away with
    * every crash uploaded and no filter. Stored reports are processed whenever forceUpload is
    * true, even if the scan was skipped.
    */
   public final void startUpload(boolean forceUpload) {
      if (Npth.isStopUpload()) {
         return;
      }

      if (forceUpload) {
         if (this.currentBatch == null) {
            this.currentBatch = new CrashUploader.CrashBatch(decrypt_string.decrypt(new int[]{8319, 16, 19, 27, 32, 10, 10, 22, 27}));
            this.batches = new HashMap<>();
            this.loadJavaBatches(this.batches);
            this.scanJavaCrashFiles(this.batches, this.currentBatch);
            FileResult.deleteRecursive(FilePaths.getTempDir(this.context));
            this.loadNativeBatches(this.batches);
            // The fallback batch never holds native crashes, so this call only copies its null
            // earliest crash into primaryCrash.
            this.uploadNativeBatch(this.currentBatch, true, null);
            this.uploadJavaBatch(this.currentBatch, true, null);
            this.currentBatch = null;
            // With no session batches there is nothing left to schedule, so uploading ends here.
            if (this.batches.isEmpty()) {
               this.stopUploading();
            } else {
               this.scheduleUpload();
            }
         }

         this.processStoredFiles();
         IoUtils.flush();
      }
   }

   /**
    * Queues uploadAll only in the main process and only before stopping. uploadAll itself returns
    * if startUpload has not built the map yet. Any exception here is swallowed.
    */
   public final void requestUpload() {
      try {
         if (!this.stopped && SystemMonitor.isMainProcess(ApmContext.getContext())) {
            TaskExecutor.getInstance().post(this.retryTask);
         }
      } catch (Throwable ignored) {
      }
   }

   public final boolean isStopped() {
      return this.stopped;
   }

   /**
    * One crash directory with its begin and end times (-1 when unknown), its type (null when not
    * recognised) and its cached name.
    */
   static final class CrashFile {
      long endTime;
      File file;
      long beginTime;
      CrashType type;
      String name;

      /**
       * Used for typed Java crashes; endTime starts at -1 and the caller sets it.
       */
      CrashFile(File file, long beginTime, CrashType type) {
         this.endTime = -1L;
         this.file = file;
         this.beginTime = beginTime;
         this.type = type;
         this.name = file.getName();
      }

      /**
       * Used for fallback and native entries, whose times are unknown and stay -1.
       */
      CrashFile(File file, CrashType crashType) {
         this.beginTime = -1L;
         this.endTime = -1L;
         this.file = file;
         this.type = crashType;
         this.name = file.getName();
      }
   }

   /**
    * All crashes of one session id. earliestCrash comes from the file scan and primaryCrash is
    * settled during upload. primaryFound becomes true once a native crash is made primary, and
    * eventCount comes from loadJavaBatches.
    */
   static final class CrashBatch {
      CrashUploader.CrashFile earliestCrash;
      CrashUploader.CrashFile primaryCrash;
      List<CrashUploader.CrashFile> javaCrashes;
      List<CrashUploader.CrashFile> nativeCrashes;
      boolean primaryFound;
      int eventCount;
      String sessionId;

      CrashBatch(String sessionId) {
         this.javaCrashes = new ArrayList<>();
         this.nativeCrashes = new ArrayList<>();
         this.primaryFound = false;
         this.eventCount = 0;
         this.sessionId = sessionId;
      }
   }
}
