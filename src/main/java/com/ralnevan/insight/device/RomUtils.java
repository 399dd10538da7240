/*
 * Builds a text description of the system build by running a fixed series of checks and returning
 * the first one that yields a value. Most branches read a system property through
 * readSystemProperty, which starts an external command for each key, and join the result to a
 * Build field with a shared separator. DeviceInfo's hook and test-build checks come first, then
 * the manufacturer match, then DeviceInfo.getSystemProperty, then keyword matches on single
 * properties, Build.DISPLAY and the maker names. The only state is two constant keywords, set once
 * when the class loads.
 */
package com.ralnevan.insight.device;

import android.os.Build;
import android.text.TextUtils;

import com.ralnevan.insight.IoUtils;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Locale;

public final class RomUtils {
   /**
    * Keyword that lowercased Build.DISPLAY must contain for the DISPLAY-based branch to be chosen.
    */
   private static final CharSequence displayKeyword = decrypt_string.decrypt(new int[]{34278, 135, 139, 143, 129, 137});
   /**
    * Keyword that the lowercased versionKey property must contain for the property-pair branch to
    * be chosen.
    */
   private static final CharSequence propertyKeyword;

   static {
      propertyKeyword = decrypt_string.decrypt(new int[]{5436, 90, 73, 82, 72, 83, 73, 95, 84});
   }

   public static String getRomVersion() {
      boolean hookClass = DeviceInfo.hasHookClass();
      String fallback = decrypt_string.decrypt(new int[]{46536});
      String separator = decrypt_string.decrypt(new int[]{10578, 13});
      // hasHookClass is asked a second time inside this branch; if the second answer is false, the
      // method returns fallback without reading any property.
      if (hookClass) {
         if (DeviceInfo.hasHookClass()) {
            return new StringBuilder(decrypt_string.decrypt(new int[]{30731, 102, 98, 126, 98, 84}))
                    .append(readSystemProperty(decrypt_string.decrypt(new int[]{60328, 218, 199, 134, 197, 193, 221, 193, 134, 221, 193, 134, 222, 205, 218, 219, 193, 199, 198, 134, 198, 201, 197, 205})))
                    .append(separator)
                    .append(Build.VERSION.INCREMENTAL)
                    .toString();
         }
         return fallback;
      }

      if (DeviceInfo.isTestBuild()) {
         String display = Build.DISPLAY;
         // Lowercasing uses the default locale, so every keyword match in this class can depend on
         // the device's language setting.
         if (display != null && display.toLowerCase(Locale.getDefault()).contains(decrypt_string.decrypt(new int[]{4671, 89, 83, 70, 82, 90}))) {
            return display;
         }
         return fallback;
      }

      if (isMatchingManufacturer()) {
         if (isMatchingManufacturer()) {
            return new StringBuilder(decrypt_string.decrypt(new int[]{55198, 253, 241, 242, 241, 236, 241, 237, 193}))
                    .append(readSystemProperty(decrypt_string.decrypt(new int[]{52027, 73, 84, 21, 89, 78, 82, 87, 95, 21, 77, 94, 73, 72, 82, 84, 85, 21, 84, 75, 75, 84, 73, 84, 86})))
                    .append(separator)
                    .append(Build.DISPLAY)
                    .toString();
         }
         return fallback;
      }

      String systemProperty = DeviceInfo.getSystemProperty();
      String version;
      if (systemProperty != null && systemProperty.toLowerCase(Locale.getDefault()).contains(decrypt_string.decrypt(new int[]{7084, 201, 193, 195, 216, 197, 195, 194, 217, 197}))) {
         version = systemProperty + separator + Build.DISPLAY;
      } else {
         version = fallback;
      }

      // The remaining checks run only when the value chosen above is empty, which depends on both
      // DeviceInfo.getSystemProperty and fallback.
      if (!TextUtils.isEmpty(version)) {
         return version;
      }

      String versionKey = decrypt_string.decrypt(new int[]{35623, 85, 72, 9, 81, 78, 81, 72, 9, 72, 84, 9, 69, 82, 78, 75, 67, 9, 67, 78, 84, 87, 75, 70, 94, 9, 78, 67});
      String versionValue = readSystemProperty(versionKey);
      if (!TextUtils.isEmpty(versionValue) && versionValue.toLowerCase(Locale.getDefault()).contains(propertyKeyword)) {
         // readSystemProperty(versionKey) runs the command again here rather than reusing
         // versionValue, so this return starts two more external processes.
         return readSystemProperty(versionKey) + separator + readSystemProperty(decrypt_string.decrypt(new int[]{18027, 25, 4, 69, 29, 2, 29, 4, 69, 27, 25, 4, 15, 30, 8, 31, 69, 29, 14, 25, 24, 2, 4, 5}));
      }

      if (!TextUtils.isEmpty(Build.DISPLAY) && Build.DISPLAY.toLowerCase(Locale.getDefault()).contains(displayKeyword)) {
         return Build.DISPLAY + separator + readSystemProperty(decrypt_string.decrypt(new int[]{27727, 61, 32, 97, 40, 33, 97, 60, 57, 97, 57, 42, 61, 60, 38, 32, 33}));
      }

      // Manufacturer and brand are joined with no separator, so a keyword can match across the
      // join; either of the two keywords selects this branch.
      String maker = Build.MANUFACTURER + Build.BRAND;
      if (!TextUtils.isEmpty(maker)) {
         String lowerMaker = maker.toLowerCase(Locale.getDefault());
         if (lowerMaker.contains(decrypt_string.decrypt(new int[]{21771, 56, 61, 59})) || lowerMaker.contains(decrypt_string.decrypt(new int[]{27353, 168, 176, 178, 172}))) {
            return readSystemProperty(decrypt_string.decrypt(new int[]{53811, 65, 92, 29, 81, 70, 90, 95, 87, 29, 70, 90, 69, 86, 65, 64, 90, 92, 93})) + separator + Build.DISPLAY;
         }
      }

      // A non-empty buildKey property replaces fallback with a prefixed string. Otherwise fallback
      // keeps its starting value, and Build.DISPLAY is the last resort when that value is empty.
      String buildKey = decrypt_string.decrypt(new int[]{47911, 85, 72, 9, 75, 66, 83, 81, 9, 85, 66, 75, 66, 70, 84, 66, 9, 81, 66, 85, 84, 78, 72, 73});
      if (!TextUtils.isEmpty(readSystemProperty(buildKey))) {
         fallback = new StringBuilder(decrypt_string.decrypt(new int[]{15429, 32, 48, 44, 26}))
                 .append(readSystemProperty(buildKey))
                 .append(separator)
                 .append(Build.DISPLAY)
                 .toString();
      }

      if (!TextUtils.isEmpty(fallback)) {
         return fallback;
      }

      return Build.DISPLAY;
   }

   // Runs the encoded command with the key appended and returns the first line of its output.
   private static String readSystemProperty(String key) {
      // result keeps its default value whenever getting the runtime, starting the process or
      // reading fails. readLine gives null when the command prints nothing, so callers can receive
      // null, and a null key is sent as "null" through String.valueOf.
      String result = decrypt_string.decrypt(new int[]{63503});
      BufferedReader reader = null;
      Runtime runtime;
      try {
         runtime = Runtime.getRuntime();
      } catch (Throwable e) {
         IoUtils.closeQuietly(reader);
         return result;
      }

      String command = decrypt_string.decrypt(new int[]{45026, 133, 135, 150, 146, 144, 141, 146, 194});
      Process process;
      try {
         process = runtime.exec(command.concat(String.valueOf(key)));
         reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
      } catch (Throwable e) {
         IoUtils.closeQuietly(reader);
         return result;
      }

      try {
         result = reader.readLine();
         process.destroy();
      } catch (Throwable e) {
         IoUtils.closeQuietly(reader);
         return result;
      }

      IoUtils.closeQuietly(reader);
      return result;
   }

   /**
    * True only when Build.MANUFACTURER is non-empty and, lowercased, contains the decoded keyword.
    */
   private static boolean isMatchingManufacturer() {
      String manufacturer = Build.MANUFACTURER;
      return !TextUtils.isEmpty(manufacturer) ? manufacturer.toLowerCase(Locale.getDefault()).contains(decrypt_string.decrypt(new int[]{62361, 246, 233, 233, 246})) : false;
   }
}
