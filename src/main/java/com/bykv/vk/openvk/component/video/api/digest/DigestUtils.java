/*
 * Hashes text into an uppercase hexadecimal string. One shared MessageDigest is created when the
 * class loads. md5 encodes the text, digests it under a class-wide lock, and passes the bytes to
 * toHex, which turns each byte into two characters from HEX_CHARS.
 */
package com.bykv.vk.openvk.component.video.api.digest;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {
   /**
    * Shared by every md5 call. It is null when the algorithm lookup fails, and then md5 returns
    * its fallback string instead of a hash.
    */
   private static final MessageDigest DIGEST = createDigest();
   private static final char[] HEX_CHARS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

   /**
    * Looks up the algorithm by name and turns NoSuchAlgorithmException into null, so a missing
    * algorithm does not fail class initialisation.
    */
   private static MessageDigest createDigest() {
      String algorithm = decrypt_string.decrypt(new int[]{});

      try {
         return MessageDigest.getInstance(algorithm);
      } catch (NoSuchAlgorithmException e) {
         return null;
      }
   }

   public static String md5(String text) {
      // A null digest, null text or empty text takes the else branch and returns a fixed string
      // rather than a hash.
      if (DIGEST != null && !TextUtils.isEmpty(text)) {
         byte[] input = text.getBytes(Charset.forName(decrypt_string.decrypt(new int[]{})));
         byte[] digest;
         // MessageDigest is not thread-safe
         synchronized(DigestUtils.class) {
            digest = DIGEST.digest(input);
         }

         return toHex(digest);
      } else {
         return decrypt_string.decrypt(new int[]{});
      }
   }

   private DigestUtils() {
   }

   public static String toHex(byte[] bytes) {
      if (bytes != null && bytes.length != 0) {
         // The output holds two characters per input byte, so 16 bytes give 32 characters.
         char[] chars = new char[bytes.length << 1];
         int index = 0;
         byte[] source = bytes;
         int length = bytes.length;

         for(int i = 0; i < length; ++i) {
            byte value = source[i];
            int next = index + 1;
            char[] hexChars = HEX_CHARS;
            // The high nibble comes first; masking with 240 drops sign extension, so byte -1
            // (0xFF) gives 240 >> 4 = 15, written as 'F', and then 15 & 15 writes a second 'F'.
            chars[index] = hexChars[(value & 240) >> 4];
            index = next + 1;
            chars[next] = hexChars[value & 15];
         }

         return new String(chars);
      } else {
         // A null or zero-length array yields null, not an empty string.
         return null;
      }
   }
}
