/*
 * Sends SDK messages to Android's Log. debug, warn, info and error print only when
 * CrashConfig.isDebug() is true. The native* variants always print: when
 * CrashStateManager.nativeMode is set they go through JNIBridge.nativeLog with the matching Log
 * priority, otherwise straight to Log.
 */
package com.uc.crashsdk.util;

import android.util.Log;

import com.common.decrypt_string;
import com.uc.crashsdk.CrashConfig;
import com.uc.crashsdk.CrashStateManager;
import com.uc.crashsdk.JNIBridge;

public final class Logger {
  public static void debug(final String debugInfo) {
    if (CrashConfig.isDebug()) {
      Log.d(decrypt_string.decrypt(new int[]{23827, 112, 97, 114, 96, 123, 96, 119, 120}), debugInfo);
    }
  }

  public static void warn(final String warnInfo) {
    if (CrashConfig.isDebug()) Log.w(decrypt_string.decrypt(new int[]{25569, 130, 147, 128, 146, 137, 146, 133, 138}), warnInfo);
  }

  public static void info(final String tag, final String info) {
    if (CrashConfig.isDebug()) Log.i(tag, info);
  }

  public static void error(final String tag, final String info, Throwable e) {
    if (!CrashConfig.isDebug()) {
      return;
    }

    // Without a throwable, the two-argument Log.e is used, so no stack trace is printed.
    if (e == null) {
      Log.e(tag, info);
    } else {
      Log.e(tag, info, e);
    }
  }

  public static void nativeInfo(final String tag, final String info) {
    // nativeMode is read on every call, so changing it takes effect for the next message.
    if (CrashStateManager.nativeMode) {
      JNIBridge.nativeLog(Log.INFO, tag, info);
    } else {
      Log.i(tag, info);
    }
  }

  public static void nativeWarn(final String tag, final String info) {
    if (CrashStateManager.nativeMode) {
      JNIBridge.nativeLog(Log.WARN, tag, info);
    } else {
      Log.w(tag, info);
    }
  }

  public static void nativeError(final String tag, final String info) {
    if (CrashStateManager.nativeMode) {
      JNIBridge.nativeLog(Log.ERROR, tag, info);
    } else {
      Log.e(tag, info);
    }
  }
}
