package com.qq.e.comm.plugin.gdtnativead.webpage;

import android.content.Context;
import android.view.View;

import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.gdtnativead.video.webpage.WebPageOverlay;
import com.qq.e.comm.plugin.webview.AdWebViewBuilder;

/**
 * The native ad's web page as an overlay of its video: the page's reporter (WebPageAdapter), its
 * controller (WebPageLoader) and its view (WebPageViewImpl over a web view built for the ad),
 * joined as they take each other.
 */
public class WebPageCallbacks implements WebPageOverlay {
    private final WebPageView view;

    public WebPageCallbacks(Context context, AdData ad) {
        WebPageController controller = new WebPageLoader(new WebPageAdapter(ad));
        view = new WebPageViewImpl(controller, new AdWebViewBuilder(context, ad).build());
        controller.setView(view);
    }

    @Override
    public View getView() {
        return view.getView();
    }
}
