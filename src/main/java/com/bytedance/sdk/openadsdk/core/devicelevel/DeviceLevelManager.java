/*
 * Rates the device's hardware from its total memory and its fastest CPU core clock, reports that
 * rating and a value fetched from a server, and caches both with timestamps. reportDeviceStatus is
 * the entry point: each of its two jobs runs only when its settings flag is on and its stored
 * timestamp is missing or older than 180 days. The static probes read system files or
 * ActivityManager and return a negative value when they cannot get a reading, which the level
 * mappers turn into band 0. Every cached value goes through check and record, which share one
 * key-value store named by getStoreKey.
 */
package com.bytedance.sdk.openadsdk.core.devicelevel;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.bytedance.sdk.component.net.NetResponse;
import com.bytedance.sdk.component.lb.network.UrlRequest;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.utils.StringCodec;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;
import com.bytedance.sdk.openadsdk.core.net.NetClientHolder;
import com.bytedance.sdk.openadsdk.core.settings.SettingsStore;
import com.bytedance.sdk.openadsdk.core.event.EventReporter;
import com.bytedance.sdk.openadsdk.core.storage.CounterStore;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Satisfies CounterStore through check, record and getStoreKey, so every value this class caches
 * lands in the same store.
 */
public class DeviceLevelManager implements CounterStore {
   /**
    * volatile makes the double-checked locking in getInstance safe, so no thread can see a
    * half-built instance.
    */
   private static volatile DeviceLevelManager instance;
   // Accepts files whose name is a fixed three-character prefix followed only by digits
   private static final FileFilter numberedFileFilter = new FileFilter() {
      @Override
      public boolean accept(File file) {
         String fileName = file.getName();
         // Only characters from index 3 onward are tested, so a name that is exactly the prefix,
         // with no digits after it, is also accepted.
         if (fileName.startsWith(decrypt_string.decrypt(new int[]{13474, 193, 210, 215}))) {
            for(int index = 3; index < fileName.length(); ++index) {
               if (!Character.isDigit(fileName.charAt(index))) {
                  return false;
               }
            }

            return true;
         } else {
            return false;
         }
      }
   };

   public static DeviceLevelManager getInstance() {
      if (instance == null) {
         synchronized(DeviceLevelManager.class) {
            if (instance == null) {
               instance = new DeviceLevelManager();
            }
         }
      }

      return instance;
   }

   public static long getTotalMemory(Context context) {
      // From API 16, MemoryInfo.totalMem already gives the total in bytes, so no file has to be
      // parsed.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
         ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
         ((ActivityManager)context.getSystemService(decrypt_string.decrypt(new int[]{29306, 27, 25, 14, 19, 12, 19, 14, 3}))).getMemoryInfo(memoryInfo);
         return memoryInfo.totalMem;
      }

      // Stays -1 when the file cannot be opened or read.
      long totalMemory = -1L;
      try {
         FileInputStream stream = new FileInputStream(decrypt_string.decrypt(new int[]{41856, 175, 240, 242, 239, 227, 175, 237, 229, 237, 233, 238, 230, 239}));
         try {
            // the value is given in kilobytes
            totalMemory = findKeyValue(decrypt_string.decrypt(new int[]{52431, 130, 170, 162, 155, 160, 187, 174, 163}), stream) * 1024L;
         } finally {
            stream.close();
         }
      } catch (IOException e) {
         e.printStackTrace();
      }

      return totalMemory;
   }

   /**
    * Returns the highest value read across all cores. getCpuLevel divides it by 1000 to get MHz,
    * so the per-core values are treated as kHz.
    */
   public static int getCpuFrequency() {
      int maxFrequency = -1;

      try {
         // getCpuCoreCount is called again on every pass. If it returns -1, the loop never runs
         // and the fallback below is used.
         for(int coreIndex = 0; coreIndex < getCpuCoreCount(); ++coreIndex) {
            String path = decrypt_string.decrypt(new int[]{60692, 59, 103, 109, 103, 59, 112, 113, 98, 125, 119, 113, 103, 59, 103, 109, 103, 96, 113, 121, 59, 119, 100, 97, 59, 119, 100, 97})
                  + coreIndex
                  + decrypt_string.decrypt(new int[]{62767, 0, 76, 95, 90, 73, 93, 74, 94, 0, 76, 95, 90, 70, 65, 73, 64, 112, 66, 78, 87, 112, 73, 93, 74, 94});
            File file = new File(path);
            if (file.exists() && file.canRead()) {
               byte[] buffer = new byte[128];
               FileInputStream stream = new FileInputStream(file);
               try {
                  stream.read(buffer);
                  int length = 0;
                  // Counts the leading digit bytes. If the file starts with a non-digit, the
                  // length is 0, the empty string throws NumberFormatException, and that core is
                  // skipped.
                  while (Character.isDigit(buffer[length]) && length < 128) {
                     ++length;
                  }

                  Integer frequency = Integer.parseInt(new String(buffer, 0, length));
                  if (frequency > maxFrequency) {
                     maxFrequency = frequency;
                  }
               } catch (NumberFormatException ignored) {
                  // unreadable value, this core is skipped
               } finally {
                  stream.close();
               }
            }
         }

         // fall back to the value listed in the cpu info file (in MHz)
         if (maxFrequency == -1) {
            // Runs only when no per-core value was read. Multiplying by 1000 turns MHz into the
            // same unit as the per-core values. A missing key gives -1000, which never replaces
            // -1.
            FileInputStream stream = new FileInputStream(decrypt_string.decrypt(new int[]{15115, 36, 123, 121, 100, 104, 36, 104, 123, 126, 98, 101, 109, 100}));
            try {
               int frequency = findKeyValue(decrypt_string.decrypt(new int[]{13312, 99, 112, 117, 32, 77, 72, 122}), stream) * 1000;
               if (frequency > maxFrequency) {
                  maxFrequency = frequency;
               }
            } finally {
               stream.close();
            }
         }
      } catch (IOException e) {
         // Any IOException throws away frequencies already found and returns -1.
         return -1;
      }

      return maxFrequency;
   }

   /**
    * Tries two sys files in order, then counts the matching entries in a directory. Each later
    * source is used only when the earlier one gave -1.
    */
   public static int getCpuCoreCount() {
      if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
         return 1;
      }

      int coreCount;
      try {
         coreCount = readSysFileInt(decrypt_string.decrypt(new int[]{8219, 52, 104, 98, 104, 52, 127, 126, 109, 114, 120, 126, 104, 52, 104, 98, 104, 111, 126, 118, 52, 120, 107, 110, 52, 107, 116, 104, 104, 114, 121, 119, 126}));
         if (coreCount == -1) {
            coreCount = readSysFileInt(decrypt_string.decrypt(new int[]{17637, 202, 150, 156, 150, 202, 129, 128, 147, 140, 134, 128, 150, 202, 150, 156, 150, 145, 128, 136, 202, 134, 149, 144, 202, 149, 151, 128, 150, 128, 139, 145}));
         }

         if (coreCount == -1) {
            // listFiles can return null, and the NullPointerException that follows is caught below
            // and mapped to -1.
            coreCount = (new File(decrypt_string.decrypt(new int[]{32330, 101, 57, 51, 57, 101, 46, 47, 60, 35, 41, 47, 57, 101, 57, 51, 57, 62, 47, 39, 101, 41, 58, 63, 101}))).listFiles(numberedFileFilter).length;
         }
      } catch (SecurityException | NullPointerException e) {
         coreCount = -1;
      }

      return coreCount;
   }

   /**
    * Only the first line of the file is parsed. A missing file gives -1.
    */
   private static int readSysFileInt(String path) {
      try (InputStream stream = new FileInputStream(path)) {
         BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
         String line = reader.readLine();
         reader.close();
         return parseCpuNumber(line);
      } catch (IOException e) {
         return -1;
      }
   }

   private static int parseCpuNumber(String text) {
      if (text != null && text.matches(decrypt_string.decrypt(new int[]{1545, 57, 36, 82, 85, 109, 84, 34, 45}))) {
         // The text after the first two characters is parsed as the highest index, and one is
         // added to get a count. For example, a line whose tail is 7 yields 8.
         return Integer.valueOf(text.substring(2)) + 1;
      }

      return -1;
   }

   // Finds the line starting with the key and returns the first number on it
   private static int findKeyValue(String key, FileInputStream stream) {
      // A single read of at most 1024 bytes is scanned, so a key that appears only after that
      // point is reported as -1.
      byte[] buffer = new byte[1024];

      try {
         int read = stream.read(buffer);

         for(int lineStart = 0; lineStart < read; ++lineStart) {
            // Index 0 and each byte after a newline (byte 10) mark the start of a line where the
            // key might begin.
            if (buffer[lineStart] == 10 || lineStart == 0) {
               if (buffer[lineStart] == 10) {
                  ++lineStart;
               }

               for(int position = lineStart; position < read; ++position) {
                  int keyIndex = position - lineStart;
                  // On the first byte that differs from the key, the match stops and scanning
                  // moves on to the next line start.
                  if (buffer[position] != key.charAt(keyIndex)) {
                     break;
                  }

                  // The whole key has matched, so the number is looked for from the key's last
                  // byte up to the end of that line.
                  if (keyIndex == key.length() - 1) {
                     return parseNumberAt(buffer, position);
                  }
               }
            }
         }
      } catch (IOException | NumberFormatException e) {
         e.printStackTrace();
      }

      return -1;
   }

   /**
    * Returns the first run of digits before the next newline. For example, bytes reading "  8000
    * kB" give 8000, and a line with no digits gives -1.
    */
   private static int parseNumberAt(byte[] buffer, int start) {
      for(int position = start; position < buffer.length && buffer[position] != 10; ++position) {
         if (Character.isDigit(buffer[position])) {
            int end = position + 1;

            while(end < buffer.length && Character.isDigit(buffer[end])) {
               ++end;
            }

            // The four-argument String constructor with high byte 0 maps each byte straight to a
            // char, which is enough for ASCII digits.
            return Integer.parseInt(new String(buffer, 0, position, end - position));
         }
      }

      return -1;
   }

   /**
    * The two jobs are independent, so either can run without the other depending on its own flag
    * and timestamp.
    */
   public void reportDeviceStatus() {
      if (AppContext.getSettings().isDeviceLevelEnabled() && this.isSnapshotExpired()) {
         this.reportDeviceLevel();
      }

      if (AppContext.getSettings().isRemoteConfigEnabled() && this.isProfileExpired()) {
         this.syncRemoteConfig();
      }

   }

   private void syncRemoteConfig() {
      String resultKey = decrypt_string.decrypt(new int[]{27097, 170, 186, 182, 171, 188});

      try {
         UrlRequest request = NetClientHolder.getInstance().getNetClient().getRequestApi();
         JSONObject params = new JSONObject();
         params.put(decrypt_string.decrypt(new int[]{22451, 220, 192}), decrypt_string.decrypt(new int[]{17439, 126, 113, 123, 109, 112, 118, 123}));
         params.put(decrypt_string.decrypt(new int[]{64479, 187, 186, 169, 182, 188, 186, 128, 178, 176, 187, 186, 179}), Build.MODEL);
         // The JSON parameters travel as a single query parameter, encoded by StringCodec after a
         // fixed first parameter.
         Uri.Builder builder = Uri.parse(DeviceStatusUtils.buildAdUrl(decrypt_string.decrypt(new int[]{33119, 112, 62, 47, 54, 112, 62, 59, 112, 42, 49, 54, 48, 49, 112, 44, 59, 52, 112, 59, 58, 41, 54, 60, 58, 0, 44, 60, 48, 45, 58}))).buildUpon();
         builder = builder.appendQueryParameter(decrypt_string.decrypt(new int[]{62950, 143, 149, 185, 132, 143, 130, 130, 143, 136, 129}), decrypt_string.decrypt(new int[]{20243, 34}));
         request.setUrl(builder.appendQueryParameter(decrypt_string.decrypt(new int[]{3250, 215, 202, 198, 192, 211}), StringCodec.encode(params.toString())).toString());
         NetResponse response = request.execute();
         // A null or unsuccessful response returns without recording or reporting anything.
         if (response == null || !response.isSuccessful()) {
            return;
         }

         JSONObject result = new JSONObject(response.getBody());
         int code = result.optInt(decrypt_string.decrypt(new int[]{64319, 92, 80, 91, 90}));
         String valueKey = decrypt_string.decrypt(new int[]{1692, 254, 229, 232, 249, 254, 249, 242, 255, 244, 195, 234, 253, 240, 233, 249});
         // A non-200 code in the body stores -1.0 as the value and returns before any timestamp is
         // recorded.
         if (code != 200) {
            this.record(valueKey, String.valueOf(-1.0F));
            return;
         }

         // optDouble gives NaN when the key is absent, and that NaN is stored and reported as is.
         double value = result.optDouble(resultKey);
         this.record(decrypt_string.decrypt(new int[]{7278, 12, 23, 26, 11, 12, 11, 0, 13, 6, 49, 27, 30, 10, 15, 26, 11, 49, 26, 7, 3, 11}), String.valueOf(System.currentTimeMillis()));
         this.record(valueKey, String.valueOf(value));
         JSONObject report = new JSONObject();
         report.put(resultKey, value);
         EventReporter.getInstance().reportJson(report);
      } catch (Exception e) {
         // Any failure, including a body that is not valid JSON, is reported as -1 under the
         // result key.
         e.printStackTrace();
         JSONObject report = new JSONObject();

         try {
            report.put(resultKey, -1);
            EventReporter.getInstance().reportJson(report);
         } catch (JSONException jsonException) {
            jsonException.printStackTrace();
         }
      }

   }

   /**
    * Combines the two bands into one level, where a lower number means stronger hardware. For
    * example, 8 GB of memory (about 8192 MB, memory band 4) with a 2.8 GHz core (2800 MHz, CPU
    * band 3) gives level 0.
    */
   private int reportDeviceLevel() {
      int memoryLevel = getMemoryLevel(AppContext.getContext());
      int cpuLevel = getCpuLevel();
      int level = 2;
      // Memory band 0 or 1, or CPU band 0, keeps the default level of 2.
      if (memoryLevel != 0 && memoryLevel != 1 && cpuLevel != 0) {
         if (memoryLevel == 2 && cpuLevel >= 1) {
            level = 1;
         } else if (memoryLevel > 2) {
            if (cpuLevel > 1) {
               level = 0;
            } else {
               level = 1;
            }
         } else {
            level = -1000;
         }
      }

      String message = new StringBuilder()
            .append(decrypt_string.decrypt(new int[]{37156, 86, 69, 73, 4, 72, 65, 82, 65, 72, 4, 77, 87, 4}))
            .append(memoryLevel)
            .append(decrypt_string.decrypt(new int[]{6450, 18, 81, 66, 71, 18, 94, 87, 68, 87, 94, 18, 91, 65, 18}))
            .append(cpuLevel)
            .append(decrypt_string.decrypt(new int[]{46483, 179, 255, 246, 229, 246, 255, 179, 250, 224, 179}))
            .append(level).toString();
      Logger.log(decrypt_string.decrypt(new int[]{34785, 165, 132, 151, 136, 130, 132, 179, 128, 149, 132, 178, 149, 147, 128, 149, 132, 134, 152}), message);
      this.record(decrypt_string.decrypt(new int[]{60385, 147, 128, 140, 190, 141, 132, 151, 132, 141}), String.valueOf(memoryLevel));
      this.record(decrypt_string.decrypt(new int[]{61392, 179, 160, 165, 143, 188, 181, 166, 181, 188}), String.valueOf(cpuLevel));
      // This timestamp is recorded on every run, even when both probes failed and fell to band 0.
      this.record(decrypt_string.decrypt(new int[]{58296, 205, 200, 220, 217, 204, 221, 231, 204, 209, 213, 221}), String.valueOf(System.currentTimeMillis()));
      JSONObject report = new JSONObject();

      try {
         report.put(decrypt_string.decrypt(new int[]{49086, 204, 223, 211}), memoryLevel);
         report.put(decrypt_string.decrypt(new int[]{1982, 221, 206, 203}), cpuLevel);
         report.put(decrypt_string.decrypt(new int[]{29192, 100, 109, 126, 109, 100}), level);
      } catch (JSONException e) {
         e.printStackTrace();
      }

      EventReporter.getInstance().reportJson(report);
      // The level is stored and also handed to SettingsStore as the cache size.
      this.saveDeviceLevel(level);
      return level;
   }

   public boolean isSnapshotExpired() {
      String savedTime = this.check(decrypt_string.decrypt(new int[]{31346, 7, 2, 22, 19, 6, 23, 45, 6, 27, 31, 23}));
      if (savedTime.isEmpty()) {
         return true;
      } else {
         // 180 days
         if (System.currentTimeMillis() - Long.parseLong(savedTime) < 15552000000L) {
            return false;
         }

         return true;
      }
   }

   public boolean isProfileExpired() {
      String savedTime = this.check(decrypt_string.decrypt(new int[]{64572, 94, 69, 72, 89, 94, 89, 82, 95, 84, 99, 73, 76, 88, 93, 72, 89, 99, 72, 85, 81, 89}));
      if (savedTime.isEmpty()) {
         return true;
      } else {
         // 180 days
         if (System.currentTimeMillis() - Long.parseLong(savedTime) < 15552000000L) {
            return false;
         }

         return true;
      }
   }

   private static int getMemoryLevel(Context context) {
      // Integer division by 1048576 converts bytes to MB. A failed read of -1 or -1024 becomes 0
      // and so falls in band 0.
      long megabytes = getTotalMemory(context) / 1048576L;
      // The bands are up to 2000, 3000, 4000 and 6000 MB, then higher. For example, 3500 MB gives
      // band 2.
      if (megabytes <= 2000L) {
         return 0;
      } else if (megabytes <= 3000L) {
         return 1;
      } else if (megabytes <= 4000L) {
         return 2;
      } else if (megabytes <= 6000L) {
         return 3;
      } else {
         return 4;
      }
   }

   private static int getCpuLevel() {
      // Integer division by 1000 converts kHz to MHz. A failed read of -1 becomes 0, which is band
      // 0.
      int megahertz = getCpuFrequency() / 1000;
      int level;
      if (megahertz <= 1600) {
         level = 0;
      } else if (megahertz <= 2000) {
         level = 1;
      } else if (megahertz <= 2500) {
         level = 2;
      } else {
         level = 3;
      }

      return level;
   }

   @Override
   public String check(String key) {
      // The second argument is the value returned when the key has never been recorded.
      return CacheFactory.getStore(this.getStoreKey()).getString(key, decrypt_string.decrypt(new int[]{37857}));
   }

   @Override
   public void record(String key, String value) {
      CacheFactory.getStore(this.getStoreKey()).putString(key, value);
   }

   private void saveDeviceLevel(int level) {
      this.record(decrypt_string.decrypt(new int[]{17144, 156, 157, 142, 145, 155, 157, 167, 148, 157, 142, 157, 148}), String.valueOf(level));
      SettingsStore.getInstance().setCacheSize(level);
   }

   @Override
   public String getStoreKey() {
      return decrypt_string.decrypt(new int[]{59500, 40, 9, 26, 5, 15, 9, 62, 13, 24, 9});
   }
}
