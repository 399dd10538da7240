/*
 * Gives out the URLs of one source one at a time for a bounded number of rounds. The order puts
 * unmarked URLs first, then URLs in the static backup set, then URLs in the static primary set.
 * Entries add their own URL to these sets, and the sets are shared by every rotator. The sets only
 * affect the order of rotators built afterwards. Each handed-out UrlEntry is stamped with a
 * running position that BaseVideoLoader passes to its cache-path resolvers.
 */
package com.bykv.vk.openvk.component.video.proxy;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

public class UrlRotator {
    private static final Set<String> primaryHosts = new HashSet<>();
    private static final Set<String> backupHosts = new HashSet<>();
    private final ArrayList<UrlEntry> urls;
    private final int size;
    private final int maxRotations;
    private int rotationCount;
    private int index = -1;

    /**
     * A single URL always allows exactly one round.
     */
    UrlRotator(String url) {
        urls = new ArrayList<>(1);
        urls.add(new UrlEntry(url));
        size = 1;
        maxRotations = 1;
    }

    UrlRotator(List<String> urls) {
        // An empty list is rejected with IllegalArgumentException.
        if (urls.isEmpty()) throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{56709, 240, 247, 233,
                246, 165, 230, 228, 235, 162, 241, 165, 231, 224, 165, 224, 232, 245, 241, 252}));

        size = urls.size();
        this.urls = new ArrayList<>(size);
        ArrayList<UrlEntry> primary = null;
        ArrayList<UrlEntry> backup = null;

        // Unmarked urls come first, then those in backupHosts, then those in primaryHosts
        for (String url : urls) {
            UrlEntry entry = new UrlEntry(url);
            // A URL present in both sets counts as primary, because primary is checked first.
            if (primaryHosts.contains(url)) {
                if (primary == null) primary = new ArrayList<>();
                primary.add(entry);
            } else if (backupHosts.contains(url)) {
                if (backup == null) backup = new ArrayList<>();
                backup.add(entry);
            } else {
                this.urls.add(entry);
            }
        }
        if (backup != null) this.urls.addAll(backup);
        if (primary != null) this.urls.addAll(primary);

        Integer mc = VideoConfig.maxCacheSize;
        // VideoConfig.maxCacheSize is used when it is set and positive; otherwise the limit is 1
        // round for two or more URLs and 2 rounds for a single URL.
        int maxRounds = (mc != null && mc > 0 ? mc : (size >= 2 ? 1 : 2));
        this.maxRotations = maxRounds;
    }

    boolean hasNextRound() {
        return rotationCount < maxRotations;
    }

    /**
     * Throws NoSuchElementException once the round limit is reached, so callers check hasNextRound
     * first. Trace with three URLs: the calls return urls 0, 1 and 2. The third call also resets
     * index to -1 and raises rotationCount to 1.
     */
    UrlEntry nextUrl() {
        if (!hasNextRound()) {
            throw new NoSuchElementException();
        }
        int next = index + 1;

        if (next >= size - 1) {
            index = -1;
            rotationCount++;
        } else {
            index = next;
        }
        UrlEntry entry = this.urls.get(next);
        // Computed after index and rotationCount are updated, which keeps positions consecutive.
        // With three URLs, round 0 gives 0, 1, 2 (the last as 1*3-1), and round 1 gives 3, 4, 5.
        entry.position = rotationCount * size + index;
        return entry;
    }

    public class UrlEntry {
        final String url;
        int position;

        UrlEntry(String url) {
            this.url = url;
        }

        /**
         * Sends this URL to the end of the order in rotators built later.
         */
        void addToPrimary() {
            primaryHosts.add(url);
        }

        /**
         * Places this URL after unmarked ones but before primary ones in rotators built later.
         */
        void addToBackup() {
            backupHosts.add(url);
        }

        @Override
        public String toString() {
            return url;
        }
    }
}
