package com.qq.e.comm.plugin.handler;

/**
 * One app download as ui.AdDownloadStarter starts it: the url, the app's package and name, its mode and
 * source, the result type (1 to 3 finish the task, others start it) and the market's source and
 * mode used when it starts.
 */
public class DownloadInfo {
    public String url;
    public String packageName;
    public String appName;
    public int downloadMode;
    public int source;
    public int type;
    public int marketSource;
    public int marketMode;
}
