/*
 * Schedules DelayedTask objects on one background looper shared by every instance and keeps firing
 * each task again for as long as its getDelay returns a positive value. release clears the handler
 * and drops pending messages, so later sends do nothing.
 */
package com.ss.android.socialbase.downloader.schedule;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.common.decrypt_string;

/**
 * 延迟消息处理类
 */
public final class DelayedMessageHandler implements Handler.Callback {

    private static class LooperHolder {
        /**
         * The holder starts the HandlerThread on its first use, and all instances share that one
         * thread.
         */
        private static final Looper looper;

        static {
            HandlerThread thread = new HandlerThread(decrypt_string.decrypt(new int[]{30553,29,54,46,55,53,54,56,61,14,56,45,58,49,29,54,62}));
            thread.start();
            looper = thread.getLooper();
        }
    }

    /**
     * Volatile so that a release on one thread is seen by sendDelayedTask on others, which then do
     * nothing.
     */
    private volatile Handler handler;

    public DelayedMessageHandler() {
        handler = new Handler(LooperHolder.looper, this);
    }

    public static Looper getLooper() {
        return LooperHolder.looper;
    }

    /**
     * 发送延迟任务
     *
     * @param delayedTask 延迟任务
     * @param delayedTime 延迟时间
     */
    public void sendDelayedTask(DelayedTask delayedTask, long delayedTime) {
        Handler currentHandler = handler;
        if (currentHandler == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = delayedTask;
        currentHandler.sendMessageDelayed(msg, delayedTime);
    }

    /**
     * 回收释放资源
     */
    public void release() {
        Handler deadHandler = handler;
        if (deadHandler == null) {
            return;
        }
        // The field is cleared before messages are removed, so a task firing meanwhile cannot
        // schedule itself again.
        handler = null;
        deadHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            try {
                DelayedTask delayedTask = (DelayedTask) msg.obj;
                // getDelay is the only call made when a task fires, and its result sets the next
                // delay: 1000 fires it again after 1000 ms, while 0 or less ends the chain.
                long delayedTime = delayedTask.getDelay();
                if (delayedTime > 0L) {
                    sendDelayedTask(delayedTask, delayedTime);
                }
            } catch (Throwable e) {
                // A failing getDelay or a non-DelayedTask object is printed and dropped.
                e.printStackTrace();
            }
        }
        return true;
    }

    public interface DelayedTask {

        long getDelay();
    }
}
