/*
 * Performs a blocking HTTP GET for a NetworkRequest and packs the result into a TemplateDatabase
 * made from a status code, body bytes, a message and optional headers. The whole response is read
 * into memory. Failures are not thrown; they come back with code 0, a null body and the exception
 * message.
 */
package com.bytedance.sdk.component.network.http;

import android.util.Log;

import com.bytedance.diagnostics.process.IoUtils;
import com.bytedance.sdk.component.image.RequestCall;
import com.bytedance.sdk.component.image.TemplateDatabase;
import com.bytedance.sdk.component.image.request.NetworkRequest;
import com.common.decrypt_string;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HttpFetcher implements RequestCall {
    @Override
    public TemplateDatabase call(NetworkRequest request) {
        // Log tag used by both warning branches.
        String tag = decrypt_string.decrypt(new int[]{923, 210, 245, 239, 254, 233, 245, 250, 247, 211, 239, 239, 235, 216, 247, 242, 254, 245, 239});
        int code;
        String message;
        Map<String, String> header = null;
        byte[] body = null;
        HttpURLConnection conn;
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            URL url = new URL(request.getUrl());
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Connect and read timeouts are 5000 ms each. A timeout surfaces as an IOException in
            // the catch below.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.connect();
            // HttpURLConnection throws an IOException here for error statuses, so only successful
            // responses reach the read loop.
            inputStream = conn.getInputStream();
            byte[] buffer =new byte[1024];
            int len = 0;
            byteArrayOutputStream = new ByteArrayOutputStream();
            // Copies the stream in 1024-byte chunks until read returns -1 at end of stream.
            while ((len=inputStream.read(buffer))!=-1){
                byteArrayOutputStream.write(buffer, 0, len);
            }
            // Fixed at 200 instead of being read from the connection, since reaching this line
            // already means the input stream opened.
            code = 200;
            body = byteArrayOutputStream.toByteArray();
            // Headers are collected only when the request asks for them. Otherwise header stays
            // null.
            if(request.shouldParseHeaders()){
                header = parseHeaders(conn);
            }
            message = decrypt_string.decrypt(new int[]{46784, 179, 181, 163, 163, 165, 179, 179});
        }catch (MalformedURLException malformedURLException){
            // Code 0 marks failure, and the body stays null.
            code = 0;
            Log.w(tag, decrypt_string.decrypt(new int[]{39802, 55, 27, 22, 28, 21, 8, 23, 31, 30, 47, 40, 54, 63, 2, 25, 31, 10, 14, 19, 21, 20, 64})
                    + malformedURLException.getMessage());
            message = malformedURLException.getMessage();
        }
        catch (IOException e){
            code = 0;
            Log.w(tag, decrypt_string.decrypt(new int[]{52725, 188, 186, 176, 141, 150, 144, 133, 129, 156, 154, 155, 207})
                    + e.getMessage());
            message = e.getMessage();
        }finally {
            // Runs on success and failure alike. Either stream may still be null here when the
            // failure came early.
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(byteArrayOutputStream);
        }
        return new TemplateDatabase(code, body, message, header);
    }

    private Map<String, String> parseHeaders(HttpURLConnection conn) {
        Map<String, String> headers = new HashMap<>();
        Map<String, List<String>> header = conn.getHeaderFields();
        Iterator<String> it = header.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            List<String> list = header.get(key);
            // Keeps only the first value of each header field and skips fields with no values.
            if (list != null && list.size() > 0) {
                headers.put(key, list.get(0));
            }

        }
        return headers;
    }
}
