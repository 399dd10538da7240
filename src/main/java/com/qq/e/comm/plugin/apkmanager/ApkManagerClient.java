/*
 * Routes APK download-task queries, updates and listener registration either to a download service
 * in another process over a binder interface, or to in-process objects. The choice is made once,
 * when the singleton is built. In multi-process mode, construction starts the service, schedules a
 * delayed bind, and keeps listeners in a StateObservable that is handed to a registered
 * ApkActionReceiver. Otherwise calls go to an ApkDownloadController and the ApkStateStore
 * singleton. Remote calls use the binder reference set by the connection callback; while it is
 * null or a call throws RemoteException, the method logs and returns 0, false or null. A few
 * methods start services by intent in either mode.
 */
package com.qq.e.comm.plugin.apkmanager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.comm.plugin.apkmanager.install.ApkConfigFlags;
import com.qq.e.comm.plugin.apkmanager.install.ApkReporter;
import com.qq.e.comm.plugin.apkmanager.status.ApkDownloadListener;
import com.qq.e.comm.plugin.apkmanager.status.ApkStateStore;
import com.qq.e.comm.plugin.apkmanager.status.StateObservable;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.report.TaskInfoCache;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.ThreadUtil;

import java.util.List;

public class ApkManagerClient {

    /**
     * Built eagerly when the class is first loaded, so the first getInstance call runs the
     * constructor; in multi-process mode that already starts the remote service.
     */
    private static final ApkManagerClient INSTANCE = new ApkManagerClient();
    /**
     * Created in both modes, but read only on the non-remote branch of each method.
     */
    private final ApkDownloadController localTaskManager;
    private ServiceConnection serviceConnection;
    /**
     * Set to true only inside initRemoteConnection and never reset, so the mode a method takes is
     * fixed for the life of the process.
     */
    private boolean remoteEnabled = false;
    /**
     * Null until onServiceConnected runs, and null again after onServiceDisconnected; remote-mode
     * methods that find it null log and return their default.
     */
    private IApkDownloadService remoteService;
    /**
     * Assigned only in initRemoteConnection, in the same call that sets remoteEnabled, so the
     * listener methods can dereference it whenever remoteEnabled is true.
     */
    private StateObservable localManager;
    /**
     * Field initializers run before the constructor body, so this context is already set when
     * initRemoteConnection and the controller below use it.
     */
    private final Context context = PluginManager.getInstance().getAppContext();

    private ApkManagerClient() {
        // Remote setup and its report run before localTaskManager is built; the controller is then
        // created in either mode.
        if (MultiProcessFlag.isMultiProcess()) {
            initRemoteConnection();
            ApkReporter.reportSimpleEvent(1,
                    PluginManager.getInstance().getLoader().getConfig());
        }
        localTaskManager = new ApkDownloadController(this.context);
    }


    public static ApkManagerClient getInstance() {
        return INSTANCE;
    }

    /**
     * The flag is set first, then the connection object that the delayed bind needs, so by the
     * time the bind task runs serviceConnection is non-null.
     */
    private void initRemoteConnection() {
        this.remoteEnabled = true;
        this.serviceConnection = new RemoteServiceConnection();
        // The service is started at once but bound only after the delay below, so remote calls
        // made in between take the not-bound branch.
        startRemoteService();
        // The 10000 is passed to ThreadUtil.postDelayed as the delay before the single bind
        // attempt; this class schedules no further bind.
        ThreadUtil.postDelayed(new Runnable() {

            @Override
            public void run() {
                bindRemoteService();
            }
        }, 10000);
        // Listener state stays in this process; the receiver is given this same observable, so
        // listeners added through registerListener live in the object it was built with.
        this.localManager = new StateObservable();
        new ApkActionReceiver(localManager).register(context);
    }

    /**
     * Any Throwable from building or sending the start intent is dropped; the delayed bind still
     * runs, and with BIND_AUTO_CREATE it can create the service itself.
     */
    private void startRemoteService() {
        try {
            Intent intent = DownloadIntents.createStartIntent(context);
            context.startService(intent);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Android delivers these callbacks on the main thread; they are the only writers of
     * remoteService.
     */
    private class RemoteServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface turns the raw binder into the typed interface that every remote branch
            // calls.
            remoteService = IApkDownloadService.Stub.asInterface(service);
            Logger.logArgs(decrypt_string.decrypt(new int[]{5636, 107, 106, 87, 97, 118, 114, 109, 103, 97, 71, 107,
                    106, 106, 97, 103, 112, 97, 96}));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // After a disconnect, remote-mode calls fall to their logging branch; within this
            // class bindRemoteService is called only from the delayed task, so nothing here binds
            // again.
            remoteService = null;
        }
    }

    /** Called at the end of the SDK's start; what it lets go is not in the tree (nothing). */
    public void unregister() {
    }

    /**
     * Returns the remote service's value in remote mode and ApkStateStore.getProgressIfDone in
     * local mode. In remote mode, an unbound service or a RemoteException both yield 0, so 0
     * cannot be told apart from a real answer of 0.
     */
    public int queryStatus(String apkUrl) {
        if (remoteEnabled) {
            // A local copy keeps the null check and the call on the same reference even if the
            // connection callback clears the field in between.
            IApkDownloadService service = this.remoteService;
            if (service != null) {
                try {
                    return service.queryStatus(apkUrl);
                } catch (RemoteException e) {
                    Logger.logException(decrypt_string.decrypt(new int[]{49421, 72, 117, 110, 104, 125, 121, 100,
                                    98, 99, 45, 122, 101, 100, 97, 104, 45, 100, 99, 123, 98, 102, 104, 45, 106, 104,
                                    121, 94, 121, 108, 121, 120, 126, 45, 100, 99, 45, 108, 99, 98, 121, 101, 104, 127,
                                    45, 125, 127, 98, 110, 104, 126, 126}),
                            e);
                }
            } else {
                Logger.logArgs(decrypt_string.decrypt(new int[]{57084, 177, 137, 144, 136, 149, 172, 142, 147, 159,
                        153, 143, 143, 220, 174, 153, 141, 137, 149, 142, 153, 152, 208, 190, 137, 136, 220, 174, 153,
                        145, 147, 136, 153, 175, 153, 142, 138, 149, 159, 153, 220, 149, 143, 220, 178, 169, 176,
                        176}));
            }
        } else {
            return ApkStateStore.getInstance().getProgressIfDone(context, apkUrl);
        }
        return 0;
    }

    /**
     * Local mode answers through localTaskManager.getTaskIdByKey(taskId, sign); the remote branch
     * passes both arguments unchanged and returns 0 on any failure.
     */
    public int queryStatusWithCode(String taskId, int sign) {
        if (remoteEnabled) {
            IApkDownloadService service = this.remoteService;
            if (service != null) {
                try {
                    return service.queryStatusWithCode(taskId, sign);
                } catch (RemoteException e) {
                    Logger.logException(decrypt_string.decrypt(new int[]{38792, 205, 240, 235, 237, 248, 252, 225,
                                    231, 230, 168, 255, 224, 225, 228, 237, 168, 225, 230, 254, 231, 227, 237, 168,
                                    253, 248, 236, 233, 252, 237, 220, 233, 251, 227, 219, 252, 233, 252, 253, 251,
                                    168, 225, 230, 168, 233, 230, 231, 252, 224, 237, 250, 168, 248, 250, 231, 235,
                                    237, 251, 251}),
                            e);
                }
            } else {
                Logger.logArgs(decrypt_string.decrypt(new int[]{50086, 235, 211, 202, 210, 207, 246, 212, 201, 197,
                        195, 213, 213, 134, 244, 195, 215, 211, 207, 212, 195, 194, 138, 228, 211, 210, 134, 244, 195,
                        203, 201, 210, 195, 245, 195, 212, 208, 207, 197, 195, 134, 207, 213, 134, 232, 243, 234,
                        234}));
            }
        } else {
            return localTaskManager.getTaskIdByKey(taskId, sign);
        }
        return 0;
    }

    /**
     * Returns null when the service is unbound or the call fails, as well as whatever null the
     * controller returns in local mode.
     */
    public ApkDownloadTask getTask(int taskId) {
        if (remoteEnabled) {
            IApkDownloadService service = this.remoteService;
            if (service != null) {
                try {
                    return service.getTask(taskId);
                } catch (RemoteException e) {
                    Logger.logException(decrypt_string.decrypt(new int[]{3768, 253, 192, 219, 221, 200, 204, 209,
                                    215, 214, 152, 207, 208, 209, 212, 221, 152, 209, 214, 206, 215, 211, 221, 152,
                                    223, 221, 204, 236, 217, 203, 211, 152, 209, 214, 152, 217, 214, 215, 204, 208,
                                    221, 202, 152, 200, 202, 215, 219, 221, 203, 203}),
                            e);
                }
            } else {
                Logger.logArgs(decrypt_string.decrypt(new int[]{40728, 85, 109, 116, 108, 113, 72, 106, 119, 123,
                        125, 107, 107, 56, 74, 125, 105, 109, 113, 106, 125, 124, 52, 90, 109, 108, 56, 74, 125, 117,
                        119, 108, 125, 75, 125, 106, 110, 113, 123, 125, 56, 113, 107, 56, 86, 77, 84, 84}));
            }
        } else {
            return localTaskManager.getTask(taskId);
        }
        return null;
    }

    /**
     * Does nothing once connected. BIND_AUTO_CREATE lets the bind create the service if it is not
     * running. A Throwable from the bind is dropped and remoteService stays null.
     */
    void bindRemoteService() {
        if (remoteService != null) {
            return;
        }
        try {
            Intent intent = DownloadIntents.createBaseIntent(context);
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Throwable ignore) {
        }
    }

    /**
     * Listeners never cross the binder: remote mode keeps them in localManager and local mode in
     * ApkStateStore, and the unregister methods use the same split.
     */
    public void registerListener(ApkDownloadListener listener) {
        if (remoteEnabled) {
            localManager.addGlobalListener(listener);
        } else {
            ApkStateStore.getInstance().addGlobalListener(listener);
        }
    }

    public void registerListener(String apkUrl, ApkDownloadListener listener) {
        if (remoteEnabled) {
            localManager.addListener(apkUrl, listener);
        } else {
            ApkStateStore.getInstance().addListener(apkUrl, listener);
        }
    }

    /**
     * The boolean comes straight from the service or the controller; false also covers an unbound
     * service and a RemoteException.
     */
    public boolean updateTask(int taskId, int status, long progress) {
        if (remoteEnabled) {
            IApkDownloadService service = this.remoteService;
            if (service != null) {
                try {
                    return service.updateTask(taskId, status, progress);
                } catch (RemoteException ex) {
                    Logger.logException(decrypt_string.decrypt(new int[]{31471, 170, 151, 140, 138, 159, 155, 134,
                                    128, 129, 207, 152, 135, 134, 131, 138, 207, 134, 129, 153, 128, 132, 138, 207,
                                    154, 159, 139, 142, 155, 138, 191, 157, 128, 136, 157, 138, 156, 156, 207, 134,
                                    129, 207, 142, 129, 128, 155, 135, 138, 157, 207, 159, 157, 128, 140, 138, 156,
                                    156}),
                            ex);
                }
            } else {
                Logger.logArgs(decrypt_string.decrypt(new int[]{32738, 175, 151, 142, 150, 139, 178, 144, 141, 129,
                        135, 145, 145, 194, 176, 135, 147, 151, 139, 144, 135, 134, 206, 160, 151, 150, 194, 176, 135,
                        143, 141, 150, 135, 177, 135, 144, 148, 139, 129, 135, 194, 139, 145, 194, 172, 183, 174,
                        174}));
            }
        } else {
            return localTaskManager.updateTaskProgress(taskId, status, progress);
        }
        return false;
    }

    /**
     * The remote branch calls the service's launchTask and the local branch calls
     * localTaskManager.pauseTask(task, 1); callers get back only the boolean. A failed remote call
     * returns false.
     */
    public boolean enqueueTask(ApkDownloadTask task) {
        if (remoteEnabled) {
            IApkDownloadService service = this.remoteService;
            if (service != null) {
                try {
                    return service.launchTask(task);
                } catch (RemoteException ex) {
                    Logger.logException(decrypt_string.decrypt(new int[]{60446, 91, 102, 125, 123, 110, 106, 119,
                                    113, 112, 62, 105, 118, 119, 114, 123, 62, 119, 112, 104, 113, 117, 123, 62, 110,
                                    127, 107, 109, 123, 74, 127, 109, 117, 62, 119, 112, 62, 127, 112, 113, 106, 118,
                                    123, 108, 62, 110, 108, 113, 125, 123, 109, 109}),
                            ex);
                }
            } else {
                Logger.logArgs(decrypt_string.decrypt(new int[]{57438, 19, 43, 50, 42, 55, 14, 44, 49, 61, 59, 45,
                        45, 126, 12, 59, 47, 43, 55, 44, 59, 58, 114, 28, 43, 42, 126, 12, 59, 51, 49, 42, 59, 13, 59,
                        44, 40, 55, 61, 59, 126, 55, 45, 126, 16, 11, 18, 18}));
            }
        } else {
            return localTaskManager.pauseTask(task, 1);
        }
        return false;
    }

    /**
     * The remote branch forwards to the service's enqueueTask with the resumable flag, and the
     * local branch passes the same flag to localTaskManager.cancelTask.
     */
    public boolean enqueueTask(ApkDownloadTask task, boolean resumable) {
        if (remoteEnabled) {
            IApkDownloadService service = this.remoteService;
            if (service != null) {
                try {
                    return service.enqueueTask(task, resumable);
                } catch (RemoteException ex) {
                    Logger.logException(decrypt_string.decrypt(new int[]{46698, 47, 18, 9, 15, 26, 30, 3, 5, 4, 74,
                                    29, 2, 3, 6, 15, 74, 3, 4, 28, 5, 1, 15, 74, 24, 7, 62, 11, 25, 1, 74, 3, 4, 74,
                                    11, 4, 5, 30, 2, 15, 24, 74, 26, 24, 5, 9, 15, 25, 25}),
                            ex);
                }
            } else {
                Logger.logArgs(decrypt_string.decrypt(new int[]{13625, 116, 76, 85, 77, 80, 105, 75, 86, 90, 92, 74,
                        74, 25, 107, 92, 72, 76, 80, 75, 92, 93, 21, 123, 76, 77, 25, 107, 92, 84, 86, 77, 92, 106, 92,
                        75, 79, 80, 90, 92, 25, 80, 74, 25, 119, 108, 117, 117}));
            }
        } else {
            return localTaskManager.cancelTask(task, resumable);
        }
        return false;
    }

    /**
     * Unlike the other remote-routed methods, this one has no fixed default. Local mode, an
     * unbound service and a RemoteException all end at the ApkStateStore lookup, so remote mode
     * before binding costs a log line plus the local query.
     */
    public int getInstalledVersion(String packageName) {
        if (remoteEnabled) {
            IApkDownloadService service = this.remoteService;
            if (service != null) {
                try {
                    return service.getInstalledVersion(packageName);
                } catch (RemoteException e) {
                    Logger.logException(decrypt_string.decrypt(new int[]{19978, 79, 114, 105, 111, 122, 126, 99,
                                    101, 100, 42, 125, 98, 99, 102, 111, 42, 99, 100, 124, 101, 97, 111, 42, 109, 111,
                                    126, 89, 126, 107, 126, 127, 121, 42, 99, 100, 42, 107, 100, 101, 126, 98, 111, 120,
                                    42, 122, 120, 101, 105, 111, 121, 121}),
                            e);
                }
            } else {
                Logger.logArgs(decrypt_string.decrypt(new int[]{58925, 96, 88, 65, 89, 68, 125, 95, 66, 78, 72, 94,
                        94, 13, 127, 72, 92, 88, 68, 95, 72, 73, 1, 111, 88, 89, 13, 127, 72, 64, 66, 89, 72, 126, 72,
                        95, 91, 68, 78, 72, 13, 68, 94, 13, 99, 120, 97, 97}));
            }
        }
        // Falls back to the local store when the remote service is unavailable or fails.
        return ApkStateStore.getInstance().getInstalledStatus(context, packageName);
    }

    /**
     * Callers must handle null, which is returned when the service is unbound or the call throws;
     * local mode returns localTaskManager.getAllTasks().
     */
    public List<ApkDownloadTask> getDownloadingTasks() {
        if (remoteEnabled) {
            IApkDownloadService service = this.remoteService;
            if (service != null) {
                try {
                    return service.getDownloadingTasks();
                } catch (RemoteException ex) {
                    Logger.logException(decrypt_string.decrypt(new int[]{11218, 151, 170, 177, 183, 162, 166, 187,
                                    189, 188, 242, 165, 186, 187, 190, 183, 242, 187, 188, 164, 189, 185, 183, 242,
                                    181, 183, 166, 150, 189, 165, 188, 190, 189, 179, 182, 183, 182, 157, 160, 155,
                                    188, 161, 166, 179, 190, 190, 183, 182, 134, 179, 161, 185, 161, 242, 187, 188,
                                    242, 179, 188, 189, 166, 186, 183, 160, 242, 162, 160, 189, 177, 183, 161, 161}),
                            ex);
                }
            } else {
                Logger.logArgs(decrypt_string.decrypt(new int[]{57344, 77, 117, 108, 116, 105, 80, 114, 111, 99,
                        101, 115, 115, 32, 82, 101, 113, 117, 105, 114, 101, 100, 44, 66, 117, 116, 32, 82, 101, 109,
                        111, 116, 101, 83, 101, 114, 118, 105, 99, 101, 32, 105, 115, 32, 78, 85, 76, 76}));
            }
        } else {
            return localTaskManager.getAllTasks();
        }
        return null;
    }

    /**
     * Since the mode never changes after construction, a listener is removed from the same store
     * it was added to.
     */
    public void unregisterListener(ApkDownloadListener listener) {
        if (remoteEnabled) {
            localManager.removeGlobalListener(listener);
        } else {
            ApkStateStore.getInstance().removeGlobalListener(listener);
        }
    }

    /**
     * Per-URL removal matches registerListener(String, ApkDownloadListener), so the same apkUrl
     * key must be passed as when registering.
     */
    public void unregisterListener(String apkUrl, ApkDownloadListener listener) {
        if (remoteEnabled) {
            localManager.removeListener(apkUrl, listener);
        } else {
            ApkStateStore.getInstance().removeListener(apkUrl, listener);
        }
    }

    /**
     * The remote branch calls the service's cancelTask; the local branch calls
     * localTaskManager.installTask(task). On remote failure the method returns false.
     */
    public boolean cancelTask(ApkDownloadTask task) {
        if (remoteEnabled) {
            IApkDownloadService service = this.remoteService;
            if (service != null) {
                try {
                    return service.cancelTask(task);
                } catch (RemoteException ex) {
                    Logger.logException(decrypt_string.decrypt(new int[]{4906, 111, 82, 73, 79, 90, 94, 67, 69, 68,
                                    10, 93, 66, 67, 70, 79, 10, 67, 68, 92, 69, 65, 79, 10, 88, 79, 89, 95, 71, 79,
                                    126, 75, 89, 65, 10, 67, 68, 10, 75, 68, 69, 94, 66, 79, 88, 10, 90, 88, 69, 73,
                                    79, 89, 89}),
                            ex);
                }
            } else {
                Logger.logArgs(decrypt_string.decrypt(new int[]{16090, 151, 175, 182, 174, 179, 138, 168, 181, 185,
                        191, 169, 169, 250, 136, 191, 171, 175, 179, 168, 191, 190, 246, 152, 175, 174, 250, 136, 191,
                        183, 181, 174, 191, 137, 191, 168, 172, 179, 185, 191, 250, 179, 169, 250, 148, 143, 150,
                        150}));
            }
        } else {
            return localTaskManager.installTask(task);
        }
        return false;
    }

    /**
     * The URL is used as the lookup key: it goes to the service's getTaskByUrl remotely, or to
     * localTaskManager.getTaskByKey locally.
     */
    public ApkDownloadTask getTaskByUrl(String apkUrl) {
        if (remoteEnabled) {
            IApkDownloadService service = this.remoteService;
            if (service != null) {
                try {
                    return service.getTaskByUrl(apkUrl);
                } catch (RemoteException e) {
                    Logger.logException(decrypt_string.decrypt(new int[]{41937, 148, 169, 178, 180, 161, 165, 184,
                                    190, 191, 241, 166, 185, 184, 189, 180, 241, 184, 191, 167, 190, 186, 180, 241,
                                    182, 180, 165, 133, 176, 162, 186, 241, 184, 191, 241, 176, 191, 190, 165, 185,
                                    180, 163, 241, 161, 163, 190, 178, 180, 162, 162}),
                            e);
                }
            } else {
                Logger.logArgs(decrypt_string.decrypt(new int[]{7028, 57, 1, 24, 0, 29, 36, 6, 27, 23, 17, 7, 7, 84,
                        38, 17, 5, 1, 29, 6, 17, 16, 88, 54, 1, 0, 84, 38, 17, 25, 27, 0, 17, 39, 17, 6, 2, 29, 23, 17,
                        84, 29, 7, 84, 58, 33, 56, 56}));
            }
        } else {
            return localTaskManager.getTaskByKey(apkUrl);
        }
        return null;
    }

    /**
     * Local mode returns localTaskManager.getValidTasks(); remote failure returns null.
     */
    public List<ApkDownloadTask> getTaskList() {
        if (remoteEnabled) {
            IApkDownloadService service = this.remoteService;
            if (service != null) {
                try {
                    return service.getTaskList();
                } catch (RemoteException e) {
                    Logger.logException(decrypt_string.decrypt(new int[]{64983, 146, 175, 180, 178, 167, 163, 190,
                                    184, 185, 247, 160, 191, 190, 187, 178, 247, 190, 185, 161, 184, 188, 178, 247,
                                    176, 178, 163, 147, 184, 160, 185, 187, 184, 182, 179, 178, 179, 131, 182, 164,
                                    188, 247, 190, 185, 247, 182, 185, 184, 163, 191, 178, 165, 247, 167, 165, 184,
                                    180, 178, 164, 164}),
                            e);
                }
            } else {
                Logger.logArgs(decrypt_string.decrypt(new int[]{22853, 8, 48, 41, 49, 44, 21, 55, 42, 38, 32, 54, 54,
                        101, 23, 32, 52, 48, 44, 55, 32, 33, 105, 7, 48, 49, 101, 23, 32, 40, 42, 49, 32, 22, 32, 55,
                        51, 44, 38, 32, 101, 44, 54, 101, 11, 16, 9, 9}));
            }
        } else {
            return localTaskManager.getValidTasks();
        }
        return null;
    }

    /**
     * Runs the same way in both modes and sends no binder call. It marks the task's TaskInfoCache
     * entry with status 2, then starts the install intent. If startService returns null (no
     * matching service), code 1 is reported for 1100914 and event 1100901 is still reported
     * afterward. Any Throwable along the way, including from the cache lookup, is reported instead
     * with code 2.
     */
    public void launchTask(ApkDownloadTask task) {
        try {
            // The cache entry is keyed by the task's description, so it is updated before the
            // intent is sent, even if the start later fails.
            TaskInfoCache.get(task.getDescription()).status = 2;
            Intent intent = DownloadIntents.createInstallIntent(context, task);
            ComponentName name = context.startService(intent);
            if (name == null) {
                ApkReporter.reportTaskEventWithCode(1100914, 1, task);
            }
            ApkReporter.reportTaskEvent(1100901, task);
        } catch (Throwable ex) {
            ApkReporter.reportTaskEventWithCode(1100914, 2, task);
        }
    }

    /**
     * The remote branch asks the service's getTaskStatus; the local branch returns
     * localTaskManager.updateTask(task). Remote failure yields 0.
     */
    public int getTaskStatus(ApkDownloadTask task) {
        if (remoteEnabled) {
            IApkDownloadService service = this.remoteService;
            if (service != null) {
                try {
                    return service.getTaskStatus(task);
                } catch (RemoteException e) {
                    Logger.logException(decrypt_string.decrypt(new int[]{27935, 90, 103, 124, 122, 111, 107, 118,
                                    112, 113, 63, 104, 119, 118, 115, 122, 63, 118, 113, 105, 112, 116, 122, 63, 106,
                                    111, 123, 126, 107, 122, 75, 126, 108, 116, 63, 118, 113, 63, 126, 113, 112, 107,
                                    119, 122, 109, 63, 111, 109, 112, 124, 122, 108, 108}),
                            e);
                }
            } else {
                Logger.logArgs(decrypt_string.decrypt(new int[]{38832, 253, 197, 220, 196, 217, 224, 194, 223, 211,
                        213, 195, 195, 144, 226, 213, 193, 197, 217, 194, 213, 212, 156, 242, 197, 196, 144, 226, 213,
                        221, 223, 196, 213, 227, 213, 194, 198, 217, 211, 213, 144, 217, 195, 144, 254, 229, 252,
                        252}));
            }
        } else {
            return localTaskManager.updateTask(task);
        }
        return 0;
    }

    /**
     * Local mode answers with localTaskManager.getActiveTasks(); the remote branch returns null
     * when unbound or on RemoteException.
     */
    public List<ApkDownloadTask> getPendingTasks() {
        if (remoteEnabled) {
            IApkDownloadService service = this.remoteService;
            if (service != null) {
                try {
                    return service.getPendingTasks();
                } catch (RemoteException e) {
                    Logger.logException(decrypt_string.decrypt(new int[]{830, 123, 70, 93, 91, 78, 74, 87, 81, 80,
                                    30, 73, 86, 87, 82, 91, 30, 87, 80, 72, 81, 85, 91, 30, 89, 91, 74, 122, 81, 73,
                                    80, 82, 81, 95, 90, 87, 80, 89, 113, 76, 110, 95, 75, 77, 91, 90, 106, 95, 77, 85,
                                    77, 30, 87, 80, 30, 95, 80, 81, 74, 86, 91, 76, 30, 78, 76, 81, 93, 91, 77, 77}),
                            e);
                }
            } else {
                Logger.logArgs(decrypt_string.decrypt(new int[]{46460, 49, 9, 16, 8, 21, 44, 14, 19, 31, 25, 15, 15,
                        92, 46, 25, 13, 9, 21, 14, 25, 24, 80, 62, 9, 8, 92, 46, 25, 17, 19, 8, 25, 47, 25, 14, 10, 21,
                        31, 25, 92, 21, 15, 92, 50, 41, 48, 48}));
            }
        } else {
            return localTaskManager.getActiveTasks();
        }
        return null;
    }

    /**
     * Starts the resume intent only when ApkConfigFlags.isFeatureEnabled is true; the mode flag is
     * not checked, and any Throwable from the start is dropped.
     */
    public void startInstallService() {
        if (!ApkConfigFlags.isFeatureEnabled()) {
            return;
        }
        try {
            Intent intent = DownloadIntents.createResumeIntent(context);
            context.startService(intent);
        } catch (Throwable ignore) {

        }
    }

    /**
     * Unlike startInstallService, there is no feature check; the retry intent is sent on every
     * call and failures are dropped without a report.
     */
    public void startMonitorService() {
        try {
            Intent intent = DownloadIntents.createRetryIntent(context);
            context.startService(intent);
        } catch (Throwable ignore) {

        }
    }
}
