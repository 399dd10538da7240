/*
 * Shows a privacy policy page in a WebView for one compliance record. start puts an id into the
 * intent; loadPolicyInfo looks up the record and finishes the activity when none exists. The URL
 * comes from the record, or from a JSON config string with a built-in default when the record's is
 * empty. initViews configures the WebView and installs a client that lets the WebView load only
 * the two URL schemes checked in shouldIntercept. When the renderer process dies, the client
 * detaches and destroys the view. The back arrow and the system back key both send a refer event
 * with modelId.
 */
package com.ss.android.downloadlib.addownload.compliance;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.bytedance.gromore.R;
import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;
import com.ss.android.downloadlib.addownload.model.ComplianceRecord;
import com.ss.android.downloadlib.addownload.model.ComplianceRecordStore;
import com.ss.android.downloadlib.util.DebugLogger;
import com.ss.android.socialbase.appdownloader.DownloadInstaller;

public class AppPrivacyPolicyActivity extends Activity {
    private long downloadId;
    private ImageView backButton;
    private long modelId;
    private String policyUrl;
    private WebView webView;

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttdownloader_activity_app_privacy_policy);
        if (loadPolicyInfo()) {
            initViews();
        } else {
            DownloadInstaller.finishActivity(this);
        }
    }

    public static void start(Activity context, long modelId) {
        Intent intent = new Intent(context, AppPrivacyPolicyActivity.class);
        intent.putExtra(decrypt_string.decrypt(new int[]{47280, 209, 192, 192, 239, 217, 222, 214, 223, 239, 217, 212}), modelId);
        context.startActivity(intent);
    }

    private boolean loadPolicyInfo() {
        this.downloadId = getIntent().getLongExtra(decrypt_string.decrypt(new int[]{40211, 114, 99, 99, 76, 122, 125, 117, 124, 76, 122, 119}), 0L);
        ComplianceRecord record = ComplianceRecordStore.getInstance().getRecord(this.downloadId);
        if (record == null) {
            return false;
        }
        // modelId comes from the record rather than from the intent, so events carry the record's
        // own download id.
        this.modelId = record.downloadId;
        this.policyUrl = record.policyUrl;
        // A null or empty URL in the record falls back to the config value, or to the built-in
        // default when the config lacks the key.
        if (TextUtils.isEmpty(this.policyUrl)) {
            this.policyUrl = DownloadConfigHolder.getJsonConfig().optString(decrypt_string.decrypt(new int[]{13124, 37, 32, 27, 52, 54, 45, 50, 37, 39, 61, 27, 38, 37, 39, 47, 49, 52, 27, 49, 54, 40}), decrypt_string.decrypt(new int[]{42102, 30, 2, 2, 6, 5, 76, 89, 89, 5, 16, 64, 91, 2, 2, 21, 18, 24, 91, 2, 25, 5, 88, 6, 5, 2, 23, 2, 6, 88, 21, 25, 27, 89, 25, 20, 28, 89, 23, 18, 91, 2, 19, 2, 4, 31, 5, 91, 5, 31, 2, 19, 89, 6, 19, 4, 5, 25, 24, 23, 26, 91, 6, 4, 31, 0, 23, 21, 15, 91, 6, 23, 17, 19, 88, 30, 2, 27, 26}));
        }
        return true;
    }

    private void initViews() {
        this.backButton = (ImageView) findViewById(R.id.iv_privacy_back);
        this.webView = (WebView) findViewById(R.id.privacy_webview);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                long id = AppPrivacyPolicyActivity.this.modelId;
                ComplianceEvents.sendReferEvent(decrypt_string.decrypt(new int[]{47113, 101, 121, 86, 104, 121, 121, 86, 121, 123, 96, 127, 104, 106, 112, 86, 106, 101, 96, 106, 98, 86, 106, 101, 102, 122, 108}), id);
                AppPrivacyPolicyActivity.this.finish();
            }
        });
        WebSettings settings = this.webView.getSettings();
        settings.setDefaultFontSize(16);
        // -1 is WebSettings.LOAD_DEFAULT, the normal cache behaviour.
        settings.setCacheMode(-1);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(0);
        }
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        // Pinch zoom is on while the on-screen zoom buttons stay hidden.
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSavePassword(false);
        settings.setAllowFileAccess(false);
        this.webView.setWebViewClient(new WebViewClient() {
            @Override // android.webkit.WebViewClient
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return shouldIntercept(request.getUrl());
            }

            @Override // android.webkit.WebViewClient
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return shouldIntercept(Uri.parse(url));
            }

            @Override // android.webkit.WebViewClient
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // Below API 26 the default handling applies; from API 26 both branches detach and
                // destroy the view and return true, which tells the framework the app has handled
                // the loss instead of letting it end the process.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    return super.onRenderProcessGone(view, detail);
                }
                if (!detail.didCrash()) {
                    DebugLogger.log(decrypt_string.decrypt(new int[]{9925, 150, 188, 182, 177, 160, 168, 229, 174, 172, 169, 169, 160, 161, 229, 177, 173, 160, 229, 146, 160, 167, 147, 172, 160, 178, 229, 183, 160, 171, 161, 160, 183, 172, 171, 162, 229, 181, 183, 170, 166, 160, 182, 182, 229, 177, 170, 229, 183, 160, 166, 169, 164, 172, 168, 229, 168, 160, 168, 170, 183, 188, 235, 229, 151, 160, 166, 183, 160, 164, 177, 172, 171, 162, 235, 235, 235}));
                    if (view != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                        view.destroy();
                    }
                    return true;
                }
                DebugLogger.log(decrypt_string.decrypt(new int[]{62029, 25, 37, 40, 109, 26, 40, 47, 27, 36, 40, 58, 109, 63, 40, 35, 41, 40, 63, 36, 35, 42, 109, 61, 63, 34, 46, 40, 62, 62, 109, 46, 63, 44, 62, 37, 40, 41, 108}));
                if (view != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                    view.destroy();
                }
                return true;
            }

            private boolean shouldIntercept(Uri uri) {
                String scheme = uri.getScheme();
                // The constant is on the left of equals, so a null scheme gives false there
                // instead of throwing; such a URL is then intercepted and not loaded.
                return !decrypt_string.decrypt(new int[]{63023, 71, 91, 91, 95}).equals(scheme) && !decrypt_string.decrypt(new int[]{26214, 14, 18, 18, 22, 21}).equals(scheme);
            }
        });
        // The interfaces are removed before loadUrl, so the page is loaded only after the removal
        // calls have run.
        removeJsInterfaces(this.webView);
        this.webView.setScrollBarStyle(0);
        // Loads the record's URL or the config fallback chosen in loadPolicyInfo.
        this.webView.loadUrl(this.policyUrl);
    }

    // Stops at the first interface whose removal fails
    private void removeJsInterfaces(WebView webView) {
        String firstInterface = decrypt_string.decrypt(new int[]{10532, 87, 65, 69, 86, 71, 76, 102, 75, 92, 110, 69, 82, 69, 102, 86, 77, 64, 67, 65, 123});
        try {
            webView.removeJavascriptInterface(firstInterface);
        } catch (Throwable ignored) {
            return;
        }
        String secondInterface = decrypt_string.decrypt(new int[]{61238, 87, 85, 85, 83, 69, 69, 95, 84, 95, 90, 95, 66, 79});
        try {
            webView.removeJavascriptInterface(secondInterface);
        } catch (Throwable ignored) {
            return;
        }
        String thirdInterface = decrypt_string.decrypt(new int[]{52582, 7, 5, 5, 3, 21, 21, 15, 4, 15, 10, 15, 18, 31, 50, 20, 7, 16, 3, 20, 21, 7, 10});
        try {
            webView.removeJavascriptInterface(thirdInterface);
        } catch (Throwable ignored) {
        }
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        // The event is sent before super.onBackPressed, which finishes the activity by default.
        long id = this.modelId;
        ComplianceEvents.sendReferEvent(decrypt_string.decrypt(new int[]{17798, 234, 246, 217, 231, 246, 246, 217, 246, 244, 239, 240, 231, 229, 255, 217, 229, 234, 239, 229, 237, 217, 229, 234, 233, 245, 227}), id);
        super.onBackPressed();
    }
}
