/*
 * Builds SQL statement text with StringBuilder. Identifiers are wrapped in double quotes, and each
 * bound value gets one '?' placeholder. The append helpers return the builder they were given so
 * calls can be chained, and buildInsert, buildWhere, buildSelect and buildUpdate compose them with
 * fixed fragments returned by decrypt_string.decrypt.
 */
package com.ss.android.socialbase.downloader.messages;

import com.common.decrypt_string;

public class SqlBuilder {

   /**
    * For s = id the builder gains "id" with its quotes; a null s becomes the text null between the
    * quotes.
    */
   public static StringBuilder appendQuoted(StringBuilder b, String s) {
      b.append('"').append(s).append('"');

      return b;
   }

   /**
    * Appends k unquoted, then a fixed fragment, then v and a closing quote, so callers pass k
    * already quoted, as buildWhere and buildSelect do.
    */
   public static StringBuilder appendQuotedPair(StringBuilder b, String k, String v) {
      b.append(k).append(decrypt_string.decrypt(new int[]{41701, 203, 199})).append(v).append('"');

      return b;
   }

   /**
    * Commas go only between items, so {a, b, c} gives "a","b","c". An empty array appends nothing,
    * and a null array throws at list.length.
    */
   public static StringBuilder appendQuotedList(StringBuilder b, String[] list) {
      int size = list.length;
      for (int i = 0; i < size; i++) {
         b.append('"').append(list[i]).append('"');

         if (i < size - 1) {
            b.append(',');
         }
      }

      return b;
   }

   /**
    * Each position but the last gets a fixed fragment and the last gets '?', so count 3 appends
    * fragment, fragment, ?. A count of zero or less appends nothing.
    */
   public static StringBuilder appendPlaceholders(StringBuilder b, int count) {
      for (int i = 0; i < count; i++) {
         if (i < count - 1) {
            b.append(decrypt_string.decrypt(new int[]{31376, 175, 188}));
         } else {
            b.append('?');
         }
      }

      return b;
   }

   public static StringBuilder appendColumnList(StringBuilder b, String[] columns) {
      for (int i = 0; i < columns.length; i++) {
         // Each column is quoted and followed by the same fixed fragment, with commas only between
         // columns.
         appendQuoted(b, columns[i]).append(decrypt_string.decrypt(new int[]{22540, 49, 51}));

         if (i < columns.length - 1) {
            b.append(',');
         }
      }

      return b;
   }

   public static StringBuilder appendPairList(StringBuilder b, String k, String[] vs) {
      for (int i = 0; i < vs.length; i++) {
         // Every value is paired with the same key k and followed by a fixed fragment, with commas
         // only between pairs.
         appendQuotedPair(b, k, vs[i]).append(decrypt_string.decrypt(new int[]{937, 148, 150}));

         if (i < vs.length - 1) {
            b.append(',');
         }
      }

      return b;
   }

   public static String buildInsert(String tableName, String primaryKey, String[] keys) {
      // The table name starts the text as given, with no quotes, and the quoted primary key
      // follows it.
      StringBuilder sb = new StringBuilder(tableName);
      sb.append('"').append(primaryKey).append('"').append(decrypt_string.decrypt(new int[]{90, 122, 114}));
      appendQuotedList(sb, keys);
      sb.append(decrypt_string.decrypt(new int[]{14089, 32, 41, 95, 72, 69, 92, 76, 90, 41, 33}));
      // One placeholder per key, so keys {a, b} yield two positions to bind.
      appendPlaceholders(sb, keys.length);

      return sb.append(')').toString();
   }

   public static String buildWhere(String primaryKey, String[] temporaryKeys) {
      String q = "\"" + primaryKey + "\"";

      StringBuilder sb = new StringBuilder(decrypt_string.decrypt(new int[]{65476, 128, 129, 136, 129, 144, 129, 228, 130, 150, 139, 137, 228}));
      sb.append(q);

      // The pair list is added only for a non-null, non-empty array; otherwise the text ends right
      // after the quoted primary key.
      if (temporaryKeys != null && temporaryKeys.length > 0) {
         sb.append(decrypt_string.decrypt(new int[]{4261, 133, 242, 237, 224, 247, 224, 133}));
         appendPairList(sb, q, temporaryKeys);
      }

      return sb.toString();
   }

   public static String buildSelect(String primaryKey, String[] keys, String[] temporaryKeys) {
      String pair = "\"" + primaryKey + "\"";

      StringBuilder sb = new StringBuilder(decrypt_string.decrypt(new int[]{3710, 43, 46, 58, 63, 42, 59, 94}));
      sb.append(pair).append(decrypt_string.decrypt(new int[]{37748, 84, 39, 49, 32, 84}));
      // keys must be non-null, because appendColumnList reads its length.
      appendColumnList(sb, keys);

      if (temporaryKeys != null && temporaryKeys.length > 0) {
         sb.append(decrypt_string.decrypt(new int[]{26909, 61, 74, 85, 88, 79, 88, 61}));
         appendPairList(sb, pair, temporaryKeys);
      }

      return sb.toString();
   }

   /**
    * Same shape as buildInsert, except that a fixed fragment comes before the quoted primary key
    * instead of a table name.
    */
   public static String buildUpdate(String primaryKey, String[] keys, String[] tempKeys) {
      StringBuilder sb = new StringBuilder(decrypt_string.decrypt(new int[]{37334, 159, 152, 133, 147, 132, 130, 246, 153, 132, 246, 132, 147, 134, 154, 151, 149, 147, 246, 159, 152, 130, 153, 246}));
      sb.append("\"" + primaryKey + "\"").append(decrypt_string.decrypt(new int[]{35764, 148, 156}));
      appendQuotedList(sb, keys);
      sb.append(decrypt_string.decrypt(new int[]{57016, 145, 152, 238, 249, 244, 237, 253, 235, 152, 144}));
      appendPlaceholders(sb, keys.length);

      return sb.append(')').toString();
   }
}
