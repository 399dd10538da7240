/*
 * Adds the geometry of one weakly held view to the record from the wrapped source: size, screen
 * position, visible area, alpha, shown state, uncovered ratio and the timing of the last tap.
 * onTouchEvent writes down/up coordinates into the caller's record and keeps timestamps, pressure
 * and size in a per-instance TouchRecord. It publishes that TouchRecord in a static SparseArray
 * keyed by the view's key. getReportInfo reads and removes that entry, so tap timing is reported
 * once after an up event. reportType 1 or 2 also updates timing on the AdData.
 */
package com.qq.e.comm.plugin.e.tracking;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.codec.PluginRecord;
import com.qq.e.comm.plugin.codec.ViewEventDispatcher;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.ads.comm.plugin.util.DensityUtil;
import com.qq.ads.comm.plugin.util.ViewExposureUtil;

import java.lang.ref.WeakReference;

public class ViewPositionReporter implements ReportDataSource {
    private final WeakReference<View> viewRef;
    /**
     * The same object is put into the shared array on every event, so the stored entry changes
     * with later taps.
     */
    private final TouchRecord touchRecord = new TouchRecord();
    private final ReportDataSource delegate;
    private final AdData adData;
    private final int reportType;

    private static Boolean visibilityEnabled;
    private static final SparseArray<TouchRecord> touchRecords = new SparseArray<TouchRecord>();

    static class TouchRecord {
        public long downTime;
        public long upTime;
        public float pressure;
        public float size;
    }

    public ViewPositionReporter(View view, AdData adData, ReportDataSource delegate, int type) {
        this.viewRef = new WeakReference<View>(view);
        this.adData = adData;
        this.delegate = delegate;
        this.reportType = type;
    }

    private void fillSize(PluginRecord touchRecord) {
        View view = viewRef.get();
        // Nothing is written once the view has been collected or the record is null.
        if (touchRecord == null || view == null) return;
        int width = view.getWidth();
        int height = view.getHeight();
        touchRecord.widthDp = String.valueOf(DensityUtil.px2dp(view.getContext(), width));
        touchRecord.heightDp = String.valueOf(DensityUtil.px2dp(view.getContext(), height));
    }

    private void fillPosition(PluginRecord touchRecord) {
        View view = viewRef.get();
        if (view == null) return;
        int[] xy = new int[2];
        // The screen position is that of the whole view, while width and height come from its
        // visible rectangle, so a partly clipped view reports a smaller visible size.
        view.getLocationOnScreen(xy);

        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        int top = rect.top;
        int left = rect.left;
        int right = rect.right;
        int bottom = rect.bottom;

        touchRecord.screenX = String.valueOf(DensityUtil.px2dp(view.getContext(), xy[0]));
        touchRecord.screenY = String.valueOf(DensityUtil.px2dp(view.getContext(), xy[1]));
        touchRecord.visibleWidth = String.valueOf(DensityUtil.px2dp(view.getContext(), right - left));
        touchRecord.visibleHeight = String.valueOf(DensityUtil.px2dp(view.getContext(), bottom - top));
    }

    private void fillVisibility(PluginRecord touchRecord) {
        View view = viewRef.get();
        if (view == null) return;
        float alpha = ViewExposureUtil.getAlpha(view);
        boolean isVisible = ViewExposureUtil.isShown(view);
        touchRecord.alpha = String.format(decrypt_string.decrypt(new int[]{1593, 28, 23, 11, 95}), alpha);
        touchRecord.shownFlag = String.valueOf(isVisible ? 1 : 0);
    }

    @Override
    public PluginRecord getReportInfo() {
        PluginRecord touchRecord = delegate.getReportInfo();
        View view = viewRef.get();
        // With the view gone, the delegate's record is returned with no view data added.
        if (view == null) return touchRecord;

        int viewId = ViewEventDispatcher.getViewKey(view);
        TouchRecord record = touchRecords.get(viewId);
        // Needs an up event. Example: down at 1000, up at 1150, report at 2150 gives 1000 ms since
        // up and 1150 ms since down.
        if (record != null && record.upTime != 0) {
            touchRecord.timeSinceUp = String.valueOf((System.currentTimeMillis() - record.upTime));
            touchRecord.timeSinceDown = String.valueOf(System.currentTimeMillis() - record.downTime);
            touchRecord.pressure = String.valueOf(record.pressure);
            touchRecord.touchSize = String.valueOf(record.size);
            // Removing the entry stops the same tap from being reported twice.
            touchRecords.remove(viewId);
        }

        fillSize(touchRecord);
        fillPosition(touchRecord);
        fillVisibility(touchRecord);

        String placeholder = decrypt_string.decrypt(new int[]{23915, 91});
        touchRecord.defaultMark = placeholder;
        // Type 1 stores the current time as the duration start. Type 2 records a click time and
        // the interval since the ad's end time. Other types, such as 0, do neither.
        if (reportType == 1) {
            adData.setDurationMillis(System.currentTimeMillis());
            touchRecord.endInterval = placeholder;
        } else if (reportType == 2) {
            adData.addClickTime(System.currentTimeMillis());
            touchRecord.endInterval = String.valueOf(System.currentTimeMillis() - adData.getEndTime());
        }

        touchRecord.trailingMark = placeholder;

        if (visibilityEnabled == null) {
            // The default is on; it is read once and shared by all instances.
            visibilityEnabled = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{31726, 141, 152, 135, 141}), 1) == 1;
        }
        if (visibilityEnabled) {
            touchRecord.visibleRatio = String.valueOf(ViewExposureUtil.checkCovered(view, 100).second);
        }
        return touchRecord;
    }

    public void onTouchEvent(MotionEvent event, boolean isTm, PluginRecord touchRecord, int offsetX, int offsetY) {
        View view = viewRef.get();
        // Only exact ACTION_DOWN and ACTION_UP are handled. Pointer-indexed actions fall to the
        // default branch.
        if (event == null || touchRecord == null || view == null) return;
        int actionType = event.getAction();
        int x;
        int y;
        switch (actionType) {
            case MotionEvent.ACTION_DOWN: {
                // Raw screen coordinates, or view-local ones plus the caller's offset. The offset
                // is added before the int cast, and no origin is subtracted.
                x = (int) (isTm ? event.getRawX() : (event.getX() + offsetX));
                y = (int) (isTm ? event.getRawY() : (event.getY() + offsetY));

                touchRecord.downX = String.valueOf(DensityUtil.px2dp(view.getContext(), x));
                touchRecord.downY = String.valueOf(DensityUtil.px2dp(view.getContext(), y));

                this.touchRecord.downTime = System.currentTimeMillis();
                break;
            }

            case MotionEvent.ACTION_UP: {
                x = (int) (isTm ? event.getRawX() : (event.getX() + offsetX));
                y = (int) (isTm ? event.getRawY() : (event.getY() + offsetY));

                touchRecord.upX = String.valueOf(DensityUtil.px2dp(view.getContext(), x));
                touchRecord.upY = String.valueOf(DensityUtil.px2dp(view.getContext(), y));
                this.touchRecord.upTime = System.currentTimeMillis();
                // If no down has been seen, downTime is still 0 and the duration equals the
                // current time.
                touchRecord.pressDuration = String.valueOf(this.touchRecord.upTime - this.touchRecord.downTime);
                this.touchRecord.pressure = event.getPressure();
                this.touchRecord.size = event.getSize();
                break;
            }

            default: {
            }
        }
        // Runs after every event, including actions that are ignored.
        touchRecords.put(ViewEventDispatcher.getViewKey(view), this.touchRecord);
    }

}
