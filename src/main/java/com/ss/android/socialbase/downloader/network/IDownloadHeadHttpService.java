package com.ss.android.socialbase.downloader.network;

import com.ss.android.socialbase.downloader.model.Header2;

import java.io.IOException;
import java.util.List;

/** A HEAD service whose implementations name the request fetchHead. */
public interface IDownloadHeadHttpService extends IHeadHttpService {
    HttpResponse fetchHead(String url, List<Header2> headers) throws IOException;

    @Override
    default HttpResponse requestHead(String url, List<Header2> headers) throws IOException {
        return fetchHead(url, headers);
    }
}
