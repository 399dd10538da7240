package com.bytedance.sdk.component.adexpress;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.cache.TemplateCacheManager;
import com.bytedance.sdk.component.utils.Md5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * The dynamic layout's component templates by name. They come with the template package: the
 * resource cache keeps each file under the md5 of its name in its cache directory.
 */
public class TemplateManager {

    /** Null for an empty name, a file not in the cache or one that is not a JSON object. */
    public static JSONObject getTemplate(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        File dir = TemplateCacheManager.getTemplateCacheDir();
        if (dir == null) {
            return null;
        }
        File file = new File(dir, Md5Utils.getMd5(name));
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            while (off < bytes.length) {
                int n = in.read(bytes, off, bytes.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return new JSONObject(new String(bytes, 0, off, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }
}
