/*
 * Singleton that owns the readiness flag for the current template and keeps cached files in step
 * with the provider's latest template. Construction queues a one-time init task. That task loads
 * the stored template, clears initPending, validates it, runs a first update and, in the main
 * process, notifies the provider on its handler. doUpdate installs the new template, downloads its
 * files with inherited AdResourceCache methods, and then keeps it or restores the previous one
 * depending on whether its resources check out. The updating flag turns away calls that arrive
 * while an update is running.
 */
package com.bytedance.sdk.component.adexpress.cache;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.template.manager.AdCacheManager;
import com.bytedance.sdk.component.adexpress.template.TemplateInfo;
import com.bytedance.sdk.component.adexpress.view.WebViewPool;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.utils.ProcessUtils;
import com.common.decrypt_string;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class TemplateCacheManager extends AdResourceCache {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile TemplateCacheManager instance;

    /**
     * Set lazily by getTemplateCacheDir; stays null if setup throws, so the next call tries again.
     */
    private static File cacheDir;

    /**
     * True until the init task has loaded the stored template; doUpdate returns at once while it
     * is set.
     */
    private AtomicBoolean initPending = new AtomicBoolean(true);
    private AtomicBoolean updating = new AtomicBoolean(false);
    /**
     * Written only by validateTemplates, and left unchanged when there is no valid template.
     */
    private boolean resourcesValid = false;
    private AtomicBoolean loading = new AtomicBoolean(false);

    // Update requests that arrived while another update was running
    private AtomicInteger pendingUpdates = new AtomicInteger(0);
    /**
     * Recorded when an update completes or stops at the isCached check; updateIfStale compares
     * against it.
     */
    private AtomicLong lastUpdateTime = new AtomicLong();

    public static TemplateCacheManager getInstance() {
        if (instance == null) {
            synchronized (TemplateCacheManager.class) {
                if (instance == null) {
                    instance = new TemplateCacheManager();
                }
            }
        }
        return instance;
    }

    private TemplateCacheManager() {
        scheduleInit();
    }

    private void scheduleInit() {
        TaskExecutor.submit(new com.bytedance.sdk.component.thread.NamedTask(decrypt_string.decrypt(new int[] {32185, 208, 215, 208, 205})) {
            @Override
            public void run() {
                TemplateCache.loadTemplate();
                // Cleared before update is called, otherwise that first update would be turned
                // away.
                initPending.set(false);
                validateTemplates();
                update();

                // The ready notification is skipped when there is no provider or this is not the
                // main process.
                if (AdCacheManager.getInstance().getProvider() == null || !ProcessUtils.isMainProcess(AdCacheManager.getInstance().getProvider().getContext())) {
                    return;
                }

                AdCacheManager.getInstance().getProvider().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (AdCacheManager.getInstance().getProvider() != null) {
                            AdCacheManager.getInstance().getProvider().onTemplatesReady();
                        }
                    }
                });
            }
        }, 10);
    }

    /**
     * A missing or invalid template returns early and keeps the previous flag. A valid template
     * whose files fail the check is cleared, and the flag becomes false.
     */
    public void validateTemplates() {
        TemplateInfo tmp = TemplateCache.getTemplate();
        if (tmp == null || !tmp.isValid()) {
            return;
        }
        boolean tmpValid = hasUsableResources(tmp);
        if (!tmpValid) {
            TemplateCache.clearTemplate();
        }
        resourcesValid = tmpValid;
    }

    public boolean hasUsableResources(TemplateInfo tmp) {
        if (tmp == null) {
            return false;
        }

        // One usable source is enough, checked in order (sub-templates, extra package, main
        // resources) with short-circuit evaluation.
        return checkAllResources(tmp.getSubTemplates())
            || checkFileList(tmp.getExtra())
            || checkResourceFiles(tmp.getResources());
    }

    public boolean isValid() {
        return resourcesValid;
    }

    public TemplateInfo getCurrentTemplate() {
        return TemplateCache.getTemplate();
    }

    @Override
    public File getCacheDir() {
        return getTemplateCacheDir();
    }

    public void update() {
        doUpdate(false);
    }

    /**
     * With after set, a call that finds an update already running is counted in pendingUpdates
     * instead of simply being dropped.
     */
    public void doUpdate(boolean after) {
        if (initPending.get()) {
            Logger.debug(decrypt_string.decrypt(new int[] {13892, 16, 33, 41, 52, 40, 37, 48, 33, 9, 37, 42, 37, 35, 33, 54}), decrypt_string.decrypt(new int[] {33882, 54, 53, 59, 62, 14, 63, 55, 42, 54, 59, 46, 63, 122, 63, 40, 40, 53, 40, 107}));
            return;
        }

        try {
            if (updating.get()) {
                if (after) {
                    pendingUpdates.getAndIncrement();
                }
                Logger.debug(decrypt_string.decrypt(new int[] {13892, 16, 33, 41, 52, 40, 37, 48, 33, 9, 37, 42, 37, 35, 33, 54}), decrypt_string.decrypt(new int[] {12021, 153, 154, 148, 145, 161, 144, 152, 133, 153, 148, 129, 144, 213, 144, 135, 135, 154, 135, 199, 207, 213}) + after);
                return;
            }

            updating.set(true);
            // getProvider() is used here without a null check; a null provider throws into the
            // catch, which clears updating.
            TemplateInfo newTmp = AdCacheManager.getInstance().getProvider().getLatestTemplate();
            TemplateInfo cacheTmp = TemplateCache.getTemplate();

            if (newTmp == null || !newTmp.isValid()) {
                updating.set(false);
                reportStatus(109);
                return;
            }

            // When isCached reports false, nothing is downloaded and only the time is recorded.
            if (!TemplateCache.isCached(newTmp)) {
                updating.set(false);
                lastUpdateTime.set(System.currentTimeMillis());
                Logger.debug(decrypt_string.decrypt(new int[] {13892, 16, 33, 41, 52, 40, 37, 48, 33, 9, 37, 42, 37, 35, 33, 54}), decrypt_string.decrypt(new int[] {12650, 6, 5, 11, 14, 62, 15, 7, 26, 6, 11, 30, 15, 74, 15, 24, 24, 5, 24, 94}));
                return;
            }

            if (AdCacheManager.getInstance().getProvider() != null) {
                // The WebView pools are cleared on the provider's handler before the new template
                // is installed.
                AdCacheManager.getInstance().getProvider().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        WebViewPool.getInstance().clearPools();
                    }
                });
            }

            // newTmp becomes current while its files download; every failing branch below restores
            // cacheTmp.
            TemplateCache.setTemplate(newTmp);

            // The download is attempted only when the extra package has a name, because the &&
            // chain short-circuits.
            boolean hasSingleResource = newTmp.getExtra() != null
                && !TextUtils.isEmpty(newTmp.getExtra().getName())
                && downloadFile(newTmp.getExtra().getName());
            boolean downloaded;
            List<TemplateInfo.TemplateResource> subResources = null;

            // With sub-templates, success means the diff returned a list; without them, success
            // rests on the extra-package download.
            if (newTmp.getSubTemplates().size() != 0) {
                subResources = computeResourceDiff(newTmp, cacheTmp);
                downloaded = subResources != null;
            } else {
                downloaded = hasSingleResource;
            }

            // Without an extra package, the main-resource result decides success and overrides the
            // sub-template result. For example, a non-null sub-template diff with a null
            // main-resource list gives downloaded false, and cacheTmp is restored.
            if (!hasSingleResource) {
                List<TemplateInfo.TemplateResource> resources = computeNewResources(newTmp, cacheTmp);
                if (subResources != null && resources != null) {
                    subResources.addAll(resources);
                } else {
                    subResources = resources;
                }
                downloaded = resources != null;
                if (resources == null) {
                    updating.set(false);
                }
            }

            if (downloaded) {
                // Only a template whose files pass hasUsableResources is persisted. The collected
                // resource list is then passed to deleteResources.
                boolean valid = hasUsableResources(newTmp);
                if (valid) {
                    TemplateCache.setTemplate(newTmp);
                    TemplateCache.saveTemplate();
                    deleteResources(subResources);
                } else {
                    TemplateCache.setTemplate(cacheTmp);
                }
            } else {
                // Keep the previously cached template when the new files could not be fetched
                TemplateCache.setTemplate(cacheTmp);
            }

            // Recomputes resourcesValid for whichever template is now current.
            validateTemplates();
            
            updating.set(false);
            lastUpdateTime.set(System.currentTimeMillis());

            updateIfStale();
        } catch (Throwable err) {
            // A failed refresh clears the flag, so the next update can run.
            updating.set(false);
            Logger.error(decrypt_string.decrypt(new int[] {13892, 16, 33, 41, 52, 40, 37, 48, 33, 9, 37, 42, 37, 35, 33, 54}), decrypt_string.decrypt(new int[] {14451, 31, 28, 18, 23, 39, 22, 30, 3, 31, 18, 7, 22, 83, 22, 1, 1, 28, 1, 73, 83}), err);
        }
    }

    // Runs a deferred update once the last one is older than ten minutes
    private void updateIfStale() {
        // getAndSet(0) clears the count even when the last update is recent. For example, 2
        // pending requests and a last update 3 minutes ago (180000 ms, not over 600000) reset to 0
        // and run nothing.
        if (pendingUpdates.getAndSet(0) > 0 && System.currentTimeMillis() - lastUpdateTime.get() > 10 * 60 * 1000) {
            update();
        }
    }

    public static File getTemplateCacheDir() {
        if (cacheDir == null) {
            try {
                File base = CacheStorage.getRootDir();
                // Builds two fixed folder levels under the CacheStorage root; the result of mkdirs
                // is not checked before the directory is cached.
                File cacheBase = new File(base, decrypt_string.decrypt(new int[] {21287, 83, 83, 120, 83, 74, 87, 75, 120, 87, 76, 64}));
                File dir = new File(cacheBase, decrypt_string.decrypt(new int[] {3185, 5, 20, 28, 1, 29, 16, 5, 20}));
                dir.mkdirs();
                cacheDir = dir;
            } catch (Throwable err) {
                Logger.warn(decrypt_string.decrypt(new int[] {11224, 140, 189, 181, 168, 180, 185, 172, 189, 149, 185, 182, 185, 191, 189, 170}), decrypt_string.decrypt(new int[] {56850, 117, 119, 102, 70, 119, 127, 98, 126, 115, 102, 119, 86, 123, 96, 50, 119, 96, 96, 125, 96}), err);
            }
        }
        return cacheDir;
    }
}
