package com.bytedance.sdk.openadsdk.core.settings.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.bytedance.sdk.component.utils.StringCodec;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.common.decrypt_string;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Start-up settings: a copy cached (encoded) in the loader's preferences under its table key is
 * read back decoded; a key with no copy and an asset that is not shipped give nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsLoaderTest {
    @Test
    public void cachedCopyIsReadBackAndMissingOnesGiveNothing() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        // the loader's preferences, under their hidden name
        RuntimeEnvironment.getApplication()
                .getSharedPreferences(decrypt_string.decrypt(new int[]{50147, 150, 128, 139, 130, 138, 141, 188, 135, 130, 151, 130}), Context.MODE_PRIVATE)
                .edit().putString("table-1", StringCodec.encode("{\"a\":7}")).commit();

        JSONObject cached = SettingsLoader.readCachedConfig("table-1", "site");
        assertEquals(7, cached.getInt("a"));
        assertNull(SettingsLoader.readCachedConfig("table-2", "site"));
        assertNull(SettingsLoader.readAssetConfig(RuntimeEnvironment.getApplication(), "absent.json"));
    }
}
