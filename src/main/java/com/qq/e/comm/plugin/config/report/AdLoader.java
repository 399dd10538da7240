/*
 * Wraps the report-package AdLoader.loadAd call for one placement and turns its raw JSON response
 * into either a CacheSnapshot or an AdResult error for the caller's LoadCallback. The response is
 * parsed into an ad array, filtered with an install check, and copied into a CopyOnWriteArrayList.
 * Each outcome reports a numbered step through LoadReporter.reportCode: 1 on start, 2 on success,
 * 3 when no ads were parsed, 4 when every ad was filtered out, and 5 or 6 on load failure
 * depending on whether a callback exists.
 */
package com.qq.e.comm.plugin.config.report;

import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.RequestParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.report.ReportInfo;
import com.qq.e.comm.plugin.report.AdLoadReporter;
import com.qq.e.comm.plugin.request.AdRequestConfig;
import com.qq.e.comm.plugin.request.AdRequestInfo;
import com.qq.e.comm.plugin.result.AdResult;
import com.qq.ads.comm.plugin.util.AdLoadUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据加载类
 */
class AdLoader {

    static {
        // 确保 PageLoader 已加载
        String tag = PageLoader.TAG;
    }

    /**
     * Passed to AdLoadUtil.parseAdData with every response so the parsed ads are matched to this
     * placement.
     */
    private final String placementId;

    public AdLoader(String placementId) {
        this.placementId = placementId;
    }

    public void load(final AdRequestConfig config, final ReportInfo reportInfo, final AdRequestInfo info,
                     final LoadCallback callback, final ReportContext context) {
        // Captured before the asynchronous call so the success callback parses with the config's
        // state at request time.
        final boolean hasPosId = config.hasPosId();
        // Start time for the elapsed-milliseconds value reported on success.
        final long startTime = System.currentTimeMillis();
        LoadReporter.reportCode(config, reportInfo.getAdType(), 1);
        com.qq.e.comm.plugin.report.AdLoader.loadAd(config, reportInfo,
                new com.qq.e.comm.plugin.report.AdLoader.LoadCallback() {

                    @Override
                    public void onFailure(AdResult result) {
                        // A null callback is tolerated only on failure; the failure is still
                        // reported, as step 6 instead of 5.
                        if (callback != null) {
                            callback.onError(result);
                            LoadReporter.reportCode(config, reportInfo.getAdType(), 5);
                        } else {
                            LoadReporter.reportCode(config, reportInfo.getAdType(), 6);
                        }
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        // The pair holds the parsed ad array as first and an error pair as second,
                        // whose first value is the numeric error code.
                        Pair pair = AdLoadUtil.parseAdData(response, placementId, context, hasPosId);
                        JSONArray array = (JSONArray) pair.first;
                        Pair err = (Pair) pair.second;
                        if (array != null && array.length() > 0) {
                            int adsCount = array.length();

                            AdLoadReporter.reportAttempt(context, adsCount);

                            // Passing null for the third argument still runs the install-check
                            // filtering; an empty result means every parsed ad was rejected.
                            List catchList = AdLoadUtil.filterAdsWithInstallCheck(array, info, null, config);

                            if (catchList.isEmpty()) {
                                // 5014 is reported with the number of ads that were attempted, for
                                // example 3 parsed and 0 kept.
                                int code = 5014;
                                AdLoadReporter.reportCode(code, context, adsCount);
                                callback.onError(new AdResult(decrypt_string.decrypt(new int[]{33898, 11, 14, 74, 12,
                                        3, 6, 30, 15, 24, 15, 14}), code));
                                LoadReporter.reportCode(config, reportInfo.getAdType(), 4);
                            } else {
                                // The filtered ads are copied into a CopyOnWriteArrayList, so the
                                // snapshot can be iterated while other threads change it.
                                CopyOnWriteArrayList queue = new CopyOnWriteArrayList<>(catchList);
                                callback.onSuccess(new CacheSnapshot(queue));
                                // Event 2301003 carries the total load time in milliseconds, for
                                // example 1450 − 1000 = 450, plus the config's platform value.
                                RequestParams api = new RequestParams(2301003).putLongParam(
                                        System.currentTimeMillis() - startTime).putIntParam(
                                        config.getPlatform());
                                api.putContext(context);
                                StatReporter.reportRequest(api);
                                LoadReporter.reportCode(config, reportInfo.getAdType(), 2);
                            }
                        } else {
                            // Reached when the array is null or empty, so the error code comes
                            // from the parser's result instead of the filter.
                            int errorCode = (Integer) err.first;
                            callback.onError(new AdResult(decrypt_string.decrypt(new int[]{12996, 180, 165, 182, 183,
                                    161, 228, 161, 182, 182, 171, 182}), errorCode));
                            LoadReporter.reportCode(config, reportInfo.getAdType(), 3);
                        }
                    }
                });
    }

    /**
     * Receives exactly one result per load: a snapshot on success or an AdResult on any error.
     */
    interface LoadCallback {

        void onSuccess(CacheSnapshot queue);

        void onError(AdResult result);
    }

}
