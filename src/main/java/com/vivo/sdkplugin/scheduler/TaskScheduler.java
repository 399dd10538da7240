package com.vivo.sdkplugin.scheduler;

import android.content.Context;

/**
 * The package's play sessions, started when the game comes to the front and checked when its last
 * activity pauses. Nothing in the app reads a session record, so none is kept.
 */
public class TaskScheduler {

    private static final TaskScheduler instance = new TaskScheduler();

    public static TaskScheduler getInstance() {
        return instance;
    }

    public void init(Context context, String packageName) {
    }

    public void startForPackage(String packageName) {
    }

    public void checkSession(String packageName) {
    }
}
