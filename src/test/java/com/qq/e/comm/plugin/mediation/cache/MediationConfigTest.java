package com.qq.e.comm.plugin.mediation.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.CompatUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mediation config answers which position ids it knows. */
@RunWith(RobolectricTestRunner.class)
public class MediationConfigTest {

    @Test
    public void onlyPositionsOfTheLoadedConfigAreValid() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        GDTAdSdk.init(ctx, "1101");
        // The config's JSON names are hidden: the config is written under the stand-in's tokens.
        String positions = decrypt_string.decrypt(new int[]{16748, 1, 9, 8, 5, 13, 24, 5, 3, 2, 51, 0, 5, 31, 24});
        String name = decrypt_string.decrypt(new int[]{51600, 253, 245, 244, 249, 241, 228, 249, 255, 254, 207, 249, 244});
        ConfigManager cm = ConfigManager.getInstance(ctx);
        cm.parseConfig(new JSONObject()
                .put(positions, new JSONArray().put(new JSONObject().put(name, "2001"))));

        assertTrue(cm.isPosIdValid("2001"));
        assertFalse(cm.isPosIdValid("2002"));
        assertFalse(cm.isPosIdValid(""));
        // The app asks through CompatUtil, which is on only below plugin version 580 (this build: 1500).
        assertFalse(CompatUtil.containsKey("2001"));
    }
}
