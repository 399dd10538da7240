/*
 * Robolectric tests for identifier lookup, covering IdentifierSupport's OAID and VAID getters and
 * its support check, and IdentifierClient's binding to an identifier service. The first test shows
 * that a failed OAID lookup leaves an observer registered in IdentifierCache, while a failed
 * default VAID lookup leaves none. The last test answers the client's bind request with an
 * IdentifierHostBinder through the Robolectric shadow. It then checks that getIdentifier binds and
 * returns an id only when called off the main thread.
 */
package app.ids.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import app.ids.client.IdentifierClient;
import app.ids.host.IdentifierHostBinder;
import app.provider.cache.IdentifierCache;

import com.common.decrypt_string;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class IdentifierSupportTest {

    @Test
    public void anOaidMissRegistersItsObserverAVaidMissDoesNot() {
        Application app = RuntimeEnvironment.getApplication();
        // the provider's address is a hidden string, so no id is found
        assertNull(IdentifierSupport.getOaid(app));
        assertNull(IdentifierSupport.getVaidDefault(app));
        assertNotNull(IdentifierCache.oaidObserver);
        assertNull(IdentifierCache.vaidObserver);
    }

    @Test
    public void checkSupportNeedsTheVendorPackage() {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the flag first lets the assertion below show that checkSupport itself sets it.
        IdentifierSupport.initialized = false;
        IdentifierSupport.checkSupport(app);
        assertTrue(IdentifierSupport.initialized);
        // The check completes even though no service is found in the test environment.
        assertFalse(IdentifierSupport.hasService);
    }

    @Test
    public void identifierServiceAnswersOffTheMainThreadOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The descriptor and both component names are built from encoded int arrays; the
        // descriptor must be the one the client expects from the host binder.
        String descriptor = decrypt_string.decrypt(new int[]{30324, 23, 27, 25, 90, 28, 17, 13, 0, 21, 4, 90, 27, 4,
                17, 26, 29, 16, 90, 61, 59, 4, 17, 26, 61, 48});
        ComponentName service = new ComponentName(
                decrypt_string.decrypt(new int[]{54502, 133, 137, 139, 200, 142, 131, 159, 146, 135, 150, 200, 137, 150,
                        131, 136, 143, 130}),
                decrypt_string.decrypt(new int[]{1384, 11, 7, 5, 70, 0, 13, 17, 28, 9, 24, 70, 7, 24, 13, 6, 1, 12, 70,
                        33, 12, 13, 6, 28, 1, 14, 17, 59, 13, 26, 30, 1, 11, 13}));
        // Any bindService for this component is answered with this binder, which returns ids for
        // device "device-1".
        shadowOf(app).setComponentNameAndServiceForBindService(service, new IdentifierHostBinder(descriptor, "device-1"));
        IdentifierClient client = new IdentifierClient();

        // On the main thread the call makes no binding: the client's service stays null and no
        // connection is recorded; its result is kept to compare against the worker's.
        String onMain = client.getIdentifier(app, "OUID");
        assertNull(client.service);
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());

        AtomicReference<String> id = new AtomicReference<>();
        Thread worker = new Thread(() -> id.set(client.getIdentifier(app, "OUID")));
        worker.start();
        // The worker blocks waiting for the connection, and Robolectric delivers the service
        // connection through the main looper, so the looper is idled in a loop until the worker
        // ends.
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertNotNull(client.service);
        // The worker gets a 36-character id that differs from the main-thread result.
        assertEquals(36, id.get().length());
        assertNotEquals(onMain, id.get());
        // the same caller and reason get the same id again
        worker = new Thread(() -> id.set(client.getIdentifier(app, "OUID")));
        // first is read before the new worker starts, so it holds the first worker's id; join
        // needs no idling because the client already holds its service.
        String first = id.get();
        worker.start();
        worker.join();
        assertEquals(first, id.get());
    }
}
