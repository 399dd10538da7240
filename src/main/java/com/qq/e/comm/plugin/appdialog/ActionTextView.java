/*
 * A small white 9sp text view that shows an ad's description and, when tapped, asks AdViewHelper
 * to start the ad activity. It also provides a shading view, a listener contract and a web action
 * handler that start the same launch. The view reads its AdData once, at construction. If the ad
 * bundle or its info is missing, it reports a stat event and stays without text and without a
 * click handler. Both tap paths end in AdViewHelper.launchDownload.
 */
package com.qq.e.comm.plugin.appdialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.addata.AdDetail;
import com.qq.e.comm.plugin.addata.AdInfo;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.plugin.webview.AdWebView;
import com.qq.e.comm.plugin.download.action.ActionHandler;
import com.qq.e.comm.plugin.router.action.ActionRequest;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ActionTextView extends TextView {

    private final AdData adData;
    private final Listener listener;

    public ActionTextView(Context context, AdData adData, Listener listener) {
        super(context);
        this.adData = adData;
        this.listener = listener;
        // Runs after both fields are assigned, because initView reads adData for its text and its
        // click handling.
        initView();
    }

    private void initView() {

        setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        setEllipsize(TextUtils.TruncateAt.END);

        AdDetail adBundle = adData.getAdBundle();
        // Chains the null checks so that a missing bundle and a missing info take the same early
        // exit.
        final AdInfo info = adBundle == null ? null : adBundle.getInfo();
        if (info == null) {
            // Reports the missing info with the ad's report context and returns before setText and
            // setOnClickListener, so the view stays blank and does nothing when tapped.
            StatReporter.report(9130070, ReportContext.of(adData), 1);
            return;
        }

        setBackgroundColor(Color.TRANSPARENT);
        setTextColor(Color.WHITE);
        setText(AdViewHelper.buildDescription(adData));

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ActionTextView.this.getVisibility() != View.VISIBLE) {
                    Logger.logArgs(decrypt_string.decrypt(new int[]{15924, 89, 93, 93, 64, 20, 66, 93, 81, 67, 94265, 93659, 112629, 115000, 90569, 84817, 85645, 94159, 94399, 94402}), new Object[0]);
                }

                if (info == null) {
                    GDTLogger.w(decrypt_string.decrypt(new int[]{41459, 74308, 127525, 126974, 127939, 130919, 120027, 126482, 115100, 89855, 115731, 118054, 116685, 121033}));
                    Logger.logArgs(decrypt_string.decrypt(new int[]{27101, 176, 180, 180, 169, 253, 190, 181, 188, 179, 179, 184, 177, 148, 179, 187, 178, 253, 179, 168, 177, 177, 104145, 79392, 72888, 72036, 79910, 75606, 75563}), new Object[0]);
                    return;
                }

                // Passing this view's listener lets launchDownload record it in
                // Listener.listenerMap and call onLaunched after the activity starts.
                AdViewHelper.launchDownload(adData, listener);
            }
        });
    }

    /**
     * Builds a plain view whose background shades from transparent to black at alpha 0x7f (127 of
     * 255, about half opacity). GradientDrawable's default orientation is top to bottom, so the
     * bottom edge is the darkest.
     */
    public static View createShadowView(Context context) {
        View _view = new View(context);
        GradientDrawable gradientDrawable = new GradientDrawable();

        // setColors on GradientDrawable needs API 16, so older devices get a flat half-transparent
        // black instead of a gradient.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            gradientDrawable.setColors(
                    new int[]{Color.TRANSPARENT, 0x7f00_0000});
        } else {
            gradientDrawable.setColor(0x7f00_0000);
        }

        _view.setBackgroundDrawable(gradientDrawable);
        return _view;
    }

    /**
     * The listenerMap field declared in an interface is implicitly public, static and final, so
     * all listeners share one map that launchDownload fills.
     */
    public interface Listener {

        // Launched listeners, held weakly and keyed by the ad's report signature.
        Map<String, WeakReference<Listener>> listenerMap = new HashMap<>();

        void onLaunched();

        void onClose();
    }

    /**
     * A web action handler registered under the key from getKey. When the web view triggers it, it
     * starts the same launch as a tap on the text view.
     */
    public static class ClickAction extends ActionHandler {
        private AdData adData;

        public ClickAction(AdData adData) {
            this.adData = adData;
        }

        @Override
        public String getKey() {
            return decrypt_string.decrypt(new int[]{18730, 73, 70, 67, 73, 65, 103, 99, 99, 126, 99, 68, 76, 69});
        }

        @Override
        public void handle(AdWebView adWebView, ActionRequest request) {
            // Ignores adWebView and request. It passes no listener, so nothing is added to
            // listenerMap and no onLaunched callback fires.
            if (adData != null && adData.getAdBundle() != null && adData.getAdBundle().getInfo() != null) {
                AdViewHelper.launchDownload(adData, null);
            }
        }
    }
}
