/*
 * Checks that SwitchConfig tests each report switch against its own stored mask. Mask A is set to
 * the current network type's flags and mask B to zero, so only the first switch reads on.
 */
package com.qq.e.comm.plugin.stat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.common.decrypt_string;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.plugin.cache.ConfigManager;
import com.qq.e.comm.plugin.core.PluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The report switches read once from the plugin's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchConfigTest {

    @Test
    public void eachFlagIsTestedAgainstItsOwnMask() {
        // The SDK is initialised before PluginManager is asked for its helper and store below.
        GDTAdSdk.init(RuntimeEnvironment.getApplication(), "1101");
        ConfigManager cm = PluginManager.getInstance().getHelper();
        // Storing exactly these flags as mask A makes its bits match the network type that the
        // switch is checked against.
        int flags = PluginManager.getInstance().getStore().getNetworkType().getFlags();
        // mask A covers the current network, mask B covers none
        cm.put(decrypt_string.decrypt(new int[]{50318, 254, 235, 252, 232, 192, 235, 250, 222, 235, 252}), flags);
        // Zero sets no bit, so mask B cannot match any network type and its switch must read
        // false.
        cm.put(decrypt_string.decrypt(new int[]{35345, 116, 103, 116, 127, 101, 95, 116, 101, 65, 116, 99}), 0);
        assertTrue(SwitchConfig.hasFlagA());
        assertFalse(SwitchConfig.hasFlagB());
    }
}
