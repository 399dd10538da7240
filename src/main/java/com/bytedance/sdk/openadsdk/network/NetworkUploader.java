/*
 * Uploads one file plus optional string fields as a multipart form over HTTPS and reports the
 * result to an UploadCallback. upload opens the connection, applies the caller's headers and a
 * boundary-bearing content type, and installs a socket factory built on the platform's default
 * trust manager. It then streams the file part, one writePart per field and a closing delimiter,
 * and readResponse delivers the reply. Anything thrown on the way becomes onFailure with code -1,
 * and the finally block disconnects the connection.
 */
package com.bytedance.sdk.openadsdk.network;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.util.QuietFileUtils;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class NetworkUploader {

    /**
     * Receives upload's result: onSuccess with the body for status 200, onFailure with the status
     * and body for other statuses that are read, or -1 and the exception message when something
     * throws.
     */
    public interface UploadCallback {
        void onSuccess(String body);

        void onFailure(int code, String msg);
    }

    /**
     * Initialises an SSLContext with only the given trust manager, no key managers and the default
     * random source. Any failure is wrapped in a RuntimeException, which upload's catch reports
     * through onFailure.
     */
    private static SSLSocketFactory createSslSocketFactory(X509TrustManager trustManager) {
        try {
            SSLContext sslContext = SSLContext.getInstance(decrypt_string.decrypt(new int[]{1629, 9, 17, 14}));
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            return sslContext.getSocketFactory();
        } catch (Throwable t) {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{7562, 196, 229, 170, 217, 243, 249, 254, 239, 231, 170, 222, 198, 217}), t);
        }
    }

    /**
     * Returns the default-algorithm trust manager built from the system key store (the null
     * KeyStore). If lookup fails or the factory does not return exactly one X509TrustManager, it
     * logs the error and returns null.
     */
    private static X509TrustManager createTrustManager() {
        try {
            //生成一个trust manager,只能是X509类型
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            //取得trust managers列表，X509类型到array
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException(decrypt_string.decrypt(new int[]{55142, 51, 8, 3, 30, 22, 3, 5, 18, 3, 2, 70, 2, 3, 0, 7, 19, 10, 18, 70, 18, 20, 19, 21, 18, 70, 11, 7, 8, 7, 1, 3, 20, 21, 92}) + Arrays.toString(trustManagers));
            }
            return (X509TrustManager) trustManagers[0];

        } catch (Throwable throwable) {
            Logger.error(decrypt_string.decrypt(new int[]{43779, 75, 119, 119, 115, 112}), new Object[]{throwable});
        }
        return null;
    }

    /**
     * headers and params may be null, and params entries with a null key or value are skipped.
     * callback may also be null, in which case a failure is only logged.
     */
    public void upload(String url, File file, Map<String, String> params, UploadCallback callback, Map<String, String> headers) {
        String prefix = decrypt_string.decrypt(new int[]{20519, 10, 10});

        String newLine = decrypt_string.decrypt(new int[]{43101, 80, 87});
        HttpsURLConnection connection = null;
        DataOutputStream outputStream = null;
        try {
            URL uri = new URL(url);
            // The cast fails for a plain HTTP URL, and that failure goes straight to onFailure(-1,
            // ...).
            connection = (HttpsURLConnection) uri.openConnection();
            connection.setRequestMethod("POST");
            connection.setReadTimeout(20000);
            connection.setConnectTimeout(10000);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);

            String boundary = UUID.randomUUID().toString();

            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // This header is set after the caller's headers, so it replaces any value the caller
            // passed under the same name. It carries the random UUID that the body uses as its
            // part delimiter.
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{33364, 23, 59, 58, 32, 49, 58, 32, 121, 0, 45, 36, 49}), new StringBuilder().append(decrypt_string.decrypt(new int[]{59422, 115, 107, 114, 106, 119, 110, 127, 108, 106, 49, 120, 113, 108, 115, 51, 122, 127, 106, 127, 37, 124, 113, 107, 112, 122, 127, 108, 103, 35})).append(boundary).toString());

            SSLSocketFactory sslSocketFactory = createSslSocketFactory(createTrustManager());
            // The factory must be installed before connect, because it governs the handshake.
            connection.setSSLSocketFactory(sslSocketFactory);

            connection.connect();
            outputStream = new DataOutputStream(connection.getOutputStream());

            // Builds the file part's header: prefix and boundary, then constant header lines
            // carrying the file name and file.length(), then an empty line that separates the
            // headers from the raw file bytes.
            StringBuilder content = new StringBuilder().append(prefix);
            content.append(boundary).append(newLine)
                    .append(decrypt_string.decrypt(new int[]{47099, 184, 148, 149, 143, 158, 149, 143, 214, 191, 146, 136, 139, 148, 136, 146, 143, 146, 148, 149, 193, 219, 157, 148, 137, 150, 214, 159, 154, 143, 154, 192, 219, 149, 154, 150, 158, 198, 217, 151, 148, 156, 189, 146, 151, 158, 217, 192, 219, 157, 146, 151, 158, 149, 154, 150, 158, 198, 217}))
                    .append(file.getName()).append(decrypt_string.decrypt(new int[]{33051, 57})).append(newLine);
            content.append(decrypt_string.decrypt(new int[]{2437, 198, 234, 235, 241, 224, 235, 241, 168, 209, 252, 245, 224, 191, 165, 232, 240, 233, 241, 236, 245, 228, 247, 241, 170, 227, 234, 247, 232, 168, 225, 228, 241, 228})).append(newLine);
            content.append(decrypt_string.decrypt(new int[]{54873, 26, 54, 55, 45, 60, 55, 45, 116, 21, 60, 55, 62, 45, 49, 99, 121})).append(file.length()).append(newLine);
            content.append(newLine);

            outputStream.writeBytes(content.toString());
            outputStream.flush();

            // 复制文件
            QuietFileUtils.copyFileTo(outputStream, file);
            // Ends the file bytes with a line break, so the next delimiter starts on its own line.
            outputStream.writeBytes(newLine);

            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (value != null && key != null) {
                        writePart(outputStream, key, value, boundary);
                    }
                }
            }
            // 结束表单
            outputStream.writeBytes(prefix + boundary + prefix + newLine);
            outputStream.flush();
            // Closing the body here completes the request before readResponse asks for the status.
            outputStream.close();

            readResponse(connection, callback);
        } catch (Throwable e) {
            // This also catches anything thrown by the callback's own onSuccess, which is then
            // reported a second time as onFailure(-1, ...).
            Logger.error(decrypt_string.decrypt(new int[]{10541, 101, 89, 89, 93, 94}), e);
            if (callback != null) {
                callback.onFailure(-1, e.getMessage());
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            QuietFileUtils.closeQuietly(outputStream);
        }
    }

    /**
     * Writes one text field as its own part: a line break, then prefix and boundary, then constant
     * header lines carrying the field name and value.length(), then an empty line and the value.
     */
    private void writePart(DataOutputStream outputStream, String name, String value, String boundary) throws IOException {
        String newLine = decrypt_string.decrypt(new int[]{5766, 139, 140});
        String content = newLine + decrypt_string.decrypt(new int[]{33510, 203, 203}) + boundary + newLine +
                decrypt_string.decrypt(new int[]{2931, 48, 28, 29, 7, 22, 29, 7, 94, 55, 26, 0, 3, 28, 0, 26, 7, 26, 28, 29, 73, 83, 21, 28, 1, 30, 94, 23, 18, 7, 18, 72, 83, 29, 18, 30, 22, 78, 81}) +
                name + decrypt_string.decrypt(new int[]{28489, 107, 114}) + newLine +
                decrypt_string.decrypt(new int[]{51678, 157, 177, 176, 170, 187, 176, 170, 243, 146, 187, 176, 185, 170, 182, 228, 254}) +
                value.length() + newLine +
                newLine +
                value + newLine;
        outputStream.writeBytes(content);
    }

    /**
     * Reads the whole body before branching on the status. Lines are joined without their
     * terminators, so a multi-line reply reaches the callback as a single line.
     */
    private void readResponse(HttpURLConnection connection, UploadCallback callback) throws IOException {
        int responseCode = connection.getResponseCode();
        // HttpURLConnection throws here for error statuses, so upload reports those with -1
        // instead of the status code.
        InputStream inputStream = connection.getInputStream();

        // 读取响应内容
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder response = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            response.append(line);
        }
        if (responseCode == 200) {
            if (callback != null) {
                callback.onSuccess(response.toString());
            }
        } else {
            if (callback != null) {
                callback.onFailure(responseCode, response.toString());
            }
        }
    }
}
