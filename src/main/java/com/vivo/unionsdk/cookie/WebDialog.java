/*
 * Shows a web page that fills the host activity and gives it a JavaScript bridge, through which
 * the page reports login, logout, payment results and cookie changes back to the SDK. onCreate
 * builds the layout and configures the WebView. It then reads the mode and start address from
 * params, and loadPage attaches the bridge and loads the page only when the address passes
 * isTrustedUrl. currentUrl is the shared state: loadPage and shouldOverrideUrlLoading write it,
 * and each bridge method except close checks it again before acting. On destroy, notifyResult
 * reports an unfinished login or payment according to mode, and then the WebView is torn down.
 */
package com.vivo.unionsdk.cookie;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.sdkplugin.PluginUpdater;
import com.vivo.sdkplugin.message.MessageCache;
import com.vivo.sdkplugin.message.PushMessage;
import com.vivo.unionsdk.auth.CookieSyncer;
import com.vivo.unionsdk.auth.LoginManager;
import com.vivo.unionsdk.auth.SdkManager;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.ui.BaseDialog;
import com.vivo.unionsdk.utils.DensityUtil;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Builds on BaseDialog and uses its activity, params and packageName fields along with its
 * onCreate, onDestroy and onBackPressed hooks.
 */
public class WebDialog
  extends BaseDialog
{
  /**
   * Written by the bridge login call on a JavaScript thread and read by notifyResult during
   * destroy, so it is atomic. If it is still false when a login-mode dialog is destroyed with the
   * activity finishing, a failed login is reported.
   */
  private AtomicBoolean accountLoggedIn;
  /**
   * Set by clearHistory with a nonzero argument and consumed once by doUpdateVisitedHistory, which
   * resets it before clearing.
   */
  private boolean clearHistoryPending;
  /**
   * The address every bridge method checks with isTrustedUrl. It is volatile because page loads
   * set it from WebView callbacks while bridge methods read it from another thread.
   */
  private volatile String currentUrl;
  private TextView hintView;
  /**
   * Read from params in onCreate. When true, a back press that finds no web history ends the
   * process.
   */
  private boolean killOnBack;
  /**
   * Stays -1 unless setMode parses a number. notifyResult treats 0 as the login report and 1 as
   * the payment report, and any other value reports nothing.
   */
  private int mode;
  private ProgressBar progressBar;
  /**
   * The start address with the extra query parameter already appended. It is kept so that a logout
   * can refresh device cookies for the same address.
   */
  private String url;
  private WebView webView;
  
  /**
   * Mode starts at -1 and killOnBack at false, so missing params leave both inactive.
   */
  public WebDialog(Activity activity, Map<String, String> params)
  {
    super(activity, params);
    this.accountLoggedIn = new AtomicBoolean(false);
    this.mode = -1;
    this.killOnBack = false;
  }
  
  /**
   * Dereferences webView, so it must run after setupLayout has created it. It installs the
   * navigation, progress and download callbacks that the rest of the dialog depends on.
   */
  private void configureWebView()
  {
    WebSettings settings = this.webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setCacheMode(-1);
    settings.setLoadsImagesAutomatically(true);
    settings.setDefaultTextEncodingName(decrypt_string.decrypt(new int[] { 19584, 245, 244, 230, 173, 184 }));
    settings.setAppCachePath(this.activity.getCacheDir().getAbsolutePath());
    settings.setDomStorageEnabled(true);
    settings.setSavePassword(false);
    settings.setAppCacheEnabled(true);
    settings.setCacheMode(2);
    this.webView.setHorizontalScrollBarEnabled(false);
    this.webView.setVerticalScrollBarEnabled(false);
    // Three interface names are removed so that no object stays registered under them. The bridge
    // itself is added later in loadPage, and only for trusted pages.
    this.webView.removeJavascriptInterface(decrypt_string.decrypt(new int[] { 46298, 169, 191, 187, 168, 185, 178, 152, 181, 162, 144, 187, 172, 187, 152, 168, 179, 190, 189, 191, 133 }));
    this.webView.removeJavascriptInterface(decrypt_string.decrypt(new int[] { 27533, 236, 238, 238, 232, 254, 254, 228, 239, 228, 225, 228, 249, 244 }));
    this.webView.removeJavascriptInterface(decrypt_string.decrypt(new int[] { 8027, 58, 56, 56, 62, 40, 40, 50, 57, 50, 55, 50, 47, 34, 15, 41, 58, 45, 62, 41, 40, 58, 55 }));
    this.webView.setWebViewClient(new WebViewClient()
    {
      // The flag is cleared before the history is cleared, so a single request from the page
      // causes exactly one clear, right after the next navigation records its entry.
      public void doUpdateVisitedHistory(WebView view, String visitedUrl, boolean isReload)
      {
        super.doUpdateVisitedHistory(view, visitedUrl, isReload);
        if ((WebDialog.this.clearHistoryPending) && (WebDialog.this.webView != null))
        {
          WebDialog.this.clearHistoryPending = false;
          WebDialog.this.webView.clearHistory();
        }
      }
      
      public void onPageFinished(WebView view, String finishedUrl)
      {
        super.onPageFinished(view, finishedUrl);
        String message = decrypt_string.decrypt(new int[] { 2636, 35, 34, 28, 45, 43, 41, 10, 37, 34, 37, 63, 36, 41, 40 }) + finishedUrl;
        LOG.d(decrypt_string.decrypt(new int[] { 10374, 209, 227, 228, 199, 229, 242, 239, 240, 239, 242, 255 }), message);
        // The bar hides when a page finishes and shows again when the next one starts.
        WebDialog.this.progressBar.setVisibility(View.GONE);
      }
      
      public void onPageStarted(WebView view, String startedUrl, Bitmap favicon)
      {
        super.onPageStarted(view, startedUrl, favicon);
        WebDialog.this.progressBar.setVisibility(View.VISIBLE);
      }
      
      // The code and description are read only on API 23 and above, where WebResourceError exposes
      // them. Any throwable raised while logging is caught, so this callback cannot crash the
      // dialog.
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
      {
        super.onReceivedError(view, request, error);
        String tag = decrypt_string.decrypt(new int[] { 37451, 28, 46, 41, 10, 40, 63, 34, 61, 34, 63, 50 });
        LOG.d(tag, decrypt_string.decrypt(new int[] { 19847, 232, 233, 213, 226, 228, 226, 238, 241, 226, 227, 194, 245, 245, 232, 245, 171, 167, 227, 232, 233, 167, 233, 232, 243, 167, 227, 226, 230, 235 }));
        try
        {
          if ((error != null) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
            LOG.e(tag, new StringBuilder().append(decrypt_string.decrypt(new int[] { 52342, 25, 24, 36, 19, 21, 19, 31, 0, 19, 18, 51, 4, 4, 25, 4, 90, 86, 19, 4, 4, 25, 4, 86, 75, 86 })).append(error.getErrorCode()).append(decrypt_string.decrypt(new int[] { 30626, 142, 130, 207, 209, 197, 130, 159, 130 })).append(error.getDescription()).toString());
          }
          if (request == null) {
            return;
          }
          LOG.e(tag, new StringBuilder().append(decrypt_string.decrypt(new int[] { 64867, 12, 13, 49, 6, 0, 6, 10, 21, 6, 7, 38, 17, 17, 12, 17, 79, 67, 17, 6, 18, 22, 6, 16, 23, 67, 94, 67 })).append(request.getUrl()).toString());
        }
        catch (Throwable throwable)
        {
          LOG.e(tag, decrypt_string.decrypt(new int[] { 20939, 164, 165, 153, 174, 168, 174, 162, 189, 174, 175, 142, 185, 185, 164, 185 }), throwable);
        }
      }
      
      // Cases traced: a null target returns false. A network URL that fails the whitelist returns
      // false and is loaded by the WebView itself. A whitelisted network URL is loaded here and
      // returns true. Any other scheme is sent out as an intent and returns true, even if starting
      // the activity fails, so the WebView never loads it.
      public boolean shouldOverrideUrlLoading(WebView view, String targetUrl)
      {
        if (targetUrl == null) {
          return false;
        }
        String message = decrypt_string.decrypt(new int[] { 50103, 196, 223, 216, 194, 219, 211, 248, 193, 210, 197, 197, 222, 211, 210, 226, 197, 219, 251, 216, 214, 211, 222, 217, 208, 81069 }) + targetUrl;
        String tag = decrypt_string.decrypt(new int[] { 32458, 157, 175, 168, 139, 169, 190, 163, 188, 163, 190, 179 });
        LOG.d(tag, message);
        if (URLUtil.isNetworkUrl(targetUrl))
        {
          if (!UrlWhitelistChecker.isWhitelistedUrl(targetUrl))
          {
            LOG.e(tag, decrypt_string.decrypt(new int[] { 44997, 182, 173, 170, 176, 169, 161, 138, 179, 160, 183, 183, 172, 161, 160, 144, 183, 169, 137, 170, 164, 161, 172, 171, 162, 233, 229, 171, 170, 177, 229, 177, 183, 176, 182, 177, 229, 161, 170, 168, 164, 172, 171, 233, 229, 183, 160, 163, 176, 182, 160, 229, 164, 166, 166, 160, 182, 182, 172, 171, 162, 235, 235 }));
            // Returning false hands the load back to the WebView itself; no header is added and
            // currentUrl is set to the target so bridge calls from that page are checked against it.
            WebDialog.this.currentUrl = targetUrl;
            return false;
          }
          // currentUrl is set before the load starts, so bridge calls from the new page are
          // checked against it. Network URLs that fail the whitelist also set it above before
          // returning false.
          WebDialog.this.currentUrl = targetUrl;
          // The current page address decides whether the new request carries a header built from
          // it.
          String pageUrl = view.getUrl();
          LOG.d(tag, decrypt_string.decrypt(new int[] { 55652, 8, 5, 23, 16, 49, 22, 8, 89 }) + pageUrl);
          // With no current page, as on the first navigation, there is no address to send, so the
          // target loads plainly.
          if (TextUtils.isEmpty(pageUrl))
          {
            view.loadUrl(targetUrl);
          }
          else
          {
            HashMap<String, String> headers = new HashMap<String, String>();
            try
            {
              // For example, when an https page is showing and the target is whitelisted, the map
              // gets one entry whose value is UrlHelpers.getPureUrl of the showing page's address.
              String pureUrl = UrlHelpers.getPureUrl(view.getUrl());
              headers.put(decrypt_string.decrypt(new int[] { 38936, 74, 125, 126, 125, 106, 125, 106 }), pureUrl);
              view.loadUrl(targetUrl, headers);
            }
            catch (Exception exception)
            {
              // If building the header fails, the target still loads without it, so the navigation
              // is not lost.
              LOG.d(tag, decrypt_string.decrypt(new int[] { 18751, 94, 79, 79, 90, 81, 91, 31, 77, 90, 89, 90, 77, 90, 77, 31, 90, 71, 92, 90, 79, 75, 86, 80, 81 }), exception);
              view.loadUrl(targetUrl);
            }
          }
          return true;
        }
        // Non-network schemes are handed to other apps
        String action = decrypt_string.decrypt(new int[] { 25873, 112, 127, 117, 99, 126, 120, 117, 63, 120, 127, 101, 116, 127, 101, 63, 112, 114, 101, 120, 126, 127, 63, 71, 88, 84, 70 });
        // The parsed URI goes into an intent with a fixed action and is started from the host
        // activity. Failures are only logged.
        try
        {
          Uri uri = Uri.parse(targetUrl);
          Intent intent = new Intent(action, uri);
          WebDialog.this.activity.startActivity(intent);
        }
        catch (Exception exception)
        {
          LOG.d(tag, exception.getMessage());
        }
        return true;
      }
    });
    this.webView.setWebChromeClient(new WebChromeClient()
    {
      // Sends the WebView's 0 to 100 progress value to the two-pixel-density bar made in
      // setupLayout.
      public void onProgressChanged(WebView view, int newProgress)
      {
        WebDialog.this.progressBar.setProgress(newProgress);
        super.onProgressChanged(view, newProgress);
      }
    });
    this.webView.setDownloadListener(new DownloadListener()
    {
      // Downloads are opened in an external browser. If the download address is also the address
      // now showing in the WebView, the view steps back, so the dialog does not stay on it.
      public void onDownloadStart(String downloadUrl, String userAgent, String contentDisposition, String mimeType, long contentLength)
      {
        Helpers.openByBrowser(WebDialog.this.activity, downloadUrl);
        if (TextUtils.equals(downloadUrl, WebDialog.this.webView.getUrl())) {
          WebDialog.this.webView.goBack();
        }
      }
    });
  }
  
  /**
   * Exceptions from reading or setting the orientation are logged and never rethrown.
   */
  @Override
  protected void forcePortrait()
  {
    try
    {
      // The orientation is only requested when it differs, to avoid a needless change.
      if (this.activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      }
      return;
    }
    catch (Exception exception)
    {
      LOG.e(decrypt_string.decrypt(new int[] { 52360, 223, 237, 234, 201, 235, 252, 225, 254, 225, 252, 241 }), decrypt_string.decrypt(new int[] { 26944, 44, 47, 35, 43, 19, 35, 50, 37, 37, 46, 15, 50, 41, 37, 46, 52, 33, 52, 41, 47, 46, 96, 37, 56, 35, 37, 48, 52, 41, 47, 46, 122 }) + exception.getMessage());
    }
  }
  
  // A URL is trusted when it is a network URL without user info whose host ends with one of the allowed suffixes
  private boolean isTrustedUrl(String checkedUrl)
  {
    // Null or empty input and non-network schemes are rejected before any parsing.
    if (TextUtils.isEmpty(checkedUrl)) {
      return false;
    }
    if (!URLUtil.isNetworkUrl(checkedUrl)) {
      return false;
    }
    // Exactly two host suffixes are allowed. A host passes when it ends with either one.
    String[] suffixes = new String[2];
    suffixes[0] = decrypt_string.decrypt(new int[] { 330, 100, 60, 35, 60, 37, 100, 41, 37, 39, 100, 41, 36 });
    suffixes[1] = decrypt_string.decrypt(new int[] { 40633, 151, 207, 208, 207, 214, 151, 218, 214, 212 });
    Uri uri = Uri.parse(checkedUrl);
    // A URL with a user-info part before the host is rejected outright, whatever the host is.
    if (uri.getUserInfo() != null) {
      return false;
    }
    String host = uri.getHost();
    LOG.d(decrypt_string.decrypt(new int[] { 32183, 224, 210, 213, 246, 212, 195, 222, 193, 222, 195, 206 }), decrypt_string.decrypt(new int[] { 46758, 253, 141, 251, 212, 195, 199, 202, 134, 211, 212, 202, 134, 206, 201, 213, 210, 134, 207, 213, 156, 134 }) + host);
    // A host containing this fixed two-character sequence is rejected before the suffix test.
    if (host.contains(decrypt_string.decrypt(new int[] { 10000, 76 }))) {
      return false;
    }
    // For example, a host ending with suffixes[1] fails the test at i = 0 and returns true at i =
    // 1. A host matching neither leaves the loop and returns false.
    int i = 0;
    while (i < 2)
    {
      if (host.endsWith(suffixes[i])) {
        return true;
      }
      i += 1;
    }
    return false;
  }
  
  /**
   * An untrusted address is never loaded: the bridge is removed and the method returns. For a
   * trusted address, the bridge is added before loadUrl so page scripts can reach it. One query
   * parameter is appended, device cookies are refreshed for the final address before the request
   * goes out, and currentUrl is set so bridge calls from that page pass their check.
   */
  protected void loadPage(String pageUrl)
  {
    if (TextUtils.isEmpty(pageUrl)) {
      return;
    }
    // The JavaScript bridge is only exposed to trusted pages
    if (!isTrustedUrl(pageUrl))
    {
      if (this.webView != null) {
        this.webView.removeJavascriptInterface(decrypt_string.decrypt(new int[] { 33515, 170, 155, 155, 188, 142, 137, 168, 135, 130, 142, 133, 159 }));
      }
      return;
    }
    if (this.webView != null)
    {
      this.webView.addJavascriptInterface(new JsBridge(), decrypt_string.decrypt(new int[] { 33515, 170, 155, 155, 188, 142, 137, 168, 135, 130, 142, 133, 159 }));
      HashMap<String, String> extraParams = new HashMap<String, String>();
      extraParams.put(decrypt_string.decrypt(new int[] { 61323, 237, 249, 228, 230 }), decrypt_string.decrypt(new int[] { 14481, 255, 240, 229, 248, 231, 244 }));
      this.url = UrlHelpers.appendParams(pageUrl, extraParams);
      CookieHelper.refreshDeviceCookies(this.activity, this.url);
      this.currentUrl = this.url;
      this.webView.loadUrl(this.url);
    }
  }
  
  /**
   * Example: with mode 0, if the activity is finishing and no login call came from the page,
   * notifyLoginResult receives 1, null and -1. If the activity is not finishing, nothing is sent.
   * With mode 1, a payment that PayManager still reports as in progress is finished.
   */
  private void notifyResult()
  {
    if (this.mode == 0)
    {
      if ((!this.accountLoggedIn.get()) && (this.activity.isFinishing())) {
        LoginManager.getInstance().notifyLoginResult(1, null, -1);
      }
    }
    else if ((this.mode == 1) && (PayManager.getInstance().isPaying())) {
      PayManager.getInstance().finishPay(this.activity);
    }
  }
  
  @Override
  protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if ((requestCode == 9527) && (grantResults.length > 0)) {
      int grantResult = grantResults[0];
    }
  }
  
  /**
   * Example: "1" sets mode to 1. Null or empty input leaves mode at -1. Text like "abc" throws
   * NumberFormatException, which is logged, and mode stays unchanged.
   */
  private void setMode(String modeValue)
  {
    try
    {
      if (!TextUtils.isEmpty(modeValue)) {
        this.mode = Integer.valueOf(modeValue).intValue();
      }
      return;
    }
    catch (NumberFormatException exception)
    {
      LOG.i(decrypt_string.decrypt(new int[] { 6507, 60, 14, 9, 42, 8, 31, 2, 29, 2, 31, 18 }), exception.toString());
    }
  }
  
  /**
   * Children are added in the order WebView, hint, progress bar, so each later view draws above
   * the earlier ones and the thin bar sits over the top edge. The layout becomes the activity's
   * content view, so the dialog takes the whole activity.
   */
  private void setupLayout()
  {
    // The window resizes when the soft keyboard shows.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    RelativeLayout rootLayout = new RelativeLayout(this.activity);
    this.webView = new WebView(this.activity);
    rootLayout.addView(this.webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    this.hintView = new TextView(this.activity);
    // The hint fills the whole area, centred, on a white background, and starts hidden.
    RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    // Built in code, the hint shows fixed text.
    hintParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    rootLayout.addView(this.hintView, hintParams);
    this.hintView.setText(decrypt_string.decrypt(new int[] { 61294, 91289, 100270, 100491, 102463, 102834, 101752, 103779, 113504, 114403, 91323 }));
    this.hintView.setBackgroundColor(Color.WHITE);
    this.hintView.setGravity(Gravity.CENTER);
    this.hintView.setVisibility(View.GONE);
    this.webView.setOnTouchListener(new View.OnTouchListener()
    {
      // This listener belongs to the WebView, not the hint, so every touch on the page passes
      // through it first.
      public boolean onTouch(View view, MotionEvent event)
      {
        // While the hint is hidden, returning false lets the WebView handle touches as usual.
        if (WebDialog.this.hintView.getVisibility() != View.VISIBLE) {
          return false;
        }
        // Tapping the visible hint hides it and reloads the page
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
          WebDialog.this.hintView.setVisibility(View.GONE);
          if (WebDialog.this.webView != null) {
            WebDialog.this.webView.reload();
          }
        }
        // Every event is consumed while the hint is visible, so the page underneath does not
        // react. Only ACTION_UP acts.
        return true;
      }
    });
    ProgressBar bar = new ProgressBar(this.activity, null, android.R.attr.progressBarStyleHorizontal);
    this.progressBar = bar;
    rootLayout.addView(bar, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this.activity, 2.0F)));
    this.activity.setContentView(rootLayout);
  }
  
  /**
   * Web history comes first: a back press steps back within the page while it can. Only after that
   * do the process kill and the base class behaviour apply.
   */
  @Override
  public boolean onBackPressed()
  {
    if ((this.webView != null) && (this.webView.canGoBack()))
    {
      this.webView.goBack();
      return true;
    }
    if (this.killOnBack) {
      Helpers.killCurrentProcess();
    }
    return super.onBackPressed();
  }
  
  /**
   * requestWindowFeature has to come before setContentView, which setupLayout calls. setupLayout
   * also has to come before configureWebView, which uses the WebView it creates.
   */
  @Override
  protected void onCreate()
  {
    super.onCreate();
    this.activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    setupLayout();
    configureWebView();
    // Mode is set before the page loads, so it is in place for any later notifyResult.
    setMode(this.params.get(decrypt_string.decrypt(new int[] { 18682, 138, 155, 157, 159, 174, 131, 138, 159 })));
    loadPage(this.params.get(decrypt_string.decrypt(new int[] { 49758, 41, 59, 60, 11, 44, 50 })));
    String key = decrypt_string.decrypt(new int[] { 3556, 130, 139, 150, 135, 129, 175, 141, 136, 136, 163, 133, 137, 129 });
    if (!TextUtils.isEmpty((CharSequence)this.params.get(key))) {
      // Boolean.parseBoolean gives true only for "true" in any letter case. Any other non-empty
      // value sets false.
      this.killOnBack = Boolean.parseBoolean(this.params.get(key));
    }
  }
  
  /**
   * notifyResult runs first, while mode and accountLoggedIn still describe this session. The
   * WebView is removed from its parent before destroy, and webView is then set to null so that
   * later null checks elsewhere skip it. Any teardown error is logged and super.onDestroy still
   * runs.
   */
  @Override
  protected void onDestroy()
  {
    notifyResult();
    try
    {
      if (this.webView != null)
      {
        this.webView.clearHistory();
        this.webView.removeAllViews();
        ((ViewGroup)this.webView.getParent()).removeView(this.webView);
        this.webView.destroy();
        this.webView = null;
      }
    }
    catch (Throwable throwable)
    {
      LOG.d(decrypt_string.decrypt(new int[] { 18179, 84, 102, 97, 66, 96, 119, 106, 117, 106, 119, 122 }), decrypt_string.decrypt(new int[] { 56583, 104, 105, 67, 98, 116, 115, 117, 104, 126 }), throwable);
    }
    super.onDestroy();
  }
  
  /**
   * Page JavaScript calls these methods on a WebView background thread. The object stays
   * registered after navigation, so each method other than close checks currentUrl again.
   * Throwables are recorded with StabilityMonitor instead of being thrown back into the page.
   */
  class JsBridge
  {
    JsBridge() {}
    
    /**
     * Passes the page's string to CookieHelper.updateCookies unchanged.
     */
    @JavascriptInterface
    public void addAccountSecretParam(String secretParam)
    {
      try
      {
        if (!WebDialog.this.isTrustedUrl(WebDialog.this.currentUrl)) {
          return;
        }
        CookieHelper.updateCookies(WebDialog.this.activity, secretParam);
        return;
      }
      catch (Throwable throwable)
      {
        StabilityMonitor.getInstance().recordException(throwable, true);
      }
    }
    
    /**
     * The log line is written before the trust check, so rejected calls are logged too.
     */
    @JavascriptInterface
    public void clearAllCookie()
    {
      String tag = decrypt_string.decrypt(new int[] { 30408, 139, 167, 167, 163, 161, 173, 155, 160, 169, 186, 173, 133, 169, 166, 169, 175, 173, 186 });
      String message = decrypt_string.decrypt(new int[] { 37360, 147, 156, 149, 145, 130, 177, 156, 156, 179, 159, 159, 155, 153, 149, 209, 209, 209 });
      try
      {
        LOG.e(tag, message);
        if (!WebDialog.this.isTrustedUrl(WebDialog.this.currentUrl)) {
          return;
        }
        CookieHelper.clearCookies();
        return;
      }
      catch (Throwable throwable)
      {
        StabilityMonitor.getInstance().recordException(throwable, true);
      }
    }
    
    /**
     * Argument 0 clears now, posted to the WebView's thread because this call arrives on the
     * bridge thread. Any other value defers the clear to the next history update.
     */
    @JavascriptInterface
    public void clearHistory(int when)
    {
      try
      {
        if (!WebDialog.this.isTrustedUrl(WebDialog.this.currentUrl)) {
          return;
        }
        if (when == 0)
        {
          if (WebDialog.this.webView != null) {
            WebDialog.this.webView.post(new Runnable()
            {
              public void run()
              {
                try
                {
                  WebDialog.this.webView.clearHistory();
                  return;
                }
                catch (Throwable ignored) {}
              }
            });
          }
          return;
        }
        // Otherwise the history is cleared on the next history update
        WebDialog.this.clearHistoryPending = true;
        return;
      }
      catch (Throwable throwable)
      {
        StabilityMonitor.getInstance().recordException(throwable, true);
      }
    }
    
    /**
     * Has no trust check, so any page that has the bridge can close the dialog.
     */
    @JavascriptInterface
    public void close()
    {
      WebDialog.this.closeDialog();
    }
    
    /**
     * The entry log is written before the trust check. The data and flag go to PluginUpdater.init
     * together with the application context.
     */
    @JavascriptInterface
    public void doAntiAddiction(String data, boolean flag)
    {
      LOG.i(decrypt_string.decrypt(new int[] { 23067, 76, 126, 121, 90, 120, 111, 114, 109, 114, 111, 98 }), decrypt_string.decrypt(new int[] { 12927, 27, 16, 62, 17, 11, 22, 62, 27, 27, 22, 28, 11, 22, 16, 17 }));
      try
      {
        if (!WebDialog.this.isTrustedUrl(WebDialog.this.currentUrl)) {
          return;
        }
        PluginUpdater.getInstance().init(WebDialog.this.activity.getApplicationContext(), data, flag);
        return;
      }
      catch (Throwable throwable)
      {
        StabilityMonitor.getInstance().recordException(throwable, true);
      }
    }
    
    /**
     * Ends the current process once the trust check passes.
     */
    @JavascriptInterface
    public void forceKillGame()
    {
      try
      {
        if (!WebDialog.this.isTrustedUrl(WebDialog.this.currentUrl)) {
          return;
        }
        Helpers.killCurrentProcess();
        return;
      }
      catch (Throwable throwable)
      {
        StabilityMonitor.getInstance().recordException(throwable, true);
      }
    }
    
    /**
     * Returns the open ID from SdkManager. An untrusted page or a thrown error gets the same fixed
     * fallback string.
     */
    @JavascriptInterface
    public String getFingerCode()
    {
      try
      {
        if (!WebDialog.this.isTrustedUrl(WebDialog.this.currentUrl)) {
          return decrypt_string.decrypt(new int[] { 47001 });
        }
        return SdkManager.getInstance().getOpenId();
      }
      catch (Throwable throwable)
      {
        StabilityMonitor.getInstance().recordException(throwable, true);
      }
      return decrypt_string.decrypt(new int[] { 47001 });
    }
    
    /**
     * Forwards the result code, order info and extra string to PayManager unchanged.
     */
    @JavascriptInterface
    public void onPayResult(int resultCode, String orderInfo, String extra)
    {
      try
      {
        if (!WebDialog.this.isTrustedUrl(WebDialog.this.currentUrl)) {
          return;
        }
        PayManager.getInstance().setOrderResult(resultCode, orderInfo, extra);
        return;
      }
      catch (Throwable throwable)
      {
        StabilityMonitor.getInstance().recordException(throwable, true);
      }
    }
    
    /**
     * The flag is set first, so the destroy that follows closeDialog does not report a failed
     * login. The cookie and PushMessage are taken from the same account string. The UI task
     * reports success, stores merchant info and closes, while the worker task saves the cookie.
     * The two tasks are not ordered against each other.
     */
    @JavascriptInterface
    public void onVivoAccountLogin(final String accountInfo)
    {
      try
      {
        if (!WebDialog.this.isTrustedUrl(WebDialog.this.currentUrl)) {
          return;
        }
        WebDialog.this.accountLoggedIn.set(true);
        final String cookie = CookieHelper.getCookie(accountInfo);
        final PushMessage pushMessage = CookieHelper.parseUpdateInfo(accountInfo);
        LoginManager.getInstance().setPluginInfo(pushMessage);
        MessageCache.getInstance().register(WebDialog.this.packageName, pushMessage, null);
        ThreadUtils.runOnUiThread(new SafetyTask()
        {
          public void doTask()
          {
            LoginManager.getInstance().notifyLoginResult(0, pushMessage, -1);
            PayManager.getInstance().setMerchantInfo(accountInfo);
            WebDialog.this.closeDialog();
          }
        });
        ThreadUtils.runOnWorkerThread(new SafetyTask()
        {
          public void doTask()
          {
            CookieSyncer.getInstance(WebDialog.this.activity).encryptAndSave(pushMessage, cookie);
          }
        });
        return;
      }
      catch (Throwable throwable)
      {
        StabilityMonitor.getInstance().recordException(throwable, true);
      }
    }
    
    /**
     * Only logoutType 1 acts: it goes through clearAllCookie, which logs and checks trust again,
     * and then refreshes device cookies for the stored start address. Other values do nothing.
     */
    @JavascriptInterface
    public void onVivoAccountLogout(int logoutType)
    {
      try
      {
        if (!WebDialog.this.isTrustedUrl(WebDialog.this.currentUrl)) {
          return;
        }
        if (logoutType == 1)
        {
          clearAllCookie();
          if (WebDialog.this.webView != null) {
            CookieHelper.refreshDeviceCookies(WebDialog.this.activity, WebDialog.this.url);
          }
        }
        return;
      }
      catch (Throwable throwable)
      {
        StabilityMonitor.getInstance().recordException(throwable, true);
      }
    }
    
    /**
     * The two strings are only logged. The action itself is finishing the current payment through
     * PayManager.
     */
    @JavascriptInterface
    public void restartPay(String first, String second)
    {
      try
      {
        if (!WebDialog.this.isTrustedUrl(WebDialog.this.currentUrl)) {
          return;
        }
        LOG.d(decrypt_string.decrypt(new int[] { 20046, 25, 43, 44, 15, 45, 58, 39, 56, 39, 58, 55 }), decrypt_string.decrypt(new int[] { 63001, 107, 124, 106, 109, 120, 107, 109, 73, 120, 96, 53, 57, 122, 105, 109, 36 }) + first + decrypt_string.decrypt(new int[] { 2759, 235, 231, 179, 250 }) + second);
        PayManager.getInstance().finishPay(WebDialog.this.activity);
        return;
      }
      catch (Throwable throwable)
      {
        StabilityMonitor.getInstance().recordException(throwable, true);
      }
    }
  }
}
