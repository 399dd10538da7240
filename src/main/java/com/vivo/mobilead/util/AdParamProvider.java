package com.vivo.mobilead.util;

import android.content.Context;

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
            object.put("adType", adType);
            Context context = VivoAdHelper.from().getContext();
            if (context != null) {
                object.put("pkg", context.getPackageName());
            }
        } catch (JSONException ignored) {
        }
        return object.toString();
    }
}
