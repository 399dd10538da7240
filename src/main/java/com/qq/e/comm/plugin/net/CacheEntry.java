package com.qq.e.comm.plugin.net;

import java.io.IOException;
import java.net.Socket;

/**
 * One proxied url at one version: the cache file its download fills, and the responder that
 * serves that file to the player's connections. A finished load's tag ends the waits of the
 * reads that carry it.
 */
class CacheEntry {
    private final HttpResponder responder;

    CacheEntry(String url, int version) throws CacheException {
        responder = new HttpResponder(new CacheFile(url), url);
    }

    void preload(String tag) {
        responder.markFailed(tag);
    }

    void respond(CacheHeader header, Socket socket) throws IOException, CacheException {
        responder.respond(header, socket);
    }
}
