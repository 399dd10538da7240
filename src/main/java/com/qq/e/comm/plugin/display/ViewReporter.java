/*
 * Supplies AbstractReporter with records for one View and one TouchReporter. The cached record
 * comes from the TouchReporter. The fresh record is built by chaining position, touch, device-info
 * and extra-info reporters.
 */
package com.qq.e.comm.plugin.display;

import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.codec.PluginRecord;
import com.qq.e.comm.plugin.e.tracking.DeviceInfoReporter;
import com.qq.e.comm.plugin.e.tracking.ExtraInfoReporter;
import com.qq.e.comm.plugin.e.tracking.TouchReporter;
import com.qq.e.comm.plugin.e.tracking.ViewPositionReporter;
import com.qq.e.comm.plugin.record.tracking.ViewTouchReporter;

public class ViewReporter extends AbstractReporter {

    private final TouchReporter source;
    private final View view;

    public ViewReporter(TouchReporter reporter, View view) {
        this.source = reporter;
        this.view = view;
    }

    @Override
    protected PluginRecord getSource() {
        if (source != null) {
            return source.getCachedInfo();
        }
        return null;
    }

    @Override
    public String getText(int from) {
        if (source == null || view == null) {
            // This guard must stay, because createSource uses both source and view without null
            // checks.
            return decrypt_string.decrypt(new int[] { 22997 });
        } else {
            return super.getText(from);
        }
    }

    @Override
    protected PluginRecord createSource(int from) {
        AdData adData = source.getAdData();
        // Each reporter wraps the previous one, so the extra-info reporter is outermost and
        // produces the final record. The ad's position id goes only to that outermost reporter.
        ViewPositionReporter resultReporter = new ViewPositionReporter(view, adData, source, from);
        ViewTouchReporter touchReporter = new ViewTouchReporter(view.getContext(), resultReporter);
        DeviceInfoReporter deviceInfoReporter = new DeviceInfoReporter(view.getContext(), touchReporter);
        return new ExtraInfoReporter(adData.getPosId(), deviceInfoReporter).getReportInfo();
    }
}
