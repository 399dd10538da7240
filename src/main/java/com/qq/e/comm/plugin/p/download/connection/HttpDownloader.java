/*
 * Runs one HTTP request for a download and exposes its status, headers and body stream. It can do
 * this through a RangeDownloader delegate, chosen at construction from the configured level, a
 * feature switch, a shared retry counter and a host list. execute does the work once: it tries the
 * delegate first, falls back to the plain connection with redirects followed if that fails, and
 * maps exceptions and unexpected status codes to error bits. Accessors prefer the delegate while
 * it is set, and success means no error bit at all. Start, timing and failure statistics are
 * reported under a packed decimal status value.
 */
package com.qq.e.comm.plugin.p.download.connection;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.ads.comm.plugin.util.QuicConfig;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.NetworkUtil;
import com.qq.e.comm.plugin.stat.StatReporter;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public class HttpDownloader {
    private static final Pattern headerPattern;
    /**
     * Shared by all instances. It is incremented after a delegate failure whose fallback succeeded
     * and reset to 0 after any delegate success; once it reaches maxRetries, new instances stop
     * using a delegate.
     */
    private static final AtomicInteger retryCount;
    /**
     * -1 means not yet loaded; isRetryLimitReached fills it from config on first use, with a
     * default of 2.
     */
    private static volatile int maxRetries;
    /**
     * Loaded lazily once from config and split into entries. If the config value is empty it stays
     * an empty array and is not reloaded.
     */
    private static volatile String[] hostWhitelist;

    static {
        headerPattern = Pattern.compile(decrypt_string.decrypt(new int[]{19778, 32, 59, 54, 39, 49, 30, 21, 105, 106, 30, 38, 105, 107, 111, 106, 30, 38, 105, 107, 109, 106, 30, 38, 105, 107}));
        retryCount = new AtomicInteger(0);
        maxRetries = -1;
        hostWhitelist = null;
    }

    private final AtomicBoolean started;
    private final int sampleRate;
    private HttpURLConnection connection;
    private int errorFlags;
    private String responseMessage;
    /**
     * Packed statistics key; while it is 0, every report method below does nothing.
     */
    private int statusFlag;
    private RangeDownloader delegate;

    public HttpDownloader(HttpURLConnection connection, int errorFlags, String responseMessage) {
        this.started = new AtomicBoolean(false);
        this.statusFlag = 0;
        this.connection = connection;
        this.errorFlags = errorFlags;
        this.responseMessage = responseMessage;
        // sampleRate must be set before the delegate check and the status flag, because both read
        // it.
        this.sampleRate = getSampleRate();
        if (shouldUseDelegate()) {
            this.delegate = new RangeDownloader(connection, errorFlags, responseMessage);
        }
        initStatusFlag();
    }

    private int getSourceType(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return -1;
        }
        // Classifies the URI by which of two fixed substrings it contains, checked in order, so a
        // URI containing both gets 0.
        if (uri.contains(decrypt_string.decrypt(new int[]{44282, 146, 142, 142, 138, 137, 192, 213, 213, 138, 157, 158, 142, 212, 143, 157, 158, 142, 147, 151, 157, 212, 153, 149, 151}))) {
            return 0;
        }
        if (uri.contains(decrypt_string.decrypt(new int[]{40879, 199, 219, 219, 223, 220, 149, 128, 128, 206, 203, 220, 194, 198, 193, 203, 129, 218, 200, 203, 219, 198, 194, 200, 129, 204, 192, 194}))) {
            return 1;
        }
        return -1;
    }

    private void resetRetryCount() {
        retryCount.set(0);
    }

    private void reportSuccess(long startTime) {
        // Reported only at sample level 1: success with the elapsed time, failure with the URL
        // attached.
        if (statusFlag > 0 && sampleRate == 1) {
            if (isSuccess()) {
                StatReporter.report(9130051, null, statusFlag, (int) (System.currentTimeMillis() - startTime), null);
            } else {
                ReportParams reportParams = new ReportParams();
                String uri = connection.getURL().toString();
                reportParams.put(decrypt_string.decrypt(new int[]{59317, 209, 212, 193, 212}), uri);
                StatReporter.report(9130052, null, statusFlag, (int) (System.currentTimeMillis() - startTime), reportParams);
            }
        }
    }

    private void reportProgress(long startTime, int result) {
        if (statusFlag > 0) {
            // Adds the delegate's nonzero result to the key before reporting, and the sum is kept,
            // so later reports in this call use it. For example, key 12010 with result 3 reports
            // 12013.
            int newFlag = statusFlag + result;
            statusFlag = newFlag;
            ReportParams reportParams = new ReportParams();
            String uri = connection.getURL().toString();
            reportParams.put(decrypt_string.decrypt(new int[]{4922, 94, 91, 78, 91}), uri);
            StatReporter.report(9130052, null, newFlag, (int) (System.currentTimeMillis() - startTime), reportParams);
        }
    }

    private void reportCompletion(long startTime) {
        if (statusFlag > 0) {
            ReportParams reportParams = new ReportParams();
            String uri = connection.getURL().toString();
            reportParams.put(decrypt_string.decrypt(new int[]{15773, 249, 252, 233, 252}), uri);
            StatReporter.report(9130053, null, statusFlag, (int) (System.currentTimeMillis() - startTime), reportParams);
        }
    }

    private boolean matchesWhitelist(String str) {
        if (hostWhitelist == null) {
            String configured = PluginManager.getInstance().getHelper().getStringOr(decrypt_string.decrypt(new int[]{3721, 252, 253, 230, 234, 234, 225}), decrypt_string.decrypt(new int[]{61337, 241, 237, 237, 233, 234, 163, 182, 182, 233, 254, 253, 237, 183, 236, 254, 253, 237, 240, 244, 254, 183, 250, 246, 244, 181, 241, 237, 237, 233, 234, 163, 182, 182, 248, 253, 234, 244, 240, 247, 253, 183, 236, 254, 253, 237, 240, 244, 254, 183, 250, 246, 244}));
            if (!TextUtils.isEmpty(configured)) {
                hostWhitelist = configured.split(decrypt_string.decrypt(new int[]{23505, 253}));
            } else {
                hostWhitelist = new String[0];
            }
        }
        for (String entry : hostWhitelist) {
            // Matches when an entry contains the host as a substring, not only on equality; an
            // empty list matches nothing.
            if (entry.contains(str)) {
                return true;
            }
        }
        return false;
    }

    private void reportTiming(long startTime) {
        if (statusFlag > 0) {
            StatReporter.report(9130051, null, statusFlag, (int) (System.currentTimeMillis() - startTime), null);
        }
    }

    private void checkRetryLimit() {
        // maxRetries is already loaded here, because a delegate only exists after
        // shouldUseDelegate has called isRetryLimitReached.
        if (retryCount.incrementAndGet() >= maxRetries) {
            StatReporter.report(9130018, null);
        }
    }

    private int getSampleRate() {
        String uri = connection.getURL().toString();
        return QuicConfig.getInstance().getUrlLevel(uri);
    }

    private void initStatusFlag() {
        // All three gates must pass and sourceType must be non-negative, or the key stays 0. For
        // example, switch on, level 2, limit not reached and source 1 give 10000+2000+0+10 =
        // 12010.
        if (sampleRate > 0 && isReportEnabled() && matchesWhitelist(connection.getURL().getHost())) {
            boolean featureEnabled;
            if (QuicConfig.getInstance().isFeatureEnabled()) {
                featureEnabled = true;
            } else {
                featureEnabled = false;
            }
            boolean isRetryLimitReached = isRetryLimitReached();
            int sourceType = getSourceType(connection.getURL().toString());
            if (sourceType >= 0) {
                // decimal digits: feature switch, sample level, retry limit, source type
                statusFlag = (sourceType * 10) + (((sampleRate * 1000) + ((isRetryLimitReached ? 1 : 0) * 100)) + ((featureEnabled ? 1 : 0) * 10000));
            }
        }
    }

    private boolean isRetryLimitReached() {
        if (maxRetries < 0) {
            // Loaded while the value is negative, so a configured negative value would be read
            // again on every call.
            maxRetries = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{27088, 164, 179, 180, 164}), 2);
        }
        return retryCount.get() >= maxRetries;
    }

    private boolean isReportEnabled() {
        // Reporting is on unless the config value is 0 or less; the default is 1.
        return PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{60787, 6, 7, 28, 16, 16, 7}), 1) > 0;
    }

    private void reportStart() {
        if (statusFlag > 0) {
            StatReporter.report(9130050, null, statusFlag);
        }
    }

    private boolean shouldUseDelegate() {
        // Using a delegate needs the feature switch, a level above 1, the retry limit not yet
        // reached and a listed host, so level 1 always uses the plain connection.
        return QuicConfig.getInstance().isFeatureEnabled() && sampleRate > 1 && !isRetryLimitReached() && matchesWhitelist(connection.getURL().getHost());
    }

    public void close() {
        // The delegate is closed first; disconnect errors are then ignored, so this step never
        // throws.
        if (delegate != null) {
            delegate.close();
        }
        if (connection != null) {
            try {
                connection.disconnect();
            } catch (Throwable ignored) {
            }
        }
    }

    public boolean execute() {
        String errorMsgPrefix = decrypt_string.decrypt(new int[]{39128, 157, 160, 187, 189, 168, 172, 177, 183, 182, 143, 176, 177, 180, 189, 149, 185, 179, 189, 173, 168, 136, 185, 170, 172, 177, 172, 177, 183, 182, 155, 183, 182, 182, 189, 187, 172, 177, 183, 182, 226});
        // Only the first call performs the request; later calls just return the stored outcome.
        if (started.compareAndSet(false, true)) {
            reportStart();
            int responseCode = 0;
            long currentTimeMillis = System.currentTimeMillis();
            boolean delegateOk = true;
            if (delegate != null) {
                int result = delegate.connect();
                // Any nonzero delegate result counts as failure and triggers the plain-connection
                // fallback below.
                if (result != 0) {
                    delegateOk = false;
                }
                if (delegateOk) {
                    responseCode = delegate.getResponseCode();
                    resetRetryCount();
                    reportTiming(currentTimeMillis);
                } else {
                    Logger.logMessage(decrypt_string.decrypt(new int[]{27939, 68, 71, 87, 124, 87, 66, 68, 124, 87, 82, 86, 74, 64}), decrypt_string.decrypt(new int[]{26141, 94, 89, 83, 61, 108, 104, 116, 126, 126442, 68191, 81708, 125752, 49, 120, 111, 111, 114, 111, 61}) + result);
                    reportProgress(currentTimeMillis, result);
                }
                // The delegate's bits are merged even when it failed, so they remain in errorFlags
                // after a fallback.
                errorFlags = delegate.getErrorFlags() | errorFlags;
                responseMessage = delegate.getResponseMessage();
            }
            if (delegate == null || !delegateOk) {
                try {
                    // The connection returned after following redirects replaces the field, so
                    // later header and stream reads use it.
                    responseCode = (connection = NetworkUtil.connectWithRedirects(connection)).getResponseCode();
                    Logger.logArgs(decrypt_string.decrypt(new int[]{19290, 41, 46, 59, 46, 47, 41, 122, 57, 53, 62, 63, 122, 103, 122, 127, 62}), Integer.valueOf(responseCode));
                } catch (UnknownHostException e) {
                    errorFlags = errorFlags | 65536;
                    responseMessage = new StringBuilder().append(errorMsgPrefix).append(NetworkUtil.isNetworkConnected()).append(decrypt_string.decrypt(new int[]{24672, 64})).append(e.getMessage()).toString();
                } catch (SocketTimeoutException e) {
                    errorFlags = errorFlags | 131072;
                    responseMessage = new StringBuilder().append(errorMsgPrefix).append(e.getMessage()).toString();
                } catch (IOException e) {
                    errorFlags = errorFlags | 0x400000;
                    responseMessage = new StringBuilder().append(errorMsgPrefix).append(e.getMessage()).toString();
                }
            }
            // 0 means no status was obtained, which the exception bits already cover. A 404 sets
            // 0x200000, while a 416 sets 0x300000.
            if (!(responseCode == 0 || responseCode == 200 || responseCode == 206)) {
                errorFlags = errorFlags | 0x200000;
                if (responseCode == 416) {
                    errorFlags = errorFlags | 0x100000;
                }
                responseMessage = decrypt_string.decrypt(new int[]{34570, 66, 126, 126, 122, 89, 126, 107, 126, 127, 121, 79, 120, 120, 93, 98, 99, 102, 111, 71, 107, 97, 111, 127, 122, 90, 107, 120, 126, 99, 126, 99, 101, 100, 73, 101, 100, 100, 111, 105, 126, 99, 101, 100, 48}) + responseCode;
            }
            reportSuccess(currentTimeMillis);
            // Runs only when a delegate existed and failed. The outcome is logged, a successful
            // fallback counts toward the retry limit, and the delegate is dropped so the accessors
            // read the plain connection.
            if (!(delegate == null || delegateOk)) {
                StringBuilder append = new StringBuilder().append(decrypt_string.decrypt(new int[]{59932, 95, 88, 82, 60, 109, 105, 117, 127, 97361, 103611, 101427, 114234, 100364, 112771, 60}));
                String outcome = decrypt_string.decrypt(new int[]{14246, 86409});
                if (!isSuccess()) {
                    outcome = decrypt_string.decrypt(new int[]{65064, 109070});
                }
                Logger.logMessage(decrypt_string.decrypt(new int[]{27939, 68, 71, 87, 124, 87, 66, 68, 124, 87, 82, 86, 74, 64}), append.append(outcome).append(decrypt_string.decrypt(new int[]{24672, 64})).append(responseMessage).toString());
                if (isSuccess()) {
                    checkRetryLimit();
                    reportCompletion(currentTimeMillis);
                }
                delegate.close();
                delegate = null;
            }
        }
        return isSuccess();
    }

    public long getHeaderContentLength() {
        if (connection == null) {
            return -1;
        }
        // Parses a fixed header as a long; an absent or non-numeric value gives -1.
        String headerField = connection.getHeaderField(decrypt_string.decrypt(new int[]{46178, 58, 79, 33, 13, 17, 79, 47, 7, 22, 3, 79, 39, 6, 5, 7, 18, 3, 1, 9, 79, 45, 4, 4, 17, 7, 22}));
        if (!TextUtils.isEmpty(headerField)) {
            try {
                return Long.parseLong(headerField);
            } catch (Exception e) {
            }
        }
        return -1;
    }

    public long getContentLength() {
        if (delegate != null) {
            return delegate.getContentLength();
        }
        if (connection != null) {
            // HttpURLConnection.getContentLength returns an int, and -1 when the length is unknown
            // or too large for an int.
            return (long) connection.getContentLength();
        }
        return -1;
    }

    public int getErrorFlags() {
        return errorFlags;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public InputStream openStream() throws IllegalStateException, IOException {
        // Prefers the delegate's stream; returns null only when neither a delegate nor a
        // connection exists.
        if (delegate != null) {
            return delegate.getInputStream();
        }
        if (connection != null) {
            return connection.getInputStream();
        }
        return null;
    }

    public String getContentType() {
        if (delegate != null) {
            return delegate.getContentType();
        }
        if (connection != null) {
            return connection.getContentType();
        }
        // Neither source exists, so a fixed fallback string is returned.
        return decrypt_string.decrypt(new int[]{41515});
    }

    public boolean isSuccess() {
        // Any error bit, including those merged from a failed delegate, means failure.
        return errorFlags == 0;
    }

    public boolean isRangeResponse() {
        String header;
        if (delegate != null) {
            header = delegate.getRangeHeader();
        } else if (connection != null) {
            header = connection.getHeaderField(decrypt_string.decrypt(new int[]{33870, 13, 33, 32, 58, 43, 32, 58, 99, 28, 47, 32, 41, 43}));
        } else {
            header = decrypt_string.decrypt(new int[]{33194});
        }
        // A partial response needs a non-empty header that fully matches headerPattern and a
        // known, non-negative content length. With no delegate or connection, a fixed fallback
        // header is tested.
        if (TextUtils.isEmpty(header) || !headerPattern.matcher(header).matches() || getContentLength() < 0) {
            return false;
        }
        return true;
    }
}
