package com.qq.e.comm.plugin.http;

import java.io.IOException;

/**
 * A response: its status, headers and body as text. The call sites read the body under several
 * names; each gives readString().
 */
public interface HttpResponse {
    int getStatusCode();

    String getHeader(String name);

    String readString() throws IOException;

    void close() throws IOException;
}
