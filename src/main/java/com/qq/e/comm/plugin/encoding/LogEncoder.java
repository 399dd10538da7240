/*
 * Encodes a string for transport in four steps. It first logs the input under a tag chosen by
 * type. It then encrypts the input bytes (DefaultCharset.a) with CipherUtil and Base64-encodes
 * them, URL-safe without line wraps. Finally it replaces one fixed decoded substring with another.
 * It returns null for null or empty input and when encryption fails.
 */
package com.qq.e.comm.plugin.encoding;

import android.text.TextUtils;
import android.util.Base64;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.charset.DefaultCharset;
import com.qq.ads.comm.plugin.util.CipherUtil;
import com.qq.ads.comm.plugin.util.Logger;

public class LogEncoder {

  public static String encode(String str, String type) {
    logByType(str, type);
    // Logging runs before this check, so null or empty input still reaches the logger.
    if (TextUtils.isEmpty(str)) {
      return null;
    }
    String base64Str = null;
    try {
      base64Str = Base64
          .encodeToString(CipherUtil.encrypt(str.getBytes(DefaultCharset.a)),
              Base64.URL_SAFE | Base64.NO_WRAP);
      return base64Str.replace(decrypt_string.decrypt(new int[] {24465, 172}),
          decrypt_string.decrypt(new int[] {28119}));
    } catch (CipherUtil.CryptoException | NullPointerException e) {
    }
    return null;
  }

  private static void logByType(String str, String type) {
    // Three type values each pick their own log tag with the same format string. Any other type,
    // including null, logs nothing.
    if (TextUtils.equals(type, decrypt_string.decrypt(new int[] {30090, 233, 230, 227, 233, 225}))) {
      Logger.logFormatted(
          decrypt_string.decrypt(new int[] {33036, 107, 104, 120, 83, 120, 109, 107, 83, 124, 83,
              111, 96, 101, 111, 103}),
          decrypt_string.decrypt(new int[] {19547, 73467, 71581, 73238, 111425, 126, 40, 123}),
          str);
    } else if (TextUtils.equals(type,
        decrypt_string.decrypt(new int[] {1181, 248, 229, 237, 242, 238, 232, 239, 248}))) {
      Logger.logFormatted(decrypt_string.decrypt(new int[] {14352, 119, 116, 100, 79, 100, 113,
              119, 79, 96, 79, 117, 104, 96, 127, 99, 101, 98, 117}),
          decrypt_string.decrypt(new int[] {19547, 73467, 71581, 73238, 111425, 126, 40, 123}),
          str);
    } else if (TextUtils.equals(type,
        decrypt_string.decrypt(new int[] {20713, 155, 140, 152, 156, 140, 154, 157}))) {
      Logger.logFormatted(
          decrypt_string.decrypt(new int[] {15237, 226, 225, 241, 218, 241, 228, 226, 218, 245,
              218, 247, 224, 244, 240, 224, 246, 241}),
          decrypt_string.decrypt(new int[] {19547, 73467, 71581, 73238, 111425, 126, 40, 123}),
          str);
    }
  }
}
