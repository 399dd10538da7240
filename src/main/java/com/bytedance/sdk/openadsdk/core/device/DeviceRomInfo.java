/*
 * Builds a text label describing the device's system build by running a fixed sequence of checks
 * and formatting the first one that matches. The checks use android.os.Build fields, class lookups
 * by name, and system properties read through a shell command. getDeviceRom and getFingerprint are
 * the cached entry points, built by resolveRomName and buildFingerprint. Most labels are a decoded
 * prefix plus property values, joined by a separator to Build.DISPLAY or
 * Build.VERSION.INCREMENTAL. The two class lookups and the vendor check keep their outcome in
 * static state fields so repeated calls skip the work. getOsPropertyValue prefers a value kept in
 * a preference store and otherwise reads the property on a worker thread with a one second wait.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.component.prefs.PreferenceStore;
import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.thread.TimedFuture;
import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class DeviceRomInfo {
   private static final CharSequence romToken = decrypt_string.decrypt(new int[]{36756, 231, 251, 250, 237});
   /**
    * Decoded once at class load and used as the substring isFlymeBuild looks for in the
    * lower-cased Build.DISPLAY.
    */
   private static final CharSequence displayKeyword = decrypt_string.decrypt(new int[]{15385, 120, 116, 112, 126, 118});
   /**
    * Decoded once at class load; isEmuiProp looks for it in the lower-cased property value.
    */
   private static final CharSequence manufacturerKeyword = decrypt_string.decrypt(new int[]{49025, 231, 244, 239, 245, 238, 244, 226, 233});
   /**
    * Cache for getDeviceRom. An empty value counts as not cached, so an empty result is recomputed
    * on every call.
    */
   private static String cachedRomName;
   /**
    * Cache for getFingerprint, with the same empty-means-unset rule as cachedRomName.
    */
   private static String cachedFingerprint;
   // 0 = not checked yet, 1 = class found, 2 = class not found
   public static int miuiClassState = 0;
   /**
    * Uses the same three states as miuiClassState, for the class that hasSecondaryClass looks up.
    */
   public static int secondaryClassState = 0;
   // Integer.MAX_VALUE = not checked yet, 1 = match, 0 = no match
   private static int vendorMatchState = Integer.MAX_VALUE;
   private static final CharSequence vendorNameToken = decrypt_string.decrypt(new int[]{53931, 196, 217, 194, 204, 194, 197});

   /**
    * Builds the fingerprint lazily on first use. Later calls return the stored string without
    * touching Build or reflection again.
    */
   public static String getFingerprint() {
      if (TextUtils.isEmpty(cachedFingerprint)) {
         cachedFingerprint = buildFingerprint();
      }

      return cachedFingerprint;
   }

   /**
    * Joins a property read by execGetProp, a separator and Build.DISPLAY. A null read is appended
    * by StringBuilder as the four letters null rather than failing.
    */
   public static String getRomDisplay() {
      StringBuilder builder = new StringBuilder();
      String part = decrypt_string.decrypt(new int[]{2152, 26, 7, 70, 10, 29, 1, 4, 12, 70, 29, 1, 30, 13, 26, 27, 1, 7, 6});
      String propValue = execGetProp(part);
      StringBuilder appended = builder.append(propValue);
      part = decrypt_string.decrypt(new int[]{39877, 154});
      appended.append(part).append(Build.DISPLAY);
      return builder.toString();
   }

   /**
    * Formats prefix, property, separator and Build.VERSION.INCREMENTAL only when hasMiuiClass
    * finds its class. Otherwise it returns a fixed decoded fallback, which resolveRomName passes
    * on unchanged.
    */
   public static String getMiuiVersion() {
      if (hasMiuiClass()) {
         StringBuilder builder = new StringBuilder();
         String part = decrypt_string.decrypt(new int[]{20946, 191, 187, 167, 187, 141});
         builder.append(part);
         part = decrypt_string.decrypt(new int[]{39507, 33, 60, 125, 62, 58, 38, 58, 125, 38, 58, 125, 37, 54, 33, 32, 58, 60, 61, 125, 61, 50, 62, 54});
         StringBuilder appended = builder.append(execGetProp(part));
         part = decrypt_string.decrypt(new int[]{32892, 35});
         return appended.append(part).append(Build.VERSION.INCREMENTAL).toString();
      } else {
         return decrypt_string.decrypt(new int[]{62610});
      }
   }

   /**
    * Returns Build.DISPLAY unchanged when its lower-cased form contains the keyword. Otherwise,
    * including when DISPLAY is null, it returns a fixed fallback.
    */
   public static String getFlymeDisplay() {
      String display = Build.DISPLAY;
      String result;
      if (display != null && display.toLowerCase().contains(decrypt_string.decrypt(new int[]{13470, 248, 242, 231, 243, 251}))) {
         result = Build.DISPLAY;
      } else {
         result = decrypt_string.decrypt(new int[]{16757});
      }

      return result;
   }

   /**
    * Same prefix, property, separator and DISPLAY shape as getMiuiVersion. It is gated by
    * isOppoVendor, whose answer is cached after the first call.
    */
   public static String getOppoVersion() {
      String result;
      if (isOppoVendor()) {
         StringBuilder builder = new StringBuilder();
         result = decrypt_string.decrypt(new int[]{4617, 106, 102, 101, 102, 123, 102, 122, 86});
         StringBuilder appended = builder.append(result);
         result = decrypt_string.decrypt(new int[]{27111, 149, 136, 201, 133, 146, 142, 139, 131, 201, 145, 130, 149, 148, 142, 136, 137, 201, 140, 139, 139, 140, 149, 136, 138});
         StringBuilder withProp = appended.append(execGetProp(result));
         result = decrypt_string.decrypt(new int[]{9399, 232});
         withProp.append(result).append(Build.DISPLAY);
         result = builder.toString();
      } else {
         result = decrypt_string.decrypt(new int[]{10129});
      }

      return result;
   }

   /**
    * Reads the OS property through the stored-or-timed path of getOsPropertyValue. It appends a
    * separator and Build.DISPLAY only when the value contains either of two tokens.
    */
   public static String getOsNameWithDisplay() {
      String os = getOsPropertyValue();
      boolean matches;
      // Both tokens are matched against the lower-cased value, so letter case in the property does
      // not matter.
      if (os != null && (os.toLowerCase().contains(decrypt_string.decrypt(new int[]{4412, 89, 81, 83, 72, 85, 83, 82, 73, 85})) || os.toLowerCase().contains(decrypt_string.decrypt(new int[]{39525, 8, 4, 2, 12, 6, 16, 12})))) {
         matches = true;
      } else {
         matches = false;
      }

      String osInfo;
      if (matches) {
         StringBuilder builder = new StringBuilder();
         builder.append(os).append(decrypt_string.decrypt(new int[]{32459, 148})).append(Build.DISPLAY);
         osInfo = builder.toString();
      } else {
         // resolveRomName stops its search whenever this method's result is non-empty, so this
         // fallback decides whether the later checks run.
         osInfo = decrypt_string.decrypt(new int[]{26369});
      }

      return osInfo;
   }

   /**
    * True when the property is non-empty and its lower-cased form contains manufacturerKeyword or
    * a second token. An empty or null read returns false before lower-casing, so it cannot throw
    * there.
    */
   public static boolean isEmuiProp() {
      StringBuilder builder = new StringBuilder();
      String emuiName = execGetProp(builder.append(decrypt_string.decrypt(new int[]{53119, 13, 16, 81, 9, 22, 9, 16, 81, 16, 12, 81, 29, 10, 22, 19, 27, 81, 27, 22, 12, 15, 19, 30, 6, 81, 22, 27})).toString());
      return !TextUtils.isEmpty(emuiName) && (emuiName.toLowerCase().contains(manufacturerKeyword) || emuiName.toLowerCase().contains(decrypt_string.decrypt(new int[]{48498, 29, 0, 27, 21, 27, 28})));
   }

   /**
    * Runs two separate shell reads, so each call launches two processes. The result is prefix,
    * first property, separator, second property, with no check on either read.
    */
   public static String getVivoVersion() {
      StringBuilder builder = new StringBuilder();
      String prefix = decrypt_string.decrypt(new int[]{58861, 155, 132, 155, 130, 178});
      StringBuilder appended = builder.append(prefix);
      String propValue = execGetProp(decrypt_string.decrypt(new int[]{33123, 17, 12, 77, 21, 10, 21, 12, 77, 12, 16, 77, 1, 22, 10, 15, 7, 77, 7, 10, 16, 19, 15, 2, 26, 77, 10, 7}));
      appended = appended.append(propValue).append(decrypt_string.decrypt(new int[]{4988, 35}));
      propValue = execGetProp(decrypt_string.decrypt(new int[]{34091, 89, 68, 5, 93, 66, 93, 68, 5, 91, 89, 68, 79, 94, 72, 95, 5, 93, 78, 89, 88, 66, 68, 69}));
      appended = appended.append(propValue);
      return appended.toString();
   }

   /**
    * The empty check comes first, so a null Build.DISPLAY returns false instead of reaching
    * toLowerCase.
    */
   public static boolean isFlymeBuild() {
      return !TextUtils.isEmpty(Build.DISPLAY) && Build.DISPLAY.toLowerCase().contains(displayKeyword);
   }

   /**
    * Build.DISPLAY, a separator, then one property read by execGetProp, appended as returned.
    */
   public static String getDisplaySuffixed() {
      StringBuilder builder = new StringBuilder();
      StringBuilder appended = builder.append(Build.DISPLAY);
      String separator = decrypt_string.decrypt(new int[]{3849, 86});
      appended.append(separator);
      String propValue = execGetProp(decrypt_string.decrypt(new int[]{14146, 48, 45, 108, 37, 44, 108, 49, 52, 108, 52, 39, 48, 49, 43, 45, 44}));
      builder.append(propValue);
      return builder.toString();
   }

   /**
    * MANUFACTURER and BRAND are joined into one string before matching. StringBuilder writes a
    * null field as the text null, so the empty test fails only when both fields are empty.
    */
   public static boolean isVendorBrand() {
      StringBuilder builder = new StringBuilder();
      String part = Build.MANUFACTURER;
      StringBuilder appended = builder.append(part);
      part = Build.BRAND;
      builder = appended.append(part);
      boolean matches;
      if (TextUtils.isEmpty(builder.toString())) {
         matches = false;
      } else {
         String combined = builder.toString();
         combined = combined.toLowerCase();
         // Searching the joined text lets a token match across the join. For example, MANUFACTURER
         // "ab" and BRAND "cd" give "abcd", which contains "bc" though neither field does.
         matches = combined.contains(decrypt_string.decrypt(new int[]{12810, 57, 60, 58}));
         if (!matches) {
            combined = builder.toString().toLowerCase();
            CharSequence token = decrypt_string.decrypt(new int[]{16449, 48, 40, 42, 52});
            matches = combined.contains(token);
         } else {
            matches = true;
         }
      }

      return matches;
   }

   /**
    * Gated by hasRomProperty, which runs its own shell read, so a match costs two process
    * launches.
    */
   public static String getSmartisanVersion() {
      String result;
      if (hasRomProperty()) {
         StringBuilder builder = new StringBuilder();
         result = decrypt_string.decrypt(new int[]{38901, 144, 128, 156, 170});
         StringBuilder appended = builder.append(result);
         result = decrypt_string.decrypt(new int[]{59558, 212, 201, 136, 202, 195, 210, 208, 136, 212, 195, 202, 195, 199, 213, 195, 136, 208, 195, 212, 213, 207, 201, 200});
         StringBuilder withProp = appended.append(execGetProp(result));
         result = decrypt_string.decrypt(new int[]{62796, 19});
         withProp.append(result).append(Build.DISPLAY);
         result = builder.toString();
      } else {
         result = decrypt_string.decrypt(new int[]{42597});
      }

      return result;
   }

   /**
    * True when execGetProp returns anything non-empty for the property. A failed read or blank
    * output gives false.
    */
   public static boolean hasRomProperty() {
      StringBuilder builder = new StringBuilder();
      String propName = decrypt_string.decrypt(new int[]{36044, 190, 163, 226, 160, 169, 184, 186, 226, 190, 169, 160, 169, 173, 191, 169, 226, 186, 169, 190, 191, 165, 163, 162});
      builder.append(propName);
      String propValue = execGetProp(builder.toString());
      return !TextUtils.isEmpty(propValue);
   }

   /**
    * Resolves lazily through resolveRomName and caches only a non-empty answer.
    */
   public static String getDeviceRom() {
      if (TextUtils.isEmpty(cachedRomName)) {
         cachedRomName = resolveRomName();
      }

      return cachedRomName;
   }

   /**
    * Checks run in a fixed order and the first match wins, so a device passing several checks gets
    * the label of the earliest. The order is the class lookup, isSpecialBuild, isOppoVendor, then
    * the OS property.
    */
   private static String resolveRomName() {
      String deviceRom;
      if (hasMiuiClass()) {
         deviceRom = getMiuiVersion();
      } else if (isSpecialBuild()) {
         deviceRom = getFlymeDisplay();
      } else if (isOppoVendor()) {
         deviceRom = getOppoVersion();
      } else {
         // From here the OS property decides: any non-empty formatted value ends the search before
         // the remaining checks run.
         deviceRom = getOsNameWithDisplay();
         if (!TextUtils.isEmpty(deviceRom)) {
            return deviceRom;
         } else {
            // The checks below run only when the OS property gave an empty label.
            if (isEmuiProp()) {
               deviceRom = getVivoVersion();
            } else if (isFlymeBuild()) {
               deviceRom = getDisplaySuffixed();
            } else if (isVendorBrand()) {
               deviceRom = getRomDisplay();
            } else {
               // The same early return applies here: a non-empty getSmartisanVersion result wins
               // over the manufacturer checks below.
               deviceRom = getSmartisanVersion();
               if (!TextUtils.isEmpty(deviceRom)) {
                  return deviceRom;
               }

               StringBuilder builder;
               // Locale.ROOT keeps lower-casing independent of the default locale, so the token
               // match does not change with the user's language settings.
               if (Build.MANUFACTURER.toLowerCase(Locale.ROOT).contains(decrypt_string.decrypt(new int[]{37341, 178, 179, 184, 173, 177, 168, 174}))) {
                  deviceRom = decrypt_string.decrypt(new int[]{49961, 70, 71, 76, 89, 69, 92, 90, 118});
                  builder = new StringBuilder();
                  builder = builder.append(deviceRom).append(Build.DISPLAY);
                  deviceRom = decrypt_string.decrypt(new int[]{65136, 47});
                  builder = builder.append(deviceRom).append(Build.VERSION.INCREMENTAL);
                  deviceRom = builder.toString();
               } else if (isOnePlusBrand()) {
                  builder = new StringBuilder();
                  String prefix = decrypt_string.decrypt(new int[]{28079, 199, 192, 193, 192, 221, 240});
                  builder = builder.append(prefix);
                  // The OS property is appended as read, after the prefix, without the token test
                  // that getOsNameWithDisplay applies.
                  deviceRom = getOsPropertyValue();
                  builder = builder.append(deviceRom);
                  deviceRom = builder.toString();
               } else {
                  // Last resort: DISPLAY, a separator and INCREMENTAL, the same shape as the base
                  // string of buildFingerprint.
                  builder = new StringBuilder();
                  StringBuilder appended = builder.append(Build.DISPLAY);
                  String separator = decrypt_string.decrypt(new int[]{65136, 47});
                  appended.append(separator);
                  deviceRom = Build.VERSION.INCREMENTAL;
                  deviceRom = builder.append(deviceRom).toString();
               }
            }
         }
      }

      return deviceRom;
   }

   /**
    * Looks a class up by name and remembers a found class as state 1. Later calls then answer from
    * the field without reflection.
    */
   public static boolean hasMiuiClass() {
      if (miuiClassState == 0) {
         String className = decrypt_string.decrypt(new int[]{50633, 164, 160, 188, 160, 231, 166, 186, 231, 139, 188, 160, 165, 173});

         try {
            if (Class.forName(className) != null) {
               miuiClassState = 1;
            } else {
               miuiClassState = 2;
            }
         } catch (Exception e) {
            // state stays unchecked, so the lookup is tried again next time
         }
      }

      boolean present;
      if (miuiClassState == 1) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   /**
    * Same caching scheme as hasMiuiClass, kept in secondaryClassState.
    */
   public static boolean hasSecondaryClass() {
      if (secondaryClassState == 0) {
         String className = decrypt_string.decrypt(new int[]{27788, 239, 227, 225, 162, 228, 249, 237, 251, 233, 229, 162, 255, 245, 255, 248, 233, 225, 162, 206, 249, 229, 224, 232, 201, 244});

         try {
            if (Class.forName(className) != null) {
               secondaryClassState = 1;
            } else {
               secondaryClassState = 2;
            }
         } catch (Exception e) {
            // state stays unchecked, so the lookup is tried again next time
         }
      }

      boolean present;
      if (secondaryClassState == 1) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   /**
    * The base string is Build.DISPLAY, a separator and Build.VERSION.INCREMENTAL. The first
    * matching check adds one prefix, tried in this order: hasMiuiClass, hasSecondaryClass, then
    * three manufacturer substrings. With no match, the base is returned alone.
    */
   private static String buildFingerprint() {
      String display = Build.DISPLAY;
      StringBuilder builder = new StringBuilder();
      String incremental = Build.VERSION.INCREMENTAL;
      StringBuilder appended = builder.append(display);
      String part = decrypt_string.decrypt(new int[]{7089, 238});
      appended = appended.append(part);
      StringBuilder full = appended.append(incremental);
      String manufacturer = Build.MANUFACTURER;
      display = full.toString();
      StringBuilder prefixed;
      // hasMiuiClass is tested before the manufacturer tokens, so a device passing it gets that
      // prefix even if its manufacturer also matches a later token.
      if (hasMiuiClass()) {
         prefixed = new StringBuilder();
         part = decrypt_string.decrypt(new int[]{8301, 0, 4, 24, 4, 50});
         prefixed = prefixed.append(part);
         prefixed = prefixed.append(display);
         display = prefixed.toString();
      } else if (hasSecondaryClass()) {
         prefixed = new StringBuilder();
         part = decrypt_string.decrypt(new int[]{53377, 233, 244, 224, 246, 228, 232, 222});
         prefixed = prefixed.append(part);
         prefixed = prefixed.append(display);
         display = prefixed.toString();
      } else if (manufacturer.toLowerCase(Locale.ROOT).contains(decrypt_string.decrypt(new int[]{6355, 188, 163, 163, 188}))) {
         prefixed = new StringBuilder();
         part = decrypt_string.decrypt(new int[]{61571, 236, 243, 243, 236, 220});
         prefixed = prefixed.append(part);
         prefixed = prefixed.append(display);
         display = prefixed.toString();
      } else if (manufacturer.toLowerCase(Locale.ROOT).contains(decrypt_string.decrypt(new int[]{14225, 231, 248, 231, 254}))) {
         prefixed = new StringBuilder();
         part = decrypt_string.decrypt(new int[]{32644, 242, 237, 242, 235, 219});
         prefixed = prefixed.append(part);
         prefixed = prefixed.append(display);
         display = prefixed.toString();
      } else if (manufacturer.toLowerCase(Locale.ROOT).contains(decrypt_string.decrypt(new int[]{6659, 108, 109, 102, 115, 111, 118, 112}))) {
         prefixed = new StringBuilder();
         part = decrypt_string.decrypt(new int[]{19683, 140, 141, 134, 147, 143, 150, 144, 188});
         prefixed = prefixed.append(part);
         prefixed = prefixed.append(display);
         display = prefixed.toString();
      }

      return display;
   }

   /**
    * True when the lower-cased manufacturer contains either of two tokens. Any exception is logged
    * with its message and turned into false.
    */
   public static boolean isEmuiManufacturer() {
      try {
         String manufacturer = Build.MANUFACTURER;
         if (TextUtils.isEmpty(manufacturer)) {
            return false;
         }

         if (manufacturer.toLowerCase().contains(decrypt_string.decrypt(new int[]{16720, 63, 32, 32, 63}))) {
            return true;
         }

         return manufacturer.toLowerCase().contains(decrypt_string.decrypt(new int[]{50930, 128, 151, 147, 158, 159, 151}));
      } catch (Exception e) {
         String message = e.getMessage();
         Logger.logError(decrypt_string.decrypt(new int[]{56844, 126, 99, 97, 89, 120, 101, 96}), message);
         return false;
      }
   }

   /**
    * break check leaves the labeled block with matches false, so both failure paths share the
    * final return after logging.
    */
   public static boolean isManufacturerMatch() {
      boolean matches;
      boolean empty;
      check: {
         try {
            empty = TextUtils.isEmpty(Build.MANUFACTURER);
         } catch (Exception e) {
            String message = e.getMessage();
            String tag = decrypt_string.decrypt(new int[]{15637, 103, 122, 120, 64, 97, 124, 121, 102});
            Logger.logError(tag, message);
            matches = false;
            break check;
         }

         // An empty manufacturer returns false directly, without logging.
         if (empty) {
            return false;
         }

         try {
            CharSequence token = decrypt_string.decrypt(new int[]{20390, 208, 207, 208, 201});
            matches = Build.MANUFACTURER.toLowerCase().contains(token);
         } catch (Exception e) {
            String message = e.getMessage();
            String tag = decrypt_string.decrypt(new int[]{15637, 103, 122, 120, 64, 97, 124, 121, 102});
            Logger.logError(tag, message);
            matches = false;
            break check;
         }
      }

      return matches;
   }

   /**
    * True if Build.DISPLAY contains one token or Build.USER equals another. The USER test is an
    * exact, case-sensitive comparison, unlike most checks here.
    */
   public static boolean isSpecialBuild() {
      return Build.DISPLAY.contains(decrypt_string.decrypt(new int[]{8810, 44, 6, 19, 7, 15})) || Build.USER.equals(decrypt_string.decrypt(new int[]{20861, 27, 17, 4, 16, 24}));
   }

   /**
    * The one caller of readPropWithTimeout. A null result from the read is replaced there by its
    * decoded fallback.
    */
   public static String getOsPropertyValue() {
      return readPropWithTimeout(decrypt_string.decrypt(new int[]{29758, 76, 81, 16, 92, 75, 87, 82, 90, 16, 72, 91, 76, 77, 87, 81, 80, 16, 91, 83, 75, 87}));
   }

   /**
    * Computed once and stored in vendorMatchState as 1 or 0. The token is passed through
    * DeviceStatusUtils.replaceHostSuffix before being looked for in the lower-cased manufacturer.
    */
   public static boolean isOppoVendor() {
      if (vendorMatchState == Integer.MAX_VALUE) {
         String device = Build.MANUFACTURER;
         String vendor = DeviceStatusUtils.replaceHostSuffix(decrypt_string.decrypt(new int[]{15498, 225, 230, 230, 225}));
         if (!TextUtils.isEmpty(device) && device.toLowerCase(Locale.ROOT).contains(vendor)) {
            vendorMatchState = 1;
         } else {
            vendorMatchState = 0;
         }
      }

      boolean matches;
      if (vendorMatchState == 1) {
         matches = true;
      } else {
         matches = false;
      }

      return matches;
   }

   /**
    * BRAND is tested first and returns at once on a prefix match, and MANUFACTURER is read only
    * when the brand fails. Any Throwable from either read breaks out of check with matches still
    * false.
    */
   public static boolean isVivoBrand() {
      boolean matches = false;

      boolean empty;
      String prefix;
      check: {
         try {
            empty = TextUtils.isEmpty(Build.BRAND);
         } catch (Throwable e) {
            break check;
         }

         prefix = decrypt_string.decrypt(new int[]{53064, 32, 61, 41, 63, 45, 33});

         try {
            if (!empty && Build.BRAND.toLowerCase().startsWith(prefix)) {
               matches = true;
               return matches;
            }

            empty = TextUtils.isEmpty(Build.MANUFACTURER);
         } catch (Throwable e) {
            break check;
         }

         if (empty) {
            return matches;
         }

         boolean startsWith;
         try {
            String manufacturer = Build.MANUFACTURER.toLowerCase();
            startsWith = manufacturer.startsWith(prefix);
         } catch (Throwable e) {
            break check;
         }

         if (startsWith) {
            matches = true;
         }
      }

      return matches;
   }

   /**
    * Matches when BRAND or MANUFACTURER starts with the prefix, or when MANUFACTURER equals a
    * second name ignoring case.
    */
   public static boolean isOnePlusBrand() {
      String prefix = decrypt_string.decrypt(new int[]{14921, 33, 38, 39, 38, 59});
      boolean brandEmpty = TextUtils.isEmpty(Build.BRAND);
      boolean matches;
      if (!brandEmpty && Build.BRAND.toLowerCase().startsWith(prefix)) {
         matches = true;
      } else if (!TextUtils.isEmpty(Build.MANUFACTURER) && Build.MANUFACTURER.toLowerCase().startsWith(prefix)) {
         matches = true;
      } else {
         String manufacturerName = decrypt_string.decrypt(new int[]{11317, 125, 122, 123, 122, 103});
         // equalsIgnoreCase returns false for a null argument, so a null MANUFACTURER ends as no
         // match here.
         matches = manufacturerName.equalsIgnoreCase(Build.MANUFACTURER);
      }

      return matches;
   }

   /**
    * An empty osValue argument makes the method read the OS property itself through
    * getOsPropertyValue.
    */
   public static boolean isMiuiVersion(String osValue) {
      String value = osValue;
      if (TextUtils.isEmpty(osValue)) {
         value = getOsPropertyValue();
      }

      // && binds tighter than ||, so this means (value non-empty and starts with the token) or
      // isVivoBrand(). For example, an empty property on a device that passes isVivoBrand still
      // returns true.
      return !TextUtils.isEmpty(value) && value.toLowerCase().startsWith(decrypt_string.decrypt(new int[]{11976, 173, 165, 167, 188, 161, 167, 166, 189, 161})) || isVivoBrand();
   }

   // Runs a shell command for the given property and returns the first output line.
   private static String execGetProp(String prop) {
      String closeErrorMessage = decrypt_string.decrypt(new int[]{7190, 83, 110, 117, 115, 102, 98, 127, 121, 120, 54, 97, 126, 127, 122, 115, 54, 117, 122, 121, 101, 127, 120, 113, 54, 95, 120, 102, 99, 98, 69, 98, 100, 115, 119, 123});
      String tag = decrypt_string.decrypt(new int[]{13417, 61, 6, 6, 5, 60, 29, 0, 5, 26});
      // Returned unchanged when the process cannot be started or read.
      String value = decrypt_string.decrypt(new int[]{22589});
      Process process = null;
      BufferedReader reader = null;

      try {
         Runtime runtime = Runtime.getRuntime();
         StringBuilder builder = new StringBuilder();
         String commandPrefix = decrypt_string.decrypt(new int[]{45680, 23, 21, 4, 0, 2, 31, 0, 80});
         // Runtime.exec(String) splits the command on whitespace, so prop is expected to be a
         // single token.
         process = runtime.exec(builder.append(commandPrefix).append(prop).toString());
         reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
         // Only the first output line is kept. readLine returns null when the command prints
         // nothing, and that null is what the method returns.
         value = reader.readLine();
         // exitValue throws IllegalThreadStateException while the process is still running. In
         // that case the line already read is kept and the process is destroyed.
         process.exitValue();
      } catch (IllegalThreadStateException e) {
         // the process has not finished yet
         try {
            process.destroy();
         } catch (Throwable ignored) {
         }
      } catch (Throwable e) {
         StringBuilder builder = new StringBuilder();
         String errorPrefix = decrypt_string.decrypt(new int[]{33188, 241, 202, 197, 198, 200, 193, 132, 208, 203, 132, 214, 193, 197, 192, 132, 215, 221, 215, 212, 214, 203, 212, 132});
         Logger.logException(tag, builder.append(errorPrefix).append(prop).toString(), e);
      } finally {
         // The reader is closed on every path. The process object is destroyed only in the
         // still-running case.
         if (reader != null) {
            try {
               reader.close();
            } catch (IOException e) {
               Logger.logException(tag, closeErrorMessage, e);
            }
         }
      }

      return value;
   }

   // Uses the stored value if there is one, else reads the property on a worker thread with a one second limit.
   private static String readPropWithTimeout(String prop) {
      String fallback = decrypt_string.decrypt(new int[]{16984});
      String value;
      try {
         // The store is read under a single fixed key that does not depend on prop.
         value = readSystemProp();
      } catch (Throwable e) {
         value = fallback;
      }

      // The worker path runs only when the stored value is non-null and empty. A non-empty stored
      // value is returned directly with no shell launch.
      if (value != null && TextUtils.isEmpty(value)) {
         try {
            CommandTask task = new CommandTask(prop);
            final TimedFuture<String> future = new TimedFuture<>(task, 5, 2);
            String taskName = decrypt_string.decrypt(new int[]{1940, 243, 241, 224, 199, 237, 231, 224, 241, 249, 196, 230, 251, 228, 241, 230, 224, 237, 192, 245, 231, 255});
            TaskExecutor.execute(new NamedTask(taskName) {
               @Override
               public void run() {
                  future.run();
               }
            });
            // Waits at most one second. A timeout or task failure is swallowed, leaving value as
            // the empty string from the check above, and the task may still finish and store its
            // result later.
            value = future.get(1L, TimeUnit.SECONDS);
         } catch (Throwable ignored) {
         }
      }

      if (value == null) {
         return fallback;
      }

      return value;
   }

   /**
    * Failure to open the store or read the key returns the decoded default instead of throwing.
    */
   private static String readSystemProp() {
      String value = decrypt_string.decrypt(new int[]{44641});
      String storeName = decrypt_string.decrypt(new int[]{25090, 112, 109, 111, 93, 107, 108, 100, 109});
      PreferenceStore store;
      try {
         store = CacheFactory.getStore(storeName);
      } catch (Throwable e) {
         return value;
      }

      String key = decrypt_string.decrypt(new int[]{39784, 26, 7, 5, 55, 24, 26, 7, 24, 13, 26, 28, 17, 55, 1, 6, 14, 7});
      try {
         value = store.getString(key, value);
      } catch (Throwable ignored) {
      }

      return value;
   }

   /**
    * Callable that readPropWithTimeout runs on a worker thread. It reads the property, logs the
    * value with the time taken, and saves a non-empty result to a preference store.
    */
   public static class CommandTask implements Callable<String> {
      private String command;

      public CommandTask(String command) {
         this.command = command;
      }

      @Override
      public String call() throws Exception {
         long start = System.currentTimeMillis();
         String value = DeviceRomInfo.execGetProp(this.command);
         // Elapsed wall-clock time in milliseconds. For example, start 1000 and end 1250 give 250,
         // which is logged after the value.
         long elapsed = System.currentTimeMillis() - start;
         StringBuilder builder = new StringBuilder();
         StringBuilder appended = builder.append(decrypt_string.decrypt(new int[]{59883, 155, 153, 132, 155, 142, 153, 159, 146, 209})).append(value);
         String part = decrypt_string.decrypt(new int[]{53106, 94, 21, 23, 6, 33, 11, 1, 6, 23, 31, 34, 0, 29, 2, 23, 0, 6, 11, 82, 7, 1, 23, 82, 6, 27, 31, 23, 82, 72});
         String message = appended.append(part).append(elapsed).toString();
         String tag = decrypt_string.decrypt(new int[]{4752, 194, 255, 253, 197, 228, 249, 252, 227});
         Logger.logInfo(tag, message);
         // Empty or null output is not stored. Failures to open the store or write to it are
         // swallowed, and the value is still returned to the waiting caller.
         if (!TextUtils.isEmpty(value)) {
            PreferenceStore store;

            save: {
               String storeName = decrypt_string.decrypt(new int[]{49566, 236, 241, 243, 193, 247, 240, 248, 241});

               try {
                  store = CacheFactory.getStore(storeName);
               } catch (Throwable e) {
                  break save;
               }

               String key = decrypt_string.decrypt(new int[]{48732, 46, 51, 49, 3, 44, 46, 51, 44, 57, 46, 40, 37, 3, 53, 50, 58, 51});

               try {
                  store.putString(key, value);
               } catch (Throwable ignored) {
               }
            }
         }

         return value;
      }
   }
}
