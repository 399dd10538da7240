package com.qq.ads.comm.managers.plugin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.common.decrypt_string;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The built-in plugin install: this app ships no plugin asset, so the install throws and writes
 * no plugin; a recorded plugin whose signature does not verify is not loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginInstallerTest {
    @Test
    public void installWithoutAssetFailsAndBadRecordIsRefused() throws Throwable {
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

        // version, the reader's separator (a hidden string: the stand-in's token), signature
        PluginFiles.writeString("1" + decrypt_string.decrypt(new int[]{27030, 181, 181, 181, 181, 181})
                + "bm90LWEtc2lnbmF0dXJl", record);
        assertTrue(PluginFiles.copyStream(new java.io.ByteArrayInputStream(new byte[]{1, 2, 3}), plugin));
        assertFalse(new PluginFileInfo(plugin, record).checkAndLoad(context, false));
    }
}
