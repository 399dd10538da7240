/*
 * Routes connections aimed at the local video proxy's own host and port past any proxy. Every
 * other URI, and every failure report, goes to whichever ProxySelector was the default when this
 * one was created.
 */
package com.bykv.vk.openvk.component.video.proxy;

import com.common.decrypt_string;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

class LocalProxySelector extends ProxySelector {

    private static final List<Proxy> noProxyList = Collections.singletonList(Proxy.NO_PROXY);

    /**
     * Captured at construction, before installProxySelector replaces the default, so it holds the
     * previous selector rather than this one.
     */
    private final ProxySelector defaultSelector = ProxySelector.getDefault();
    private final String proxyHost;
    private final int proxyPort;

    private LocalProxySelector(String host, int port) {
        proxyHost = host;
        proxyPort = port;
    }

    @Override
    public List<Proxy> select(URI uri) {
        if (uri == null) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{25963, 62, 57, 34, 75, 8, 10, 5, 76, 31, 75, 9, 14, 75, 5, 30, 7, 7}));
        }
        // uri.getPort() is -1 when the URI names no port, so such URIs never match here and go to
        // the previous selector.
        if (proxyHost.equalsIgnoreCase(uri.getHost()) && proxyPort == uri.getPort()) {
            return noProxyList;
        }
        return defaultSelector.select(uri);
    }

    @Override
    public void connectFailed(URI uri, SocketAddress socketAddress, IOException e) {
        defaultSelector.connectFailed(uri, socketAddress, e);
    }

    static void installProxySelector(String host, int port) {
        ProxySelector.setDefault(new LocalProxySelector(host, port));
    }
}
