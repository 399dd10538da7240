/*
 * Keeps one process-wide copy of an express ad template and the resource files it lists, and
 * serves those files to a WebView instead of loading them from the network. initAsync runs three
 * steps on a background task: it loads the template saved on disk, checks that template's resource
 * files, and refreshes from the template held in SDK settings. A newer valid template replaces the
 * shared reference and is written back to disk. The ready flag set by checkResources gates
 * getWebResourceResponse, so no file is served until a check has passed.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.template;

import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.bytedance.sdk.component.adexpress.util.UrlType;
import com.bytedance.sdk.component.adexpress.cache.AdResourceCache;
import com.bytedance.sdk.component.adexpress.cache.CacheStorage;
import com.bytedance.sdk.component.adexpress.view.WebViewPool;
import com.bytedance.sdk.component.adexpress.template.TemplateInfo;
import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.FileUtils;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.utils.Md5Utils;
import com.bytedance.sdk.openadsdk.core.settings.SdkSettings;
import com.bytedance.sdk.component.utils.MainHandler;
import com.common.decrypt_string;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public class TemplateCache extends AdResourceCache {
    /**
     * Volatile, together with the double-checked locking in getInstance, so other threads only
     * ever see a fully constructed instance.
     */
    private static volatile TemplateCache instance;
    /**
     * Set lazily by getCacheDir and kept for the process; it stays null if building the directory
     * throws, so callers of getCacheDir can receive null.
     */
    private static volatile File cacheDir;
    /**
     * Static and atomic so the background refresh and the WebView request threads share one
     * current template; null means none is loaded or it was cleared.
     */
    private static AtomicReference<ExpressTemplateData> template = new AtomicReference<>(null);
    /**
     * Stops refreshTemplate from running twice at once, so every early return in that method
     * clears it again.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Written only by checkResources and read through isReady to decide whether cached files may
     * be served.
     */
    private AtomicBoolean ready = new AtomicBoolean(false);

    public static TemplateCache getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (TemplateCache.class) {
                if (instance == null) {
                    instance = new TemplateCache();
                }
            }
        }
        return instance;
    }

    public void initAsync() {
        // Runs on an executor task because each step reads files or settings.
        TaskExecutor.execute(new NamedTask(decrypt_string.decrypt(new int[]{53478, 131, 136, 129, 143, 136, 131, 133, 135, 133, 142, 131, 203, 143, 136, 143, 146})) {
            @Override
            public void run() {
                String tag = decrypt_string.decrypt(new int[]{55764, 132, 184, 181, 173, 151, 187, 185, 164, 187, 186, 177, 186, 160, 145, 186, 179, 189, 186, 177, 151, 181, 183, 188, 177, 153, 181, 186, 181, 179, 177, 166});
                try {
                    // The order matters: checkResources validates whatever loadLocalTemplate put
                    // in memory, and refreshTemplate compares the settings template against it.
                    // Any Throwable from these steps is logged and swallowed, leaving the state
                    // reached so far.
                    TemplateCache.this.loadLocalTemplate();
                    TemplateCache.this.checkResources();
                    TemplateCache.this.refreshTemplate();
                    Logger.d(tag, decrypt_string.decrypt(new int[]{10141, 232, 254, 176, 244, 251}));
                } catch (Throwable th) {
                    Logger.d(tag, decrypt_string.decrypt(new int[]{33652, 1, 23, 89, 29, 17}));
                }
            }
        });
    }

    private void loadLocalTemplate() {
        String tag = decrypt_string.decrypt(new int[]{3923, 3, 63, 50, 42, 16, 60, 62, 35, 60, 61, 54, 61, 39, 22, 61, 52, 58, 61, 54, 16, 50, 48, 59, 54, 30, 50, 61, 50, 52, 54, 33});
        InputStream inputStream = null;
        try {
            // A template already in memory is kept, so a repeated call never replaces a refreshed
            // template with the older disk copy.
            if (template.get() != null) {
                return;
            }
            File dir = getCacheDir();
            File file = new File(dir, decrypt_string.decrypt(new int[]{61208, 104, 121, 123, 115, 121, 127, 125, 71, 109, 127, 125, 118, 71, 108, 125, 117, 104, 54, 114, 107, 119, 118}));
            // File.length returns 0 for a missing file, so the first test also rejects absent
            // files; the read buffer is sized from this length.
            Long length = file.length();
            if (length > 0 && file.exists() && file.isFile()) {
                byte[] bytes = new byte[length.intValue()];
                inputStream = new FileInputStream(file);
                inputStream.read(bytes);
                String json = new String(bytes, decrypt_string.decrypt(new int[]{21110, 3, 2, 16, 91, 78}));
                // Malformed JSON throws into the catch below and leaves the template null.
                template.set(ExpressTemplateData.fromExpressJson(new JSONObject(json)));
            } else {
                Logger.d(tag, decrypt_string.decrypt(new int[]{27517, 27, 19, 24}));
            }
        } catch (Throwable th) {
            Logger.e(tag, decrypt_string.decrypt(new int[]{48006, 240, 227, 244, 245, 239, 233, 232, 166, 239, 232, 239, 242, 166, 227, 244, 244, 233, 244}), th);
        } finally {
            // Closes the stream on every path, including a parse failure.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void refreshTemplate() {
        String tag = decrypt_string.decrypt(new int[]{12519, 183, 139, 134, 158, 164, 136, 138, 151, 136, 137, 130, 137, 147, 162, 137, 128, 142, 137, 130, 164, 134, 132, 143, 130, 170, 134, 137, 134, 128, 130, 149});
        try {
            // Skip when another refresh is already running
            if (this.loading.get()) {
                Logger.d(tag, decrypt_string.decrypt(new int[]{28688, 124, 127, 113, 116, 68, 117, 125, 96, 124, 113, 100, 117, 48, 117, 98, 98, 127, 98, 34, 42, 48}));
                return;
            }
            this.loading.set(true);
            // Builds the candidate from the settings config fetched with key 2.
            ExpressTemplateData latest = new ExpressTemplateData(ExpressTemplateData.fromExpressJson(SdkSettings.getInstance().getConfig(2)));
            ExpressTemplateData current = template.get();
            // An invalid candidate, or one that isVersionOutdated does not report as newer than
            // the current template, ends the refresh. It releases the loading flag and leaves the
            // current template in place.
            if (!latest.isValid()) {
                this.loading.set(false);
                Logger.d(tag, decrypt_string.decrypt(new int[]{44688, 252, 255, 241, 244, 196, 245, 253, 224, 252, 241, 228, 245, 176, 245, 226, 226, 255, 226, 163}));
                return;
            }
            if (!isVersionOutdated(current, latest.getName())) {
                this.loading.set(false);
                Logger.d(tag, decrypt_string.decrypt(new int[]{22272, 108, 111, 97, 100, 84, 101, 109, 112, 108, 97, 116, 101, 32, 101, 114, 114, 111, 114, 52}));
                return;
            }
            // Pool clearing is posted to the main thread. It happens as soon as the candidate
            // counts as newer, whether or not the swap below takes place.
            MainHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    WebViewPool.getInstance().clearPools();
                }
            });
            List<TemplateInfo.TemplateResource> changedResources = computeNewResources(latest, current);
            // A null list from computeNewResources means there is no change set. Loading is
            // released early, yet checkResources still runs below.
            boolean hasChanges = changedResources != null;
            if (changedResources == null) {
                this.loading.set(false);
            }
            // The swap needs a change set and checkResourceFiles passing on the candidate's
            // resource list. The new template is then saved to the cache directory, and the
            // changed list is handed to deleteResources.
            if (hasChanges && checkResourceFiles(latest.getResources())) {
                template.set(latest);
                File dir = getCacheDir();
                TemplateInfo saved = template.get();
                writeResourceFile(dir, saved, decrypt_string.decrypt(new int[]{11329, 49, 32, 34, 42, 32, 38, 36, 30, 52, 38, 36, 47, 30, 53, 36, 44, 49, 111, 43, 50, 46, 47}));
                deleteResources(changedResources);
            }
            // Re-checks whichever template is now current, so the ready flag matches it.
            checkResources();
            this.loading.set(false);
        } catch (Throwable th) {
            Logger.w(tag, decrypt_string.decrypt(new int[]{58763, 231, 228, 234, 239, 223, 238, 230, 251, 231, 234, 255, 238, 171, 238, 249, 249, 228, 249, 177, 171}), th);
        }
    }

    public void clearTemplate() {
        File dir = getCacheDir();
        ExpressTemplateData current = template.get();
        // Removes the current template's cached files through deleteCachedFiles, then drops the
        // in-memory reference; the ready flag is left as it was.
        deleteCachedFiles(dir, current, decrypt_string.decrypt(new int[]{54326, 70, 87, 85, 93, 87, 81, 83, 105, 67, 81, 83, 88, 105, 66, 83, 91, 70, 24, 92, 69, 89, 88}));
        template.set(null);
    }

    public void clearCache() {
        try {
            clearTemplate();
            File dir = getCacheDir();
            // When the cache directory has a parent, that parent is deleted, which also removes
            // any sibling content under it.
            if (dir != null && dir.exists()) {
                if (dir.getParentFile() != null) {
                    FileUtils.delete(dir.getParentFile());
                } else {
                    FileUtils.delete(dir);
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public void checkResources() {
        String tag = decrypt_string.decrypt(new int[]{30072, 40, 20, 25, 1, 59, 23, 21, 8, 23, 22, 29, 22, 12, 61, 22, 31, 17, 22, 29, 59, 25, 27, 16, 29, 53, 25, 22, 25, 31, 29, 10});
        Logger.d(tag, decrypt_string.decrypt(new int[]{51490, 65, 74, 71, 65, 73, 2, 86, 71, 79, 82, 78, 67, 86, 71, 2, 87, 81, 67, 64, 78, 71, 19}));
        ExpressTemplateData current = template.get();
        // The ready flag is updated only when a valid template exists; otherwise it keeps its
        // previous value.
        if (current != null && current.isValid()) {
            boolean resourcesReady = checkResourceFiles(current.getResources());
            // A template whose files fail the check is cleared from disk and memory so it cannot
            // be served.
            if (!resourcesReady) {
                clearTemplate();
            }
            this.ready.set(resourcesReady);
            return;
        }
        Logger.d(tag, decrypt_string.decrypt(new int[]{10970, 185, 178, 191, 185, 177, 250, 174, 191, 183, 170, 182, 187, 174, 191, 250, 175, 169, 187, 184, 182, 191, 232}));
    }

    public boolean isReady() {
        AtomicBoolean ready = this.ready;
        return ready != null && ready.get();
    }

    @Override
    public File getCacheDir() {
        // This is not synchronized. Concurrent first calls each build the same path, and the last
        // assignment wins.
        if (cacheDir == null) {
            try {
                File dir = new File(new File(CacheStorage.getRootDir(), decrypt_string.decrypt(new int[]{49681, 101, 101, 78, 100, 118, 116, 127, 78, 97, 122, 118})), decrypt_string.decrypt(new int[]{17184, 69, 78, 71, 73, 78, 69}));
                // The mkdirs result is ignored; it is false when the directory already exists.
                dir.mkdirs();
                cacheDir = dir;
            } catch (Throwable th) {
                Logger.e(decrypt_string.decrypt(new int[]{8420, 180, 136, 133, 157, 167, 139, 137, 148, 139, 138, 129, 138, 144, 161, 138, 131, 141, 138, 129, 167, 133, 135, 140, 129, 169, 133, 138, 133, 131, 129, 150}), decrypt_string.decrypt(new int[]{63406, 201, 203}), th);
            }
        }
        return cacheDir;
    }

    public WebResourceResponse getWebResourceResponse(WebView view, UrlType.ResourceType type, String url) {
        try {
            // A null result makes the WebView load the URL itself. That happens for empty URLs,
            // OTHER resource types, and URLs with no verified cached file.
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            if (type == UrlType.ResourceType.OTHER) {
                return null;
            }
            File file = findResourceFile(url);
            if (file == null) {
                return null;
            }
            // The MIME type comes from the resource type. The opened stream is handed to the
            // WebView, which reads it.
            String mimeType = type.getType();
            String encoding = decrypt_string.decrypt(new int[]{36232, 253, 252, 238, 165, 176});
            FileInputStream stream = new FileInputStream(file);
            return new WebResourceResponse(mimeType, encoding, stream);
        } catch (Throwable th) {
            Logger.e(decrypt_string.decrypt(new int[]{26490, 42, 22, 27, 3, 57, 21, 23, 10, 21, 20, 31, 20, 14, 63, 20, 29, 19, 20, 31, 57, 27, 25, 18, 31, 55, 27, 20, 27, 29, 31, 8}), decrypt_string.decrypt(new int[]{21729, 134, 147, 150, 132}), th);
        }
        return null;
    }

    // Returns the cached file for the url only if its hash matches the one in the template
    private File findResourceFile(String str) {
        ExpressTemplateData current;
        File file = null;
        // The search happens only after checkResources has set ready and while a template is
        // present.
        if (isReady() && (current = template.get()) != null) {
            for (TemplateInfo.TemplateResource templateResource : current.getResources()) {
                if (templateResource.getName() != null && templateResource.getName().equals(str)) {
                    // Each cached file is named by the MD5 of the resource name, so the same name
                    // always maps to the same file.
                    String fileName = Md5Utils.getMd5(templateResource.getName());
                    File cached = new File(getCacheDir(), fileName);
                    String actualMd5 = Md5Utils.getFileMd5(cached);
                    if (templateResource.getUrl() != null && templateResource.getUrl().equals(actualMd5)) {
                        file = cached;
                    }
                    // The first resource whose name equals the URL decides the result; a hash
                    // mismatch returns null, and later entries with that name are never checked.
                    return file;
                }
            }
        }
        return null;
    }
}
