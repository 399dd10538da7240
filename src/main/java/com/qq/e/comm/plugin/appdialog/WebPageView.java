/*
 * Shows a web page inside a confirm dialog: a title bar sits above a content area that switches
 * between a loading spinner, the loaded page with a rounded action button, and a retry button. The
 * constructor builds every view up front with the page hidden. onPrepare or a retry click then
 * calls loadPage, and the web listener callbacks move the views between states. showError,
 * onPageFinished and loadPage share the errorShown flag, so a finished-page callback cannot reveal
 * a page that already failed. A JavaScript bridge processor also lets the page itself force the
 * error state.
 */
package com.qq.e.comm.plugin.appdialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.BitmapResUtil;
import com.qq.ads.comm.plugin.util.DensityUtil;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.e.comm.plugin.webview.AdWebView;
import com.qq.e.comm.plugin.webview.AdWebViewBuilder;
import com.qq.e.comm.plugin.webview.WebClientListener;
import com.qq.e.comm.plugin.router.action.ActionRequest;
import com.qq.e.comm.plugin.router.action.JsBridge;
import com.qq.e.comm.plugin.router.action.ActionResult;
import com.qq.e.comm.plugin.download.action.ActionProcessor;

import org.json.JSONObject;

/**
 * Uses the inherited setOrientation and addView to stack its children vertically, and registers
 * itself as the web view's listener, so page events come straight into this instance.
 */
public class WebPageView extends DialogContentView implements WebClientListener {
    private static final String TAG3 = "i";
    /**
     * Empty or null makes loadPage show a disabled retry button instead of starting a load.
     */
    private final String url;
    /**
     * Holds the web view and the rounded button, and stays hidden until a successful
     * onPageFinished shows it.
     */
    private ViewGroup webContainer;
    private ProgressBar progressBar;
    private AdWebView adWebView;
    private Button retryButton;
    /**
     * Set by showError and cleared only in loadPage just before a load starts; while it is set,
     * onPageFinished leaves the error layout in place.
     */
    private boolean errorShown = false;
    private final Context context;

    public WebPageView(Context context, ConfirmDialog confirmDialog, String str) {
        super(context, confirmDialog);
        this.context = context;
        this.url = str;
        // Must run after context is assigned, because every view builder below creates its views
        // from this.context.
        initView();
    }

    private void createRoundButton(int height) {
        // Stores the new button in the inherited button field, which createWebContainer adds to
        // the layout right after this call.
        Button button = this.button = new Button(this.context, null, android.R.attr.borderlessButtonStyle);
        button.setTextSize(16.0f);
        // A color of -1 is opaque white text on the filled background.
        button.setTextColor(-1);
        button.setGravity(Gravity.CENTER);
        // Half the height gives fully rounded ends: if dp2px turns 44 dp into 132 px, the radius
        // is 66 px and the button becomes a pill.
        int radius = height / 2;
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setColor(-13531652);
        button.setBackgroundDrawable(gradientDrawable);
    }

    private FrameLayout createLoadingLayout() {
        FrameLayout frameLayout = new FrameLayout(this.context);

        // The order of the addView calls sets the stacking: the web container is at the bottom,
        // the progress bar sits above it and the retry button is on top, all sharing the same
        // space.
        webContainer = createWebContainer();
        FrameLayout.LayoutParams webParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayout.addView(webContainer, webParams);
        // Starts hidden, so only the spinner shows until onPageFinished runs.
        this.webContainer.setVisibility(View.GONE);

        progressBar = new ProgressBar(this.context);
        progressBar.setIndeterminate(true);
        FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        progressParams.gravity = Gravity.CENTER;
        frameLayout.addView(progressBar, progressParams);

        retryButton = new Button(this.context);
        retryButton.setText(decrypt_string.decrypt(new int[]{16548, 119145, 75028, 70148, 118745}));
        FrameLayout.LayoutParams retryParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        retryParams.gravity = Gravity.CENTER;
        // Stays hidden until showError runs or loadPage finds no url.
        retryButton.setVisibility(View.GONE);
        frameLayout.addView(retryButton, retryParams);

        return frameLayout;
    }

    private View createTitleBar() {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        TextView textView = new TextView(context);

        textView.setText(decrypt_string.decrypt(new int[]{31484, 74856, 69588, 127258, 72249}));
        textView.setTextSize(18);
        textView.setTextColor(Color.BLACK);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.addView(textView, titleParams);

        // Assigns the inherited imageView field and places the icon as a 15 dp square at the
        // trailing edge, vertically centered opposite the centered title.
        imageView = new ImageView(context);
        int iconSize = DensityUtil.dp2px(context, 15);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayout.addView(imageView, iconParams);

        // The icon bitmap is decoded from an encoded string each time the title bar is built.
        imageView.setImageBitmap(BitmapResUtil.decodeBase64Bitmap(decrypt_string.decrypt(new int[]{54959, 198, 249, 237, 224, 253, 216, 159, 228, 232, 200, 192, 238, 238, 238, 238, 225, 252, 250, 199, 234, 250, 200, 238, 238, 238, 237, 196, 238, 238, 238, 238, 245, 236, 238, 246, 238, 238, 238, 235, 234, 153, 246, 249, 197, 238, 238, 238, 238, 238, 247, 225, 252, 253, 159, 230, 238, 221, 220, 155, 204, 153, 254, 238, 238, 238, 234, 253, 195, 248, 234, 195, 194, 251, 250, 159, 238, 228, 200, 238, 238, 238, 238, 200, 238, 238, 246, 203, 223, 238, 238, 254, 238, 238, 238, 238, 237, 238, 238, 238, 238, 232, 200, 238, 238, 238, 238, 238, 238, 238, 153, 238, 237, 238, 238, 226, 238, 238, 238, 238, 237, 238, 238, 234, 238, 238, 228, 238, 236, 238, 238, 254, 238, 238, 238, 238, 237, 238, 238, 238, 238, 232, 206, 238, 235, 238, 238, 254, 238, 238, 238, 238, 237, 238, 238, 238, 238, 232, 254, 238, 238, 238, 238, 237, 246, 151, 154, 203, 202, 238, 238, 238, 237, 198, 196, 195, 234, 254, 249, 253, 230, 235, 206, 157, 248, 216, 248, 157, 235, 226, 237, 252, 232, 220, 245, 219, 251, 237, 159, 238, 226, 196, 234, 255, 156, 153, 238, 158, 246, 192, 224, 157, 219, 198, 221, 229, 224, 152, 158, 231, 233, 221, 202, 192, 236, 216, 228, 159, 205, 226, 234, 238, 224, 232, 254, 237, 158, 199, 159, 235, 128, 156, 152, 229, 253, 254, 197, 237, 132, 199, 233, 192, 198, 235, 132, 227, 128, 201, 215, 150, 132, 157, 232, 235, 249, 225, 226, 158, 197, 157, 152, 245, 152, 223, 203, 253, 217, 194, 222, 205, 201, 198, 231, 157, 159, 220, 217, 249, 150, 221, 132, 222, 153, 201, 196, 232, 226, 196, 214, 254, 154, 205, 238, 197, 238, 215, 254, 202, 224, 222, 228, 222, 222, 245, 151, 251, 203, 232, 199, 235, 151, 236, 193, 196, 132, 234, 203, 150, 154, 221, 151, 200, 201, 206, 246, 152, 238, 156, 251, 200, 152, 221, 234, 236, 154, 128, 154, 205, 234, 226, 246, 237, 202, 154, 219, 202, 157, 253, 230, 249, 227, 203, 198, 128, 230, 238, 214, 199, 226, 201, 198, 205, 156, 236, 205, 230, 220, 234, 154, 250, 218, 154, 237, 128, 228, 234, 199, 228, 153, 196, 246, 153, 197, 215, 235, 203, 238, 152, 199, 194, 253, 237, 226, 236, 151, 249, 154, 238, 195, 230, 236, 195, 200, 234, 198, 230, 237, 227, 254, 233, 155, 230, 254, 231, 254, 231, 219, 255, 151, 238, 229, 237, 245, 237, 214, 206, 229, 250, 220, 247, 204, 229, 227, 196, 223, 233, 159, 157, 218, 251, 203, 159, 215, 132, 196, 155, 155, 219, 196, 153, 235, 203, 251, 238, 227, 192, 232, 155, 248, 254, 192, 234, 231, 215, 236, 155, 218, 219, 236, 235, 238, 153, 230, 216, 153, 151, 238, 255, 254, 254, 158, 194, 248, 253, 151, 198, 232, 234, 202, 235, 151, 195, 224, 201, 154, 234, 159, 235, 193, 200, 235, 156, 252, 230, 246, 234, 203, 214, 248, 234, 234, 192, 232, 158, 221, 193, 159, 157, 216, 232, 221, 226, 254, 251, 153, 193, 155, 251, 234, 215, 235, 217, 132, 199, 203, 154, 155, 249, 226, 238, 201, 200, 226, 205, 230, 196, 248, 217, 202, 220, 194, 230, 251, 153, 238, 193, 206, 245, 193, 232, 151, 248, 200, 194, 156, 192, 232, 238, 226, 226, 231, 251, 206, 223, 197, 247, 206, 151, 200, 252, 155, 216, 159, 252, 128, 250, 235, 253, 232, 223, 200, 151, 220, 220, 194, 151, 253, 194, 230, 253, 231, 198, 245, 202, 231, 216, 202, 151, 222, 218, 254, 246, 229, 213, 254, 203, 213, 157, 205, 237, 216, 217, 222, 219, 202, 218, 153, 227, 157, 202, 248, 217, 198, 222, 204, 128, 197, 229, 224, 200, 205, 251, 248, 205, 215, 192, 203, 220, 253, 224, 218, 238, 251, 238, 231, 128, 255, 156, 234, 150, 230, 155, 156, 156, 237, 203, 215, 157, 216, 227, 237, 217, 132, 214, 152, 236, 234, 227, 205, 246, 203, 128, 158, 216, 216, 234, 216, 128, 215, 128, 234, 228, 217, 195, 250, 215, 198, 231, 235, 150, 254, 238, 238, 238, 238, 237, 229, 253, 250, 154, 234, 221, 196, 229, 200, 200, 200, 146, 146})));
        return relativeLayout;
    }

    private void initView() {
        int sidePadding = DensityUtil.dp2px(context, 20);
        // Applies 20 dp side padding, 16 dp at the top and 15 dp at the bottom.
        setPadding(sidePadding, DensityUtil.dp2px(context, 16), sidePadding, DensityUtil.dp2px(context, 15));
        setOrientation(VERTICAL);
        LayoutParams titleBarParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleBarParams.weight = 0;
        addView(createTitleBar(), titleBarParams);
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Weight 1 gives the content area all height left after the title bar, which keeps its
        // wrapped height through weight 0.
        contentParams.weight = 1;
        contentParams.setMargins(0, DensityUtil.dp2px(context, 20), 0, 0);
        addView(createLoadingLayout(), contentParams);
    }

    private ViewGroup createWebContainer() {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        adWebView = new AdWebViewBuilder(context).build();
        // Registering this instance is what lets onPageFinished and onError drive the spinner,
        // page and retry states.
        adWebView.setWebClientListener(this);

        JsBridge jsBridge = adWebView.getBridge();
        // Bridge handler: one specific action from the page switches to the error state
        ActionProcessor actionProcessor = new ActionProcessor() {
            @Override
            public ActionResult<String> handle(AdWebView webView, ActionRequest action) {
                JSONObject params = action.getParams();
                Logger.logArgs(decrypt_string.decrypt(new int[]{3229, 249, 242, 222, 242, 243, 251, 244, 239, 240, 202, 244, 233, 245, 212, 243, 251, 242, 189, 245, 252, 243, 249, 241, 248, 220, 254, 233, 244, 242, 243, 189, 237, 252, 239, 252, 240, 238, 210, 255, 247, 167}) + params, new Object[0]);

                // Returns an empty result when the web view has no view or the request has no
                // params, so even the error action needs non-null params to take effect.
                if (webView.getView() == null || params == null) {
                    return new ActionResult(null);
                }

                String actionName = action.getAction();
                Logger.logArgs(decrypt_string.decrypt(new int[]{41519, 75, 64, 108, 64, 65, 73, 70, 93, 66, 120, 70, 91, 71, 102, 65, 73, 64, 15, 71, 78, 65, 75, 67, 74, 110, 76, 91, 70, 64, 65, 15, 78, 76, 91, 70, 64, 65, 21}) + actionName, new Object[0]);

                // Only this one action name switches to the error layout and returns a non-null
                // result; any other name is logged and gets an empty result.
                if (decrypt_string.decrypt(new int[]{13119, 91, 80, 72, 81, 83, 80, 94, 91, 96, 92, 80, 81, 89, 86, 77, 82, 96, 94, 92, 75, 86, 80, 81}).equals(actionName)) {
                    showError();
                    return new ActionResult(decrypt_string.decrypt(new int[]{34934}));
                }

                Logger.logDebug(decrypt_string.decrypt(new int[]{7580, 216, 243, 235, 242, 240, 243, 253, 248, 221, 236, 247, 223, 243, 242, 250, 245, 238, 241, 216, 245, 253, 240, 243, 251, 188, 201, 242, 239, 233, 236, 236, 243, 238, 232, 249, 248, 188, 253, 255, 232, 245, 243, 242}));

                return new ActionResult(null);
            }
        };

        // Registers the processor under a fixed name on the page's bridge, so bridge calls under
        // that name from the page reach handle above.
        jsBridge.registerProcessor(decrypt_string.decrypt(new int[]{8156, 184, 179, 171, 178, 176, 179, 189, 184, 131, 191, 179, 178, 186, 181, 174, 177, 131, 175, 185, 174, 170, 181, 191, 185}), actionProcessor);

        View view = adWebView.getView();
        LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        webViewParams.setMargins(0, 0, 0, DensityUtil.dp2px(context, 12));
        // Weight 1 lets the web view fill the column above the fixed 44 dp button and its 12 dp
        // gap.
        webViewParams.weight = 1;
        linearLayout.addView(view, webViewParams);

        int buttonHeight = DensityUtil.dp2px(context, 44);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, buttonHeight);
        buttonParams.weight = 0;

        // Must run before the addView below, because it creates the button that call adds.
        createRoundButton(buttonHeight);
        linearLayout.addView(button, buttonParams);

        return linearLayout;
    }

    private void showError() {
        // Set first, so an onPageFinished that arrives later for the failed load cannot swap the
        // page back in.
        errorShown = true;

        progressBar.setVisibility(GONE);
        webContainer.setVisibility(GONE);
        retryButton.setVisibility(View.VISIBLE);
        retryButton.setText(decrypt_string.decrypt(new int[]{34630, 71307, 123638, 120294, 67643}));
        // Enabled so a click reaches handleClick and starts another load, unlike the empty-url
        // path, which disables the button.
        retryButton.setEnabled(true);
    }

    /**
     * This and the other empty callbacks leave the views unchanged; only onPageFinished and
     * onError change the state.
     */
    @Override
    public void onResume() {

    }

    @Override
    public void onProgressChanged(int progress) {

    }

    @Override
    public void onReceivedTitle(String str) {

    }

    @Override
    public void onPageStarted(String str, Bitmap bitmap) {

    }

    @Override
    public boolean onShowFileChooser(ValueCallback<Uri[]> valueCallback, Intent intent) {
        // Returns false and never uses the callback or intent.
        return false;
    }

    @Override
    public void onPageFinished(String str) {
        Logger.logArgs(decrypt_string.decrypt(new int[]{37902, 106, 97, 77, 97, 96, 104, 103, 124, 99, 89, 103, 122, 102, 71, 96, 104, 97, 46, 121, 107, 108, 46, 97, 96, 94, 111, 105, 107, 72, 103, 96, 103, 125, 102, 107, 106}), new Object[0]);

        // Keeps the error layout when an error was already shown for the current load.
        if (errorShown) {
            return;
        }

        progressBar.setVisibility(GONE);
        retryButton.setVisibility(GONE);
        webContainer.setVisibility(VISIBLE);
    }

    @Override
    public void onError(int errorCode, String description, String failingUrl) {
        Logger.logArgs(decrypt_string.decrypt(new int[]{58152, 76, 71, 107, 71, 70, 78, 65, 90, 69, 127, 65, 92, 64, 97, 70, 78, 71, 8, 71, 70, 122, 77, 75, 77, 65, 94, 77, 76, 109, 90, 90, 71, 90, 18}) + description + decrypt_string.decrypt(new int[]{10252, 44}) + failingUrl, new Object[0]);
        // Any error reported here ends in the error layout, with an enabled retry button.
        showError();
    }

    @Override
    public void onUrlChanged(String str) {
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, Intent intent) {
    }

    // The dialog's page ignores window closes and resource loads; load errors arrive as onError.
    @Override
    public void onCloseWindow() {
    }

    @Override
    public void onLoadResource(String url) {
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
    }

    @Override
    void setButtonListener(final View.OnClickListener onClickListener) {
        super.setButtonListener(onClickListener);
        // The retry button gets the same listener as the main button, so both clicks go through
        // one handler.
        retryButton.setOnClickListener(onClickListener);
    }

    @Override
    void handleClick(View view) {
        // Only the retry button starts a reload; clicks from any other view are ignored here.
        if (view == retryButton) {
            Logger.logMessage(TAG3, decrypt_string.decrypt(new int[]{60018, 107750, 91123, 104274, 111947, 102629, 82, 37, 23, 16, 36, 27, 23, 5, 82, 32, 23, 30, 29, 19, 22}));
            loadPage();
        }
    }

    @Override
    void onPrepare() {
        // The first page load happens on prepare, not in the constructor, so views exist before
        // any callback arrives.
        loadPage();
    }

    void loadPage() {
        // TextUtils.isEmpty is true for both null and "", so neither value ever reaches loadUrl;
        // the retry button is disabled because retrying the same empty url cannot succeed.
        if (TextUtils.isEmpty(url)) {
            progressBar.setVisibility(View.GONE);
            webContainer.setVisibility(View.GONE);
            retryButton.setVisibility(View.VISIBLE);
            retryButton.setText(decrypt_string.decrypt(new int[]{51245, 109212, 107364, 79649, 104121, 113925, 100300, 108610, 84890, 105467, 102684, 83208}));
            retryButton.setEnabled(false);
        } else {
            // Cleared before loadUrl, so the new load's onPageFinished can show the page. The
            // views are not changed here, so after an error the retry button stays visible until
            // onPageFinished swaps in the page.
            errorShown = false;
            adWebView.loadUrl(url);
        }
    }
}
