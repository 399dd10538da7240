/*
 * Drives AdDownloadStarter.onApkDownloaded through a recording AdContainer to see when a
 * downloaded APK's url is passed on. The first call has no host on the container and the second
 * has a host but an empty url, and both must leave the event list empty. Only the third call, with
 * a host and a url, registers the url with ViewEventDispatcher under the container's key view,
 * clears the container's view and dispatches one event of type 105.
 */
package com.qq.e.comm.plugin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.plugin.codec.ViewEventDispatcher;
import com.qq.e.comm.plugin.addata.VideoAdData;
import com.qq.e.comm.plugin.request.AdType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Through the native video ad's download loader: a downloaded APK's url is kept for the
 * container's view, the click request goes to the click chain (which stops in yaq.gdtadv) and
 * the container tells its listener event 105; without a host, or without a url, nothing happens.
 */
@RunWith(RobolectricTestRunner.class)
public class AdDownloadStarterTest {
    /**
     * Records what the starter does to it and draws nothing: the view it is given is reduced to
     * whether it was null, and each dispatched event keeps only its type.
     */
    static class Container extends AdContainer {
        /**
         * A fixed View, so the url stored by ViewEventDispatcher can be looked up afterwards with
         * the same key that getKey returned.
         */
        final View key;
        final List<Integer> events = new ArrayList<>();
        int state;
        boolean viewCleared;

        Container(Context context) {
            key = new View(context);
        }

        @Override
        public void setState(int state) {
            this.state = state;
        }

        @Override
        public void setView(View view) {
            viewCleared = view == null;
        }

        @Override
        public View getKey() {
            return key;
        }

        @Override
        public void dispatchEvent(int type, Object... params) {
            events.add(type);
        }

        @Override
        public void onStatusChanged(String packageName, int state, int progress, long time) {
        }
    }

    @Test
    public void downloadedApkGoesToTheClickChainOnlyWithAHost() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        GDTAdSdk.init(app, "1101");
        VideoAdData ad = new VideoAdData("a1", "p1", "native", "pl1", AdType.SPLASH, null, new JSONObject(), 0, 0, null);
        Container container = new Container(app);
        AdDownloadStarter loader = new AdDownloadStarter(app, container, ad);

        loader.onApkDownloaded("https://ad.example/app.apk");
        assertTrue(container.events.isEmpty());

        // Any non-null host will do, so from here on only the url decides whether anything
        // happens.
        container.host = new Object();
        loader.onApkDownloaded("");
        assertTrue(container.events.isEmpty());

        loader.onApkDownloaded("https://ad.example/app.apk");
        assertEquals("https://ad.example/app.apk", ViewEventDispatcher.getInstance().getUrl(container.key));
        assertTrue(container.viewCleared);
        assertEquals(1, container.events.size());
        assertEquals(105, (int) container.events.get(0));
    }
}
