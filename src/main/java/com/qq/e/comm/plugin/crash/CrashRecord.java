/*
 * Holds one crash, created either when a throwable is caught or when a cached report file is read
 * back. The first constructor captures the thread, throwable, stack and timing. The second
 * rebuilds only the name, uuid, timestamp, file and bytes from disk. CrashReportWriter later fills
 * data and file on fresh records, and CrashReportUploader sends data and deletes file.
 */
package com.qq.e.comm.plugin.crash;

import android.os.Looper;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.monitor.SdkInfo;
import com.qq.ads.comm.plugin.util.FileUtils;

import java.io.File;
import java.util.UUID;

class CrashRecord {
    final Thread thread;
    final Throwable throwable;
    final StackTraceElement[] stackTrace;
    final long timestamp; //异常记录创建的时间
    final String uuid;
    final String fileName;
    final long startOffset; //记录创建时间相对启动时间的偏移

    final boolean onMainThread;
    /**
     * Stays mutable because the writer sets it after construction; for records loaded from disk,
     * the constructor reads it from the file.
     */
    byte[] data;
    File file;

    public CrashRecord(Thread thread, Throwable throwable) {
        this.uuid = UUID.randomUUID().toString();
        this.timestamp = System.currentTimeMillis();
        // The name is the creation time, then a separator, then the random uuid. The file-based
        // constructor parses this shape back apart.
        this.fileName = String.valueOf(timestamp) + decrypt_string.decrypt(new int[]{57509,136}) + uuid ;
        this.startOffset = timestamp - SdkInfo.getStartTime();
        this.thread = thread;
        this.throwable = throwable;
        this.stackTrace = throwable.getStackTrace(); //异常的栈元素
        // True only when the crashing thread is the main looper's thread; the uploader uses this
        // to pick shorter timeouts and the monitor handler.
        this.onMainThread = thread == Looper.getMainLooper().getThread();
    }

    public CrashRecord(String fileName, File file) {
        this.fileName = fileName;
        // Splits at the first '-', so hyphens inside the uuid are kept: "123-ab-cd" gives
        // timestamp 123 and uuid "ab-cd". A name without '-' makes substring throw.
        int index = fileName.indexOf('-');
        this.uuid = fileName.substring(index + 1);
        this.thread = null;
        this.throwable = null;
        this.stackTrace = null;
        this.timestamp = Long.parseLong(fileName.substring(0, index));
        this.startOffset = 0;
        this.file = file;
        this.data = FileUtils.readBytes(file);
        this.onMainThread = false; //从缓存文件读取的数据，不区分是否在主线程
    }
}
