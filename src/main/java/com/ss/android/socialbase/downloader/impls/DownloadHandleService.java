/*
 * Android service that reacts to start intents carrying an action and a task id. It routes a
 * cancel action to DownloadController on the CPU executor, a pause action to DownloadController
 * directly, and a third action to starting the multi-process service. onCreate registers the
 * service as the app context with DownloadFacade before any command is handled. The service cannot
 * be bound and asks not to be restarted after it is killed.
 */
package com.ss.android.socialbase.downloader.impls;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.downloader.DownloadController;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;

public class DownloadHandleService extends Service {
    private static final String TAG = "DownloadHandleService";

    @Override
    public void onCreate() {
        super.onCreate();
        // Must happen before handleAction, which reaches DownloadFacade and DownloadController.
        DownloadFacade.setAppContext(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        handleAction(intent);
        // 2 is Service.START_NOT_STICKY: if the process is killed, the system does not recreate
        // the service for these commands.
        return 2;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }

    private void handleAction(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                // 0 is the default for a missing extra, and an id of 0 makes every action,
                // including the service start below, be ignored.
                final int taskId = intent.getIntExtra(com.common.decrypt_string.decrypt(new int[]{64158, 251, 230, 234, 236, 255, 193, 250, 241, 233, 240, 242, 241, 255, 250, 193, 247, 250}), 0);
                if (taskId != 0) {
                    if (action.equals(com.common.decrypt_string.decrypt(new int[]{53021, 126, 114, 112, 51, 110, 110, 51, 124, 115, 121, 111, 114, 116, 121, 51, 121, 114, 106, 115, 113, 114, 124, 121, 120, 111, 51, 124, 126, 105, 116, 114, 115, 51, 89, 82, 74, 83, 81, 82, 92, 89, 66, 74, 92, 86, 88, 72, 77}))) {
                        // Cancel runs off the calling thread on the CPU executor; exceptions are
                        // printed so they do not escape the worker.
                        DownloadFacade.getCpuExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    DownloadController.getInstance().cancelTask(taskId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else if (action.equals(com.common.decrypt_string.decrypt(new int[]{64352, 3, 15, 13, 78, 19, 19, 78, 1, 14, 4, 18, 15, 9, 4, 78, 4, 15, 23, 14, 12, 15, 1, 4, 5, 18, 78, 1, 3, 20, 9, 15, 14, 78, 48, 50, 47, 35, 37, 51, 51, 63, 46, 47, 52, 41, 38, 57}))) {
                        // Pause runs synchronously on the thread that delivered onStartCommand.
                        DownloadController.getInstance().pauseTask(taskId);
                    } else if (action.equals(com.common.decrypt_string.decrypt(new int[]{30884, 199, 203, 201, 138, 215, 215, 138, 197, 202, 192, 214, 203, 205, 192, 138, 192, 203, 211, 202, 200, 203, 197, 192, 193, 214, 138, 197, 199, 208, 205, 203, 202, 138, 233, 241, 232, 240, 237, 251, 244, 246, 235, 231, 225, 247, 247, 251, 234, 235, 240, 237, 226, 253}))) {
                        // This action does not use taskId, yet it still needs a nonzero id to get
                        // here.
                        DownloadFacade.startMultiProcessService();
                    }
                }
            }
        }
    }
}
