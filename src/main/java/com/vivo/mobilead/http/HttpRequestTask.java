/*
 * Sends one HTTP request described by an AbstractRequest and turns a successful response into a
 * parsed result. requestWithRetry calls execute repeatedly. execute checks network and
 * cancellation state, builds a form-encoded body for POST requests, and opens the connection
 * through openConnection. A 200 response is handed to the request's parse and deliver methods.
 * Failures are reported as RequestException with a numeric code, and the finally block in execute
 * releases whatever streams and connection were opened.
 */
package com.vivo.mobilead.http;

import android.content.Context;
import android.net.Uri;

import com.common.decrypt_string;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.VADLog;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ConnectTimeoutException;

public class HttpRequestTask extends AbstractRequestTask {
    /**
     * Request description that supplies the URL, type, params, cancellation flags, connection
     * setup, body encoding, parsing and delivery; it is set once by the constructor.
     */
    private AbstractRequest config;

    public HttpRequestTask(AbstractRequest config) {
        this.config = config;
    }

    /**
     * Calls execute up to maxAttempts times with no delay between tries and returns the first
     * result. A RequestException only causes a log line and another try, so the code of the last
     * failure is dropped: after, say, 3 failed tries the caller sees code 40216. With maxAttempts
     * of zero or less the loop is skipped and that exception is thrown at once.
     */
    public Object requestWithRetry(int maxAttempts) throws RequestException {
        for(int attempt = 0; attempt < maxAttempts; ++attempt) {
            VADLog.d(decrypt_string.decrypt(new int[]{21530, 91, 126, 82, 110, 110, 106, 95, 98, 127, 121, 111, 110, 117, 104}), decrypt_string.decrypt(new int[]{34589, 121, 114, 61, 111, 120, 108, 104, 120, 110, 105, 61, 105, 111, 100, 39}) + attempt);

            try {
                return this.execute();
            } catch (RequestException e) {
                VADLog.e(decrypt_string.decrypt(new int[]{21530, 91, 126, 82, 110, 110, 106, 95, 98, 127, 121, 111, 110, 117, 104}), decrypt_string.decrypt(new int[]{12804, 118, 97, 117, 113, 97, 119, 112, 36, 98, 101, 109, 104, 97, 96, 37}));
            }
        }

        throw new RequestException(40216, decrypt_string.decrypt(new int[]{2663, 95542, 95419, 87397, 87135, 128363, 94087, 91826, 98704, 91685, 87064, 89645, 128363, 98704, 90791, 93570, 95542, 95419, 96465, 89042}));
    }

    /**
     * Performs a single attempt. It returns the parsed body only for status 200; any other status,
     * I/O failure or timeout falls through to the throw at the end, with the code chosen in the
     * catch blocks.
     */
    public Object execute() throws RequestException {
        String timeoutError = decrypt_string.decrypt(new int[]{4674, 104885, 97792, 102997, 106363, 96180, 100278, 84840, 100157, 126286, 104885, 96898, 95655, 93459, 93342, 90356, 94787, 95341, 83556, 102445, 84799});
        String requestError = decrypt_string.decrypt(new int[]{61574, 226, 233, 212, 227, 247, 243, 227, 245, 242, 166, 227, 244, 244, 233, 244});
        String closeError = decrypt_string.decrypt(new int[]{4160, 36, 47, 18, 37, 49, 53, 37, 51, 52, 96, 38, 41, 46, 33, 44, 44, 57, 96, 9, 15, 5, 56, 35, 37, 48, 52, 41, 47, 46, 96, 37, 50, 50, 47, 50, 96});
        Context context = VivoAdHelper.from().getContext();
        String requestFailed = decrypt_string.decrypt(new int[]{58312, 105625, 105748, 113866, 114160, 72900, 99880, 102173, 92223, 102282, 114103, 112514, 72900, 92223, 101128, 99373, 105625, 105748, 102782, 111229});
        // Default code for failures that are not timeouts; only the two timeout handlers change
        // it, to 40213.
        int errorCode = 40216;
        // The network check is skipped when the helper has no context, so a missing context lets
        // the request proceed.
        if (context != null && NetworkUtils.isNetworkUnavailable(VivoAdHelper.from().getContext())) {
            throw new RequestException(40216, requestFailed);
        }

        String url = this.config.getUrl();
        // A request flagged as cancelled is refused with 402127 unless it also reports itself as
        // running.
        if (this.config.isCancelled() && !this.config.isRunning()) {
            throw new RequestException(402127, decrypt_string.decrypt(new int[]{62817, 108195, 102417, 108481, 110247, 109155, 109401}));
        }

        String tag = decrypt_string.decrypt(new int[]{2769, 144, 181, 153, 165, 165, 161, 148, 169, 180, 178, 164, 165, 190, 163});
        VADLog.d(tag, decrypt_string.decrypt(new int[]{29557, 6, 1, 20, 7, 1, 85, 0, 7, 25, 79}) + url + decrypt_string.decrypt(new int[]{32958, 158, 204, 219, 207, 203, 219, 205, 202}));
        int type = this.config.getType();
        Uri.Builder builder = new Uri.Builder();
        // Type 2 is sent as POST, with the params encoded as a query string used as the body. Type
        // 1 is GET, and any other type keeps the connection's default method.
        if (type == 2) {
            Map params = this.config.getParams();
            // A null map is treated as no params.
            if (params == null) {
                params = new HashMap();
            }

            Iterator iterator = params.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                builder.appendQueryParameter((String)entry.getKey(), (String)entry.getValue());
            }
        }

        String encodedQuery = builder.build().getEncodedQuery();
        VADLog.d(tag, decrypt_string.decrypt(new int[]{47181, 56, 63, 33, 119, 109}) + url);
        BufferedOutputStream bufferedStream = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        String errorMessage = requestFailed;

        try {
            connection = this.openConnection(url);
            // Both connect and read give up after 10 seconds, which leads to the timeout handlers
            // below.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Request-specific setup runs before the method is set, so for types 1 and 2 the
            // method chosen below replaces any method the request set.
            this.config.configure(connection);
            if (type == 2) {
                connection.setDoOutput(true);
                // Fixed-length mode takes the byte count of the query in the platform default
                // charset and streams the body without the connection buffering it.
                connection.setFixedLengthStreamingMode(encodedQuery.getBytes().length);
                connection.setRequestMethod("POST");
                outputStream = connection.getOutputStream();
                bufferedStream = new BufferedOutputStream(outputStream);
                bufferedStream.write(encodedQuery.getBytes(this.config.getRequestTag()));
                bufferedStream.flush();
                bufferedStream.close();
                // streams closed here are not closed again during cleanup
                bufferedStream = null;
                outputStream.close();
                outputStream = null;
            } else if (type == 1) {
                connection.setRequestMethod("GET");
            }

            // Reading the header fields makes the connection send the request and receive the
            // response, so the body must already be written and closed above.
            Map<String, String> headers = HttpHelper.toSingleValueMap(connection.getHeaderFields());
            StringBuilder codeLog = new StringBuilder();
            String codePrefix = decrypt_string.decrypt(new int[]{52134, 242, 206, 195, 134, 212, 195, 213, 214, 201, 200, 213, 195, 229, 201, 194, 195, 156});
            VADLog.d(tag, codeLog.append(codePrefix).append(connection.getResponseCode()).toString());
            // Only exactly 200 counts as success; a 204 or a 301, for example, is logged and ends
            // in the default 40216 failure.
            if (connection.getResponseCode() == 200) {
                inputStream = connection.getInputStream();
                Object result;
                try {
                    // The request parses the stream and, for a non-null result, delivers it before
                    // execute returns; a null result is still returned. The finally block closes
                    // the stream afterwards, so parse has to finish reading it before returning.
                    result = this.config.parse(new HttpResponse(inputStream, headers));
                    if (result != null) {
                        this.config.deliver(result);
                    }
                } catch (RequestException e) {
                    throw e;
                }

                return result;
            }

            StringBuilder failLog = new StringBuilder();
            String failPrefix = decrypt_string.decrypt(new int[]{54323, 80, 92, 93, 71, 86, 93, 71, 19, 90, 64, 19, 86, 94, 67, 71, 74, 12, 19});
            VADLog.d(tag, failLog.append(failPrefix).append(false).toString());
        } catch (SocketTimeoutException e) {
            VADLog.e(tag, requestError, e);
            // timeouts are reported with their own code and message
            errorCode = 40213;
            errorMessage = timeoutError;
        } catch (ConnectTimeoutException e) {
            VADLog.e(tag, requestError, e);
            errorCode = 40213;
            errorMessage = timeoutError;
        } catch (EOFException e) {
            VADLog.e(tag, requestError, e);
        } catch (IOException e) {
            VADLog.e(tag, requestError, e);
        } catch (Exception e) {
            VADLog.e(tag, requestError, e);
        } finally {
            // Cleanup closes only what is still open, so streams nulled after a successful POST
            // write are skipped. Close failures are logged rather than thrown, so they never
            // replace the result or the pending exception.
            if (bufferedStream != null) {
                try {
                    bufferedStream.close();
                } catch (Exception e) {
                    VADLog.e(tag, closeError + e);
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    VADLog.e(tag, closeError + e);
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    VADLog.e(tag, closeError + e);
                }
            }

            // The connection is disconnected after every attempt, including successful ones.
            if (connection != null) {
                connection.disconnect();
            }
        }

        // Reached for non-200 responses and for every exception caught above.
        throw new RequestException(errorCode, errorMessage);
    }

    /**
     * A malformed url throws before any connection exists; execute catches it as an I/O failure
     * with code 40216.
     */
    private HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection)(new URL(url)).openConnection();
        // HTTPS connections get HttpHelper.enableTls applied before use; plain HTTP connections
        // are returned unchanged.
        if (connection instanceof HttpsURLConnection) {
            HttpHelper.enableTls((HttpsURLConnection)connection);
        }

        return connection;
    }
}
