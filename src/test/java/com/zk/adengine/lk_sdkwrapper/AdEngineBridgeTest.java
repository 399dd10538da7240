package com.zk.adengine.lk_sdkwrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.zk.adengine.lk_interfaces.AdEventListener;
import com.zk.adengine.lk_view.GestureLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * The bridge starts a page from an ad package directory (element tags: ElementTagTest). Tag and attribute names are the
 * tokens the decrypt_string stand-in gives for the engine's hidden names.
 */
@RunWith(RobolectricTestRunner.class)
public class AdEngineBridgeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final String WINDOW_TOKEN = "sa16f7b56ebeba061";
    private static final String SEPARATOR = "sa3a3e2075f7cae0a";
    private static final String PAGE = "sb2b1aeefe8bc58f0";      // page file name

    private final StringBuilder events = new StringBuilder();

    private Context context() {
        // The engine asks for the window service under its hidden name: the host answers that
        // token with the window manager, as resources are shipped under their tokens.
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Object getSystemService(String name) {
                return super.getSystemService(WINDOW_TOKEN.equals(name) ? Context.WINDOW_SERVICE : name);
            }
        };
    }

    /**
     * createView starts the page load on the engine's thread. The loader reads the page file but
     * hands the XML parser its charset under a hidden name, which the stand-in cannot decode, so
     * the load ends in the listener's onError (on the main thread) and no content starts.
     */
    @Test
    public void createViewLoadsThePageAndReportsTheParserStop() throws Exception {
        File dir = tmp.newFolder("ad");
        // The engine ends the package path with its hidden separator, so the page file sits
        // under the separator's token followed by the page name.
        Files.write(new File(dir, SEPARATOR + PAGE).toPath(), "<page/>".getBytes(StandardCharsets.UTF_8));
        AdEngineBridge bridge = new AdEngineBridge(context(), 1, 1080, 1920);
        View root = bridge.createView(dir.getPath() + File.separator + SEPARATOR, new Recorder());
        assertTrue(root instanceof GestureLayout);
        long end = System.currentTimeMillis() + 5000;
        while (events.length() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(events.toString(), events.toString().startsWith("error:") && events.toString().contains("Encoding"));
        bridge.destroy();
    }

    private class Recorder implements AdEventListener {
        @Override public void onError(String message) { events.append("error:").append(message).append(' '); }
        @Override public void onStart() { events.append("start "); }
        @Override public void onEngineReady() { events.append("ready "); }
        @Override public void onTouchDown(MotionEvent event, int x, int y) { }
        @Override public void onTouchUp(MotionEvent event, int x, int y) { }
        @Override public void onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) { }
        @Override public void onViewEvent(View view, Map params) { }
        @Override public void onEventWithFour(String event, int type, int position, int duration, Map data) { }
        @Override public void onEventWithThree(String event, int type, int position, Map data) { }
        @Override public void onMessage(String action, int type, String message) { }
        @Override public void onEventB(String event, int type, int position, int duration, Map data) { }
        @Override public void onEventC(String event, int type, int position, int duration, Map data) { }
    }
}
