package com.bytedance.adsdk.ugeno.model.delegate;

import com.bytedance.adsdk.ugeno.model.DataSource;

/** A data source that hands work to another one; while enabled it loads event data itself. */
public interface DelegateDataSource extends DataSource {
    boolean isEnabled();
}
