package com.ss.android.socialbase.downloader.network;

import com.ss.android.socialbase.downloader.model.HttpHeader;

import java.io.IOException;
import java.util.List;

/** Sends a HEAD request and gives its response. */
public interface IHeadHttpService {
    HttpResponse requestHead(String url, List<HttpHeader> headers) throws IOException;
}
