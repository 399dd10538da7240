package com.vivo.mobilead.antifraud.threads;

/**
 * A job for HandlerThreadManager's threads: execute posts it to the thread of its type (the main
 * thread, type 3, when it is not a background job), at the front of the queue or after a delay.
 */
public abstract class ThreadTask implements Runnable {

    private final boolean background;
    private final int type;
    private final boolean postAtFront;
    private final long delay;
    private final boolean removeBefore;

    public ThreadTask(boolean background, int type) {
        this(background, type, false, 0L, false);
    }

    public ThreadTask(boolean background, int type, boolean postAtFront, long delay, boolean removeBefore) {
        this.background = background;
        this.type = type;
        this.postAtFront = postAtFront;
        this.delay = delay;
        this.removeBefore = removeBefore;
    }

    public final void execute() {
        HandlerThreadManager.getInstance().postRunnableWithOptions(this, background ? type : 3, postAtFront, delay, removeBefore);
    }
}
