package com.qq.e.comm.plugin.splash;

import com.qq.ads.comm.plugin.util.Logger;
import com.qq.e.comm.plugin.stat.ReportContext;

/**
 * Splash timing and material reports. Their stat event ids are not in the tree, so each only
 * leaves a log line with the request's report context.
 */
class SplashReporter {
    /** The show callback is due at once (a show delay of 0). */
    static void reportImmediate(ReportContext context) {
        Logger.logArgs("splash show without delay", context);
    }

    /** The video is not fetched because an image already stands for an ad that asks for none. */
    static void reportFailed(ReportContext context) {
        Logger.logArgs("splash video skipped", context);
    }

    /** A cached ad is picked (the template-matched fallback, or one of the preloaded ads). */
    static void reportCacheHit(SplashRequest request, boolean fallback) {
        Logger.logArgs("splash cache hit", request == null ? null : request.getStatInfo(), fallback);
    }

    static void reportCacheMiss(SplashRequest request) {
        Logger.logArgs("splash cache miss", request == null ? null : request.getStatInfo());
    }

    /** After a load error: whether a cached ad stood in for it. */
    static void reportFallback(boolean used, ReportContext context) {
        Logger.logArgs("splash fallback", used, context);
    }
}
