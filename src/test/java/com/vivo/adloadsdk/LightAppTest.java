/*
 * Initialises the LightApp singleton with an event reporter that records only event names. It then
 * checks that the app is not in plugin mode, that loading a plugin class gives null, and that an
 * update check through PluginUpdater adds one more event after init.
 */
package com.vivo.adloadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.galbetec.PluginUpdater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LightAppTest {

    @Test
    public void updateCheckThroughPluginUpdaterReportsItsFailureAndStaysOutOfPluginMode() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> events = new ArrayList<>();
        // The reporter keeps each event name and drops its parameter map, so the final check
        // compares only the names and their order.
        LightApp.getInstance().init(app, new com.vivo.adloadsdk.datareporter.b() {
            @Override
            public void a(String event, HashMap<String, String> params) {
                events.add(event);
            }
        });
        assertFalse(LightApp.getInstance().isPluginMode());
        assertNull(LightApp.getInstance().loadPluginClass(app, "com.example.Plugin"));
        // The updater's plugin interface class is named by a hidden string, so no instance is
        // made and the query fails.
        LightApp.getInstance().checkRemoteUpdate(new PluginUpdater(app));
        assertEquals("[init, update]", events.toString());
    }
}
