/*
 * Entry point that loads apks on a private HandlerThread and installs on the caller's thread.
 * loadGDTApk only posts an empty message; the worker's handler then runs ApkInstaller.loadApks
 * with the listener given at construction, and results return through that listener. startInstall
 * calls the same ApkInstaller instance directly.
 */
package com.qq.e.comm.plugin.n;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.common.decrypt_string;
import com.qq.e.ads.dfa.GDTApk;
import com.qq.e.ads.dfa.IGDTApkListener;
import com.qq.e.comm.pi.DFA;

/**
 * apk 加载与安装的入口
 */
public final class ApkInstallController implements DFA {
    private IGDTApkListener listener;
    private HandlerThread workerThread;
    private Handler handler;
    private ApkInstaller installer = new ApkInstaller();

    public ApkInstallController(IGDTApkListener listener) {
        this.listener = listener;
        workerThread = new HandlerThread(decrypt_string.decrypt(new int[]{48611, 164, 167, 183, 162, 147, 136, 167, 134, 143, 134, 132, 130, 151, 134
        })
        );
        // The thread must be started before getLooper is called below, otherwise there is no
        // looper to bind the handler to.
        workerThread.start();
        handler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The message contents are ignored: every message triggers one full load, so
                // repeated loadGDTApk calls queue repeated loads that run one after another.
                installer.loadApks(listener);
                handler.removeCallbacks(null);
            }
        };
    }

    /**
     * 在工作线程中加载可安装的 apk
     */
    @Override
    public final void loadGDTApk() {
        if (handler != null) {
            // The what value 0 carries no meaning, because handleMessage never reads it.
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 安装已加载的 apk
     *
     * @param context 调用方的 Context
     * @param apk     由 {@link #loadGDTApk} 回调返回的 apk 对象
     */
    @Override
    public final void startInstall(Context context, GDTApk apk) {
        if (installer != null) {
            installer.install(context, apk, listener);
        }
    }
}
