package com.ss.android.socialbase.downloader.network;

import com.ss.android.socialbase.downloader.model.Header2;
import java.io.IOException;
import java.util.List;

public interface IDownloadHttpService {
    NetworkCallback downloadWithConnection(int taskId, String url, List<Header2> headers) throws IOException;
}
