/*
 * Builds one HTTP client from timeout, logging and interceptor settings, then hands out request
 * helpers that all use that client. Builder collects the settings and turns each timeout into
 * whole milliseconds, and build passes them to the private constructor. start records the
 * listener's instance id and configures the matching AdConfigManager entry. warmUp later restores
 * and reports state for that same id, so start is expected to run first.
 */
package com.bytedance.sdk.component.net;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.component.http.client.HttpClient;
import com.bytedance.sdk.component.http.client.Interceptor;
import com.bytedance.sdk.component.config.AdConfigManager;
import com.bytedance.sdk.component.config.Listener;
import com.bytedance.sdk.component.net.config.LoggingInterceptor;
import com.bytedance.sdk.component.config.ReportManager;
import com.bytedance.sdk.component.lb.network.ConfigLogWriter;
import com.bytedance.sdk.component.lb.network.FileDownloader;
import com.bytedance.sdk.component.lb.network.FormRequest;
import com.bytedance.sdk.component.lb.network.HttpRequest;
import com.bytedance.sdk.component.lb.network.UrlRequest;
import com.bytedance.sdk.component.utils.ProcessUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class ComponentManager {
    private LoggingInterceptor loggingInterceptor;
    /**
     * Stays 0 until start copies it from the listener; warmUp reads it.
     */
    private int instanceId;
    private HttpClient httpClient;

    private ComponentManager(Builder builder) {
        HttpClient.Builder clientBuilder = new HttpClient.Builder()
                .connectTimeout(builder.connectTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(builder.writeTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(builder.readTimeout, TimeUnit.MILLISECONDS);

        // The logging interceptor is added before any caller-supplied interceptors, so it comes
        // first in the order given to the client builder.
        if (builder.loggingEnabled) {
            loggingInterceptor = new LoggingInterceptor();
            clientBuilder.addInterceptor(loggingInterceptor);
        }

        if (builder.interceptors != null && builder.interceptors.size() > 0) {
            for (Interceptor interceptor : builder.interceptors) {
                clientBuilder.addInterceptor(interceptor);
            }
        }

        if (builder.extras != null) {
            clientBuilder.extras(builder.extras);
        }

        // Passed through even when setExcludedHosts was never called and the set is null.
        clientBuilder.excludedHosts(builder.excludedHosts);

        httpClient = clientBuilder.build();
    }

    /**
     * Throws IllegalArgumentException when context or listener is null, before any state changes.
     */
    public void start(Context context, boolean isDebug, Listener listener) {
        if (context == null) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{24, 108, 106, 97, 81, 118, 113, 108, 89, 124, 76, 76, 86, 125, 108, 56, 123, 119, 118, 108, 125, 96, 108, 56, 113, 107, 56, 118, 109, 116, 116}));
        }
        if (listener == null) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{44869, 49, 55, 60, 12, 43, 44, 49, 4, 33, 17, 17, 11, 32, 49, 101, 12, 17, 17, 4, 33, 11, 32, 49, 1, 32, 53, 32, 43, 33, 101, 44, 54, 101, 43, 48, 41, 41}));
        }
        instanceId = listener.getInstanceId();
        if (loggingInterceptor != null) {
            // The logging interceptor exists only when logging was enabled in the Builder.
            loggingInterceptor.setInstanceId(instanceId);
        }
        // The debug flag and the listener are set on the config entry before init is called. init
        // is told whether this is the main process.
        AdConfigManager.getInstance().get(instanceId).setEnabled(isDebug);
        AdConfigManager.getInstance().get(instanceId).setListener(listener);
        AdConfigManager.getInstance().get(instanceId).init(context, ProcessUtils.isMainProcess(context));
    }

    /**
     * Report enabling always happens. The restore-and-report pair runs in a debug-named process,
     * or in a non-main process when isAsync is true, and runs again in the main process.
     */
    public void warmUp(Context context, boolean isAsync) {
        ReportManager.setEnabled(true);
        if (isDebugProcess(context) || (!ProcessUtils.isMainProcess(context) && isAsync)) {
            AdConfigManager.getInstance().get(instanceId, context).restoreLastTime();
            AdConfigManager.getInstance().get(instanceId, context).report();
        }
        // Non-main processes stop here, so the second pair runs only in the main process.
        if (!ProcessUtils.isMainProcess(context)) return;
        AdConfigManager.getInstance().get(instanceId, context).restoreLastTime();
        AdConfigManager.getInstance().get(instanceId, context).report();
    }

    /**
     * Static and independent of any instance; it sets the ConfigLogWriter mode to DEFAULT.
     */
    public static void setupDefaults() {
        ConfigLogWriter.setMode(ConfigLogWriter.Mode.DEFAULT);
    }

    public static final class Builder{

        /**
         * Each timeout defaults to 10000 ms, which is 10 seconds.
         */
        int connectTimeout = 10000;
        boolean loggingEnabled = true;
        final List<Interceptor> interceptors = new ArrayList<>();
        int readTimeout = 10000;

        int writeTimeout = 10000;

        private Bundle extras;
        private Set<String> excludedHosts;

        public Builder setConnectTimeout(long timeout, TimeUnit unit) {
            this.connectTimeout = toMillis(decrypt_string.decrypt(new int[]{9044, 32, 61, 57, 49, 59, 33, 32}), timeout, unit);
            return this;
        }

        public Builder setReadTimeout(long timeout, TimeUnit unit) {
            this.readTimeout = toMillis(decrypt_string.decrypt(new int[]{26983, 19, 14, 10, 2, 8, 18, 19}), timeout, unit);
            return this;
        }

        public Builder setWriteTimeout(long timeout, TimeUnit unit) {
            this.writeTimeout = toMillis(decrypt_string.decrypt(new int[]{1467, 207, 210, 214, 222, 212, 206, 207}), timeout, unit);
            return this;
        }

        public Builder setLoggingEnabled(boolean enabled) {
            this.loggingEnabled = enabled;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            this.interceptors.add(interceptor);
            return this;
        }

        public Builder setExcludedHosts(Set<String> hosts) {
            this.excludedHosts = hosts;
            return this;
        }

        /**
         * Converts a timeout to int milliseconds. A negative duration throws, a null unit throws
         * NullPointerException, more than Integer.MAX_VALUE ms throws, and a positive duration
         * that truncates to 0 ms throws. For example, 3 SECONDS gives 3000, while 500 MICROSECONDS
         * gives 0 ms and is rejected.
         */
        private static int toMillis(String name, long duration, TimeUnit unit) {
            if (duration < 0) {
                throw new IllegalArgumentException(name + decrypt_string.decrypt(new int[]{64752, 208, 204, 208, 192}));
            }
            Objects.requireNonNull(unit, decrypt_string.decrypt(new int[]{34067, 102, 125, 122, 103, 51, 46, 46, 51, 125, 102, 127, 127}));
            long millis = unit.toMillis(duration);
            if (millis > Integer.MAX_VALUE) {
                throw new IllegalArgumentException(name + decrypt_string.decrypt(new int[]{29150, 254, 170, 177, 177, 254, 178, 191, 172, 185, 187, 240}));
            }
            if (millis == 0 && duration > 0) {
                throw new IllegalArgumentException(name + decrypt_string.decrypt(new int[]{18965, 53, 97, 122, 122, 53, 102, 120, 116, 121, 121, 59}));
            }
            return (int) millis;
        }

        public ComponentManager build() {
            return new ComponentManager(this);
        }

    }

    /**
     * Each call creates a new request object bound to the same shared client. The other get*Api
     * methods work the same way.
     */
    public HttpRequest getConnectionApi() {
        return new HttpRequest(httpClient);
    }

    public UrlRequest getRequestApi() {
        return new UrlRequest(httpClient);
    }

    public FileDownloader getStreamApi() {
        return new FileDownloader(httpClient);
    }

    /**
     * True only when the process name is known and ends with one of two fixed suffixes; a null
     * name gives false.
     */
    private static boolean isDebugProcess(Context context) {
        String currentProcessName = ProcessUtils.getProcessName(context);
        return null != currentProcessName && (currentProcessName.endsWith(decrypt_string.decrypt(new int[]{26522, 160, 234, 239, 233, 242}))
                || currentProcessName.endsWith(decrypt_string.decrypt(new int[]{10388, 174, 228, 225, 231, 252, 231, 241, 230, 226, 253, 247, 241})));
    }

    public FormRequest getCallApi() {
        return new FormRequest(httpClient);
    }

    /**
     * Returns the client built in the constructor, the same one every request helper uses.
     */
    public HttpClient getHttpClient() {
        return httpClient;
    }
}
