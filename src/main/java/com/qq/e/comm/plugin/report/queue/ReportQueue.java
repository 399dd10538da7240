/*
 * Static report queue of PendingReport entries, with its state set up in the static block. Each
 * method forwards its arguments with its own numeric id to gdtadv and returns what that call
 * returns. DrainTask calls prepareDrain then flushAll, FlushTask calls runFlush, and StatusTask
 * calls uploadAll only on fast networks.
 */
package com.qq.e.comm.plugin.report.queue;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.core.PluginManager;

import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import yaq.gdtadv;

public class ReportQueue
{
  private static final String TAG;
  private static final int maxQueueSize;
  private static final AtomicInteger runningCount;
  /**
   * A concurrent queue lets several threads add and poll entries without holding the lock.
   */
  private static final ConcurrentLinkedQueue<PendingReport> queue;
  private static final AtomicInteger sequence;
  private static final Lock lock;
  private static final AtomicBoolean flushing;
  private static final AtomicBoolean scheduled;
  private static final AtomicBoolean started;
  private static final long intervalMillis;
  private static long lastFlushTime;

  private static String postParams(Map<String, String> paramMap)
  {
      return (String)gdtadv.getobjresult(526, 1, paramMap);
  }

  private static Map<String, String> fetchParams(String paramString)
  {
      return (Map)gdtadv.getobjresult(527, 1, paramString);
  }

  static void runFlush()
  {
      gdtadv.getVresult(528, 1);
  }

  private static void pushReport(int paramInt1, String paramString1, Map<String, String> paramMap, int paramInt2, int paramInt3)
  {
      gdtadv.getVresult(529, 1, paramInt1, paramString1, paramMap, paramInt2, paramInt3);
  }

  public static void add(AdData paramAdData, String paramString, Map<String, String> paramMap, int paramInt)
  {
      gdtadv.getVresult(530, 1, paramAdData, paramString, paramMap, paramInt);
  }

  private static boolean contains(AdData paramAdData)
  {
      return gdtadv.getZresult(531, 1, paramAdData);
  }

  static void prepareDrain()
  {
      gdtadv.getVresult(532, 1);
  }

  public static void addFirst(AdData paramAdData, String paramString, Map<String, String> paramMap, int paramInt)
  {
      gdtadv.getVresult(533, 1, paramAdData, paramString, paramMap, paramInt);
  }

  private static boolean isQueued(AdData paramAdData)
  {
      return gdtadv.getZresult(534, 1, paramAdData);
  }

  static String getTag()
  {
      return (String)gdtadv.getobjresult(535, 1);
  }

  static void uploadAll()
  {
      gdtadv.getVresult(536, 1);
  }

  private static void scheduleFlush()
  {
      gdtadv.getVresult(537, 1);
  }

  private static void flushNow()
  {
      gdtadv.getVresult(538, 1);
  }

  private static void retryLater()
  {
      gdtadv.getVresult(539, 1);
  }

  public static void start()
  {
      gdtadv.getVresult(540, 1);
  }

  public static void flushAll()
  {
      gdtadv.getVresult(541, 1);
  }

  public static void pause()
  {
      gdtadv.getVresult(542, 1);
  }

  private static void reset()
  {
      gdtadv.getVresult(543, 1);
  }

  static
  {
    TAG = "b";
    // Size limit comes from the helper's settings, defaulting to 50.
    maxQueueSize = PluginManager.getInstance().getHelper()
            .getInt(decrypt_string.decrypt(new int[]{1075 ,64 ,88 ,80 ,80 ,86 ,65 ,67 ,80 ,86}), 50);
    runningCount = new AtomicInteger();
    queue = new ConcurrentLinkedQueue();
    sequence = new AtomicInteger();
    // A fair lock hands itself to waiting threads in arrival order.
    lock = new ReentrantLock(true);
    // All three flags start false.
    flushing = new AtomicBoolean(false);
    scheduled = new AtomicBoolean(false);
    started = new AtomicBoolean(false);
    // The setting is in minutes: the default 10 becomes 10*60*1000 = 600000 ms, and 1000L makes
    // the product a long.
    intervalMillis = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{50906 ,170 ,174 ,170 ,168 ,170}), 10) * 60 * 1000L;
    lastFlushTime = 0L;
  }
}
