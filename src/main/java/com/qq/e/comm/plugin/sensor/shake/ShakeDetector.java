/*
 * Detects a shake gesture from accelerometer-type readings and reports progress and completion to
 * a ShakeCallback. start picks a sensor and registers this object as its listener. Each sample
 * that passes the throttle in onSensorChanged becomes a magnitude in g and is compared with the
 * threshold. A strong sample is counted directly, or, when axis masks are configured, through
 * logAxes, which counts only samples whose axes reverse direction in a configured pattern. Once
 * the count is reached, plus a minimum elapsed time in axis mode, complete latches until reset.
 * pause, resume and stop manage the sensor registration, and setHalfZ must precede start because
 * it decides the sensor type.
 */
package com.qq.e.comm.plugin.sensor.shake;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.sensorconfig.SensorController;
import com.qq.e.comm.plugin.sensorconfig.SensorErrorReporter;
import com.qq.e.comm.plugin.sensorconfig.SourceConfigReader;
import com.qq.ads.comm.plugin.util.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

public class ShakeDetector implements SensorController, SensorEventListener {
   private SensorManager sensorManager;
   private Sensor sensor;
   private ShakeCallback callback;
   /**
    * True while this listener is registered with the SensorManager; compareAndSet on it keeps
    * registering and unregistering from running twice.
    */
   private final AtomicBoolean registered;
   /**
    * Set by pause. While it is true, samples are ignored except for the onSample callback.
    */
   private final AtomicBoolean paused;
   /**
    * Latched true on completion so onShakeComplete fires only once; only reset clears it.
    */
   private boolean complete;
   /**
    * Minimum magnitude in g, converted from a percentage: 150 gives 1.5.
    */
   private final float threshold;
   private final int requiredCount;
   private boolean enabled;
   /**
    * When true, the z reading is halved and start picks the raw accelerometer. When false, z is
    * used as is and linear acceleration is chosen.
    */
   private boolean halfZ;
   /**
    * Shakes counted so far. In axis mode it drops back to 1 when a shake arrives after the
    * intervalMs window.
    */
   private int shakeCount;
   private long lastSampleTime;
   /**
    * Largest magnitude seen, paired with maxValues, the raw event values that produced it;
    * maxValues is what onShakeComplete receives.
    */
   private double maxMagnitude;
   private float[] maxValues;
   /**
    * Used as a duration in milliseconds: the time that must pass after lastShakeTime before
    * axis-mode completion. It must be positive and below intervalMs for axis mode to apply.
    */
   private int sampleCount;
   /**
    * Window in milliseconds, measured from the first shake of a series, within which further
    * shakes add to shakeCount.
    */
   private int intervalMs;
   private long lastShakeTime;
   /**
    * Each entry is a combination of axes, in flipMask's bit layout, that must all reverse together
    * for a sample to count.
    */
   private int[] axisMasks;
   /**
    * Reference reading per axis for sign-flip detection; 0 means unset.
    */
   private float peakX;
   private float peakY;
   private float peakZ;

   public ShakeDetector(int thresholdPercent, int requiredCount) {
      this.sensorManager = null;
      this.sensor = null;
      this.callback = null;
      this.registered = new AtomicBoolean(false);
      this.paused = new AtomicBoolean(false);
      this.complete = false;
      this.enabled = false;
      this.halfZ = true;
      this.shakeCount = 0;
      this.sampleCount = 0;
      this.intervalMs = 0;
      this.axisMasks = null;
      this.peakX = 0.0F;
      this.peakY = 0.0F;
      this.peakZ = 0.0F;
      this.threshold = (float)thresholdPercent / 100.0F;
      this.requiredCount = requiredCount;
   }

   @Override
   public void onAccuracyChanged(Sensor sensor, int accuracy) {
   }

   /**
    * Counts a shake when the current signs of the axes reverse against the stored peaks in a
    * pattern matching one of axisMasks, and keeps track of series timing through lastShakeTime. It
    * is called only for samples at or above the threshold while axis mode is active, so axisMasks
    * is non-null and non-empty here.
    */
   private void logAxes(float x, float y, float z) {
      StringBuilder builder = new StringBuilder();
      builder.append(decrypt_string.decrypt(new int[]{22062, 91, 94, 74, 79, 90, 75, 125, 70, 79, 69, 75, 103, 64, 72, 65, 108, 87, 125, 70, 79, 69, 75, 106, 71, 92, 75, 77, 90, 20, 14, 86, 20}));
      builder.append(x);
      builder.append(decrypt_string.decrypt(new int[]{27240, 72, 17, 82}));
      builder.append(y);
      builder.append(decrypt_string.decrypt(new int[]{39377, 241, 171, 235}));
      builder.append(z);
      builder.append(decrypt_string.decrypt(new int[]{20855, 87, 27, 22, 4, 3, 87, 15, 77}));
      builder.append(this.peakX);
      builder.append(decrypt_string.decrypt(new int[]{55, 23, 91, 86, 68, 67, 23, 78, 13}));
      builder.append(this.peakY);
      builder.append(decrypt_string.decrypt(new int[]{13879, 23, 91, 86, 68, 67, 23, 77, 13}));
      builder.append(this.peakZ);
      String tag = decrypt_string.decrypt(new int[]{63391, 248, 251, 235, 192, 235, 254, 248, 192, 236, 250, 241, 236, 240, 237});
      Logger.logMessage(tag, builder.toString());
      // An unset peak takes the current value, so the first strong sample on an axis never counts
      // as a flip for that axis.
      if (this.peakX == 0.0F) {
         this.peakX = x;
      }

      if (this.peakY == 0.0F) {
         this.peakY = y;
      }

      if (this.peakZ == 0.0F) {
         this.peakZ = z;
      }

      int xFlipped;
      // A negative product means opposite signs. The peak then moves to the new value, so the next
      // flip must swing back. Readings of the same sign leave the peak unchanged, even when they
      // are larger.
      if (this.peakX * x < 0.0F) {
         this.peakX = x;
         xFlipped = 1;
      } else {
         xFlipped = 0;
      }

      int yFlipped;
      if (this.peakY * y < 0.0F) {
         this.peakY = y;
         yFlipped = 1;
      } else {
         yFlipped = 0;
      }

      int zFlipped;
      if (this.peakZ * z < 0.0F) {
         this.peakZ = z;
         zFlipped = 1;
      } else {
         zFlipped = 0;
      }

      StringBuilder flipBuilder = new StringBuilder();
      flipBuilder.append(decrypt_string.decrypt(new int[]{6469, 42, 43, 22, 32, 43, 54, 42, 55, 6, 45, 36, 43, 34, 32, 33, 127, 101, 61, 6, 45, 36, 43, 34, 32, 127}));
      flipBuilder.append(xFlipped);
      flipBuilder.append(decrypt_string.decrypt(new int[]{57104, 48, 105, 83, 120, 113, 126, 119, 117, 42}));
      flipBuilder.append(yFlipped);
      flipBuilder.append(decrypt_string.decrypt(new int[]{1298, 50, 104, 81, 122, 115, 124, 117, 119, 40}));
      flipBuilder.append(zFlipped);
      Logger.logMessage(tag, flipBuilder.toString());
      // one bit per axis whose sign flipped: x = 4, y = 2, z = 1
      int flipMask = zFlipped | yFlipped << 1 | xFlipped << 2;
      Logger.logMessage(tag, decrypt_string.decrypt(new int[]{50371, 172, 173, 144, 166, 173, 176, 172, 177, 128, 171, 162, 173, 164, 166, 167, 249, 227, 167, 170, 177, 166, 160, 183, 227, 177, 166, 176, 182, 175, 183, 249}) + Integer.toBinaryString(flipMask));
      int[] masks = this.axisMasks;
      int length = masks.length;

      for(int index = 0; index < length; ++index) {
         int mask = masks[index];
         StringBuilder maskBuilder = new StringBuilder();
         maskBuilder.append(decrypt_string.decrypt(new int[]{4976, 31, 30, 35, 21, 30, 3, 31, 2, 51, 24, 17, 30, 23, 21, 20, 74, 80, 35, 24, 17, 27, 21, 52, 25, 2, 21, 19, 4, 19, 31, 29, 18, 25, 30, 21, 74}));
         maskBuilder.append(Integer.toBinaryString(mask));
         Logger.logMessage(tag, maskBuilder.toString());
         // Every bit of the mask must be present in flipMask, and extra flipped axes are allowed.
         // Example: mask 6 (x and y) matches flipMask 7 but not flipMask 4.
         if ((flipMask & mask) == mask) {
            // The count rises before the timing check, so a shake inside the window stays counted
            // even though the method returns early.
            ++this.shakeCount;
            long now = System.currentTimeMillis();
            StringBuilder resultBuilder;
            String message;
            // A count of 1 here means the first shake since reset: it starts the series and
            // reports event 1.
            if (this.shakeCount == 1) {
               this.lastShakeTime = now;
               this.reportEvent(1);
               resultBuilder = new StringBuilder();
               message = decrypt_string.decrypt(new int[]{26799, 194, 233, 198, 221, 220, 219, 252, 199, 206, 196, 202, 252, 218, 204, 204, 202, 220, 220, 251, 198, 194, 202, 149});
            } else {
               // Within intervalMs of the series start, a shake only adds to the count. Example:
               // with intervalMs 1000, shakes at 0, 300 and 700 ms give a count of 3.
               if (now - this.lastShakeTime <= (long)this.intervalMs) {
                  return;
               }

               // Past the window, the series restarts: the count returns to 1 with a new start
               // time, and event 2 is reported. A shake at 1200 ms in the example above would do
               // this.
               this.lastShakeTime = now;
               this.shakeCount = 1;
               this.reportEvent(2);
               resultBuilder = new StringBuilder();
               message = decrypt_string.decrypt(new int[]{16167, 84, 79, 70, 76, 66, 7, 67, 82, 85, 70, 83, 78, 72, 73, 7, 25, 7, 74, 116, 79, 70, 76, 66, 106, 70, 95, 99, 82, 85, 70, 83, 78, 72, 73, 11, 7, 85, 66, 84, 66, 83, 7, 74, 97, 78, 85, 84, 83, 116, 79, 70, 76, 66, 116, 82, 68, 68, 66, 84, 84, 115, 78, 74, 66, 7, 83, 72, 7});
            }

            resultBuilder.append(message);
            resultBuilder.append(this.lastShakeTime);
            Logger.logMessage(tag, resultBuilder.toString());
            // At most one mask is counted per sample: the first one that matches.
            break;
         }
      }

   }

   /**
    * Axis-mode completion needs enough shakes and, when requiredCount is above 1, more than
    * sampleCount ms since the series start. The time part is checked again on every later sample,
    * so completion can come after the last shake.
    */
   private boolean isShakeSatisfied() {
      return this.shakeCount >= this.requiredCount && (this.requiredCount <= 1 || System.currentTimeMillis() - this.lastShakeTime > (long)this.sampleCount);
   }

   /**
    * In plain mode, the count alone decides completion.
    */
   private boolean hasReachedCount() {
      return this.shakeCount >= this.requiredCount;
   }

   @Override
   public void onSensorChanged(SensorEvent event) {
      // onSample fires for every event, before the paused, complete and throttle checks.
      if (this.callback != null) {
         this.callback.onSample();
      }

      if (!this.complete && !this.paused.get()) {
         long now = System.currentTimeMillis();
         // Samples closer than 16 ms to the last accepted one are dropped, which caps processing
         // near 60 samples per second.
         if (now - this.lastSampleTime < 16L) {
            return;
         }

         this.lastSampleTime = now;
         float x = event.values[0];
         float y = event.values[1];
         float z;
         if (this.halfZ) {
            z = event.values[2] * 0.5F;
         } else {
            z = event.values[2];
         }

         // acceleration magnitude in units of g
         double magnitude = Math.sqrt(Math.pow((double)x, 2.0D) + Math.pow((double)y, 2.0D) + Math.pow((double)z, 2.0D)) / 9.8D;
         if (this.callback != null) {
            double count = (double)this.shakeCount;
            // Progress values each counted shake at one threshold, adds the current magnitude, and
            // divides by the total needed, capped at 1. Example: threshold 1.5, requiredCount 3,
            // one shake so far and magnitude 1.2 give (1.5 + 1.2) / 4.5 = 0.6.
            double accumulated = (double)(this.threshold * (float)count);
            float total = (float)(accumulated + magnitude);
            float threshold = this.threshold;
            int requiredCount = this.requiredCount;
            float progress = Math.min(total / (threshold * (float)requiredCount), 1.0F);
            this.callback.onProgress(progress);
         }

         boolean axisConfigured = this.isAxisConfigured();
         double thresholdValue = (double)this.threshold;
         String tag = decrypt_string.decrypt(new int[]{36395, 76, 79, 95, 116, 95, 74, 76, 116, 88, 78, 69, 88, 68, 89});
         // In plain mode, every accepted sample at or above the threshold adds one, so a jolt
         // lasting several 16 ms samples can count more than once.
         if (magnitude >= thresholdValue) {
            if (axisConfigured) {
               this.logAxes(x, y, z);
            } else {
               Object[] args = new Object[]{++this.shakeCount};
               Logger.logFormatted(tag, decrypt_string.decrypt(new int[]{8783, 97564, 94210, 83464, 94439, 84334, 83775, 117, 111, 106, 60}), args);
            }
         }

         if (magnitude > this.maxMagnitude) {
            this.maxMagnitude = magnitude;
            // The raw values are stored with z not halved, and they are cloned because Android may
            // reuse a SensorEvent's array.
            this.maxValues = event.values.clone();
         }

         // Completion is evaluated only while a callback is set.
         if (this.callback != null && !this.complete) {
            boolean satisfied;
            if (axisConfigured) {
               satisfied = this.isShakeSatisfied();
            } else {
               satisfied = this.hasReachedCount();
            }

            if (satisfied) {
               this.complete = true;
               this.callback.onShakeComplete(this.maxValues);
               this.reportEvent(0);
               Object[] args = new Object[]{this.shakeCount};
               Logger.logFormatted(tag, decrypt_string.decrypt(new int[]{53182, 83544, 105583, 114439, 106053, 78002, 102637, 105971, 109561, 105750, 107679, 109262, 132, 158, 155, 205}), args);
            }
         }

      }
   }

   @Override
   public boolean pause() {
      // compareAndSet makes repeated pauses do nothing, and the return value tells whether this
      // call changed the state. The sensor is unregistered only when SourceConfigReader's switch
      // is on; otherwise events keep arriving and the paused check discards them.
      boolean changed = this.paused.compareAndSet(false, true);
      if (changed && SourceConfigReader.isSwitchOn()) {
         this.unregisterSensor();
      }

      return changed;
   }

   @Override
   public void reset() {
      // Clears counting and completion state for a new attempt, and leaves registration and
      // settings untouched.
      this.lastSampleTime = 0L;
      this.shakeCount = 0;
      this.complete = false;
      this.peakX = 0.0F;
      this.peakY = 0.0F;
      this.peakZ = 0.0F;
      this.lastShakeTime = 0L;
   }

   @Override
   public boolean resume() {
      // Mirrors pause: only a paused detector resumes, and it re-registers only when the switch is
      // on.
      boolean changed = this.paused.compareAndSet(true, false);
      if (changed && SourceConfigReader.isSwitchOn()) {
         this.registerSensor();
      }

      return changed;
   }

   @Override
   public void start() {
      // The SensorManager is fetched again from the plugin's application context on every start.
      this.sensorManager = (SensorManager)PluginManager.getInstance().getAppContext().getSystemService(decrypt_string.decrypt(new int[]{713, 186, 172, 167, 186, 166, 187}));
      this.sensor = null;
      SensorManager manager = this.sensorManager;
      if (manager != null) {
         int type;
         // 1 and 10 are Android's accelerometer and linear-acceleration sensor types.
         if (this.halfZ) {
            type = 1;
         } else {
            type = 10;
         }

         this.sensor = manager.getDefaultSensor(type);
      }

      // With no matching sensor, nothing is registered and no samples ever arrive.
      if (this.sensor != null) {
         this.registerSensor();
      }
   }

   private void registerSensor() {
      // The flag stays true even when registration throws.
      // Further calls then do nothing until unregisterSensor.
      if (this.sensorManager != null && this.sensor != null && this.registered.compareAndSet(false, true)) {
         if (this.sensorManager != null) {
            if (this.sensor != null) {
               try {
                  // Delay 1 requests game-rate delivery, which onSensorChanged throttles further.
                  this.sensorManager.registerListener(this, this.sensor, 1);
                  // activeCount is a process-wide tally shared with SensorErrorReporter, and it
                  // rises only when registration succeeds.
                  ++SensorErrorReporter.activeCount;
               } catch (Throwable e) {
                  SensorErrorReporter.reportError(2, e);
               }

            }
         }
      }
   }

   private void unregisterSensor() {
      // Only a registered listener is unregistered, and the tally drops only on success; a failure
      // is reported with code 6.
      if (this.registered.compareAndSet(true, false)) {
         if (this.sensorManager != null) {
            try {
               this.sensorManager.unregisterListener(this);
               --SensorErrorReporter.activeCount;
            } catch (Throwable e) {
               SensorErrorReporter.reportError(6, e);
            }

         }
      }
   }

   @Override
   public void stop() {
      // After stop, the detector needs start and setCallback again. Clearing the callback stops
      // any further progress or completion calls.
      this.unregisterSensor();
      this.sensorManager = null;
      this.callback = null;
   }

   private void reportEvent(int eventType) {
      // Statistics go out only when enabled. This class reports event 0 for completion, 1 for the
      // first shake of a series and 2 for a restarted series.
      if (this.enabled) {
         StatReporter.report(1300001, null, eventType, null, null);
      }
   }

   @Override
   public boolean isComplete() {
      return this.complete;
   }

   /**
    * Axis mode needs enabled, at least one mask, and 0 < sampleCount < intervalMs; otherwise plain
    * counting applies even when masks are set.
    */
   private boolean isAxisConfigured() {
      if (!this.enabled) {
         return false;
      } else {
         int[] masks = this.axisMasks;
         boolean hasMasks;
         if (masks != null && masks.length > 0) {
            hasMasks = true;
         } else {
            hasMasks = false;
         }

         int window = this.sampleCount;
         boolean validWindow;
         if (window > 0 && window < this.intervalMs) {
            validWindow = true;
         } else {
            validWindow = false;
         }

         return hasMasks && validWindow;
      }
   }

   public void setCallback(ShakeCallback callback) {
      this.callback = callback;
   }

   public void setHalfZ(boolean halfZ) {
      this.halfZ = halfZ;
   }

   public void setAxisMasks(int[] axisMasks) {
      this.axisMasks = axisMasks;
   }

   public void setIntervalMs(int intervalMs) {
      this.intervalMs = intervalMs;
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public void setSampleCount(int sampleCount) {
      this.sampleCount = sampleCount;
   }
}
