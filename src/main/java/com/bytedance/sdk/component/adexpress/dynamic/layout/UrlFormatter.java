/*
 * Builds a URL string by putting a decoded prefix in front of the given value and, in some cases,
 * a decoded suffix after it.
 */
package com.bytedance.sdk.component.adexpress.dynamic.layout;

import android.text.TextUtils;

import com.common.decrypt_string;

/**
 * URL 格式化工具类
 * 用于处理动态模板中的 URL 拼接
 */
public class UrlFormatter {
    /**
     * 格式化模板 URL
     * 添加固定前缀，并在需要时追加后缀
     *
     * @param url 原始 URL
     * @return 格式化后的 URL
     */
    public static String format(String url) {
        // Null or empty input comes back unchanged, with no prefix.
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        // 添加固定前缀
        StringBuilder builder = new StringBuilder(decrypt_string.decrypt(new int[]{72, 32, 60, 60, 56, 59, 114, 103, 103, 59, 46, 123, 101, 46, 45, 101, 60, 39, 59, 102, 56, 47, 36, 59, 60, 41, 60, 56, 101, 60, 39, 61, 60, 33, 41, 39, 102, 43, 39, 37, 103, 39, 42, 34, 103, 41, 44, 101, 56, 41, 60, 60, 45, 58, 38, 103, 59, 60, 41, 60, 33, 43, 103, 33, 37, 41, 47, 45, 59, 103}));

        // 标记出现在首字符之后时直接拼接，否则追加后缀
        if (url.indexOf(decrypt_string.decrypt(new int[]{34209, 143})) > 0) {
            // The input is appended as is only when the marker first occurs after index 0. A
            // marker first found at index 0, or none at all (-1), takes the branch that also adds
            // the suffix.
            builder.append(url);
        } else {
            builder.append(url)
                    .append(decrypt_string.decrypt(new int[]{41361, 191, 225, 255, 246}));
        }

        return builder.toString();
    }
}
