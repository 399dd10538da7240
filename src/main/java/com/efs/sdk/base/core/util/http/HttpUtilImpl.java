/*
 * Sends HTTP GET and POST requests through HttpURLConnection and wraps each outcome in an
 * HttpResponse that carries the status code, the body text and the requested URL. Every public
 * method builds its connection with openConnection, then sends its own body, if any, and hands the
 * connection to readResponse for the status and body. Failures are not thrown to the caller: they
 * are logged, and an unknown host is reported as code -2 and a socket timeout as -3. Every path
 * ends in disconnectQuietly, which releases the connection even after an error.
 */
package com.efs.sdk.base.core.util.http;

import com.common.decrypt_string;
import com.efs.sdk.base.core.util.FileUtil;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.http.HttpResponse;
import com.efs.sdk.base.http.IHttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Map;

/**
 * Keeps no fields of its own, so the one shared instance from getInstance can serve callers on any
 * thread.
 */
public final class HttpUtilImpl implements IHttpUtil {
    private HttpUtilImpl() {
    }

    /**
     * Returns the instance held by SingletonHolder, which the JVM creates on the first call here,
     * once, under its own class-initialisation lock.
     */
    public static HttpUtilImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public final HttpResponse get(String urlStr, Map<String, String> headers) {
        String messageSuffix = decrypt_string.decrypt(new int[]{18583, 176, 183, 242, 229, 229, 248, 229});
        String messagePrefix = decrypt_string.decrypt(new int[]{23151, 8, 10, 27, 79, 29, 10, 30, 26, 10, 28, 27, 79, 72});
        String tag = decrypt_string.decrypt(new int[]{1718, 211, 208, 197, 152, 195, 194, 223, 218, 152, 222, 194, 194, 198});
        // Three attempts in all, since failCount counts 0, 1 and 2 before the loop ends.
        int retryCount = 3;
        int failCount = 0;
        // A single response object is kept across attempts, so a code set by one failure stays if
        // a later attempt fails some other way. For example, a timeout on the first try sets -3,
        // and a plain IOException on the second leaves it at -3.
        HttpResponse response = new HttpResponse();
        // Up to three attempts; the first one that gets a response ends the loop.
        while (failCount < retryCount) {
            HttpURLConnection conn = null;
            try {
                conn = openConnection(urlStr, headers);
                conn.setRequestMethod("GET");
                conn.setInstanceFollowRedirects(true);
                conn.setRequestProperty(decrypt_string.decrypt(new int[]{6603, 136, 164, 165, 165, 174, 168, 191, 162, 164, 165}) ,decrypt_string.decrypt(new int[]{2599, 68, 75, 72, 84, 66}));
                conn.connect();
                // readResponse catches its own errors, so reaching this line ends the retries even
                // if the body could not be read.
                response = readResponse(conn);
                break;
            } catch (UnknownHostException uhe) {
                response.setHttpCode(-2);
                Log.e(tag, messagePrefix + urlStr + decrypt_string.decrypt(new int[]{6184, 15, 8, 77, 90, 90, 71, 90, 124708, 8, 69, 73, 81, 74, 77, 8, 70, 77, 92, 95, 71, 90, 67, 8, 65, 91, 8, 76, 65, 91, 75, 71, 70, 70, 77, 75, 92}), uhe);
            } catch (SocketTimeoutException ste) {
                response.setHttpCode(-3);
                Log.e(tag, decrypt_string.decrypt(new int[]{5653, 101, 122, 102, 97, 53, 115, 124, 121, 112, 53, 50}) + urlStr + messageSuffix, ste);
            } catch (Throwable e) {
                Log.e(tag, messagePrefix + urlStr + messageSuffix, e);
            } finally {
                disconnectQuietly(conn);
            }
            // Counted after the finally block, so the connection is closed before the next attempt
            // opens a new one.
            failCount++;
        }
        response.setReqUrl(urlStr);
        return response;
    }

    @Override
    public final HttpResponse post(String urlStr, Map<String, String> headers, byte[] data) {
        HttpResponse response = new HttpResponse();
        HttpURLConnection httpConn = null;
        OutputStream baos = null;
        try {
            httpConn = openConnection(urlStr, headers);
            httpConn.setRequestMethod("POST");
            httpConn.setRequestProperty(decrypt_string.decrypt(new int[]{43045, 102, 74, 75, 75, 64, 70, 81, 76, 74, 75}) ,decrypt_string.decrypt(new int[]{46271, 220, 211, 208, 204, 218}));

            // Asking for the output stream connects implicitly, so no connect call is needed. A
            // null data array makes write throw NullPointerException, which the Throwable branch
            // logs.
            baos = httpConn.getOutputStream();
            baos.write(data);
            // The server's reply is read only after the whole body has been written.
            response = readResponse(httpConn);
        } catch (UnknownHostException uhe) {
            response.setHttpCode(-2);
            Log.e(decrypt_string.decrypt(new int[]{45369, 92, 95, 74, 23, 76, 77, 80, 85, 23, 81, 77, 77, 73}) , decrypt_string.decrypt(new int[]{27838, 206, 209, 205, 202, 158, 218, 223, 202, 223, 158, 202, 209, 158, 153}) + urlStr + decrypt_string.decrypt(new int[]{52764, 59, 60, 121, 110, 110, 115, 110, 78096, 60, 113, 125, 101, 126, 121, 60, 114, 121, 104, 107, 115, 110, 119, 60, 117, 111, 60, 120, 117, 111, 127, 115, 114, 114, 121, 127, 104}), uhe);
        } catch (SocketTimeoutException ste) {
            response.setHttpCode(-3);
            Log.e(decrypt_string.decrypt(new int[]{45369, 92, 95, 74, 23, 76, 77, 80, 85, 23, 81, 77, 77, 73}), decrypt_string.decrypt(new int[]{1901, 29, 2, 30, 25, 77, 11, 4, 1, 8, 77, 74}) + urlStr + decrypt_string.decrypt(new int[]{45430, 81, 86, 19, 4, 4, 25, 4}), ste);
        } catch (Throwable e) {
            Log.e(decrypt_string.decrypt(new int[]{45369, 92, 95, 74, 23, 76, 77, 80, 85, 23, 81, 77, 77, 73}) , decrypt_string.decrypt(new int[]{21485, 157, 130, 158, 153, 205, 137, 140, 153, 140, 205, 202}) + urlStr + decrypt_string.decrypt(new int[]{45430, 81, 86, 19, 4, 4, 25, 4}), e);
        } finally {
            // The body stream is closed before the connection is dropped.
            FileUtil.safeClose(baos);
            disconnectQuietly(httpConn);
        }

        response.setReqUrl(urlStr);

        return response;
    }

    @Override
    public final HttpResponse post(String urlStr, Map<String, String> headers, File file) {
        // Sends the file's contents as a multipart-style body through sendRequest, with no byte
        // array.
        return sendRequest(urlStr, headers, file, null);
    }

    @Override
    public final HttpResponse postAsFile(String urlStr, Map<String, String> headers, byte[] data) {
        // Sends the given bytes as the uploaded content through sendRequest, with no file.
        return sendRequest(urlStr, headers, null, data);
    }

    /**
     * Writes an opening block, then one part made from either content or the file, then a closing
     * block. When both are given, content wins, and the file is used only if it is non-null and
     * exists on disk.
     */
    private static HttpResponse sendRequest(String urlStr, Map<String, String> headers, File data, byte[] content) {
        String messageSuffix = decrypt_string.decrypt(new int[]{53205, 242, 245, 176, 167, 167, 186, 167});
        String messagePrefix = decrypt_string.decrypt(new int[]{45011, 163, 188, 160, 167, 243, 181, 186, 191, 182, 243, 244});
        String tag = decrypt_string.decrypt(new int[]{44486, 163, 160, 181, 232, 179, 178, 175, 170, 232, 174, 178, 178, 182});
        HttpResponse response = new HttpResponse();
        HttpURLConnection httpConn = null;
        OutputStream baos = null;
        DataOutputStream outputStream = null;
        FileInputStream fis = null;

        try {
            httpConn = openConnection(urlStr, headers);
            httpConn.setRequestMethod("POST");
            httpConn.setRequestProperty(decrypt_string.decrypt(new int[]{40388, 135, 171, 170, 170, 161, 167, 176, 173, 171, 170}) , decrypt_string.decrypt(new int[]{63862, 21, 26, 25, 5, 19}));
            // These properties are set after openConnection has applied the caller's headers, so a
            // caller header with the same name is replaced here.
            httpConn.setRequestProperty(decrypt_string.decrypt(new int[]{27300, 231, 203, 202, 208, 193, 202, 208, 137, 240, 221, 212, 193}) , decrypt_string.decrypt(new int[]{23609, 84, 76, 85, 77, 80, 73, 88, 75, 77, 22, 95, 86, 75, 84, 20, 93, 88, 77, 88, 2, 91, 86, 76, 87, 93, 88, 75, 64, 4, 20, 20, 20, 20, 110, 92, 91, 114, 80, 77, 127, 86, 75, 84, 123, 86, 76, 87, 93, 88, 75, 64, 105, 9, 107, 95, 67, 85, 95, 10, 11, 80, 107, 86, 116, 81, 84, 91}));

            baos = httpConn.getOutputStream();
            outputStream = new DataOutputStream(baos);
            // The opening bytes are written before the input is checked, so they are already in
            // the stream even when the method returns early below.
            outputStream.writeBytes(decrypt_string.decrypt(new int[]{26342, 203, 203, 203, 203, 203, 203, 177, 131, 132, 173, 143, 146, 160, 137, 148, 139, 164, 137, 147, 136, 130, 135, 148, 159, 182, 214, 180, 128, 156, 138, 128, 213, 212, 143, 180, 137, 171, 142, 139, 132, 235, 236}));
            String separator = decrypt_string.decrypt(new int[]{2301, 240, 247});
            if (null != content) {
                outputStream.writeBytes(decrypt_string.decrypt(new int[]{776, 75, 103, 102, 124, 109, 102, 124, 37, 76, 97, 123, 120, 103, 123, 97, 124, 97, 103, 102, 50, 40, 110, 103, 122, 101, 37, 108, 105, 124, 105, 51, 102, 105, 101, 109, 53, 42, 110, 97, 100, 109, 42, 51, 110, 97, 100, 109, 102, 105, 101, 109, 53, 42, 110, 42, 5, 2}));
                outputStream.writeBytes(separator);

                outputStream.write(content, 0, content.length);
            } else if (null != data && data.exists()) {
                outputStream.writeBytes(decrypt_string.decrypt(new int[]{1908, 55, 27, 26, 0, 17, 26, 0, 89, 48, 29, 7, 4, 27, 7, 29, 0, 29, 27, 26, 78, 84, 18, 27, 6, 25, 89, 16, 21, 0, 21, 79, 26, 21, 25, 17, 73, 86, 18, 29, 24, 17, 86, 79, 18, 29, 24, 17, 26, 21, 25, 17, 73, 86}) + data.getName() + decrypt_string.decrypt(new int[]{10816, 98, 77, 74}));
                outputStream.writeBytes(separator);
                fis = new FileInputStream(data);

                // Copies the file in 4096-byte chunks, so the whole file is never held in memory
                // at once.
                byte[] buffer = new byte[4096];
                int len = 0;
                while ((len = fis.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
            } else {
                // Nothing to upload: the request is dropped and no URL is recorded.
                return response;
            }

            // The same separator follows the part's data and comes before the closing block.
            outputStream.writeBytes(separator);
            outputStream.writeBytes(decrypt_string.decrypt(new int[]{7951, 34, 34, 34, 34, 34, 34, 88, 106, 109, 68, 102, 123, 73, 96, 125, 98, 77, 96, 122, 97, 107, 110, 125, 118, 95, 63, 93, 105, 117, 99, 105, 60, 61, 102, 93, 96, 66, 103, 98, 109, 34, 34, 2, 5}));

            response = readResponse(httpConn);
        } catch (UnknownHostException uhe) {
            response.setHttpCode(-2);
            Log.e(tag, messagePrefix + urlStr + decrypt_string.decrypt(new int[]{60577, 134, 129, 196, 211, 211, 206, 211, 70573, 129, 204, 192, 216, 195, 196, 129, 207, 196, 213, 214, 206, 211, 202, 129, 200, 210, 129, 197, 200, 210, 194, 206, 207, 207, 196, 194, 213}), uhe);
        } catch (SocketTimeoutException ste) {
            response.setHttpCode(-3);
            Log.e(tag, messagePrefix + urlStr + messageSuffix, ste);
        } catch (Throwable e) {
            Log.e(tag, messagePrefix + urlStr + messageSuffix, e);
        } finally {
            // The connection is dropped before its streams are closed. Each close goes through
            // safeClose, so streams that were never opened and are still null are passed as they
            // are.
            disconnectQuietly(httpConn);
            FileUtil.safeClose(baos);
            FileUtil.safeClose(outputStream);
            FileUtil.safeClose(fis);
        }

        response.setReqUrl(urlStr);

        return response;
    }

    /**
     * Sets up the connection but does not connect. Connect and read timeouts are 15 s and 10 s,
     * output is enabled for every request, and caches are turned off.
     */
    private static HttpURLConnection openConnection(String urlStr, Map<String, String> headers) throws IOException {
        URL url = new URL(urlStr);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(10000);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);

        Map<String, String> readHeaders;
        // A null header map is swapped for an empty one, so the loop below does nothing.
        if (headers != null) {
            readHeaders = headers;
        } else {
            readHeaders = Collections.emptyMap();
        }

        for (Map.Entry<String, String> entry : readHeaders.entrySet()) {
            conn.setRequestProperty(entry.getKey(), entry.getValue());
        }
        return conn;
    }

    /**
     * A null connection gives back an empty response without touching the network.
     */
    private static HttpResponse readResponse(HttpURLConnection conn) {
        HttpResponse response = new HttpResponse();
        if (conn == null) {
            return response;
        } else {
            InputStream is = null;
            ByteArrayOutputStream responseStream = null;

            try {
                // The status code is stored first, so it survives if getInputStream then throws,
                // as HttpURLConnection does for error statuses. In that case data stays unset.
                response.setHttpCode(conn.getResponseCode());
                is = conn.getInputStream();
                byte[] responseBytes = new byte[1024];
                int ret = 0;
                // available() is only a starting capacity. The buffer grows as the 1024-byte reads
                // are appended.
                responseStream = new ByteArrayOutputStream(is.available());

                while((ret = is.read(responseBytes)) != -1) {
                    responseStream.write(responseBytes, 0, ret);
                }

                // Decodes the body with the platform's default charset.
                response.data = responseStream.toString();
            } catch (Throwable t) {
                Log.e(decrypt_string.decrypt(new int[]{24732, 249, 250, 239, 178, 233, 232, 245, 240, 178, 244, 232, 232, 236}) , decrypt_string.decrypt(new int[]{37951, 88, 90, 75, 31, 77, 90, 76, 79, 80, 81, 76, 90, 31, 90, 77, 77, 80, 77}), t);
            } finally {
                FileUtil.safeClose(is);
                FileUtil.safeClose(responseStream);
            }

            return response;
        }
    }

    /**
     * Disconnects first, then tries to get the input stream and close it, ignoring any error, so
     * callers can use this in finally blocks whatever state the connection is in.
     */
    private static void disconnectQuietly(HttpURLConnection conn) {
        if (conn != null) {
            conn.disconnect();

            try {
                InputStream is = conn.getInputStream();
                FileUtil.safeClose(is);
            } catch (Throwable v) {
            }
        }

    }

    /**
     * Holder class whose static field is built only when getInstance first reads it.
     */
    private static final class SingletonHolder {
        static final HttpUtilImpl INSTANCE = new HttpUtilImpl();
    }
}
