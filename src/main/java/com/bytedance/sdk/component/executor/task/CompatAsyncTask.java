package com.bytedance.sdk.component.executor.task;

import android.os.AsyncTask;

/**
 * The SDK's background task with a result handed to the main thread: the platform AsyncTask over
 * untyped parameters and result.
 */
public abstract class CompatAsyncTask extends AsyncTask<Object, Object, Object> {
}
