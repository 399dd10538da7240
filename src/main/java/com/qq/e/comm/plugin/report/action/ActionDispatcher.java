/*
 * Routes an action request from the ad web view to one of three handlers by comparing its action
 * string with three decrypted constants. The state captured from AdData at construction is passed
 * to whichever handler matches, and a new handler is built for each request. Handlers answer the
 * page through bridge events, so the returned ActionResult always holds null.
 */
package com.qq.e.comm.plugin.report.action;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.router.action.ActionRequest;
import com.qq.e.comm.plugin.router.action.ActionResult;
import com.qq.e.comm.plugin.webview.AdWebView;
import com.qq.e.comm.plugin.webview.handler.ResultActionHandler;

public class ActionDispatcher implements ResultActionHandler {

    private ReportContext adInfo;
    private int actionType;
    private String url;

    /**
     * When adData is null all three fields keep their defaults (null, 0, null), and the handlers
     * built later receive those values.
     */
    public ActionDispatcher(final AdData adData) {
        if (adData != null) {
            // url stays null when the ad has no extra config, and is passed on as the handlers'
            // appId.
            if (adData.getExtraConfig() != null) {
                url = adData.getExtraConfig().appId;
            }
            actionType = adData.getStatus();
            adInfo = ReportContext.create(adData);
        }
    }

    public String getActionName() {
        return decrypt_string.decrypt(new int[]{18741, 66, 77});
    }

    @Override
    public ActionResult<String> perform(final AdWebView webView, final ActionRequest request) {
        // The action must be non-null, because equals is called on it.
        String action = request.getAction();
        if (action.equals(decrypt_string.decrypt(new int[]{57256, 196, 201, 221, 198, 203, 192, 229, 193, 198, 193, 248, 218, 199, 207, 218, 201, 197}))) {
            new ReportLandingAction(url, actionType, adInfo).handle(webView, request);
        } else if (action.equals(decrypt_string.decrypt(new int[]{49280, 240, 242, 229, 236, 239, 225, 228, 205, 233, 238, 233, 208, 242, 239, 231, 242, 225, 237}))) {
            new ReportDownloadAction(url, actionType, adInfo).handle(webView, request);
        } else if (action.equals(decrypt_string.decrypt(new int[]{15119, 122, 127, 107, 110, 123, 106, 91, 102, 98, 106, 99, 102, 97, 106, 92, 103, 110, 125, 106, 75, 110, 123, 110}))) {
            new ImagePreviewAction(url).handle(webView, request);
        }
        // A request whose action matches none of the three constants is ignored and still gets
        // this null result.
        return new ActionResult<String>(null);
    }

}
