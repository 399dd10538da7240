/*
 * Splits a byte stream into text lines, ending each line at a newline and stripping a carriage
 * return that comes just before it. It reads blocks into a fixed buffer and keeps the unread
 * window between readPos and readLimit across calls to readLine. A line that crosses a block
 * boundary is collected in a growable stream. Calls are serialised on the input stream. After
 * close, readLine fails. At end of input the final partial line is discarded and isEof reports
 * true.
 */
package com.vivo.mobilead.archive;

import com.common.decrypt_string;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

class LineReader implements Closeable {

    private final InputStream in;
    private final Charset charset;

    /*
     * Buffered data is stored in {@code buffer}; the range [readPos, readLimit) is buffered for
     * reading. While an unterminated line is being read, readLimit is set to -1, so it stays -1
     * if the end of input is reached at that point.
     */
    private byte[] buffer;
    private int readPos;
    private int readLimit;

    /**
     * Uses an 8192-byte buffer by default.
     */
    public LineReader(InputStream in, Charset charset) {
        this(in, 8192, charset);
    }

    public LineReader(InputStream in, int capacity, Charset charset) {
        if (in == null || charset == null) {
            // Throwing null raises a NullPointerException when either argument is missing.
            throw null;
        }
        if (capacity < 0) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{29491, 80, 82, 67, 82, 80, 90, 71, 74, 19, 15, 14, 19, 3}));
        }
        if (!charset.equals(FileUtils.REQUIRED_CHARSET)) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{14957, 56, 3, 30, 24, 29, 29, 2, 31, 25, 8, 9, 77, 8, 3, 14, 2, 9, 4, 3, 10}));
        }

        this.in = in;
        this.charset = charset;
        this.buffer = new byte[capacity];
    }

    /**
     * readLimit is -1 only while an unterminated line is being assembled. It stays -1 when
     * fillBuffer throws EOFException during that step.
     */
    public boolean isEof() {
        return readLimit==-1;
    }

    public String readLine() throws IOException {
        synchronized (in) {
            if (buffer == null) {
                throw new IOException(decrypt_string.decrypt(new int[]{28999, 11, 46, 41, 34, 21, 34, 38, 35, 34, 53, 103, 46, 52, 103, 36, 43, 40, 52, 34, 35}));
            }

            // Both indices start at 0, so the first call always refills the buffer; fillBuffer
            // throws EOFException when nothing more can be read.
            if (readPos >= readLimit) {
                fillBuffer();
            }

            for (int index = readPos; index != readLimit; index++) {
                if (buffer[index] == '\n') {
                    // For the buffered bytes "ab\r\ncd" with readPos 0, the newline is at index 3
                    // and index 2 holds '\r'. lineEnd becomes 2, the method returns "ab", and
                    // readPos moves to 4.
                    int lineEnd = (index != readPos && buffer[index - 1] == '\r') ? index - 1 : index;
                    String res = new String(buffer, readPos, lineEnd - readPos, charset.name());
                    readPos = index + 1;

                    return res;
                }
            }

            // Leftover from last time.
            ByteArrayOutputStream out = new ByteArrayOutputStream(readLimit - readPos + 80) {

                @Override
                public String toString() {
                    int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;

                    try {
                        return new String(buf, 0, length, charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e);
                    }
                }
            };

            loop:
            for (;;) {
                // Appends whatever is left of the current block before it is overwritten by the
                // next read.
                out.write(buffer, readPos, readLimit - readPos);

                // Mark unterminated line in case fillBuffer throws EOFException.
                readLimit = -1;

                // If input ends here, the EOFException propagates and the bytes already collected
                // in out are lost.
                fillBuffer();
                for (int index = readPos; index != readLimit; index++) {
                    if (buffer[index] == '\n') {
                        // A newline at the start of a fresh block adds nothing. Any '\r' already
                        // in out is removed by toString.
                        if (index != readPos) {
                            out.write(buffer, readPos, index - readPos);
                        }
                        readPos = index + 1;
                        break loop;
                    }
                }
            }

            return out.toString();
        }
    }

    @Override
    public void close() throws IOException {
        // The null buffer marks the reader as closed, so a second close does not close the stream
        // again.
        synchronized (in) {
            if (buffer != null) {
                buffer = null;
                in.close();
            }
        }
    }

    private void fillBuffer() throws IOException {
        // Each successful read restarts the window at 0; the bytes already consumed are not kept.
        int result = in.read(buffer, 0, buffer.length);
        if (result == -1) {
            // nothing in the buffer to return
            throw new EOFException();
        }
        readPos = 0;
        readLimit = result;
    }
}
