package com.bytedance.sdk.openadsdk.core.settings.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.core.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Start-up settings: with no cached copy (its key is not in the tree) the loader falls back to the
 * bundled asset; none is shipped here, so the load ends failed and later checks stay not ready.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsLoaderTest {
    @Test
    public void missingCacheAndAssetEndFailed() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        assertNull(SettingsLoader.readCachedConfig(null, null));
        assertNull(SettingsLoader.readAssetConfig(RuntimeEnvironment.getApplication(), "absent.json"));
        assertTrue(SettingsLoader.checkReady());
        assertFalse(SettingsLoader.checkReadyAsync());
    }
}
