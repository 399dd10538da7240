/*
 * Adds one per-key config value and the output of an ExtraDataProvider to the record returned by
 * the wrapped source.
 */
package com.qq.e.comm.plugin.e.tracking;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.codec.PluginRecord;
import com.qq.e.comm.plugin.codec.extra.DefaultExtraDataProvider;
import com.qq.e.comm.plugin.codec.extra.ExtraDataProvider;
import com.qq.e.comm.plugin.core.PluginManager;

public class ExtraInfoReporter implements ReportDataSource {
    private final ReportDataSource delegate;
    private final int configValue;
    private ExtraDataProvider dataProvider;

    public ExtraInfoReporter(String key, ReportDataSource delegate) {
        this.delegate = delegate;
        // The config is looked up once, at construction, under a fixed group with the caller's
        // key; the default is 0.
        configValue = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{57980, 15, 23, 29, 15, 15, 15}), key, 0);
        initProvider();
    }

    private void initProvider() {
        dataProvider = new DefaultExtraDataProvider();
    }

    @Override
    public PluginRecord getReportInfo() {
        PluginRecord touchRecord = delegate.getReportInfo();
        // Zero or negative config values are reported as -999.
        touchRecord.configValue = String.valueOf(configValue > 0 ? configValue : -999);
        touchRecord.extraData = dataProvider.getData();
        return touchRecord;
    }

}
