/*
 * Fires the configured actions on a timer on the main thread. handle reads a repeat count and an
 * interval from the attributes and posts a delayed message. handleMessage dispatches the actions
 * and reposts itself until the count runs out.
 */
package com.bytedance.adsdk.ugeno.ln.event;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bytedance.adsdk.ugeno.utils.NumberParser;
import com.bytedance.adsdk.ugeno.utils.WeakHandler;

public class TimerEvent extends EventBase implements WeakHandler.MessageCallback {

    /**
     * Delay in milliseconds before each firing; 5000 when the attribute is missing or unparseable.
     */
    private int intervalMs = 5000;

    /**
     * Firings left; 0 or less keeps the timer repeating.
     */
    private int count;

    private Handler handler ;

    public TimerEvent(Context context) {
        super(context);
        this.handler =  new WeakHandler(Looper.getMainLooper(), this);
    }

    @Override
    public boolean handle(Object... objects) {
        if (this.attributes != null) {
            count = NumberParser.parseInt(this.attributes.get(com.common.decrypt_string.decrypt(new int[]{15412, 88, 91, 91, 68})), 0);
            intervalMs = NumberParser.parseInt(this.attributes.get(com.common.decrypt_string.decrypt(new int[]{64443, 223, 206, 201, 218, 207, 210, 212, 213})), 5000);
        }
        // Earlier pending messages are not removed, so calling handle twice starts two timer
        // chains at once.
        this.handler.sendEmptyMessageDelayed(1001, intervalMs);
        return true;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1001) {
            this.dispatcher.onActions(this.widget, this.view, this.config.getActions());
            // A non-positive count keeps the timer repeating
            if (count <= 0) {
                handler.sendEmptyMessageDelayed(1001, intervalMs);
            } else if (--count > 0) {
                handler.sendEmptyMessageDelayed(1001, intervalMs);
            } else {
                handler.removeMessages(1001);
            }
        }
    }
}
