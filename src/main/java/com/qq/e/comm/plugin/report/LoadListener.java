/*
 * Turns the HTTP outcome of one ad load into a callback result plus reports. A transport failure
 * goes to onFailure. In onSuccess, status 200 is read, parsed as JSON and passed to ConfigManager,
 * landing-page handling and AdLoader.handleResponse, while any other status becomes failure code
 * 3001. Both paths report through AdLoadReporter and end with AdLoader.finishLoad(config). The
 * retried flag and totalTime counter are shared objects from the creator, so their values are read
 * at report time rather than fixed at construction.
 */
package com.qq.e.comm.plugin.report;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.CrcUtil;
import com.qq.ads.comm.plugin.util.DebugLog;
import com.qq.ads.comm.plugin.util.LandingPageUtil;
import com.qq.ads.comm.plugin.util.AdLoadUtil;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.http.HttpRequest;
import com.qq.e.comm.plugin.http.HttpResponse;
import com.qq.e.comm.plugin.network.NetworkErrorHandler;
import com.qq.e.comm.plugin.report.queue.ReportQueue;
import com.qq.e.comm.plugin.request.AdRequestConfig;
import com.qq.e.comm.plugin.poll.ConfigManager;
import com.qq.e.comm.plugin.result.AdResult;
import com.qq.e.comm.util.GDTLogger;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

final class LoadListener extends NetworkErrorHandler {
    final AtomicBoolean retried;
    final long beginTime;
    final ReportInfo info;
    final AdRequestConfig config;
    /**
     * Forwarded unchanged to each report and stat call.
     */
    final int attempt;
    final AdLoader.LoadCallback callback;
    final AtomicLong totalTime;

    LoadListener(ReportInfo info, AdRequestConfig config, AtomicBoolean retried, int attempt, AtomicLong totalTime, AdLoader.LoadCallback callback, long beginTime) {
        this.info = info;
        this.config = config;
        this.retried = retried;
        this.attempt = attempt;
        this.totalTime = totalTime;
        this.callback = callback;
        this.beginTime = beginTime;
    }

    @Override
    public void onFailure(HttpRequest request, int retcode, Exception cause) {
        System.currentTimeMillis();
        // The transport retcode is kept in the AdResult, so the caller sees the network-level code
        // rather than an HTTP status.
        this.callback.onFailure(new AdResult(cause, retcode));
        AdLoadReporter.reportError(this.info, this.config, retcode, this.retried.get(), this.attempt);
        Object[] objArr = new Object[0];
        DebugLog.log(decrypt_string.decrypt(new int[]{9039,108,35,32,46,43,14,11,29,42,60,108}), cause, objArr);
        AdLoader.finishLoad(this.config);

    }

    @Override
    public void onSuccess(HttpRequest request, HttpResponse response) {
        int code = response.getStatusCode();
        String tag = decrypt_string.decrypt(new int[]{42460,255,176,179,189,184,157,152,142,185,175,255});

        // Only exactly 200 counts; 204 or any other 2xx status takes the failure branch with code
        // 3001.
        if (code == 200) {
            AdLoader.markSuccess();
            AdLoadReporter.reportRequest(this.info, this.config, this.retried.get(), this.attempt);
            String adMsg = null;
            try {
                // adMsg is declared outside the try so that the JSONException handler can report
                // the raw body and checksum it.
                adMsg = response.readString();
                DebugLog.log(tag, adMsg);
                AdLoader.reportStat(this.info, this.totalTime.get(), request.isNeedCompress(), this.attempt);
                JSONObject json = new JSONObject(adMsg);
                ConfigManager.getInstance().update(json);
                String signature = request.getUrl();
                LandingPageUtil.openLinkFromJson(this.config, json);
                JSONObject cfg = AdLoader.handleResponse(this.config, json, this.info, signature);
                // Anything thrown from here through cacheSettings, including from
                // callback.onSuccess, lands in the catch blocks below. In that case the caller can
                // get onSuccess followed by onFailure.
                this.callback.onSuccess(cfg);
                AdLoader.afterLoad();
                AdLoadUtil.cacheSettings(json, PluginManager.getInstance().getAppContext());
            } catch (JSONException e) {
                // For malformed JSON the raw body is reported, but only a checksum of it goes into
                // the failure message, with code 5001.
                AdLoadReporter.reportErrorMessage(this.info, this.config, adMsg);
                JSONObject errObj = new JSONObject();
                try {
                    // If adding the checksum fails, the failure is ignored, so the 5001 result is
                    // still delivered carrying an empty object.
                    errObj.putOpt(decrypt_string.decrypt(new int[]{37717,48,63}), CrcUtil.calculate(adMsg));
                } catch (JSONException ignored) {
                }
                this.callback.onFailure(new AdResult(errObj.toString(), e, 5001));
            } catch (Throwable error) {
                // Any other Throwable is reported with its cause and gives failure code 3000.
                AdLoadReporter.reportException(this.info, this.config, error);
                this.callback.onFailure(new AdResult(error, 3000));
            }
            // Flushed after every 200 response, whether parsing succeeded or failed.
            ReportQueue.flushAll();
        } else {
            AdLoadReporter.reportError(this.info, this.config, code, this.retried.get(), this.attempt);
            GDTLogger.e(decrypt_string.decrypt(new int[]{16790,81607,81738,73364,73646,114330,222,226,226,230,78624,74135,80279,120520,164,166,166,114330,78624,74135,80279,69548,172}) + code);
            this.callback.onFailure(new AdResult(decrypt_string.decrypt(new int[]{60527,39,27,27,31,60,27,14,27,26,28,79,10,29,29,0,29}), 3001));
            Object[] objArr = new Object[1];
            objArr[0] = Integer.valueOf(code);
            DebugLog.log(tag, decrypt_string.decrypt(new int[]{35869,127820,127681,119583,119333,94993,85,105,105,109,130731,125980,128028,72515,47,45,45,94993,130731,125980,128028,115239,39,56,110}), objArr);
        }
        // Reached for every status code, so each response finishes the load exactly once.
        AdLoader.finishLoad(this.config);

    }
}
