package com.qq.e.comm.plugin.router.action;

import com.qq.e.comm.plugin.download.action.ActionHandler;
import com.qq.e.comm.plugin.download.action.ActionProcessor;

/**
 * The page's bridge: requests come in as JSON text (route, from a JS prompt) or as a bridge URL
 * (navigate); handlers are found by action name, processors by host; scripts and events go back to
 * the page.
 */
public interface JsBridge {
    JsBridge registerHandler(ActionHandler handler);

    JsBridge registerProcessor(String scheme, ActionProcessor handler);

    void navigate(String url);

    void reportEvent(ActionEvent event);

    void evaluateScript(JsCallScript script);

    ActionResult<String> route(String message);
}
