/*
 * Extends a Handler so that the thread behind it quits once it has been idle for a while.
 * sendMessageAtTime records the latest uptime at which any ordinary message is due, and cancels
 * the pending finish message. After each dispatch, dispatchMessage arms a finish message
 * FINISH_DELAY_MS ahead, but only if no later message is still queued. When the finish message is
 * handled, the handler asks HandlerThreadManager to quit its named thread and marks itself
 * finished, so no further finish is armed.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.common.decrypt_string;
import com.vivo.ic.VLog;

/**
 * A handler bound to a named handler thread.
 * The thread quits automatically once no messages have been sent to it for a while.
 */
class AutoFinishHandler extends Handler {

    private static final String TAG = "AutoFinishHandler";

    private static final boolean ENABLED = true;

    /**
     * The finish message uses this reserved what value, so sendMessageAtTime can leave it out of
     * the idle tracking.
     */
    private static final int MSG_FINISH = -27;
    private static final int FINISH_DELAY_MS = 10000;
    private final String name;
    /**
     * Set once the finish message has been handled. From then on, scheduleFinish does nothing.
     */
    private boolean finished = false;

    /**
     * The latest uptime at which an ordinary message is due, or -1 before any has been sent.
     */
    private long lastScheduledTime = -1;

    AutoFinishHandler(String name, Looper looper) {
        super(looper);
        this.name = name;
        log(decrypt_string.decrypt(new int[]{23439, 236, 253, 234, 238, 251, 234, 175, 231, 238, 225, 235, 227, 234, 253}));
    }

    private void scheduleFinish() {
        if (finished) {
            return;
        }
        // A negative value means a message is still due in the future: for example, 3000 minus a
        // scheduled 5000 gives -2000.
        long delay = (SystemClock.uptimeMillis() - this.lastScheduledTime);
        log(decrypt_string.decrypt(new int[]{41255, 70, 82, 83, 72, 117, 66, 74, 72, 81, 66, 116, 66, 75, 65, 7}) + delay
                + decrypt_string.decrypt(new int[]{40643, 174, 176}));
        // a later message is still pending, so the finish is not scheduled yet
        if (delay < 0) {
            return;
        }

        // Keeps at most one finish message pending, so the 10 second countdown restarts from this
        // dispatch.
        removeMessages(MSG_FINISH);
        sendEmptyMessageDelayed(MSG_FINISH, FINISH_DELAY_MS);
    }

    @Override
    public void dispatchMessage(Message msg) {
        log(decrypt_string.decrypt(new int[]{33850, 94, 83, 73, 74, 91, 78, 89, 82, 119, 95, 73, 73, 91, 93, 95, 26, 87,
                73, 93, 0}) + msg.what);
        super.dispatchMessage(msg);
        // Runs after the message has been handled. The finish message also passes through here,
        // but finished is already true by then.
        scheduleFinish();
    }

    @Override
    public void handleMessage(Message msg) {
        log(decrypt_string.decrypt(new int[]{55319, 127, 118, 121, 115, 123, 114, 90, 114, 100, 100, 118, 112, 114, 55,
                122, 100, 112, 45}) + msg.what);
        if (msg.what == MSG_FINISH) {
            // This removes the handler from the manager's map and quits its looper. Any finish
            // message still queued is then dropped.
            HandlerThreadManager.getInstance().quitHandler(name);
            removeMessages(MSG_FINISH);
            finished = true;
        } else {
            super.handleMessage(msg);
        }
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        log(decrypt_string.decrypt(new int[]{29943, 132, 146, 153, 147, 186, 146, 132, 132, 150, 144, 146, 182, 131, 163,
                158, 154, 146, 215, 154, 132, 144, 205}) + msg.what);
        if (msg.what != MSG_FINISH) {
            // The time only moves forward: a send for 800 after one for 1000 leaves it at 1000.
            if (this.lastScheduledTime < uptimeMillis) {
                this.lastScheduledTime = uptimeMillis;
                removeMessages(MSG_FINISH);
            }
        }
        return super.sendMessageAtTime(msg, uptimeMillis);
    }


    private void log(String msg) {
        String text = name + decrypt_string.decrypt(new int[]{48105, 201}) + msg;
        VLog.d(decrypt_string.decrypt(new int[]{61247, 126, 74, 75, 80, 121, 86, 81, 86, 76, 87, 119, 94, 81, 91, 83,
                90, 77}), text);
    }

}
