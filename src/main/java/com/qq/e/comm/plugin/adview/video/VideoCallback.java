package com.qq.e.comm.plugin.adview.video;

import com.qq.e.comm.plugin.instance.CachedInstance;
import com.qq.e.comm.plugin.instance.Signal;

/**
 * The video playback of an ad session; onProgress carries the played time in ms.
 */
public interface VideoCallback extends CachedInstance {
    Signal<Void> onStart();

    Signal<Long> onProgress();

    Signal<Void> onPause();

    Signal<VideoError> onError();

    Signal<Void> onStop();

    Signal<Void> onComplete();
}
