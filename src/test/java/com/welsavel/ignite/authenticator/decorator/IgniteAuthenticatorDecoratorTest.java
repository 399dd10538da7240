/*
 * Steps an IgniteAuthenticatorDecorator through initialize, onServiceConnected and destroy when no
 * token is cached. After initialize, the token expiry is -1, a retry is pending and the manager
 * has no token. Connecting with null arguments fires the unsupported callback and leaves the
 * decorator not ready. destroy then clears its manager and listener references.
 */
package com.welsavel.ignite.authenticator.decorator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welsavel.ignite.authenticator.IgniteManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IgniteAuthenticatorDecoratorTest {

    @Test
    public void withoutACachedTokenARefreshIsPendingAndAnUnreadyServiceIsReported() {
        // A one-element array lets the lambda passed as the unsupported callback set a flag that
        // the test reads afterwards.
        final boolean[] unsupported = new boolean[1];
        IgniteManager manager = new IgniteManager();
        IgniteAuthenticatorDecorator decorator = new IgniteAuthenticatorDecorator(
                new ServiceBase(RuntimeEnvironment.getApplication(), "com.example.host"),
                false, false, () -> unsupported[0] = true, manager);

        decorator.initialize();
        assertEquals(-1L, decorator.token.expiry);
        assertTrue(decorator.pendingRetry.get());
        assertNull(manager.token);

        // A null name and binder make the connection count as unusable, which the decorator
        // reports through the callback rather than by throwing.
        decorator.onServiceConnected(null, null);
        assertTrue(unsupported[0]);
        assertFalse(decorator.isReady());

        decorator.destroy();
        assertNull(decorator.igniteManager);
        assertNull(decorator.listener);
    }
}
