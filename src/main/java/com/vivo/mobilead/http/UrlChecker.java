/*
 * Checks whether a URL answers with a success or redirect status by opening a GET connection and
 * reading only the status code. isUrlAvailable returns false at once when a Context exists and the
 * network is reported unavailable. Otherwise it returns true only for codes 200 to 399, and every
 * exception is logged and yields false. openConnection routes HTTPS connections through
 * HttpHelper.enableTls before use.
 */
package com.vivo.mobilead.http;

import com.common.decrypt_string;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.ClientInfo;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class UrlChecker extends AbstractRequestTask
{

    public boolean isUrlAvailable(String url)
    {
        String closeErrorPrefix = decrypt_string.decrypt(new int[]{11101, 57, 50, 15, 56, 44, 40, 56, 46, 41, 15, 56, 45, 50, 47, 41, 125, 59, 52, 51, 60, 49, 49, 36, 125, 20, 18, 24, 37, 62, 56, 45, 41, 52, 50, 51, 125, 56, 47, 47, 50, 47, 125});
        String tag = decrypt_string.decrypt(new int[]{677, 247, 192, 213, 202, 215, 209, 192, 215, 240, 215, 201, 230, 202, 203, 203, 192, 198, 209, 204, 202, 203});
        // 网络不可用直接返回
        if (VivoAdHelper.from().getContext() != null
                && NetworkUtils.isNetworkUnavailable(VivoAdHelper.from().getContext())) {
            // Only reached when a Context exists; with no Context the network check is skipped and
            // the request is tried anyway.
            return false;
        }

        HttpURLConnection urlConnection = null;
        boolean isAvailable = false;

        try {
            urlConnection = openConnection(new URL(url));
            urlConnection.setConnectTimeout(10 * 1000); // 10 秒
            // With both timeouts at 10 000 ms, a silent host can hold the caller about 10 s to
            // connect plus 10 s to read.
            urlConnection.setReadTimeout(10 * 1000);
            urlConnection.setDoOutput(false); // 无请求数据
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty(decrypt_string.decrypt(new int[]{31495, 82, 116, 98, 117, 42, 102, 96, 98, 105, 115}), ClientInfo.getInstance().getClientInfo());
            // No response body is read; the status code alone decides the result.
            int httpResponseCode = urlConnection.getResponseCode();
            VADLog.d(tag, decrypt_string.decrypt(new int[]{22444, 196, 216, 216, 220, 140, 222, 201, 223, 220, 140, 207, 195, 200, 201, 140, 145, 140}) + httpResponseCode);
            // The range is inclusive: 200 and 302 count as available, while 199 and 404 do not.
            if (httpResponseCode >= 200 && httpResponseCode <= 399) {
                isAvailable = true;
            }
        } catch (EOFException e) {
            // EOFException is caught before IOException because it is a subclass, and all three
            // branches leave isAvailable false.
            VADLog.e(tag, decrypt_string.decrypt(new int[]{1046, 83, 89, 80, 83, 110, 117, 115, 102, 98, 127, 121, 120, 54, 126, 119, 102, 102, 115, 120, 101, 58, 54}), e);
        } catch (IOException e) {
            VADLog.e(tag, decrypt_string.decrypt(new int[]{10497, 72, 78, 68, 121, 98, 100, 113, 117, 104, 110, 111, 33, 105, 96, 113, 113, 100, 111, 114, 45, 33}), e);
        } catch (Exception e) {
            VADLog.e(tag, decrypt_string.decrypt(new int[]{344, 29, 32, 59, 61, 40, 44, 49, 55, 54, 120, 48, 57, 40, 40, 61, 54, 43, 116, 120}), e);
        } finally {
            try {
                IoUtils.close(new Closeable[]{null});
                IoUtils.close(new Closeable[]{null});
                if (urlConnection != null) {
                    // disconnect runs whether or not the request succeeded, and any error while
                    // closing is only logged.
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                VADLog.e(tag, closeErrorPrefix + e);
            }
        }
        return isAvailable;
    }

    private HttpURLConnection openConnection(URL url) throws IOException
    {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Only HTTPS connections are passed to enableTls; plain HTTP connections are returned
        // unchanged.
        if (connection instanceof HttpsURLConnection) {
            HttpHelper.enableTls((HttpsURLConnection) connection);
        }
        return connection;
    }

}
