/*
 * Caches the device's default sensors of four types in a process-wide singleton and passes a
 * gravity-or-accelerometer sensor and a magnetic-field sensor to registered SensorTracker
 * listeners. initSensors fills the cache once. When a config value is 1 it reads the full sensor
 * list; otherwise it fetches the first type at once and the rest on a worker handler, spaced
 * delayMs apart. Dispatch follows once the cache is filled. getSensor skips the cache when no
 * delay is configured. Listeners are held weakly, so a tracker must stay referenced elsewhere.
 */
package com.qq.e.comm.plugin.sensorconfig;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.sensor.SensorTracker;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.e.dl.ui.HandlerProvider;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class SensorSource {

    /**
     * Fetches one default sensor by its index in sensorTypes; the task for the last index also
     * triggers dispatch.
     */
    private final class SensorLoadTask implements Runnable {
        private int index;

        private SensorLoadTask(int index) {
            this.index = index;
        }

        @Override
        public void run() {
            // Out-of-range indexes do nothing.
            if (this.index >= 0 && this.index <= SensorSource.this.sensorTypes.length - 1) {
                Sensor defaultSensor = SensorSource.this.sensorManager.getDefaultSensor(SensorSource.this.sensorTypes[this.index]);
                if (defaultSensor != null) {
                    SensorSource.this.sensorsByType.put(Integer.valueOf(defaultSensor.getType()), defaultSensor);
                }
                if (this.index == SensorSource.this.sensorTypes.length - 1) {
                    SensorSource.this.dispatchSensors();
                }
            }
        }
    }

    /**
     * Created lazily by addListener. Until then it is null, which dispatchSensors treats as having
     * no listeners.
     */
    private CopyOnWriteArrayList<WeakReference<SensorTracker>> listeners;
    /**
     * Spacing in milliseconds between staggered sensor loads, read once from config; 0 or less
     * means sensors are fetched directly.
     */
    private int delayMs;
    private SensorManager sensorManager;
    /**
     * Android sensor types: gyroscope, magnetic field, gravity and accelerometer.
     */
    private final int[] sensorTypes = new int[] {4, 2, 9, 1};
    /**
     * Filled by initSensors and the load tasks; concurrent because the tasks run on the worker
     * handler.
     */
    private ConcurrentHashMap<Integer, Sensor> sensorsByType;
    /**
     * Makes initSensors run at most once per process, whatever its outcome.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile SensorSource instance;

    
    private SensorSource() {
        this.sensorsByType = new ConcurrentHashMap<>();
        this.sensorManager = (SensorManager) PluginManager.getInstance()
                .getAppContext()
                .getSystemService(decrypt_string.decrypt(new int[]{22974, 205, 219, 208, 205, 209, 204}));
        this.delayMs = PluginManager.getInstance().getHelper()
                .getInt(decrypt_string.decrypt(new int[]{14585, 138, 150, 141, 148, 138}), 0);
    }

    
    private boolean isImmediate() {
        return this.delayMs <= 0;
    }

    
    public static SensorSource getInstance() {
        if (instance == null) {
            synchronized (SensorSource.class) {
                if (instance == null) {
                    instance = new SensorSource();
                }
            }
        }
        return instance;
    }

    
    /**
     * Needs at least one listener and a magnetic-field sensor. The motion sensor is gravity when
     * present, otherwise the accelerometer, and without either nothing is sent. Cleared weak
     * references are skipped but stay in the list.
     */
    private void dispatchSensors() {
        String TAG = decrypt_string.decrypt(new int[]{34819, 100, 103, 119, 92, 119, 98, 100, 92, 112, 102, 109, 112, 108, 113});
        Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{1598, 121, 122, 106, 109, 91, 80, 77, 81, 76, 115, 95, 80, 95, 89, 91, 76, 30, 80, 81, 74, 87, 88, 71, 114, 87, 77, 74, 91, 80, 91, 76}));
        if (this.listeners != null && this.listeners.size() != 0) {
            Sensor sensor = this.sensorsByType.get(2);
            if (sensor == null) {
                return;
            }
            Sensor defaultSensor;
            Sensor gravitySensor = this.sensorsByType.get(9);
            Sensor accelerometer = this.sensorsByType.get(1);
            if (gravitySensor != null) {
                defaultSensor = gravitySensor;
            } else {
                defaultSensor = accelerometer;
            }
            if (defaultSensor == null) {
                return;
            }
            Iterator<WeakReference<SensorTracker>> it = this.listeners.iterator();
            while (it.hasNext()) {
                SensorTracker sensorTracker = it.next().get();
                if (sensorTracker != null) {
                    sensorTracker.setSensors(defaultSensor, sensor);
                }
            }
        }
    }

    
    /**
     * With no delay configured, the manager is queried directly. Otherwise the cache is used, and
     * it returns null for types whose load task has not run yet.
     */
    public Sensor getSensor(int type) {
        if (isImmediate() && this.sensorManager != null) {
            return this.sensorManager.getDefaultSensor(type);
        }
        initSensors();
        return this.sensorsByType.get(Integer.valueOf(type));
    }

    
    /**
     * A null tracker is ignored. A tracker added after dispatch has run gets no sensors until
     * dispatch runs again.
     */
    public void addListener(SensorTracker sensorTracker) {
        if (this.listeners == null) {
            this.listeners = new CopyOnWriteArrayList<>();
        }
        if (sensorTracker != null) {
            this.listeners.add(new WeakReference(sensorTracker));
        }
    }

    
    // Either reads the full sensor list at once or loads the wanted sensors one by one with a delay.
    public void initSensors() {
        // getAndSet flips the flag before any work is done, so concurrent callers cannot both
        // enter.
        if (!this.initialized.getAndSet(true)) {
            boolean listAll = true;
            if (this.sensorManager == null) {
                this.sensorManager = (SensorManager) PluginManager.getInstance()
                        .getAppContext()
                        .getSystemService(decrypt_string.decrypt(new int[]{10907, 232, 254, 245, 232, 244, 233}));
            }
            if (this.sensorManager != null) {
                if (PluginManager.getInstance().getHelper()
                        .getInt(decrypt_string.decrypt(new int[]{12709, 214, 202, 201, 192}), 0) != 1) {
                    listAll = false;
                }
                String TAG =
                        decrypt_string.decrypt(new int[]{55582, 121, 122, 106, 65, 106, 127, 121, 65, 109, 123, 112, 109, 113, 108});
                if (listAll) {
                    Logger.logMessage(TAG,
                                       decrypt_string.decrypt(new int[]{
                                               61345, 230, 229, 245, 242, 196, 207, 210, 206, 211, 236, 192, 207, 192, 198, 196, 211,
                                               129, 200, 207, 200, 213, 242, 196, 207, 210, 206, 211, 129, 204, 242, 196, 207, 210,
                                               206, 211, 236, 192, 207, 192, 198, 196, 211, 143, 198, 196, 213, 242, 196, 207, 210,
                                               206, 211, 237, 200, 210, 213, 137, 242, 196, 207, 210, 206, 211, 143, 245, 248, 241,
                                               228, 254, 224, 237, 237, 136
                                       }));
                    // -1 is Sensor.TYPE_ALL. Only the four wanted types are kept, and a later
                    // sensor of the same type in the list replaces an earlier one.
                    List<Sensor> sensorList = this.sensorManager.getSensorList(-1);
                    if (sensorList != null && sensorList.size() > 0) {
                        for (Sensor sensor : sensorList) {
                            int type = sensor.getType();
                            if (type == this.sensorTypes[0] || type == this.sensorTypes[1] || type == this.sensorTypes[2]
                                    || type == this.sensorTypes[3]) {
                                this.sensorsByType.put(Integer.valueOf(type), sensor);
                            }
                        }
                    }
                    // Here dispatch runs synchronously on the caller's thread.
                    dispatchSensors();
                } else if (!isImmediate()) {
                    Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{16336, 151, 148, 132, 131, 181, 190, 163, 191, 162, 157, 177, 190, 177, 183, 181, 162, 240, 185, 190, 185, 164, 131, 181, 190, 163, 191, 162, 240, 189, 131, 181, 190, 163, 191, 162, 157, 177, 190, 177, 183, 181, 162, 254, 183, 181, 164, 148, 181, 182, 177, 165, 188, 164, 131, 181, 190, 163, 191, 162, 248, 249}));
                    int length = this.sensorTypes.length;
                    if (length != 0) {
                        // The first type is fetched right away, and each other type follows after
                        // delayMs times its index: with a delay of 50, that is 50, 100 and 150 ms.
                        Sensor defaultSensor = this.sensorManager.getDefaultSensor(this.sensorTypes[0]);
                        if (defaultSensor != null) {
                            this.sensorsByType.put(Integer.valueOf(defaultSensor.getType()), defaultSensor);
                        }
                        for (int i = 1; i < length; i++) {
                            HandlerProvider.getWorkerHandler().postDelayed(new SensorLoadTask(i), (long) (this.delayMs * i));
                        }
                    }
                }
            }
        }
    }
}
