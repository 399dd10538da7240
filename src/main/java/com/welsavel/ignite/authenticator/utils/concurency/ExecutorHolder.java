/*
 * Holds one process-wide single-thread executor for background work and a poster that queues tasks
 * on the main looper.
 */
package com.welsavel.ignite.authenticator.utils.concurency;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The authenticator's background executor and its poster to the main thread. */
public final class ExecutorHolder {
    /**
     * One worker thread, so submitted tasks run one at a time in submission order.
     */
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new NamedThreadFactory());

    private ExecutorHolder() {
    }

    public static final class MainThreadPoster {
        private static final Handler HANDLER = new Handler(Looper.getMainLooper());

        public static void post(Runnable runnable) {
            HANDLER.post(runnable);
        }
    }
}
