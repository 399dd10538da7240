/*
 * Keeps two URL-keyed maps, one to a file name and one to a lookup key, so that different URLs
 * pointing at the same file name can share a key. createKey and addUrlMapping fill the key map,
 * and extractFileName fills the file-name map as a side effect of parsing. resolveKey copies a key
 * between URLs with equal file names, and removeByValue drops a key together with the file names
 * of its URLs.
 */
package com.ss.android.downloadlib.addownload;

import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.socialbase.downloader.messages.IoUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载地址与key、文件名之间的映射
 */
public class DownloadUrlMapper {

    private final ConcurrentHashMap<String, String> fileNameByUrl;
    private final ConcurrentHashMap<String, String> urlToKey;

    public static class Holder {
        private static DownloadUrlMapper instance = new DownloadUrlMapper();
    }

    public static DownloadUrlMapper getInstance() {
        return Holder.instance;
    }

    private DownloadUrlMapper() {
        fileNameByUrl = new ConcurrentHashMap<>();
        urlToKey = new ConcurrentHashMap<>();
    }

    public void addUrlMapping(String key, String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return;
        }
        // First mapping wins; later keys for an already mapped URL are ignored.
        if (!urlToKey.containsKey(url)) {
            urlToKey.put(url, key);
        }
    }

    public String resolveKey(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (urlToKey.isEmpty()) {
            return null;
        }
        // Only URLs already in the key map resolve; any other URL returns null without touching
        // either map.
        if (!urlToKey.containsKey(url)) {
            return null;
        }

        String fileName = extractFileName(url);

        // extractFileName has just stored this URL's file name, so containsValue is true whenever
        // fileName is non-null. The loop returns the key of the first URL iterated with that name,
        // which can be this URL itself, and that key overwrites this URL's key.
        if (fileName != null && fileNameByUrl.containsValue(fileName)) {
            Iterator<Map.Entry<String, String>> entries = fileNameByUrl.entrySet().iterator();
            Map.Entry<String, String> entry;

            while (entries.hasNext()) {
                entry = entries.next();
                if (TextUtils.equals(entry.getValue(), fileName)) {
                    String key = urlToKey.get(entry.getKey());
                    urlToKey.put(url, key);
                    if (!fileNameByUrl.containsKey(url)) {
                        fileNameByUrl.put(url, fileName);
                    }
                    return key;
                }
            }
        }

        return urlToKey.get(url);
    }

    public String createKey(DownloadModel downloadModel) {
        String fileName = extractFileName(downloadModel.getDownloadUrl());
        if (fileName == null || TextUtils.isEmpty(fileName)) {
            return null;
        }
        // The key is IoUtils.digest of the file name followed by the package name, and it replaces
        // any existing key for the URL.
        String hash = IoUtils.digest(fileName + downloadModel.getPackageName());
        urlToKey.put(downloadModel.getDownloadUrl(), hash);

        return hash;
    }

    private String extractFileName(String url) {
        String fileName;
        Uri uri;
        String scheme;
        String lastPathSegment;

        try {
            uri = Uri.parse(url);
            scheme = uri.getScheme();
            lastPathSegment = uri.getLastPathSegment();

            // Only a URL with one fixed scheme whose last path segment ends with a fixed suffix
            // yields a name; exceptions, such as from a null URL or a null last segment, are
            // caught and give null.
            if (TextUtils.equals(decrypt_string.decrypt(new int[]{47130,114,110,110,106,105}), scheme) && lastPathSegment.endsWith(decrypt_string.decrypt(new int[]{8307,93,18,3,24}))) {
                fileName = lastPathSegment;
                fileNameByUrl.put(url, fileName);
            } else {
                fileName = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            fileName = null;
        }

        return fileName;
    }

    /**
     * Removes every URL whose key equals value, along with that URL's file name.
     */
    public void removeByValue(String value) {
        Iterator<Map.Entry<String, String>> iterator = urlToKey.entrySet().iterator();
        Map.Entry<String, String> entry;
        while (iterator.hasNext()) {
            entry = iterator.next();
            if (TextUtils.equals(entry.getValue(), value)) {
                iterator.remove();
                fileNameByUrl.remove(entry.getKey());
            }
        }
    }
}
