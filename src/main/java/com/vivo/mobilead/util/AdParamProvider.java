package com.vivo.mobilead.util;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.mobilead.manager.VivoAdHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The extra parameter a request on a vivo phone carries: the ad type and the app's package, as
 * JSON text.
 */
public class AdParamProvider {

    private static final AdParamProvider INSTANCE = new AdParamProvider();

    public static AdParamProvider getInstance() {
        return INSTANCE;
    }

    public String getParam(int adType) {
        JSONObject object = new JSONObject();
        try {
            // The names under which AdListTask sends the ad type and RequestParams the package.
            object.put(decrypt_string.decrypt(new int[]{57305, 182, 171, 176, 188, 183, 173, 184, 173, 176, 182, 183, 138, 169, 181, 184, 170, 177}), adType);
            Context context = VivoAdHelper.from().getContext();
            if (context != null) {
                object.put(decrypt_string.decrypt(new int[]{8865, 192, 209, 209, 241, 192, 194, 202, 192, 198, 196}), context.getPackageName());
            }
        } catch (JSONException ignored) {
        }
        return object.toString();
    }
}
