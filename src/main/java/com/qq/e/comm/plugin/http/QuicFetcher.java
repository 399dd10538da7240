/*
 * Sends a request over QUIC and hands it on to the rest of the fetch chain through call.proceed
 * when QUIC is skipped or does not deliver a complete body in time. The connect and total timeouts
 * come from a per-network retry level. execute runs updateState first, because shouldSkipQuic,
 * calcTimeouts and every report method read the failCount and reportCode it sets. The
 * TnetQuicRequest callbacks fill the shared response and responseComplete fields and release
 * connectLatch through onQuicFinished, while execute blocks on that latch and then checks those
 * fields. Stat events for start, success and each failure code go out through the report methods.
 */
package com.qq.e.comm.plugin.http;

import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.network.UrlRewriter;
import com.qq.e.comm.plugin.network.UserAgent;
import com.qq.e.comm.plugin.domain.DomainManager;
import com.qq.e.comm.plugin.netstate.NetworkMonitor;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.ads.comm.plugin.util.QuicConfig;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.NetworkUtil;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.tencent.qqlive.modules.vb.tquic.impl.TnetConfig;
import com.tencent.qqlive.modules.vb.tquic.impl.TnetQuicRequest;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Fetcher step that tries QUIC before the chain's next step; each execute overwrites the
 * per-request fields below, and the callbacks read them.
 */
public class QuicFetcher implements Fetcher {

    /**
     * Created by onDataRecv from the first chunk of data; it stays null when no data arrived,
     * which execute reports as code 5.
     */
    private ByteHttpResponse response;
    /**
     * Set only in onComplete with error 0, from the result of buildBody.
     */
    private boolean responseComplete;
    /**
     * Target after URL rewriting and any host replacement; applyHeaders reads its path and query.
     */
    private URL url;
    private HttpRequest requestInfo;

    /**
     * Used as the latch wait in milliseconds despite its name: the total timeout plus 1000 or
     * 2000, so a total of 8000 gives a 10000 ms wait.
     */
    private int timeoutSeconds = 10;
    /**
     * Built only when null and never cleared here, so later execute calls on the same instance
     * reuse its timeouts and keep the wait that was set alongside it.
     */
    private TnetConfig tnetConfig;
    private TnetQuicRequest quicRequest;
    /**
     * Count 1, released by onQuicFinished. A CountDownLatch cannot be reset, so a new one is
     * created for each connect.
     */
    private volatile CountDownLatch connectLatch = new CountDownLatch(1);
    /**
     * Digit-packed status built by updateState; it is zero until then, and hasRetried treats any
     * positive value as retried.
     */
    private int reportCode = 0;
    /**
     * Retry level from QuicConfig. It decides whether QUIC is skipped and which timeouts
     * calcTimeouts picks.
     */
    private int failCount = 0;
    /**
     * Set when the client IP replaced the URL host; it decides whether reportDnsSuccess and
     * reportDnsFailure update DomainManager.
     */
    private volatile boolean useHttpDns;
    /**
     * Read from the request extras on each execute; when non-empty, DomainManager may put it into
     * the URL host.
     */
    private volatile String clientIp;

    /**
     * True from just before connect until closeQuic, whose compareAndSet lets only the first close
     * of a connection reach destroy.
     */
    private final AtomicBoolean connecting = new AtomicBoolean(false);


    @Override
    public HttpResponse execute(Fetcher.FetchCall call) throws Exception {
        this.requestInfo = call.request();
        // Must run before shouldSkipQuic and calcTimeouts, which read the failCount it sets.
        updateState(this.requestInfo);

        // A known, non-NONE network at retry level 0 or 1 goes straight to HTTP, so QUIC runs only
        // with a null or NONE net type or at level 2 and above.
        if (shouldSkipQuic(call)) {
            return doHttpFallback(call);
        }

        reportStart();

        final long startTime = System.currentTimeMillis();

        Map<String, String> extras = requestInfo.getExtras();
        // A strategy type in the extras can supply timeouts from NetworkMonitor; this is tried
        // only while no config exists yet.
        if (tnetConfig == null && extras != null) {
            String strategyTypeKey = decrypt_string.decrypt(new int[]{58761, 199, 204, 221, 214, 218, 221, 219, 200, 221, 204, 206, 208});
            boolean isStrategyTypeValid = !TextUtils.isEmpty(extras.get(strategyTypeKey));
            if (isStrategyTypeValid) {
                String strategyType = extras.get(strategyTypeKey);
                Logger.logMessage(NetworkMonitor.TAG, decrypt_string.decrypt(new int[]{6420, 124, 125, 96, 52, 122, 113, 96, 99, 123, 102, 127, 52, 103, 96, 102, 117, 96, 113, 115, 109, 52}) + strategyType);
                Pair<Integer, Integer> timeoutConfig = NetworkMonitor.getInstance().getRangeByType(strategyType);
                // Both values must be positive; otherwise the calcTimeouts branch below builds the
                // config.
                if (timeoutConfig.first > 0 && timeoutConfig.second > 0) {
                    Logger.logMessage(NetworkMonitor.TAG, decrypt_string.decrypt(new int[]{32913, 246, 244, 229, 177, 245, 244, 253, 240, 232, 177, 229, 248, 252, 244, 177}) + timeoutConfig);
                    tnetConfig = new TnetConfig.Builder()
                            .setConnectTimeoutMillis(timeoutConfig.first)
                            .setTotalTimeoutMillis(timeoutConfig.second)
                            .build();
                    // Adds one second of slack to the total for the latch wait, so a total of 6000
                    // gives 7000.
                    timeoutSeconds = timeoutConfig.second + 1000;
                    String networkType = String.valueOf(NetworkMonitor.getInstance().getActiveTransport());
                    String networkTypeKey = decrypt_string.decrypt(new int[]{8858, 217, 207, 200, 200, 223, 212, 206, 197, 212, 223, 206});
                    // Writes the active transport into the request's own extras map, so it travels
                    // with the request.
                    extras.put(networkTypeKey, networkType);
                    Logger.logMessage(NetworkMonitor.TAG, decrypt_string.decrypt(new int[]{19553, 2, 20, 19, 19, 4, 15, 21, 65, 19, 4, 16, 65, 2, 14, 15, 21, 4, 25, 21, 65, 8, 18, 65}) + extras);
                } else {
                    Logger.logMessage(NetworkMonitor.TAG, decrypt_string.decrypt(new int[]{29788, 50, 51, 124, 56, 57, 48, 61, 37, 124, 40, 53, 49, 57, 112, 124, 62, 61, 63, 55, 124, 40, 51, 124, 51, 46, 53, 59, 53, 50, 124, 44, 61, 40, 52}));
                }
            }
        }

        // Reached when no strategy applied; retry level 3 on WiFi, for example, gives (3000, 6000)
        // and an 8000 ms wait.
        if (tnetConfig == null) {
            Pair<Integer, Integer> timeout = calcTimeouts(this.requestInfo);
            tnetConfig = new TnetConfig.Builder()
                    .setConnectTimeoutMillis(timeout.first) // 设置连接超时时间
                    .setTotalTimeoutMillis(timeout.second) // 设置总超时时间
                    .build();
            timeoutSeconds = timeout.second + 2000;
        }

        if (extras != null) {
            clientIp = extras.get(decrypt_string.decrypt(new int[]{4049, 152, 144, 130, 142, 131, 148, 128, 142, 133, 136, 129, 148}));
        }

        // The rewritten URL is what gets used whenever host replacement is skipped, makes no
        // change or fails to resolve.
        String interceptedUrl = UrlRewriter.processUrl(requestInfo.getUrl(), 1);
        url = null;
        InetAddress address = null;
        String TAG = decrypt_string.decrypt(new int[]{4253, 250, 249, 233, 194, 233, 252, 250, 194, 233, 236, 232, 244, 254});
        if (!TextUtils.isEmpty(clientIp)) {
            Pair<Boolean, String> pair = DomainManager.getInstance().replaceHost(interceptedUrl, clientIp);
            // Switches to the replaced URL only when replacement succeeded and actually changed
            // the URL.
            if (pair.first && !TextUtils.equals(interceptedUrl, pair.second)) {
                Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{25941, 61, 60, 33, 117, 28, 20, 6, 117, 48, 45, 37, 117, 61, 58, 38, 33}));
                useHttpDns = true;
                url = new URL(pair.second);
                try {
                    // Resolving here lets a failure restore the rewritten URL before connecting;
                    // address then stays null and is resolved again below from the restored host.
                    address = resolveAddress(url.getHost());
                } catch (Exception e) {
                    Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{43447, 254, 246, 228, 151, 223, 216, 196, 195, 151, 199, 214, 197, 196, 210, 151, 210, 151}), e);
                    url = new URL(interceptedUrl);
                }
            }
        }
        // Keeps a URL already set by the host replacement.
        if (url == null) {
            url = new URL(interceptedUrl);
        }

        Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{38665, 120, 124, 96, 106, 72958, 129867, 124, 123, 101, 92179, 44, 122}), url.toString());

        // Clearing the result fields before the new request exists keeps data from an earlier
        // execute from counting toward this one.
        connectLatch = new CountDownLatch(1);
        response = null;
        responseComplete = false;
        // onConnect sends the request, onDataRecv buffers the data and onComplete checks the body,
        // while onClose and write errors end the wait early; each of these paths ends in
        // onQuicFinished.
        quicRequest = new TnetQuicRequest(new TnetQuicRequest.Callback() {
            @Override
            public void onComplete(int error) throws Exception {
                Logger.logFormatted(decrypt_string.decrypt(new int[]{4599, 144, 147, 131, 168, 131, 150, 144, 168, 131, 134, 130, 158, 148}), decrypt_string.decrypt(new int[]{39753, 56, 60, 32, 42, 69822, 128779, 114885, 129369, 91205, 130406, 118639, 127018, 116081, 91219, 108, 58}), error == 0);
                if (error == 0) {
                    // A body counts as complete only if buildBody says so. Otherwise code 3 is
                    // reported and the check after the wait fails.
                    responseComplete = response != null && response.buildBody();
                    if (!responseComplete) {
                        reportFailureCode(startTime, 3);
                    }
                } else {
                    // Transport errors are reported as 40 plus the error, so error 3 is reported
                    // as 43.
                    reportFailureCode(startTime, 40 + error);
                }
                onQuicFinished();
            }

            @Override
            public void onHeaderRecv(String key) throws Exception {
            }

            @Override
            public void onConnect(int error) throws Exception {
                // Drops any earlier data so that only bytes from this connection build the
                // response.
                response = null;
                responseComplete = false;

                applyHeaders();

                String TAG = decrypt_string.decrypt(new int[]{18666, 141, 142, 158, 181, 158, 139, 141, 181, 158, 155, 159, 131, 137});
                // ordinal 1 is the request method that carries a body
                switch (requestInfo.getMethod().ordinal()) {
                    // For the body-carrying method, a non-empty body is sent; an empty one is not
                    // sent at all.
                    case 1:
                        byte[] body = requestInfo.getPostData();
                        if (body != null && body.length > 0) {
                            Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{24679, 78774, 126224, 23, 8, 20, 19, 125840, 68645}));
                            // In debug mode a fixed suffix is appended to the body text, which is
                            // then encoded back with the same charset.
                            if (QuicConfig.getInstance().isDebugMode()) {
                                String charset = decrypt_string.decrypt(new int[]{38657, 84, 85, 71, 44, 57});
                                body = (new String(body, charset) + decrypt_string.decrypt(new int[]{39260, 122, 41, 47, 57, 3, 40, 63, 63, 97, 109})).getBytes(charset);
                            }

                            quicRequest.sendRequest(body, body.length, true);
                        } else {
                            // Ends the wait at once with response still null, so execute reports
                            // code 5 and falls back to HTTP.
                            onQuicFinished();
                        }
                        break;
                    default:
                        Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{13646, 91807, 112697, 41, 43, 58, 114361, 88332}));
                        // Every other method sends an empty body.
                        quicRequest.sendRequest(new byte[0], 0, true);
                        break;
                }
            }

            @Override
            public void onDataRecv(byte[] data) throws Exception {
                String TAG = decrypt_string.decrypt(new int[]{54609, 54, 53, 37, 14, 37, 48, 54, 14, 37, 32, 36, 56, 50});
                Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{24553, 155, 140, 138, 159, 201, 141, 136, 157, 136}));
                // The first chunk creates the response, passing the request's redirect-following
                // setting.
                if (response == null) {
                    response = new ByteHttpResponse(requestInfo.isFollowRedirects());
                }
                try {
                    response.write(data);
                } catch (Exception e) {
                    Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{59683, 90304, 102067, 101459, 100941, 112161, 112411, 71225, 6, 80}), e.toString());
                    // A failed write ends the wait early; it is code 7 when the status read so far
                    // is a redirect, otherwise 2.
                    reportFailureCode(startTime, NetworkUtil.isRedirectCode(response.getStatusCode()) ? 7 : 2);
                    onQuicFinished();
                }
            }

            @Override
            public void onClose(int error, String reason) throws Exception {
                Logger.logFormatted(decrypt_string.decrypt(new int[]{37447, 32, 35, 51, 24, 51, 38, 32, 24, 51, 54, 50, 46, 36}), decrypt_string.decrypt(new int[]{31171, 178, 182, 170, 160, 127540, 71041, 160, 175, 172, 176, 166, 100047, 73708, 77285, 70304, 75771, 100057, 230, 176}), reason);
                onQuicFinished();
            }

            @Override
            public void onNetworkLinked() throws Exception {
            }
        }, tnetConfig, 0);

        // Marks a live connection for closeQuic; it is set after quicRequest exists, so a close
        // that passes the flag check has a request to destroy.
        connecting.set(true);

        // Resolves the host here when the host-replacement path did not already do so.
        if (address == null) {
            address = resolveAddress(url.getHost());
        }

        Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{29223, 99, 105, 116, 129988, 71095, 68852, 71099, 101693, 2, 84}), address.toString());

        String ip = address.getHostAddress();
        // Connects by URL with an explicit IP, so the address picked by resolveAddress, IPv4
        // first, is the one used.
        quicRequest.connect(url.toString(), ip);

        // Returns false when the time runs out before onQuicFinished counts down.
        boolean quicSuccess = connectLatch.await(timeoutSeconds, TimeUnit.MILLISECONDS);

        // Success needs all three: the wait ended, data arrived, and buildBody confirmed the
        // body.
        if (quicSuccess && response != null && responseComplete) {
            Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{22725, 180, 176, 172, 166, 119602, 78983, 80597, 68186, 233, 229, 168, 148, 176, 172, 166, 151, 160, 180, 176, 160, 182, 177, 128, 171, 176, 168, 134, 170, 161, 160, 229, 248, 229, 224, 161}), reportCode);
            Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{47501, 252, 248, 228, 238, 78458, 120271, 121757, 125714, 161, 173, 224, 220, 248, 228, 238, 223, 232, 254, 253, 226, 227, 254, 232, 173, 176, 173, 168, 254}), response.readString());
            QuicConfig.getInstance().recordNetType(requestInfo.getNetType());
            reportSuccess(startTime);
            closeQuic(true);
            reportDnsSuccess();

            return this.response;
        }
        Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{275, 98, 102, 122, 112, 101092, 93521, 88098, 101430, 130569, 54, 96, 130591, 54, 96, 130591, 54, 96}), quicSuccess, response == null, responseComplete);
        // Only the first failing condition is reported: 1 for timeout, 5 for no data, 6 for a body
        // that did not build.
        if (!quicSuccess) {
            reportFailureCode(startTime, 1);
        } else if (response == null) {
            reportFailureCode(startTime, 5);
        } else if (!responseComplete) {
            reportFailureCode(startTime, 6);
        }
        // Closes before falling back; passing false means the second plugin setting cannot trigger
        // the destroy.
        closeQuic(false);

        // Falls back to the chain's next step with the same request.
        HttpResponse httpResponse = call.proceed(this.requestInfo);
        // Records the result and reports the QUIC failure only when the fallback succeeded; a
        // failed fallback is returned with nothing recorded here.
        if (isResponseOk(this.requestInfo, httpResponse)) {
            QuicConfig.getInstance().recordResult(this.requestInfo.getNetType(), reportCode);
            reportFailure(startTime);
            reportDnsFailure();
        }

        return httpResponse;
    }

    // 返回计算后的 连接超时 和 接口超时
    private Pair<Integer, Integer> calcTimeouts(HttpRequest httpRequest) {
        // Level 0 or 1, a null request or a NONE network all get the fixed (4000, 8000).
        if (failCount <= 1 || httpRequest == null || httpRequest.getNetType() == QuicConfig.NetType.NONE) {
            return new Pair<>(4000, 8000);
        }
        // Cellular banner requests at level 2 or 3 use the request's own timeouts, with 30000 for
        // any that is not positive.
        if (failCount < 4 && httpRequest.getNetType() == QuicConfig.NetType.CELLULAR && httpRequest.getAdTypeCode() == AdType.BANNER.getValue()) {
            int connectTimeout, totalTimeout;

            if (httpRequest.getConnectTimeout() > 0) {
                connectTimeout = httpRequest.getConnectTimeout();
            } else {
                connectTimeout = 30000; // 默认连接超时30秒
            }
            if (httpRequest.getReadTimeout() > 0) {
                totalTimeout = httpRequest.getReadTimeout();
            } else {
                totalTimeout = 30000; // 默认总超时30秒
            }

            // The total covers the connect time too: connect 5000 and read 10000 give (5000,
            // 15000).
            return new Pair<>(connectTimeout, connectTimeout + totalTimeout);
        }
        // Scales with the level: level 2 outside the banner case gives (2000, 4000), and level 5
        // gives (5000, 10000).
        return new Pair<>(failCount * 1000, 2 * failCount * 1000);
    }

    /**
     * Several callbacks call this, possibly more than once per request; the count check means only
     * the first call counts down and logs the release.
     */
    private void onQuicFinished() {
        String TAG = decrypt_string.decrypt(new int[]{19842, 229, 230, 246, 221, 246, 227, 229, 221, 246, 243, 247, 235, 225});
        Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{57123, 98339, 100072, 85737, 113181, 96, 76, 86, 77, 87, 103, 76, 84, 77, 111, 66, 87, 64, 75}));
        if (connectLatch.getCount() > 0) {
            Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{37738, 124021, 129033, 66208, 128596, 41, 5, 31, 4, 30, 46, 5, 29, 4, 38, 11, 30, 9, 2}));
            connectLatch.countDown();
        }
    }

    /**
     * Copies the request headers onto the QUIC request, then adds the user agent, a fixed header
     * and a path header; it is called from onConnect and does nothing if the request, QUIC request
     * or URL is missing.
     */
    private void applyHeaders() {
        if (requestInfo == null || quicRequest == null || url == null) {
            return;
        }

        for (Map.Entry<String, String> entry : requestInfo.getHeaders().entrySet()) {
            quicRequest.addHeaders(entry.getKey(), entry.getValue());
        }
        quicRequest.addHeaders(UserAgent.getUserAgentHeader(), UserAgent.getUserAgent());
        quicRequest.addHeaders(decrypt_string.decrypt(new int[]{23485, 252, 222, 222, 216, 205, 201, 144, 248, 211, 222, 210, 217, 212, 211, 218}), decrypt_string.decrypt(new int[]{37691, 92, 65, 82, 75}));
        // The path is sent as a header of its own, with the query joined by a fixed separator and,
        // in debug mode, a fixed suffix added after the query.
        if (url.getPath() != null) {
            String authority = url.getPath();
            if (url.getQuery() != null) {
                authority += decrypt_string.decrypt(new int[]{51966, 193}) + url.getQuery();
                if (QuicConfig.getInstance().isDebugMode()) {
                    authority += decrypt_string.decrypt(new int[]{52184, 254, 173, 171, 189, 135, 172, 187, 187, 229, 233});
                }
            }
            Logger.logFormatted(decrypt_string.decrypt(new int[]{49909, 146, 145, 129, 170, 129, 148, 146, 170, 129, 132, 128, 156, 150}), decrypt_string.decrypt(new int[]{13657, 12, 11, 21, 121, 41, 56, 45, 49, 117315, 124, 42}), authority);
            quicRequest.addHeaders(decrypt_string.decrypt(new int[]{3319, 205, 135, 150, 131, 159}), authority);
        }
    }

    /**
     * Returns the first IPv4 address the host resolves to, or the first address of any kind if
     * there is none; getAllByName throws for a host it cannot resolve.
     */
    private InetAddress resolveAddress(String host) throws Exception {
        InetAddress[] allAddresses = InetAddress.getAllByName(host);
        InetAddress result = null;
        for (InetAddress addr : allAddresses) {
            if (addr instanceof Inet4Address) {
                result = addr;
                break;
            }
        }
        // no IPv4 address: fall back to the first one resolved
        if (result == null && allAddresses.length > 0) {
            result = allAddresses[0];
        }
        return result;
    }

    /**
     * Emits the start stat only for cellular or WiFi requests, and only once updateState has made
     * reportCode positive.
     */
    private void reportStart() {
        Logger.logFormatted(decrypt_string.decrypt(new int[]{15409, 86, 85, 69, 110, 69, 80, 86, 110, 69, 64, 68, 88, 82}), decrypt_string.decrypt(new int[]{19575, 6, 2, 30, 20, 87, 3, 5, 22, 20, 28, 38, 2, 30, 20, 36, 3, 22, 5, 3, 87, 26, 38, 2, 30, 20, 37, 18, 6, 2, 18, 4, 3, 50, 25, 2, 26, 52, 24, 19, 18, 111469, 82, 19}), reportCode);
        if (requestInfo == null) {
            return;
        }
        QuicConfig.NetType netType = requestInfo.getNetType();
        if (netType == QuicConfig.NetType.CELLULAR || netType == QuicConfig.NetType.WIFI) {
            if (hasRetried()) {
                StatReporter.report(9130080, null, reportCode);
            }
        }
    }

    /**
     * updateState always sets a bucket of 1 or 2, so any reportCode it builds is at least 10000
     * and this is true whenever it saw a request.
     */
    private boolean hasRetried() {
        return reportCode > 0;
    }

    /**
     * A NONE network reports a bare success event; cellular or WiFi reports reportCode with the
     * elapsed milliseconds.
     */
    private void reportSuccess(long startTime) {
        Logger.logFormatted(decrypt_string.decrypt(new int[]{56392, 47, 44, 60, 23, 60, 41, 47, 23, 60, 57, 61, 33, 43}), decrypt_string.decrypt(new int[]{32479, 174, 170, 182, 188, 255, 171, 173, 190, 188, 180, 142, 170, 182, 188, 140, 170, 188, 255, 178, 142, 170, 182, 188, 141, 186, 174, 170, 186, 172, 171, 154, 177, 170, 178, 156, 176, 187, 186, 98757, 250, 187}), reportCode);
        if (requestInfo == null) {
            return;
        }
        QuicConfig.NetType netType = requestInfo.getNetType();
        if (netType == QuicConfig.NetType.NONE) {
            StatReporter.report(9130019, null);
        } else if (netType == QuicConfig.NetType.CELLULAR || netType == QuicConfig.NetType.WIFI) {
            if (hasRetried()) {
                long endTime = System.currentTimeMillis();
                StatReporter.report(9130081, null, reportCode, (int) (endTime - startTime), null);
            }
        }
    }

    /**
     * On cellular or WiFi the code is added to reportCode and sent with the URL and elapsed time,
     * so 13120 plus 41 is sent as 13161; a NONE network reports a count keyed by the code alone.
     */
    private void reportFailureCode(long startTime, int code) {
        Logger.logFormatted(decrypt_string.decrypt(new int[]{5993, 14, 13, 29, 54, 29, 8, 14, 54, 29, 24, 28, 0, 10}), decrypt_string.decrypt(new int[]{44280, 137, 141, 145, 155, 216, 140, 138, 153, 155, 147, 169, 141, 145, 155, 190, 153, 145, 148, 216, 149, 169, 141, 145, 155, 170, 157, 137, 141, 157, 139, 140, 189, 150, 141, 149, 187, 151, 156, 157, 87010, 221, 156, 212, 216, 157, 138, 138, 187, 151, 156, 157, 194, 216, 221, 156}), reportCode, code);
        if (requestInfo == null) {
            return;
        }
        QuicConfig.NetType netType = requestInfo.getNetType();
        if (netType == QuicConfig.NetType.NONE) {
            StatReporter.reportCount(9130016, null, code);
        } else if (netType == QuicConfig.NetType.CELLULAR || netType == QuicConfig.NetType.WIFI) {
            if (hasRetried()) {
                ReportParams params = new ReportParams();
                String url = this.requestInfo.getUrl();
                params.put(decrypt_string.decrypt(new int[]{22988, 168, 173, 184, 173}), url);
                long endTime = System.currentTimeMillis();
                StatReporter.report(9130082, null, reportCode + code, (int) (endTime - startTime), params);
            }
        }
    }

    /**
     * Called after a QUIC failure whose HTTP fallback succeeded; unlike reportFailureCode it sends
     * reportCode unchanged.
     */
    private void reportFailure(long startTime) {
        Logger.logFormatted(decrypt_string.decrypt(new int[]{36686, 41, 42, 58, 17, 58, 47, 41, 17, 58, 63, 59, 39, 45}), decrypt_string.decrypt(new int[]{47870, 143, 139, 151, 157, 222, 138, 140, 159, 157, 149, 175, 139, 151, 157, 186, 145, 137, 144, 153, 140, 159, 154, 155, 222, 147, 175, 139, 151, 157, 172, 155, 143, 139, 155, 141, 138, 187, 144, 139, 147, 189, 145, 154, 155, 83428, 219, 154}), reportCode);
        if (requestInfo == null) {
            return;
        }
        QuicConfig.NetType netType = requestInfo.getNetType();
        if (netType == QuicConfig.NetType.NONE) {
            StatReporter.report(9130017, null);
        } else if (netType == QuicConfig.NetType.CELLULAR || netType == QuicConfig.NetType.WIFI) {
            if (hasRetried()) {
                ReportParams params = new ReportParams();
                String url = this.requestInfo.getUrl();
                params.put(decrypt_string.decrypt(new int[]{43185, 213, 208, 197, 208}), url);
                long endTime = System.currentTimeMillis();
                StatReporter.report(9130083, null, reportCode, (int) (endTime - startTime), params);
            }
        }
    }

    private void closeQuic(boolean taskFinished) {
        // The flag is cleared before the settings are checked, so a close that does not destroy
        // still uses up the flag and later closes skip the destroy. The first setting above 0
        // always allows destroy; the second allows it only when taskFinished is true.
        if (quicRequest != null && this.connecting.compareAndSet(true, false) && (PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{28653, 159, 137, 153, 142}), 0) > 0 || (taskFinished && PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{13072, 121, 98, 116, 100, 115}), 0) > 0))) {
            quicRequest.destroy();
        }
    }


    private void reportDnsSuccess() {
        // A QUIC success through the replaced host clears DomainManager's failure count.
        if (useHttpDns) {
            DomainManager.getInstance().resetFailCount();
        }
    }

    private void reportDnsFailure() {
        // Reached only when the HTTP fallback succeeded after QUIC failed through the replaced
        // host.
        if (useHttpDns) {
            DomainManager.getInstance().recordFailure();
        }
    }

    /**
     * 200 and 204 count as OK; on cellular, a redirect code counts as OK only when the request
     * does not follow redirects, and every other case is not OK.
     */
    private boolean isResponseOk(HttpRequest httpRequest, HttpResponse httpResponse) {
        if (httpRequest == null || httpResponse == null) {
            return false;
        }
        int statusCode = httpResponse.getStatusCode();
        if (statusCode == 200 || statusCode == 204) {
            // 正常返回
            return true;
        }

        QuicConfig.NetType netType = httpRequest.getNetType();
        if (netType != null && netType == QuicConfig.NetType.CELLULAR && NetworkUtil.isRedirectCode(statusCode)) {
            return !httpRequest.isFollowRedirects();
        }
        return false;

    }

    /**
     * Loads failCount from QuicConfig's retry level and packs reportCode; a null request leaves
     * both unchanged.
     */
    private void updateState(HttpRequest httpRequest) {
        if (httpRequest != null) {
            QuicConfig.NetType netType = httpRequest.getNetType();
            int bucket = 2;
            if (QuicConfig.getInstance().isDataFlowEnabled()) {
                bucket = 1;
            }
            this.failCount = QuicConfig.getInstance().getRetryLevel(netType, httpRequest.getAdTypeCode());
            int netTypeValue = netType == null ? 0 : netType.getCode();
            // With data flow enabled (bucket 1), level 3, the type allowed and net type code 2,
            // reportCode is 10000 + 3000 + 100 + 20 = 13120.
            int typeAllowed = QuicConfig.getInstance().isNetTypeAllowed(netType) ? 1 : 0;
            // one decimal digit per factor: bucket, retry level, net type allowed, net type
            reportCode = bucket * 10000 + this.failCount * 1000 + typeAllowed * 100 + (netTypeValue * 10);

            Logger.logFormatted(decrypt_string.decrypt(new int[]{30046, 57, 58, 42, 1, 42, 63, 57, 1, 42, 47, 43, 55, 61}), decrypt_string.decrypt(new int[]{51631, 222, 218, 198, 204, 143, 198, 193, 198, 219, 251, 221, 206, 204, 196, 234, 217, 202, 193, 219, 255, 206, 221, 206, 194, 220, 143, 194, 254, 218, 198, 204, 253, 202, 222, 218, 202, 220, 219, 234, 193, 218, 194, 236, 192, 203, 202, 79541, 138, 203}), reportCode);
        }
    }

    /**
     * Plain chain call with stats: any exception is swallowed and null returned, which
     * isResponseOk counts as a failure and which is reported with code 0.
     */
    private HttpResponse doHttpFallback(Fetcher.FetchCall call) {
        HttpResponse httpResponse = null;
        if (call != null && call.request() != null) {
            Logger.logMessage(decrypt_string.decrypt(new int[]{63474, 149, 150, 134, 173, 134, 147, 149, 173, 134, 131, 135, 155, 145}), decrypt_string.decrypt(new int[]{47793, 216, 223, 145, 192, 196, 216, 210, 145, 197, 195, 200, 255, 222, 197, 228, 194, 212, 224, 196, 216, 210, 247, 195, 222, 244, 201, 193}));
            long startTime = System.currentTimeMillis();
            try {
                reportStart();
                // Sends requestInfo, which execute set from call.request().
                httpResponse = call.proceed(requestInfo);
            } catch (Exception e) {
                // a failed request is reported below
            }
            if (isResponseOk(call.request(), httpResponse)) {
                reportSuccess(startTime);
            } else {
                reportFailureCode(startTime, 0);
            }
        }
        return httpResponse;
    }

    private boolean shouldSkipQuic(Fetcher.FetchCall call) {
        // A null call or request never skips QUIC.
        if (call == null || call.request() == null) {
            return false;
        }
        QuicConfig.NetType netType = call.request().getNetType();
        // True only for a known, non-NONE net type at retry level 0 or 1.
        return netType != null && netType != QuicConfig.NetType.NONE && this.failCount <= 1;
    }
}
