/*
 * Redirects the databases opened through this context to files under the app's files directory,
 * inside the sub-directory given to the constructor, and opens them with SQLiteDatabase directly.
 * getDatabasePath resolves the path and creates the file in advance. It falls back to the wrapped
 * context's usual database path when the files directory is missing or the file cannot be created.
 * Both openOrCreateDatabase overloads go through the four-argument one, which opens whatever path
 * getDatabasePath returns and logs the result.
 */
package com.qq.e.comm.plugin.database;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger;

import java.io.File;
import java.io.IOException;

// Context that keeps its databases under the files directory, optionally in a sub-directory.
public class DatabaseContext extends ContextWrapper {
   /**
    * Name of the sub-directory under the files directory; null puts the database files straight
    * into the files directory.
    */
   private String subDirName;

   public DatabaseContext(Context context) {
      this(context, decrypt_string.decrypt(new int[]{5475, 4, 7, 23, 60, 7, 2, 23, 2, 1, 2, 16, 6}));
   }

   public DatabaseContext(Context context, String subDirName) {
      super(context);
      this.subDirName = subDirName;
   }

   @Override
   public File getDatabasePath(String name) {
      File file = this.getFilesDir();
      String separator = decrypt_string.decrypt(new int[]{43960, 145, 152, 133, 152});
      String prefix = decrypt_string.decrypt(new int[]{1624, 63, 61, 44, 28, 57, 44, 57, 58, 57, 43, 61, 8, 57, 44, 48, 112});
      if (file != null) {
         if (this.subDirName != null) {
            File subDir = new File(file, this.subDirName);
            // mkdir creates only one level. If the directory neither exists nor can be made, the
            // database file goes directly into the files directory instead.
            if (subDir.exists() || subDir.mkdir()) {
               file = subDir;
            }
         }

         file = new File(file, name);
         // A missing file is created empty in advance, and SQLite treats a zero-length file as a
         // new, empty database.
         if (!file.exists()) {
            Object[] args = new Object[0];
            Logger.logArgs(decrypt_string.decrypt(new int[]{25603, 96, 113, 102, 98, 119, 102, 35, 103, 98, 119, 98, 97, 98, 112, 102, 35, 101, 106, 111, 102}), args);

            try {
               // A false result or an IOException both switch to the wrapped context's default
               // path for this name, so a path is still returned.
               if (!file.createNewFile()) {
                  file = super.getDatabasePath(name);
               }
            } catch (IOException e) {
               e.printStackTrace();
               file = super.getDatabasePath(name);
            }
         }

         String path = null;
         if (file != null) {
            path = file.getPath();
         }

         StringBuilder builder = new StringBuilder();
         builder.append(prefix);
         builder.append(name);
         builder.append(separator);
         builder.append(path);
         builder.append(decrypt_string.decrypt(new int[]{5561, 149, 153, 205, 209, 208, 202, 131}));
         builder.append(this);
         Logger.logArgs(builder.toString(), new Object[0]);
         return file;
      } else {
         // Without a files directory, the wrapped context's own database path is used unchanged.
         file = super.getDatabasePath(name);
         String path = null;
         if (file != null) {
            path = file.getPath();
         }

         StringBuilder builder = new StringBuilder();
         builder.append(prefix);
         builder.append(name);
         builder.append(separator);
         builder.append(path);
         Logger.logArgs(builder.toString(), new Object[0]);
         return file;
      }
   }

   @Override
   public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
      return this.openOrCreateDatabase(name, mode, factory, (DatabaseErrorHandler)null);
   }

   @Override
   public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
      boolean useWal;
      // Bit 8 of mode asks for write-ahead logging, and it is honoured only on Jelly Bean and
      // later.
      if ((mode & 8) != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
         useWal = true;
      } else {
         useWal = false;
      }

      // write-ahead logging flag, added to CREATE_IF_NECESSARY below
      int walFlag;
      if (useWal) {
         walFlag = 536870912;
      } else {
         walFlag = 0;
      }

      SQLiteDatabase database;
      // From Honeycomb on, the database is opened by path with the caller's error handler. A null
      // path gives a null database rather than an exception.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
         File dbFile = this.getDatabasePath(name);
         if (dbFile != null) {
            database = SQLiteDatabase.openDatabase(dbFile.getPath(), factory, 268435456 | walFlag, errorHandler);
         } else {
            database = null;
         }
      } else {
         // Older releases use the File overload, which takes neither flags nor an error handler,
         // so mode and errorHandler have no effect there.
         database = SQLiteDatabase.openOrCreateDatabase(this.getDatabasePath(name), factory);
      }

      StringBuilder builder = new StringBuilder();
      builder.append(decrypt_string.decrypt(new int[]{56297, 134, 153, 140, 135, 166, 155, 170, 155, 140, 136, 157, 140, 173, 136, 157, 136, 139, 136, 154, 140, 193}));
      builder.append(name);
      builder.append(decrypt_string.decrypt(new int[]{7408, 220, 220, 217, 208, 205, 208}));
      String path;
      if (database != null) {
         path = database.getPath();
      } else {
         path = null;
      }

      builder.append(path);
      Logger.logArgs(builder.toString(), new Object[0]);
      return database;
   }
}
