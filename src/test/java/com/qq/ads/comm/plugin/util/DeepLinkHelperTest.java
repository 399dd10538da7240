package com.qq.ads.comm.plugin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import com.qq.e.comm.managers.GDTAdSdk;
import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Deep links: with a deep-link setting whose entry names this device's manufacturer, a link
 * opens in the first listed app that can take it, and only when the asked flags share a bit with
 * the entry's. The setting's keys are the hidden-string stand-in's tokens.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkHelperTest {
    private static String key(int... code) {
        return decrypt_string.decrypt(code);
    }

    @Test
    public void opensTheLinkInTheConfiguredApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject entry = new JSONObject()
                .put(key(22820, 74), Build.MANUFACTURER)
                .put(key(16964, 52), "com.example.market")
                .put(key(34299, 142), "market://details?id=%s")
                .put(key(31482, 151), 8);
        GDTAdSdk.init(app, "1101");
        PluginManager.getInstance().getHelper().put(key(29550, 29, 3, 8, 29), new JSONArray().put(entry).toString());

        Intent target = new Intent(key(31246, 111, 96, 106, 124, 97, 103, 106, 32, 103, 96, 122, 107, 96, 122, 32,
                111, 109, 122, 103, 97, 96, 32, 88, 71, 75, 89), Uri.parse("market://details?id=com.game"));
        target.setPackage("com.example.market");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.market";
        info.activityInfo.name = "Market";
        Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(target, info);

        // flag 4 shares no bit with the entry's 8
        assertNull(DeepLinkHelper.openInMatchingApp(app, "com.game", 4));
        Intent open = DeepLinkHelper.openInMatchingApp(app, "com.game", DeepLinkHelper.getDefaultFlags());
        assertNotNull(open);
        assertEquals("com.example.market", open.getPackage());
        assertEquals("market://details?id=com.game", open.getDataString());
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
