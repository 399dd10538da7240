/*
 * Starts a video preload task on TTVideoEngine for one VideoConfig and passes the engine's
 * per-item result codes to a callback. preload first picks how many bytes to fetch. It then checks
 * the engine's cache info to record whether that range is already cached, builds a
 * PreloaderURLItem with a listener, and adds it. Static counters guarded by one shared lock tally
 * tasks added and results with keys 2, 3 and 5 across all instances. start wraps a
 * VideoCacheLoader.Listener as that callback.
 */
package com.bytedance.sdk.component.video.preload;

import android.content.Context;

import com.bykv.vk.component.ttvideo.DataLoaderHelper;
import com.bykv.vk.component.ttvideo.IPreLoaderItemCallBackListener;
import com.bykv.vk.component.ttvideo.PreLoaderItemCallBackInfo;
import com.bykv.vk.component.ttvideo.PreloaderURLItem;
import com.bykv.vk.component.ttvideo.TTVideoEngine;
import com.bykv.vk.openvk.component.video.api.digest.VideoLogger;
import com.bykv.vk.openvk.component.video.api.loader.VideoCacheLoader;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.preload.IVideoPreloader;
import com.common.decrypt_string;

public class VideoPreloader implements IVideoPreloader, VideoCacheLoader {
   /**
    * One class-wide lock shared by every instance. The increments in preload and in the engine
    * callbacks are all made while holding it.
    */
   private static Object lock = new Object();
   /**
    * Counts tasks handed to addTask. It is only incremented under lock, and volatile lets
    * unsynchronized readers see the latest value.
    */
   public static volatile int taskCount;
   /**
    * Count of callbacks with key 5, which are forwarded as onPreloadCanceled.
    */
   public static volatile int key5Count;
   /**
    * Count of callbacks with key 2, which are forwarded as onPreloadFinished.
    */
   public static volatile int key2Count;
   /**
    * Count of callbacks with key 3, which are forwarded as onPreloadError.
    */
   public static volatile int key3Count;

   @Override
   public void preload(Context context, VideoConfig config, IVideoPreloader.PreloadCallback listener) {
      // Defaults to getCurrentType(). With caching enabled the size becomes 2147483647, which
      // later code treats as meaning the whole file.
      long preloadSize = config.getCurrentType();
      if (config.isCacheEnabled()) {
         preloadSize = 2147483647L;
      }

      // A positive priority value overrides the size unless it reaches getMaxCacheBytes, which
      // selects 2147483647 instead. With max 1000000, a priority of 500000 gives 500000, while
      // 1000000 gives 2147483647. Zero or a negative value keeps the earlier size.
      int customSize = config.getPriorityValue();
      if (customSize > 0) {
         preloadSize = customSize;
         if (customSize >= config.getMaxCacheBytes()) {
            preloadSize = 2147483647L;
         }
      }

      // A null result leaves cached at 0.
      DataLoaderHelper.DataLoaderCacheInfo cacheInfo = TTVideoEngine.getCacheInfoByFilePath(config.getCodec(), config.getSourceId());
      int cached = 0;
      VideoLogger.infoArgs(decrypt_string.decrypt(new int[]{61832, 220, 220, 222, 225, 236, 237, 231, 216, 250, 237, 228, 231, 233, 236, 193, 229, 248}), decrypt_string.decrypt(new int[]{13166, 58, 58, 35, 11, 10, 7, 15, 62, 2, 15, 23, 11, 28, 78, 11, 22, 11, 13, 56, 7, 10, 11, 1, 62, 28, 11, 2, 1, 15, 10, 84, 78, 29, 1, 27, 28, 13, 11, 58, 23, 30, 11, 78, 83, 78}), 0, decrypt_string.decrypt(new int[]{40719, 47, 127, 125, 106, 99, 96, 110, 107, 92, 102, 117, 106, 47, 50, 47}), preloadSize);
      if (cacheInfo != null) {
         // 1 when the cached bytes already cover the requested range
         if (preloadSize == 2147483647L) {
            // For the whole-file size, the range counts as cached once the bytes cached from
            // offset zero reach either the max cache bytes or the full media size. For example,
            // 800 cached of an 800-byte media gives 1.
            cached = cacheInfo.mCacheSizeFromZero >= config.getMaxCacheBytes() || cacheInfo.mCacheSizeFromZero >= cacheInfo.mMediaSize ? 1 : 0;
         } else {
            // For example, preloadSize 500000 with 300000 bytes cached from zero gives 0.
            cached = cacheInfo.mCacheSizeFromZero >= preloadSize ? 1 : 0;
         }

         VideoLogger.infoArgs(decrypt_string.decrypt(new int[]{43657, 221, 221, 223, 224, 237, 236, 230, 217, 251, 236, 229, 230, 232, 237, 192, 228, 249}), decrypt_string.decrypt(new int[]{54170, 206, 206, 215, 255, 254, 243, 251, 202, 246, 251, 227, 255, 232, 186, 255, 226, 255, 249, 204, 243, 254, 255, 245, 202, 232, 255, 246, 245, 251, 254, 160, 186, 249, 251, 249, 242, 255, 211, 244, 252, 245, 180, 247, 217, 251, 249, 242, 255, 201, 243, 224, 255, 220, 232, 245, 247, 192, 255, 232, 245, 186, 167, 186}), cacheInfo.mCacheSizeFromZero, decrypt_string.decrypt(new int[]{14965, 85, 22, 20, 22, 29, 16, 60, 27, 19, 26, 91, 24, 56, 16, 17, 28, 20, 38, 28, 15, 16, 85, 72, 85}), cacheInfo.mMediaSize, decrypt_string.decrypt(new int[]{8465, 49, 98, 126, 100, 99, 114, 116, 69, 104, 97, 116, 49, 44, 49}), cached);
      }

      // Stores the 0/1 flag on the config. The task below is added whether or not the range is
      // already cached.
      config.setRetryCount(cached);
      // Passes the codec, null, the computed size, a one-element array holding the cache path, and
      // the source id.
      PreloaderURLItem item = new PreloaderURLItem(config.getCodec(), null, preloadSize, new String[]{config.getCachePath()}, config.getSourceId());
      item.setCallBackListener(new IPreLoaderItemCallBackListener() {
         @Override
         public void preloadItemInfo(PreLoaderItemCallBackInfo info) {
            // Holding the lock keeps the increments and the summary log below consistent with
            // taskCount. A null info is dropped without logging.
            synchronized(VideoPreloader.lock) {
               if (info != null) {
                  int key = info.getKey();
                  VideoLogger.infoArgs(decrypt_string.decrypt(new int[]{65198, 250, 250, 248, 199, 202, 203, 193, 254, 220, 203, 194, 193, 207, 202, 231, 195, 222}), decrypt_string.decrypt(new int[]{38311, 243, 243, 234, 194, 195, 206, 198, 247, 203, 198, 222, 194, 213, 135, 194, 223, 194, 196, 241, 206, 195, 194, 200, 247, 213, 194, 203, 200, 198, 195, 157, 135, 196, 198, 203, 203, 197, 198, 196, 204, 135, 204, 194, 222, 135, 154}), key, decrypt_string.decrypt(new int[]{56343, 55, 55, 113, 126, 123, 114, 95, 118, 100, 127, 55, 42}), config.getCodec());
                  // Only keys 2, 3 and 5 reach the listener and the counters. Any other key is
                  // only logged.
                  switch(key) {
                  case 2:
                     if (listener != null) {
                        listener.onPreloadFinished(config, info.getKey());
                     }

                     ++VideoPreloader.key2Count;
                     break;
                  case 3:
                     if (listener != null) {
                        // The message is a fixed string and carries nothing from info.
                        listener.onPreloadError(config, info.getKey(), decrypt_string.decrypt(new int[]{61223, 66, 85, 85, 72, 85}));
                     }

                     ++VideoPreloader.key3Count;
                     break;
                  case 5:
                     if (listener != null) {
                        listener.onPreloadCanceled(config, info.getKey());
                     }

                     ++VideoPreloader.key5Count;
                  }

                  // Logs taskCount beside the sum of the three result counters. The gap between
                  // them is tasks with no key 2, 3 or 5 callback yet.
                  VideoLogger.infoArgs(decrypt_string.decrypt(new int[]{8696, 172, 172, 174, 145, 156, 157, 151, 168, 138, 157, 148, 151, 153, 156, 177, 149, 136}), decrypt_string.decrypt(new int[]{15714, 18, 16, 7, 14, 13, 3, 6, 43, 22, 7, 15, 43, 12, 4, 13, 88, 66, 66, 18, 16, 7, 54, 11, 15, 7, 66, 95, 66}), VideoPreloader.taskCount, decrypt_string.decrypt(new int[]{64449, 225, 225, 162, 160, 173, 173, 163, 160, 162, 170, 225, 252}), VideoPreloader.key2Count + VideoPreloader.key3Count + VideoPreloader.key5Count, decrypt_string.decrypt(new int[]{6811, 187, 187, 248, 250, 247, 247, 249, 250, 248, 240, 169, 187, 166}), VideoPreloader.key2Count, decrypt_string.decrypt(new int[]{2421, 85, 85, 22, 20, 25, 25, 23, 20, 22, 30, 70, 72}), VideoPreloader.key3Count, decrypt_string.decrypt(new int[]{47457, 65, 65, 2, 0, 13, 13, 3, 0, 2, 10, 84, 65, 92}), VideoPreloader.key5Count);
                  return;
               }
            }

         }
      });
      VideoLogger.infoArgs(decrypt_string.decrypt(new int[]{11107, 55, 55, 53, 10, 7, 6, 12, 51, 17, 6, 15, 12, 2, 7, 42, 14, 19}), decrypt_string.decrypt(new int[]{48805, 241, 241, 232, 192, 193, 204, 196, 245, 201, 196, 220, 192, 215, 133, 192, 221, 192, 198, 243, 204, 193, 192, 202, 245, 215, 192, 201, 202, 196, 193, 133, 214, 209, 196, 215, 209, 159, 133, 195, 204, 201, 192, 235, 196, 200, 192, 133, 152, 133}), config.getCodec(), decrypt_string.decrypt(new int[]{49054, 190, 235, 236, 242, 190, 163}), config.getCachePath(), decrypt_string.decrypt(new int[]{715, 235, 162, 184, 131, 249, 253, 254, 246}), config.isPreloaded(), decrypt_string.decrypt(new int[]{52406, 150, 198, 196, 211, 197, 223, 204, 211, 139}), config.getCurrentType(), decrypt_string.decrypt(new int[]{31525, 5, 85, 68, 81, 77, 24}), config.getSourceId());
      // The count is raised before addTask, so a callback that fires right after adding already
      // finds this task in taskCount.
      synchronized(lock) {
         ++taskCount;
      }

      TTVideoEngine.addTask(item);
      VideoLogger.infoArgs(decrypt_string.decrypt(new int[]{19423, 139, 139, 137, 182, 187, 186, 176, 143, 173, 186, 179, 176, 190, 187, 150, 178, 175}), decrypt_string.decrypt(new int[]{38386, 166, 166, 191, 151, 150, 155, 147, 162, 158, 147, 139, 151, 128, 210, 151, 138, 151, 145, 164, 155, 150, 151, 157, 162, 128, 151, 158, 157, 147, 150, 210, 151, 156, 150, 200, 210, 148, 155, 158, 151, 188, 147, 159, 151, 210, 207, 210}), config.getCodec());
   }

   /** The playback's engine call: a preload, its listener hearing finished, error and cancelled. */
   @Override
   public void start(Context context, VideoConfig config, final VideoCacheLoader.Listener listener) {
      // The listener is called without a null check, unlike the checks inside preload, so callers
      // must pass a non-null one.
      preload(context, config, new IVideoPreloader.PreloadCallback() {
         @Override
         public void onPreloadFinished(VideoConfig c, int code) {
            listener.onComplete(c, code);
         }

         @Override
         public void onPreloadError(VideoConfig c, int code, String message) {
            listener.onError(c, code, message);
         }

         @Override
         public void onPreloadCanceled(VideoConfig c, int code) {
            listener.onCacheHit(c, code);
         }
      });
   }
}
