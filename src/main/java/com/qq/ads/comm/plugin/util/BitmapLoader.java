/*
 * Turns image files, resources and byte arrays into bitmaps sized for a target ImageView, and
 * sniffs file headers to pick a decoder. decodeImage sends AVIF files (detected by isAvif, or
 * forced) to decodeAvif and all other files to decodeFileScaled. Both paths ask computeTargetSize
 * for a target taken from the view's size or layout params, falling back to the screen size. They
 * then derive an integer downsample factor with calculateSampleSize and rescale with scaleBitmap
 * when TargetSize.needsResize is set. GIFs become a Movie through decodeGif once isGif accepts the
 * header, and decode times are reported to StatReporter, clamped, when ImageSwitch allows it.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.lib.cache.entry.CacheEntry;
import com.qq.e.lib.cache.entry.check.CacheEntryValidator;
import com.tencent.libavif.AvifDecoder;
import com.tencent.libavif.AvifImage;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class BitmapLoader {

    /**
     * Returns 1 when the image already fits both bounds, otherwise the larger of the two rounded
     * size ratios. For a 4000x3000 image and a 1080x1920 bound the ratios round to 4 and 2, so the
     * result is 4. When this branch is reached at least one side exceeds its bound, so that side's
     * ratio rounds to at least 1.
     */
    private static int calculateSampleSize(int width, int height, int maxWidth, int maxHeight) {
        if (width <= maxWidth && height <= maxHeight) {
            return 1;
        }

        int widthRatio = Math.round(width * 1f / maxWidth);
        int heightRatio = Math.round(height * 1f / maxHeight);

        return Math.max(widthRatio, heightRatio);
    }

    /**
     * Expects options to already carry outWidth and outHeight from a bounds-only decode, as
     * decodeFileScaled provides.
     */
    private static int calculateSampleSizeFor(BitmapFactory.Options options,
                                              int maxWidth, int maxHeight) {
        return calculateSampleSize(options.outWidth, options.outHeight, maxWidth, maxHeight);
    }

    /**
     * Zero or negative ids return null without touching resources; a decoding exception is logged
     * and also yields null, so callers must handle null.
     */
    public static Bitmap decodeResource(Context context, int resourceId) {
        if (resourceId <= 0) {
            return null;
        }
        try {
            return BitmapFactory.decodeResource(context.getResources(), resourceId);
        } catch (Exception e) {
            Logger.logException(e.getMessage(), e);
            return null;
        }
    }

    /**
     * Stretches original to exactly targetWidth by targetHeight with separate x and y factors, so
     * the aspect ratio is kept only if the target already has it. A null bitmap, a zero target
     * side, or a bitmap already at the target size comes back unchanged with no new bitmap
     * created; the original is not recycled here.
     */
    private static Bitmap scaleBitmap(Bitmap original, int targetWidth, int targetHeight) {
        if (original == null || targetWidth == 0 || targetHeight == 0) {
            return original;
        }

        int origWidth = original.getWidth();
        int origHeight = original.getHeight();

        if (origWidth == targetWidth && targetHeight == origHeight) {
            return original;
        }

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.postScale((float) targetWidth / origWidth, (float) targetHeight / origHeight);
        return Bitmap.createBitmap(original, 0, 0, origWidth, origHeight, scaleMatrix, true);
    }

    /**
     * Returns null without reading the file when ImageSwitch has AVIF off or AVIF decoding
     * disabled. Otherwise it reads the whole file, decodes the first image, downsamples by the
     * same integer factor as the platform path, optionally rescales, and reports success or
     * failure back to ImageSwitch.
     */
    private static Bitmap decodeAvif(File file, android.widget.ImageView imageView) {
        String errorPrefix = decrypt_string.decrypt(new int[]{23494, 162, 163, 165, 169, 162, 163, 230, 160, 167, 175, 170, 163, 162, 230});
        boolean isEnableAvifEncoder = ImageSwitch.getInstance().isAvifEnabled();
        if (isEnableAvifEncoder == false || ImageSwitch.getInstance().isAvifDecodeDisabled()) {
            return null;
        } else {
            String TAG = decrypt_string.decrypt(new int[]{49413, 98, 97, 113, 90, 113, 100, 98, 90, 100, 115, 108, 99});
            Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{36046, 189, 186, 175, 188, 186, 238, 170, 171, 173, 161, 170, 171}));
            long startTime = System.currentTimeMillis();
            AvifDecoder avifDecoder = null;
            com.tencent.libavif.AvifImage avifImage = null;
            long elapsed;
            try {
                byte[] avifBytes = readFileBytes(file);
                avifDecoder = com.tencent.libavif.AvifDecoder.fromByteArray(avifBytes);
                // A nonzero result means the first image could not be decoded; the decoder's
                // diagnostic text is logged and the failure is counted before returning null.
                int nextImageResult = avifDecoder.nextImage();
                if (nextImageResult != 0) {
                    Logger.logMessage(TAG, errorPrefix + avifDecoder.getDiag());
                    ImageSwitch.getInstance().onAvifDecodeFailed();
                    return null;
                } else {
                    int originWidth = avifDecoder.getWidth();
                    int originHeight = avifDecoder.getHeight();
                    TargetSize targetSize = computeTargetSize(imageView, originWidth, originHeight);
                    int scaledSize = calculateSampleSize(originWidth, originHeight, targetSize.getWidth(), targetSize.getHeight());
                    // Clamped to at least 1 so the divisions below can never divide by zero.
                    if (scaledSize < 1) {
                        scaledSize = 1;
                    }

                    // Divides by the exact factor with integer division, so a 3000x2000 image with
                    // factor 3 is requested at 1000x666.
                    avifImage = avifDecoder.getScaledImage(originWidth / scaledSize, originHeight / scaledSize);
                    Bitmap avifBitmap = avifImage.getBitmap(true);
                    // Because the factor is rounded, the sampled bitmap can land on either side of
                    // the target: 1600 wide into a 1000-wide target gives factor 2, so 800, which
                    // this step stretches back up to 1000.
                    if (targetSize.needsResize) {
                        avifBitmap = scaleBitmap(avifBitmap, targetSize.getWidth(), targetSize.getHeight());
                    }

                    if (avifBitmap != null && ImageSwitch.getInstance().shouldReportAvifDecodeTime()) {
                        // Decode time is reported in 10 ms steps, capped at one second
                        elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1000L) {
                            elapsed = 1000L;
                        }

                        // The value sent is elapsed/10, so it ranges from 0 to 100; the third
                        // argument is 3 here and 2 in decodeFileScaled, which keeps the two
                        // decoders' timings apart.
                        StatReporter.report(9130066, null, 3, (int)(elapsed / 10L), null);
                    }

                    String successMessage = decrypt_string.decrypt(new int[]{15187, 55, 54, 48, 60, 55, 54, 115, 32, 38, 48, 48, 54, 32, 32});
                    Logger.logMessage(TAG, successMessage);
                    ImageSwitch.getInstance().onAvifDecodeSucceeded();
                    return avifBitmap;
                }
            } catch (Exception e) {
                Logger.logMessage(TAG, errorPrefix + e);
                ImageSwitch.getInstance().onAvifDecodeFailed();
                return null;
            } finally {
                if (avifDecoder != null) {
                    avifDecoder.reset();
                    avifDecoder.destroy();
                }

                if (avifImage != null) {
                    avifImage.destroy();
                }

            }
        }
    }

    /**
     * Takes the AVIF path when forceAvif is true or the header sniff recognises AVIF, otherwise
     * the scaled BitmapFactory path. If AVIF decoding yields null, the result stays null unless
     * the fallback condition below holds.
     */
    public static Bitmap decodeImage(File file, android.widget.ImageView imageView, boolean forceAvif) {
        if (!forceAvif && !isAvif(file)) {
            return decodeFileScaled(file.getAbsolutePath(), imageView);
        } else {
            Logger.logMessage(decrypt_string.decrypt(new int[]{33002, 141, 142, 158, 181, 158, 139, 141, 181, 139, 156, 131, 140}), decrypt_string.decrypt(new int[]{63370, 236, 227, 230, 239, 170, 227, 249, 170, 235, 252, 227, 236}));
            Bitmap result = decodeAvif(file, imageView);
            if (result != null) {
                return result;
            } else {
                // On Android 12+ a config switch allows falling back to the platform decoder
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{7718, 71, 83, 85, 74}), 0) != 0 ? decodeFileScaled(file.getAbsolutePath(), imageView) : null;
            }
        }
    }

    /**
     * Decodes in two passes: the first, with inJustDecodeBounds, only fills outWidth and
     * outHeight, which feed computeTargetSize and the sample size; the second decodes the pixels.
     * RGB_565 requests two bytes per pixel with no alpha. For an unreadable file the bounds come
     * back as -1, the sample size is 1, and null is returned without a timing report.
     */
    private static Bitmap decodeFileScaled(String pathName, android.widget.ImageView imageView) {
        long start = System.currentTimeMillis();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(pathName, options);
        TargetSize targetSize = computeTargetSize(imageView, options.outWidth, options.outHeight);
        // For a 4000x3000 file and a 1080x1920 target this sets 4; BitmapFactory rounds values
        // that are not powers of two down to one.
        options.inSampleSize = calculateSampleSizeFor(options, targetSize.getWidth(), targetSize.getHeight());
        // Must be cleared, or the second decodeFile would again fill in bounds only and return
        // null.
        options.inJustDecodeBounds = false;
        Bitmap result = BitmapFactory.decodeFile(pathName, options);
        if (targetSize.needsResize) {
            result = scaleBitmap(result, targetSize.getWidth(), targetSize.getHeight());
        }

        if (result != null && ImageSwitch.getInstance().shouldReportBitmapDecodeTime()) {
            long diff = System.currentTimeMillis() - start;
            if (diff > 1000L) {
                diff = 1000L;
            }

            // Same clamped 0 to 100 scale as the AVIF path, marked with 2 instead of 3.
            StatReporter.report(9130066, null, 2, (int)(diff / 10L), null);
        }

        return result;
    }

    /**
     * Null or zero-length arrays return null without calling the decoder; any decoding exception
     * is logged and also maps to null.
     */
    public static Bitmap decodeBytes(byte[] bytes) {
        if (bytes != null) {
            int length = bytes.length;
            if (length > 0) {
                try {
                    return BitmapFactory.decodeByteArray(bytes, 0, length);
                } catch (Exception e) {
                    Logger.logException(e.getMessage(), e);
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Width comes from the view's width, then layoutParams.width, then the screen width; height
     * comes from the view's height, then layoutParams.height, then the screen height. With one
     * side wrap_content and a known image size, the other side is derived from the image's aspect
     * ratio.
     */
    public static TargetSize computeTargetSize(android.widget.ImageView imageView, int originWidth, int originHeight) {
        TargetSize targetSize = new TargetSize();
        int measuredWidth = 0;
        int targetWidth = 0;
        int targetHeight = 0;
        if (imageView != null) {
            measuredWidth = imageView.getWidth();
            // targetWidth carries the view's height in this method and is later copied into
            // targetHeight.
            targetWidth = imageView.getHeight();
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            if (layoutParams != null) {
                // A view not yet laid out reports 0, so a fixed layout size is used instead;
                // MATCH_PARENT and WRAP_CONTENT are negative and are skipped.
                if (measuredWidth <= 0 && layoutParams.width > 0) {
                    measuredWidth = layoutParams.width;
                }

                if (targetWidth <= 0 && layoutParams.height > 0) {
                    targetWidth = layoutParams.height;
                }

                // Keep the aspect ratio when one side is wrap_content
                if (originWidth > 0 && originHeight > 0) {
                    // Width fixed and height wrap_content: a 2000x1000 image in a 500-wide view
                    // gives targetHeight round(1000*500/2000)=250, and needsResize is true since
                    // 2000 > 500.
                    if (measuredWidth > 0 && layoutParams.width != -2 && layoutParams.height == -2) {
                        targetHeight = Math.round((float) (originHeight * measuredWidth) / originWidth);
                        targetSize.needsResize = originWidth > measuredWidth;
                    } else if (targetWidth > 0 && layoutParams.height != -2 && layoutParams.width == -2) {
                        // Height fixed and width wrap_content: a 1000x2000 image in a 400-high
                        // view gives width round(1000*400/2000)=200, and needsResize is true since
                        // 2000 > 400.
                        measuredWidth = Math.round((float) (originWidth * targetWidth) / originHeight);
                        targetSize.needsResize = originHeight > targetWidth;
                        targetHeight = targetWidth;
                    } else {
                        // Neither or both sides are wrap_content, so the view or layout sizes are
                        // used as they are and needsResize stays false.
                        targetHeight = targetWidth;
                    }
                } else {
                    // An unknown image size, such as the -1 a failed bounds pass leaves, skips the
                    // ratio math.
                    targetHeight = targetWidth;
                }
            } else {
                targetHeight = targetWidth;
            }
        }

        Context context = PluginManager.getInstance().getAppContext();
        // Any side still not positive falls back to the screen size, so a null view yields a
        // full-screen target with needsResize false.
        targetSize.width = measuredWidth > 0 ? measuredWidth : DensityUtil.getScreenWidth(context);
        targetSize.height = targetHeight > 0 ? targetHeight : DensityUtil.getScreenHeight(context);
        return targetSize;
    }

    public static CacheEntry getCacheEntry(File file, String key) {
        // Returns null unless the file is non-null, exists and passes CacheEntryValidator; the &&
        // order keeps the validator from seeing a null or missing file.
        return file != null && file.exists() && CacheEntryValidator.isValid(file) ? CacheEntry.create(file, key) : null;
    }

    /**
     * Compresses before recycling, since a recycled bitmap can no longer be read; PNG is lossless,
     * so the quality of 100 has no effect. A null bitmap throws NullPointerException. The bytes
     * are taken before close, and a close failure is only logged.
     */
    public static byte[] bitmapToPng(Bitmap bitmap, boolean recycleBitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        if (recycleBitmap) {
            bitmap.recycle();
        }

        byte[] bytes = stream.toByteArray();

        try {
            stream.close();
        } catch (Exception e) {
            Logger.logException(e.getMessage(), e);
        }

        return bytes;
    }

    /**
     * Loads the whole file into memory in 16 KB reads. The input stream is closed even when a read
     * fails, and an IOException propagates to decodeAvif's catch, which counts it as a decode
     * failure.
     */
    private static byte[] readFileBytes(File file) throws IOException {
        BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(file));
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();

        int len;
        byte[] buf;
        try {
            for(buf = new byte[16384]; (len = inputStream.read(buf)) != -1; outStream.write(buf, 0, len)) {
            }
        } finally {
            inputStream.close();
        }

        outStream.close();
        return outStream.toByteArray();
    }

    public static Bitmap decodeImageDefault(File file, android.widget.ImageView imageView) {
        return decodeImage(file, imageView, false);
    }

    /**
     * Returns null for files that fail the isGif sniff. Otherwise the whole file is buffered and
     * passed to Movie.decodeByteArray; any Throwable, including out-of-memory errors, is logged
     * and leaves movie null, and both streams are closed in finally.
     */
    public static Movie decodeGif(File file) {
        FileInputStream inputStream = null;
        long start = System.currentTimeMillis();
        if (!isGif(file)) {
            return null;
        } else {
            ByteArrayOutputStream tempGifOutStream = null;
            Movie movie = null;
            try {
                inputStream = new FileInputStream(file);
                tempGifOutStream = new ByteArrayOutputStream(1024);

                byte[] byteBuffer;
                int len;
                // The loop stops when read returns 0 or -1; the buffer variable is then reused to
                // hold the complete file bytes.
                for(byteBuffer = new byte[1024]; (len = inputStream.read(byteBuffer)) > 0; tempGifOutStream.write(byteBuffer, 0, len)) {
                }

                tempGifOutStream.flush();
                byteBuffer = tempGifOutStream.toByteArray();
                movie = Movie.decodeByteArray(byteBuffer, 0, byteBuffer.length);
            } catch (Throwable t) {
                Logger.logException(decrypt_string.decrypt(new int[]{2435, 231, 230, 224, 236, 231, 230, 163, 238, 236, 245, 234, 230, 163, 229, 226, 234, 239, 230, 231, 185, 163}) + t.getMessage(), t);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        Logger.logException(e.getMessage(), e);
                    }
                }

                if (tempGifOutStream != null) {
                    try {
                        tempGifOutStream.close();
                    } catch (Exception e) {
                        Logger.logException(e.getMessage(), e);
                    }
                }

            }

            if (movie != null) {
                long endTime = System.currentTimeMillis();
                // The size is logged in KB as length/1024, next to the dimensions, the duration
                // and the time since start, which includes the header sniff.
                float size = (float) file.length() / 1024.0F;
                int width = movie.width();
                int height = movie.height();
                int duration = movie.duration();
                Logger.logArgs(String.format(decrypt_string.decrypt(new int[]{22158, 175, 213, 171, 160, 188, 232, 197, 204, 162, 174, 171, 234, 164, 171, 234, 162, 174, 226, 235, 224, 179, 171, 234, 227, 253, 162, 174, 237, 225, 253, 250, 179, 171, 234, 227, 253, 211, 166, 171, 253, 167}), size, width, height, duration, endTime - start, file.getAbsoluteFile()), new Object[0]);
                // A movie with zero width or height is logged and discarded, so a non-null result
                // always has both dimensions nonzero.
                if (width == 0 || height == 0) {
                    Logger.logDebug(decrypt_string.decrypt(new int[]{16397, 100, 99, 123, 108, 97, 100, 105, 45, 106, 100, 107, 45, 122, 100, 105, 121, 101, 45, 98, 127, 45, 101, 104, 100, 106, 101, 121, 33, 45, 122, 45, 48, 45}) + width + decrypt_string.decrypt(new int[]{11250, 222, 210, 154, 210, 207, 210}) + height);
                    movie = null;
                }
            }

            return movie;
        }
    }

    /**
     * Checks existence and a minimum length of 12 bytes before opening the file, since the brand
     * check reads offsets 4 through 11. Every failure path, including exceptions while reading,
     * returns false rather than throwing.
     */
    public static boolean isAvif(File file) {
        String TAG;
        if (file == null) {
            TAG = decrypt_string.decrypt(new int[]{36617, 96, 100, 104, 110, 108, 41, 111, 96, 101, 108, 41, 96, 122, 41, 103, 124, 101, 101});
            Logger.logDebug(TAG);
            return false;
        } else if (!file.exists()) {
            TAG = decrypt_string.decrypt(new int[]{35431, 71, 9, 8, 19, 71, 2, 31, 14, 20, 19});
            Logger.logDebug(file.getAbsolutePath() + TAG);
            return false;
        } else if (file.length() < 12L) {
            TAG = decrypt_string.decrypt(new int[]{27316, 148, 199, 221, 206, 209, 148, 192, 219, 219, 148, 199, 220, 219, 198, 192, 152, 148, 216, 209, 218, 148, 137, 148});
            Logger.logDebug(file.getAbsolutePath() + TAG + file.length());
            return false;
        } else {
            FileInputStream inputStream = null;

            boolean result;
            try {
                inputStream = new FileInputStream(file);
                byte[] header = new byte[12];
                int readCount = inputStream.read(header);
                // A single read may return fewer bytes than requested; that case is logged and
                // treated as not AVIF, with no retry.
                if (readCount < 12) {
                    String detail = decrypt_string.decrypt(new int[]{21418, 138, 197, 196, 198, 211, 138, 216, 207, 203, 206, 138});
                    Logger.logDebug(file.getAbsolutePath() + detail + readCount + decrypt_string.decrypt(new int[]{52347, 91, 25, 2, 15, 30, 8, 90}));
                    result = false;
                    return result;
                }

                // "ftyp" box followed by the AVIF brand
                result = header[4] == 102 && header[5] == 116 && header[6] == 121 && header[7] == 112 && (header[8] == 97 || header[9] == 118) && header[10] == 105 && header[11] == 102;
                return result;
            } catch (Exception ex) {
                // The exception falls through to the final return false after finally has closed
                // the stream.
                Logger.logException(ex.getMessage(), ex);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception ex) {
                        Logger.logException(ex.getMessage(), ex);
                    }
                }

            }

            return false;
        }
    }

    /**
     * Same flow as isAvif with a 6-byte header: null, missing or short files and read errors all
     * give false.
     */
    public static boolean isGif(File file) {
        String TAG;
        if (file == null) {
            TAG = decrypt_string.decrypt(new int[]{20079, 6, 2, 14, 8, 10, 79, 9, 6, 3, 10, 79, 6, 28, 79, 1, 26, 3, 3});
            Logger.logDebug(TAG);
            return false;
        } else if (!file.exists()) {
            TAG = decrypt_string.decrypt(new int[]{60344, 152, 214, 215, 204, 152, 221, 192, 209, 203, 204});
            Logger.logDebug(file.getAbsolutePath() + TAG);
            return false;
        } else if (file.length() < 6L) {
            TAG = decrypt_string.decrypt(new int[]{39419, 219, 136, 146, 129, 158, 219, 143, 148, 148, 219, 136, 147, 148, 137, 143, 215, 219, 151, 158, 149, 219, 198, 219});
            Logger.logDebug(file.getAbsolutePath() + TAG + file.length());
            return false;
        } else {
            FileInputStream inputStream = null;

            boolean result;
            try {
                inputStream = new FileInputStream(file);
                byte[] header = new byte[6];
                int readCount = inputStream.read(header);
                // A short single read is treated as not a GIF, with no retry.
                if (readCount < 6) {
                    String detail = decrypt_string.decrypt(new int[]{56212, 180, 251, 250, 248, 237, 180, 230, 241, 245, 240, 180});
                    Logger.logDebug(file.getAbsolutePath() + detail + readCount + decrypt_string.decrypt(new int[]{7948, 44, 110, 117, 120, 105, 127, 45}));
                    result = false;
                    return result;
                }

                // "GIF87a" or "GIF89a" signature
                result = header[0] == 71 && header[1] == 73 && header[2] == 70 && header[3] == 56 && (header[4] == 55 || header[4] == 57) && header[5] == 97;
                return result;
            } catch (Exception ex) {
                Logger.logException(ex.getMessage(), ex);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception ex) {
                        Logger.logException(ex.getMessage(), ex);
                    }
                }

            }

            return false;
        }
    }

    /**
     * Holds the result of computeTargetSize; its fields are private but written directly by the
     * enclosing class, so other callers only read them through the getters.
     */
    public static class TargetSize {
        /**
         * True only when computeTargetSize took a wrap_content branch and the image's side along
         * the fixed axis exceeds the view's fixed side; the decoders then call scaleBitmap to hit
         * the width and height exactly.
         */
        private boolean needsResize;

        private int height;
        public final int getHeight() {
            return this.height;
        }

        private int width;
        public final int getWidth() {
            return this.width;
        }
    }
}
