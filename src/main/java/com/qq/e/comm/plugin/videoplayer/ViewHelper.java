/*
 * Static helpers that put a placeholder image and a colour layer behind an ad's content, or toggle
 * two views found by tag inside the ad container. A config integer read through PluginManager
 * turns every public path off when it is 0, and each disabled or rejected call only logs. showAd
 * reuses the tagged views when both exist; otherwise it adds a full-size colour view, loads the
 * image from the URL, and on success inserts the image view and reports the elapsed time. Without
 * a user click the placeholder is built only if, 50 ms later, the container measures larger than
 * the loaded content view in either dimension.
 */
package com.qq.e.comm.plugin.videoplayer;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.RequestParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.image.ImageCallback;
import com.qq.e.comm.plugin.image.ImageLoader;
import com.qq.e.comm.plugin.image.ImageResult;
import com.qq.ads.comm.plugin.util.Logger;

public class ViewHelper {


    /**
     * Makes the tagged image holder and prompt views invisible, keeping their layout space; either
     * may be missing, and a null container does nothing.
     */
    public static void hideOverlays(ViewGroup adContainer) {
        if (isDisabledByConfig()) {
            Logger.logMessage(decrypt_string.decrypt(new int[] { 5428, 118, 115, 118, 88, 65, 70, 124, 81, 88, 68, 81, 70 }), decrypt_string.decrypt(new int[] { 56063, 189, 184, 223, 189, 147, 138, 141, 223, 155, 150, 140, 158, 157, 147, 154 }));
        } else if (adContainer != null) {
            View imageHolder = adContainer.findViewWithTag(decrypt_string.decrypt(new int[] { 58898, 112, 126, 103, 96, 91, 127, 115, 117, 119 }));
            View prompt = adContainer.findViewWithTag(decrypt_string.decrypt(new int[] { 28045, 239, 225, 248, 255, 207, 202 }));
            if (imageHolder != null) {
                imageHolder.setVisibility(View.INVISIBLE);
            }

            if (prompt != null) {
                prompt.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Uses the default colour and treats the call as not coming from a user click.
     */
    public static void showAd(ViewGroup adContainer, String url, LoadResult loadResult) {
        showAd(adContainer, url, loadResult, false);
    }

    /**
     * Only the reuse path and the rejection paths reach the shared log at the end; the placeholder
     * paths return early. Needs API level 17 (JELLY_BEAN_MR1) or higher.
     */
    public static void showAd(ViewGroup adContainer, String url, LoadResult loadResult, int color, boolean userClick) {
        String message;
        if (isDisabledByConfig()) {
            message = decrypt_string.decrypt(new int[] { 5205, 23, 18, 117, 23, 57, 32, 39, 117, 49, 60, 38, 52, 55, 57, 48 });
        } else if (adContainer != null && !TextUtils.isEmpty(url)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                message = decrypt_string.decrypt(new int[] { 22051, 113, 70, 77, 71, 70, 81, 112, 64, 81, 74, 83, 87, 3, 77, 76, 77, 80, 86, 83, 83, 76, 81, 87, 3, 112, 103, 104, 3, 79, 70, 85, 70, 79 });
            } else {
                View imageHolder = adContainer.findViewWithTag(decrypt_string.decrypt(new int[] { 30155, 169, 167, 190, 185, 130, 166, 170, 172, 174 }));
                View prompt = adContainer.findViewWithTag(decrypt_string.decrypt(new int[] { 46806, 180, 186, 163, 164, 148, 145 }));
                // Both tagged views must exist to be reused; with only one present the code goes
                // on to build a new placeholder.
                if (imageHolder != null && prompt != null) {
                    imageHolder.setVisibility(View.VISIBLE);
                    prompt.setVisibility(View.VISIBLE);
                    message = decrypt_string.decrypt(new int[] { 41170, 179, 190, 160, 183, 179, 182, 171, 242, 182, 189, 242, 176, 190, 167, 160, 254, 242, 184, 167, 161, 166, 242, 161, 186, 189, 165, 252 });
                } else if (userClick) {
                    showPlaceholder(adContainer, url, color);
                    return;
                } else {
                    // Without a click the size check needs the content view from loadResult, so a
                    // null result shows nothing and logs nothing.
                    if (loadResult == null) {
                        return;
                    }

                    // Delayed 50 ms so that the container and the content view have been measured.
                    // Example: container 1080x600 against content 1080x608 only logs, while
                    // container 1080x700 gets a placeholder.
                    adContainer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int adContainerWidth = adContainer.getMeasuredWidth();
                            // Both sizes are compared with the content view: a container that is
                            // wider or taller than the content view gets a placeholder.
                            int adContainerHeight = adContainer.getMeasuredHeight();
                            String message = decrypt_string.decrypt(new int[] { 9449, 138, 134, 135, 157, 136, 128, 135, 190, 128, 141, 157, 129, 201, 211, 201 }) + adContainerWidth + decrypt_string.decrypt(new int[] { 44508, 252, 240, 191, 179, 178, 168, 189, 181, 178, 148, 185, 181, 187, 180, 168, 252, 230, 252 }) + adContainerHeight;
                            String tag = decrypt_string.decrypt(new int[] { 17231, 13, 8, 13, 35, 58, 61, 7, 42, 35, 63, 42, 61 });
                            Logger.logMessage(tag, message);
                            int imageWidth = loadResult.getContentView().getMeasuredWidth();
                            int imageHeight = loadResult.getContentView().getMeasuredHeight();
                            message = decrypt_string.decrypt(new int[] { 4192, 22, 9, 4, 5, 15, 55, 9, 4, 20, 8, 64, 90, 64 }) + imageWidth + decrypt_string.decrypt(new int[] { 30071, 87, 91, 1, 30, 19, 18, 24, 63, 18, 30, 16, 31, 3, 87, 77, 87 }) + imageHeight;
                            Logger.logMessage(tag, message);
                            if (adContainerWidth <= imageWidth && adContainerHeight <= imageHeight) {
                                Logger.logMessage(tag, decrypt_string.decrypt(new int[] { 21093, 11, 10, 69, 11, 0, 0, 1, 69, 7, 9, 16, 23 }));
                            } else {
                                showPlaceholder(adContainer, url, color);
                            }

                        }
                    }, 50L);
                    return;
                }
            }
        } else {
            message = decrypt_string.decrypt(new int[] { 5984, 22, 9, 5, 23, 39, 18, 15, 21, 16, 64, 15, 18, 64, 9, 13, 7, 53, 18, 12, 64, 14, 21, 12, 12 });
        }

        Logger.logMessage(decrypt_string.decrypt(new int[] { 62849, 195, 198, 195, 237, 244, 243, 201, 228, 237, 241, 228, 243 }), message);
    }

    /**
     * The boolean is passed on as userClick, with the colour parsed from a fixed colour string.
     */
    public static void showAd(ViewGroup adContainer, String url, LoadResult loadResult, boolean manual) {
        showAd(adContainer, url, loadResult, Color.parseColor(decrypt_string.decrypt(new int[] { 8517, 102, 125, 125, 113, 113, 113, 113, 113, 113 })), manual);
    }

    /**
     * A missing setting defaults to 1, so these helpers stay active unless the value is 0.
     */
    private static boolean isDisabledByConfig() {
        return PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[] { 5863, 145, 142, 131, 130, 136, 165, 160, 165, 139, 146, 149 }), 1) == 0;
    }


    /**
     * Mirror of hideOverlays: each tagged view that is found is made visible, and a null container
     * does nothing.
     */
    public static void showOverlays(ViewGroup adContainer) {
        if (isDisabledByConfig()) {
            Logger.logMessage(decrypt_string.decrypt(new int[] { 43891, 49, 52, 49, 31, 6, 1, 59, 22, 31, 3, 22, 1 }), decrypt_string.decrypt(new int[] { 30071, 53, 48, 87, 53, 27, 2, 5, 87, 19, 30, 4, 22, 21, 27, 18 }));
        } else if (adContainer != null) {
            View imageHolder = adContainer.findViewWithTag(decrypt_string.decrypt(new int[] { 9482, 104, 102, 127, 120, 67, 103, 107, 109, 111 }));
            View prompt = adContainer.findViewWithTag(decrypt_string.decrypt(new int[] { 26469, 7, 9, 16, 23, 39, 34 }));
            if (imageHolder != null) {
                imageHolder.setVisibility(View.VISIBLE);
            }

            if (prompt != null) {
                prompt.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * The colour view is added at once so the container is filled before the image arrives; a
     * failed load leaves only the colour view. The start time lets applyBitmap report
     * load-plus-apply time.
     */
    private static void showPlaceholder(final ViewGroup adContainer, String url, int color) {
        final long captureStartTime = System.currentTimeMillis();
        final ImageView imageView = new ImageView(adContainer.getContext());
        imageView.setTag(decrypt_string.decrypt(new int[] { 45527, 181, 187, 162, 165, 158, 186, 182, 176, 178 }));
        FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(imgParams);
        ImageView colorView = new ImageView(adContainer.getContext());
        colorView.setTag(decrypt_string.decrypt(new int[] { 60420, 102, 104, 113, 118, 70, 67 }));
        colorView.setLayoutParams(imgParams);
        colorView.setScaleType(ImageView.ScaleType.FIT_XY);
        colorView.setBackgroundColor(color);
        adContainer.addView(colorView, 0);
        ImageLoader.getInstance().load(url, new ImageCallback() {
            @Override
            public void onSuccess(String imageUrl, ImageView view, ImageResult result) {
                applyBitmap(imageView, result.getBitmap(), adContainer, captureStartTime);
            }

            @Override
            public void onError(String imageUrl, int errorCode, Exception exception) {
            }
        });
    }

    private static void applyBitmap(ImageView imageView, Bitmap result, final ViewGroup adContainer, long captureStartTime) {
        // A null or recycled bitmap or a null container is ignored, so nothing is added and no
        // timing is reported.
        if (result != null && !result.isRecycled() && adContainer != null) {
            imageView.setImageBitmap(result);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Inserted at index 0, so the colour view added earlier moves to index 1 and comes
            // after the image in child order.
            adContainer.addView(imageView, 0);
            long invokeCaptureTime = System.currentTimeMillis() - captureStartTime;
            String message = decrypt_string.decrypt(new int[] { 43097, 27, 30, 121, 27, 53, 44, 43, 121, 58, 54, 42, 45, 121, 99, 121 }) + invokeCaptureTime;
            Logger.logMessage(decrypt_string.decrypt(new int[] { 3897, 123, 126, 123, 85, 76, 75, 113, 92, 85, 73, 92, 75 }), message);
            // The elapsed milliseconds since showPlaceholder began are sent as a long parameter in
            // a RequestParams built with 2030019.
            RequestParams reportParams = new RequestParams(2030019);
            reportParams.putLongParam(invokeCaptureTime);
            StatReporter.report(reportParams);
        }
    }
}
