package com.qq.e.comm.plugin.record.tracking;

import android.content.Context;

import com.qq.e.comm.plugin.codec.PluginRecord;
import com.qq.e.comm.plugin.e.tracking.ReportDataSource;

/**
 * The touch link of display.ViewReporter's chain. The touch values themselves are filled into the
 * shared record by TouchReporter's own trackers as the events come, so this link adds nothing and
 * hands on its delegate's record.
 */
public class ViewTouchReporter implements ReportDataSource {
    private final ReportDataSource delegate;

    public ViewTouchReporter(Context context, ReportDataSource delegate) {
        this.delegate = delegate;
    }

    @Override
    public PluginRecord getReportInfo() {
        return delegate.getReportInfo();
    }
}
