/*
 * Loads a JSON object from a URL whose last 32 characters are the MD5 of its content, keeping a
 * copy in directory in a file named by that hash. checkCache downloads when no file exists;
 * otherwise it hashes the cached text on the IO pool, deletes the file and downloads again on a
 * mismatch, and on a match parses it only when parseAfterCheck is set. Downloaded files are always
 * parsed. Empty or unparsable text deletes the file so the next check downloads it again.
 * Subclasses get the result through onJsonParsed, called from the download callback or the IO
 * thread.
 */
package com.qq.e.comm.plugin.dynamic;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.download.DownloadCallback;
import com.qq.e.comm.plugin.download.DownloadError;
import com.qq.e.comm.plugin.stat.ReportEvent;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.downloadcache.CacheInfo;
import com.qq.e.comm.plugin.downloadcache.CacheDownloadManager;
import com.qq.ads.comm.plugin.util.FileUtils;
import com.qq.ads.comm.plugin.util.Md5Util;
import com.qq.ads.comm.plugin.util.ThreadPools;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

abstract class CachedJsonLoader {

    /**
     * Set by checkCache; download names its file from md5, so download only runs after checkCache
     * has set it.
     */
    private File cacheFile;
    private String md5;
    private final File directory;
    private final String url;
    private final boolean parseAfterCheck;

    public CachedJsonLoader(File directory, String url, boolean parseAfterCheck) {
        this.directory = directory;
        this.url = url;
        this.parseAfterCheck = parseAfterCheck;
    }

    private void download() {
        CacheInfo cacheInfo = new CacheInfo.Builder().setUrl(url)
                .setDir(directory).setFileName(md5).setResumable(false).setShowNotification(false).build();
        CacheDownloadManager.getInstance().preload(cacheInfo, new DownloadCallback() {

            @Override
            public void onCompleted(File file, long cost) {
                // A completed download without a file is ignored, and no callback fires.
                if (file == null) {
                    return;
                }
                // Passes false for isFromCache, so subclasses can tell a fresh download from a
                // verified cache hit.
                parseCachedFile(file, FileUtils.readText(file), false);
            }

            @Override
            public void onFailed(DownloadError error) {
                // On failure, builds a report event with the error code and collects the error
                // message and the url into params.
                new ReportEvent(1190007)
                        .setCode(error.getErrorCode());
                ReportParams params = new ReportParams();
                String msg = error.getMessage();
                String decrypted = decrypt_string.decrypt(new int[]{25681,
                        62, 37});
                params.put(decrypted, msg);
                decrypted = decrypt_string.decrypt(new int[]{1261,
                        159, 158});
                String urlValue = url;
                params.put(decrypted, urlValue);
            }
        });
    }

    private void parseCachedFile(File file, String text, boolean isFromCache) {
        // Deleting bad content makes the next checkCache find no file and download it again.
        if (TextUtils.isEmpty(text)) {
            file.delete();
            return;
        }
        try {
            JSONObject json = new JSONObject(text);
            onJsonParsed(json, isFromCache);
        } catch (JSONException e) {
            file.delete();
        }
    }

    abstract void onJsonParsed(JSONObject json, boolean isFromCache);

    void checkCache() {
        // Skips URLs shorter than 40 characters, which leaves room for the 32-character hash after
        // a prefix; a 39-character URL returns here.
        if (url == null || url.length() < 40) {
            return;
        }
        // the last 32 characters of the url are the expected MD5 of the content
        md5 = url.substring(url.length() - 32);
        cacheFile = new File(directory, md5);
        if (!cacheFile.exists()) {
            download();
            return;
        }
        ThreadPools.ioExecutor.submit(new Runnable() {
            @Override
            public void run() {
                String content = FileUtils.readText(cacheFile);
                String computed = Md5Util.md5String(content);
                // equals is case-sensitive, so the suffix must match Md5Util's output exactly, or
                // the file is deleted and downloaded again.
                if (md5.equals(computed)) {
                    // With parseAfterCheck false, a valid cache hit only confirms the file and
                    // calls no callback.
                    if (parseAfterCheck) {
                        parseCachedFile(cacheFile, content, true);
                    }
                } else {
                    cacheFile.delete();
                    download();
                }
            }
        });
    }
}
