/*
 * Keeps an in-memory list of page items for one placement, merges or replaces it from snapshots,
 * decides whether any item is still usable, hands items out through next, and writes the list to a
 * per-placement file on a background thread. The list lives in the volatile items field and its
 * snapshot wrapper in cache. appendCache and setCache swap both, replaceItem exposes stale items
 * through the subclass hooks, and refreshCache writes whatever list is current when its task runs.
 * Subclasses choose the item to hand out (selectItem) and decide what exposing and applying an
 * item means (exposeItem, applyItem).
 */
package com.qq.e.comm.plugin.pagecache;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.addata.JsonWrapper;
import com.qq.e.comm.plugin.config.report.CacheSnapshot;
import com.qq.e.comm.plugin.config.report.PageLoader;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.dynamic.ExposureManager;
import com.qq.e.comm.plugin.edgeanalytics.ExpireChecker;
import com.qq.e.comm.plugin.prefs.ConfigStore;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.RequestParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.ads.comm.plugin.util.AdLoadUtil;
import com.qq.ads.comm.plugin.util.FileUtils;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.ThreadPools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

abstract class PageCache implements PageSource {
    protected static final String TAG = PageLoader.TAG;

    /**
     * Swapped as a whole by setCache and appendCache rather than edited in place; volatile makes
     * each new reference visible to the refresh task running on the I/O thread.
     */
    protected volatile CopyOnWriteArrayList<JSONObject> items = new CopyOnWriteArrayList<>();
    /**
     * Within this class it is only written, reset to 0 by setCache whenever a new snapshot is
     * installed.
     */
    protected volatile int fetchState;
    private final String posId;
    private AdType posInfo;
    private volatile CacheSnapshot cache;
    /**
     * Config supplied by setConfig. hasUsableItem checks it first, and replaceItem uses it once in
     * place of its own argument, then clears it.
     */
    protected JSONObject pendingConfig;
    /**
     * Fair lock, so queued refresh tasks take the file in the order they waited and never write it
     * at the same time.
     */
    private final Lock lock = new ReentrantLock(true);
    /**
     * Set when appendCache adds items without refreshing. A later append with no items but
     * refreshImmediately true then performs that deferred write. refreshCache clears it.
     */
    private boolean pendingRefresh = false;

    public PageCache(String s, AdType adtype) {
        posId = s;
        posInfo = adtype;
    }

    /**
     * Milliseconds since the deadline of timestamp plus the given minutes. For example, minutes = 5
     * and timestamp = 1000000 gives now - 1300000. The result is positive only once the deadline has passed.
     */
    private long elapsedMillis(long minutes, long timestamp) {
        return System.currentTimeMillis() - (timestamp + minutes * 60L * 1000L);
    }

    /**
     * Returns false whenever flag is false, so the ExpireChecker test on the item's stored
     * timestamp runs only when the caller asks for it.
     */
    private boolean isExpiredItem(boolean flag, JSONObject jsonobject) {
        if (!flag)
            return false;

        return ExpireChecker.isExpired(jsonobject.optLong(decrypt_string.decrypt(new int[]{
                30704, 145, 148, 162, 149, 132, 133, 130, 158, 164, 153, 157, 149
        })), posInfo);
    }

    /**
     * Linear scan that returns the first item whose string field equals id, or null when none
     * does.
     */
    protected JSONObject findItem(String id) {
        for (JSONObject i : items) {
            if (TextUtils.equals(id, i.optString(decrypt_string.decrypt(new int[]{56358, 82, 84, 71, 69, 67, 79, 66}))))
                return i;
        }
        return null;
    }

    @Override
    public void appendCache(CacheSnapshot cacheSnapshot, boolean refreshImmediately) {
        Logger.logMessage(
                PageCache.TAG,
                decrypt_string.decrypt(new int[]{
                        35257, 216, 221, 221, 253, 216, 205, 216, 234, 214, 204, 203, 218, 220, 149, 153, 126797, 125961, 153, 244, 220, 212,
                        214, 203, 192, 153, 128682, 119521
                }));
        List<JSONObject> addCache= cacheSnapshot.getItems();
        // An empty addition changes nothing. It only flushes a refresh that an earlier append
        // deferred, and only when the caller asks for an immediate one.
        if (addCache.isEmpty()) {
            if (refreshImmediately && pendingRefresh)
                refreshCache();
            return;
        }
        // With nothing cached, the snapshot is installed directly, which also resets fetchState.
        // Otherwise the old items come first and the new ones follow, and duplicates are kept.
        if (items.isEmpty()) {
            setCache(cacheSnapshot, false);
        } else {
            // 合并缓存
            CopyOnWriteArrayList<JSONObject> newCache = new CopyOnWriteArrayList<>();
            newCache.addAll(items);
            newCache.addAll(addCache);

            // Both references are replaced with the merged list, so items and getCache stay in
            // step.
            items = newCache;
            this.cache = new CacheSnapshot(newCache);
        }
        if (refreshImmediately)
            refreshCache();
        else
            pendingRefresh = true;
    }

    @Override
    public void replaceItem(String partnerPageId, JSONObject itemData) {
        // Collects every item to expose: the item matching partnerPageId, if any, plus every
        // cached item whose deadline has passed. The set keeps an object reached both ways from
        // being exposed twice.
        Set<JSONObject> hashset = new HashSet<>();
        JSONObject existingItem = findItem(partnerPageId);
        if (existingItem != null) {
            String name = TAG;

            Logger.logFormatted(
                    name,
                    decrypt_string.decrypt(new int[] {
                            55843, 81, 70, 78, 76, 85, 70, 15, 3, 87, 81, 66, 64, 70, 106, 71, 3, 30, 3, 6, 80, 3, 109735, 114515, 112973, 87547, 101643, 107824, 98683, 103438
                    }),
                    new Object[] {
                        partnerPageId
                    });

            JSONObject temp = existingItem;
            hashset.add(temp);
        } else {
            String name = TAG;
            Logger.logFormatted(
                    name,
                    decrypt_string.decrypt(new int[] {
                            327, 53, 34, 42, 40, 49, 34, 107, 103, 51, 53, 38, 36, 34, 14, 35, 103, 122, 103, 98, 52, 103, 96195, 91191, 90665, 89269, 85834, 87663, 97876, 88607, 85866
                    }),
                    new Object[] {
                        partnerPageId
                    });
        }

        Logger.logMessage(
                PageCache.TAG,
                decrypt_string.decrypt(new int[] {
                        51895, 197, 210, 218, 216, 193, 210, 155, 151, 107127, 109906, 109720, 106129, 110014, 83312, 109992, 113715, 103624, 106237
                }));
        // checkItemExpiry reports and logs each item it finds past its deadline, so this loop can
        // emit one statistic per stale item.
        for (JSONObject temp : items) {
            if (!checkItemExpiry(temp))
                hashset.add(temp);
        }

        String name = TAG;
        Logger.logFormatted(
                name,
                decrypt_string.decrypt(new int[] {
                        4828, 174, 185, 177, 179, 170, 185, 240, 252, 96796, 98199, 82156, 105755, 95683, 96172, 94642, 252, 249, 175, 252, 95677
                }),
                new Object[] {
                    Math.max(0, hashset.size() - 1)
                });

        boolean replaced = false;
        // The non-short-circuit |= calls exposeItem on every collected item, even after one has
        // already returned true.
        for (JSONObject temp : hashset)
            replaced |= exposeItem(temp);

        name = TAG;
        Logger.logFormatted(
                name,
                decrypt_string.decrypt(new int[] {
                        800, 82, 69, 77, 79, 86, 69, 12, 0, 109, 69, 77, 79, 82, 89, 0, 91728, 90190, 89810, 96987, 103748, 88236, 92405, 130092, 91407, 87814, 103456, 101025, 91604, 91792, 91815, 85462, 97331, 88184, 0, 29, 0, 5, 83, 0
                }),
                new Object[] {
                    replaced
                });

        // Runs only when something was exposed. A pending config wins over itemData and is
        // consumed here, the chosen item is applied only if it is still inside its time window,
        // and the list is then rewritten to disk. Example: with pendingConfig set and fresh,
        // itemData is ignored, applyItem gets the config, and pendingConfig becomes null.
        if (replaced) {
            JSONObject pConfig = pendingConfig;
            boolean temp;
            if (pConfig != null) {
                pendingConfig = null;
                itemData = pConfig;
            }
            if (itemData != null) {
                temp = checkItemExpiry(itemData);
                if (temp) {
                    applyItem(itemData);
                }
            } else {

                temp = false;
            }
            Logger.logFormatted(
                    name,
                    decrypt_string.decrypt(new int[] {
                            7321, 240, 247, 234, 252, 235, 237, 205, 246, 218, 236, 235, 235, 252, 247, 237, 208, 247, 253, 252, 225, 181, 185, 234, 237, 248, 247, 253, 251, 224, 221, 248, 237, 248, 96950, 84159, 97168, 96721, 185, 164, 185, 188, 234
                    }),
                    new Object[] {
                        temp
                    });
            refreshCache();
        }
    }

    @Override
    public void setConfig(JSONObject config) {
        pendingConfig = config;
    }

    /**
     * Returns true while the item is still inside its window, that is, while now is at or before
     * its timestamp plus a minute count from AdLoadUtil. Null input returns false. Example: count
     * 5 and timestamp 1000000 with now 1200000 give -100000, so the result is true. With now
     * 1420000 the result is 120000, so it is false; with report set, 120000/1000/60 = 2 minutes is
     * sent as event 2301002, and a warning is logged either way.
     */
    public boolean isTimedOut(JSONObject jsonobject, boolean report) {
        if (jsonobject == null)
            return false;

        JsonWrapper jsonwrapper = null;
        String key = decrypt_string.decrypt(new int[] {
                46251, 219, 196, 216, 232, 205, 204
        });
        // A failure while wrapping the nested object is only logged, and getEdgeStatus then
        // receives a null wrapper.
        try {
            JSONObject jsonobj = jsonobject.optJSONObject(key);
            jsonwrapper = new JsonWrapper(jsonobj);
        } catch (Exception exception) {
            Logger.logMessage(PageCache.TAG, decrypt_string.decrypt(new int[] {
                    17076, 221, 199, 226, 213, 216, 221, 208, 114104, 215, 219, 218, 210, 221, 211, 148, 196, 213, 198, 199, 209, 148, 209, 198, 198, 219, 198
            }));
        }

        int edgeStatus = AdLoadUtil.getEdgeStatus(posId, jsonwrapper, posInfo);
        key = decrypt_string.decrypt(new int[] {
                16137, 104, 109, 86, 108, 113, 121, 96, 123, 108
        });
        // The window length in minutes comes from the item's own int field, adjusted by the edge
        // status for this placement.
        int size = AdLoadUtil.getOptimalSPR(jsonobject.optInt(key), edgeStatus);
        key = decrypt_string.decrypt(new int[] {
                57610, 107, 110, 73, 107, 105, 98, 111, 110, 94, 99, 103, 111
        });
        long timestamp = jsonobject.optLong(key);
        long elpasedMs = elapsedMillis(size, timestamp);
        boolean outdated = elpasedMs <= 0;
        if (!outdated) {
            if (report) {
                RequestParams params = new RequestParams(2301002);
                params.putLongParam(elpasedMs / 1000L / 60L);
                StatReporter.reportEvent(params);
            }
            key = decrypt_string.decrypt(new int[] {
                    46786, 166, 163, 182, 163, 226, 171, 177, 226, 171, 172, 180, 163, 174, 171, 166, 238, 226, 174, 173, 163, 166, 150, 171, 175, 167, 226, 255, 226
            }) + timestamp
                    + decrypt_string.decrypt(new int[] {
                            47405, 13, 64, 94, 1, 13, 72, 85, 93, 68, 95, 72, 121, 68, 64, 72, 13, 16, 13
                    })
                    + size
                    + decrypt_string.decrypt(new int[] {
                            21356, 76, 1, 5, 2, 64, 76, 15, 25, 30, 30, 9, 2, 24, 56, 5, 1, 9, 76, 81, 76
                    })
                    + System.currentTimeMillis()
                    + decrypt_string.decrypt(new int[] {
                            17789, 93, 16, 14
                    });
            Logger.logWarning(PageCache.TAG, key);
        }
        return outdated;
    }

    @Override
    public boolean hasUsableItem(boolean skipOutdatedCheck) {
        boolean outdated = false;
        // A pending config still inside its window counts as usable on its own, but only when the
        // store holds 1 for this placement's name and id. The store lookup defaults to 0.
        if (isTimedOut(pendingConfig, false)) {
            String appId = posInfo.getName();
            String posId = this.posId;
            if (1 == ConfigStore.getIntConfigByKey(
                    decrypt_string.decrypt(new int[] {
                            53722, 170, 178, 185, 179, 168, 187, 191
                    }), appId, posId, 0))
                return true;
        }
        if (items.isEmpty())
            return false;

        // Returns on the first item that is inside its window and not expired. When
        // skipOutdatedCheck is false, isExpiredItem returns false, so any in-window item is
        // enough. Items outside their window are skipped, and in-window expired ones only set
        // outdated.
        for (JSONObject i : items) {
            if (isTimedOut(i, false)) {
                if (!isExpiredItem(skipOutdatedCheck, i)) {
                    return true; // 有缓存可用
                }
                outdated = true; // 有已过期的缓存
            }
        }
        // Counted once per call, with value 1, only when at least one in-window item was expired
        // and none was usable.
        if (outdated) {
            ReportContext reportContext = new ReportContext();
            reportContext.setPosInfo(posInfo);
            reportContext.setPosId(posId);
            StatReporter.reportCount(1407040, reportContext, 1);
        }
        return false;
    }

    @Override
    public CacheSnapshot getCache() {
        return this.cache;
    }

    @Override
    public void setCache(CacheSnapshot cache, boolean refreshImmediately) {
        Logger.logMessage(
                PageCache.TAG,
                decrypt_string.decrypt(new int[]{
                        62779, 72, 94, 79, 127, 90, 79, 90, 104, 84, 78, 73, 88, 94, 23, 27, 103375, 102539, 27, 118, 94, 86, 84, 73, 66, 27, 100904, 110179
                }));
        // Installing a snapshot resets fetchState and makes items the snapshot's own list, so
        // later merges in appendCache start from it.
        fetchState = 0;
        this.cache = cache;
        items = this.cache.getItems();
        if (refreshImmediately)
            refreshCache();
    }

    @Override
    public void refreshCache() {
        // Clearing the flag before queuing means a later append without items will not trigger
        // another write for this refresh.
        pendingRefresh = false;
        Logger.logMessage(
                PageCache.TAG,
                decrypt_string.decrypt(new int[] {
                        9738, 127, 122, 110, 107, 126, 111, 76, 99, 102, 111, 73, 107, 105, 98,
                        111, 38, 42, 95609, 96780, 95245, 83304, 95290, 42, 67, 69, 42, 88245,
                        89089, 82174, 82874, 88345, 97618, 82829, 92412
                }));
        // The caller returns at once. The task reads whatever items holds when it runs, not what
        // it held when it was queued.
        ThreadPools.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final String unlockMsg = decrypt_string.decrypt(new int[] {
                        53857, 20, 17, 5, 0, 21, 4, 39, 8, 13, 4, 34, 0, 2, 9,
                        4, 77, 65, 102291, 110705, 98558, 82859, 112479, 83808
                });

                String tag = TAG;
                String msg = decrypt_string.decrypt(new int[] {
                        50814, 11, 14, 26, 31, 10, 27, 56, 23, 18, 27, 61, 31, 29, 22,
                        27, 82, 94, 105356, 103545, 107804, 103502, 94, 55, 49, 94, 112833,
                        113781, 80242, 113975, 104955, 83401, 103848, 86911
                });
                Logger.logMessage(tag, msg);
                // Taken before the try, so the finally releases only a lock this task actually
                // holds.
                lock.lock();
                tag = TAG;
                msg = decrypt_string.decrypt(new int[] {
                        14173, 40, 45, 57, 60, 41, 56, 27, 52, 49, 56, 30, 60, 62,
                        53, 56, 116817, 87373, 91586, 111850, 91275, 107100
                });
                Logger.logMessage(tag, msg);

                try {
                    // An empty list deletes the placement's file instead of writing an empty one.
                    if (items.isEmpty()) {
                        tag = TAG;
                        msg = decrypt_string.decrypt(new int[] {
                                8649, 188, 185, 173, 168, 189, 172, 143, 160, 165, 172, 138, 168, 170, 161,
                                172, 122565, 132, 172, 164, 166, 187, 176, 233, 94180, 83129, 82599, 94195,
                                89011, 122565, 87869, 82540, 85964, 89011, 89818, 96913, 83022, 94015
                        });
                        Logger.logMessage(tag, msg);
                        File file = FileUtils.getRelativeFile(posId);
                        file.delete();
                    } else {
                        int count = items.size();
                        // ExposureManager merges template info into each item before it is
                        // serialized; count is also the number the success log reports.
                        for (int kk = 0; kk < count; ++kk) {
                            ExposureManager.getInstance()
                                    .mergeTemplateInfo(posInfo, items.get(kk));
                        }

                        HashMap<String, Object> objmap = new HashMap<>();
                        // The file holds a copy of the list under one key and the placement's
                        // config from PluginManager under another.
                        ArrayList<JSONObject> list = new ArrayList<>(items);
                        objmap.put(decrypt_string.decrypt(new int[] {
                                33166, 226, 231, 253, 250
                        }), list);
                        msg = decrypt_string.decrypt(new int[] {
                                37207, 52, 35, 37, 59, 8, 52, 56, 57, 49, 62, 48
                        });
                        objmap.put(msg, PluginManager.getInstance()
                                .getHelper().getPosConfig(posId));
                        JSONObject json = new JSONObject(objmap);
                        File dirFile = FileUtils.getFourthPrivateSubDir();

                        // The private directory is created on first write, and the mkdir result is
                        // only logged.
                        if (!dirFile.exists()) {
                            boolean result = dirFile.mkdir();
                            StringBuilder builder = new StringBuilder();
                            msg = decrypt_string.decrypt(new int[] {
                                    50975, 112652, 105543, 111089, 104522, 103684, 104933, 113100, 106627, 37
                            });
                            msg = builder.append(msg).append(result).toString();
                            Logger.logArgs(msg, new Object[0]);
                        }
                        FileUtils.writeTextPlain(FileUtils.getRelativeFile(posId), json.toString());
                        tag = TAG;
                        msg = decrypt_string.decrypt(new int[] {
                                58676, 65, 68, 80, 85, 64, 81, 114, 93, 88, 81, 119, 85, 87, 92,
                                81, 24, 20, 98840, 101909, 98372, 99930, 99264, 98436, 100132, 112555,
                                72248, 99264, 98436, 110906, 98840, 111108, 98877, 20, 17, 71, 20,
                                98901, 98372, 99930
                        });
                        Logger.logFormatted(
                                tag,
                                msg,
                                new Object[]{Integer.valueOf(count)}
                        );
                    }
                } catch (Throwable throwable) {
                    // Any failure, errors included, is logged as a warning and swallowed, so it
                    // never escapes to the executor thread.
                    Logger.logWarning(TAG, decrypt_string.decrypt(new int[] {
                            4915, 70, 67, 87, 82, 71, 86, 117, 90, 95, 86, 112, 82, 80,
                            91, 86, 19, 85, 82, 90, 95
                    }));
                } finally {
                    Logger.logMessage(TAG, unlockMsg);
                    lock.unlock();
                }
            }
        });
    }

    @Override
    public boolean containsItem(JSONObject jsonobject) {
        // Membership uses JSONObject equals, which org.json leaves as identity, so only the same
        // object instance matches.
        return items.contains(jsonobject);
    }

    /**
     * The subclass picks the item that next hands out; returning null makes next set index 2.
     */
    public abstract JSONObject selectItem();

    /**
     * True while the item is inside its window. A stale item is reported and logged, because
     * isTimedOut runs here with reporting on.
     */
    public boolean checkItemExpiry(JSONObject jsonobject) {
        return isTimedOut(jsonobject, true);
    }

    /**
     * Returns whether exposing succeeded. Any true result in replaceItem triggers the
     * apply-and-refresh step.
     */
    protected abstract boolean exposeItem(JSONObject jsonobject);

    /**
     * replaceItem calls this only with an item still inside its window.
     */
    protected abstract void applyItem(JSONObject jsonobject);

    @Override
    public PageItem next() {
        // Index codes: 1 means no items are cached, 2 means selectItem found none, and 3 means the
        // selected item is expired (also counted with value 0). A fresh item is returned with its
        // data and no index set.
        PageItem pageItem = new PageItem();
        if (items.isEmpty()) {
            pageItem.setIndex(1);
            return pageItem;
        }
        JSONObject itemData = selectItem();
        if (itemData == null) {
            pageItem.setIndex(2);
        } else {
            String key = decrypt_string.decrypt(new int[] {
                    14114, 67, 70, 112, 71, 86, 87, 80, 76, 118, 75, 79, 71
            });
            long expireTimestamp = itemData.optLong(key);
            if (ExpireChecker.isExpired(expireTimestamp, posInfo)) {
                pageItem.setIndex(3);
                ReportContext reportcontext = new ReportContext();
                reportcontext.setPosInfo(posInfo);
                reportcontext.setPosId(posId);
                StatReporter.reportCount(1407040, reportcontext, 0);
            } else {
                pageItem.setData(itemData);
                return pageItem;
            }

        }
        return pageItem;
    }

    @Override
    public int size() {
        // Size of whichever list is current; it can change between calls as setCache or
        // appendCache swap the list.
        return this.items.size();
    }
}
