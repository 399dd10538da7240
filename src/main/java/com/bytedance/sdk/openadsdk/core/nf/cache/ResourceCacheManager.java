/*
 * Downloads resource packages described by a JSON array and keeps them in an app-private cache,
 * telling a registered listener which files are ready. preload parses the array into CacheItem
 * objects on a background task. downloadAll takes a file lock across processes, runs processItem
 * for each item on its own task, and waits for all of them. processItem checks the network policy
 * through canDownload and then runs checkAndDownload, which returns a numeric result code. Each
 * result is logged, reported through EventReporter and, where allowed, passed to the listener.
 * Files are downloaded into a temp directory, renamed into a material directory, and described by
 * a JSON file in a ready directory; the static fileNames map and download timestamps are shared by
 * every item's task.
 */
package com.bytedance.sdk.openadsdk.core.nf.cache;

import android.content.Context;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.EventListener;
import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.net.NetResponse;
import com.bytedance.sdk.component.lb.network.FileDownloader;
import com.bytedance.sdk.component.utils.HashUtils;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.event.EventReporter;
import com.bytedance.sdk.openadsdk.core.net.NetClientHolder;
import com.bytedance.sdk.openadsdk.core.nf.abi.AbiResolver;
import com.common.decrypt_string;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceCacheManager {
    /**
     * Set in checkAndDownload around the network call, and processItem reports end minus start as
     * the duration. Both are static and written by every item's task, and an item that returns
     * before downloading reports whatever values were left by earlier writes.
     */
    private static long downloadEndTime;
    private static long downloadStartTime;
    /**
     * Subdirectory names under getBaseDir. The material directory holds finished cache files, the
     * temp directory holds download targets and the lock file, and the ready directory holds one
     * JSON descriptor per cached item.
     */
    private static final String materialDirSuffix = File.separator + decrypt_string.decrypt(new int[]{14294, 184, 179, 174, 162});
    private static final String tempDirSuffix = File.separator + decrypt_string.decrypt(new int[]{65436, 232, 241, 236});
    private static final String readyDirSuffix = File.separator + decrypt_string.decrypt(new int[]{26819, 160, 172, 173, 165});

    /**
     * Maps an item name to the file name of the cache file the listener last accepted for it.
     * notifyListener fills it, and checkAndDownload returns 21 when the file it would create has
     * that same name.
     */
    private static final HashMap<String, String> fileNames;

    static {
        fileNames = new HashMap<String, String>();
    }

    /**
     * Created eagerly when the class loads, so getInstance needs no null check or synchronization.
     */
    private static final ResourceCacheManager INSTANCE;

    static {
        INSTANCE = new ResourceCacheManager();
    }

    /**
     * Holds the stream whose channel carries the process-wide FileLock. acquireLock opens it and
     * clearStaleFiles closes it, which releases the lock.
     */
    private FileOutputStream lockStream;
    /**
     * When null, notifyListener and dispatchEvent return at once, so downloads still run but
     * nobody is told about them.
     */
    private EventListener listener;

    private ResourceCacheManager() {
    }

    public static ResourceCacheManager getInstance() {
        return ResourceCacheManager.INSTANCE;
    }

    /**
     * Returns early for a null or empty array; otherwise parsing and all downloading happen off
     * the caller's thread, and any Throwable from them is only logged.
     */
    public void preload(final JSONArray json) {
        if (json == null || json.length() == 0) {
            return;
        }
        final Context context = AppContext.getContext().getApplicationContext();
        TaskExecutor.execute((NamedTask) new NamedTask(decrypt_string.decrypt(new int[]{25965, 24, 29, 9, 12, 25, 8, 61, 1, 24, 10, 4, 3})) {
            @Override
            public void run() {
                try {
                    ResourceCacheManager.this.downloadAll(context, parseItems(json));
                } catch (Throwable throwable) {
                    Logger.d(decrypt_string.decrypt(new int[]{27419, 75, 119, 110, 124, 114, 117, 78, 107, 127, 122, 111, 126, 105}), decrypt_string.decrypt(new int[]{46152, 29, 38, 45, 48, 56, 45, 43, 60, 45, 44, 104, 45, 58, 58, 39, 58, 104, 63, 32, 45, 38, 104, 61, 56, 44, 41, 60, 45, 114, 104}) + throwable);
                }
            }
        });
    }

    /**
     * Resolves a per-item policy against the configured network mode for that name, then maps the
     * resolved mode to a decision. Example: policy -1 with configured mode 1 resolves to 1, so the
     * download runs only on Wi-Fi; policy 2 resolves to 2 and is always allowed.
     */
    private boolean canDownload(final Context context, final int policy, final String name) {
        int pmc = AppContext.getSettings().getNetworkMode(name);
        int rmc;
        // -1 follows the configured mode, 1 to 3 replace it, 4 and 5 block the download
        switch (policy) {
            case -1:
                rmc = pmc;
                break;
            case 1:
            case 2:
            case 3:
                rmc = policy;
                break;
            case 4:
            case 5:
                return false;
            // Reached by every policy not listed above, including the -2 that parseItems uses when
            // the key is missing. A configured mode of 3 becomes 1 here, so a mode that would
            // block instead limits the download to Wi-Fi.
            default:
                rmc = pmc == 3 ? 1 : pmc;
                break;
        }
        // Resolved modes 3, 4 and 5 block, 1 requires Wi-Fi, and any other value such as 0 or 2
        // allows the download.
        switch (rmc) {
            case 3:
            case 4:
            case 5:
                return false;
            case 1:
                return NetworkUtils.isWifi(context);
            default:
                return true;
        }
    }

    /**
     * Runs on the preload task and blocks it until every item has finished. The synchronized block
     * serializes calls within this process, and the file lock below covers other processes.
     */
    private void downloadAll(final Context context, final List<CacheItem> items) {
        Logger.d(decrypt_string.decrypt(new int[]{64290, 114, 78, 87, 69, 75, 76, 119, 82, 70, 67, 86, 71, 80}), decrypt_string.decrypt(new int[]{13093, 117, 87, 64, 85, 68, 87, 64, 5, 81, 74, 5, 65, 74, 82, 75, 73, 74, 68, 65}));
        synchronized (decrypt_string.decrypt(new int[]{45659, 4, 4, 47, 47, 4, 43, 55, 4, 46, 43, 4, 55, 52, 56, 48, 4, 4})) {
            boolean locked = false;
            try {
                // the file lock keeps other processes from downloading at the same time
                locked = this.acquireLock(context);
                // When the lock is not taken this returns without cleanup, because the finally
                // block only clears files when locked is true.
                if (!locked) {
                    Logger.d(decrypt_string.decrypt(new int[]{993, 177, 141, 148, 134, 136, 143, 180, 145, 133, 128, 149, 132, 147}), decrypt_string.decrypt(new int[]{40402, 150, 189, 165, 188, 190, 189, 179, 182, 242, 163, 167, 187, 166, 254, 242, 191, 179, 171, 176, 183, 242, 189, 166, 186, 183, 160, 242, 162, 160, 189, 177, 183, 161, 161, 242, 187, 161, 242, 182, 189, 165, 188, 190, 189, 179, 182, 187, 188, 181}));
                    return;
                }
                Logger.d(decrypt_string.decrypt(new int[]{51349, 197, 249, 224, 242, 252, 251, 192, 229, 241, 244, 225, 240, 231}), decrypt_string.decrypt(new int[]{50590, 205, 234, 255, 236, 234, 190, 250, 241, 233, 240, 242, 241, 255, 250, 164, 190}) + items.size());
                final int N = items.size();
                // The latch counts one per item. If parseItems skipped every entry, the count is
                // zero and await returns at once.
                final CountDownLatch latch = new CountDownLatch(N);
                // Each item runs on its own task, and its countDown follows processItem, so the
                // latch reaches zero only after every processItem call has returned.
                for (final CacheItem item : items) {
                    TaskExecutor.execute((NamedTask) new NamedTask(decrypt_string.decrypt(new int[]{15647, 111, 115, 63, 123, 112, 104, 113, 115, 112, 126, 123})) {
                        @Override
                        public void run() {
                            ResourceCacheManager.this.processItem(context, item);
                            latch.countDown();
                        }
                    });
                }
                // An interruption here lands in the catch below and is reported with code 14 and a
                // zero duration.
                latch.await();
                Logger.d(decrypt_string.decrypt(new int[]{44176, 192, 252, 229, 247, 249, 254, 197, 224, 244, 241, 228, 245, 226}), decrypt_string.decrypt(new int[]{20716, 169, 130, 136, 204, 136, 131, 155, 130, 128, 131, 141, 136}));
            } catch (Exception error) {
                EventReporter.getInstance().reportDetail(decrypt_string.decrypt(new int[]{53852}), 6466, 0, decrypt_string.decrypt(new int[]{1480}), 14, error.getMessage(), 0L);
                Logger.e(decrypt_string.decrypt(new int[]{55024, 160, 156, 133, 151, 153, 158, 165, 128, 148, 145, 132, 149, 130}), decrypt_string.decrypt(new int[]{46680, 16, 57, 54, 60, 52, 61, 120, 62, 49, 52, 61, 120, 61, 42, 42, 55, 42, 98, 120}) + error);
            } finally {
                // Cleanup runs only when this call holds the lock; clearStaleFiles closes the lock
                // stream and then empties the temp directory.
                if (locked) {
                    this.clearStaleFiles(context);
                }
            }
        }
    }

    /**
     * Creates the temp directory and lock file if needed, then tries to lock the file without
     * blocking. tryLock returns null when another process holds the lock. If this process already
     * holds an overlapping lock it throws OverlappingFileLockException, which the catch turns into
     * false.
     */
    private boolean acquireLock(final Context context) {
        final String tag = decrypt_string.decrypt(new int[]{50463, 79, 115, 106, 120, 118, 113, 74, 111, 123, 126, 107, 122, 109});
        try {
            final File dir = getTempDir(context);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            final File file = new File(dir, decrypt_string.decrypt(new int[]{55753, 188, 185, 173, 168, 189, 172, 231, 165, 166, 170, 162}));
            if (!file.exists()) {
                Logger.d(tag, decrypt_string.decrypt(new int[]{28419, 96, 113, 102, 98, 119, 102, 35, 111, 108, 96, 104, 35, 101, 106, 111, 102}));
                file.createNewFile();
            }
            // Checked again because the result of createNewFile is not used.
            if (file.exists()) {
                // the stream stays open while the lock is held
                this.lockStream = new FileOutputStream(file);
                final FileLock lock = this.lockStream.getChannel().tryLock();
                if (lock != null && lock.isValid()) {
                    return true;
                }
                Logger.e(tag, decrypt_string.decrypt(new int[]{2843, 90, 120, 106, 110, 114, 105, 126, 59, 125, 114, 119, 126, 59, 119, 116, 120, 112, 59, 125, 122, 114, 119, 126, 127}));
                // Closed here so that a failed attempt leaves no open stream behind.
                this.lockStream.close();
                return false;
            }
            Logger.e(tag, decrypt_string.decrypt(new int[]{15249, 242, 227, 244, 240, 229, 244, 177, 253, 254, 242, 250, 177, 247, 248, 253, 244, 177, 247, 240, 248, 253, 244, 245}));
            return false;
        } catch (Throwable t) {
            if (this.lockStream != null) {
                try {
                    this.lockStream.close();
                } catch (IOException ioException) {
                }
            }
            Logger.e(tag, decrypt_string.decrypt(new int[]{30706, 166, 128, 139, 210, 149, 151, 134, 210, 148, 155, 158, 151, 210, 158, 157, 145, 153, 210, 148, 147, 155, 158, 151, 150, 200}) + t);
            return false;
        }
    }

    /**
     * Closing lockStream first releases the file lock. Every file in the temp directory except one
     * name is then deleted, which clears partial or failed downloads; completed downloads were
     * already renamed out of it.
     */
    private void clearStaleFiles(final Context context) {
        if (this.lockStream != null) {
            try {
                this.lockStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        final File tempDir = getTempDir(context);
        if (tempDir.exists()) {
            for (final File cacheFile : tempDir.listFiles()) {
                try {
                    if (!decrypt_string.decrypt(new int[]{47586, 151, 146, 134, 131, 150, 135, 204, 142, 141, 129, 137}).equals(cacheFile.getName())) {
                        cacheFile.delete();
                    }
                } catch (Exception error) {
                    // A failure on one file is logged, and the loop goes on with the rest.
                    Logger.d(decrypt_string.decrypt(new int[]{17, 65, 125, 100, 118, 120, 127, 68, 97, 117, 112, 101, 116, 99}), decrypt_string.decrypt(new int[]{28856, 220, 221, 212, 221, 204, 221, 152, 222, 209, 212, 221, 152, 222, 217, 209, 212, 221, 220, 130, 152}) + error);
                }
            }
        }
    }

    /**
     * Computes one result code and an extra string per item. A blocked download gets 20 and no
     * listener call, a normal run gets the code from checkAndDownload and a listener notification,
     * and a CacheException gets its own code and message plus a 1004 event through dispatchEvent.
     * Every path then logs and reports.
     */
    private void processItem(final Context context, final CacheItem item) {
        int result;
        String extraData;
        try {
            if (!this.canDownload(context, item.policy, item.name)) {
                result = 20;
                // The extra text combines the settings object's string form with the item's
                // policy, so the report shows why the download was blocked.
                extraData = AppContext.getSettings() + decrypt_string.decrypt(new int[]{52282, 0}) + item.policy;
            } else {
                final File dir = getTempDir(context);
                result = checkAndDownload(context, dir, item);
                this.notifyListener(item, result);
                extraData = decrypt_string.decrypt(new int[]{13401});
            }
        } catch (CacheException error) {
            result = error.getCode();
            extraData = error.getMessage();
            this.dispatchEvent(item.name, 1004);
        }
        final String tag = decrypt_string.decrypt(new int[]{24329, 77, 102, 126, 103, 101, 102, 104, 109, 41, 33}) + item.name + decrypt_string.decrypt(new int[]{33800, 36}) + item.version + decrypt_string.decrypt(new int[]{49614, 231, 244, 238}) + result + decrypt_string.decrypt(new int[]{8874, 134, 138}) + extraData;
        Logger.d(decrypt_string.decrypt(new int[]{55650, 50, 14, 23, 5, 11, 12, 55, 18, 6, 3, 22, 7, 16}), tag);
        // The direct item is reported with 6466 as its type value, and every other item with 0.
        final int eventType = this.isDirectItem(item) ? 6466 : 0;
        EventReporter.getInstance().reportDetail(item.name, eventType, item.version, item.url, result, extraData, ResourceCacheManager.downloadEndTime - ResourceCacheManager.downloadStartTime);
    }

    /**
     * Skips the listener when none is set or when shouldNotify rejects the status. Otherwise it
     * sends event 1 built from the item's JSON and name. If the listener answers with flag 4 set,
     * the file name and md5 are recorded.
     */
    private void notifyListener(final CacheItem item, final int status) {
        final String tag = decrypt_string.decrypt(new int[]{25123, 115, 79, 86, 68, 74, 77, 118, 83, 71, 66, 87, 70, 81});
        if (this.listener == null || !this.shouldNotify(item, status)) {
            Logger.d(tag, decrypt_string.decrypt(new int[]{30870, 255, 248, 229, 226, 247, 250, 250, 198, 250, 227, 241, 255, 248, 172, 182, 240, 247, 255, 250, 243, 242, 182, 248, 249, 182, 248, 249, 226, 255, 240, 239}));
            return;
        }
        final String jsonText = item.toString();
        final ValueSet value = com.bykv.u.u.u.u.f.u().u(2, jsonText).u(3, item.name).f();
        // 6 is a fresh download with its descriptor written, 10 is the direct item's descriptor,
        // and 16 is a cache hit. Every other code is sent as a failure with 1004 alongside.
        final boolean success = (status == 6 || status == 10 || status == 16);
        final Result result = com.bykv.u.u.u.u.u.u().u(success).u(success ? 0 : 1004).u(value).f();
        try {
            final ValueSet extra = this.listener.onEvent(1, result);
            // item.path is set only on the cache-hit and download branches of checkAndDownload.
            // The direct item returning 10 therefore never records a file name.
            if (extra != null && extra.booleanValue(4) && item.path != null) {
                // Only the bare file name is stored, because checkAndDownload compares it with
                // cacheFile.getName().
                ResourceCacheManager.fileNames.put(item.name, new File(item.path).getName());
                recordEvent(item.name, item.md5);
                Logger.d(tag, decrypt_string.decrypt(new int[]{62384, 241, 212, 212, 144, 217, 222, 195, 196, 209, 220, 220, 213, 212, 144, 192, 219, 215, 138, 144}) + ResourceCacheManager.fileNames.values());
            }
        } catch (Exception e) {
            // An exception from the listener or from recording is only logged as a warning, so the
            // item's report in processItem still goes out.
            Logger.w(tag, decrypt_string.decrypt(new int[]{14089, 77, 102, 126, 103, 101, 102, 104, 109, 41, 121, 101, 41, 109, 102, 103, 108, 37, 41, 107, 124, 125, 41, 96, 103, 122, 125, 104, 101, 101, 41, 108, 123, 123, 102, 123, 51}) + e.getMessage());
        }
    }

    /**
     * Statuses 21 (version already installed or file already accepted) and 18 (version equals the
     * current one) are not sent to the listener; every other code is.
     */
    private boolean shouldNotify(final CacheItem item, final int status) {
        isDirectItem(item);
        return status != 21 && status != 18;
    }

    /**
     * A null name is ignored. The hash may be an empty string, because parseItems reads it with
     * optString.
     */
    private static void recordEvent(final String name, final String hash) {
        if (name == null) {
            return;
        }
        AdSdkManager.getInstance().recordMd5(name, hash);
    }

    /**
     * Runs ordered checks, each returning a code: 2 no item or URL, 12 empty name, 17 a non-direct
     * name missing from the resource versions, 18 same version, 21 installed marker present, 19
     * outside the allowed range. The direct item may end with 10, and a missing hash gives 1.
     * After that come cache hit 16, already accepted 21, download failure 9, missing temp file 13,
     * failed rename 5, and descriptor written 6 or not written 15.
     */
    private static int checkAndDownload(final Context context, final File tempDir, final CacheItem item) throws CacheException {
        try {
            if (item == null || TextUtils.isEmpty((CharSequence) item.url)) {
                return 2;
            }
            if (TextUtils.isEmpty((CharSequence) item.name)) {
                return 12;
            }
            final boolean direct = isDirectItem(item);
            if (!direct && !AdSdkManager.getInstance().getResourceVersions().has(item.name)) {
                return 17;
            }
            if (isVersionMatch(item)) {
                return 18;
            }
            if (isInstalledVersion(item.version)) {
                return 21;
            }
            if (!isVersionInRange(item)) {
                return 19;
            }
            final File readyDir = getReadyDir(context);
            if (!readyDir.exists()) {
                readyDir.mkdirs();
            }
            // For the direct item, when the SDK's own version is at least the requested one,
            // nothing is downloaded. A descriptor is written with the SDK version as both min and
            // max, and preloaded set to true. Its name joins the hashed name and that version
            // twice with the same separator used below.
            if (isDirectItem(item) && SdkConfig.versionCode >= item.version) {
                item.maxVersion = SdkConfig.versionCode;
                item.minVersion = SdkConfig.versionCode;
                item.preloaded = true;
                final String readyFileName = decrypt_string.decrypt(new int[]{16227, 78}) + HashUtils.hash(item.name) + decrypt_string.decrypt(new int[]{16227, 78}) + SdkConfig.versionCode + decrypt_string.decrypt(new int[]{16227, 78}) + SdkConfig.versionCode + decrypt_string.decrypt(new int[]{46119, 9, 68, 72, 73, 65});
                writeItemFile(new File(readyDir, readyFileName), item);
                return 10;
            }
            // Any item reaching this point needs a hash, including the direct item when its
            // version is above the SDK's.
            if (TextUtils.isEmpty((CharSequence) item.hash)) {
                return 1;
            }
            final String readble = HashUtils.hash(item.name);
            final String bintem = HashUtils.hash(item.hash);
            // The name joins hash(hash), hash(name), minVersion and maxVersion with one separator;
            // for example H, N, 10 and 20 give H, N, 10, 20 in that order. Because hash(name) is
            // embedded, deleteMatching can find every earlier file for the same name.
            final String fileName = bintem + decrypt_string.decrypt(new int[]{16227, 78}) + readble + decrypt_string.decrypt(new int[]{16227, 78}) + item.minVersion + decrypt_string.decrypt(new int[]{16227, 78}) + item.maxVersion;
            final File materialDir = getMaterialDir(context);
            if (!materialDir.exists()) {
                materialDir.mkdirs();
            }
            final File cacheFile = new File(materialDir, fileName + decrypt_string.decrypt(new int[]{53355, 69, 10, 27, 0}));
            // A file with this exact name already exists, so only its hash and path are refreshed,
            // and no network request is made.
            if (cacheFile.exists()) {
                item.fileHash = HashUtils.hashFile(cacheFile);
                item.path = cacheFile.getAbsolutePath();
                return 16;
            }
            final String oldCacheFile = cacheFile.getName();
            final String curCacheFile = fileNames.get(item.name);
            if (oldCacheFile.equals(curCacheFile)) {
                return 21;
            }
            final int eventType = isDirectItem(item) ? 6466 : 0;
            // Code 7 is reported before the request starts, with an empty extra string and zero
            // duration.
            EventReporter.getInstance().reportDetail(item.name, eventType, item.version, item.url, 7, "", 0L);
            final File tempFile = new File(tempDir, fileName);
            final FileDownloader downloader = NetClientHolder.getInstance().getNetClient().getStreamApi();
            downloader.setUrl(item.url);
            // The downloader writes to tempDir under fileName, which is exactly tempFile, so the
            // exists check below confirms the output.
            downloader.setPaths(tempDir.getAbsolutePath(), fileName);
            // The start time is set just before the request, but the end time is set only after a
            // successful response.
            ResourceCacheManager.downloadStartTime = System.currentTimeMillis();
            final NetResponse response = downloader.execute();
            // A null or unsuccessful response becomes CacheException 9. The catch below rethrows
            // it unchanged, so processItem reports code 9.
            if (response == null || !response.isSuccess()) {
                throw new CacheException(9, (response != null) ? (response.getCode() + decrypt_string.decrypt(new int[]{38726, 102, 124, 102}) + response.getMessage()) : decrypt_string.decrypt(new int[]{46183, 9, 8, 71, 21, 2, 20, 23, 8, 9, 20, 2}));
            }
            ResourceCacheManager.downloadEndTime = System.currentTimeMillis();
            if (!tempFile.exists()) {
                return 13;
            }
            // Older files whose names contain this item's hashed name are removed from both
            // directories. This must happen before the rename, because the new cache file's name
            // contains the same hash and would be deleted too.
            deleteMatching(materialDir, readble);
            deleteMatching(readyDir, readble);
            if (!tempFile.renameTo(cacheFile)) {
                return 5;
            }
            // The descriptor's name is the temp file's name plus the fixed suffix also used for
            // the direct item.
            final File readyFile = new File(readyDir, tempFile.getName() + decrypt_string.decrypt(new int[]{46119, 9, 68, 72, 73, 65}));
            item.fileHash = HashUtils.hashFile(cacheFile);
            item.path = cacheFile.getAbsolutePath();
            final int curVersion = getVersionOf(item);
            // Marks the item preloaded when its version is below the current one; for example
            // version 5 against a current 7 gives true.
            item.preloaded = (item.version < curVersion);
            // The renamed cache file stays in place whether or not the descriptor could be
            // written.
            return writeItemFile(readyFile, item) ? 6 : 15;
        } catch (Exception error) {
            Logger.e(decrypt_string.decrypt(new int[]{34185, 217, 229, 252, 238, 224, 231, 220, 249, 237, 232, 253, 236, 251}), decrypt_string.decrypt(new int[]{5215, 27, 48, 40, 49, 51, 48, 62, 59, 127, 57, 54, 51, 58, 127, 58, 45, 45, 48, 45, 101, 127}) + error);
            // A CacheException keeps its own code; any other exception is wrapped with code 14.
            if (error instanceof CacheException) {
                throw (CacheException) error;
            }
            throw new CacheException(14, error.getMessage());
        }
    }

    /**
     * The version being checked is the SDK's version for the direct item, otherwise a number
     * parsed from the item's entry in the resource versions, otherwise 0. Both bounds are
     * inclusive: min 100 and max 200 accept 150. An item with both bounds missing parses them as 0
     * and accepts only 0.
     */
    private static boolean isVersionInRange(final CacheItem item) {
        final boolean direct = isDirectItem(item);
        int version = 0;
        if (direct) {
            version = SdkConfig.versionCode;
        } else if (AdSdkManager.getInstance().getResourceVersions().has(item.name)) {
            final JSONObject resources = AdSdkManager.getInstance().getResourceVersions().optJSONObject(item.name);
            if (resources != null) {
                version = parseIntSafe(resources.optString(decrypt_string.decrypt(new int[]{55389, 46, 57, 54, 2, 43, 56, 47, 46, 52, 50, 51})));
            }
        }
        return version >= item.minVersion && version <= item.maxVersion;
    }

    /**
     * The direct item is compared against the fixed value 6466. For other items a missing entry
     * makes optJSONObject return null, which leaves 0.
     */
    private static boolean isVersionMatch(final CacheItem item) {
        final boolean direct = isDirectItem(item);
        int version = 0;
        if (direct) {
            version = 6466;
        } else {
            final JSONObject resources = AdSdkManager.getInstance().getResourceVersions().optJSONObject(item.name);
            if (resources != null) {
                version = parseIntSafe(resources.optString(decrypt_string.decrypt(new int[]{60231, 55, 43, 50, 32, 46, 41, 24, 49, 34, 53, 52, 46, 40, 41})));
            }
        }
        return version == item.version;
    }

    /**
     * Builds a path from the parent of the app's files directory, fixed segments and the version
     * number, and reports whether that path exists. A null files directory counts as not
     * installed.
     */
    private static boolean isInstalledVersion(final int cver) {
        final File gifs = AppContext.getContext().getFilesDir();
        if (gifs == null) {
            return false;
        }
        final String curDir = gifs.getParent() + decrypt_string.decrypt(new int[]{43385, 86, 9, 24, 23, 30, 21, 28, 38, 9, 86}) + decrypt_string.decrypt(new int[]{32855, 52, 56, 58, 121, 53, 46, 35, 50, 51, 121, 39, 54, 57, 48, 59, 50}) + decrypt_string.decrypt(new int[]{55970, 141, 212, 199, 208, 209, 203, 205, 204, 143}) + cver;
        final File updateVersionFile = new File(curDir);
        return updateVersionFile.exists();
    }

    /**
     * Uses the same lookup as isVersionMatch but checks has() first; the direct item yields 6466
     * and an unknown name yields 0.
     */
    private static int getVersionOf(final CacheItem item) {
        final boolean direct = isDirectItem(item);
        int version = 0;
        if (direct) {
            version = 6466;
        } else if (AdSdkManager.getInstance().getResourceVersions().has(item.name)) {
            final JSONObject resources = AdSdkManager.getInstance().getResourceVersions().optJSONObject(item.name);
            if (resources != null) {
                version = parseIntSafe(resources.optString(decrypt_string.decrypt(new int[]{27919, 127, 99, 122, 104, 102, 97, 80, 121, 106, 125, 124, 102, 96, 97})));
            }
        }
        return version;
    }

    /**
     * FileWriter replaces any existing content with the item's JSON. An IOException is logged and
     * turned into false, which checkAndDownload maps to 15.
     */
    private static boolean writeItemFile(final File file, final CacheItem item) {
        try {
            final FileWriter writer = new FileWriter(file);
            writer.write(item.toString());
            writer.close();
            return true;
        } catch (IOException e) {
            Logger.e(decrypt_string.decrypt(new int[]{26779, 203, 247, 238, 252, 242, 245, 206, 235, 255, 250, 239, 254, 233}), decrypt_string.decrypt(new int[]{9583, 56, 29, 6, 27, 10, 79, 12, 0, 1, 9, 6, 8, 79, 9, 14, 6, 3, 10, 11, 84}));
            return false;
        }
    }

    private static void deleteMatching(final File dir, final String keyword) {
        // the filter deletes matching files itself and never selects any
        dir.listFiles((FilenameFilter) new FilenameFilter() {
            @Override
            public boolean accept(final File dir, final String filename) {
                // A substring match, so one hashed name matches every file that embeds it,
                // whatever its versions or suffix.
                if (filename != null && filename.contains(keyword)) {
                    new File(dir, filename).delete();
                    Logger.e(decrypt_string.decrypt(new int[]{18422, 166, 154, 131, 145, 159, 152, 163, 134, 146, 151, 130, 147, 132}), decrypt_string.decrypt(new int[]{1675, 207, 238, 231, 238, 255, 238, 171, 237, 226, 231, 238, 177, 171}) + filename);
                }
                return false;
            }
        });
    }

    /**
     * Non-object entries are skipped, so the list can be shorter than the array. Missing numbers
     * read as 0 through optInt. minVersion and maxVersion go through optString and parseIntSafe,
     * so numeric and string JSON values both parse.
     */
    private static List<CacheItem> parseItems(final JSONArray json) {
        final ArrayList<CacheItem> items = new ArrayList<CacheItem>();
        if (json == null) {
            return items;
        }
        for (int i = 0; i < json.length(); ++i) {
            final JSONObject jsonItem = json.optJSONObject(i);
            if (jsonItem != null) {
                final CacheItem item = new CacheItem();
                item.name = normalizeType(jsonItem.optString(decrypt_string.decrypt(new int[]{44368, 32, 49, 51, 59, 49, 55, 53, 15, 62, 49, 61, 53})));
                item.version = jsonItem.optInt(decrypt_string.decrypt(new int[]{10912, 214, 197, 210, 211, 201, 207, 206, 255, 195, 207, 196, 197}));
                item.md5 = jsonItem.optString(decrypt_string.decrypt(new int[]{49224, 62, 45, 58, 59, 33, 39, 38, 23, 38, 41, 37, 45}));
                item.url = jsonItem.optString(decrypt_string.decrypt(new int[]{22561, 69, 78, 86, 79, 77, 78, 64, 69, 126, 84, 83, 77}));
                item.hash = jsonItem.optString(decrypt_string.decrypt(new int[]{56584, 123, 97, 111, 102}));
                item.minVersion = parseIntSafe(jsonItem.optString(decrypt_string.decrypt(new int[]{64703, 210, 214, 209, 224, 201, 218, 205, 204, 214, 208, 209})));
                item.maxVersion = parseIntSafe(jsonItem.optString(decrypt_string.decrypt(new int[]{38042, 247, 251, 226, 197, 236, 255, 232, 233, 243, 245, 244})));
                // The -2 default is not one of canDownload's listed policies, so a missing key
                // takes its default branch.
                item.policy = jsonItem.optInt(decrypt_string.decrypt(new int[]{35114, 90, 70, 95, 77, 67, 68, 117, 95, 90, 78, 75, 94, 79, 117, 68, 79, 94, 93, 69, 88, 65}), -2);
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Maps the ABI reported by AbiResolver onto one of three short names, or a fallback when none
     * match, and appends it to a fixed prefix.
     */
    public static String getNetworkName() {
        final String abi = AbiResolver.getAbi();
        String curAbi;
        if (decrypt_string.decrypt(new int[]{18362, 219, 200, 215, 140, 142, 151, 204, 130, 219}).equals(abi)) {
            curAbi = decrypt_string.decrypt(new int[]{9985, 65, 55, 53});
        } else if (decrypt_string.decrypt(new int[]{20040, 41, 58, 37, 45, 41, 42, 33, 101, 62, 127, 41}).equals(abi)) {
            curAbi = decrypt_string.decrypt(new int[]{15426, 2, 113, 112});
        } else if (decrypt_string.decrypt(new int[]{15346, 147, 128, 159, 151, 147, 144, 155}).equals(abi)) {
            curAbi = decrypt_string.decrypt(new int[]{43521, 65, 96, 115, 108, 100, 96, 99, 104});
        } else {
            curAbi = decrypt_string.decrypt(new int[]{33766});
        }
        return decrypt_string.decrypt(new int[]{22302, 125, 113, 115, 48, 124, 103, 106, 123, 122, 48, 114, 119, 104, 123, 48, 114, 119, 106, 123}) + curAbi;
    }

    /**
     * Exactly one item name counts as direct. That item is compared against the SDK's own version
     * rather than the resource versions, and it can finish without a download.
     */
    private static boolean isDirectItem(final CacheItem item) {
        return decrypt_string.decrypt(new int[]{32518, 101, 105, 107, 40, 100, 127, 114, 99, 98, 40, 118, 103, 104, 97, 106, 99}).equals(item.name);
    }

    /**
     * Context.getDir creates this private directory if it does not exist. The subdirectories built
     * from it are not created here, so callers call mkdirs before using them.
     */
    private static File getBaseDir(final Context context) {
        return context.getDir(decrypt_string.decrypt(new int[]{38002, 6, 6, 45, 2, 19, 28, 21, 30, 23, 45, 16, 11, 25, 4, 45, 20, 27, 30, 23}), Context.MODE_PRIVATE);
    }

    private static File getTempDir(final Context context) {
        return new File(getBaseDir(context), ResourceCacheManager.tempDirSuffix);
    }

    private static File getMaterialDir(final Context context) {
        return new File(getBaseDir(context), ResourceCacheManager.materialDirSuffix);
    }

    private static File getReadyDir(final Context context) {
        return new File(getBaseDir(context), ResourceCacheManager.readyDirSuffix);
    }

    /**
     * Three accepted names map to one canonical name. Any other value, including null, comes back
     * unchanged.
     */
    public static String normalizeType(final String type) {
        String curType = type;
        if (decrypt_string.decrypt(new int[]{55706, 249, 245, 247, 180, 248, 227, 238, 255, 254, 180, 246, 243, 236, 255, 180, 246, 243, 238, 255, 218, 172, 174}).equals(curType) || decrypt_string.decrypt(new int[]{30603, 232, 228, 230, 165, 233, 242, 255, 238, 239, 165, 231, 226, 253, 238, 165, 231, 226, 255, 238, 203, 184, 185}).equals(curType) || decrypt_string.decrypt(new int[]{1577, 74, 70, 68, 7, 75, 80, 93, 76, 77, 7, 69, 64, 95, 76, 7, 69, 64, 93, 76, 105, 72, 91, 68, 76, 72, 75, 64}).equals(curType)) {
            curType = decrypt_string.decrypt(new int[]{13756, 223, 211, 209, 146, 222, 197, 200, 217, 216, 146, 208, 213, 202, 217, 146, 208, 213, 200, 217});
        }
        return curType;
    }

    /**
     * Removes one fixed substring before parsing. A null, empty or unparseable value yields 0,
     * which the version checks then treat as a real version.
     */
    private static int parseIntSafe(final String value) {
        int mval = 0;
        if (value != null) {
            try {
                mval = Integer.parseInt(value.replace(decrypt_string.decrypt(new int[]{3465, 167}), decrypt_string.decrypt(new int[]{40324})));
            } catch (Exception ex) {
            }
        }
        return mval;
    }

    /**
     * Sends event 1 marked as failed with the given status and name. Unlike notifyListener, any
     * exception thrown by the listener is not caught here.
     */
    public void dispatchEvent(final String name, final int status) {
        if (this.listener == null) {
            return;
        }
        final ValueSet objSet = com.bykv.u.u.u.u.f.u().u(3, name).f();
        final Result result = com.bykv.u.u.u.u.u.u().u(false).u(status).u(objSet).f();
        this.listener.onEvent(1, result);
    }

    /**
     * Carries the numeric result code that processItem reports as given, together with the message
     * used as the extra text.
     */
    private static final class CacheException extends Exception {
        private int code;

        public CacheException(final int code, final String msg) {
            super(msg);
            this.code = code;
        }

        int getCode() {
            return this.code;
        }
    }

    /**
     * One parsed entry of the preload array, plus fields filled during processing: fileHash and
     * path on cache hit or download, and preloaded, with min and max overwritten for the direct
     * item. Each instance is handled by a single task.
     */
    private static final class CacheItem {
        public String fileHash;
        public String hash;
        public String name;
        public String path;
        public boolean preloaded;
        public String md5;
        public int maxVersion;
        public int version;
        public String url;
        public int minVersion;
        public int policy;

        @Override
        public String toString() {
            try {
                return new JSONObject().put(decrypt_string.decrypt(new int[]{52695, 167, 182, 180, 188, 182, 176, 178, 136, 185, 182, 186, 178}), this.name).put(decrypt_string.decrypt(new int[]{30791, 49, 34, 53, 52, 46, 40, 41, 24, 36, 40, 35, 34}), this.version).put(decrypt_string.decrypt(new int[]{10595, 16, 10, 4, 13}), this.hash).put(decrypt_string.decrypt(new int[]{50356, 217, 213, 204, 235, 194, 209, 198, 199, 221, 219, 218}), this.maxVersion).put(decrypt_string.decrypt(new int[]{48417, 76, 72, 79, 126, 87, 68, 83, 82, 72, 78, 79}), this.minVersion).put(decrypt_string.decrypt(new int[]{26847, 182, 172, 128, 173, 186, 169, 186, 173, 171}), this.preloaded).put(decrypt_string.decrypt(new int[]{58329, 180, 189, 236}), this.fileHash).put(decrypt_string.decrypt(new int[]{27836, 204, 208, 201, 219, 213, 210, 227, 218, 213, 208, 217}), this.path).toString();
            } catch (JSONException e) {
                return decrypt_string.decrypt(new int[]{59306});
            }
        }
    }
}
