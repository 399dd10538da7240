package com.bykv.vk.openvk.component.video.proxy;

/**
 * A download task of the proxy. It runs once; markPrepared stops it (state "prepared"), and it
 * ends "completed" when all its bytes are through.
 */
interface VideoLoader extends Runnable {
    void markPrepared();

    boolean isPrepared();

    boolean isCompleted();
}
