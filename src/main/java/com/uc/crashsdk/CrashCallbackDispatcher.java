/*
 * Forwards crash events (a log was generated, a log is about to be uploaded, a restart, a stats
 * count, a request for callback info) to one optional ICrashClient and to ValueCallback<Bundle>
 * listeners, with one list per event kind. Each notify method calls the client first, then walks
 * the matching list while holding that list's own monitor, building a fresh Bundle for every
 * listener. Exceptions from listeners are caught and printed, so one failing listener does not
 * stop the rest. In notifyAddCrashStats and getCallbackInfo the client call is not wrapped, so a
 * client exception reaches the caller. The four lists are created lazily by the add methods under
 * callbackLock.
 */
package com.uc.crashsdk;

import android.os.Bundle;
import android.webkit.ValueCallback;

import com.common.decrypt_string;
import com.uc.crashsdk.export.ICrashClient;
import com.uc.crashsdk.util.CrashUtil;
import com.uc.crashsdk.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class CrashCallbackDispatcher {
  /**
   * Single receiver for all events. setClient replaces it, and null turns off client delivery.
   */
  private static ICrashClient client = null;
  /**
   * Per-list cap: once a list holds this many entries, its add method returns false instead of
   * adding.
   */
  private static int maxCallbackCount = 3;
  /**
   * Serialises only the lazy creation of the four lists. Adds and iteration lock the list object
   * itself.
   */
  private static final Object callbackLock = new Object();
  /**
   * volatile, so a list created under callbackLock is seen by other threads' unlocked null checks.
   */
  private static volatile List<ValueCallback<Bundle>> localLogCallbacks = null;
  private static volatile List<ValueCallback<Bundle>> remoteLogCallbacks = null;
  private static volatile List<ValueCallback<Bundle>> restartCallbacks = null;
  private static volatile List<ValueCallback<Bundle>> statsCallbacks = null;

  public static void setClient(ICrashClient client) {
    com.uc.crashsdk.CrashCallbackDispatcher.client = client;
  }

  public static void notifyLogGenerated(String logFilePath, String processName, String processInfo) {
    // With no path, this only logs and returns, so neither the client nor any listener hears about
    // the log.
    if (CrashUtil.isEmpty(logFilePath)) {
      Logger.error(
          decrypt_string.decrypt(new int[]{10540, 79, 94, 77, 95, 68, 95, 72, 71}),
          decrypt_string.decrypt(new int[]{18514, 61, 60, 30, 61, 53, 21, 55, 60, 55, 32, 51, 38, 55, 54, 114, 52, 59, 62, 55, 114, 60, 51, 63, 55, 114, 59, 33, 114, 60, 39, 62, 62, 115}),
          null);
      return;
    }

    // The log counts as local when processName matches the current process name. A null
    // processName compares unequal and is treated as remote.
    boolean isLocalLog = CrashInfo.getProcessName().equals(processName);
    if (client != null) {
      File logFile = new File(logFilePath);
      try {
        if (isLocalLog) {
          client.onLogGenerated(logFile, processInfo);
        } else {
          client.onClientProcessLogGenerated(processName, logFile, processInfo);
        }
      } catch (Throwable th) {
        CrashUtil.printError(th);
      }
    }
    // A null list means no listener of that kind was ever registered, so only the client was
    // notified.
    List<ValueCallback<Bundle>> callbacks = isLocalLog ? localLogCallbacks : remoteLogCallbacks;
    if (callbacks != null) {
      // Holding the list's monitor makes a concurrent add wait until every listener has run.
      synchronized (callbacks) {
        for (ValueCallback<Bundle> callback : callbacks) {
          try {
            // A new Bundle per listener keeps one listener's edits from reaching the next.
            Bundle extra = new Bundle();
            extra.putString(decrypt_string.decrypt(new int[]{20146, 212, 219, 222, 215, 226, 211, 198, 218, 252, 211, 223, 215}), logFilePath);
            // The process name goes into the Bundle only for logs from other processes.
            if (!isLocalLog) {
              extra.putString(decrypt_string.decrypt(new int[]{42, 90, 88, 69, 73, 79, 89, 89, 100, 75, 71, 79}), processName);
            }
            extra.putString(decrypt_string.decrypt(new int[]{54837, 89, 90, 82, 97, 76, 69, 80}), processInfo);
            callback.onReceiveValue(extra);
          } catch (Throwable th) {
            CrashUtil.printError(th);
          }
        }
      }
    }
  }

  /**
   * Lets the client substitute the file to upload. If there is no client or it throws, the
   * original file is returned. A null returned by the client is passed on as is.
   */
  public static File filterUploadLog(File logFile) {
    if (client != null) {
      try {
        return client.onBeforeUploadLog(logFile);
      } catch (Throwable th) {
        CrashUtil.printError(th);
      }
    }

    return logFile;
  }

  public static void notifyCrashRestarting(boolean close) {
    if (client != null) {
      try {
        client.onCrashRestarting(close);
      } catch (Throwable th) {
        CrashUtil.printError(th);
      }
    }

    if (restartCallbacks != null) {
      synchronized (restartCallbacks) {
        for (ValueCallback<Bundle> callback : restartCallbacks) {
          try {
            Bundle extra = new Bundle();
            // Listeners get the same close flag that was passed to the client.
            extra.putBoolean(decrypt_string.decrypt(new int[]{12172, 229, 255, 198, 237, 250, 237}), close);
            callback.onReceiveValue(extra);
          } catch (Throwable th) {
            CrashUtil.printError(th);
          }
        }
      }
    }
  }

  public static void notifyAddCrashStats(String key, int extraid, int count) {
    if (client != null) {
      client.onAddCrashStats(key, extraid, count);
    }

    if (statsCallbacks != null) {
      synchronized (statsCallbacks) {
        for (ValueCallback<Bundle> callback : statsCallbacks) {
          try {
            Bundle res = new Bundle();
            res.putString(decrypt_string.decrypt(new int[]{29806, 30, 28, 1, 13, 11, 29, 29, 32, 15, 3, 11}), key);
            res.putInt(decrypt_string.decrypt(new int[]{58945, 42, 36, 56}), extraid);
            res.putInt(decrypt_string.decrypt(new int[]{47661, 78, 66, 88, 67, 89}), count);
            callback.onReceiveValue(res);
          } catch (Throwable th) {
            CrashUtil.printError(th);
          }
        }
      }
    }
  }

  /**
   * With no client, returns a fixed default string. Any exception from the client goes to the
   * caller.
   */
  public static String getCallbackInfo(final String key, final boolean isJavaCrash) {
    if (client != null) {
      return client.onGetCallbackInfo(key, isJavaCrash);
    }
    return decrypt_string.decrypt(new int[]{26862});
  }

  /**
   * Registration is capped at maxCallbackCount. The size check and the add run under the list's
   * lock, so concurrent callers cannot push the list past the cap. Registering the same callback
   * twice makes it fire twice.
   */
  public static boolean addLogCallback(ValueCallback<Bundle> callback) {
    // Lazy initialization safe under concurrency
    if (localLogCallbacks == null) {
      synchronized (callbackLock) {
        if (localLogCallbacks == null) {
          localLogCallbacks = new ArrayList<>();
        }
      }
    }
    synchronized (localLogCallbacks) {
      if (localLogCallbacks.size() >= maxCallbackCount) {
        return false;
      }
      localLogCallbacks.add(callback);
      return true;
    }
  }

  public static boolean addRemoteLogCallback(ValueCallback<Bundle> callback) {
    if (remoteLogCallbacks == null) {
      synchronized (callbackLock) {
        if (remoteLogCallbacks == null) {
          remoteLogCallbacks = new ArrayList<>();
        }
      }
    }
    synchronized (remoteLogCallbacks) {
      if (remoteLogCallbacks.size() >= maxCallbackCount) {
        return false;
      }
      remoteLogCallbacks.add(callback);
      return true;
    }
  }

  public static boolean addRestartCallback(ValueCallback<Bundle> callback) {
    if (restartCallbacks == null) {
      synchronized (callbackLock) {
        if (restartCallbacks == null) {
          restartCallbacks = new ArrayList<>();
        }
      }
    }
    synchronized (restartCallbacks) {
      if (restartCallbacks.size() >= maxCallbackCount) {
        return false;
      }
      restartCallbacks.add(callback);
      return true;
    }
  }

  public static boolean addStatsCallback(ValueCallback<Bundle> callback) {
    if (statsCallbacks == null) {
      synchronized (callbackLock) {
        if (statsCallbacks == null) {
          statsCallbacks = new ArrayList<>();
        }
      }
    }
    synchronized (statsCallbacks) {
      if (statsCallbacks.size() >= maxCallbackCount) {
        return false;
      }
      statsCallbacks.add(callback);
      return true;
    }
  }
}
