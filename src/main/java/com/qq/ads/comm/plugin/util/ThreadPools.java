/*
 * Creates the process-wide executors, each with a factory that names its threads. A cached pool is
 * exposed as ioExecutor; serialExecutor and logExecutor each run one task at a time in submission
 * order, and a single-thread scheduler is exposed through scheduledExecutorRef. All are created
 * when the class loads and are never shut down here.
 */
package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public class ThreadPools {

    /**
     * A cached pool has no thread limit: it starts a thread whenever none is idle and reuses idle
     * threads for up to 60 seconds.
     */
    private static final ExecutorService cachedPool = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, decrypt_string.decrypt(new int[]{25558, 145, 146, 130, 137, 159, 153, 137, 130, 158, 132, 147, 151, 146}));
        }
    });

    /**
     * The same pool under a public name.
     */
    public static final ExecutorService ioExecutor = cachedPool;

    /**
     * One worker thread, so tasks never overlap and a slow task holds up all later ones.
     */
    public static final ExecutorService serialExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, decrypt_string.decrypt(new int[]{64309, 114, 113, 97, 106, 102, 124, 123, 114, 121, 112, 106, 97, 125, 103, 112, 116, 113}));
        }
    });

    /**
     * A separate single thread keeps log work from waiting behind serial tasks.
     */
    public static final ExecutorService logExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, decrypt_string.decrypt(new int[]{31413, 242, 241, 225, 234, 249, 250, 244, 241, 234, 244, 241, 234, 225, 253, 231, 240, 244, 241}));
        }
    });

    /**
     * Delayed and periodic tasks share one thread, so a long task pushes back every task after it.
     */
    private static final ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory(){
        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, decrypt_string.decrypt(new int[]{16318, 249, 250, 234, 225, 237, 253, 246, 251, 250, 235, 242, 251, 236, 225, 234, 246, 236, 251, 255, 250}));
        }
    });

    public static final ScheduledExecutorService scheduledExecutorRef = scheduledExecutor;

}
