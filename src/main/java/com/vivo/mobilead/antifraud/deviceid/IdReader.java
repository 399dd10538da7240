/*
 * Runs a subclass's loadId on a new thread and waits for it on a one-count latch. It then returns
 * whatever result holds when the wait ends.
 */
package com.vivo.mobilead.antifraud.deviceid;

import com.common.decrypt_string;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class IdReader {
    private String result = decrypt_string.decrypt(new int[]{27726});

    abstract String loadId();

    final String readId(long timeout) {
        final CountDownLatch latch = new CountDownLatch(1);
        new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    // If loadId throws, result keeps its initial value. A value written after the
                    // wait has ended is not returned by this call.
                    result = loadId();
                } catch (Throwable th) {
                }
                latch.countDown();
            }
        }).start();
        try {
            // waits at most 150 ms, whatever the argument says
            latch.await(150L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
        }
        return result;
    }
}
