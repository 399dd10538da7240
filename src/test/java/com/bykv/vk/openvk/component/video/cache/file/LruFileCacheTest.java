/*
 * Tests LruFileCache over a directory. A background scan builds its index, and setMaxSize trims
 * the files. Trimming goes oldest modification time first and skips acquired keys, and removals
 * are reported to listeners. The tests also cover getFile for an unknown key and the constructor's
 * IOException for a directory that does not exist.
 */
package com.bykv.vk.openvk.component.video.cache.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LruFileCacheTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each file is 400 bytes, so three of them make 1200; the modification time decides its place
     * in the trim order.
     */
    private File file(File dir, String name, long modified) throws IOException {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[400]);
        }
        f.setLastModified(modified);
        return f;
    }

    @Test
    public void trimsOldestUnacquiredFilesOverTheLimit() throws Exception {
        File dir = tmp.newFolder("cache");
        File a = file(dir, "a", 1_000_000L);
        File b = file(dir, "b", 2_000_000L);
        File c = file(dir, "c", 3_000_000L);
        LruFileCache cache = new LruFileCache(dir);
        // The index is filled by a background scan.
        long end = System.currentTimeMillis() + 5000;
        // Polls for up to 5 s until the scan has indexed the newest file, c.
        while (cache.getExistingFile("c") == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertNotNull(cache.getExistingFile("c"));

        final Set<String> removed = new HashSet<>();
        final CountDownLatch trimmed = new CountDownLatch(1);
        cache.addListener(new LruFileCache.Listener() {
            @Override
            public void onAdded(String key) {
            }

            @Override
            public void onRemoved(Set<String> keys) {
                removed.addAll(keys);
                trimmed.countDown();
            }
        });
        // 1200 bytes against a limit of 1000: trimmed down to half the limit, oldest first, but
        // an acquired file is kept.
        cache.acquire("a");
        // 1200 bytes exceed 1000, so the cache trims toward 500: a is acquired and kept, removing
        // b leaves 800, which is still over, and removing c leaves 400.
        cache.setMaxSize(1000);
        // Advancing the main looper by 10 s runs any delayed work posted there; the latch then
        // waits for the removal callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(trimmed.await(5, TimeUnit.SECONDS));

        Set<String> expected = new HashSet<>();
        expected.add("b");
        expected.add("c");
        assertEquals(expected, removed);
        assertTrue(a.exists());
        assertFalse(b.exists());
        // A trimmed key is dropped from the index as well as deleted from disk.
        assertEquals(null, cache.getExistingFile("b"));
        // A new key gets its file in the cache directory without touching the disk.
        assertEquals(new File(dir, "d"), cache.getFile("d"));
    }

    @Test(expected = IOException.class)
    public void refusesAMissingDirectory() throws Exception {
        // The directory was never created, so construction throws.
        new LruFileCache(new File(tmp.getRoot(), "missing"));
    }
}
