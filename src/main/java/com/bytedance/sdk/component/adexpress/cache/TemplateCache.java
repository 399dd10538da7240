/*
 * Keeps one TemplateInfo in a static field and moves it between memory and files in the directory
 * from TemplateCacheManager.getTemplateCacheDir. loadTemplate reads a whole file, parses it as
 * JSON into a TemplateInfo and stores the result only when parsing gives a non-null value.
 * setTemplate accepts only a non-null, valid template. saveTemplate and clearTemplate pass the
 * current value to TemplateCacheManager to write or delete files, and clearTemplate then drops it.
 * hasEntry and isCached let TemplateCacheManager compare the cached value.
 */
package com.bytedance.sdk.component.adexpress.cache;

import com.bytedance.sdk.component.adexpress.template.TemplateInfo;
import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONObject;

public class TemplateCache {
   /**
    * Null until a load or set succeeds, and null again after clearTemplate.
    */
   private static TemplateInfo cachedTemplate = null;


   public static void loadTemplate() {
      String fileName = decrypt_string.decrypt(new int[]{50132, 130, 177, 166, 167, 189, 187, 186});
      FileInputStream fis = null;

      try {
         File cacheDir = TemplateCacheManager.getTemplateCacheDir();
         String carryName = decrypt_string.decrypt(new int[]{26690, 54, 39, 47, 50, 29, 50, 41, 37, 29, 43, 44, 36, 45, 108, 40, 49, 45, 44});
         File carryFile = new File(cacheDir, carryName);
         Long carryFileLong = Long.valueOf(carryFile.length());
         // length() gives 0 for a missing file, so a missing or empty file skips the read and
         // reaches the debug log below.
         if(carryFileLong.longValue() > 0L && carryFile.exists() && carryFile.isFile()) {
            byte[] bytes = new byte[carryFileLong.intValue()];
            fis = new FileInputStream(carryFile);
            fis.read(bytes);
            String json = new String(bytes, decrypt_string.decrypt(new int[]{18712, 109, 108, 126, 53, 32}));
            TemplateInfo template = TemplateInfo.fromJson(new JSONObject(json));
            // Only replace the cached template when the stored one could be parsed
            if(template != null) {
               cachedTemplate = template;
               Logger.debug(fileName, decrypt_string.decrypt(new int[]{29466, 117, 118, 126, 58, 108, 127, 104, 105, 115, 117, 116, 58, 104, 127, 123, 126, 58, 105, 111, 121, 121, 127, 105, 105, 32, 58}) + cachedTemplate.getName());
            }

            // Returning here keeps the message below for the case where no usable file was found.
            return;
         }

         Logger.debug(fileName, decrypt_string.decrypt(new int[]{48, 70, 85, 66, 67, 89, 95, 94, 16, 64, 91, 87, 16, 90, 67, 95, 94, 16, 86, 89, 92, 85, 16, 84, 95, 85, 67, 16, 94, 95, 68, 16, 85, 72, 89, 67, 68}));
      } catch (Throwable e) {
         // Any failure while reading, decoding or parsing is logged and leaves the cached value as
         // it was.
         Logger.error(fileName, decrypt_string.decrypt(new int[]{65365, 35, 48, 39, 38, 60, 58, 59, 117, 60, 59, 60, 33, 117, 48, 39, 39, 58, 39}), e);
      } finally {
         // Runs on success and on failure so the stream is released; errors while closing are
         // ignored.
         if(fis != null) {
            try {
               fis.close();
            } catch (IOException ignored) {
            }
         }

      }

   }

   public static synchronized TemplateInfo getTemplate() {
      return cachedTemplate;
   }

   public static synchronized void setTemplate(TemplateInfo template) {
      // Null or invalid templates are ignored, so an earlier good value stays cached.
      if(template != null && template.isValid()) {
         cachedTemplate = template;
      }

   }

   public static void saveTemplate() {
      File cacheDir = TemplateCacheManager.getTemplateCacheDir();
      TemplateCacheManager.writeResourceFile(cacheDir, getTemplate(), decrypt_string.decrypt(new int[]{34820, 112, 97, 105, 116, 91, 116, 111, 99, 91, 109, 106, 98, 107, 42, 110, 119, 107, 106}));
   }

   public static boolean hasEntry(String entryName) {
      return TemplateCacheManager.isVersionOutdated(getTemplate(), entryName);
   }

   public static boolean isCached(TemplateInfo template) {
      return TemplateCacheManager.isVersionNewer(getTemplate(), template);
   }

   public static void clearTemplate() {
      File cacheDir = TemplateCacheManager.getTemplateCacheDir();
      TemplateCacheManager.deleteCachedFiles(cacheDir, getTemplate(), decrypt_string.decrypt(new int[]{2214, 210, 195, 203, 214, 249, 214, 205, 193, 249, 207, 200, 192, 201, 136, 204, 213, 201, 200}));
      // Cleared after the files are deleted, so getTemplate returns null until the next load or
      // set.
      cachedTemplate = null;
   }
}
