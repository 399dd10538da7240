/*
 * Calls DownloadProgressNotification's private isRetryableWifiError by reflection with error 1013,
 * the settings for task 7 and a new DownloadInfo that has no mime type, and expects false.
 */
package com.ss.android.socialbase.appdownloader.notification;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A failed download's Wi-Fi retry check (error 1013 or 1049) answers for info without a mime type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadProgressNotificationTest {

    @Test
    public void wifiErrorCheckWithoutMimeTypeIsFalse() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The same id, 7, is passed to DownloadSettings.getSettings below, so the settings belong
        // to this task.
        DownloadProgressNotification task = new DownloadProgressNotification(app, 7, "game", null, null, null);
        // getDeclaredMethod needs the exact parameter types, so changing the method's signature
        // throws NoSuchMethodException and fails the test.
        Method check = DownloadProgressNotification.class.getDeclaredMethod("isRetryableWifiError",
                BaseException.class, DownloadSettings.class, DownloadInfo.class);
        check.setAccessible(true);
        assertEquals(false, check.invoke(task, new BaseException(1013, "wifi"), DownloadSettings.getSettings(7), new DownloadInfo()));
    }
}
