package com.ss.android.socialbase.downloader.depend;

/** A monitor that also wants the statuses listed here. */
public interface ExtraMonitorDepend extends MonitorDepend {
    int[] getExtraMonitorStatus();
}
