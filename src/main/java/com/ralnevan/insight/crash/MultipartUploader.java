/*
 * Sends a multipart POST over HttpURLConnection, writing either through a chunked stream or a
 * plain stream chosen when it is built. The constructor opens the connection, sets its request
 * properties and gets the output stream, so all headers are fixed before any body bytes are
 * written. Callers then write parts with writeFormFile, writeFiles, addField or writeContentPart,
 * each opened with the shared boundary and closed with a terminator. send must come last: it
 * writes the closing boundary, finishes the stream, and returns the response body for status 200.
 */
package com.ralnevan.insight.crash;

import com.ralnevan.insight.device.FileResult;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MultipartUploader {

    /**
     * Separator for every part; the current time in milliseconds is embedded in it, so uploaders
     * created in different milliseconds use different boundaries.
     */
    private final String boundary;
    private HttpURLConnection connection;
    private PlainOutputStream plainStream;
    private ChunkedOutputStream chunkedStream;
    /**
     * Written into each writeContentPart header.
     */
    private String tag;
    /**
     * Chooses which of the two stream fields is used; the other one stays null for the uploader's
     * whole life.
     */
    private boolean chunked;

    /**
     * Opens the connection and configures it for a POST with both output and input; the request
     * property built from the boundary must match the separators the write methods emit.
     */
    public MultipartUploader(String url, String tag, boolean chunked) throws IOException {
        this.tag = tag;
        this.chunked = chunked;
        boundary = decrypt_string.decrypt(new int[]{35016, 137, 137, 137}) + System.currentTimeMillis() + decrypt_string.decrypt(new int[]{35016, 137, 137, 137});
        URL requestUrl = new URL(url);
        connection = (HttpURLConnection) requestUrl.openConnection();
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");
        String contentType = new StringBuilder(decrypt_string.decrypt(new int[]{57694, 51, 43, 50, 42, 55, 46, 63, 44, 42, 113, 56, 49, 44, 51, 115, 58, 63, 42, 63, 101, 126, 60, 49, 43, 48, 58, 63, 44, 39, 99})).append(boundary).toString();
        connection.setRequestProperty(decrypt_string.decrypt(new int[]{25427, 16, 60, 61, 39, 54, 61, 39, 126, 7, 42, 35, 54}), contentType);
        // Chunked mode sets one extra request property before getOutputStream, since properties
        // cannot change once the stream is open.
        if (chunked) {
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{61946, 185, 149, 148, 142, 159, 148, 142, 215, 191, 148, 153, 149, 158, 147, 148, 157}), decrypt_string.decrypt(new int[]{60127, 184, 165, 182, 175}));
            chunkedStream = new ChunkedOutputStream(connection.getOutputStream());
        } else {
            plainStream = new PlainOutputStream(connection.getOutputStream());
        }
    }

    /**
     * Finishes the body and reads the reply, so no part may be written after it.
     */
    public final String send() throws IOException {
        List<String> responseList = new ArrayList<>();
        // Closing delimiter bytes: a prefix, the boundary and a suffix, encoded with the platform
        // default charset.
        byte[] suffixData = new StringBuilder(decrypt_string.decrypt(new int[]{57115, 22, 17, 54, 54})).append(boundary)
                .append(decrypt_string.decrypt(new int[]{30646, 155, 155, 187, 188})).toString().getBytes();

        if (chunked) {
            chunkedStream.write(suffixData);
            // Pending chunked data is flushed before finish so the closing boundary is not left in
            // a buffer.
            chunkedStream.flushPending();
            chunkedStream.finish();
        } else {
            plainStream.write(suffixData);
            plainStream.flush();
            plainStream.finish();
        }

        // getResponseCode blocks until the server answers; only HTTP 200 counts as success.
        int responseCode = connection.getResponseCode();
        if (responseCode == HttpURLConnection.HTTP_OK) {
            InputStream inputStream = connection.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            // readLine strips line endings, so a reply of "a\nb" comes back as "ab".
            while ((line = bufferedReader.readLine()) != null) {
                responseList.add(line);
            }
            bufferedReader.close();
            connection.disconnect();
        } else {
            // Any other status throws an IOException carrying the code, and no body is read.
            throw new IOException(decrypt_string.decrypt(new int[]{5121, 82, 100, 115, 119, 100, 115, 33, 115, 100, 117, 116, 115, 111, 100, 101, 33, 111, 110, 111, 44, 78, 74, 33, 114, 117, 96, 117, 116, 114, 59, 33}) + responseCode);
        }

        StringBuilder builder = new StringBuilder();
        for (String line : responseList) {
            builder.append(line);
        }
        return builder.toString();
    }

    /**
     * Writes one file part: a header naming fieldName and the file's own name, one extra line for
     * each headers entry in map iteration order, then the raw file bytes.
     */
    public final void writeFormFile(String fieldName, File file, Map<String, String> headers) throws IOException {
        String fileName = file.getName();
        StringBuilder multipartBuilder = new StringBuilder(decrypt_string.decrypt(new int[]{31410, 159, 159}));
        multipartBuilder.append(boundary);
        multipartBuilder.append(decrypt_string.decrypt(new int[]{102, 107, 108, 37, 9, 8, 18, 3, 8, 18, 75, 34, 15, 21, 22, 9, 21, 15, 18, 15, 9, 8, 92, 70, 0, 9, 20, 11, 75, 2, 7, 18, 7, 93, 70, 8, 7, 11, 3, 91, 68}))
                .append(fieldName).append(decrypt_string.decrypt(new int[]{56674, 64, 89, 66, 4, 11, 14, 7, 12, 3, 15, 7, 95, 64}))
                .append(fileName).append(decrypt_string.decrypt(new int[]{44641, 67}));

        for (Map.Entry<String, String> entry : headers.entrySet()) {
            multipartBuilder.append(decrypt_string.decrypt(new int[]{36667, 0, 27}))
                    .append(entry.getKey()).append(decrypt_string.decrypt(new int[]{20825, 100, 123}))
                    .append(entry.getValue()).append(decrypt_string.decrypt(new int[]{44641, 67}));
        }
        multipartBuilder.append(decrypt_string.decrypt(new int[]{44057, 20, 19, 90, 118, 119, 109, 124, 119, 109, 52, 77, 107, 120, 119, 106, 127, 124, 107, 52, 92, 119, 122, 118, 125, 112, 119, 126, 35, 57, 123, 112, 119, 120, 107, 96, 20, 19, 20, 19}));

        if (chunked) {
            chunkedStream.write(multipartBuilder.toString().getBytes());
        } else {
            plainStream.write(multipartBuilder.toString().getBytes());
        }

        InputStream inputStream = new FileInputStream(file);
        // The file is copied in 8192-byte reads; a 20000-byte file takes writes of 8192, 8192 and
        // 3616 bytes.
        byte[] buffer = new byte[8192];
        while (true) {
            int bytesRead = inputStream.read(buffer);
            if (bytesRead == -1) {
                break;
            }
            if (chunked) {
                chunkedStream.write(buffer, 0, bytesRead);
            } else {
                plainStream.write(buffer, 0, bytesRead);
            }
        }
        inputStream.close();

        // The terminator after the file data ends this part; only plain mode flushes here, while
        // chunked data waits for send.
        if (chunked) {
            chunkedStream.write(decrypt_string.decrypt(new int[]{16757, 120, 127}).getBytes());
        } else {
            plainStream.write(decrypt_string.decrypt(new int[]{16757, 120, 127}).getBytes());
            plainStream.flush();
        }
    }

    /**
     * Same as writeContentPart.
     */
    public final void addField(String key, String value) {
        writeContentPart(key, value);
    }

    /**
     * Writes one part whose header uses fieldName in both slots, then lets FileResult.zipFiles
     * write all given files into whichever stream is active.
     */
    public final void writeFiles(String fieldName, File... files) throws IOException {
        StringBuilder multipartBuilder = new StringBuilder(decrypt_string.decrypt(new int[]{44563, 62, 62}))
                .append(boundary)
                .append(decrypt_string.decrypt(new int[]{15571, 222, 217, 144, 188, 189, 167, 182, 189, 167, 254, 151, 186, 160, 163, 188, 160, 186, 167, 186, 188, 189, 233, 243, 181, 188, 161, 190, 254, 183, 178, 167, 178, 232, 243, 189, 178, 190, 182, 238, 241}))
                .append(fieldName)
                .append(decrypt_string.decrypt(new int[]{12940, 174, 183, 172, 234, 229, 224, 233, 226, 237, 225, 233, 177, 174}))
                .append(fieldName)
                .append(decrypt_string.decrypt(new int[]{11241, 203, 228, 227, 170, 134, 135, 157, 140, 135, 157, 196, 189, 155, 136, 135, 154, 143, 140, 155, 196, 172, 135, 138, 134, 141, 128, 135, 142, 211, 201, 139, 128, 135, 136, 155, 144, 228, 227, 228, 227}));

        if (chunked) {
            chunkedStream.write(multipartBuilder.toString().getBytes());
        } else {
            plainStream.write(multipartBuilder.toString().getBytes());
        }

        // zipFiles writes straight into the multipart body, so its output lies between this header
        // and the terminator below.
        FileResult.zipFiles(chunked ? chunkedStream : plainStream, files);

        if (chunked) {
            chunkedStream.write(decrypt_string.decrypt(new int[]{29079, 154, 157}).getBytes());
        } else {
            plainStream.write(decrypt_string.decrypt(new int[]{29079, 154, 157}).getBytes());
            plainStream.flush();
        }
    }

    /**
     * Writes a text part whose header holds fieldName and tag, followed by the value; a null value
     * throws NullPointerException at getBytes.
     */
    public final void writeContentPart(String fieldName, String value) {
        StringBuilder multipartBuilder = new StringBuilder(decrypt_string.decrypt(new int[]{10860, 65, 65}));
        multipartBuilder.append(boundary);
        multipartBuilder.append(decrypt_string.decrypt(new int[]{28643, 238, 233, 160, 140, 141, 151, 134, 141, 151, 206, 167, 138, 144, 147, 140, 144, 138, 151, 138, 140, 141, 217, 195, 133, 140, 145, 142, 206, 135, 130, 151, 130, 216, 195, 141, 130, 142, 134, 222, 193}));
        multipartBuilder.append(fieldName);
        multipartBuilder.append(decrypt_string.decrypt(new int[]{62753, 3, 44, 43, 98, 78, 79, 85, 68, 79, 85, 12, 117, 88, 81, 68, 27, 1, 85, 68, 89, 85, 14, 81, 77, 64, 72, 79, 26, 1, 66, 73, 64, 83, 82, 68, 85, 28}));
        multipartBuilder.append(tag);
        multipartBuilder.append(decrypt_string.decrypt(new int[]{35141, 72, 79, 72, 79}));

        // IOExceptions are swallowed here, so a failed write leaves this part incomplete and the
        // failure only shows later, usually in send.
        try {
            if (chunked) {
                chunkedStream.write(multipartBuilder.toString().getBytes());
            } else {
                plainStream.write(multipartBuilder.toString().getBytes());
            }
        } catch (IOException ignored) {
        }

        // Encoded with the platform default charset, with no charset declared in the part header.
        byte[] valueBytes = value.getBytes();

        try {
            if (chunked) {
                chunkedStream.write(valueBytes);
                chunkedStream.write(decrypt_string.decrypt(new int[]{22031, 2, 5}).getBytes());
            } else {
                plainStream.write(valueBytes);
                plainStream.write(decrypt_string.decrypt(new int[]{22031, 2, 5}).getBytes());
            }
        } catch (IOException ignored) {
        }
    }
}
