/*
 * Wraps another service and adds token caching from encrypted storage, an optional receiver
 * controller and a property request over the bound service API. onStart runs initialize, which
 * loads and parses the stored token once per instance. If the token has not expired it is handed
 * to igniteManager; otherwise pendingRetry is set. initialize then reports an error, initializes
 * the wrapped service, or starts the controller. When a token change arrives while pendingRetry is
 * set, fetchProperty sends a getProperty call whose result goes to the handler's callback. destroy
 * clears the controller, handler and listener references before destroying the wrapped service.
 */
package com.welsavel.ignite.authenticator.decorator;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.AuthController;
import com.welsavel.ignite.authenticator.AuthToken;
import com.welsavel.ignite.authenticator.IgniteManager;
import com.welsavel.ignite.authenticator.callbacks.PropertyCallback;
import com.welsavel.ignite.authenticator.events.ErrorCode;
import com.welsavel.ignite.authenticator.events.EventReporter;
import com.welsavel.ignite.authenticator.events.EventType;
import com.welsavel.ignite.authenticator.handlers.HandlerEntry;
import com.welsavel.ignite.authenticator.listeners.api.AuthenticationServiceListener;
import com.welsavel.ignite.authenticator.logger.AppLogger;
import com.welsavel.ignite.authenticator.logger.ILogger;
import com.welsavel.ignite.authenticator.parsers.TokenParser;
import com.welsavel.ignite.authenticator.receiver.BroadcastEventReceiver;
import com.welsavel.ignite.authenticator.utils.events.ExceptionParams;
import com.welsavel.ignite.cl.aidl.IIgniteServiceAPI;
import com.welsavel.ignite.encryption.storage.EncryptedPreferenceStore;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.NoSuchPaddingException;

public final class IgniteAuthenticatorDecorator extends ServiceDecorator {

    /**
     * When true, the wrapped service is initialized and connections are forwarded even if it is
     * not ready.
     */
    public boolean keepAlive = false;
    /**
     * Decides whether a receiver controller is built in the constructor and later started.
     */
    public boolean odtEnabled = false;
    /**
     * Set when the cached token is expired and cleared by the first qualifying token change, so
     * one change triggers at most one fetchProperty. It is atomic because it is read and written
     * from different callbacks.
     */
    public final AtomicBoolean pendingRetry = new AtomicBoolean(false);


    public final TokenParser tokenParser;
    public final EncryptedPreferenceStore storage;

    /**
     * Created lazily by the first fetchProperty that gets past the null-API check, then reused on
     * later calls.
     */
    public HandlerEntry handler;

    /**
     * Stays null until initialize loads it, so the storage read and parse happen only once per
     * instance.
     */
    public AuthToken token;

    public IgniteManager igniteManager;


    /**
     * Non-null only when odtEnabled was true at construction, until destroy clears it.
     */
    public AuthController receiverManager;


    public IgniteAuthenticatorDecorator(ServiceBase service,
                                        final boolean keepAlive,
                                        final boolean odtEnabled,
                                        final AuthenticationServiceListener listener,
                                        final IgniteManager igniteManager) {

        super(service, listener);
        this.igniteManager = igniteManager;

        this.keepAlive = keepAlive;


        tokenParser = new TokenParser();
        storage = new EncryptedPreferenceStore(service.getContext());

        this.odtEnabled = odtEnabled;

        if (odtEnabled) {
            // The controller receives this object twice, as both of the roles its constructor
            // takes.
            receiverManager = new AuthController(service.getContext(), this, this);

        }
    }


    ///////////////////////////Implement/Override service states//////////////////////////////////


    @Override
    public final void onStart() {
        // All start-up work is in initialize, so the states it reads (token, pendingRetry,
        // receiverManager) decide what starting does.
        initialize();
    }

    @Override
    public final void onServiceConnected(final ComponentName name, final IBinder service) {
        final boolean ready = this.service.isReady();
        if (!ready && listener != null) {
            listener.onOdtUnsupported();
        }
        if (receiverManager != null && this.service.isReady() && odtEnabled) {
            receiverManager.start();
        }
        // With ready false and keepAlive true, the listener still gets onOdtUnsupported and the
        // controller is not started, but the connection is forwarded to super.
        if (ready || keepAlive) {
            super.onServiceConnected(name, service);
        }
    }

    @Override
    public final boolean isReady() {
        return service.isReady();
    }

    @Override
    public final String getSessionId() {
        // Only a wrapped service that is itself a decorator is asked. Any other service yields
        // null.
        if (service instanceof ServiceDecorator) {
            return service.getSessionId();
        }

        return null;
    }

    @Override
    public final String getAccountId() {
        if (service instanceof ServiceDecorator) {
            return service.getAccountId();
        }

        return null;
    }


    @Override
    public final void destroy() {
        // References are dropped in a fixed order, with the wrapped service destroyed last, after
        // this object can no longer reach its listeners.
        igniteManager = null;

        final AuthController controller = receiverManager;
        if (controller != null) {
            final BroadcastEventReceiver receiver = controller.receiver;
            // Unregistering only when enabled, then clearing the flag, keeps a receiver from being
            // unregistered twice. Android throws IllegalArgumentException for a receiver that is
            // not registered.
            if (receiver != null && receiver.enabled) {
                controller.context.unregisterReceiver(receiver);
                controller.receiver.enabled = false;
            }
            final BroadcastEventReceiver currentReceiver = controller.receiver;
            if (currentReceiver != null) {
                currentReceiver.listener = null;
                controller.receiver = null;
            }
            controller.callback = null;
            controller.context = null;
            controller.listener = null;
            receiverManager = null;
        }

        final HandlerEntry currentHandler = handler;
        if (currentHandler != null) {
            final PropertyCallback callback = currentHandler.callback;
            if (callback != null) {
                // Clearing the callback's handler reference means a late binder reply no longer
                // reaches this handler.
                callback.handlerReference.clear();
                currentHandler.callback = null;
            }
            currentHandler.serviceApi = null;
            currentHandler.listener = null;
            handler = null;
        }

        listener = null;
        service.destroy();

    }


    //////////////////////////Ignite service token processing/////////////////////////////////////
    @Override
    public final void onTokenChanged(final String token) {
        super.onTokenChanged(token);
        // All three conditions must hold. If the service is not yet connected or ready, the flag
        // stays set and a later token change retries.
        if (service.isConnected() && pendingRetry.get() && service.isReady()) {
            pendingRetry.set(false);
            fetchProperty();
        }
    }

    @Override
    public final void initialize() {
        final String tag = decrypt_string.decrypt(new int[]{42715, 148, 181, 190, 159, 143, 154, 174, 175, 179, 190, 181, 175,
                178, 184, 186, 175, 180, 169});

        // Skipped once a token is cached, so repeated initialize calls only rerun the branch
        // choice below.
        if (token == null) {
            final ILogger logger = AppLogger.INSTANCE.logger;
            if (logger != null) {
                logger.i(decrypt_string.decrypt(new int[]{54951, 130, 212, 135, 157, 135, 206, 201, 206, 211, 206, 198, 203,
                        206, 221, 206, 201, 192, 135, 201, 194, 208, 135, 238, 192, 201, 206, 211, 194, 135, 198, 210,
                        211, 207, 194, 201, 211, 206, 196, 198, 211, 206, 200, 201, 135, 212, 194, 212, 212, 206, 200,
                        201}), new Object[]{tag});
            }
            // A key-initialization failure is reported as an event, not rethrown, and the load and
            // parse below still run.
            try {
                storage.encryptor.initKey();
            } catch (InvalidAlgorithmParameterException | UnrecoverableEntryException | IOException | NoSuchProviderException | NoSuchAlgorithmException | CertificateException | KeyStoreException e) {
                EventReporter.reportEvent(EventType.ENCRYPTION_EXCEPTION,
                        ExceptionParams.buildEventParams(e, ErrorCode.FAILED_INIT_ENCRYPTION));
            } catch (Exception e) {
                EventReporter.reportEvent(EventType.ENCRYPTION_EXCEPTION,
                        ExceptionParams.buildEventParams(e, ErrorCode.FAILED_INIT_ENCRYPTION));
            }
            final String storedToken = storage.load();
            token = tokenParser.parseToken(storedToken);
            final long currentTime = System.currentTimeMillis();
            // Expiry is compared in whole seconds. At 5,000 ms the current time is 5 s, so a token
            // with expiry 5 is not greater and sets pendingRetry instead of being used.
            final long currentTimeSeconds = TimeUnit.MILLISECONDS.toSeconds(currentTime);
            if (token.expiry > currentTimeSeconds) {
                AppLogger.debug(decrypt_string.decrypt(new int[]{12800, 37, 115, 32,
                        58, 32, 79, 110, 101, 32, 68, 84, 32, 114, 101, 115, 111, 108, 118, 101, 100, 32, 102, 114, 111,
                        109, 32, 99, 97, 99, 104, 101}), new Object[]{tag});
                if (igniteManager != null) {
                    AppLogger.debug(decrypt_string.decrypt(new int[]{64411, 190, 232,
                            187, 161, 187, 232, 254, 239, 239, 242, 245, 252, 187, 244, 245, 254, 187, 255, 239, 187,
                            254, 245, 239, 242, 239, 226}), new Object[]{decrypt_string.decrypt(new int[]{14665, 0, 46, 39, 32, 61, 44, 4, 40, 39, 40, 46,
                            44, 59})});
                    // The manager only receives a token that has not expired. An expired one waits
                    // for onTokenChanged.
                    igniteManager.token = token;
                }
            } else {
                pendingRetry.set(true);
            }
        }

        // The constructor always builds a controller when odtEnabled is true, so this branch is
        // reached only if receiverManager was cleared later, for example by destroy.
        if (odtEnabled && receiverManager == null) {
            AppLogger.error(decrypt_string.decrypt(new int[]{11770, 223, 137, 218,
                    192, 218, 143, 148, 155, 152, 150, 159, 218, 142, 149, 218, 155, 143, 142, 146, 159, 148, 142, 147,
                    153, 155, 142, 159, 192, 218, 155, 143, 142, 146, 159, 148, 142, 147, 153, 155, 142, 149, 136, 218,
                    158, 159, 137, 142, 136, 149, 131, 159, 158}), new Object[]{tag});
            onError(decrypt_string.decrypt(new int[]{13581, 88, 99, 108, 111, 97, 104, 45, 121, 98, 45, 108, 120, 121, 101,
                    104, 99, 121, 100, 110, 108, 121, 104, 55, 45, 108, 120, 121, 101, 104, 99, 121, 100, 110, 108, 121,
                    98, 127, 45, 105, 104, 126, 121, 127, 98, 116, 104, 105}));

        } else if (keepAlive || pendingRetry.get()) {
            final ILogger logger = AppLogger.INSTANCE.logger;
            if (logger != null) {
                logger.i(decrypt_string.decrypt(new int[]{39948, 41, 127, 44, 54, 44, 123, 101, 96, 96, 44, 120, 126, 117,
                        44, 120, 99, 44, 109, 121, 120, 100, 105, 98, 120, 101, 111, 109, 120, 105, 44, 123, 101, 120,
                        100, 44, 69, 107, 98, 101, 120, 105, 44, 101, 106, 44, 104, 101, 104, 98, 43, 120, 44, 104, 99,
                        98, 105, 44, 117, 105, 120}), new Object[]{tag});
            }
            // An expired token also leads here, so the wrapped service starts and can deliver the
            // token change that consumes pendingRetry.
            service.initialize();

        } else if (odtEnabled) {
            // The first branch already handled a null controller, so receiverManager is non-null
            // here.
            receiverManager.start();
        }
    }

    public final void fetchProperty() {
        final IIgniteServiceAPI serviceApi = service.getServiceApi();
        final String eventName = decrypt_string.decrypt(new int[]{39052, 233, 254, 254, 227, 254, 211, 239, 227, 232, 233});
        final String tag = decrypt_string.decrypt(new int[]{54811, 84, 117, 126, 95, 79, 90, 110, 111, 115, 126, 117, 111, 114,
                120, 122, 111, 116, 105});
        // Without a bound API, the failure is logged and reported with the unavailable code, and
        // no handler is created.
        if (serviceApi == null) {
            AppLogger.error(decrypt_string.decrypt(new int[]{41163, 238, 184, 235,
                    241, 235, 184, 174, 185, 189, 162, 168, 174, 235, 162, 184, 235, 190, 165, 170, 189, 170, 162, 167,
                    170, 169, 167, 174}), new Object[]{tag});

            EventReporter.reportEvent(EventType.ONE_DT_REQUEST_ERROR, eventName, ErrorCode.IGNITE_SERVICE_UNAVAILABLE.getCode());
            return;
        }

        if (handler == null) {
            handler = new HandlerEntry(serviceApi, this);
        }

        // TextUtils.isEmpty treats both null and "" as missing, so no request is built without a
        // session.
        if (TextUtils.isEmpty(service.getSession())) {

            EventReporter.reportEvent(EventType.ONE_DT_REQUEST_ERROR, eventName, ErrorCode.IGNITE_SERVICE_INVALID_SESSION.getCode());
            AppLogger.error(decrypt_string.decrypt(new int[]{245, 208, 134, 213, 207,
                    213, 134, 144, 135, 131, 156, 150, 144, 213, 134, 144, 134, 134, 156, 154, 155, 213, 156, 134, 213,
                    128, 155, 148, 131, 148, 156, 153, 148, 151, 153, 144}), new Object[]{tag});

            return;
        }

        final HandlerEntry requestHandler = handler;
        final String sessionId = service.getSession();
        try {
            // The session goes in the params bundle and the extras bundle is sent empty. The reply
            // arrives asynchronously through the handler's callback.
            final Bundle params = new Bundle();
            params.putString(decrypt_string.decrypt(new int[]{19586, 225, 238, 235, 231, 236, 246, 214, 237, 233, 231, 236}), sessionId);
            final IIgniteServiceAPI api = requestHandler.serviceApi;
            final Bundle extras = new Bundle();
            api.getProperty(decrypt_string.decrypt(new int[]{20554, 37, 36, 47, 46, 62, 35, 46}), params, extras, requestHandler.callback);
        } catch (RemoteException e) {
            EventReporter.reportEvent(EventType.ONE_DT_REQUEST_ERROR, e);
            AppLogger.error(decrypt_string.decrypt(new int[]{1281, 36, 114, 33, 59, 33,
                    115, 100, 112, 116, 100, 114, 117, 33, 103, 96, 104, 109, 100, 101, 33, 59, 33, 36, 114}),
                    new Object[]{decrypt_string.decrypt(new int[]{60966, 105, 72, 67, 98, 114, 118, 84, 73, 86, 67, 84, 82, 95,
                            110, 71, 72, 66, 74, 67, 84}), e.toString()});
        }
    }

}
