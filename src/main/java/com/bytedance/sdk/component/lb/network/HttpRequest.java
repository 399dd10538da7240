/*
 * Sends one HTTP request either synchronously through execute or asynchronously through enqueue,
 * and turns the ClientResponse into a NetResponse. First a body is chosen with one of the setters,
 * each of which replaces the earlier body, and a URL is set. Both send paths refuse to send
 * without a non-empty URL and a non-null body. Otherwise they apply the headers, tag the request
 * with its request id and build it. Response headers are copied into a map, and the body is kept
 * as raw bytes, as a library-decoded string, or as bytes plus a string decoded with the response
 * charset. execute reports failures through error NetResponses with codes 5000 and 5001, and
 * enqueue reports them through the callback.
 */
package com.bytedance.sdk.component.lb.network;

import android.text.TextUtils;

import com.bytedance.sdk.component.net.NetResponse;
import com.bytedance.sdk.component.net.callback.NetCallback;
import com.bytedance.sdk.component.net.ConfigLogger;
import com.bytedance.sdk.component.http.client.Call;
import com.bytedance.sdk.component.http.FormBody;
import com.bytedance.sdk.component.http.HttpHeaders;
import com.bytedance.sdk.component.http.client.HttpCallback;
import com.bytedance.sdk.component.http.client.HttpClient;
import com.bytedance.sdk.component.http.HttpMediaType;
import com.bytedance.sdk.component.http.ClientRequest;
import com.bytedance.sdk.component.http.RequestBody;
import com.bytedance.sdk.component.http.ClientResponse;
import com.bytedance.sdk.component.http.client.ResponseBody;
import com.bytedance.sdk.component.net.http.util.ErrorFormatter;
import com.common.decrypt_string;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class HttpRequest extends BaseRequest {

    /**
     * Stays null until a setter runs. Neither send path sends a request while it is null.
     */
    RequestBody body;

    public HttpRequest(HttpClient client) {
        super(client);
        body = null;
    }

    /**
     * A null or empty string is replaced with a fixed string before wrapping, so the body is
     * always built from some text. The media type also comes from a constant.
     */
    public void setStringBody(String string) {
        if (TextUtils.isEmpty(string)) {
            string = decrypt_string.decrypt(new int[]{59384, 131, 133});
        }

        this.body = RequestBody.create(HttpMediaType.parse(decrypt_string.decrypt(new int[]{29738, 75, 90, 90, 70, 67, 73, 75, 94, 67, 69, 68, 5, 64, 89, 69, 68, 17, 10, 73, 66, 75, 88, 89, 79, 94, 23, 95, 94, 76, 7, 18})), string);
    }

    /**
     * A null JSONObject falls back to a fixed string instead of failing on toString.
     */
    public void setJsonBody(JSONObject json) {
        String jsonString;
        if (json != null) {
            jsonString = json.toString();
        } else {
            jsonString = decrypt_string.decrypt(new int[]{61971, 104, 110});
        }

        this.body = RequestBody.create(HttpMediaType.parse(decrypt_string.decrypt(new int[]{64459, 170, 187, 187, 167, 162, 168, 170, 191, 162, 164, 165, 228, 161, 184, 164, 165, 240, 235, 168, 163, 170, 185, 184, 174, 191, 246, 190, 191, 173, 230, 243})), jsonString);
    }

    /**
     * A null or empty map still builds an empty form body, so the request counts as having a body
     * and can be sent.
     */
    public void setFormBody(Map<String, String> forms) {
        FormBody.Builder formBody = new FormBody.Builder();

        if (forms != null && !forms.isEmpty()) {
            Iterator<String> ite = forms.keySet().iterator();
            while (ite.hasNext()) {
                String key = ite.next();
                formBody.add(key, forms.get(key));
            }
        }

        this.body = formBody.build();
    }

    public void setBody(String mediaType, byte[] body) {
        this.body = RequestBody.create(HttpMediaType.parse(mediaType), body);
    }

    /**
     * Only failures raised inside the outer try are caught. They are printed and passed to
     * callback.onFailure with the message copied into a new IOException. If callback is null,
     * every failure is dropped silently.
     */
    public void enqueue(NetCallback callback) {
        try {
            ClientRequest.Builder builder = new ClientRequest.Builder();
            // With no URL the callback fails right away and no call is made.
            if (TextUtils.isEmpty(url)) {
                if (callback != null) {
                    callback.onFailure(this, new IOException(decrypt_string.decrypt(new int[]{4201, 60, 27, 5, 73, 0, 26, 73, 44, 4, 25, 29, 16})));
                }
                return;
            }
            builder.setUrl(url);

            if (body != null) {
                // Headers and the request-id tag are applied only on this path, that is, when a
                // body exists.
                applyHeaders(builder);
                builder.tag(getRequestId());
                final ClientRequest re = builder.body(body).build();

                client.newCall(re).enqueue(new HttpCallback() {
                    @Override // com.bytedance.sdk.component.transport.http.HttpCallback
                    public void onFailure(Call call, IOException e) {
                        if (callback != null) {
                            callback.onFailure(HttpRequest.this, e);
                        }
                    }

                    @Override // com.bytedance.sdk.component.transport.http.HttpCallback
                    public void onResponse(Call call, ClientResponse response) throws IOException {
                        // Header name that is compared case-insensitively against each response
                        // header below.
                        String contentType = decrypt_string.decrypt(new int[]{33608, 43, 39, 38, 60, 45, 38, 60, 101, 60, 49, 56, 45});

                        if (callback != null) {
                            // A null response is reported as a failure with a fixed message,
                            // before any header or body access can throw.
                            if (response == null) {
                                callback.onFailure(HttpRequest.this, new IOException(decrypt_string.decrypt(new int[]{40166, 168, 137, 198, 148, 131, 149, 150, 137, 136, 149, 131})));
                                return;
                            }
                            NetResponse nr = null;
                            IOException er = null;
                            try {
                                Map<String, String> headerMap = new HashMap<>();
                                HttpHeaders headers = response.headers();
                                if (headers != null) {
                                    // Headers are read by index. Repeated names overwrite one
                                    // another, so the last value wins. A header whose name matches
                                    // contentType while differing in case is stored twice. If the
                                    // server sends the name in upper case, for example, the map
                                    // holds the upper-case key with the raw value and the
                                    // contentType spelling with the lowercased value, so lookups
                                    // by that exact key see a normalized value.
                                    for (int i = 0; i < headers.size(); i++) {
                                        String key = headers.name(i);
                                        String value = headers.value(i);
                                        headerMap.put(key, value);

                                        if (key != null && key.equalsIgnoreCase(contentType)) {
                                            headerMap.put(contentType, value != null ? value.toLowerCase() : decrypt_string.decrypt(new int[]{63362}));
                                        }
                                    }
                                }
                                // such responses keep only the raw bytes, no decoded body
                                if (ResponseChecker.hasFlag(headerMap)) {
                                    byte[] stringBody = response.body().bytes();
                                    nr = new NetResponse(response.isSuccessful(), response.code(), response.message(), headerMap, null, response.requestTimeMillis(), response.responseTimeMillis());
                                    nr.setBodyBytes(stringBody);
                                } else {
                                    // Without decodeBody the library's string() does the decoding.
                                    // With it, the bytes are read once, decoded with the charset
                                    // from the body's content type, and kept alongside the string.
                                    if (!decodeBody) {
                                        nr = new NetResponse(response.isSuccessful(), response.code(), response.message(), headerMap, response.body().string(), response.requestTimeMillis(), response.responseTimeMillis());
                                    } else {
                                        byte[] jsonBytes = response.body().bytes();
                                        // The charset falls back to ErrorFormatter.DEFAULT_CHARSET
                                        // when the content type is missing or cannot be read.
                                        Charset charset = charsetOf(contentTypeOf(response.body()));
                                        String jsonStr = new String(jsonBytes, charset);
                                        nr = new NetResponse(response.isSuccessful(), response.code(), response.message(), headerMap, jsonStr, response.requestTimeMillis(), response.responseTimeMillis());
                                        nr.setBodyBytes(jsonBytes);
                                    }
                                }
                                // Copies the client's extra info onto the result.
                                attachResponse(nr, response);

                            } catch (Throwable e) {
                                er = new IOException(e);
                            }

                            // nr stays null only when conversion threw. The fixed-message fallback
                            // covers the case where er is also null.
                            if (nr != null) {
                                callback.onResponse(HttpRequest.this, nr);
                            } else {
                                callback.onFailure(HttpRequest.this, er != null ? er : new IOException(decrypt_string.decrypt(new int[]{39748, 17, 42, 33, 60, 52, 33, 39, 48, 33, 32, 100, 33, 60, 39, 33, 52, 48, 45, 43, 42})));
                            }
                        }
                    }
                });
                // Returning here keeps the no-body failure below from firing after a call has been
                // enqueued.
                return;
            }

            // Reached only when a URL is set but body is null.
            if (callback != null) {
                callback.onFailure(this, new IOException(decrypt_string.decrypt(new int[]{43254, 164, 147, 135, 131, 147, 133, 130, 180, 153, 146, 143, 214, 159, 133, 214, 152, 131, 154, 154, 218, 214, 149, 153, 152, 130, 147, 152, 130, 214, 130, 143, 134, 147, 214, 159, 133, 214, 152, 153, 130, 214, 133, 131, 134, 134, 153, 132, 130, 215, 215})));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(HttpRequest.this, new IOException(e.getMessage()));
            }
        }
    }

    /**
     * Blocks the calling thread until the client returns. It returns null only when the client
     * gives back a null response. An empty URL or a missing body yields a NetResponse with code
     * 5000, and any Throwable yields one with code 5001 that carries the exception message. These
     * error results pass no headers and 1 for both times.
     */
    @Override
    public NetResponse execute() {
        try {
            ClientRequest.Builder builder = new ClientRequest.Builder();

            if (TextUtils.isEmpty(url)) {
                String tag = decrypt_string.decrypt(new int[]{36326, 182, 137, 149, 146, 163, 158, 131, 133, 147, 146, 137, 148});
                ConfigLogger.logInfo(tag, decrypt_string.decrypt(new int[]{2977, 196, 217, 196, 194, 212, 213, 196, 155, 129, 244, 211, 205, 129, 200, 210, 129, 228, 204, 209, 213, 216}));
                String errInfo = decrypt_string.decrypt(new int[]{46719, 42, 45, 51, 32, 49, 42, 51, 51, 32, 50, 44, 56});
                String providerName = decrypt_string.decrypt(new int[]{43878, 51, 52, 42, 57, 40, 51, 42, 42, 57, 36, 41, 34, 63});
                // Unlike the success path, the fifth argument, the body slot, holds a constant
                // string here rather than response content.
                return new NetResponse(false, 5000, errInfo, null, providerName, 1, 1);
            }
            builder.setUrl(url);

            if (body != null) {
                applyHeaders(builder);
                builder.tag(getRequestId());
                final ClientRequest re = builder.body(body).build();

                ClientResponse response = client.newCall(re).execute();
                if (response == null) {
                    // Callers must handle this null separately from the error NetResponses.
                    return null;
                }

                String contentType = decrypt_string.decrypt(new int[]{55220, 215, 219, 218, 192, 209, 218, 192, 153, 192, 205, 196, 209});
                NetResponse nr = null;
                Map<String, String> headerMap = new HashMap<>();
                HttpHeaders headers = response.headers();
                if (headers != null) {
                    for (int i = 0; i < headers.size(); i++) {
                        String key = headers.name(i);
                        String value = headers.value(i);
                        headerMap.put(key, value);

                        // Same header normalization as in enqueue. A name that differs from
                        // contentType only in case gains a second entry under contentType with its
                        // value lowercased.
                        if (key != null && key.equalsIgnoreCase(contentType)) {
                            headerMap.put(contentType, value != null ? value.toLowerCase() : decrypt_string.decrypt(new int[]{11427}));
                        }
                    }
                }
                // such responses keep only the raw bytes, no decoded body
                if (ResponseChecker.hasFlag(headerMap)) {
                    byte[] stringBody = response.body().bytes();
                    nr = new NetResponse(response.isSuccessful(), response.code(), response.message(), headerMap, null, response.requestTimeMillis(), response.responseTimeMillis());
                    nr.setBodyBytes(stringBody);
                } else {
                    // Both non-flagged branches fill the string body. Only the decodeBody branch
                    // also stores the raw bytes.
                    if (!decodeBody) {
                        nr = new NetResponse(response.isSuccessful(), response.code(), response.message(), headerMap, response.body().string(), response.requestTimeMillis(), response.responseTimeMillis());
                    } else {
                        byte[] jsonBytes = response.body().bytes();
                        Charset charset = charsetOf(contentTypeOf(response.body()));
                        String jsonStr = new String(jsonBytes, charset);
                        nr = new NetResponse(response.isSuccessful(), response.code(), response.message(), headerMap, jsonStr, response.requestTimeMillis(), response.responseTimeMillis());
                        nr.setBodyBytes(jsonBytes);
                    }
                }
                attachResponse(nr, response);
                return nr;
            }

            String tag = decrypt_string.decrypt(new int[]{36326, 182, 137, 149, 146, 163, 158, 131, 133, 147, 146, 137, 148});
            ConfigLogger.logInfo(tag, decrypt_string.decrypt(new int[]{21864, 58, 13, 25, 29, 13, 27, 28, 42, 7, 12, 17, 72, 1, 27, 72, 6, 29, 4, 4, 68, 72, 11, 7, 6, 28, 13, 6, 28, 72, 28, 17, 24, 13, 72, 1, 27, 72, 6, 7, 28, 72, 27, 29, 24, 24, 7, 26, 28, 73, 73}));
            String errInfo = decrypt_string.decrypt(new int[]{24759, 245, 248, 243, 238, 232, 249, 226, 251, 251, 232, 250, 228, 240});
            String providerName = decrypt_string.decrypt(new int[]{32986, 152, 149, 158, 131, 133, 148, 143, 150, 150, 133, 152, 149, 158, 131});
            return new NetResponse(false, 5000, errInfo, null, providerName, 1, 1);
        } catch (Throwable e) {
            String errInfo = e.getMessage();
            // The Throwable's message, which may be null, becomes the error info. The fifth
            // argument again holds a constant string.
            String providerName = decrypt_string.decrypt(new int[]{57540, 134, 139, 128, 157, 155, 138, 145, 136, 136, 155, 134, 139, 128, 157});
            return new NetResponse(false, 5001, errInfo, null, providerName, 1, 1);
        }
    }

    /**
     * Passes the default charset to the media type's own charset lookup as its fallback. A null
     * media type or any exception also gives the default, so a Charset is always returned for new
     * String.
     */
    private Charset charsetOf(HttpMediaType mediaType) {
        try {
            return mediaType != null ? mediaType.charset(ErrorFormatter.DEFAULT_CHARSET) : ErrorFormatter.DEFAULT_CHARSET;
        } catch (Exception e) {
            return ErrorFormatter.DEFAULT_CHARSET;
        }
    }

    /**
     * Any exception, including one from a null body, gives null, which charsetOf then turns into
     * the default charset.
     */
    private HttpMediaType contentTypeOf(ResponseBody body) {
        try {
            return body.contentType();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Does nothing if either argument is null.
     */
    private void attachResponse(NetResponse nr, ClientResponse response) {
        if (nr != null && response != null) {
            nr.setExtraInfo(response.extraInfo());
        }
    }
}
