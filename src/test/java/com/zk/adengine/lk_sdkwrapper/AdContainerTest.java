/*
 * Builds an AdContainer whose initialize does nothing and swaps in a bridge that records pause and
 * resume. It then calls stop followed by destroy and checks the recorded calls.
 */
package com.zk.adengine.lk_sdkwrapper;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Stopping or destroying a container pauses its engine. */
@RunWith(RobolectricTestRunner.class)
public class AdContainerTest {

    @Test
    public void stopAndDestroyPauseTheEngine() {
        // The engine asks for the window service under its hidden name (as in AdEngineBridgeTest).
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            // The engine asks for the window service under this token, so the wrapper maps it and
            // passes every other name through.
            @Override public Object getSystemService(String name) {
                return super.getSystemService("sa16f7b56ebeba061".equals(name) ? Context.WINDOW_SERVICE : name);
            }
        };
        final StringBuilder calls = new StringBuilder();
        // Overriding initialize keeps the container from running its own setup, so adView is set
        // only by the next statement.
        AdContainer container = new AdContainer(context, null, "ad") {
            @Override public void initialize() { }
        };
        // adView is replaced after construction, so every recorded call comes from this recording
        // bridge.
        container.adView = new AdEngineBridge(context, 1, 1080, 1920) {
            @Override public void pause() { calls.append("pause "); }
            @Override public void resume() { calls.append("resume "); }
        };
        container.stop();
        container.destroy();
        // "pause pause " means stop and destroy each paused the engine once and neither called
        // resume.
        assertEquals("pause pause ", calls.toString());
    }
}
