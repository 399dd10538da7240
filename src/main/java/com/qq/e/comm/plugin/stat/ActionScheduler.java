package com.qq.e.comm.plugin.stat;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the two table workers of the stat database (the events' table and the measured
 * records' table) on one thread: starts them, stops them (writing what waits) when the screen
 * goes off and starts them again when it comes on (nothing in the tree releases them).
 */
class ActionScheduler {
    private final ActionWorker firstWorker;
    private final ActionWorker secondWorker;
    private final Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @SuppressWarnings("unchecked")
    ActionScheduler(Context context) {
        this.context = context;
        CacheDatabaseHelper helper = CacheDatabaseHelper.getInstance(context);
        firstWorker = new ActionWorker(helper, helper.getFirstTable());
        secondWorker = new ActionWorker(helper, helper.getSecondTable());
    }

    void start() {
        executor.execute(new StartTask(this));
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(new ScreenReceiver(this), filter);
    }

    static ActionWorker getFirstWorker(ActionScheduler scheduler) {
        return scheduler.firstWorker;
    }

    static ActionWorker getSecondWorker(ActionScheduler scheduler) {
        return scheduler.secondWorker;
    }

    static void onScreenChanged(ActionScheduler scheduler) {
        PowerManager pm = (PowerManager) scheduler.context.getSystemService(Context.POWER_SERVICE);
        boolean on = pm == null || pm.isInteractive();
        scheduler.executor.execute(on ? new StartTask(scheduler) : new StopTask(scheduler));
    }
}
