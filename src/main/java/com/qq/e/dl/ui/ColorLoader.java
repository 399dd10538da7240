/*
 * Works out a color from an image and hands it to a callback. The input is either a plain image
 * address or a form that the pattern matches, carrying a numeric color index and the address. On a
 * cache miss the image is fetched through the given ActionLoader, decoded into a bitmap, and
 * ColorPicker picks the color at that index; the result is cached under the raw input and
 * delivered through ThreadUtil.post. A cache hit calls back at once on the caller's thread. Empty
 * addresses, undecodable images and failed loads end without any callback.
 */
package com.qq.e.dl.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.BitmapLoader;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.e.dl.ActionLoader;
import com.qq.e.lib.palette.ColorPicker;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ColorLoader {

    public interface ColorCallback {
        void onColor(int color);
    }

    private static final String logTag =  "b";
    /**
     * Keyed by the raw input rather than the address, so one image asked for with two indexes gets
     * two entries.
     */
    private static final ConcurrentHashMap<String, Integer> colorCache = new ConcurrentHashMap<>();
    /**
     * In a match, group 2 holds the color index and group 3 the address after one leading
     * character.
     */
    private static final Pattern pattern = Pattern.compile( decrypt_string.decrypt( new int[]{ 30640,152,223,214,195,239,153,152,157,143,235,128,157,137,237,203,129,156,130,205,153,152,239,158,154,153} ));

    // Picks a color from the image referenced by input; results are cached per input.
    public static void load(final ActionLoader actionLoader, final String input,
                            final ColorCallback callback) {

        // input must be non-null, since ConcurrentHashMap.get throws on a null key.
        final Integer v = colorCache.get(input);
        if (v != null) {
            callback.onColor(v);
            return;
        }

        int index = 0;
        String url;
        Matcher matcher = pattern.matcher(input);
        try {
            if (matcher.find()) {
                index = Integer.parseInt(matcher.group(2));
                // Drops the first character of group 3, so only the text after it is used as the
                // address.
                url = matcher.group(3).substring(1);
                Logger.logFormatted(logTag, decrypt_string.decrypt( new int[]{ 17415,104,97,97,116,98,115,39,58,39,34,116,39,39,110,106,102,96,98,82,117,107,39,58,39,34,116} ), index, url);
            } else {
                url = input;
            }
        } catch (Throwable e) {
            // On any extraction failure the whole input is used as the address; index stays 0
            // unless it was already parsed.
            url = input;
            Logger.logError(logTag, decrypt_string.decrypt( new int[]{ 59659,72,100,103,100,121,94,121,103,43,110,115,104,110,123,127,98,100,101} ), e);
        }
        // An empty address only logs a warning; the callback is never called.
        if (TextUtils.isEmpty(url)) {
            Logger.logWarning(logTag, decrypt_string.decrypt( new int[]{ 5230,78,39,0,24,15,2,7,10,78,7,3,15,9,11,59,28,2} ));
            return;
        }

        Logger.logFormatted(logTag, decrypt_string.decrypt( new int[]{ 21739,167,132,138,143,203,130,134,138,140,142,203,199,203,158,153,135,203,214,203,206,152} ), url);
        // Copied into a final local so the anonymous callback can read it.
        final int colorIndex = index;

        actionLoader.load(url, new ActionLoader.LoadCallback() {
            @Override
            public void onLoaded(File file, Object userTag) {
                // Checked again because another load of the same input may have finished first;
                // reusing its color skips decoding.
                Integer color = colorCache.get(input);
                if (color == null) {
                    Bitmap bitmap = null;

                    if (file != null) {
                        bitmap = BitmapLoader.decodeImageDefault(file, null);
                    }

                    // A missing file or a failed decode stops here without calling back or
                    // caching.
                    if (bitmap == null) {
                        return;
                    }

                    color = ColorPicker.pickColor(bitmap, colorIndex);
                    colorCache.put(input, color);
                } else {
                    Logger.logMessage(logTag, decrypt_string.decrypt( new int[]{ 48529,228,226,244,177,242,240,242,249,244,177,242,254,253,254,227} ));
                }
                final Integer finalColor = color;
                // Delivered through ThreadUtil.post rather than directly on the loader's callback
                // thread.
                ThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onColor(finalColor);
                    }
                });
            }

            @Override
            public void onFailed(Object userTag,  int size, Exception e) {
                // A failed load is only logged; the caller's callback is never invoked.
                Logger.logFormatted(logTag, decrypt_string.decrypt( new int[]{ 50725,74,75,99,68,76,73,64,65,5,64,87,87,74,87,102,74,65,64,5,24,5,0,86} ), size);
            }
        }
        );
    }

}
