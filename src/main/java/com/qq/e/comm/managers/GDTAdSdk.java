package com.qq.e.comm.managers;

import android.content.Context;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.SdkInitializer;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.plugin.codec.RecordContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's public start: the app hands in its context and the app id it registered. The built-in
 * plugin starts with a config that carries the app id and its own version, under the keys the
 * core reads them from. The full initialize takes the server's answer at plugin versions from 560
 * on, which no file here fetches, so it is not run here.
 */
public class GDTAdSdk {

    public static void init(Context context, String appId) {
        JSONObject config = new JSONObject();
        try {
            config.put(decrypt_string.decrypt(new int[]{64780, 109, 124, 124, 69, 104}), appId);
            config.put(decrypt_string.decrypt(new int[]{5616, 131, 153, 151}), appId);
            config.put(decrypt_string.decrypt(new int[]{47458, 18, 20}), SDKStatus.getPluginVersion());
        } catch (JSONException e) {
            // only a null key throws
        }
        SdkInitializer.setupPlugins(context, config);
        RecordContext.current = context.getApplicationContext();
    }
}
