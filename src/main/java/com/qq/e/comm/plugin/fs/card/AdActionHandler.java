/*
 * Connects a view-based action handler to an end-page callback. It returns a fixed response with
 * code 1000 and builds the view's JSON from the view's context and the ad model. Each report
 * forwards a click to the callback and then logs stat event 9120027, tagged with the END_PAGE
 * experiment value.
 */
package com.qq.e.comm.plugin.fs.card;

import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.handler.ActionInfo;
import com.qq.e.comm.plugin.request.ExperimentManager;
import com.qq.e.comm.plugin.rewardvideo.ViewJsonBuilder;
import com.qq.e.comm.plugin.download.action.ViewHandler;
import com.qq.e.comm.plugin.router.action.ActionResult;

import org.json.JSONException;
import org.json.JSONObject;

public class AdActionHandler extends ViewHandler {
    /**
     * Receives every click from onReport without a null check there, so the constructor must be
     * given a non-null callback.
     */
    private final EndPageCallback listener;

    public AdActionHandler(AdData adData, EndPageCallback endPageCallback) {
        super(adData);
        this.listener = endPageCallback;
    }

    @Override // com.qq.e.comm.plugin.download.action.ViewHandler
    public ActionResult<String> buildResponse() {
        return new ActionResult<>(1000, decrypt_string.decrypt(new int[]{22297, 76, 119, 106, 108, 105, 105, 118, 107, 109, 124, 125, 57, 120, 122, 109, 112, 118, 119}));
    }

    @Override // com.qq.e.comm.plugin.download.action.ViewHandler
    public JSONObject buildViewJson(View view) throws JSONException {
        return ViewJsonBuilder.build(view.getContext(), this.adModel);
    }

    @Override // com.qq.e.comm.plugin.download.action.ViewHandler
    protected void onReport(View view, String str, long duration) {
        ActionInfo clickInfo = new ActionInfo(this.adModel);
        clickInfo.clickData = str;
        // Only a strictly positive duration counts, so 0 and negative values both give hasDuration
        // false.
        clickInfo.hasDuration = duration > 0;
        // The false flag is passed here, whereas WebPageView passes true for the clicks it
        // forwards.
        this.listener.onAdClick(clickInfo, false);
        StatReporter.reportWithValue(9120027, ReportContext.from(this.adModel), ExperimentManager.getResult(ExperimentManager.Type.END_PAGE, this.adModel).value);
    }
}
