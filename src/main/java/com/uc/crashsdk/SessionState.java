package com.uc.crashsdk;

import android.content.Context;

import com.uc.crashsdk.util.CrashUtil;

import java.io.File;
import java.util.UUID;

/**
 * The app's run sessions: each start gets a new id and the next sequence number; the last
 * session is kept in a file among the tag files, with whether it is still active.
 */
final class SessionState {
    static String appDir;
    static String processName;
    static String sessionId;
    private static long sequence;
    private static boolean active;

    static {
        // The main process's name is known from the SDK's context before any session is loaded:
        // CrashConfig.pushRuntimeConfigToNative asks isMainProcess (memoized) before loadSession.
        Context context = CrashUtil.getContext();
        if (context != null) {
            processName = context.getPackageName();
        }
    }

    private SessionState() {
    }

    private static File file() {
        return new File(CrashConfig.getTagFilesDir(), "session");
    }

    /** Reads the last session: its id, sequence and active flag. */
    static synchronized void loadSession() {
        Context context = CrashUtil.getContext();
        if (context != null) {
            processName = context.getPackageName();
            if (appDir == null) {
                appDir = context.getApplicationInfo().dataDir;
            }
        }
        String text = CrashUtil.readText(file());
        if (CrashUtil.isEmpty(text)) {
            return;
        }
        String[] parts = text.trim().split(",");
        if (parts.length == 3) {
            sessionId = parts[0];
            sequence = CrashUtil.parseLongOrZero(parts[1]);
            active = Boolean.parseBoolean(parts[2]);
        }
    }

    static synchronized void saveSession() {
        CrashUtil.writeText(file(), sessionId + "," + sequence + "," + active);
    }

    static synchronized void startSession() {
        sessionId = UUID.randomUUID().toString();
        sequence++;
        active = true;
    }

    static void flushSession() {
        saveSession();
    }

    static synchronized String getSessionKey() {
        return sessionId + "_" + sequence;
    }

    static synchronized long getSessionSequence() {
        return sequence;
    }

    static synchronized void setActive(boolean value) {
        active = value;
        saveSession();
    }

    static void setSessionActive(boolean value) {
        setActive(value);
    }
}
