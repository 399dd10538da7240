/*
 * Hosts an ad's light component in a transparent WebView that can sit inside a virtual-view
 * layout; its IView methods forward measure and layout calls straight to the WebView's own View
 * methods. setLightComponentsListener exposes an AdJsBridge to page script. bindAd installs an
 * AdWebViewClient that reports load errors together with the given token.
 */
package com.vivo.mobilead.unified.base.lightcomponent;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;

import com.common.decrypt_string;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdSdkParams;
import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.table.BaseWebView;
import com.vivo.mobilead.unified.base.bridge.AdJsBridge;
import com.vivo.mobilead.unified.base.bridge.LightComponentsListener;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.web.AdWebViewClient;

public class LightComponentView extends BaseWebView implements IView, S9View {

    private String firstKey = decrypt_string.decrypt(new int[]{17166, 60});
    private String secondKey = decrypt_string.decrypt(new int[]{64063, 11});
    private String thirdKey = decrypt_string.decrypt(new int[]{20464, 197});

    private AdConfig adInfo;

    public LightComponentView(Context context) {
        super(context, false);
        initView();
    }

    private void initView() {
        // A transparent background lets the layout behind the web content show through.
        setBackgroundColor(Color.TRANSPARENT);
        bringToFront();
    }

    @Override
    public void comLayout(int l, int t, int r, int b) {
        layout(l, t, r, b);
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    @Override
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onComLayout(boolean changed, int l, int t, int r, int b) {
        onLayout(changed, l, t, r, b);
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private LightComponentsListener listener;

    /**
     * The bridge is registered only for a non-null listener. Passing null later clears the field
     * but leaves any bridge added earlier registered on the WebView.
     */
    public void setLightComponentsListener(LightComponentsListener listener) {
        this.listener = listener;
        if (null != listener) {
            addJavascriptInterface(new AdJsBridge(getContext(), this, this.listener), decrypt_string.decrypt(new int[]{47893, 116, 113, 70, 118, 103, 124, 101, 97}));
        }
    }

    /**
     * A null config is stored and the method returns without installing a client.
     */
    public void bindAd(final AdConfig info, final String token) {
        this.adInfo = info;
        if (info == null) {
            return;
        }
        AdSdkParams sdkParams = info.getSdkParams();
        if (sdkParams != null) {
            // Cookie access follows the sdk params' interactive flag. Without params the inherited
            // field is left unchanged.
            isCookieAccess = sdkParams.isInteractive();
        }
        setWebViewClient(
                new AdWebViewClient(getContext(), this, this, info.isVideoMaterial(), false, info) {
                    @Override
                    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(webView, errorCode, description, failingUrl);
                        // The report uses this.adInfo as it is when the error arrives, plus the
                        // token captured when bindAd ran.
                        ReportUtil.reportLightComponentsError(LightComponentView.this.adInfo, token, 1, 1);
                    }
                }
        );
    }
}
