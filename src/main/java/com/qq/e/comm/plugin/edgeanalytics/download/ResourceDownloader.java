/*
 * Fetches and caches remote resources under the app's first private subdirectory. requestConfig
 * loads a JSON config, either from a local copy named after a hash of its URL or over HTTP.
 * parseConfig may replace the base URL and, only after a fresh fetch, preloads every listed
 * resource through CacheDownloadManager. loadResource returns content through LoadCallback: first
 * from a versioned encrypted file written by saveResource, then from the plain local file. If
 * neither exists, it downloads the file and waits for the download to finish.
 */
package com.qq.e.comm.plugin.edgeanalytics.download;

import com.qq.e.comm.plugin.http.Method;
import android.text.TextUtils;
import android.util.Base64;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.CipherUtil;
import com.qq.ads.comm.plugin.util.FileUtils;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.e.comm.dynamic.DynamicManager;
import com.qq.e.comm.plugin.downloadcache.CacheInfo;
import com.qq.e.comm.plugin.downloadcache.CacheDownloadManager;
import com.qq.e.comm.plugin.http.BodyRequest;
import com.qq.e.comm.plugin.http.HttpRequest;
import com.qq.e.comm.plugin.http.HttpResponse;
import com.qq.e.comm.plugin.charset.DefaultCharset;
import com.qq.e.comm.plugin.network.HttpCallback;
import com.qq.e.comm.plugin.network.RequestExecutor;
import com.qq.e.comm.plugin.network.TaskExecutor;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.download.DownloadCallback;
import com.qq.e.comm.plugin.download.DownloadError;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceDownloader {

    /**
     * Set by loadBaseUrl in the constructor; a config carrying its own base URL replaces it.
     */
    protected String baseUrl;

    public ResourceDownloader() {
        loadBaseUrl();
    }

    /**
     * Canonicalizes both paths and requires the target to sit strictly below the base directory.
     * For base /d and name "a/b.js" the target /d/a/b.js passes, while "../x" resolves to /x and
     * fails. A name that resolves to the base directory itself also fails, and any IOException
     * returns false.
     */
    private static boolean isInsideDir(File dir, String name) {
        try {
            File base = (dir != null ? dir : new File("")).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Fails with code 4 when no base URL is set, the path is empty, or the path escapes the
     * private directory. The callback may be null, as it is for the preloads started by
     * parseConfig.
     */
    private void downloadWithCallback(String resourcePath, DownloadCallback callback) {
        if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(resourcePath)
                || !isInsideDir(FileUtils.getFirstPrivateSubDir(), resourcePath)) {
            if (callback != null) {
                callback.onFailed(new DownloadError(4, decrypt_string.decrypt(new int[]{57983})));
            }
            return;
        }

        String fullUrl = String.format(decrypt_string.decrypt(new int[]{12854, 19, 69, 19, 69}), baseUrl, resourcePath);

        // The file is saved under resourcePath itself, which is the same file loadResource later
        // checks with localFile.exists().
        CacheInfo cacheInfo = new CacheInfo.Builder()
                .setDir(FileUtils.getFirstPrivateSubDir())
                .setUrl(fullUrl)
                .setResumable(false)
                .setShowNotification(false)
                .setFileName(resourcePath)
                .build();
        
        CacheDownloadManager.getInstance().preload(cacheInfo, callback);
    }

    /**
     * A remote base URL replaces the current one even when downloadResources is false. The
     * resource list is downloaded only when the flag is true, one entry at a time, with no
     * callback.
     */
    private void parseConfig(String jsonContent, boolean downloadResources) {
        if (TextUtils.isEmpty(jsonContent)) {
            return;
        }
        
        JSONObject config = null;
        try {
            config = new JSONObject(jsonContent);
        } catch (JSONException e) {
            Logger.logError(
                    decrypt_string.decrypt(new int[]{56308, 179, 176, 160, 177, 181, 185, 171, 167, 185}),
                    e.getMessage(), e
            );
            return;
        }

        int[] quanxian = new int[]{2206, 238};        
        String remoteBaseUrl = config.optString(decrypt_string.decrypt(quanxian));
        if (!TextUtils.isEmpty(remoteBaseUrl)) {
            baseUrl = remoteBaseUrl;
        }

        if (!downloadResources) {
            return;
        }

        int[] quanxianUrl = new int[]{44131, 16, 15};
        JSONArray resourceArray = config.optJSONArray(decrypt_string.decrypt(quanxianUrl));
        if (resourceArray == null || resourceArray.length() <= 0) {
            return;
        }
        
        for (int i = 0; i < resourceArray.length(); i++) {
            String resourcePath = resourceArray.optString(i);
            downloadWithCallback(resourcePath, null);
        }
    }

    /**
     * The suffix includes the dynamic version, so after a version change loadResource looks for a
     * different file and no longer reads the one saved before.
     */
    private String buildFileName(String resourcePath) {
        String suffix = decrypt_string.decrypt(new int[]{10128, 207, 242, 243, 207})  + DynamicManager.getInstance().getVersion();

        return resourcePath + suffix;
    }

    protected String decryptContent(String encryptedData) throws Exception {
        return CipherUtil.encryptString(encryptedData);
    }

    protected void loadBaseUrl() {
        int[] quanxian = new int[]{5574, 167, 142, 148, 246, 165, 142, 139, 240, 138, 191, 255, 190, 163, 168, 139, 179, 156, 244, 148, 246, 167, 145, 247, 168, 138, 171, 136, 176, 164, 149, 255, 247, 164, 171, 170, 176, 164, 175, 255, 191, 156, 158, 139, 176, 162, 145, 243, 182, 164, 244, 243, 160, 159, 244, 148, 179, 138, 245, 132, 174, 156, 244, 147, 176, 164, 245, 148, 169, 156, 158, 143, 176};
        String encryptedPath = decrypt_string.decrypt(quanxian);

        try {
            byte[] encryptedBytes = Base64.decode(encryptedPath, Base64.DEFAULT);
            baseUrl = new String(encryptedBytes, DefaultCharset.a);
        } catch (Exception e) {
            Logger.logError(
                    decrypt_string.decrypt(new int[]{52411, 252, 255, 239, 254, 250, 246, 228, 232, 246}),
                    e.getMessage(), e
            );
        }
    }

    public interface LoadCallback {
        void onSuccess(String resourcePath, byte[] decryptedData);

        void onError(int errorCode, String errorMessage);
    }



    /**
     * When protection is enabled and the versioned file decrypts to a non-empty result, that
     * result is returned and nothing else runs. Otherwise an existing plain file is read. If there
     * is none, the file is downloaded and the calling thread blocks for up to two minutes.
     */
    public void loadResource(final String resourcePath, boolean enableProtection, final LoadCallback callback) {
        File configDir = FileUtils.getFirstPrivateSubDir();
        
        if (enableProtection) {
            String versionedFileName = buildFileName(resourcePath);
            File versionedFile = new File(configDir, versionedFileName);
            
            if (tryLoadLocal(versionedFile, callback)) {
                return;
            }
        }

        File localFile = new File(configDir, resourcePath);
        if (localFile.exists()) {
            Logger.logMessage(
                    decrypt_string.decrypt(new int[]{13757, 250, 249, 233, 248, 252, 240, 226, 238, 240}),
                    decrypt_string.decrypt(new int[]{39090, 212, 219, 222, 215, 146, 215, 202, 219, 193, 198, 193, 158, 146, 222, 221, 211, 214, 146, 212, 192, 221, 223, 146, 222, 221, 209, 211, 222})
            );
            readLocalFile(localFile, callback);
        } else {
            Logger.logMessage(
                    decrypt_string.decrypt(new int[]{13757, 250, 249, 233, 248, 252, 240, 226, 238, 240}),
                    decrypt_string.decrypt(new int[]{23688, 238, 225, 228, 237, 168, 230, 231, 252, 168, 237, 240, 225, 251, 252, 251})
            );
            final CountDownLatch latch = new CountDownLatch(1);
            final AtomicBoolean success = new AtomicBoolean(false);
            final AtomicReference<DownloadError> error = new AtomicReference<DownloadError>();
            
            downloadWithCallback(resourcePath, new DownloadCallback() {
                @Override
                public void onCompleted(File file, long size) {
                    success.set(true);
                    latch.countDown();
                }

                @Override
                public void onFailed(DownloadError err) {
                    Logger.logError(
                            decrypt_string.decrypt(new int[]{48546, 229, 230, 246, 231, 227, 239, 253, 241, 239}),
                            err.getErrorMessage(), err
                    );
                    success.set(false);
                    error.set(err);
                    latch.countDown();
                }
            });

            try {
                // If the wait times out, neither latch callback has fired, so success stays false,
                // error stays null, and the generic 6000 error below is reported.
                latch.await(2, TimeUnit.MINUTES);
            } catch (InterruptedException e) {
                Logger.logError(
                        decrypt_string.decrypt(new int[]{13757, 250, 249, 233, 248, 252, 240, 226, 238, 240}),
                        e.getMessage(), e
                );
            }

            if (success.get()) {
                readLocalFile(localFile, callback);
            } else {
                DownloadError downloadError = error.get();
                if (downloadError != null) {
                    callback.onError(downloadError.getCode(), downloadError.getErrorMessage());
                } else {
                    callback.onError(6000, decrypt_string.decrypt(new int[]{15834, 143, 180, 177, 180, 181, 173, 180, 250, 159, 168, 168, 181, 168}));
                }
            }
        }
    }

    /**
     * Reports success with a null path and the decrypted bytes. An exception while decrypting
     * deletes the file, whereas an empty result returns false and leaves the file in place.
     */
    public boolean tryLoadLocal(File localFile, LoadCallback callback) {
        byte[] encryptedContent = FileUtils.readBytes(localFile);

        try {
            byte[] decrypted = CipherUtil.decrypt(encryptedContent);
            if (decrypted != null && decrypted.length > 0) {
                callback.onSuccess(null, decrypted);
                return true;
            }
        } catch (Exception e) {
            localFile.delete();
            Logger.logDebug(e.getMessage());
        }

        return false;
    }

    /**
     * Encrypts the data and writes it under the versioned name, the file that loadResource passes
     * to tryLoadLocal when protection is on.
     */
    public boolean saveResource(String resourcePath, byte[] rawData) {
        try {
            byte[] encrypted = CipherUtil.encrypt(rawData);
            return FileUtils.writeBytesPlain(new File(FileUtils.getFirstPrivateSubDir(), buildFileName(resourcePath)), encrypted);
        } catch (Exception e) {
            Logger.logDebug(e.getMessage());
            return false;
        }
    }

    /**
     * Does nothing if the config URL or its hashed file name is empty. A cached copy is parsed
     * with downloadResources false, so the resource list is downloaded only right after a network
     * fetch. On a status-200 response the content is parsed first and then written to the
     * hash-named file, which the next call reads instead of going to the network. Responses with
     * any other status are ignored.
     */
    public void requestConfig() {
        int[] quanxianUrl = new int[]{49583, 202, 220, 223, 197, 218};
        String configUrl = PluginManager.getInstance().getHelper().getStringOr(decrypt_string.decrypt(quanxianUrl),
                decrypt_string.decrypt(new int[]{60484}));

        if (TextUtils.isEmpty(configUrl)){
            return;
        }

        String fileName = FileUtils.hashNameAlt(configUrl);

        if (TextUtils.isEmpty(fileName)) {
            return;
        }

        final File configFile = new File(FileUtils.getFirstPrivateSubDir(), fileName);

        String cachedContent = FileUtils.readText(new File(FileUtils.getFirstPrivateSubDir(), fileName));
        
        if (!TextUtils.isEmpty(cachedContent)) {
            parseConfig(cachedContent, false);
            return;
        }

        BodyRequest request = new BodyRequest(configUrl, Method.GET, null);
        
        TaskExecutor.getInstance().execute(request, RequestExecutor.RequestPriority.NORMAL, new HttpCallback() {
            @Override
            public void onSuccess(HttpRequest request, HttpResponse response) {
                if (response.getStatusCode() == 200) {
                    try {
                        String content = response.readString();
                        if (!TextUtils.isEmpty(content)) {
                            parseConfig(content, true);
                            FileUtils.writeTextPlain(configFile, content);
                        }
                    } catch (Exception e) {
                        Logger.logError(
                                decrypt_string.decrypt(new int[]{46093, 74, 73, 89, 72, 76, 64, 82, 94, 64}),
                                e.getMessage(), e
                        );
                    }
                }
            }

            @Override
            public void handleError(HttpRequest request, Exception e) {
                Logger.logError(
                        decrypt_string.decrypt(new int[]{53583, 8, 11, 27, 10, 14, 2, 16, 28, 2}),
                        e.getMessage(), e
                );
            }
        });
    }

    /**
     * The error message defaults to one for empty content and is replaced by the exception message
     * if decryptContent throws. Non-empty output goes to onSuccess as the first argument, with
     * null bytes. Any other outcome deletes the file and reports code 6000, so the next
     * loadResource downloads it again.
     */
    public void readLocalFile(File localFile, LoadCallback callback) {
        String encryptedContent = FileUtils.readText(localFile);

        String config = decrypt_string.decrypt(new int[]{57172});
        String errorMessage = TextUtils.isEmpty(encryptedContent)
                ? decrypt_string.decrypt(new int[]{21373, 59, 20, 17, 24, 93, 62, 18, 19, 9, 24, 19, 9, 93, 56, 16, 13, 9, 4})
                : config;
        try {
            config = decryptContent(encryptedContent);
        } catch (Exception e) {
            errorMessage = e.getMessage();
        }

        if (!TextUtils.isEmpty(config)) {
            callback.onSuccess(config, null);
        } else {
            localFile.delete();
            callback.onError(6000, errorMessage);
        }
    }

}
