package examples;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;
import com.welsavel.ignite.authenticator.IgniteManager;
import com.welsavel.ignite.authenticator.decorator.IgniteAuthenticatorDecorator;
import com.welsavel.ignite.authenticator.decorator.ServiceBase;
import com.welsavel.ignite.encryption.Encryptor;

/**
 * Ignite, as its owner makes it: the authenticator over the host package's service, started, and
 * its token store's encryption. Run with call:examples.IgniteExample.run:HOST_PACKAGE,TEXT
 */
public class IgniteExample {
    public static void run(String hostPackage, String text) throws Exception {
        Activity activity = UnityPlayer.currentActivity;
        IgniteManager manager = new IgniteManager();
        IgniteAuthenticatorDecorator ignite = new IgniteAuthenticatorDecorator(new ServiceBase(activity, hostPackage),
                false, false, () -> System.out.println("[ignite] listener: ODT unsupported"), manager);
        ignite.onStart();
        System.out.println("[ignite] started: cached token expiry " + ignite.token.expiry + ", refresh pending "
                + ignite.pendingRetry.get() + ", manager's token " + manager.token);

        // The start reports its key failure as an event and goes on; asked again, the key store says why.
        Encryptor encryptor = ignite.storage.encryptor;
        try {
            encryptor.initKey();
        } catch (Exception e) {
            System.out.println("[ignite] encryption key " + encryptor.secretKey + ": the key store's type is a hidden name: " + e);
        }
        System.out.println("[ignite] encrypt \"" + text + "\": " + encryptor.encrypt(text));
    }
}
