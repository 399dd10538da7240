/*
 * Static logging helpers over android.util.Log. The d and i calls drop their message, while w and
 * e write to the platform log under fixed tags. The overloads that take a Throwable pass it on
 * only when it is non-null.
 */
package com.qq.e.comm.util;

import android.util.Log;

import com.common.decrypt_string;

public class GDTLogger {

  public static final boolean DEBUG_ENABLE = false;

  /**
   * Debug and info messages are discarded because both bodies are empty.
   */
  public static void d(String msg) {
  }

  public static void i(String msg) {
  }

  public static void w(String mesage) {
    Log.e(decrypt_string.decrypt(new int[]{40078, 233, 234, 250, 209, 239, 234, 209, 227, 225, 236}), mesage);
  }

  public static void w(String message, Throwable exc) {
    if (exc == null) {
      Log.w(decrypt_string.decrypt(new int[]{6651, 156, 159, 143, 164, 154, 159, 164, 150, 148, 153}), message);
    } else {
      Log.w(decrypt_string.decrypt(new int[]{6651, 156, 159, 143, 164, 154, 159, 164, 150, 148, 153}), message, exc);
    }
  }

  public static void e(String message) {
    Log.e(decrypt_string.decrypt(new int[]{59448, 95, 92, 76, 103, 89, 92, 103, 85, 87, 90}), message);
  }

  public static void e(String message, Throwable exc) {
    if (exc == null) {
      Log.e(decrypt_string.decrypt(new int[]{56517, 162, 161, 177, 154, 164, 161, 154, 168, 170, 167}), message);
    } else {
      Log.e(decrypt_string.decrypt(new int[]{56517, 162, 161, 177, 154, 164, 161, 154, 168, 170, 167}), message, exc);
    }
  }
}
