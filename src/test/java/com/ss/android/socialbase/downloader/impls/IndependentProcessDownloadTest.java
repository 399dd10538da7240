/*
 * Connects the independent process service without a second process: the service is built, its
 * binder registered with the shadow application, and a task is started through the remote handler
 * against a RangeServer. The finished record is then read through the same handler, so the values
 * checked have crossed the binder.
 */
package com.ss.android.socialbase.downloader.impls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.ss.android.socialbase.downloader.downloader.DownloadTaskController;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.IndependentProcessDownloadService;
import com.ss.android.socialbase.downloader.downloader.RangeServer;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.File;

/**
 * The remote task controller hands a task to the independent process download service: its
 * handler (IndependentDownloadServiceHandler) binds the service, and over the binder (RemoteDownloadServiceBinder) the service side (IndependentProcessTaskController) starts the download
 * against a loopback server; the record comes back over the same binder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class IndependentProcessDownloadTest {

    @Test
    public void remoteControllerDownloadsThroughTheIndependentService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, IndependentProcessDownloadService.class);
        // Checks the manifest declares the service, so a bind request has a component to go to.
        assertNotNull(app.getPackageManager().resolveService(intent, 0));
        IBinder binder = Robolectric.buildService(IndependentProcessDownloadService.class).create().get().onBind(intent);
        // A later bindService for this component is answered with the binder taken just above.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, IndependentProcessDownloadService.class), binder);

        // At 16 KB, well under the 2 MB at which DownloaderTest sees two chunks, the whole body is
        // asked for in one request, bytes=0-.
        byte[] data = new byte[16 * 1024];
        try (RangeServer server = new RangeServer(data)) {
            DownloadTask task = Downloader.with(app).url(server.url()).name("ip.apk")
                    .savePath(new File(app.getFilesDir(), "ip").getPath()).retryCount(0);
            // The task is built but never downloaded locally; it starts only through the handler
            // that getHandler(true) returns.
            DownloadTaskController remote = DownloadHandlerFactory.getHandler(true);
            remote.startTask(task);
            assertTrue(server.waitFor(1));
            assertEquals("bytes=0-", server.ranges.get(0));
            RangeServer.settle(Downloader.getInstance(app), task.getDownloadId());
            // Total 16384 and the ETag are read back through the remote handler.
            DownloadInfo info = remote.getDownloadInfo(task.getDownloadId());
            assertEquals(data.length, info.getTotalBytes());
            assertEquals(RangeServer.ETAG, info.geteTag());
        }
    }
}
