/*
 * Static factories for OkHttp request bodies: JSON bodies using OkHttpJsonRequestBody's media
 * type, raw text under a form media type, a form with repeated fields, and fresh file or JSON body
 * builders.
 */
package com.valtevio.ydtxcore.net.okhttp.impl;

import com.common.decrypt_string;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class OKHttpRequestBodyFactory {

    private final static MediaType form_mediaType = MediaType.parse(decrypt_string.decrypt(new int[]{0xdb7f, 0x1e, 0x0f, 0x0f, 0x13, 0x16, 0x1c, 0x1e, 0x0b, 0x16, 0x10, 0x11, 0x50, 0x07, 0x52, 0x08, 0x08, 0x08, 0x52, 0x19, 0x10, 0x0d, 0x12, 0x52, 0x0a, 0x0d, 0x13, 0x1a, 0x11, 0x1c, 0x10, 0x1b, 0x1a, 0x1b, 0x44, 0x1c, 0x17, 0x1e, 0x0d, 0x0c, 0x1a, 0x0b, 0x42, 0x0a, 0x0b, 0x19, 0x52, 0x47}));

    public static RequestBody createJsonBody(String json) {
        return RequestBody.create(OkHttpJsonRequestBody.json_mediaType, json);
    }

    public static RequestBody createFormBody(String s) {
        // getBytes without a charset uses the platform default, which is UTF-8 on Android.
        return RequestBody.create(form_mediaType, s.getBytes());
    }

    public static FormBody createFormBody(String key, Object[] ids) {
        FormBody.Builder builder = new FormBody.Builder();
        // contains, not endsWith, is used, so the suffix appearing anywhere in the key counts as
        // already present.
        boolean check = key.contains(decrypt_string.decrypt(new int[]{0x8a53, 0x08, 0x0e}));//不包含后缀时追加
        if (!check) {
            key = key + decrypt_string.decrypt(new int[]{0x8a53, 0x08, 0x0e});
        }
        // Each id becomes its own field under the same key: ids {1, 2} give two fields holding "1"
        // and "2", a null id gives "null", and an empty array gives an empty form.
        for (Object id : ids) {
            builder.add(key, String.valueOf(id));
        }
        return builder.build();
    }

    public static OkHttpFileRequestBody createFileBody() {
        return new OkHttpFileRequestBody();
    }

    public static OkHttpJsonRequestBody createJsonBody() {
        return new OkHttpJsonRequestBody();
    }
}
