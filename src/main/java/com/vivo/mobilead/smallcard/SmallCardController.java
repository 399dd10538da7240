/*
 * Checks the inputs and the SDK's init state, then creates a SmallCardAd that loadAd starts at
 * most once. A missing activity or params, or an uninitialised SDK, is reported through
 * AdErrorReporter with the position id and a trace id, and ad stays null, so later loadAd and
 * destroy calls do nothing with it.
 */
package com.vivo.mobilead.smallcard;

import android.app.Activity;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.small.VivoNativeSmallCardListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.AdErrorReporter;
import com.vivo.mobilead.util.TimeUtils;
import com.vivo.mobilead.util.VOpenLog;

public class SmallCardController {

    private SmallCardAd ad;
    /**
     * volatile so that a flag set by one thread is visible to loadAd on another; it blocks a
     * second load.
     */
    private volatile boolean loaded = false;
    private String positionId;
    private String traceId;


    public SmallCardController(Activity activity,
                               AdParams smallCardAdParams,
                               VivoNativeSmallCardListener cardListener,
                               SmallCardLoadCallback loadCallback) {

        // Falls back to a string from decrypt_string.decrypt when params are null, so error
        // reports still carry an id.
        positionId = smallCardAdParams == null ? decrypt_string.decrypt(new int[]{8287}) : smallCardAdParams.getPositionId();
        traceId = TimeUtils.getTraceId();

        // An empty position id also stops construction, but it is only logged, not reported.
        if (activity == null || smallCardAdParams == null || TextUtils.isEmpty(smallCardAdParams.getPositionId())) {
            VOpenLog.e(decrypt_string.decrypt(new int[]{61375, 236, 210, 222, 211, 211, 252, 222, 205, 219, 254, 219}), decrypt_string.decrypt(new int[]{57018, 217, 213, 212, 206, 223, 194, 206, 154, 213, 200, 154, 219, 222, 234, 219, 200, 219, 215, 201, 154, 217, 219, 212, 212, 213, 206, 154, 212, 207, 214, 214}));
            if (activity == null) AdErrorReporter.report(positionId, traceId, decrypt_string.decrypt(new int[]{30883, 146, 147, 147, 147, 147, 147, 147}), String.valueOf(1), String.valueOf(1), String.valueOf(5));
            if (smallCardAdParams == null) AdErrorReporter.report(positionId, traceId, decrypt_string.decrypt(new int[]{5906, 35, 34, 34, 34, 34, 34, 32}), String.valueOf(1), String.valueOf(1), String.valueOf(5));
            return;
        }

        if (!VivoAdHelper.from().isInit()) {
            AdErrorReporter.report(positionId, traceId, decrypt_string.decrypt(new int[]{61414, 215, 214, 214, 214, 214, 214, 210}), String.valueOf(1), String.valueOf(1), String.valueOf(5));
            return;
        }

        ad = new SmallCardAd(activity, smallCardAdParams, cardListener, loadCallback);
    }

    public void loadAd() {
        // A repeated call is reported, then ignored.
        if (loaded) AdErrorReporter.report(positionId, traceId, decrypt_string.decrypt(new int[]{28565, 164, 165, 165, 165, 165, 165, 166}), String.valueOf(1), String.valueOf(1), String.valueOf(5));
        if (loaded) return;
        // The flag is set even when ad is null, so after a failed construction later calls are
        // blocked too.
        loaded = true;
        if (ad != null) {
            // setAdTiming(2) is called before the load starts.
            VivoAdHelper.from().setAdTiming(2);
            ad.loadAd();
        }
    }

    public void destroy() {
        if(ad!=null){
            ad.destroy();
        }
    }
}
