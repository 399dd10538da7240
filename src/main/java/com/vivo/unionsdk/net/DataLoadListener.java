package com.vivo.unionsdk.net;

/**
 * Told the outcome of a request: the parsed result, or why it failed.
 */
public interface DataLoadListener {
    void onDataLoadSucceeded(DataResult result);

    void onDataLoadFailed(ResponseInfo responseInfo);
}
