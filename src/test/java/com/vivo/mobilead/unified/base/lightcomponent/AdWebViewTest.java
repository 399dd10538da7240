/*
 * Checks AdWebView in interactive mode. The test fetches the page interface from the WebView
 * shadow, calls its downloadApp by reflection, and expects the result code to reach the
 * WebCallback. It then advances main-looper time to show that the timer ticks only while resumed.
 */
package com.vivo.mobilead.unified.base.lightcomponent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.common.decrypt_string;
import com.vivo.ad.model.AdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdWebViewTest {

    @Test
    public void interactivePagesDownloadCallAndPollTicksReachTheCallback() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdWebView view = new AdWebView(activity);
        final List<String> heard = new ArrayList<>();
        view.setWebCallback(new WebCallback() {
            public void onDownload(int resultCode, boolean isCurToast, int downloadSource) { heard.add("download " + resultCode); }
            public void onTick() { heard.add("tick"); }
            public void onPageFinished(String url) { heard.add("finished"); }
            public void onError() { heard.add("error"); }
        });
        // The test calls setInteract before loadAd.
        view.setInteract(true);
        view.loadAd(new AdConfig(), "req-1", null, 1, 0);
        // The page finds its interface under a hidden name: the token it becomes here.
        Object page = shadowOf(view).getJavascriptInterface(
                decrypt_string.decrypt(new int[]{49234, 36, 59, 36, 61, 19, 54, 1, 22, 25}));
        // downloadApp is looked up on the runtime class of the interface object, and setAccessible
        // lets the reflective call go through even if that class is not public.
        Method downloadApp = page.getClass().getMethod("downloadApp");
        downloadApp.setAccessible(true);
        // An ad without an app to download: nothing starts (-1).
        downloadApp.invoke(page);
        // One second of looper time while resumed gives exactly one tick. The three seconds after
        // pauseTimer add none, as the final list shows.
        view.resumeTimer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        view.pauseTimer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("[download -1, tick]", heard.toString());
    }
}
