package com.qq.e.comm.plugin.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.qq.e.comm.managers.GDTAdSdk;
import com.common.decrypt_string;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.request.AdType;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * A click that opens the ad's page starts the SDK's ad activity from the application
 * context with the url and the ad's client session id.
 */
@RunWith(RobolectricTestRunner.class)
public class IntentLauncherTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        GDTAdSdk.init(app, "1101");
    }

    @Test
    public void launchFromAdStartsTheAdActivity() {
        AdData ad = new AdData("r1", "p1", "splash", "pl1", AdType.SPLASH, new JSONObject(), null);
        assertTrue(IntentLauncher.launchFromAd(ad, "https://example.com/landing"));

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // the url extra's key is a hidden string: the stand-in's token names it
        assertEquals("https://example.com/landing",
                started.getStringExtra(decrypt_string.decrypt(new int[]{19915, 190, 185, 167})));
        assertEquals(ad.getClientSessionId(), started.getStringExtra(
                decrypt_string.decrypt(new int[]{11975, 168, 165, 173, 162, 164, 179, 142, 163})));
    }

    @Test
    public void emptyUrlOrUnresolvedBrowserStartsNothing() {
        assertFalse(IntentLauncher.launchApp(""));
        // no installed activity answers the view intent under Robolectric
        assertFalse(IntentLauncher.openUrlInBrowser("https://example.com/"));
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }
}
