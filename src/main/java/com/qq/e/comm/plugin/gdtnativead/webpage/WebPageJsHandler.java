package com.qq.e.comm.plugin.gdtnativead.webpage;

import android.view.View;

import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.download.action.ViewHandler;
import com.qq.e.comm.plugin.rewardvideo.ViewJsonBuilder;
import com.qq.e.comm.plugin.router.action.ActionResult;
import com.qq.e.dl.ViewListener;

import org.json.JSONObject;

/**
 * The native ad page's bridge processor, the twin of the end page's fs.card.AdActionHandler: a
 * reported click goes to the listener as a view event with the page's event text, and the
 * handler's own action (ViewHandler.buildResponse) closes the page (a guess by shape: the
 * listener's two members against the handler's two hooks).
 */
class WebPageJsHandler extends ViewHandler {
    private final ViewListener listener;

    WebPageJsHandler(AdData ad, ViewListener listener) {
        super(ad);
        this.listener = listener;
    }

    @Override
    protected ActionResult<String> buildResponse() {
        listener.onClosed();
        return new ActionResult<String>((String) null);
    }

    @Override
    protected void onReport(View view, String event, long timeDelta) {
        listener.onViewEvent(view, event);
    }

    @Override
    protected JSONObject buildViewJson(View view) {
        return ViewJsonBuilder.build(view.getContext(), adModel);
    }
}
