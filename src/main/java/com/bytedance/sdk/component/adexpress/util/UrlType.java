package com.bytedance.sdk.component.adexpress.util;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Kind of a resource a template page asks for, told from the address's file extension, with the
 * MIME type a cached copy is served under.
 */
public class UrlType {

    public enum ResourceType {
        HTML("text/html"),
        CSS("text/css"),
        JS("application/javascript"),
        IMAGE("image/*"),
        OTHER("");

        private final String type;

        ResourceType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /** The query and fragment are left out; an address without a known extension is OTHER. */
    public static ResourceType parse(String url) {
        if (TextUtils.isEmpty(url)) {
            return ResourceType.OTHER;
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        path = path.toLowerCase(Locale.ROOT);
        if (path.endsWith(".html") || path.endsWith(".htm")) {
            return ResourceType.HTML;
        }
        if (path.endsWith(".css")) {
            return ResourceType.CSS;
        }
        if (path.endsWith(".js")) {
            return ResourceType.JS;
        }
        if (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg")
                || path.endsWith(".gif") || path.endsWith(".webp")) {
            return ResourceType.IMAGE;
        }
        return ResourceType.OTHER;
    }
}
