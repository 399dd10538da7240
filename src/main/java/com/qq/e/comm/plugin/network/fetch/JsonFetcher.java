/*
 * Performs one GET request for a URL, preferring the cellular network, and wraps the body and a
 * numeric error code in a JSON object for a callback. run calls fetchJson, which checks the host
 * against a configured whitelist and then picks a route: on Lollipop and later it requests a
 * cellular Network and receives it through an Exchanger, on older versions it enables a mobile
 * feature by reflection and polls TYPE_MOBILE_HIPRI, and otherwise it uses the default route.
 * fetchContent then follows redirects by hand, re-checking each host. The errorCode field is
 * shared state written along the way and read once by buildResult, which also sends a stat report;
 * nothing resets it, so each instance serves one run.
 */
package com.qq.e.comm.plugin.network.fetch;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.network.UserAgent;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.ReflectUtil;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Exchanger;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

class JsonFetcher implements Runnable {
    interface FetchCallback {
        void onResult(JSONObject jsonObject);
    }

    /**
     * May be null if the system service lookup fails; fetchJson then falls back to the default
     * route with code 5.
     */
    private final ConnectivityManager connectivityManager;
    private final String urlString;
    private final FetchCallback callback;
    private final int timeout;
    /**
     * 0 means success; the other values are set by the fetch paths and mapped to messages in
     * buildResult.
     */
    private int errorCode = 0;
    private boolean allHostsAllowed = false;
    private List<String> allowedHosts;

    JsonFetcher(String url, FetchCallback callback) {
        this.urlString = url;
        this.callback = callback;
        // The cast assumes the service named by the decoded string is a ConnectivityManager.
        this.connectivityManager = (ConnectivityManager) PluginManager.getInstance().getAppContext().getSystemService(decrypt_string.decrypt(new int[]{47352, 155, 151, 150, 150, 157, 155, 140, 145, 142, 145, 140, 129}));
        // Must run before run so that isHostAllowed has its list or wildcard flag ready.
        loadHostWhitelist();
        // Milliseconds, default 5000; bounds the Exchanger waits and the total legacy polling
        // time, not the HTTP timeouts, which are fixed at 10000.
        timeout = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{9273, 90, 87, 75, 77}), 5000);
    }

    @Override
    public void run() {
        // Blocking call; it runs entirely on the executor thread that picked up this task.
        JSONObject result = fetchJson(urlString);
        FetchCallback f = callback;
        // With a null callback the result is dropped, but the stat report in buildResult has
        // already been sent.
        if (f != null) {
            f.onResult(result);
        }
    }

    /**
     * An empty content overrides any earlier code with 1; codes 0 to 6 get fixed messages, code 6
     * with the URL appended, and any other code gets a default message.
     */
    private JSONObject buildResult(String content) {
        String desc = null;

        if (TextUtils.isEmpty(content)) {
            errorCode = 1;
        }

        switch (errorCode) {
            case 0:
                desc = decrypt_string.decrypt(new int[]{40718, 118025, 130156, 122975, 123346, 69396, 69469, 130334, 118161});
                break;
            case 1:
                desc = decrypt_string.decrypt(new int[]{1430, 96967, 97098, 102543, 102009});
                break;
            case 2:
                desc = decrypt_string.decrypt(new int[]{23276, 74519, 67652, 75197, 74800, 81350, 120114, 80201});
                break;
            case 3:
                desc = decrypt_string.decrypt(new int[]{4841, 96009, 82158, 94603, 93624, 93237, 99059, 99002, 95658, 99513});
                break;
            case 4:
                desc = decrypt_string.decrypt(new int[]{39536, 116855, 129298, 124193, 124076, 68202, 68131, 71669, 130950});
                break;
            case 5:
                desc = decrypt_string.decrypt(new int[]{28564, 81299, 68854, 69829, 69960, 130958, 131015, 79525, 123569});
                break;
            case 6:
                desc = decrypt_string.decrypt(new int[]{42986, 127029, 127975, 125415, 127170, 119191, 127975, 128191, 208}) + urlString;
                break;
            default:
                desc = decrypt_string.decrypt(new int[]{41713});
                break;
        }

        String resultK = decrypt_string.decrypt(new int[]{3973, 247, 224, 246, 245, 234, 235, 246, 224});
        String errorK = decrypt_string.decrypt(new int[]{13800, 141, 144, 156, 154, 137});
        String codeK = decrypt_string.decrypt(new int[]{34448, 243, 255, 244, 245});
        String msgK = decrypt_string.decrypt(new int[]{28454, 75, 85, 65});

        JSONObject result = new JSONObject();

        try {
            // putOpt skips a null value, so the result key is left out rather than stored as null.
            result.putOpt(resultK, content);

            JSONObject error = new JSONObject();
            error.putOpt(codeK, errorCode);
            error.putOpt(msgK, desc);

            result.putOpt(errorK, error);
        } catch (JSONException e) {
            Logger.logException(e.getMessage(), e);
        }

        ReportParams params = new ReportParams();
        if (!TextUtils.isEmpty(desc)) {
            params.put(msgK, desc);
        }

        // Sent on every fetch, success included, with the error code as the value and the message
        // as a parameter.
        StatReporter.report(1130009, null, errorCode, params);
        return result;
    }

    /**
     * The local errorCode only feeds the default-route fallback and is copied to the field just
     * before it; the early returns write the field directly. disconnect stays true on both
     * fallback paths, which makes openConnection skip any network choice or binding.
     */
    private JSONObject fetchJson(String urlString) {
        URL url;
        int errorCode = 0;
        boolean disconnect = true;
        String content;

        try {
            // A malformed or empty URL returns code 1 without touching the network.
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            this.errorCode = 1;

            content = decrypt_string.decrypt(new int[]{13958});
            return buildResult(content);
        }

        if (connectivityManager == null) {
            errorCode = 5;
        } else {
            String host = url.getHost();
            // A host outside the whitelist returns code 6 before any request is made.
            if (!isHostAllowed(host)) {
                this.errorCode = 6;
                content = decrypt_string.decrypt(new int[]{7943});
                return buildResult(content);
            } else if (!isMultiNetworkSupported()) {
                errorCode = 2;
            } else {
                disconnect = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    return fetchViaNetwork(url);
                } else {
                    return fetchLegacy(url);
                }
            }
        }

        this.errorCode = errorCode;

        content = fetchContentDefault(url, disconnect);
        return buildResult(content);
    }

    /**
     * Asks for a network with internet capability on cellular transport and waits up to timeout
     * for the system callback to deliver it. A SecurityException from requestNetwork gives code 3;
     * a timeout leaves the network null and gives code 4. The fetch still runs in either case, and
     * with a null network openConnection uses the default route. The callback is unregistered
     * afterwards, and an IllegalArgumentException from that step is only logged.
     */
    private JSONObject fetchViaNetwork(final URL url) {
        JSONObject result = null;
        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .build();

        // hands the granted network over to the waiting thread
        final Exchanger<Network> exchanger = new Exchanger<Network>();
        ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(final Network network) {
                Logger.logArgs(decrypt_string.decrypt(new int[]{44898, 13, 12, 35, 20, 3, 11, 14, 3, 0, 14, 7, 88, 66, 127074, 128681, 122909, 121418, 117266, 117772, 118835, 119230}), new Object[0]);
                try {
                    // Blocks the callback thread until the waiting thread takes the network; if
                    // that thread already timed out, this wait also times out and is only logged.
                    exchanger.exchange(network, timeout, TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    Logger.logException(e.getMessage(), e);
                }
                super.onAvailable(network);
            }
        };

        Network network;
        try {
            connectivityManager.requestNetwork(networkRequest, networkCallback);
            // The waiting side offers null and receives the Network passed in by onAvailable.
            network = exchanger.exchange(null, timeout, TimeUnit.MILLISECONDS);
        } catch (SecurityException e) {
            network = null;
            errorCode = 3;
        } catch (Exception e) {
            network = null;
            Logger.logException(e.getMessage(), e);
        }

        if (network == null) {
            // Keeps code 3 from the SecurityException instead of replacing it with 4.
            if (errorCode == 0) {
                errorCode = 4;
            }
        }

        String content = fetchContent(url, network, false);
        result = buildResult(content);

        try {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        } catch (IllegalArgumentException e) {
            Logger.logException(e.getMessage(), e);
        }
        return result;
    }

    /**
     * Reads a config string whose default is a marker value; if the value equals that marker,
     * every host is allowed, otherwise it is split into host names. An empty value leaves the list
     * empty, so every host is rejected.
     */
    private void loadHostWhitelist() {
        String whitelist = PluginManager.getInstance().getHelper()
                .getStringOr(decrypt_string.decrypt(new int[]{44287, 156, 145, 141, 151, 136}), decrypt_string.decrypt(new int[]{7810, 168}));
        try {
            if (!TextUtils.isEmpty(whitelist)) {
                if (decrypt_string.decrypt(new int[]{7810, 168}).equals(whitelist)) {
                    allHostsAllowed = true;
                } else {
                    String[] hosts = whitelist.split(decrypt_string.decrypt(new int[]{60903, 203}));
                    if (hosts != null) {
                        // Arrays.asList gives a fixed-size list backed by the array, which is
                        // enough because it is only searched.
                        allowedHosts = Arrays.asList(hosts);
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException(decrypt_string.decrypt(new int[]{48924, 117089, 125713, 126025, 79615, 120972, 124461, 78393}), e);
        }

        if (allowedHosts == null) {
            allowedHosts = new ArrayList<String>();
        }
    }

    private boolean isHostAllowed(String host) {
        // Exact, case-sensitive match on the host part of the URL, so a subdomain of a listed host
        // does not match.
        return allHostsAllowed || (allowedHosts != null && allowedHosts.contains(host));
    }

    /**
     * Used only below Lollipop. If the reflective feature call fails, the code is 5; if polling
     * finds no connected HIPRI network, it is 4. In both cases the request goes out unbound on the
     * default route. On success, openConnection binds the host to TYPE_MOBILE_HIPRI.
     */
    private JSONObject fetchLegacy(URL url) {
        boolean forceDisconnect = false;
        if (!setNetworkOption(ConnectivityManager.TYPE_MOBILE, decrypt_string.decrypt(new int[]{7978, 79, 68, 75, 72, 70, 79, 98, 99, 122, 120, 99}))) {
            forceDisconnect = true;
            this.errorCode = 5;
        } else if (!waitForNetwork()) {
            forceDisconnect = true;
            this.errorCode = 4;
        }

        String content = fetchContentDefault(url, forceDisconnect);
        return buildResult(content);
    }

    /**
     * A DNS failure is swallowed and reported as false, which leads openConnection to set code 5.
     */
    private boolean bindProcessByHost(int networkType, String host) {
        InetAddress inetAddress = null;
        try {
            inetAddress = InetAddress.getByName(host);
        } catch (Exception e) {
        }

        if (inetAddress != null) {
            return bindProcessToAddress(networkType, inetAddress);
        } else {
            return false;
        }
    }

    /**
     * Any non-Boolean result from the reflective call counts as failure.
     */
    private boolean bindProcessToAddress(int networkType, InetAddress inetAddress) {
        Class clazzs[] = {int.class, InetAddress.class};
        Method method = ReflectUtil.getMethod(ConnectivityManager.class, decrypt_string.decrypt(new int[]{53207, 165, 178, 166, 162, 178, 164, 163, 133, 184, 162, 163, 178, 131, 184, 159, 184, 164, 163, 150, 179, 179, 165, 178, 164, 164}), true, clazzs);
        Object result = ReflectUtil.invokeMethod(connectivityManager, method, true, new Object[]{networkType, inetAddress});

        if (result instanceof Boolean) {
            return (Boolean) result;
        }

        return false;
    }

    /**
     * A non-Boolean result counts as supported, so the cellular path is tried when the reflective
     * answer is unavailable.
     */
    private boolean isMultiNetworkSupported() {
        Class[] classes = new Class[0];
        Method method = ReflectUtil.getMethod(ConnectivityManager.class, decrypt_string.decrypt(new int[]{3477, 242, 240, 225, 216, 250, 247, 252, 249, 240, 209, 244, 225, 244, 208, 251, 244, 247, 249, 240, 241}), true, classes);
        Object result = ReflectUtil.invokeMethod(connectivityManager, method, true, new Object[0]);
        if (result instanceof Boolean) {
            return (Boolean) result;
        } else {
            return true;
        }
    }

    /**
     * Only an Integer result other than -1 counts as success.
     */
    private boolean setNetworkOption(int netType, String property) {
        boolean success = false;

        Class[] classes = {int.class, String.class};
        Method method = ReflectUtil.getMethod(ConnectivityManager.class, decrypt_string.decrypt(new int[]{55286, 133, 130, 151, 132, 130, 163, 133, 159, 152, 145, 184, 147, 130, 129, 153, 132, 157, 176, 147, 151, 130, 131, 132, 147}), true, classes);
        Object result = ReflectUtil.invokeMethod(connectivityManager, method, true, new Object[]{netType, property});

        if (result instanceof Integer) {
            success = (Integer) result != -1;
        }

        return success;
    }

    /**
     * Polls up to 25 times, sleeping timeout/25 between checks; with the default 5000 that is 200
     * ms per sleep, about 5 s in total. A null NetworkInfo ends the wait as a failure at once.
     */
    private boolean waitForNetwork() {
        int count = 25;
        int timeout = this.timeout / count;
        boolean success = false;

        while (count-- > 0) {
            NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI);

            if (info != null) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    success = true;
                    break;
                }
            } else {
                break;
            }
            SystemClock.sleep(timeout);
        }

        return success;
    }

    /**
     * Passing a null network sends openConnection to the default or bound route, depending on
     * isCellular.
     */
    private String fetchContentDefault(URL url, boolean isCellular) {
        return fetchContent(url, null, isCellular);
    }

    /**
     * Redirects are handled by followRedirects so that every hop can be checked against the
     * whitelist. Any non-200 status, exception or missing connection yields the fixed fallback
     * string instead of null. The early return still runs the finally block, which closes the
     * streams and disconnects.
     */
    private String fetchContent(URL url, Network network, boolean isCellular) {
        String content = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        ByteArrayOutputStream os = null;

        try {
            conn = openConnection(url, network, isCellular);
            conn.setInstanceFollowRedirects(false);
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty(UserAgent.getUserAgentHeader(), UserAgent.getUserAgent());

            conn = followRedirects(conn, network, isCellular);

            if (conn != null) {
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return decrypt_string.decrypt(new int[]{7943});
                }

                is = conn.getInputStream();
                os = new ByteArrayOutputStream();
                // Reads the body in 4096-byte chunks until end of stream.
                byte[] buffer = new byte[4096];
                int size;
                while ((size = is.read(buffer)) != -1) {
                    os.write(buffer, 0, size);
                }
                os.flush();
                String encoding = conn.getContentEncoding();
                // The Content-Encoding header value is tried as a charset name; if it is empty or
                // Charset does not support it, a fixed name is used.
                if (TextUtils.isEmpty(encoding) || !Charset.isSupported(encoding)) {
                    encoding = decrypt_string.decrypt(new int[]{63255, 66, 67, 81, 58, 47});
                }
                content = os.toString(encoding);
            }
        } catch (final Exception e) {
            Logger.logException(e.getMessage(), e);
        } finally {
            closeQuietly(is);
            closeQuietly(os);

            if (conn != null) {
                conn.disconnect();
            }
        }

        if (content == null) {
            content = decrypt_string.decrypt(new int[]{7943});
        }
        return content;
    }

    /**
     * Timeouts and headers are captured before the first connect, since HttpURLConnection rejects
     * getRequestProperties once connected. Each 301, 302 or 303 response opens a new connection on
     * the same network and copies these settings, for at most five hops; after the fifth hop the
     * last connection is returned still unconnected, and a further redirect then fails the 200
     * check in fetchContent.
     */
    private HttpURLConnection followRedirects(HttpURLConnection conn, Network network, boolean isCellular) throws IOException {
        if (conn == null) {
            return null;
        }

        int timeout = conn.getConnectTimeout();
        int readTimeout = conn.getReadTimeout();
        Map<String, List<String>> properties = conn.getRequestProperties();

        for (int i = 0; i < 5; ++i) {
            conn.connect();
            int code;
            try {
                code = conn.getResponseCode();
            } catch (IndexOutOfBoundsException e) {
                // Rewrapped so that it matches the declared IOException.
                throw new IOException(e.getMessage());
            }

            if (code == HttpURLConnection.HTTP_MOVED_TEMP
                    || code == HttpURLConnection.HTTP_MOVED_PERM
                    || code == HttpURLConnection.HTTP_SEE_OTHER) {
                String location = conn.getHeaderField(decrypt_string.decrypt(new int[]{63725, 129, 130, 142, 140, 153, 132, 130, 131}));
                conn.disconnect();

                // A missing or relative Location makes the URL constructor throw a
                // MalformedURLException, which fetchContent catches and logs.
                URL target = new URL(location);
                if (!isHostAllowed(target.getHost())) {
                    // Code 6 survives into buildResult because fetchContent then returns its
                    // non-null fallback content.
                    this.errorCode = 6;
                    throw new IOException(location);
                }

                conn = openConnection(target, network, isCellular);
                conn.setInstanceFollowRedirects(false);
                conn.setConnectTimeout(timeout);
                conn.setReadTimeout(readTimeout);

                if (properties != null) {
                    for (Map.Entry<String, List<String>> entry : properties.entrySet()) {
                        String name = entry.getKey();
                        List<String> values = entry.getValue();
                        if (values != null && !values.isEmpty()) {
                            for (String value : values) {
                                conn.addRequestProperty(name, value);
                            }
                        }
                    }
                }
            } else {
                break;
            }
        }

        return conn;
    }

    /**
     * Uses the given Network when there is one. Without one, below Lollipop it first tries to bind
     * the host to TYPE_MOBILE_HIPRI and sets code 5 on failure but still connects. With isCellular
     * true it always opens a plain connection.
     */
    private HttpURLConnection openConnection(URL url, Network network, boolean isCellular) throws IOException {
        URLConnection conn = null;
        if (!isCellular) {
            if (network != null) {
                conn = network.openConnection(url);
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    if (!bindProcessByHost(ConnectivityManager.TYPE_MOBILE_HIPRI, url.getHost())) {
                        errorCode = 5;
                    }
                }
                conn = url.openConnection();
            }
        } else {
            conn = url.openConnection();
        }

        // A URL that is not http or https makes this cast throw, and fetchContent catches and logs
        // the exception.
        return (HttpURLConnection) conn;
    }

    /**
     * Close errors are ignored so that the finally block in fetchContent can go on to disconnect.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }
}
