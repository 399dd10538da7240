/*
 * Keeps a persisted list of video cache entries and downloads their files ahead of use. The
 * singleton's constructor reloads the list from a key-value store. schedulePreload extracts entry
 * records from incoming JSON and, after a delay, updateEntries merges them into the shared entries
 * map, evicts expired and surplus entries, starts downloads for files not yet on disk, saves the
 * list and deletes the evicted files. The ReentrantLock guards the entries map and the loadingKeys
 * set in updateEntries and in unmarkLoading, which the download callbacks invoke. trimCache then
 * removes cache-directory files that no entry names.
 */
package com.bytedance.sdk.openadsdk.cache;

import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.model.VideoModel;
import com.bytedance.sdk.component.net.NetResponse;
import com.bytedance.sdk.component.net.callback.NetCallback;
import com.bytedance.sdk.component.lb.network.BaseRequest;
import com.bytedance.sdk.component.lb.network.FileDownloader;
import com.bytedance.sdk.component.utils.HashUtils;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.utils.MainHandler;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;
import com.bytedance.sdk.component.net.ComponentManager;
import com.bytedance.sdk.openadsdk.core.net.NetClientHolder;
import com.bytedance.sdk.openadsdk.util.FileCache;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoPreloadManager {

    /**
     * Keyed by file name. addEntry replaces an entry that has the same name, so the later record
     * wins. updateEntries changes it while holding the lock.
     */
    private Map<String, CacheEntry> entries = new HashMap<>();
    private ReentrantLock lock = new ReentrantLock();
    /**
     * Holds the names passed to download whose transfer has not yet reported back. It prevents a
     * second download of the same name and is cleared by unmarkLoading from either callback.
     */
    private Set<String> loadingKeys = new HashSet<>();

    private VideoPreloadManager() {
        // Restores the list written by saveEntries; an empty stored value leaves the map empty.
        String jsonString = CacheFactory.getStore(null).getString(decrypt_string.decrypt(new int[]{55959, 228, 243, 252, 200, 245, 229, 246, 249, 243, 200, 225, 254, 243, 242, 248, 200, 244, 246, 255, 244, 242}), decrypt_string.decrypt(new int[]{43989}));
        if (TextUtils.isEmpty(jsonString))
            return;
        // A parse error ends the loop silently and keeps whatever entries were added before it.
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                addEntry(jsonObject);
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * The JVM creates INSTANCE on the first call to getInstance and runs that initialization once,
     * so the constructor's store read happens lazily.
     */
    private static final class SingletonHolder {
        private static final VideoPreloadManager INSTANCE = new VideoPreloadManager();
    }

    public static VideoPreloadManager getInstance() {
        return VideoPreloadManager.SingletonHolder.INSTANCE;
    }

    private ComponentManager getDownloader() {
        return NetClientHolder.getInstance().getNetClient();
    }

    private void addEntry(JSONObject entryJson) {
        // optJSONObject yields null for elements that are not objects, so those elements are
        // skipped here.
        if (entryJson == null)
            return;
        CacheEntry cacheEntry = new CacheEntry(entryJson);
        entries.put(cacheEntry.getFileName(), cacheEntry);
    }

    public void schedulePreload(JSONObject jsonObject) {
        JSONArray jsonArray = collectItems(jsonObject);
        // collectItems returns an empty array rather than null, so input without items ends here
        // and nothing is scheduled.
        if (jsonArray == null || jsonArray.length() == 0)
            return;
        // The work is deferred by 20 * 1000 ms (20 seconds) and then runs updateEntries on the
        // thread of the handler returned by MainHandler.
        MainHandler.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String logString = decrypt_string.decrypt(new int[]{63440, 191, 190, 130, 181, 179, 181, 185, 166, 181, 180, 158, 181, 167, 146, 162, 177, 190, 180, 147, 177, 179, 184, 181, 240, 163, 164, 177, 162, 164, 234}) + jsonArray.length();
                Logger.debug(decrypt_string.decrypt(new int[]{23582, 92, 108, 127, 112, 122, 72, 119, 122, 123, 113, 93, 127, 125, 118, 123, 83, 127, 112, 127, 121, 123, 108}), logString);
                updateEntries(jsonArray);
            }
        }, 20 * 1000);
    }

    private JSONArray collectItems(JSONObject jsonObject) {
        // Flattens the nested arrays of every object in the top-level array into one array.
        // Non-object items and items without the nested array are skipped. Nested elements are
        // copied as they are, non-objects included, and addEntry drops those later.
        JSONArray jsonArray = jsonObject.optJSONArray(decrypt_string.decrypt(new int[]{2176, 227, 242, 229, 225, 244, 233, 246, 229, 243}));
        JSONArray array = new JSONArray();
        if (jsonArray == null)
            return array;
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonItem = jsonArray.optJSONObject(i);
            if (jsonItem == null)
                continue;
            JSONArray jsonSubArray = jsonItem.optJSONArray(decrypt_string.decrypt(new int[]{61498, 74, 72, 95, 89, 91, 89, 82, 95, 101, 88, 72, 91, 84, 94, 101, 76, 83, 94, 95, 85}));
            if (jsonSubArray == null)
                continue;
            for (int j = 0; j < jsonSubArray.length(); j++) {
                array.put(jsonSubArray.opt(j));
            }
        }
        return array;
    }

    private void updateEntries(JSONArray jsonArray) {
        int addedCount = 0;
        try {
            // Merging, eviction, starting downloads, saving and file deletion all run under one
            // lock, so unmarkLoading cannot change loadingKeys partway through.
            lock.lock();
            for (int i = 0, length = jsonArray.length(); i < length; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                addEntry(jsonObject);
            }

            // splitEntries must run before downloadPending so that evicted entries are neither
            // downloaded nor saved. Their files are deleted only after the surviving list has been
            // saved.
            Map<String, CacheEntry> removed = splitEntries();
            addedCount = downloadPending();

            saveEntries();
            delete(removed);
        } finally {
            lock.unlock();
        }

        // Trimming runs after the lock is released and uses the pending-download count to lower
        // the file threshold.
        trimCache(addedCount);
    }

    private void trimCache(int addedCount) {
        File rootFile = new File(FileCache.getVideoCachePath());
        File[] files = rootFile.listFiles();
        int maxEnties = AppContext.getSettings().getMaxCacheCount();
        // Trimming starts when the directory holds more files than the limit minus the pending
        // downloads. For example, with a limit of 10 and 3 pending, 8 files exceed 7, and every
        // file whose key is not in entries is deleted. Files that still have entries are kept, so
        // the count can stay above the limit.
        if (null != files && files.length > maxEnties - addedCount) {
            int count = files.length;
            for (int i = 0; i < count; i++) {
                String fileName = fileKey(files[i]);
                if (!entries.containsKey(fileName) && files[i].exists()) {
                    files[i].delete();
                    String logString = decrypt_string.decrypt(new int[]{23329, 69, 68, 77, 68, 85, 68, 1, 79, 78, 85, 1, 79, 68, 68, 69, 27}) + fileName;
                    Logger.info(decrypt_string.decrypt(new int[]{19777, 3, 51, 32, 47, 37, 23, 40, 37, 36, 46, 2, 32, 34, 41, 36, 12, 32, 47, 32, 38, 36, 51}), logString);
                }
            }
        }
    }

    private String fileKey(File file) {
        // Cuts the name at the last occurrence of the marker string so the key matches the stored
        // file name; a name without the marker is used whole.
        String str = file.getName();
        int dotIndex = str.lastIndexOf(decrypt_string.decrypt(new int[]{9807, 97}));
        if (dotIndex != -1) {
            str = str.substring(0, dotIndex);
        }
        return str;
    }

    private void delete(Map<String, CacheEntry> removedEntries) {
        // Each removal is logged together with the result of deleteFile, which is false when the
        // file is outside the cache directory or already gone.
        Iterator<String> iterator = removedEntries.keySet().iterator();
        while (iterator.hasNext()) {
            CacheEntry entry = removedEntries.get(iterator.next());
            boolean result = entry.deleteFile(FileCache.getVideoCachePath());
            String logString = decrypt_string.decrypt(new int[]{30327, 3, 5, 14, 87, 19, 18, 27, 18, 3, 18, 77, 87}) + entry.getFileName() + decrypt_string.decrypt(new int[]{29814, 86, 90, 4, 19, 5, 3, 26, 2, 86}) + result;
            Logger.debug(decrypt_string.decrypt(new int[]{35453, 63, 15, 28, 19, 25, 43, 20, 25, 24, 18, 62, 28, 30, 21, 24, 48, 28, 19, 28, 26, 24, 15}), logString);
        }
    }

    /**
     * Returns how many retained entries still lack a non-empty file, counting those already
     * downloading. Each such name not yet in loadingKeys is marked and handed to download.
     */
    private int downloadPending() {
        Iterator<String> iterator = entries.keySet().iterator();
        int loadingCount = 0;
        while (iterator.hasNext()) {
            String key = iterator.next();
            CacheEntry entry = entries.get(key);
            VideoConfig config = createTask(entry);
            if (null == config)
                continue;
            String sourceId = config.getSourceId();
            String codec = config.getCodec();
            String url = entry.getUrl();
            // The target is built from the directory and the name that the config reports, and it
            // must resolve inside that directory.
            File targetFile = new File(sourceId, codec);
            if (!isInside(sourceId, targetFile))
                continue;
            String tag = decrypt_string.decrypt(new int[]{41388, 238, 222, 205, 194, 200, 250, 197, 200, 201, 195, 239, 205, 207, 196, 201, 225, 205, 194, 205, 203, 201, 222});
            // A non-empty existing file counts as cached, while a zero-length file is treated as
            // missing and downloaded again.
            if (targetFile.exists() && targetFile.length() > 0) {
                String logString = decrypt_string.decrypt(new int[]{1319, 7, 65, 78, 75, 66, 7, 29}) + codec + decrypt_string.decrypt(new int[]{31772, 60, 121, 100, 117, 111, 104, 61});
                Logger.debug(tag, logString);
                continue;
            }
            loadingCount++;
            // Such a name is counted above but not enqueued again while an earlier download of it
            // is unfinished.
            if (loadingKeys.contains(codec)) {
                String logString = decrypt_string.decrypt(new int[]{2695, 167, 243, 230, 244, 236, 167, 189}) + codec + decrypt_string.decrypt(new int[]{64645, 165, 236, 246, 165, 247, 240, 235, 235, 236, 235, 226, 164});
                Logger.warn(tag, logString);
                continue;
            }
            loadingKeys.add(codec);
            download(url, sourceId, codec);
        }

        return loadingCount;
    }

    /**
     * Uses the same containment check as CacheEntry: canonical paths, a trailing separator on the
     * base, and a path strictly longer than the base.
     */
    private static boolean isInside(String baseDir, File file) {
        try {
            String base = new File(baseDir, "").getCanonicalPath();
            String path = file.getCanonicalPath();
            if (!base.endsWith(File.separator))
                base = base + File.separator;
            return path.startsWith(base) && path.length() > base.length();
        } catch (IOException e) {
            return false;
        }
    }

    private void download(final String url, String sourceId, String fileName) {
        // The transfer is asynchronous, so downloadPending returns before it finishes. Whichever
        // callback fires removes the name from loadingKeys, so a later updateEntries can enqueue
        // that name again.
        FileDownloader downloader = getDownloader().getStreamApi();
        downloader.setUrl(url);
        downloader.setPaths(sourceId, fileName);
        downloader.enqueue(new NetCallback() {
            @Override
            public void onResponse(BaseRequest request, NetResponse response) {
                StringBuilder sb = new StringBuilder();
                sb.append(decrypt_string.decrypt(new int[]{48827, 223, 212, 204, 213, 215, 212, 218, 223, 155}));
                sb.append(url);
                sb.append(decrypt_string.decrypt(new int[]{24879, 15, 73, 70, 65, 70, 92, 71, 21, 15, 76, 64, 75, 74, 15, 18, 15}));
                sb.append(response.getCode());
                Logger.debug(decrypt_string.decrypt(new int[]{53976, 154, 170, 185, 182, 188, 142, 177, 188, 189, 183, 155, 185, 187, 176, 189, 149, 185, 182, 185, 191, 189, 170}), sb.toString());
                unmarkLoading(fileName);
            }

            @Override
            public void onFailure(BaseRequest request, IOException exception) {
                String logString = decrypt_string.decrypt(new int[]{55289, 157, 150, 142, 151, 149, 150, 152, 157, 217}) + url + decrypt_string.decrypt(new int[]{39198, 62, 120, 127, 119, 114, 123, 122, 36, 62}) + exception;
                Logger.info(decrypt_string.decrypt(new int[]{59922, 80, 96, 115, 124, 118, 68, 123, 118, 119, 125, 81, 115, 113, 122, 119, 95, 115, 124, 115, 117, 119, 96}), logString);
                unmarkLoading(fileName);
            }
        });
    }

    /**
     * Takes the same lock as updateEntries, so this removal never interleaves with the
     * contains-then-add sequence in downloadPending.
     */
    private void unmarkLoading(String fileName) {
        try {
            lock.lock();
            loadingKeys.remove(fileName);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns null only for a null entry. Otherwise it builds a model for the entry's url and file
     * name, rooted at the video cache path.
     */
    private VideoConfig createTask(CacheEntry entry) {
        if (entry == null)
            return null;

        // Without a stored file name, the hashed url is used as the file name.
        String fileName = entry.getFileName();
        if (TextUtils.isEmpty(fileName)) {
            fileName = HashUtils.hash(entry.getUrl());
        }

        VideoModel mainModel = new VideoModel();
        mainModel.setUrl(entry.getUrl());
        mainModel.setFileName(fileName);
        mainModel.setMuted(0);

        VideoConfig config = new VideoConfig(FileCache.getVideoCachePath(), mainModel, mainModel, 0, 0);
        config.setCachePath(FileCache.getVideoCachePath());
        return config;
    }

    private void saveEntries() {
        // Overwrites the stored list with every remaining entry; the constructor reads this value
        // on the next start. The whole value is also logged.
        JSONArray jsonArray = new JSONArray();
        Iterator<String> iterator = entries.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            CacheEntry entry = entries.get(key);
            if (entry == null)
                continue;
            jsonArray.put(entry.toJson());
        }

        String value = jsonArray.toString();
        CacheFactory.getStore(null).putString(decrypt_string.decrypt(new int[]{29691, 136, 159, 144, 164, 153, 137, 154, 149, 159, 164, 141, 146, 159, 158, 148, 164, 152, 154, 147, 152, 158}), value);
        String logString = decrypt_string.decrypt(new int[]{42854, 21, 7, 16, 3, 70, 16, 15, 2, 3, 9, 70, 5, 7, 5, 14, 3, 92}) + value;
        Logger.debug(decrypt_string.decrypt(new int[]{36365, 79, 127, 108, 99, 105, 91, 100, 105, 104, 98, 78, 108, 110, 101, 104, 64, 108, 99, 108, 106, 104, 127}), logString);
    }

    private Map<String, CacheEntry> splitEntries() {
        // Expired entries go into the removed map first. If the survivors still exceed the limit,
        // they are sorted oldest first and the first (size minus limit) are moved as well: with 12
        // survivors and a limit of 10, the two oldest are removed. outdatedEntries holds exactly
        // the survivors, so the indexes stay in range.
        Map<String, CacheEntry> removedEntries = new HashMap<>();

        List<CacheEntry> outdatedEntries = new ArrayList<>();
        Iterator<Entry<String, CacheEntry>> iterator = entries.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, CacheEntry> entry = iterator.next();
            if (entry.getValue().isExpired()) {
                removedEntries.put(entry.getKey(), entry.getValue());
                iterator.remove();
                continue;
            }
            outdatedEntries.add(entry.getValue());
        }
        int maxEntries = AppContext.getSettings().getMaxCacheCount();
        String logString = decrypt_string.decrypt(new int[]{63207, 148, 130, 147, 147, 142, 137, 128, 199, 137, 146, 138, 221}) + maxEntries;
        Logger.debug(decrypt_string.decrypt(new int[]{14345, 75, 123, 104, 103, 109, 95, 96, 109, 108, 102, 74, 104, 106, 97, 108, 68, 104, 103, 104, 110, 108, 123}), logString);
        int deleteSize = entries.size() - maxEntries;
        if (deleteSize > 0) {
            Collections.sort(outdatedEntries, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareEntries((CacheEntry) o1, (CacheEntry) o2);
                }

                // Oldest timestamp first; on a tie, the file modified earlier comes first.
                public int compareEntries(CacheEntry lhs, CacheEntry rhs) {
                    long diff = lhs.getTimestamp() - rhs.getTimestamp();
                    if (diff == 0) {
                        String base = FileCache.getVideoCachePath();
                        diff = lhs.fileTime(base) - rhs.fileTime(base);
                    }
                    // Long.signum maps the long difference to -1, 0 or 1, so it is never narrowed
                    // to int.
                    return Long.signum(diff);
                }
            });
            for (int i = 0; i < deleteSize; i++) {
                CacheEntry entry = outdatedEntries.get(i);
                // The entry is removed by file name, the same key that addEntry used.
                entries.remove(entry.getFileName());
                removedEntries.put(entry.getFileName(), entry);
            }
        }

        return removedEntries;
    }
}
