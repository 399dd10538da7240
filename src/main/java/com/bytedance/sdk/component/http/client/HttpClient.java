/*
 * Holds the settings that each Call reads: timeouts, a fixed list of interceptors, the hosts that
 * skip them, a Bundle of extras and a pool for enqueued calls. The Builder gathers these, and
 * build() copies them into an immutable client; the pool is created per client.
 */
package com.bytedance.sdk.component.http.client;

import android.os.Bundle;

import com.bytedance.sdk.component.http.ClientRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's HTTP client over HttpURLConnection: timeouts, a chain of interceptors (skipped for
 * the excluded hosts) and a pool for asynchronous calls.
 */
public class HttpClient {
    private final int connectTimeoutMs;
    private final int readTimeoutMs;
    private final int writeTimeoutMs;
    private final List<Interceptor> interceptors;
    private final Bundle extras;
    private final Set<String> excludedHosts;
    private final ExecutorService dispatcher;

    HttpClient(Builder builder) {
        connectTimeoutMs = builder.connectTimeoutMs;
        readTimeoutMs = builder.readTimeoutMs;
        writeTimeoutMs = builder.writeTimeoutMs;
        // The list is copied and made read-only, so interceptors added to the builder after
        // build() don't reach this client, and callers can't change it.
        interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
        extras = builder.extras;
        // The set itself is kept, not copied, so later changes to it change which hosts isExcluded
        // reports.
        excludedHosts = builder.excludedHosts;
        final AtomicInteger count = new AtomicInteger();
        final String threadName = builder.name != null ? builder.name : "tt-http";
        // No core threads, at most 64, idle ones end after 60 s. A SynchronousQueue holds no
        // tasks, so each task needs a free or new thread and a 65th concurrent one is rejected.
        // Daemon threads don't keep the process alive; with the default name they are "tt-http-1",
        // "tt-http-2", and so on.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(0, 64, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), r -> {
            Thread t = new Thread(r, threadName + "-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
        dispatcher = pool;
    }

    public Call newCall(ClientRequest request) {
        return new Call(this, request);
    }

    public int connectTimeoutMillis() {
        return connectTimeoutMs;
    }

    public int readTimeoutMillis() {
        return readTimeoutMs;
    }

    public List<Interceptor> interceptors() {
        return interceptors;
    }

    public Bundle extras() {
        return extras;
    }

    public boolean isExcluded(String host) {
        // A null host or no configured set counts as not excluded; otherwise membership is as the
        // set's contains defines it.
        return host != null && excludedHosts != null && excludedHosts.contains(host);
    }

    ExecutorService dispatcher() {
        return dispatcher;
    }

    public static class Builder {
        /**
         * Each timeout defaults to 10 seconds.
         */
        int connectTimeoutMs = 10000;
        int readTimeoutMs = 10000;
        int writeTimeoutMs = 10000;
        final List<Interceptor> interceptors = new ArrayList<>();
        Bundle extras;
        Set<String> excludedHosts;
        String name;

        public Builder() {
        }

        /** A builder for a client whose threads go by the given name. */
        public Builder(String name) {
            this.name = name;
        }

        public Builder connectTimeout(long timeout, TimeUnit unit) {
            // Converted to milliseconds: connectTimeout(15, SECONDS) stores 15000.
            connectTimeoutMs = (int) unit.toMillis(timeout);
            return this;
        }

        public Builder readTimeout(long timeout, TimeUnit unit) {
            readTimeoutMs = (int) unit.toMillis(timeout);
            return this;
        }

        public Builder writeTimeout(long timeout, TimeUnit unit) {
            writeTimeoutMs = (int) unit.toMillis(timeout);
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            // Null interceptors are dropped, so the chain never holds a null link.
            if (interceptor != null) {
                interceptors.add(interceptor);
            }
            return this;
        }

        public Builder extras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        /** Requests to these hosts skip the interceptors. */
        public Builder excludedHosts(Set<String> hosts) {
            this.excludedHosts = hosts;
            return this;
        }

        public HttpClient build() {
            return new HttpClient(this);
        }
    }
}
