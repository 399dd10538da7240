/*
 * Keeps short text in files under an app-private directory obtained from the Context. Each public
 * method first resolves its file through getCacheFile, which creates the directory and an empty
 * file on demand and returns null on failure; the read and write helpers treat that null as a
 * silent no-op. Reading joins the lines and runs them through CryptoUtil.decryptString, while
 * writing stores the text as given or first through CryptoUtil.encryptString. I/O errors are
 * logged or printed and never reach callers.
 */
package com.qq.e.comm.plugin.mediation.cache;

import android.content.Context;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.CryptoUtil;
import com.qq.ads.comm.plugin.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

class ContextFileStore {

   // Returns the named file inside the private app directory, creating both when missing; null on failure.
   private static File getCacheFile(Context context, String name) {
      String createError = decrypt_string.decrypt(new int[]{24959, 60, 13, 26, 30, 11, 26, 95, 18, 26, 27, 22, 30, 11, 22, 16, 17, 95, 28, 16, 17, 25, 22, 24, 95, 25, 22, 19, 26, 95, 25, 30, 22, 19, 26, 27, 94});
      // Mode 0 is Context.MODE_PRIVATE; getDir normally creates the directory itself, so the
      // mkdirs branch runs only if it still does not exist.
      File dir = context.getDir(decrypt_string.decrypt(new int[]{6435, 70, 124, 82, 82, 124, 64, 76, 78, 124, 78, 70, 71, 74, 66, 87, 74, 76, 77}), 0);
      if (!dir.exists() && !dir.mkdirs()) {
         Logger.logDebug(decrypt_string.decrypt(new int[]{55904, 35, 18, 5, 1, 20, 5, 64, 13, 5, 4, 9, 1, 20, 9, 15, 14, 64, 3, 15, 14, 6, 9, 7, 64, 4, 9, 18, 64, 6, 1, 9, 12, 5, 4, 65}));
         return null;
      }
      File file = new File(dir, name);
      try {
         // Creating the file here means a first read finds an empty file rather than a missing
         // one, so readFileText returns an empty string, not null.
         if (!file.exists() && !file.createNewFile()) {
            Logger.logDebug(createError);
            return null;
         }
         return file;
      } catch (IOException e) {
         Logger.logException(createError, e);
         return null;
      }
   }

   public static String readStoredText(Context context) {
      File file = getCacheFile(context, decrypt_string.decrypt(new int[]{9567, 60, 48, 49, 57, 54, 56}));
      if (file == null) {
         return null;
      }
      try {
         String text = readFileText(file);
         // A null from readFileText occurs only if the file disappeared after creation; it is
         // returned as null without calling decryptString.
         return text != null ? CryptoUtil.decryptString(text) : null;
      } catch (IOException e) {
         // Read errors go only to the console and surface as null, the same result as a failed
         // file lookup.
         e.printStackTrace();
         return null;
      }
   }

   // Reads the whole file; lines are joined without separators.
   private static String readFileText(File file) throws IOException {
      String closeError = decrypt_string.decrypt(new int[]{29332, 209, 236, 247, 241, 228, 224, 253, 251, 250, 180, 227, 252, 253, 248, 241, 180, 247, 248, 251, 231, 241, 180, 246, 225, 242, 242, 241, 230, 230, 241, 245, 240, 241, 230});
      if (file == null || !file.exists()) {
         return null;
      }
      BufferedReader reader = null;
      try {
         FileInputStream stream = new FileInputStream(file);
         reader = new BufferedReader(new InputStreamReader(stream, decrypt_string.decrypt(new int[]{16886, 163, 162, 176, 219, 206})));
         StringBuilder builder = new StringBuilder();
         String line;
         while ((line = reader.readLine()) != null) {
            builder.append(line);
         }
         return builder.toString();
      } finally {
         // Closing the reader also closes the wrapped stream; a close failure is logged so it
         // cannot replace the returned text.
         if (reader != null) {
            try {
               reader.close();
            } catch (Exception e) {
               Logger.logException(closeError, e);
            }
         }
      }
   }

   private static void writeFileText(Context context, File file, String text, boolean encode) {
      String closeError = decrypt_string.decrypt(new int[]{29067, 232, 231, 228, 248, 238, 171, 232, 228, 229, 237, 226, 236, 171, 252, 249, 226, 255, 238, 249, 171, 237, 234, 226, 231, 238, 239});
      if (file == null) {
         return;
      }
      OutputStreamWriter writer = null;
      try {
         // FileOutputStream opens in overwrite mode, so each save replaces the whole previous
         // content.
         FileOutputStream stream = new FileOutputStream(file);
         writer = new OutputStreamWriter(stream, decrypt_string.decrypt(new int[]{57649, 100, 101, 119, 28, 9}));
         writer.write(encode ? CryptoUtil.encryptString(text) : text);
      } catch (Exception e) {
         // Any failure, including one thrown by encryptString, is logged and dropped; the file may
         // already be truncated by then.
         Logger.logArgs(decrypt_string.decrypt(new int[]{32107, 28, 25, 2, 31, 14, 75, 6, 14, 15, 2, 10, 31, 2, 4, 5, 75, 8, 4, 5, 13, 2, 12, 75, 31, 4, 75, 13, 2, 7, 14, 75, 13, 10, 2, 7}), new Object[0]);
      } finally {
         if (writer != null) {
            try {
               writer.close();
            } catch (Exception e) {
               Logger.logArgs(closeError, new Object[0]);
            }
         }
      }
   }

   /**
    * Stores the text after CryptoUtil.encryptString, the encoded form that readStoredText decodes.
    */
   static void saveEncodedText(Context context, String text) {
      writeFileText(context, getCacheFile(context, decrypt_string.decrypt(new int[]{46006, 213, 217, 216, 208, 223, 209})), text, true);
   }

   static void saveText(Context context, String text) {
      // Writes the text unencoded to a file named by its own decrypt_string call.
      writeFileText(context, getCacheFile(context, decrypt_string.decrypt(new int[]{22847, 75, 90, 76, 75})), text, false);
   }
}
