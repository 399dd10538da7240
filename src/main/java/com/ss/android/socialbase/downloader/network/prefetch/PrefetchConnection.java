/*
 * Runs a single HTTP request for a URL through DownloadFacade.executeRequest and keeps a snapshot
 * of a fixed set of response headers, the status code and the fetch time, then serves them through
 * the HttpResponse interface. fetch does the request on the calling thread and publishes its
 * results under the shared lock, waking any thread blocked in awaitLoaded. getHeader reads the
 * snapshot first and falls back to the live response. release closes that response, while the
 * snapshot stays readable for later cache hits. isCacheable and isExpired let a cache decide
 * whether to store and reuse the object.
 */
package com.ss.android.socialbase.downloader.network.prefetch;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.network.HttpResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：预获取连接类
 **/
public class PrefetchConnection implements HttpResponse {
    /**
     * 需要缓存的响应头Key
     */
    private final static ArrayList<String> headerKeys;

    //静态代码快，初始化需要缓存的响应头Key
    static {
        // The capacity of six matches the six keys added below.
        headerKeys = new ArrayList<String>(6);

        // Each header name is decoded once at class load, and these names are the only headers
        // that copyHeaders copies into the snapshot.
        headerKeys.add(decrypt_string.decrypt(new int[]{10514, 81, 125, 124, 102, 119, 124, 102, 63, 94, 119, 124, 117, 102, 122}));
        headerKeys.add(decrypt_string.decrypt(new int[]{25429, 22, 58, 59, 33, 48, 59, 33, 120, 7, 52, 59, 50, 48}));
        headerKeys.add(decrypt_string.decrypt(new int[]{59562, 254, 216, 203, 196, 217, 204, 207, 216, 135, 239, 196, 201, 197, 206, 195, 196, 205}));
        headerKeys.add(decrypt_string.decrypt(new int[]{31221, 180, 150, 150, 144, 133, 129, 216, 167, 148, 155, 146, 144, 134}));
        headerKeys.add(decrypt_string.decrypt(new int[]{24828, 185, 136, 157, 155}));
        headerKeys.add(decrypt_string.decrypt(new int[]{34036, 183, 155, 154, 128, 145, 154, 128, 217, 176, 157, 135, 132, 155, 135, 157, 128, 157, 155, 154}));
    }

    /**
     * 连接
     */
    final protected String url;
    final protected long timeout;
    /**
     * Guards the publishing of results in fetch and is the monitor that awaitLoaded waits on.
     */
    protected final Object lock = new Object();
    /**
     * 连接使用的请求头列表
     */
    protected List<HttpHeader> taskList;
    /**
     * 获取的响应头
     */
    private Map<String, String> headerMap = null;
    /**
     * HTTP响应
     */
    private HttpResponse delegate;
    /**
     * HTTP响应状态码
     */
    private int statusCode;

    /**
     * 是否正在加载中状态
     */
    private boolean loading;
    /**
     * 是否获取成功
     */
    private boolean successful;
    /**
     * 响应时间
     */
    private long fetchTime;

    /**
     * Does no I/O, so nothing is loaded until fetch is called.
     */
    public PrefetchConnection(String url, List<HttpHeader> taskList, long timeout) {
        this.url = url;
        this.taskList = taskList;
        this.timeout = timeout;
    }


    /**
     * 发送请求，获取头部信息
     *
     * @throws Exception Exception.
     */
    public void fetch() throws Exception {
        // Once a response has been recorded, further calls send no new request; if the last
        // attempt produced no response, headerMap is still null and the request is retried.
        if (headerMap != null) {
            //存在缓存直接返回
            return;
        }
        try {
            loading = true;
            // executeRequest may throw; the finally block still runs, so waiters are woken before
            // the exception reaches the caller.
            delegate = DownloadFacade.executeRequest(url, taskList);
        } finally {
            //加锁保存响应信息，并唤醒等待加载完成的线程
            synchronized (lock) {
                // Without a response nothing is recorded: headerMap stays null, successful stays
                // false and statusCode keeps its previous value.
                if (delegate != null) {
                    //用于保存响应头
                    headerMap = new HashMap<String, String>();
                    // A header missing from the response is stored as a key with a null value,
                    // which HashMap allows.
                    copyHeaders(delegate, headerMap);
                    statusCode = delegate.getStatusCode();
                    fetchTime = System.currentTimeMillis();
                    // For example 206 gives true and 304 gives false.
                    successful = isSuccessCode(statusCode);
                }
                // loading is cleared inside the lock before notifyAll, so a woken waiter sees the
                // final state.
                loading = false;
                lock.notifyAll();
            }
        }
    }

    /**
     * 用于保存指定Key的响应头
     *
     * @param delegate 响应结构体
     * @param headers  用于保存响应头
     */
    private void copyHeaders(HttpResponse delegate, Map<String, String> headers) {
        if (delegate != null && headers != null) {
            for (String key : headerKeys) {
                headers.put(key, delegate.getHeader(key));
            }
        }
    }

    /**
     * Blocks only while a fetch is in progress and has no snapshot yet; it returns at once if
     * fetch was never started or has already finished.
     */
    public void awaitLoaded() throws InterruptedException {
        synchronized (lock) {
            if (loading && headerMap == null) {
                lock.wait();
            }
        }
    }

    @Override
    public String getHeader(String key) {
        if (headerMap != null){
            return headerMap.get(key);
        }
        // Before any response is recorded, this reads the live response, or returns null if there
        // is none.
        return delegate != null ? delegate.getHeader(key) : null;
    }

    @Override
    public int getStatusCode() throws IOException {
        // Stays 0 until a fetch records a response.
        return statusCode;
    }

    @Override
    public void release() {
        // The header snapshot is separate from the delegate, so getHeader keeps working after
        // release.
        if (delegate != null) {
            delegate.release();
        }
    }

    /**
     * True only after a fetch recorded a 2xx status.
     */
    public boolean isCacheable() {
        return successful;
    }

    /**
     * 通过fetchTime与{@link UrlPrefetcher#cacheValidity}计算响应是否仍在有效期内
     *
     * @return 在有效期内返回true，否则false
     */
    public boolean isExpired() {
        // Returns true while less than cacheValidity has passed since fetchTime; with the default
        // of 300000 ms, a response fetched 60000 ms ago gives true.
        return System.currentTimeMillis() - fetchTime < UrlPrefetcher.cacheValidity;
    }

    public boolean isLoading() {
        return loading;
    }

    public List<HttpHeader> getTaskList() {
        return taskList;
    }

    /**
     * Null when no response has been recorded.
     */
    public Map<String, String> getHeaderMap() {
        return headerMap;
    }

    /**
     * The range is 200 inclusive to 300 exclusive.
     */
    public boolean isSuccessCode(int statusCode) {
        return statusCode >= 200 && statusCode < 300;
    }

}
