package com.ss.android.downloadlib.util;

import android.os.Handler;
import android.os.Looper;

import com.ss.android.downloadlib.DownloadExecutors;

import java.util.ArrayList;
import java.util.List;

/**
 * A chain of steps, each handed the result of the one before: the first step runs on the
 * library's work pool (network, files), the steps added with then() run on the main thread.
 */
public class AsyncTaskRunner<R> {

    public interface Step<P, R> {
        R run(P param);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final List<Step> steps;
    private final Object param;

    private AsyncTaskRunner(List<Step> steps, Object param) {
        this.steps = steps;
        this.param = param;
    }

    public static <P, R> AsyncTaskRunner<R> execute(Step<P, R> task, P param) {
        List<Step> steps = new ArrayList<>();
        steps.add(task);
        return new AsyncTaskRunner<>(steps, param);
    }

    public <N> AsyncTaskRunner<N> then(Step<R, N> task) {
        steps.add(task);
        return new AsyncTaskRunner<>(steps, param);
    }

    public void start() {
        DownloadExecutors.getInstance().executeWork(new Runnable() {
            @Override
            public void run() {
                final Object first = steps.get(0).run(param);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        Object result = first;
                        for (int i = 1; i < steps.size(); i++) {
                            result = steps.get(i).run(result);
                        }
                    }
                });
            }
        });
    }
}
