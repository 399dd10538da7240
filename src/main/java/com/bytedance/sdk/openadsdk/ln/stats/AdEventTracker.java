/*
 * Turns each video ad playback into a series of report events. recordPlayStart stores per-player
 * parameters (start clock, random session key, cache status, config and ad) in playStates. The
 * report methods look those parameters up and build a shared payload with buildEventJson plus any
 * config extras. They attach a typed report object and pass everything to sendEventWithParams,
 * which may prefix the name, counts the event and logs it through AdEventLogger. reportPlayFinish,
 * and reportPlayCustom and reportPlayEnd when their duration is positive, remove the player's
 * entry, so later lookup-based reports for that player do nothing until recordPlayStart runs
 * again.
 */
package com.bytedance.sdk.openadsdk.ln.stats;

import android.os.SystemClock;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.cache.CacheStore;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.model.VideoModel;
import com.bykv.vk.openvk.component.video.api.player.TrackedPlayer;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.config.AdConfig2;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.event.AdEventLogger;
import com.bytedance.sdk.openadsdk.core.event.EventReporter;
import com.bytedance.sdk.openadsdk.core.report.BaseReportData;
import com.bytedance.sdk.openadsdk.core.report.JsonConvertible;
import com.bytedance.sdk.openadsdk.core.stats.PlayStatRecorder;
import com.bytedance.sdk.openadsdk.stats.report.ReportCallable;
import com.bytedance.sdk.openadsdk.core.config.AdPlayInfo;
import com.bytedance.sdk.openadsdk.util.FileCache;
import com.bytedance.sdk.openadsdk.ln.enrich.JsonCallback;
import com.bytedance.sdk.openadsdk.ln.report.AdEventParams;
import com.bytedance.sdk.openadsdk.ln.report.DetailedReport;
import com.bytedance.sdk.openadsdk.ln.report.DurationReport;
import com.bytedance.sdk.openadsdk.ln.report.ErrorReport;
import com.bytedance.sdk.openadsdk.ln.report.ExtendedReport;
import com.bytedance.sdk.openadsdk.ln.report.MetricsReport;
import com.bytedance.sdk.openadsdk.ln.report.OffsetReport;
import com.bytedance.sdk.openadsdk.ln.report.PlayReport;
import com.bytedance.sdk.openadsdk.ln.report.ProgressReport;
import com.bytedance.sdk.openadsdk.video.report.ReportEvent;
import com.bytedance.sdk.openadsdk.ln.report.StartTimeReport;
import com.bytedance.sdk.openadsdk.ln.report.TimeReport;
import com.bytedance.sdk.openadsdk.ln.report.TimeWindowReport;
import com.bytedance.sdk.openadsdk.ln.report.TimingReport;
import com.bytedance.sdk.openadsdk.ln.report.VideoPlayReport;
import com.common.decrypt_string;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so every caller shares the one playStates map and no instance is
 * created.
 */
public class AdEventTracker {
   /**
    * Keys are players and values are the parameters captured by recordPlayStart. The WeakHashMap
    * lets an entry go once the player is no longer strongly referenced elsewhere, so abandoned
    * players do not keep their config and ad alive. The synchronized wrapper guards single get,
    * put and remove calls, but a get followed later by a remove is two separate steps.
    */
   private static final Map<TrackedPlayer, AdEventParams> playStates = Collections.synchronizedMap(new WeakHashMap<>());

   /**
    * Builds the payload shared by every report. Each field is added only when its input is
    * present: the session key when non-empty, status when above zero, the eligibility flag when
    * AdPlayInfo.isEligible holds, model fields when a config and a model exist, and padding when
    * adData is non-null. A JSONException at any put returns the fields written so far instead of
    * failing. For example, status 0 with a null config and null adData yields at most the session
    * key and the eligibility flag.
    */
   public static JSONObject buildEventJson(VideoConfig videoConfig, String sessionKey, int status, int sourceType, AdData adData) {
      JSONObject json = new JSONObject();

      try {
         if(!TextUtils.isEmpty(sessionKey)) {
            String sessionKeyName = decrypt_string.decrypt(new int[]{10444, 191, 169, 191, 191, 165, 163, 162, 147, 165, 168});
            json.put(sessionKeyName, sessionKey);
         }

         if(status > 0) {
            String statusKey = decrypt_string.decrypt(new int[]{43002, 138, 150, 155, 131, 165, 142, 131, 138, 159});
            // Status is written as a string, so 2 becomes "2", while source type and the flag
            // below stay numeric.
            json.put(statusKey, String.valueOf(status));
         }

         if(AdPlayInfo.isEligible(adData)) {
            String eligibleKey = decrypt_string.decrypt(new int[]{20911, 198, 220, 240, 206, 218, 203, 198, 192});
            // The flag is the integer 1; when the ad is not eligible the key is absent rather than
            // 0.
            json.put(eligibleKey, 1);
         }

         if(videoConfig != null) {
            VideoModel model;
            // A preloaded config uses its primary model and also adds a fixed marker pair;
            // otherwise the fallback model is used and no marker is written. getVideoDurationMs
            // picks the model by the same rule, so both describe the same video.
            if(!videoConfig.isPreloaded()) {
               model = videoConfig.getFallback();
            } else {
               model = videoConfig.getPrimary();
               String modelKey = decrypt_string.decrypt(new int[]{48303, 204, 192, 203, 202, 204});
               String modelValue = decrypt_string.decrypt(new int[]{9859, 235, 177, 181, 182});
               json.put(modelKey, modelValue);
            }

            // A null model skips every model field, including source type, even though sourceType
            // was passed in.
            if(model != null) {
               String resolutionKey = decrypt_string.decrypt(new int[]{17052, 234, 245, 248, 249, 243, 195, 238, 249, 239, 243, 240, 233, 232, 245, 243, 242});
               json.put(resolutionKey, model.getResolution());
               String sizeKey = decrypt_string.decrypt(new int[]{10474, 156, 131, 142, 143, 133, 181, 153, 131, 144, 143});
               json.put(sizeKey, model.getTotalSize());
               String urlKey = decrypt_string.decrypt(new int[]{8148, 162, 189, 176, 177, 187, 139, 161, 166, 184});
               json.put(urlKey, model.getUrl());
               String sourceTypeKey = decrypt_string.decrypt(new int[]{22411, 251, 231, 234, 242, 238, 249, 212, 255, 242, 251, 238});
               json.put(sourceTypeKey, sourceType);
               String speedKey = decrypt_string.decrypt(new int[]{41879, 231, 251, 246, 238, 200, 228, 231, 242, 242, 243, 200, 229, 246, 227, 254, 248});
               json.put(speedKey, model.getPlaybackSpeed());
               // Rate is written only when positive, so a rate of 0.0 leaves the key out while
               // speed is written whenever a model exists.
               if(model.getRate() > 0.0D) {
                  String rateKey = decrypt_string.decrypt(new int[]{60947, 96, 103, 114, 97, 103});
                  json.put(rateKey, model.getRate());
               }
            }
         }

         // A null ad returns here with the earlier fields kept and only the padding left out.
         if(adData == null) {
            return json;
         }

         String paddingKey = decrypt_string.decrypt(new int[]{30702, 138, 151, 128, 143, 131, 135, 141, 177, 132, 129, 135, 128, 177, 154, 151, 158, 139});
         json.put(paddingKey, adData.getAdPadding());
         return json;
      } catch (JSONException e) {
         return json;
      }
   }

   /**
    * This and the next three methods each send the given event under one fixed name with no extra
    * parameters, and do not read playStates.
    */
   public static void sendVideoPlayEvent(ReportEvent<VideoPlayReport> event) {
      String name = decrypt_string.decrypt(new int[]{16726, 58, 57, 55, 50, 9, 32, 63, 50, 51, 57, 9, 37, 34, 55, 36, 34});
      sendEvent(event, name);
   }

   public static void sendPlayEvent(ReportEvent<PlayReport> event) {
      String name = decrypt_string.decrypt(new int[]{29959, 107, 104, 102, 99, 88, 113, 110, 99, 98, 104, 88, 116, 114, 100, 100, 98, 116, 116});
      sendEvent(event, name);
   }

   public static void sendDetailedEvent(ReportEvent<DetailedReport> event) {
      String name = decrypt_string.decrypt(new int[]{22255, 131, 128, 142, 139, 176, 153, 134, 139, 138, 128, 176, 138, 157, 157, 128, 157});
      sendEvent(event, name);
   }

   public static void sendErrorEvent(ReportEvent<ErrorReport> event) {
      String name = decrypt_string.decrypt(new int[]{58280, 196, 199, 201, 204, 247, 222, 193, 204, 205, 199, 247, 203, 201, 198, 203, 205, 196});
      sendEvent(event, name);
   }

   /**
    * Decides whether enough of the video is cached. For template version 0, the cached byte count
    * is compared with a threshold: the priority value when it is above zero, otherwise max cache
    * bytes when caching is on, otherwise the current type value. For example, priority 0, caching
    * on, max 512000 and 600000 cached returns true, while 400000 cached returns false. Version 1
    * defers to isCached, and any other version returns false.
    */
   public static boolean checkPlayThreshold(AdData adData, TrackedPlayer player, VideoConfig videoConfig) {
      int templateVersion = adData.getTemplateVersion();
      CacheStore cacheManager = FileCache.getCacheManager(templateVersion);
      if(templateVersion == 0) {
         long cachedBytes = cacheManager.getCachedSize(videoConfig);
         boolean cacheEnabled = videoConfig.isCacheEnabled();
         int currentType = videoConfig.getCurrentType();
         int fallbackThreshold;
         if(cacheEnabled) {
            // The long max-cache value is cast to int here before it becomes the fallback
            // threshold.
            fallbackThreshold = (int)videoConfig.getMaxCacheBytes();
         } else {
            fallbackThreshold = currentType;
         }

         int priority = videoConfig.getPriorityValue();
         int threshold;
         if(priority > 0) {
            threshold = priority;
         } else {
            threshold = fallbackThreshold;
         }

         // The comparison is inclusive, so cached bytes exactly equal to the threshold count as
         // met.
         if(cachedBytes >= (long)threshold) {
            return true;
         }
      } else {
         if(templateVersion == 1) {
            return cacheManager.isCached(videoConfig);
         }

         return false;
      }

      return false;
   }

   /**
    * Does nothing unless the ad, player and config are all non-null. Each call draws a new random
    * session key, so restarting the same player replaces its entry and later reports carry the new
    * key and clock. It stores the entry before sending, so reports that arrive for this player
    * afterwards can find it. It then logs, records the play through PlayStatRecorder and sends a
    * start event holding a StartTimeReport.
    */
   public static void recordPlayStart(AdData adData, TrackedPlayer player, VideoConfig videoConfig) {
      if(adData != null) {
         if(player != null) {
            if(videoConfig != null) {
               String sessionKey = UUID.randomUUID().toString();
               CacheStore cacheManager = FileCache.getCacheManager(adData.getTemplateVersion());
               // 1 when the cache threshold is already met, otherwise 2
               byte status;
               if(checkPlayThreshold(adData, player, videoConfig)) {
                  status = 1;
               } else {
                  status = 2;
               }

               // elapsedRealtime is a monotonic clock, so reportPlayTime's elapsed value does not
               // shift when the wall clock is changed.
               AdEventParams params = new AdEventParams(SystemClock.elapsedRealtime(), sessionKey, status, videoConfig, adData);
               // put replaces any earlier entry for this player, dropping its session key and
               // start time.
               playStates.put(player, params);
               // The cached size is read again here for the report, the log line and
               // PlayStatRecorder.
               long cachedBytes = cacheManager.getCachedSize(videoConfig);
               StartTimeReport report = new StartTimeReport();
               // With zero cached bytes, the report's start time keeps whatever default
               // StartTimeReport has.
               if(cachedBytes > 0L) {
                  report.setStartTime(cachedBytes);
               }

               String messagePrefix = decrypt_string.decrypt(new int[]{55456, 208, 211, 154});
               // The debug line joins a fixed prefix, the status, a separator and the byte count;
               // status 2 with 0 bytes gives the prefix, then 2, the separator and 0.
               String message = messagePrefix + status + decrypt_string.decrypt(new int[]{22651, 91}) + cachedBytes;
               String tag = decrypt_string.decrypt(new int[]{29752, 72, 81, 76});
               Logger.debug(tag, message);
               PlayStatRecorder.recordPlay(status, cachedBytes, adData, videoConfig);
               int sourceType = videoConfig.getSourceType();
               JSONObject json = buildEventJson(videoConfig, sessionKey, status, sourceType, adData);
               String extraKey = decrypt_string.decrypt(new int[]{1428, 209, 204, 192, 198, 213, 203, 196, 216, 213, 205, 203, 199, 192, 213, 198, 192});
               Object extra = videoConfig.getExtra(extraKey);
               // Extras are merged after the base fields, so an extra whose key matches a base
               // field overwrites it; a non-Map extra is ignored.
               putAllToJson(json, extra);
               String adTypeName = DeviceStatusUtils.getAdTypeName(adData);
               ReportEvent event = new ReportEvent(adData, adTypeName, json, report);
               boolean localOnly;
               // A source type of -1 marks the event local-only, and any other value leaves it
               // sendable.
               if(videoConfig.getSourceType() == -1) {
                  localOnly = true;
               } else {
                  localOnly = false;
               }

               event.setLocalOnly(localOnly);
               String eventName = decrypt_string.decrypt(new int[]{13867, 91, 71, 74, 82, 116, 88, 95, 74, 89, 95});
               sendEvent(event, eventName);
            }
         }
      }
   }

   /**
    * Needs an entry from recordPlayStart and leaves it in place. The MetricsReport count is 1 in
    * the foreground and 0 otherwise, end time is the cached byte count, and start time is the
    * milliseconds since recordPlayStart. For example, a start at 10000 ms and a call at 13500 ms
    * gives 3500. A final info makes the event local-only, and the name goes through mapEventName.
    */
   public static void reportPlayTime(TrackedPlayer player, AdEventParams.Builder info) {
      if(player != null) {
         if(info != null) {
            Map<TrackedPlayer, AdEventParams> states = playStates;
            AdEventParams params = states.get(player);
            if(params != null) {
               VideoConfig videoConfig = params.getVideoConfig();
               AdData adData = params.getAdData();
               if(videoConfig != null) {
                  if(adData != null) {
                     // An ineligible ad always passes this gate; an eligible ad passes only while
                     // AdConfig2.isActive holds, and otherwise nothing at all is reported.
                     if(!AdPlayInfo.isEligible(adData) || AdConfig2.isActive(adData)) {
                        if(!info.isFinal()) {
                           // Only non-final infos submit the extra playback-state record; a final
                           // info skips it but still sends the metrics event.
                           reportPlayState(adData, videoConfig, info);
                        }

                        MetricsReport report = new MetricsReport();
                        byte foreground = 0;
                        if(info.isForeground()) {
                           foreground = 1;
                        }

                        report.setCount(foreground);
                        long cachedBytes = FileCache.getCacheManager(adData.getTemplateVersion()).getCachedSize(videoConfig);
                        report.setEndTime(cachedBytes);
                        report.setStartTime(SystemClock.elapsedRealtime() - params.getStartTime());
                        int status = params.getStatus();
                        String sessionKey = params.getSessionKey();
                        int sourceType = videoConfig.getSourceType();
                        JSONObject json = buildEventJson(videoConfig, sessionKey, status, sourceType, adData);
                        String extraKey = decrypt_string.decrypt(new int[]{20167, 130, 159, 147, 149, 134, 152, 151, 139, 134, 158, 152, 148, 147, 134, 149, 147});
                        Object extra = videoConfig.getExtra(extraKey);
                        putAllToJson(json, extra);
                        String adTypeName = DeviceStatusUtils.getAdTypeName(adData);
                        ReportEvent event = new ReportEvent(adData, adTypeName, json, report);
                        boolean isFinal = info.isFinal();
                        event.setLocalOnly(isFinal);
                        String eventName = decrypt_string.decrypt(new int[]{22286, 104, 107, 107, 106, 81, 126, 98, 111, 119});
                        String mappedName = mapEventName(adData, eventName);
                        sendEvent(event, mappedName);
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Renames only for ads that are both landing-page and download type, and only for three
    * specific names; every other case returns the input unchanged, including a null ad. For a
    * download landing-page ad, eventName must be non-null because equals is called on it.
    */
   public static String mapEventName(AdData adData, String eventName) {
      if(adData == null) {
         return eventName;
      } else if(!DeviceStatusUtils.isLandingPageType(adData)) {
         return eventName;
      } else {
         boolean downloadAd = DeviceStatusUtils.isDownloadAd(adData);
         if(downloadAd) {
            if(eventName.equals(decrypt_string.decrypt(new int[]{7701, 115, 112, 112, 113, 74, 122, 99, 112, 103}))) {
               return decrypt_string.decrypt(new int[]{10954, 186, 166, 171, 179, 149, 165, 188, 175, 184});
            } else if(eventName.equals(decrypt_string.decrypt(new int[]{51117, 203, 200, 200, 201, 242, 221, 193, 204, 212}))) {
               return decrypt_string.decrypt(new int[]{64550, 86, 74, 71, 95});
            } else if(eventName.equals(decrypt_string.decrypt(new int[]{19029, 51, 48, 48, 49, 10, 55, 39, 48, 52, 62}))) {
               return decrypt_string.decrypt(new int[]{42040, 72, 84, 89, 65, 103, 90, 74, 93, 89, 83});
            }
         }

         return eventName;
      }
   }

   /**
    * Sends only when both duration and start time are positive, and keeps the player's entry.
    * Position becomes the window start and duration its end. Start time and count travel as extra
    * parameters. If building those parameters throws a JSONException, the stack trace is printed
    * and the event is not sent.
    */
   public static void reportPlayDuration(TrackedPlayer player, AdEventParams.Builder info) {
      if(player != null) {
         if(info != null) {
            Map<TrackedPlayer, AdEventParams> states = playStates;
            AdEventParams params = states.get(player);
            if(params != null) {
               VideoConfig videoConfig = params.getVideoConfig();
               AdData adData = params.getAdData();
               if(videoConfig != null) {
                  if(adData != null) {
                     long startTime = info.getStartTime();
                     long duration = info.getDuration();
                     if(duration > 0L && startTime > 0L) {
                        TimeWindowReport report = new TimeWindowReport();
                        long position = info.getPosition();
                        report.setStartTime(position);
                        report.setEndTime(duration);
                        int status = params.getStatus();
                        String sessionKey = params.getSessionKey();
                        int sourceType = videoConfig.getSourceType();
                        JSONObject json = buildEventJson(videoConfig, sessionKey, status, sourceType, adData);
                        String extraKey = decrypt_string.decrypt(new int[]{30188, 169, 180, 184, 190, 173, 179, 188, 160, 173, 181, 179, 173, 175, 184, 165, 163, 162});
                        Object extra = videoConfig.getExtra(extraKey);
                        putAllToJson(json, extra);
                        String adTypeName = DeviceStatusUtils.getAdTypeName(adData);
                        ReportEvent event = new ReportEvent(adData, adTypeName, json, report);
                        boolean isFinal = info.isFinal();
                        event.setLocalOnly(isFinal);

                        try {
                           JSONObject extraParams = new JSONObject();
                           String startTimeKey = decrypt_string.decrypt(new int[]{63598, 10, 27, 28, 15, 26, 7, 1, 0});
                           extraParams.put(startTimeKey, startTime);
                           int count = info.getCount();
                           String countKey = decrypt_string.decrypt(new int[]{28367, 191, 170, 189, 172, 170, 161, 187});
                           extraParams.put(countKey, count);
                           String eventName = decrypt_string.decrypt(new int[]{20951, 177, 178, 178, 179, 136, 167, 182, 162, 164, 178});
                           sendEventWithParams(event, eventName, extraParams);
                        } catch (JSONException e) {
                           e.printStackTrace();
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Follows the same gates and payload as reportPlayDuration but uses a DurationReport, its own
    * extras key and its own event name, and also keeps the entry.
    */
   public static void reportPlayPause(TrackedPlayer player, AdEventParams.Builder info) {
      if(player != null) {
         if(info != null) {
            Map<TrackedPlayer, AdEventParams> states = playStates;
            AdEventParams params = states.get(player);
            if(params != null) {
               VideoConfig videoConfig = params.getVideoConfig();
               AdData adData = params.getAdData();
               if(videoConfig != null) {
                  if(adData != null) {
                     long startTime = info.getStartTime();
                     long duration = info.getDuration();
                     if(duration > 0L && startTime > 0L) {
                        DurationReport report = new DurationReport();
                        long position = info.getPosition();
                        report.setStartTime(position);
                        report.setEndTime(duration);
                        int status = params.getStatus();
                        String sessionKey = params.getSessionKey();
                        int sourceType = videoConfig.getSourceType();
                        JSONObject json = buildEventJson(videoConfig, sessionKey, status, sourceType, adData);
                        String extraKey = decrypt_string.decrypt(new int[]{20807, 2, 31, 19, 21, 6, 24, 23, 11, 6, 30, 24, 6, 4, 19, 14, 8, 9});
                        Object extra = videoConfig.getExtra(extraKey);
                        putAllToJson(json, extra);
                        String adTypeName = DeviceStatusUtils.getAdTypeName(adData);
                        ReportEvent event = new ReportEvent(adData, adTypeName, json, report);
                        boolean isFinal = info.isFinal();
                        event.setLocalOnly(isFinal);

                        try {
                           JSONObject extraParams = new JSONObject();
                           String startTimeKey = decrypt_string.decrypt(new int[]{36638, 122, 107, 108, 127, 106, 119, 113, 112});
                           extraParams.put(startTimeKey, startTime);
                           int count = info.getCount();
                           String countKey = decrypt_string.decrypt(new int[]{6502, 22, 3, 20, 5, 3, 8, 18});
                           extraParams.put(countKey, count);
                           String eventName = decrypt_string.decrypt(new int[]{11748, 130, 129, 129, 128, 187, 135, 139, 138, 144, 141, 138, 145, 129});
                           sendEventWithParams(event, eventName, extraParams);
                        } catch (JSONException e) {
                           e.printStackTrace();
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Carries the caller's result code, status code and error name in an ExtendedReport alongside
    * position and duration. The entry is kept, so reports can continue after an error.
    */
   public static void reportPlayError(TrackedPlayer player, AdEventParams.Builder info, String errorName) {
      if(player != null) {
         if(info != null) {
            Map<TrackedPlayer, AdEventParams> states = playStates;
            AdEventParams params = states.get(player);
            if(params != null) {
               VideoConfig videoConfig = params.getVideoConfig();
               AdData adData = params.getAdData();
               if(videoConfig != null) {
                  if(adData != null) {
                     long startTime = info.getStartTime();
                     long duration = info.getDuration();
                     // Unlike the duration and pause reports, a zero duration passes here and
                     // start time is not checked, so an error at the very first frame is still
                     // reported.
                     if(duration >= 0L) {
                        ExtendedReport report = new ExtendedReport();
                        long position = info.getPosition();
                        report.setStartTime(position);
                        report.setEndTime(duration);
                        int resultCode = info.getResultCode();
                        report.setCode(resultCode);
                        int statusCode = info.getStatusCode();
                        report.setStatus(statusCode);
                        report.setName(errorName);
                        int status = params.getStatus();
                        String sessionKey = params.getSessionKey();
                        int sourceType = videoConfig.getSourceType();
                        JSONObject json = buildEventJson(videoConfig, sessionKey, status, sourceType, adData);
                        String extraKey = decrypt_string.decrypt(new int[]{25461, 48, 45, 33, 39, 52, 42, 37, 57, 52, 44, 42, 38, 33, 52, 39, 33});
                        Object extra = videoConfig.getExtra(extraKey);
                        putAllToJson(json, extra);
                        String adTypeName = DeviceStatusUtils.getAdTypeName(adData);
                        ReportEvent event = new ReportEvent(adData, adTypeName, json, report);
                        boolean isFinal = info.isFinal();
                        event.setLocalOnly(isFinal);

                        try {
                           JSONObject extraParams = new JSONObject();
                           String startTimeKey = decrypt_string.decrypt(new int[]{60789, 17, 0, 7, 20, 1, 28, 26, 27});
                           extraParams.put(startTimeKey, startTime);
                           int count = info.getCount();
                           String countKey = decrypt_string.decrypt(new int[]{29762, 50, 39, 48, 33, 39, 44, 54});
                           extraParams.put(countKey, count);
                           String eventName = decrypt_string.decrypt(new int[]{39907, 147, 143, 130, 154, 188, 134, 145, 145, 140, 145});
                           sendEventWithParams(event, eventName, extraParams);
                        } catch (JSONException e) {
                           e.printStackTrace();
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Closes the session: there is no duration check, and the entry is removed before anything is
    * built. The ProgressReport adds the caller's progress and retry count to position and
    * duration.
    */
   public static void reportPlayFinish(TrackedPlayer player, AdEventParams.Builder info) {
      if(player != null) {
         if(info != null) {
            Map<TrackedPlayer, AdEventParams> states = playStates;
            AdEventParams params = states.get(player);
            if(params != null) {
               VideoConfig videoConfig = params.getVideoConfig();
               AdData adData = params.getAdData();
               if(videoConfig != null) {
                  if(adData != null) {
                     // Removing first means that even when the send below fails with a
                     // JSONException, later reports for this player find no entry until
                     // recordPlayStart is called again.
                     states.remove(player);
                     long startTime = info.getStartTime();
                     long duration = info.getDuration();
                     ProgressReport report = new ProgressReport();
                     long position = info.getPosition();
                     report.setStartTime(position);
                     report.setEndTime(duration);
                     int progress = info.getProgress();
                     report.setProgress(progress);
                     int retryCount = info.getRetryCount();
                     report.setRetryCount(retryCount);
                     int status = params.getStatus();
                     String sessionKey = params.getSessionKey();
                     int sourceType = videoConfig.getSourceType();
                     JSONObject json = buildEventJson(videoConfig, sessionKey, status, sourceType, adData);
                     String extraKey = decrypt_string.decrypt(new int[]{29033, 44, 49, 61, 59, 40, 54, 57, 37, 40, 48, 54, 58, 61, 40, 59, 61});
                     Object extra = videoConfig.getExtra(extraKey);
                     putAllToJson(json, extra);
                     String adTypeName = DeviceStatusUtils.getAdTypeName(adData);
                     ReportEvent event = new ReportEvent(adData, adTypeName, json, report);
                     boolean isFinal = info.isFinal();
                     event.setLocalOnly(isFinal);

                     try {
                        JSONObject extraParams = new JSONObject();
                        String startTimeKey = decrypt_string.decrypt(new int[]{22543, 107, 122, 125, 110, 123, 102, 96, 97});
                        extraParams.put(startTimeKey, startTime);
                        int count = info.getCount();
                        String countKey = decrypt_string.decrypt(new int[]{6135, 135, 146, 133, 148, 146, 153, 131});
                        extraParams.put(countKey, count);
                        String eventName = decrypt_string.decrypt(new int[]{21037, 72, 67, 73, 78, 76, 95, 73, 114, 94, 70, 68, 93});
                        sendEventWithParams(event, eventName, extraParams);
                     } catch (JSONException e) {
                        e.printStackTrace();
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Takes its extras from the caller's map instead of the config, so a null or non-Map argument
    * just adds nothing. The caller's state and status fill the report's code and status. The start
    * time is recorded through PlayStatRecorder before sending, and the name goes through
    * mapEventName.
    */
   public static void reportPlayCustom(TrackedPlayer player, AdEventParams.Builder info, Map<String, Object> extraData) {
      if(player != null) {
         if(info != null) {
            Map<TrackedPlayer, AdEventParams> states = playStates;
            AdEventParams params = states.get(player);
            if(params != null) {
               VideoConfig videoConfig = params.getVideoConfig();
               AdData adData = params.getAdData();
               if(videoConfig != null) {
                  if(adData != null) {
                     long startTime = info.getStartTime();
                     long duration = info.getDuration();
                     if(duration > 0L) {
                        TimingReport report = new TimingReport();
                        long position = info.getPosition();
                        report.setEndTime(position);
                        report.setStartTime(duration);
                        report.setCode(info.getState());
                        report.setStatus(info.getStatus());
                        int status = params.getStatus();
                        String sessionKey = params.getSessionKey();
                        int sourceType = videoConfig.getSourceType();
                        JSONObject json = buildEventJson(videoConfig, sessionKey, status, sourceType, adData);
                        putAllToJson(json, extraData);
                        String adTypeName = DeviceStatusUtils.getAdTypeName(adData);
                        ReportEvent event = new ReportEvent(adData, adTypeName, json, report);
                        boolean isFinal = info.isFinal();
                        event.setLocalOnly(isFinal);

                        try {
                           JSONObject extraParams = new JSONObject();
                           String startTimeKey = decrypt_string.decrypt(new int[]{43155, 247, 230, 225, 242, 231, 250, 252, 253});
                           extraParams.put(startTimeKey, startTime);
                           int count = info.getCount();
                           String countKey = decrypt_string.decrypt(new int[]{44272, 128, 149, 130, 147, 149, 158, 132});
                           extraParams.put(countKey, count);
                           // The position is recorded only after both extra parameters were added;
                           // a JSONException above skips both this record and the send.
                           PlayStatRecorder.recordPosition(startTime, adData, videoConfig);
                           String eventName = decrypt_string.decrypt(new int[]{64755, 149, 150, 150, 151, 172, 145, 129, 150, 146, 152});
                           String mappedName = mapEventName(adData, eventName);
                           sendEventWithParams(event, mappedName, extraParams);
                        } catch (JSONException e) {
                           e.printStackTrace();
                        }

                        // Removal sits after the try block, so it happens whether or not the send
                        // ran, but only when duration was positive; a zero duration leaves the
                        // entry in place.
                        states.remove(player);
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Sends a progress event and then an end event for the same player. The OffsetReport holds
    * duration, position and the caller's status as state. PlayStatRecorder gets the start time
    * before the end event is sent.
    */
   public static void reportPlayEnd(TrackedPlayer player, AdEventParams.Builder info) {
      if(player != null) {
         if(info != null) {
            // This must come before the removal below; reportPlayProgress looks the player up
            // itself and would find nothing once the entry is gone.
            reportPlayProgress(player, info);
            Map<TrackedPlayer, AdEventParams> states = playStates;
            AdEventParams params = states.get(player);
            if(params != null) {
               VideoConfig videoConfig = params.getVideoConfig();
               AdData adData = params.getAdData();
               if(videoConfig != null) {
                  if(adData != null) {
                     long startTime = info.getStartTime();
                     long duration = info.getDuration();
                     if(duration > 0L) {
                        OffsetReport report = new OffsetReport();
                        long position = info.getPosition();
                        report.setDuration(duration);
                        report.setPosition(position);
                        report.setState(info.getStatus());
                        int status = params.getStatus();
                        String sessionKey = params.getSessionKey();
                        int sourceType = videoConfig.getSourceType();
                        JSONObject json = buildEventJson(videoConfig, sessionKey, status, sourceType, adData);
                        String extraKey = decrypt_string.decrypt(new int[]{50620, 249, 228, 232, 238, 253, 227, 236, 240, 253, 229, 227, 253, 255, 232, 245, 243, 242});
                        Object extra = videoConfig.getExtra(extraKey);
                        putAllToJson(json, extra);
                        String adTypeName = DeviceStatusUtils.getAdTypeName(adData);
                        ReportEvent event = new ReportEvent(adData, adTypeName, json, report);
                        boolean isFinal = info.isFinal();
                        event.setLocalOnly(isFinal);

                        try {
                           JSONObject extraParams = new JSONObject();
                           String startTimeKey = decrypt_string.decrypt(new int[]{59405, 105, 120, 127, 108, 121, 100, 98, 99});
                           extraParams.put(startTimeKey, startTime);
                           int count = info.getCount();
                           String countKey = decrypt_string.decrypt(new int[]{2100, 68, 81, 70, 87, 81, 90, 64});
                           extraParams.put(countKey, count);
                           PlayStatRecorder.recordPosition(startTime, adData, videoConfig);
                           String eventName = decrypt_string.decrypt(new int[]{50453, 115, 112, 112, 113, 74, 122, 99, 112, 103});
                           String mappedName = mapEventName(adData, eventName);
                           sendEventWithParams(event, mappedName, extraParams);
                        } catch (JSONException e) {
                           e.printStackTrace();
                        }

                        // As in reportPlayCustom, the entry is removed only when duration was
                        // positive, whether or not the send succeeded.
                        states.remove(player);
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Needs a positive code and a positive duration, and keeps the entry. A code of zero or less
    * logs a warning and sends nothing, even for a tracked player. The TimeReport stores position
    * as its timestamp, duration as elapsed time, and the code.
    */
   public static void reportPlayProgress(TrackedPlayer player, AdEventParams.Builder info) {
      if(player != null) {
         if(info != null) {
            if(info.getCode() <= 0) {
               String tag = decrypt_string.decrypt(new int[]{11, 93, 98, 111, 110, 100, 78, 125, 110, 101, 127, 70, 106, 101, 106, 108, 110, 121});
               String message = decrypt_string.decrypt(new int[]{41353, 202, 232, 231, 234, 236, 229, 169, 229, 230, 238, 169, 251, 236, 249, 230, 251, 253, 169, 254, 225, 236, 231, 169, 235, 252, 239, 239, 236, 251, 169, 234, 230, 252, 231, 253, 169, 224, 250, 169, 185});
               Logger.warn(tag, message);
            } else {
               Map<TrackedPlayer, AdEventParams> states = playStates;
               AdEventParams params = states.get(player);
               if(params != null) {
                  VideoConfig videoConfig = params.getVideoConfig();
                  AdData adData = params.getAdData();
                  if(videoConfig != null) {
                     if(adData != null) {
                        long duration = info.getDuration();
                        if(duration > 0L) {
                           TimeReport report = new TimeReport();
                           long position = info.getPosition();
                           report.setTimeStamp(position);
                           report.setElapsed(duration);
                           int code = info.getCode();
                           report.setCode(code);
                           int status = params.getStatus();
                           String sessionKey = params.getSessionKey();
                           int sourceType = videoConfig.getSourceType();
                           JSONObject json = buildEventJson(videoConfig, sessionKey, status, sourceType, adData);
                           String extraKey = decrypt_string.decrypt(new int[]{59202, 7, 26, 22, 16, 3, 29, 18, 14, 3, 27, 29, 3, 1, 22, 11, 13, 12});
                           Object extra = videoConfig.getExtra(extraKey);
                           putAllToJson(json, extra);
                           String adTypeName = DeviceStatusUtils.getAdTypeName(adData);
                           ReportEvent event = new ReportEvent(adData, adTypeName, json, report);
                           boolean isFinal = info.isFinal();
                           event.setLocalOnly(isFinal);
                           String eventName = decrypt_string.decrypt(new int[]{47867, 139, 151, 154, 130, 164, 153, 142, 157, 157, 158, 137});
                           sendEvent(event, eventName);
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * A null parameter object is replaced with an empty one inside sendEventWithParams.
    */
   private static void sendEvent(ReportEvent event, String name) {
      sendEventWithParams(event, name, (JSONObject)null);
   }

   // True when the ad's video detail list contains all three required entries
   private static boolean hasRequiredFields(ReportEvent event) {
      // Returns false for a null or unsendable event, a null ad, empty raw JSON or a parse
      // failure, which is logged at debug level. Each list item matches at most one of the three
      // names, compared without case; repeats and unrelated items do not matter. For example, a
      // list naming only the first and third entries returns false.
      boolean result = false;
      if(event != null) {
         boolean sendable = event.isSendable();
         if(sendable) {
            AdData adData = event.getAd();
            if(adData != null) {
               String rawJson = adData.getVideoDetail().getRawJson();
               boolean empty = TextUtils.isEmpty(rawJson);
               if(!empty) {
                  try {
                     JSONArray array = new JSONArray(rawJson);
                     int length = array.length();
                     boolean foundFirst = false;
                     boolean foundSecond = false;
                     boolean foundThird = false;
                     int index = 0;

                     // The loop ends only by returning once every item is checked, or by leaving
                     // through the JSONException handler.
                     while(true) {
                        if(index >= length) {
                           if(foundFirst && foundSecond && foundThird) {
                              result = true;
                           }

                           return result;
                        }

                        // An element that is not a JSON object throws here, which ends the scan
                        // and makes the method return false.
                        JSONObject item = array.getJSONObject(index);
                        String nameKey = decrypt_string.decrypt(new int[]{20490, 100, 107, 103, 111});
                        String name = item.optString(nameKey);
                        String firstName = decrypt_string.decrypt(new int[]{4573, 190, 178, 179, 169, 184, 179, 169, 130, 185, 180, 185});
                        boolean matchesFirst = firstName.equalsIgnoreCase(name);
                        if(matchesFirst) {
                           foundFirst = true;
                        } else {
                           String secondName = decrypt_string.decrypt(new int[]{54955, 200, 196, 197, 223, 206, 197, 223, 244, 222, 223, 198, 216, 196, 222, 217, 200, 206});
                           boolean matchesSecond = secondName.equalsIgnoreCase(name);
                           if(matchesSecond) {
                              foundSecond = true;
                           } else {
                              String thirdName = decrypt_string.decrypt(new int[]{52228, 103, 107, 106, 112, 97, 106, 112, 91, 119, 96, 111, 91, 114, 97, 118, 119, 109, 107, 106});
                              boolean matchesThird = thirdName.equalsIgnoreCase(name);
                              if(matchesThird) {
                                 foundThird = true;
                              }
                           }
                        }

                        ++index;
                     }
                  } catch (JSONException e) {
                     String message = e.getMessage();
                     String tag = decrypt_string.decrypt(new int[]{59711, 105, 86, 91, 90, 80, 122, 73, 90, 81, 75, 114, 94, 81, 94, 88, 90, 77});
                     Logger.debug(tag, message);
                  }
               }
            }
         }
      }

      return false;
   }

   /**
    * A null event is ignored entirely. The name is prefixed only when the event is sendable, has a
    * non-empty event name, lacks the three required entries and its event name is one of three
    * values. The counter then receives the final name for every non-null event, sendable or not.
    * The log call gets the event name, the reported name, the parameters and a callback that fills
    * in the payload.
    */
   private static void sendEventWithParams(final ReportEvent event, String name, JSONObject params) {
      if(event != null) {
         if(params == null) {
            params = new JSONObject();
         }

         boolean sendable = event.isSendable();
         if(sendable) {
            boolean emptyName = TextUtils.isEmpty(event.getEventName());
            if(!emptyName) {
               boolean hasFields = hasRequiredFields(event);
               if(!hasFields) {
                  // A true result from hasRequiredFields suppresses the prefix, so the same event
                  // type can be reported under two names depending on the ad's video detail.
                  String eventName = event.getEventName();
                  // These event types get a prefix on the reported name
                  if(eventName.equals(decrypt_string.decrypt(new int[]{51727, 124, 123, 125, 106, 110, 98}))
                          || eventName.equals(decrypt_string.decrypt(new int[]{25102, 107, 99, 108, 107, 106, 107, 106, 81, 111, 106}))
                          || eventName.equals(decrypt_string.decrypt(new int[]{57017, 221, 203, 216, 206, 230, 216, 221}))) {
                     String prefix = decrypt_string.decrypt(new int[]{12076, 79, 89, 95, 88, 67, 65, 73, 94, 115});
                     // Only the reported name changes; the event keeps its own event name for the
                     // logger call below.
                     name = prefix + name;
                  }
               }
            }
         }

         // The possibly prefixed name is what is counted, so counts for prefixed and unprefixed
         // names stay apart.
         StatsCounter.count(name, event.getAd());
         AdEventLogger.logEventWithExtra(event.getAd(), event.getEventName(), name, params, new JsonCallback() {
            @Override
            public void fill(JSONObject target) throws JSONException {
               // The payload is built inside the callback, when AdEventLogger calls fill. Report
               // fields are merged into the event JSON, and the whole object is stored as one
               // string value rather than a nested object.
               JSONObject eventJson = event.buildJson();
               if(event.getReport() != null) {
                  event.getReport().fillJson(eventJson);
               }

               String key = decrypt_string.decrypt(new int[]{14287, 174, 171, 144, 170, 183, 187, 189, 174, 144, 171, 174, 187, 174});
               String value = eventJson.toString();
               target.put(key, value);
            }
         });
      }
   }

   /**
    * Builds a diagnostic record for reportPlayTime: video length in milliseconds, the reported
    * duration, storage type, cache path, file path and source type. The JSON text goes into
    * BaseReportData through setSessionId, with the ad type as status. All values are read when
    * call runs, not when the callable is submitted.
    */
   private static void reportPlayState(final AdData adData, final VideoConfig videoConfig, final AdEventParams.Builder info) {
      EventReporter.getInstance().submitNamed(new ReportCallable() {
         @Override
         public JsonConvertible call() throws Exception {
            JSONObject json = new JSONObject();
            String videoDurationKey = decrypt_string.decrypt(new int[]{62930, 161, 183, 160, 164, 187, 177, 183, 141, 182, 167, 160, 179, 166, 187, 189, 188});
            long videoDuration = getVideoDurationMs(videoConfig);
            json.put(videoDurationKey, videoDuration);
            String durationKey = decrypt_string.decrypt(new int[]{25757, 237, 241, 252, 228, 248, 239, 194, 249, 232, 239, 252, 233, 244, 242, 243});
            long duration = info.getDuration();
            json.put(durationKey, duration);
            String storageTypeKey = decrypt_string.decrypt(new int[]{12537, 154, 152, 154, 145, 156, 166, 137, 152, 141, 145, 166, 141, 128, 137, 156});
            int storageType = FileCache.getStorageType();
            json.put(storageTypeKey, storageType);
            String cachePathKey = decrypt_string.decrypt(new int[]{3066, 143, 136, 150});
            String cachePath = videoConfig.getCachePath();
            json.put(cachePathKey, cachePath);
            String filePathKey = decrypt_string.decrypt(new int[]{24652, 60, 45, 56, 36});
            String filePath = getVideoFilePath(videoConfig);
            json.put(filePathKey, filePath);
            String sourceTypeKey = decrypt_string.decrypt(new int[]{21718, 166, 186, 183, 175, 179, 164, 137, 162, 175, 166, 179});
            int sourceType = videoConfig.getSourceType();
            json.put(sourceTypeKey, sourceType);
            String type = decrypt_string.decrypt(new int[]{18913, 145, 128, 143, 134, 141, 132, 190, 151, 136, 133, 132, 142, 190, 145, 141, 128, 152, 190, 146, 149, 128, 149, 132});
            String body = json.toString();
            return BaseReportData.create().setType(type).setStatus(DeviceStatusUtils.getAdType(adData)).setSessionId(body);
         }
      }, decrypt_string.decrypt(new int[]{38053, 213, 196, 203, 194, 201, 192, 250, 211, 204, 193, 192, 202, 250, 213, 201, 196, 220, 250, 214, 209, 196, 209, 192}));
   }

   /**
    * Converts the model's duration from seconds to milliseconds, truncating toward zero: 15.6
    * gives 15600 and 2.0005 gives 2000. A null config or a null model gives 0.
    */
   private static long getVideoDurationMs(VideoConfig videoConfig) {
      if(videoConfig == null) {
         return 0L;
      } else {
         VideoModel model;
         if(videoConfig.isPreloaded()) {
            model = videoConfig.getPrimary();
         } else {
            model = videoConfig.getFallback();
         }

         if(model == null) {
            return 0L;
         } else {
            double millis = model.getDuration() * 1000.0D;
            // longValue drops the fraction instead of rounding, so 0.9 ms becomes 0.
            return Double.valueOf(millis).longValue();
         }
      }
   }

   /**
    * Joins source id as the directory and codec as the file name. Per java.io.File, a null
    * directory leaves just the file name, which is then resolved against the working directory.
    */
   private static String getVideoFilePath(VideoConfig videoConfig) {
      String directory = videoConfig.getSourceId();
      String fileName = videoConfig.getCodec();
      return (new File(directory, fileName)).getAbsolutePath();
   }

   // The video controllers' play, status, video and custom reports (core.video.controller.AbstractVideoController):
   // which of the reports above each one is, is not in the tree, so nothing is sent.
   public static void trackPlay(TrackedPlayer player, AdEventParams.Builder info) {
   }

   public static void trackStatus(TrackedPlayer player, AdEventParams.Builder info) {
   }

   public static void trackVideo(TrackedPlayer player, AdEventParams.Builder info) {
   }

   public static void trackCustomEvent(TrackedPlayer player, AdEventParams.Builder info, String refer) {
   }

   // The feed video ad's start and resume (component.load.NativeVideoAdController; its pause, complete,
   // break, error and preload go to reportPlayPause, reportPlayFinish, reportPlayCustom, reportPlayError
   // and recordPlayStart): which report each is, is not in the tree, so nothing is sent.
   public static void reportVideoStart(TrackedPlayer player, AdEventParams.Builder info) {
   }

   public static void reportVideoResume(TrackedPlayer player, AdEventParams.Builder info) {
   }

   /**
    * Returns null for a null player, an untracked player, or one whose entry was removed by a
    * finishing report. The class lock here is held by no other method in this class, so it does
    * not order this read against the report methods; the map's own synchronization covers the
    * lookup.
    */
   public static synchronized VideoConfig getVideoPlayer(TrackedPlayer player) {
      if(player == null) {
         return null;
      } else {
         Map<TrackedPlayer, AdEventParams> states = playStates;
         AdEventParams params = states.get(player);
         VideoConfig videoConfig;
         if(params == null) {
            videoConfig = null;
         } else {
            videoConfig = params.getVideoConfig();
         }

         return videoConfig;
      }
   }

   // Copies every entry of value into json when value is a Map
   public static void putAllToJson(JSONObject json, Object value) {
      // Does nothing for a null json or a value that is not a Map, including null. Keys are cast
      // to String, so a non-String key throws ClassCastException, which is not caught here. A
      // JSONException stops the copy and keeps the entries already written. A null value removes
      // that key, following org.json put semantics.
      if(json == null) {
         return;
      }

      Map map = null;
      try {
         if(value instanceof Map) {
            map = (Map)value;
         }
      } catch (Exception e) {
      }

      if(map != null) {
         try {
            // Entries are copied in the map's iteration order, and each one overwrites any
            // existing key of the same name in json.
            for(Object item : map.entrySet()) {
               Map.Entry entry = (Map.Entry)item;
               json.put((String)entry.getKey(), entry.getValue());
            }
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }
   }
}
