package com.qq.e.comm.plugin.cache;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.Base64;

import org.robolectric.RuntimeEnvironment;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.plugin.core.PluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/**
 * The plugin's settings, merged from the local and remote config files, the caller's default
 * last; the start applies the remote config on top, as text.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    private static String enc(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    @Test
    public void remoteAppliedAtTheStartComesFirstThenLocal() {
        Context ctx = RuntimeEnvironment.getApplication();
        GDTAdSdk.init(ctx, "1101"); // the files' dir is named after the app's config
        FileConfig.saveLocal(ctx, "l1", enc("{\"k1\":1,\"s\":\"local\"}"));
        FileConfig.saveRemote(ctx, "r1", enc("{\"k1\":2,\"k2\":3}"));
        GDTAdSdk.init(ctx, "1101");
        ConfigManager cm = PluginManager.getInstance().getHelper();
        assertEquals("2", cm.getStringOr("k1", "d"));
        assertEquals(7, cm.getInt("k3", 7));
        assertEquals("local", cm.getStringOr("s", "d"));
        assertEquals("d", cm.getStringOr("t", "d"));
    }
}
