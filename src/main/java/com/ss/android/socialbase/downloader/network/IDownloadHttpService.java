/*
 * Opens a download connection for a task's url with the given request headers; the result gives
 * status, headers and body.
 */
package com.ss.android.socialbase.downloader.network;

import com.ss.android.socialbase.downloader.model.HttpHeader;
import java.io.IOException;
import java.util.List;

public interface IDownloadHttpService {
    NetworkCallback downloadWithConnection(int taskId, String url, List<HttpHeader> headers) throws IOException;
}
