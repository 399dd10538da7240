/*
 * Keeps per-name counters and two rolling sets of timestamp entries in one named key-value store,
 * fetched through CacheFactory and shared by a single instance. record picks a set by which of
 * four fixed keys it gets, increments one of that set's two counters and appends the timestamp
 * entry. Once a set holds 100 or more entries, record first drops the oldest ones and decrements
 * the counter matching each dropped entry's last character. check reads a counter back as text,
 * turning zero into a fixed string for four particular names. A key outside the four record
 * accepts leaves the store unchanged.
 */
package com.bytedance.sdk.openadsdk.core.control.frequency;

import com.bytedance.sdk.component.prefs.PreferenceStore;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;
import com.bytedance.sdk.openadsdk.core.storage.CounterStore;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class FrequencyLimiter implements CounterStore {

    /**
     * volatile so that a thread seeing a non-null reference in the unlocked check also sees a
     * fully built instance.
     */
    private static volatile FrequencyLimiter instance;

    public static FrequencyLimiter getInstance() {
        // The first null check skips locking once the instance exists; the second, inside the
        // lock, stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (FrequencyLimiter.class) {
                if (instance == null) {
                    instance = new FrequencyLimiter();
                }
            }
        }
        return instance;
    }

    @Override
    public String getStoreKey() {
        // Fixed store name used by both check and record, so changing it moves every counter and
        // timestamp set to a different store.
        return decrypt_string.decrypt(new int[]{49689, 108, 126, 124, 119, 70, 107, 124, 119, 125, 124, 107});
    }

    @Override
    public String check(String action) {
        // A missing name reads as 0, so an unknown action and a counter at zero look the same
        // here.
        int count = CacheFactory.getStore(getStoreKey()).getInt(action, 0);
        // Only for these four names does a zero count return the fixed string below; any other
        // name with no count yields "0".
        if (count == 0 &&
                (action.equals(decrypt_string.decrypt(new int[]{26061, 165, 248, 146, 191, 168, 163, 169, 168, 191, 146, 190, 184, 174, 174, 168, 190, 190})) ||
                        action.equals(decrypt_string.decrypt(new int[]{9592, 16, 77, 39, 10, 29, 22, 28, 29, 10, 39, 30, 25, 17, 20})) ||
                        action.equals(decrypt_string.decrypt(new int[]{42767, 97, 110, 123, 102, 121, 106, 80, 125, 106, 97, 107, 106, 125, 80, 124, 122, 108, 108, 106, 124, 124})) ||
                        action.equals(decrypt_string.decrypt(new int[]{64701, 211, 220, 201, 212, 203, 216, 226, 207, 216, 211, 217, 216, 207, 226, 219, 220, 212, 209}))
        ))
            return decrypt_string.decrypt(new int[]{22556, 44});
        // Counts come back as decimal text, e.g. a count of 7 gives "7".
        return String.valueOf(count);
    }

    /**
     * Returns the entries ordered oldest first by their leading epoch milliseconds.
     */
    private static Set<String> sortedByTime(Set<String> entries) {
        // Each entry must be digits followed by exactly one trailing character; the comparator
        // strips that character and parses the rest, so an entry of another shape throws
        // NumberFormatException and aborts the sort.
        List<String> sorted = new ArrayList<>(entries);
        Collections.sort(sorted, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Long.compare(Long.parseLong(a.substring(0, a.length() - 1)),
                        Long.parseLong(b.substring(0, b.length() - 1)));
            }
        });
        // A LinkedHashSet keeps the sorted order for the caller's iterator, which a HashSet would
        // not.
        return new LinkedHashSet<>(sorted);
    }

    @Override
    public void record(String key, String timeStamp) {
        PreferenceStore storage = CacheFactory.getStore(getStoreKey());
        // Locking on the store object makes the read, prune, count and write sequence atomic
        // against other record calls that get the same object; without it two calls could read the
        // same set and one write would lose the other's entry.
        synchronized (storage) {

            // First group: either of these two keys maintains the first timestamp set and its pair
            // of counters.
            if (key.equals(decrypt_string.decrypt(new int[]{3488, 200, 149, 255, 210, 197, 206, 196, 197, 210, 255, 211, 213, 195, 195, 197, 211, 211})) || key.equals(decrypt_string.decrypt(new int[]{12018, 154, 199, 173, 128, 151, 156, 150, 151, 128, 173, 148, 147, 155, 158}))) {
                Set<String> persist = storage.getStringSet(decrypt_string.decrypt(new int[]{60807, 236, 226, 254, 216, 239, 178, 216, 245, 226, 233, 227, 226, 245, 216, 245, 226, 244, 242, 235, 243, 216, 235, 238, 244, 243}), new HashSet());
                // Works on a copy so the set returned by the store is not changed in place; the
                // copy is written back by putStringSet.
                Set<String> actions = new LinkedHashSet<>(persist);

                // Pruning runs only at 100 or more entries, so a smaller set keeps entries of any
                // age.
                if (actions.size() >= 100) {
                    actions = sortedByTime(actions);
                    Iterator<String> it = actions.iterator();
                    while (it.hasNext()) {
                        String action = it.next();
                        long time = Long.parseLong(action.substring(0, action.length() - 1));
                        // Age in hours, e.g. an entry 615,600,000 ms old gives 171.0 hours and is
                        // removed.
                        double hour = 1.0 * (System.currentTimeMillis() - time) / (1000 * 60 * 60);
                        // Entries are visited oldest first, so every entry older than 168 hours
                        // goes, then the next oldest while 100 or more remain; e.g. 120 recent
                        // entries lose their 21 oldest, and after the add below the set holds 100.
                        if (hour > 168 || actions.size() >= 100) {
                            it.remove();
                            // The dropped entry's last character picks which counter to decrement;
                            // an entry with neither suffix is dropped without touching a counter.
                            if (action.endsWith(decrypt_string.decrypt(new int[]{21085, 109})))
                                storage.putInt(decrypt_string.decrypt(new int[]{6862, 166, 251, 145, 188, 171, 160, 170, 171, 188, 145, 189, 187, 173, 173, 171, 189, 189}), storage.getInt(decrypt_string.decrypt(new int[]{64554, 66, 31, 117, 88, 79, 68, 78, 79, 88, 117, 89, 95, 73, 73, 79, 89, 89}), 0) - 1);
                            else if (action.endsWith(decrypt_string.decrypt(new int[]{43201, 240})))
                                storage.putInt(decrypt_string.decrypt(new int[]{10858, 2, 95, 53, 24, 15, 4, 14, 15, 24, 53, 12, 11, 3, 6}), storage.getInt(decrypt_string.decrypt(new int[]{18429, 149, 200, 162, 143, 152, 147, 153, 152, 143, 162, 155, 156, 148, 145}), 0) - 1);
                        } else {
                            // The first entry that is neither past 168 hours nor needed to bring
                            // the size under 100 ends the scan, since all later entries are no
                            // older.
                            break;
                        }
                    }
                }

                // The key itself, not an entry suffix, chooses which counter to increment.
                if (key.equals(decrypt_string.decrypt(new int[]{27293, 245, 168, 194, 239, 248, 243, 249, 248, 239, 194, 238, 232, 254, 254, 248, 238, 238}))) {
                    storage.putInt(decrypt_string.decrypt(new int[]{42961, 185, 228, 142, 163, 180, 191, 181, 180, 163, 142, 162, 164, 178, 178, 180, 162, 162}), storage.getInt(decrypt_string.decrypt(new int[]{37444, 44, 113, 27, 54, 33, 42, 32, 33, 54, 27, 55, 49, 39, 39, 33, 55, 55}), 0) + 1);
                } else
                    storage.putInt(decrypt_string.decrypt(new int[]{28577, 201, 148, 254, 211, 196, 207, 197, 196, 211, 254, 199, 192, 200, 205}), storage.getInt(decrypt_string.decrypt(new int[]{60966, 78, 19, 121, 84, 67, 72, 66, 67, 84, 121, 64, 71, 79, 74}), 0) + 1);

                // Adding a timestamp already in the set leaves the set unchanged, though the
                // counter above was still incremented.
                actions.add(timeStamp);
                List<String> list = new ArrayList<>(actions);
                // Stored as a plain HashSet, so order is lost and the next prune must sort again.
                storage.putStringSet(decrypt_string.decrypt(new int[]{2931, 24, 22, 10, 44, 27, 70, 44, 1, 22, 29, 23, 22, 1, 44, 1, 22, 0, 6, 31, 7, 44, 31, 26, 0, 7}), new HashSet<>(list));
            }
            // Second group: the same prune, count and append steps for the other two keys, on a
            // separate timestamp set and counter pair.
            if (key.equals(decrypt_string.decrypt(new int[]{48670, 112, 127, 106, 119, 104, 123, 65, 108, 123, 112, 122, 123, 108, 65, 109, 107, 125, 125, 123, 109, 109})) || key.equals(decrypt_string.decrypt(new int[]{39274, 4, 11, 30, 3, 28, 15, 53, 24, 15, 4, 14, 15, 24, 53, 12, 11, 3, 6}))) {
                Set<String> persist = storage.getStringSet(decrypt_string.decrypt(new int[]{39297, 239, 224, 245, 232, 247, 228, 222, 234, 228, 248, 222, 243, 228, 239, 229, 228, 243, 222, 243, 228, 242, 244, 237, 245, 222, 237, 232, 242, 245}), new HashSet());
                Set<String> actions = new LinkedHashSet<>(persist);

                if (actions.size() >= 100) {
                    actions = sortedByTime(actions);
                    Iterator<String> it = actions.iterator();
                    while (it.hasNext()) {
                        String action = it.next();
                        long time = Long.parseLong(action.substring(0, action.length() - 1));
                        double hour = 1.0 * (System.currentTimeMillis() - time) / (1000 * 60 * 60);
                        if (hour > 168 || actions.size() >= 100) {
                            it.remove();
                            if (action.endsWith(decrypt_string.decrypt(new int[]{5304, 136})))
                                storage.putInt(decrypt_string.decrypt(new int[]{41829, 11, 4, 17, 12, 19, 0, 58, 23, 0, 11, 1, 0, 23, 58, 22, 16, 6, 6, 0, 22, 22}), storage.getInt(decrypt_string.decrypt(new int[]{3237, 203, 196, 209, 204, 211, 192, 250, 215, 192, 203, 193, 192, 215, 250, 214, 208, 198, 198, 192, 214, 214}), 0) - 1);
                            else if (action.endsWith(decrypt_string.decrypt(new int[]{37042, 131})))
                                storage.putInt(decrypt_string.decrypt(new int[]{64735, 177, 190, 171, 182, 169, 186, 128, 173, 186, 177, 187, 186, 173, 128, 185, 190, 182, 179}), storage.getInt(decrypt_string.decrypt(new int[]{37486, 0, 15, 26, 7, 24, 11, 49, 28, 11, 0, 10, 11, 28, 49, 8, 15, 7, 2}), 0) - 1);
                        } else {
                            break;
                        }
                    }
                }

                if (key.equals(decrypt_string.decrypt(new int[]{41203, 157, 146, 135, 154, 133, 150, 172, 129, 150, 157, 151, 150, 129, 172, 128, 134, 144, 144, 150, 128, 128}))) {
                    storage.putInt(decrypt_string.decrypt(new int[]{11427, 205, 194, 215, 202, 213, 198, 252, 209, 198, 205, 199, 198, 209, 252, 208, 214, 192, 192, 198, 208, 208}), storage.getInt(decrypt_string.decrypt(new int[]{46666, 36, 43, 62, 35, 60, 47, 21, 56, 47, 36, 46, 47, 56, 21, 57, 63, 41, 41, 47, 57, 57}), 0) + 1);
                } else
                    storage.putInt(decrypt_string.decrypt(new int[]{58710, 56, 55, 34, 63, 32, 51, 9, 36, 51, 56, 50, 51, 36, 9, 48, 55, 63, 58}), storage.getInt(decrypt_string.decrypt(new int[]{9347, 237, 226, 247, 234, 245, 230, 220, 241, 230, 237, 231, 230, 241, 220, 229, 226, 234, 239}), 0) + 1);

                actions.add(timeStamp);
                List<String> list = new ArrayList<>(actions);
                // Written back unordered, as in the first group.
                storage.putStringSet(decrypt_string.decrypt(new int[]{46453, 27, 20, 1, 28, 3, 16, 42, 30, 16, 12, 42, 7, 16, 27, 17, 16, 7, 42, 7, 16, 6, 0, 25, 1, 42, 25, 28, 6, 1}), new HashSet<>(list));
            }
        }
    }
}
