/*
 * Creates the pool's worker threads as daemon PriorityThread instances, each named with a fixed
 * prefix followed by its thread id.
 */
package com.bykv.vk.openvk.component.video.proxy;

import android.util.Log;

import com.bytedance.sdk.component.thread.pool.NamedThread;
import com.common.decrypt_string;

import java.util.concurrent.ThreadFactory;

final class PreloadThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable r) {
        final NamedThread thread = new PriorityThread(this, r);
        thread.setName(decrypt_string.decrypt(new int[]{51520, 35, 51, 42, 31, 54, 41, 36, 37, 47, 31, 48, 50, 37, 44, 47, 33, 36, 31}) + thread.getId());
        // Daemon threads do not keep the process alive on their own.
        thread.setDaemon(true);
        if (VideoConfig.debugEnabled) {
            final String msg = decrypt_string.decrypt(new int[]{50043, 21, 30, 12, 91, 11, 9, 30, 23, 20, 26, 31, 91, 15, 19, 30, 26, 31, 65, 91}) + thread.getName();
            Log.i(decrypt_string.decrypt(new int[]{12596, 96, 117, 115, 107, 100, 102, 123, 108, 109, 107, 100, 70, 81, 88, 91, 85, 80, 81, 70}), msg);
        }
        return thread;
    }
}
