/*
 * Persists StoredItem objects as rows through ProviderHelper, using the Context and CacheConfig
 * captured at construction for every call. insert and update write the same four values per item:
 * label, URL, the macro flag as 1 or 0, and retry count. loadAll reads four columns back into new
 * StoredItem objects in constructor order (label, value, enabled, priority). update and delete
 * select rows by the item's label. buildDefinition assembles a fixed string and needs no instance.
 */
package com.bytedance.sdk.component.cache.script;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.bytedance.sdk.component.report.model.CacheConfig;
import com.bytedance.sdk.component.request.provider.ProviderHelper;
import com.common.decrypt_string;

import java.util.LinkedList;
import java.util.List;

public class SqliteStore implements Store {
   /**
    * Both fields are set once in the constructor and passed unchanged to every ProviderHelper
    * call.
    */
   private Context context;
   private CacheConfig settings;

   public SqliteStore(CacheConfig settings) {
      this.context = settings.getContext();
      this.settings = settings;
   }

   @Override
   public List<StoredItem> loadAll() {
      List<StoredItem> storedItems = new LinkedList<>();
      Context context = this.context;
      CacheConfig settings = this.settings;
      // A null cursor skips reading entirely, so the method then returns an empty list rather than
      // null.
      Cursor cursor = ProviderHelper.query(context, decrypt_string.decrypt(new int[]{35414, 34, 36, 55, 53, 61, 35, 36, 58}), null, null, null, null, null, null, settings);
      if(cursor != null) {
         // A cursor error stops reading; the rows read so far are returned.
         try {
            while(cursor.moveToNext()) {
               // Column indexes are looked up by name again on every row rather than once before
               // the loop.
               String label = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{19303, 14, 3})));
               String value = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{49444, 81, 86, 72})));
               // Any stored value above zero counts as enabled, so the 1 written by insert reads
               // back as true, while 0 or a negative value reads as false.
               boolean enabled = cursor.getInt(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{30172, 174, 185, 172, 176, 189, 191, 185, 180, 179, 176, 184, 185, 174}))) > 0;
               int priority = cursor.getInt(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{35033, 171, 188, 173, 171, 160})));
               // Rows are appended in cursor order, and the LinkedList keeps that order for the
               // caller.
               storedItems.add(new StoredItem(label, value, enabled, priority));
            }
         } catch (Throwable ignored) {
         } finally {
            if(cursor != null) {
               // Closing in finally releases the cursor whether the loop ends normally or through
               // the catch above.
               cursor.close();
            }

         }
      }

      return storedItems;
   }

   @Override
   public void insert(StoredItem storedItem) {
      ContentValues contentValues = new ContentValues();
      String label = storedItem.getLabel();
      contentValues.put(decrypt_string.decrypt(new int[]{37810, 219, 214}), label);
      String value = storedItem.getUrl();
      contentValues.put(decrypt_string.decrypt(new int[]{25090, 119, 112, 110}), value);
      // The boolean is stored as an Integer, 1 for true and 0 for false, which matches the
      // greater-than-zero test in loadAll.
      Integer enabled = storedItem.shouldFillMacros()?1:0;
      contentValues.put(decrypt_string.decrypt(new int[]{41066, 24, 15, 26, 6, 11, 9, 15, 2, 5, 6, 14, 15, 24}), enabled);
      Integer priority = storedItem.getRetryCount();
      contentValues.put(decrypt_string.decrypt(new int[]{54428, 238, 249, 232, 238, 229}), priority);
      Context context = this.context;
      CacheConfig settings = this.settings;
      ProviderHelper.insert(context, decrypt_string.decrypt(new int[]{30573, 25, 31, 12, 14, 6, 24, 31, 1}), contentValues, settings);
   }

   @Override
   public void update(StoredItem storedItem) {
      // The same four values as in insert are built, so an update overwrites every stored field of
      // the matched rows, including the label itself.
      ContentValues contentValues = new ContentValues();
      String label = storedItem.getLabel();
      contentValues.put(decrypt_string.decrypt(new int[]{14892, 69, 72}), label);
      String value = storedItem.getUrl();
      contentValues.put(decrypt_string.decrypt(new int[]{53521, 100, 99, 125}), value);
      Integer enabled = storedItem.shouldFillMacros()?1:0;
      contentValues.put(decrypt_string.decrypt(new int[]{59615, 173, 186, 175, 179, 190, 188, 186, 183, 176, 179, 187, 186, 173}), enabled);
      Integer priority = storedItem.getRetryCount();
      contentValues.put(decrypt_string.decrypt(new int[]{63231, 141, 154, 139, 141, 134}), priority);
      Context context = this.context;
      // The item's label is the single selection argument bound into the where clause passed
      // below, which determines the affected rows.
      String[] whereArgs = new String[]{storedItem.getLabel()};
      CacheConfig settings = this.settings;
      ProviderHelper.update(context, decrypt_string.decrypt(new int[]{35965, 9, 15, 28, 30, 22, 8, 15, 17}), contentValues, decrypt_string.decrypt(new int[]{29200, 121, 116, 45, 47}), whereArgs, settings);
   }

   @Override
   public void delete(StoredItem storedItem) {
      Context context = this.context;
      // As in update, the item's label is the only selection argument, so rows are chosen by label
      // alone.
      String[] whereArgs = new String[]{storedItem.getLabel()};
      CacheConfig settings = this.settings;
      ProviderHelper.delete(context, decrypt_string.decrypt(new int[]{1426, 230, 224, 243, 241, 249, 231, 224, 254}), decrypt_string.decrypt(new int[]{54945, 200, 197, 156, 158}), whereArgs, settings);
   }

   /**
    * Concatenates twelve fixed decoded pieces in order and returns them as one string. It touches
    * no instance state, so callers can use it before any SqliteStore exists.
    */
   public static String buildDefinition() {
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append(decrypt_string.decrypt(new int[]{13525, 150, 135, 144, 148, 129, 144, 245, 129, 148, 151, 153, 144, 245, 156, 147, 245, 155, 154, 129, 245, 144, 141, 156, 134, 129, 134, 245})).append(decrypt_string.decrypt(new int[]{51045, 17, 23, 4, 6, 14, 16, 23, 9}));
      stringBuilder.append(decrypt_string.decrypt(new int[]{50940, 220, 212, 163, 149, 152, 220, 181, 178, 168, 185, 187, 185, 174, 220, 172, 174, 181, 177, 189, 174, 165, 220, 183, 185, 165, 220, 189, 169, 168, 179, 181, 178, 191, 174, 185, 177, 185, 178, 168, 208})).append(decrypt_string.decrypt(new int[]{55892, 61, 48}));
      stringBuilder.append(decrypt_string.decrypt(new int[]{46695, 71, 51, 34, 63, 51, 71, 50, 41, 46, 54, 50, 34, 75})).append(decrypt_string.decrypt(new int[]{53335, 34, 37, 59}));
      stringBuilder.append(decrypt_string.decrypt(new int[]{62518, 22, 98, 115, 110, 98, 22, 26}));
      stringBuilder.append(decrypt_string.decrypt(new int[]{45866, 88, 79, 90, 70, 75, 73, 79, 66, 69, 70, 78, 79, 88}));
      stringBuilder.append(decrypt_string.decrypt(new int[]{15942, 102, 15, 8, 18, 3, 1, 3, 20, 102, 34, 35, 32, 39, 51, 42, 50, 102, 118, 106, 102}));
      stringBuilder.append(decrypt_string.decrypt(new int[]{37569, 179, 164, 181, 179, 184}));
      stringBuilder.append(decrypt_string.decrypt(new int[]{55841, 1, 104, 111, 117, 100, 102, 100, 115, 1, 69, 68, 71, 64, 84, 77, 85, 1, 17}));
      stringBuilder.append(decrypt_string.decrypt(new int[]{60642, 203}));
      return stringBuilder.toString();
   }
}
