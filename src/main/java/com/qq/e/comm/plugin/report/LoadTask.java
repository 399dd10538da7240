/*
 * Runnable that starts one ad load. It logs, chooses the endpoint with AdLoader.resolveUrl,
 * passing whether the config has a placement id, and calls AdLoader.startLoad with the stored
 * config, info and callback.
 */
package com.qq.e.comm.plugin.report;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.e.comm.plugin.request.AdRequestConfig;

final class LoadTask implements Runnable {

    final AdRequestConfig config;
    final ReportInfo info;
    final AdLoader.LoadCallback callback;

    LoadTask(AdRequestConfig config, ReportInfo info, AdLoader.LoadCallback callback) {
        this.config = config;
        this.info = info;
        this.callback = callback;
    }

    @Override
    public void run() {
        Logger.logArgs(decrypt_string.decrypt(new int[]{30099,255,252,242,247,179,242,247,179,250,253,179,241,242,240,248,244,225,252,230,253,247,179,231,251,225,246,242,247}), new Object[0]);
        AdRequestConfig config = this.config;
        AdLoader.startLoad(config, info, callback, AdLoader.resolveUrl(config.hasPosId()));
    }
}
