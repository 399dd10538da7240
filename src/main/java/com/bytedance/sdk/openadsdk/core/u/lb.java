/*
 * Passes the error callback and the list callback to the superclass on the main thread. A call
 * already on the main looper goes straight through, and a call from any other thread is posted as
 * a Runnable via uy_2.ln(). A null message is first replaced with a fixed string. u() returns the
 * creation time.
 */
package com.bytedance.sdk.openadsdk.core.u;

import android.os.Looper;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.core.uy_2;
import com.bytedance.sdk.openadsdk.m.f.f.i;
import com.common.decrypt_string;

import java.util.List;

/**
 * 确保回调在主线程执行
 */
public class lb extends com.bytedance.sdk.openadsdk.oz.u.f.u.ln implements f {

    /**
     * Set to the wall-clock time when the object is built, and returned unchanged by u().
     */
    private long u = System.currentTimeMillis();

    public lb(Bridge bridge) {
        super(bridge);
    }

    @Override
    public void u(final int code, String message) {
        if (message == null) {
            message = decrypt_string.decrypt(new int[]{45734, 120204, 116035, 126372, 126110});

        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.u(code, message);
        } else {
            // The final copy lets the anonymous Runnable capture the message even though the
            // parameter may be reassigned.
            final String finalMessage = message;
            uy_2.ln().post(new Runnable() {
                @Override
                public void run() {
                    lb.super.u(code, finalMessage);
                }
            });
        }
    }

    @Override
    public void u(final List<i> list) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.u(list);
        } else {
            uy_2.ln().post(new Runnable() {
                @Override
                public void run() {
                    // lb.super calls the inherited method, so the posted task does not post itself
                    // again.
                    lb.super.u(list);
                }
            });
        }
    }

    @Override
    public long u() {
        return u;
    }
}
