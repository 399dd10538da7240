/*
 * Hashes a string with MessageDigest and renders any byte range as lowercase hex, two characters
 * per byte, high nibble first. digestHex returns null instead of throwing. The toHex overloads
 * throw on a null array or an out-of-range offset.
 */
package com.bytedance.sdk.component.digest;

import com.common.decrypt_string;

import java.security.MessageDigest;
import java.util.Objects;

public class HexDigest {
   private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

   /**
    * Returns null for null or empty input. It also returns null when the algorithm lookup, the
    * charset encoding or the digest throws, because every Exception is swallowed.
    */
   public static String digestHex(String str) {
      if (str != null) {
         try {
            if (str.length() != 0) {
               MessageDigest messageDigest = MessageDigest.getInstance(decrypt_string.decrypt(new int[]{29134, 131, 138, 251}));
               messageDigest.update(str.getBytes(decrypt_string.decrypt(new int[]{21573, 16, 17, 3, 104, 125})));
               return toHex(messageDigest.digest());
            }
         } catch (Exception ignored) {
         }
      }

      return null;
   }

   public static String toHex(byte[] bytes) {
      Objects.requireNonNull(bytes, decrypt_string.decrypt(new int[]{28706, 64, 91, 86, 71, 81, 2, 75, 81, 2, 76, 87, 78, 78}));
      return toHex(bytes, 0, bytes.length);
   }

   public static String toHex(byte[] bytes, int offset, int length) {
      Objects.requireNonNull(bytes, decrypt_string.decrypt(new int[]{26129, 115, 104, 101, 116, 98, 49, 120, 98, 49, 127, 100, 125, 125}));
      if (offset >= 0 && offset + length <= bytes.length) {
         char[] chars = new char[length * 2];
         int pos = 0;

         for(int i = 0; i < length; ++i) {
            // Masking with 255 turns the signed byte into 0..255 so both halves can index
            // HEX_DIGITS. For example, byte -1 becomes 255, 255 >> 4 = 15 and 255 & 15 = 15, which
            // writes "ff".
            int value = bytes[i + offset] & 255;
            int next = pos + 1;
            char[] digits = HEX_DIGITS;
            chars[pos] = digits[value >> 4];
            pos = next + 1;
            chars[next] = digits[value & 15];
         }

         return new String(chars, 0, chars.length);
      } else {
         throw new IndexOutOfBoundsException();
      }
   }
}
