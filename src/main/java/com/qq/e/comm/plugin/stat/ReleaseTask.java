/*
 * Runnable that releases both workers of one ActionScheduler, the first and then the second.
 */
package com.qq.e.comm.plugin.stat;

class ReleaseTask implements Runnable {

    final ActionScheduler scheduler;

    ReleaseTask(final ActionScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        {
            final ActionWorker worker = ActionScheduler.getFirstWorker(scheduler);
            // The second worker is reached only if this call returns normally.
            worker.release();
        }
        {
            final ActionWorker worker = ActionScheduler.getSecondWorker(scheduler);
            worker.release();
        }
    }
}
