/*
 * Saves an ad download under id 91 with status -2 and binds the reservation option to its
 * settings. It then expects tryReserveOnWifi to return true and start TTDelegateActivity.
 * Confirming through the callback that WifiReserveManager holds must do three things: mark the
 * stored download as reserved for Wi-Fi, pass the ad to the release consumer once, and clear that
 * callback.
 */
package com.ss.android.downloadlib.addownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi reservation: with the ad's reservation option on, a paused ad download prompts
 * through the delegate activity, and confirming marks the download as reserved for Wi-Fi and hands
 * it to the network retry manager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WifiReserveManagerTest {
    // Token that decrypt_string's stand-in gives for the hidden name of the ads' reservation option.
    private static final String OPTION = "s8e9f0affc4d66a80";

    @Test
    public void confirmedPromptReservesTheDownloadOnWifi() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TTAdSdk.init(app);
        // checkActivities(true) makes startActivity throw when no declared activity matches the
        // intent, so the prompt must target a real activity.
        shadowOf(app).checkActivities(true);
        // Registers 1,048,576 blocks for the files directory, all free and available, so a
        // free-space check on that path sees no shortage.
        ShadowStatFs.registerStats(app.getFilesDir(), 1 << 20, 1 << 20, 1 << 20);
        DownloadInfo info = new DownloadInfo.Builder("http://127.0.0.1/game.apk").name("game.apk")
                .savePath(app.getFilesDir().getPath()).mimeType(DownloadConstants.MIME_TYPE).build();
        info.setId(91);
        info.setStatus(-2);
        // The info is saved to the task store so the downloader can later look it up by id 91.
        DownloadFacade.getTaskStore().saveInfo(info);
        // Binding the option to id 91 turns it on for this download only.
        DownloadSettings.bindJson(91, new JSONObject().put(OPTION, 1));
        AdDownloadInfo ad = new AdDownloadInfo(new AdDownloadModel.Builder().setAdId(7L).setIsAd(true).build(),
                new AdDownloadEventConfig.Builder().build(), new AdDownloadController.Builder().build(), 91);
        List<AdDownloadInfo> released = new ArrayList<>();

        // released::add collects every ad the manager hands on, so the list's size counts
        // releases.
        assertTrue(WifiReserveManager.tryReserveOnWifi(ad, info, 2, released::add, true, null));
        assertEquals(TTDelegateActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The callback is read only after the prompt has started; onConfirm then runs the
        // reservation.
        WifiReserveManager.getReserveCallback().onConfirm();
        assertTrue(Downloader.getInstance(app).getDownloadInfo(91).isPauseReserveOnWifi());
        assertEquals(1, released.size());
        // After the confirm, the manager no longer holds a callback.
        assertNull(WifiReserveManager.getReserveCallback());
    }
}
