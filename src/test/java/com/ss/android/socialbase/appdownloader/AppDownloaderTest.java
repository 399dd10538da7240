package com.ss.android.socialbase.appdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.RangeServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.File;

/**
 * An app download started through AppDownloader reaches the loopback server with Range and
 * ETag; controlDownload pauses it, resumes it from its bytes and restarts it from zero. (The body
 * is not written: BufferedFileWriter's file mode is a hidden string.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppDownloaderTest {

    @Test
    public void startPauseResumeRestart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "apps");
        try (RangeServer server = new RangeServer(new byte[32 * 1024])) {
            server.firstDelayMs = 1500;
            AppDownloader controller = AppDownloader.getInstance();
            // The config's setters are named after its own fields: the task name is the URL, the
            // "MIME type" the file name and the "download URL" the save folder.
            AppDownloadConfig config = new AppDownloadConfig(app, server.url()).setMimeType("game.apk")
                    .setDownloadUrl(dir.getPath()).setShowNotification(false);
            int id = controller.startDownload(config);
            assertNotEquals(0, id);
            assertTrue(server.waitFor(1));
            assertEquals("bytes=0-", server.ranges.get(0));
            Downloader downloader = Downloader.getInstance(app);
            assertTrue(downloader.isDownloading(id));
            controller.controlDownload(app, id, 1);
            assertEquals(-2, downloader.getDownloadInfo(id).getStatus());
            RangeServer.settle(downloader, id);

            controller.controlDownload(app, id, -2);
            assertTrue(server.waitFor(2));
            RangeServer.settle(downloader, id);
            assertEquals(32 * 1024, downloader.getDownloadInfo(id).getTotalBytes());
            assertEquals(RangeServer.ETAG, downloader.getDownloadInfo(id).geteTag());

            controller.controlDownload(app, id, -1);
            assertTrue(server.waitFor(3));
            assertEquals("bytes=0-", server.ranges.get(2));
            RangeServer.settle(downloader, id);
        }
    }
}
