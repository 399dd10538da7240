/*
 * Uses separate CacheDownloadManager instances: one writes a record, its chunk and its progress,
 * and new instances read them back, which shows the state outlives the instance. Finishing and
 * deleting are then checked the same way, each through a fresh instance.
 */
package com.ss.android.socialbase.downloader.impls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/**
 * The download records and their chunk state live in SQLite: a new store (as after a restart)
 * gets back the bytes, ETag and chunk offsets of an interrupted download, so it resumes from them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheDownloadManagerTest {

    @Test
    public void interruptedDownloadIsRestoredFromTheDatabase() {
        DownloadFacade.setAppContext(RuntimeEnvironment.getApplication());
        CacheDownloadManager store = new CacheDownloadManager();
        DownloadInfo info = new DownloadInfo.Builder("http://127.0.0.1/app.apk").name("app.apk")
                .savePath("/data/dl").build();
        info.setId(42);
        // The value is stored as the string "1" and read back as the int 1 by getSpIntVal.
        info.setSpValue("reminders", "1");
        store.saveInfo(info);
        // Total length 5000 and an ETag whose quotes are kept as part of the value.
        store.createInfo(42, 5000, "\"v1\"", null);
        // A single chunk spanning bytes 0 to 4999, whose length of 5000 matches the total.
        DownloadChunk chunk = new DownloadChunk.ChunkBuilder(0).withDownloadId(42).withStartOffset(0)
                .withCurrentOffset(0).withEndOffset(4999).withLength(5000).build();
        store.saveChunks(42, Collections.singletonList(chunk));
        // Progress of 1800 out of 5000 bytes, written both to the chunk and to the record.
        store.setChunkProgress(42, 0, 1800);
        store.updateDownloadedBytes(42, 1800);
        store.updateLength(42, 1800);

        CacheDownloadManager restarted = new CacheDownloadManager();
        DownloadInfo back = restarted.getInfo(42);
        assertNotNull(back);
        // Nothing above sets status -2; the reloaded record reports it for a download that stopped
        // part-way.
        assertEquals(-2, back.getStatus());
        assertEquals(1800, back.getCurBytes());
        assertEquals(5000, back.getTotalBytes());
        assertEquals("\"v1\"", back.geteTag());
        assertEquals("app.apk", back.getName());
        assertEquals(1, back.getSpIntVal("reminders"));
        List<DownloadChunk> chunks = restarted.getChunks(42);
        assertEquals(1, chunks.size());
        assertEquals(1800, chunks.get(0).getCurrentOffset());
        assertEquals(4999, chunks.get(0).getEndOffset());

        // A finished download forgets its chunks; a deleted one is gone after the next start.
        restarted.setTotalBytes(42, 5000);
        restarted.removeChunks(42);
        // Each check uses a new instance, so status -3 and the null chunk list must come from
        // storage; once removed, getChunks gives null, not an empty list.
        assertEquals(-3, new CacheDownloadManager().getInfo(42).getStatus());
        assertNull(new CacheDownloadManager().getChunks(42));
        restarted.deleteInfo(42);
        assertNull(new CacheDownloadManager().getInfo(42));
    }
}
