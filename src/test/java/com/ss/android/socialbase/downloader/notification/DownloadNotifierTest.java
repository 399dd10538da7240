package com.ss.android.socialbase.downloader.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.ss.android.socialbase.downloader.downloader.DownloadFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Progress and completion notifications go to DownloadNotificationService with the notification
 * attached; progress (status 4) is sent at most once a second per task, completion always. (The
 * service posts through a NotificationManager looked up by a hidden name, so posting stops there.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadNotifierTest {

    @Test
    public void progressIsThrottledAndCompletionAlwaysSent() {
        Application app = RuntimeEnvironment.getApplication();
        DownloadFacade.setAppContext(app);
        Notification progress = new Notification.Builder(app, "dl").setContentTitle("app.apk").build();
        DownloadNotifier notifier = DownloadNotifier.getInstance();

        notifier.sendNotification(31, 4, progress);
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals(DownloadNotificationService.class.getName(), sent.getComponent().getClassName());
        assertEquals(1, sent.getExtras().keySet().stream()
                .filter(k -> sent.getExtras().get(k) instanceof Notification).count());

        notifier.sendNotification(31, 4, progress);
        assertNull(shadowOf(app).getNextStartedService());

        notifier.sendNotification(31, -3, progress);
        assertEquals(DownloadNotificationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
