/*
 * Reads values out of each CacheItem's JSON and out of JSON strings nested inside it, adds
 * request, response and state history snapshots to items, updates EventQueueStats counters and
 * writes CacheLog lines. Four static lists keep at most the last 10 entries each and are shared by
 * all callers; the synchronized helpers append to them and join them, so each snapshot is taken
 * under the class lock. Many readers return null or a default when the config key matches hasModeB
 * or hasModeD, and buildEventKey, the log builders and appendTimestamp rely on those results.
 * buildReport keeps running totals in static fields, so each report it stores in lastReport counts
 * every earlier call in the process.
 */
package com.bytedance.sdk.component.cache.log;

import android.text.TextUtils;

import com.bytedance.sdk.component.cache.ManagerRegistry;
import com.bytedance.sdk.component.cache.BatchResult;
import com.bytedance.sdk.component.cache.core.stats.counter.EventQueueStats;
import com.bytedance.sdk.component.x.cache.CacheEntry;
import com.bytedance.sdk.component.report.model.CacheConfig;
import com.bytedance.sdk.component.report.model.CacheItem;
import com.bytedance.sdk.component.cache.api.CacheMetadata;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so all state lives in the static fields below and is shared by the whole
 * process.
 */
public class ReportUtils {

    /**
     * Holds at most 10 entries: recordEvent drops the oldest one before adding once the size
     * reaches 10.
     */
    private static final LinkedList<String> eventHistory = new LinkedList<>();
    /**
     * Bounded to 10 entries by recordRequest, which recordDuration calls to snapshot request
     * history into an item.
     */
    private static final LinkedList<String> requestHistory = new LinkedList<>();
    /**
     * Bounded to 10 entries by recordResponse, which appendTimestamp calls to snapshot response
     * history into an item.
     */
    private static final LinkedList<String> responseHistory = new LinkedList<>();
    /**
     * Bounded to 10 entries by addState, which reportItem feeds; joinStateHistory reads it without
     * changing it.
     */
    private static final LinkedList<String> stateHistory = new LinkedList<>();
    /**
     * Per-key totals for incrementCount; null or empty keys are never stored.
     */
    private static final Map<String, Integer> callCounts = new HashMap<>();

    /**
     * Starting value returned by getLastReport until the first buildReport call replaces it.
     */
    private static String lastReport =
            decrypt_string.decrypt(new int[]{33119, 42, 47, 51, 48, 62, 59, 0, 54, 49, 54, 43});

    /**
     * Running totals that buildReport raises before it builds each report, so a report whose JSON
     * fails to build is still counted.
     */
    private static int totalCount = 0;
    private static int successCount = 0;
    /**
     * recordLoadResult takes the next value once per accepted batch, so the first batch gets 1,
     * the next 2, and so on.
     */
    private static AtomicLong requestSeq = new AtomicLong();

    /**
     * Returns the count after the increment: the first call for "a" stores and returns 1, the
     * second returns 2. A null or empty key changes nothing and returns 0.
     */
    public static synchronized int incrementCount(String key) {
        if (!TextUtils.isEmpty(key)) {
            Integer count = callCounts.get(key);
            if (count == null) {
                callCounts.put(key, 1);
                return 1;
            } else {
                callCounts.put(key, count + 1);
                return count + 1;
            }
        }
        return 0;
    }

    /**
     * Appends the entry, evicting the oldest once 10 are held, then returns every held entry, each
     * followed by the same separator. On the 11th call the first entry is gone and entries 2 to 11
     * are returned.
     */
    public static synchronized String recordEvent(String eventDetail) {
        if (eventHistory.size() >= 10) {
            eventHistory.removeFirst();
            eventHistory.add(eventDetail);
        } else {
            eventHistory.add(eventDetail);
        }
        StringBuilder sb = new StringBuilder();
        Iterator<String> it = eventHistory.iterator();
        while (it.hasNext()) {
            sb.append(it.next()).append(decrypt_string.decrypt(new int[]{47903, 51}));
        }
        return sb.toString();
    }

    /**
     * Works like recordEvent but on requestHistory with its own separator; recordDuration stores
     * the returned snapshot in the item.
     */
    private static synchronized String recordRequest(String eventDetail) {
        if (requestHistory.size() >= 10) {
            requestHistory.removeFirst();
            requestHistory.add(eventDetail);
        } else {
            requestHistory.add(eventDetail);
        }
        StringBuilder sb = new StringBuilder();
        Iterator<String> it = requestHistory.iterator();
        while (it.hasNext()) {
            sb.append(it.next()).append(decrypt_string.decrypt(new int[]{16695, 27}));
        }
        return sb.toString();
    }

    /**
     * Works like recordEvent but on responseHistory with its own separator; appendTimestamp stores
     * the returned snapshot in the item.
     */
    private static synchronized String recordResponse(String eventDetail) {
        if (responseHistory.size() >= 10) {
            responseHistory.removeFirst();
            responseHistory.add(eventDetail);
        } else {
            responseHistory.add(eventDetail);
        }
        StringBuilder sb = new StringBuilder();
        Iterator<String> it = responseHistory.iterator();
        while (it.hasNext()) {
            sb.append(it.next()).append(decrypt_string.decrypt(new int[]{62032, 124}));
        }
        return sb.toString();
    }

    /**
     * Only reads the history; an empty history gives an empty string.
     */
    private static synchronized String joinStateHistory() {
        StringBuilder sb = new StringBuilder();
        Iterator<String> it = stateHistory.iterator();
        while (it.hasNext()) {
            sb.append(it.next()).append(decrypt_string.decrypt(new int[]{46013, 145}));
        }
        return sb.toString();
    }

    /**
     * Keeps the 10-entry bound without returning a snapshot; joinStateHistory reads the list
     * later.
     */
    private static synchronized void addState(String state) {
        if (stateHistory.size() >= 10) {
            stateHistory.removeFirst();
            stateHistory.add(state);
        } else {
            stateHistory.add(state);
        }
    }

    /**
     * Returns null when the item or its JSON is null, or in mode B or D. Otherwise it reads a
     * top-level key chosen by subType (3 uses one key, every other value another). Because
     * optString gives an empty string for a missing key, callers test the result with
     * TextUtils.isEmpty rather than for null.
     */
    public static String getEventId(CacheItem item, CacheConfig config) {
        String eventId = null;
        if (item == null || item.getJson() == null) {
            return null;
        }

        if (hasModeB(config) || hasModeD(config)) {
            return null;
        }
        if (item.getSubType() == 3) {
            eventId = item.getJson().optString(decrypt_string.decrypt(new int[]
                    {12225, 164, 183, 164, 175, 181}));
        } else {
            eventId = item.getJson().optString(decrypt_string.decrypt(new int[]
                    {41845, 25, 20, 23, 16, 25}));
        }

        return eventId;
    }

    /**
     * Returns true only when both lists are non-null, non-empty and the same size, and every item
     * of b has a match in c under isSameFrame. Matching checks only that each item is contained in
     * c, so b=[x,x] against c=[x,y] gives true: both sizes are 2 and x is found in c twice.
     */
    public static boolean listsMatch(List<CacheItem> b, List<CacheItem> c, CacheConfig cacheConfig) {
        try {
            if (b == null || c == null) {
                return false;
            }
            int aSize = b.size();
            int bSize = c.size();
            if (aSize == 0 || bSize == 0) {
                return false;
            }
            if (aSize != bSize) {
                return false;
            }
            for (CacheItem it : b) {
                if (!containsFrame(c, it)) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            // Any exception thrown during the comparison is logged and the method falls through to
            // false.
            CacheLog.error(decrypt_string.decrypt(new int[]{17619}) + e.getMessage(), cacheConfig);
        }
        return false;
    }

    /**
     * Linear scan, so listsMatch does up to size(b) times size(c) comparisons.
     */
    private static boolean containsFrame(List<CacheItem> list, CacheItem target) {
        for (CacheItem item : list) {
            if (isSameFrame(item, target)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Items match when priority, type and key all agree. An empty or null key never matches, so
     * two items that both lack a key count as different.
     */
    private static boolean isSameFrame(CacheItem a, CacheItem b) {
        if (a == null || b == null) {
            return false;
        }
        if (a.getPriority() != b.getPriority()) {
            return false;
        }
        if (a.getType() != b.getType()) {
            return false;
        }

        String keyA = a.getKey();
        String keyB = b.getKey();
        if (TextUtils.isEmpty(keyA) || TextUtils.isEmpty(keyB)) {
            return false;
        }
        return TextUtils.equals(keyA, keyB);
    }

    /**
     * Same null and mode B or D guards as getEventId, then reads one top-level key. A missing key
     * gives an empty string, not null.
     */
    public static String getEventLabel(CacheItem item, CacheConfig config) {
        if (item == null || item.getJson() == null) {
            return null;
        }

        if (hasModeB(config) || hasModeD(config)) {
            return null;
        }
        return item.getJson().optString(decrypt_string.decrypt(new int[]
                {56281, 173, 160, 169, 188}));
    }

    /**
     * Prefers the event id: when it is non-empty the result is one fixed prefix plus the id.
     * Otherwise the label, read twice through getEventLabel, gets a different prefix. When both
     * are empty the result is null, as it is for a null item or in mode B or D.
     */
    public static String buildEventKey(CacheItem item, CacheConfig config) {
        String id = getEventId(item, config);
        if (TextUtils.isEmpty(id)) {
            if (TextUtils.isEmpty(getEventLabel(item, config))) {
                return null;
            }
            return decrypt_string.decrypt(new int[]{18646, 162, 175, 166, 179, 236}) + getEventLabel(item, config);
        }
        return decrypt_string.decrypt(new int[]
                {30196, 152, 149, 150, 145, 152, 206}) + id;
    }

    /**
     * Only type 1 items carry a count. The count sits in a JSON string nested under a top-level
     * key. A missing nested key gives 0 through optInt. A missing or malformed nested string gives
     * -1, since new JSONObject("") throws JSONException.
     */
    public static int getEventCount(CacheItem item, CacheConfig config) {
        if (item == null || item.getJson() == null) {
            return -1;
        }
        if (item.getType() != 1) {
            return -1;
        }
        String statJson = item.getJson().optString(decrypt_string.decrypt(new int[]
                {30283, 46, 61, 46, 37, 63, 20, 46, 51, 63, 57, 42}));

        try {
            JSONObject o = new JSONObject(statJson);
            return o.optInt(decrypt_string.decrypt(new int[]
                    {64567, 68, 67, 86, 67, 68, 104, 94, 89, 83, 82, 79}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Stamps every item whose nested detail string is already non-empty with one shared sequence
     * number, the current time and, when batchResult has a non-empty message, that message joined
     * with the success flag. The batch is skipped when the first item exists and is not type 0; a
     * null first item does not stop it. The sequence number is taken before the loop, so a batch
     * in which no item has detail still uses one up. Example: with three items where the second
     * lacks detail, items 1 and 3 both get the same number.
     */
    public static void recordLoadResult(List<CacheItem> items, String error, BatchResult batchResult) {
        String detailKey =
                decrypt_string.decrypt(new int[]{7111, 166, 163, 152, 162, 191, 179, 181, 166, 152, 163, 166, 179, 166});
        if (items == null) {
            return;
        }
        // The try wraps the whole loop, so a malformed detail string stops the remaining items
        // from being stamped.
        try {
            if (items.size() == 0) {
                return;
            }
            if (items.get(0) != null && items.get(0).getType() != 0) {
                return;
            }
            long seq = requestSeq.incrementAndGet();
            for (CacheItem item : items) {
                if (item == null) {
                    continue;
                }
                JSONObject o = item.getJson();
                if (o == null) {
                    continue;
                }
                String existing = o.optString(detailKey);
                if (TextUtils.isEmpty(existing)) {
                    continue;
                }
                JSONObject detail = new JSONObject(existing);
                detail.put(decrypt_string.decrypt(new int[]
                        {7612, 201, 204, 208, 211, 221, 216, 227, 223, 211, 201, 210, 200}), seq);
                detail.put(decrypt_string.decrypt(new int[]
                        {42923, 222, 219, 199, 196, 202, 207, 244, 223, 216}), System.currentTimeMillis());
                if (batchResult != null) {
                    String code = batchResult.getMessage();
                    boolean success = batchResult.isSuccess();
                    if (!TextUtils.isEmpty(code)) {
                        detail.put(decrypt_string.decrypt(new int[]
                                {40879, 203, 202, 195, 202, 219, 202, 240, 194, 220, 200}), code + decrypt_string.decrypt(new int[]{60424, 40, 123, 125, 107, 107, 109, 123, 123, 50}) + success);
                    }
                }
                // The detail is written back as a string, matching how readers such as
                // getNestedInt and getEventDuration parse it again.
                o.put(detailKey, detail.toString());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Parses the nested detail string and reads an int from it. It returns 0 when the item or JSON
     * is null, when the key is missing, or when parsing fails.
     */
    public static synchronized int getNestedInt(CacheItem item, CacheConfig config) {
        if (item == null || item.getJson() == null) {
            return 0;
        }
        try {
            JSONObject o = item.getJson();
            String detailStr = o.optString(decrypt_string.decrypt(new int[]
                    {6626, 131, 134, 189, 135, 154, 150, 144, 131, 189, 134, 131, 150, 131}));
            JSONObject detail = new JSONObject(detailStr);
            return detail.optInt(decrypt_string.decrypt(new int[]
                    {4176, 35, 52, 59, 15, 53, 38, 53, 62, 36, 15, 35, 53, 60, 54, 15, 51, 63, 37, 62, 36}));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the fixed default for a null json, in mode B or D, or when the nested string is
     * empty or malformed. If the nested string parses but lacks the inner key, optString gives an
     * empty string rather than the default.
     */
    public static String getInnerString(JSONObject json, CacheConfig config) {
        String defaultVal = decrypt_string.decrypt(new int[]{18951});
        if (json == null) {
            return defaultVal;
        }
        if (hasModeB(config) || hasModeD(config)) {
            return defaultVal;
        }
        String dataStr = json.optString(decrypt_string.decrypt(new int[]
                {9598, 18, 17, 25, 33, 27, 6, 10, 12, 31}));
        if (!TextUtils.isEmpty(dataStr)) {
            try {
                JSONObject dataJson = new JSONObject(dataStr);
                return dataJson.optString(decrypt_string.decrypt(new int[]{1923, 241, 234, 247}));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultVal;
    }

    /**
     * Reads a field from a nested JSON string. It returns null in every guard or failure case, but
     * an empty string when the nested JSON parses without that field.
     */
    public static String getDetail(CacheItem item, CacheConfig config) {
        if (item == null || item.getJson() == null) {
            return null;
        }
        if (hasModeB(config) || hasModeD(config)) {
            return null;
        }
        String detailStr = item.getJson().optString(decrypt_string.decrypt(new int[]
                {2530, 142, 141, 133, 189, 135, 154, 150, 144, 131}));
        if (TextUtils.isEmpty(detailStr)) {
            return null;
        }
        try {
            JSONObject detailJson = new JSONObject(detailStr);
            return detailJson.optString(decrypt_string.decrypt(new int[]{18350, 220, 203, 223, 241, 199, 202}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * When stats are enabled, each non-null item with a non-zero timestamp adds the time since
     * that timestamp to the queued totals. Its timestamp is then reset to now, so the next
     * measurement starts from this point. Every non-null item then goes through appendTimestamp.
     * The processed count grows by the full list size, nulls included: three items with one null
     * add 3.
     */
    public static void updateStats(List<CacheItem> items, int responseCode, CacheConfig config) {
        try {
            if (config.getMetadata().isStatsEnabled()) {
                for (CacheItem item : items) {
                    if (item == null) {
                        continue;
                    }
                    if (item.getTimestamp() != 0) {
                        long stayTime = System.currentTimeMillis() - item.getTimestamp();
                        EventQueueStats.getQueuedCount().incrementAndGet();
                        EventQueueStats.getQueuedTime().getAndAdd(stayTime);
                        item.setTimestamp(System.currentTimeMillis());
                    }
                    appendTimestamp(item, config);
                }
                EventQueueStats.getProcessedCount().getAndAdd(items.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only type 0 items get a snapshot, and only when detail is enabled in the metadata. If no
     * detail string exists, a new one is built with the response history snapshot and the joined
     * state history. If one exists, both are filled only when the response entry is empty, so
     * recordResponse adds to the shared history once per item and not on every call. A null item
     * JSON ends in the caught exception.
     */
    public static void appendTimestamp(CacheItem item, CacheConfig config) {
        String detailKey = decrypt_string.decrypt(new int[]
                {59865, 184, 189, 134, 188, 161, 173, 171, 184, 134, 189, 184, 173, 184});
        try {
            if (item.getType() != 0) {
                return;
            }
            if (config.getMetadata() == null || !config.getMetadata().isDetailEnabled()) {
                return;
            }
            JSONObject o = item.getJson();

            String eventId = getEventId(item, config);
            if (isBlocked(eventId)) {
                return;
            }
            String existing = o.optString(detailKey);
            if (TextUtils.isEmpty(existing)) {
                JSONObject detail = new JSONObject();
                detail.put(decrypt_string.decrypt(new int[]
                        {54454, 193, 223, 218, 218, 233, 197, 211, 216, 210, 233, 218, 215, 212, 211, 218, 197}), recordResponse(eventId));
                detail.put(decrypt_string.decrypt(new int[]
                                {58328, 171, 189, 182, 188, 135, 171, 173, 187, 187, 189, 171, 171, 135, 174, 185, 180, 177, 188, 135, 180, 185, 186, 189, 180, 171}),
                        joinStateHistory());
                o.put(detailKey, detail.toString());
            } else {
                JSONObject detail = new JSONObject(existing);
                if (TextUtils.isEmpty(detail.optString(decrypt_string.decrypt(new int[]
                        {54454, 193, 223, 218, 218, 233, 197, 211, 216, 210, 233, 218, 215, 212, 211, 218, 197})))) {
                    detail.put(decrypt_string.decrypt(new int[]
                            {54454, 193, 223, 218, 218, 233, 197, 211, 216, 210, 233, 218, 215, 212, 211, 218, 197}), recordResponse(eventId));
                    detail.put(decrypt_string.decrypt(new int[]
                                    {58328, 171, 189, 182, 188, 135, 171, 173, 187, 187, 189, 171, 171, 135, 174, 185, 180, 177, 188, 135, 180, 185, 186, 189, 180, 171}),
                            joinStateHistory());
                }
                // The existing detail is written back even when nothing was added, which leaves
                // the item unchanged in content.
                o.put(detailKey, detail.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires a config whose metadata has stats enabled. The delay since the item's timestamp
     * goes to EventQueueStats.addCreateDelay and the timestamp is reset to now. Both happen for
     * every type, before the type 0 check. Type 0 items with detail enabled then get a request
     * history snapshot, added once per item in the same way as appendTimestamp. All exceptions are
     * swallowed without logging.
     */
    public static void recordDuration(CacheItem item, CacheConfig config) {
        String detailKey =
                decrypt_string.decrypt(new int[]{41056, 1, 4, 63, 5, 24, 20, 18, 1, 63, 4, 1, 20, 1});
        if (config == null) {
            return;
        }
        if (config.getMetadata() == null) {
            return;
        }
        if (!config.getMetadata().isStatsEnabled()) {
            return;
        }
        try {
            long stayTime = System.currentTimeMillis() - item.getTimestamp();
            EventQueueStats.addCreateDelay(stayTime);
            item.setTimestamp(System.currentTimeMillis());
            if (item.getType() != 0) {
                return;
            }
            if (config.getMetadata() == null || !config.getMetadata().isDetailEnabled()) {
                return;
            }

            String eventId = getEventId(item, config);
            if (isBlocked(eventId)) {
                return;
            }
            JSONObject o = item.getJson();
            String existing = item.getJson().optString(detailKey);
            if (TextUtils.isEmpty(existing)) {
                JSONObject detail = new JSONObject();
                detail.put(decrypt_string.decrypt(new int[]
                        {17496, 43, 57, 46, 61, 7, 43, 45, 59, 59, 61, 43, 43, 7, 52, 57, 58, 61, 52, 43}), recordRequest(eventId));
                o.put(detailKey, detail.toString());
            } else {
                JSONObject detail = new JSONObject(existing);
                if (TextUtils.isEmpty(detail.optString(decrypt_string.decrypt(new int[]
                        {17496, 43, 57, 46, 61, 7, 43, 45, 59, 59, 61, 43, 43, 7, 52, 57, 58, 61, 52, 43})))) {
                    detail.put(decrypt_string.decrypt(new int[]
                            {17496, 43, 57, 46, 61, 7, 43, 45, 59, 59, 61, 43, 43, 7, 52, 57, 58, 61, 52, 43}), recordRequest(eventId));
                }
                o.put(detailKey, detail.toString());
            }
        } catch (Exception e) {
            // failures while recording are ignored
        }
    }

    /**
     * Each mode check compares the config key with one fixed string; a null config or key is in no
     * mode.
     */
    public static boolean hasModeA(CacheConfig config) {
        return config != null && TextUtils.equals(config.getKey(),
                decrypt_string.decrypt(new int[]{43376, 19, 3, 26}));
    }

    /**
     * Mode B, like mode D, makes the JSON readers above return null or their default and makes
     * logBatchSummary and logEventStatus log nothing.
     */
    public static boolean hasModeB(CacheConfig config) {
        return config != null && TextUtils.equals(config.getKey(),
                decrypt_string.decrypt(new int[]{3841, 98, 114, 107, 94, 108, 100, 101, 104, 96, 117, 104, 110, 111}));
    }

    public static boolean hasModeC(CacheConfig config) {
        return config != null && TextUtils.equals(config.getKey(),
                decrypt_string.decrypt(new int[]{32123, 11, 26, 21, 28, 23, 30}));
    }

    public static boolean hasModeD(CacheConfig config) {
        return config != null && TextUtils.equals(config.getKey(),
                decrypt_string.decrypt(new int[]{24881, 65, 86, 93, 110, 92, 84, 85, 88, 80, 69, 88, 94, 95}));
    }

    /**
     * True when the key matches either the mode A string or the mode C string; only then does
     * logFrameInfo write anything.
     */
    public static boolean isModeAOrC(CacheConfig config) {
        return hasModeA(config) || hasModeC(config);
    }

    /**
     * Logs only when the config and metadata are non-null, logging is enabled, and the key is in
     * mode A or C. The line carries one field from o, the entry state cast to int, and the
     * delivery value.
     */
    public static void logFrameInfo(JSONObject o, CacheEntry cacheEntry, CacheConfig config, int delivery) {
        if (config == null) {
            return;
        }
        CacheMetadata metadata = config.getMetadata();
        if (metadata == null) {
            return;
        }
        if (!metadata.isLogEnabled()) {
            return;
        }
        if (!isModeAOrC(config)) {
            return;
        }

        CacheLog.debug(decrypt_string.decrypt(new int[]
                {13885, 81, 82, 90, 98, 78, 85, 82, 74, 98, 76, 72, 88, 79, 68, 29, 7})
                + o.optString(decrypt_string.decrypt(new int[]{61633, 173, 160, 163, 164, 173}))
                + decrypt_string.decrypt(new int[]{56582, 38, 118, 116, 111, 105, 116, 111, 114, 127, 60})
                + (int) cacheEntry.getState() + decrypt_string.decrypt(new int[]{36630, 54, 100, 115, 98, 100, 111, 44}) + delivery, config);
    }

    /**
     * Writes one info line per batch, with one fragment per non-null type 0 or type 1 item; items
     * of other types add nothing. Only type 0 items set receiveEvent, which picks between two
     * message prefixes. A batch with only type 1 items therefore uses the second prefix even
     * though the builder holds their counts and labels. Nothing is logged when config, metadata or
     * items is null, when logging is off, or in mode B or D.
     */
    public static void logBatchSummary(List<CacheItem> items, int waitType, String batchId, CacheConfig config) {
        if (config == null) {
            return;
        }

        CacheMetadata metadata = config.getMetadata();
        if (metadata == null) {
            return;
        }
        if (!metadata.isLogEnabled()) {
            return;
        }
        if (items == null) {
            return;
        }
        if (hasModeB(config) || hasModeD(config)) {
            return;
        }
        boolean receiveEvent = false;
        StringBuilder receiveBuilder = new StringBuilder();
        for (CacheItem i : items) {
            if (i == null) {
                continue;
            }
            if (i.getType() == 0) {
                JSONObject o = i.getJson();
                String eventId = getEventId(i, config);
                // For subType 3 the id is re-read from the item JSON and replaces the getEventId
                // result whenever the JSON is non-null.
                if (i.getSubType() == 3) {
                    if (o != null) {
                        eventId = o.optString(decrypt_string.decrypt(new int[]
                                {2941, 24, 11, 24, 19, 9}));
                    }

                    receiveBuilder.append(decrypt_string.decrypt(new int[]
                                    {55130, 122, 1, 44, 105, 96}))
                            .append(eventId)
                            .append(decrypt_string.decrypt(new int[]{19901, 224, 157}));
                } else {
                    long duration = getEventDuration(config, i);
                    int nestedInt = getNestedInt(i, config);
                    receiveBuilder.append(decrypt_string.decrypt(new int[]{7123, 243, 136}))
                            .append(duration).append(decrypt_string.decrypt(new int[]{6537, 214})).append(eventId);
                    // The nested int is added only when non-zero; 0 also stands for missing or
                    // unparseable detail, since getNestedInt returns 0 in those cases.
                    if (nestedInt == 0) {
                        receiveBuilder.append(decrypt_string.decrypt(new int[]{19901, 224, 157}));
                    } else {
                        receiveBuilder.append(decrypt_string.decrypt(new int[]{6537, 214})).append(nestedInt).append(decrypt_string.decrypt(new int[]{19901, 224, 157}));
                    }
                }
                receiveEvent = true;
            } else if (i.getType() == 1) {
                String label = getEventLabel(i, config);
                int count = getEventCount(i, config);
                receiveBuilder.append(decrypt_string.decrypt(new int[]{7123, 243, 136}))
                        .append(count).append(decrypt_string.decrypt(new int[]{6537, 214})).append(label).append(decrypt_string.decrypt(new int[]{19901, 224, 157}));
            }
        }
        if (receiveEvent) {

            CacheLog.info(decrypt_string.decrypt(new int[]
                            {53489, 174, 132, 129, 157, 158, 144, 149}),
                    decrypt_string.decrypt(new int[]{41959, 134, 131, 148, 221}) + receiveBuilder + getTypeName(waitType) + decrypt_string.decrypt(new int[]{10423, 155}) +
                            batchId + decrypt_string.decrypt(new int[]
                            {4563, 255, 167, 188, 167, 178, 191, 233}) + items.size(), config);
        } else {
            CacheLog.info(decrypt_string.decrypt(new int[]
                            {53489, 174, 132, 129, 157, 158, 144, 149}),
                    decrypt_string.decrypt(new int[]{1782, 133, 130, 151, 130, 133, 204}) + receiveBuilder + getTypeName(waitType) + decrypt_string.decrypt(new int[]{10423, 155}) +
                            batchId + decrypt_string.decrypt(new int[]
                            {4563, 255, 167, 188, 167, 178, 191, 233}) + items.size(), config);
        }
    }


    /**
     * Each of the following predicates tests one fixed type and priority pair and returns false
     * for a null item. describeFrameType names four of the same pairs.
     */
    public static boolean isZeroOne(CacheItem item) {
        if (item == null) {
            return false;
        }
        return item.getType() == 0 && item.getPriority() == 1;
    }

    public static boolean isThreeTwo(CacheItem item) {
        if (item == null) {
            return false;
        }
        return item.getType() == 3 && item.getPriority() == 2;
    }

    public static boolean isZeroTwo(CacheItem item) {
        if (item == null) {
            return false;
        }
        return item.getType() == 0 && item.getPriority() == 2;
    }

    public static boolean isOneTwo(CacheItem item) {
        if (item == null) {
            return false;
        }
        return item.getType() == 1 && item.getPriority() == 2;
    }

    public static boolean isOneThree(CacheItem item) {
        if (item == null) {
            return false;
        }
        return item.getType() == 1 && item.getPriority() == 3;
    }

    public static boolean isTwoThree(CacheItem item) {
        if (item == null) {
            return false;
        }
        return item.getType() == 2 && item.getPriority() == 3;
    }

    /**
     * Fetches the event id and detail and adds "id, separator, detail, separator, code" to the
     * state history. This happens only for type 0 items when detail is enabled. metrics must be
     * non-null; logEvents checks that before calling.
     */
    private static void reportItem(CacheItem i, String code, CacheMetadata metrics, CacheConfig config) {
        String eventId = getEventId(i, config);
        if (isBlocked(eventId)) {
            return;
        }
        String detail = getDetail(i, config);
        if (i.getType() == 0 && metrics.isDetailEnabled()) {
            addState(eventId + decrypt_string.decrypt(new int[]{37543, 248}) + detail + decrypt_string.decrypt(new int[]{37543, 248}) + code);
        }
    }

    /**
     * Describes the batch by its first item alone. It returns a fixed name for type/priority 0/1,
     * 0/2, 1/2 or 1/3, and null for any other pair, a null first item, or a null or empty list.
     */
    public static String describeFrameType(List<CacheItem> items) {
        if (items == null) {
            return null;
        } else {
            if (items.size() == 0) {
                return null;
            }
        }
        CacheItem item = items.get(0);
        if (item == null) {
            return null;
        }
        int i = item.getType();
        int j = item.getPriority();
        if (i == 0 && j == 1) {
            return decrypt_string.decrypt(new int[]
                    {24414, 50, 49, 57, 54, 55, 57, 54, 46, 44, 55, 49, 44, 55, 42, 39});
        }
        if (i == 0 && j == 2) {
            return decrypt_string.decrypt(new int[]{58161, 80, 85, 84, 71, 84, 95, 69});
        }
        if (i == 1 && j == 2) {
            return decrypt_string.decrypt(new int[]{51318, 26, 25, 17, 5, 2, 23, 2, 5});
        }
        if (i == 1 && j == 3) {
            return decrypt_string.decrypt(new int[]{11115, 7, 4, 12, 24, 31, 10, 31, 24, 9, 10, 31, 8, 3});
        }
        return null;
    }

    /**
     * Reads a long from the nested detail string. It returns 0 when the item or JSON is null or
     * the key is missing, and also when parsing fails, after logging the error.
     */
    public static long getEventDuration(CacheConfig config, CacheItem item) {
        long result = 0;
        if (item == null || item.getJson() == null) {
            return result;
        }
        try {
            JSONObject o = item.getJson();
            String detailStr = o.optString(decrypt_string.decrypt(new int[]
                    {13550, 143, 138, 177, 139, 150, 154, 156, 143, 177, 138, 143, 154, 143}));
            JSONObject detailJson = new JSONObject(detailStr);
            result = detailJson.optLong(decrypt_string.decrypt(new int[]
                    {12867, 48, 39, 40, 28, 38, 53, 38, 45, 55, 28, 42, 45, 39, 38, 59}));
        } catch (Exception e) {
            CacheLog.error(e.getMessage(), config);
        }
        return result;
    }

    /**
     * Counts the call before building, so three calls with success true, false, true leave the
     * third report with a success count of 2 and a total of 3. The report records the arguments,
     * both totals and a value taken from the manager registered under a fixed key. That value is a
     * fixed placeholder when the manager has no metadata and its log tag otherwise. The JSON
     * string replaces lastReport. Any exception stores a fixed fallback string instead.
     */
    public static void buildReport(boolean success, int type, String eventKey, String path, int duration, String message) {
        totalCount++;
        if (success) {
            successCount++;
        }
        try {
            JSONObject o = new JSONObject();
            o.put(decrypt_string.decrypt(new int[]{10636, 255, 249, 239}), success);
            o.put(decrypt_string.decrypt(new int[]{46402, 49, 33, 44, 54}), successCount);
            o.put(decrypt_string.decrypt(new int[]{59944, 73, 75, 70, 92}), totalCount);
            o.put(decrypt_string.decrypt(new int[]{41759, 124, 112, 123, 122}), type);
            o.put(decrypt_string.decrypt(new int[]{3859, 97, 118, 98, 122, 119}), path);
            o.put(decrypt_string.decrypt(new int[]{39150, 130, 139, 128, 212}), duration);
            o.put(decrypt_string.decrypt(new int[]{64165, 215, 204, 209}), message);
            o.put(decrypt_string.decrypt(new int[]{1345, 44, 50, 38}), eventKey);
            CacheMetadata cg =
                    ManagerRegistry.getManager(decrypt_string.decrypt(new int[]{3333, 102, 118, 111})).getMetadata();
            String config =
                    decrypt_string.decrypt(new int[]{36951, 34, 37, 59});
            if (cg == null) {
                o.put(config, decrypt_string.decrypt
                        (new int[]{33448, 205, 197, 216, 220, 209, 221, 218, 196}));
            } else {
                o.put(config, cg.getLogTag());
            }
            lastReport = o.toString();
        } catch (Exception e) {
            lastReport = decrypt_string.decrypt(new int[]{19388, 201, 210, 215, 210, 211, 203, 210, 227, 214, 207, 211, 210});
        }
    }

    public static String getLastReport() {
        return lastReport;
    }

    /**
     * Only codes 1 and 2 count as success; every other value, 0 included, does not.
     */
    public static boolean isSuccessCode(int code) {
        return code == 2 || code == 1;
    }

    /**
     * Applies only to a one-item batch whose item is type 0 with priority 1 and has JSON. The
     * nested detail string is read from the payload object when one exists, else from the top
     * level. A non-zero count is removed and written back to the same place, so it is consumed: a
     * stored 5 returns 5 once and 0 on the next call. A missing or malformed detail string makes
     * new JSONObject throw, and 0 is returned.
     */
    public static int consumeCount(List<CacheItem> items, CacheConfig config) {
        String countKey =
                decrypt_string.decrypt(new int[]{58888, 97, 102, 102, 109, 122, 87, 105, 120, 120, 97, 108});
        String payloadKey =
                decrypt_string.decrypt(new int[]{64203, 187, 170, 185, 170, 166, 184});
        if (items == null) {
            return 0;
        }
        if (items.size() != 1) {
            return 0;
        }
        try {
            CacheItem item = items.get(0);
            if (item == null || item.getPriority() != 1 || item.getJson() == null || item.getType() != 0) {
                return 0;
            }

            JSONObject o = item.getJson();
            JSONObject data = o.optJSONObject(payloadKey);
            String innerKey =
                    decrypt_string.decrypt(new int[]{19076, 229, 224, 219, 225, 252, 240, 246, 229, 219, 224, 229, 240, 229});
            String string = data == null ? o.optString(innerKey) : data.optString(innerKey);
            JSONObject innerDetail = new JSONObject(string);
            int count = innerDetail.optInt(countKey, 0);
            if (count == 0) {
                return 0;
            }
            innerDetail.remove(countKey);
            if (data == null) {
                o.put(innerKey, innerDetail.toString());
            } else {
                data.put(innerKey, innerDetail.toString());
                // Putting the payload object back keeps the top-level JSON pointing at the updated
                // object.
                o.put(payloadKey, data);
            }
            CacheLog.debug(decrypt_string.decrypt(new int[]
                    {36222, 23, 16, 16, 27, 12, 33, 31, 14, 14, 23, 26, 68}) + count, config);
            return count;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return 0;
    }

    /**
     * Passes each non-null item to reportItem only when the metadata is non-null and has both
     * stats and detail enabled. A null config throws inside the try and is caught; the log call in
     * the catch then gets the null config.
     */
    public static void logEvents(List<CacheItem> items, String code, CacheConfig config) {
        try {
            CacheMetadata metadata = config.getMetadata();
            if (metadata == null) {
                return;
            }
            if (!metadata.isStatsEnabled()) {
                return;
            }
            if (items == null) {
                return;
            }
            if (!metadata.isDetailEnabled()) {
                return;
            }

            for (CacheItem item : items) {
                if (item == null) {
                    continue;
                }
                reportItem(item, code, metadata, config);
            }
        } catch (Exception e) {
            CacheLog.error(e.getMessage(), config);
        }
    }

    /**
     * Looks up metadata through ManagerRegistry by the config key rather than through
     * config.getMetadata(). The line has a label and count part only when the label is non-empty
     * and an id and duration part only when the id is non-empty. The wait type name is always
     * appended.
     */
    public static void logEventStatus(int waitType, CacheItem item, CacheConfig cacheConfig) {
        if (hasModeB(cacheConfig)) {
            return;
        }
        if (cacheConfig == null) {
            return;
        }
        if (hasModeD(cacheConfig)) {
            return;
        }
        CacheMetadata metadata
                = ManagerRegistry.getManager(cacheConfig.getKey()).getMetadata();

        if (metadata == null) {
            return;
        }
        if (!metadata.isLogEnabled()) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        String statLabel = getEventLabel(item, cacheConfig);
        if (!TextUtils.isEmpty(statLabel)) {
            sb.append(decrypt_string.decrypt(new int[]{517, 113, 124, 117, 96, 63}))
                    .append(statLabel)
                    .append(decrypt_string.decrypt(new int[]{10186, 149}))
                    .append(getEventCount(item, cacheConfig));
        }
        String eventId = getEventId(item, cacheConfig);

        if (!TextUtils.isEmpty(eventId)) {
            sb.append(decrypt_string.decrypt(new int[]{42845, 49, 60, 63, 56, 49, 103}))
                    .append(eventId)
                    .append(decrypt_string.decrypt(new int[]{10186, 149}))
                    .append(getEventDuration(cacheConfig, item));
        }
        sb.append(decrypt_string.decrypt(new int[]{11273, 37, 41, 100, 108, 122, 122, 104, 110, 108, 51}))
                .append(getTypeName(waitType));
        String msg = sb.toString();
        CacheLog.info(decrypt_string.decrypt(new int[]{14507, 244, 216, 202, 221, 206}), msg, cacheConfig);
    }

    /**
     * Returns a value only in mode A. Type 1 items read it from one nested JSON string and other
     * types from another. A parse failure, which a missing nested string also causes, is logged
     * and gives null.
     */
    private static String getPayloadValue(CacheItem item, CacheConfig config) {
        if (item == null || item.getJson() == null) {
            return null;
        }
        if (!hasModeA(config)) {
            return null;
        }
        String dataStr = item.getJson().optString(item.getType() == 1 ?
                decrypt_string.decrypt(new int[]{54695, 194, 209, 194, 201, 211, 248, 194, 223, 211, 213, 198}) :
                decrypt_string.decrypt(new int[]{29591, 246, 243, 200, 242, 239, 227, 229, 246, 200, 243, 246, 227, 246}));
        try {
            JSONObject dataJson = new JSONObject(dataStr);
            return dataJson.optString(decrypt_string.decrypt(new int[]{20596, 7, 16, 31, 43, 7, 17, 7, 7, 29, 27, 26, 43, 29, 16}));
        } catch (JSONException e) {
            CacheLog.error(e.getMessage(), config);
        }
        return null;
    }

    /**
     * Counts items with a non-empty key in EventQueueStats before branching on type. Types other
     * than 0 and 1 are therefore counted but produce no log line. Type 1 lines hold label, count,
     * key and payload value. Type 0 lines hold an id, the duration when it is non-zero, the key
     * and the payload value. For subType 3 the id is read straight from the JSON, and a null JSON
     * logs a fixed message instead.
     */
    public static void logEventDetail(CacheItem item, CacheConfig config) {
        if (config == null) {
            return;
        }
        try {
            CacheMetadata metadata = config.getMetadata();
            if (metadata == null) {
                return;
            }
            if (!metadata.isLogEnabled()) {
                return;
            }
            if (!TextUtils.isEmpty(item.getKey())) {
                EventQueueStats.getKeyedCount().incrementAndGet();
            }
            int type = item.getType();

            String nMsg = decrypt_string.decrypt(new int[]{29497, 100});
            String eventDetailStr = decrypt_string.decrypt(new int[]{16415, 64, 123, 122, 115, 122, 107, 122});
            StringBuilder builder = new StringBuilder();
            if (type == 1) {
                builder.append(decrypt_string.decrypt(new int[]{39919, 156, 155, 142, 155, 156, 195, 180}))
                        .append(decrypt_string.decrypt(new int[]{26969, 45, 32, 41, 60, 99}))
                        .append(getEventLabel(item, config))
                        .append(decrypt_string.decrypt(new int[]{46943, 115, 54, 49, 59, 58, 39, 101}))
                        .append(getEventCount(item, config))
                        .append(decrypt_string.decrypt(new int[]{5975, 123, 59, 56, 52, 54, 59, 30, 51, 109}))
                        .append(item.getKey())
                        .append(decrypt_string.decrypt(new int[]{58522, 182, 233, 255, 233, 233, 243, 245, 244, 211, 254, 160}))
                        .append(getPayloadValue(item, config))
                        .append(nMsg);
                CacheLog.info(eventDetailStr, builder.toString(), config);
            } else if (item.getType() == 0) {
                int subType = item.getSubType();
                String sMsg = decrypt_string.decrypt(new int[]
                        {44746, 230, 234, 185, 175, 185, 185, 163, 165, 164, 131, 174, 240});
                String duration = decrypt_string.decrypt(new int[]{55095, 27, 23, 94, 89, 83, 82, 79, 13});
                String pMsg = decrypt_string.decrypt(new int[]{55062, 58, 54, 122, 121, 117, 119, 122, 95, 114, 44});
                String pluginMsg = decrypt_string.decrypt(new int[]{32699, 215, 218, 217, 222, 215, 129});
                if (subType == 3) {
                    JSONObject data = item.getJson();
                    if (data != null) {
                        builder.append(decrypt_string.decrypt(new int[]{19531, 61, 120, 103, 16}))
                                .append(pluginMsg)
                                .append(data.optString(decrypt_string.decrypt(new int[]
                                        {58105, 156, 143, 156, 151, 141})));
                        long eventDuration = getEventDuration(config, item);
                        if (eventDuration != 0) {
                            builder.append(duration).append(eventDuration);
                        }
                        builder.append(pMsg).append(item.getKey()).append(sMsg)
                                .append(getPayloadValue(item, config)).append(nMsg);
                        CacheLog.info(eventDetailStr, builder.toString(), config);
                    } else {
                        CacheLog.info(eventDetailStr, decrypt_string.decrypt(new int[]{7307, 253, 184, 212, 238, 249, 249, 228, 249}), config);
                    }
                } else {
                    builder.append(decrypt_string.decrypt(new int[]{31359, 30, 27, 95, 36}))
                            .append(pluginMsg)
                            .append(getEventId(item, config));
                    long eventDuration = getEventDuration(config, item);
                    if (eventDuration != 0) {
                        builder.append(duration).append(eventDuration);
                    }
                    builder.append(pMsg).append(item.getKey()).append(sMsg)
                            .append(getPayloadValue(item, config)).append(nMsg);
                    CacheLog.info(eventDetailStr, builder.toString(), config);
                }
            }
        } catch (Exception e) {
            CacheLog.error(
                    decrypt_string.decrypt(new int[]{12992, 159, 164, 165, 172, 165, 180, 165, 224, 165, 178, 178, 175, 178}), e.getMessage(), config);
        }
    }

    /**
     * Requires stats enabled; a null metadata throws because it is not checked. The elapsed time
     * since loadTime is added to success totals for code 200. Every other code adds to the fail
     * totals and is logged as an error. Code -1 counts its items as no-response and any other code
     * as failed: code 500 with 4 items adds 4 failed items and 1 failed request.
     */
    public static void recordRequestResult(int responseCode, List<CacheItem> items, long loadTime, CacheConfig config) {

        if (config == null) {
            return;
        }
        if (!config.getMetadata().isStatsEnabled()) {
            return;
        }
        long costTime = System.currentTimeMillis() - loadTime;
        CacheLog.debug(decrypt_string.decrypt(new int[]
                {33570, 87, 82, 78, 77, 67, 70, 97, 77, 81, 86, 24}) + costTime, config);
        if (responseCode == 200) {
            EventQueueStats.getSuccessTime().getAndAdd(costTime);
            EventQueueStats.getSuccessRequests().incrementAndGet();
            EventQueueStats.getSuccessItems().getAndAdd(items.size());
            EventQueueStats.getSentItems().getAndAdd(items.size());
        } else {
            CacheLog.error(decrypt_string.decrypt(new int[]
                            {23297, 44, 44, 44, 44, 44, 44, 44, 64, 101, 85, 105, 115, 100, 96, 101, 33, 98, 110, 101, 100, 33, 104, 114, 33}) +
                    responseCode + decrypt_string.decrypt(new int[]
                            {51139, 227, 166, 177, 177, 172, 177, 227, 227, 238, 238, 238, 238, 238, 238, 238, 238, 238, 238, 238, 238}), config);
            if (responseCode == -1) {
                EventQueueStats.getNoResponseItems().getAndAdd(items.size());
            } else {
                EventQueueStats.getFailedItems().getAndAdd(items.size());
            }
            EventQueueStats.getFailTime().getAndAdd(costTime);
            EventQueueStats.getFailedRequests().incrementAndGet();
        }
    }

    /**
     * Returns false for every id, so the isBlocked checks in appendTimestamp, recordDuration and
     * reportItem never stop processing.
     */
    public static boolean isBlocked(String eventId) {
        return false;
    }

    /**
     * Values 1 to 7 each map to a fixed name; any other value, including 0 and negatives, gets the
     * same default name.
     */
    public static String getTypeName(int type) {
        switch (type) {
            case 1:
                return decrypt_string.decrypt
                        (new int[]{44403, 21, 31, 6, 0, 27, 83, 28, 29, 16, 22});
            case 2:
                return decrypt_string.decrypt
                        (new int[]{60115, 181, 191, 166, 160, 187, 243, 190, 182, 190, 188, 161, 170, 243, 183, 177});
            case 3:
                return decrypt_string.decrypt(new int[]
                        {24278, 176, 186, 163, 165, 190, 246, 187, 179, 187, 185, 164, 175});
            case 4:
                return decrypt_string.decrypt
                        (new int[]{33228, 162, 169, 187, 236, 169, 186, 169, 162, 184});
            case 5:
                return decrypt_string.decrypt
                        (new int[]{41542, 53, 35, 52, 48, 35, 52, 102, 36, 51, 53, 63});
            case 6:
                return decrypt_string.decrypt(new int[]
                        {26808, 221, 213, 200, 204, 193, 152, 213, 221, 203, 203, 217, 223, 221});
            case 7:
                return decrypt_string.decrypt(new int[]
                        {22365, 51, 56, 41, 125, 56, 47, 47, 50, 47});
        }
        return decrypt_string.decrypt(new int[]{30849, 229, 228, 231, 224, 244, 237, 245});
    }
}
