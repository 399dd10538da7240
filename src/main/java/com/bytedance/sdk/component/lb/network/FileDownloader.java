/*
 * Downloads a URL's body into a file. Data goes first into a companion temp file, which is renamed
 * to the final cache file once its length matches the expected total. setPaths must run first to
 * set both files. enqueue runs the request asynchronously and reports through a NetCallback, while
 * execute does the same work synchronously and returns a NetResponse or null. Both start from the
 * temp file's current length, send it in a request header and use the response headers to choose
 * between writing at that offset and truncating to start over. deleteFiles clears both files after
 * several failures.
 */
package com.bytedance.sdk.component.lb.network;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.component.http.client.Call;
import com.bytedance.sdk.component.http.HttpHeaders;
import com.bytedance.sdk.component.http.client.HttpCallback;
import com.bytedance.sdk.component.http.client.HttpClient;
import com.bytedance.sdk.component.http.ClientRequest;
import com.bytedance.sdk.component.http.ClientResponse;
import com.bytedance.sdk.component.net.NetResponse;
import com.bytedance.sdk.component.net.callback.NetCallback;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class FileDownloader extends BaseRequest {

    /**
     * Final file placed in responses. Once it exists with non-zero length, enqueue (with a
     * callback) and execute return it without any network call.
     */
    public File cacheFile;
    /**
     * Partial download target. Its current length is the offset each new request starts from.
     */
    public File tempFile;

    /**
     * The client is handed to the base class. The client field used by enqueue and execute is not
     * declared here, so it comes from that base class.
     */
    public FileDownloader(final HttpClient builder) {
        super(builder);
    }

    /**
     * A regular file sitting at the directory path is deleted so the directory can be created in
     * its place. The mkdirs result is not checked. The temp name is the final name plus a fixed
     * suffix, so both files share a directory and the later rename stays inside it.
     */
    public void setPaths(String dir, String name) {
        File dirName = new File(dir);
        if (dirName.isFile()) {
            dirName.delete();
        }
        if (!dirName.exists()) {
            dirName.mkdirs();
        }
        cacheFile = new File(dir, name);
        tempFile = new File(dir, name
                + decrypt_string.decrypt(new int[]{24977, 191, 229, 244, 252, 225}));
    }

    /**
     * Both files must have been set by setPaths. Otherwise this fails at once, and stays silent
     * when no callback is given.
     */
    public void enqueue(final NetCallback callback) {
        if (cacheFile == null || tempFile == null) {
            if (callback != null) {
                callback.onFailure(this,
                        new IOException(decrypt_string.decrypt(new int[]{58640, 86, 121, 124, 117, 48, 121, 126, 118, 127, 48, 121, 99, 48, 126, 101, 124, 124, 60, 48, 96, 124, 117, 113, 99, 117, 48, 117, 104, 117, 115, 48, 99, 117, 100, 86, 121, 124, 117, 89, 126, 118, 127, 56, 67, 100, 98, 121, 126, 119, 48, 116, 121, 98, 60, 48, 67, 100, 98, 121, 126, 119, 48, 118, 121, 124, 117, 94, 113, 125, 117, 57})));
            }
            return;
        }

        // Without a callback an existing cached file is downloaded again.
        if (cacheFile.exists() && cacheFile.length() != 0 && callback != null) {
            // No request was made, so the sent and received timestamps are both set to now, and
            // the response carries the cached file.
            long currentTimeMills = System.currentTimeMillis();
            NetResponse netResponse = new NetResponse(true, 200, decrypt_string.decrypt(new int[]{50765, 30, 56, 46, 46, 40, 62, 62}), null, null, currentTimeMills, currentTimeMills);
            netResponse.setFile(cacheFile);
            callback.onResponse(this, netResponse);
            return;
        }

        // File.length returns 0 for a missing file, so a fresh download starts at offset 0. A
        // leftover 4096-byte temp file makes the offset 4096.
        long currentFileSize = tempFile.length();
        if (currentFileSize < 0) {
            currentFileSize = 0;
        }

        ClientRequest.Builder builder = new ClientRequest.Builder();
        builder.tag(getRequestId());
            // The header value is a fixed prefix, then the offset, then a fixed suffix. For offset
            // 4096 the number 4096 sits between them.
            String range = new StringBuilder().append(decrypt_string.decrypt(new int[]{51780, 38, 61, 48, 33, 55, 121}))
                    .append(currentFileSize)
                    .append(decrypt_string.decrypt(new int[]{61592, 181})).toString();
        // The header is added before applyHeaders(builder) runs further down, so the two calls
        // must keep this order.
        addHeader(decrypt_string.decrypt(new int[]{30391, 229, 214, 217, 208, 210}), range);
        // An empty url ends the call before any request is built.
        if (TextUtils.isEmpty(url)) {
            callback.onFailure(this, new IOException(decrypt_string.decrypt(new int[]{59890, 167, 128, 158, 210, 155, 129, 210, 183, 159, 130, 134, 139})));
            return;
        }

        // setUrl reports a malformed URL by throwing IllegalArgumentException. That exception
        // becomes an IOException passed to the callback.
        try {
            builder.setUrl(url);
        } catch (IllegalArgumentException e) {
            callback.onFailure(this, new IOException(decrypt_string.decrypt(new int[]{57944, 13, 42, 52, 120, 49, 43, 120, 54, 55, 44, 120, 57, 120, 46, 57, 52, 49, 60, 120, 16, 12, 12, 8, 120, 55, 42, 120, 16, 12, 12, 8, 11, 120, 13, 10, 20})));
            return;
        }

        applyHeaders(builder);

        final ClientRequest okHttpRequset = builder.get().build();
        // Captures the offset the request was made with, for use inside the callback.
        final long currentFileSizeFinal = currentFileSize;
        client.newCall(okHttpRequset).enqueue(new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(FileDownloader.this, e);
                }
                deleteFiles();
            }

            @Override
            public void onResponse(Call call, ClientResponse resp) throws IOException {
                // Without a callback the response is dropped and its body is never read.
                if (callback == null) {
                    return;
                }
                // Headers are flattened into a map. When a name repeats, only its last value
                // survives.
                Map<String, String> headers = new HashMap<>();
                if (resp == null) {
                    return;
                }
                HttpHeaders responseHeaders = resp.headers();
                if (responseHeaders != null) {
                    for (int i = 0; i < responseHeaders.size(); i++) {
                        headers.put(responseHeaders.name(i), responseHeaders.value(i));
                    }
                }
                // Built before the body is read. The same object is later returned with the file
                // attached, or returned as-is for non-success codes.
                NetResponse netResponse = new NetResponse(resp.isSuccessful(), resp.code(), resp.message(), headers, null,
                        resp.sentRequestAtMillis(), resp.receivedResponseAtMillis());

                if (resp.isSuccessful()) {
                    InputStream inputStream = null;
                    // A length of zero or less means the body length is unknown here, so a header
                    // value parsed by getContentLength is used instead.
                    long totalBytes = resp.body().contentLength();
                    if (totalBytes <= 0) {
                        totalBytes = getContentLength(headers);
                    }
                    boolean isResumable = isResumable(headers);
                    if (isResumable) {
                        // When resuming, the body covers only the remaining bytes, so the full
                        // size is offset plus body length. Offset 4096 with a 6000-byte body gives
                        // 10096, and the range string checked below embeds 4096 and 10095.
                        totalBytes += currentFileSizeFinal;
                        String contentRange = headers.get(decrypt_string.decrypt(new int[]{42007, 84, 120, 121, 99, 114, 121, 99, 58, 69, 118, 121, 112, 114}));
                        if (!TextUtils.isEmpty(contentRange)) {
                            String expectedRange = decrypt_string.decrypt(new int[]{12275, 145, 138, 135, 150, 128, 211}) + currentFileSizeFinal + decrypt_string.decrypt(new int[]{62453, 216}) + (totalBytes - 1);
                            int index = TextUtils.indexOf(contentRange, expectedRange);
                            // The returned header does not contain the expected range, so
                            // appending would corrupt the file. Both files are deleted, and the
                            // next attempt starts from offset 0.
                            if (index == -1) {
                                deleteFiles();
                                callback.onFailure(FileDownloader.this, new IOException(decrypt_string.decrypt(new int[]{62354, 198, 250, 247, 178, 209, 253, 252, 230, 247, 252, 230, 191, 192, 243, 252, 245, 247, 178, 218, 247, 243, 246, 247, 224, 178, 251, 225, 178, 251, 252, 228, 243, 254, 251, 246, 178, 211, 225, 225, 231, 255, 247, 201}) + expectedRange + decrypt_string.decrypt(new int[]{37352, 181, 200, 158, 155, 200, 186, 141, 137, 132, 179}) + contentRange + decrypt_string.decrypt(new int[]{53939, 238, 159, 147, 195, 223, 214, 210, 192, 214, 147, 193, 214, 222, 220, 197, 214, 147, 199, 219, 214, 147, 199, 214, 222, 195, 220, 193, 210, 193, 202, 147, 213, 218, 223, 214, 147, 232}) + tempFile + decrypt_string.decrypt(new int[]{6038, 203, 184})));
                                return;
                            }
                        }
                    }

                    // The temp file already has the full length, which happens for example with
                    // offset 10096 and an empty body. It is renamed without reading anything.
                    if (totalBytes > 0 && tempFile.exists() && tempFile.length() == totalBytes) {
                        // renameTo returns false instead of throwing. In that case the temp file
                        // stays and a failure is reported.
                        if (tempFile.renameTo(cacheFile)) {
                            onProgress(totalBytes, totalBytes, callback);
                            netResponse.setFile(cacheFile);
                            callback.onResponse(FileDownloader.this, netResponse);
                        } else {
                            callback.onFailure(FileDownloader.this, new IOException(decrypt_string.decrypt(new int[]{59241, 59, 12, 7, 8, 4, 12, 73, 15, 8, 0, 5})));
                        }
                        return;
                    }

                    RandomAccessFile file = null;
                    long currentPosition = 0;
                    try {
                        file = new RandomAccessFile(tempFile, decrypt_string.decrypt(new int[]{42217, 155, 158}));

                        // A resumable response writes from the old end of the file. Otherwise the
                        // file is truncated so stale partial bytes are not mixed with a full new
                        // body.
                        if (isResumable) {
                            file.seek(currentFileSizeFinal);
                            currentPosition = currentFileSizeFinal;
                        } else {
                            file.setLength(0);
                        }
                    } catch (Throwable t) {
                    }

                    try {
                        inputStream = resp.body().byteStream();
                        // The body is wrapped for decompression only when the header says so and
                        // the stream is not already a GZIPInputStream, which avoids decompressing
                        // twice.
                        if (isGzipped(headers) && !(inputStream instanceof GZIPInputStream)) {
                            inputStream = new GZIPInputStream(inputStream);
                        }

                        // Each read is capped at the buffer's free space, so the buffer never
                        // holds more than 16 KiB.
                        int recBufferSize = 16 * 1024;
                        byte[] recBuffer = new byte[recBufferSize];
                        int recCount = 0;
                        long byteCount = 0;

                        // Buffered bytes are written once the buffer is full or the expected size is reached.
                        int count;
                        while ((count = inputStream.read(recBuffer, recCount, recBufferSize - recCount)) != -1) {
                            recCount += count;
                            byteCount += count;
                            // Until the first flush at the end size, recCount and byteCount grow
                            // together, so a multiple of 16384 marks a full buffer. With 20000
                            // bytes remaining, flushes happen at 16384 and at 20000.
                            if (byteCount % (16 * 1024) == 0 || byteCount == totalBytes - currentFileSizeFinal) {
                                file.seek(currentPosition);
                                file.write(recBuffer, 0, recCount);
                                currentPosition += recCount;
                                recCount = 0;
                            }
                            // Progress is absolute: the resume offset plus the bytes read so far,
                            // measured against the full size.
                            onProgress(currentFileSizeFinal + byteCount, totalBytes, callback);
                        }
                        // Flushes what is left when the stream ends before the buffer fills or the
                        // expected size is reached, for example when the length was unknown.
                        if (recCount != 0) {
                            file.seek(currentPosition);
                            file.write(recBuffer, 0, recCount);
                        }

                        if (!isResumable) {
                            // Without resume the expected size becomes whatever was written, so
                            // any non-empty complete body passes the check below.
                            totalBytes = tempFile.length();
                        }
                        if (totalBytes > 0 && tempFile.exists() && tempFile.length() == totalBytes) {
                            if (tempFile.renameTo(cacheFile)) {
                                onProgress(totalBytes, totalBytes, callback);
                                netResponse.setFile(cacheFile);
                                callback.onResponse(FileDownloader.this, netResponse);
                            } else {
                                callback.onFailure(FileDownloader.this, new IOException(decrypt_string.decrypt(new int[]{59241, 59, 12, 7, 8, 4, 12, 73, 15, 8, 0, 5})));
                            }
                        } else {
                            // The failure message ends with whether the temp file length matched
                            // the expected total.
                            callback.onFailure(FileDownloader.this, new IOException(decrypt_string.decrypt(new int[]{29860, 132, 208, 193, 201, 212, 226, 205, 200, 193, 138, 200, 193, 202, 195, 208, 204, 140, 141, 132, 153, 153, 132, 194, 205, 200, 193, 247, 205, 222, 193, 132, 205, 215}) + (tempFile.length() == totalBytes)));
                        }

                    } catch (Throwable t) {
                        String string = decrypt_string.decrypt(new int[]{23110, 3, 52, 52, 41, 52, 102, 41, 37, 37, 51, 52, 35, 34, 102, 49, 46, 35, 40, 102, 0, 47, 42, 35, 20, 35, 55, 51, 35, 53, 50, 104, 54, 39, 52, 53, 35, 14, 50, 50, 54, 20, 35, 53, 54, 41, 40, 53, 35});
                        NetworkLog.verbose(string);
                        t.printStackTrace();
                        callback.onFailure(FileDownloader.this, new IOException(t.getMessage()));
                        // A resumable download keeps its partial temp file after an error, so a
                        // later call continues from its length.
                        if (!isResumable) {
                            deleteFiles();
                        }
                    } finally {
                        // Each close is guarded separately, so a failure closing the stream does
                        // not skip closing the file.
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        } catch (Throwable t) {
                            String string = decrypt_string.decrypt(new int[]{7981, 104, 95, 95, 66, 95, 13, 66, 78, 78, 88, 95, 72, 73, 13, 90, 69, 72, 67, 13, 78, 76, 65, 65, 68, 67, 74, 13, 100, 67, 93, 88, 89, 126, 89, 95, 72, 76, 64, 3, 78, 65, 66, 94, 72});
                            NetworkLog.verbose(string);
                        }

                        try {
                            file.close();
                        } catch (Throwable t) {
                            String string = decrypt_string.decrypt(new int[]{23753, 140, 187, 187, 166, 187, 233, 166, 170, 170, 188, 187, 172, 173, 233, 190, 161, 172, 167, 233, 170, 168, 165, 165, 160, 167, 174, 233, 189, 164, 185, 143, 160, 165, 172, 231, 170, 165, 166, 186, 172});
                            NetworkLog.verbose(string);
                        }
                    }
                } else {
                    // Non-success status codes are delivered as a plain response with no file, and
                    // both files are left untouched.
                    callback.onResponse(FileDownloader.this, netResponse);
                }
            }
        });
    }

    @Override
    public NetResponse execute() {
        if (cacheFile == null || tempFile == null) {
            return null;
        }

        if (cacheFile.exists() && cacheFile.length() != 0) {
            long currentTimeMills = System.currentTimeMillis();
            NetResponse netResponse = new NetResponse(true, 200, decrypt_string.decrypt(new int[]{42317, 30, 56, 46, 46, 40, 62, 62}), null, null, currentTimeMills, currentTimeMills);
            netResponse.setFile(cacheFile);
            return netResponse;
        }

        // Same offset rule as enqueue: a missing temp file gives 0.
        long currentFileSize = tempFile.length();
        if (currentFileSize < 0) {
            currentFileSize = 0;
        }

        ClientRequest.Builder builder = new ClientRequest.Builder();
        builder.tag(getRequestId());
        String rangeHeader = decrypt_string.decrypt(new int[]{7621, 167, 188, 177, 160, 182, 248}) + currentFileSize + decrypt_string.decrypt(new int[]{41935, 226});
        addHeader(decrypt_string.decrypt(new int[]{61793, 51, 0, 15, 6, 4}), rangeHeader);

        if (TextUtils.isEmpty(url)) {
            Log.e(decrypt_string.decrypt(new int[]{48148, 80, 123, 99, 122, 120, 123, 117, 112, 81, 108, 113, 119, 97, 96, 123, 102}), decrypt_string.decrypt(new int[]{33868, 41, 52, 41, 47, 57, 56, 41, 118, 108, 25, 62, 32, 108, 37, 63, 108, 9, 33, 60, 56, 53}));
            return null;
        }

        try {
            builder.setUrl(url);
        } catch (IllegalArgumentException e) {
            Log.e(decrypt_string.decrypt(new int[]{48148, 80, 123, 99, 122, 120, 123, 117, 112, 81, 108, 113, 119, 97, 96, 123, 102}), decrypt_string.decrypt(new int[]{15341, 136, 149, 136, 142, 152, 153, 136, 215, 205, 184, 159, 129, 205, 132, 158, 205, 131, 130, 153, 205, 140, 205, 155, 140, 129, 132, 137, 205, 165, 185, 185, 189, 205, 130, 159, 205, 165, 185, 185, 189, 190, 205, 184, 191, 161}));
            return null;
        }

        applyHeaders(builder);
        final ClientRequest okHttpRequset = builder.get().build();

        try {
            // Blocks until the response arrives. Non-success responses skip all processing and
            // reach the final return null without deleting files.
            ClientResponse resp = client.newCall(okHttpRequset).execute();
            if (resp != null && resp.isSuccessful()) {
                Map<String, String> headers = new HashMap<>();
                HttpHeaders responseHeaders = resp.headers();
                if (responseHeaders != null) {
                    for (int i = 0; i < responseHeaders.size(); i++) {
                        headers.put(responseHeaders.name(i), responseHeaders.value(i));
                    }
                }
                NetResponse netResponse = new NetResponse(resp.isSuccessful(), resp.code(), resp.message(), headers, null, resp.sentRequestAtMillis(), resp.receivedResponseAtMillis());

                InputStream inputStream = null;
                long totalBytes = resp.body().contentLength();
                if (totalBytes <= 0) {
                    totalBytes = getContentLength(headers);
                }
                // The temp length is read again after the response arrives. The range check uses
                // this value, while the seek and size comparisons below use currentFileSize from
                // before the request.
                long currentFileSizeFinal = tempFile.length();
                boolean isResumable = isResumable(headers);

                if (isResumable) {
                    // Example: offset 4096 and a 6000-byte body give a total of 10096, and the
                    // expected range string runs from 4096 to 10095.
                    totalBytes += currentFileSizeFinal;
                    String contentRange = headers.get(decrypt_string.decrypt(new int[]{52454, 165, 137, 136, 146, 131, 136, 146, 203, 180, 135, 136, 129, 131}));
                    if (!TextUtils.isEmpty(contentRange)) {
                        String expectedRange = decrypt_string.decrypt(new int[]{10151, 197, 222, 211, 194, 212, 135}) + currentFileSizeFinal + decrypt_string.decrypt(new int[]{41935, 226}) + (totalBytes - 1);
                        int index = TextUtils.indexOf(contentRange, expectedRange);
                        if (index == -1) {
                            NetworkLog.logInfo(decrypt_string.decrypt(new int[]{48148, 80, 123, 99, 122, 120, 123, 117, 112, 81, 108, 113, 119, 97, 96, 123, 102}), new StringBuilder().append(decrypt_string.decrypt(new int[]{11263, 154, 135, 154, 156, 138, 139, 154, 197, 223, 171, 151, 154, 223, 188, 144, 145, 139, 154, 145, 139, 210, 173, 158, 145, 152, 154, 223, 183, 154, 158, 155, 154, 141, 223, 150, 140, 223, 150, 145, 137, 158, 147, 150, 155, 223, 190, 140, 140, 138, 146, 154, 164}) + expectedRange).append(decrypt_string.decrypt(new int[]{33246, 131, 254, 168, 173, 254, 140, 187, 191, 178, 133})).append(contentRange).append(decrypt_string.decrypt(new int[]{11067, 102, 23, 27, 75, 87, 94, 90, 72, 94, 27, 73, 94, 86, 84, 77, 94, 27, 79, 83, 94, 27, 79, 94, 86, 75, 84, 73, 90, 73, 66, 27, 93, 82, 87, 94, 27, 96})).append(tempFile).append(decrypt_string.decrypt(new int[]{61278, 3, 112})).toString());
                            deleteFiles();
                            return null;
                        }
                    }
                }

                // Same shortcut as enqueue: an already complete temp file is renamed without
                // reading the body. A failed rename is logged and gives null.
                if (totalBytes > 0 && tempFile.exists() && tempFile.length() == totalBytes) {
                    if (tempFile.renameTo(cacheFile)) {
                        netResponse.setFile(cacheFile);
                        return netResponse;
                    }
                    NetworkLog.logInfo(decrypt_string.decrypt(new int[]{48148, 80, 123, 99, 122, 120, 123, 117, 112, 81, 108, 113, 119, 97, 96, 123, 102}), decrypt_string.decrypt(new int[]{61261, 31, 40, 35, 44, 32, 40, 109, 43, 44, 36, 33}));
                    return null;
                } else {
                    RandomAccessFile file = null;
                    long currentPosition = 0;
                    try {
                        file = new RandomAccessFile(tempFile, decrypt_string.decrypt(new int[]{5261, 255, 250}));
                        // Appends at the pre-request offset when resuming, and truncates
                        // otherwise.
                        if (isResumable) {
                            file.seek(currentFileSize);
                            currentPosition = currentFileSize;
                        } else {
                            file.setLength(0);
                        }
                    } catch (Throwable t) {
                    }

                    try {
                        inputStream = resp.body().byteStream();
                        if (isGzipped(headers) && !(inputStream instanceof GZIPInputStream)) {
                            inputStream = new GZIPInputStream(inputStream);
                        }

                        int recBufferSize = 16 * 1024;
                        byte[] recBuffer = new byte[recBufferSize];
                        int recCount = 0;
                        long byteCount = 0;

                        int count;
                        // Same flushing scheme as enqueue, but no progress is reported here.
                        while ((count = inputStream.read(recBuffer, recCount, recBufferSize - recCount)) != -1) {
                            recCount += count;
                            byteCount += count;
                            if (byteCount % (16 * 1024) == 0 || byteCount == totalBytes - currentFileSize) {
                                file.seek(currentPosition);
                                file.write(recBuffer, 0, recCount);
                                currentPosition += recCount;
                                recCount = 0;
                            }
                        }

                        // The loop only ends with count equal to -1, so this write always runs.
                        // When recCount is 0 it writes nothing.
                        if (count != 0) {
                            file.seek(currentPosition);
                            file.write(recBuffer, 0, recCount);
                        }
                        // A zero offset also takes the written length as the total, since no
                        // earlier bytes need to be added.
                        if (!isResumable || currentFileSize == 0) {
                            totalBytes = tempFile.length();
                        }
                        // If the rename fails here, execution falls through to the final return
                        // null.
                        if (totalBytes > 0 && tempFile.exists() && tempFile.length() == totalBytes) {
                            if (tempFile.renameTo(cacheFile)) {
                                netResponse.setFile(cacheFile);
                                return netResponse;
                            }
                        } else {
                            NetworkLog.logInfo(decrypt_string.decrypt(new int[]{48148, 80, 123, 99, 122, 120, 123, 117, 112, 81, 108, 113, 119, 97, 96, 123, 102}), new StringBuilder().append(decrypt_string.decrypt(new int[]{44417, 161, 245, 228, 236, 241, 199, 232, 237, 228, 175, 237, 228, 239, 230, 245, 233, 169, 168, 161, 188, 188, 161, 231, 232, 237, 228, 210, 232, 251, 228, 161, 232, 242})).append(tempFile.length() == totalBytes).toString());
                            return null;
                        }

                    } catch (Throwable t) {
                        String string = decrypt_string.decrypt(new int[]{6008, 61, 10, 10, 23, 10, 88, 23, 27, 27, 13, 10, 29, 28, 88, 15, 16, 29, 22, 88, 62, 17, 20, 29, 42, 29, 9, 13, 29, 11, 12, 86, 8, 25, 10, 11, 29, 48, 12, 12, 8, 42, 29, 11, 8, 23, 22, 11, 29});
                        NetworkLog.verbose(string);
                        t.printStackTrace();

                        // As in enqueue, only a non-resumable download discards its files after an
                        // error. A resumable one keeps the temp file for a later call.
                        if (!isResumable) {
                            deleteFiles();
                        }
                    } finally {
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        } catch (Throwable t) {
                            String string = decrypt_string.decrypt(new int[]{58632, 77, 122, 122, 103, 122, 40, 103, 107, 107, 125, 122, 109, 108, 40, 127, 96, 109, 102, 40, 107, 105, 100, 100, 97, 102, 111, 40, 65, 102, 120, 125, 124, 91, 124, 122, 109, 105, 101, 38, 107, 100, 103, 123, 109});
                            NetworkLog.verbose(string);
                        }

                        try {
                            file.close();
                        } catch (Throwable t) {
                            String string = decrypt_string.decrypt(new int[]{48858, 159, 168, 168, 181, 168, 250, 181, 185, 185, 175, 168, 191, 190, 250, 173, 178, 191, 180, 250, 185, 187, 182, 182, 179, 180, 189, 250, 174, 183, 170, 156, 179, 182, 191, 244, 185, 182, 181, 169, 191});
                            NetworkLog.verbose(string);
                        }
                    }
                }
            }
        } catch (IOException e) {
            // An IOException from the blocking call deletes both files, so the next call restarts
            // at offset 0.
            e.printStackTrace();
            deleteFiles();
        }
        return null;
    }

    /**
     * The first two lookups need an exact match with the same fixed token. The last lookup reads
     * one header, or a second one when the first is empty, and only needs it to start with that
     * token. HashMap lookups are case-sensitive, so each check depends on the exact name casing
     * the server sent, and a missing header never matches.
     */
    private static boolean isResumable(Map<String, String> headers) {
        String ranges = headers.get(decrypt_string.decrypt(new int[]{3718, 199, 229, 229, 227, 246, 242, 171, 212, 231, 232, 225, 227, 245}));
        if (TextUtils.equals(ranges, decrypt_string.decrypt(new int[]{14197, 23, 12, 1, 16, 6}))) {
            return true;
        }

        ranges = headers.get(decrypt_string.decrypt(new int[]{44606, 95, 93, 93, 91, 78, 74, 19, 76, 95, 80, 89, 91, 77}));
        if (TextUtils.equals(ranges, decrypt_string.decrypt(new int[]{14197, 23, 12, 1, 16, 6}))) {
            return true;
        }

        ranges = headers.get(decrypt_string.decrypt(new int[]{10449, 146, 190, 191, 165, 180, 191, 165, 252, 131, 176, 191, 182, 180}));
        if (TextUtils.isEmpty(ranges)) {
            ranges = headers.get(decrypt_string.decrypt(new int[]{48194, 33, 45, 44, 54, 39, 44, 54, 111, 48, 35, 44, 37, 39}));
        }
        return ranges != null && ranges.startsWith(decrypt_string.decrypt(new int[]{14197, 23, 12, 1, 16, 6}));
    }

    /**
     * The first key is preferred and the second is used only when the first is absent. A missing,
     * empty or unparseable value gives 0: "1234" gives 1234, while "abc" makes Long.valueOf throw,
     * which is caught and gives 0.
     */
    private static long getContentLength(Map<String, String> headers) {
        String contentRange = null;
        long contentLength = 0;
        if (headers.containsKey(decrypt_string.decrypt(new int[]{20066, 1, 13, 12, 22, 7, 12, 22, 79, 14, 7, 12, 5, 22, 10}))) {
            contentRange = headers.get(decrypt_string.decrypt(new int[]{20066, 1, 13, 12, 22, 7, 12, 22, 79, 14, 7, 12, 5, 22, 10}));
        } else if (headers.containsKey(decrypt_string.decrypt(new int[]{38251, 40, 4, 5, 31, 14, 5, 31, 70, 39, 14, 5, 12, 31, 3}))) {
            contentRange = headers.get(decrypt_string.decrypt(new int[]{38251, 40, 4, 5, 31, 14, 5, 31, 70, 39, 14, 5, 12, 31, 3}));
        }

        if (TextUtils.isEmpty(contentRange)) {
            return contentLength;
        }

        try {
            contentLength = Long.valueOf(contentRange);
        } catch (Throwable t) {
        }
        return contentLength;
    }

    /**
     * Needs an exact, case-sensitive match of one header value to a fixed token. A missing header
     * gives false.
     */
    private static boolean isGzipped(Map<String, String> headers) {
        return TextUtils.equals(headers.get(decrypt_string.decrypt(new int[]{39080, 235, 199, 198, 220, 205, 198, 220, 133, 237, 198, 203, 199, 204, 193, 198, 207})), decrypt_string.decrypt(new int[]{30833, 22, 11, 24, 1}));
    }

    /**
     * Protected so subclasses can change how progress is reported. With a null callback it does
     * nothing.
     */
    protected void onProgress(long curBytes, long totalBytes, NetCallback callback) {
        if (callback != null) {
            callback.onProgress(FileDownloader.this, curBytes, totalBytes);
        }
    }

    /**
     * Each delete has its own guard, so a failure on the cache file does not skip the temp file.
     * File.delete returns false for a file that does not exist.
     */
    private void deleteFiles() {
        try {
            cacheFile.delete();
        } catch (Throwable t) {
        }
        try {
            tempFile.delete();
        } catch (Throwable t) {
        }
    }
}
