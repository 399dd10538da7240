package com.ss.android.socialbase.downloader.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

    private static boolean waitFor(RangeServer server, int requests) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (server.ranges.size() >= requests) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    private static void settle(Downloader downloader, int id) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && downloader.isDownloading(id)) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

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

            assertTrue(waitFor(server, 1));
            assertEquals("bytes=0-", server.ranges.get(0));
            settle(downloader, id);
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
            assertTrue(waitFor(server, 2));
            assertEquals("bytes=1000-", server.ranges.get(1));
            assertEquals(RangeServer.ETAG, server.ifMatch.get(1));
            settle(downloader, id);

            // Restart drops the progress and asks for the whole file again.
            downloader.restart(id);
            assertTrue(waitFor(server, 3));
            assertEquals("bytes=0-", server.ranges.get(2));
            assertEquals("null", server.ifMatch.get(2));
            settle(downloader, id);
        }
    }
}
