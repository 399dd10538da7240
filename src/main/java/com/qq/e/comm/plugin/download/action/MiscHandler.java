/*
 * Processor that creates a new JsonFetchTask for one specific action name and hands it the web
 * view and request. Every action, matched or not, gets an ActionResult with a null value.
 */
package com.qq.e.comm.plugin.download.action;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.webview.AdWebView;
import com.qq.e.comm.plugin.network.fetch.JsonFetchTask;
import com.qq.e.comm.plugin.router.action.ActionRequest;
import com.qq.e.comm.plugin.router.action.ActionResult;

public class MiscHandler extends ActionProcessor {

    @Override
    public ActionResult<String> handle(AdWebView webView, ActionRequest request) {
        String action = request.getAction();
        // getAction must not return null here, since equals is called on it.
        if (action.equals(decrypt_string.decrypt(new int[]{2232 ,202 ,221 ,201 ,205 ,221 ,203 ,204 ,250 ,193 ,251 ,221 ,212 ,212 ,205 ,212 ,217 ,202 ,246 ,221 ,204 ,207 ,215 ,202 ,211 }))) {
            // A new task is made for each matching request, and the processor keeps no task state.
            JsonFetchTask fetchTask = new JsonFetchTask();
            fetchTask.handle(webView, request);
        }
        return new ActionResult<>((String) null);
    }

}
