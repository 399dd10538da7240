package com.bytedance.sdk.openadsdk.core.net;

import com.bytedance.sdk.component.http.client.HttpClient;
import com.bytedance.sdk.component.lb.network.FileDownloader;
import com.bytedance.sdk.component.lb.network.FormRequest;
import com.bytedance.sdk.component.lb.network.HttpRequest;
import com.bytedance.sdk.component.lb.network.UrlRequest;

/**
 * Makes the SDK's requests, all over one HTTP client.
 */
public class NetClient {
    private final HttpClient httpClient;

    public NetClient(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    /** A GET request with query parameters. */
    public UrlRequest newUrlRequest() {
        return new UrlRequest(httpClient);
    }

    /** A POST of form fields. */
    public FormRequest newFormRequest() {
        return new FormRequest(httpClient);
    }

    /** A request with a body (JSON, string or bytes). */
    public HttpRequest createRequest() {
        return new HttpRequest(httpClient);
    }

    /** A download into a file. */
    public FileDownloader newFileDownloader() {
        return new FileDownloader(httpClient);
    }
}
