package com.qq.e.comm.plugin.rewardvideo.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import com.qq.e.comm.managers.GDTAdSdk;
import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.webview.AdWebView;
import com.qq.e.comm.plugin.webview.AdWebViewBuilder;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The page's reward-video requests through the web view's JSON router to
 * RewardVideoLoader.handleAction. Keys and action names are hidden strings, so the test writes
 * the stand-in's tokens.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoLoaderTest {
    private static String key(int... ints) {
        return decrypt_string.decrypt(ints);
    }

    private static String message(String action, JSONObject data) throws Exception {
        return new JSONObject().put(key(14761, 206, 205, 221, 227, 235), key(18638, 137, 138, 154, 132, 189, 140, 188, 167, 170, 169, 171))
                .put(key(10055, 52, 34, 53, 49, 46, 36, 34), "rv").put(key(51224, 121, 123, 108, 113, 119, 118), action)
                .put(key(5964, 47, 45, 32, 32, 46, 45, 47, 39, 5, 40), "cb1")
                .put(key(16072, 184, 169, 186, 169, 165, 187), data.toString()).toString();
    }

    private static String lastScript(AdWebView page) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((WebView) page.getView()).getLastEvaluatedJavascript();
    }

    @Test
    public void registerThenLoadAndShow() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        GDTAdSdk.init(app, "1101");
        AdWebView page = new AdWebViewBuilder(app).build();
        page.getBridge().registerProcessor("rv", new RewardVideoLoader());
        JSONObject ad = new JSONObject().put(key(64242, 155, 156, 129, 134, 147, 156, 145, 151, 173, 155, 150), "a1")
                .put(key(43221, 165, 185, 180, 182, 176, 184, 176, 187, 161, 138, 188, 177), "p1")
                .put(key(35167, 58, 39, 43, 0, 42, 45, 51), "reward");
        String register = key(11570, 64, 87, 85, 91, 65, 70, 87, 64, 96, 87, 69, 83, 64, 86, 100, 91, 86, 87, 93, 115, 118);
        String load = key(41668, 168, 171, 165, 160, 150, 161, 179, 165, 182, 160, 146, 173, 160, 161, 171, 133, 128);
        String show = key(60987, 72, 83, 84, 76, 105, 94, 76, 90, 73, 95, 109, 82, 95, 94, 84, 122, 127);

        String code = key(25943, 52, 56, 51, 50);

        // a new ad is kept under the page's id and answered with code 0
        page.getBridge().route(message(register, ad));
        String registered = lastScript(page);
        assertTrue(registered, registered.contains(code + "\\\\\\\":0,"));

        // loading it hands the request to the position's page loader (the ad request itself
        // runs in yaq.gdtadv, so no answer comes back): nothing is said to the page
        page.getBridge().route(message(load, ad));
        Thread.sleep(200);
        assertEquals(registered, lastScript(page));

        // an id that was never registered is answered with 4017
        page.getBridge().route(message(show, new JSONObject().put(key(64242, 155, 156, 129, 134, 147, 156, 145, 151, 173, 155, 150), "zz")));
        String unknown = lastScript(page);
        assertTrue(unknown, unknown.contains(code + "\\\\\\\":4017,"));

        // a load without an id says nothing to the page and is only counted (21072, code 2)
        StatReporter.drain();
        page.getBridge().route(message(load, new JSONObject()));
        List<JSONObject> counted = StatReporter.drain();
        assertEquals(21072, counted.get(counted.size() - 1).optInt(key(35978, 239, 227, 238)));
        assertEquals(2, counted.get(counted.size() - 1).optInt(key(5914, 127, 104, 121)));
        assertEquals(unknown, lastScript(page));
    }
}
