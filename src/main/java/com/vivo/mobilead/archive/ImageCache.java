/*
 * Keeps downloaded data in three DiskLruCache stores plus a plain directory of extracted zip
 * archives, all under the app's cache directory. Callers take the single instance and call
 * initCaches once with a Context to open the stores. They then write streams with the put methods
 * or writeToCacheDir, and read back bytes, files, paths, sizes or decoded bitmaps. Every lookup
 * first turns the caller's string into a store name through hashKey, so writer and reader must
 * pass the same string. The directory store has an in-memory LruCache index that is rebuilt from
 * the directory listing at startup and hands evicted paths to ZipExtractor.deleteAsync. Until
 * initCaches has run the store fields are null, and most methods fall back to null, false, -1 or
 * 1.
 */
package com.vivo.mobilead.archive;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.common.decrypt_string;
import com.vivo.mobilead.unified.base.LoadCallbacks;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.ImageLoadTask;
import com.vivo.mobilead.util.TaskExecutor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class ImageCache {
    private static final String TAG = "c";

    /**
     * The three DiskLruCache stores opened by initCaches as types 1, 2 and 3. Each stays null if
     * its directory cannot be made or open fails, so readers check for null or catch the failure.
     */
    private DiskLruCache primaryCache;
    private DiskLruCache secondaryCache;
    private DiskLruCache tertiaryCache;

    // Plain directory cache; pathIndex maps hashed keys to file paths inside it.
    private File cacheDir;
    /**
     * Keys are hashKey results and values are absolute directory paths. The index lives only in
     * memory, and createCache refills it from the directory names on disk.
     */
    private LruCache<String, String> pathIndex;

    /**
     * Holder idiom: the instance is built when getInstance first touches this nested class. The
     * constructor opens nothing; initCaches does that.
     */
    private static class SingletonHolder {
        private static final ImageCache INSTANCE = new ImageCache();
    }

    public static ImageCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ImageCache() {
    }

    /**
     * Opens the four stores in order. Types 1 to 3 become DiskLruCache instances given 20971520,
     * 10485760 and 10485760 as maxSize, and type 4 becomes the zip directory whose index holds at
     * most 50 entries. Each call stands alone, so one failing store leaves the others open.
     * Calling again replaces the fields with newly opened instances.
     */
    public void initCaches(Context context) {
        createCache(1, context, decrypt_string.decrypt(new int[]{57220, 171, 235, 244, 225, 234, 219, 229, 224, 247, 224, 239}), 1, 1, 20971520L);
        createCache(2, context, decrypt_string.decrypt(new int[]{8058, 85, 21, 10, 31, 20, 37, 27, 30, 9, 30, 17, 37, 27, 25, 14, 19, 21, 20}), 1, 1, 10485760L);
        createCache(3, context, decrypt_string.decrypt(new int[]{32387, 172, 236, 243, 230, 237, 220, 226, 231, 240, 231, 232, 220, 240, 247, 250, 239, 230}), 1, 1, 10485760L);
        createCache(4, context, decrypt_string.decrypt(new int[]{63178, 229, 165, 186, 175, 164, 149, 171, 174, 185, 174, 161, 149, 176, 161, 149, 171, 169, 190, 163, 165, 164}), 1, 1, 50);
    }

    /**
     * An empty key, or an unopened primary store, short-circuits to onResult(key, null) only when
     * a callback is given. Otherwise an ImageLoadTask carrying key, viewSize and callback goes to
     * TaskExecutor, and this method returns without waiting for it.
     */
    public void requestLoad(String key, int viewSize, LoadCallbacks.Callback callback) {
        if ((TextUtils.isEmpty(key) || primaryCache == null) && callback != null) {
            callback.onResult(key, null);
            return;
        }
        ImageLoadTask task = new ImageLoadTask(key, viewSize, callback);
        TaskExecutor.execute(task);
    }

    public void requestLoadChecked(String key, int viewSize, LoadCallbacks.Callback callback) {
        // As in requestLoad, an empty key or an unopened cache is reported through the callback
        // and no task is queued. With a null callback, the task is queued anyway.
        if ((TextUtils.isEmpty(key) || primaryCache == null) && callback != null) {
            callback.onResult(key, null);
            return;
        }
        ImageLoadTask task = new ImageLoadTask(key, viewSize, callback);
        TaskExecutor.execute(task);
    }

    /**
     * Stores a zip stream as an extracted directory inside cacheDir, named by hashKey(url). A key
     * already in pathIndex counts as success and the stream is left unread. Only a successful
     * extraction adds the index entry; a false from ZipExtractor or any exception returns false
     * and leaves the index unchanged.
     */
    public boolean writeToCacheDir(String url, InputStream inputStream) {
        try {
            String key = hashKey(url);
            String existingPath = pathIndex.get(key);
            if (!TextUtils.isEmpty(existingPath)) {
                return true;
            }
            String destPath = cacheDir.getAbsolutePath() + File.separator + key;
            boolean success = ZipExtractor.extractZip(destPath, inputStream);
            if (success) {
                // Putting a 51st entry evicts the least recently used one, and entryRemoved then
                // hands that directory to deleteAsync.
                pathIndex.put(key, destPath);
                return true;
            }
        } catch (Exception e) {
            // any failure is reported as false
        }
        return false;
    }

    /**
     * Asks the primary store for the file of value index 0 under the hashed url. Exceptions,
     * including a store that initCaches never opened, are logged and give null.
     */
    public File getFile(String url) {
        File result = null;
        try {
            String key = hashKey(url);
            result = primaryCache.getFile(key, 0);
        } catch (Exception e) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{36627, 116, 118, 103, 81, 106, 103, 118, 96, 51, 117, 114, 122, 127, 118, 119, 41, 51}) + e.getMessage());
        } finally {
            DiskLruCache.closeQuietly((DiskLruCache.Snapshot) null);
        }
        return result;
    }

    /**
     * Resolves a directory written by writeToCacheDir by checking the index first and then the
     * disk. A directory that exists but fell out of the index is re-added under its absolute path.
     * When neither check finds it, a fixed decoded string is returned.
     */
    public String getPath(String url) {
        String key = hashKey(url);
        String cachedPath = pathIndex.get(key);
        if (!TextUtils.isEmpty(cachedPath)) {
            return cachedPath;
        }
        String fullPath = cacheDir.getAbsolutePath() + File.separator + key;
        File file = new File(fullPath);
        if (file.exists()) {
            String normalizedPath = file.getAbsolutePath();
            // This put can evict another entry and so trigger deletion of that entry's directory.
            pathIndex.put(key, normalizedPath);
            return normalizedPath;
        }
        return decrypt_string.decrypt(new int[]{58994});
    }

    /**
     * Maps any caller string to the name used in every store. The string's default-charset bytes
     * go through the MessageDigest named by the decoded algorithm string and are rendered by
     * toHex. If the digest cannot be created or fails, the decimal String.hashCode is used
     * instead, which may carry a leading minus sign. All empty or null keys share one fixed name.
     */
    public String hashKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return decrypt_string.decrypt(new int[]{16643});
        }
        String algorithm = decrypt_string.decrypt(new int[]{16743, 42, 35, 82});
        String hashed;
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            md.update(key.getBytes());
            byte[] hashBytes = md.digest();
            hashed = toHex(hashBytes);
        } catch (NoSuchAlgorithmException e) {
            hashed = String.valueOf(key.hashCode());
        } catch (Exception e) {
            hashed = String.valueOf(key.hashCode());
        }
        return hashed;
    }

    /**
     * Reports available() on a freshly opened value stream of the primary entry. InputStream
     * defines that as an estimate of the bytes readable without blocking, not a guaranteed length.
     * Returns -1 for an empty key, an unopened store, a missing entry or any exception, and closes
     * stream and snapshot in every case.
     */
    public int getCachedSize(String key) {
        if (TextUtils.isEmpty(key)) {
            return -1;
        }
        DiskLruCache.Snapshot snapshot = null;
        int result = -1;
        InputStream inputStream = null;
        try {
            if (primaryCache != null) {
                snapshot = primaryCache.get(hashKey(key));
                if (snapshot != null) {
                    inputStream = snapshot.getInputStream(0);
                    if (inputStream != null) {
                        result = inputStream.available();
                    }
                }
            }
        } catch (Exception e) {
            VADLog.w(TAG, decrypt_string.decrypt(new int[]{52701, 186, 184, 169, 158, 188, 190, 181, 184, 144, 188, 169, 184, 175, 180, 188, 177, 142, 180, 167, 184, 231, 253, 187, 188, 180, 177, 184, 185, 241, 253}) + e.getMessage());
        } finally {
            try {
                IoUtils.closeQuietly(inputStream, snapshot);
            } catch (Exception e) {
                VADLog.w(TAG, decrypt_string.decrypt(new int[]{19193, 158, 156, 141, 186, 152, 154, 145, 156, 180, 152, 141, 156, 139, 144, 152, 149, 170, 144, 131, 156, 195, 217, 154, 149, 150, 138, 156, 217, 138, 141, 139, 156, 152, 148, 217, 159, 152, 144, 149, 156, 157, 213, 217}) + e.getMessage());
            }
        }
        return result;
    }

    /**
     * Reads the whole primary entry into memory. A missing entry, an unopened store or a read
     * error ends in the catch block and gives null. The snapshot and both streams are closed in
     * finally.
     */
    public byte[] readBytes(String key) {
        byte[] resultBytes = null;
        DiskLruCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        ByteArrayOutputStream bos = null;
        try {
            String hashed = hashKey(key);
            snapshot = primaryCache.get(hashed);
            inputStream = snapshot.getInputStream(0);
            if (inputStream != null) {
                bos = new ByteArrayOutputStream();
                // The buffer is sized to the stored length (at least one byte), so usually one read
                // fills it. The loop still runs until end of stream.
                int len = Math.max((int) snapshot.getLength(0), 1);
                byte[] buffer = new byte[len];
                inputStream.mark(len);
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer, 0, len)) != -1) {
                    bos.write(buffer, 0, bytesRead);
                }
                bos.flush();
                resultBytes = bos.toByteArray();
            }
        } catch (Exception e) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{46629, 66, 64, 81, 103, 92, 81, 64, 86, 5, 67, 68, 76, 73, 64, 65, 31, 5}) + e.getMessage());
        } finally {
            DiskLruCache.closeQuietly(snapshot);
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    VADLog.e(TAG, decrypt_string.decrypt(new int[]{25881, 126, 124, 109, 91, 96, 109, 124, 106, 57, 123, 120, 118, 106, 57, 122, 117, 118, 106, 124, 57, 127, 120, 112, 117, 124, 125, 35, 57}) + e.getMessage());
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    VADLog.e(TAG, decrypt_string.decrypt(new int[]{53409, 198, 196, 213, 227, 216, 213, 196, 210, 129, 200, 207, 209, 212, 213, 242, 213, 211, 196, 192, 204, 129, 194, 205, 206, 210, 196, 129, 199, 192, 200, 205, 196, 197, 155, 129}) + e.getMessage());
                }
            }
        }
        return resultBytes;
    }

    /**
     * Picks an inSampleSize for decodeBitmap(key, sampleSize) by decoding only the bounds of the
     * primary entry. Each ratio is floor(image side / requested side), and the smaller one wins. A
     * 1000x600 image asked at 300x200 gives floor(3.33)=3 and floor(3.0)=3, so 3. An empty url,
     * both sizes zero, an unopened store, a missing entry or an error all return 1.
     */
    public int calcSampleSize(String url, float reqWidth, float reqHeight) {
        if (TextUtils.isEmpty(url) || reqWidth == 0.0F && reqHeight == 0.0F) {
            return 1;
        }
        if (primaryCache == null) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{12236, 168, 165, 191, 167, 160, 190, 185, 175, 173, 175, 164, 169, 236, 165, 191, 236, 162, 185, 160, 160}));
            return 1;
        }
        DiskLruCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        try {
            String hashed = hashKey(url);
            snapshot = primaryCache.get(hashed);
            if (snapshot != null) {
                inputStream = snapshot.getInputStream(0);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputStream, null, opts);
                int width = opts.outWidth;
                int height = opts.outHeight;
                // A zero request sets that ratio to 1, and the minimum is then at most 1, so a
                // single zero dimension always yields 1.
                int widthRatio = reqWidth == 0.0F ? 1 : (int) Math.floor((float) width / reqWidth);
                int heightRatio = reqHeight == 0.0F ? 1 : (int) Math.floor((float) height / reqHeight);
                int sampleSize = Math.min(widthRatio, heightRatio);
                // An image smaller than the request gives a ratio of 0, which also falls through
                // to 1.
                if (sampleSize > 1) {
                    return sampleSize;
                }
            }
        } catch (Exception e) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{36387, 68, 70, 87, 3, 65, 74, 87, 78, 66, 83, 3, 70, 81, 81, 76, 81, 15, 3}) + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    VADLog.e(TAG, decrypt_string.decrypt(new int[]{4576, 135, 133, 148, 162, 137, 148, 141, 129, 144, 192, 134, 129, 137, 140, 133, 132, 218, 192}) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    VADLog.e(TAG, decrypt_string.decrypt(new int[]{4576, 135, 133, 148, 162, 137, 148, 141, 129, 144, 192, 134, 129, 137, 140, 133, 132, 218, 192}) + e.getMessage());
                }
            }
        }
        return 1;
    }

    /**
     * Full-size decode of the primary entry. Gives null for an empty key, an unopened store, a
     * missing entry, a stream BitmapFactory cannot decode, or an exception.
     */
    public Bitmap decodeBitmap(String key) {
        Bitmap bitmap = null;
        DiskLruCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (primaryCache == null) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{57413, 33, 44, 54, 46, 41, 55, 48, 38, 36, 38, 45, 32, 101, 44, 54, 101, 43, 48, 41, 41}));
            return null;
        }
        try {
            String hashed = hashKey(key);
            snapshot = primaryCache.get(hashed);
            if (snapshot != null) {
                inputStream = snapshot.getInputStream(0);
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
        } catch (Exception e) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{61531, 60, 62, 47, 123, 57, 50, 47, 54, 58, 43, 123, 62, 41, 41, 52, 41, 119, 123}) + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    VADLog.e(TAG, decrypt_string.decrypt(new int[]{20117, 242, 240, 225, 215, 252, 225, 248, 244, 229, 181, 243, 244, 252, 249, 240, 241, 175, 181}) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    VADLog.e(TAG, decrypt_string.decrypt(new int[]{20117, 242, 240, 225, 215, 252, 225, 248, 244, 229, 181, 243, 244, 252, 249, 240, 241, 175, 181}) + e.getMessage());
                }
            }
        }
        return bitmap;
    }

    /**
     * Same lookup as decodeBitmap(key), but a sampleSize above 1 becomes inSampleSize so the
     * decoder subsamples. For example, 4 gives a bitmap a quarter as wide and as high. Values of 1
     * or less take the plain full-size path.
     */
    public Bitmap decodeBitmap(String key, int sampleSize) {
        Bitmap bitmap = null;
        DiskLruCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (primaryCache == null) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{58120, 108, 97, 123, 99, 100, 122, 125, 107, 105, 107, 96, 109, 40, 97, 123, 40, 102, 125, 100, 100}));
            return null;
        }
        try {
            String hashed = hashKey(key);
            snapshot = primaryCache.get(hashed);
            if (snapshot != null) {
                if (sampleSize > 1) {
                    inputStream = snapshot.getInputStream(0);
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = false;
                    opts.inSampleSize = sampleSize;
                    bitmap = BitmapFactory.decodeStream(inputStream, null, opts);
                } else {
                    inputStream = snapshot.getInputStream(0);
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
            }
        } catch (Exception e) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{58090, 141, 143, 158, 202, 136, 131, 158, 135, 139, 154, 202, 143, 152, 152, 133, 152, 198, 202}) + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    VADLog.e(TAG, decrypt_string.decrypt(new int[]{35117, 74, 72, 89, 111, 68, 89, 64, 76, 93, 13, 75, 76, 68, 65, 72, 73, 23, 13}) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    VADLog.e(TAG, decrypt_string.decrypt(new int[]{35117, 74, 72, 89, 111, 68, 89, 64, 76, 93, 13, 75, 76, 68, 65, 72, 73, 23, 13}) + e.getMessage());
                }
            }
        }
        return bitmap;
    }

    /**
     * Returns {width, height} from a bounds-only decode, which allocates no pixels. Gives null for
     * an empty key, an unopened store, a missing entry or an exception. The return inside try
     * still runs finally, so stream and snapshot are closed.
     */
    public int[] getImageSize(String key) {
        DiskLruCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (primaryCache == null) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{3939, 7, 10, 16, 8, 15, 17, 22, 0, 2, 0, 11, 6, 67, 10, 16, 67, 13, 22, 15, 15}));
            return null;
        }
        try {
            String hashed = hashKey(key);
            snapshot = primaryCache.get(hashed);
            if (snapshot != null) {
                inputStream = snapshot.getInputStream(0);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputStream, null, opts);
                return new int[]{opts.outWidth, opts.outHeight};
            }
        } catch (Exception e) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{28572, 251, 249, 232, 188, 254, 245, 232, 241, 253, 236, 188, 249, 238, 238, 243, 238, 176, 188}) + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    VADLog.e(TAG, decrypt_string.decrypt(new int[]{61739, 76, 78, 95, 105, 66, 95, 70, 74, 91, 11, 77, 74, 66, 71, 78, 79, 17, 11}) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    VADLog.e(TAG, decrypt_string.decrypt(new int[]{61739, 76, 78, 95, 105, 66, 95, 70, 74, 91, 11, 77, 74, 66, 71, 78, 79, 17, 11}) + e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * Builds a path only when the tertiary store holds the url. The path joins the context cache
     * directory, two decoded segments, hashKey(url) and a decoded suffix, with no separators added
     * here. A url not in the store, or any exception, returns a fixed decoded string.
     */
    public String getCacheFilePath(Context context, String url) {
        String path;
        if (!containsTertiary(url)) {
            path = decrypt_string.decrypt(new int[]{47457});
            return path;
        }
        try {
            String basePath = context.getCacheDir().getAbsolutePath();
            String firstSegment = decrypt_string.decrypt(new int[]{48621, 194, 130, 157, 136, 131, 178, 140, 137, 158, 137, 134, 178, 158, 153, 148, 129, 136});
            String secondSegment = decrypt_string.decrypt(new int[]{50419, 220});
            String hashedName = hashKey(url);
            String suffix = decrypt_string.decrypt(new int[]{50493, 19, 13});
            path = basePath + firstSegment + secondSegment + hashedName + suffix;
            return path;
        } catch (Exception e) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{36657, 86, 84, 69, 17, 65, 80, 69, 89, 17, 84, 67, 67, 94, 67, 11, 17}) + e.getMessage());
            path = decrypt_string.decrypt(new int[]{47457});
            return path;
        }
    }

    /**
     * Same construction as getCacheFilePath, but gated on the secondary store and using its own
     * decoded segments and suffix.
     */
    public String getCacheFilePathAlt(Context context, String url) {
        String path;
        if (!containsSecondary(url)) {
            path = decrypt_string.decrypt(new int[]{64091});
            return path;
        }
        try {
            String basePath = context.getCacheDir().getAbsolutePath();
            String firstSegment = decrypt_string.decrypt(new int[]{15646, 49, 113, 110, 123, 112, 65, 127, 122, 109, 122, 117, 65, 127, 125, 106, 119, 113, 112});
            String secondSegment = decrypt_string.decrypt(new int[]{56423, 72});
            String hashedName = hashKey(url);
            String suffix = decrypt_string.decrypt(new int[]{54156, 162, 188});
            path = basePath + firstSegment + secondSegment + hashedName + suffix;
            return path;
        } catch (Exception e) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{808, 79, 77, 92, 8, 88, 73, 92, 64, 8, 77, 90, 90, 71, 90, 18, 8}) + e.getMessage());
            path = decrypt_string.decrypt(new int[]{64091});
            return path;
        }
    }

    /**
     * The three put methods differ only in the store passed to writeToCache, so a key written to
     * one store is not seen by another store's contains method.
     */
    public boolean putPrimary(String key, InputStream inputStream) {
        return writeToCache(primaryCache, key, inputStream);
    }

    public boolean putSecondary(String key, InputStream inputStream) {
        return writeToCache(secondaryCache, key, inputStream);
    }

    public boolean putTertiary(String key, InputStream inputStream) {
        return writeToCache(tertiaryCache, key, inputStream);
    }

    /**
     * Each contains method checks one store by hashed key through hasEntry; a null store or an
     * empty key gives false.
     */
    public boolean containsPrimary(String key) {
        return hasEntry(primaryCache, key);
    }

    public boolean containsSecondary(String key) {
        return hasEntry(secondaryCache, key);
    }

    public boolean containsTertiary(String key) {
        return hasEntry(tertiaryCache, key);
    }

    /**
     * Keeps, in input order and with duplicates, the keys the primary store lacks; empty-string
     * keys are always kept. A null or empty list returns null, while a list whose keys are all
     * cached returns an empty list.
     */
    public ArrayList<String> filterUncached(ArrayList<String> keys) {
        if (keys != null && !keys.isEmpty()) {
            ArrayList<String> uncached = new ArrayList<>();
            for (String key : keys) {
                if (!containsPrimary(key)) {
                    uncached.add(key);
                }
            }
            return uncached;
        }
        return null;
    }

    /**
     * Renders each byte as two lowercase hex digits. Masking with 255 turns a negative byte such
     * as -1 into 255, giving "ff", and 10 gives "a", padded to "0a". An n-byte digest thus becomes
     * 2n characters. A null array returns a fixed decoded string.
     */
    private String toHex(byte[] bytes) {
        if (bytes == null) {
            return decrypt_string.decrypt(new int[]{37960});
        }
        StringBuilder hexBuilder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String hexStr = Integer.toHexString(bytes[i] & 255);
            if (hexStr.length() == 1) {
                hexBuilder.append('0');
            }
            hexBuilder.append(hexStr);
        }
        return hexBuilder.toString();
    }

    // type 1..3 open the disk caches, type 4 sets up the plain directory cache and its index
    private void createCache(int type, Context context, String dirName, int valueCount,
                             int appVersion, long maxSize) {
        // dirName is appended to the cache path as is, with no separator inserted here. mkdir
        // creates only the last level, so the parent must already exist.
        String cacheDirPath = context.getCacheDir().getAbsolutePath() + dirName;
        File dir = new File(cacheDirPath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        // Checked again after mkdir, so a failed create skips the store and leaves its field null.
        if (dir.exists()) {
            try {
                if (type == 1) {
                    primaryCache = DiskLruCache.open(dir, valueCount, appVersion, maxSize);
                } else if (type == 2) {
                    secondaryCache = DiskLruCache.open(dir, valueCount, appVersion, maxSize);
                } else if (type == 3) {
                    tertiaryCache = DiskLruCache.open(dir, valueCount, appVersion, maxSize);
                } else if (type == 4) {
                    cacheDir = dir;
                    // sizeOf is not overridden, so each entry counts as 1 and the 50 from
                    // initCaches caps the index at 50 paths.
                    int idxMaxSize = (int) maxSize;
                    pathIndex = new LruCache<String, String>(idxMaxSize) {
                        @Override
                        protected void entryRemoved(boolean evicted, String key, String oldValue, String newValue) {
                            VADLog.e(TAG, key + decrypt_string.decrypt(new int[]{22903, 87, 90, 90, 90, 90, 90, 90, 90, 87, 24, 27, 19, 33, 22, 27, 2, 18, 87, 74, 87}) + oldValue + decrypt_string.decrypt(new int[]{31864, 88, 22, 29, 15, 46, 25, 20, 13, 29, 88, 69, 88}) + newValue);
                            if (evicted) {
                                ZipExtractor.deleteAsync(oldValue);
                            }
                        }
                    };
                    // Rebuilds the index from directory names, which are the hash keys
                    // writeToCacheDir used. With more than 50 children, the extra puts evict
                    // earlier ones and schedule their deletion, and listFiles gives no order, so
                    // which ones go is not fixed. A null listing throws here and is caught below,
                    // leaving pathIndex created but empty.
                    File[] children = dir.listFiles();
                    for (File child : children) {
                        pathIndex.put(child.getName(), child.getAbsolutePath());
                    }
                }
            } catch (IOException e) {
                VADLog.e(TAG, decrypt_string.decrypt(new int[]{46880, 73, 78, 73, 84, 0, 68, 73, 83, 75, 76, 82, 85, 67, 65, 67, 72, 69, 0, 70, 65, 73, 76, 69, 68, 1}) + e.getMessage());
            } catch (Exception e) {
                VADLog.e(TAG, decrypt_string.decrypt(new int[]{46880, 73, 78, 73, 84, 0, 68, 73, 83, 75, 76, 82, 85, 67, 65, 67, 72, 69, 0, 70, 65, 73, 76, 69, 68, 1}) + e.getMessage());
            }
        }
    }

    /**
     * Copies the stream into value 0 of the hashed entry, then commits and flushes. When edit
     * returns null the copy is skipped and false is returned. On IOException the obtained editor
     * is aborted, and any other exception is only logged; both return false.
     */
    public boolean writeToCache(DiskLruCache cache, String key, InputStream inputStream) {
        if (cache == null) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{51354, 254, 243, 233, 241, 246, 232, 239, 249, 251, 249, 242, 255, 186, 243, 233, 186, 244, 239, 246, 246}));
            return false;
        }
        boolean success = false;
        String hashedKey = hashKey(key);
        DiskLruCache.Editor editor = null;
        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;

        try {
            editor = cache.edit(hashedKey);
            if (editor != null) {
                OutputStream out = editor.newOutputStream(0);
                bos = new BufferedOutputStream(out, 8192);
                bis = new BufferedInputStream(inputStream, 8192);
                int data;
                // Copies one byte per call; the 8192-byte buffers on both sides mean this is not
                // one underlying read or write per byte.
                while ((data = bis.read()) != -1) {
                    bos.write(data);
                }
                editor.commit();
                success = true;
            }
            // flushed even when no editor could be obtained
            cache.flush();
        } catch (IOException e) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{4044, 171, 169, 184, 236, 169, 168, 165, 184, 236, 170, 173, 165, 160, 169, 168, 246, 236}) + e.getMessage());
            if (editor != null) {
                try {
                    editor.abort();
                } catch (Exception ex) {
                    VADLog.e(TAG, decrypt_string.decrypt(new int[]{32189, 216, 217, 212, 201, 157, 216, 217, 212, 201, 210, 207, 157, 219, 220, 212, 209, 216, 217, 135, 157}) + e.getMessage());
                }
            }
        } catch (Exception e) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{4044, 171, 169, 184, 236, 169, 168, 165, 184, 236, 170, 173, 165, 160, 169, 168, 246, 236}) + e.getMessage());
        } finally {
            try {
                IoUtils.closeQuietly(bos);
                IoUtils.closeQuietly(bis);
            } catch (Exception e) {
                VADLog.e(TAG, decrypt_string.decrypt(new int[]{26102, 159, 152, 214, 153, 132, 214, 153, 131, 130, 214, 149, 154, 153, 133, 147, 214, 144, 151, 159, 154, 147, 146, 204, 214}) + e.getMessage());
            }
        }
        return success;
    }

    /**
     * Existence test by hashed key: getting a snapshot means the entry is present. The snapshot is
     * only probed, never read, and finally closes it even after the return inside try. An empty
     * key, a null store, an empty hash or any exception all give false.
     */
    public boolean hasEntry(DiskLruCache cache, String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        if (cache == null) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{7140, 128, 141, 151, 143, 136, 150, 145, 135, 133, 135, 140, 129, 196, 141, 151, 196, 138, 145, 136, 136}));
            return false;
        }
        DiskLruCache.Snapshot snapshot = null;
        try {
            String hashedKey = hashKey(key);
            if (TextUtils.isEmpty(hashedKey)) {
                return false;
            }
            snapshot = cache.get(hashedKey);
            return snapshot != null;
        } catch (IOException e) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{447, 214, 204, 251, 208, 200, 209, 211, 208, 222, 219, 133, 159}) + e.getMessage());
            return false;
        } catch (Exception e) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{447, 214, 204, 251, 208, 200, 209, 211, 208, 222, 219, 133, 159}) + e.getMessage());
            return false;
        } finally {
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    VADLog.e(TAG, decrypt_string.decrypt(new int[]{58749, 14, 19, 28, 13, 14, 21, 18, 9, 93, 24, 5, 30, 24, 13, 9, 20, 18, 19, 71, 93}) + e.getMessage());
                }
            }
        }
    }
}
