package com.ss.android.socialbase.downloader.impls;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.ServiceConnectionListener;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.downloader.DownloadManagerProvider;
import com.ss.android.socialbase.downloader.downloader.DownloadServiceBase;
import com.ss.android.socialbase.downloader.downloader.IRemoteDownloadService;
import com.ss.android.socialbase.downloader.downloader.IndependentProcessDownloadService;
import com.ss.android.socialbase.downloader.log.Logger;
import com.ss.android.socialbase.downloader.messages.IoUtils;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;
import com.ss.android.socialbase.downloader.model.DownloadTask;

import java.util.List;

/**
 * Hands download tasks to the independent process download service over its binder,
 * caching them until the service is connected.
 */
public class IndependentDownloadServiceHandler extends DownloadServiceBase implements ServiceConnection {
    /**
     * IndependentDownloadServiceHandler.java
     */
    private static final String TAG = IndependentDownloadServiceHandler.class.getSimpleName();

    private ServiceConnectionListener connectionListener;
    private IRemoteDownloadService remoteService;
    /**
     * -1 means no id is waiting. Only the last id requested before connection is kept. It is not
     * reset after being replayed, so each later connection replays it again.
     */
    private int pendingDownloadId = -1;

    /**
     * Binds only when a connection is given, but always starts the service as well. Any Throwable
     * is printed and swallowed, so the caller gets no failure signal.
     */
    @Override
    public void startService(Context context, ServiceConnection connection) {
        try {
            Logger.debug(TAG,
                    decrypt_string.decrypt(new int[]{35997, 255, 244, 243, 249, 206, 248, 239, 235, 244, 254, 248}));
            Intent intent = new Intent(context, IndependentProcessDownloadService.class);
            if (IoUtils.isMainProcess()) {
                intent.putExtra(
                        decrypt_string.decrypt(new int[]{45292, 138, 133, 148, 179, 136, 131, 155, 130, 128, 131, 141,
                        136, 137, 158, 179, 136, 142, 179, 159, 133, 139, 142, 153, 159}),
                        DownloadSettings.getDefault().getBoolean(
                                decrypt_string.decrypt(new int[]{12788, 146, 157, 140, 171, 135, 157, 147, 150, 129,
                                135, 171, 144, 155, 131, 154, 152, 155, 149, 144, 145, 134, 171, 144, 150})));
            }
            if (connection != null) {
                context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            }
            context.startService(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears started before unbinding. Unlike startService, nothing is caught here, so exceptions reach
     * the caller.
     */
    @Override
    public void stopService(Context context, ServiceConnection connection) {
        Logger.debug(TAG,
                decrypt_string.decrypt(new int[]{56377, 74, 77, 86, 73, 106, 92, 75, 79, 80, 90, 92}));
        started = false;
        Intent intent = new Intent(context, IndependentProcessDownloadService.class);
        if (connection != null) {
            context.unbindService(connection);
        }
        context.stopService(intent);
    }

    /**
     * A true boolean extra on the intent is logged as a warning and stored as a setting. A new RemoteDownloadServiceBinder
     * binder is returned on every call either way.
     */
    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null && intent.getBooleanExtra(decrypt_string.decrypt(new int[]{37106, 148, 155, 138, 173, 150,
                157, 133, 156, 158, 157, 147, 150, 151, 128, 173, 150, 144, 173, 129, 155, 149, 144, 135, 129}), false)) {
            Log.w(TAG,
                    decrypt_string.decrypt(new int[]{64045, 73, 66, 90, 67, 65, 66, 76, 73, 72, 95, 13, 93, 95, 66, 78,
                    72, 94, 94, 13, 94, 84, 67, 78, 13, 73, 76, 89, 76, 79, 76, 94, 72, 13, 66, 67, 13, 64, 76, 68, 67,
                    13, 93, 95, 66, 78, 72, 94, 94, 12}));
            DownloadSettings.setGlobalSetting(decrypt_string.decrypt(new int[]{7701, 115, 124, 109, 74, 102,
                    124, 114, 119, 96, 102, 74, 113, 122, 98, 123, 121, 122, 116, 113, 112, 103, 74, 113, 119}), true);
        }
        Logger.debug(TAG,
                decrypt_string.decrypt(new int[]{4802, 173, 172, 128, 171, 172, 166, 226, 139, 172, 166, 167, 178, 167,
                172, 166, 167, 172, 182, 134, 173, 181, 172, 174, 173, 163, 166, 128, 171, 172, 166, 167, 176}));
        return new RemoteDownloadServiceBinder();
    }

    /**
     * When not connected, the task is cached through the inherited cacheTask(task), and this object is
     * bound as the connection so onServiceConnected can flush it. When connected, older cached
     * tasks are flushed first so they reach the service before this one. A RemoteException loses
     * only this task.
     */
    @Override
    public void addTask(DownloadTask task) {
        if (task == null) {
            return;
        }

        Logger.debug(TAG,
                decrypt_string.decrypt(new int[]{30637, 217, 223, 212, 233, 194, 218, 195, 193, 194, 204, 201, 141,
                204, 196, 201, 193, 254, 200, 223, 219, 196, 206, 200, 141, 144, 144, 141, 195, 216, 193, 193, 151})
                + (remoteService == null));

        if (remoteService == null) {
            cacheTask(task);
            startService(DownloadFacade.getAppContext(), this);
        } else {
            flushCachedTasksToRemote();
            try {
                remoteService.startTask(task);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The cache is copied and cleared under its lock, then sent outside it. Tasks cached during
     * sending land in the now-empty map for the next flush. If the task manager is null or a non-remote
     * Throwable stops the loop, the unsent tasks are not put back.
     */
    private void flushCachedTasksToRemote() {
        try {
            SparseArray<List<DownloadTask>> pendingTasks;
            synchronized (taskMap) {
                pendingTasks = taskMap.clone();
                taskMap.clear();
            }
            if (pendingTasks != null && pendingTasks.size() > 0
                    && DownloadFacade.getDownloadSetting() != null) {
                for (int i = 0; i < pendingTasks.size(); i++) {
                    List<DownloadTask> taskList = pendingTasks.get(pendingTasks.keyAt(i));
                    if (taskList != null) {
                        for (DownloadTask task : taskList) {
                            try {
                                // A RemoteException skips only this task; the loop continues.
                                remoteService.startTask(task);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Logger.debugWithThrowable(TAG,
                    decrypt_string.decrypt(new int[]{44622, 60, 43, 61, 59, 35, 43, 30, 43, 32, 42, 39, 32, 41, 26, 47,
                    61, 37, 8, 33, 60, 7, 32, 42, 43, 62, 43, 32, 42, 43, 32, 58, 110, 40, 47, 39, 34, 43, 42}), e);
        }
    }

    /**
     * The flag is set to true for this id before the task manager gets the task. A null task is
     * ignored.
     */
    @Override
    public void removeTask(DownloadTask task) {
        if (task == null) {
            return;
        }
        DownloadManagerProvider.getInstance().setIndependent(task.getDownloadId(), true);
        DownloadTaskManager taskManager;
        taskManager = DownloadFacade.getDownloadSetting();
        if (taskManager != null) {
            taskManager.startDownload(task);
        }
    }

    /**
     * Order matters here. The stub is set before the listener is told, and pending work is
     * replayed only after started is set and startScheduled is cleared. A null stub leaves the flags and the cache
     * untouched.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Logger.debug(TAG,
                decrypt_string.decrypt(new int[]{41374, 241, 240, 205, 251, 236, 232, 247, 253, 251, 221, 241, 240,
                240, 251, 253, 234, 251, 250, 190}));
        remoteService = IRemoteDownloadService.Stub.asInterface(service);
        if (connectionListener != null) {
            connectionListener.onServiceConnected(service);
        }
        Logger.debug(TAG,
                decrypt_string.decrypt(new int[]{3161, 54, 55, 10, 60, 43, 47, 48, 58, 60, 26, 54, 55, 55, 60, 58, 45,
                60, 61, 121, 56, 48, 61, 53, 10, 60, 43, 47, 48, 58, 60, 120, 100, 55, 44, 53, 53})
                + (remoteService != null)
                + decrypt_string.decrypt(new int[]{59110, 198, 150, 131, 136, 130, 143, 136, 129, 178, 135, 149, 141,
                149, 200, 149, 143, 156, 131, 220}) + taskMap.size());
        if (remoteService != null) {
            DownloadManagerProvider.getInstance().clearIndependent();
            started = true;
            startScheduled = false;
            if (pendingDownloadId != -1) {
                try {
                    remoteService.removeTaskListener(pendingDownloadId);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            if (remoteService != null) {
                flushCachedTasksToRemote();
            }
        }
    }

    /**
     * After this, addTask(task) caches tasks again and restarts the service.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger.debug(TAG,
                decrypt_string.decrypt(new int[]{13408, 15, 14, 51, 5, 18, 22, 9, 3, 5, 36, 9, 19, 3, 15, 14, 14, 5, 3,
                20, 5, 4, 64}));
        remoteService = null;
        started = false;
        if (connectionListener != null) {
            connectionListener.onServiceDisconnected();
        }
    }

    /**
     * Unlike onServiceDisconnected, started is left as it was.
     */
    @Override
    public void onBindingDied(ComponentName name) {
        remoteService = null;
        if (connectionListener != null) {
            connectionListener.onServiceDisconnected();
        }
    }

    @Override
    public void onDownloadEvent(ServiceConnectionListener listener) {
        this.connectionListener = listener;
    }

    /**
     * Before connection, the id is only remembered and replayed from onServiceConnected.
     */
    @Override
    public void removeTaskListener(int downloadId) {
        if (remoteService == null) {
            pendingDownloadId = downloadId;
        } else {
            try {
                remoteService.removeTaskListener(downloadId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing while a service stub is held.
     */
    @Override
    public void startService() {
        if (remoteService == null) {
            startService(DownloadFacade.getAppContext(), this);
        }
    }
}
