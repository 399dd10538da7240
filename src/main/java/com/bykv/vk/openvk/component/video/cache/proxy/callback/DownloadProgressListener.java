package com.bykv.vk.openvk.component.video.cache.proxy.callback;

import com.bykv.vk.openvk.component.video.proxy.UrlRotator;

/** Told, on the main thread, how far (in percent) a download from the given URLs has got. */
public interface DownloadProgressListener {
    void onProgress(UrlRotator source, int percent);
}
