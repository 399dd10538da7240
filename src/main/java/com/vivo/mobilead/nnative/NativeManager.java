package com.vivo.mobilead.nnative;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.http.RequestSigner;

import java.util.HashMap;

/**
 * Signs request parameters and describes the clicked views of native ads.
 */
public class NativeManager {

    private static final NativeManager INSTANCE = new NativeManager();

    public static NativeManager getInstance() {
        return INSTANCE;
    }

    public static NativeManager a() {
        return INSTANCE;
    }

    /**
     * Adds the signature of the parameters for url, under the key HttpHelper.postForm signs a form
     * with (the request time is among the device parameters already). A failed signing throws
     * IllegalStateException; the caller decides what an unsigned request means.
     */
    public HashMap<String, String> getParams(Context context, HashMap<String, String> params, String url) {
        HashMap<String, String> signed = params == null ? new HashMap<String, String>() : params;
        try {
            String sign = RequestSigner.sign("POST", url, signed);
            signed.put(decrypt_string.decrypt(new int[]{39556, 247}), sign);
        } catch (Exception e) {
            throw new IllegalStateException("signing failed", e);
        }
        return signed;
    }

    /** Whether a click on the view leads away from the ad (the view itself takes clicks). */
    public boolean handlerJump(View view) {
        return view != null && view.isClickable();
    }

    /** The click area the view stands for: its tag when that is a number, else 0. */
    public int getArea(View view) {
        if (view != null && view.getTag() instanceof Integer) {
            return (Integer) view.getTag();
        }
        return 0;
    }
}
