/*
 * Builds a multipart form body lazily. The add methods append fields, files, raw bodies or parts
 * to a MultipartBody.Builder set to FORM. The first call to contentType or writeTo builds one
 * MultipartBody, and every later call delegates to it. Files are wrapped in FileBody, which
 * streams the file in chunks and posts whole-percent progress to the shared listener on the main
 * thread.
 */
package com.valtevio.ydtxcore.net.okhttp.impl;

import com.common.decrypt_string;
import com.valtevio.ydtxcore.thread.ThreadServiceUtil;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class OkHttpFileRequestBody extends RequestBody {
    private final static String name = "file";
    private final static String file_format = "image/png";

    private MultipartBody.Builder builder = new MultipartBody.Builder();
    /**
     * Read on the writing thread and again inside tasks posted to the main thread, hence volatile.
     */
    private volatile FileRquestListener listener;
    private MultipartBody proxy;

    public OkHttpFileRequestBody() {
        builder.setType(MultipartBody.FORM);
    }

    public interface FileRquestListener {
        void progress(int progress);
    }

    @Override
    public MediaType contentType() {
        return getProxy().contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        getProxy().writeTo(sink);
    }

    /**
     * Synchronized so concurrent first calls build only one MultipartBody; once it exists the
     * builder is not consulted again, so parts added later are not in it.
     */
    protected synchronized MultipartBody getProxy() {
        if (proxy == null) {
            proxy = builder.build();
        }
        return proxy;
    }

    public OkHttpFileRequestBody setListener(FileRquestListener listener) {
        this.listener = listener;
        return this;
    }

    public OkHttpFileRequestBody addForm(String name, String form) {
        builder.addFormDataPart(name, form);
        return this;
    }

    public OkHttpFileRequestBody addFile(String name, File file, String file_format) {
        // The part's filename comes from File.getName, and its length comes from FileBody.
        builder.addPart(MultipartBody.Part.createFormData(name, file.getName(), new FileBody(file_format, file)));
        return this;
    }

    public OkHttpFileRequestBody addRequestBody(RequestBody body) {
        builder.addPart(body);
        return this;
    }

    public OkHttpFileRequestBody addFile(File file) {
        return addFile(decrypt_string.decrypt(new int[]{43953, 215, 216, 221, 212}), file);
    }

    public OkHttpFileRequestBody addFile(String name, File file) {
        // Both short overloads supply a decoded default part name and media type and then reach
        // the three-argument addFile.
        return addFile(name, file, decrypt_string.decrypt(new int[]{5595, 178, 182, 186, 188, 190, 244, 171, 181, 188}));
    }

    public OkHttpFileRequestBody addFilePart(MultipartBody.Part part) {
        builder.addPart(part);
        return this;
    }

    protected class FileBody extends RequestBody {
        /**
         * Upper bound on bytes read per loop pass; each pass is flushed before progress is
         * reported.
         */
        private static final int READ_SIZE = 10 * 1024;

        /**
         * Last percentage posted. It is never reset, so a second writeTo of the same body posts
         * nothing until it passes the earlier peak.
         */
        private int tempProgress = 0;
        private File file;
        private long fileLength;
        private String file_format;

        public FileBody(String file_format, File file) {
            this.file = file;
            this.file_format = file_format;
            // Length is captured once here; contentLength and the progress percentage both use
            // this value even if the file changes later.
            fileLength = file.length();
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse(file_format);
        }

        @Override
        public long contentLength() {
            return fileLength;
        }

        @Override
        public void writeTo(BufferedSink bufferedSink) throws IOException {
            long writeLength = 0;
            Source source = null;
            try {
                source = Okio.source(file);
                long readLength;
                // Reads up to READ_SIZE bytes straight into the sink's buffer; -1 marks end of
                // file.
                while ((readLength = source.read(bufferedSink.buffer(), READ_SIZE)) != -1) {
                    bufferedSink.flush();
                    writeLength += readLength;
                    deliverProgressOnMainThread(writeLength);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Non-IO exceptions are wrapped to keep the IOException contract; the finally
                // block closes the source either way.
                throw e instanceof IOException ? (IOException) e : new IOException(e);
            } finally {
                Util.closeQuietly(source);
            }
        }

        private void deliverProgressOnMainThread(long writeLength) {
            if (listener != null) {
                // Example: 30,720 of 102,400 bytes gives 3,072,000 / 102,400 = 30. An empty file
                // never gets here, because its first read returns -1.
                int progress = (int) (writeLength * 100 / fileLength);
                if (progress > tempProgress) {
                    tempProgress = progress;
                    // The posted task reads tempProgress when it runs, so it may report a later
                    // value than the one that triggered it.
                    ThreadServiceUtil.get().mainThread().post(() -> {
                        if (listener != null) {
                            listener.progress(tempProgress);
                        }
                    });
                }
            }
        }
    }
}
