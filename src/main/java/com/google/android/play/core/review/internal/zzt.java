/*
 * Coordinates one bound service connection shared by many requests, with the work sent through one
 * handler thread per connector name. zzp records each caller's TaskCompletionSource in zzf, raises
 * the use counter zzl and posts a zzm object built from the request to that handler. The static
 * zzm method runs a request at once when the interface zzn is set, queues it in zze while a bind
 * is under way, or queues it and starts bindService. Other classes in the package read and reset
 * the private fields through the static accessors, and zzr lowers the counter and posts a zzn
 * object once no user remains. When the remote binder dies, zzk fails every source still in zzf.
 */
package com.google.android.play.core.review.internal;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class zzt {

    // One handler per connector name, shared by all instances
    private static final Map zza = new HashMap();

    private final Context zzb;

    private final zzi zzc;

    /**
     * Connector name, decoded in the constructor from a fixed value; it keys the shared handler
     * map, names the handler thread and starts every death exception message.
     */
    private final String zzd;

    /**
     * Intent handed to bindService each time a new bind is started.
     */
    private final Intent zzi;

    private final com.google.android.play.core.review.zze zzo;

    /**
     * Weak reference to a zzo listener, checked when the binder dies; the constructor stores an
     * empty reference.
     */
    private final WeakReference zzj;

    // Requests waiting for the service to be bound
    private final List zze = new ArrayList();

    // Task sources that are failed when the service dies
    private final Set zzf = new HashSet();

    /**
     * Lock for zzf and for the check-then-update steps on the counter in zzp and zzr.
     */
    private final Object zzg = new Object();

    /**
     * Connection made fresh for each bind in the static zzm method and passed to bindService.
     */
    private ServiceConnection zzm;

    /**
     * zzk is assigned first as a lambda that captures this; the lambda reads the fields only when
     * the binder dies, long after construction has finished.
     */
    public zzt(Context context, zzi logger, String s, Intent reviewpixieServiceIntent, com.google.android.play.core.review.zze manager, zzo deathListener, byte[] bytes) {
        final zzt connector = this;
        zzk = () -> {

            connector.zzc.zzd(decrypt_string.decrypt(new int[]{27911, 117, 98, 119, 104, 117, 115, 69, 110, 105, 99, 98, 117, 67, 98, 102, 115, 111}), new Object[0]);

            // With a listener present, only its zza is called and queued requests stay in zze;
            // without one, each queued request gets its own zzs exception and the queue is
            // emptied.
            final zzo listener = (zzo) connector.zzj.get();

            if (listener != null) {

                connector.zzc.zzd(decrypt_string.decrypt(new int[]{4847, 140, 142, 131, 131, 134, 129, 136, 207, 128, 129, 173, 134, 129, 139, 138, 157, 171, 134, 138, 139}), new Object[0]);

                listener.zza();

            }
            else {

                connector.zzc.zzd(decrypt_string.decrypt(new int[]{3490, 135, 209, 130, 152, 130, 224, 203, 204, 198, 199, 208, 130, 202, 195, 209, 130, 198, 203, 199, 198, 140}), new Object[]{connector.zzd});
                for (final zzj pendingRequest : (List<zzj>) connector.zze) {
                    pendingRequest.zzc(connector.zzs());
                }
                connector.zze.clear();
            }

            // In both branches, every outstanding task source is then failed.
            connector.zzt();
        };
        zzl = new AtomicInteger(0);
        this.zzb = context;
        this.zzc = logger;
        zzd = decrypt_string.decrypt(new int[]{51193, 154, 150, 148, 215, 158, 150, 150, 158, 149, 156, 215, 152, 151, 157, 139, 150, 144, 157, 215, 159, 144, 151, 138, 146, 128, 215, 144, 151, 152, 137, 137, 139, 156, 143, 144, 156, 142, 138, 156, 139, 143, 144, 154, 156, 215, 176, 151, 184, 137, 137, 171, 156, 143, 144, 156, 142, 170, 156, 139, 143, 144, 154, 156});
        zzi = reviewpixieServiceIntent;
        this.zzo = manager;
        zzj = new WeakReference(null);
    }

    /**
     * Remote interface; it stays null until set through the zzk accessor, and the static zzm
     * method tests it to choose between running and queuing.
     */
    private IInterface zzn;

    /**
     * Linked to the binder in the static zzn method and unlinked in zzo.
     */
    private final IBinder.DeathRecipient zzk;

    // Number of requests currently using the connection
    private final AtomicInteger zzl;

    // True while a bind is in progress
    private boolean zzh;

    // Accessors used by the connection and task classes of this package
    static Context zza(zzt reviewServiceConnector) {
        return reviewServiceConnector.zzb;
    }

    static ServiceConnection zzb(zzt reviewServiceConnector) {
        return reviewServiceConnector.zzm;
    }

    static IInterface zzd(zzt reviewServiceConnector) {
        return reviewServiceConnector.zzn;
    }

    static zzi zzf(zzt reviewServiceConnector) {
        return reviewServiceConnector.zzc;
    }

    static List zzg(zzt reviewServiceConnector) {
        return reviewServiceConnector.zze;
    }

    static void zzi(zzt reviewServiceConnector, ServiceConnection connection) {
        reviewServiceConnector.zzm = null;
    }

    static void zzj(zzt reviewServiceConnector, boolean flag) {
        reviewServiceConnector.zzh = false;
    }

    static void zzk(zzt reviewServiceConnector, IInterface service) {
        reviewServiceConnector.zzn = service;
    }

    static void zzl(zzt reviewServiceConnector) {
        reviewServiceConnector.zzt();
    }

    // Runs the request now if bound, otherwise queues it and binds if needed
    static void zzm(zzt reviewServiceConnector, zzj pendingRequest) {
        // Three cases: no interface and no bind pending means queue and bind; a bind pending means
        // queue; an interface with no bind pending means run now.
        if (reviewServiceConnector.zzn == null && !reviewServiceConnector.zzh) {
            reviewServiceConnector.zzc.zzd(decrypt_string.decrypt(new int[]{17048, 209, 246, 241, 236, 241, 249, 236, 253, 184, 250, 241, 246, 252, 241, 246, 255, 184, 236, 247, 184, 236, 240, 253, 184, 235, 253, 234, 238, 241, 251, 253, 182}), new Object[0]);

            // The request is queued before bindService so that the failure path below treats it
            // like anything already waiting.
            reviewServiceConnector.zze.add(pendingRequest);

            reviewServiceConnector.zzm = new zzs(reviewServiceConnector, null);

            // The flag is raised before the call so that requests arriving during the bind join
            // the queue rather than starting a second bind.
            reviewServiceConnector.zzh = true;

            // A false return means no bind was started: the flag is cleared and each queued
            // request is handed a new zzu, so the next request tries a fresh bind.
            if (!reviewServiceConnector.zzb.bindService(reviewServiceConnector.zzi, reviewServiceConnector.zzm, Context.BIND_AUTO_CREATE)) {

                reviewServiceConnector.zzc.zzd(decrypt_string.decrypt(new int[]{17354, 140, 171, 163, 166, 175, 174, 234, 190, 165, 234, 168, 163, 164, 174, 234, 190, 165, 234, 190, 162, 175, 234, 185, 175, 184, 188, 163, 169, 175, 228}), new Object[0]);

                reviewServiceConnector.zzh = false;

                for (final zzj queuedRequest : (List<zzj>) reviewServiceConnector.zze) {
                    queuedRequest.zzc(new zzu());
                }
                reviewServiceConnector.zze.clear();
            }
        } else {
            // zzh is tested before zzn here, so with both an interface and a pending bind the
            // request is still queued.
            if (reviewServiceConnector.zzh) {
                reviewServiceConnector.zzc.zzd(decrypt_string.decrypt(new int[]{2974, 201, 255, 247, 234, 247, 240, 249, 190, 234, 241, 190, 252, 247, 240, 250, 190, 234, 241, 190, 234, 246, 251, 190, 237, 251, 236, 232, 247, 253, 251, 176}), new Object[0]);
                reviewServiceConnector.zze.add(pendingRequest);
            } else {
                // The request runs directly on the calling thread.
                pendingRequest.run();
            }
        }
    }

    /**
     * Precondition: zzn is set. If linking throws because the remote process is already gone, the
     * exception goes to zzc.zzc and is not rethrown.
     */
    static void zzn(zzt reviewServiceConnector) {
        reviewServiceConnector.zzc.zzd(decrypt_string.decrypt(new int[]{44844, 64, 69, 66, 71, 120, 67, 104, 73, 77, 88, 68}), new Object[0]);
        try {
            reviewServiceConnector.zzn.asBinder().linkToDeath(reviewServiceConnector.zzk, 0);
        } catch (RemoteException remoteException) {
            reviewServiceConnector.zzc.zzc(remoteException, decrypt_string.decrypt(new int[]{35894, 90, 95, 88, 93, 98, 89, 114, 83, 87, 66, 94, 22, 80, 87, 95, 90, 83, 82}), new Object[0]);
        }
    }

    /**
     * Precondition: zzn is set, or the call throws NullPointerException.
     */
    static void zzo(zzt reviewServiceConnector) {
        reviewServiceConnector.zzc.zzd(decrypt_string.decrypt(new int[]{64988, 169, 178, 176, 181, 178, 183, 136, 179, 152, 185, 189, 168, 180}), new Object[0]);
        reviewServiceConnector.zzn.asBinder().unlinkToDeath(reviewServiceConnector.zzk, 0);
    }

    /**
     * A new exception is built on each call, with zzd followed by a decoded suffix as its message.
     */
    private final RemoteException zzs() {
        return new RemoteException(String.valueOf(zzd).concat(decrypt_string.decrypt(new int[]{2002, 242, 232, 242, 144, 187, 188, 182, 183, 160, 242, 186, 179, 161, 242, 182, 187, 183, 182, 252})));
    }

    /**
     * trySetException leaves sources that are already complete untouched, so failing the whole set
     * cannot throw on a finished task.
     */
    private final void zzt() {
        synchronized (zzg) {
            for (final TaskCompletionSource taskcompletionsource : (Set<TaskCompletionSource>) zzf) {
                taskcompletionsource.trySetException(zzs());
            }
            zzf.clear();
        }
    }

    /**
     * Locking on the static map lets instances with the same name share one thread. The thread is
     * started before getLooper is read, because the looper exists only once the thread runs.
     */
    public final Handler zzc() {
        synchronized (zza) {
            if (!zza.containsKey(zzd)) {
                HandlerThread handlerthread = new HandlerThread(zzd, 10);
                handlerthread.start();
                zza.put(zzd, new Handler(handlerthread.getLooper()));
            }
            return (Handler) zza.get(zzd);
        }
    }

    public final IInterface zze() {
        return zzn;
    }

    public final void zzp(zzj pendingRequest, final TaskCompletionSource source) {
        synchronized (zzg) {
            zzf.add(source);
            // The listener removes the source once its task completes, so a later binder death
            // fails only unfinished tasks.
            source.getTask().addOnCompleteListener(task -> {
                synchronized (zzg) {
                    zzf.remove(source);
                }
            });
        }

        synchronized (zzg) {
            // getAndIncrement returns the old count: the first request takes it from 0 to 1 with
            // no message, and a second takes it from 1 to 2 and passes a message to zzc.zza.
            if (zzl.getAndIncrement() > 0) {
                zzc.zza(decrypt_string.decrypt(new int[]{8123, 250, 215, 201, 222, 218, 223, 194, 155, 216, 212, 213, 213, 222, 216, 207, 222, 223, 155, 207, 212, 155, 207, 211, 222, 155, 200, 222, 201, 205, 210, 216, 222, 149}));
            }
        }

        zzm runnable = new zzm(this, pendingRequest.zzb(), pendingRequest);
        zzc().post(runnable);
    }

    /**
     * Decrementing only a positive count keeps it from going below zero. A count of 2 drops to 1
     * and returns early; 1 drops to 0 and falls through; 0 stays 0 and also falls through, posting
     * another unbind.
     */
    public final void zzr(TaskCompletionSource source) {
        synchronized (zzg) {
            zzf.remove(source);
        }
        synchronized (zzg) {
            if (zzl.get() > 0 && zzl.decrementAndGet() > 0) {
                zzc.zzd(decrypt_string.decrypt(new int[]{9722, 182, 159, 155, 140, 147, 148, 157, 218, 142, 146, 159, 218, 153, 149, 148, 148, 159, 153, 142, 147, 149, 148, 218, 149, 138, 159, 148, 218, 156, 149, 136, 218, 149, 142, 146, 159, 136, 218, 149, 148, 157, 149, 147, 148, 157, 218, 153, 155, 150, 150, 137, 212}));
                return;
            }
        }

        // Last request finished, so unbind on the handler thread
        zzn unbindtask = new zzn(this);
        zzc().post(unbindtask);
    }
}
