/*
 * Serializable holder for what is gathered about one network call: method, content type, headers,
 * bodies, status code, sizes and a remark. NetCollector and ResponseBodyCollector fetch it by URL
 * from RecordFactory and fill its fields in as the request, the response and the body stream go
 * past. toString gives a one-line summary.
 */
package com.efs.sdk.net.record;

import com.common.decrypt_string;

import java.io.Serializable;
import java.util.Map;

public final class NetRecord implements Serializable {
    public String requestBody;
    public String responseBody;
    long startTime;
    public String remark;
    public Map<String, String> requestHeaders;
    public Map<String, String> responseHeaders;
    String url;
    public String method;
    public String contentType;
    public int statusCode;
    public String responseType;
    public long requestSize;
    public long responseSize;

    @Override
    public final String toString() {
        // The summary covers url, method, contentType, statusCode, responseType, startTime and
        // remark, quoting the string fields; headers, bodies and sizes are left out.
        return new StringBuilder(decrypt_string.decrypt(new int[]{40991, 80, 116, 87, 107, 107, 111, 86, 113, 107, 122, 109, 124, 122, 111, 107, 112, 109, 82, 112, 123, 115, 122, 100, 114, 77, 122, 110, 106, 122, 108, 107, 86, 123, 34, 56})).append(this.url).append('\'')
                .append(decrypt_string.decrypt(new int[]{12358, 106, 102, 43, 19, 52, 42, 123, 97})).append(this.method).append('\'')
                .append(decrypt_string.decrypt(new int[]{10823, 107, 103, 42, 10, 34, 51, 47, 40, 35, 122, 96})).append(this.contentType).append('\'')
                .append(decrypt_string.decrypt(new int[]{41469, 209, 221, 144, 174, 137, 156, 137, 136, 142, 192})).append(this.statusCode)
                .append(decrypt_string.decrypt(new int[]{33258, 198, 202, 135, 169, 133, 132, 158, 143, 132, 158, 190, 147, 154, 143, 215, 205})).append(this.responseType).append('\'')
                .append(decrypt_string.decrypt(new int[]{62502, 10, 6, 75, 101, 84, 67, 71, 82, 67, 114, 79, 75, 67, 27})).append(this.startTime)
                .append(decrypt_string.decrypt(new int[]{7074, 142, 130, 207, 225, 247, 240, 238, 159, 133})).append(this.remark).append('\'')
                .append('}')
                .toString();
    }
}
