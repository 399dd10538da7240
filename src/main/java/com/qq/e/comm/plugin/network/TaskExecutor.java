/*
 * Runs HTTP requests on a shared thread pool whose waiting queue is ordered by request priority.
 * Each submission wraps a RequestTask in a PriorityFutureTask. The task builds a list of fetchers
 * for the request and runs them through a RequestChain, with UrlConnectionExecutor last. With
 * submit, the caller receives the response or the exception through the Future. With execute,
 * results go to an HttpCallback instead.
 */
package com.qq.e.comm.plugin.network;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.network.RequestExecutor.RequestPriority;
import com.qq.e.comm.plugin.http.CachedRequestHandler;
import com.qq.e.comm.plugin.http.CachedTimeoutHandler;
import com.qq.e.comm.plugin.http.Fetcher;
import com.qq.e.comm.plugin.http.QuicFetcher;
import com.qq.e.comm.plugin.http.ReportRequestHandler;
import com.qq.e.comm.plugin.http.UrlConnectionExecutor;
import com.qq.e.comm.plugin.http.HttpRequest;
import com.qq.e.comm.plugin.http.HttpResponse;
import com.qq.ads.comm.plugin.util.AppInfoUtil;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.QuicConfig;
import com.qq.e.comm.plugin.stat.StatReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor implements RequestExecutor {

    /**
     * Single shared instance; the constructor is private.
     */
    private static final RequestExecutor INSTANCE = new TaskExecutor();
    /**
     * Initial capacity 15. A PriorityBlockingQueue grows without bound and hands out the smallest
     * element first according to compareTo.
     */
    private PriorityBlockingQueue<Runnable> queue = new PriorityBlockingQueue<Runnable>(15);
    /**
     * Once all five core threads are busy, new tasks wait in the priority queue. An unbounded
     * queue never refuses a task, so ThreadPoolExecutor does not grow the pool past the core size.
     */
    private final ExecutorService executor = new ThreadPoolExecutor(5, 10, 180, TimeUnit.SECONDS,
            queue, new ThreadFactory() {

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, decrypt_string.decrypt(new int[]{9576,47,44,60,55,38,45,60,55,60,32,58,45,41,44}));
            }
        });

    private TaskExecutor() {
    }

    public static RequestExecutor getInstance() {
        return INSTANCE;
    }

    /**
     * FutureTask is a Runnable, so it can sit in the executor's queue directly, and being
     * Comparable lets PriorityBlockingQueue order it.
     */
    private static class PriorityFutureTask<T> extends FutureTask<T>
            implements Comparable<PriorityFutureTask<T>> {

        private final RequestPriority priority;

        public PriorityFutureTask(Callable<T> callable, RequestPriority priority) {
            super(callable);
            this.priority = priority;
        }

        @Override
        public int compareTo(PriorityFutureTask<T> other) {
            if (other == null) {
                return 1;
            }
            // A lower value runs first. For example, values 1 and 3 give -2, so the value-1 task
            // sorts ahead. Ties have no set order.
            return priority.getValue() - other.priority.getValue();
        }
    }


    @Override
    public Future<HttpResponse> submit(HttpRequest request) {
        return submit(request, RequestPriority.NORMAL);
    }

    @Override
    public Future<HttpResponse> submit(HttpRequest request, RequestPriority priority) {
        PriorityFutureTask<HttpResponse> future = new PriorityFutureTask<HttpResponse>(
                new RequestTask(request), priority);
        // Tasks enter the queue only when all core threads are busy; before that, a task starts on
        // a new thread at once, whatever its priority.
        executor.execute(future);
        Logger.logArgs(decrypt_string.decrypt(new int[]{51924,133,161,177,161,177,135,189,174,177,238}) + queue.size());
        return future;
    }

    private static class RequestTask implements Callable<HttpResponse> {
        final HttpRequest request;
        final HttpCallback listener;

        public RequestTask(HttpRequest request) {
            this(request, null);
        }

        public RequestTask(HttpRequest request, HttpCallback listener) {
            this.request = request;
            this.listener = listener;
        }

        /**
         * Fetchers are added in this order: debug reporting, QUIC, cache, cache timeout, and
         * UrlConnectionExecutor always last. The chain starts at index 0.
         */
        private HttpResponse doRequest() throws Exception {
            List<Fetcher> handlers = new ArrayList<>();
            // 如果是测试环境
            if (AppInfoUtil.isDebuggable()) {
                handlers.add(new ReportRequestHandler());
            }
            // 如果这个请求使用QUIC
            if (request.isQuicAllowed()) {
                // 1. 配置禁用，不会使用QUIC
                if (!QuicConfig.getInstance().isFeatureEnabled()) {
                    // Clearing the flag on the request itself keeps later code from treating it as
                    // a QUIC request.
                    request.setQuicAllowed(false);
                } else {
                    // 2. 允许QUIC，加入QUIC的处理器
                    handlers.add(new QuicFetcher());
                    // Reported once for each request that gets a QuicFetcher.
                    StatReporter.report(9130015, null);
                }
            }

            // request的extra中有对应的键时加入缓存处理器
            Map<String, String> extras = request.getExtras();
            if (extras != null && extras.get(decrypt_string.decrypt(new int[]{27591,142,134,148,152,149,130,150,152,147,158,151,130})) != null) {
                handlers.add(new CachedRequestHandler());
            }
            // request的extra中有对应的键时加入缓存超时处理器
            Map<String, String> pref = request.getExtras();
            if (pref != null && pref.get(decrypt_string.decrypt(new int[]{33496,150,157,140,135,139,140,138,153,140,157,159,129})) != null) {
                handlers.add(new CachedTimeoutHandler());
            }
            // 最后加入一个UrlConnectionExecutor
            handlers.add(new UrlConnectionExecutor()); // 最后的处理器来实际执行网络请求
            return new RequestChain(0, handlers, request).proceed(request);
        }

        @Override
        public HttpResponse call() throws Exception {
            HttpResponse response = null;
            Exception exception = null;
            try {
                response = doRequest();
            } catch (Exception e) {
                exception = e;
            }

            // On success the listener sees the response before any auto-close, so it can still
            // read it. When isAutoClose is set, the caller of get() receives an already closed
            // response.
            if (exception == null) {
                if (listener != null) {
                    listener.onSuccess(request, response);
                }
                // 请求设置了自动关闭时关闭响应
                if (request.isAutoClose()) {
                    response.close();
                }
                return response;
            } else {
                if (response != null) {
                    response.close();
                }
                // With a listener, the error goes to handleError and the Future completes with
                // null. Without one, the exception is rethrown, so Future.get throws an
                // ExecutionException that wraps it.
                if (listener != null) {
                    Logger.logException(decrypt_string.decrypt(new int[]{62000,126,85,68,71,95,66,91,115,92,89,85,94,68,117,72,83,85,64,68,89,95,94}), exception);
                    listener.handleError(request, exception);
                } else {
                    throw exception;
                }
            }
            return null;
        }
    }

    @Override
    public void execute(HttpRequest request, RequestPriority priority, HttpCallback listener) {
        execute(request, priority, listener, executor);
    }

    /**
     * Lets callers run a task on another Executor; the priority only matters if that executor's
     * queue orders PriorityFutureTask. A null executor logs and drops the request without telling
     * the listener.
     */
    public void execute(HttpRequest request, RequestPriority priority, HttpCallback listener,
            Executor executor) {
        if (executor == null) {
            Logger.logDebug(decrypt_string.decrypt(new int[]{3070,173,139,156,147,151,138,222,152,159,151,146,155,154,222,152,145,140,222,144,145,222,155,134,155,157,139,138,145,140}));
            return;
        }
        PriorityFutureTask<HttpResponse> future = new PriorityFutureTask<HttpResponse>(
                new RequestTask(request, listener), priority);
        executor.execute(future);
        Logger.logArgs(decrypt_string.decrypt(new int[]{61966,95,123,107,123,107,93,103,116,107,52}) + queue.size());
    }
}
