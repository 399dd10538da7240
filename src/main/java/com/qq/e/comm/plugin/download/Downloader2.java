package com.qq.e.comm.plugin.download;

import java.util.Map;

public interface Downloader2 {
    Map<String, Object> getExtras();

    Map<String, Object> getReportData();

    String getContentType();

    String getStatusMessage();

    boolean download();

    int getFlags();

    int getResponseCode();

    long getCurrentLength();

    long getDuration();

    long getTotalLength();

    void cancel();

    void pause();

    void setRequest(DownloadRequest request);
}
