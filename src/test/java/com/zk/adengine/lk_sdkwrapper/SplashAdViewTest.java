/*
 * Creates a SplashAdView with a skip time of 5 and a Recorder callback. It checks that the
 * constructor alone reports a show duration of 5000. load(1080, 1920) then has to report
 * onLoadFailed after that preload notice. The Recorder writes only preload, success and failure
 * into heard, so the string shows what was reported and in what order.
 */
package com.zk.adengine.lk_sdkwrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.wrapper.ZkViewSDK;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * A splash ad view reports its show time before loading; AdContainerView.load then starts
 * the engine page, which stops at a hidden string (the view id is cut out of toString() at hidden
 * markers), so the host hears onLoadFailed.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdViewTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * heard collects the callback strings in order; assertions compare its prefix, so a success or
     * an extra notice would change it.
     */
    private final StringBuilder heard = new StringBuilder();

    @Test
    public void splashReportsShowTimeAndLoadReportsTheStop() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<ZkViewSDK.KEY, Object> params = new HashMap<>();
        // A skip time of 5 shows up as a show duration of 5000 in preLoadInfo, which is 5 times
        // 1000.
        params.put(ZkViewSDK.KEY.KEY_SKIP_TIME, 5);
        SplashAdView view = new SplashAdView(activity, activity, 0, tmp.newFolder("ad").getPath(), params, 0, new HashMap(), new Recorder());
        // The notice is already present before load is called, so the constructor itself reports
        // the show time.
        assertEquals("preload 5000 ", heard.toString());

        view.load(1080, 1920);
        // startsWith is used because the failure reason text follows "failed ", and the preload
        // notice must still come first.
        assertTrue(heard.toString(), heard.toString().startsWith("preload 5000 failed "));
        view.destroy();
    }

    /**
     * All other callbacks are left empty, so only the preload notice and the load outcome reach
     * heard.
     */
    private class Recorder implements ZkViewSDK.ActionCallBack {
        /**
         * The duration is read from properties under SHOW_DURATION, not from extras.
         */
        @Override public void preLoadInfo(Map extras, Map properties) { heard.append("preload ").append(properties.get(ZkViewSDK.PreloadKey.SHOW_DURATION)).append(' '); }
        @Override public void onLoadSuccess(Map extras, String sessionId, int actionType, Map params) { heard.append("success "); }
        @Override public void onLoadFailed(Map extras, String reason, Map params) { heard.append("failed ").append(reason); }
        @Override public void doAdClick(Map extras, String actionType, ZkViewSDK.Event event, int index, String data, int type, Map params) { }
        @Override public void doAction(Map extras, String actionType, ZkViewSDK.Event event, String data, int type, Map params) { }
        @Override public void doOtherAction(Map extras, String actionType, ZkViewSDK.Event event, int type, Map params) { }
        @Override public void onSceneExpose(Map extras, String scene, String subScene, int type, Map params) { }
        @Override public void onVideoStart(Map extras, String sessionId, int actionType, int position, Map info) { }
        @Override public void onVideoProgress(Map extras, String sessionId, int actionType, int position, int duration, Map info) { }
        @Override public void onVideoPause(Map extras, String sessionId, int actionType, int position, int duration, Map info) { }
        @Override public void onVideoPlayEnd(Map extras, String sessionId, int actionType, int position, int duration, Map info) { }
    }
}
