/*
 * Install-task stage that handles an external intent for an ad. Each method passes a numeric id, a
 * mode flag and its arguments to gdtadv and returns gdtadv's result. Instance methods pass 0 with
 * this. Static accessors pass 1 with the handler, which lets ExternalIntentCallback and
 * ExternalIntentLogTask reach the report builder, start time and target package. The result code
 * starts at -1 and the notified flag starts at false.
 */
package com.qq.e.comm.plugin.handler;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.qq.e.comm.plugin.report.ExposureReportBuilder;
import yaq.gdtadv;

// Method bodies are executed through gdtadv.
class ExternalIntentHandler extends BaseInstallTask {
    private Intent intent;
    private ExposureReportBuilder reporter;
    private long startTime;
    private int resultCode = -1;
    private boolean notified = false;

    static ExposureReportBuilder reporterOf(ExternalIntentHandler handler) {
        // Used by ExternalIntentCallback to attach durations and to send its stat reports.
        return (ExposureReportBuilder) gdtadv.getobjresult(163, 1, handler);
    }

    private void onResolved(ResolveInfo resolveInfo, boolean resolved) {
        gdtadv.getVresult(164, 0, this, resolveInfo, resolved);
    }

    private void reportOutcome(Boolean success, int successCode) {
        gdtadv.getVresult(165, 0, this, success, successCode);
    }

    static long startTimeOf(ExternalIntentHandler handler) {
        // Read by ExternalIntentCallback, which sets a duration only when this is above zero.
        return gdtadv.getJresult(166, 1, handler);
    }

    static String targetPackageOf(ExternalIntentHandler handler) {
        // Read by ExternalIntentLogTask, and only when the context has tracking enabled.
        return (String) gdtadv.getobjresult(167, 1, handler);
    }

    private void handleResult(boolean success) {
        gdtadv.getVresult(168, 0, this, success);
    }

    private String getTargetPackage() {
        return (String) gdtadv.getobjresult(169, 0, this);
    }

    @Override
    public void onFinish(boolean success) {
        gdtadv.getVresult(170, 0, this, success);
    }

    @Override
    protected boolean isClosable() {
        return gdtadv.getZresult(171, 0, this);
    }

    @Override
    protected boolean isSkippable() {
        return gdtadv.getZresult(172, 0, this);
    }

    @Override
    protected boolean isReady() {
        return gdtadv.getZresult(173, 0, this);
    }

    @Override
    protected boolean isVisible() {
        return gdtadv.getZresult(174, 0, this);
    }

    @Override
    public void onCancel() {
        gdtadv.getVresult(175, 0, this);
    }
}
