/*
 * Pure helpers that turn raw sensor readings and cached JSON records into numbers for
 * SensorCollector. averageOrientation converts paired accelerometer and magnetometer readings into
 * azimuth, pitch and roll in degrees and averages them. buildHistograms reads three-angle data
 * arrays from records and bins each angle with bucketCounts. countHourly counts records per hour,
 * measured back from the list's last record.
 */
package com.bytedance.sdk.component.panglearmor.metrics;

import android.hardware.SensorManager;

import com.common.decrypt_string;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SensorStats {

  public static float[] averageOrientation(List<Float> accelX,
      List<Float> accelY, List<Float> accelZ, List<Float> magX,
      List<Float> magY, List<Float> magZ) {
    // Only index-aligned pairs are used, so extra readings in the longer lists are ignored.
    final int size = Math.min(accelX.size(), magX.size());
    float accAzimuth = 0, accPitch = 0, accRoll = 0;
    for (int i = 0; i < size; i++) {
      final float[] R = new float[9];
      final float[] gravity = new float[]{
          accelX.get(i), accelY.get(i), accelZ.get(i)};
      final float[] geomag = new float[]{
          magX.get(i), magY.get(i), magZ.get(i)};
      final float[] OrientationValues = new float[3];
      // The inclination matrix is not needed, so null is passed. The rotation matrix then gives
      // radians through getOrientation.
      SensorManager.getRotationMatrix(R, null, gravity, geomag);
      SensorManager.getOrientation(R, OrientationValues);
      // Each angle is shifted into 0 to 360 degrees before summing: a pitch of -30 degrees becomes
      // (-30 + 360) % 360 = 330.
      accAzimuth += ((float) Math.toDegrees(OrientationValues[0]) + 360) % 360;
      accPitch += ((float) Math.toDegrees(OrientationValues[1]) + 360) % 360;
      accRoll += ((float) Math.toDegrees(OrientationValues[2]) + 360) % 360;
    }

    final float[] r = new float[3];
    // With size 0 the float division 0/0 yields NaN in each slot. SensorCollector only calls this
    // once both lists hold a sample.
    r[0] = accAzimuth / size;
    r[1] = accPitch / size;
    r[2] = accRoll / size;
    return r;
  }

  public static int[][] buildHistograms(List<JSONObject> records, long azimuthGt, long pitchRollGt) throws JSONException {
    final int recordsCount = records.size();
    final double[] azimuthArray = new double[recordsCount];
    final double[] pitchArray = new double[recordsCount];
    final double[] rollArray = new double[recordsCount];
    for (int i = 0; i < recordsCount; ++i) {
      final JSONObject record = records.get(i);
      final JSONArray data = record.optJSONArray(decrypt_string.decrypt(new int[]{60379, 173, 186, 183}));
      // A record without a three-element data array keeps 0.0 in all three arrays, so it is
      // counted in bucket 0. A non-numeric element makes getDouble throw JSONException to the
      // caller.
      if (data != null && data.length() == 3) {
        azimuthArray[i] = data.getDouble(0);
        pitchArray[i] = data.getDouble(1);
        rollArray[i] = data.getDouble(2);
      }
    }
    // Azimuth uses its own bucket width, while pitch and roll share the second one.
    final int azimuthHist[] = bucketCounts(azimuthArray, azimuthGt);
    final int pitchHist[] = bucketCounts(pitchArray, pitchRollGt);
    final int rollHist[] = bucketCounts(rollArray, pitchRollGt);
    return new int[][]{azimuthHist, pitchHist, rollHist};
  }

  public static int[] bucketCounts(double[] values, long gt) {
    // A width outside 1 to 360 gives an empty histogram instead of dividing by zero or making no
    // buckets.
    if (gt <= 0 || gt > 360) {
      return new int[]{};
    }
    // Example: a width of 30 makes 12 buckets and 95.5 lands in bucket floor(3.18) = 3. A width of
    // 100 makes 3 buckets, so 350 maps to index 3 and is skipped.
    final int listCount = (int) (360 / gt);
    final int[] counts = new int[listCount];
    for (double value : values) {
      final int index = (int) Math.floor(value / gt);
      if (index >= 0 && index < listCount) {
        counts[index]++;
      }
    }
    return counts;
  }

  /**
   * Calculate hourly counts over a fixed window with a given number of hours.
   */
  public static int[] countHourly(LinkedList<JSONObject> samples, int numHours) {
    // A negative numHours throws NegativeArraySizeException here, before the empty-list check.
    // Zero returns an empty array.
    final int[] hourlyCounts = new int[numHours];
    if (samples.size() < 1) {
      return hourlyCounts;
    }
    // Offsets are measured from the list's last element, and samples later than it are skipped.
    final JSONObject firstRecord = samples.getLast();
    final long firstTime = firstRecord.optLong(decrypt_string.decrypt(new int[]{60665, 141}), 0);
    final int firstHour = (int) (firstTime / 1000 / 60 / 60);
    for (JSONObject sample : samples) {
      final long datetime = sample.optLong(decrypt_string.decrypt(new int[]{60665, 141}), 0);
      final int currentHour = (int) (datetime / 1000 / 60 / 60);
      // 计算当前记录相对于最新一条的偏移小时数
      final int hourOffset = firstHour - currentHour;
      if (hourOffset >= 0 && hourOffset < numHours) {
        // Unlike the network arrays, each matching sample adds one, so a slot is a count of
        // records in that hour.
        hourlyCounts[hourOffset]++;
      }
    }
    return hourlyCounts;
  }
}
