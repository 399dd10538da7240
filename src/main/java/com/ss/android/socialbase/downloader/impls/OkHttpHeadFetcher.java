/*
 * Sends a blocking HTTP HEAD request through the shared OkHttpClient, adding the given headers
 * with values passed through IoUtils.encodeValue. It wraps the response so callers can read
 * headers and the status code, or cancel the call.
 */
package com.ss.android.socialbase.downloader.impls;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.network.HttpResponse;
import com.ss.android.socialbase.downloader.network.IDownloadHeadHttpService;
import com.ss.android.socialbase.downloader.messages.FeatureFlags;
import com.ss.android.socialbase.downloader.messages.IoUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpHeadFetcher implements IDownloadHeadHttpService {
    @Override
    public HttpResponse fetchHead(String url, List<HttpHeader> headers) throws IOException {
        OkHttpClient client = DownloadFacade.getOkHttpClient();
        // With no shared client, the request fails at once with an IOException instead of building
        // a client here.
        if (client == null) {
            throw new IOException(decrypt_string.decrypt(new int[]{14891, 72, 74, 69, 12, 95, 11, 76, 78, 95, 11, 67, 95, 95, 91, 104, 71, 66, 78, 69, 95}));
        }
        Request.Builder builder = new Request.Builder().url(url).head();
        if (headers != null && headers.size() > 0) {
            for (HttpHeader header : headers) {
                builder.addHeader(header.getName(), IoUtils.encodeValue(header.getValue()));
            }
        }
        final Call httpCall = client.newCall(builder.build());
        // execute() is synchronous and blocks the calling thread until the response arrives or
        // fails. Network failures surface as IOException.
        final Response response = httpCall.execute();
        if (response == null) {
            throw new IOException(decrypt_string.decrypt(new int[]{11625, 10, 8, 7, 78, 29, 73, 14, 12, 29, 73, 27, 12, 26, 25, 6, 7, 26, 12}));
        }
        if (FeatureFlags.isEnabled(2097152)) {
            // With flag 2097152 on, the response is closed right away. Closing an OkHttp response
            // releases its body, while the status code and headers remain readable from the
            // Response object.
            response.close();
        }
        // The wrapper reads the captured response directly. cancel() cancels the underlying call
        // only if it has not already been canceled.
        return new HttpResponse() {
            @Override
            public String getHeader(String key) {
                return response.header(key);
            }

            @Override
            public int getStatusCode() throws IOException {
                return response.code();
            }

            @Override
            public void cancel() {
                if (httpCall != null && !httpCall.isCanceled()) {
                    httpCall.cancel();
                }
            }
        };
    }
}
