package com.vivo.unionsdk.net;

import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the SDK's HTTP requests on the worker threads (HttpRequestTask), GET (load) or POST
 * (request, postData, download).
 */
public class Downloader2 {

    static final int METHOD_POST = 0;
    static final int METHOD_GET = 1;

    private static HashMap<String, String> copy(Map<String, String> params) {
        return params == null ? null : new HashMap<>(params);
    }

    private static void run(String url, int method, Map<String, String> params, DataLoadListener listener, BaseParser parser) {
        ThreadUtils.runOnWorkerThread(new HttpRequestTask(copy(params), method, url, listener, parser));
    }

    /**
     * GET with the params.
     */
    public static void load(String url, HashMap<String, String> params, DataLoadListener listener, BaseParser parser) {
        run(url, METHOD_GET, params, listener, parser);
    }

    /**
     * POST of the params, the answer parsed by the parser.
     */
    public static void request(String url, Map<String, String> params, DataLoadListener listener, BaseParser parser) {
        run(url, METHOD_POST, params, listener, parser);
    }

    /**
     * POST whose answer is not needed (listener and parser may be null).
     */
    public static void postData(String url, HashMap<String, String> params, DataLoadListener listener, BaseParser parser) {
        run(url, METHOD_POST, params, listener, parser);
    }

    public static void download(String url, HashMap<String, String> params, DataLoadListener listener, BaseParser parser) {
        run(url, METHOD_POST, params, listener, parser);
    }

    /**
     * Fetches the body with the method (1 GET, else POST) and hands it to the listener as a stream.
     */
    public static void download(String url, int method, HashMap<String, String> params, DownloadListener listener, BaseParser parser) {
        run(url, method == METHOD_GET ? METHOD_GET : METHOD_POST, params, listener, parser);
    }
}
