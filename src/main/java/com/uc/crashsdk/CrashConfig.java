/*
 * Holds the crash SDK's process-wide configuration as two static objects, a CustomInfo of options
 * and a VersionInfo, which other code reads through the static getters. init builds new instances
 * from the caller's objects, applies level-based defaults, and creates the log directories unless
 * running in the system process. The push methods then forward the values to the native layer
 * through JNIBridge, one numeric key per setting. updateCustomInfo later merges changes field by
 * field and forwards only the changed values, and only when native mode is on. Directory paths and
 * the APK-derived build id are computed on first use and cached in static fields.
 */
package com.uc.crashsdk;

import android.os.Build;
import android.os.Bundle;

import com.common.decrypt_string;
import com.uc.crashsdk.util.CrashSwitch;
import com.uc.crashsdk.util.CrashUtil;
import com.uc.crashsdk.util.Logger;
import com.uc.crashsdk.util.SdkStateManager;
import com.uc.crashsdk.export.CustomInfo;
import com.uc.crashsdk.export.VersionInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.util.zip.ZipFile;

public class CrashConfig {
    /**
     * Guards replacement of versionInfo in updateVersionInfo. init assigns versionInfo without
     * taking it, and the getters read it without any lock.
     */
    private static final Object versionLock = new Object();
    private static VersionInfo versionInfo;
    /**
     * Serialises updateCustomInfo calls. Getters and the push methods read customInfo without
     * taking this lock.
     */
    private static final Object configLock = new Object();
    private static CustomInfo customInfo;
    /**
     * These three path caches are filled on first access and never cleared. Folder-name changes
     * made after the first call therefore do not change the returned paths.
     */
    private static String tagFilesDir;
    private static String crashLogsDir;
    private static String backupLogsDir;
    /**
     * Filled by readBuildIdFromApk, either with the entry CRC or with a fallback string on
     * failure. Either way the APK is read at most once per process.
     */
    private static String cachedBuildId;
    /**
     * Created in init and updateCustomInfo with the setting value in the message. They are never
     * thrown in this class.
     */
    public static RuntimeException zipLogError;
    public static RuntimeException encryptLogError;

    /**
     * Must run before most getters, because they dereference customInfo. The copy and
     * applyDefaults come first so that the checks and the directory setup below see the normalised
     * values.
     */
    public static void init(CustomInfo info, VersionInfo version) {
        customInfo = new CustomInfo(info);
        // May throw IllegalArgumentException for a rejected zip extension. In that case customInfo
        // is already replaced, but versionInfo and the directories are left untouched.
        applyDefaults(customInfo);

        // The message appends the caller's own flag rather than the copy's. applyDefaults never
        // changes mZipLog, so both hold the same value.
        if(!customInfo.mZipLog) {
            zipLogError = new RuntimeException(decrypt_string.decrypt(new int[]{49844, 221, 218, 221, 192, 221, 213, 216, 221, 206, 209, 148, 199, 209, 192, 148, 217, 238, 221, 196, 248, 219, 211, 148, 192, 219, 148, 210, 213, 216, 199, 209, 152, 148, 221, 218, 210, 219, 154, 217, 238, 221, 196, 248, 219, 211, 142, 148}) + info.mZipLog);
        }

        if(customInfo.mEncryptLog) {
            encryptLogError = new RuntimeException(decrypt_string.decrypt(new int[]{16054, 223, 216, 223, 194, 223, 215, 218, 223, 204, 211, 150, 197, 211, 194, 150, 219, 243, 216, 213, 196, 207, 198, 194, 250, 217, 209, 150, 194, 217, 150, 194, 196, 195, 211, 154, 150, 223, 216, 208, 217, 152, 219, 243, 216, 213, 196, 207, 198, 194, 250, 217, 209, 140, 150}) + info.mEncryptLog);
        }
        versionInfo = new VersionInfo(version);

        // Directory creation is skipped in the system process. Any failure is only logged, so init
        // still returns normally.
        if(!CrashStateManager.isSystemProcess()) {
            try {
                // Reads customInfo.mBackupLogs, so this call must come after customInfo is
                // assigned above.
                ensureDirectories();
            } catch(Throwable e) {
                CrashUtil.printError(e);
            }
        }
    }

    // Fills in defaults and raises the limits according to the configured level.
    private static void applyDefaults(CustomInfo ci) {
        // A null extension is replaced by a fixed default before the equals check below, which
        // would otherwise throw NullPointerException.
        if(ci.mZippedLogExtension == null) {
            ci.mZippedLogExtension = decrypt_string.decrypt(new int[]{3578});
        }
        // One particular extension value, given by a fixed string, is refused with
        // IllegalArgumentException. Both init and updateCustomInfo pass through this check.
        if(ci.mZippedLogExtension.equals(decrypt_string.decrypt(new int[]{13716, 186, 224, 249, 228}))) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{65330, 95, 104, 91, 66, 66, 87, 86, 126, 93, 85, 119, 74, 70, 87, 92, 65, 91, 93, 92, 18, 81, 83, 92, 18, 92, 93, 70, 18, 80, 87, 18, 21, 28, 70, 95, 66, 21, 19}));
        }

        // Omitting a crash type forces its default-handler flag off, so a caller cannot both skip
        // and forward the same kind of crash.
        if(ci.mOmitJavaCrash) {
            ci.mCallJavaDefaultHandler = false;
        }
        if(ci.mOmitNativeCrash) {
            ci.mCallNativeDefaultHandler = false;
        }

        // Levels are cumulative: level 3 applies every block, level 1 only the first. The values
        // replace whatever the caller set, even larger ones. For example, the daily upload cap
        // becomes 256 × 0x100000 = 268,435,456 bytes. At level 0 or below, the caller's values
        // stay as given.
        long level = CrashInfo.getLevel();
        if(level >= 1) {
            ci.mMaxBuiltinLogFilesCount = 200;
            ci.mMaxCustomLogFilesCount = 100;
            ci.mMaxUploadBytesPerDay = 256L * 0x100000L;
            ci.mMaxUploadBuiltinLogCountPerDay = 2000;
            ci.mMaxUploadCustomLogCountPerDay = 2000;
            ci.mMaxCustomLogCountPerTypePerDay = 100;
            ci.mMaxAnrLogCountPerProcess = 100;
            ci.mAnrTraceStrategy = 2;
            if(level >= 2) {
                ci.mSyncUploadSetupCrashLogs = true;
                ci.mSyncUploadLogs = true;
                if(level >= 3) {
                    ci.mBackupLogs = true;
                    ci.mPrintStackInfos = true;
                    ci.mDebug = true;
                }
            }
        }
    }

    /**
     * Both folder names are joined onto the same data directory by getTagFilesDir and
     * getCrashLogsDir. Equal names would make the two directories one, so they are refused. The
     * asserts only fire when assertions are enabled; otherwise a null tag name fails with
     * NullPointerException at equals.
     */
    public static void checkFolderNames(CustomInfo info) {
        assert info.mTagFilesFolderName != null;
        assert info.mCrashLogsFolderName != null;

        if(info.mTagFilesFolderName.equals(info.mCrashLogsFolderName)) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{9590, 27, 34, 23, 17, 48, 31, 26, 19, 5, 48, 25, 26, 18, 19, 4, 56, 23, 27, 19, 86, 23, 24, 18, 86, 27, 53, 4, 23, 5, 30, 58, 25, 17, 5, 48, 25, 26, 18, 19, 4, 56, 23, 27, 19, 86, 21, 23, 24, 86, 24, 25, 2, 86, 20, 19, 86, 5, 19, 2, 86, 2, 25, 86, 2, 30, 19, 86, 5, 23, 27, 19, 87}));
        }
    }

    /**
     * Replaces the version under versionLock and refreshes CrashInfo first. In native mode it then
     * resends keys 109 to 112 and issues command 2, the same command updateCustomInfo sends after
     * app id or file-name changes.
     */
    public static void updateVersionInfo(VersionInfo version) {
        synchronized(versionLock) {
            versionInfo = new VersionInfo(version);
            CrashInfo.refresh();

            if(CrashStateManager.nativeMode) {
                // getVersion falls back to the session key when no version is set, so native code
                // always receives a value.
                JNIBridge.set(109, getVersion());
                JNIBridge.set(110, getSubVersion());
                JNIBridge.set(111, getBuildId());
                // Key 112 gets a fixed string here, as it does in pushBasicInfoToNative.
                JNIBridge.set(112, decrypt_string.decrypt(new int[]{22634, 88, 94, 90, 95, 91, 95, 91, 90, 88, 90, 94, 91}));
                JNIBridge.cmd(2);
            }
        }
    }

    /**
     * Needs customInfo to be set. The backup directory is made only when backups are on. The
     * mkdirs result is ignored, so a failed creation goes unnoticed until logs are written.
     */
    static void ensureDirectories() {
        CrashStateManager.ensureOtherDirectory();
        CrashStateManager.ensureDefaultDirectory();

        if(customInfo.mBackupLogs) {
            File dir = new File(getBackupLogsDir());
            if(!dir.exists()) {
                dir.mkdirs();
            }
        }
    }

    /**
     * Sends identity, path and handler settings to native code, and reads customInfo and
     * versionInfo, so both must be set. Keys 104 and 105 carry bare folder names, which native
     * code receives along with the data directory at 103, while key 106 carries a full backup
     * path.
     */
    public static void pushBasicInfoToNative() {
        JNIBridge.set(103, CrashUtil.getDataDir());

        JNIBridge.set(104, customInfo.mTagFilesFolderName);
        JNIBridge.set(105, customInfo.mCrashLogsFolderName);
        JNIBridge.set(106, getBackupLogsDir());

        JNIBridge.set(107, CrashInfo.getProcessName());
        JNIBridge.set(108, CrashStateManager.getProcessHash());

        JNIBridge.set(109, getVersion());
        JNIBridge.set(110, getSubVersion());
        JNIBridge.set(111, getBuildId());
        JNIBridge.set(112, decrypt_string.decrypt(new int[]{44924, 78, 72, 76, 73, 77, 73, 77, 76, 78, 76, 72, 77}));
        JNIBridge.set(116, Build.MODEL);
        JNIBridge.set(117, Build.VERSION.RELEASE);
        JNIBridge.set(118, CrashInfo.getRuntimeInfo());

        // From here on, the keys carry handler and log-file settings. A null file name is
        // forwarded as is.
        JNIBridge.set(5, customInfo.mCallNativeDefaultHandler);
        JNIBridge.set(6, customInfo.mDumpUserSolibBuildId);
        JNIBridge.set(7, customInfo.mReservedNativeMemoryBytes);
        JNIBridge.set(100, customInfo.mNativeCrashLogFileName);
        JNIBridge.set(101, customInfo.mUnexpCrashLogFileName);

        JNIBridge.set(35, customInfo.mEnableMemoryGroup);
        JNIBridge.set(36, customInfo.mEnableLibcMallocDetail);
        JNIBridge.set(131, customInfo.mLibcMallocDetailConfig);

        JNIBridge.set(102, customInfo.mAppId);
        JNIBridge.set(38, customInfo.mCrashRateUploadUrl);
        JNIBridge.set(39, customInfo.mCrashSDKAuthUrl);
    }

    /**
     * Sends logging limits and signal settings. isPrintStackInfos and isDebug are used instead of
     * raw fields, but customInfo is set by now anyway.
     */
    public static void pushLogConfigToNative() {
        JNIBridge.set(11, isPrintStackInfos());
        JNIBridge.set(12, customInfo.mBackupLogs);
        JNIBridge.set(13, customInfo.mCrashRestartInterval);
        JNIBridge.set(14, customInfo.mMaxBuiltinLogFilesCount);
        JNIBridge.set(15, customInfo.mMaxNativeLogcatLineCount);
        JNIBridge.set(16, customInfo.mMaxUnexpLogcatLineCount);
        JNIBridge.set(31, customInfo.mMaxAnrLogcatLineCount);
        JNIBridge.set(18, isDebug());
        JNIBridge.set(20, Build.VERSION.SDK_INT);
        JNIBridge.set(21, customInfo.mOmitNativeCrash);
        JNIBridge.set(32, customInfo.mMaxAnrLogCountPerProcess);
        JNIBridge.set(8, customInfo.mDisableSignals);
        JNIBridge.set(9, customInfo.mDisableBackgroundSignals);
        // The zip flag is packed as 1 or 0 together with the extension under command 3.
        // updateCustomInfo resends it in the same form.
        JNIBridge.nativeSet(3, customInfo.mZipLog ? 1 : 0, customInfo.mZippedLogExtension, null);
        JNIBridge.set(4, customInfo.mLogMaxBytesLimit);
        JNIBridge.set(119, Build.FINGERPRINT);
    }

    /**
     * Order matters here. The session is loaded, saved, started and flushed before its id is sent
     * as key 113, and command 1 follows that id. The session key and sequence go out after command
     * 1.
     */
    public static void pushRuntimeConfigToNative() {
        JNIBridge.set(23, customInfo.mIsInternational);
        // Keys 34 and 1 are only ever sent as true. When the condition is false, nothing is sent
        // and native code keeps its own value.
        if(CrashStateManager.isProcessOwner()) {
            JNIBridge.set(34, true);
        }
        if(CrashInfo.isEnabled()) {
            JNIBridge.set(1, true);
        }

        JNIBridge.set(10, customInfo.mFdDumpMinLimit);
        // Passes the reserved file-handle count through a native command rather than a set call.
        JNIBridge.nativeCmd(3, customInfo.mReservedNativeFileHandleCount, null, null);

        JNIBridge.nativeSetForeground(CrashStateManager.isForegroundOnly());
        JNIBridge.set(2, CrashStateManager.isMainProcess());

        SessionState.loadSession();
        SessionState.saveSession();
        SessionState.startSession();
        SessionState.flushSession();

        // Reads the id produced by the session steps above. Moving this before them would send a
        // stale or empty id.
        JNIBridge.set(113, SessionState.sessionId);

        JNIBridge.cmd(1);

        JNIBridge.set(22, customInfo.mThreadsDumpMinLimit);
        JNIBridge.set(122, SessionState.getSessionKey());
        JNIBridge.set(33, SessionState.getSessionSequence());

        // Does nothing unless native mode is on. versionInfoFromBundle also calls this when the
        // app directory changes.
        pushAppDirToNative();

        CrashStateManager.pushExitFlags();

        CrashStateManager.syncAdId();

        CrashUtil.syncToNative();
    }

    /**
     * This and the getters below dereference customInfo directly. Calling them before init or
     * updateCustomInfo throws NullPointerException, except isDebug and isPrintStackInfos.
     */
    public static String getAppId() {
        return customInfo.mAppId;
    }

    /**
     * Returns true when any of the Java, native or unexpected crash file names is non-empty. Null
     * and empty names both count as unset.
     */
    static boolean hasCustomCrashLogFileName() {
        if(CrashUtil.isNotEmpty(customInfo.mJavaCrashLogFileName)) {
            return true;
        }
        if(CrashUtil.isNotEmpty(customInfo.mNativeCrashLogFileName)) {
            return true;
        }
        if(CrashUtil.isNotEmpty(customInfo.mUnexpCrashLogFileName)) {
            return true;
        }
        return false;
    }

    static String getJavaCrashLogFileName() {
        return customInfo.mJavaCrashLogFileName;
    }

    static int getCrashRestartInterval() {
        return customInfo.mCrashRestartInterval;
    }

    static boolean isCallJavaDefaultHandler() {
        return customInfo.mCallJavaDefaultHandler;
    }

    static boolean isEnableKillProcessAfterCrash() {
        return customInfo.mEnableKillProcessAfterCrash;
    }

    static boolean isDumpHprofDataForJavaOOM() {
        return customInfo.mDumpHprofDataForJavaOOM;
    }

    static boolean isRenameFileToDefaultName() {
        return customInfo.mRenameFileToDefaultName;
    }

    static int getMaxBuiltinLogFilesCount() {
        return customInfo.mMaxBuiltinLogFilesCount;
    }

    static int getMaxCustomLogFilesCount() {
        return customInfo.mMaxCustomLogFilesCount;
    }

    static int getMaxJavaLogcatLineCount() {
        return customInfo.mMaxJavaLogcatLineCount;
    }

    static int getUnexpDelayMillSeconds() {
        return customInfo.mUnexpDelayMillSeconds;
    }

    static int getUnexpSubTypes() {
        return customInfo.mUnexpSubTypes;
    }

    static boolean isBackupLogs() {
        return customInfo.mBackupLogs;
    }

    public static boolean isSyncUploadSetupCrashLogs() {
        return customInfo.mSyncUploadSetupCrashLogs;
    }

    static boolean isSyncUploadLogs() {
        return customInfo.mSyncUploadLogs;
    }

    static boolean isOmitJavaCrash() {
        return customInfo.mOmitJavaCrash;
    }

    static boolean isAutoDeleteOldVersionStats() {
        return customInfo.mAutoDeleteOldVersionStats;
    }

    static boolean isZipLog() {
        return customInfo.mZipLog;
    }

    static String getZippedLogExtension() {
        return customInfo.mZippedLogExtension;
    }

    static boolean isEncryptLog() {
        return customInfo.mEncryptLog;
    }

    public static String getCrashLogUploadUrl() {
        return customInfo.mCrashLogUploadUrl;
    }

    public static String getCrashRateUploadUrl() {
        return customInfo.mCrashRateUploadUrl;
    }

    static int getLogMaxBytesLimit() {
        return customInfo.mLogMaxBytesLimit;
    }

    static int getLogMaxUploadBytesLimit() {
        return customInfo.mLogMaxUploadBytesLimit;
    }

    static long getMaxUploadBytesPerDay() {
        return customInfo.mMaxUploadBytesPerDay;
    }

    static int getMaxUploadBuiltinLogCountPerDay() {
        return customInfo.mMaxUploadBuiltinLogCountPerDay;
    }

    static int getMaxUploadCustomLogCountPerDay() {
        return customInfo.mMaxUploadCustomLogCountPerDay;
    }

    static int getMaxCustomLogCountPerTypePerDay() {
        return customInfo.mMaxCustomLogCountPerTypePerDay;
    }

    static int getInfoUpdateInterval() {
        return customInfo.mInfoUpdateInterval;
    }

    static int getInfoSaveFrequency() {
        return customInfo.mInfoSaveFrequency;
    }

    static int getReservedJavaFileHandleCount() {
        return customInfo.mReservedJavaFileHandleCount;
    }

    static int getFdDumpMinLimit() {
        return customInfo.mFdDumpMinLimit;
    }

    static int getThreadsDumpMinLimit() {
        return customInfo.mThreadsDumpMinLimit;
    }

    static boolean isAutoDetectLifeCycle() {
        return customInfo.mAutoDetectLifeCycle;
    }

    static boolean isMonitorBattery() {
        return customInfo.mMonitorBattery;
    }

    static int getAnrTraceStrategy() {
        return customInfo.mAnrTraceStrategy;
    }

    /**
     * Before any configuration exists, this returns true, so early callers behave as in debug
     * mode.
     */
    public static boolean isDebug() {
        return (customInfo == null) || customInfo.mDebug;
    }

    /**
     * Like isDebug, this defaults to true while customInfo is still null.
     */
    static boolean isPrintStackInfos() {
        return (customInfo == null) || customInfo.mPrintStackInfos;
    }

    public static boolean isEnableStatReport() {
        return customInfo.mEnableStatReport;
    }

    public static boolean isInternational() {
        return customInfo.mIsInternational;
    }

    public static boolean isAddPvForNewDay() {
        return customInfo.mAddPvForNewDay;
    }

    /**
     * An empty or null version falls back to the session key. Otherwise the version passes through
     * RemoveBuild.
     */
    public static String getVersion() {
        if(CrashUtil.isEmpty(versionInfo.mVersion)) {
            return SessionState.getSessionKey();
        } else {
            return RemoveBuild(versionInfo.mVersion);
        }
    }

    /**
     * An empty sub-version is replaced by a fixed default string.
     */
    public static String getSubVersion() {
        if(CrashUtil.isEmpty(versionInfo.mSubVersion)) {
            return decrypt_string.decrypt(new int[]{20241, 99, 116, 125, 116, 112, 98, 116});
        } else {
            return versionInfo.mSubVersion;
        }
    }

    /**
     * An empty build id is read from the installed APK, and that result is cached. A given id
     * passes through RemoveBuild and is not cached.
     */
    public static String getBuildId() {
        if(CrashUtil.isEmpty(versionInfo.mBuildId)) {
            return readBuildIdFromApk();
        } else {
            return RemoveBuild(versionInfo.mBuildId);
        }
    }

    /**
     * Null passes through unchanged. replaceAll treats the fixed pattern as a regular expression
     * and replaces every match, not just the first.
     */
    private static String RemoveBuild(String buildId) {
        if(buildId != null) {
            String pattern = decrypt_string.decrypt(new int[]{8253, 98});
            if(buildId.contains(pattern)) {
                buildId = buildId.replaceAll(pattern, decrypt_string.decrypt(new int[]{30224, 61}));
            }
        }
        return buildId;
    }

    // Uses the CRC of an entry in the installed APK as the build id; cached after the first call.
    private static String readBuildIdFromApk() {
        // A fallback stored after a failure is returned here too, so a failed read is never
        // retried.
        if(cachedBuildId != null) {
            return cachedBuildId;
        }
        ZipFile sourceZipFile = null;
        try {
            String sourceDir = CrashUtil.getSourceDir();
            sourceZipFile = new ZipFile(sourceDir);
            // A missing entry makes getEntry return null, and the resulting NullPointerException
            // takes the catch path. The CRC is formatted as lowercase hex with no leading zeros,
            // so CRC 0x0000ABCD gives "abcd".
            cachedBuildId = Long.toHexString(sourceZipFile.getEntry(decrypt_string.decrypt(new int[]{64188, 223, 208, 221, 207, 207, 217, 207, 146, 216, 217, 196})).getCrc());
            Logger.info(decrypt_string.decrypt(new int[]{34123, 40, 57, 42, 56, 35, 56, 47, 32}), decrypt_string.decrypt(new int[]{19304, 30, 13, 26, 27, 1, 7, 6, 72, 29, 6, 1, 25, 29, 13, 72, 10, 29, 1, 4, 12, 72, 1, 12, 82, 72}) + cachedBuildId);
        } catch(Throwable e) {
            // Any failure, whether opening the APK, a missing entry or another error, caches a
            // fixed fallback string instead of propagating.
            cachedBuildId = decrypt_string.decrypt(new int[]{52464});
            CrashUtil.printError(e);
        } finally {
            // The zip is closed on both paths. Close errors are ignored, so they cannot replace
            // the already computed result.
            if(sourceZipFile != null) {
                try {
                    sourceZipFile.close();
                } catch(Throwable t) {
                }
            }
        }
        return cachedBuildId;
    }

    /**
     * The path ends with a separator so callers can append file names directly. For example, data
     * dir "/d" and folder "t" give "/d/t/".
     */
    public static String getTagFilesDir() {
        if(tagFilesDir == null) {
            tagFilesDir = CrashUtil.getDataDir() + File.separatorChar + customInfo.mTagFilesFolderName + File.separatorChar;
        }
        return tagFilesDir;
    }

    static String getCrashLogsDir() {
        if(crashLogsDir == null) {
            crashLogsDir = CrashUtil.getDataDir() + File.separatorChar + customInfo.mCrashLogsFolderName + File.separatorChar;
        }
        return crashLogsDir;
    }

    /**
     * A custom backup path is trimmed and given a trailing separator, so " /x/bak " becomes
     * "/x/bak/". With no custom path, the path is built under the data directory from a fixed
     * subfolder and the crash-logs folder name.
     */
    static String getBackupLogsDir() {
        if(backupLogsDir == null) {
            if(!CrashUtil.isEmpty(customInfo.mLogsBackupPathName)) {
                String tempDir = customInfo.mLogsBackupPathName.trim();
                if(!tempDir.endsWith(File.separator)) {
                    backupLogsDir = tempDir + File.separator;
                } else {
                    backupLogsDir = tempDir;
                }
            } else {
                backupLogsDir = CrashUtil.getDataDir() + File.separatorChar + decrypt_string.decrypt(new int[]{24895, 82, 76, 91, 93}) + File.separatorChar;
                backupLogsDir += File.separatorChar + customInfo.mCrashLogsFolderName + File.separatorChar;
            }
        }
        return backupLogsDir;
    }

    // Copies bundle entries into the public fields of the same name.
    @SuppressWarnings("ConstantConditions")
	public static CustomInfo customInfoFromBundle(CustomInfo parentInfo, Bundle bundle) {
        CustomInfo subInfo;
        if(parentInfo == null) {
            if(customInfo == null) {
                subInfo = new CustomInfo();
            } else {
                subInfo = new CustomInfo(customInfo);
            }
        } else {
            subInfo = parentInfo;
        }

        // getFields lists public fields only, including inherited ones. Non-public fields can
        // never be set from a bundle.
        Field[] fields = subInfo.getClass().getFields();
        for(String key : bundle.keySet()) {
            for(Field field : fields) {
                if(field.getName().equals(key)) {
                    Object o = bundle.get(key);
                    try {
                        // Field.set unboxes wrapper values into primitive fields. A type mismatch,
                        // or a null for a primitive field, throws. The exception is rethrown as
                        // IllegalArgumentException naming the key, the field type and the value
                        // type.
                        field.set(subInfo, o);
                    } catch (Exception e) {
                        CrashUtil.printError(e);
                        throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{38699, 109, 66, 78, 71, 79, 11}) + key + decrypt_string.decrypt(new int[]{8963, 35, 110, 118, 112, 119, 35, 97, 102, 35, 98, 35}) + field.getType().getName() + decrypt_string.decrypt(new int[]{15461, 73, 69, 7, 16, 17, 69, 2, 12, 19, 0, 69, 4, 69}) + (o != null ? o.getClass().getName() : decrypt_string.decrypt(new int[]{16700, 20, 82, 73, 80, 80, 21})));
                    }
                }
            }
        }
        return subInfo;
    }

    /**
     * Starts from a new VersionInfo based on the current one, or a default one, so missing keys
     * keep their previous values. getString returns null for absent keys or keys holding other
     * types, and empty values are treated as absent. The result is not installed here; pass it to
     * updateVersionInfo to apply it.
     */
    public static VersionInfo versionInfoFromBundle(Bundle bundle) {
        VersionInfo info = versionInfo == null ? new VersionInfo() : new VersionInfo(versionInfo);
        String version = bundle.getString(decrypt_string.decrypt(new int[]{19393, 172, 151, 164, 179, 178, 168, 174, 175}));
        if(!CrashUtil.isEmpty(version)) {
            info.mVersion = version;
        }
        String subVersion = bundle.getString(decrypt_string.decrypt(new int[]{39635, 190, 128, 166, 177, 133, 182, 161, 160, 186, 188, 189}));
        if(!CrashUtil.isEmpty(subVersion)) {
            info.mSubVersion = subVersion;
        }
        String buildId = bundle.getString(decrypt_string.decrypt(new int[]{52323, 14, 33, 22, 10, 15, 7, 42, 7}));
        if(!CrashUtil.isEmpty(buildId)) {
            info.mBuildId = buildId;
        }

        String appDir = bundle.getString(decrypt_string.decrypt(new int[]{51397, 166, 183, 179, 160, 183}));
        // Unlike the version fields, a non-empty app directory takes effect immediately. It is
        // stored in SessionState and pushed to native code.
        if(!CrashUtil.isEmpty(appDir)) {
            SessionState.appDir = appDir;
            pushAppDirToNative();
        }

        return info;
    }

    private static void pushAppDirToNative() {
        if(CrashStateManager.nativeMode) {
            JNIBridge.nativeSet(24, 1, SessionState.appDir, null);
        }
    }

    /**
     * Two nulls count as equal, and a null never equals a non-null. The reference check short-cuts
     * identical strings.
     */
    private static boolean equalsNullSafe(String s1, String s2) {
        if(s1 == s2) return true;
        if(s1 == null || s2 == null) return false;
        return s1.equals(s2);
    }

    // Applies the changed fields to the current configuration and returns how many changed.
    public static int updateCustomInfo(CustomInfo userSetCustomInfo) {
        int changedCount = 0;
        synchronized(configLock) {
            if(userSetCustomInfo != null) {
                applyDefaults(userSetCustomInfo);
                // Lets updates work before init by starting from a default CustomInfo.
                if(customInfo == null) {
                    customInfo = new CustomInfo();
                }
                CustomInfo target = customInfo;

                // Set by the app id and crash file-name changes, and then used once to refresh
                // CrashInfo and send command 2.
                boolean needPushCustomData = false;
                if(!equalsNullSafe(userSetCustomInfo.mAppId, target.mAppId)) {
                    target.mAppId = userSetCustomInfo.mAppId;
                    if(CrashStateManager.nativeMode) {
                        JNIBridge.set(102, target.mAppId);
                    }
                    changedCount++;
                    needPushCustomData = true;
                }

                if(!equalsNullSafe(userSetCustomInfo.mJavaCrashLogFileName, target.mJavaCrashLogFileName)) {
                    target.mJavaCrashLogFileName = userSetCustomInfo.mJavaCrashLogFileName;
                    changedCount++;
                }
                if(!equalsNullSafe(userSetCustomInfo.mNativeCrashLogFileName, target.mNativeCrashLogFileName)) {
                    target.mNativeCrashLogFileName = userSetCustomInfo.mNativeCrashLogFileName;
                    if(CrashStateManager.nativeMode) {
                        JNIBridge.set(100, target.mNativeCrashLogFileName);
                    }
                    changedCount++;
                    needPushCustomData = true;
                }
                if(!equalsNullSafe(userSetCustomInfo.mUnexpCrashLogFileName, target.mUnexpCrashLogFileName)) {
                    target.mUnexpCrashLogFileName = userSetCustomInfo.mUnexpCrashLogFileName;
                    if(CrashStateManager.nativeMode) {
                        JNIBridge.set(101, target.mUnexpCrashLogFileName);
                    }
                    changedCount++;
                    needPushCustomData = true;
                }
                if(needPushCustomData) {
                    CrashInfo.refresh();
                    if(CrashStateManager.nativeMode) {
                        JNIBridge.cmd(2);
                    }
                }

                if(target.mPrintStackInfos != userSetCustomInfo.mPrintStackInfos) {
                    target.mPrintStackInfos = userSetCustomInfo.mPrintStackInfos;
                    if(CrashStateManager.nativeMode) {
                        JNIBridge.set(11, target.mPrintStackInfos);
                    }
                    changedCount++;
                }
                if(target.mDebug != userSetCustomInfo.mDebug) {
                    target.mDebug = userSetCustomInfo.mDebug;
                    if(CrashStateManager.nativeMode) {
                        JNIBridge.set(18, target.mDebug);
                    }
                    changedCount++;
                }

                if(target.mBackupLogs != userSetCustomInfo.mBackupLogs) {
                    target.mBackupLogs = userSetCustomInfo.mBackupLogs;
                    if(CrashStateManager.nativeMode) {
                        JNIBridge.set(12, target.mBackupLogs);
                    }
                    changedCount++;
                }

                if(target.mOmitNativeCrash != userSetCustomInfo.mOmitNativeCrash) {
                    target.mOmitNativeCrash = userSetCustomInfo.mOmitNativeCrash;
                    if(CrashStateManager.nativeMode) {
                        JNIBridge.set(21, target.mOmitNativeCrash);
                    }
                    changedCount++;
                }
                if(target.mCrashRestartInterval != userSetCustomInfo.mCrashRestartInterval) {
                    target.mCrashRestartInterval = userSetCustomInfo.mCrashRestartInterval;
                    if(CrashStateManager.nativeMode) {
                        JNIBridge.set(13, target.mCrashRestartInterval);
                    }
                    // Only a non-negative new interval registers the restart intent. Negative
                    // values are stored and forwarded without registering it.
                    if(target.mCrashRestartInterval >= 0) {
                        CrashStateManager.registerRestartIntent();
                    }
                    changedCount++;
                }
                if(target.mMaxBuiltinLogFilesCount != userSetCustomInfo.mMaxBuiltinLogFilesCount) {
                    target.mMaxBuiltinLogFilesCount = userSetCustomInfo.mMaxBuiltinLogFilesCount;
                    if(CrashStateManager.nativeMode) {
                        JNIBridge.set(14, target.mMaxBuiltinLogFilesCount);
                    }
                    changedCount++;
                }
                if(target.mMaxNativeLogcatLineCount != userSetCustomInfo.mMaxNativeLogcatLineCount) {
                    target.mMaxNativeLogcatLineCount = userSetCustomInfo.mMaxNativeLogcatLineCount;
                    if(CrashStateManager.nativeMode) {
                        JNIBridge.set(15, target.mMaxNativeLogcatLineCount);
                    }
                    changedCount++;
                }
                if(target.mMaxJavaLogcatLineCount != userSetCustomInfo.mMaxJavaLogcatLineCount) {
                    target.mMaxJavaLogcatLineCount = userSetCustomInfo.mMaxJavaLogcatLineCount;
                    changedCount++;
                }
                if(target.mMaxUnexpLogcatLineCount != userSetCustomInfo.mMaxUnexpLogcatLineCount) {
                    target.mMaxUnexpLogcatLineCount = userSetCustomInfo.mMaxUnexpLogcatLineCount;
                    if(CrashStateManager.nativeMode) {
                        JNIBridge.set(16, target.mMaxUnexpLogcatLineCount);
                    }
                    changedCount++;
                }
                if(target.mMaxAnrLogcatLineCount != userSetCustomInfo.mMaxAnrLogcatLineCount) {
                    target.mMaxAnrLogcatLineCount = userSetCustomInfo.mMaxAnrLogcatLineCount;
                    if(CrashStateManager.nativeMode) {
                        JNIBridge.set(31, target.mMaxAnrLogcatLineCount);
                    }
                    changedCount++;
                }

                // The flag is reused for the zip settings. The else branch resets it, so the zip
                // resend below depends only on the zip flag and the extension.
                if(target.mZipLog != userSetCustomInfo.mZipLog) {
                    target.mZipLog = userSetCustomInfo.mZipLog;
                    // Turning zipping off logs a native error and records zipLogError, as init
                    // does when zipping is off from the start.
                    if(!target.mZipLog) {
                        Logger.nativeError(decrypt_string.decrypt(new int[]{4902, 98, 99, 100, 115, 97}), decrypt_string.decrypt(new int[]{42895, 250, 255, 235, 238, 251, 234, 204, 250, 252, 251, 224, 226, 198, 225, 233, 224, 198, 226, 255, 227, 175, 252, 234, 251, 175, 226, 213, 230, 255, 195, 224, 232, 175, 251, 224, 175, 233, 238, 227, 252, 234}));
                        zipLogError = new RuntimeException(decrypt_string.decrypt(new int[]{53091, 22, 19, 7, 2, 23, 6, 32, 22, 16, 23, 12, 14, 42, 13, 5, 12, 42, 14, 19, 15, 67, 16, 6, 23, 67, 14, 57, 10, 19, 47, 12, 4, 67, 23, 12, 67, 5, 2, 15, 16, 6}));
                    }
                    changedCount++;
                    needPushCustomData = true;
                } else {
                    needPushCustomData = false;
                }
                if(!equalsNullSafe(userSetCustomInfo.mZippedLogExtension, target.mZippedLogExtension)) {
                    target.mZippedLogExtension = userSetCustomInfo.mZippedLogExtension;
                    changedCount++;
                    needPushCustomData = true;
                }
                if(needPushCustomData) {
                    if(CrashStateManager.nativeMode) {
                        // Sent in the same 1-or-0 form as in pushLogConfigToNative.
                        JNIBridge.nativeSet(3, target.mZipLog ? 1 : 0, target.mZippedLogExtension, null);
                    }
                }

                if(target.mLogMaxBytesLimit != userSetCustomInfo.mLogMaxBytesLimit) {
                    target.mLogMaxBytesLimit = userSetCustomInfo.mLogMaxBytesLimit;
                    if(CrashStateManager.nativeMode) {
                        JNIBridge.set(4, target.mLogMaxBytesLimit);
                    }
                    changedCount++;
                }
                if(target.mEncryptLog != userSetCustomInfo.mEncryptLog) {
                    target.mEncryptLog = userSetCustomInfo.mEncryptLog;
                    // Turning encryption on logs a native error and records encryptLogError, as
                    // init does when encryption is on from the start.
                    if(target.mEncryptLog) {
                        Logger.nativeError(decrypt_string.decrypt(new int[]{15327, 155, 154, 157, 138, 152}), decrypt_string.decrypt(new int[]{5499, 14, 11, 31, 26, 15, 30, 56, 14, 8, 15, 20, 22, 50, 21, 29, 20, 50, 22, 11, 23, 91, 8, 30, 15, 91, 22, 62, 21, 24, 9, 2, 11, 15, 55, 20, 28, 91, 15, 20, 91, 15, 9, 14, 30}));
                        encryptLogError = new RuntimeException(decrypt_string.decrypt(new int[]{37937, 68, 65, 85, 80, 69, 84, 114, 68, 66, 69, 94, 92, 120, 95, 87, 94, 120, 92, 65, 93, 17, 66, 84, 69, 17, 92, 116, 95, 82, 67, 72, 65, 69, 125, 94, 86, 17, 69, 94, 17, 69, 67, 68, 84}));
                    }
                    changedCount++;
                }

                if(target.mSyncUploadSetupCrashLogs != userSetCustomInfo.mSyncUploadSetupCrashLogs) {
                    target.mSyncUploadSetupCrashLogs = userSetCustomInfo.mSyncUploadSetupCrashLogs;
                    changedCount++;
                }
                if(target.mSyncUploadLogs != userSetCustomInfo.mSyncUploadLogs) {
                    target.mSyncUploadLogs = userSetCustomInfo.mSyncUploadLogs;
                    changedCount++;
                }
                if(target.mMaxCustomLogFilesCount != userSetCustomInfo.mMaxCustomLogFilesCount) {
                    target.mMaxCustomLogFilesCount = userSetCustomInfo.mMaxCustomLogFilesCount;
                    changedCount++;
                }
                if(target.mOmitJavaCrash != userSetCustomInfo.mOmitJavaCrash) {
                    target.mOmitJavaCrash = userSetCustomInfo.mOmitJavaCrash;
                    changedCount++;
                }
                if(target.mLogMaxUploadBytesLimit != userSetCustomInfo.mLogMaxUploadBytesLimit) {
                    target.mLogMaxUploadBytesLimit = userSetCustomInfo.mLogMaxUploadBytesLimit;
                    changedCount++;
                }
                if(target.mMaxUploadBytesPerDay != userSetCustomInfo.mMaxUploadBytesPerDay) {
                    target.mMaxUploadBytesPerDay = userSetCustomInfo.mMaxUploadBytesPerDay;
                    changedCount++;
                }
                if(target.mMaxUploadBuiltinLogCountPerDay != userSetCustomInfo.mMaxUploadBuiltinLogCountPerDay) {
                    target.mMaxUploadBuiltinLogCountPerDay = userSetCustomInfo.mMaxUploadBuiltinLogCountPerDay;
                    changedCount++;
                }
                if(target.mMaxUploadCustomLogCountPerDay != userSetCustomInfo.mMaxUploadCustomLogCountPerDay) {
                    target.mMaxUploadCustomLogCountPerDay = userSetCustomInfo.mMaxUploadCustomLogCountPerDay;
                    changedCount++;
                }
                if(target.mMaxCustomLogCountPerTypePerDay != userSetCustomInfo.mMaxCustomLogCountPerTypePerDay) {
                    target.mMaxCustomLogCountPerTypePerDay = userSetCustomInfo.mMaxCustomLogCountPerTypePerDay;
                    changedCount++;
                }

                if(target.mMaxAnrLogCountPerProcess != userSetCustomInfo.mMaxAnrLogCountPerProcess) {
                    target.mMaxAnrLogCountPerProcess = userSetCustomInfo.mMaxAnrLogCountPerProcess;
                    if(CrashStateManager.nativeMode) {
                        // customInfo is the same object as target here, so this forwards the new
                        // value.
                        JNIBridge.set(32, customInfo.mMaxAnrLogCountPerProcess);
                    }
                    changedCount++;
                }
                if(target.mCallJavaDefaultHandler != userSetCustomInfo.mCallJavaDefaultHandler) {
                    target.mCallJavaDefaultHandler = userSetCustomInfo.mCallJavaDefaultHandler;
                    changedCount++;
                }
                if(target.mEnableKillProcessAfterCrash != userSetCustomInfo.mEnableKillProcessAfterCrash) {
                    target.mEnableKillProcessAfterCrash = userSetCustomInfo.mEnableKillProcessAfterCrash;
                    changedCount++;
                }
                if(target.mCallNativeDefaultHandler != userSetCustomInfo.mCallNativeDefaultHandler) {
                    target.mCallNativeDefaultHandler = userSetCustomInfo.mCallNativeDefaultHandler;
                    changedCount++;
                    if(CrashStateManager.nativeMode) {
                        JNIBridge.set(5, customInfo.mCallNativeDefaultHandler);
                    }
                }
                if(target.mDumpUserSolibBuildId != userSetCustomInfo.mDumpUserSolibBuildId) {
                    target.mDumpUserSolibBuildId = userSetCustomInfo.mDumpUserSolibBuildId;
                    changedCount++;
                    if(CrashStateManager.nativeMode) {
                        JNIBridge.set(6, customInfo.mDumpUserSolibBuildId);
                    }
                }

                if(target.mDumpHprofDataForJavaOOM != userSetCustomInfo.mDumpHprofDataForJavaOOM) {
                    target.mDumpHprofDataForJavaOOM = userSetCustomInfo.mDumpHprofDataForJavaOOM;
                    changedCount++;
                }
                if(target.mRenameFileToDefaultName != userSetCustomInfo.mRenameFileToDefaultName) {
                    target.mRenameFileToDefaultName = userSetCustomInfo.mRenameFileToDefaultName;
                    changedCount++;
                }
                if(target.mAutoDeleteOldVersionStats != userSetCustomInfo.mAutoDeleteOldVersionStats) {
                    target.mAutoDeleteOldVersionStats = userSetCustomInfo.mAutoDeleteOldVersionStats;
                    changedCount++;
                }
                if(target.mFdDumpMinLimit != userSetCustomInfo.mFdDumpMinLimit) {
                    target.mFdDumpMinLimit = userSetCustomInfo.mFdDumpMinLimit;
                    if(CrashStateManager.nativeMode) {
                        JNIBridge.set(10, target.mFdDumpMinLimit);
                    }
                    changedCount++;
                }
                if(target.mThreadsDumpMinLimit != userSetCustomInfo.mThreadsDumpMinLimit) {
                    target.mThreadsDumpMinLimit = userSetCustomInfo.mThreadsDumpMinLimit;
                    if(CrashStateManager.nativeMode) {
                        JNIBridge.set(22, target.mThreadsDumpMinLimit);
                    }
                    changedCount++;
                }
                if(target.mInfoUpdateInterval != userSetCustomInfo.mInfoUpdateInterval) {
                    // The session is marked inactive only when the interval goes from zero or
                    // below to positive. Other changes just store the value.
                    if(target.mInfoUpdateInterval <= 0 && userSetCustomInfo.mInfoUpdateInterval > 0) {
                        SessionState.setActive(false);
                    }
                    target.mInfoUpdateInterval = userSetCustomInfo.mInfoUpdateInterval;
                    changedCount++;
                }
                if(target.mInfoSaveFrequency != userSetCustomInfo.mInfoSaveFrequency) {
                    target.mInfoSaveFrequency = userSetCustomInfo.mInfoSaveFrequency;
                    changedCount++;
                }

                if(target.mDisableBackgroundSignals != userSetCustomInfo.mDisableBackgroundSignals) {
                    target.mDisableBackgroundSignals = userSetCustomInfo.mDisableBackgroundSignals;
                    if(CrashStateManager.nativeMode) {
                        JNIBridge.set(9, target.mDisableBackgroundSignals);
                    }
                    changedCount++;
                }

                if(target.mEnableStatReport != userSetCustomInfo.mEnableStatReport) {
                    target.mEnableStatReport = userSetCustomInfo.mEnableStatReport;
                    if(target.mEnableStatReport) {
                        CrashInfo.startStatReport();
                    }
                    changedCount++;
                }
                if(target.mEnableCrpStat != userSetCustomInfo.mEnableCrpStat) {
                    target.mEnableCrpStat = userSetCustomInfo.mEnableCrpStat;
                    changedCount++;
                }
                if(target.mEnableStatToWPKDirect != userSetCustomInfo.mEnableStatToWPKDirect) {
                    target.mEnableStatToWPKDirect = userSetCustomInfo.mEnableStatToWPKDirect;
                    changedCount++;
                }
                // Changing this setting updates the native flag, then reloads the locale, clears
                // the cached key and resets the switch state, in that order.
                if(target.mIsInternational != userSetCustomInfo.mIsInternational) {
                    target.mIsInternational = userSetCustomInfo.mIsInternational;
                    if(CrashStateManager.nativeMode) {
                        JNIBridge.set(23, target.mIsInternational);
                    }
                    CrashInfo.reloadLocale();
                    SdkStateManager.clearCachedKey();
                    CrashSwitch.reset();
                    changedCount++;
                }

                if(target.mAutoDetectLifeCycle != userSetCustomInfo.mAutoDetectLifeCycle) {
                    target.mAutoDetectLifeCycle = userSetCustomInfo.mAutoDetectLifeCycle;
                    // Only turning the setting on schedules a check. Turning it off just stores
                    // the value.
                    if(target.mAutoDetectLifeCycle) {
                        CrashStateManager.scheduleCheck();
                    }
                    changedCount++;
                }
                if(target.mMonitorBattery != userSetCustomInfo.mMonitorBattery) {
                    target.mMonitorBattery = userSetCustomInfo.mMonitorBattery;
                    // Called on every change, whether the setting is turned on or off, with the
                    // current foreground-only state rather than the new flag.
                    CrashInfo.setBatteryMonitor(CrashStateManager.isForegroundOnly());
                    changedCount++;
                }

                if(target.mUnexpSubTypes != userSetCustomInfo.mUnexpSubTypes) {
                    target.mUnexpSubTypes = userSetCustomInfo.mUnexpSubTypes;
                    changedCount++;
                }

                if(target.mEnableMemoryGroup != userSetCustomInfo.mEnableMemoryGroup) {
                    target.mEnableMemoryGroup = userSetCustomInfo.mEnableMemoryGroup;
                    if(CrashStateManager.nativeMode) {
                        JNIBridge.set(35, target.mEnableMemoryGroup);
                    }
                    changedCount++;
                }

                if(target.mEnableLibcMallocDetail != userSetCustomInfo.mEnableLibcMallocDetail) {
                    target.mEnableLibcMallocDetail = userSetCustomInfo.mEnableLibcMallocDetail;
                    if(CrashStateManager.nativeMode) {
                        JNIBridge.set(36, target.mEnableLibcMallocDetail);
                    }
                    changedCount++;
                }

                if(target.mLibcMallocDetailConfig != userSetCustomInfo.mLibcMallocDetailConfig) {
                    target.mLibcMallocDetailConfig = userSetCustomInfo.mLibcMallocDetailConfig;
                    if(CrashStateManager.nativeMode) {
                        JNIBridge.set(131, target.mLibcMallocDetailConfig);
                    }
                    changedCount++;
                }

                // The user id and channel below are stored only. Nothing is forwarded to native
                // code for them.
                if(!equalsNullSafe(userSetCustomInfo.mUserId, target.mUserId)) {
                    target.mUserId = userSetCustomInfo.mUserId;
                    changedCount++;
                }
                if(!equalsNullSafe(userSetCustomInfo.mChannel, target.mChannel)) {
                    target.mChannel = userSetCustomInfo.mChannel;
                    changedCount++;
                }
                // equalsNullSafe is symmetric, so the order of the arguments here does not matter.
                if(!equalsNullSafe(target.mCrashLogUploadUrl, userSetCustomInfo.mCrashLogUploadUrl)) {
                    target.mCrashLogUploadUrl = userSetCustomInfo.mCrashLogUploadUrl;
                    changedCount++;
                }
                if(!equalsNullSafe(target.mCrashRateUploadUrl, userSetCustomInfo.mCrashRateUploadUrl)) {
                    target.mCrashRateUploadUrl = userSetCustomInfo.mCrashRateUploadUrl;
                    changedCount++;
                    if(CrashStateManager.nativeMode) {
                        JNIBridge.set(38, target.mCrashRateUploadUrl);
                    }
                }
                if(!equalsNullSafe(target.mCrashSDKAuthUrl, userSetCustomInfo.mCrashSDKAuthUrl)) {
                    target.mCrashSDKAuthUrl = userSetCustomInfo.mCrashSDKAuthUrl;
                    changedCount++;
                    if(CrashStateManager.nativeMode) {
                        JNIBridge.set(39, target.mCrashSDKAuthUrl);
                    }
                }
            }
        }
        return changedCount;
    }

    public static boolean isEnableCrpStat() {
        return customInfo.mEnableCrpStat;
    }

    public static boolean isEnableStatToWPKDirect() {
        return customInfo.mEnableStatToWPKDirect;
    }

    /**
     * May return null when no user id was configured. Like the other getters, it needs customInfo
     * to be set.
     */
    public static String getUserId() {
        return customInfo.mUserId;
    }

    public static String getChannel() {
        return customInfo.mChannel;
    }
}
