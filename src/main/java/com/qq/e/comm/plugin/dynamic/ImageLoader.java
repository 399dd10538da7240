/*
 * Adapts the dynamic-layout ActionLoader interface onto the plugin's singleton image loader. load
 * picks a path by source type: a string that starts with one of two fixed prefixes is fetched by
 * the image loader, any other string is decoded as Base64 bitmap data, a File is loaded through
 * the file overload, and anything else is handed straight back. preload forwards only prefixed
 * strings. Image loader results return through ImageCallbackAdapter, which turns them into
 * LoadCallback calls.
 */
package com.qq.e.comm.plugin.dynamic;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.image.ImageCallback;
import com.qq.e.comm.plugin.image.ImageResult;
import com.qq.ads.comm.plugin.util.BitmapResUtil;
import com.qq.e.dl.ActionLoader;

import java.io.File;

class ImageLoader implements ActionLoader {

    @Override
    public void load(Object obj, ActionLoader.LoadCallback loadCallback) {
        // Any object that is neither a String nor a File, null included, reaches the final branch
        // and is returned unchanged as the loaded value, with a null file.
        if (obj instanceof String) {
            loadImage((String) obj, loadCallback);
        } else if (obj instanceof File) {
            // The file overload is called with no target view, so the result goes only to the
            // adapter.
            com.qq.e.comm.plugin.image.ImageLoader.getInstance().load((File) obj, null, new ImageCallbackAdapter(loadCallback));
        } else loadCallback.onLoaded(null, obj);
    }

    @Override
    public void preload(String str, ActionLoader.LoadCallback loadCallback) {
        // A null or empty string returns without touching the callback, so the caller gets neither
        // onLoaded nor onFailed.
        if (TextUtils.isEmpty(str))
            return;
        // Only strings starting with one of the two fixed prefixes are preloaded; Base64 payloads
        // and other strings are skipped here.
        if (str.startsWith(decrypt_string.decrypt(new int[]{49857, 169, 181, 181, 177, 251, 238, 238})) || str.startsWith(
                decrypt_string.decrypt(new int[]{27994, 50, 46, 46, 42, 41, 96, 117, 117})))
            com.qq.e.comm.plugin.image.ImageLoader.getInstance().preload(str, new ImageCallbackAdapter(loadCallback));
    }

    private void loadImage(String str, ActionLoader.LoadCallback loadCallback) {
        if (TextUtils.isEmpty(str))
            return;
        if (str.startsWith(decrypt_string.decrypt(new int[]{31759, 103, 123, 123, 127, 53, 32, 32})) || str.startsWith(
                decrypt_string.decrypt(new int[]{22994, 186, 166, 166, 162, 161, 232, 253, 253})))
            com.qq.e.comm.plugin.image.ImageLoader.getInstance().load(str, null, new ImageCallbackAdapter(loadCallback));
        else {
            // A string without either prefix is decoded as Base64; if decoding yields null, the
            // callback is never invoked.
            Bitmap decodeBase64Bitmap = BitmapResUtil.decodeBase64Bitmap(str);
            if (decodeBase64Bitmap != null)
                loadCallback.onLoaded(null, decodeBase64Bitmap);
        }
    }

    /**
     * Bridges ImageCallback to LoadCallback; with a null LoadCallback both methods return without
     * doing anything.
     */
    private static class ImageCallbackAdapter implements ImageCallback {

        private final ActionLoader.LoadCallback loadCallback;

        ImageCallbackAdapter(ActionLoader.LoadCallback loadCallback) {
            this.loadCallback = loadCallback;
        }

        @Override
        public void onError(String s, int i, Exception exception) {
            ActionLoader.LoadCallback loadCallback = this.loadCallback;

            if (loadCallback == null) {
                return;
            }

            loadCallback.onFailed(s, i, exception);
        }

        @Override
        public void onSuccess(String s, ImageView imageView, ImageResult imageResult) {
            // Success is dropped when neither a bitmap nor a file is present, so the caller hears
            // nothing in that case.
            if (loadCallback == null) {
                return;
            }

            // The decoded bitmap when there is one; otherwise the downloaded file.
            Object result = imageResult.getBitmap() != null ? imageResult.getBitmap() : imageResult.getFile();

            if (result == null) {
                return;
            }

            // The file is passed alongside the result even when the result is a bitmap.
            loadCallback.onLoaded(imageResult.getFile(), result);
        }
    }
}
