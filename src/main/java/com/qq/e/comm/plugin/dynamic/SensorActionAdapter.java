/*
 * Drives swipe-style views from a sensor tracker: readPlayerConfig builds the tracker and
 * registers this object as its listener, and the tracker's callbacks bind, update and commit the
 * SwipeEvent of each visible view through the RootLayout in viewRef. onProgress binds every
 * visible view on its first call and updates them afterwards, recording metrics into each event,
 * while onComplete writes the exposure time and final metrics and commits the active config. stop
 * and onReset attach the bound views and clear dispatching, so the next progress call binds again.
 * Listeners added through the deprecated methods get the progress, complete and reset callbacks
 * forwarded.
 */
package com.qq.e.comm.plugin.dynamic;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.e.comm.plugin.sensorconfig.SourceConfigReader;
import com.qq.e.comm.plugin.sensor.SensorTracker;
import com.qq.e.comm.plugin.sensor.TrackerListener;
import com.qq.e.dl.ActionAdapter;
import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.layout.RootLayout;
import com.qq.e.dl.layout.swipe.SwipeEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SensorActionAdapter extends AbstractPlayer implements ActionAdapter, TrackerListener {

    @Deprecated
    private final List<TrackerListener> listeners = new ArrayList<TrackerListener>();
    /**
     * True from the first binding in onProgress until the next flushPending; it chooses between
     * bind and update.
     */
    private boolean dispatching = false;
    /**
     * The tracker's threshold is set only if markStarted ran before readPlayerConfig.
     */
    private boolean started = false;

    /**
     * Records progress, width, height and x into the event, and the time t once progress reaches
     * 1.0; onComplete passes 1.0, so t is always stored there, while onProgress passes 0.
     */
    private void reportMetrics(SwipeEvent config, float dx, int w, int h, int c, long t) {
        boolean keyed = !TextUtils.isEmpty(config.id);
        putProperty(config, decrypt_string.decrypt(new int[]{5563, 207, 221}), dx, keyed);
        putProperty(config, decrypt_string.decrypt(new int[]{64054, 66, 78}), w, keyed);
        putProperty(config, decrypt_string.decrypt(new int[]{36224, 244, 249}), h, keyed);
        putProperty(config, decrypt_string.decrypt(new int[]{40603, 239, 225}), c, keyed);
        if (dx >= 1.0F) {
            putProperty(config, decrypt_string.decrypt(new int[]{64839, 41, 51}), t, keyed);
        }
    }

    /**
     * With a non-empty id, each value is stored twice: under the bare name and under the name with
     * the id appended.
     */
    private void putProperty(SwipeEvent config, String name, Object value, boolean keyed) {
        config.put(name, value);
        if (keyed) {
            config.put(name + config.id, value);
        }
    }

    /**
     * Acts only while views are bound and the layout is still alive; dispatching is cleared first
     * so that a later onProgress binds afresh instead of updating.
     */
    private void flushPending() {
        if (null != viewRef && dispatching) {
            RootLayout renderer = viewRef.get();
            if (null != renderer) {
                dispatching = false;
                for (Map.Entry<AnimatableView, SwipeEvent> entry : configMap.entrySet()) {
                    SwipeEvent item = entry.getValue();
                    if (item.visible) {
                        renderer.attach(entry.getKey(), item);
                    }
                }
            }
        }
    }

    @Override
    public void onSensorEvent() {
    }

    @Override
    public void onProgress(int w, int h, int x, int y, float dx) {
        RootLayout renderer = viewRef.get();
        if (null == renderer) {
            return;
        }
        for (TrackerListener listener : listeners) {
            listener.onProgress(w, h, x, y, dx);
        }
        // ended records whether dx has reached playbackRate. startTime is stamped only on the
        // upward crossing, and dropping back below clears ended so the next crossing stamps again.
        if (dx < playbackRate) {
            ended = false;
        } else if (!ended) {
            ended = true;
            startTime = System.currentTimeMillis();
            String logMsg = decrypt_string.decrypt(new int[]{32074, 37, 36, 30, 61, 35, 57, 62, 106, 39, 7, 37, 62, 35, 37, 36, 25, 62, 43, 56, 62, 30, 35, 39, 47, 106, 119, 106}) + startTime;
            Logger.logMessage(decrypt_string.decrypt(new int[]{49261, 10, 9, 25, 50, 25, 12, 10, 50, 30, 8, 3, 30, 2, 31}), logMsg);
        }

        // Without autoStart, listeners and timing still run, but no view is bound or updated.
        if (!autoStart) {
            return;
        }

        if (!dispatching) {
            dispatching = true;
            for (Map.Entry<AnimatableView, SwipeEvent> entry : configMap.entrySet()) {
                SwipeEvent item = entry.getValue();
                if (item.visible) {
                    reportMetrics(item, dx, w, h, x, 0);
                    renderer.bind(entry.getKey(), item);
                }
            }
        } else {
            for (Map.Entry<AnimatableView, SwipeEvent> entry : configMap.entrySet()) {
                SwipeEvent item = entry.getValue();
                if (item.visible) {
                    reportMetrics(item, dx, w, h, x, 0);
                    renderer.update(entry.getKey(), item, dx);
                }
            }
        }
    }

    @Override
    public void onComplete(int w, int h, int x, int y, long t) {
        RootLayout renderer = viewRef.get();
        if (null == renderer) {
            return;
        }
        if (!tryStart()) return;

        for (TrackerListener listener : listeners) {
            listener.onComplete(w, h, x, y, t);
        }

        SwipeEvent config = getActiveConfig();
        long currentTime = System.currentTimeMillis();
        String logMsg = decrypt_string.decrypt(new int[]{9113, 246, 247, 205, 238, 240, 234, 237, 218, 246, 244, 233, 245, 252, 237, 252, 185, 244, 246, 237, 240, 246, 247, 220, 247, 253, 205, 240, 244, 252, 185, 164, 185}) + currentTime;
        Logger.logMessage(decrypt_string.decrypt(new int[]{43374, 9, 10, 26, 49, 26, 15, 9, 49, 29, 11, 0, 29, 1, 28}), logMsg);
        // Exposure is measured from the last upward crossing of playbackRate seen in onProgress.
        long exposeDuration = currentTime - startTime;
        config.put(decrypt_string.decrypt(new int[]{39497, 36, 38, 61, 32, 38, 39, 13, 60, 59, 40, 61, 32, 38, 39}), exposeDuration);
        reportMetrics(config, 1.0F, w, h, x, t);

        renderer.commit(currentType, config);
    }

    @Override
    @Deprecated
    public void addListener(TrackerListener listener) {
        listeners.add(listener);
    }

    @Override
    public void markStarted() {
        started = true;
    }

    @Override
    @Deprecated
    public void removeListener(TrackerListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReset() {
        for (TrackerListener listener : listeners) {
            listener.onReset();
        }
        // A reset flushes any bound items, just as stop does.
        flushPending();
    }

    @Override
    protected void readPlayerConfig() {
        super.readPlayerConfig();
        // The tracker type also serves as the fallback threshold when the configured count is zero
        // or less.
        int trackerType = SourceConfigReader.readDurationOrDefault45(reporter, defaultConfig);
        SensorTracker tracker = SensorTracker.TrackerFactory.create(trackerType, SourceConfigReader.readDurationOrDefault60(reporter, defaultConfig), SourceConfigReader.getSourceCacheTtl(reporter));
        if (null != tracker) {
            SourceConfigReader.onAdEventA(reporter, tracker, decrypt_string.decrypt(new int[]{5502, 13, 10, 31, 12, 10, 42, 9, 23, 13, 10}));
            tracker.setListener(this);
            if (started) {
                int threshold = SourceConfigReader.readCountFromJson(defaultConfig);
                tracker.setThreshold(threshold > 0 ? threshold : trackerType);
            }
        }
        player = tracker;
        // This ratio is the dx at which onProgress marks the progress as ended and stamps
        // startTime.
        playbackRate = SourceConfigReader.getRatioConfigC();
    }

    @Override
    public void stop() {
        super.stop();
        flushPending();
    }
}
