/*
 * Turns three tilt angles that subclasses write into `angles` into progress and completion
 * callbacks for a tilt gesture. A subclass registers for sensor data in startTracking, fills
 * angles and calls evaluate. evaluate picks the largest signed tilt over the enabled directions
 * and reports progress to the listener. It then decides completion from the reached angle, the
 * time since the last start mark and, when a second-stage threshold is set, whether the first
 * stage was reached earlier. pause, resume and stop route to the subclass's startTracking and
 * stopTracking, and reset clears gesture state so the gesture can run again.
 */
package com.qq.e.comm.plugin.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.sensorconfig.SourceConfigReader;
import com.qq.e.comm.plugin.stat.StatReporter;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseSensorTracker implements SensorTracker {
    protected SensorManager sensorManager;
    private TrackerListener listener;
    /**
     * Second-stage angle; any value at or below 0, including this default, means single-stage mode
     * where reaching baseThreshold is enough.
     */
    private int threshold = -1;
    /**
     * Direction that first reached baseThreshold in two-stage mode, or -1 for none; findMaxAxis
     * skips it afterwards, so the second stage must come from another direction.
     */
    private int lastAxis = -1;
    private boolean triggered = false;
    /**
     * Six direction switches, two per axis: indexes 0/1 are positive/negative angles[0], 2/3 are
     * for angles[1], 4/5 are for angles[2].
     */
    private final boolean[] axisEnabled = new boolean[6];
    private long startTime = 0;
    private final int baseThreshold;
    private final int minDuration;
    protected int[] angles = new int[3];

    protected final AtomicBoolean started = new AtomicBoolean(false);
    protected final AtomicBoolean paused = new AtomicBoolean(false);
    protected boolean complete = false;

    public BaseSensorTracker(int threshold, int axisFlags, int minDuration) {
        baseThreshold = threshold;
        for (int i = 0; i < axisEnabled.length; i++) {
            // Bit i of axisFlags enables direction i; e.g. axisFlags 5 (binary 101) enables
            // positive angles[0] and positive angles[1].
            axisEnabled[i] = (axisFlags & (1 << i)) == (1 << i);
        }
        this.minDuration = minDuration;
    }

    @Override
    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    @Override
    public void setSensors(Sensor accelSensor, Sensor magSensor) {
    }

    @Override
    public void setListener(TrackerListener listener) {
        this.listener = listener;
    }

    protected void startTracking() {
        markStart();
    }

    /**
     * Shifts a degree value by at most one turn into (-180, 180]; e.g. 270 becomes -90 and -180
     * becomes 180.
     */
    protected int normalizeAngle(int angle) {
        if (angle > 180) {
            return angle - 360;
        } else if (angle <= -180) {
            return angle + 360;
        }
        return angle;
    }

    protected abstract void stopTracking();

    @Override
    public boolean isComplete() {
        return complete;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Notify sensor data received
        if (listener != null) {
            listener.onSensorEvent();
        }
    }

    /**
     * 找出当前角度最大的轴，最后用于计算进度
     *
     * @param xVal X轴倾斜
     * @param yVal Y轴倾斜
     * @param zVal Z轴倾斜
     * @return 最大角度|最大轴
     */
    private Pair<Integer, Integer> findMaxAxis(int xVal, int yVal, int zVal) {
        // Starting at 0 means a direction wins only with a strictly positive tilt, else the result
        // is (0, -1); ties keep the earlier direction. E.g. x=-30, y=20, all enabled, lastAxis -1
        // gives (30, 1).
        int maxVal = 0;
        int maxAxis = -1;

        if (axisEnabled[0] && xVal > maxVal && lastAxis != 0) {
            maxAxis = 0;
            maxVal = xVal;
        }
        if (axisEnabled[1] && -xVal > maxVal && lastAxis != 1) {
            maxAxis = 1;
            maxVal = -xVal;
        }
        if (axisEnabled[2] && yVal > maxVal && lastAxis != 2) {
            maxAxis = 2;
            maxVal = yVal;
        }
        if (axisEnabled[3] && -yVal > maxVal && lastAxis != 3) {
            maxAxis = 3;
            maxVal = -yVal;
        }
        if (axisEnabled[4] && zVal > maxVal && lastAxis != 4) {
            maxAxis = 4;
            maxVal = zVal;
        }
        if (axisEnabled[5] && -zVal > maxVal && lastAxis != 5) {
            maxAxis = 5;
            maxVal = -zVal;
        }

        return new Pair<>(maxVal, maxAxis);
    }

    /**
     * With minDuration > 0 the reach must come at least minDuration ms after startTime. In
     * two-stage mode it also needs triggered from an earlier call, because evaluate runs this
     * check before onTargetReached, so the first base reach never completes.
     */
    private boolean checkCompletion(boolean maxVar, long timeElapse) {
        if (minDuration > 0) {
            // 需要配置最小持续时间
            if (!maxVar || timeElapse < minDuration) {
                // 方向变量不满足或者时间没有超过要求值
                maxVar = false;
            }
        }
        // 判断是是否满足完成
        if (threshold > 0) {
            // 该配置需要在达到第一次基准值后再经过一次倾斜达到最高值
            maxVar = maxVar && triggered;
        }
        return maxVar;
    }

    /**
     * Single-stage gives maxVar/baseThreshold capped at 1; two-stage splits the bar in halves.
     * E.g. baseThreshold 30, threshold 40: before triggering, maxVar 15 gives 0.25; after
     * triggering, maxVar 20 gives 0.5*0.5+0.5 = 0.75.
     */
    private float computeProgress(int maxVar) {
        float progress;
        if (threshold <= 0) {
            // 该配置只需要达到第一次基准性即算完成
            progress = (float) maxVar / baseThreshold;
            progress = Math.min(progress, 1f);
        } else {
            if (triggered) {
                progress = ((float) maxVar / threshold);
                progress = Math.min(progress, 1f);
                progress = progress * 0.5f + 0.5f;
            } else {
                progress = ((float) maxVar / baseThreshold);
                progress = Math.min(progress, 1f);
                progress = progress * 0.5f;
            }
        }
        return progress;
    }

    private void markStart() {
        // Wall-clock reference for timeElapse in evaluate.
        startTime = System.currentTimeMillis();

        SourceConfigReader.onAdEventB(this,
                decrypt_string.decrypt(new int[]{6953, 91, 76, 90, 76, 93, 9, 93, 94, 64, 90, 93, 9, 93, 64, 68, 76, 19, 9}) + startTime);
    }

    /**
     * triggered is set on every reach, but only the first reach in two-stage mode records the
     * direction and reports stage 1, since lastAxis stays set until reset.
     */
    private void onTargetReached(int axis) {
        triggered = true;
        if (threshold > 0 && lastAxis <= -1) {
            lastAxis = axis;
            reportEvent(1);
        }
    }

    /**
     * Reports only in two-stage mode; evaluate passes 1 for the first stage and 0 for completion.
     */
    private void reportEvent(int arg) {
        if (threshold <= 0) {
            return;
        }

        StatReporter.report(1310001, null, arg, null, null);
    }

    protected void evaluate() {

        // Once complete or paused, angle updates are ignored.
        if (complete || paused.get()) {
            return;
        }

        Pair<Integer, Integer> maxAxis = findMaxAxis(angles[0], angles[1], angles[2]);
        // 代表角度，将以最大的轴的值为准
        int maxVar = maxAxis.first;

        // Until the first stage is reached, a tilt under 5 degrees restarts the timer, so
        // minDuration counts from when the tilt began.
        if (maxVar < 5 && !triggered) {
            // 小于5度时重置时间
            markStart();
        }

        if (listener != null) {
            float progress = computeProgress(maxVar);

            SourceConfigReader.onAdEventB(this,
                    decrypt_string.decrypt(new int[]{9945, 173, 174, 176, 170, 173, 249, 169, 171, 182, 190, 171, 188, 170, 170, 227, 249}) + progress);

            listener.onProgress(angles[0], angles[1], angles[2], baseThreshold, progress);
        }

        // 是否达到目标角度
        boolean reached = maxVar >= (triggered ? threshold : baseThreshold);
        long timeElapse = System.currentTimeMillis() - startTime;
        // Local result; the field is set only below, and only when a listener is present.
        boolean complete = checkCompletion(reached, timeElapse);

        if (reached) {
            onTargetReached(maxAxis.second);
        }

        if (complete && listener != null) {
            // Setting the field first makes later evaluate calls and subclass event handlers
            // return early.
            this.complete = true;

            reportEvent(0);

            listener.onComplete(angles[0], angles[1], angles[2], baseThreshold, timeElapse);
        }
    }

    @Override
    public void reset() {
        markStart();
        Arrays.fill(angles, 0);
        complete = false;
        if (listener != null) {
            listener.onReset();
        }
        lastAxis = -1;
        triggered = false;
    }

    @Override
    public boolean pause() {
        // compareAndSet makes a repeated pause return false without side effects; sensors are
        // released only when the switch is on, otherwise events keep arriving but are ignored
        // while paused.
        boolean modified = paused.compareAndSet(false, true);
        if (modified && SourceConfigReader.isSwitchOn()) {
            stopTracking();
        }

        return modified;
    }

    @Override
    public boolean resume() {
        boolean modified = paused.compareAndSet(true, false);
        if (modified && SourceConfigReader.isSwitchOn()) {
            startTracking();
        }

        return modified;
    }

    @Override
    public void start() {
        startTracking();
    }

    @Override
    public void stop() {
        // Sensors are released before sensorManager is cleared because stopTracking needs it to
        // unregister; with the listener cleared, evaluate can no longer complete.
        stopTracking();
        sensorManager = null;
        listener = null;
    }
}
