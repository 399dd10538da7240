/*
 * Gathers click-report data for an ad view into two per-instance PluginRecords. touchInfo is
 * filled by touch events, which go through a ViewPositionReporter and a DeviceInfoReporter, and it
 * is returned by getReportInfo. reportInfo is filled by the many setters and returned by
 * getCachedInfo. Both trackers are built with this object as their delegate, so their own
 * getReportInfo starts from touchInfo. Static state shared by all instances keeps registered views
 * by id and runs a polling loop on ThreadUtil. The loop starts the orientation poller while any
 * view is visible and stops it otherwise. It halts in the background or when no views remain, and
 * restarts when the app returns to the foreground.
 */
package com.qq.e.comm.plugin.e.tracking;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.codec.OrientationSensor;
import com.qq.e.comm.plugin.codec.OrientationSource;
import com.qq.e.comm.plugin.codec.PluginRecord;
import com.qq.e.comm.plugin.codec.RecordContext;
import com.qq.e.comm.plugin.display.RecordCodec;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.addata.AdRequest;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.dynamic.ProductSetLoader;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.comm.plugin.rewardvideo.RewardVideoUtil;
import com.qq.ads.comm.plugin.util.ActivityTracker;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.ads.comm.plugin.util.ViewExposureUtil;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class TouchReporter implements ReportDataSource {

    /**
     * getReportInfo returns this single object each time, so callers and the touch trackers all
     * change the same record.
     */
    private final PluginRecord touchInfo = new PluginRecord();
    /**
     * getReportInfo also writes reportFlag here, even though it returns touchInfo.
     */
    private final PluginRecord reportInfo = new PluginRecord();
    private RecordCodec pluginReporter;

    private final AdData adData;

    private final ViewPositionReporter positionTracker;
    private final DeviceInfoReporter deviceTracker;


    private static final String logTag = "a";
    /**
     * Keyed by the caller's view id, so registering an id again replaces the earlier view. Weak
     * references let views be collected, and the poll then removes their entries.
     */
    private static final ConcurrentHashMap<Integer, WeakReference<View>> viewRefs;

    /**
     * True while a check chain is posted or running. compareAndSet in scheduleCheck keeps at most
     * one chain alive.
     */
    private static final AtomicBoolean loopScheduled;

    private static final boolean checkAlpha;
    private static final long pollIntervalMs;
    private static final OrientationSource poller;


    static {
        viewRefs = new ConcurrentHashMap<Integer, WeakReference<View>>();
        loopScheduled = new AtomicBoolean(false);
        checkAlpha = PluginManager.getInstance().getHelper().getInt(
                decrypt_string.decrypt(new int[]{5576, 169, 187, 172, 171, 190, 171, 186}), 1) == 1;
        // The config value is in units of 100 ms, so the default of 10 gives a 1000 ms poll
        // interval.
        pollIntervalMs = 100L * PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{3793, 176, 162, 181, 178, 167, 165}), 10);
        poller = new OrientationSensor(PluginManager.getInstance().getAppContext());

        // Registered once, in the static initializer. On each return to the foreground it restarts
        // polling if any view is still registered.
        ActivityTracker.getInstance().addTask(new ActivityTracker.AppStateTask() {
            @Override
            public boolean shouldRemoveOnForeground() {
                // 前台重启轮询
                if (!viewRefs.isEmpty()) {
                    scheduleCheck();
                }
                return false;
            }

            @Override
            public boolean shouldRemoveOnBackground() {
                return false;
            }
        });
    }

    /**
     * The view must be non-null, since view.getContext() is called. Registering the view and
     * scheduling come before the trackers are built, so the first check may already be posted.
     */
    public TouchReporter(int viewId, View view, AdData adData) {
        this.adData = adData;
        viewRefs.put(viewId, new WeakReference<View>(view));
        scheduleCheck();
        positionTracker = new ViewPositionReporter(view, adData, this, 0);
        deviceTracker = new DeviceInfoReporter(view.getContext(), this);
        initReportInfo();
    }

    /**
     * Runs on the thread used by ThreadUtil and posts itself again after each pass. Clearing
     * loopScheduled when it stops lets a later scheduleCheck start a new chain.
     */
    private static void checkVisibility() {
        boolean hasVisible;

        hasVisible = hasVisibleView();

        if (hasVisible && !poller.isRunning()) {
            poller.start();
        } else if (!hasVisible && poller.isRunning()) {
            poller.stop();
        }

        // The poller is switched before this exit, so a final pass still starts or stops it before
        // the loop ends.
        if (!ActivityTracker.getInstance().isForeground() || viewRefs.isEmpty()) {
            loopScheduled.set(false);
            return;
        }

        ThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkVisibility();
            }
        }, pollIntervalMs);
    }

    private void initReportInfo() {
        AdRequest adRequest = adData.getVideoState();
        if (adRequest != null) {
            reportInfo.headline = adRequest.getHeadline();
        }
    }

    // A view counts when it is on screen and, if enabled, not covered; collected views are dropped.
    private static boolean hasVisibleView() {
        Logger.logMessage(logTag, decrypt_string.decrypt(new int[]{4025, 218, 209, 220, 218, 210, 208, 215, 222, 153, 207, 208, 202, 208, 219, 208, 213, 208, 205, 192}));
        for (Map.Entry<Integer, WeakReference<View>> entry : viewRefs.entrySet()) {
            Integer viewId = entry.getKey();
            View view = entry.getValue().get();
            // ConcurrentHashMap iterators allow removal during iteration, so collected views are
            // dropped here without an exception.
            if (view == null) {
                viewRefs.remove(viewId);
                continue;
            } else {
                if (!ViewExposureUtil.isVisibleEnough(view.getContext(), view, 1, true)) {
                    continue;
                }
            }
            // With checkAlpha off, the first view that is visible enough counts. With it on, a
            // covered view is skipped and the next entry is tried.
            if (!checkAlpha || !ViewExposureUtil.checkCovered(view, 100).first) {
                return true;
            }
        }

        return false;
    }

    private static void scheduleCheck() {
        // Nothing is scheduled in the background; the foreground task restarts the loop later.
        if (!ActivityTracker.getInstance().isForeground()) {
            return;
        }
        if (loopScheduled.compareAndSet(false, true)) {
            ThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    checkVisibility();
                }
            });
        }
    }

    @Override
    public PluginRecord getReportInfo() {
        // The play URL, error code and product-set flag are refreshed only when a play URL exists.
        // Otherwise earlier values stay in the record.
        String playUrl = adData.getPlayUrl();
        if (!TextUtils.isEmpty(playUrl)) {
            touchInfo.playUrl = playUrl;
            touchInfo.errorCode = String.valueOf(adData.getErrorCode());
            Set<String> typedSet = ProductSetLoader.loadTypedSet(adData);
            touchInfo.productSetFlag = typedSet.isEmpty() ? decrypt_string.decrypt(new int[]{58382, 62}) : decrypt_string.decrypt(new int[]{19983, 62});
        }
        // Set to 2 when the ad's extra info is empty and to 1 otherwise.
        touchInfo.infoType = String.valueOf(TextUtils.isEmpty((adData.getExtraInfo())) ? 2 : 1);
        touchInfo.preloadFlag = String.valueOf(adData.isPreloaded() ? 1 : 0);
        AdType adSource = adData.getAdSource();
        // Reward video always takes the first flag value. Other sources take it only when they
        // support a web page and this ad is one.
        if (adSource.isRewardVideo() || (adSource.supportsWebPage() && adData.isWebPage())) {
            touchInfo.sourceFlag = decrypt_string.decrypt(new int[]{19983, 62});
        } else {
            touchInfo.sourceFlag = decrypt_string.decrypt(new int[]{58382, 62});
        }


        if (adSource.isRewardVideo()) {
            AdRequest adRequest = adData.getVideoState();
            if (adRequest != null) {
                int extra = adRequest.getExtra();
                touchInfo.videoExtra = String.valueOf(extra);
                touchInfo.videoOrientation = RewardVideoUtil.isSpecialType(extra) ? decrypt_string.decrypt(new int[]{19983, 62})
                        : decrypt_string.decrypt(new int[]{26755, 174, 178});
            }
        }

        // The orientation fields are left unchanged when the poller returns null.
        int[] orientation = poller.getOrientation();
        if (orientation != null) {
            touchInfo.orientationFirst = String.valueOf(orientation[0]);
            touchInfo.orientationSecond = String.valueOf(orientation[1]);
        }
        reportInfo.reportFlag = decrypt_string.decrypt(new int[]{19983, 62});

        touchInfo.playMode = String.valueOf(adData.getPlayMode());
        return touchInfo;
    }

    public void setIndex(int sequenceId) {
        reportInfo.index = String.valueOf(sequenceId);
    }

    public void setStayDuration(long staySeconds) {
        // Zero and negative durations are stored as -999.
        if (staySeconds <= 0) {
            reportInfo.stayDuration = String.valueOf(-999);
        } else {
            reportInfo.stayDuration = String.valueOf(staySeconds);
        }
    }

    public void onTouchEvent(MotionEvent event, boolean isTm) {
        onTouchEvent(event, isTm, 0, 0);
    }

    public void onTouchEvent(MotionEvent event, boolean isTm, int offsetX, int offsetY) {
        // 取自共用的record info  使用最后一次的
        positionTracker.onTouchEvent(event, isTm, touchInfo, offsetX, offsetY);
        deviceTracker.onTouchEvent(event, isTm, touchInfo, offsetX, offsetY);
    }

    public void setClickId(String clickId) {
        reportInfo.clickId = (clickId == null) ? decrypt_string.decrypt(new int[]{39025}) : clickId;
    }

    public void setAreaJson(JSONArray json) {
        if (json != null) {
            reportInfo.areaJson = json.toString();
        }
    }

    public void setEnabledFlag(boolean isEnabled) {
        reportInfo.preloadFlag = isEnabled ? decrypt_string.decrypt(new int[]{297, 24}) : decrypt_string.decrypt(new int[]{25550, 254});
    }

    public void setAcceleration(float[] accelerations) {
        if (accelerations != null && accelerations.length >= 3) {
            // Each axis is multiplied by 100 and truncated, then joined with a separator. Example:
            // 0.123, -0.456, 9.81 become 12, -45 and 981. Elements after the third are ignored.
            reportInfo.acceleration = (int) (accelerations[0] * 100) + decrypt_string.decrypt(new int[]{47038, 146}) + (int) (accelerations[1] * 100)
                    + decrypt_string.decrypt(new int[]{47038, 146}) + (int) (accelerations[2] * 100);
        } else {
            reportInfo.acceleration = String.valueOf(-999);
        }
    }

    public void setSensorReading(int[] xyz, long refreshDelay) {
        // Exactly three values are required, but refreshDelay is written either way.
        if (xyz != null && xyz.length == 3) {
            reportInfo.sensorX = String.valueOf(xyz[0]);
            reportInfo.sensorY = String.valueOf(xyz[1]);
            reportInfo.sensorZ = String.valueOf(xyz[2]);
        }
        reportInfo.refreshDelay = String.valueOf(refreshDelay);
    }

    public void setSlideDistance(int distance) {
        // -999 is kept as it is and positive distances are stored. Zero and other negatives get a
        // fixed string.
        if (distance == -999) {
            reportInfo.slideDistance = String.valueOf(-999);
        } else if (distance > 0) {
            reportInfo.slideDistance = String.valueOf(distance);
        } else {
            reportInfo.slideDistance = decrypt_string.decrypt(new int[]{517});
        }
    }

    public void loadReporterPlugin(String pkg) {
        String classname = decrypt_string.decrypt(new int[]{18398, 189, 177, 179, 240, 175, 175, 240, 187, 240, 189, 177, 179, 179, 240, 174, 178, 171, 185, 183, 176, 240, 187, 240, 186});

        try {
            // The class is loaded by reflection. On failure the stack trace is printed and
            // pluginReporter keeps its earlier value, which is null if no load has ever succeeded.
            Class<?> p = Class.forName(classname);
            pluginReporter = (RecordCodec) p.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (pluginReporter != null) {
            pluginReporter.process(pkg, touchInfo, RecordContext.current);
        }
    }

    public void setUseSdkFlag(boolean isUseSdk) {
        reportInfo.useSdkFlag = isUseSdk ? decrypt_string.decrypt(new int[]{56784, 225}) : decrypt_string.decrypt(new int[]{20668, 145, 141});
    }

    public void setOrientation(int orientation) {
        // Zero is mapped to a fixed string; other values are stored as numbers.
        reportInfo.videoOrientation = (orientation == 0) ? decrypt_string.decrypt(new int[]{8992}) : String.valueOf(orientation);
    }

    public void setDistance(int distance) {
        reportInfo.distance = String.valueOf(distance);
    }

    /** The page the click came from (4: the ad's web page). */
    public void setClickSource(int source) {
        reportInfo.clickSource = String.valueOf(source);
    }

    /** The video ad's click record (VideoAdController) by type: the click id, the enabled flag, the stay duration, the acceleration, the index. */
    public void put(String clickId) {
        setClickId(clickId);
    }

    public void put(boolean enabled) {
        setEnabledFlag(enabled);
    }

    public void put(long stayDuration) {
        setStayDuration(stayDuration);
    }

    public void put(float[] acceleration) {
        setAcceleration(acceleration);
    }

    public void put(int index) {
        setIndex(index);
    }

    /** The video's extra value of the click record (VideoAdController: the play mode). */
    public void putExtra(int extra) {
        reportInfo.videoExtra = String.valueOf(extra);
    }

    public void setClickArea(int area) {
        reportInfo.clickArea = String.valueOf(area);
    }

    public void setClickType(int type) {
        reportInfo.clickType = String.valueOf(type);
    }

    public void setClickDetail(String detail) {
        reportInfo.clickDetail = detail;
    }

    public void setSwipe(String start, String end) {
        reportInfo.swipeStart = start;
        reportInfo.swipeEnd = end;
    }

    public void setExtraInfo(JSONObject extra) {
        if (extra != null) {
            reportInfo.extraData = extra.toString();
        }
    }

    public void setTouchDown(long time) {
        reportInfo.touchDown = String.valueOf(time);
    }

    public void setTouchUp(long time) {
        reportInfo.touchUp = String.valueOf(time);
    }

    public void setTouchDuration(long duration) {
        reportInfo.pressDuration = String.valueOf(duration);
    }

    public void setClickCount(int count) {
        reportInfo.clickCount = String.valueOf(count);
    }

    public void setNetworkType(int networkType) {
        // Writes infoType in reportInfo, not the touchInfo field that getReportInfo sets.
        reportInfo.infoType = String.valueOf(networkType);
    }

    public AdData getAdData() {
        return this.adData;
    }

    public void removeViewRef(int viewId) {
        // When the map becomes empty, the polling loop ends on its next pass.
        viewRefs.remove(viewId);
    }

    public PluginRecord getCachedInfo() {
        // Returns the live record, so later setter calls show up in it.
        return reportInfo;
    }
}
