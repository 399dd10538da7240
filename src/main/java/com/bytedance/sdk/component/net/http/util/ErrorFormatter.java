package com.bytedance.sdk.component.net.http.util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/** Message formatting and the default charset of the HTTP layer. */
public final class ErrorFormatter {
    public static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;

    private ErrorFormatter() {
    }

    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }
}
