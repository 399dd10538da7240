package com.bytedance.sdk.openadsdk.core.settings.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.SharedPreferences;

import com.bytedance.sdk.component.utils.StringCodec;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Start-up settings: a copy cached (encoded) in the loader's preferences under its table key is
 * read back decoded; a key without a copy and an asset that is not shipped give nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsLoaderTest {
    @Test
    public void cachedCopyIsReadBackAndMissingOnesGiveNothing() throws Exception {
        TTAdSdk.init(RuntimeEnvironment.getApplication());
        // The loader's preferences, opened once with the SDK's context when the class loads (an
        // earlier test's application, when tests share the process).
        Field field = SettingsLoader.class.getDeclaredField("prefs");
        field.setAccessible(true);
        ((SharedPreferences) field.get(null)).edit().putString("table-1", StringCodec.encode("{\"a\":7}")).commit();

        JSONObject cached = SettingsLoader.readCachedConfig("table-1", "site");
        assertEquals(7, cached.getInt("a"));
        assertNull(SettingsLoader.readCachedConfig("table-2", "site"));
        assertNull(SettingsLoader.readAssetConfig(RuntimeEnvironment.getApplication(), "absent.json"));
    }
}
