/*
 * Asks the server for a plugin update and reports the result to a listener. The constructor builds
 * a ParamRequest with plugin type, version code and URI-encoded app id. call() runs it, re-parses
 * the raw JSON string that RawJsonResponseParser returns and forwards a nested object as a string.
 */
package com.vivo.mobilead.plugin;

import android.net.Uri;

import com.common.decrypt_string;
import com.vivo.mobilead.bridge.PluginInterface;
import com.vivo.mobilead.http.HttpRequestTask;
import com.vivo.mobilead.http.ParamRequest;
import com.vivo.mobilead.http.RequestException;
import com.vivo.mobilead.parser.RawJsonResponseParser;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.Urls;

import java.util.HashMap;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public class PluginUpdateTask implements Callable<Void> {

    private final ParamRequest request;
    /**
     * May be null, in which case every callback is skipped.
     */
    private PluginInterface.OnPluginUpdateListener listener;

    public PluginUpdateTask(int pluginType, int versionCode, PluginInterface.OnPluginUpdateListener listener) {
        this.listener = listener;
        HashMap<String, String> param = new HashMap<>();
        param.put(decrypt_string.decrypt(new int[]{48535,231,251,226,240,254,249,196,225}), String.valueOf(pluginType));
        param.put(decrypt_string.decrypt(new int[]{4754,226,254,231,245,251,252,211,226,251,196,247,224,225,251,253,252}), String.valueOf(versionCode));
        String appid = String.valueOf(VivoAdHelper.from().getAppId());
        param.put(decrypt_string.decrypt(new int[]{55971,206,198,199,202,194,234,199}), Uri.encode(appid));
        request = new ParamRequest(2, Urls.pluginUpdateUrl(), param, null,
                new RawJsonResponseParser());
    }

    @Override
    public Void call() throws Exception {
        HttpRequestTask task = new HttpRequestTask(request);
        try {
            // The RawJsonResponseParser given to the request throws on codes other than 1, so the
            // code check below repeats that condition on the returned string.
            String res = (String) task.execute();
            JSONObject root = new JSONObject(res);
            int code = root.optInt(decrypt_string.decrypt(new int[]{38976,35,47,36,37}));
            if (code == 1) {
                JSONObject response = root.optJSONObject(decrypt_string.decrypt(new int[]{19684,128,133,144,133}));
                // With code 1 but no nested object, neither onSuccess nor onFailure is called.
                if (response != null) {
                    if (listener != null) {
                        listener.onSuccess(response.toString());
                    }
                }
            }
        } catch (RequestException e) {
            if (listener != null) {
                listener.onFailure(e.getErrorMsg(), e.getErrorCode());
            }
        }

        return null;
    }
}
