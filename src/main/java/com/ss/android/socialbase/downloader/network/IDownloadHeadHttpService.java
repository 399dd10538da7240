/*
 * Adapts services that name their HEAD request fetchHead to the IHeadHttpService contract:
 * requestHead forwards the url and headers unchanged, so an implementation only writes fetchHead.
 */
package com.ss.android.socialbase.downloader.network;

import com.ss.android.socialbase.downloader.model.HttpHeader;

import java.io.IOException;
import java.util.List;

/** A HEAD service whose implementations name the request fetchHead. */
public interface IDownloadHeadHttpService extends IHeadHttpService {
    HttpResponse fetchHead(String url, List<HttpHeader> headers) throws IOException;

    @Override
    default HttpResponse requestHead(String url, List<HttpHeader> headers) throws IOException {
        return fetchHead(url, headers);
    }
}
