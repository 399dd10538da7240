/*
 * Opens a full-screen protocol page. showProtocol packs the URL and title into intent extras, and
 * onCreate reads them back to build a tappable title above a WebView that loads the URL.
 */
package com.valtevio.rhsdk.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows a protocol page (user agreement or privacy policy) under its title.
 */
public class YDProtocolActivity extends Activity {

    /**
     * showProtocol and onCreate must use the same keys, or the page opens blank and untitled.
     */
    static final String EXTRA_URL = "protocol_url";
    static final String EXTRA_TITLE = "protocol_title";

    public static void showProtocol(Activity context, String url, String title) {
        Intent intent = new Intent(context, YDProtocolActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setText(getIntent().getStringExtra(EXTRA_TITLE));
        // Tapping the title is the way to close the page: it finishes the activity.
        title.setOnClickListener(v -> finish());
        root.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        WebView webView = new WebView(this);
        // With a WebViewClient set, links clicked in the page load in this view rather than in
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // Height 0 with weight 1 gives the WebView all the height the title leaves.
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
