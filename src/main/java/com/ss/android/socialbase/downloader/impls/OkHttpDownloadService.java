/*
 * Sends download requests through OkHttp and wraps each response as a DownloadHttpConnection.
 * downloadWithConnection copies the given headers into the request, except one header with a fixed
 * name, whose value is kept aside as a hint. When that hint is non-empty, getOrCreateClient
 * supplies a client cached in clientCache under the host plus the hint, building one on a miss.
 * Otherwise the shared client from DownloadFacade is used. The call runs synchronously, and the
 * returned connection exposes the body stream, response headers and status code, while end closes
 * the body and cancels the call.
 */
package com.ss.android.socialbase.downloader.impls;

import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.network.DownloadHttpConnection;
import com.ss.android.socialbase.downloader.network.IDownloadHttpService;
import com.ss.android.socialbase.downloader.network.NetworkCallback;
import com.ss.android.socialbase.downloader.messages.IoUtils;
import com.ss.android.socialbase.downloader.messages.LruHashMap;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.zip.GZIPInputStream;

import okhttp3.Call;
import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkHttpDownloadService - 基于 OkHttp 的下载网络服务
 *
 * 请求头中带有指定值时，按 host 与该值缓存并复用设置了自定义 DNS 的 OkHttpClient，
 * 否则使用全局 OkHttpClient
 */
public class OkHttpDownloadService implements IDownloadHttpService {

    // 按 host 与指定值缓存的 OkHttpClient
    private final LruHashMap<String, OkHttpClient> clientCache = new LruHashMap<>(4, 8);

    /**
     * The result is null when the response has no body; an IOException is thrown when no client is
     * available or when executing the call fails.
     */
    @Override
    public NetworkCallback downloadWithConnection(int taskId, String url, List<HttpHeader> headers) throws IOException {
        Request.Builder requestBuilder = new Request.Builder()
                .url(url);
        // Only the first matching header with a non-null value becomes the hint; a later header
        // with the same name fails the dnsHint == null test and is sent as an ordinary header.
        String dnsHint = null;
        if (headers != null && headers.size() > 0) {
            for (HttpHeader header : headers) {
                String headerName = header.getName();
                if (dnsHint == null && decrypt_string.decrypt(new int[]{44740,183,183,155,160,155,182,161,181,177,161,183,176,155,172,171,183,176,155,173,180,155,245,245,240}).equals(headerName)) {
                    dnsHint = header.getValue();
                } else {
                    // Each forwarded value passes through IoUtils.normalizeHeaderValue first;
                    // header names are added unchanged.
                    requestBuilder.addHeader(headerName, IoUtils.normalizeHeaderValue(header.getValue()));
                }
            }
        }
        OkHttpClient client;
        // A null or empty hint, for example a matching header with an empty value, falls back to
        // the shared client.
        if (!TextUtils.isEmpty(dnsHint)) {
            client = getOrCreateClient(url, dnsHint);
        } else {
            client = DownloadFacade.getOkHttpClient();
        }
        // Both paths can end at DownloadFacade.getOkHttpClient, so a null client is checked here
        // before any request is built.
        if (client == null) {
            throw new IOException(decrypt_string.decrypt(new int[]{55618,33,35,44,101,54,98,37,39,54,98,42,54,54,50,1,46,43,39,44,54}));
        }
        Call call = client.newCall(requestBuilder.build());
        // execute blocks the calling thread until response headers arrive or the call fails.
        Response response = call.execute();
        if (response == null) {
            throw new IOException(decrypt_string.decrypt(new int[]{28159,156,158,145,216,139,223,152,154,139,223,141,154,140,143,144,145,140,154}));
        }
        final ResponseBody body = response.body();
        if (body != null) {
            InputStream rawStream = body.byteStream();
            String contentEncoding = response.header(decrypt_string.decrypt(new int[]{22691,224,204,205,215,198,205,215,142,230,205,192,204,199,202,205,196}));
            // The stream is wrapped only when the encoding equals a fixed name, ignoring case, and
            // is not already a GZIPInputStream, so it is never decompressed twice; the
            // GZIPInputStream constructor reads the gzip header at once, so a malformed body
            // throws IOException here.
            if (contentEncoding != null
                    && decrypt_string.decrypt(new int[]{875,12,17,2,27}).equalsIgnoreCase(contentEncoding)
                    && !(rawStream instanceof GZIPInputStream)) {
                rawStream = new GZIPInputStream(rawStream);
            }
            // A final copy is needed because the anonymous connection below captures the stream.
            final InputStream inputStream = rawStream;
            return new DownloadHttpConnection() {

                @Override
                public InputStream getInputStream() throws IOException {
                    return inputStream;
                }

                @Override
                public String getResponseHeaderField(String name) {
                    return response.header(name);
                }

                @Override
                public int getResponseCode() throws IOException {
                    return response.code();
                }

                @Override
                public void cancel() {
                    // The isCanceled test keeps a second cancel, for example cancel followed by
                    // end, from reaching the call again.
                    if (call != null && !call.isCanceled()) {
                        call.cancel();
                    }
                }

                @Override
                public void end() {
                    // end closes the body and then cancels the call; any failure is swallowed, so
                    // end never throws to its caller.
                    try {
                        if (body != null) {
                            body.close();
                        }
                        if (call != null && !call.isCanceled()) {
                            call.cancel();
                        }
                    } catch (Throwable ignored) {
                    }
                }

                @Override
                public String getServiceName() {
                    return decrypt_string.decrypt(new int[]{13283});
                }
            };
        }
        return null;
    }

    /**
     * Returns a client whose Dns resolves through Dns.SYSTEM, cached per host and hint; any
     * failure, or a URL without a host, yields the shared client instead.
     */
    private OkHttpClient getOrCreateClient(String url, String dnsHint) {
        try {
            String host = Uri.parse(url).getHost();
            if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(dnsHint)) {
                // The key joins host, a fixed separator and the hint, so the same host with two
                // different hints gets two separate clients.
                final String key = host
                        + decrypt_string.decrypt(new int[]{36392,119})
                        + dnsHint;
                // Lookup and insert lock separately, so two threads that miss together each build
                // a client and the later put replaces the earlier one; each caller still receives
                // a working client.
                synchronized (clientCache) {
                    OkHttpClient cached = clientCache.get(key);
                    if (cached != null) {
                        return cached;
                    }
                }
                OkHttpClient.Builder builder = DownloadFacade.newOkHttpClientBuilder();
                builder.dns(new Dns() {
                    @Override
                    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                        return Dns.SYSTEM.lookup(hostname);
                    }
                });
                OkHttpClient result = builder.build();
                synchronized (clientCache) {
                    clientCache.put(key, result);
                }
                return result;
            }
        } catch (Throwable e) {
            // Parse or build errors are printed and fall through to the shared client below.
            e.printStackTrace();
        }
        return DownloadFacade.getOkHttpClient();
    }
}
