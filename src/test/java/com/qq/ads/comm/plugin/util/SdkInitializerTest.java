package com.qq.ads.comm.plugin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.plugin.codec.RecordContext;
import com.qq.e.comm.plugin.core.PluginManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The public start sets the plugins up with the app id and gives the record codec its
 * context; the full initialize stops at the plugin enabler, whose loader's folder name is decoded
 * with the hidden charset (DefaultCharset.a), and is never run twice.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkInitializerTest {
    @Test
    public void startsOnce() {
        Application app = RuntimeEnvironment.getApplication();
        GDTAdSdk.init(app, "1101");
        assertEquals("1101", PluginManager.getInstance().getConfig().getAppId());
        assertEquals("1101", PluginManager.getInstance().getLoader().getAppId());
        assertSame(app, RecordContext.current);
        try {
            SdkInitializer.initialize(null);
            fail("the plugin loader's charset is hidden");
        } catch (LinkageError expected) {
            // DefaultCharset.a's charset name is the decoder stand-in's token
        }
        assertTrue(SdkInitializer.isInitStarted());
        long started = SdkInitializer.getStartElapsedTime();
        SdkInitializer.initialize(new JSONObject());
        assertEquals(started, SdkInitializer.getStartElapsedTime());
    }
}
