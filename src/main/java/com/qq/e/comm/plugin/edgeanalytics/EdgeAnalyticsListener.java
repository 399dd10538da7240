/*
 * Callback for one analysis: an error code, or a success flag with data.
 */
package com.qq.e.comm.plugin.edgeanalytics;

import org.json.JSONObject;

public interface EdgeAnalyticsListener {
    void onError(int errorCode);

    void onResult(boolean success, JSONObject data);
}
