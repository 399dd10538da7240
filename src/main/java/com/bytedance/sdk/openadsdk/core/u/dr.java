/*
 * Routes four callbacks to the superclass on the main thread: the error callback, u(item), f() and
 * f(item). Each one checks the current looper, calls the superclass directly on the main thread
 * and otherwise posts a Runnable through uy_2.ln(). A posted call runs later, so a caller off the
 * main thread returns before the superclass sees it. u() returns the creation time.
 */
package com.bytedance.sdk.openadsdk.core.u;

import android.os.Looper;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.core.uy_2;
import com.bytedance.sdk.openadsdk.m.f.f.m;
import com.common.decrypt_string;

/**
 * 确保回调在主线程执行
 */
public class dr extends com.bytedance.sdk.openadsdk.oz.u.f.u.x implements f {

    /**
     * Taken once from System.currentTimeMillis() when the object is built, and never updated
     * afterwards.
     */
    private long u = System.currentTimeMillis();

    public dr(Bridge bridge) {
        super(bridge);
    }

    @Override
    public void u(final int code, String message) {
        // A null message becomes a fixed string, so the superclass always gets a non-null message.
        if (message == null) {
            message = decrypt_string.decrypt(new int[]{20861, 79447, 75416, 69247, 69445});

        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.u(code, message);
        } else {
            final String finalMessage = message;
            uy_2.ln().post(new Runnable() {
                @Override
                public void run() {
                    // dr.super makes the posted task call the inherited method, not this override,
                    // so it cannot loop.
                    dr.super.u(code, finalMessage);

                }
            });
        }
    }

    @Override
    public void u(final m item) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.u(item);
        } else {
            uy_2.ln().post(new Runnable() {
                @Override
                public void run() {
                    dr.super.u(item);
                }
            });
        }
    }

    @Override
    public void f() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.f();
        } else {
            // The item-free callback uses the same main-thread hand-off as the other three.
            uy_2.ln().post(new Runnable() {
                @Override
                public void run() {
                    dr.super.f();
                }
            });
        }
    }

    @Override
    public void f(final m item) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.f(item);
        } else {
            uy_2.ln().post(new Runnable() {
                @Override
                public void run() {
                    dr.super.f(item);
                }
            });
        }
    }

    @Override
    public long u() {
        return u;
    }
}
