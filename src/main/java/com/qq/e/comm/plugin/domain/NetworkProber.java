/*
 * Keeps a process-wide prober that regularly resolves a list of hosts by DNS and picks a
 * host-check strategy from cached config values. Interval and mode are read once and decide
 * whether start does anything. If it does, start loads the host list, may report network state and
 * call the strategy manager for the current mode, then creates a main-thread Handler. That Handler
 * drives a loop: refreshTask submits probeHosts to a serial executor, and each probe posts
 * refreshTask again after a delay. Connectivity broadcasts and requestRefresh restart the loop
 * early. requestRefresh needs start to have created the handler, and isHostAllowed returns false
 * until start has finished.
 */
package com.qq.e.comm.plugin.domain;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.netstate.NetworkMonitor;
import com.qq.e.comm.plugin.prefs.ConfigStore;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.ThreadPools;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import yaq.gdtadv;

public class NetworkProber {
  private static final String TAG = "f";
  /**
   * Volatile so the double-checked locking in getInstance never publishes a half-built instance.
   */
  private static volatile NetworkProber instance;
  /**
   * Stays null until start creates it on the main looper. requestRefresh and the scheduled probe
   * check for null before posting.
   */
  private Handler handler;
  /**
   * Flipped once by start through compareAndSet, so two racing callers cannot both run setup.
   */
  private final AtomicBoolean started = new AtomicBoolean(false);
  private volatile boolean initialized = false;
  private final List<String> hosts = new ArrayList<>();
  /**
   * Raw host string loaded from config outside mode 5. updateHosts passes it to HostRetryManager
   * in mode 2.
   */
  private volatile String hostConfig;
  /**
   * A value of -1 means "not read yet". Each cached getter loads its value once and keeps it, so
   * later config changes are not seen.
   */
  private volatile int sampleResult = -1;
  private volatile int intervalSeconds = -1;
  private volatile int mode = -1;
  private volatile int probeFlag = -1;
  private volatile long lastRefreshTime;
  Random random;

  /**
   * Clears any pending copy of itself before starting a probe, so a broadcast and the timer cannot
   * leave two refreshes queued.
   */
  private final Runnable refreshTask = new Runnable() {
    @Override
    public void run() {
      handler.removeCallbacks(refreshTask);
      scheduleProbe();
    }
  };

  private NetworkProber() {
  }

  public static NetworkProber getInstance() {
    if (instance == null) {
      synchronized (NetworkProber.class) {
        if (instance == null) {
          instance = new NetworkProber();
        }
      }
    }
    return instance;
  }

  /**
   * Needs start to have completed, an interval above 1, mode 5, and DomainManager's approval of
   * the URL and method.
   */
  public boolean isHostAllowed(String url, int method) {
    return initialized
        && getIntervalSeconds() > 1
        && getMode() == 5
        && DomainManager.getInstance().isUrlAllowed(url, method);
  }

  public int getMode() {
    if (mode < 0) {
      mode = ConfigStore.getIntConfigByKey(
          decrypt_string.decrypt(new int[] { 64825, 81, 77, 73, 81 }),
          decrypt_string.decrypt(new int[] { 25212, 61, 44, 44 }),
          decrypt_string.decrypt(new int[] { 5625 }), 0);
    }
    return mode;
  }

  /**
   * Multiplies the configured minutes by 60, so the result is in seconds: the default of 10 gives
   * 600.
   */
  public int getTimeoutMinutes() {
    return PluginManager.getInstance().getHelper().getInt(
        decrypt_string.decrypt(new int[] { 20432, 180, 160, 184, 188 }), 10)
        * 60;
  }

  public int getIntervalSeconds() {
    if (intervalSeconds < 0) {
      intervalSeconds = ConfigStore.getIntConfigByKey(
          decrypt_string.decrypt(new int[] { 9947, 171, 169, 179, 168 }),
          decrypt_string.decrypt(new int[] { 6724, 5, 20, 20 }),
          decrypt_string.decrypt(new int[] { 38581 }), 0);
    }
    return intervalSeconds;
  }

  /**
   * Interval 1 with mode 1 gives 1. Intervals above 1 with modes 1 to 5 give 2 to 6. Anything else
   * gives 0, so interval 30 with mode 3 gives 4, and interval 1 with mode 2 gives 0.
   */
  public int getStrategyLevel() {
    if (getIntervalSeconds() == 1 && getMode() == 1) {
      return 1;
    }
    if (getIntervalSeconds() > 1) {
      if (getMode() == 1) {
        return 2;
      }
      if (getMode() == 2) {
        return 3;
      }
      if (getMode() == 3) {
        return 4;
      }
      if (getMode() == 4) {
        return 5;
      }
      if (getMode() == 5) {
        return 6;
      }
    }
    return 0;
  }

  public List<String> getHosts() {
    // Returns the live list, not a copy, so callers see loadHosts and addDefaultHosts change it.
    return hosts;
  }

  public boolean isNetworkAvailable() {
    try {
      Context context = PluginManager.getInstance().getAppContext();
      ConnectivityManager cm =
          (ConnectivityManager) context.getSystemService(
              decrypt_string.decrypt(new int[] {
                  35481, 250, 246, 247, 247,
                  252, 250, 237, 240, 239,
                  240, 237, 224 }));
      if (cm != null) {
        // Below API 23 it uses the active NetworkInfo. From API 23 it asks whether the active
        // network has the internet capability. A missing service, no network, or any exception
        // gives false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
          NetworkInfo info = cm.getActiveNetworkInfo();
          if (info != null) {
            return info.isConnected();
          }
        } else {
          Network network = cm.getActiveNetwork();
          if (network != null) {
            NetworkCapabilities caps = cm.getNetworkCapabilities(network);
            // 16 = NET_CAPABILITY_INTERNET
            if (caps != null && caps.hasCapability(16)) {
              return true;
            }
          }
        }
      }
    } catch (Exception e) {
      return false;
    }
    return false;
  }

  /**
   * Decided once per instance. With the default of 10 per mille the chance is 10 * 0.001 = 1%, and
   * a setting of 0 or less always samples.
   */
  public boolean shouldSample() {
    if (sampleResult < 0) {
      int value = PluginManager.getInstance().getHelper()
          .getInt(
              decrypt_string.decrypt(new int[] { 61989, 77, 65, 73, 80, 87 }), 10);
      if (value <= 0) {
        sampleResult = 1;
      } else {
        if (random == null) {
          random = new Random();
        }
        // value is a per-mille sampling rate
        sampleResult = random.nextDouble() < value * 0.001 ? 1 : 0;
      }
    }
    return sampleResult > 0;
  }

  public void start() {
    // Runs setup only when the monitor check is disabled, no handler exists yet, and the interval
    // is above 1. When the interval is 1 or less, it clears ResponseCache instead.
    if (!NetworkMonitor.getInstance().isCheckEnabled()
        && handler == null
        && getIntervalSeconds() > 1) {
      if (!started.compareAndSet(false, true)) {
        return;
      }
      Logger.logMessage(TAG, decrypt_string.decrypt(new int[] { 54208, 169, 174, 169, 180, 224, 176, 178, 165, 166,
          165, 180, 163, 168, 224, 132, 142, 147, 224 }) + getIntervalSeconds());
      // The hosts are loaded first because loadHosts clears the list, which would drop defaults
      // added earlier.
      loadHosts();
      if (getMode() > 1 || isProbeEnabled()) {
        if (getMode() == 4) {
          addDefaultHosts();
        }
        checkAndReportNetwork();
        if (getMode() > 1) {
          updateHosts(false);
        }
      }
      // The handler must exist before the first probe finishes, or the probe could not post the
      // next refresh and the loop would stop after one run.
      handler = new Handler(Looper.getMainLooper());
      scheduleProbe();
      // The receiver is registered after the handler is created, because onNetworkChanged uses the
      // handler without a null check.
      registerNetworkReceiver(PluginManager.getInstance().getAppContext());
      // Set last, so isHostAllowed stays false until setup is complete.
      initialized = true;
    } else if (getIntervalSeconds() <= 1) {
      ResponseCache.getInstance().clear();
    }
  }

  public void requestRefresh() {
    // Allows at most one post per second on the monotonic clock. Calls at 5000 ms and 5600 ms post
    // only once.
    if (handler != null && SystemClock.elapsedRealtime() - lastRefreshTime > 1000L) {
      handler.post(refreshTask);
      lastRefreshTime = SystemClock.elapsedRealtime();
    }
  }

  public void updateHosts(boolean enforce) {
    // Sends the check to the manager for modes 2 to 5, with enforce passed through unchanged.
    // Other modes do nothing.
    int currentMode = getMode();
    if (currentMode == 2) {
      HostRetryManager.getInstance().requestHostCheck(getHostConfig(), enforce);
    } else if (currentMode == 3) {
      HostChecker.getInstance().requestHostCheck(getHosts(), enforce);
    } else if (currentMode == 4) {
      HostProbeManager.getInstance().requestHostCheck(getHosts(), enforce);
    } else if (currentMode == 5) {
      DomainManager.getInstance().fetchHosts(getHosts(), enforce);
    }
  }

  public boolean isProbeEnabled() {
    if (probeFlag < 0) {
      probeFlag = PluginManager.getInstance().getHelper()
          .getInt(decrypt_string.decrypt(new int[] { 29846, 230, 242, 254, 250, 245 }), 1);
    }
    // The default of 1 means probing is enabled unless config sets 0 or less.
    return probeFlag > 0;
  }

  private String getHostConfig() {
    return hostConfig;
  }

  private void addDefaultHosts() {
    // Appended after the loaded list with no duplicate check, so a host already loaded can appear
    // twice.
    hosts.add(decrypt_string.decrypt(new int[] { 16597, 177, 186, 189, 251, 165, 160, 183 }));
    hosts.add(decrypt_string.decrypt(
            new int[] { 24725, 241, 251, 230, 187, 244, 249, 252, 241, 251, 230, 187, 246, 250, 248 }));
  }

  private boolean isConnectedLegacy() {
    // Both connection checks pass this object to gdtadv.getZresult, with selector 282 or 283.
    return gdtadv.getZresult(282, 0, this);
  }

  private boolean isConnectedApi24() {
    return gdtadv.getZresult(283, 0, this);
  }

  private void checkAndReportNetwork() {
    boolean connected;
    // Picks the check by SDK level 24. Nothing is reported or changed when it returns false.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
      connected = isConnectedApi24();
    } else {
      connected = isConnectedLegacy();
    }
    if (connected) {
      int cacheEnabled = PluginManager.getInstance().getHelper()
          .getInt(decrypt_string.decrypt(new int[] { 23197, 238, 244, 238, 249, 254 }), 1);
      // Enabling the cache happens on the calling thread, but disabling it is sent to the IO
      // executor.
      if (cacheEnabled > 0) {
        ResponseCache.getInstance().setCacheEnabled(true);
      } else {
        ThreadPools.ioExecutor.submit(new Runnable() {
          @Override
          public void run() {
            ResponseCache.getInstance().setCacheEnabled(false);
          }
        });
      }
      reportNetworkState();
    }
  }

  private void loadHosts() {
    // Cleared first, so a second load replaces the hosts instead of adding to them.
    hosts.clear();
    if (getMode() == 5) {
      List<String> list = DomainManager.getInstance().getHostList();
      if (list != null && !list.isEmpty()) {
        // LinkedHashSet removes duplicates and keeps the order in which each host first appears.
        hosts.addAll(new LinkedHashSet<String>(list));
      }
    } else {
      String hostJson = PluginManager.getInstance().getHelper()
          .getStringOr(decrypt_string.decrypt(new int[] { 40834, 242, 240, 234 }),
              decrypt_string.decrypt(new int[] { 2772, 185, 189, 250, 179, 176, 160, 250, 165, 165, 250, 183, 187,
                  185, 248, 162, 230, 250, 179, 176, 160, 250, 165, 165, 250, 183, 187, 185, 248, 183, 230, 250, 179,
                  176, 160, 250, 165, 165, 250, 183, 187, 185, 248, 164, 179, 176, 160, 250, 161, 179, 176, 160, 189,
                  185, 179, 250, 183, 187, 185, 248, 181, 176, 167, 185, 189, 186, 176, 250, 161, 179, 176, 160, 189,
                  185, 179, 250, 183, 187, 185, 248, 165, 174, 167, 250, 179, 176, 160, 189, 185, 179, 250, 183, 187,
                  185 }));
      if (!TextUtils.isEmpty(hostJson)) {
        // Splits the config string, or its default, on a separator. hostConfig is set only when
        // that text is non-empty.
        hosts.addAll(
            new LinkedHashSet<String>(Arrays.asList(hostJson.split(decrypt_string.decrypt(new int[] { 32637, 81 })))));
        hostConfig = hostJson;
      }
    }
  }

  private void registerNetworkReceiver(Context context) {
    try {
      // Registered on the application context, so it is not tied to a short-lived context. Any
      // Throwable is swallowed so start still completes.
      context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          onNetworkChanged();
        }
      }, new IntentFilter(decrypt_string.decrypt(new int[] {
          62465, 96, 111, 101, 115,
          110, 104, 101, 47, 111,
          100, 117, 47, 98, 110,
          111, 111, 47, 66, 78,
          79, 79, 68, 66, 85,
          72, 87, 72, 85, 88,
          94, 66, 73, 64, 79,
          70, 68 })));
    } catch (Throwable ignored) {
    }
  }

  private void onNetworkChanged() {
    Logger.logMessage(TAG, decrypt_string.decrypt(new int[] { 10511, 97, 106, 123, 120, 96, 125, 100, 47, 108, 103,
        110, 97, 104, 106, 107 }));
    try {
      // Drops every pending callback on the handler, including the scheduled refresh. While
      // offline the loop stays stopped until the next broadcast.
      handler.removeCallbacksAndMessages(null);
      if (!isNetworkAvailable()) {
        return;
      }
      int delayMs = PluginManager.getInstance().getHelper()
          .getInt(decrypt_string.decrypt(new int[] { 18901, 189, 177, 167, 187, 188, 161 }), 0);
      // A configured delay of 0 or less posts the refresh at once.
      if (delayMs > 0) {
        handler.postDelayed(refreshTask, delayMs);
      } else {
        handler.post(refreshTask);
      }
    } catch (Exception e) {
      Logger.logMessage(TAG, decrypt_string.decrypt(new int[] { 20824, 63, 61, 44, 120, 54, 61, 44, 47, 55, 42, 51,
          120, 43, 44, 57, 44, 61, 120, 61, 32, 59, 61, 40, 44, 49, 55, 54, 120 }) + e);
    }
  }

  private void scheduleProbe() {
    // The serial executor keeps probe runs from overlapping, and the blocking DNS lookups stay off
    // the main thread.
    ThreadPools.serialExecutor.submit(new Runnable() {
      @Override
      public void run() {
        probeHosts();
        int delayMs = PluginManager.getInstance().getHelper()
            .getInt(decrypt_string.decrypt(new int[] { 40854, 230, 228, 254, 255 }), 2000);
        // The config default is 2000 ms. An interval above 2 seconds replaces it, so 30 gives
        // 30000 ms while 2 keeps 2000. A config value of 0 or less ends the loop.
        if (delayMs > 0) {
          int interval = getIntervalSeconds();
          if (interval > 2) {
            delayMs = interval * 1000;
          }
          if (handler != null) {
            handler.postDelayed(refreshTask, delayMs);
          }
        }
      }
    });
  }

  private void reportNetworkState() {
    // Reports event 9130075 with value 1 and no extra parameters.
    StatReporter.report(
        9130075,
        null,
        Integer.valueOf(0x1), null, null);
  }

  private void reportMessage(String msg) {
    ReportParams extra = new ReportParams();
    extra.put(decrypt_string.decrypt(new int[] { 28451, 71, 66, 87, 66 }), msg);
    // Tags the message under one extra key and reports the same event with values 2 and 1.
    // reportException uses 2 and 2 with the stack trace.
    StatReporter.report(9130075, null, 0x2, 0x1, extra);
  }

  private void reportException(Exception e) {
    Logger.logMessage(TAG, e.toString());
    ReportParams extra = new ReportParams();
    String stack = Log.getStackTraceString(e);
    extra.put(decrypt_string.decrypt(new int[] { 44130, 6, 3, 22, 3 }),
        stack);
    StatReporter.report(9130075, null, 0x2, 0x2, extra);
  }

  private void probeHosts() {
    // Reads the shared list by index on the serial thread. A lookup failure is logged and the loop
    // moves on to the next host.
    for (int i = 0; i < hosts.size(); i++) {
      try {
        String host = hosts.get(i);
        Logger.logMessage(TAG, decrypt_string.decrypt(
            new int[] { 15810, 177, 182, 163, 176, 182, 226, 178, 163, 176, 177, 167, 226 })
            + host);
        long startTime = SystemClock.elapsedRealtime();
        // getAllByName blocks until DNS answers or fails. The elapsed milliseconds are logged only
        // when at least one address comes back.
        InetAddress[] addresses = InetAddress.getAllByName(host);
        if (addresses != null && addresses.length > 0) {
          Logger.logMessage(TAG, decrypt_string.decrypt(
            new int[] { 50729, 89, 72, 91, 90, 76, 9 }) + host + decrypt_string.decrypt(
            new int[] { 58190, 110, 45, 33, 61, 58, 110 }) + (SystemClock.elapsedRealtime() - startTime));
        }
      } catch (Exception e) {
        Logger.logMessage(TAG, e.toString());
      }
    }
  }
}
