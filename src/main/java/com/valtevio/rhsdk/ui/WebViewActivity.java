/*
 * Shows a web page in a ProgressWebView below a header strip holding one button, loading a URL
 * passed in the launching Intent. onCreate builds the layout, then configures the web view, then
 * loads, and that order matters: the height code casts the view's layout params to
 * LinearLayout.LayoutParams, which exist only once the view has been added to the LinearLayout. A
 * WebViewClient checks each navigated URL against several decoded prefixes and hands matches to
 * other apps through Intents, reloading the rest with an extra header, while showing and hiding a
 * progress dialog kept in a BaseFunction. Pages can call back through a JavaScript bridge to close
 * the screen or start a payment by reflection. A static IPayStateByGone slot is shared by all
 * instances through its getter and setter.
 */
package com.valtevio.rhsdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDLogger;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.bean.UConfigs;
import com.valtevio.rhsdk.utils.ResourceHelper;
import com.valtevio.rhsdk.utils.phone.PhoneWindowManagerUtils;
import com.valtevio.rhsdk.verify.interfaces.IPayStateByGone;
import com.valtevio.rhsdk.view.ProgressWebView;
import com.valtevio.ydtxcore.thread.ThreadServiceUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements View.OnClickListener so the header button can use the activity itself as its click
 * listener.
 */
public class WebViewActivity extends Activity implements View.OnClickListener {
    /**
     * Created in onCreate before setContentViews, because setContentViews adds it to the layout;
     * every later method reaches the web view through this field.
     */
    ProgressWebView pWebView;
    /**
     * Compared with the Intent's int extra in loadForURL: only this value loads a URL,
     * OPEN_TYPE_OTHERS loads nothing, and any other value, including the default 0, shows a tip
     * instead.
     */
    public static final int OPEN_TYPE_MSDK = 10001;
    public static final int OPEN_TYPE_OTHERS = 10002;
    /**
     * Static, so one value is shared by every instance of this activity and stays set between
     * launches in the same process.
     */
    static IPayStateByGone goPay;
    /**
     * Assigned in initWebView before the WebViewClient is installed, so the page start and finish
     * callbacks always find it non-null.
     */
    BaseFunction baseFunction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android throws an AndroidRuntimeException if a window
        // feature is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        pWebView = new ProgressWebView(this);
        // Builds and sets the content view, which gives pWebView its LinearLayout params before
        // initWebView casts them.
        setContentViews();

        // Settings, client, download listener and JS bridge are installed before loadForURL, so
        // the first page load already uses them.
        initWebView();
        loadForURL();
    }

    private void setContentViews() {
        // Vertical root: the header strip is added first and the web view second, so the page sits
        // below the header.
        LinearLayout linearLayout = new LinearLayout(getApplicationContext());
        linearLayout.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT)
        );
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // 管理按钮组
        RelativeLayout wrapLayout = new RelativeLayout(getApplicationContext());
        // wrapLayout is the full-width header strip; relativeLayout is a wrap-content group inside
        // it that carries the button.
        RelativeLayout.LayoutParams wrapLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        RelativeLayout relativeLayout = new RelativeLayout(getApplicationContext());
        RelativeLayout.LayoutParams rightLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // 顶部按钮
        Button headerButton = new Button(getApplicationContext());
        // The label and both colours come from decrypt_string.decrypt at run time.
        headerButton.setText(decrypt_string.decrypt(new int[]{13500, 181, 113512, 90722, 88708, 87731, 181}));
        headerButton.setTextSize(16);
        headerButton.setTextColor(Color.WHITE);
        // Taps are delivered to this activity's onClick.
        headerButton.setOnClickListener(this);
        // Color.parseColor throws IllegalArgumentException if the decoded text is not a colour
        // string it accepts, and that would abort onCreate.
        headerButton.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{48149, 54, 44, 44, 44, 44, 44, 44})));
        // A fixed id lets a click handler tell this button apart by v.getId().
        headerButton.setId(38);

        rightLayoutParams.setMargins(5,5,5,5);
        // ALIGN_PARENT_RIGHT on the group's params pins it to the right edge of wrapLayout, with a
        // 5 px margin on every side.
        rightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        relativeLayout.setLayoutParams(rightLayoutParams);
        relativeLayout.addView(headerButton);

        wrapLayout.setLayoutParams(wrapLayoutParams);
        wrapLayout.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{43482, 249, 236, 236, 236, 236,
                236, 236})));
        wrapLayout.addView(relativeLayout);

        linearLayout.addView(wrapLayout);
        // addView without params gives the web view default LinearLayout.LayoutParams, which is
        // what editWebViewHeight and initWebView later cast to.
        linearLayout.addView(pWebView);
        linearLayout.setBackgroundColor(Color.WHITE);

        setContentView(linearLayout);
        // Runs after setContentView so the web view already has its LinearLayout params.
        editWebViewHeight();
    }

    private void editWebViewHeight() {
        // The height comes from PhoneWindowManagerUtils for the SDK's context, not from this
        // activity's resources.
        int windowHeight = PhoneWindowManagerUtils.getInstance(YDSDK.getInstance().getContext()).getWindowHeight();
        // 修改高度
        ViewGroup.LayoutParams pWebViewParams = pWebView.getLayoutParams();
        ((LinearLayout.LayoutParams) pWebViewParams).height = windowHeight;
        // The cast works only while the parent is a LinearLayout; moving the web view into another
        // container would throw ClassCastException here and in initWebView.
        this.pWebView.setLayoutParams(pWebViewParams);
    }

    @SuppressWarnings("deprecation")
    private void initWebView() {
        // Lets media start without a tap from the user.
        pWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Fixes text zoom at 100 percent, so the system font scale does not resize page text.
        pWebView.getSettings().setTextZoom(100);
        pWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        pWebView.getSettings().setBuiltInZoomControls(true);// 显示放大缩小
        pWebView.getSettings().setJavaScriptEnabled(true); // 支持js
        // The default encoding name is a decoded string.
        pWebView.getSettings().setDefaultTextEncodingName(decrypt_string.decrypt(new int[]{4382, 75, 74, 88, 51, 38})); // 网页默认编码
        pWebView.getSettings().setUseWideViewPort(true);// 设置此属性，可任意比例缩放
        pWebView.getSettings().setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes every load go to the network instead of using cached copies.
        pWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        pWebView.setVerticalScrollBarEnabled(false);
        pWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 允许js自动打开窗口
        pWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 设置网页自适应屏幕大小
        pWebView.getSettings().setDomStorageEnabled(true);// 开启DOM存储

        // Downloads are not saved by the WebView; the URL is wrapped in an Intent with a decoded
        // action and passed to startActivity. Failures of both Uri.parse and startActivity, such
        // as no app handling the Intent, are caught and ignored, so the link then does nothing.
        pWebView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            try {
                Uri uri = Uri.parse(url);
                try {
                    Intent intent = new Intent(decrypt_string.decrypt(new int[]{60537, 24, 23, 29, 11, 22, 16, 29, 87,
                            16, 23, 13, 28, 23, 13, 87, 24, 26, 13, 16, 22, 23, 87, 47, 48, 60, 46}), uri);
                    startActivity(intent);
                } catch (Exception e) {
                }
            } catch (Exception e) {

            }
        });
        // Exposes JavascriptInterface to page scripts under a decoded name; from API 17 on only
        // methods marked @android.webkit.JavascriptInterface can be called, which here are
        // back2Game and wechatMiniPay.
        pWebView.addJavascriptInterface(new JavascriptInterface(YDSDK.getInstance().getContext()),
                decrypt_string.decrypt(new int[]{45152, 42, 1, 22, 1, 19, 3, 18, 9, 16, 20}));
        // 屏幕
        int desH = getResources().getDisplayMetrics().heightPixels;
        ViewGroup.LayoutParams params = pWebView.getLayoutParams();
        ((LinearLayout.LayoutParams) params).height = desH;
        pWebView.setLayoutParams(params);
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{50582, 187, 187, 187, 187, 187, 187, 187, 187, 187,
                187, 187, 187, 187, 248, 243, 225, 182, 212, 247, 229, 243, 208, 227, 248, 245, 226, 255, 249, 248, 190,
                191, 187, 187, 187, 187, 187, 187, 187, 187, 187, 187, 187, 187, 187, 187}));
        baseFunction = new BaseFunction();
        // All page navigation goes through this client: URL routing, plus showing and hiding the
        // progress dialog.
        pWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                try {
                    if (url.startsWith(decrypt_string.decrypt(new int[]{38702, 90, 75, 66, 20}))) {
                        String action = decrypt_string.decrypt(new int[]{29351, 198, 201, 195, 213, 200, 206, 195, 137,
                                206, 201, 211, 194, 201, 211, 137, 198, 196, 211, 206, 200, 201, 137, 241, 238, 226, 240});
                        try {
                            Intent intent = new Intent(action);
                            intent.setData(Uri.parse(url));
                            WebViewActivity.this.startActivity(intent);
                        } catch (Exception e) {
                            // Shown when startActivity throws, for example when no installed app
                            // handles the Intent.
                            ResourceHelper.showTipStr(WebViewActivity.this, decrypt_string.decrypt(new int[]{47396,
                                    78547, 125036, 123565, 78305, 123526, 121619, 115659, 101, 84, 84, 126250, 125097,
                                    121867, 129020, 83493}));
                        }
                        // Returning true tells WebView not to load the URL itself, because the
                        // Intent has taken it over.
                        return true;
                    } else if (url.startsWith(decrypt_string.decrypt(new int[]{54756, 133, 136, 141, 148, 133, 157, 151,
                            222}))) {
                        String action = decrypt_string.decrypt(new int[]{29351, 198, 201, 195, 213, 200, 206, 195, 137,
                                206, 201, 211, 194, 201, 211, 137, 198, 196, 211, 206, 200, 201, 137, 241, 238, 226, 240});
                        try {
                            Intent intent = new Intent(action);
                            intent.setData(Uri.parse(url));
                            WebViewActivity.this.startActivity(intent);
                        } catch (Exception e) {
                            ResourceHelper.showTipStr(WebViewActivity.this, decrypt_string.decrypt(new int[]{47396,
                                    78547, 125036, 123565, 78305, 123526, 121619, 115659, 101, 84, 84, 126250, 125097,
                                    121867, 129020, 83493}));
                        }
                        return true;
                    } else if (url.startsWith(decrypt_string.decrypt(new int[]{31725, 152, 157, 154, 159, 157, 215}))
                            || url.startsWith(UConfigs.FLAG)) {
                        String action = decrypt_string.decrypt(new int[]{29351, 198, 201, 195, 213, 200, 206, 195, 137,
                                206, 201, 211, 194, 201, 211, 137, 198, 196, 211, 206, 200, 201, 137, 241, 238, 226, 240});
                        try {
                            Intent intent = new Intent(action);
                            intent.setData(Uri.parse(url));
                            WebViewActivity.this.startActivity(intent);
                        } catch (Exception e) {
                            ResourceHelper.showTipStr(WebViewActivity.this, decrypt_string.decrypt(new int[]{47396,
                                    78547, 125036, 123565, 78305, 123526, 121619, 115659, 101, 84, 84, 126250, 125097,
                                    121867, 129020, 83493}));
                        }
                        return true;
                    } else if (url.startsWith(decrypt_string.decrypt(new int[]{29929, 158, 140, 128, 145, 128, 135, 211,
                            198, 198}))) {
                        String action = decrypt_string.decrypt(new int[]{29351, 198, 201, 195, 213, 200, 206, 195, 137,
                                206, 201, 211, 194, 201, 211, 137, 198, 196, 211, 206, 200, 201, 137, 241, 238, 226, 240});
                        try {
                            Intent intent = new Intent(action);
                            intent.setData(Uri.parse(url));
                            WebViewActivity.this.startActivity(intent);
                        } catch (Exception e) {
                            ResourceHelper.showTipStr(WebViewActivity.this, decrypt_string.decrypt(new int[]{47396,
                                    78547, 125036, 123565, 78305, 123526, 121619, 115659, 101, 84, 84, 126250, 125097,
                                    121867, 129020, 83493}));
                        }
                        return true;
                    } else {
                        // Intent.parseUri with URI_INTENT_SCHEME reads the URL in the intent URI
                        // format. A decoded category is added, and component and selector are
                        // cleared so the system resolves the target from action, category and data
                        // rather than from an explicit class in the URL. If parsing or launch
                        // fails the exception is printed and control falls through to the loadUrl
                        // below.
                        if (parseScheme(url)) {
                            try {
                                Intent intent = Intent.parseUri(url,
                                        Intent.URI_INTENT_SCHEME);
                                intent.addCategory(decrypt_string.decrypt(new int[]{41113, 248, 247, 253, 235, 246, 240,
                                        253, 183, 240, 247, 237, 252, 247, 237, 183, 250, 248, 237, 252, 254, 246, 235,
                                        224, 183, 219, 203, 214, 206, 202, 216, 219, 213, 220}));
                                intent.setComponent(null);
                                intent.setSelector(null);
                                startActivity(intent);
                                return true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // A fresh map is built on each call, holding one decoded header name and
                    // value, which loadUrl sends with the request.
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put(decrypt_string.decrypt(new int[]{61108, 230, 209, 210, 209, 198, 209, 198}),
                            decrypt_string.decrypt(new int[]{41278, 86, 74, 74, 78, 77, 4, 17, 17, 73, 73, 73, 16, 77,
                                    68, 71, 90, 74, 70, 16, 93, 81, 83, 17, 87, 80, 90, 91, 70, 16, 86, 74, 83, 82}));
                    // Starts the load with the extra header; the super call's result is then
                    // returned as this method's result.
                    view.loadUrl(url, extraHeaders);
                    return super.shouldOverrideUrlLoading(view, request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached only if something above threw; false lets the WebView carry on with the
                // navigation.
                return false;
            }

            @Deprecated
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Above API 23 this overload returns false at once and its routing is skipped; the
                // routing below runs on API 23 and earlier, where the WebView calls this String
                // overload.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
                    return false;

                try {
                    // Same four-prefix routing as the WebResourceRequest overload, using its own
                    // decoded constants for prefixes, action and tip text.
                    if (url.startsWith(decrypt_string.decrypt(new int[]{48280, 236, 253, 244, 162}))) {
                        String action = decrypt_string.decrypt(new int[]{61482, 75, 68, 78, 88, 69, 67, 78, 4, 67, 68,
                                94, 79, 68, 94, 4, 75, 73, 94, 67, 69, 68, 4, 124, 99, 111, 125});
                        try {
                            Intent intent = new Intent(action);
                            intent.setData(Uri.parse(url));
                            WebViewActivity.this.startActivity(intent);
                        } catch (Exception e) {
                            ResourceHelper.showTipStr(WebViewActivity.this, decrypt_string.decrypt(new int[]{61005,
                                    91578, 114437, 112068, 91784, 112111, 101498, 103586, 12, 61, 61, 113219, 114624,
                                    101218, 106645, 69964}));
                        }
                        return true;
                    } else if (url.startsWith(decrypt_string.decrypt(new int[]{33640, 9, 4, 1, 24, 9, 17, 27, 82}))) {
                        String action = decrypt_string.decrypt(new int[]{61482, 75, 68, 78, 88, 69, 67, 78, 4, 67, 68,
                                94, 79, 68, 94, 4, 75, 73, 94, 67, 69, 68, 4, 124, 99, 111, 125});
                        try {
                            Intent intent = new Intent(action);
                            intent.setData(Uri.parse(url));
                            WebViewActivity.this.startActivity(intent);
                        } catch (Exception e) {
                            ResourceHelper.showTipStr(WebViewActivity.this, decrypt_string.decrypt(new int[]{61005,
                                    91578, 114437, 112068, 91784, 112111, 101498, 103586, 12, 61, 61, 113219, 114624,
                                    101218, 106645, 69964}));
                        }
                        return true;
                    } else if (url.startsWith(decrypt_string.decrypt(new int[]{42839, 34, 39, 32, 37, 39, 109}))
                            || url.startsWith(UConfigs.FLAG)) {
                        String action = decrypt_string.decrypt(new int[]{61482, 75, 68, 78, 88, 69, 67, 78, 4, 67, 68,
                                94, 79, 68, 94, 4, 75, 73, 94, 67, 69, 68, 4, 124, 99, 111, 125});
                        try {
                            Intent intent = new Intent(action);
                            intent.setData(Uri.parse(url));
                            WebViewActivity.this.startActivity(intent);
                        } catch (Exception e) {
                            ResourceHelper.showTipStr(WebViewActivity.this, decrypt_string.decrypt(new int[]{61005,
                                    91578, 114437, 112068, 91784, 112111, 101498, 103586, 12, 61, 61, 113219, 114624,
                                    101218, 106645, 69964}));
                        }
                        return true;
                    } else if (url.startsWith(decrypt_string.decrypt(new int[]{52646, 209, 195, 207, 222, 207, 200, 156,
                            137, 137}))) {
                        String action = decrypt_string.decrypt(new int[]{61482, 75, 68, 78, 88, 69, 67, 78, 4, 67, 68,
                                94, 79, 68, 94, 4, 75, 73, 94, 67, 69, 68, 4, 124, 99, 111, 125});
                        try {
                            Intent intent = new Intent(action);
                            intent.setData(Uri.parse(url));
                            WebViewActivity.this.startActivity(intent);
                        } catch (Exception e) {
                            ResourceHelper.showTipStr(WebViewActivity.this, decrypt_string.decrypt(new int[]{61005,
                                    91578, 114437, 112068, 91784, 112111, 101498, 103586, 12, 61, 61, 113219, 114624,
                                    101218, 106645, 69964}));
                        }
                        return true;
                    } else {
                        // Same intent-URI handling as the newer overload: parse, add a decoded
                        // category, clear component and selector, then launch.
                        if (parseScheme(url)) {
                            try {
                                Intent intent = Intent.parseUri(url,
                                        Intent.URI_INTENT_SCHEME);
                                intent.addCategory(decrypt_string.decrypt(new int[]{47126, 119, 120, 114, 100, 121, 127,
                                        114, 56, 127, 120, 98, 115, 120, 98, 56, 117, 119, 98, 115, 113, 121, 100, 111,
                                        56, 84, 68, 89, 65, 69, 87, 84, 90, 83}));
                                intent.setComponent(null);
                                intent.setSelector(null);
                                startActivity(intent);
                                return true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Same single decoded header as in the newer overload, rebuilt on each call.
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put(decrypt_string.decrypt(new int[]{13715, 193, 246, 245, 246, 225, 246, 225}),
                            decrypt_string.decrypt(new int[]{40939, 131, 159, 159, 155, 152, 209, 196, 196, 156, 156,
                                    156, 197, 152, 145, 146, 143, 159, 147, 197, 136, 132, 134, 196, 130, 133, 143, 142,
                                    147, 197, 131, 159, 134, 135}));
                    view.loadUrl(url, extraHeaders);
                    return super.shouldOverrideUrlLoading(view, url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) { // 加载页面完成
                // Hides the dialog shown in onPageStarted; the log line appends baseFunction's
                // string form.
                super.onPageFinished(view, url);
                try {
                    YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{24267, 230, 230, 230, 230, 230, 230, 230,
                            230, 230, 230, 230, 230, 230, 164, 165, 155, 170, 172, 174, 141, 162, 165, 162, 184, 163, 174,
                            175, 227, 226, 230, 230, 230, 230, 230, 230, 230, 230, 230, 230, 230, 230, 230, 230})
                            + baseFunction);
                    baseFunction.hideProgressDialog(WebViewActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageStarted(final WebView view, String url, Bitmap facIcon) { //加载页面开始
                try {
                    super.onPageStarted(view, url, facIcon);
                    YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{48082, 255, 255, 255, 255, 255, 255, 255,
                            255, 255, 255, 255, 255, 255, 189, 188, 130, 179, 181, 183, 129, 166, 179, 160, 166, 183, 182,
                            250, 251, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255})
                            + baseFunction);
                    baseFunction.showProgressDialog(
                            WebViewActivity.this,
                            decrypt_string.decrypt(new int[]{51530, 105440, 105425, 105450, 83511, 100199, 125292})
                    );

                    // The delayed task runs through ThreadServiceUtil's main-thread handler, so
                    // the dialog is touched on the UI thread.
                    ThreadServiceUtil.get()
                            .mainThread()
                            .postDelayed(() -> {
                                YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{39392, 130, 129, 147, 133,
                                        166, 149, 142, 131, 148, 137, 143, 142, 71227, 116550, 127398, 118472, 115322,
                                        130070, 118664, 120508, 126152, 120811, 71227, 70060, 69488, 72751}));
                                baseFunction.hideProgressDialog(WebViewActivity.this);
                            }, 6000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // OVER_SCROLL_NEVER removes the overscroll effect at the page edges.
        pWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
    }

    /**
     * 解析scheme
     */
    public boolean parseScheme(String url) {
        // Returns true when the URL contains the first decoded substring. Otherwise, on API levels
        // above FROYO, it returns true only if the URL contains both of the other two decoded
        // substrings, so a URL with just one of them gives false. On FROYO and older only the
        // first test applies.
        if (url.contains(decrypt_string.decrypt(new int[]{42499, 115, 111, 98, 119, 101, 108, 113, 110, 98, 115, 106,
                44, 112, 119, 98, 113, 119, 98, 115, 115}))) {
            return true;
        }
        else if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.FROYO) {
            return url.contains(decrypt_string.decrypt(new int[]{37845, 165, 185, 180, 161, 179, 186, 167, 184, 180,
                    165, 188}))
                    && url.contains(decrypt_string.decrypt(new int[]{9313, 18, 21, 0, 19, 21, 0, 17, 17}));
        }
        return false;
    }

    private void loadForURL() {
        // getIntentTYPEData returns 0 when the extra is missing; the Integer is unboxed for each
        // == test, so values are compared rather than references.
        Integer loadType = getIntentTYPEData();
        if (loadType== OPEN_TYPE_MSDK) {
            // For OPEN_TYPE_MSDK the URL extra must be present, since trim on a null string throws
            // NullPointerException; trim strips leading and trailing whitespace before loading.
            pWebView.loadUrl(getIntentURLData().trim());
        } else if (loadType== OPEN_TYPE_OTHERS) {

        } else {
            // Reached for 0 or any value other than the two constants; a tip is shown and no page
            // is loaded.
            ResourceHelper.showTipStr(getApplicationContext(), decrypt_string.decrypt(new int[]{39859, 129123, 123529,
                    91305, 130716, 120171, 117321, 69290, 159, 69700, 116857, 130629, 72679, 124744, 126283, 117440,
                    114705, 130238, 120073, 118763}));
        }
    }

    /**
     * An inner class rather than a static one, so its methods can reach WebViewActivity.this to
     * finish it or to pass it as the Activity for a payment call.
     */
    public class JavascriptInterface {
        private Activity context;

        public JavascriptInterface(Activity context) {
            this.context = context;
        }

        // 返回游戏
        @android.webkit.JavascriptInterface
        public void back2Game() {
            // WebView calls bridge methods on a background thread, so finish is posted to the UI
            // thread through runOnUiThread; with a null context nothing happens.
            if (context == null) return;
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WebViewActivity.this.finish();
                }
            });
        }

        // 微信小程序支付
        @android.webkit.JavascriptInterface
        public void wechatMiniPay(String appid,String partnerid ,String prepayid,String sign) {
            if (context == null) {
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{60975, 76, 64, 65, 91, 74, 87, 91, 18, 65,
                        90, 67, 67, 21}));
                return;
            } else {
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{8411, 175, 180, 176, 190, 181, 146, 191, 230,
                        130, 130, 225}));
            }
            // A raw HashMap, which matches the Map.class parameter type used when looking up the
            // method.
            Map map = new HashMap();
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{64630, 2, 25, 29, 19, 24, 63, 18, 76}) +appid);
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{10040, 89, 72, 72, 113, 92, 2}) +partnerid);
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{39891, 190, 186, 189, 186, 131, 161, 188, 180,
                    161, 178, 190, 154, 183, 233}) +prepayid);
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{28382, 179, 183, 176, 183, 142, 172, 177, 185,
                    172, 191, 179, 138, 167, 174, 187, 228}) +sign);
            map.put(decrypt_string.decrypt(new int[]{40453, 113, 106, 110, 96, 107, 90, 108, 97}),appid);
            map.put(decrypt_string.decrypt(new int[]{53177, 216, 201, 201, 240, 221}),partnerid);
            map.put(decrypt_string.decrypt(new int[]{25458, 31, 27, 28, 27, 34, 0, 29, 21, 0, 19, 31, 59, 22}),prepayid);
            map.put(decrypt_string.decrypt(new int[]{58621, 144, 148, 147, 148, 173, 143, 146, 154, 143, 156, 144, 169,
                    132, 141, 152}),sign);

            String sdkclass = decrypt_string.decrypt(new int[]{26389, 118, 122, 120, 59, 121, 122, 114, 124, 123, 59,
                    102, 113, 126, 59, 92, 66, 112, 118, 125, 116, 97, 88, 124, 123, 124, 69, 116, 108, 102});
            Class clazz = null;
            try {
                clazz = Class.forName(sdkclass);
                if(clazz==null){
                    return;
                }
                String methodname = decrypt_string.decrypt(new int[]{60435, 116, 118, 103, 90, 94, 122, 125, 122, 67,
                        114, 106, 96});
                // getDeclaredMethod finds only methods declared on that class itself, not
                // inherited ones, and setAccessible allows calling it even if it is not public.
                Method method = clazz.getDeclaredMethod(methodname , Activity.class, Map.class);
                method.setAccessible(true);
                // clazz.newInstance needs an accessible no-argument constructor; a new instance is
                // made on every call.
                method.invoke(clazz.newInstance(),WebViewActivity.this,map);
            } catch (Exception e) {
                ResourceHelper.showTipStr(WebViewActivity.this.getApplicationContext(),
                        decrypt_string.decrypt(new int[]{54786, 111586, 113367, 111405, 104666, 76046, 89589, 87638,
                                109305, 101792, 110863, 104632, 98906}));
            }
        }
    }

    private String getIntentURLData() {
        Intent intent = getIntent();
        // Returns null when the launching Intent lacks this extra.
        return intent.getStringExtra(decrypt_string.decrypt(new int[]{28525, 24, 31, 1, 32, 62, 41, 38}));
    }

    private Integer getIntentTYPEData() {
        Intent intent = getIntent();
        // Defaults to 0, which matches neither OPEN_TYPE_MSDK nor OPEN_TYPE_OTHERS.
        return intent.getIntExtra(decrypt_string.decrypt(new int[]{32974, 186, 183, 190, 171}), 0);
    }

    /**
     * These lifecycle overrides only call super and add no behaviour.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 监听按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets the static YDLogger.DEBUG_MODES flag to true on any key press, and it stays set for
        // the whole process.
        YDLogger.DEBUG_MODES = true;

        // Back first steps through the WebView's history; on the first page it falls through to
        // default handling, which closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && pWebView.canGoBack()) {
            pWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no result Intent there is nothing to read, so the method returns before touching
        // extras.
        if(null==data)return;

        Bundle extras = data.getExtras();
        // A missing extras bundle or missing key gives null, which TextUtils.isEmpty treats as
        // empty, so the comparison is skipped.
        String result = extras == null ? null
                : extras.getString(decrypt_string.decrypt(new int[]{31238, 116, 99, 117, 115, 106, 114, 69, 105, 98, 99}));
        if (!TextUtils.isEmpty(result)) {
            // The comparison ignores case, so any casing of the decoded text matches.
            if(result.equalsIgnoreCase(decrypt_string.decrypt(new int[]{60656, 131, 133, 147, 147, 149, 131, 131}))) {
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static IPayStateByGone getGoPay() {
        return goPay;
    }

    /**
     * Writes the shared static slot; a later call replaces the value for every instance.
     */
    public static void setGoPay(IPayStateByGone goPay) {
        WebViewActivity.goPay = goPay;
    }

    @Override
    public void onClick(View v) {

    }
}
