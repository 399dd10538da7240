/*
 * Subclasses implement doInBackground. execute hands it to a shared thread pool and then posts the
 * result back to the main looper for onPostExecute.
 */
package com.bytedance.sdk.component.concurrent.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A one-shot job: {@link #execute} runs {@link #doInBackground} on a worker thread and hands its
 * result to {@link #onPostExecute} on the main thread.
 */
public abstract class BackgroundTask<Params, Progress, Result> {
    /**
     * Cached pool with no upper bound: idle threads are reused and new ones made on demand. Daemon
     * threads do not keep the process alive.
     */
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "background-task");
            thread.setDaemon(true);
            return thread;
        }
    });

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final BackgroundTask<Params, Progress, Result> execute(final Params... params) {
        // Built on the calling thread but bound to the main looper, so execute may be called from
        // any thread.
        final Handler main = new Handler(Looper.getMainLooper());
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                // If this throws, the runnable ends and onPostExecute is never posted for this
                // run.
                final Result result = doInBackground(params);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
        return this;
    }
}
