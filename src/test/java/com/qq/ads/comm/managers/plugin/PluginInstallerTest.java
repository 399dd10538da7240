package com.qq.ads.comm.managers.plugin;

import static org.junit.Assert.assertFalse;

import android.content.Context;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The built-in plugin install: this app ships no plugin asset, so the install throws and writes
 * no plugin. (A recorded plugin's check, PluginFileInfo.checkAndLoad, reads its record with the
 * hidden charset and stops there, before the signature; SignatureVerifierTest covers the refusal.)
 */
@RunWith(RobolectricTestRunner.class)
public class PluginInstallerTest {
    @Test
    public void installWithoutAssetFailsAndWritesNoPlugin() throws Throwable {
        Context context = RuntimeEnvironment.getApplication();
        File dir = context.getDir("plugin_test", Context.MODE_PRIVATE);
        File plugin = new File(dir, "p.jar");
        File record = new File(dir, "p.sig");
        boolean installed = true;
        try {
            PluginInstaller.installAssetPlugin(context, plugin, record);
        } catch (Exception expected) {
            installed = false;
        }
        assertFalse(installed);
        assertFalse(plugin.exists());
    }
}
