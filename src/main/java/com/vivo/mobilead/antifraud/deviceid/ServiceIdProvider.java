/*
 * Binds to a remote service named by a decoded package, class and action, passing this app's
 * package name as an extra, and reads an identifier through one raw Binder transaction. The
 * ServiceConnection callback and loadId share a one-slot queue: onServiceConnected puts the binder
 * there, and loadId blocks on take until it arrives. The transaction writes a decoded interface
 * token, uses code 3, checks the reply for a remote exception and reads one string.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import com.common.decrypt_string;

import java.util.concurrent.LinkedBlockingQueue;

public final class ServiceIdProvider extends IdReader {

    private ServiceConnection connection;
    private final Context context;
    /**
     * Capacity 1 hands over exactly one binder at a time from the callback thread to the thread
     * waiting in loadId.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    ServiceIdProvider(Context c) {
        connection = new ServiceConnection() {
            public final void onServiceDisconnected(ComponentName cn) {
            }

            public final void onServiceConnected(ComponentName cn,
                                                 IBinder sv) {
                try {
                    binderQueue.put(sv);
                } catch (InterruptedException e) {
                }
            }
        };
        this.context = c;
    }

    @Override
    public final String loadId() {
        Intent intent = new Intent();
        intent.setClassName(decrypt_string.decrypt(new int[]{60033, 226, 238, 236, 175, 236, 229, 232, 229, 175,
                236, 242, 224}),
                decrypt_string.decrypt(new int[]{61486, 77, 65, 67, 0, 67, 74, 71, 74, 0, 67, 93, 79, 0, 93, 75, 92,
                        88, 71, 77, 75, 0, 99, 93, 79, 103, 74, 125, 75, 92, 88, 71,
                        77, 75}));
        intent.setAction(decrypt_string.decrypt(new int[]{46423, 52, 56, 58, 121, 53, 34, 57, 121, 58, 36, 54, 121,
                54, 52, 35, 62, 56, 57, 121, 53, 62, 57, 51, 35, 56, 121, 36,
                50, 37, 33, 62, 52, 50}));
        final String pkg = context.getPackageName();
        intent.putExtra(decrypt_string.decrypt(new int[]{52000, 67, 79, 77, 14, 66, 85, 78, 14, 77, 83, 65, 14, 80,
                65, 82, 65, 77, 14, 80, 75, 71, 78, 65, 77, 69}), pkg);
        // If bindService returns false, no callback will come, so loadId skips the wait and
        // returns the default.
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            try {
                // take has no time limit, so this thread waits until onServiceConnected delivers a
                // binder; an interrupt lands in the outer catch and gives the default.
                IBinder iBinder = binderQueue.take();
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String resultId;
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{32834, 33, 45, 47, 108, 32, 55, 44,
                            108, 46, 43, 32, 108, 15, 49, 35, 11, 38, 11, 44,
                            54, 39, 48, 36, 35, 33, 39}));
                    // Flag 0 makes a synchronous call, so reply is filled when transact returns.
                    iBinder.transact(3, data, reply, 0);
                    // A remote exception written by the service is rethrown here and handled by
                    // the catch below like any transaction error.
                    reply.readException();
                    resultId = reply.readString();
                } catch (Throwable t) {
                    // the service is only unbound when the transaction fails
                    data.recycle();
                    reply.recycle();
                    context.unbindService(connection);
                    return decrypt_string.decrypt(new int[]{2943});
                }
                // Both Parcels come from a shared pool and are recycled on both the success and
                // failure paths before returning.
                data.recycle();
                reply.recycle();
                return resultId;
            } catch (Exception e) {
                // fall back to the default id
            }
        }
        return decrypt_string.decrypt(new int[]{2943});
    }
}
