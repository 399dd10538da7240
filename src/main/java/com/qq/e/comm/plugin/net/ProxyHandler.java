/*
 * Keeps a host, a port and a single-thread executor, and hands every method body to gdtadv with a
 * numeric id and this instance as target. Proxy listing, socket handling, state checks and the
 * range and host checks all go through that call, including the Callable in ProxyCallable.
 */
package com.qq.e.comm.plugin.net;

import java.io.IOException;
import java.net.Proxy;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import yaq.gdtadv;

// Method bodies are dispatched through the native gdtadv bridge.
class ProxyHandler {

    private final String host;

    private final int port;

    private final ExecutorService executor;

    ProxyHandler(String host, int port) {
        // One worker thread per handler, so tasks submitted to it run one at a time.
        this.executor = Executors.newSingleThreadExecutor();
        this.host = host;
        this.port = port;
    }

    private List<Proxy> getProxies() {
        return (List<Proxy>)gdtadv.getobjresult(77, 0, this);
    }

    private String getAddress() {
        return (String)gdtadv.getobjresult(79, 0, this);
    }

    private boolean checkState() throws CacheException {
        return gdtadv.getZresult(80, 0, this);
    }

    void handleSocket(Socket socket) throws IOException {
        gdtadv.getVresult(81, 0, this, socket);
    }

    boolean isInRange(int start, int end) {
        return gdtadv.getZresult(82, 0, this, start, end);
    }

    boolean isAllowed(String host) {
        return gdtadv.getZresult(83, 0, this, host);
    }
    
    private class ProxyCallable implements Callable<Boolean> {
        
        @Override
        public Boolean call() throws Exception {
            // Passes the outer ProxyHandler, not the callable, as the target.
            return gdtadv.getZresult(78, 1, ProxyHandler.this);
        }
    }
}
