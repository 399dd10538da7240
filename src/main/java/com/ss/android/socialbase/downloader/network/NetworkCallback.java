package com.ss.android.socialbase.downloader.network;

import java.io.IOException;
import java.io.InputStream;

/** An open HTTP download connection: status, headers and the body stream. */
public interface NetworkCallback {
    InputStream getInputStream() throws IOException;

    int getResponseCode() throws IOException;

    String getResponseHeaderField(String name);

    void cancel();

    void end();
}
