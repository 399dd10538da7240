package com.qq.e.comm.plugin.net;

/**
 * A failure of the local video cache: a bad request, a missing file or an interrupted transfer.
 */
public class CacheException extends Exception {
    public CacheException(String message) {
        super(message);
    }

    public CacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
