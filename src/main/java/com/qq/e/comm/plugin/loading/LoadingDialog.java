/*
 * Shows a square white dialog with a close button above an ad web view that loads a given URL.
 * showUrl is the only public entry point. It runs configure, which computes sizes, builds the
 * views and sets the cancel rules, then loads the URL, then shows the window and forces its size.
 * Sizes come from the shorter screen edge, so the dialog keeps the same proportions in portrait
 * and landscape. Each call to showUrl builds a new content layout and web view, replacing those
 * from an earlier call.
 */
package com.qq.e.comm.plugin.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.BitmapResUtil;
import com.qq.ads.comm.plugin.util.PermissionUtil;
import com.qq.e.comm.plugin.webview.AdWebView;
import com.qq.e.comm.plugin.webview.AdWebViewBuilder;

public class LoadingDialog extends Dialog {

    /**
     * Fraction of the shorter screen edge used as the dialog width.
     */
    private double widthRatio = 0.8;
    /**
     * Height as a multiple of width; 1 makes the dialog square.
     */
    private double heightRatio = 1;
    /**
     * Side of the close-button area as a fraction of the dialog width.
     */
    private double closeAreaRatio = 0.095;
    /**
     * Side of the close icon as a fraction of the close area.
     */
    private double closeIconRatio = 0.8;
    private int dialogWidth, dialogHeight;
    private int closeAreaSize, closeIconSize;
    /**
     * By default a tap outside does not dismiss the dialog, but the back key does; configure
     * applies both values.
     */
    private boolean cancelOnTouchOutside = false;
    private boolean cancelable = true;
    private AdWebView webView;
    private LinearLayout contentLayout;
    Context context;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Must run before loadUrl, because buildContent creates webView; calling loadUrl first would
     * hit a null webView.
     */
    private void configure() {
        computeSizes();
        buildContent();
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        setCancelable(cancelable);
    }

    private void loadUrl(String pageUrl) {
        webView.loadUrl(pageUrl);
    }

    /**
     * Worked example: a 1080x1920 screen gives min 1080, dialogWidth 864, dialogHeight 864,
     * closeAreaSize (int)82.08 = 82 and closeIconSize (int)65.6 = 65; each int cast truncates.
     */
    private void computeSizes() {
        Pair<Integer, Integer> screenSize = PermissionUtil.getScreenSize();
        double min = Math.min(screenSize.first, screenSize.second);
        dialogWidth = (int) (min * widthRatio);
        dialogHeight = (int) (dialogWidth * heightRatio);
        closeAreaSize = (int) (dialogWidth * closeAreaRatio);
        closeIconSize = (int) (closeAreaSize * closeIconRatio);
    }

    private void buildContent() {
        // The root is a vertical column: the close area sits on top and the web view fills the
        // rest.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout = new LinearLayout(context);
        contentLayout.setLayoutParams(params);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(Color.WHITE);
        setContentView(contentLayout);

        webView = new AdWebViewBuilder(context).build();
        webView.getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // LinearLayout.addView converts these params to its own type and keeps MATCH_PARENT.
        // Because the close area is added first, the web view gets the height that remains below
        // it.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ImageView closeImg = new ImageView(context);
        // The close icon is decoded from a Base64 image string that decrypt_string produces at run
        // time.
        closeImg.setImageBitmap(BitmapResUtil.decodeBase64Bitmap(
                decrypt_string.decrypt(new int[]{58506, 227, 220, 200, 197, 216, 253, 186, 193, 205, 237, 229, 203, 203, 203, 203, 196, 217, 223, 226, 207, 223, 237, 203, 203, 203, 207, 203, 203, 203, 203, 200, 203, 201, 203, 199, 203, 203, 203, 201, 238, 254, 190, 194, 249, 203, 203, 203, 203, 232, 204, 200, 199, 220, 207, 223, 203, 203, 203, 203, 203, 203, 203, 206, 165, 165, 165, 165, 250, 188, 239, 225, 228, 192, 243, 236, 165, 128, 165, 165, 178, 199, 206, 203, 240, 165, 165, 165, 165, 165, 165, 165, 178, 216, 207, 216, 207, 232, 205, 242, 249, 179, 218, 222, 187, 187, 238, 210, 221, 230, 250, 235, 210, 185, 179, 165, 236, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 179, 251, 235, 231, 229, 208, 205, 216, 225, 249, 198, 201, 242, 219, 223, 204, 200, 225, 208, 205, 217, 198, 128, 227, 190, 255, 165, 252, 189, 165, 208, 184, 238, 228, 243, 178, 252, 198, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 178, 238, 179, 235, 250, 223, 203, 203, 203, 203, 195, 185, 216, 217, 222, 230, 197, 203, 203, 207, 185, 251, 227, 225, 238, 188, 192, 219, 220, 185, 128, 233, 184, 226, 232, 220, 207, 191, 203, 193, 242, 190, 216, 229, 211, 208, 254, 211, 187, 191, 211, 223, 220, 200, 197, 216, 206, 190, 178, 199, 226, 229, 193, 196, 250, 208, 231, 250, 228, 190, 203, 203, 203, 194, 226, 217, 223, 216, 200, 220, 204, 224, 206, 250, 208, 236, 232, 230, 229, 195, 253, 206, 207, 210, 218, 220, 204, 249, 229, 204, 253, 221, 178, 185, 186, 194, 165, 128, 165, 242, 161, 194, 216, 199, 211, 216, 195, 219, 195, 248, 191, 190, 207, 194, 230, 184, 239, 222, 196, 227, 220, 196, 178, 201, 199, 229, 198, 195, 218, 232, 191, 221, 243, 196, 249, 239, 236, 198, 198, 217, 226, 206, 188, 210, 165, 179, 237, 201, 192, 232, 231, 237, 178, 254, 249, 184, 195, 249, 195, 203, 253, 235, 238, 190, 233, 216, 226, 195, 199, 203, 249, 230, 249, 224, 128, 243, 226, 198, 227, 197, 243, 200, 165, 184, 219, 165, 192, 238, 255, 199, 238, 190, 218, 242, 231, 231, 242, 242, 239, 227, 218, 253, 248, 229, 198, 229, 235, 187, 227, 193, 196, 194, 220, 250, 243, 233, 232, 229, 253, 248, 205, 249, 230, 203, 253, 248, 189, 254, 201, 233, 197, 218, 210, 198, 192, 207, 184, 207, 198, 201, 208, 203, 232, 187, 254, 191, 206, 225, 196, 178, 232, 128, 220, 254, 190, 218, 243, 203, 253, 250, 224, 236, 200, 204, 223, 221, 250, 195, 221, 216, 165, 237, 232, 225, 237, 189, 206, 205, 226, 228, 217, 218, 233, 255, 237, 196, 179, 165, 227, 224, 205, 229, 161, 196, 217, 193, 203, 239, 165, 248, 218, 186, 211, 211, 229, 239, 224, 195, 161, 179, 203, 205, 204, 197, 240, 185, 205, 201, 210, 218, 226, 197, 195, 238, 223, 204, 231, 193, 128, 218, 178, 192, 195, 216, 232, 219, 193, 221, 189, 186, 200, 161, 218, 240, 207, 205, 193, 184, 211, 222, 179, 219, 165, 195, 200, 236, 184, 236, 243, 203, 210, 161, 216, 178, 237, 254, 192, 216, 165, 222, 204, 192, 193, 227, 253, 237, 232, 219, 207, 201, 190, 201, 192, 199, 223, 225, 217, 233, 237, 219, 200, 218, 203, 194, 226, 197, 187, 232, 186, 198, 203, 199, 190, 201, 204, 128, 242, 186, 222, 191, 200, 211, 210, 203, 203, 193, 229, 165, 201, 220, 250, 235, 248, 238, 194, 216, 239, 229, 221, 221, 207, 251, 250, 216, 200, 201, 237, 229, 203, 196, 236, 184, 218, 184, 208, 240, 236, 205, 237, 161, 239, 189, 219, 192, 224, 225, 195, 229, 235, 225, 206, 221, 222, 233, 204, 188, 216, 229, 216, 218, 165, 184, 240, 238, 222, 223, 216, 221, 203, 191, 211, 179, 128, 208, 184, 226, 197, 200, 218, 205, 194, 216, 224, 205, 252, 203, 217, 194, 230, 253, 186, 207, 227, 243, 194, 190, 190, 233, 229, 211, 229, 251, 210, 190, 201, 207, 225, 194, 184, 203, 187, 216, 250, 217, 253, 217, 233, 203, 191, 225, 237, 161, 240, 225, 218, 203, 221, 189, 187, 233, 253, 255, 208, 195, 218, 255, 242, 248, 235, 186, 185, 210, 197, 248, 228, 200, 224, 192, 200, 128, 179, 231, 196, 222, 221, 243, 178, 190, 187, 186, 178, 218, 231, 217, 206, 189, 190, 221, 252, 248, 205, 208, 235, 222, 195, 200, 196, 225, 218, 188, 236, 200, 237, 228, 195, 200, 243, 203, 222, 208, 206, 165, 235, 251, 203, 239, 229, 230, 251, 206, 238, 216, 228, 223, 232, 187, 219, 220, 195, 236, 208, 236, 210, 194, 250, 218, 188, 233, 254, 219, 220, 204, 210, 238, 198, 223, 128, 216, 220, 220, 232, 187, 254, 223, 210, 227, 165, 250, 251, 186, 187, 188, 255, 188, 255, 254, 238, 184, 184, 200, 229, 221, 242, 242, 187, 225, 188, 220, 254, 178, 189, 217, 196, 250, 248, 232, 220, 220, 222, 236, 232, 161, 228, 208, 236, 218, 185, 206, 229, 216, 242, 189, 179, 186, 193, 223, 236, 161, 165, 217, 206, 250, 185, 189, 186, 187, 219, 165, 236, 188, 252, 194, 165, 128, 204, 240, 197, 218, 192, 190, 223, 198, 253, 186, 240, 242, 203, 203, 203, 203, 203, 207, 230, 204, 222, 225, 217, 255, 219, 231, 201, 201, 128}))
        );
        // The icon is closeIconSize square and pinned to the bottom-left of its closeAreaSize
        // frame, which leaves a margin at the top and right.
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(closeIconSize, closeIconSize);
        flp.gravity = Gravity.LEFT | Gravity.BOTTOM;
        closeImg.setLayoutParams(flp);

        FrameLayout closeBtn = new FrameLayout(context);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(closeAreaSize, closeAreaSize);
        // Gravity RIGHT places the close area at the top-right corner of the column.
        llp.gravity = Gravity.RIGHT;
        closeBtn.setLayoutParams(llp);
        closeBtn.setBackgroundColor(Color.WHITE);

        closeBtn.addView(closeImg);
        contentLayout.addView(closeBtn);
        contentLayout.addView(webView.getView(), lp);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses cancel rather than dismiss, so any cancel listener set on the dialog runs
                // before it is dismissed.
                cancel();
            }
        });
    }

    /**
     * The window size is set after show(), so the width and height from computeSizes become the
     * shown size; if show throws, the size is not applied either.
     */
    private void showWindow() {
        try {
            show();
            Window win = getWindow();
            if (null != win) {
                win.setLayout(dialogWidth, dialogHeight);
            }
        } catch (Exception e) {
            // showing may fail if the host window is gone; ignore
        }

    }

    /**
     * The order matters: configure creates webView before loadUrl uses it, and showWindow needs
     * the sizes that computeSizes filled in.
     */
    public void showUrl(String url) {
        configure();
        loadUrl(url);
        showWindow();
    }
}
