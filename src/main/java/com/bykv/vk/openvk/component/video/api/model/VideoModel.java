/*
 * Holds the description of one video to be played and cached: source and cover URLs, identifiers,
 * size, geometry, timing and playback flags, filled in through plain setters. A few getters work
 * out a value on read and store it back in the field. getFileName falls back to an MD5 of the URL,
 * and getMaxCacheSize clamps the cache limit to the total size. toJson reads most fields through
 * their getters, so these computed values also end up in the JSON, under keys produced at runtime
 * by decrypt_string.
 */
package com.bykv.vk.openvk.component.video.api.model;

import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.digest.DigestUtils;
import com.bykv.vk.openvk.component.video.api.digest.VideoLogger;
import com.common.decrypt_string;

import org.json.JSONObject;

public class VideoModel {
  private double duration;
  private double rate;
  private String resolution;

  // 视频播放速度，多倍速播放用
  private float playbackSpeed = -1;
  // 视频url
  private String url;
  private String coverUrl;
  // 视频id
  private String videoId;
  private String cacheKey;
  private String fileName;
  /**
   * getMaxCacheSize clamps the cache limit to this value, so while it is still 0 that getter
   * returns 0.
   */
  private long totalSize;
  private int width;
  private int height;
  private int networkType;
  private int startPosition = 0;
  private int endPosition = 0;
  private int codecType;
  // 缓存文件支持的最大值
  private int maxCacheSize = 300 << 10;
  // 播放时是否有声音 0是有 1是无
  private int muted = 0;
  // 预加载  0尚未预加载 1已经预加载
  private int preloadStatus = 0;
  // 视频重播次数
  private int repeatCount = 1;
  private String backupUrl;
  private String cachePath;
  /**
   * Like quality, this starts at -1 and is only stored and returned here; toJson does not write
   * either of them.
   */
  private float aspectRatio = -1;
  private int playMode;
  private int cacheMode;
  private int loopMode;
  private double quality = -1;

  public int getCodecType() {
    return codecType;
  }

  public void setCodecType(int codecType) {
    this.codecType = codecType;
  }

  public int getHeight() {
    return height;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public int getWidth() {
    return width;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public int getNetworkType() {
    return networkType;
  }

  public long getTotalSize() {
    return totalSize;
  }

  public void setTotalSize(long totalSize) {
    this.totalSize = totalSize;
  }

  public double getDuration() {
    return duration;
  }

  public void setDuration(double duration) {
    this.duration = duration;
  }

  public double getRate() {
    return rate;
  }

  public void setRate(double rate) {
    this.rate = rate;
  }

  public float getPlaybackSpeed() {
    return playbackSpeed;
  }

  public void setPlaybackSpeed(float playbackSpeed) {
    this.playbackSpeed = playbackSpeed;
  }

  public String getResolution() {
    return resolution;
  }

  public void setResolution(String resolution) {
    this.resolution = resolution;
  }

  // splits the resolution into its two numeric parts
  public int[] parseResolution() {
    // Finds the first separator and takes the trimmed text before and after it as the two numbers.
    // For example, with the separator at index 4, characters 0 to 3 are parsed as the first value
    // and everything from index 5 on as the second. A null resolution, a missing separator
    // (indexOf gives -1, so substring throws) or non-numeric text is logged and returns null, so
    // callers must check the result.
    try {
      int pos = resolution.indexOf(decrypt_string.decrypt(new int[]{40514, 58}));
      String w = resolution.substring(0, pos).trim();
      String h = resolution.substring(pos + 1).trim();
      return new int[]{Integer.parseInt(w), Integer.parseInt(h)};
    } catch (Throwable e) {
      VideoLogger.error(decrypt_string.decrypt(new int[]{59168, 118, 73, 68, 69, 79, 105, 78, 70, 79}), decrypt_string.decrypt(new int[]{33458, 213, 215, 198, 229, 219, 214, 198, 218, 243, 220, 214, 250, 215, 219, 213, 218, 198, 146, 215, 192, 192, 221, 192}), e);
    }
    return null;
  }

  public String getCacheKey() {
    return cacheKey;
  }

  public void setCacheKey(String cacheKey) {
    this.cacheKey = cacheKey;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getVideoId() {
    return videoId;
  }

  public void setVideoId(String videoId) {
    this.videoId = videoId;
  }

  public String getCoverUrl() {
    return coverUrl;
  }

  public void setCoverUrl(String coverUrl) {
    this.coverUrl = coverUrl;
  }

  public String getFileName() {
    // The name is derived lazily from the URL and cached in the field, so changing the URL
    // afterwards does not change a name already computed; an explicit setFileName takes
    // precedence.
    if (TextUtils.isEmpty(fileName)) {
      fileName = DigestUtils.md5(this.url);
    }
    return fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public int getMaxCacheSize() {
    // A negative limit is reset to the default 300 << 10 = 307200 bytes. If the total size is
    // smaller, the limit is lowered to it and stored. For example, totalSize 100000 makes this
    // return 100000. The int cast cannot overflow, because it only runs when totalSize is below an
    // int value.
    if (maxCacheSize < 0) {
      maxCacheSize = 300 << 10;
    }
    if (maxCacheSize > totalSize) {
      maxCacheSize = (int) totalSize;
    }

    return maxCacheSize;
  }

  public void setMaxCacheSize(int maxCacheSize) {
    this.maxCacheSize = maxCacheSize;
  }

  public int getMuted() {
    return muted;
  }

  public void setMuted(int muted) {
    this.muted = muted;
  }

  public int getPreloadStatus() {
    return preloadStatus;
  }

  public void setPreloadStatus(int preloadStatus) {
    this.preloadStatus = preloadStatus;
  }

  // stops at the first field that cannot be written and returns what was written so far
  public JSONObject toJson() {
    // Each put has its own try, so the first failure returns an object holding only the keys
    // written before it.
    JSONObject jo = new JSONObject();
    try {
      jo.put(decrypt_string.decrypt(new int[]{32582, 37, 41, 48, 35, 52, 25, 46, 35, 47, 33, 46, 50}), getHeight());
    } catch (Exception e) {
      return jo;
    }

    try {
      jo.put(decrypt_string.decrypt(new int[]{59006, 29, 17, 8, 27, 12, 33, 11, 12, 18}), getCacheKey());
    } catch (Exception e) {
      return jo;
    }

    try {
      jo.put(decrypt_string.decrypt(new int[]{54223, 172, 160, 185, 170, 189, 144, 184, 166, 171, 187, 167}), getWidth());
    } catch (Exception e) {
      return jo;
    }

    try {
      jo.put(decrypt_string.decrypt(new int[]{14441, 12, 7, 13, 10, 8, 27, 13}), getVideoId());
    } catch (Exception e) {
      return jo;
    }

    try {
      // Calling getFileName here can compute and store the MD5-based name as a side effect.
      jo.put(decrypt_string.decrypt(new int[]{7807, 25, 22, 19, 26, 32, 23, 30, 12, 23}), getFileName());
    } catch (Exception e) {
      return jo;
    }

    try {
      jo.put(decrypt_string.decrypt(new int[]{59623, 149, 130, 148, 136, 139, 146, 147, 142, 136, 137}), getResolution());
    } catch (Exception e) {
      return jo;
    }

    try {
      jo.put(decrypt_string.decrypt(new int[]{32221, 174, 180, 167, 184}), getTotalSize());
    } catch (Exception e) {
      return jo;
    }

    try {
      // JSONObject.put rejects NaN or infinite doubles, so such a duration ends the object here
      // and every key after it is left out.
      jo.put(decrypt_string.decrypt(new int[]{5330, 164, 187, 182, 183, 189, 141, 182, 167, 160, 179, 166, 187, 189, 188}), getDuration());
    } catch (Exception e) {
      return jo;
    }

    try {
      jo.put(decrypt_string.decrypt(new int[]{35948, 26, 5, 8, 9, 3, 51, 25, 30, 0}), getUrl());
    } catch (Exception e) {
      return jo;
    }

    try {
      jo.put(decrypt_string.decrypt(new int[]{34118, 54, 42, 39, 63, 39, 36, 42, 35, 25, 34, 41, 49, 40, 42, 41, 39, 34, 25, 51, 52, 42}), getCoverUrl());
    } catch (Exception e) {
      return jo;
    }

    try {
      jo.put(decrypt_string.decrypt(new int[]{3561, 128, 143, 182, 153, 133, 136, 144, 136, 139, 133, 140, 182, 133, 134, 136, 141, 128, 135, 142, 182, 154, 129, 134, 158}), getStartPosition());
    } catch (Exception e) {
      return jo;
    }

    try {
      jo.put(decrypt_string.decrypt(new int[]{13012, 166, 177, 185, 187, 162, 177, 139, 184, 187, 181, 176, 189, 186, 179, 139, 164, 181, 179, 177, 139, 160, 173, 164, 177}), getEndPosition());
    } catch (Exception e) {
      return jo;
    }

    try {
      jo.put(decrypt_string.decrypt(new int[]{31267, 69, 66, 79, 79, 65, 66, 64, 72, 124, 70, 77, 71, 64, 66, 81, 71, 124, 73, 86, 71, 68, 70}), getCodecType());
    } catch (Exception e) {
      return jo;
    }

    try {
      // getMaxCacheSize can rewrite the stored limit as a side effect of serialising.
      jo.put(decrypt_string.decrypt(new int[]{26745, 15, 16, 29, 28, 22, 38, 9, 11, 28, 21, 22, 24, 29, 38, 10, 16, 3, 28}), getMaxCacheSize());
    } catch (Exception e) {
      return jo;
    }

    try {
      jo.put(decrypt_string.decrypt(new int[]{33805, 127, 104, 122, 108, 127, 105, 82, 123, 100, 105, 104, 98, 82, 110, 108, 110, 101, 104, 105, 82, 121, 116, 125, 104}), getMuted());
    } catch (Exception e) {
      return jo;
    }

    try {
      jo.put(decrypt_string.decrypt(new int[]{34502, 163, 190, 163, 165, 179, 178, 163, 153, 165, 167, 165, 174, 163, 162, 153, 178, 191, 182, 163}), getPreloadStatus());
    } catch (Exception e) {
      return jo;
    }
    try {
      jo.put(decrypt_string.decrypt(new int[]{3100, 121, 114, 120, 127, 125, 110, 120, 67, 110, 121, 114, 120, 121, 110}), getNetworkType());
    } catch (Exception e) {
      return jo;
    }

    try {
      jo.put(decrypt_string.decrypt(new int[]{15114, 120, 111, 122, 102, 107, 115, 85, 126, 99, 103, 111}), getRepeatCount());
    } catch (Exception e) {
      return jo;
    }

    try {
      jo.put(decrypt_string.decrypt(new int[]{13587, 99, 127, 114, 106, 76, 96, 99, 118, 118, 119, 76, 97, 114, 103, 122, 124}), getPlaybackSpeed());
      // Playback speed is always written, including its default of -1, but rate only when it is
      // positive.
      if (getRate() > 0) {
        jo.put(decrypt_string.decrypt(new int[]{40898, 177, 182, 163, 176, 182}), getRate());
      }
    } catch (Exception e) {
      return jo;
    }

    return jo;
  }

  public int getStartPosition() {
    return startPosition;
  }

  public int getEndPosition() {
    return endPosition;
  }

  public boolean isPreloaded() {
    // Only the exact value 1 counts as preloaded; any other status reads as not preloaded.
    return preloadStatus == 1;
  }

  public boolean isUnmuted() {
    // Only 0 means sound is on; any other value, not just 1, makes this false.
    return muted == 0;
  }

  public int getRepeatCount() {
    return repeatCount;
  }

  public String getBackupUrl() {
    return backupUrl;
  }

  public void setBackupUrl(String backupUrl) {
    this.backupUrl = backupUrl;
  }

  public String getCachePath() {
    return cachePath;
  }

  public void setCachePath(String cachePath) {
    this.cachePath = cachePath;
  }

  public float getAspectRatio() {
    return aspectRatio;
  }

  public void setAspectRatio(float aspectRatio) {
    this.aspectRatio = aspectRatio;
  }

  public int getPlayMode() {
    return playMode;
  }

  public void setPlayMode(int playMode) {
    this.playMode = playMode;
  }

  public int getCacheMode() {
    return cacheMode;
  }

  public void setCacheMode(int cacheMode) {
    this.cacheMode = cacheMode;
  }

  public int getLoopMode() {
    return loopMode;
  }

  public void setLoopMode(int loopMode) {
    this.loopMode = loopMode;
  }

  public double getQuality() {
    return quality;
  }

  public void setQuality(double quality) {
    this.quality = quality;
  }

  /** Width and height, in that order. */
  public int[] getDimensions() {
    // A new array is built on each call, so callers may modify it without affecting the model.
    return new int[]{width, height};
  }
}
