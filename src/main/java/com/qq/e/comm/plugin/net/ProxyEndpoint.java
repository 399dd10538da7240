package com.qq.e.comm.plugin.net;

/** Where the local proxy listens once it has bound its socket. */
final class ProxyEndpoint {
    static volatile String host;
    static volatile int port;

    private ProxyEndpoint() {
    }

    static void set(String host, int port) {
        ProxyEndpoint.host = host;
        ProxyEndpoint.port = port;
    }
}
