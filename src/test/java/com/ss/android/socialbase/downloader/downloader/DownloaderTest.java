package com.ss.android.socialbase.downloader.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Downloads through the Downloader facade from a loopback server with Range and ETag: the first
 * request asks from byte 0 and the record learns length and ETag; a record with bytes already in
 * its temporary file resumes from them; restart starts over. (Writing the body needs the decoded
 * file mode of BufferedFileWriter, a hidden string, so the runs end there.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DownloaderTest {

    @Test
    public void startsResumesFromStoredBytesAndRestarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "dl");
        byte[] data = new byte[64 * 1024];
        try (RangeServer server = new RangeServer(data)) {
            Downloader downloader = Downloader.getInstance(app);
            int id = Downloader.with(app).url(server.url()).name("app.apk").savePath(dir.getPath())
                    .retryCount(0).download();
            assertEquals(id, downloader.getDownloadId(server.url(), dir.getPath()));

            assertTrue(server.waitFor(1));
            assertEquals("bytes=0-", server.ranges.get(0));
            RangeServer.settle(downloader, id);
            DownloadInfo info = downloader.getDownloadInfo(id);
            assertNotNull(info);
            assertEquals(data.length, info.getTotalBytes());
            assertEquals(RangeServer.ETAG, info.geteTag());

            // An interrupted download: 1000 bytes in the temporary file, paused.
            try (FileOutputStream out = new FileOutputStream(new File(info.getTempPath(), info.getTempName()))) {
                out.write(data, 0, 1000);
            }
            info.setCurBytes(1000);
            info.setStatus(-2);
            DownloadFacade.getTaskStore().saveInfo(info);
            downloader.resume(id);
            assertTrue(server.waitFor(2));
            assertEquals("bytes=1000-", server.ranges.get(1));
            assertEquals(RangeServer.ETAG, server.ifMatch.get(1));
            RangeServer.settle(downloader, id);

            // Restart drops the progress and asks for the whole file again.
            downloader.restart(id);
            assertTrue(server.waitFor(3));
            assertEquals("bytes=0-", server.ranges.get(2));
            assertEquals("null", server.ifMatch.get(2));
            RangeServer.settle(downloader, id);
        }
    }

    /** A file of 2 MB or more is fetched in two chunks, each asking for its own range. */
    @Test
    public void largeFileAsksEachChunkForItsRange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "big");
        byte[] data = new byte[3 * 1024 * 1024];
        try (RangeServer server = new RangeServer(data)) {
            Downloader downloader = Downloader.getInstance(app);
            int id = Downloader.with(app).url(server.url()).name("big.apk").savePath(dir.getPath())
                    .retryCount(0).download();
            assertTrue(server.waitFor(3));
            RangeServer.settle(downloader, id);
            assertTrue(server.ranges.contains("bytes=0-1572863"));
            assertTrue(server.ranges.contains("bytes=1572864-3145727"));
        }
    }

    /** Cancelling a finished download while keeping its files drops the record, not the file. */
    @Test
    public void cancelKeepingFilesDropsTheRecordAndKeepsTheFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "kept");
        dir.mkdirs();
        File apk = new File(dir, "kept.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[100]);
        }
        Downloader downloader = Downloader.getInstance(app);
        DownloadInfo info = Downloader.with(app).url("http://127.0.0.1/kept.apk").name("kept.apk")
                .savePath(dir.getPath()).getDownloadInfo();
        info.setTotalBytes(100);
        info.setCurBytes(100);
        info.setStatus(-3);
        DownloadFacade.getTaskStore().saveInfo(info);
        int id = info.getId();

        downloader.cancel(id, false);
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end && downloader.getDownloadInfo(id) != null) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(downloader.getDownloadInfo(id));
        assertTrue(apk.exists());
    }
}
