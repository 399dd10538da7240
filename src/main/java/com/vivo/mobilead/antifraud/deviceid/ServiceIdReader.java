/*
 * Binds to a service named by decoded strings and waits for its binder in a one-slot queue that
 * the ServiceConnection callback fills. It then sends a raw Binder transaction and reads the
 * identifier string from the reply. The default string is returned when binding fails or the
 * transaction throws. Because loadId blocks on that queue, it depends on IdReader.readId running
 * it off the caller's thread and bounding the caller's wait.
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

public final class ServiceIdReader extends IdReader {
    private Context context;
    private ServiceConnection connection;
    /**
     * Capacity one; this queue carries the binder from onServiceConnected to the thread blocked in
     * loadId.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue;

    ServiceIdReader(Context context) {
        binderQueue = new LinkedBlockingQueue<>(1);
        connection = new ServiceConnection() {
            @Override
            public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                try {
                    // Hands the binder to loadId's take. put waits while the slot is still
                    // occupied.
                    binderQueue.put(iBinder);
                } catch (Exception e) {
                }
            }

            @Override
            public final void onServiceDisconnected(ComponentName componentName) {
            }
        };
        this.context = context;
    }

    @Override
    public final String loadId() {
        String string = decrypt_string.decrypt(new int[]{26195});
        Intent intent = new Intent();
        intent.setAction(decrypt_string.decrypt(new int[]{59314, 209, 221, 223, 156, 211, 193, 199, 193, 156, 223, 193, 211, 156, 211, 209, 198, 219, 221, 220, 156, 243, 241, 241, 247, 225, 225, 237, 246, 251, 246}));
        intent.setComponent(new ComponentName(decrypt_string.decrypt(new int[]{42443, 168, 164, 166, 229, 170, 184, 190, 184, 229, 166, 184, 170, 229, 152, 190, 187, 187, 167, 174, 166, 174, 165, 191, 170, 185, 178, 143, 130, 143}), decrypt_string.decrypt(new int[]{28958, 125, 113, 115, 48, 127, 109, 107, 109, 48, 115, 109, 127, 48, 77, 107, 110, 110, 114, 123, 115, 123, 112, 106, 127, 108, 103, 90, 87, 90, 48, 77, 107, 110, 110, 114, 123, 115, 123, 112, 106, 127, 108, 103, 90, 87, 90, 77, 123, 108, 104, 119, 125, 123})));
        // When bindService returns false, everything below is skipped, so the default is returned
        // and unbindService is not called.
        if (this.context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE)) {
            Parcel data = null;
            Parcel reply = null;
            try {
                // take blocks until onServiceConnected delivers a binder and has no timeout of its
                // own. Only readId's bounded wait limits how long the caller waits.
                IBinder binder = this.binderQueue.take();
                data = Parcel.obtain();
                reply = Parcel.obtain();
                try {
                    // The request carries only an interface token. The reply is read as an
                    // exception header followed by one string, the layout an AIDL proxy uses for a
                    // call with no arguments.
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{60634, 185, 181, 183, 244, 187, 169, 175, 169, 244, 183, 169, 187, 244, 137, 175, 170, 170, 182, 191, 183, 191, 180, 174, 187, 168, 163, 158, 147, 158, 244, 147, 158, 179, 190, 155, 179, 190, 182, 147, 180, 174, 191, 168, 188, 187, 185, 191}));
                    binder.transact(3, data, reply, 0);
                    // readException throws if the service reported an error. The inner catch
                    // absorbs it, so string stays at its default and the cleanup below still runs.
                    reply.readException();
                    string = reply.readString();
                } catch (Throwable th) {
                }
                try {
                    // Both parcels come from a pool and are returned here, and the service is
                    // unbound, whether or not the call succeeded.
                    data.recycle();
                    reply.recycle();
                    this.context.unbindService(this.connection);
                } catch (Exception e) {
                }
            } catch (Exception e) {
            }
        }
        return string;
    }
}
