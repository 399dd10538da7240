/*
 * Wraps an HttpRequest in a BaseTask whose result is an HttpResponse.
 */
package com.efs.sdk.base.core.util.http;

import com.common.decrypt_string;
import com.efs.sdk.base.core.util.concurrent.BaseTask;
import com.efs.sdk.base.http.HttpResponse;

public final class HttpRequestTask extends BaseTask<HttpResponse> {
    public HttpRequest request;

    HttpRequestTask(HttpRequest httpRequest) {
        super(httpRequest);
        this.request = httpRequest;
    }

    public final HttpResponse sendRequest() {
        HttpRequest httpRequest = this.request;
        // Overwrites any method set earlier on this request, which is the same object handed to
        // the BaseTask constructor, before the inherited runTask runs.
        httpRequest.method = decrypt_string.decrypt(new int[]{8178, 130, 157, 129, 134});
        return runTask();
    }
}
