/*
 * Turns web page lifecycle calls into report events for one ad. Each event is sent through
 * EventSender under a ReportContext created from the ad at construction. onStart records the time
 * so that onClose can also report the elapsed milliseconds as a statistic. The URL in error
 * reports comes from the ad's video URL when the ad is Playable, and is a fixed string otherwise.
 */
package com.qq.e.comm.plugin.gdtnativead.webpage;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.RequestParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.addata.Playable;
import com.qq.ads.comm.plugin.util.EventSender;

class WebPageAdapter implements WebPageEvents {
    public WebPageAdapter(AdData adObject) {
        this.adObject = adObject;
        this.reporter = ReportContext.create(adObject);
    }

    private final AdData adObject;
    private final ReportContext reporter;
    /**
     * Wall-clock milliseconds set by onStart; it stays 0 until then, so an onClose before any
     * onStart reports the full current time.
     */
    private long startTime;

    @Override
    public AdData getAdObject() {
        return adObject;
    }

    @Override
    public void reportErrorCode(int errorCode) {
        ReportParams params = new ReportParams();
        String url = getUrl();
        // The error report carries the URL from getUrl, not the URL whose load failed.
        ReportParams tmp = params.put(decrypt_string.decrypt(new int[] { 7861, 192, 199, 217 }), url);
        EventSender.sendError(reporter, 0, errorCode, tmp);
    }

    @Override
    public void reportUrl(String url) {
        ReportParams params = new ReportParams().put(decrypt_string.decrypt(new int[] { 23694, 251, 252, 226 }), url);
        EventSender.sendUrl(reporter, 0, 0, params);
    }

    @Override
    public String getUrl() {
        if (adObject instanceof Playable) {
            return ((Playable) adObject).getVideoUrl();
        } else {
            return decrypt_string.decrypt(new int[] { 63960 });
        }
    }

    @Override
    public void onShow() {
        EventSender.sendShow(reporter, 0);
    }

    @Override
    public void onHide() {
        EventSender.sendHide(reporter, 0);
    }

    @Override
    public void onClose() {
        EventSender.sendClose(reporter, 0);
        RequestParams params = new RequestParams(2020030);
        // Example: an onClose 2,500 ms after onStart reports 2500 under statistic 2020030.
        params.putLongParam(System.currentTimeMillis() - startTime);
        // Attaches the ad's report context so the statistic is tied to the same ad as the close
        // event.
        params.setContext(reporter);
        StatReporter.report(params);
    }

    @Override
    public void onResume() {
        EventSender.sendResume(reporter, 0);
    }

    @Override
    public void onPause() {
        EventSender.sendPause(reporter, 0);
    }

    @Override
    public void onStart() {
        startTime = System.currentTimeMillis();
        EventSender.sendStart(reporter, 0);
    }
}
