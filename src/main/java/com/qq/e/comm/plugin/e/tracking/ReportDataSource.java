package com.qq.e.comm.plugin.e.tracking;

import com.qq.e.comm.plugin.codec.PluginRecord;

/**
 * One link of the reporter chain: gives the record its delegate filled, with its own values added.
 */
public interface ReportDataSource {
    PluginRecord getReportInfo();
}
