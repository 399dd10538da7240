/*
 * Installs a package in the shadow package manager and maps a VIEW intent on the ad's deep link to
 * one of its activities. It then asks AdDownloadHandler to show the download dialog for an ad that
 * names that package. The call must return null. After the main looper runs, the next started
 * activity must be a VIEW of the deep link, showing that the installed app is opened rather than
 * downloaded.
 */
package com.ss.android.downloadlib.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ss.android.download.api.model.DeepLink;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.AdDownloadHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A click on an ad whose app is installed opens the ad's deep link in that app instead of
 * downloading it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdClickHandlerTest {

    @Test
    public void installedAppOpensTheDeepLink() {
        Application app = RuntimeEnvironment.getApplication();
        TTAdSdk.init(app);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.open";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // installPackage makes the package look installed to later package-manager queries.
        shadowOf(app.getPackageManager()).installPackage(info);
        Uri link = Uri.parse("opengame://start?level=2");
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = info.packageName;
        handler.activityInfo.name = "com.example.open.Main";
        // The resolve info is registered for this exact action and data, so a VIEW intent for the
        // link resolves to the package's activity. Without it the link would find no handler.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, link), handler);

        AdDownloadModel model = new AdDownloadModel.Builder().setAdId(43L).setIsAd(true)
                .setDownloadUrl("http://127.0.0.1:9/open.apk").setPackageName(info.packageName)
                .setDeepLink(new DeepLink(link.toString(), null, null)).build();
        assertNull(AdDownloadHandler.getInstance().showDownloadDialog(app, "43", true, model,
                new AdDownloadEventConfig.Builder().build(), new AdDownloadController.Builder().build(), null, 0));
        // Idling the main looper runs work posted there, so any activity start is recorded before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        // Uri equality compares the full string form, so the query part level=2 must survive as
        // well.
        assertEquals(link, started.getData());
        assertEquals(Intent.ACTION_VIEW, started.getAction());
    }
}
