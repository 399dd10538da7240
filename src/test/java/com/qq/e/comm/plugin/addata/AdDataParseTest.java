package com.qq.e.comm.plugin.addata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.plugin.request.AdType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An ad of the response is parsed into AdData (keys are the hidden-string stand-in's
 * tokens); absent keys take the parser's own defaults.
 */
@RunWith(RobolectricTestRunner.class)
public class AdDataParseTest {
    @Test
    public void fillsFieldsAndDefaults() throws Exception {
        GDTAdSdk.init(RuntimeEnvironment.getApplication(), "1101");
        // package name and status keys as decrypt_string's stand-in answers them
        JSONObject json = new JSONObject().put("saba8e4b0a6010f16", "com.example.app");
        AdData app = new AdData("r1", "p1", "splash", "pl1", AdType.SPLASH, json, null);
        assertEquals("com.example.app", app.getPackageName());
        assertTrue(app.isAppAd());
        assertEquals(-1, app.getStatus());
        assertEquals(1, app.getRetryLimit());

        AdData plain = new AdData("r2", "p1", "splash", "pl1", AdType.SPLASH,
                new JSONObject().put("s4ba386a97c1937ff", 3), null);
        assertFalse(plain.isAppAd());
        assertEquals(3, plain.getStatus());
    }
}
