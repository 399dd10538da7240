package com.ralnevan.insight.crash2;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** The request body as it is written, buffered; finish() ends it. */
public final class PlainOutputStream extends BufferedOutputStream {
    public PlainOutputStream(OutputStream out) {
        super(out, 8192);
    }

    public void finish() throws IOException {
        flush();
        out.close();
    }
}
