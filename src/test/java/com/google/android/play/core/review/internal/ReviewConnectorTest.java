/*
 * Registers a bound service that does nothing with the shadow application and builds a connector
 * aimed at that component. It then submits one request whose body only counts down a latch and
 * pumps the main looper until the request has run. Finally it checks that zze() is non-null while
 * connected, hands the source back through zzr, and waits for zze() to become null.
 */
package com.google.android.play.core.review.internal;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tasks.TaskCompletionSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The connector binds on the first request, runs it once bound, and unbinds after the last one. */
@RunWith(RobolectricTestRunner.class)
public class ReviewConnectorTest {

    @Test
    public void requestRunsOnceTheServiceIsBound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName service = new ComponentName("com.android.vending", "ReviewService");
        // Binding to this component name returns the anonymous object, whose zzc ignores its
        // arguments, so only binding and dispatch are exercised.
        shadowOf(app).setComponentNameAndServiceForBindService(service, new zze() {
            @Override
            public void zzc(String packageName, Bundle bundle, zzh callback) {
            }
        });
        zzt connector = new zzt(app, new zzi("ReviewService"), "ReviewService",
                new Intent("REVIEW").setComponent(service), new com.google.android.play.core.review.zze(), null, null);
        CountDownLatch ran = new CountDownLatch(1);
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        connector.zzp(new zzj(source) {
            @Override
            protected void zza() {
                ran.countDown();
            }
        }, source);

        // At most 200 rounds of idling plus a 10 ms latch wait, about two seconds. Idling lets any
        // bind callbacks posted to the main looper run.
        for (int i = 0; i < 200 && ran.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ran.await(10, TimeUnit.MILLISECONDS);
        }
        assertTrue(ran.getCount() == 0);
        assertNotNull(connector.zze());

        connector.zzr(source);
        // This loop only sleeps and never idles the main looper, so clearing zze() here cannot
        // depend on main-looper work. It gives up after about two seconds.
        for (int i = 0; i < 200 && connector.zze() != null; i++) {
            Thread.sleep(10);
        }
        assertNull(connector.zze());
    }
}
