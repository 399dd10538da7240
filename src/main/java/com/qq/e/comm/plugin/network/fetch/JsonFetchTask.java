/*
 * Handles a web view action by reading a URL parameter from the request and fetching JSON from it
 * on the shared I/O executor. handle passes the view's bridge to fetch, which submits a
 * JsonFetcher; when the fetch finishes, the callback logs the result and reports it to the page as
 * an ActionEvent on the bridge.
 */
package com.qq.e.comm.plugin.network.fetch;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.ThreadPools;
import com.qq.e.comm.plugin.webview.AdWebView;
import com.qq.e.comm.plugin.router.action.ActionEvent;
import com.qq.e.comm.plugin.router.action.ActionRequest;
import com.qq.e.comm.plugin.router.action.JsBridge;
import com.qq.e.comm.plugin.download.action.ActionHandler;

import org.json.JSONObject;

public class JsonFetchTask extends ActionHandler {
    @Override
    public String getKey() {
        // The key is built at runtime from the int array and is the identifier this handler
        // returns for itself.
        return decrypt_string.decrypt(new int[]{57674, 56, 47, 59, 63, 47, 57, 62, 8, 51, 9, 47, 38, 38, 63, 38, 43, 56, 4, 47, 62, 61, 37, 56, 33});
    }

    private void fetch(JsBridge bridge, ActionRequest request) {
        // optString yields an empty string when the parameter is absent, which JsonFetcher then
        // rejects as a malformed URL with error code 1.
        String url = request.getParams().optString(decrypt_string.decrypt(new int[]{22342, 51, 52, 42}));

        ThreadPools.ioExecutor.submit(new JsonFetcher(url, new JsonFetcher.FetchCallback() {
            @Override
            public void onResult(JSONObject result) {
                Logger.logArgs(decrypt_string.decrypt(new int[]{7776, 35, 5, 12, 12, 21, 12, 1, 18, 46, 5, 20, 50, 5, 17, 21, 5, 19, 20, 40, 1, 14, 4, 12, 5, 18, 64, 18, 5, 19, 21, 12, 20, 64}) + result, new Object[0]);
                // Runs on the I/O executor thread, not the web view thread; the event carries the
                // whole JSON object, including its nested error code and message.
                bridge.reportEvent(new ActionEvent(request, ActionEvent.FailureType.RESULT, result));
            }
        }));
    }

    @Override
    public void handle(AdWebView webView, ActionRequest request) {
        fetch(webView.getBridge(), request);
    }
}
