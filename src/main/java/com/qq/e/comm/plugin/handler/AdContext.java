package com.qq.e.comm.plugin.handler;

import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.addata.LoadResult;

import org.json.JSONObject;

/**
 * One click on an ad as the click chain's handlers see it: the ad, its report context and what the
 * chain learns on the way (the landing page's load result).
 */
public class AdContext {
    public final AdData adData;
    public final ReportContext reportParams;
    public ReportParams reportExt;
    public String reportSign;
    public Integer reportCode;
    // How long a handler waits for the landing page's load.
    public long timeoutSeconds;
    // When the ad's load started (AdReportUtil's shown timing): nothing in the tree sets it (0).
    public long loadStartTime;
    // Whether the click is tracked, the ad type it was made on and when its chain started: nothing
    // in the tree sets them (no, 0, 0), so ReportingTask records no task info and no duration.
    boolean trackEnabled;
    int adType;
    long startTime;
    LoadResult result;
    // What ui.AdDownloadStarter's click hands on: the url, the app's package and name, the open mode and
    // the click source.
    public String url;
    public String packageName;
    public String appName;
    public int mode;
    public int source;
    // What the full-screen page's click hands on (AdHelper): its scene, touch record, area, extras,
    // whether the click is sent, whether the chain may jump on its own, and the ad's trace id.
    public int sceneType;
    public String clickData;
    public int clickArea;
    public boolean sendClick;
    public boolean autoJump;
    public String traceInfo;
    public JSONObject clickExtra;
    public JSONObject eventExtra;
    public JSONObject trackExtra;

    private AdContext(AdData adData) {
        this.adData = adData;
        this.reportParams = ReportContext.from(adData);
    }

    /** The landing page's load result; null while no page load has given one. */
    public LoadResult getResult() {
        return result;
    }

    public static class Builder {
        private final AdData adData;
        private String url;
        private String packageName;
        private String appName;
        private int mode;
        private int source;
        private int sceneType;
        private String clickData;
        private int clickArea;
        private boolean sendClick;
        private boolean autoJump;
        private String traceInfo;
        private JSONObject clickExtra;
        private ReportParams reportExtra;
        private JSONObject eventExtra;
        private JSONObject trackExtra;

        public Builder(AdData adData) {
            this.adData = adData;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setSource(int source) {
            this.source = source;
            return this;
        }

        public Builder setSceneType(int sceneType) {
            this.sceneType = sceneType;
            return this;
        }

        public Builder setClickData(String clickData) {
            this.clickData = clickData;
            return this;
        }

        public Builder setClickArea(int clickArea) {
            this.clickArea = clickArea;
            return this;
        }

        public Builder setSendClick(boolean sendClick) {
            this.sendClick = sendClick;
            return this;
        }

        public Builder setClickExtra(JSONObject clickExtra) {
            this.clickExtra = clickExtra;
            return this;
        }

        public Builder setAutoJump(boolean autoJump) {
            this.autoJump = autoJump;
            return this;
        }

        public Builder setTraceInfo(String traceInfo) {
            this.traceInfo = traceInfo;
            return this;
        }

        public Builder setReportExtra(ReportParams reportExtra) {
            this.reportExtra = reportExtra;
            return this;
        }

        public Builder setEventExtra(JSONObject eventExtra) {
            this.eventExtra = eventExtra;
            return this;
        }

        public Builder setTrackExtra(JSONObject trackExtra) {
            this.trackExtra = trackExtra;
            return this;
        }

        public AdContext build() {
            AdContext context = new AdContext(adData);
            context.url = url;
            context.packageName = packageName;
            context.appName = appName;
            context.mode = mode;
            context.source = source;
            context.sceneType = sceneType;
            context.clickData = clickData;
            context.clickArea = clickArea;
            context.sendClick = sendClick;
            context.autoJump = autoJump;
            context.traceInfo = traceInfo;
            context.clickExtra = clickExtra;
            context.reportExt = reportExtra;
            context.eventExtra = eventExtra;
            context.trackExtra = trackExtra;
            return context;
        }
    }
}
