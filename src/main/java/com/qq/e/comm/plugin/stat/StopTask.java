/*
 * Runnable that stops both workers of one ActionScheduler in a fixed order, the first worker and
 * then the second.
 */
package com.qq.e.comm.plugin.stat;

class StopTask implements Runnable {

    final ActionScheduler scheduler;

    StopTask(final ActionScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        {
            final ActionWorker worker = ActionScheduler.getFirstWorker(scheduler);
            // If this call throws, the second worker is not stopped.
            worker.stop();
        }
        {
            final ActionWorker worker = ActionScheduler.getSecondWorker(scheduler);
            worker.stop();
        }
    }
}
