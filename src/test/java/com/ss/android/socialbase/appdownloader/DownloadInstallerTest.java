/*
 * Builds its fixture by hand instead of downloading: it writes a four-byte file, saves a record
 * for it under id 515, then calls installApp twice, once while the shadow package manager refuses
 * unknown-app installs and once after it allows them. Each call is judged by the activity it
 * starts, read by a polling helper. The FileProvider authority comes from AppDownloader's save
 * path, so that must be set before the first call.
 */
package com.ss.android.socialbase.appdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ss.android.socialbase.appdownloader.view.JumpUnknownSourceActivity;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Installing a finished APK download: the install intent carries the file's FileProvider URI;
 * while the app may not install unknown apps it goes to the unknown-sources guide first, once
 * allowed it is started directly.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadInstallerTest {
    // Tokens of the hidden APK MIME type the installer checks and of the guide's intent extra.
    private static final String APK_MIME = "s97b7a45ce78b00c8";
    private static final String TARGET_INTENT = "see2b4153efd8fd8b";

    /**
     * Polls the shadow application's queue of started activities every 20 ms for up to 5 s, so a
     * start that is not yet queued when installApp returns is still picked up; it returns null if
     * none comes, which the assertNotNull calls then report.
     */
    private static Intent nextActivity(Application app) throws InterruptedException {
        ShadowApplication shadow = shadowOf(app);
        long end = System.currentTimeMillis() + 5000;
        Intent intent;
        while ((intent = shadow.getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return intent;
    }

    @Test
    public void installGoesThroughTheUnknownSourcesGuideUntilAllowed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadFacade.setAppContext(app);
        File dir = new File(app.getFilesDir(), "apks");
        dir.mkdirs();
        // 'P', 'K', 3, 4 is the header of a zip archive, the format an APK uses; only the header
        // is written, no real package.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "game.apk"))) {
            out.write(new byte[]{'P', 'K', 3, 4});
        }
        DownloadInfo info = new DownloadInfo.Builder("http://127.0.0.1/game.apk").name("game.apk")
                .savePath(dir.getPath()).mimeType(APK_MIME).build();
        info.setId(515);
        // Status -3 is the finished state, the same value CacheDownloadManagerTest expects after a
        // download completes.
        info.setStatus(-3);
        DownloadFacade.getTaskStore().saveInfo(info);
        AppDownloader.getInstance().setSavePath("com.example.files");

        // installApp returns 1 on both paths, so only the started activity tells whether the guide
        // or the installer was chosen.
        assertEquals(1, DownloadInstaller.installApp(app, 515, false));
        Intent guide = nextActivity(app);
        assertNotNull(guide);
        assertEquals(JumpUnknownSourceActivity.class.getName(), guide.getComponent().getClassName());
        // The guide carries the real install intent in its extra, keyed by the hidden token.
        Intent install = guide.getParcelableExtra(TARGET_INTENT);
        assertEquals("content://com.example.files/files" + new File(dir, "game.apk").getPath(),
                install.getData().toString());
        // Masking keeps just the read-grant bit, so other flags on the intent do not affect the
        // check.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Once installs are allowed the second call starts the install intent itself, with the
        // same data URI that was wrapped in the guide.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        assertEquals(1, DownloadInstaller.installApp(app, 515, false));
        Intent direct = nextActivity(app);
        assertNotNull(direct);
        assertEquals(install.getData(), direct.getData());
    }
}
