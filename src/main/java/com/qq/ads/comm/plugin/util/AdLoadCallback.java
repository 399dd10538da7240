/*
 * Callers pick an overload of a by argument type: JSON object, image result with URL and view, or
 * ad result.
 */
package com.qq.ads.comm.plugin.util;

import android.widget.ImageView;
import org.json.JSONObject;

public interface AdLoadCallback {
    void a(JSONObject jsonObject);

    void a(String url, ImageView imageView, com.qq.e.comm.plugin.image.ImageResult imageResult);

    void a(com.qq.e.comm.plugin.result.AdResult result);
}
