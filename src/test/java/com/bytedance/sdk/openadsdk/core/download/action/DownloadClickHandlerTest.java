/*
 * Checks that creating an ad's download handler registers a download model with the download
 * library's AdInfoManager, under the ad's parsed id and carrying the given URL.
 */
package com.bytedance.sdk.openadsdk.core.download.action;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.core.AdParser;
import com.bytedance.sdk.openadsdk.core.download.AdHandlerFactory;
import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.model.AdInfoManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An ad's download handler hands the download library a model under the ad's id, as parsed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadClickHandlerTest {

    @Test
    public void theAdsDownloadModelCarriesTheParsedAdId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TTAdSdk.init(app);
        // The value "7" is stored under the key from decrypt_string; the lookup by 7L below
        // expects AdParser to read it as the ad's id, turned from a string into a long.
        JSONObject ad = new JSONObject().put(decrypt_string.decrypt(new int[]{34665, 8, 13, 54, 0, 13}), "7");
        // The returned handler is not kept: the test relies on create registering the model as a
        // side effect.
        AdHandlerFactory.create(app, "http://127.0.0.1/game.apk", AdParser.parse(ad), "tag");
        assertEquals("http://127.0.0.1/game.apk", AdInfoManager.getInstance().getDownloadModel(7L).getDownloadUrl());
    }
}
