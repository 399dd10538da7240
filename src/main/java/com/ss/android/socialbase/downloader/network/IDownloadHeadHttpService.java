package com.ss.android.socialbase.downloader.network;

import com.ss.android.socialbase.downloader.model.Header2;
import java.io.IOException;
import java.util.List;

public interface IDownloadHeadHttpService {
    HttpResponse2 fetchHead(String url, List<Header2> headers) throws IOException;
}
