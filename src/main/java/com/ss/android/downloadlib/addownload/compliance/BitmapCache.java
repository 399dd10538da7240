/*
 * Caches small decoded icons for compliance dialogs under a long key and hands each one to at most
 * one waiting callback per key. requestBitmap either answers at once from the cache or parks a
 * soft-referenced callback. loadBitmapFromUrl downloads the image on AsyncTaskRunner, decodes it
 * scaled toward a 60 dp square, reports its sizes, stores it, and then hands the cached value to
 * any parked callback. A callback parked before or during a load is answered when that load ends;
 * one that requests after a successful load is answered at once.
 */
package com.ss.android.downloadlib.addownload.compliance;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;
import com.ss.android.downloadlib.event.DownloadEventSender;
import com.ss.android.downloadlib.monitor.ExceptionReporter;
import com.ss.android.downloadlib.util.AsyncTaskRunner;
import com.ss.android.downloadlib.util.ToolUtils;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.messages.IoUtils;
import com.ss.android.socialbase.downloader.messages.LruHashMap;
import com.ss.android.socialbase.downloader.network.NetworkCallback;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BitmapCache extends LruHashMap<Long, Bitmap> {

    public static BitmapCache getInstance() {
        return BitmapCacheHolder.INSTANCE;
    }

    private BitmapCache() {
        super(8, 8);
    }

    /**
     * Holds one pending callback per key; a second request for the same key replaces the first,
     * and a callback that has been collected is simply skipped.
     */
    private final Map<Long, SoftReference<BitmapCallback>> bitmapRefs = new HashMap<>();

    /**
     * 监听bitmap状态
     *
     * @param key      缓存key
     * @param callback 回调
     */
    public void requestBitmap(long key, BitmapCallback callback) {
        // On a cache hit the callback runs at once on the caller's thread, and nothing is parked.
        if (get(key) != null) {
            callback.onBitmapLoaded(get(key));
        } else {
            bitmapRefs.put(key, new SoftReference<>(callback));
        }
    }

    public void loadBitmapFromUrl(final long key, final long downloadId, final String url) {
        // If the image is already cached, it goes to the parked callback, which is removed so it
        // fires only once, and the download is skipped.
        if (get(key) != null) {
            SoftReference<BitmapCallback> ref = bitmapRefs.remove(key);
            if (ref != null && ref.get() != null) {
                ref.get().onBitmapLoaded(get(key));
            }
            return;
        }

        if (TextUtils.isEmpty(url)) {
            // With no URL, status 12 is sent and any parked callback is left waiting.
            ComplianceEvents.sendStatusById(12, downloadId);
            return;
        }

        AsyncTaskRunner.execute(new AsyncTaskRunner.Step<Object, Object>() {
            @Override
            public Object run(Object o) {
                InputStream inputStream = null;
                try {
                    NetworkCallback connection = DownloadFacade.executeConnection(true, 0,
                            url, null);
                    if (connection == null) {
                        // Returning early still runs the next step, which delivers get(key); that
                        // is null unless the key was cached in the meantime.
                        return null;
                    }
                    inputStream = new BufferedInputStream(connection.getInputStream());
                    // The mark lets reset rewind to the start after the bounds-only pass, so the
                    // image is fetched once but decoded twice.
                    inputStream.mark(Integer.MAX_VALUE);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass only fills outWidth and outHeight and allocates no pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(inputStream, null, options);
                    // 原始图片宽高
                    int outWidth = options.outWidth;
                    int outHeight = options.outHeight;

                    // 计算实际宽高
                    int dimension = ToolUtils.dipToPx(DownloadConfigHolder.getContext(), 60.0f);
                    options.inSampleSize = calculateInSampleSize(dimension, dimension, options);

                    options.inJustDecodeBounds = false;
                    inputStream.reset();
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                    JSONObject extra = new JSONObject();
                    // 附加信息写入失败时仍继续上报并缓存
                    try {
                        extra.putOpt(decrypt_string.decrypt(new int[]{60365, 185, 185, 169, 162, 186, 163, 161, 162, 172, 169, 168, 191, 146, 185, 180, 189, 168}), decrypt_string.decrypt(new int[]{42612, 24, 27, 21, 16, 43, 22, 29, 0, 25, 21, 4}));
                        extra.putOpt(decrypt_string.decrypt(new int[]{1108, 54, 57, 11, 59, 38, 61, 51, 61, 58, 53, 56, 11, 35}), outWidth);
                        extra.putOpt(decrypt_string.decrypt(new int[]{11672, 250, 245, 199, 247, 234, 241, 255, 241, 246, 249, 244, 199, 240}), outHeight);
                        // The byte count is -1 when decoding returned null.
                        extra.putOpt(decrypt_string.decrypt(new int[]{47447, 53, 58, 8, 53, 46, 35, 50, 36}), bitmap == null ? -1 : bitmap.getByteCount());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    DownloadEventSender.getInstance().sendEventWithExtra(decrypt_string.decrypt(new int[]{61326, 250, 250, 234, 209, 254, 252, 235, 232, 209, 227, 225, 224, 231, 250, 225, 252}), extra, downloadId);

                    // The bitmap is stored even when decoding gave null; any exception above skips
                    // the store and goes to the report instead.
                    BitmapCache.this.put(key, bitmap);
                } catch (Exception e) {
                    ExceptionReporter.getInstance().onException(e, decrypt_string.decrypt(new int[]{7424, 66, 105, 116, 109, 97, 112, 67, 97, 99, 104, 101, 32, 108, 111, 97, 100, 66, 105, 116, 109, 97, 112}));
                } finally {
                    // Runs on every path, including the early return for a null connection.
                    IoUtils.closeQuietly(inputStream);
                }

                return null;
            }
        }, null).then(new AsyncTaskRunner.Step<Object, Object>() {
            @Override
            public Object run(Object o) {
                // Delivers whatever is cached, which may be null after a failed load.
                SoftReference<BitmapCallback> ref = bitmapRefs.remove(key);
                if (ref != null && ref.get() != null) {
                    ref.get().onBitmapLoaded(get(key));
                }
                return null;
            }
        }).start();
    }

    /**
     * Rounds the two image-to-target ratios, width first and then height, and keeps the smaller;
     * the result is 1 when the image already fits. Example: 600 by 300 against 180 by 180 gives
     * round(3.33)=3 and round(1.67)=2, so 2. A very thin image can round one ratio to 0, which
     * BitmapFactory treats the same as 1.
     */
    private static int calculateInSampleSize(int reqWidth, int reqHeight, BitmapFactory.Options options) {
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        if (width > reqWidth || height > reqHeight) {
            final int heightRatio = Math.round((float) width / (float) reqWidth);   //根据宽的比例先算一个 压缩值
            final int widthRatio = Math.round((float) height / (float) reqHeight);   //根据高的比例先算一个 压缩值
            inSampleSize = Math.min(heightRatio, widthRatio);  // 取最小值 ,压缩比例小一点。让图片更清晰一点。
        }
        return inSampleSize;
    }

    private static class BitmapCacheHolder {
        private static BitmapCache INSTANCE = new BitmapCache();
    }

    public interface BitmapCallback {
        /**
         * May receive null when loading failed.
         */
        void onBitmapLoaded(Bitmap bitmap);
    }
}
