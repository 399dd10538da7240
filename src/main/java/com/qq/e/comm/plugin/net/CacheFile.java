/*
 * Serves positioned reads from the cached file for one key, and tracks how that file grows against
 * its expected total length. The constructor asks CacheDownloadManager for the file. It leaves
 * accessFile null when isInvalid already holds; otherwise it opens the file and loads metadata.
 * readAt, length, checkGrowth and close all work on that single RandomAccessFile. An optional
 * BusyListener is told on every read whether isInvalid held at that moment, and the getters reload
 * contentType and totalLength while these are still empty or not positive.
 */
package com.qq.e.comm.plugin.net;

import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.downloadcache.CacheDownloadManager;
import com.qq.ads.comm.plugin.util.FileUtils;
import com.qq.ads.comm.plugin.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads one cached entry by key through a RandomAccessFile. Metadata is filled in lazily from
 * CacheDownloadManager.
 */
class CacheFile {
    private final String key;
    private final File file;
    private RandomAccessFile accessFile;
    private String contentType;
    private long totalLength;
    /**
     * Length recorded by the last checkGrowth that returned true; it starts at 0.
     */
    private long lastLength;
    private BusyListener listener;

    CacheFile(String key) throws CacheException {
        this.key = key;
        this.file = CacheDownloadManager.getInstance().getFile(key);
        if (isInvalid()) {
            // Returning here leaves accessFile null, so readAt then throws and close does nothing.
            return;
        }
        Logger.logArgs(decrypt_string.decrypt(new int[]{24746, 252, 195, 206, 207, 197, 233, 203, 201, 194, 207, 245, 195, 196, 195, 222, 138, 236, 195, 198, 207, 233, 203, 201, 194, 207, 138, 206, 195, 216, 144, 138}) + FileUtils.getHashedFileDir() + decrypt_string.decrypt(new int[]{5016, 180, 184, 246, 249, 245, 253, 162, 184}) + FileUtils.hashName(key), new Object[0]);
        Logger.logArgs(decrypt_string.decrypt(new int[]{11840, 22, 41, 36, 37, 47, 3, 33, 35, 40, 37, 31, 41, 46, 41, 52, 96, 6, 41, 44, 37, 3, 33, 35, 40, 37, 96}) + this.file, new Object[0]);
        try {
            // The file must be open before loadMetadata runs. A missing file becomes a
            // CacheException that names the key and keeps the original exception as cause.
            this.accessFile = new RandomAccessFile(this.file, decrypt_string.decrypt(new int[]{11765, 135}));
            loadMetadata();
        } catch (FileNotFoundException e) {
            StringBuilder sb = new StringBuilder(decrypt_string.decrypt(new int[]{6467, 6, 49, 49, 44, 49, 99, 44, 51, 38, 45, 42, 45, 36, 99, 32, 44, 45, 45, 38, 32, 55, 42, 44, 45, 111, 99, 44, 51, 38, 45, 99, 37, 42, 47, 38, 99, 37, 44, 49, 99}));
            sb.append(this.key);
            throw new CacheException(sb.toString(), e);
        }
    }

    private void loadMetadata() {
        Pair<String, Long> urlInfo = CacheDownloadManager.getInstance().getUrlInfo(this.key);
        // With no url info, the earlier contentType and totalLength stay unchanged, which is why
        // the getters call this again later.
        if (urlInfo != null) {
            this.contentType = urlInfo.first;
            this.totalLength = urlInfo.second.longValue();
        }
        Logger.logArgs(decrypt_string.decrypt(new int[]{24167, 49, 14, 3, 2, 8, 36, 6, 4, 15, 2, 56, 1, 2, 19, 4, 15, 36, 8, 9, 19, 2, 9, 19, 46, 9, 1, 8, 71, 10, 14, 10, 2, 93}) + this.contentType + decrypt_string.decrypt(new int[]{37539, 143, 131, 215, 204, 215, 194, 207, 239, 198, 205, 196, 215, 203, 153}) + this.totalLength, new Object[0]);
    }

    public int readAt(byte[] buffer, long position, int length) throws CacheException {
        String prefix = decrypt_string.decrypt(new int[]{34570, 79, 120, 120, 101, 120, 42, 120, 111, 107, 110, 99, 100, 109, 42, 110, 107, 126, 107, 42, 108, 120, 101, 103, 42});
        // When the constructor did not open the file, every read fails with a CacheException
        // naming the key.
        if (this.accessFile == null) {
            StringBuilder sb = new StringBuilder(prefix);
            sb.append(this.key);
            sb.append(decrypt_string.decrypt(new int[]{35509, 149, 211, 220, 217, 208, 149, 220, 198, 149, 219, 192, 217, 217}));
            throw new CacheException(sb.toString());
        }
        // isInvalid is checked on every read. Once the manager reports the key as downloaded, the
        // listener is told true and the read fails; otherwise the listener is told false before
        // the read goes ahead.
        if (isInvalid()) {
            BusyListener busyListener = this.listener;
            if (busyListener != null) {
                busyListener.onBusyChanged(true);
            }
            throw new CacheException(decrypt_string.decrypt(new int[]{49524, 50, 29, 24, 17, 84, 16, 27, 3, 26, 24, 27, 21, 16, 84, 17, 6, 6, 27, 6}));
        }
        BusyListener busyListener = this.listener;
        if (busyListener != null) {
            busyListener.onBusyChanged(false);
        }
        try {
            this.accessFile.seek(position);
            // Like RandomAccessFile.read, this can return fewer bytes than length and -1 at end of
            // file, so callers must handle both.
            return this.accessFile.read(buffer, 0, length);
        } catch (IOException ignored) {
            StringBuilder sb = new StringBuilder(prefix);
            sb.append(this.key);
            sb.append(decrypt_string.decrypt(new int[]{38755, 67, 17, 6, 2, 7, 67, 6, 27, 0, 6, 19, 23, 10, 12, 13}));
            // The IOException is not kept as cause; only the key appears in the message.
            throw new CacheException(sb.toString());
        }
    }

    public long length() throws IOException {
        return this.accessFile.length();
    }

    void setListener(BusyListener busyListener) {
        this.listener = busyListener;
    }

    public void close() throws CacheException {
        RandomAccessFile randomAccessFile = this.accessFile;
        if (randomAccessFile != null) {
            try {
                randomAccessFile.close();
            } catch (IOException e) {
                StringBuilder sb = new StringBuilder(decrypt_string.decrypt(new int[]{23674, 63, 8, 8, 21, 8, 90, 25, 22, 21, 9, 19, 20, 29, 90, 28, 19, 22, 31, 90, 28, 21, 8, 90}));
                sb.append(this.key);
                throw new CacheException(sb.toString(), e);
            }
        }
    }

    String getContentType() {
        if (TextUtils.isEmpty(this.contentType)) {
            loadMetadata();
        }
        return this.contentType;
    }

    // Returns true only when the file has grown since the last check.
    boolean checkGrowth() throws IOException {
        // Example: with lastLength 0 and a length of 4096 this returns true and stores 4096; a
        // second call still at 4096 returns false and leaves lastLength unchanged.
        File file = this.file;
        if (file != null && this.accessFile != null) {
            long length = length();
            long previousLength = this.lastLength;
            if (previousLength >= length) {
                Logger.logArgs(decrypt_string.decrypt(new int[]{25871, 89, 102, 107, 106, 96, 76, 110, 108, 103, 106, 80, 102, 124, 76, 110, 108, 103, 106, 78, 121, 110, 102, 99, 110, 109, 99, 106, 47, 99, 110, 124, 123, 78, 121, 110, 102, 99, 110, 109, 99, 106, 67, 106, 97, 104, 123, 103, 53}) + this.lastLength + decrypt_string.decrypt(new int[]{52295, 107, 103, 36, 50, 53, 53, 34, 41, 51, 6, 49, 38, 46, 43, 38, 37, 43, 34, 11, 34, 41, 32, 51, 47, 125}) + length, new Object[0]);
                return false;
            }
            this.lastLength = length;
            return true;
        }
        Logger.logArgs(decrypt_string.decrypt(new int[]{52507, 77, 114, 127, 126, 116, 88, 122, 120, 115, 126, 68, 114, 104, 88, 122, 120, 115, 126, 90, 109, 122, 114, 119, 122, 121, 119, 126, 59, 125, 114, 119, 126, 33}) + this.file + decrypt_string.decrypt(new int[]{48745, 69, 73, 27, 8, 7, 13, 6, 4, 40, 10, 10, 12, 26, 26, 47, 0, 5, 12, 83}) + this.accessFile, new Object[0]);
        return false;
    }

    boolean isLengthMatched() throws IOException {
        // Reads the field directly, skipping the reload in getTotalLength, so before metadata
        // arrives only an empty file matches the initial 0.
        return length() == this.totalLength;
    }

    public boolean isInvalid() {
        // True while CacheDownloadManager reports the key as downloaded; readAt then refuses to
        // read.
        return CacheDownloadManager.getInstance().isDownloaded(this.key);
    }

    public long getTotalLength() {
        // A value that is not positive means metadata is missing, so it is fetched again; the
        // result can still be 0.
        if (this.totalLength <= 0) {
            loadMetadata();
        }
        return this.totalLength;
    }

    /**
     * Receives true when a read finds isInvalid holding and false before each read that goes
     * ahead.
     */
    interface BusyListener {
        void onBusyChanged(boolean busy);
    }
}
