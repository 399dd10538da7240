/*
 * Makes log sending depend on an exclusive file lock in the app's base directory, so isReady
 * passes only in the process that holds it. The constructor starts the first attempt; isReady
 * starts another whenever the state has fallen back to 0. Acquisition runs on a new thread using
 * the blocking FileChannel.lock, so that thread waits while another process holds the lock, and a
 * failure drops the state back to 0.
 */
package com.efs.sdk.base.core.sender;

import android.content.Context;

import com.common.decrypt_string;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.PathUtil;
import com.efs.sdk.base.core.util.ProcessUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileLock;

public final class ProcessLock {
    volatile int state = 0; // 代表当前状态 0：未初始化 1：锁初始化中 2：已拿到锁
    /**
     * Static and reassigned on each loop iteration below; it keeps a reference to the lock that
     * was obtained.
     */
    static FileLock fileLock;

    private ProcessLock() {
       acquireProcessLock(ControllerCenter.getGlobalEnvStruct().mAppContext);
    }

    public static final class LockHolder {
        private static final ProcessLock instance = new ProcessLock();
        public static ProcessLock getInstance() {
            return instance;
        }
    }

    /**
     * Never blocks: true only in state 2; in state 0 it starts an attempt and still returns false,
     * and in state 1 it returns false.
     */
    public final boolean isReady() {
        if (state == 2) {
            return true;
        } else if (state == 0) {
            acquireProcessLock(ControllerCenter.getGlobalEnvStruct().mAppContext);
        }
        return false;
    }

    /**
     * Being synchronized with the state check means only one acquisition thread starts per return
     * to state 0.
     */
    private synchronized void acquireProcessLock(final Context context) {
        Log.w(decrypt_string.decrypt(new int[]{ 31934, 219, 216, 205, 144, 205, 219, 208, 218, 225, 210, 209, 217 }), decrypt_string.decrypt(new int[]{ 33483, 191, 185, 178, 141, 162, 167, 174, 135, 164, 168, 160, 235, 184, 191, 170, 185, 191, 234, 235 }));
        if (state != 0) {
            return;
        }
        state = 1;
        // A separate thread is used because lock() below blocks until no other process holds the
        // lock.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    File file = PathUtil.getBaseDir(context);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    String lockPath = file.getPath() + File.separator + decrypt_string.decrypt(new int[]{ 65146, 9, 31, 20, 30, 22, 21, 25, 17 });
                    File _file = new File(lockPath);
                    if (!_file.exists()) {
                        _file.createNewFile();
                    }
                    // 每次重新打开文件加锁，直到拿到有效的锁
                    do {
                        FileOutputStream outputStream = new FileOutputStream(_file);
                        // Each iteration opens a new stream and calls lock(), which waits until
                        // granted; the loop repeats only if the returned lock is not valid.
                        fileLock = outputStream.getChannel().lock();
                    } while (!fileLock.isValid());
                    Log.w(decrypt_string.decrypt(new int[]{ 32677, 192, 195, 214, 139, 214, 192, 203, 193, 250, 201, 202, 194 }), decrypt_string.decrypt(new int[]{ 44612, 48, 54, 61, 2, 45, 40, 33, 8, 43, 39, 47, 100, 55, 33, 42, 32, 40, 43, 39, 47, 100, 55, 49, 39, 33, 55, 55, 101, 100, 52, 54, 43, 39, 33, 55, 55, 42, 37, 41, 33, 126, 100 }) + ProcessUtil.getCurrentProcessName());
                    state = 2;
                } catch (Exception e) {
                    Log.w(decrypt_string.decrypt(new int[]{ 32677, 192, 195, 214, 139, 214, 192, 203, 193, 250, 201, 202, 194 }), decrypt_string.decrypt(new int[]{ 14578, 134, 128, 139, 180, 155, 158, 151, 190, 157, 145, 153, 210, 148, 147, 155, 158, 211, 210 }) + e.getMessage());
                    // Any exception, such as failing to create the directory or file, resets the
                    // state so the next isReady call retries.
                    state = 0;
                }
            }
        }).start();
    }
}
