/*
 * Tracks this process's crash and foreground state in small files and in the native layer, and
 * decides when the app may relaunch itself after a crash. State files sit in the tag files
 * directory under names built from a per-process hash. loadState reads them once to set the marker
 * flags that the status-code getters report, and cleanupFiles deletes them before it writes a
 * fresh state payload. Each payload comes from nextState with a rising counter and is written by
 * applyState, either at once or later through the retry task (command 101) posted on
 * HandlerDispatcher. When nativeMode is set, writes and flags go through JNIBridge instead of Java
 * file I/O.
 */
package com.uc.crashsdk;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.common.decrypt_string;
import com.uc.crashsdk.util.Logger;
import com.uc.crashsdk.util.CrashSwitch;
import com.uc.crashsdk.util.HandlerDispatcher;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public class CrashStateManager {
    public static boolean debugFlagC;
    public static boolean debugFlagG = true;
    public static boolean debugFlagA;
    public static boolean debugFlagB;
    /**
     * Chooses the JNIBridge path over plain Java file I/O in every method that checks it; it is
     * read, never assigned, in this class.
     */
    public static boolean nativeMode;
    public static boolean debugFlagH;
    public static boolean debugFlagF;

    /**
     * Value last given to setEnabled; pushExitFlags sends it to native slot 30 again.
     */
    private static boolean enabledFlag;
    private static String primaryPath;
    private static String markerPath;
    private static String secondaryPath;
    private static String tertiaryPath;
    private static String backupPath;
    private static String dumpPath;
    private static String timestampPath;
    private static String lockPath;
    private static String minidumpPath;
    private static String tombstonePath;
    private static String flagPath;
    private static String logPath;
    private static String crashInfoPath;
    private static String statePath;

    /**
     * The flags from here to secondaryFileExists are filled once by loadState and are read through
     * accessors that call loadState first.
     */
    private static boolean mainMarkerSet;
    private static boolean backupMarkerSet;
    /**
     * True when the marker or secondary file existed at load time, or, if neither did, when
     * readNativeFlag reported the recovery flag.
     */
    private static boolean markerPresent;
    private static boolean primaryFileExists;
    private static boolean secondaryFileExists;
    private static boolean recoveryFlag;
    private static boolean crashed;
    /**
     * Set by resetState and never cleared here, so after a reset loadState does nothing and the
     * cleared flags stay false.
     */
    private static boolean paused;
    /**
     * Volatile so the unsynchronized first check in loadState sees a completed load from another
     * thread.
     */
    private static volatile boolean loaded;
    /**
     * recoveryChecked and recoveryResult cache readNativeFlag, so the native command or file probe
     * runs at most once.
     */
    private static boolean recoveryChecked;
    private static boolean recoveryResult;

    public static final Object sharedLock;
    private static final Object stateLock;
    private static final Object pendingLock;

    /**
     * Handle on the primary state file that stays open between writes on the Java path; closed and
     * reopened when lockFileStale is set.
     */
    private static RandomAccessFile lockFile;
    /**
     * Payload of the last applyState that passed the counter check; cleanupFiles skips a direct
     * write when the new payload matches it.
     */
    private static String lastPayload;
    /**
     * Set by the retry task when the primary file has gone missing; tells applyState to reopen the
     * file or tells the native side through nativeChangeState.
     */
    private static boolean lockFileStale;
    /**
     * Marks that cleanupFiles deferred a write, so the retry task must apply a new state even if
     * the file still exists.
     */
    private static boolean pendingRetry;

    /**
     * Non-null from the start of applyState until it finishes; cleanupFiles and scheduleRetry
     * treat a non-null value as a write in progress.
     */
    private static volatile Object[] pendingState;

    /**
     * Command 101, the case in dispatchTask that re-checks the state file and applies a deferred
     * state.
     */
    private static Runnable retryTask;
    private static boolean filesCleaned;
    /**
     * Counter of the newest applied state; applyState drops any state whose counter is lower.
     */
    private static long lastTimestamp;
    private static final Object counterLock;
    private static long stateCounter;
    /**
     * Set true by the first foreground change; shouldRetry then returns true without reading the
     * device file.
     */
    private static boolean crashRecorded;
    private static boolean foreground;
    private static boolean lifecycleRegistered;
    /**
     * Wall-clock millis of the previous onForegroundChanged call, used to measure how long the app
     * was away.
     */
    private static long lastForegroundTime;
    private static String cachedProcessHash;
    /**
     * Weak keys, so tracked activities can still be garbage-collected; values are 1 for resumed
     * and 2 otherwise, written while holding the map's own monitor.
     */
    static final WeakHashMap<Activity, Integer> activityStates;
    static boolean lifecycleHooked;

    static String adId;
    private static boolean mainProcessChecked;
    private static boolean mainProcess;
    private static boolean processOwner;
    private static boolean systemProcess;
    private static boolean systemProcessChecked;
    private static final Object systemProcessLock;

    private static PendingIntent restartIntent;

    /**
     * Builds a file-name-safe tag from the process name, cached after the first call. Bytes are
     * walked from last to first: '.' becomes '0', ':' becomes '1', lowercase turns uppercase,
     * uppercase letters and digits stay, and anything else, including each byte of a multi-byte
     * character, becomes '2'. Example: "com.app:svc" yields "CVS1PPA0MOC". Names longer than 48
     * characters are cut to 48 and the number of dropped characters is appended, so a 50-character
     * name ends in "2". Two threads may both compute it, but they store the same value.
     */
    static String getProcessHash() {
        String cached = cachedProcessHash;
        if (cached != null) {
            return cached;
        }
        String name = CrashInfo.getProcessName();
        String hash;
        // With no process name, a fixed decrypted tag stands in so paths can still be built.
        if (com.uc.crashsdk.util.CrashUtil.isEmpty(name)) {
            hash = decrypt_string.decrypt(new int[]{
                27118, 162, 162, 187, 160
            });
        } else {
            int overflow = 0;
            if (name.length() > 48) {
                overflow = name.length() - 48;
                name = name.substring(0, 48);
            }
            StringBuilder sb = new StringBuilder();
            byte[] bytes = name.getBytes();
            for (int i = bytes.length - 1; i >= 0; i--) {
                byte b = bytes[i];
                if (b == 46) {
                    sb.append('0');
                } else if (b == 58) {
                    sb.append('1');
                } else if (b >= 97 && b <= 122) {
                    sb.append((char) (b + (65 - 97)));
                } else if (b >= 65 && b <= 90) {
                    sb.append((char) b);
                } else if (b >= 48 && b <= 57) {
                    sb.append((char) b);
                } else {
                    sb.append('2');
                }
            }
            if (overflow > 0) {
                sb.append(String.valueOf(overflow));
            }
            hash = sb.toString();
        }
        cachedProcessHash = hash;
        return cachedProcessHash;
    }

    /**
     * All per-process state file paths are the tag directory, the process hash, a decrypted
     * separator and then the suffix, so each process gets its own files.
     */
    private static String buildPath(String suffix) {
        return CrashConfig.getTagFilesDir() + getProcessHash() + decrypt_string.decrypt(new int[]{
            14100, 58
        }) + suffix;
    }

    private static String getPrimaryPath() {
        // Cached on first use, so the directory from CrashConfig must already be final when this
        // runs; the later getters follow the same pattern.
        if (primaryPath == null) {
            primaryPath = buildPath(decrypt_string.decrypt(new int[]{
                16111, 156, 156
            }));
        }
        return primaryPath;
    }

    static String getMarkerPath() {
        if (markerPath == null) {
            markerPath = buildPath(decrypt_string.decrypt(new int[]{
                49973, 86, 65, 95
            }));
        }
        return markerPath;
    }

    private static String getSecondaryPath() {
        if (secondaryPath == null) {
            secondaryPath = buildPath(decrypt_string.decrypt(new int[]{
                10656, 195, 212, 206
            }));
        }
        return secondaryPath;
    }

    private static String getTertiaryPath() {
        if (tertiaryPath == null) {
            tertiaryPath = buildPath(decrypt_string.decrypt(new int[]{
                56777, 170, 189, 168
            }));
        }
        return tertiaryPath;
    }

    static String getBackupPath() {
        if (backupPath == null) {
            backupPath = buildPath(decrypt_string.decrypt(new int[]{
                51554, 17, 22
            }));
        }
        return backupPath;
    }

    /**
     * Matches on the full path, not just the name. Returns null when the directory cannot be
     * listed, and an empty array when it can be listed but nothing matches.
     */
    private static File[] listFilesEndingWith(String suffix) {
        assert suffix.length() > 0;
        File[] files = new File(CrashConfig.getTagFilesDir()).listFiles();
        if (files != null) {
            List<File> matched = new ArrayList<>();
            for (File file : files) {
                if (file.getPath().endsWith(suffix)) {
                    matched.add(file);
                }
            }
            return matched.toArray(new File[matched.size()]);
        }
        return null;
    }

    static File[] listCrashFiles() {
        return listFilesEndingWith(decrypt_string.decrypt(new int[]{
            48145, 63, 98, 101
        }));
    }

    /**
     * Returns null for null or empty input, for a name that lacks the trailing delimiter, or when
     * nothing comes before it. Otherwise it swaps that trailing delimiter for a second decrypted
     * suffix.
     */
    static String toBaseName(String filename) {
        if (filename == null || filename.length() <= 0) {
            return null;
        }
        String delimiter = decrypt_string.decrypt(new int[]{
            16491, 69, 24, 31
        });
        if (!filename.endsWith(delimiter)) {
            return null;
        }
        // Because endsWith passed, the last occurrence is the trailing one, so the cut removes
        // exactly the delimiter.
        int pos = filename.lastIndexOf(delimiter);
        assert pos >= 0;
        String baseName = filename.substring(0, pos);
        if (baseName.length() <= 0) {
            return null;
        }
        return baseName + decrypt_string.decrypt(new int[]{
            18478, 0, 93, 90, 77, 76
        });
    }

    static String getDumpPath() {
        if (dumpPath == null) {
            dumpPath = buildPath(decrypt_string.decrypt(new int[]{
                2586, 105, 110, 121, 120
            }));
        }
        return dumpPath;
    }

    static File[] listLogFiles() {
        return listFilesEndingWith(decrypt_string.decrypt(new int[]{
            51409, 255, 162, 165, 178, 179
        }));
    }

    static String getCrashInfoPath() {
        if (crashInfoPath == null) {
            crashInfoPath = buildPath(decrypt_string.decrypt(new int[]{
                34133, 55, 52, 33, 60
            }));
        }
        return crashInfoPath;
    }

    static String getStatePath() {
        if (statePath == null) {
            statePath = buildPath(decrypt_string.decrypt(new int[]{
                32327, 47, 35, 53
            }));
        }
        return statePath;
    }

    /**
     * Unlike the buildPath getters, the paths from here down are shared by all processes: they
     * carry no process hash.
     */
    static String getLockPath() {
        if (lockPath == null) {
            lockPath = CrashConfig.getTagFilesDir() + decrypt_string.decrypt(new int[]{
                49358, 187, 190
            });
        }
        return lockPath;
    }

    public static String getMinidumpPath() {
        if (minidumpPath == null) {
            minidumpPath = CrashConfig.getTagFilesDir() + decrypt_string.decrypt(new int[]{
                63591, 6, 18, 19, 15, 18
            });
        }
        return minidumpPath;
    }

    public static String getTombstonePath() {
        if (tombstonePath == null) {
            tombstonePath = CrashConfig.getTagFilesDir() + decrypt_string.decrypt(new int[]{
                50042, 9, 14, 27, 14, 15
            });
        }
        return tombstonePath;
    }

    static String getFlagPath() {
        if (flagPath == null) {
            flagPath = CrashConfig.getTagFilesDir() + decrypt_string.decrypt(new int[]{
                7254, 38, 57, 58, 63
            });
        }
        return flagPath;
    }

    static String getLogPath() {
        if (logPath == null) {
            logPath = CrashConfig.getTagFilesDir() + decrypt_string.decrypt(new int[]{
                59776, 246, 229, 242
            });
        }
        return logPath;
    }

    public static String getCacheDirPath() {
        return CrashConfig.getTagFilesDir() + decrypt_string.decrypt(new int[]{
            16858, 184, 172, 175
        });
    }

    static String getNativeDirPath() {
        return CrashConfig.getTagFilesDir() + decrypt_string.decrypt(new int[]{
            28520, 14, 12, 27
        });
    }

    /**
     * Reads at most 8 bytes of the primary state file; loadState compares the result with two
     * known payloads.
     */
    static String readMarkerChecksum() {
        String path = getPrimaryPath();
        return com.uc.crashsdk.util.CrashUtil.readBytesAsString(new File(path), 8, false);
    }

    static boolean isPaused() {
        return paused;
    }

    /**
     * Loads the marker state once, using double-checked locking on the volatile loaded flag.
     * Nothing happens while paused. If cleanup throws, loaded is still set, so the load is never
     * retried.
     */
    static void loadState() {
        if (!loaded && !paused) {
            synchronized (stateLock) {
                if (!loaded) {
                    ensureDirectory(CrashConfig.getTagFilesDir());
                    String checksum = readMarkerChecksum();
                    File primary = new File(getMarkerPath());
                    File secondary = new File(getSecondaryPath());
                    // Exactly one of the two flags is set when the stored payload equals one of
                    // the two decrypted values; any other content, or a missing file, leaves both
                    // false.
                    mainMarkerSet = decrypt_string.decrypt(new int[]{
                        22845, 91
                    }).equals(checksum);
                    backupMarkerSet = decrypt_string.decrypt(new int[]{
                        19050, 8
                    }).equals(checksum);
                    primaryFileExists = primary.exists();
                    secondaryFileExists = secondary.exists();

                    markerPresent = primaryFileExists || secondaryFileExists;
                    // The recovery flag is consulted only when a known payload was stored but
                    // neither marker file survives.
                    if (!markerPresent && (mainMarkerSet || backupMarkerSet)) {
                        recoveryFlag = readNativeFlag();
                        markerPresent = recoveryFlag;
                    }
                    try {
                        // The marker files are removed right after their existence is recorded, so
                        // later loads in this process could not see them anyway.
                        if (shouldRetry()) {
                            cleanupFiles();
                        }
                    } catch (Throwable t) {
                        com.uc.crashsdk.util.CrashUtil.printError(t);
                    }
                    loaded = true;
                }
            }
        }
    }

    /**
     * Native mode asks command 15 and treats a result of exactly 1 as set; otherwise the tertiary
     * file's existence decides.
     */
    static boolean readNativeFlag() {
        if (!recoveryChecked) {
            if (nativeMode) {
                long result = JNIBridge.cmd(15);
                recoveryResult = result == 1L;
            } else {
                File tertiary = new File(getTertiaryPath());
                recoveryResult = tertiary.exists();
            }
            recoveryChecked = true;
        }
        return recoveryResult;
    }

    public static void setEnabled(boolean enabled) {
        enabledFlag = enabled;
        if (nativeMode) {
            JNIBridge.set(30, enabled);
        }
    }

    /**
     * These accessors all force loadState first, so the first caller pays for the disk reads.
     */
    static boolean isMainMarkerSet() {
        loadState();
        return mainMarkerSet;
    }

    static boolean isBackupMarkerSet() {
        loadState();
        return backupMarkerSet;
    }

    private static boolean isBackupPresent() {
        loadState();
        return markerPresent;
    }

    private static boolean isPrimaryFileExisting() {
        loadState();
        return primaryFileExists;
    }

    private static boolean isSecondaryFileExisting() {
        loadState();
        return secondaryFileExists;
    }

    private static boolean isRecoveryFlagSet() {
        loadState();
        return recoveryFlag;
    }

    static boolean isCrashRecorded() {
        return crashed;
    }

    /**
     * Clears every derived flag and pauses loading for the rest of the process, then deletes each
     * child of the tag directory whose name ends with a listed suffix or equals a listed exact
     * name. Each deletion is logged and goes through deleteDir. cleanupFiles then writes a fresh
     * state.
     */
    public static void resetState() {
        ensureDirectory(CrashConfig.getTagFilesDir());
        paused = true;
        mainMarkerSet = false;
        backupMarkerSet = false;
        markerPresent = false;
        primaryFileExists = false;
        secondaryFileExists = false;
        recoveryFlag = false;

        String[] knownSuffixes = {
            decrypt_string.decrypt(new int[]{
                28951, 57, 100, 99
            }),
            decrypt_string.decrypt(new int[]{
                32829, 19, 74, 92
            }),
            decrypt_string.decrypt(new int[]{
                51541, 123, 54, 52, 57, 57, 55, 52, 54, 62
            }),
            decrypt_string.decrypt(new int[]{
                3480, 182, 251, 236, 246
            }),
            decrypt_string.decrypt(new int[]{
                59268, 170, 231, 240, 238
            }),
            decrypt_string.decrypt(new int[]{
                61339, 181, 248, 239, 250
            }),
            decrypt_string.decrypt(new int[]{
                28666, 212, 137, 147, 157, 148, 155, 150
            })
        };
        String[] exactNames = {
            decrypt_string.decrypt(new int[]{
                24438, 3, 6
            }),
            decrypt_string.decrypt(new int[]{
                13601, 64, 84, 85, 73, 84
            }),
            decrypt_string.decrypt(new int[]{
                56686, 29, 26, 15, 26, 27
            }),
            decrypt_string.decrypt(new int[]{
                1028, 116, 107, 104, 109
            })
        };

        File[] children = new File(CrashConfig.getTagFilesDir()).listFiles();
        if (children != null) {
            for (File child : children) {
                String name = child.getName();
                boolean shouldDelete = false;
                // A suffix match ends the suffix scan, and the exact-name list is only checked
                // when no suffix matched.
                for (String suffix : knownSuffixes) {
                    if (name.endsWith(suffix)) {
                        shouldDelete = true;
                        break;
                    }
                }
                if (!shouldDelete) {
                    for (String exact : exactNames) {
                        if (name.equals(exact)) {
                            shouldDelete = true;
                            break;
                        }
                    }
                }
                if (shouldDelete) {
                    String msg = decrypt_string.decrypt(new int[]{
                        63033, 93, 92, 85, 92, 77, 92, 25, 95, 80, 85, 92, 3, 25
                    }) + child.getPath();
                    Logger.info(decrypt_string.decrypt(new int[]{
                        2652, 63, 46, 61, 47, 52, 47, 56, 55
                    }), msg);
                    com.uc.crashsdk.util.CrashUtil.deleteDir(child);
                }
            }
        }

        cleanupFiles();
    }

    /**
     * One-shot: crashed is set even when the method returns early for a system or disabled
     * process, so nextState still reports the crash payload there. Only a normal process pushes
     * the flag to native and writes the new state through cleanupFiles.
     */
    public static void markCrashed() {
        if (crashed) {
            return;
        }
        crashed = true;
        if (isSystemProcess()) {
            return;
        }
        if (CrashInfo.isDisabled()) {
            return;
        }
        ensureDirectory(CrashConfig.getTagFilesDir());
        syncCrashedFlag();
        cleanupFiles();
    }

    private static void syncCrashedFlag() {
        if (nativeMode) {
            JNIBridge.set(26, crashed);
        }
    }

    public static String wrapWithPrefix(String text) {
        return decrypt_string.decrypt(new int[]{
            57803, 175, 174, 169, 190, 172, 229, 168, 185, 184, 229
        }) + text;
    }

    /**
     * The first call deletes the marker, secondary and tertiary files, the last through native
     * command 16 in native mode. Every call then computes a new state. It is written at once only
     * when its payload differs from the last one written and no write is in progress; otherwise
     * the write is deferred to the retry task, whose run applies the newest state anyway.
     */
    private static void cleanupFiles() {
        if (!filesCleaned) {
            filesCleaned = true;
            // Each delete has its own try so one failure does not stop the others.
            try {
                new File(getMarkerPath()).delete();
            } catch (Throwable t) {
                com.uc.crashsdk.util.CrashUtil.printError(t);
            }
            try {
                new File(getSecondaryPath()).delete();
            } catch (Throwable t) {
                com.uc.crashsdk.util.CrashUtil.printError(t);
            }
            try {
                if (nativeMode) {
                    JNIBridge.cmd(16);
                } else {
                    new File(getTertiaryPath()).delete();
                }
            } catch (Throwable t) {
                com.uc.crashsdk.util.CrashUtil.printError(t);
            }
        }
        Object[] state = nextState();
        if (!state[0].equals(lastPayload) && pendingState == null) {
            applyState(state);
            return;
        }
        pendingRetry = true;
        scheduleRetry();
    }

    /**
     * Posts the retry task to handler 1 if it is not already queued. If it is queued, it is
     * reposted when no write is in progress or the in-progress payload differs from the current
     * one. Calling nextState here also advances the counter.
     */
    private static void scheduleRetry() {
        if (!HandlerDispatcher.isPending(retryTask)) {
            HandlerDispatcher.post(1, retryTask);
            return;
        }
        Object[] pending = pendingState;
        if (pending == null || !nextState()[0].equals(pending[0])) {
            HandlerDispatcher.cancel(retryTask);
            HandlerDispatcher.post(1, retryTask);
        }
    }

    /**
     * pendingState is published before taking pendingLock so concurrent callers defer instead of
     * writing. A state older than the last one written is logged and dropped. Example: if the
     * state with counter 7 has been written, a late state with counter 5 is rejected.
     */
    private static void applyState(Object[] state) {
        pendingState = state;
        synchronized (pendingLock) {
            String payload = (String) state[0];
            long counter = ((Long) state[1]).longValue();
            if (counter < lastTimestamp) {
                Logger.nativeWarn(decrypt_string.decrypt(new int[]{
                    65228, 175, 190, 173, 191, 164, 191, 168, 167
                }), String.format(Locale.US, decrypt_string.decrypt(new int[]{
                    54861, 24, 61, 41, 44, 57, 40, 109, 62, 57, 44, 57, 40, 109, 42, 40, 35, 40, 63, 44, 57, 36, 34, 35,
                    109, 104, 41, 97, 109, 33, 44, 62, 57, 109, 36, 62, 119, 109, 104, 41
                }), counter, lastTimestamp));
                return;
            }
            lastTimestamp = counter;
            String path = getPrimaryPath();
            if (nativeMode) {
                // The native side writes the file itself, so any Java handle left from a Java-path
                // write is closed first.
                if (lockFile != null) {
                    com.uc.crashsdk.util.CrashUtil.closeQuietly(lockFile);
                    lockFile = null;
                }
                // Native write gets the stale flag so it can recreate the file; the flag is
                // cleared whether or not the call succeeds.
                boolean success = JNIBridge.nativeChangeState(path, payload, lockFileStale);
                lockFileStale = false;
                if (!success) {
                    Logger.warn(decrypt_string.decrypt(new int[]{
                        54849, 54, 51, 40, 53, 36, 97, 50, 53, 32, 53, 36, 97, 39, 32, 40, 45, 36, 37, 123, 97
                    }) + payload);
                }
            } else {
                // The file stays open between writes and is reopened only when it was never opened
                // or was marked stale by the retry task.
                if (lockFile == null || lockFileStale) {
                    if (lockFile != null) {
                        com.uc.crashsdk.util.CrashUtil.closeQuietly(lockFile);
                        lockFile = null;
                    }
                    try {
                        lockFile = new RandomAccessFile(path, decrypt_string.decrypt(new int[]{
                            12219, 201, 204
                        }));
                        lockFile.seek(0L);
                        lockFileStale = false;
                    } catch (Exception e) {
                        com.uc.crashsdk.util.CrashUtil.printError(e);
                    }
                }
                try {
                    // Writes from offset 0 and seeks back, so the next write overwrites the same
                    // bytes; the file is not truncated here.
                    lockFile.write(payload.getBytes());
                    lockFile.seek(0L);
                } catch (Exception e) {
                    com.uc.crashsdk.util.CrashUtil.printError(e);
                }
            }
            // Recorded even when the write above failed, so cleanupFiles will not retry the same
            // payload directly.
            lastPayload = payload;
        }
        pendingState = null;
    }

    /**
     * Each call raises the counter under counterLock and pairs it with one of three payloads:
     * crashed, foreground without a crash, or neither. Example: the third call in a process that
     * is foreground and not crashed returns the second payload with counter 3.
     */
    private static Object[] nextState() {
        synchronized (counterLock) {
            long counter = ++stateCounter;
            if (crashed) {
                return new Object[]{
                    decrypt_string.decrypt(new int[]{
                        15111, 98
                    }), Long.valueOf(counter)
                };
            }
            if (isForegroundOnly()) {
                return new Object[]{
                    decrypt_string.decrypt(new int[]{
                        24565, 147
                    }), Long.valueOf(stateCounter)
                };
            }
            return new Object[]{
                decrypt_string.decrypt(new int[]{
                    29301, 23
                }), Long.valueOf(stateCounter)
            };
        }
    }

    static boolean ensureDefaultDirectory() {
        return ensureDirectory(CrashConfig.getTagFilesDir());
    }

    static boolean ensureOtherDirectory() {
        return ensureDirectory(CrashConfig.getCrashLogsDir());
    }

    /**
     * Creates the directory if missing. If the path exists but is a regular file, it logs an
     * error, deletes it and recreates the directory, returning true without checking mkdirs. It
     * returns false only when that delete fails.
     */
    private static boolean ensureDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (dir.isDirectory()) {
            return true;
        }
        Logger.error(decrypt_string.decrypt(new int[]{
            64242, 145, 128, 147, 129, 154, 129, 150, 153
        }), decrypt_string.decrypt(new int[]{
            16453, 6, 55, 36, 54, 45, 101, 41, 42, 34, 101, 33, 44, 55, 32, 38, 49, 42, 55, 60, 101, 50, 36, 54, 101, 53,
            41, 36, 38, 32, 33, 101, 39, 60, 101, 36, 101, 35, 44, 41, 32, 100
        }), null);
        if (dir.delete()) {
            dir.mkdirs();
            return true;
        }
        return false;
    }

    /**
     * True once a foreground change has been seen; before that, true unless isRootedDevice finds
     * one of its markers.
     */
    static boolean shouldRetry() {
        return crashRecorded || !isRootedDevice();
    }

    public static boolean shouldRetryForeground() {
        return foreground || !isRootedDevice();
    }

    /**
     * Handles a move to foreground or background. Coming to the front clears a recorded crash. The
     * first foreground marks crashRecorded, writes a new state and starts the periodic task once.
     * Each call updates the timestamp, syncs the native flag and notifies CrashInfo. State writes
     * are skipped while crashed or in a restricted process.
     */
    public static void onForegroundChanged(boolean isForeground) {
        if (CrashInfo.isDisabled()) {
            return;
        }
        if (isForeground && crashed) {
            if (CrashConfig.isDebug()) {
                Log.v(decrypt_string.decrypt(new int[]{
                    48150, 117, 100, 119, 101, 126, 101, 114, 125
                }), decrypt_string.decrypt(new int[]{
                    53575, 52, 34, 51, 1, 40, 53, 34, 32, 53, 40, 50, 41, 35, 107, 103, 53, 34, 52, 34, 51, 103, 52, 2,
                    63, 46, 51, 34, 35, 103, 51, 40, 103, 33, 38, 43, 52, 34, 102, 102, 102
                }));
            }
            crashed = false;
            syncCrashedFlag();
        }
        boolean restricted = CrashInfo.isSpecialProcess() || isSystemProcess();
        long now = System.currentTimeMillis();
        // Fires command 104 after one second only on a background-to-foreground switch after a
        // previous foreground, outside restricted processes, when more than 1,800,000 ms (30
        // minutes) passed since the last call. Example: last call at 10:00, foreground again at
        // 10:31, so it fires.
        if (crashRecorded && !foreground && isForeground && lastForegroundTime != 0L && !restricted && now - lastForegroundTime > 1800000L) {
            HandlerDispatcher.postDelayed(1, new com.uc.crashsdk.util.CommandTask(104), 1000L);
        }
        // Updated on every call, background included, so the 30-minute gap is measured from the
        // last change of either kind.
        lastForegroundTime = now;
        foreground = isForeground;
        if (isForeground) {
            crashRecorded = true;
        }
        if (nativeMode) {
            JNIBridge.nativeSetForeground(isForeground);
        }
        if (crashed || restricted) {
            return;
        }
        loadState();
        cleanupFiles();
        if (isForeground) {
            SessionState.setSessionActive(false);
            if (!lifecycleRegistered) {
                CrashInfo.startPeriodicTask();
                lifecycleRegistered = true;
            }
        }
        // A stale file means a retry run is already recreating it, so no extra retry is queued.
        if (!lockFileStale) {
            scheduleRetry();
        }
        CrashInfo.notifyForeground(isForeground);
    }

    static boolean isForegroundOnly() {
        return foreground && !crashed;
    }

    /**
     * The context must be an Application, since the cast sits outside the try. Returns false only
     * when registering the callbacks throws; with auto-detect on, it also queues the reflective
     * foreground scan.
     */
    public static boolean registerLifecycle(Context context) {
        Application app = (Application) context;
        try {
            app.registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
        } catch (Throwable t) {
            com.uc.crashsdk.util.CrashUtil.printError(t);
            return false;
        }
        if (CrashConfig.isAutoDetectLifeCycle()) {
            scheduleCheck();
        }
        return true;
    }

    static void scheduleCheck() {
        HandlerDispatcher.post(2, new com.uc.crashsdk.util.CommandTask(100));
    }

    static void syncAdId() {
        if (nativeMode && adId != null) {
            JNIBridge.set(129, adId);
        }
    }

    /**
     * Falls back to a one-character decrypted default while no id has been set.
     */
    static String getAdId() {
        return adId == null ? decrypt_string.decrypt(new int[]{
            32133
        }) : adId;
    }

    /**
     * Handles the numbered commands used by this class. 100 scans activities, 101 is the retry
     * write, 102 queues 103 on handler 1, 103 deletes the tertiary path, and 104 resets the
     * switch, counts a stat and asks the main process to restart.
     */
    public static void dispatchTask(int command) {
        switch (command) {
            case 100:
                Object activityThread = findActivityThread();
                if (activityThread != null) {
                    // Reads the activity records map from the activity thread by reflection; the
                    // field and its record fields are named by decrypted strings.
                    Object activitiesMap = readField(activityThread, null, decrypt_string.decrypt(new int[]{
                        46445, 0, 44, 14, 25, 4, 27, 4, 25, 4, 8, 30
                    }));
                    if (activitiesMap != null) {
                        try {
                            boolean hasForeground = false;
                            boolean changed = false;
                            for (Map.Entry<?, ?> entry : ((Map<?, ?>) activitiesMap).entrySet()) {
                                Object record = entry.getValue();
                                if (record != null) {
                                    Activity activity = (Activity) readField(record, null, decrypt_string.decrypt(new int[]{
                                        2778, 187, 185, 174, 179, 172, 179, 174, 163
                                    }));
                                    if (activity != null) {
                                        // A record whose flag field cannot be read yields null
                                        // here, so unboxing throws and the catch below ends the
                                        // scan without calling onForegroundChanged.
                                        boolean paused = ((Boolean) readField(record, null, decrypt_string.decrypt(new int[]{
                                            6642, 130, 147, 135, 129, 151, 150
                                        }))).booleanValue();
                                        boolean stopped = ((Boolean) readField(record, null, decrypt_string.decrypt(new int[]{
                                            10863, 28, 27, 0, 31, 31, 10, 11
                                        }))).booleanValue();
                                        // An activity counts as foreground only when it is neither
                                        // paused nor stopped; any one of them makes the process
                                        // foreground.
                                        boolean resumed = !paused && !stopped;
                                        if (resumed) {
                                            hasForeground = true;
                                        }
                                        synchronized (activityStates) {
                                            activityStates.put(activity, Integer.valueOf(resumed ? 1 : 2));
                                        }
                                    }
                                }
                                // Set for every entry, even one with a null record, so any
                                // non-empty map reports a change and an empty map reports nothing.
                                changed = true;
                            }
                            if (changed) {
                                onForegroundChanged(hasForeground);
                            }
                        } catch (Throwable t) {
                            com.uc.crashsdk.util.CrashUtil.printError(t);
                        }
                    }
                    return;
                }
                return;

            case 101:
                try {
                    File primary = new File(getPrimaryPath());
                    // A missing primary file marks the handle stale, so applyState reopens it, or
                    // tells native code, and rewrites the state.
                    lockFileStale = !primary.exists();
                    if (lockFileStale || pendingRetry) {
                        applyState(nextState());
                        pendingRetry = false;
                    }
                } catch (Throwable t) {
                    com.uc.crashsdk.util.CrashUtil.printError(t);
                }
                return;

            case 102:
                HandlerDispatcher.post(1, new com.uc.crashsdk.util.CommandTask(103));
                return;

            case 103:
                try {
                    com.uc.crashsdk.util.CrashUtil.deleteDir(new File(getTertiaryPath()));
                } catch (Throwable t) {
                    com.uc.crashsdk.util.CrashUtil.printError(t);
                }
                return;

            case 104:
                CrashSwitch.resetSwitch();
                CrashRecordManager.increaseStat(102);
                if (isMainProcess()) {
                    CrashInfo.onRestartRequested();
                    return;
                }
                break;

            default:
                assert false;
                break;
        }
    }

    /**
     * First follows two reflected fields from the Application object; if either is missing, it
     * calls a static no-argument method on a class loaded by name. Returns null when both ways
     * fail.
     */
    private static Object findActivityThread() {
        Object mainThread = readField((Application) com.uc.crashsdk.util.CrashUtil.getContext(), Application.class, decrypt_string.decrypt(new int[]{
            6681, 116, 85, 118, 120, 125, 124, 125, 88, 105, 114
        }));
        if (mainThread != null) {
            Object threadInstance = readField(mainThread, null, decrypt_string.decrypt(new int[]{
                39494, 43, 7, 37, 50, 47, 48, 47, 50, 63, 18, 46, 52, 35, 39, 34
            }));
            if (threadInstance != null) {
                return threadInstance;
            }
        }
        try {
            Class<?> threadClass = Class.forName(decrypt_string.decrypt(new int[]{
                21915, 250, 245, 255, 233, 244, 242, 255, 181, 250, 235, 235, 181, 218, 248, 239, 242, 237, 242, 239, 226, 207, 243, 233, 254, 250, 255
            }));
            if (threadClass != null) {
                Method method = threadClass.getDeclaredMethod(decrypt_string.decrypt(new int[]{
                    27730, 49, 39, 32, 32, 55, 60, 38, 19, 49, 38, 59, 36, 59, 38, 43, 6, 58, 32, 55, 51, 54
                }));
                if (method != null) {
                    method.setAccessible(true);
                    return method.invoke(null);
                }
            }
        } catch (Throwable t) {
            com.uc.crashsdk.util.CrashUtil.printError(t);
        }
        return null;
    }

    /**
     * rawClass lets the caller read a field declared on a superclass, since getDeclaredField sees
     * only the given class's own fields. Any failure is printed and yields null.
     */
    private static Object readField(Object target, Class<?> rawClass, String fieldName) {
        if (target == null) {
            return null;
        }
        Class<?> cls = rawClass == null ? target.getClass() : rawClass;
        try {
            Field field = cls.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(target);
        } catch (Throwable t) {
            com.uc.crashsdk.util.CrashUtil.printError(t);
            return null;
        }
    }

    /**
     * Computed once: true when SessionState.processName is non-empty and equals the current
     * process name. Native slot 2 is set only on true.
     */
    public static boolean isMainProcess() {
        if (!mainProcessChecked) {
            boolean isMain = !com.uc.crashsdk.util.CrashUtil.isEmpty(SessionState.processName) && SessionState.processName.equals(CrashInfo.getProcessName());
            if (isMain) {
                mainProcess = true;
                if (nativeMode) {
                    JNIBridge.set(2, true);
                }
            }
            mainProcessChecked = true;
        }
        return mainProcess;
    }

    static void markProcessOwner() {
        processOwner = true;
        if (nativeMode) {
            JNIBridge.set(34, true);
        }
    }

    public static boolean isProcessOwner() {
        return processOwner;
    }

    /**
     * Maps load-time state to a code. The backup marker gives 3 if a marker file or recovery flag
     * was present and 6 if not; the main marker gives 2 or 5; neither marker gives 4 or 1. The
     * backup marker is checked first.
     */
    public static int getStatusCodeA() {
        boolean present = isBackupPresent();
        if (isBackupMarkerSet()) {
            return present ? 3 : 6;
        }
        if (isMainMarkerSet()) {
            return present ? 2 : 5;
        }
        return present ? 4 : 1;
    }

    /**
     * Finer code by which evidence survived. With the backup marker: 12 if the marker file
     * existed, else 14 for the secondary file, 16 for the recovery flag, 98 for none. With the
     * main marker the codes are 11, 13, 15 and 97. Neither marker gives 1. Example: main marker
     * plus only the secondary file gives 13.
     */
    public static int getStatusCodeB() {
        boolean primary = isPrimaryFileExisting();
        boolean secondary = isSecondaryFileExisting();
        boolean recovery = isRecoveryFlagSet();
        if (isBackupMarkerSet()) {
            if (primary) {
                return 12;
            }
            return secondary ? 14 : (recovery ? 16 : 98);
        }
        if (isMainMarkerSet()) {
            if (primary) {
                return 11;
            }
            return secondary ? 13 : (recovery ? 15 : 97);
        }
        return 1;
    }

    /**
     * Bit mask from setExitFlags, sent to native slot 27 by pushExitFlags.
     */
    private static int exitFlags;

    public static void setExitFlags(int flags) {
        exitFlags = flags;
        pushExitFlags();
    }

    /**
     * Also resends the enabled flag, so both reach native code together once native mode is
     * active.
     */
    static void pushExitFlags() {
        if (nativeMode) {
            JNIBridge.nativeSet(27, exitFlags, decrypt_string.decrypt(new int[]{
                16311, 134, 133
            }), null);
            JNIBridge.set(30, enabledFlag);
        }
    }

    /**
     * True if any bit of flag is set in the mask. Example: with mask 5, flag 4 gives true, flag 2
     * gives false, and flag 6 gives true through bit 4.
     */
    public static boolean hasExitFlag(int flag) {
        return (exitFlags & flag) != 0;
    }

    /**
     * Runs task while holding both the in-process monitor and an exclusive lock on lockFilePath,
     * so other processes using the same file wait too. On the native path only a failed open skips
     * the task, an exception from the task propagates, and the fd is always closed. On the Java
     * path the task runs even without a lock, and its exceptions are caught, leaving false.
     */
    public static boolean lockAndRun(Object lockObject, String lockFilePath, com.uc.crashsdk.util.CommandTask task) {
        synchronized (lockObject) {
            if (nativeMode) {
                int fd = JNIBridge.nativeOpenFile(lockFilePath);
                if (fd < 0) {
                    Logger.error(decrypt_string.decrypt(new int[]{
                        49710, 77, 92, 79, 93, 70, 93, 74, 69
                    }), decrypt_string.decrypt(new int[]{
                        39728, 115, 81, 94, 16, 94, 95, 68, 16, 95, 64, 85, 94, 16, 86, 89, 92, 85, 10, 16
                    }) + lockFilePath, null);
                    return false;
                }
                try {
                    boolean locked = JNIBridge.nativeLockFile(fd, true);
                    try {
                        boolean result = task.execute();
                        return result;
                    } finally {
                        // The unlock runs only if the lock was taken; the fd is closed after it in
                        // the outer finally.
                        if (locked) {
                            JNIBridge.nativeLockFile(fd, false);
                        }
                    }
                } finally {
                    JNIBridge.nativeCloseFile(fd);
                }
            }
            // The file is created first so the read-write open below can lock it; creation errors
            // are only printed.
            File file = new File(lockFilePath);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (Exception e) {
                    com.uc.crashsdk.util.CrashUtil.printError(e);
                }
            }
            boolean result = false;
            FileChannel channel = null;
            try {
                channel = new RandomAccessFile(file, decrypt_string.decrypt(new int[]{
                    52096, 242, 247
                })).getChannel();
            } catch (Exception e) {
                com.uc.crashsdk.util.CrashUtil.printError(e);
            }
            FileLock fileLock = null;
            try {
                if (channel != null) {
                    try {
                        // channel.lock() blocks until no other process holds the lock on this
                        // file.
                        fileLock = channel.lock();
                    } catch (Exception e) {
                        com.uc.crashsdk.util.CrashUtil.printError(e);
                    }
                }
                try {
                    result = task.execute();
                } finally {
                    if (fileLock != null) {
                        try {
                            fileLock.release();
                        } catch (Exception e) {
                            com.uc.crashsdk.util.CrashUtil.printError(e);
                        }
                    }
                }
            } catch (Exception e) {
                com.uc.crashsdk.util.CrashUtil.printError(e);
            } finally {
                com.uc.crashsdk.util.CrashUtil.closeQuietly(channel);
            }
            return result;
        }
    }

    /**
     * Reads up to 512 bytes of a fixed file and returns true if they contain either of two
     * decrypted markers; empty or unreadable content gives false.
     */
    private static boolean isRootedDevice() {
        File file = new File(decrypt_string.decrypt(new int[]{
            510, 209, 142, 140, 145, 157, 209, 141, 155, 146, 152, 209, 157, 153, 140, 145, 139, 142
        }));
        String data = com.uc.crashsdk.util.CrashUtil.readBytesAsString(file, 512, false);
        if (com.uc.crashsdk.util.CrashUtil.isEmpty(data)) {
            return false;
        }
        return data.contains(decrypt_string.decrypt(new int[]{
            20305, 126, 51, 54, 14, 63, 62, 63, 14, 56, 63, 37, 52, 35, 48, 50, 37, 56, 39, 52
        })) || data.contains(decrypt_string.decrypt(new int[]{
            53730, 205, 128, 131, 129, 137, 133, 144, 141, 151, 140, 134
        }));
    }

    /**
     * Cached after the first check through double-checked locking on systemProcessLock.
     */
    public static boolean isSystemProcess() {
        if (!systemProcessChecked) {
            synchronized (systemProcessLock) {
                if (!systemProcessChecked) {
                    systemProcess = isIsolatedUid();
                    systemProcessChecked = true;
                }
            }
        }
        return systemProcess;
    }

    /**
     * Uses the hidden Process method named by a decrypted string when it returns a Boolean,
     * including false. Only when the call throws or returns something else does it check whether
     * the app uid, taken modulo 100000, falls in Android's isolated range 99000 to 99999. Example:
     * uid 1099005 becomes 99005, so true.
     */
    private static boolean isIsolatedUid() {
        try {
            Method method = Process.class.getDeclaredMethod(decrypt_string.decrypt(new int[]{
                2416, 25, 3, 57, 3, 31, 28, 17, 4, 21, 20
            }));
            if (method != null) {
                method.setAccessible(true);
                Object result = method.invoke(null);
                if (result != null && result instanceof Boolean) {
                    return ((Boolean) result).booleanValue();
                }
            }
        } catch (Throwable t) {
            com.uc.crashsdk.util.CrashUtil.printError(t);
        }
        int uid = Process.myUid() % 100000;
        return uid >= 99000 && uid <= 99999;
    }

    /**
     * Builds the launch PendingIntent once for later restarts, except in special or system
     * processes or when the restart interval is negative. If the package has no launch intent, the
     * null intent throws, is printed, and restartIntent stays null.
     */
    public static void registerRestartIntent() {
        if (CrashInfo.isSpecialProcess() || isSystemProcess() || restartIntent != null || CrashConfig.getCrashRestartInterval() < 0) {
            return;
        }
        try {
            Context context = com.uc.crashsdk.util.CrashUtil.getContext();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_IMMUTABLE exists only from API 23 (M), so older versions pass 0.
            restartIntent = PendingIntent.getActivity(context, 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        } catch (Throwable t) {
            com.uc.crashsdk.util.CrashUtil.printError(t);
        }
    }

    /**
     * Restarts at most once per restart interval, using the seconds stored in a per-process
     * timestamp file. A missing or unparsable file leaves -1, which always allows a restart.
     * Example: with interval 60 and last restart 1000, now 1061 restarts (61 > 60) while now 1060
     * does not. The new time is written before restarting.
     */
    static void restartIfNeeded(Context context) {
        Logger.debug(decrypt_string.decrypt(new int[]{
            1981, 239, 216, 206, 201, 220, 207, 201, 157, 252, 237, 237
        }));
        if (context == null) {
            return;
        }
        if (timestampPath == null) {
            timestampPath = buildPath(decrypt_string.decrypt(new int[]{
                56189, 15, 9
            }));
        }
        File file = new File(timestampPath);
        long lastRestart = -1L;
        try {
            lastRestart = Long.parseLong(com.uc.crashsdk.util.CrashUtil.readText(file));
        } catch (Throwable t) {
            com.uc.crashsdk.util.CrashUtil.printError(t);
        }
        boolean restart = false;
        long now = System.currentTimeMillis() / 1000L;
        // restart at most once per configured interval (seconds)
        if (CrashConfig.getCrashRestartInterval() >= 0 && (lastRestart <= 0L || now - lastRestart > CrashConfig.getCrashRestartInterval())) {
            ensureDirectory(CrashConfig.getTagFilesDir());
            com.uc.crashsdk.util.CrashUtil.writeText(file, String.valueOf(now));
            restart = true;
        }
        Logger.debug(decrypt_string.decrypt(new int[]{
            56986, 246, 251, 233, 238, 206, 243, 247, 255, 160, 186
        }) + lastRestart + decrypt_string.decrypt(new int[]{
            21705, 229, 233, 170, 188, 187, 187, 172, 167, 189, 157, 160, 164, 172, 243, 233
        }) + now + decrypt_string.decrypt(new int[]{
            13109, 25, 21, 91, 80, 80, 81, 103, 80, 70, 65, 84, 71, 65, 15, 21
        }) + restart);
        if (!restart) {
            return;
        }
        try {
            // Prepares for restart first; a failure there is printed and the alarm is still
            // scheduled.
            RestartHandler.prepareRestart(true);
        } catch (Throwable t) {
            com.uc.crashsdk.util.CrashUtil.printError(t);
        }
        scheduleRestart();
    }

    /**
     * Needs the PendingIntent from registerRestartIntent and returns false without it. It sets a
     * type-1 (RTC) alarm 200 ms from now that fires the launch intent; any failure getting the
     * context or the service returns false.
     */
    static boolean scheduleRestart() {
        if (restartIntent == null) {
            Logger.warn(decrypt_string.decrypt(new int[]{
                19373, 255, 200, 222, 217, 204, 223, 217, 141, 196, 195, 217, 200, 195, 217, 141, 196, 222, 141, 195,
                216, 193, 193, 140
            }));
            return false;
        }
        Context context;
        try {
            Logger.info(decrypt_string.decrypt(new int[]{
                52788, 87, 70, 85, 71, 92, 71, 80, 95
            }), decrypt_string.decrypt(new int[]{
                14367, 109, 122, 108, 107, 126, 109, 107, 118, 113, 120, 63, 49, 49, 49
            }));
            context = com.uc.crashsdk.util.CrashUtil.getContext();
        } catch (Throwable t) {
            com.uc.crashsdk.util.CrashUtil.printError(t);
            return false;
        }
        try {
            ((AlarmManager) context.getSystemService(decrypt_string.decrypt(new int[]{
                27624, 137, 132, 137, 154, 133
            }))).set(1, System.currentTimeMillis() + 200L, restartIntent);
            return true;
        } catch (Throwable t) {
            com.uc.crashsdk.util.CrashUtil.printError(t);
            return false;
        }
    }

    static {
        enabledFlag = true;
        sharedLock = new Object();
        stateLock = new Object();
        pendingLock = new Object();
        // Command 101 is the dispatchTask case that re-checks the state file and applies a
        // deferred state.
        retryTask = new com.uc.crashsdk.util.CommandTask(101);
        filesCleaned = false;
        lastTimestamp = 0L;
        counterLock = new Object();
        stateCounter = 0L;
        crashRecorded = false;
        foreground = false;
        lifecycleRegistered = false;
        lastForegroundTime = 0L;
        // WeakHashMap keys drop activities once nothing else references them.
        activityStates = new WeakHashMap<>();
        lifecycleHooked = false;
        adId = null;
        mainProcessChecked = false;
        mainProcess = false;
        processOwner = false;
        systemProcess = false;
        systemProcessChecked = false;
        systemProcessLock = new Object();
        restartIntent = null;
    }
}
