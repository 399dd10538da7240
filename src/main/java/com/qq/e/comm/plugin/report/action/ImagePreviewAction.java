/*
 * Loads an image named in the request parameters and stores it with CacheHelper.saveBitmap under
 * appId, md5, description and name. It then reports the integer save result to the page and to
 * StatReporter. handle starts the load through ImageLoader, and submitImageResult runs later from
 * the loader's callback. An answer is sent on both the success and the error path.
 */
package com.qq.e.comm.plugin.report.action;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.image.ImageCallback;
import com.qq.e.comm.plugin.image.ImageLoader;
import com.qq.e.comm.plugin.image.ImageResult;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.resourcecache.CacheHelper;
import com.qq.e.comm.plugin.download.action.ActionHandler;
import com.qq.e.comm.plugin.router.action.ActionEvent;
import com.qq.e.comm.plugin.router.action.ActionRequest;
import com.qq.e.comm.plugin.router.action.JsBridge;
import com.qq.e.comm.plugin.webview.AdWebView;
import com.qq.ads.comm.plugin.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class ImagePreviewAction extends ActionHandler {

    private final String appId;

    ImagePreviewAction(String appId) {
        this.appId = appId;
    }

    @Override
    public String getKey() {
        return decrypt_string.decrypt(new int[]{61059, 246, 243, 231, 226, 247, 230, 215, 234, 238, 230, 239, 234, 237, 230, 208, 235, 226, 241, 230, 199, 226, 247, 226});
    }

    @Override
    public void handle(AdWebView webView, ActionRequest request) {
        loadImageAndReport(webView.getBridge(), request);
    }

    private void loadImageAndReport(final JsBridge bridge, final ActionRequest request) {
        final JSONObject params = request.getParams();
        // Without params nothing is loaded and no callback event is sent, so the page receives no
        // answer.
        if (params == null) {
            return;
        }
        // optString returns an empty string for a missing key, so absent fields reach saveBitmap
        // as "" rather than null.
        final String description = params.optString(decrypt_string.decrypt(new int[]{31443, 167, 186, 167, 191, 182}));
        final String imageUrl = params.optString(decrypt_string.decrypt(new int[]{37801, 192, 196, 206, 252, 219, 197}));
        final String md5 = params.optString(decrypt_string.decrypt(new int[]{18726, 74, 79, 72, 77}));
        final String name = params.optString(decrypt_string.decrypt(new int[]{44912, 20, 21, 3, 19}));
        ImageLoader.getInstance().load(imageUrl, null, new ImageCallback() {
            @Override
            public void onError(String s, int i, Exception e) {
                // A failed load still goes through the save-and-report path, with a null bitmap,
                // so the page always gets a result code once loading starts.
                submitImageResult(bridge, request, md5, name, description, null);
            }

            @Override
            public void onSuccess(String s, ImageView view, ImageResult imageResult) {
                Bitmap bitmap = imageResult.getBitmap();
                // When the loader gives a file but no decoded bitmap, the bitmap is decoded from
                // disk. decodeFile returns null for an unreadable image, which then takes the same
                // path as a load error.
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeFile(imageResult.getFile().getAbsolutePath());
                }
                submitImageResult(bridge, request, md5, name, description, bitmap);
            }
        });
    }

    private void submitImageResult(final JsBridge bridge, final ActionRequest request, final String md5, final String name, final String description, final Bitmap image) {
        // The same result value is sent in the callback JSON, appended to the log line and passed
        // to stat event 1130015.
        final int result = CacheHelper.saveBitmap(appId, md5, description, name, image);
        JSONObject arg = new JSONObject();
        try {
            arg.putOpt(decrypt_string.decrypt(new int[]{37878, 149, 153, 146, 147}), result);
        } catch (JSONException e) {
            // A put failure is only logged, so the event below is still sent, possibly without the
            // result field.
            Logger.logException(e.getMessage(), e);
        }
        Logger.logArgs(decrypt_string.decrypt(new int[]{35776, 179, 168, 161, 178, 165, 148, 175, 148, 169, 173, 165, 172, 169, 174, 165, 224, 178, 165, 179, 181, 172, 180, 224}) + result, new Object[0]);
        bridge.reportEvent(new ActionEvent(request, ActionEvent.FailureType.CALLBACK, arg));
        StatReporter.reportEvent(1130015, null, result);
    }
}
