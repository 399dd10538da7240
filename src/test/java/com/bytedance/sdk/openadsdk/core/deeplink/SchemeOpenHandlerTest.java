/*
 * Checks SchemeOpenHandler's choice between launching an installed app and falling back. The
 * helper builds a handler whose ReportInfo token is the package name and whose fallback records
 * that package and returns false. One package is registered with Robolectric's package manager as
 * having a launcher activity; the other is absent, so only its handler reaches the fallback.
 */
package com.bytedance.sdk.openadsdk.core.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.ReportInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A deep-link click opens the advertised app when it is there (its launch intent is started), and
 * hands the click on to the next handler when it is not.
 */
@RunWith(RobolectricTestRunner.class)
public class SchemeOpenHandlerTest {

    /**
     * Every handler shares the caller's fallbacks list, so one list shows which packages fell
     * through across both calls; the fallback returns false, so a handler that falls back reports
     * false.
     */
    private static SchemeOpenHandler handler(Application app, String pkg, List<String> fallbacks) {
        ReportInfo info = new ReportInfo();
        info.setToken(pkg);
        SchemeOpenHandler handler = new SchemeOpenHandler(params -> {
            fallbacks.add(pkg);
            return false;
        }, info, app, "ad-1");
        handler.setAdInfo(new AdData());
        return handler;
    }

    @Test
    public void opensAnInstalledAppAndFallsBackWhenTheAppIsMissing() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName main = new ComponentName("com.example.shop", "com.example.shop.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        // Both the activity and a MAIN/LAUNCHER filter are registered, since the package manager
        // resolves an app's launch intent through an activity matching that filter.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        List<String> fallbacks = new ArrayList<>();

        assertTrue(handler(app, "com.example.shop", fallbacks).handle(new HashMap<>()));
        Intent started = shadowOf(app).getNextStartedActivity();
        // The started intent names the registered Main component, so the launch intent came from
        // the package manager's resolution.
        assertEquals(main, started.getComponent());

        // No activity is registered for this package, so handle returns false and the fallback
        // records its name; the installed app's handler left fallbacks empty.
        assertFalse(handler(app, "com.example.absent", fallbacks).handle(new HashMap<>()));
        assertEquals(List.of("com.example.absent"), fallbacks);
    }
}
