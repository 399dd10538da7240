/*
 * Binds to a remote identifier service and runs one Binder transaction that sends the caller's
 * package name, a hex digest of its first signing certificate and a reason string, then returns
 * the id string from the reply. getIdentifier holds the instance monitor for its whole body. On
 * first use it binds the service and blocks on lock for up to 3 seconds, until the connection
 * callback stores the service and notifies. queryService caches the package name and the signature
 * hash in fields, so later calls skip the package manager lookup. Holder supplies one shared
 * instance.
 */
package app.ids.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.common.decrypt_string;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class IdentifierClient {
    /**
     * Written by the connection callbacks and read by getIdentifier and queryService; null means
     * not connected, which makes the next getIdentifier call bind again.
     */
    public IdentifierService service;

    public String packageName;

    public String signatureHash;

    public IdentifierClient() {
        service = null;

        packageName = null;

        signatureHash = null;

    }

    /**
     * Monitor that getIdentifier waits on and onServiceConnected notifies. It is separate from
     * this, so the callback can take it while getIdentifier still holds the instance monitor.
     */
    public final Object lock = new Object();


    /**
     * Lazy holder idiom: INSTANCE is created when Holder is first used, and class initialization
     * guarantees a single instance.
     */
    public static class Holder {
        public static final IdentifierClient INSTANCE = new IdentifierClient();
    }

    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            IdentifierService connected;
            if (iBinder == null) {
                connected = null;
            } else {
                //同进程时直接使用本地接口，否则通过代理调用
                IInterface localInterface = iBinder.queryLocalInterface(decrypt_string.decrypt(new int[]{34778, 185, 181, 183, 244,
                        178, 191, 163, 174, 187, 170, 244, 181, 170, 191, 180, 179, 190, 244, 147, 149, 170, 191, 180,
                        147, 158}));
                // queryLocalInterface returns the service object itself when it lives in this
                // process; otherwise the raw binder is wrapped in a Proxy that marshals calls.
                connected = localInterface instanceof IdentifierService ? (IdentifierService) localInterface
                        : new IdentifierService.Stub.Proxy(iBinder);
            }
            // The field is set before entering synchronized (lock), so the waiting thread sees the
            // new value once it reacquires lock after the notify.
            service = connected;

            //成功连接上了，就可以调用方法了
            synchronized (lock) {
                lock.notify();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the field sends the next getIdentifier call down the bind path again.
            service = null;
        }
    };

    /**
     * Returns the id from the service, or a fixed string from a separate branch when called on the
     * main thread, when the service is not connected after the wait, or when the call throws
     * RemoteException.
     */
    public String getIdentifier(Context context, String reason) {
        synchronized (this) {

            String prefix = decrypt_string.decrypt(new int[]{47855, 136, 138, 155, 160, 159, 138, 129, 166, 171, 213});
            StringBuilder builder = new StringBuilder();
            builder.append(prefix).append(reason);
            builder.toString();

            // ServiceConnection callbacks are delivered on the main thread, so waiting here on the
            // main thread would block the very callback that ends the wait.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                return decrypt_string.decrypt(new int[]{45552});
            }

            //尚未连接时先绑定服务
            if (service == null) {
                // Explicit component plus action addresses exactly one service implementation.
                Intent intent = new Intent();
                ComponentName onconponent = new ComponentName(decrypt_string.decrypt(new int[]{54502, 133, 137, 139, 200, 142, 131, 159, 146, 135, 150,
                        200, 137, 150, 131, 136, 143, 130}), decrypt_string.decrypt(new int[]{1384, 11, 7, 5, 70, 0, 13, 17, 28, 9, 24, 70, 7, 24, 13,
                        6, 1, 12, 70, 33, 12, 13, 6, 28, 1, 14, 17, 59, 13, 26, 30, 1, 11, 13}));
                intent.setComponent(onconponent);
                intent.setAction(decrypt_string.decrypt(new int[]{63165, 220, 222, 201, 212, 210, 211, 147, 222, 210, 208,
                        147, 213, 216, 196, 201, 220, 205, 147, 210, 205, 216, 211, 212, 217, 147, 242, 237,
                        248, 243, 226, 244, 249, 226, 238, 248, 239, 235, 244, 254, 248}));

                //绑定成功会回调ServiceConnection，等待最多3s的时间
                if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                    synchronized (lock) {
                        try {
                            // The wait ends after 3000 ms, on notify, on a spurious wakeup or on
                            // interrupt (which is swallowed); each case falls through to the null
                            // check, so a timeout simply yields the fixed fallback.
                            lock.wait(3000);
                        } catch (InterruptedException e) {

                        }
                    }
                }

                //等待3s即使没有绑定成功也继续向下执行
                if (service == null) {
                    return decrypt_string.decrypt(new int[]{9106});
                }

                try {
                    return queryService(context, reason);
                } catch (RemoteException e) {
                    return decrypt_string.decrypt(new int[]{36066});
                }
            } else {
                //调用服务方法
                try {
                    return queryService(context, reason);
                } catch (RemoteException e) {
                    return decrypt_string.decrypt(new int[]{63217});
                }
            }
        }
    }


    /**
     * Requires service to be a Stub.Proxy, since it is cast and its remote binder is used directly
     * for the transaction.
     */
    public final String queryService(Context context, String reason) throws RemoteException {
        if (TextUtils.isEmpty(packageName)) {
            packageName = context.getPackageName();
        }

        // Recomputed only while empty. A failed lookup or digest leaves it null, so the next call
        // tries again.
        if (TextUtils.isEmpty(signatureHash)) {
            signatureHash = null;
            Signature[] mSignatureCache;
            try {
                mSignatureCache = context.getPackageManager().
                        getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                mSignatureCache = null;
            }
            if (mSignatureCache != null && mSignatureCache.length > 0) {
                // Only the first signature is hashed; the break ends the loop after one pass
                // whether or not the digest succeeded.
                for (Signature signature : mSignatureCache) {
                    //取第一个即可
                    String algorithm = decrypt_string.decrypt(new int[]{38470, 21, 14, 7, 119});
                    byte[] signatureBytes = signature.toByteArray();
                    try {
                        MessageDigest md = MessageDigest.getInstance(algorithm);
                        if (md != null) {
                            byte[] d = md.digest(signatureBytes);
                            StringBuilder sb = new StringBuilder();
                            for (byte b : d) {
                                // OR-ing 0x100 forces three hex digits so substring(1, 3) keeps
                                // two: byte 0x0A gives 0x10A, "10a", "0a"; byte -1 gives 0x1FF,
                                // "1ff", "ff". & binds tighter than |.
                                String temp = Integer.toHexString(b & 0xFF | 0x100);
                                sb.append(temp.substring(1, 3));
                            }
                            signatureHash = sb.toString();
                        }
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
        if (service == null) {
            String msg = context.getPackageName() + decrypt_string.decrypt(new int[]{10515, 41, 92, 99, 118, 125, 90, 87, 91, 118, 127, 99, 118, 97});
            return decrypt_string.decrypt(new int[]{12903});
        } else {
            //直接通过Binder发起远程调用
            IdentifierService.Stub.Proxy proxy = (IdentifierService.Stub.Proxy) service;
            // Parcels come from a shared pool and must be recycled, which the finally block does
            // even when transact throws.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{30324, 23, 27, 25, 90, 28, 17, 13, 0, 21, 4, 90, 27, 4, 17, 26, 29,
                    16, 90, 61, 59, 4, 17, 26, 61, 48});
            String id;
            try {
                // The interface token comes first; the receiving stub checks it before reading the
                // arguments.
                data.writeInterfaceToken(descriptor);
                // The three strings must stay in the order the service reads them: package name,
                // signature hash, reason.
                data.writeString(packageName);
                data.writeString(signatureHash);
                data.writeString(reason);
                // Transaction code 1 with flags 0 is a synchronous call that blocks until the
                // service replies.
                proxy.remote.transact(1, data, reply, 0);
                // Rethrows an exception the service wrote into the reply instead of a result.
                reply.readException();
                id = reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
            // A null or empty id falls through to the same fixed fallback as the unconnected case.
            if (!TextUtils.isEmpty(id)) {
                return id;
            }
        }
        return decrypt_string.decrypt(new int[]{12903});
    }

}
