package app.ids.host;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the binder of the vendor's identifier service (a system app, a host not rebuilt
 * here). Transaction 1 checks the interface token it is made with, reads the package name, the
 * signature hash and the reason, and answers an id made from them and the device seed it is given.
 */
public class IdentifierHostBinder extends Binder {

    private final String descriptor;
    private final String deviceSeed;

    public IdentifierHostBinder(String descriptor, String deviceSeed) {
        this.descriptor = descriptor;
        this.deviceSeed = deviceSeed;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(descriptor);
        String packageName = data.readString();
        String signatureHash = data.readString();
        String reason = data.readString();
        String key = deviceSeed + "/" + packageName + "/" + signatureHash + "/" + reason;
        reply.writeNoException();
        reply.writeString(UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString());
        return true;
    }
}
