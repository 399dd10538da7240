/*
 * Writes a download's input stream into a local file, leaving the byte copying to a subclass's
 * transfer and turning each kind of failure into an integer status plus a message. download opens
 * the file in append mode, hands the stream to transfer, and closes the file afterwards;
 * getMessage then explains the last failure. stop only raises a shared flag that a running
 * transfer can check, so it can be called from another thread while download is busy.
 */
package com.qq.e.comm.plugin.download;

import com.common.decrypt_string;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

abstract class DownloadWriter {
    protected final InputStream inputStream;
    protected final File file;
    protected final SegmentListener listener;
    /**
     * Set by download only when it fails; download does not touch it on success, so callers should
     * check the returned status before relying on it.
     */
    protected String message;
    /**
     * Atomic so that a stop call on one thread is seen by a transfer loop running on another.
     */
    protected AtomicBoolean stopped = new AtomicBoolean(false);

    public DownloadWriter(InputStream inputStream, File file, SegmentListener listener) {
        this.inputStream = inputStream;
        this.file = file;
        this.listener = listener;
    }

    /**
     * Returns transfer's result on success, otherwise a code fixed per failure kind; opening the
     * file and a WriteException both give 512. ReadException and WriteException are caught before
     * the general IOException clause, which would otherwise take them.
     */
    public int download() {
        FileOutputStream fout;
        try {
            // append to whatever part of the file is already on disk
            fout = new FileOutputStream(file, true);
        } catch (IOException e) {
            message = decrypt_string.decrypt(new int[]{18338, 247, 204, 233, 204, 205, 213, 204, 231, 218, 193, 199,
                    210, 214, 203, 205, 204, 245, 202, 203, 206, 199, 225, 208, 199, 195, 214, 199, 237, 215, 214, 210,
                    215, 214, 241, 214, 208, 199, 195, 207, 228, 205, 208, 242, 195, 208, 214, 203, 214, 203, 205,
                    204, 228, 203, 206, 199, 152}) + e.getMessage();
            // Returning here skips the close in the finally below, which is right because no
            // stream was opened.
            return 512;
        }
        try {
            return transfer(fout);
        } catch (SocketTimeoutException ste) {
            message = decrypt_string.decrypt(new int[]{55354, 105, 85, 89, 81, 95, 78, 110, 83, 87, 95, 85, 79, 78,
                    127, 66, 89, 95, 74, 78, 83, 85, 84, 109, 82, 83, 86, 95, 126, 85, 106, 91, 72, 78, 83, 78, 83, 85,
                    84, 104, 109, 0}) + ste.getMessage();
            return 16777216;
        } catch (SocketException se) {
            message = decrypt_string.decrypt(new int[]{12183, 194, 249, 252, 249, 248, 224, 196, 248, 244, 252, 242,
                    227, 210, 239, 244, 242, 231, 227, 254, 248, 249, 192, 255, 254, 251, 242, 211, 248, 199, 246, 229,
                    227, 254, 227, 254, 248, 249, 197, 192, 173}) + se.getMessage();
            return 4194304;
        } catch (ReadException readException) {
            message = decrypt_string.decrypt(new int[]{38587, 233, 222, 218, 223, 242, 244, 254, 195, 216, 222, 203,
                    207, 210, 212, 213, 236, 211, 210, 215, 222, 255, 212, 235, 218, 201, 207, 210, 207, 210, 212, 213,
                    233, 236, 129}) + readException.getMessage();
            return 524288;
        } catch (WriteException writeException) {
            message = decrypt_string.decrypt(new int[]{38523, 44, 9, 18, 15, 30, 50, 52, 62, 3, 24, 30, 11, 15, 18,
                    20, 21, 44, 19, 18, 23, 30, 63, 20, 43, 26, 9, 15, 18, 15, 18, 20, 21, 41, 44, 65}) +
                    writeException.getMessage();
            return 512;
        } catch (IOException io) {
            message = decrypt_string.decrypt(new int[]{5912, 77, 118, 115, 118, 119, 111, 81, 87, 93, 96, 123, 125,
                    104, 108, 113, 119, 118, 79, 112, 113, 116, 125, 92, 119, 72, 121, 106, 108, 113, 108, 113, 119,
                    118, 74, 79, 34}) + io.getMessage();
            return 2;
        } finally {
            try {
                fout.close();
            } catch (Throwable throwable) {
                // do nothing
            }
        }
    }

    /**
     * Subclasses copy the stream into the given append-mode file and return a status; wrapping
     * read failures in ReadException and write failures in WriteException lets download report the
     * two sides separately.
     */
    protected abstract int transfer(FileOutputStream fileOutputStream) throws IOException;

    public String getMessage() {
        return message;
    }

    protected static class ReadException extends IOException {

        protected ReadException(IOException io) {
            super(io);
        }

    }

    protected static class WriteException extends IOException {

        protected WriteException(IOException io) {
            super(io);
        }
    }

    public final void stop() {
        stopped.set(true);
    }

}
