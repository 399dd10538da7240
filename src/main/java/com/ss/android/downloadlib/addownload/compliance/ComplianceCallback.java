package com.ss.android.downloadlib.addownload.compliance;

/**
 * Answer of a compliance report upload: the description the server returned, or a failure after
 * the retries.
 */
public interface ComplianceCallback {
    void onSuccess(String description);

    void onFailed();
}
