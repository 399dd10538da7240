/*
 * Ties a decorator to a broadcast receiver so the service's token broadcasts reach this
 * controller, which the receiver gets as its InternalListener. The constructor copies the
 * decorator's listener and builds the receiver. Nothing is received until start registers it, and
 * the receiver's enabled flag keeps a second start from registering it twice.
 */
package com.welsavel.ignite.authenticator;

import android.content.Context;
import android.content.IntentFilter;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.decorator.IgniteAuthenticatorDecorator;
import com.welsavel.ignite.authenticator.decorator.ServiceBase;
import com.welsavel.ignite.authenticator.listeners.api.AuthenticationServiceListener;
import com.welsavel.ignite.authenticator.listeners.internal.InternalListener;
import com.welsavel.ignite.authenticator.receiver.BroadcastEventReceiver;

import java.util.ArrayList;
import java.util.List;

/** Listens for the service's token broadcasts for a decorator, once started. */
public final class AuthController implements InternalListener {
    public Context context;
    public IgniteAuthenticatorDecorator decorator;
    public ServiceBase callback;
    public AuthenticationServiceListener listener;
    public BroadcastEventReceiver receiver;
    public final List<String> operationLog = new ArrayList<>();

    public AuthController(Context context, IgniteAuthenticatorDecorator decorator, ServiceBase callback) {
        this.context = context;
        this.decorator = decorator;
        this.callback = callback;
        this.listener = decorator.listener;
        this.receiver = new BroadcastEventReceiver(this);
    }

    /** Registers the receiver for the service's broadcast, once. */
    public void start() {
        // Skips registration when there is no context or no receiver, so start with a null context
        // does nothing and can be called again later.
        if (context != null && receiver != null && !receiver.enabled) {
            // RECEIVER_EXPORTED lets broadcasts sent by other apps reach the receiver.
            context.registerReceiver(receiver, new IntentFilter(decrypt_string.decrypt(new int[]{41997, 110, 98, 96, 35, 105, 121, 35, 100, 106, 99, 100, 121, 104, 35, 126, 104, 127, 123, 100, 110, 104, 35, 108, 110, 121, 100, 98, 99, 35, 93, 95, 66, 93, 72, 95, 89, 84, 82, 78, 69, 76, 67, 74, 72, 73})), Context.RECEIVER_EXPORTED);
            receiver.enabled = true;
        }
    }
}
