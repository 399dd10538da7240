/*
 * Adds device and environment readings to a report record and captures touch-screen data on taps.
 * getReportInfo first gets a PluginRecord from the wrapped source, then writes DeviceMonitor
 * values into that same object and returns it. onTouchEvent is independent of it: on down and up
 * events it fills touch state and coordinates in a record the caller passes in, and it may send
 * StatReporter events. Its three config switches are read once into static fields that every
 * instance shares, so a config change made later is not seen.
 */
package com.qq.e.comm.plugin.e.tracking;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.codec.PluginRecord;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigManager;
import com.qq.e.comm.plugin.report.DeviceMonitor;
import com.qq.ads.comm.plugin.util.DensityUtil;
import com.qq.ads.comm.plugin.util.StringUtil;

import org.json.JSONObject;

public class DeviceInfoReporter implements ReportDataSource {
    /**
     * Only the application context is kept, so an Activity passed in is not retained; a null
     * context fails right away on getApplicationContext.
     */
    private final Context appContext;
    private final ReportDataSource delegate;
    /**
     * Each static Boolean is null until its config value is first read. After that it holds for
     * all instances and is never reset.
     */
    private static Boolean touchInfoEnabled;
    private static Boolean touchDetailEnabled;
    private static Boolean deviceInfoEnabled;
    private static Boolean deviceInfoAllEnabled;
    /**
     * Holds the device id only in the caching mode chosen by the single config value read in
     * getReportInfo.
     */
    private static String cachedDeviceId;

    public DeviceInfoReporter(Context context, ReportDataSource delegate) {
        this.appContext = context.getApplicationContext();
        this.delegate = delegate;
    }

    @Override
    public PluginRecord getReportInfo() {
        // The delegate runs first, so any field it already set with the same name is overwritten
        // below.
        PluginRecord touchRecord = delegate.getReportInfo();
        touchRecord.systemFlag = String.valueOf(DeviceMonitor.readSystemFlag());

        // Both flags come from one config int (default 1): above 0 turns the device id on, exactly
        // 1 also caches it. A value of 2 fetches a new id on every report, and 0 or below leaves
        // deviceId as the delegate set it.
        if (deviceInfoEnabled == null || deviceInfoAllEnabled == null) {
            int result = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{57435, 58, 40, 50, 56, 56}), 1);
            deviceInfoEnabled = result > 0;
            deviceInfoAllEnabled = result == 1;
        }
        if (deviceInfoEnabled) {
            String deviceId;
            if (deviceInfoAllEnabled) {
                // The device id is read again only while the cache is null or empty.
                if (TextUtils.isEmpty(cachedDeviceId)) {
                    cachedDeviceId = String.valueOf(DeviceMonitor.getDeviceId());
                }
                deviceId = cachedDeviceId;
            } else {
                deviceId = String.valueOf(DeviceMonitor.getDeviceId());
            }
            touchRecord.deviceId = deviceId;
        }

        touchRecord.deviceFlag = String.valueOf(DeviceMonitor.readDeviceFlag());
        // Only the second element of the pair is reported.
        touchRecord.flagPairValue = String.valueOf(DeviceMonitor.readFlagPair().second);

        touchRecord.hardwareFlag = String.valueOf(DeviceMonitor.readHardwareFlag());
        touchRecord.runtimeFlag = String.valueOf(DeviceMonitor.readRuntimeFlag());
        touchRecord.presetFlag = decrypt_string.decrypt(new int[]{9988, 54});

        touchRecord.primaryInfo = DeviceMonitor.getPrimaryInfo();
        touchRecord.secondaryInfo = DeviceMonitor.getSecondaryInfo();
        touchRecord.envFlag = String.valueOf(DeviceMonitor.readEnvFlag());
        return touchRecord;
    }

    /**
     * Writes into touchRecord, which is supplied and owned by the caller, so repeated taps
     * overwrite the earlier down/up values. It does nothing when the event, the record or the
     * context is null.
     */
    public void onTouchEvent(MotionEvent event, boolean isTm, PluginRecord touchRecord, int offsetX, int offsetY) {
        if (event == null || touchRecord == null || appContext == null) {
            return;
        }

        int actionType = event.getAction();
        // Only MotionEvent.ACTION_DOWN and ACTION_UP are handled. getAction
        // keeps pointer-index bits, so multi-touch pointer events are skipped too.
        if (actionType != MotionEvent.ACTION_DOWN && actionType != MotionEvent.ACTION_UP) {
            return;
        }
        ConfigManager configManager = PluginManager.getInstance().getHelper();
        // The default is 0, so touch info stays off unless the config value is exactly 1.
        if (touchInfoEnabled == null) {
            touchInfoEnabled = configManager.getInt(decrypt_string.decrypt(new int[]{57937, 62, 37, 18, 57, 52, 50, 58}), 0) == 1;

        }
        // Touch info needs both the config switch and DeviceMonitor to report that touch tracking
        // is ready.
        if (touchInfoEnabled && DeviceMonitor.isTouchTrackingReady()) {
            JSONObject screenInfo = DeviceMonitor.getTouchScreenInfo();
            // A missing state key gives -1, which leads to the -999 coordinate branch below.
            int touchState = screenInfo.optInt(decrypt_string.decrypt(new int[]{11163, 255, 250, 239, 250}), -1);
            float originX = StringUtil.parseFloatOr(screenInfo.optString(decrypt_string.decrypt(new int[]{31870, 17, 24, 24, 13, 27, 10, 6})), 0f);
            float originY = StringUtil.parseFloatOr(screenInfo.optString(decrypt_string.decrypt(new int[]{65119, 48, 57, 57, 44, 58, 43, 38})), 0f);
            if (touchState >= 0) {
                int x;
                int y;
                // When isTm is true, raw screen coordinates are used minus the reported origin.
                // Otherwise view-local coordinates are used, minus the origin, plus the caller's
                // offset. Example: getX 150.7, originX 20, offsetX 10 gives (int)130.7 + 10 = 140
                // px, which is then converted to dp.
                if (isTm) {
                    x = (int) (event.getRawX() - originX);
                    y = (int) (event.getRawY() - originY);
                } else {
                    x = (int) (event.getX() - originX) + offsetX;
                    y = (int) (event.getY() - originY) + offsetY;
                }
                if (actionType == MotionEvent.ACTION_DOWN) {
                    touchRecord.downTouchState = String.valueOf(touchState);
                    touchRecord.downTouchX = String.valueOf(DensityUtil.px2dp(appContext, x));
                    touchRecord.downTouchY = String.valueOf(DensityUtil.px2dp(appContext, y));
                    // Only a positive state carries extra data and triggers stat event 9300003,
                    // with the action code as its value. A state of 0 records only the state and
                    // coordinates.
                    if (touchState > 0) {
                        touchRecord.downTouchExtra = screenInfo.optString(decrypt_string.decrypt(new int[]{43665, 242, 240, 253, 253, 244, 227}));
                        StatReporter.report(9300003, null, actionType, new ReportParams(screenInfo));
                    }
                } else if (actionType == MotionEvent.ACTION_UP) {
                    touchRecord.upTouchState = String.valueOf(touchState);
                    touchRecord.upTouchX = String.valueOf(DensityUtil.px2dp(appContext, x));
                    touchRecord.upTouchY = String.valueOf(DensityUtil.px2dp(appContext, y));
                    if (touchState > 0) {
                        touchRecord.upTouchExtra = screenInfo.optString(decrypt_string.decrypt(new int[]{43665, 242, 240, 253, 253, 244, 227}));
                        StatReporter.report(9300003, null, actionType, new ReportParams(screenInfo));
                    }
                }
            } else {
                // A negative state stores -999 to mark the coordinates as unavailable.
                if (actionType == MotionEvent.ACTION_DOWN) {
                    touchRecord.downTouchState = String.valueOf(touchState);
                    touchRecord.downTouchX = String.valueOf(-999);
                    touchRecord.downTouchY = String.valueOf(-999);
                } else if (actionType == MotionEvent.ACTION_UP) {
                    touchRecord.upTouchState = String.valueOf(touchState);
                    touchRecord.upTouchX = String.valueOf(-999);
                    touchRecord.upTouchY = String.valueOf(-999);
                }
            }
        }

        // This detail switch is read and checked separately from touch info. It runs for both down
        // and up, so one tap can send event 9300002 twice.
        if (touchDetailEnabled == null) {
            touchDetailEnabled = configManager.getInt(decrypt_string.decrypt(new int[]{61244, 90, 95, 127, 84, 89, 95, 87}), 0) == 1;
        }
        if (touchDetailEnabled) {
            JSONObject touchDetail = DeviceMonitor.getTouchDetail();
            int detailState = touchDetail.optInt(decrypt_string.decrypt(new int[]{11163, 255, 250, 239, 250}), -1);
            touchRecord.detailState = String.valueOf(detailState);
            if (detailState > 0) {
                touchRecord.detailExtra = touchDetail.optString(decrypt_string.decrypt(new int[]{43665, 242, 240, 253, 253, 244, 227}));
                StatReporter.report(9300002, null, 0, new ReportParams(touchDetail));
            }
        }

    }
}
