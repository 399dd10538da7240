/*
 * Builds statistics events and sends them through StatReporter. Most methods choose a fixed event
 * id according to whether errorCode is zero, and attach the ad type, the key and sometimes a
 * status in a ReportContext. The methods share no state, so each call stands alone.
 */
package com.qq.e.comm.plugin.dynamic;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.addata.AdRequest;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.ReportEvent;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatReporter;

public class ReportHelper {
    /**
     * A null adRequest reports nothing; adData is dereferenced without a check.
     */
    public static void reportDispatch(final int errorCode, final AdData adData, final AdRequest adRequest) {
        if (adRequest == null) {
            return;
        }
        final boolean hasError = errorCode != 0;
        final int state = adRequest.getState();
        int eventId;
        // States 1 and 4 use 1190010/1190011, and every other state uses 1190020/1190021. For
        // example, state 4 with errorCode 5 gives 1190010, and state 2 with errorCode 0 gives
        // 1190021.
        if (state != 1 && state != 4) {
            if (hasError) {
                eventId = 1190020;
            } else {
                eventId = 1190021;
            }
        } else if (hasError) {
            eventId = 1190010;
        } else {
            eventId = 1190011;
        }
        final ReportEvent reportEvent = new ReportEvent(eventId);
        final ReportContext reportContext = new ReportContext();
        reportContext.setPlacementId(adData.getPlacementId());
        reportContext.setAdType(adData.getAdSource());
        reportContext.setKey(adRequest.getKey());
        reportEvent.setContext(reportContext);
        reportEvent.setStatus(state);
        // The error code is attached only when it is nonzero.
        if (hasError) {
            reportEvent.setErrorCode(errorCode);
        }
        StatReporter.report(reportEvent);
    }

    /**
     * Always reports status 3 and sets the error code, even when it is zero. No key or placement
     * id is attached.
     */
    static void reportPlacement(final AdType adType, final int errorCode) {
        final ReportEvent reportEvent = new ReportEvent(1190007);
        final ReportContext reportContext = new ReportContext();
        reportContext.setAdType(adType);
        reportEvent.setContext(reportContext);
        reportEvent.setStatus(3);
        reportEvent.setErrorCode(errorCode);
        StatReporter.report(reportEvent);
    }

    /**
     * An errorCode of 0 gives 1190104 and any other value gives 1190103; the error code is set in
     * both cases.
     */
    static void reportFailure(final AdType adType, final int status, final String key, final int errorCode) {
        int eventId;
        if (errorCode == 0) {
            eventId = 1190104;
        } else {
            eventId = 1190103;
        }
        final ReportEvent reportEvent = new ReportEvent(eventId);
        reportEvent.setStatus(status);
        reportEvent.setErrorCode(errorCode);
        final ReportContext reportContext = new ReportContext();
        reportContext.setAdType(adType);
        reportContext.setKey(key);
        reportEvent.setContext(reportContext);
        StatReporter.report(reportEvent);
    }

    /**
     * adRequest is dereferenced without a null check, unlike in reportDispatch.
     */
    public static void reportException(final AdType adType, final AdRequest adRequest, final int errorCode, final Exception ex) {
        final ReportEvent reportEvent = new ReportEvent(1190022);
        final ReportContext reportContext = new ReportContext();
        reportContext.setAdType(adType);
        reportContext.setKey(adRequest.getKey());
        reportEvent.setContext(reportContext);
        reportEvent.setErrorCode(errorCode);
        // The exception message goes in under a decrypted parameter name only when ex is non-null;
        // the message itself may be null.
        if (ex != null) {
            final ReportParams reportParams = new ReportParams();
            reportParams.put(decrypt_string.decrypt(new int[]{
                    19137, 174, 181
            }), ex.getMessage());
            reportEvent.setParams(reportParams);
        }
        StatReporter.report(reportEvent);
    }

    /**
     * Uses one event id whatever the errorCode, and sets no status.
     */
    public static void reportNotice(final AdType adType, final String key, final int errorCode) {
        final ReportEvent reportEvent = new ReportEvent(1190023);
        final ReportContext reportContext = new ReportContext();
        reportContext.setAdType(adType);
        reportContext.setKey(key);
        reportEvent.setContext(reportContext);
        reportEvent.setErrorCode(errorCode);
        StatReporter.report(reportEvent);
    }

    /**
     * Has the same structure as reportFailure, with ids 1190102 for a zero errorCode and 1190101
     * otherwise.
     */
    static void reportRetry(final AdType adType, final int status, final String key, final int errorCode) {
        int eventId;
        if (errorCode == 0) {
            eventId = 1190102;
        } else {
            eventId = 1190101;
        }
        final ReportEvent reportEvent = new ReportEvent(eventId);
        reportEvent.setStatus(status);
        reportEvent.setErrorCode(errorCode);
        final ReportContext reportContext = new ReportContext();
        reportContext.setAdType(adType);
        reportContext.setKey(key);
        reportEvent.setContext(reportContext);
        StatReporter.report(reportEvent);
    }
}
