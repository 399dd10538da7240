package com.bytedance.sdk.component.lb.network;

import java.util.Map;

/**
 * Tells answers whose body is raw (encrypted) bytes rather than text: their content type is
 * application/octet-stream.
 */
public class ResponseChecker {
    public static boolean hasFlag(Map<String, String> headers) {
        if (headers == null) {
            return false;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if ("content-type".equalsIgnoreCase(entry.getKey()) && entry.getValue() != null
                    && entry.getValue().toLowerCase().contains("application/octet-stream")) {
                return true;
            }
        }
        return false;
    }
}
