/*
 * Runnable that starts both workers of one ActionScheduler in a fixed order, the first worker and
 * then the second.
 */
package com.qq.e.comm.plugin.stat;

class StartTask implements Runnable {

    final ActionScheduler scheduler;

    StartTask(final ActionScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        {
            final ActionWorker worker = ActionScheduler.getFirstWorker(scheduler);
            // If this call throws, the second worker is not started.
            worker.start();
        }
        {
            final ActionWorker worker = ActionScheduler.getSecondWorker(scheduler);
            worker.start();
        }
    }
}
