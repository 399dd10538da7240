package com.bytedance.sdk.openadsdk.core.settings.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.bytedance.sdk.component.router.config.ParserUtils;
import com.bytedance.sdk.component.utils.StringCodec;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Start-up settings: a copy cached (encoded) in the loader's preferences under its table key is
 * read back decoded; a key without a copy and an asset that is not shipped give nothing. A request
 * sent for an ad is reported whether it succeeds or fails.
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

    @Test
    public void onlyAnAppliedConfigMakesTheSettingsReady() throws Exception {
        TTAdSdk.init(RuntimeEnvironment.getApplication());
        // No copy under the settings' own key and no asset: the fallback fails.
        assertFalse(SettingsLoader.checkReady());

        Field field = SettingsLoader.class.getDeclaredField("prefs");
        field.setAccessible(true);
        // The groups sit under the config's key for them, and a group's items under its own key
        // (hidden names, here their tokens); this group has no items.
        JSONObject group = new JSONObject().put(decrypt_string.decrypt(new int[]{39681, 100, 119, 100, 111, 117, 114}), new JSONArray());
        JSONObject config = new JSONObject().put(decrypt_string.decrypt(new int[]{3990, 243, 224, 243, 248, 226, 201, 226, 243, 251, 230, 250, 247, 226, 243}),
                new JSONObject().put("group-1", group));
        ((SharedPreferences) field.get(null)).edit().putString("table-3", StringCodec.encode(config.toString())).commit();
        SettingsLoader.loadSettings("table-3", "site");
        assertNotNull(ParserUtils.ParserRegistry.getGroup("group-1"));
        assertTrue(SettingsLoader.checkReady());
    }
    @Test
    public void aRequestReportIsSentWhateverTheRequestGives() {
        TTAdSdk.init(RuntimeEnvironment.getApplication());
        // No handler answers the host, so the request fails; the report still goes out and the
        // caller's map gets the report's id.
        Map<String, Object> extra = new HashMap<>();
        SettingsLoader.sendRequest(new AdData(), extra, "https://open.local/report", new HashMap<String, Object>(), "site");
        assertEquals(1, extra.size());
    }
}
