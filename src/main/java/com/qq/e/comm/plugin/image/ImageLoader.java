package com.qq.e.comm.plugin.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.qq.ads.comm.plugin.util.BitmapLoader;
import com.qq.ads.comm.plugin.util.FileUtils;
import com.qq.ads.comm.plugin.util.ThreadPools;
import com.qq.ads.comm.plugin.util.ThreadUtil;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads ad images: fetches the URL once into the image cache (the file is named after the URL's
 * hash), decodes it for the target view off the main thread, then sets the bitmap and tells the
 * callback on the main thread.
 */
public class ImageLoader {
    private static final int TIMEOUT_MS = 10000;
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(String url, ImageCallback callback) {
        load(url, null, callback);
    }

    /**
     * With the strategy query a download of the url would report under: this loader's fetch
     * reports nothing, so the query is not used.
     */
    public void load(String url, ImageCallback callback, String query) {
        load(url, null, callback);
    }

    public void load(String url, ImageView imageView) {
        load(url, imageView, null);
    }

    public void load(final String url, final ImageView imageView, final ImageCallback callback) {
        ThreadPools.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                File file;
                try {
                    file = fetch(url);
                } catch (Exception e) {
                    fail(url, 1, e, callback);
                    return;
                }
                decode(url, file, imageView, callback);
            }
        });
    }

    /** Decodes a file already on disk. */
    public void load(final File file, final ImageView imageView, final ImageCallback callback) {
        ThreadPools.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                decode(file == null ? null : file.getAbsolutePath(), file, imageView, callback);
            }
        });
    }

    /** Fetches the image into the cache without decoding it. */
    public void preload(final String url, final ImageCallback callback) {
        ThreadPools.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = fetch(url);
                    ThreadUtil.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(url, null, new ImageResult(file, null));
                            }
                        }
                    });
                } catch (Exception e) {
                    fail(url, 1, e, callback);
                }
            }
        });
    }

    private void decode(final String url, final File file, final ImageView imageView, final ImageCallback callback) {
        final Bitmap bitmap = file == null ? null : BitmapLoader.decodeImageDefault(file, imageView);
        if (bitmap == null) {
            fail(url, 2, new IOException("cannot decode " + file), callback);
            return;
        }
        ThreadUtil.postToMain(new Runnable() {
            @Override
            public void run() {
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
                if (callback != null) {
                    callback.onSuccess(url, imageView, new ImageResult(file, bitmap));
                }
            }
        });
    }

    private static void fail(final String url, final int code, final Exception e, final ImageCallback callback) {
        if (callback == null) {
            return;
        }
        ThreadUtil.postToMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(url, code, e);
            }
        });
    }

    /** The cached file of the URL, fetched first when it is not there yet. */
    static File fetch(String url) throws IOException {
        File dir = FileUtils.getManagedCacheSubDir();
        File file = new File(dir, FileUtils.hashName(url));
        if (file.isFile() && file.length() > 0) {
            return file;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            // Written to a part file first, so a broken download never stands as the image.
            File part = new File(dir, file.getName() + ".part");
            if (!FileUtils.copyStreamToFile(connection.getInputStream(), part) || !part.renameTo(file)) {
                part.delete();
                throw new IOException("cannot store " + url);
            }
        } finally {
            connection.disconnect();
        }
        return file;
    }
}
