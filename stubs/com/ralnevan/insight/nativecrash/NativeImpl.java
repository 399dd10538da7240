// Stand-in for the crash SDK's JNI bridge to its native library (not shipped): the native
// crash catcher is absent (isLoaded/isReady/isNativeCrashed say so), while the file calls the
// Java side makes through it (open/write/close by handle, lock files, reads, thread dumps) are
// done in Java.
package com.ralnevan.insight.nativecrash;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class NativeImpl {
    private static final AtomicInteger nextHandle = new AtomicInteger(1);
    private static final Map<Integer, FileOutputStream> files = new ConcurrentHashMap<>();
    private static final Map<Integer, FileLock> locks = new ConcurrentHashMap<>();

    private NativeImpl() {
    }

    public static boolean isLoaded() {
        return false;
    }

    public static boolean isReady() {
        return false;
    }

    public static boolean isNativeCrashed() {
        return false;
    }

    public static int getState() {
        return 0;
    }

    public static int getStatus() {
        return 0;
    }

    /** The native ANR dump is absent with the library. */
    public static void setAnrDumpEnabled(boolean enabled) {
    }

    public static void onUploadFinished() {
    }

    public static void prepareFile(String path) {
        try {
            new File(path).createNewFile();
        } catch (Throwable ignored) {
        }
    }

    /** Opens the file for appending; a handle above 0, or -1. */
    public static int openFile(String path) {
        try {
            int handle = nextHandle.getAndIncrement();
            files.put(handle, new FileOutputStream(path, true));
            return handle;
        } catch (Throwable e) {
            return -1;
        }
    }

    public static void writeFile(int handle, String text) {
        FileOutputStream out = files.get(handle);
        if (out == null || text == null) {
            return;
        }
        try {
            out.write(text.getBytes());
        } catch (Throwable ignored) {
        }
    }

    public static void closeFile(int handle) {
        FileOutputStream out = files.remove(handle);
        if (out != null) {
            try {
                out.close();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Takes an exclusive lock on the file: a handle above 0 when taken, -1 when another holder
     * has it, 0 when the file can't be opened.
     */
    public static int c(String path) {
        try {
            RandomAccessFile file = new RandomAccessFile(path, "rw");
            FileLock lock;
            try {
                lock = file.getChannel().tryLock();
            } catch (OverlappingFileLockException e) {
                lock = null;
            }
            if (lock == null) {
                file.close();
                return -1;
            }
            int handle = nextHandle.getAndIncrement();
            locks.put(handle, lock);
            return handle;
        } catch (Throwable e) {
            return 0;
        }
    }

    /** Releases a lock taken by c. */
    public static void a(int handle) {
        FileLock lock = locks.remove(handle);
        if (lock != null) {
            try {
                lock.release();
                lock.channel().close();
            } catch (Throwable ignored) {
            }
        }
    }

    public static String readFile(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()));
        } catch (Throwable e) {
            return null;
        }
    }

    /** Appends the stacks of all Java threads to the file (the native side dumps all threads). */
    public static void dumpTraces(String path) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            sb.append('"').append(entry.getKey().getName()).append("\"\n");
            for (StackTraceElement element : entry.getValue()) {
                sb.append("  at ").append(element).append('\n');
            }
            sb.append('\n');
        }
        try (FileOutputStream out = new FileOutputStream(path, true)) {
            out.write(sb.toString().getBytes());
        } catch (Throwable ignored) {
        }
    }
}
