/*
 * Binds a Robolectric-registered service whose Binder answers every transaction with a
 * SecurityException. It runs ServiceIdReader.loadId on its own thread and checks that once the
 * thread ends, no service connection is left bound.
 */
package com.vivo.mobilead.antifraud.deviceid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Parcel;

import com.vivo.mobilead.TestWait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceIdReaderTest {

    @Test
    public void aRejectedCallStillUnbindsTheService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("ids", "Ids"), new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // writeException puts the exception into the reply parcel, so the caller's read of
                // the reply throws it; returning true marks the transaction as handled.
                reply.writeException(new SecurityException("token rejected"));
                return true;
            }
        });
        final ServiceIdReader reader = new ServiceIdReader(app);
        Thread thread = new Thread(reader::loadId);
        thread.start();
        assertTrue(TestWait.until(() -> !thread.isAlive(), 5000));
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }
}
