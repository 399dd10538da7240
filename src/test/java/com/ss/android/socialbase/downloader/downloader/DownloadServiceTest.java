package com.ss.android.socialbase.downloader.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The download and record-store services are declared in the manifest and bind: the download
 * service hands itself to the service delegate, which can then put it in the foreground; the
 * store service answers with a binder. Both binders are local.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadServiceTest {

    @Test
    public void servicesAreDeclaredAndBind() {
        Application app = RuntimeEnvironment.getApplication();
        assertNotNull(app.getPackageManager().resolveService(new Intent(app, DownloadService.class), 0));
        assertNotNull(app.getPackageManager().resolveService(new Intent(app, SqlDownloadCacheService.class), 0));

        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        assertNotNull(service.onBind(new Intent(app, DownloadService.class)));
        DownloadServiceDelegate delegate = DownloadFacade.getNotificationSender();
        delegate.startForeground(9, new Notification.Builder(app, "dl").build());
        assertTrue(delegate.isForeground());
        assertEquals(9, shadowOf(service).getLastForegroundNotificationId());

        SqlDownloadCacheService store = Robolectric.buildService(SqlDownloadCacheService.class).create().get();
        assertNotNull(store.onBind(new Intent(app, SqlDownloadCacheService.class)));
    }
}
