/*
 * Sends a GET request whose query string is assembled from the request url and from parameters
 * added with addParam, and returns the body decoded as text. Unless rawUrl is set, enqueue and
 * execute parse the url and rebuild it from scheme, host, port and encoded path. They merge the
 * url's own query parameters into the shared params map and append every entry as an encoded query
 * parameter. Both apply the inherited headers, the cache policy and the request-id tag before
 * sending. enqueue reports through a NetCallback, while execute blocks and returns the
 * NetResponse, or null on error.
 */
package com.bytedance.sdk.component.lb.network;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.net.NetResponse;
import com.bytedance.sdk.component.net.callback.NetCallback;
import com.bytedance.sdk.component.http.CachePolicy;
import com.bytedance.sdk.component.http.HttpHeaders;
import com.bytedance.sdk.component.http.client.Call;
import com.bytedance.sdk.component.http.client.HttpCallback;
import com.bytedance.sdk.component.http.client.HttpClient;
import com.bytedance.sdk.component.http.ClientRequest;
import com.bytedance.sdk.component.http.HttpUrl;
import com.bytedance.sdk.component.http.ClientResponse;
import com.bytedance.sdk.component.http.client.ResponseBody;
import com.common.decrypt_string;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UrlRequest extends BaseRequest {

    /**
     * Shared policies: noCache is built with the no-cache option, defaultCache with no options
     * set.
     */
    public static final CachePolicy noCache = new CachePolicy.Builder().noCache().build();
    public static final CachePolicy defaultCache = new CachePolicy.Builder().build();
    /**
     * Starts as noCache; whatever is held here is passed to the builder on every send.
     */
    private CachePolicy cacheControl = noCache;
    /**
     * When true the url is sent unchanged and params are not used.
     */
    private boolean rawUrl = false;
    /**
     * Keyed by name, so adding a name twice keeps only the last value; entries stay between calls,
     * including those copied in from the url's query.
     */
    private Map<String, String> params;

    public UrlRequest(HttpClient config) {
        super(config);
        params = new HashMap<>();
    }

    /**
     * Rejects only a null name, logging it; an empty name is stored but skipped when the query is
     * built, and a null value is stored and later replaced by a fixed default string.
     */
    public void addParam(String name, String value)
    {
        if (name == null) {
            NetworkLog.logInfo(decrypt_string.decrypt(new int[]{12563, 84, 118, 103, 86, 107, 118, 112, 102, 103, 124, 97}), decrypt_string.decrypt(new int[]{27050, 196, 203, 199, 207, 138, 201, 203, 196, 196, 197, 222, 138, 200, 207, 138, 196, 223, 198, 198, 138, 139, 139, 139}));
            return;
        }
        params.put(name,value);
    }

    public void enqueue(final NetCallback callback) {
        // Charset name for URLEncoder; an unsupported name throws, and the catch below reports it.
        String enc = decrypt_string.decrypt(new int[]{34847, 74, 75, 89, 50, 39});
        try {
            ClientRequest.Builder requestBuilder = new ClientRequest.Builder();
            // A raw url is sent exactly as given and added params are ignored. Otherwise the URL
            // is rebuilt, and only scheme, host, port, path and query are carried over.
            if (rawUrl){
                requestBuilder.setUrl(this.url);
            }else{
                HttpUrl.Builder urlBuilder = new HttpUrl.Builder();
                Uri uri = Uri.parse(url);
                urlBuilder.scheme(uri.getScheme());
                urlBuilder.host(uri.getHost());
                urlBuilder.port(uri.getPort());
                String path = uri.getEncodedPath();
                if (!TextUtils.isEmpty(path)){
                    // Drops the first character when the path begins with the decrypted prefix,
                    // before handing the path to encodedPath.
                    urlBuilder.encodedPath(path.startsWith(decrypt_string.decrypt(new int[]{54182, 137})) ? path.substring(1) : path);
                }
                // Values from the url's query overwrite added params of the same name: with a url
                // ending in ?a=1 and addParam("a","2"), a=1 is sent. For a repeated key only its
                // first value is kept.
                Set<String> keys = uri.getQueryParameterNames();
                if (keys != null && keys.size() > 0){
                    for (String key : keys) {
                        params.put(key, uri.getQueryParameter(key));
                    }
                }
                for (Map.Entry<String, String> entry:params.entrySet()
                ) {
                    String name = entry.getKey();
                    String value = entry.getValue();
                    // Empty names are skipped; each remaining name and value is URL-encoded here
                    // before being added.
                    if(!TextUtils.isEmpty(name)){
                        name = URLEncoder.encode(name, enc);
                        if (value == null){
                            value = decrypt_string.decrypt(new int[]{6341});
                        }
                        value = URLEncoder.encode(value, enc);
                        urlBuilder.addQueryParameter(name, value);
                    }
                }
                requestBuilder.setUrl(urlBuilder.build());
            }
            applyHeaders(requestBuilder);
            requestBuilder.cacheControl(cacheControl);
            requestBuilder.tag(this.getRequestId());
            ClientRequest request = requestBuilder.get().build();
            client.newCall(request).enqueue(new HttpCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (callback != null) {
                        callback.onFailure(UrlRequest.this, e);
                    }
                }

                @Override
                public void onResponse(Call call, ClientResponse response) throws IOException {
                    if (callback != null) {
                        Map<String, String> headers = new HashMap<>();
                        if (response != null) {
                            HttpHeaders responseHeaders = response.headers();
                            if (responseHeaders != null) {
                                for (int i = 0; i < responseHeaders.size(); ++i) {
                                    headers.put(responseHeaders.name(i), responseHeaders.value(i));
                                }
                            }
                            String content;
                            ResponseBody body = response.body();
                            // A missing body yields a fixed default string; otherwise the whole
                            // body is read into a String.
                            content = body == null ? decrypt_string.decrypt(new int[]{22738}) : body.string();
                            // The body is read and passed on for failed status codes as well as
                            // successful ones.
                            final NetResponse netResponse = new NetResponse(response.isSuccessful(), response.code(), response.message(), headers, content, response.sentTime(), response.receivedTime());
                            callback.onResponse(UrlRequest.this, netResponse);
                        }
                    }
                }
            });
        } catch (Throwable e) {
            if (NetworkLog.isEnabled()) {
                e.printStackTrace();
            }
            if (callback != null) {
                callback.onFailure(UrlRequest.this, new IOException(e.getMessage()));
            }
        }
    }

    @Override
    public NetResponse execute() {
        String enc = decrypt_string.decrypt(new int[]{64885, 32, 33, 51, 88, 77});
        try {
            ClientRequest.Builder requestBuilder = new ClientRequest.Builder();
            // Used both for null parameter values and for a missing response body.
            String defaultValue = decrypt_string.decrypt(new int[]{27816});
            if (rawUrl){
                requestBuilder.setUrl(this.url);
            }else{
                HttpUrl.Builder urlBuilder = new HttpUrl.Builder();
                Uri uri = Uri.parse(url);
                urlBuilder.scheme(uri.getScheme());
                urlBuilder.host(uri.getHost());
                urlBuilder.port(uri.getPort());
                String path = uri.getEncodedPath();
                if (!TextUtils.isEmpty(path)){
                    urlBuilder.encodedPath(path.startsWith(decrypt_string.decrypt(new int[]{42838, 121})) ? path.substring(1) : path);
                }
                Set<String> keys = uri.getQueryParameterNames();
                if (keys != null && keys.size() > 0){
                    for (String key : keys) {
                        params.put(key, uri.getQueryParameter(key));
                    }
                }
                for (Map.Entry<String, String> entry:params.entrySet()
                     ) {
                    String name = entry.getKey();
                    String value = entry.getValue();
                    if(!TextUtils.isEmpty(name)){
                        name = URLEncoder.encode(name, enc);
                        if (value == null){
                            value = defaultValue;
                        }
                        value = URLEncoder.encode(value, enc);
                        urlBuilder.addQueryParameter(name, value);
                    }
                }
                requestBuilder.setUrl(urlBuilder.build());
            }
            applyHeaders(requestBuilder);
            requestBuilder.cacheControl(cacheControl);
            requestBuilder.tag(this.getRequestId());
            ClientRequest request = requestBuilder.get().build();
            // Blocks until the server responds; the body is then read in full by body.string().
            ClientResponse response = client.newCall(request).execute();
            if (response != null) {
                Map<String, String> headers = new HashMap<>();
                HttpHeaders responseHeaders = response.headers();
                if (responseHeaders != null) {
                    for (int i = 0; i < responseHeaders.size(); ++i) {
                        headers.put(responseHeaders.name(i), responseHeaders.value(i));
                    }
                }
                String content;
                ResponseBody body = response.body();
                content = body != null ? body.string() : defaultValue;
                return new NetResponse(response.isSuccessful(), response.code(), response.message(), headers, content, response.sentTime(), response.receivedTime());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
