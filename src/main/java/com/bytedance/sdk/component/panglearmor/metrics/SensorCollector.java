/*
 * Takes one accelerometer reading and one magnetometer reading per listening session and turns
 * them into averaged orientation angles. Each result is stored as a RecordCache record and
 * combined with cached history, network codes and SIM state into a stats JSON object for the
 * callback. startListening registers the listener for both sensors. onSensorChanged buffers the
 * first event of each sensor, and later events call computeAndReport. computeAndReport unregisters
 * the sensors and, once both samples exist, hands the work to TaskExecutor; the task ends by
 * clearing samples and resetting listening. If more than three events arrive without a usable
 * pair, the session is abandoned.
 */
package com.bytedance.sdk.component.panglearmor.metrics;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.panglearmor.TemplateDatabase;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SensorCollector implements SensorEventListener {

  private static volatile SensorCollector instance;
  /**
   * Read by the report task, so a callback set or cleared meanwhile takes effect on the next
   * delivery.
   */
  private volatile DataCallback callback;
  /**
   * Ensures only one report task is queued per session. It is reset to false only when
   * startListening registers both sensors successfully.
   */
  private volatile boolean processing = false;

  /**
   * Each list holds at most one value in practice, because onSensorChanged adds only while a list
   * is empty.
   */
  private final List<Float> accelX = new ArrayList<>(1), accelY = new ArrayList<>(1), accelZ = new ArrayList<>(1);
  private final List<Float> magX = new ArrayList<>(1), magY = new ArrayList<>(1), magZ = new ArrayList<>(1);

  // error flags
  private final int FLAG_NONE = 0;
  private final int FLAG_NO_SENSOR_MANAGER = 1;    // 没有传感器
  private final int FLAG_NO_ACCEL = 1 << 1; // 没有加速度传感器
  private final int FLAG_NO_MAG = 1 << 4;   // 没有磁力计传感器
  /**
   * The bits 1, 2, 16 and 32 are ORed into errorFlags, so several failures can be recorded
   * together.
   */
  private final int FLAG_REGISTER_FAILED = 1 << 5;
  private Sensor accelSensor = null, magSensor = null;
  private long lastUpdateTime = 0;
  private volatile boolean listening = false;
  /**
   * Replaced with a fresh counter in unregister rather than reset, so each session counts from
   * zero.
   */
  private volatile AtomicInteger eventCount = new AtomicInteger(0);

  private volatile int errorFlags = FLAG_NONE;

  private SensorCollector() {
    // Needs TemplateDatabase.getContext() to be non-null when the singleton is first built,
    // otherwise this chain throws a NullPointerException.
    final SensorManager sm = (SensorManager)
        TemplateDatabase.getContext().getApplicationContext().getSystemService(decrypt_string.decrypt(new int[]{41425, 162, 180, 191, 162, 190, 163}));
    if (sm != null) {
      try {
        // A device without either sensor leaves the field null, and startListening then reports
        // the matching error bit.
        accelSensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magSensor = sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
      } catch (Exception ignored) {
      }
    }
  }

  public static SensorCollector getInstance() {
    if (instance == null) {
      synchronized (SensorCollector.class) {
        if (instance == null) {
          instance = new SensorCollector();
        }
      }
    }
    return instance;
  }

  public void setCallback(DataCallback callback) {
    this.callback = callback;
  }

  public synchronized boolean startListening() {
    Logger.log(decrypt_string.decrypt(new int[]{60759, 31, 22, 5, 27, 24, 16}), decrypt_string.decrypt(new int[]{31917, 223, 200, 202, 196, 222, 217, 200, 223, 254, 200, 195, 222, 194, 223, 222, 141, 200, 195, 217, 200, 223, 131, 131, 131}));
    // Flags describe only the latest start attempt.
    errorFlags = FLAG_NONE;
    if (listening) {
      Logger.log(decrypt_string.decrypt(new int[]{45094, 110, 103, 116, 106, 105, 97}), decrypt_string.decrypt(new int[]{11022, 125, 107, 96, 125, 97, 124, 125, 46, 111, 124, 107, 46, 124, 123, 96, 96, 103, 96, 105, 34, 46, 96, 97, 122, 46, 124, 107, 105, 103, 125, 122, 107, 124, 46, 111, 105, 111, 103, 96}));
      return false;
    }
    if (accelSensor == null || magSensor == null) {
      // 设备不支持传感器
      errorFlags |= (accelSensor == null ? FLAG_NO_ACCEL : FLAG_NONE);
      errorFlags |= (magSensor == null ? FLAG_NO_MAG : FLAG_NONE);
      // listening is always false here, because a true value returned earlier.
      return listening;
    }
    listening = false;

    final SensorManager sm = (SensorManager)
        TemplateDatabase.getContext().getApplicationContext().getSystemService(decrypt_string.decrypt(new int[]{62347, 248, 238, 229, 248, 228, 249}));
    if (sm == null) {
      errorFlags |= FLAG_NO_SENSOR_MANAGER;
      return listening;
    }

    try {
      // Both sensors use game rate, and the session counts as started only if both registrations
      // succeed.
      boolean accelRegistered = sm.registerListener(this, accelSensor, SensorManager.SENSOR_DELAY_GAME);
      boolean magRegistered = sm.registerListener(this, magSensor, SensorManager.SENSOR_DELAY_GAME);
      if (accelRegistered && magRegistered) {
        listening = true;
        processing = false;
      } else {
        errorFlags |= FLAG_REGISTER_FAILED;
        // Undoes whichever registration did succeed, and drops any sample already buffered.
        unregister();
        clearSamples();
      }
    } catch (Exception e) {
      // An exception records the failure bit only, and listening stays false.
      errorFlags |= FLAG_REGISTER_FAILED;
    }
    return listening;
  }

  private void unregister() {
    eventCount = new AtomicInteger(0);
    final SensorManager sm = (SensorManager)
        TemplateDatabase.getContext().getApplicationContext().getSystemService(decrypt_string.decrypt(new int[]{2389, 38, 48, 59, 38, 58, 39}));
    if (sm != null) {
      if (accelSensor != null) {
        sm.unregisterListener(this, accelSensor);
      }
      if (magSensor != null) {
        sm.unregisterListener(this, magSensor);
      }
    }
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    eventCount.incrementAndGet();
    // The first event of each sensor type is buffered. Every later event of that type asks
    // computeAndReport to proceed, which happens only once both types have a sample.
    switch (event.sensor.getType()) {
      case Sensor.TYPE_ACCELEROMETER:
        if (accelX.size() < 1) {
          accelX.add(event.values[0]);
          accelY.add(event.values[1]);
          accelZ.add(event.values[2]);
        } else {
          computeAndReport();
        }
        break;
      case Sensor.TYPE_MAGNETIC_FIELD:
        if (magX.size() < 1) {
          magX.add(event.values[0]);
          magY.add(event.values[1]);
          magZ.add(event.values[2]);
        } else {
          computeAndReport();
        }
        break;
    }
  }

  private void reportSensorData(float[] sensorData) {
    // Set before building the record, so the record's timestamp and getLastUpdateTime agree.
    lastUpdateTime = System.currentTimeMillis();
    try {
      JSONObject data = new JSONObject();
      data.put(decrypt_string.decrypt(new int[]{38302, 234}), getLastUpdateTime());
      // The JSONArray constructor that takes a primitive array needs API 19, so older devices
      // store only the timestamp.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        data.put(decrypt_string.decrypt(new int[]{44169, 255, 232, 229}), new JSONArray(sensorData));
      }
      RecordCache.getInstance().addRecord(data, decrypt_string.decrypt(new int[]{33184, 211, 208, 255, 193, 206, 199, 204, 197}));
      RecordCache.getInstance().getRecords(
          NetworkUtils.getNetworkTypeName(TemplateDatabase.getContext()));
    } catch (JSONException e) {
      // The exception is rethrown unchecked, which ends the calling task before stats are built or
      // the callback runs.
      throw new RuntimeException(e);
    }
  }

  private void computeAndReport() {
    synchronized (this) {
      // Example: an accelerometer event arrives while a magnetometer sample is already buffered
      // and nothing is processing, so the report starts. If the magnetometer list is still empty,
      // the else branch runs instead.
      if (!processing && accelX.size() >= 1 && magX.size() >= 1) {
        processing = true;
        // Unregistered before the task starts, so no further events modify the sample lists while
        // the task reads them.
        unregister();
        TaskExecutor.execute(new NamedTask(decrypt_string.decrypt(new int[]{64622, 6, 15, 28})) {
          @Override
          public void run() {
            final float[] orientation = SensorStats.averageOrientation(accelX, accelY, accelZ, magX, magY, magZ);
            reportSensorData(orientation);
            long now = System.currentTimeMillis();
            JSONObject stats = null;
            try {
              // Both values are passed to buildHistograms as bucket widths: CAPACITY for azimuth
              // and MIN_RECORDS for pitch and roll.
              long CAPACITY = RemoteConfig.getInstance().getCapacity();
              long MIN_RECORDS = RemoteConfig.getInstance().getMinRecords();
              // Example: a window of 10,800,000 ms gives 3 hours. A window under one hour
              // truncates to 0 and is raised to 1.
              int stat_hours = (int) (RemoteConfig.getInstance().getWindowMillis() / 1000 / 60 / 60);
              if (stat_hours <= 0)
                stat_hours = 1;
              stats = new JSONObject();
              stats.put(decrypt_string.decrypt(new int[]{46227, 242, 233, 250, 254, 230, 231, 251, 204, 230, 253, 250, 231}), CAPACITY);
              stats.put(decrypt_string.decrypt(new int[]{31280, 81, 94, 87, 92, 85, 111, 69, 94, 89, 68}), MIN_RECORDS);
              final LinkedList<JSONObject> stats_records = RecordCache.getInstance().getRecentRecords(0);
              stats.put(decrypt_string.decrypt(new int[]{41626, 251, 249, 238, 243, 236, 255}), Arrays.toString(SensorStats.countHourly(stats_records, stat_hours)));
              // Gives the network arrays the same length as the record counts, unless stat_hours
              // exceeds the monitor's 168-hour cap.
              NetworkMonitor.getInstance().setSampleHours(stat_hours);
              stats.put(decrypt_string.decrypt(new int[]{10046, 77, 93, 76, 91, 91, 80}), Arrays.toString(NetworkMonitor.getInstance().getHourlyCountsByNow()));
              stats.put(decrypt_string.decrypt(new int[]{45209, 247, 252, 237, 238, 246, 235, 242}), Arrays.toString(NetworkMonitor.getInstance().getHourlyCountsByLast()));
              stats.put(decrypt_string.decrypt(new int[]{50904, 171, 173, 168, 168, 183, 170, 172, 135, 182, 189, 172}), NetworkMonitor.getInstance().refreshNetworkType());
              stats.put(decrypt_string.decrypt(new int[]{1148, 15, 21, 17, 35, 15, 8, 29, 8, 9, 15}), NetworkMonitor.getInstance().getSimState());
              // The record list comes from getRecentRecords(0), the same list that countHourly
              // used above.
              final int[][] dayHistograms = SensorStats.buildHistograms(stats_records, CAPACITY, MIN_RECORDS);
              stats.put(decrypt_string.decrypt(new int[]{4124, 125, 100}), Arrays.toString(dayHistograms[0]));
              stats.put(decrypt_string.decrypt(new int[]{506, 155, 131}), Arrays.toString(dayHistograms[1]));
              stats.put(decrypt_string.decrypt(new int[]{35741, 252, 231}), Arrays.toString(dayHistograms[2]));

              // 10,800,000 ms is 3 hours of recent records.
              final int[][] threeHourHistograms = SensorStats.buildHistograms(RecordCache.getInstance().getRecentRecords(10800000L), CAPACITY, MIN_RECORDS);
              stats.put(decrypt_string.decrypt(new int[]{31870, 31, 6, 77}), Arrays.toString(threeHourHistograms[0]));
              stats.put(decrypt_string.decrypt(new int[]{26629, 100, 124, 54}), Arrays.toString(threeHourHistograms[1]));
              stats.put(decrypt_string.decrypt(new int[]{11932, 253, 230, 175}), Arrays.toString(threeHourHistograms[2]));

              // 21,600,000 ms is 6 hours of recent records.
              final int[][] sixHourHistograms = SensorStats.buildHistograms(RecordCache.getInstance().getRecentRecords(21600000L), CAPACITY, MIN_RECORDS);
              stats.put(decrypt_string.decrypt(new int[]{34413, 12, 21, 91}), Arrays.toString(sixHourHistograms[0]));
              stats.put(decrypt_string.decrypt(new int[]{65504, 129, 153, 214}), Arrays.toString(sixHourHistograms[1]));
              stats.put(decrypt_string.decrypt(new int[]{30256, 81, 74, 6}), Arrays.toString(sixHourHistograms[2]));

              stats.put(decrypt_string.decrypt(new int[]{29412, 133, 138, 131, 136, 129, 165, 146, 131}), Arrays.toString(orientation));
              stats.put(decrypt_string.decrypt(new int[]{16085, 161, 188, 184, 176, 166, 161, 180, 184, 165}), now);
            } catch (Exception e) {
              // Any failure discards the partly built object, so the callback receives null rather
              // than partial stats.
              stats = null;
            }
            if (SensorCollector.this.callback != null)
              SensorCollector.this.callback.onData(stats);

            // Samples are cleared before listening is reset, so the next startListening begins
            // with empty buffers.
            clearSamples();
            listening = false;
          }
        });
      } else if (eventCount.get() > 3) {
        unregister();
        clearSamples();
        listening = false;
      }
    }
  }

  private void clearSamples() {
    accelX.clear();
    accelY.clear();
    accelZ.clear();
    magX.clear();
    magY.clear();
    magZ.clear();
  }

  /**
   * Accuracy changes are ignored; only the reported values matter.
   */
  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  public boolean isListening() {
    return listening;
  }

  /**
   * Stays 0 until the first report has been stored.
   */
  public long getLastUpdateTime() {
    return lastUpdateTime;
  }

  /**
   * Receives the stats object, or null if building it failed.
   */
  public interface DataCallback {
    void onData(JSONObject data);
  }
}
