package com.efs.sdk.base.http;

import com.efs.sdk.base.core.util.concurrent.Task;

/** Told of a request's result: first onTaskDone, then onSuccess or onError. */
public abstract class AbsHttpListener {

    public abstract void onTaskDone(Task task, Object result);

    public abstract void onSuccess(HttpResponse response);

    public abstract void onError(HttpResponse response);

    /** Runs onTaskDone, then onSuccess for a succeeded response, else onError (also for none). */
    public final void onResult(Task task, Object result) {
        onTaskDone(task, result);
        HttpResponse response = result instanceof HttpResponse ? (HttpResponse) result : null;
        if (response != null && response.succ) {
            onSuccess(response);
        } else {
            onError(response);
        }
    }
}
