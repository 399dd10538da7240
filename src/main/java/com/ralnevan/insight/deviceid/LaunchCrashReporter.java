/*
 * Records a crash that happens during app launch as a report that is built and saved in numbered
 * phases. onCrash hands off to reportLaunchCrash, which holds the instance lock while it prepares
 * a marker directory under the settings file. It then passes an EntityCallback to
 * CrashHandlerRegistry.processCallback for CrashType.LAUNCH. The callback's fillStep adds
 * phase-specific data for phase numbers 0 to 5, and saveStep writes each phase's JSON to its own
 * file in that directory. After processCallback returns, the resulting entity gets a type filter
 * plus the elapsed time as both an extra and a filter.
 */
package com.ralnevan.insight.deviceid;

import android.content.Context;
import android.os.SystemClock;

import com.ralnevan.insight.ApmContext;
import com.ralnevan.insight.CrashLogger;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.Npth;
import com.ralnevan.insight.anr.EventCollector;
import com.ralnevan.insight.anr.EventUtils;
import com.ralnevan.insight.crash.CrashHandler;
import com.ralnevan.insight.crash.CrashListener;
import com.ralnevan.insight.device.FilePaths;
import com.ralnevan.insight.device.FileResult;
import com.ralnevan.insight.device.StackTraceUtils;
import com.ralnevan.insight.device.SystemMonitor;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.marker.MarkerFile;
import com.ralnevan.insight.nativecrash.NativeImpl;
import com.ralnevan.insight.runtime.ErrorReporter;
import com.ralnevan.insight.runtime.JsonUtils;
import com.ralnevan.insight.runtime.RuntimeInfo;
import com.ralnevan.insight.runtime.handler.CrashHandlerRegistry;
import com.ralnevan.insight.runtime.handler.EntityAssembler.EntityCallback;
import com.ralnevan.insight.runtime.handler.MemoryInfo;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LaunchCrashReporter implements CrashListener {
    private Context context;

    public LaunchCrashReporter(Context context) {
        this.context = context;
    }

    /**
     * oldMarkerName names the marker directory and is stored in the report in phase 5. When source
     * is null, phase 0 adds neither the source field nor any filter.
     */
    private void reportLaunchCrash(final long timestamp, final Thread thread, final Throwable throwable, String oldMarkerName, String source, boolean previousMarker) {
        synchronized (this) {
            File settingsFile = FilePaths.getSettingsFile(context);
            final File launchFile = new File(settingsFile, oldMarkerName);
            // The directory name is registered with CrashHandler before the directory and its
            // marker file are created on disk.
            CrashHandler.getInstance().addMarker(launchFile.getName());
            launchFile.mkdirs();
            FileResult.createMarkerFile(launchFile);
            // Computed once and read in phases 0, 2 and 4. Memory is collected in phase 2 when an
            // out-of-memory cause is present and in phase 4 otherwise, so exactly one of those two
            // phases does it.
            final boolean hasOom = StackTraceUtils.hasOutOfMemoryCause(throwable);
            CrashEntity brief = CrashHandlerRegistry.getInstance().processCallback(CrashType.LAUNCH,
                    new EntityCallback() {
                        private long startTime = 0;

                        @Override
                        public CrashEntity fillStep(int phase, CrashEntity entity) {
                            startTime = SystemClock.uptimeMillis();
                            switch (phase) {
                                case 0: {
                                    final String stack = StackTraceUtils.toStackString(throwable);
                                    entity.put(decrypt_string.decrypt(new int[]{38501,22,17,4,6,14}), stack);
                                    entity.put(decrypt_string.decrypt(new int[]{62494,123,104,123,112,106,65,106,103,110,123}), decrypt_string.decrypt(new int[]{46777,202,205,216,203,205,230,218,203,216,202,209}));
                                    entity.put(decrypt_string.decrypt(new int[]{61676,133,159,163,163,161}), hasOom);
                                    entity.put(decrypt_string.decrypt(new int[]{36881,114,99,112,98,121,78,101,120,124,116}), timestamp);
                                    entity.put(decrypt_string.decrypt(new int[]{31743,147,158,138,145,156,151,160,146,144,155,154}), MemoryInfo.getCount());
                                    entity.put(decrypt_string.decrypt(new int[]{12045,97,108,120,99,110,101,82,121,100,96,104}), MemoryInfo.getSize());
                                    // This early return skips the source field and both filters
                                    // below, so previousMarker is never recorded without a source.
                                    if (source == null) {
                                        return entity;
                                    }
                                    entity.put(decrypt_string.decrypt(new int[]{19264,35,50,33,51,40,31,45,36,117}), source);
                                    entity.addFilter(decrypt_string.decrypt(new int[]{19264,35,50,33,51,40,31,45,36,117}), source);
                                    // Only a true value adds this filter, as the text "true". A
                                    // false value leaves the filter out.
                                    if (previousMarker) {
                                        entity.addFilter(decrypt_string.decrypt(new int[]{14768,216,209,195,239,217,215,222,223,194,213}), String.valueOf(previousMarker));
                                    }
                                    return entity;
                                }
                                case 1: {
                                    entity.put(decrypt_string.decrypt(new int[]{57225,253,224,228,236,250,253,232,228,249}), timestamp);
                                    entity.put(decrypt_string.decrypt(new int[]{57390,67,79,71,64,113,94,92,65,77,75,93,93}), SystemMonitor.isForegroundProcess(context));
                                    entity.put(decrypt_string.decrypt(new int[]{4897,66,83,64,82,73,126,85,88,81,68}), CrashType.JAVA);
                                    String threadName;
                                    // A null thread is reported under a fixed placeholder name.
                                    if (thread != null) {
                                        threadName = thread.getName();
                                    } else {
                                        threadName = decrypt_string.decrypt(new int[]{26374});
                                    }
                                    entity.put(decrypt_string.decrypt(new int[]{53163,200,217,202,216,195,244,223,195,217,206,202,207,244,197,202,198,206}), threadName);
                                    entity.put(decrypt_string.decrypt(new int[]{6332,200,213,216}), android.os.Process.myTid());
                                    // The same two strings are picked by a boolean for both
                                    // filters: first by Npth.hasCrashWhenJavaCrash, then, reusing
                                    // the variable, by NativeImpl.isReady.
                                    String patched = Npth.hasCrashWhenJavaCrash() ? decrypt_string.decrypt(new int[]{25044,160,166,161,177}) : decrypt_string.decrypt(new int[]{55842,68,67,78,81,71});
                                    entity.addFilter(decrypt_string.decrypt(new int[]{25528,219,202,217,203,208,231,217,222,204,221,202,231,219,202,217,203,208}), patched);
                                    patched = NativeImpl.isReady() ? decrypt_string.decrypt(new int[]{25044,160,166,161,177}) : decrypt_string.decrypt(new int[]{55842,68,67,78,81,71});
                                    entity.addFilter(decrypt_string.decrypt(new int[]{63294,93,76,95,77,86,97,95,88,74,91,76,97,80,95,74,87,72,91}), patched);
                                    // The registered crash callbacks receive the entity as filled
                                    // so far, after phases 0 and 1, if the registry calls phases
                                    // in ascending order.
                                    CrashHandler.getInstance().notifyCrashCallbacks(thread, throwable, true, entity);
                                    return entity;
                                }

                                case 2: {
                                    if (hasOom)
                                        SystemMonitor.collectMemory(context, entity.getJson());
                                    // The device ID can be an empty string when DeviceUuidProvider
                                    // could not resolve a UUID.
                                    String did = DeviceUuidProvider.getDeviceId(context);
                                    entity.put(decrypt_string.decrypt(new int[]{35922,62,51,39,60,49,58,13,54,59,54}), did);
                                    JSONArray eventArray = EventCollector.getInstance().getHistory();
                                    // A single uptime value is shared by the snapshot and the
                                    // collected events, so both refer to the same moment.
                                    long now = SystemClock.uptimeMillis();
                                    JSONObject eventSnapshot = EventCollector.getInstance().snapshot(now).toJson();
                                    JSONArray backtrace = EventUtils.collectEvents(now);
                                    entity.put(decrypt_string.decrypt(new int[]{61204,124,125,103,96,123,102,109,75,121,113,103,103,117,115,113}), eventArray);
                                    entity.put(decrypt_string.decrypt(new int[]{6381,142,152,159,159,136,131,153,178,128,136,158,158,140,138,136}), eventSnapshot);
                                    entity.put(decrypt_string.decrypt(new int[]{3633,65,84,95,85,88,95,86,110,92,84,66,66,80,86,84,66}), backtrace);
                                    entity.addFilter(decrypt_string.decrypt(new int[]{44843,79,66,88,74,73,71,78,116,71,68,68,91,78,89,116,70,68,69,66,95,68,89}), String.valueOf(RuntimeInfo.getState()));
                                    // The return value of MarkerFile.createMarkerOnce, converted
                                    // to text, becomes a filter.
                                    entity.addFilter(decrypt_string.decrypt(new int[]{56461,227,253,249,229,210,235,226,255,238,232,210,236,253,224,210,238,255,236,254,229}), String.valueOf(MarkerFile.createMarkerOnce()));

                                    return entity;
                                }
                                case 3: {
                                    // The dump is keyed by the name of the thread running this
                                    // callback, and it is added only when non-null.
                                    JSONObject backtrace = StackTraceUtils.getThreadDump(Thread.currentThread().getName());
                                    if (backtrace != null) {
                                        entity.put(decrypt_string.decrypt(new int[]{38436,69,72,72,123,80,76,86,65,69,64,123,87,80,69,71,79,87}), backtrace);
                                    }
                                    entity.put(decrypt_string.decrypt(new int[]{38481,61,62,54,50,48,37}), JsonUtils.toJson(ApmContext.getAppInfo()));
                                    return entity;
                                }
                                case 4: {
                                    if (!hasOom) {
                                        SystemMonitor.collectMemory(context, entity.getJson());
                                    }
                                    return entity;
                                }
                                case 5: {
                                    entity.put(decrypt_string.decrypt(new int[]{33359,44,61,46,60,39,16,58,58,38,43}), oldMarkerName);
                                    return entity;
                                }
                            }
                            return entity;
                        }

                        @Override
                        public CrashEntity saveStep(int phase, CrashEntity entity) {
                            try {
                                FileResult.writeJsonObject(new File(launchFile, launchFile.getName() + decrypt_string.decrypt(new int[]{1339,21}) + phase), entity.getJson());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            return entity;
                        }
                    });

            // Wall-clock milliseconds since the crash timestamp, so timestamp must also come from
            // currentTimeMillis. For example, 2500 ms is stored as the extra "2500" and as the
            // filter "2", since integer division drops the remainder.
            final long duration = System.currentTimeMillis() - timestamp;
            try {
                brief.addFilter(decrypt_string.decrypt(new int[]{51464,107,122,105,123,96,87,124,113,120,109}), decrypt_string.decrypt(new int[]{9000,70,71,90,69,73,68}));
                brief.putExtra(decrypt_string.decrypt(new int[]{65362,49,32,51,33,58,13,49,61,33,38}), String.valueOf(duration));
                brief.addFilter(decrypt_string.decrypt(new int[]{35117,78,95,76,94,69,114,78,66,94,89}), String.valueOf(duration / 1000L));
            } catch (Throwable t) {
                CrashLogger.onError();
                ErrorReporter.report(t, decrypt_string.decrypt(new int[]{61993,103,121,125,97,118,106,104,125,106,97}));
            }
            if (Npth.isStopUpload()) {
                return;
            }
        }
    }

    @Override
    public final void onCrash(long timestamp, Thread thread, Throwable throwable, String oldMarkerName, String source, boolean previousMarker) {
        reportLaunchCrash(timestamp, thread, throwable, oldMarkerName, source, previousMarker);
    }
}
