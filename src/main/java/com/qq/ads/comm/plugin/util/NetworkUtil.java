/*
 * Network helpers that classify the active connection as NONE, WIFI or a 2G/3G/4G mobile type,
 * build a numeric cellular-type string, and follow HTTP redirects manually. On API 24 and above,
 * registerNetworkCallback keeps the volatile sNetworkType updated from ConnectivityManager
 * callbacks, and getNetworkType returns that cached value. Below 24, getNetworkType recomputes the
 * value through detectNetworkType on every call. Both paths map the telephony subtype through
 * getNetworkTypeFromManager. connectWithRedirects opens a fresh connection for each hop, copying
 * timeouts and request headers, and reports hop counts to StatReporter.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.device.DeviceInfo;
import com.qq.e.comm.plugin.device.NetworkType;
import com.qq.e.comm.plugin.network.UrlRewriter;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatReporter;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import yaq.gdtadv;

public class NetworkUtil
{
    private static final String TAG = "t0";
    private static final boolean SDK_BELOW_24 = Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    private static volatile boolean sInitialized = false;
    private static volatile int sCellularState = 2;
    private static volatile String sPatternText;
    private static volatile String sPatternTextAlt = sPatternText = decrypt_string.decrypt(new int[] { 29711 });
    private static volatile Pattern sPatternA = Pattern.compile(sPatternTextAlt, 2);
    private static volatile Pattern sPatternB = Pattern.compile(sPatternText, 2);
    private static final boolean sSwitchEnabled = com.qq.e.comm.plugin.core.PluginManager.getInstance().getHelper()
            .getInt(decrypt_string.decrypt(new int[] { 36129, 70, 64, 64, 81, 68 }), 0) == 1;
    private static long sLastCheckTime = 0L;
    /**
     * Written by the callbacks installed in registerNetworkCallback and read by getNetworkType on
     * API 24+. It stays NONE until that registration happens.
     */
    private static volatile NetworkType sNetworkType = NetworkType.NONE;

    // Returns 10013 when the service state of the default data subscription carries one of the markers,
    // otherwise the given network type.
    private static int getNetworkTypeCode(final Context appContext, int networkType) {
        // When the store reports no phone-state access, the incoming type is returned unchanged.
        if (com.qq.e.comm.plugin.core.PluginManager.getInstance().getStore().hasReadPhoneState()) {
            final String serviceName = decrypt_string.decrypt(new int[] { 10892, 252, 228, 227, 226, 233 });
            try {
                final TelephonyManager telephonyManager = (TelephonyManager)appContext.getSystemService(serviceName);
                ServiceState serviceState = null;
                final int defaultDataSubId = getDefaultDataSubId();
                // A value of -1 comes from getDefaultDataSubId below API 24, and in that case the
                // per-subscription lookup is skipped.
                if (defaultDataSubId != -1) {
                    try {
                        // The per-subscription service state is fetched through reflection. Any
                        // failure leaves serviceState null, so the plain getServiceState() call
                        // below becomes the fallback.
                        final Method declaredMethod = TelephonyManager.class.getDeclaredMethod(decrypt_string.decrypt(new int[] { 13695, 24, 26, 11, 44, 26, 13, 9, 22, 28, 26, 44, 11, 30, 11, 26, 57, 16, 13, 44, 10, 29, 12, 28, 13, 22, 29, 26, 13 }), Integer.TYPE);
                        declaredMethod.setAccessible(true);
                        serviceState = (ServiceState)declaredMethod.invoke(telephonyManager, defaultDataSubId);
                    }
                    catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
                if (serviceState == null) {
                    serviceState = telephonyManager.getServiceState();
                }
                // Matching works on the text of ServiceState.toString(). A null state from both
                // lookups keeps the original type.
                if (serviceState != null && hasServiceStateMarker(serviceState.toString())) {
                    networkType = 10013;
                }
            }
            catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return networkType;
    }

    public static String getNetworkTypeString() {
        final Context appContext = com.qq.e.comm.plugin.core.PluginManager.getInstance().getAppContext();
        try {
            final NetworkInfo activeNetworkInfo = ((ConnectivityManager)appContext.getSystemService(decrypt_string.decrypt(new int[] { 63596, 15, 3, 2, 2, 9, 15, 24, 5, 26, 5, 24, 21 }))).getActiveNetworkInfo();
            // Returns null when there is no active network, when the type is anything other than 0
            // (TYPE_MOBILE), or when any exception occurs.
            if (activeNetworkInfo == null) {
                return null;
            }
            if (activeNetworkInfo.getType() != 0) {
                return null;
            }
            final TelephonyManager telephonyManager = (TelephonyManager)appContext.getSystemService(decrypt_string.decrypt(new int[] { 34606, 94, 70, 65, 64, 75 }));
            int networkType = 0;
            try {
                // A failure here is ignored. Type 0 means unknown, and in that case the
                // NetworkInfo subtype is used instead.
                networkType = telephonyManager.getNetworkType();
            }
            catch (Exception ex) {}
            if (networkType == 0) {
                networkType = activeNetworkInfo.getSubtype();
            }
            // Only type 13 (LTE) on API 29+ with the remote setting equal to 1 (its default) goes
            // through getNetworkTypeCode. For example, 13 with a matching service state returns
            // "10013" as a bare number, without the prefix that the next line adds for every other
            // case.
            if (networkType == 13 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && com.qq.e.comm.plugin.core.PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[] { 3323, 149, 136, 154, 206, 156 }), 1) == 1) {
                return String.valueOf(getNetworkTypeCode(appContext, networkType));
            }
            return new StringBuilder().append(decrypt_string.decrypt(new int[] { 46480 })).append(networkType).toString();
        }
        catch (Exception ex) {
            return null;
        }
    }

    public static HttpURLConnection connectWithRedirects(final HttpURLConnection httpURLConnection) throws IOException {
        // Passes no Network, so every redirect hop is opened with the default
        // URL.openConnection().
        return connectWithRedirects(httpURLConnection, null);
    }

    // Follows 301/302/303 redirects by hand, carrying over timeouts and request headers.
    public static HttpURLConnection connectWithRedirects(final HttpURLConnection httpURLConnection, final Network network) throws IOException {
        if (httpURLConnection == null) {
            return null;
        }
        int redirectCount = 0;
        // The hop limit comes from a remote setting and defaults to 3. With a limit of 0 the loop
        // never runs and the method throws without connecting. A negative limit returns the
        // connection unconnected.
        final int maxRedirects = com.qq.e.comm.plugin.core.PluginManager.getInstance().getHelper()
                .getInt(decrypt_string.decrypt(new int[] { 33787, 147, 143, 143, 139, 169, 158, 159, 146, 137, 158, 152, 143, 182, 154, 131 }), 3);
        // Timeouts and headers are read from the first connection before any connect(). Each hop
        // gets a brand-new connection, which would otherwise start with default timeouts and no
        // headers.
        final int connectTimeout = httpURLConnection.getConnectTimeout();
        final int readTimeout = httpURLConnection.getReadTimeout();
        final Map<String, List<String>> requestProperties = httpURLConnection.getRequestProperties();
        HttpURLConnection currentConnection = httpURLConnection;
        while (redirectCount < maxRedirects) {
            currentConnection.connect();
            int responseCode;
            try {
                responseCode = currentConnection.getResponseCode();
            }
            catch (IndexOutOfBoundsException e) {
                throw new IOException(e.getMessage());
            }
            // Any code other than 301, 302 or 303 ends the loop, and that already-connected
            // response is returned. This includes 200, 307 and 308.
            if (!isRedirectCode(responseCode)) {
                break;
            }
            // The redirect target is read before disconnect() and then passed through
            // UrlRewriter.processUrl with mode 4 to get the next URL.
            final String headerField = currentConnection.getHeaderField(decrypt_string.decrypt(new int[] { 26090, 134, 133, 137, 139, 158, 131, 133, 132 }));
            currentConnection.disconnect();
            final String processUrl = UrlRewriter.processUrl(headerField, 4);
            // Opening through a specific Network requires API 21. Without a network, or on older
            // versions, the hop uses the default route.
            currentConnection = (HttpURLConnection)((network != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? network.openConnection(new URL(processUrl)) : new URL(processUrl).openConnection());
            currentConnection.setConnectTimeout(connectTimeout);
            currentConnection.setReadTimeout(readTimeout);
            if (requestProperties != null) {
                // Every value of every header is added again, so multi-valued headers keep all
                // their values on the new connection.
                for (final Map.Entry<String, List<String>> entry : requestProperties.entrySet()) {
                    final String key = entry.getKey();
                    final List<String> values = entry.getValue();
                    if (values != null && !values.isEmpty()) {
                        final Iterator<String> iterator = values.iterator();
                        while (iterator.hasNext()) {
                            final String value = iterator.next();
                            currentConnection.addRequestProperty(key, value);
                        }
                    }
                }
            }
            // The counter grows only after a redirect has actually been followed and the next
            // connection has been prepared.
            ++redirectCount;
        }
        // The loop ends either on a non-redirect response before the limit, or once exactly
        // maxRedirects hops have been followed. In the second case the last connection was never
        // connected and the method throws. With a limit of 3, three redirects end in an exception
        // even if the fourth URL would have answered 200.
        if (redirectCount != maxRedirects) {
            // Only when at least one redirect was followed are the first and final URLs reported
            // under code 100342 with the hop count.
            if (redirectCount > 0) {
                final ReportParams reportParams = new ReportParams();
                reportParams.put(decrypt_string.decrypt(new int[] { 46787, 171, 183, 183, 179, 156, 165, 177, 172, 174 }), httpURLConnection.getURL().toString());
                reportParams.put(decrypt_string.decrypt(new int[] { 52833, 9, 21, 21, 17, 62, 21, 14 }), currentConnection.getURL().toString());
                StatReporter.report(100342, null, redirectCount, reportParams);
            }
            return currentConnection;
        }
        // The limit was reached, so code 100322 is reported with the limit before the exception
        // carrying the last URL is thrown.
        StatReporter.report(100322, null, maxRedirects);
        throw new IOException(decrypt_string.decrypt(new int[] { 15391, 87, 107, 107, 111, 74, 77, 83, 92, 112, 113, 113, 122, 124, 107, 118, 112, 113, 63, 122, 103, 124, 122, 122, 123, 63, 114, 126, 103, 63, 109, 122, 123, 118, 109, 122, 124, 107, 63 }) + maxRedirects + decrypt_string.decrypt(new int[] { 52118, 182 }) + currentConnection.getURL());
    }

    public static void registerNetworkCallback(final Context context) {
        // registerDefaultNetworkCallback requires API 24. Older versions return here and rely on
        // getNetworkType running detectNetworkType directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        try {
            final ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(decrypt_string.decrypt(new int[] { 35658, 41, 37, 36, 36, 47, 41, 62, 35, 60, 35, 62, 51 }));
            // The callbacks only write the volatile sNetworkType, which getNetworkType can then
            // read from any thread.
            connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(final Network network) {
                    final NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                    if (networkCapabilities == null) {
                        NetworkUtil.sNetworkType = NetworkType.NONE;
                        return;
                    }
                    // Transport 1 is TRANSPORT_WIFI and transport 0 is TRANSPORT_CELLULAR. Any
                    // other transport, such as ethernet, leaves the previous cached value in
                    // place.
                    if (networkCapabilities.hasTransport(1)) {
                        NetworkUtil.sNetworkType = NetworkType.WIFI;
                        return;
                    }
                    if (networkCapabilities.hasTransport(0)) {
                        NetworkUtil.sNetworkType = getNetworkTypeFromManager(connectivityManager);
                    }
                }

                @Override
                public void onCapabilitiesChanged(final Network network, final NetworkCapabilities networkCapabilities) {
                    // Only cellular capability changes refresh the subtype, so a Wi-Fi capability
                    // change keeps the cached WIFI value.
                    if (networkCapabilities == null) {
                        NetworkUtil.sNetworkType = NetworkType.NONE;
                        return;
                    }
                    if (networkCapabilities.hasTransport(0)) {
                        NetworkUtil.sNetworkType = getNetworkTypeFromManager(connectivityManager);
                    }
                }

                @Override
                public void onLost(final Network network) {
                    NetworkUtil.sNetworkType = NetworkType.NONE;
                }
            });
            // Seeds the cache immediately rather than waiting for the first callback. Any
            // exception during registration leaves NONE instead.
            sNetworkType = detectNetworkType();
        }
        catch (Exception ex) {
            sNetworkType = NetworkType.NONE;
        }
    }

    public static void reportConnection(final HttpURLConnection httpURLConnection, final URL url) {
        gdtadv.getVresult(435, 1, httpURLConnection, url);
    }

    /**
     * Only 301, 302 and 303 count as redirects, so connectWithRedirects returns a 307 or 308
     * response as is.
     */
    public static boolean isRedirectCode(final int code) {
        return code == 302 || code == 301 || code == 303;
    }

    private static boolean hasServiceStateMarker(final String s) {
        // Null or empty text never matches. Otherwise the result is true when either of two fixed
        // substrings occurs.
        return !TextUtils.isEmpty(s) && (s.contains(decrypt_string.decrypt(new int[] { 45566, 144, 140, 173, 138, 159, 138, 155, 195, 176, 177, 170, 161, 172, 187, 173, 170, 172, 183, 189, 170, 187, 186 })) || s.contains(decrypt_string.decrypt(new int[] { 34910, 48, 44, 13, 42, 63, 42, 59, 99, 29, 17, 16, 16, 27, 29, 10, 27, 26 })));
    }

    private static boolean checkUrlAllowed(final URL url) {
        return gdtadv.getZresult(436, 1, url);
    }

    public static Pair<HttpURLConnection, Boolean> fetchConnectionPair(final HttpURLConnection httpURLConnection, final URL url) {
        return (Pair<HttpURLConnection, Boolean>)gdtadv.getobjresult(437, 1, httpURLConnection, url);
    }

    public static NetworkType getNetworkType() {
        // On API 24+ this returns the cached value, which stays NONE unless
        // registerNetworkCallback was called earlier.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) ? detectNetworkType() : sNetworkType;
    }

    private static NetworkType getNetworkTypeFromManager(final ConnectivityManager connectivityManager) {
        // The subtype starts at 0 (unknown). The telephony value is read only with phone-state
        // access, and a null store skips that read.
        int subtype = 0;
        final DeviceInfo store = com.qq.e.comm.plugin.core.PluginManager.getInstance().getStore();
        if (store != null && store.hasReadPhoneState()) {
            final TelephonyManager telephonyManager = (TelephonyManager)com.qq.e.comm.plugin.core.PluginManager.getInstance().getAppContext().getSystemService(decrypt_string.decrypt(new int[] { 1273, 137, 145, 150, 151, 156 }));
            try {
                subtype = telephonyManager.getNetworkType();
            }
            catch (Exception ex) {}
        }
        // Falls back to the active NetworkInfo subtype when telephony gave 0 or could not be read.
        // A null info or a throwable keeps 0.
        if (subtype == 0) {
            try {
                final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                subtype = activeNetworkInfo != null ? activeNetworkInfo.getSubtype() : subtype;
            }
            catch (Throwable t) {}
        }
        // Cases follow the TelephonyManager NETWORK_TYPE codes. For example, 1 (GPRS) and 16 (GSM)
        // give MOBILE_2G, 3 (UMTS) gives MOBILE_3G, and 13 (LTE) gives MOBILE_4G; 20 (NR) is also
        // grouped under 4G. Code 0 and any unlisted code give NONE.
        switch (subtype) {
            default: {
                return NetworkType.NONE;
            }
            case 1:
            case 2:
            case 16: {
                return NetworkType.MOBILE_2G;
            }
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 14:
            case 17: {
                return NetworkType.MOBILE_3G;
            }
            case 13:
            case 15:
            case 18:
            case 19:
            case 20: {
                return NetworkType.MOBILE_4G;
            }
        }
    }

    private static NetworkType detectNetworkType() {
        try {
            final Context appContext = com.qq.e.comm.plugin.core.PluginManager.getInstance().getAppContext();
            final ConnectivityManager connectivityManager = (ConnectivityManager)appContext.getSystemService(decrypt_string.decrypt(new int[] { 5507, 224, 236, 237, 237, 230, 224, 247, 234, 245, 234, 247, 250 }));
            final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                return NetworkType.NONE;
            }
            // Type 1 (TYPE_WIFI) gives WIFI and type 0 (TYPE_MOBILE) uses the subtype mapping.
            // Other types such as ethernet give NONE, as does any exception, including a null
            // ConnectivityManager.
            switch (activeNetworkInfo.getType()) {
                case 1: {
                    return NetworkType.WIFI;
                }
                case 0: {
                    return getNetworkTypeFromManager(connectivityManager);
                }
                default: {
                    return NetworkType.NONE;
                }
            }
        }
        catch (Exception ex) {
            return NetworkType.NONE;
        }
    }

    private static int getDefaultDataSubId() {
        // getDefaultDataSubscriptionId requires API 24, so older versions get -1, which
        // getNetworkTypeCode treats as having no subscription.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) ? -1 : SubscriptionManager.getDefaultDataSubscriptionId();
    }

    public static boolean isNetworkConnected() {
        final Context appContext = com.qq.e.comm.plugin.core.PluginManager.getInstance().getAppContext();
        try {
            final ConnectivityManager connectivityManager = (ConnectivityManager)appContext.getSystemService(decrypt_string.decrypt(new int[] { 32488, 139, 135, 134, 134, 141, 139, 156, 129, 158, 129, 156, 145 }));
            if (connectivityManager != null) {
                final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null) {
                    // Both isConnected() and the CONNECTED state must hold. A null manager or
                    // info, or any throwable, falls through to false.
                    if (activeNetworkInfo.isConnected()) {
                        if (activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        }
        catch (Throwable t) {}
        return false;
    }
}
